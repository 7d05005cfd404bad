package com.tencent.qcloud.tuikit.tuichat.tefaextra;

/**
 * Reports transfer progress, where progress counts up toward total.
 */
public interface ProgressListener {
    /**
     * @param progress 当前进度
     * @param total 总计
     * @param done 是否完成
     */
    void onProgress(long progress, long total, boolean done);
}
