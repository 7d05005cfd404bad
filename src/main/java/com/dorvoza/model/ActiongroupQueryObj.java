/*
 * Paged filter for group queries. It inherits every Actiongroup field as criteria and adds a
 * free-text search string. The row-range getters delegate to Page's static helpers with the stored
 * page.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

@SuppressWarnings("all")
public class ActiongroupQueryObj extends Actiongroup implements IPageAbleObj {
	private static final long serialVersionUID = 1L;
	private Page page;
	private String search;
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
		// Turns the start row into a zero-based offset by subtracting one.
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

	public String getSearch() {
		return search;
	}
	public void setSearch(String search) {
		this.search = search;
	}
	
}
