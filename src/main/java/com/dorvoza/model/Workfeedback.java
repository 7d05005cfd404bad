/*
 * Carries one feedback message on a work order: the order, parent, kind, text and status, plus the
 * creator's details. All twelve fields have setters, but only content, statusstr, creatorname and
 * createtime have getters, so those four are the only ones read back.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

/**
 * Feedback message on a work order (msgtypes 106/107).
 */
public class Workfeedback extends BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private Integer orderid;// work order id
	private Integer parentid;
	private Integer backtype;
	private String content;
	/**
	 * status is set as a number, while its text form statusstr is the one that has a getter.
	 */
	private Integer status;
	private String statusstr;
	private Integer creatorid;
	private String creatorname;
	private String creatornum;
	private String creatortel;
	/**
	 * Kept as the sender's text and never parsed into a date here.
	 */
	private String createtime;

	public void setId(Integer id) {
		this.id = id;
	}

	public void setOrderid(Integer orderid) {
		this.orderid = orderid;
	}

	public void setParentid(Integer parentid) {
		this.parentid = parentid;
	}

	public void setBacktype(Integer backtype) {
		this.backtype = backtype;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setStatusstr(String statusstr) {
		this.statusstr = statusstr;
	}

	public String getStatusstr() {
		return statusstr;
	}

	public void setCreatorid(Integer creatorid) {
		this.creatorid = creatorid;
	}

	public void setCreatorname(String creatorname) {
		this.creatorname = creatorname;
	}

	public String getCreatorname() {
		return creatorname;
	}

	public void setCreatornum(String creatornum) {
		this.creatornum = creatornum;
	}

	public void setCreatortel(String creatortel) {
		this.creatortel = creatortel;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCreatetime() {
		return createtime;
	}
}
