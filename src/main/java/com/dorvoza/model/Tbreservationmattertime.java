/*
 * Describes one bookable time slot of a matter: its start and end text, capacity, status and sort
 * order. It also stores audit fields, an appointment date, a called-number count and a button
 * state code. Every member is a plain field whose accessors store and return values unchanged.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;
import java.util.Date;

/**
 * 事项时间
 *
 */
public class Tbreservationmattertime extends BaseObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Links the slot to a matter by its String id; only the id is held, not the matter itself.
     */
    private String matterid;
    /**
     * Times are text, so nothing checks that starttime comes before endtime.
     */
    private String starttime;
    private String endtime;
    /**
     * Nullable Integer kept apart from callednum; any limit between the two is up to the caller.
     */
    private Integer capacity;
    private Integer status;
    private String remarks;
    private Integer sort;
    private Integer createdby;
    private Date createdon;
    private Integer modifiedby;
    private Date modifiedon;
    /**
     * A String, unlike Tbreservationmatters, where the same name is a Date.
     */
    private String appointdate;
    /**
     * Nullable Integer, so an unset count is null, not 0.
     */
    private Integer callednum; //已叫号数
    /**
     * Primitive int, so an unset value reads as 0 rather than null, unlike the Integer fields
     * around it.
     */
    private int btnShape; //调用calledNum接口状态码  标识一个类别
	public int getBtnShape() {
		return btnShape;
	}
	public void setBtnShape(int btnShape) {
		this.btnShape = btnShape;
	}
	public void setId(String value){
        this.id = value;
    }
    public String getId(){
        return this.id;
    }
    public void setMatterid(String value){
        this.matterid = value;
    }
    public String getMatterid(){
        return this.matterid;
    }
    public void setStarttime(String value){
        this.starttime = value;
    }
    public String getStarttime(){
        return this.starttime;
    }
    public void setEndtime(String value){
        this.endtime = value;
    }
    public String getEndtime(){
        return this.endtime;
    }
    public void setCapacity(Integer value){
        this.capacity = value;
    }
    public Integer getCapacity(){
        return this.capacity;
    }
    public void setStatus(Integer value){
        this.status = value;
    }
    public Integer getStatus(){
        return this.status;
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
	public String getAppointdate() {
		return appointdate;
	}
	public void setAppointdate(String appointdate) {
		this.appointdate = appointdate;
	}
	public Integer getCallednum() {
		return callednum;
	}
	public void setCallednum(Integer callednum) {
		this.callednum = callednum;
	}
    
}
