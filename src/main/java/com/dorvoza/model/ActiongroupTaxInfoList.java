package com.dorvoza.model;

import com.dorvoza.bean.EquityReportFilesBean;
import com.dorvoza.vo.BaseObject;

import java.io.Serializable;
import java.util.List;

/**
 * Item of the equity tax report list (msgtype 150 row, read with fastjson).
 */
public class ActiongroupTaxInfoList extends BaseObject implements Serializable {
	/**
	 * A fixed id keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String dicvalue;// report item code (17-20, 22, 27 …)
	private String dicname;
	/**
	 * Typed Object because each item code carries a differently shaped record. Cast only after
	 * checking dicvalue.
	 */
	private Object dicdata;// the item's record as a fastjson JSONObject, or null
	private String memberid;
	/**
	 * Null, not empty, when the reply has no files key.
	 */
	private List<EquityReportFilesBean> files;

	public void setDicvalue(String dicvalue) {
		this.dicvalue = dicvalue;
	}

	public String getDicvalue() {
		return dicvalue;
	}

	public void setDicname(String dicname) {
		this.dicname = dicname;
	}

	public String getDicname() {
		return dicname;
	}

	public void setDicdata(Object dicdata) {
		this.dicdata = dicdata;
	}

	public Object getDicdata() {
		return dicdata;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setFiles(List<EquityReportFilesBean> files) {
		this.files = files;
	}

	public List<EquityReportFilesBean> getFiles() {
		return files;
	}
}
