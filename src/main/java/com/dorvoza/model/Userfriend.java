/*
 * Holds one person's name and image ID with an ID card number, a phone number, a second user ID
 * and an isonline string flag. Each field has a getter and setter that store or return the value
 * unchanged.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

public class Userfriend extends BaseObject implements Serializable{
	private static final long serialVersionUID = 1L;
    // 用户ID
	private Integer id;	
	
    // 好友姓名
	private String username;	
	
    // 是否执法
	private String isonline;	
	
    // 执法人员ID
	private Integer userid;	
	
    // 图像ID
	private Integer imgid;	
	
    // 身份证号
	private String idcard;	
	
    // 手机号码
	private String usertel;	
	
	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}


	public String getUsertel() {
		return usertel;
	}

	public void setUsertel(String usertel) {
		this.usertel = usertel;
	}

	public void setId(Integer value) {
		this.id = value;
	}
	
	public Integer getId() {
		return this.id;
	}
	
	public void setUsername(String value) {
		this.username = value;
	}
	
	public String getUsername() {
		return this.username;
	}
	
	public void setIsonline(String value) {
		this.isonline = value;
	}
	
	public String getIsonline() {
		return this.isonline;
	}
	
	public void setUserid(Integer value) {
		this.userid = value;
	}
	
	/**
	 * userid and imgid are boxed and read null until set, so unboxing them without a check throws
	 * NullPointerException.
	 */
	public Integer getUserid() {
		return this.userid;
	}
	
	public void setImgid(Integer value) {
		this.imgid = value;
	}
	
	public Integer getImgid() {
		return this.imgid;
	}
	
}
