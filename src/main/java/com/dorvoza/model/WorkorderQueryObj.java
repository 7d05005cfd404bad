/*
 * Pairs the task record with a Page so a single object serves as filter and paging request; each
 * bound method delegates to a static Page helper given the stored page.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

public class WorkorderQueryObj extends Workorder implements IPageAbleObj{
	private static final long serialVersionUID = 1L;
	
	private Page page;
	/**
	 * 获取分页对象
	 */
	public Page getPage() {
		return page;
	}
	/**
	 * 设置分页对象
	 */
	public void setPage(Page page) {
		this.page = page;
	}
	public WorkorderQueryObj() {
		super();
	}
	/**
	 * 获取页码的开始值
	 * @return
	 */
	public Integer getStartRowNum() {
		return Page.getStartRowNum(page);
	}
	/**
	 * 页码的开始值的序列号，如1-10，则为0
	 * @return
	 */
	public Integer getStartRowNumIndex() {
		// For a page that starts at row 21 this returns 20, the offset form used for zero-based
		// skipping.
		return Page.getStartRowNum(page)-1;
	}	
	/**
	 * 页码的结束值
	 * @return
	 */
	public Integer getEndRowNum() {
		return Page.getEndRowNum(page);
	}
	/**
	 * 页面长度，即每页展示多少数据
	 * @return
	 */
	public int getPageLength() {
		return Page.getPageLength(page);
	}

}
