package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

/**
 * Personal data of a user account (the userinfo object of a users row).
 */
public class Userinfo extends BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String realname;
	private String idcard;
	/**
	 * The only readable field; realname and idcard are set only.
	 */
	private String imgpath;

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getImgpath() {
		return imgpath;
	}
}
