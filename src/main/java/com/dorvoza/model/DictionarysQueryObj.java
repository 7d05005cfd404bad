/*
 * Adds paging to the dictionary entry. It inherits every field and forwards each row-bound
 * request, with the held page, to Page's static helpers.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

public class DictionarysQueryObj extends Dictionarys implements IPageAbleObj{
	private static final long serialVersionUID = 1L;	
	
	
	private Page page;
	public Page getPage() {
		return page;
	}
	public void setPage(Page page) {
		this.page = page;
	}
	
	public Integer getStartRowNum(){
		return Page.getStartRowNum(page);
	}

	public Integer getStartRowNumIndex(){
		// One below the start row, so a start row of 21 gives 20.
		return Page.getStartRowNum(page)-1;
	}
	public Integer getEndRowNum(){
		return Page.getEndRowNum(page);
	}
	public int getPageLength() {
		return Page.getPageLength(page);
	}
}
