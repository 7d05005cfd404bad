/*
 * Adds paging to an Actioncolumns filter. Each row-range getter passes the stored page to Page's
 * static helpers.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

@SuppressWarnings("all")
public class ActioncolumnsQueryObj extends Actioncolumns implements IPageAbleObj {
	private static final long serialVersionUID = 1L;
	private Page page;

	public Page getPage() {
		return this.page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	@Override
	public Integer getStartRowNum() {
		return Page.getStartRowNum(this.page);
	}

	@Override
	public Integer getStartRowNumIndex() {
		// Zero-based start: a Page start row of 11 gives 10. The Integer is unboxed, so a null
		// result would throw.
		return Page.getStartRowNum(this.page) - 1;
	}

	@Override
	public Integer getEndRowNum() {
		return Page.getEndRowNum(this.page);
	}

	@Override
	public int getPageLength() {
		return Page.getPageLength(this.page);
	}
}
