/*
 * Holds one shareholders' meeting resolution as a plain bean: the meeting's figures and its chair,
 * then one field per changed item of the company, and a status. Every field has a setter, and all
 * but id and groupid have a getter, so those two can only be sent out. No method checks or
 * converts a value, so text such as a count is kept exactly as received.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;
import java.util.Date;

/**
 * Shareholders' meeting resolution of an equity report (item 18; sent as msgtype 136/149,
 * read back with fastjson). changedirectors and changesupervisors are comma-separated lists.
 */
public class Actiongroupmodifyagreement extends BaseObject implements Serializable {
	/**
	 * Fixed at 1 so a serialized copy still loads after compatible field changes; changing it
	 * makes older serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	private Integer groupid;
	/**
	 * The only Date; the other meeting figures below are Strings, so counts and voting power
	 * arrive unparsed and callers must convert them before any arithmetic.
	 */
	private Date meetingtime;
	private String meetingcount;
	private String meetingtotalnum;
	private String meetingattendance;
	private String represent;
	private String votingpower;
	private String meetingmaster;
	/**
	 * Each change field holds the new value for one item of the company; it stays null unless a
	 * setter or the parser fills it.
	 */
	private String changecompanyname;
	private String changecompanyaddress;
	private String changelegalrepresentative;
	private String changeregisteredcapital;
	private String changebusinessscope;
	/**
	 * A String, so the changed members travel as one text value rather than as a list of member
	 * objects.
	 */
	private String changemembersstr;
	private String changeoperatingperiod;
	private String changedirectors;
	private String changesupervisors;
	private String changemanager;
	private String principal;
	/**
	 * The one Integer with a getter; null means it was never set or not sent.
	 */
	private Integer status;

	/**
	 * id and groupid can only be set, because the class offers no way to read them back.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public void setGroupid(Integer groupid) {
		this.groupid = groupid;
	}

	/**
	 * Stores the given Date itself, not a copy, so later changes to that Date object show through
	 * here.
	 */
	public void setMeetingtime(Date meetingtime) {
		this.meetingtime = meetingtime;
	}

	public Date getMeetingtime() {
		return meetingtime;
	}

	public void setMeetingcount(String meetingcount) {
		this.meetingcount = meetingcount;
	}

	public String getMeetingcount() {
		return meetingcount;
	}

	public void setMeetingtotalnum(String meetingtotalnum) {
		this.meetingtotalnum = meetingtotalnum;
	}

	public String getMeetingtotalnum() {
		return meetingtotalnum;
	}

	public void setMeetingattendance(String meetingattendance) {
		this.meetingattendance = meetingattendance;
	}

	public String getMeetingattendance() {
		return meetingattendance;
	}

	public void setRepresent(String represent) {
		this.represent = represent;
	}

	public String getRepresent() {
		return represent;
	}

	public void setVotingpower(String votingpower) {
		this.votingpower = votingpower;
	}

	public String getVotingpower() {
		return votingpower;
	}

	public void setMeetingmaster(String meetingmaster) {
		this.meetingmaster = meetingmaster;
	}

	public String getMeetingmaster() {
		return meetingmaster;
	}

	public void setChangecompanyname(String changecompanyname) {
		this.changecompanyname = changecompanyname;
	}

	public String getChangecompanyname() {
		return changecompanyname;
	}

	public void setChangecompanyaddress(String changecompanyaddress) {
		this.changecompanyaddress = changecompanyaddress;
	}

	public String getChangecompanyaddress() {
		return changecompanyaddress;
	}

	public void setChangelegalrepresentative(String changelegalrepresentative) {
		this.changelegalrepresentative = changelegalrepresentative;
	}

	public String getChangelegalrepresentative() {
		return changelegalrepresentative;
	}

	public void setChangeregisteredcapital(String changeregisteredcapital) {
		this.changeregisteredcapital = changeregisteredcapital;
	}

	public String getChangeregisteredcapital() {
		return changeregisteredcapital;
	}

	public void setChangebusinessscope(String changebusinessscope) {
		this.changebusinessscope = changebusinessscope;
	}

	public String getChangebusinessscope() {
		return changebusinessscope;
	}

	public void setChangemembersstr(String changemembersstr) {
		this.changemembersstr = changemembersstr;
	}

	public String getChangemembersstr() {
		return changemembersstr;
	}

	public void setChangeoperatingperiod(String changeoperatingperiod) {
		this.changeoperatingperiod = changeoperatingperiod;
	}

	public String getChangeoperatingperiod() {
		return changeoperatingperiod;
	}

	public void setChangedirectors(String changedirectors) {
		this.changedirectors = changedirectors;
	}

	public String getChangedirectors() {
		return changedirectors;
	}

	public void setChangesupervisors(String changesupervisors) {
		this.changesupervisors = changesupervisors;
	}

	public String getChangesupervisors() {
		return changesupervisors;
	}

	public void setChangemanager(String changemanager) {
		this.changemanager = changemanager;
	}

	public String getChangemanager() {
		return changemanager;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getStatus() {
		return status;
	}
}
