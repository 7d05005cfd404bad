/*
 * Data holder for one dynamic form field of a group, carrying its name, code, type, current value,
 * allowed values and status. It doubles as a MultiItemEntity, so a multi-type list adapter can ask
 * each row for a view type derived from columntype. Every accessor stores or returns its field
 * unchanged; getItemType is the only computed member.
 */
package com.dorvoza.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

@SuppressWarnings("all")
public class Actioncolumns extends BaseObject implements Serializable, MultiItemEntity {
	/**
	 * Pins the serialization version, so adding compatible fields does not break reading older
	 * streams.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	private Integer groupid;
	private String columnname;
	private String columncode;
	private String columntype;// 0:单文本 1:多文本 2:时间 3:单选 4:多选
	private String columnvalue;
	private String columntypevalues;
	private Integer status;
	private String parentid;// "0": section header; otherwise the id of its header
	/**
	 * Being transient, this flag is left out of Java serialization and comes back false after
	 * deserializing.
	 */
	private transient boolean showImgTitle;// client only: the first "img" row shows the tip
	
	public void setId(Integer value) {
		this.id = value;
	}

	public Integer getId() {
		return this.id;
	}
	public void setGroupid(Integer value) {
		this.groupid = value;
	}

	public Integer getGroupid() {
		return this.groupid;
	}
	public void setColumnname(String value) {
		this.columnname = value;
	}

	public String getColumnname() {
		return this.columnname;
	}
	public void setColumncode(String value) {
		this.columncode = value;
	}

	public String getColumncode() {
		return this.columncode;
	}
	public void setColumntype(String value) {
		this.columntype = value;
	}

	public String getColumntype() {
		return this.columntype;
	}
	public void setColumnvalue(String value) {
		this.columnvalue = value;
	}

	public String getColumnvalue() {
		return this.columnvalue;
	}
	public void setColumntypevalues(String value) {
		this.columntypevalues = value;
	}

	public String getColumntypevalues() {
		return this.columntypevalues;
	}
	public void setStatus(Integer value) {
		this.status = value;
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setParentid(String value) {
		this.parentid = value;
	}

	public String getParentid() {
		return this.parentid;
	}
	public void setShowImgTitle(boolean value) {
		this.showImgTitle = value;
	}

	public boolean getShowImgTitle() {
		return this.showImgTitle;
	}

	/**
	 * View type of CompanyInfoNewItemAdapter, from columntype: 1 popupwindow, 2 img, 3 radio,
	 * 0 any other (text) row.
	 */
	@Override
	public int getItemType() {
		// Putting the literal first keeps a null columntype from throwing; null then falls through
		// to 0. Matching is case-sensitive, so "IMG" also gives 0.
		if ("popupwindow".equals(columntype)) {
			return 1;
		} else if ("img".equals(columntype)) {
			return 2;
		} else if ("radio".equals(columntype)) {
			return 3;
		}
		return 0;
	}
}
