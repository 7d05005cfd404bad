package com.dorvoza.bean;

import java.io.Serializable;

/**
 * Query of the matter list (msgtype 50): filters plus the page. A creatorname of "-1" means no
 * creator filter.
 */
public class PageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private String search;
	/**
	 * "-1" lists the matters of every creator; any other value filters by creator.
	 */
	private String creatorname;
	private String creatornum;
	private String creatortel;
	private Page page;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public void setCreatorname(String creatorname) {
		this.creatorname = creatorname;
	}

	public void setCreatornum(String creatornum) {
		this.creatornum = creatornum;
	}

	public void setCreatortel(String creatortel) {
		this.creatortel = creatortel;
	}

	public void setPage(Page page) {
		this.page = page;
	}
}
