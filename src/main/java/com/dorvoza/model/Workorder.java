/*
 * Holds one submitted task: its code, type, content and numeric status, who submitted it and from
 * which client and phone, when it was created, and a status text. Every field has a plain getter
 * and setter that store or return the value unchanged, so null passes through.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

public class Workorder extends BaseObject implements Serializable{
	/**
	 * Fixed at 1 so serialized copies stay readable across builds while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
    // 任务ID
	private Integer id;	
    // 文件路径
	private String filepath;	
	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	
    // 任务编码
	private String orderno;	
	
    // 任务类型
	private String ordertype;	
	
    // 任务内容
	private String ordercontent;	
	
    // 任务状态
	private Integer status;	
	
    // 提交用户ID
	private Integer creatorid;	
	
    // 提交用户名称
	private String creatorname;	
	
    // 提交用户证件
	private String creatornum;	
	
    // 提交用户电话
	private String creatortel;	
	
    // 提交用户邮箱
	private String creatoremail;	
	
    // 客户端类型
	private String client;	
	
    // 客户端版本
	private String clientversion;	
	
    // 手机型号
	private String phonetype;	
	
    // 手机版本
	private String phoneversion;	
	
    // 创建时间
	private String createtime;	
	
    // 状态名称
	private String statusstr;	
	
	public void setId(Integer value) {
		this.id = value;
	}
	
	public Integer getId() {
		return this.id;
	}
	
	public void setOrderno(String value) {
		this.orderno = value;
	}
	
	public String getOrderno() {
		return this.orderno;
	}
	
	public void setOrdertype(String value) {
		this.ordertype = value;
	}
	
	public String getOrdertype() {
		return this.ordertype;
	}
	
	public void setOrdercontent(String value) {
		this.ordercontent = value;
	}
	
	public String getOrdercontent() {
		return this.ordercontent;
	}
	
	/**
	 * Sets only the numeric code; statusstr keeps whatever text it had, so code that changes one
	 * must update the other.
	 */
	public void setStatus(Integer value) {
		this.status = value;
	}
	
	/**
	 * Boxed, so null until set; use equals rather than == to compare it with another Integer.
	 */
	public Integer getStatus() {
		return this.status;
	}
	
	public void setCreatorid(Integer value) {
		this.creatorid = value;
	}
	
	public Integer getCreatorid() {
		return this.creatorid;
	}
	
	public void setCreatorname(String value) {
		this.creatorname = value;
	}
	
	public String getCreatorname() {
		return this.creatorname;
	}
	
	public void setCreatornum(String value) {
		this.creatornum = value;
	}
	
	public String getCreatornum() {
		return this.creatornum;
	}
	
	public void setCreatortel(String value) {
		this.creatortel = value;
	}
	
	public String getCreatortel() {
		return this.creatortel;
	}
	
	public void setCreatoremail(String value) {
		this.creatoremail = value;
	}
	
	public String getCreatoremail() {
		return this.creatoremail;
	}
	
	public void setClient(String value) {
		this.client = value;
	}
	
	public String getClient() {
		return this.client;
	}
	
	public void setClientversion(String value) {
		this.clientversion = value;
	}
	
	public String getClientversion() {
		return this.clientversion;
	}
	
	public void setPhonetype(String value) {
		this.phonetype = value;
	}
	
	public String getPhonetype() {
		return this.phonetype;
	}
	
	public void setPhoneversion(String value) {
		this.phoneversion = value;
	}
	
	public String getPhoneversion() {
		return this.phoneversion;
	}
	
	/**
	 * Stored as text and never parsed here, so its format is whatever the setter received.
	 */
	public void setCreatetime(String value) {
		this.createtime = value;
	}
	
	public String getCreatetime() {
		return this.createtime;
	}
	
	/**
	 * Display text kept apart from status; see setStatus.
	 */
	public String getStatusstr() {
		return statusstr;
	}



	public void setStatusstr(String statusstr) {
		this.statusstr = statusstr;
	}
	
}
