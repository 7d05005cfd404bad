/*
 * Holds an account's login details, role, parent link, user type, online flag, device and audit
 * values. Every one of these, including times and counts, is kept as a String. Three getters turn
 * code strings into Chinese labels with string switches and store each label in its own field
 * before returning it. The isusing label has no such mapping and returns only what was set.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

public class SubAccount extends BaseObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String loginid;
	private String password;
	private String username;

	private String roleid;
	private String parentid;
	private String usertype;
	private String status;
	private String isusing;
	private String isonline;
	private String wechatid;
	private String alipayid;
	private String devicenumber;
	private String electronicsignature;
	private String lastlogintime;
	private String idcard;
	private String createtime;
	/**
	 * Holds the related Userinfo by reference, and the accessors pass the same object in and out.
	 */
	private Userinfo userinfo;
	private String addpwd;
	private String checktime;
	
	/**
	 * Counts are kept as text, so callers must parse them before doing arithmetic.
	 */
	private String checkcount;
	
	private String actioncount;
	
	

	
	public String getActioncount() {
		return actioncount;
	}

	public void setActioncount(String actioncount) {
		this.actioncount = actioncount;
	}

	public String getAlipayid() {
		return alipayid;
	}

	public void setAlipayid(String alipayid) {
		this.alipayid = alipayid;
	}

	public String getCheckcount() {
		return checkcount;
	}

	public void setCheckcount(String checkcount) {
		this.checkcount = checkcount;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getElectronicsignature() {
		return electronicsignature;
	}

	public void setElectronicsignature(String electronicsignature) {
		this.electronicsignature = electronicsignature;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsonline() {
		return isonline;
	}

	public void setIsonline(String isonline) {
		this.isonline = isonline;
	}

	public String getIsusing() {
		return isusing;
	}

	public void setIsusing(String isusing) {
		this.isusing = isusing;
	}
	
	/**
	 * Unlike the other label getters, this does not derive anything from isusing and returns only
	 * what setIsusingstring stored.
	 */
	public String getIsusingstring() {
		return isusingstring;
	}

	public void setIsusingstring(String isusingstring) {
		this.isusingstring = isusingstring;
	}

	public String getLastlogintime() {
		return lastlogintime;
	}

	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getWechatid() {
		return wechatid;
	}

	public void setWechatid(String wechatid) {
		this.wechatid = wechatid;
	}

	public String getDevicenumber() {
		return devicenumber;
	}

	public void setDevicenumber(String devicenumber) {
		this.devicenumber = devicenumber;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public String getLoginid() {
		return this.loginid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return this.password;
	}

	public Userinfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(Userinfo userinfo) {
		this.userinfo = userinfo;
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
	
	
	/**
	 * Each getter below overwrites its label field whenever its source code is non-null, so a
	 * setter value lasts only while that code is null.
	 */
	private String statusstring;
	private String usertypestring;
	private String isusingstring;
	private String isonlinestring;
	
	
	
	public String getStatusstring() {
		// The null check is needed because switching on a null String throws NullPointerException.
		if(status!=null)
		{
			switch(status)
			{
			// The String switch compares with equals and is case-sensitive. "3" and any unlisted
			// value, such as "5", fall to the empty label.
			case "0":
				statusstring="未激活";
				break;
			case "1":
				statusstring="激活";
				break;
			case "2":
				statusstring="已冻结";
				break;
			
			case "4":
				statusstring="已删除";
				break;
			default:
			    statusstring="";
				break;
			}
		}
		return statusstring;
	}
	public void setStatusstring(String statusstring) {
		this.statusstring = statusstring;
	}
	

	/**
	 * Codes "0" through "3" give the four user-type labels. Anything else, including " 1" with a
	 * space, gives an empty string.
	 */
	public String getUsertypestring() {
		if(usertype!=null)
		{
			switch(usertype)
			{
			case "0":
				usertypestring="系统管理员";
				break;
			case "1":
				usertypestring="平台管理员";
				break;
			case "2":
				usertypestring="普通用户";
				break;
			
			case "3":
				usertypestring="单位用户";
				break;
			default:
			    usertypestring="";
				break;
			}
		}
		return usertypestring;
	}
	public void setUsertypestring(String usertypestring) {
		this.usertypestring = usertypestring;
	}
	
	

	
	
	/**
	 * Only "0" means offline; any other non-null value, such as "1", "7" or "", gives the online
	 * label.
	 */
	public String getIsonlinestring() {
		
		if(isonline!=null)
		{
			switch(isonline)
			{
			case "0":
				isonlinestring="未上线";
				break;
			default:
				isonlinestring="已上线";
				break;
			}
		}
		return isonlinestring;
	}
	public void setIsonlinestring(String isonlinestring) {
		this.isonlinestring = isonlinestring;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public String getChecktime() {
		return checktime;
	}
	public void setChecktime(String checktime) {
		this.checktime = checktime;
	}
	public String getAddpwd() {
		return addpwd;
	}
	public void setAddpwd(String addpwd) {
		this.addpwd = addpwd;
	}
	
	
	
	
}
