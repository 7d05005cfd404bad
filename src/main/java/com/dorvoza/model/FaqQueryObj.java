/*
 * Wraps only a FAQPage and offers none of the row-bound helpers that the other query objects
 * forward to Page.
 */
package com.dorvoza.model;

import com.dorvoza.bean.FAQPage;
import com.dorvoza.vo.BaseObject;

public class FaqQueryObj  extends BaseObject {
	
	private static final long serialVersionUID = 1L;
	
	private FAQPage page;
	public FAQPage getPage() {
		return page;
	}
	public void setPage(FAQPage page) {
		this.page = page;
	}
	
}
