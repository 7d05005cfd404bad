/*
 * Paged filter for group type queries. It inherits Actiontype fields as criteria and delegates
 * each row-range getter to Page's static helpers.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

@SuppressWarnings("all")
public class ActiontypeQueryObj extends Actiontype implements IPageAbleObj {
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
		// One less than the start row, giving a zero-based offset.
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
