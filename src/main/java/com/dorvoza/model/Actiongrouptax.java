/*
 * Holds one equity-transfer tax declaration as a mutable bean. It covers the transferring party
 * (assignor) and the receiving party (surrenderee), the invested company's capital figures,
 * non-monetary asset amounts, tax amounts, payment details, processing dates and status codes.
 * Every field is reached only through a plain getter and setter that store or return the value as
 * given, with no validation, defaulting or derivation between fields, so keeping related fields
 * consistent is left to callers. The only logic is getTaxStatusString, which turns an integer
 * status code into a display label without reading or writing any field.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class Actiongrouptax extends BaseObject implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from computing one from the class shape,
     * so adding fields does not by itself make previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /** Instance Fields  */
    private Integer			id;

    /**
     * A String kept beside the Integer id; nothing in this class parses, fills or checks one from
     * the other.
     */
    private String 			ids;

    /**
     * Stored as given; nothing here checks that the value is present or positive.
     */
    private Integer			groupid;

    private String			grouptaxcode;

    //转让方
    private Integer 		assignor;
    /**
     * assignor holds a number while assignormodel holds an Actiongroupmembers object; their
     * setters are independent, so setting one never updates the other and the two can disagree.
     */
    private Actiongroupmembers 	assignormodel;
    /**
     * assignorsusername, assignorsusertel, assignorsscardnum and assignorstransferratio are
     * separate from assignormodel, and this class never fills them from it.
     */
    private String          assignorsusername;
    private String          assignorsusertel;
    private String          assignorsscardnum;
    /**
     * Stored as a BigDecimal with whatever scale the caller supplies; no range such as 0 to 1 or 0
     * to 100 is enforced.
     */
    private BigDecimal      assignorstransferratio;

    //受让方
    private Integer 		surrenderee;
    /**
     * As on the assignor side, surrenderee and surrendereemodel are set independently and are not
     * kept in step.
     */
    private Actiongroupmembers 	surrendereemodel;
    /**
     * The surrenderee's flat fields, including surrendereecompanycode, which has no assignor
     * counterpart, are not derived from surrendereemodel.
     */
    private String          surrendereeusername;
    private String          surrendereeusertel;
    private String          surrendereecardnum;
    private String          surrendereecompanycode;

    /**
     * Like every BigDecimal field here, these start as null rather than zero, so any caller that
     * adds or compares them must handle null first.
     */
    private BigDecimal      paidincapital;
    private BigDecimal      paidinamount;
    private BigDecimal      assignorsinvestmentsratio;
    //inherit
    private String 			relationship;
    private String 			inheritanceway;
    private String 			divorcecertificate;


    private String          companyname;
    private String			companycode;
    /**
     * registeredcapital and regcapital are separate fields with their own accessors, so setting
     * one leaves the other unchanged.
     */
    private BigDecimal      registeredcapital;
    /**
     * Held as a String, so any value or null is accepted; code reading it must agree on the values
     * used.
     */
    private String			changetype; //变更类型
    /**
     * iswithin and isinitialinvestor are Strings rather than Booleans, so the class accepts any
     * text and null; code reading them must agree on the exact encoding of yes and no.
     */
    private String			iswithin;//是否内部转让
    private String          isinitialinvestor;//是否为原始投资人
    private String          username;
    private String          usertel;       //申报人手机号

    private String          cardnum;    //被投资人（任职受雇人员，员工）证件号码
    /**
     * increasecapital and decreasecapital are Strings paired with BigDecimal amounts; nothing
     * requires an amount to be set when its flag is set, or cleared when it is not.
     */
    private String          increasecapital;//增加实收资本
    private BigDecimal      increasecapitalamount;
    /**
     * Not computed from the capital or ratio fields; it holds only what a caller sets.
     */
    private BigDecimal		intransferamount;
    private String			decreasecapital;      //减少实收资本
    private BigDecimal		decreasecapitalamount;
    private BigDecimal      decreasecapitalcostsamount;//减少实收资本成本
    /**
     * capitaltotal and noncashtotal are not summed from the asset fields that follow, since each
     * is set on its own. For example, setting landuserights to 100 and house to 50 leaves
     * noncashtotal at whatever was last stored, or null.
     */
    private BigDecimal 		capitaltotal;
    private BigDecimal		noncashtotal;//非货币性资产
    private BigDecimal      landuserights;//土地使用权
    private BigDecimal      house;        //房屋
    private BigDecimal      houseproperty;//房屋所有权
    private BigDecimal      intellectualproperty;//知识产权（股权、著作权）
    private BigDecimal      explorationright;//探矿权、采矿权、药品制造权
    private BigDecimal      foreigninvestmentequity;//外商投资股权
    private BigDecimal      miningclaims;//采矿权
    /**
     * nonmonetaryassets is a separate field from noncashtotal with its own accessor pair; neither
     * feeds the other.
     */
    private BigDecimal      nonmonetaryassets;//非货币性资产
    /**
     * amountsubscription, amounttotalpaidin and amountpaidin are independent; the class never
     * computes one from the others.
     */
    private BigDecimal      amountsubscription;//认缴价款
    private BigDecimal      amounttotalpaidin;//价款合计
    private BigDecimal      amountpaidin;//已缴价款


    /**
     * assignorstotalamount and assignorstotaltemp are separate BigDecimals; the class does not
     * copy one into the other.
     */
    private BigDecimal assignorstotalamount;
    private BigDecimal assignorstotaltemp;
    private BigDecimal regcapital;

    /**
     * usernum is a String, so leading zeros or letters in it are kept exactly as given.
     */
    private String 			usernum;

    /**
     * Like assignorstransferratio and assignorsinvestmentsratio, this ratio is stored unchecked;
     * the three are neither cross-checked nor derived from one another.
     */
    private BigDecimal      assignorshareholdingratio; //转让方股权占比

    private BigDecimal      subscribedamount;    	//拟认缴金额：分为货币和非货币
    private BigDecimal      totalamount;         	//被投资企业净资产总额
    private BigDecimal      undistributedprofit;  	//未分配利润
    private BigDecimal      stockrights;         	//股权

    /**
     * java.util.Date is mutable, and each Date getter here returns the stored object itself, so
     * changing a returned Date changes this record too; the same holds for a Date passed to a
     * setter.
     */
    private Date signingdate;          //签订日期


    /**
     * These tax figures are stored, not computed: taxableincome and taxpayable are not derived
     * from taxrevenue, taxcost or reasonabletax anywhere in this class.
     */
    private BigDecimal      taxrevenue;  //应纳企业所得税税收
    private BigDecimal      taxcost;    //应纳企业所得税成本
    private BigDecimal      reasonabletax;  //合理税金
    private BigDecimal      taxableincome;  //应纳税所得额
    private BigDecimal      taxpayable;     //应纳个人所得税

    /**
     * taxwithholder and taxpayer are Strings; their matching times below are set separately and
     * are not stamped when these change.
     */
    private String          taxwithholder;  //扣缴义务人
    private String          taxpayer;       //纳税人
    private Date			taxwithholdertime;//扣缴义务人签字时间
    private Date 			taxpayertime; //收到代扣代缴凭证时间

    private Date			taxtime;        // 实际缴纳税款时间


    //payment
    private String 			paytype;
    private String 			payday;
    private String 			paybank;
    private String 			paybanknum;
    private String 			payother;


    /**
     * taxprocess, taxprocessdepart and taxresult are free text stored as given.
     */
    private String			taxprocess;
    private String 			taxprocessdepart;
    private String 			taxresult;

    //报批人及补充项
    private String          requestname;
    private String          requesttel;

    /**
     * requesttime is not set automatically when requestname or requesttel changes; callers fill
     * it.
     */
    private Date			requesttime;//申请时间

    /**
     * transfertime and transfertimestr are separate, and the class never formats one into the
     * other, so they can differ; the same holds for meetingtime and meetingtimestr.
     */
    private Date            transfertime;

    private String          processingname;
    private String          processingtel;
    private Date			processingtime;//受理时间

    //其他信息
    private Integer         status;     //状态，文字见getTaxStatusString
    /**
     * statusstr is not derived from status; a caller must pass status to getTaxStatusString and
     * store the result here, or the two can disagree.
     */
    private String          statusstr;

    /**
     * Only the values 1 and 2 are described, but the field accepts any Integer or null, and
     * transferstatusstr is not filled from it.
     */
    private Integer         transferstatus;//1股权转让中，2股权转让完成
    private String          transferstatusstr;

    /**
     * Each of these three fields has two accessor pairs, one all lower-case such as getratioway
     * and one camel-case such as getRatioway, and both read and write the same field, so either
     * spelling may be used.
     */
    private String          ratioway;         //股权比例填写方式：array:数据表格;table表格;
    private String          equitygetway;     //股权获得方式：bargainpurchase：通过协议收购 acquisition：通过收购 allot：通过分配获得 donate：通过赠与获得 inherit：通过继承获得 convert：通过转化
    private String          runcashway;     //经营转让方式：samecompany 同关联方 normal正常转让


    private String          remark;         //备注		（纳税人可填写纳税人的备注，补全时填写补全备注：未填全理由）
    /**
     * No setter refreshes updatetime; it changes only when setUpdatetime is called.
     */
    private Date			updatetime;

    //税务机关意见信息
    private String 			taxpayervideo;  //纳税人签字视频文件
    private String 			solution;  //办理方案

    private Date            	meetingtime;   //风险评估会议日期
    private String              meetingtimestr;

    private String              transfertimestr;

    /**
     * Held as a String, so the rate is neither parsed nor range-checked; callers must convert it
     * before doing arithmetic.
     */
    private String          	latefeerate;   //滞纳金比率

    /**
     * Starts as null, not as an empty list; setApprovallogList stores the given list itself, so
     * later changes to that list show through the getter.
     */
    private List<Approvallog> approvallogList;

    /**
     * files follows the same rule: it is null until set, and the list is stored and returned
     * without copying.
     */
    private  List<Fileslog> files;
    public BigDecimal getAmounttotalpaidin() {
        return amounttotalpaidin;
    }

    public void setAmounttotalpaidin(BigDecimal amounttotalpaidin) {
        this.amounttotalpaidin = amounttotalpaidin;
    }

    public BigDecimal getAmountsubscription() {
        return amountsubscription;
    }

    public void setAmountsubscription(BigDecimal amountsubscription) {
        this.amountsubscription = amountsubscription;
    }

    public BigDecimal getAmountpaidin() {
        return amountpaidin;
    }

    public void setAmountpaidin(BigDecimal amountpaidin) {
        this.amountpaidin = amountpaidin;
    }

    public List<Fileslog> getFiles() {
        return files;
    }

    /**
     * Stores the caller's list itself, so the caller and this record share one list afterwards.
     */
    public void setFiles(List<Fileslog> files) {
        this.files = files;
    }

    public BigDecimal getAssignorstotaltemp() {
        return assignorstotaltemp;
    }

    public void setAssignorstotaltemp(BigDecimal assignorstotaltemp) {
        this.assignorstotaltemp = assignorstotaltemp;
    }

    public void setId(Integer id){
        this.id = id;
    }

    public Integer getId(){
        return this.id ;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }


    public String getIds(){
        return ids;
    }
    public void setIds(String ids){
        this.ids = ids;
    }

    public void setGroupid(Integer groupid){
        this.groupid = groupid;
    }

    public Integer getGroupid(){
        return this.groupid ;
    }

    public void setGrouptaxcode(String grouptaxcode){
        this.grouptaxcode = grouptaxcode;
    }

    public String getGrouptaxcode(){
        return this.grouptaxcode ;
    }

    public BigDecimal getRegcapital() {
        return regcapital;
    }

    public void setRegcapital(BigDecimal regcapital) {
        this.regcapital = regcapital;
    }

    public void setAssignor(Integer assignor){
        this.assignor = assignor;
    }

    public Integer getAssignor(){
        return this.assignor ;
    }

    public void setSurrenderee(Integer surrenderee){
        this.surrenderee = surrenderee;
    }

    public Integer getSurrenderee(){
        return this.surrenderee ;
    }

    public Actiongroupmembers getAssignormodel() {
        return assignormodel;
    }

    /**
     * Does not update assignor; set both when the member changes so the number and the object
     * still match.
     */
    public void setAssignormodel(Actiongroupmembers assignormodel) {
        this.assignormodel = assignormodel;
    }

    public Actiongroupmembers getSurrendereemodel() {
        return surrendereemodel;
    }

    /**
     * Does not update surrenderee; set both when the member changes so the number and the object
     * still match.
     */
    public void setSurrendereemodel(Actiongroupmembers surrendereemodel) {
        this.surrendereemodel = surrendereemodel;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanycode(String companycode) {
        this.companycode = companycode;
    }

    public String getCompanycode() {
        return companycode;
    }

    public void setRegisteredcapital(BigDecimal registeredcapital) {
        this.registeredcapital = registeredcapital;
    }

    public BigDecimal getRegisteredcapital() {
        return registeredcapital;
    }

    public void setChangetype(String changetype) {
        this.changetype = changetype;
    }

    public String getChangetype() {
        return changetype;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsertel(String usertel) {
        this.usertel = usertel;
    }

    public String getUsertel() {
        return usertel;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getCardnum() {
        return cardnum;
    }
    public void setIncreasecapital(String increasecapital) {
        this.increasecapital = increasecapital;
    }

    public String getIncreasecapital() {
        return increasecapital;
    }

    public void setIncreasecapitalamount(BigDecimal increasecapitalamount) {
        this.increasecapitalamount = increasecapitalamount;
    }

    public BigDecimal getIncreasecapitalamount() {
        return increasecapitalamount;
    }

    public void setIntransferamount(BigDecimal intransferamount) {
        this.intransferamount = intransferamount;
    }

    public BigDecimal getIntransferamount() {
        return intransferamount;
    }

    public void setDecreasecapital(String decreasecapital) {
        this.decreasecapital = decreasecapital;
    }

    public String getDecreasecapital() {
        return decreasecapital;
    }

    public void setDecreasecapitalamount(BigDecimal decreasecapitalamount) {
        this.decreasecapitalamount = decreasecapitalamount;
    }

    public BigDecimal getDecreasecapitalamount() {
        return decreasecapitalamount;
    }

    public void setDecreasecapitalcostsamount(BigDecimal decreasecapitalcostsamount) {
        this.decreasecapitalcostsamount = decreasecapitalcostsamount;
    }

    public BigDecimal getDecreasecapitalcostsamount() {
        return decreasecapitalcostsamount;
    }

    public void setCapitaltotal(BigDecimal capitaltotal) {
        this.capitaltotal = capitaltotal;
    }

    public BigDecimal getCapitaltotal() {
        return capitaltotal;
    }

    public void setNoncashtotal(BigDecimal noncashtotal) {
        this.noncashtotal = noncashtotal;
    }

    public BigDecimal getNoncashtotal() {
        return noncashtotal;
    }

    public void setLanduserights(BigDecimal landuserights) {
        this.landuserights = landuserights;
    }

    public BigDecimal getLanduserights() {
        return landuserights;
    }

    public void setHouse(BigDecimal house) {
        this.house = house;
    }

    public BigDecimal getHouse() {
        return house;
    }

    public void setHouseproperty(BigDecimal houseproperty) {
        this.houseproperty = houseproperty;
    }

    public BigDecimal getHouseproperty() {
        return houseproperty;
    }

    public void setIntellectualproperty(BigDecimal intellectualproperty) {
        this.intellectualproperty = intellectualproperty;
    }

    public BigDecimal getIntellectualproperty() {
        return intellectualproperty;
    }

    public void setExplorationright(BigDecimal explorationright) {
        this.explorationright = explorationright;
    }

    public BigDecimal getExplorationright() {
        return explorationright;
    }

    public void setForeigninvestmentequity(BigDecimal foreigninvestmentequity) {
        this.foreigninvestmentequity = foreigninvestmentequity;
    }

    public BigDecimal getForeigninvestmentequity() {
        return foreigninvestmentequity;
    }

    public void setMiningclaims(BigDecimal miningclaims) {
        this.miningclaims = miningclaims;
    }

    public BigDecimal getMiningclaims() {
        return miningclaims;
    }

    public void setNonmonetaryassets(BigDecimal nonmonetaryassets) {
        this.nonmonetaryassets = nonmonetaryassets;
    }

    public BigDecimal getNonmonetaryassets() {
        return nonmonetaryassets;
    }

    public void setPaidincapital(BigDecimal paidincapital) {
        this.paidincapital = paidincapital;
    }

    public BigDecimal getPaidincapital() {
        return paidincapital;
    }

    public void setPaidinamount(BigDecimal paidinamount) {
        this.paidinamount = paidinamount;
    }

    public BigDecimal getPaidinamount() {
        return paidinamount;
    }

    public void setAssignorsinvestmentsratio(BigDecimal assignorsinvestmentsratio) {
        this.assignorsinvestmentsratio = assignorsinvestmentsratio;
    }

    public BigDecimal getAssignorsinvestmentsratio() {
        return assignorsinvestmentsratio;
    }

    public void setSubscribedamount(BigDecimal subscribedamount) {
        this.subscribedamount = subscribedamount;
    }

    public BigDecimal getSubscribedamount() {
        return subscribedamount;
    }

    public void setAssignorshareholdingratio(BigDecimal assignorshareholdingratio) {
        this.assignorshareholdingratio = assignorshareholdingratio;
    }

    public BigDecimal getAssignorshareholdingratio() {
        return assignorshareholdingratio;
    }

    public void setTotalamount(BigDecimal totalamount) {
        this.totalamount = totalamount;
    }

    public BigDecimal getTotalamount() {
        return totalamount;
    }

    public void setUndistributedprofit(BigDecimal undistributedprofit) {
        this.undistributedprofit = undistributedprofit;
    }

    public BigDecimal getUndistributedprofit() {
        return undistributedprofit;
    }

    public void setAssignorsusername(String assignorsusername) {
        this.assignorsusername = assignorsusername;
    }

    public String getAssignorsusername() {
        return assignorsusername;
    }

    public void setAssignorsusertel(String assignorsusertel) {
        this.assignorsusertel = assignorsusertel;
    }

    public String getAssignorsusertel() {
        return assignorsusertel;
    }

    public void setAssignorsscardnum(String assignorsscardnum) {
        this.assignorsscardnum = assignorsscardnum;
    }

    public String getAssignorsscardnum() {
        return assignorsscardnum;
    }

    public void setAssignorstransferratio(BigDecimal assignorstransferratio) {
        this.assignorstransferratio = assignorstransferratio;
    }

    public BigDecimal getAssignorstransferratio() {
        return assignorstransferratio;
    }

    public void setAssignorstotalamount(BigDecimal assignorstotalamount) {
        this.assignorstotalamount = assignorstotalamount;
    }

    public BigDecimal getAssignorstotalamount() {
        return assignorstotalamount;
    }

    /**
     * Keeps the caller's Date object, so later changes to it alter this record's signing date.
     */
    public void setSigningdate(Date signingdate) {
        this.signingdate = signingdate;
    }

    public Date getSigningdate() {
        return signingdate;
    }

    public void setStockrights(BigDecimal stockrights) {
        this.stockrights = stockrights;
    }

    public BigDecimal getStockrights() {
        return stockrights;
    }

    public void setSurrendereeusername(String surrendereeusername) {
        this.surrendereeusername = surrendereeusername;
    }

    public String getSurrendereeusername() {
        return surrendereeusername;
    }

    public void setSurrendereeusertel(String surrendereeusertel) {
        this.surrendereeusertel = surrendereeusertel;
    }

    public String getSurrendereeusertel() {
        return surrendereeusertel;
    }

    public void setSurrendereecardnum(String surrendereecardnum) {
        this.surrendereecardnum = surrendereecardnum;
    }

    public String getSurrendereecardnum() {
        return surrendereecardnum;
    }

    public void setSurrendereecompanycode(String surrendereecompanycode) {
        this.surrendereecompanycode = surrendereecompanycode;
    }

    public String getSurrendereecompanycode() {
        return surrendereecompanycode;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getInheritanceway() {
        return inheritanceway;
    }

    public void setInheritanceway(String inheritanceway) {
        this.inheritanceway = inheritanceway;
    }

    public void setDivorcecertificate(String divorcecertificate) {
        this.divorcecertificate = divorcecertificate;
    }

    public String getDivorcecertificate() {
        return divorcecertificate;
    }

    public void setTaxrevenue(BigDecimal taxrevenue) {
        this.taxrevenue = taxrevenue;
    }

    public BigDecimal getTaxrevenue() {
        return taxrevenue;
    }

    public void setTaxcost(BigDecimal taxcost) {
        this.taxcost = taxcost;
    }

    public BigDecimal getTaxcost() {
        return taxcost;
    }

    public void setReasonabletax(BigDecimal reasonabletax) {
        this.reasonabletax = reasonabletax;
    }

    public BigDecimal getReasonabletax() {
        return reasonabletax;
    }

    public void setTaxableincome(BigDecimal taxableincome) {
        this.taxableincome = taxableincome;
    }

    public BigDecimal getTaxableincome() {
        return taxableincome;
    }

    public void setTaxpayable(BigDecimal taxpayable) {
        this.taxpayable = taxpayable;
    }

    public BigDecimal getTaxpayable() {
        return taxpayable;
    }

    public void setTaxwithholder(String taxwithholder) {
        this.taxwithholder = taxwithholder;
    }

    public String getTaxwithholder() {
        return taxwithholder;
    }

    public void setTaxpayer(String taxpayer) {
        this.taxpayer = taxpayer;
    }

    public String getTaxpayer() {
        return taxpayer;
    }

    public void setMeetingtime(Date meetingtime) {
        this.meetingtime = meetingtime;
    }

    public Date getMeetingtime() {
        return meetingtime;
    }

    public String getMeetingtimestr() {
        return meetingtimestr;
    }

    public void setMeetingtimestr(String meetingtimestr) {
        this.meetingtimestr = meetingtimestr;
    }

    public String getTransfertimestr() {
        return transfertimestr;
    }

    public void setTransfertimestr(String transfertimestr) {
        this.transfertimestr = transfertimestr;
    }

    public void setRequesttime(Date requesttime) {
        this.requesttime = requesttime;
    }

    public Date getRequesttime() {
        return requesttime;
    }

    public String getRequestname() {
        return requestname;
    }

    public void setRequestname(String requestname) {
        this.requestname = requestname;
    }

    public String getRequesttel() {
        return requesttel;
    }

    public void setRequesttel(String requesttel) {
        this.requesttel = requesttel;
    }

    public void setTransfertime(Date transfertime) {
        this.transfertime = transfertime;
    }

    public Date getTransfertime() {
        return transfertime;
    }

    public void setProcessingtime(Date processingtime) {
        this.processingtime = processingtime;
    }

    public Date getProcessingtime() {
        return processingtime;
    }

    public String getProcessingname() {
        return processingname;
    }

    public void setProcessingname(String processingname) {
        this.processingname = processingname;
    }

    public String getProcessingtel() {
        return processingtel;
    }

    public void setProcessingtel(String processingtel) {
        this.processingtel = processingtel;
    }

    /**
     * Does not refresh statusstr; call setStatusstr with getTaxStatusString(status) if the label
     * must match the new code.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatusstr() {
        return statusstr;
    }

    public void setStatusstr(String statusstr) {
        this.statusstr = statusstr;
    }

    public void setTaxresult(String taxresult) {
        this.taxresult = taxresult;
    }

    public String getTaxresult() {
        return taxresult;
    }

    public String getTaxprocessdepart() {
        return taxprocessdepart;
    }

    public void setTaxprocessdepart(String taxprocessdepart) {
        this.taxprocessdepart = taxprocessdepart;
    }

    public String getTaxprocess() {
        return taxprocess;
    }

    public void setTaxprocess(String taxprocess) {
        this.taxprocess = taxprocess;
    }

    /**
     * Lower-case twin of getRatioway; both return the same field.
     */
    public String getratioway() {
        return ratioway;
    }

    /**
     * Writes the same field as setRatioway, so whichever of the two setters runs last wins.
     */
    public void setratioway(String ratioway) {
        this.ratioway = ratioway;
    }

    /**
     * Lower-case twin of getEquitygetway, reading the same field.
     */
    public String getequitygetway() {
        return equitygetway;
    }

    /**
     * Writes the same field as setEquitygetway.
     */
    public void setequitygetway(String equitygetway) {
        this.equitygetway = equitygetway;
    }

    /**
     * Lower-case twin of getRuncashway, reading the same field.
     */
    public String getruncashway() {
        return runcashway;
    }

    /**
     * Writes the same field as setRuncashway.
     */
    public void setruncashway(String runcashway) {
        this.runcashway = runcashway;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPayday() {
        return payday;
    }

    public void setPayday(String payday) {
        this.payday = payday;
    }

    public String getPaybank() {
        return paybank;
    }

    public void setPaybank(String paybank) {
        this.paybank = paybank;
    }

    public String getPaybanknum() {
        return paybanknum;
    }

    public void setPaybanknum(String paybanknum) {
        this.paybanknum = paybanknum;
    }

    public String getPayother() {
        return payother;
    }

    public void setPayother(String payother) {
        this.payother = payother;
    }

    public Date getTaxwithholdertime() {
        return taxwithholdertime;
    }

    public void setTaxwithholdertime(Date taxwithholdertime) {
        this.taxwithholdertime = taxwithholdertime;
    }

    public Date getTaxpayertime() {
        return taxpayertime;
    }

    public void setTaxpayertime(Date taxpayertime) {
        this.taxpayertime = taxpayertime;
    }

    public Date getTaxtime() {
        return taxtime;
    }

    public void setTaxtime(Date taxtime) {
        this.taxtime = taxtime;
    }

    /**
     * Camel-case twin of getratioway; the two stay in step because they share one field.
     */
    public String getRatioway() {
        return ratioway;
    }

    public void setRatioway(String ratioway) {
        this.ratioway = ratioway;
    }

    public String getEquitygetway() {
        return equitygetway;
    }

    public void setEquitygetway(String equitygetway) {
        this.equitygetway = equitygetway;
    }

    public String getRuncashway() {
        return runcashway;
    }

    public void setRuncashway(String runcashway) {
        this.runcashway = runcashway;
    }

    public String getLatefeerate() {
        return latefeerate;
    }

    public void setLatefeerate(String latefeerate) {
        this.latefeerate = latefeerate;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getTaxpayervideo() {
        return taxpayervideo;
    }

    public void setTaxpayervideo(String taxpayervideo) {
        this.taxpayervideo = taxpayervideo;
    }

    public Integer getTransferstatus() {
        return transferstatus;
    }

    /**
     * Does not update transferstatusstr; that label must be set separately.
     */
    public void setTransferstatus(Integer transferstatus) {
        this.transferstatus = transferstatus;
    }

    public String getTransferstatusstr() {
        return transferstatusstr;
    }

    public void setTransferstatusstr(String transferstatusstr) {
        this.transferstatusstr = transferstatusstr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }

    public List<Approvallog> getApprovallogList() {
        return approvallogList;
    }

    public void setApprovallogList(List<Approvallog> approvallogList) {
        this.approvallogList = approvallogList;
    }

    public String getIswithin() {
        return iswithin;
    }

    public void setIswithin(String iswithin) {
        this.iswithin = iswithin;
    }

    public String getIsinitialinvestor() {
        return isinitialinvestor;
    }

    public void setIsinitialinvestor(String isinitialinvestor) {
        this.isinitialinvestor = isinitialinvestor;
    }

    /**
     * Maps a status code to its label without reading the status field or setting statusstr, so
     * callers pass getStatus() and store the result themselves. Codes 1 to 10 each have a label,
     * and any other Integer, including 0 or a negative, gets the initial label. A null argument
     * throws NullPointerException because switching on an Integer unboxes it. For example,
     * getTaxStatusString(7) returns "已申报,未审核" and getTaxStatusString(11) returns "未申报".
     */
    public String getTaxStatusString(Integer status) {
        // Every code outside 1 to 10 gets this label, because the default branch leaves statusStr
        // unchanged.
        String statusStr = "未申报";
        // Each case breaks right after assigning, so no code falls through into the next label.
        switch (status) {
            case 1:
                statusStr = "已完成申报";
                break;
            case 2:
                statusStr = "已提交申报";
                break;
            case 3:
                statusStr = "已核准，未确认";
                break;
            case 4:
                statusStr = "审核不通过";
                break;
            case 5:
                statusStr = "纳税人已同意";
                break;
            case 6:
                statusStr = "文件已上传";
                break;
            case 7:
            	statusStr = "已申报,未审核";
            	break;
            case 8:
            	statusStr = "已核准，已确认";
            	break;
            case 9:
                statusStr = "确认不通过";
                break;
            case 10:
            	statusStr = "风险已评估";
            	break;
            default:
                break;
        }
        return statusStr;
    }
}
