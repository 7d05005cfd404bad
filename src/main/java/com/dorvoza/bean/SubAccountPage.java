package com.dorvoza.bean;

import java.io.Serializable;

public class SubAccountPage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String parentid;
	private int beginIndex;// 开始下标
	private int pageSize;// 每页显示的记录数
	private int currentPage;
	
	/**
	 * Same defaults as Page (beginIndex 1, pageSize 20) but with no end index. currentPage stays 0
	 * until set.
	 */
	public SubAccountPage() {
		this.beginIndex = 1;
		this.pageSize = 20;
	}
	
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	
	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public void setBeginIndex(int beginIndex) {
		this.beginIndex = beginIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public int getBeginIndex() {
		return beginIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

}
