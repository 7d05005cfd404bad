/*
 * Adds a Page to the member fields so the object can serve as a paged query. Every row-bound
 * getter passes the current page to a static Page helper.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

public class ImmovablesmemberQueryObj extends Immovablesmember implements
		IPageAbleObj {

	private Page page;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	private static final long serialVersionUID = 1L;

	public Integer getStartRowNum() {
		return Page.getStartRowNum(page);
	}

	/**
	 * Zero-based form of the start row: the one-based row from Page minus one, so start row 11
	 * gives index 10.
	 */
	public Integer getStartRowNumIndex() {
		return Page.getStartRowNum(page) - 1;
	}

	public Integer getEndRowNum() {
		return Page.getEndRowNum(page);
	}

	public int getPageLength() {
		return Page.getPageLength(page);
	}
}
