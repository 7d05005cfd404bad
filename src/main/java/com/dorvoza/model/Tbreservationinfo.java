/*
 * Carries one reservation: the matter booked, the place and counter, the date and time slot, and
 * the applicant and company. It also holds query helpers such as a date range and a Page for
 * paging. Every value, dates and ids included, is kept as a String, so no format is checked or
 * converted here. Accessors only set and return fields, and nothing links pairs such as matterid
 * and mattername, or startdate and enddate.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;
import com.dorvoza.vo.Page;

import java.io.Serializable;

public class Tbreservationinfo extends BaseObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All ids in this class are Strings, unlike the Integer ids in the workflow models.
     */
    private String id;
    private String matterid;
    private String mattername; //业务名称
    private String workplace;
    private String counterno;
    /**
     * Date held as text in whatever layout the caller supplies; comparing such strings as text
     * only matches date order if every value uses the same zero-padded layout.
     */
    private String appointdate;
    /**
     * Refers to a time slot by id, while mattertime holds the slot's limit as text; the two are
     * set separately, and this class does not keep them consistent.
     */
    private String mattertimeid;
    private String noticetip;
    private String status;
    private String applicantid;
    private String applicantname;
    private String applicantphone;
    /**
     * Stored as given, with no format check on the phone or ID card number.
     */
    private String applicantidcard;
    private String createdon;
    /**
     * Paging state for list queries; unlike the QueryObj classes, this class does not derive row
     * numbers from it.
     */
    private Page page;
    private String enddate;
    /**
     * The class does not check that startdate precedes enddate, or that either one is set.
     */
    private String startdate;
    private String matters; //对应事项
    private String mattertime; //预约限制时间
    private String processid; //前台处理申报流程ID
    private String applicantloginid; //申请人账号ID
    private String companyname; //企业名称

    public String getProcessid() {
		return processid;
	}
	public void setProcessid(String processid) {
		this.processid = processid;
	}
	public String getApplicantloginid() {
		return applicantloginid;
	}
	public void setApplicantloginid(String applicantloginid) {
		this.applicantloginid = applicantloginid;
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
    public void setWorkplace(String value){
        this.workplace = value;
    }
    public String getWorkplace(){
        return this.workplace;
    }
    public void setCounterno(String value){
        this.counterno = value;
    }
    public String getCounterno(){
        return this.counterno;
    }
    public void setAppointdate(String value){
        this.appointdate = value;
    }
    public String getAppointdate(){
        return this.appointdate;
    }
    public void setMattertimeid(String value){
        this.mattertimeid = value;
    }
    public String getMattertimeid(){
        return this.mattertimeid;
    }
    public void setNoticetip(String value){
        this.noticetip = value;
    }
    public String getNoticetip(){
        return this.noticetip;
    }
    public void setStatus(String value){
        this.status = value;
    }
    public String getStatus(){
        return this.status;
    }
    public void setApplicantid(String value){
        this.applicantid = value;
    }
    public String getApplicantid(){
        return this.applicantid;
    }
    public void setApplicantname(String value){
        this.applicantname = value;
    }
    public String getApplicantname(){
        return this.applicantname;
    }
    public void setApplicantphone(String value){
        this.applicantphone = value;
    }
    public String getApplicantphone(){
        return this.applicantphone;
    }
    public void setApplicantidcard(String value){
        this.applicantidcard = value;
    }
    public String getApplicantidcard(){
        return this.applicantidcard;
    }
    public void setCreatedon(String value){
        this.createdon = value;
    }
    public String getCreatedon(){
        return this.createdon;
    }
	public String getMattername() {
		return mattername;
	}
	public void setMattername(String mattername) {
		this.mattername = mattername;
	}
	public String getMattertime() {
		return mattertime;
	}
	public void setMattertime(String mattertime) {
		this.mattertime = mattertime;
	}
	public Page getPage() {
		return page;
	}
	public void setPage(Page page) {
		this.page = page;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public String getMatters() {
		return matters;
	}
	public void setMatters(String matters) {
		this.matters = matters;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	
}
