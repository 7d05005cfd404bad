/*
 * Data holder for one user's membership in a group, covering identity documents, attestation and
 * review details, role, position, transfer and investment amounts, and company data. Three getters
 * turn stored codes into Chinese labels on demand: attestation type, status and card type. Each
 * writes its label back into its string field whenever the code is non-null. So the code field is
 * the source of truth, and the matching setter only matters while the code is null. All remaining
 * members store and return values unchanged.
 */
package com.dorvoza.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure.
 */
@SuppressWarnings("all")
public class Actiongroupmembers implements Serializable {
	private Integer id;
	private Integer groupid;
	private String groupname;// 社区名称
	private String groupcode;// 社区编码
	private Integer actiontypeid;// 社区类型
	private String username;
	private String userduty;
	private Date attestationtime;
	private String attestationtimestr;
	private Integer attestationtype;
	private String videourl;
	private Integer status;
	// #-- 状态说明
	// #-- 0:未认证
	// #-- 1:已认证,已确认
	// #-- 2:身份确认
	// #-- 3:已认证,未审核
	// #-- 4:审核未通过
	// #-- 5:身份确认未通过
	// #-- 6:不须认证
	private BigDecimal investmentquota;
	/**
	 * Cached label for status; getStatusstring overwrites it whenever status is non-null.
	 */
	private String statusstring;
	private String attestationtypename;// 认证类型(0现场认证,1远程认证)
	private String usertel;
	private Integer reviewby;//-- 认证审核人
	private String reviewbystr;//-- 认证审核人
	private Date reviewtime;//-- 认证审核时间
	private Integer cardtype;//-- 证件类型(1:居民身份证 2:企业信用代码)
	private String cardnum;//-- 证件号码
	private String cardtypestr;//-- 证件类型名称
	private String memberrole;//-- 社团成员角色
	private Integer transferer;//-- 被移交人
	private String usertype;
	private String verifytype;
	private Integer Position;//0没有职务，1主持人，2发言人，3顾问，4观察员
	private String ageStatus;
	private String beguardian;//-- 被监护人
	private String companyname;
	private String companynum;
	private String reviewer;
	private String changetype;// 变更类型
	private BigDecimal transferamount;// 转让/变更金额
	/**
	 * Primitive int that defaults to 0 until setDataType is called.
	 */
	private int dataType;

	public String getCompanynum() {
		return companynum;
	}

