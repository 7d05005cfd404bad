/*
 * Records one approval decision: what it refers to, which kind of application it was, who approved
 * it, the resulting status and opinion, and when. It extends BaseObject and adds only plain
 * accessors, with no checks on any value.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;
import java.util.Date;

public class Approvallog extends BaseObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /**
     * Held as a String, unlike this log's own Integer id.
     */
    private String approvalrefid; //审批关联ID
    private Integer approvaltype; //1公司申请 2集团申请
    private String approver;
    /**
     * A String here, while Workflownode and Actiongrouptransferstatement keep status as an
     * Integer.
     */
    private String status; //审批状态
    private String approvalreason; //审批意见
    private Date approvaltime; //审批时间


    public void setApprovalreason(String value){
        this.approvalreason = value;
    }
    public String getApprovalreason(){
        return this.approvalreason;
    }
    public void setApprovalrefid(String value){
        this.approvalrefid = value;
    }
    public String getApprovalrefid(){
        return this.approvalrefid;
    }
    public void setApprovaltime(Date value){
        this.approvaltime = value;
    }
    public Date getApprovaltime(){
        return this.approvaltime;
    }
    public void setApprovaltype(Integer value){
        this.approvaltype = value;
    }
    public Integer getApprovaltype(){
        return this.approvaltype;
    }
    public void setApprover(String value){
        this.approver = value;
    }
    public String getApprover() {
        return this.approver;
    }
    public void setStatus(String value) {
        this.status = value;
    }
    public String getStatus() {
        return this.status;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public Integer getId() {
        return this.id;
    }
    
}
