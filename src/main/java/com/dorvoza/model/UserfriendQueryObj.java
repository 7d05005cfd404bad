/*
 * Wraps the friend record with a Page so one object carries both the inherited filter fields and
 * paging; every row bound comes from a static Page helper given the stored page.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

public class UserfriendQueryObj extends Userfriend implements IPageAbleObj{
	private static final long serialVersionUID = 1L;
	
	private Page page;
	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}
	
	public UserfriendQueryObj() {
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
