/*
 * Describes a bookable business matter: its name, its place in a parent and child tree through
 * parentid, and its area, district and counter. It also stores the type, status, hot flag,
 * ordering, audit fields, icon, attachment, a date and a handling-time text. It extends BaseObject
 * and exposes plain accessors; nothing enforces the tree, the ordering or the codes.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;
import java.util.Date;

/**
 * 业务事项
 *
 */
public class Tbreservationmatters extends BaseObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * String id, matching the String parentid that links a matter to its parent.
     */
    private String id;
    private String mattername; //事项名称
    /**
     * Only the parent's id is stored, not the parent object, so building the tree means looking up
     * each parent by this value; a null value leaves the matter with no parent link.
     */
    private String parentid; //父类ID
    private String area; //区域
    private String district; //区县
    private String countername; //窗口
    private String counterno; //窗口编号
    private String description; //描述
    /**
     * These Integer codes have no meanings defined in this class, and null means unset, not zero.
     */
    private Integer mattertype; //事项类型
    private Integer matterstatus; //事项状态
    private Integer ishot; //是否为热点
    private String remarks; //备注
    /**
     * Nullable Integer, so any sort on it has to decide where null values go.
     */
    private Integer sort; //排序
    /**
     * Each audit field pairs an Integer user id with a Date. They are not filled in automatically
     * here and must be set by the caller on create and update.
     */
    private Integer createdby; //创建人
    private Date createdon; //创建时间
    private Integer modifiedby; //修改人
    private Date modifiedon; //修改时间
    private String icon; //图标
    private String attachment; //附件
    /**
     * A Date here, while the reservation and time-slot models keep appointdate as a String, so
     * copying between them needs a conversion.
     */
    private Date appointdate; //日期
    /**
     * Text rather than a number or Date, so no range or format is enforced.
     */
    private String mattertime; //后台处理时间


    public void setId(String value){
        this.id = value;
    }
    public String getId(){
        return this.id;
    }
    public void setMattername(String value){
        this.mattername = value;
    }
    public String getMattername(){
        return this.mattername;
    }
    public void setParentid(String value){
        this.parentid = value;
    }
    public String getParentid(){
        return this.parentid;
    }
    public void setArea(String value){
        this.area = value;
    }
    public String getArea(){
        return this.area;
    }
    public void setCountername(String value){
        this.countername = value;
    }
    public String getCountername(){
        return this.countername;
    }
    public void setCounterno(String value){
        this.counterno = value;
    }
    public String getCounterno(){
        return this.counterno;
    }
    public void setDescription(String value){
        this.description = value;
    }
    public String getDescription(){
        return this.description;
    }
    public void setMattertype(Integer value){
        this.mattertype = value;
    }
    public Integer getMattertype(){
        return this.mattertype;
    }
    public void setMatterstatus(Integer value){
        this.matterstatus = value;
    }
    public Integer getMatterstatus(){
        return this.matterstatus;
    }
    public void setIshot(Integer value){
        this.ishot = value;
    }
    public Integer getIshot(){
        return this.ishot;
    }
    public void setRemarks(String value){
        this.remarks = value;
    }
    public String getRemarks(){
        return this.remarks;
    }
    public void setSort(Integer value){
        this.sort = value;
    }
    public Integer getSort(){
        return this.sort;
    }
    public void setCreatedby(Integer value){
        this.createdby = value;
    }
    public Integer getCreatedby(){
        return this.createdby;
    }
    public void setCreatedon(Date value){
        this.createdon = value;
    }
    public Date getCreatedon(){
        return this.createdon;
    }
    public void setModifiedby(Integer value){
        this.modifiedby = value;
    }
    public Integer getModifiedby(){
        return this.modifiedby;
    }
    public void setModifiedon(Date value){
        this.modifiedon = value;
    }
    public Date getModifiedon(){
        return this.modifiedon;
    }
    public void setIcon(String value){
        this.icon = value;
    }
    public String getIcon(){
        return this.icon;
    }
    public void setAttachment(String value){
        this.attachment = value;
    }
    public String getAttachment(){
        return this.attachment;
    }
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public Date getAppointdate() {
		return appointdate;
	}
	public void setAppointdate(Date appointdate) {
		this.appointdate = appointdate;
	}
	public String getMattertime() {
		return mattertime;
	}
	public void setMattertime(String mattertime) {
		this.mattertime = mattertime;
	}
   
}
