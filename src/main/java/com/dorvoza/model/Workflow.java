package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

/**
 * Request for the next workflow node (the workflow value of /web/getWorkflow.do).
 */
public class Workflow extends BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer actiontypeid;
	private String nodeid;
	private Integer groupid;
	private String idcard;
	private String memberid;
	private Integer status;

	public void setActiontypeid(Integer actiontypeid) {
		this.actiontypeid = actiontypeid;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	public void setGroupid(Integer groupid) {
		this.groupid = groupid;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	/**
	 * With both overloads, a bare setStatus(null) is ambiguous and does not compile; cast the null
	 * to pick one.
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Status as Session keeps it, a number in a string; an empty string leaves it unset.
	 */
	public void setStatus(String status) {
		// For example, "3" gives 3. Text that is not a plain integer, such as " 3" or "3a", throws
		// NumberFormatException.
		this.status = status == null || status.isEmpty() ? null : Integer.valueOf(status);
	}
}
