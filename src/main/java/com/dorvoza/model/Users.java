package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

/**
 * User record as sent to the server (msgtypes 88/99/121, phone binding). id and usertype go out as
 * numbers; their getters give them as strings, the form the screens compare.
 */
public class Users extends BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, so an unset id comes out of the getter as null, never "0".
	 */
	private Integer id;
	private Integer usertype;// 1:管理员 2:普通用户 3:房产租赁公司 4:房管员 5:房产所有人 6:中介人员
	private String loginid;
	private String username;
	private String idcard;
	private String district;
	private String wechatid;
	private String alipayid;
	private String devicenumber;

	/**
	 * For example, 42 gives "42". Unset gives null, not "null", so callers must check for null
	 * before comparing.
	 */
	public String getId() {
		return id == null ? null : id.toString();
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * For example, 4 gives "4". The screens compare this text against the codes listed on the
	 * field.
	 */
	public String getUsertype() {
		return usertype == null ? null : usertype.toString();
	}

	public void setUsertype(Integer usertype) {
		this.usertype = usertype;
	}

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getWechatid() {
		return wechatid;
	}

	public void setWechatid(String wechatid) {
		this.wechatid = wechatid;
	}

	public String getAlipayid() {
		return alipayid;
	}

	public void setAlipayid(String alipayid) {
		this.alipayid = alipayid;
	}

	/**
	 * Set only; nothing here reads the device number back.
	 */
	public void setDevicenumber(String devicenumber) {
		this.devicenumber = devicenumber;
	}
}