	public void setCompanynum(String companynum) {
		this.companynum = companynum;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getBeguardian() {
		return beguardian;
	}

	public void setBeguardian(String beguardian) {
		this.beguardian = beguardian;
	}

	public Integer getPosition() {
		return Position;
	}

	public void setPosition(Integer position) {
		// Assigns the capitalised field directly. The parameter name differs in case, so no this
		// qualifier is needed.
		Position = position;
	}

	public String getAgeStatus() {
		return ageStatus;
	}

	public void setAgeStatus(String ageStatus) {
		this.ageStatus = ageStatus;
	}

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

	public void setUsername(String value) {
		this.username = value;
	}

	public String getUsername() {
		return this.username;
	}

	public void setUserduty(String value) {
		this.userduty = value;
	}

	public String getUserduty() {
		return this.userduty;
	}

	public void setAttestationtime(Date value) {
		this.attestationtime = value;
	}

	public Date getAttestationtime() {
		return this.attestationtime;
	}

	public void setAttestationtype(Integer value) {
		this.attestationtype = value;
	}

	public Integer getAttestationtype() {
		return this.attestationtype;
	}

	public void setVideourl(String value) {
		this.videourl = value;
	}

	public String getVideourl() {
		return this.videourl;
	}

	public void setStatus(Integer value) {
		this.status = value;
	}

	public Integer getStatus() {
		return this.status;
	}

	/**
	 * Maps 0 to "现场" and 1 to "远程"; any other non-null code gives an empty string. With a null
	 * attestationtype, the field is returned as last set or computed.
	 */
	public String getAttestationtypename() {
		if (attestationtype != null) {
			switch (attestationtype) {
			case 0:
				attestationtypename = "现场";
				break;
			case 1:
				attestationtypename = "远程";
				break;
			default:
				attestationtypename = "";
				break;
			}
		}

		return attestationtypename;
	}

	public void setAttestationtypename(String attestationtypename) {
		this.attestationtypename = attestationtypename;
	}

	/**
	 * Codes 0 to 6 follow the list beside the status field; for example, 3 becomes "已认证,未审核". Any
	 * other non-null code yields an empty string, and a null status returns the stored label
	 * untouched.
	 */
	public String getStatusstring() {
		if (status != null) {
			switch (status) {
			case 0:
				statusstring = "未认证";
				break;
			case 1:
				statusstring = "已认证,已确认";
				break;
			case 2:
				statusstring = "身份确认";
				break;
			case 3:
				statusstring = "已认证,未审核";
				break;
			case 4:
				statusstring = "审核未通过";
				break;
			case 5:
				statusstring = "身份确认未通过";
				break;
			case 6:
				statusstring = "不须认证";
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

	public String getUsertel() {
		return usertel;
	}

	public void setUsertel(String usertel) {
		this.usertel = usertel;
	}

	/**
	 * Not derived from attestationtime; it returns only what setAttestationtimestr stored.
	 */
	public String getAttestationtimestr() {
		return attestationtimestr;
	}

	public void setAttestationtimestr(String attestationtimestr) {
		this.attestationtimestr = attestationtimestr;
	}

	public Integer getReviewby() {
		return reviewby;
	}

	public void setReviewby(Integer reviewby) {
		this.reviewby = reviewby;
	}

	/**
	 * Held independently of reviewby; nothing here keeps the two in step.
	 */
	public String getReviewbystr() {
		return reviewbystr;
	}

	public void setReviewbystr(String reviewbystr) {
		this.reviewbystr = reviewbystr;
	}

	/**
	 * BigDecimal keeps an exact decimal scale; null until set.
	 */
	public BigDecimal getInvestmentquota() {
		return investmentquota;
	}

	public void setInvestmentquota(BigDecimal investmentquota) {
		this.investmentquota = investmentquota;
	}

	public Date getReviewtime() {
		return reviewtime;
	}

	public void setReviewtime(Date reviewtime) {
		this.reviewtime = reviewtime;
	}

	public Integer getCardtype() {
		return cardtype;
	}

	public void setCardtype(Integer cardtype) {
		this.cardtype = cardtype;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	/**
	 * Unlike the other label getters, an unrecognised non-null card type falls back to "其他证件"
	 * instead of an empty string, so cardtype 3 yields "其他证件". A null cardtype returns the stored
	 * label.
	 */
	public String getCardtypestr() {
		if (cardtype != null) {
			switch (cardtype) {
			case 1:
				cardtypestr = "居民身份证";
				break;
			case 2:
				cardtypestr = "企业信用代码";
				break;
			default:
				cardtypestr = "其他证件";
				break;
			}
		}

		return cardtypestr;
	}

	public void setCardtypestr(String cardtypestr) {
		this.cardtypestr = cardtypestr;
	}

	public String getMemberrole() {
		return memberrole;
	}

	public void setMemberrole(String memberrole) {
		this.memberrole = memberrole;
	}

	public Integer getTransferer() {
		return transferer;
	}

	public void setTransferer(Integer transferer) {
		this.transferer = transferer;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getVerifytype() {
		return verifytype;
	}

	public void setVerifytype(String verifytype) {
		this.verifytype = verifytype;
	}

	public Integer getActiontypeid() {
		return actiontypeid;
	}

	public void setActiontypeid(Integer actiontypeid) {
		this.actiontypeid = actiontypeid;
	}
	
	private String reviewremark;//审核后审核人留下的参考意见

	public String getReviewremark() {
		return reviewremark;
	}

	public void setReviewremark(String reviewremark) {
		this.reviewremark = reviewremark;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getGroupcode() {
		return groupcode;
	}

	public void setGroupcode(String groupcode) {
		this.groupcode = groupcode;
	}

	public String getReviewer() {
		return reviewer;
	}

	public void setReviewer(String reviewer) {
		this.reviewer = reviewer;
	}
	
	

	public String getChangetype() {
		return changetype;
	}

	public void setChangetype(String changetype) {
		this.changetype = changetype;
	}

	/**
	 * Exact decimal amount paired with changetype; null until set.
	 */
	public BigDecimal getTransferamount() {
		return transferamount;
	}

	public void setTransferamount(BigDecimal transferamount) {
		this.transferamount = transferamount;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
}
