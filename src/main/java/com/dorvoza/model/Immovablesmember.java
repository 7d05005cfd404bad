/*
 * Holds one member record linked to a parent record through immovablesid, with fields for identity
 * card, contact, agent, verification video, attestation and last-update details. Most accessors
 * only store and return their field. getCardtypestring and getStatusstring instead turn the
 * numeric cardtype and status codes into Chinese display labels. Each writes the label back into
 * its own field before returning it, so a label set earlier is replaced whenever its code is
 * non-null.
 */
package com.dorvoza.model;

import java.util.Date;

public class Immovablesmember {

	private Integer id;
	private Integer immovablesid;
	private String name;
	private Integer cardtype;
	/**
	 * Written by getCardtypestring whenever cardtype is non-null, so a value passed to
	 * setCardtypestring is returned only while cardtype is null.
	 */
	private String cardtypestring;
	private String cardnum;
	private String phone;
	private String agentname;
	private String agentphone;
	private String verifytype;
	
	/**
	 * These attestation accessors come before the fields they use, which Java allows because field
	 * declaration order does not matter for instance methods.
	 */
	public Date getAttestationtime() {
		return attestationtime;
	}
	public void setAttestationtime(Date attestationtime) {
		this.attestationtime = attestationtime;
	}
	public Integer getAttestationtype() {
		return attestationtype;
	}
	public void setAttestationtype(Integer attestationtype) {
		this.attestationtype = attestationtype;
	}
	public String getAttestationtypestring() {
		return attestationtypestring;
	}
	public void setAttestationtypestring(String attestationtypestring) {
		this.attestationtypestring = attestationtypestring;
	}
	private String videourl;
	private String remark;
	private String memberrole;
	private String groupcode;
	private Integer updateby;
	private String updatename;
	private Date updatetime;
	private String creatorsignature;
	private Date attestationtime;
	private Integer attestationtype;
	private String attestationtypestring;
	private Integer status;
	/**
	 * Works like cardtypestring: getStatusstring overwrites it whenever status is non-null.
	 */
	private String statusstring;
	public Date getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(Date updatetime) {
		this.updatetime = updatetime;
	}
	public String getUpdatename() {
		return updatename;
	}
	public void setUpdatename(String updatename) {
		this.updatename = updatename;
	}
	public String getCreatorsignature() {
		return creatorsignature;
	}
	public void setCreatorsignature(String creatorsignature) {
		this.creatorsignature = creatorsignature;
	}
	public String getVerifytype() {
		return verifytype;
	}
	public void setVerifytype(String verifytype) {
		this.verifytype = verifytype;
	}
	public String getVideourl() {
		return videourl;
	}
	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getMemberrole() {
		return memberrole;
	}
	public void setMemberrole(String memberrole) {
		this.memberrole = memberrole;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getImmovablesid() {
		return immovablesid;
	}
	public void setImmovablesid(Integer immovablesid) {
		this.immovablesid = immovablesid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Integer getCardtype() {
		return cardtype;
	}
	
	public void setCardtype(Integer cardtype) {
		this.cardtype = cardtype;
	}
	/**
	 * A null cardtype skips the switch and returns whatever label is stored, possibly null. Code 8
	 * and every unlisted code, such as 0 or 12, give the same "other" label. For example, cardtype
	 * 7 stores the passport label and returns it.
	 */
	public String getCardtypestring() {
		if(cardtype!=null)
		{
			switch(cardtype)
			 {
			   case 1:
				   cardtypestring="居民身份证";
				   break;
			   case 2:
				   cardtypestring="港澳台身份证";
				   break;
			   case 3:
				   cardtypestring="户口簿";
				   break;
			   case 4:
				   cardtypestring="军官证(士兵证)";
				   break;
			   case 5:
				   cardtypestring="组织机构代码";
				   break;
			   case 6:
				   cardtypestring="营业执照";
				   break;
			   case 7:
				   cardtypestring="护照";
				   break;
			   case 8:
				   cardtypestring="其它";
				   break;
			  default:
				  cardtypestring="其它";
				  break;	   
			 }
		}
		return cardtypestring;
	}
	public void setCardtypestring(String cardtypestring) {
		this.cardtypestring = cardtypestring;
	}
	public String getCardnum() {
		return cardnum;
	}
	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAgentname() {
		return agentname;
	}
	public void setAgentname(String agentname) {
		this.agentname = agentname;
	}
	public String getAgentphone() {
		return agentphone;
	}
	public void setAgentphone(String agentphone) {
		this.agentphone = agentphone;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	/**
	 * Codes 0 through 6 each have a label. Any other code, such as 9, sets an empty string rather
	 * than keeping the earlier label. A null status returns the stored value unchanged.
	 */
	public String getStatusstring() {
		if(status!=null)
		{
			switch(status)
			{
			case 0:
				statusstring="未认证";
				break;
			case 1:
				statusstring="已认证,已确认";
				break;
			case 2:
				statusstring="身份确认";
				break;
			case 3:
				statusstring="已认证,未审核";
				break;
			case 4:
				statusstring="审核未通过";
				break;
			case 5:
				statusstring="身份确认未通过";
				break;
			case 6:
				statusstring="不须认证";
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
	public String getGroupcode() {
		return groupcode;
	}
	public void setGroupcode(String groupcode) {
		this.groupcode = groupcode;
	}
	public Integer getUpdateby() {
		return updateby;
	}
	public void setUpdateby(Integer updateby) {
		this.updateby = updateby;
	}
	
}
