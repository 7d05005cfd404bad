/*
 * Paged filter for field definition queries. It inherits Actiontypecolumns fields as criteria and
 * forwards the row-range getters to Page's static helpers with the stored page.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

@SuppressWarnings("all")
public class ActiontypecolumnsQueryObj extends Actiontypecolumns implements IPageAbleObj {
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
		// Start row minus one; for example, row 1 becomes offset 0.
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
