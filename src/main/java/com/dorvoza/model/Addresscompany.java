/*
 * Holds one company's address-certification record as a plain serializable bean: identifiers,
 * company and legal-person details, photo and video paths, contract terms, move-in and evacuation
 * data, certification status and review fields. Every accessor only reads or writes its own field.
 * Nothing validates, converts or links fields, so pairs such as status and statusstring, or
 * reviewby and reviewer, agree only if callers set both. Several fields are declared below the
 * getters that use them, which Java permits because field order inside a class body does not
 * affect method access.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Addresscompany extends BaseObject implements Serializable {
	/**
	 * Fixed serialization version: because it is explicit, adding or removing fields does not by
	 * itself stop older serialized instances from loading, and fields absent from the stream come
	 * back as null.
	 */
	private static final long serialVersionUID = 1L;
	/** 地址认证id*/		
	private Integer id;
	/**住所识别码*/		
	private Integer addressid;
	/**认证流水号*/		
	private Integer addressnum;
	/**企业名称*/		
	private String companyname;
	/**企业号码*/		
	private String companynum;
	/**法人*/		
	private String corporation;
	/**法人证件号码*/		
	private String corporationnum;
	/**法人手机号码*/		
	private String corporationtel;
	/** 法人邮箱*/
	private String corporationemail;
	/**照片地址*/		
	private String filepath;
	/**视频地址*/		
	private String videopath;
	/**合同编号*/		
	private String contractno;
	/**租用面积*/		
	private String leasedarea;
	/**认证状态 0 未认证 1 已认证 -1：已归档*/		
	private Integer status;
	/**认证日期*/		
	private String attestationtime;
	/**认证方式 1.视频 2.上门*/		
	private Integer attestationtype;
	/**
	 * Integer review field kept apart from the reviewer text below; the two are set independently
	 * and nothing here keeps them in step.
	 */
	private Integer reviewby;
	/**审核人*/		
	private String reviewer;
	/**审核备注*/		
	private String reviewremark;
	
	private Integer position;
	
	/**
	 * Stored text only: no getter here derives it from status, so it stays null until set, even
	 * when status holds 0, 1 or -1.
	 */
	private String statusstring;
	
	private String memberrole;
	
	/**创建人签字*/		
	private String creatorsignature;
	/**经营方式*/
	private String usagemode;
	/**入驻时间*/
	private String moveintime;
	/**撤离时间*/
	private String evacuationtime;
	/**撤离原因*/
	private String evacuationremark;
	/**合同开始时间*/
	private Date contractstartdate;
	/**合同结束时间*/		
	private Date contractenddate;
	/**合同约定年限*/		
	private BigDecimal contractyear;
	/**
	 * Creator number, name and time form a group whose name and time fields are declared further
	 * down. All three are plain strings, the time included, so no date parsing or format check
	 * happens here.
	 */
	private String companycreatornum;
	public String getCompanycreatornum() {
		return companycreatornum;
	}
	public void setCompanycreatornum(String companycreatornum) {
		this.companycreatornum = companycreatornum;
	}
	public String getCompanycreatorname() {
		return companycreatorname;
	}
	public void setCompanycreatorname(String companycreatorname) {
		this.companycreatorname = companycreatorname;
	}
	public String getCompanycreatortime() {
		return companycreatortime;
	}
	public void setCompanycreatortime(String companycreatortime) {
		this.companycreatortime = companycreatortime;
	}
	public String getEvacuationtime() {
		return evacuationtime;
	}
	public void setEvacuationtime(String evacuationtime) {
		this.evacuationtime = evacuationtime;
	}
	public String getEvacuationremark() {
		return evacuationremark;
	}
	public void setEvacuationremark(String evacuationremark) {
		this.evacuationremark = evacuationremark;
	}
	private String companycreatorname;
	private String companycreatortime;
	public String getUsagemode() {
		return usagemode;
	}
	/**
	 * The parameter is spelled usageMode, but bean introspection takes the property name from the
	 * method, so the property is still usagemode.
	 */
	public void setUsagemode(String usageMode) {
		this.usagemode = usageMode;
	}
	public String getCreatorsignature() {
		return creatorsignature;
	}
	public void setCreatorsignature(String creatorsignature) {
		this.creatorsignature = creatorsignature;
	}
	public String getMemberrole() {
		return memberrole;
	}
	public void setMemberrole(String memberrole) {
		this.memberrole = memberrole;
	}
	public String getStatusstring() {
		return statusstring;
	}
	public void setStatusstring(String statusstring) {
		this.statusstring = statusstring;
	}
	public Integer getPosition() {
		return position;
	}
	public void setPosition(Integer position) {
		this.position = position;
	}
	/**活动类型id*/
	private String actiontypeid;
	/**活动类型名称*/
	private String actiontypename;

	/**分组id*/
	private String groupcode;
	public void setId(Integer id){
		this.id = id;
	}
	public Integer getId(){
		return this.id;
	}
	public void setAddressid(Integer addressid){
		this.addressid = addressid;
	}
	public Integer getAddressid(){
		return this.addressid;
	}
	public Integer getAddressnum() {
		return addressnum;
	}
	public void setAddressnum(Integer addressnum) {
		this.addressnum = addressnum;
	}
	public void setCompanyname(String companyname){
		this.companyname = companyname;
	}
	public String getCompanyname(){
		return this.companyname;
	}
	public void setCompanynum(String companynum){
		this.companynum = companynum;
	}
	public String getCompanynum(){
		return this.companynum;
	}
	public void setCorporation(String corporation){
		this.corporation = corporation;
	}
	public String getCorporation(){
		return this.corporation;
	}
	public void setCorporationnum(String corporationnum){
		this.corporationnum = corporationnum;
	}
	public String getCorporationnum(){
		return this.corporationnum;
	}
	public void setCorporationtel(String corporationtel){
		this.corporationtel = corporationtel;
	}
	public String getCorporationtel(){
		return this.corporationtel;
	}
	public void setFilepath(String filepath){
		this.filepath = filepath;
	}
	public String getFilepath(){
		return this.filepath;
	}
	public void setVideopath(String videopath){
		this.videopath = videopath;
	}
	public String getVideopath(){
		return this.videopath;
	}
	public void setContractno(String contractno){
		this.contractno = contractno;
	}
	public String getContractno(){
		return this.contractno;
	}
	public void setLeasedarea(String leasedarea){
		this.leasedarea = leasedarea;
	}
	public String getLeasedarea(){
		return this.leasedarea;
	}
	/**
	 * The field comment gives 0 for unverified, 1 for verified and -1 for archived, but any
	 * Integer, null included, is stored as passed.
	 */
	public void setStatus(Integer status){
		this.status = status;
	}
	public Integer getStatus(){
		return this.status;
	}
	/**
	 * The certification date is kept as a String while the contract dates further down are
	 * java.util.Date, so this value carries whatever text format the caller supplies.
	 */
	public void setAttestationtime(String attestationtime){
		this.attestationtime = attestationtime;
	}
	public String getAttestationtime(){
		return this.attestationtime;
	}
	/**
	 * Per the field comment, 1 means video and 2 means on-site; the setter does not reject other
	 * values.
	 */
	public void setAttestationtype(Integer attestationtype){
		this.attestationtype = attestationtype;
	}
	public Integer getAttestationtype(){
		return this.attestationtype;
	}
	public void setReviewby(Integer reviewby){
		this.reviewby = reviewby;
	}
	public Integer getReviewby(){
		return this.reviewby;
	}
	public void setReviewer(String reviewer){
		this.reviewer = reviewer;
	}
	public String getReviewer(){
		return this.reviewer;
	}
	public void setReviewremark(String reviewremark){
		this.reviewremark = reviewremark;
	}
	public String getReviewremark(){
		return this.reviewremark;
	}
	/**
	 * The verifytype field is declared just after this pair, which Java allows anywhere in the
	 * class body.
	 */
	public String getVerifytype() {
		return verifytype;
	}
	public void setVerifytype(String verifytype) {
		this.verifytype = verifytype;
	}
	/**审核方式*/
	private String verifytype;
	public String getActiontypeid() {
		return actiontypeid;
	}
	public void setActiontypeid(String actiontypeid) {
		this.actiontypeid = actiontypeid;
	}
	public String getActiontypename() {
		return actiontypename;
	}
	public void setActiontypename(String actiontypename) {
		this.actiontypename = actiontypename;
	}
	public void setGroupcode(String groupcode){
		this.groupcode = groupcode;
	}
	public String getGroupcode(){
		return this.groupcode;
	}
	/**
	 * @return the corporationemail
	 */
	public String getCorporationemail() {
		return corporationemail;
	}
	/**
	 * @param corporationemail the corporationemail to set
	 */
	public void setCorporationemail(String corporationemail) {
		this.corporationemail = corporationemail;
	}
	/**
	 * @return the moveintime
	 */
	public String getMoveintime() {
		return moveintime;
	}
	/**
	 * @param moveintime the moveintime to set
	 */
	public void setMoveintime(String moveintime) {
		this.moveintime = moveintime;
	}
	/**
	 * @return the contractstartdate
	 */
	public Date getContractstartdate() {
		// Returns the stored Date object itself, not a copy, so changing it through the returned
		// reference also changes this record; the end-date getter behaves the same way.
		return contractstartdate;
	}
	/**
	 * @param contractstartdate the contractstartdate to set
	 */
	public void setContractstartdate(Date contractstartdate) {
		// Keeps the caller's Date reference; nothing here checks that the start comes before the
		// contract end date.
		this.contractstartdate = contractstartdate;
	}
	/**
	 * @return the contractenddate
	 */
	public Date getContractenddate() {
		return contractenddate;
	}
	/**
	 * @param contractenddate the contractenddate to set
	 */
	public void setContractenddate(Date contractenddate) {
		this.contractenddate = contractenddate;
	}
	/**
	 * @return the contractyear
	 */
	public BigDecimal getContractyear() {
		// BigDecimal keeps fractional contract terms exact, for example 2.5 years, without binary
		// rounding.
		return contractyear;
	}
	/**
	 * @param contractyear the contractyear to set
	 */
	public void setContractyear(BigDecimal contractyear) {
		this.contractyear = contractyear;
	}
	
}
