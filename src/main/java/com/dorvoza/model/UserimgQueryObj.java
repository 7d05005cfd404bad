/*
 * Extends the image record with a Page field; the start, end and length methods each hand that
 * page to the matching static Page helper and return its result.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

public class UserimgQueryObj extends Userimg implements IPageAbleObj{
	private static final long serialVersionUID = 1L;
	
	private Page page;
	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}
	
	public UserimgQueryObj() {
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
