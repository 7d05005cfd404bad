/*
 * Paged filter for membership queries. It uses every Actiongroupmembers field as criteria and
 * passes the stored page to Page's static helpers for row ranges.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

@SuppressWarnings("all")
public class ActiongroupmembersQueryObj extends Actiongroupmembers implements IPageAbleObj {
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
		// Zero-based version of the start row: 21 becomes 20.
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
