/*
 * Pairs the inherited user-info fields with a Page; the @Override marks show that getPage and
 * setPage come from IPageAbleObj, and the row bounds are computed by static Page helpers from the
 * stored page.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

public class UserinfoQueryObj extends Userinfo implements IPageAbleObj{
	private static final long serialVersionUID = 1L;
	
	private Page page;

	@Override
	public Page getPage() {
		return page;
	}

	@Override
	public void setPage(Page page) {
		this.page = page;
	}
	
	public UserinfoQueryObj() {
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
