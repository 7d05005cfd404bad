/*
 * Describes one node of a workflow: its name, code, node type, neighbouring nodes, approving role,
 * owning workflow, workflow type and status. It also stores an action type, a condition and an
 * items-status text. Neighbours are held only as ids in previousnode and nextnode, so walking a
 * flow means looking up each node by id. Nothing here checks that these links are consistent.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

public class Workflownode extends BaseObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String nodename;
    private String nodecode;
    private Integer nodetype;  //节点类型 0 起始节点 1,中间节点,2,结束节点
    /**
     * Integer ids of the neighbouring nodes. A null value means no link is set, and each direction
     * can hold only one link.
     */
    private Integer previousnode; //上一个节点
    private Integer nextnode;
    /**
     * A String although its noted codes are digits, so comparisons must use the text form, for
     * example "1" rather than 1.
     */
    private String approvalroleid; //审批角色  0申请人  1集团审批
    private Integer workflowinfoid;
    private Integer workflowtype;  //工作流类型0，公司审批流程；1，集团审批流程
    private Integer status;
    private String actiontypeid;
    /**
     * nodecondition and itemsstatus are free text; this class neither parses nor evaluates them.
     */
    private String nodecondition;
    private String itemsstatus;

    public String getItemsstatus() {
		return itemsstatus;
	}

	public void setItemsstatus(String itemsstatus) {
		this.itemsstatus = itemsstatus;
	}

	public String getNodecondition() {
		return nodecondition;
	}

	public void setNodecondition(String nodecondition) {
		this.nodecondition = nodecondition;
	}

	public String getActiontypeid() {
		return actiontypeid;
	}

	public void setActiontypeid(String actiontypeid) {
		this.actiontypeid = actiontypeid;
	}

	public Integer getWorkflowtype() {
        return workflowtype;
    }

    public void setWorkflowtype(Integer workflowtype) {
        this.workflowtype = workflowtype;
    }

    public void setId(Integer value){
        this.id = value;
    }
    public Integer getId(){
        return this.id;
    }
    public void setNodename(String value){
        this.nodename = value;
    }
    public String getNodename(){
        return this.nodename;
    }
    public void setNodecode(String value){
        this.nodecode = value;
    }
    public String getNodecode(){
        return this.nodecode;
    }
    public void setNodetype(Integer value){
        this.nodetype = value;
    }
    public Integer getNodetype(){
        return this.nodetype;
    }
    public void setPreviousnode(Integer value){
        this.previousnode = value;
    }
    public Integer getPreviousnode(){
        return this.previousnode;
    }
    public void setApprovalroleid(String value){
        this.approvalroleid = value;
    }
    public String getApprovalroleid(){
        return this.approvalroleid;
    }
    public void setWorkflowinfoid(Integer value){
        this.workflowinfoid = value;
    }
    public Integer getWorkflowinfoid(){
        return this.workflowinfoid;
    }
    public void setStatus(Integer value){
        this.status = value;
    }
    public Integer getStatus(){
        return this.status;
    }
    public void setNextnode(Integer value){
        this.nextnode = value;
    }
    public Integer getNextnode(){
        return this.nextnode;
    }
}
