package com.dorvoza.http3;

/**
 * 传输事件监听
 * */
public interface ProgressListener {
	/**
	 * 
	 * @param progress 进度
	 * @param total 总数
	 * @param done 是否完成
	 */
	void onProgress(long progress, long total, boolean done);
}
