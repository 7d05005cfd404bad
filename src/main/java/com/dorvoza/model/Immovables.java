/*
 * Holds one real-estate record as a serializable bean: property and building types, boundaries,
 * unit number, areas, land and building uses, creator and updater details, a video path, a member
 * list, activity-type fields and date bounds for range queries. Only getStatusstring computes
 * anything: it turns the numeric status into display text and writes that text back into its
 * field. Unlike the other records in this package, it does not extend BaseObject. Two separate
 * Date fields, createTime and createtime, are exposed as distinct properties and are never
 * synchronised.
 */
package com.dorvoza.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Immovables implements Serializable {
	/**
	 * Explicit serialization version; fields absent from an older stream load as null.
	 */
	private static final long serialVersionUID = 1L;
	/**自增列*/		
	private Integer id;
	/**不动产性质*/		
	private String imtype;
	/**创建时间*/		
	private Date createTime;
	/**房屋类型*/		
	private String buildingtype;
	/**宗地四至*/		
	private String located;
	/**不动产单元编号*/		
	private String unitnumber;
	/**建筑面积*/		
	private String buildingarea;
	/**国土面积*/		
	private String landarea;
	/**状态 -1：已归档 0：未认证 1：已认证 2：认证未通过 3：视频已上传 4：审核未通过*/		
	private Integer status;
	/**	土地用途*/
	private String landuse;
	/**	建筑用途*/
	private String buildinguse;
	/**	林地类别*/
	private String forestcategory;
	/**创建人签字*/		
	private String creatorsignature;
	/**创建人姓名*/		
	private String creatorname;
	/**创建人证件号码*/		
	private String creatornum;
	/**创建人手机号码*/		
	private String creatortel;
	/**更新时间*/		
	private Date updatetime;
	/**更新人*/		
	private Integer updateby;
	/**更新人姓名*/		
	private String updatename;
	private String beforecredential;
	private String videopath;
	private String createrverifytype;
	/**
	 * The member list is held by reference: getMemberlist returns the same List that was set, or
	 * null if none was.
	 */
	private List<Immovablesmember> memberlist;
	public String getCreaterverifytype() {
		return createrverifytype;
	}
	public void setCreaterverifytype(String createrverifytype) {
		this.createrverifytype = createrverifytype;
	}
	public String getVideopath() {
		return videopath;
	}
	public String getCreatorsignature() {
		return creatorsignature;
	}
	public void setCreatorsignature(String creatorsignature) {
		this.creatorsignature = creatorsignature;
	}
	public void setVideopath(String videopath) {
		this.videopath = videopath;
	}
	public void setId(Integer id){
		this.id = id;
	}
	public Integer getId(){
		return this.id;
	}
	public void setLocated(String located){
		this.located = located;
	}
	public String getLocated(){
		return this.located;
	}
	public void setUnitnumber(String unitnumber){
		this.unitnumber = unitnumber;
	}
	public String getUnitnumber(){
		return this.unitnumber;
	}
	public void setLandarea(String landarea){
		this.landarea = landarea;
	}
	public String getLandarea(){
		return this.landarea;
	}
	public void setBuildingarea(String buildingarea){
		this.buildingarea = buildingarea;
	}
	public String getBuildingarea(){
		return this.buildingarea;
	}
	
	/**
	 * Stored as given. The field comment lists -1, 0, 1, 2, 3 and 4, and getStatusstring maps each
	 * of these to text.
	 */
	public void setStatus(Integer status){
		this.status = status;
	}
	public Integer getStatus(){
		return this.status;
	}
	public String getImtype() {
		return imtype;
	}
	public void setImtype(String imtype) {
		this.imtype = imtype;
	}
	public String getBuildingtype() {
		return buildingtype;
	}
	public void setBuildingtype(String buildingtype) {
		this.buildingtype = buildingtype;
	}
	public String getLanduse() {
		return landuse;
	}
	public void setLanduse(String landuse) {
		this.landuse = landuse;
	}
	public String getBuildinguse() {
		return buildinguse;
	}
	public void setBuildinguse(String buildinguse) {
		this.buildinguse = buildinguse;
	}
	public String getForestcategory() {
		return forestcategory;
	}
	public void setForestcategory(String forestcategory) {
		this.forestcategory = forestcategory;
	}
	public String getBeforecredential() {
		return beforecredential;
	}
	public void setBeforecredential(String beforecredential) {
		this.beforecredential = beforecredential;
	}
	/**
	 * Its field is declared below the updater accessors; Java lets methods use fields declared
	 * anywhere in the class.
	 */
	public Integer getCreatorid() {
		return creatorid;
	}
	public void setCreatorid(Integer creatorid) {
		this.creatorid = creatorid;
	}
	public String getCreatorname() {
		return creatorname;
	}
	public void setCreatorname(String creatorname) {
		this.creatorname = creatorname;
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
	public Date getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(Date updatetime) {
		this.updatetime = updatetime;
	}
	public Integer getUpdateby() {
		return updateby;
	}
	public void setUpdateby(Integer updateby) {
		this.updateby = updateby;
	}
	public String getUpdatename() {
		return updatename;
	}
	public void setUpdatename(String updatename) {
		this.updatename = updatename;
	}
	private Integer creatorid;
	/**
	 * Accessors for createTime. The lowercase createtime pair further down is a different field,
	 * so a value set here is not seen by getCreatetime.
	 */
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	/**
	 * @param statusstring
	 */
	public void setStatusstring(String statusstring) {
		this.statusstring = statusstring;
	}
	/**
	 * @return the statusstring
	 */
	public String getStatusstring() {
		
		// The null check guards the switch, which unboxes status and would throw a
		// NullPointerException on null. With status null, the getter returns whatever
		// setStatusstring last stored, or null.
		if (this.status!=null) {
			// Each read rewrites the field. Status 3 sets and returns the video-uploaded text,
			// while status 7 matches no case and yields an empty string.
			switch (this.status) {
	        case 0:statusstring="未认证";break;
	        case -1:statusstring="已归档";break;
	        case 1:statusstring="已认证";break;
	        case 2:statusstring="认证未通过";break;
	        case 3:statusstring="视频已上传";break;
	        case 4:statusstring="审核未通过";break;
	        default: statusstring="";break;
	      }
		}
		return statusstring;
	}
	private String statusstring;
	/**
	 * 活动类型id
	 */
	private Integer actiontype;
	/**
	 * 活动类型备注
	 */
	private String remark;
	/**
	 * Group code and activity-type name are plain strings with no link to the numeric actiontype;
	 * nothing here fills the name from the id.
	 */
	private String groupcode;
	private String actiontypename;
	
	public String getActiontypename() {
		return actiontypename;
	}
	public void setActiontypename(String actiontypename) {
		this.actiontypename = actiontypename;
	}
	public String getGroupcode() {
		return groupcode;
	}
	public void setGroupcode(String groupcode) {
		this.groupcode = groupcode;
	}
	/**
	 * Returns the lowercase createtime field, which is separate from createTime above; bean
	 * introspection sees both createtime and createTime as properties.
	 */
	public Date getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
	private Date createtime;
	
	/**
	 * @return the actiontype
	 */
	public Integer getActiontype() {
		return actiontype;
	}
	/**
	 * @param actiontype the actiontype to set
	 */
	public void setActiontype(Integer actiontype) {
		this.actiontype = actiontype;
	}
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @return the memberlist
	 */
	public List<Immovablesmember> getMemberlist() {
		return memberlist;
	}
	/**
	 * @param memberlist the memberlist to set
	 */
	public void setMemberlist(List<Immovablesmember> memberlist) {
		this.memberlist = memberlist;
	}
	
	/**
	 * @return the updatetimeStart
	 */
	public Date getUpdatetimeStart() {
		// Returns the bound as stored, not a copy; null means no bound was set.
		return updatetimeStart;
	}
	/**
	 * @param updatetimeStart the updatetimeStart to set
	 */
	public void setUpdatetimeStart(Date updatetimeStart) {
		this.updatetimeStart = updatetimeStart;
	}
	/**
	 * @return the updatetimeEnd
	 */
	public Date getUpdatetimeEnd() {
		return updatetimeEnd;
	}
	/**
	 * @param updatetimeEnd the updatetimeEnd to set
	 */
	public void setUpdatetimeEnd(Date updatetimeEnd) {
		this.updatetimeEnd = updatetimeEnd;
	}
	
	/**
	 * @return the createtimeStart
	 */
	public Date getCreatetimeStart() {
		return createtimeStart;
	}
	/**
	 * @param createtimeStart the createtimeStart to set
	 */
	public void setCreatetimeStart(Date createtimeStart) {
		this.createtimeStart = createtimeStart;
	}
	/**
	 * @return the createtimeEnd
	 */
	public Date getCreatetimeEnd() {
		return createtimeEnd;
	}
	/**
	 * @param createtimeEnd the createtimeEnd to set
	 */
	public void setCreatetimeEnd(Date createtimeEnd) {
		this.createtimeEnd = createtimeEnd;
	}
	//区间查询的日期
	private Date createtimeStart;
	/**
	 * Each of the four range bounds is an independent Date that may stay null; nothing here checks
	 * that a start comes before its end.
	 */
	private Date createtimeEnd;
	private Date updatetimeStart;
	private Date updatetimeEnd;
}
