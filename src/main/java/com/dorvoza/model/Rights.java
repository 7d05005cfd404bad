/*
 * Holds one permission entry: numeric id, display name, code, the menu it belongs to and a numeric
 * status. Each accessor only stores or returns its field, and the class is Serializable.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

public class Rights extends BaseObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String rightname;
	private String rightcode;
	/**
	 * The menu reference is a String here, while id and status are Integer.
	 */
	private String menuid;
	private Integer status;
	
	
	
	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return this.id;
	}

	public void setRightname(String rightname) {
		this.rightname = rightname;
	}

	public String getRightname() {
		return this.rightname;
	}

	public void setRightcode(String rightcode) {
		this.rightcode = rightcode;
	}

	public String getRightcode() {
		return this.rightcode;
	}
	
	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}

	public String getMenuid() {
		return this.menuid;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getStatus() {
		return this.status;
	}

}
