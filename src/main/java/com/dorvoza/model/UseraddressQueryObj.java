/*
 * Adds a Page to the address record, so one object carries both the inherited search fields and a
 * paging window; each row-bound method passes the stored page to a static Page helper.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

public class UseraddressQueryObj extends Useraddress implements IPageAbleObj{
	private static final long serialVersionUID = 1L;
	
	private Page page;
	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}
	
	public UseraddressQueryObj() {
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
