package com.dorvoza.bean;

import java.io.Serializable;

/**
 * Paging request of the FAQ and sub-account lists: currentPage is 1-based.
 */
public class FAQPage implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 1, so a request whose page is never set asks for the first page.
	 */
	private int currentPage = 1;

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
}
