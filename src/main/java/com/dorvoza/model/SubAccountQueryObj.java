/*
 * Pairs the account fields with an FAQPage so the object can serve as an FAQ-style paged query.
 */
package com.dorvoza.model;

import com.dorvoza.bean.FAQPage;
import com.dorvoza.vo.FAQIPageAbleObj;

public class SubAccountQueryObj extends SubAccount implements FAQIPageAbleObj {

	private FAQPage page;

	public FAQPage getPage() {
		return page;
	}

	public void setPage(FAQPage page) {
		this.page = page;
	}

	private static final long serialVersionUID = 1L;


	/**
	 * Returns 0 for every call, whatever the page holds.
	 */
	public int getPageLength() {
		return 0;
	}
}
