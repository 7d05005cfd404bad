/*
 * Adds a Page to the permission fields so the object can serve as a paged query. Every row-bound
 * getter delegates to a static Page helper.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

public class RightsQueryObj extends Rights implements IPageAbleObj {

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
	 * Subtracts one from the one-based start row, so start row 21 gives index 20.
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
