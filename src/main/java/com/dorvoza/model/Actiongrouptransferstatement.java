/*
 * Holds one record of a change to a company's capital contribution within a group. It stores the
 * group, the company, a total amount and amounts per asset kind, the request and creation dates
 * with text copies of them, the creator's details, a status and a delete flag. Every member is a
 * plain field with a getter and setter. No method computes, validates or converts anything, so the
 * Date fields and their string copies, and status and statusstr, only agree if the caller sets
 * both.
 */
package com.dorvoza.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 集团内出资变更信息表
 *
 */
public class Actiongrouptransferstatement implements Serializable {

    /**
     * Fixed version id, so serialized instances stay readable after compatible field changes;
     * without it Java would derive an id from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    private Integer groupid; //集团主表ID
    private String grouptaxcode; //集团税号
    private String companyname;
    private String companycode;
    /**
     * Stored exactly as given; the class does not add up the per-asset amounts below to produce or
     * check this total.
     */
    private BigDecimal capitaltotal;
    private BigDecimal landuserights;
    private BigDecimal house;
    private BigDecimal intellectualproperty;
    private BigDecimal explorationright;
    private BigDecimal foreigninvestmentequity;
    private BigDecimal miningclaims;
    private BigDecimal nonmonetaryassets;
    /**
     * Raw dates only. Nothing here formats them into requesttimestr or createtimestr, so any code
     * that sets a date must also set its text copy if a page reads that copy.
     */
    private Date requesttime;
    private Date createtime;
    private String requesttimestr; //申请时间，方便页面显示
    private String createtimestr; //创建时间，方便页面显示
    private String createby;
    private String createtel;
    private String createnum;
    /**
     * Integer code kept beside the text form statusstr; the two are independent fields, and
     * setting one leaves the other unchanged.
     */
    private Integer status;
    /**
     * A nullable Integer like the other flags, so an unset value is null rather than 0, and
     * comparisons must allow for that.
     */
    private Integer isdel;
    private String statusstr;
    /**
     * Stored exactly as received; this class does not split or check it.
     */
    private String ids; //前端传递


    public void setId(Integer value){
        this.id = value;
    }
    public Integer getId(){
        return this.id;
    }
    public void setGroupid(Integer value){
        this.groupid = value;
    }
    public Integer getGroupid(){
        return this.groupid;
    }
    public void setGrouptaxcode(String value){
        this.grouptaxcode = value;
    }
    public String getGrouptaxcode(){
        return this.grouptaxcode;
    }
    public void setCompanyname(String value){
        this.companyname = value;
    }
    public String getCompanyname(){
        return this.companyname;
    }
    public void setCompanycode(String value){
        this.companycode = value;
    }
    public String getCompanycode(){
        return this.companycode;
    }
    public void setCapitaltotal(BigDecimal value){
        this.capitaltotal = value;
    }
    public BigDecimal getCapitaltotal(){
        return this.capitaltotal;
    }
    public void setLanduserights(BigDecimal value){
        this.landuserights = value;
    }
    public BigDecimal getLanduserights(){
        return this.landuserights;
    }
    public void setHouse(BigDecimal value){
        this.house = value;
    }
    public BigDecimal getHouse(){
        return this.house;
    }
    public void setIntellectualproperty(BigDecimal value){
        this.intellectualproperty = value;
    }
    public BigDecimal getIntellectualproperty(){
        return this.intellectualproperty;
    }
    public void setExplorationright(BigDecimal value){
        this.explorationright = value;
    }
    public BigDecimal getExplorationright(){
        return this.explorationright;
    }
    public void setForeigninvestmentequity(BigDecimal value){
        this.foreigninvestmentequity = value;
    }
    public BigDecimal getForeigninvestmentequity(){
        return this.foreigninvestmentequity;
    }
    public void setMiningclaims(BigDecimal value){
        this.miningclaims = value;
    }
    public BigDecimal getMiningclaims(){
        return this.miningclaims;
    }
    public void setNonmonetaryassets(BigDecimal value){
        this.nonmonetaryassets = value;
    }
    public BigDecimal getNonmonetaryassets(){
        return this.nonmonetaryassets;
    }
    public void setRequesttime(Date value){
        this.requesttime = value;
    }
    public Date getRequesttime(){
        return this.requesttime;
    }
    public void setCreatetime(Date value){
        this.createtime = value;
    }
    public Date getCreatetime(){
        return this.createtime;
    }
    public String getRequesttimestr() {
        return requesttimestr;
    }
    public void setRequesttimestr(String requesttimestr) {
        this.requesttimestr = requesttimestr;
    }
    public String getCreatetimestr() {
        return createtimestr;
    }
    public void setCreatetimestr(String createtimestr) {
        this.createtimestr = createtimestr;
    }
    public void setCreateby(String value){
        this.createby = value;
    }
    public String getCreateby(){
        return this.createby;
    }
    public void setCreatetel(String value){
        this.createtel = value;
    }
    public String getCreatetel(){
        return this.createtel;
    }
    public void setCreatenum(String value){
        this.createnum = value;
    }
    public String getCreatenum(){
        return this.createnum;
    }
    public void setStatus(Integer value){
        this.status = value;
    }
    public Integer getStatus(){
        return this.status;
    }
    public void setIsdel(Integer value){
        this.isdel = value;
    }
    public Integer getIsdel(){
        return this.isdel;
    }
    public String getStatusstr() {
        return statusstr;
    }
    public void setStatusstr(String statusstr) {
        this.statusstr = statusstr;
    }
    public String getIds() {
        return ids;
    }
    public void setIds(String ids) {
        this.ids = ids;
    }
}
