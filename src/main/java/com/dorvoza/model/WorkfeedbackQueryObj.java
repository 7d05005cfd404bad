/*
 * Extends the feedback record with a Page; each row-bound method passes the stored page to a
 * static Page helper, so the bounds follow whatever page was set last.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

public class WorkfeedbackQueryObj extends Workfeedback implements IPageAbleObj{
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
		// For a page that starts at row 11 this returns 10, the zero-based offset.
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
