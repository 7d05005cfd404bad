/*
 * Paging parameters for a list request: start and end index, page size, current page and the
 * totals, each set and read on its own.
 */
package com.dorvoza.bean;

import java.io.Serializable;

public class Page implements Serializable {
	private static final long serialVersionUID = 1L;
	private int beginIndex;// 开始下标
	private int totalItems;// 总记录数
	private int pageSize;// 每页显示的记录数
	private int endIndex;// 结束下标  
	private int currentPage;
	private int totalPages;
	
	/**
	 * The defaults describe a first page of 20 rows: beginIndex 1 and endIndex 20, which is
	 * beginIndex + pageSize - 1 = 1 + 20 - 1. No setter recomputes another field, so after
	 * changing pageSize or beginIndex the caller must also call setEndIndex; totalItems,
	 * currentPage and totalPages stay 0 until set.
	 */
	public Page() {
		this.beginIndex = 1;
		this.pageSize = 20;
		this.endIndex = 20;
	}
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
	
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	

	public void setBeginIndex(int beginIndex) {
		this.beginIndex = beginIndex;
	}

	public void setTotalItems(int totalItems) {
		this.totalItems = totalItems;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public int getBeginIndex() {
		return beginIndex;
	}

	public int getTotalItems() {
		return totalItems;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPages() {
		return totalPages;
	}
}
