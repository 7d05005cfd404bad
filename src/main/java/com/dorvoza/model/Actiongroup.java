/*
 * Data holder for a group record: identity, creator, announcement, type, status, video and file
 * paths, plus its member list and dynamic columns. Two getters derive display text instead of
 * returning stored values: getStatusstring maps the status code to a label, and getCreatetimestr
 * formats createtime. Each writes its result back into its own field. The other getters and
 * setters pass values through unchanged, and the list getters hand back the stored list itself.
 */
package com.dorvoza.model;

import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.vo.BaseObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@SuppressWarnings("all")
public class Actiongroup extends BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String groupcode;
	private Integer creatorid;
	private String announce;
	private Integer actiontype;
	private Date createtime;
	private Integer status;
	private String videopath;
	private String verifycode;// 验证码
	private List<Actiongroupmembers> members;// 社团成员
	private String creatorname;// 发布人姓名
	private String actiontypename;// 社区类型名称
	private String statusstring;// 社区状态中文
	private String createtimestr;
	private String creatornum;// 社团法人信息--放置认证时的审核人统一社会征信代码
	private String creatortel;// 社团法人信息--放置认证时的审核人电话
	private List<Actioncolumns> columns;
	private String filepath;// uploaded files, comma-separated
	private String approvalremark;// 审核意见
	/**
	 * Primitive int, so it reads 0 until set and can never be null.
	 */
	private int transfer;//0社团未经手，1经手
	public int getTransfer() {
		return transfer;
	}

	public void setTransfer(int transfer) {
		this.transfer = transfer;
	}

	public String getCreatornum() {
		return creatornum;
	}

	public void setCreatornum(String creatornum) {
		this.creatornum = creatornum;
	}

	public String getCreatortel() {
		return creatortel;
	}

	public void setCreatortel(String creatortel) {
		this.creatortel = creatortel;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getName() {
		return this.name;
	}

	public void setCreatorid(Integer value) {
		this.creatorid = value;
	}

	public Integer getCreatorid() {
		return this.creatorid;
	}

	public void setAnnounce(String value) {
		this.announce = value;
	}

	public String getAnnounce() {
		return this.announce;
	}

	public void setActiontype(Integer value) {
		this.actiontype = value;
	}

	public Integer getActiontype() {
		return this.actiontype;
	}

	public void setCreatetime(Date value) {
		this.createtime = value;
	}

	public Date getCreatetime() {
		return this.createtime;
	}

	public void setStatus(Integer value) {
		this.status = value;
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setVideopath(String value) {
		this.videopath = value;
	}

	public String getVideopath() {
		return this.videopath;
	}

	/**
	 * Returns the stored member list itself, not a copy, or null if it was never set.
	 */
	public List<Actiongroupmembers> getMembers() {
		return members;
	}

	public void setMembers(List<Actiongroupmembers> members) {
		this.members = members;
	}

	public String getVerifycode() {
		return verifycode;
	}

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}

	public String getCreatorname() {
		return creatorname;
	}

	public void setCreatorname(String creatorname) {
		this.creatorname = creatorname;
	}

	public String getActiontypename() {
		return actiontypename;
	}

	public void setActiontypename(String actiontypename) {
		this.actiontypename = actiontypename;
	}

	/**
	 * Recomputes the label from status on every call and overwrites statusstring. A value given to
	 * setStatusstring therefore survives only while status is null. Codes outside -1 to 4 give an
	 * empty string; for example, status 3 yields "视频已上传".
	 */
	public String getStatusstring() {
		if (status != null) {
			switch (status) {
			case -1:
				statusstring = "已归档";
				break;
			case 0:
				statusstring = "未认证";
				break;
			case 1:
				statusstring = "已认证";
				break;
			case 2:
				statusstring = "认证未通过";
				break;
			case 3:
				statusstring = "视频已上传";
				break;
			case 4:
				statusstring = "审核未通过";
				break;
			default:
				statusstring = "";
				break;
			}
		}

		return statusstring;
	}

	public void setStatusstring(String statusstring) {
		this.statusstring = statusstring;
	}

	public String getCreatetimestr() {
		// Always reformats createtime through MyDateUtils and stores the result, discarding
		// anything set by setCreatetimestr.
		createtimestr = MyDateUtils.getDateTime1Now(createtime);
		return createtimestr;
	}

	/**
	 * Whatever is set here is replaced by the next getCreatetimestr call.
	 */
	public void setCreatetimestr(String createtimestr) {
		this.createtimestr = createtimestr;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Returns the stored list reference, so callers that modify it change this group's columns.
	 */
	public List<Actioncolumns> getColumns() {
		return columns;
	}

	public void setColumns(List<Actioncolumns> columns) {
		this.columns = columns;
	}

	public String getGroupcode() {
		return groupcode;
	}

	public void setGroupcode(String groupcode) {
		this.groupcode = groupcode;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getApprovalremark() {
		return approvalremark;
	}

	public void setApprovalremark(String approvalremark) {
		this.approvalremark = approvalremark;
	}
}
