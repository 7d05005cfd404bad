/*
 * Gives the users record a Page field so one object can act as both filter and paging request;
 * every bound method delegates to a static Page helper with that page.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

public class UsersQueryObj extends Users implements IPageAbleObj{
	private static final long serialVersionUID = 1L;
	
	private Page page;
	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}
	
	public UsersQueryObj() {
		super();
	}
	
	public Integer getStartRowNum() {
		return Page.getStartRowNum(page);
	}
	
	public Integer getStartRowNumIndex() {
		return Page.getStartRowNum(page)-1;
	}	

	public Integer getEndRowNum() {
		return Page.getEndRowNum(page);
	}
	
	public int getPageLength() {
		return Page.getPageLength(page);
	}

}
