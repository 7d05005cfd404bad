/*
 * Holds only the version number whose release notes are requested; it can be set but not read
 * back.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

/**
 * Release-notes query (getupdatedcontent.do).
 */
public class Notice extends BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String versionnumber;

	public void setVersionnumber(String versionnumber) {
		this.versionnumber = versionnumber;
	}
}
