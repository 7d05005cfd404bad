/*
 * Describes one workflow definition: its name, code, type and action type id, with plain accessors
 * on top of BaseObject.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

public class Workflowinfo  extends BaseObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    /**
     * There is no check here on the length or uniqueness of the name or code.
     */
    private String workflowname;
    private String workflowcode; //工作流编码
    /**
     * Nullable, so a record with no type set reads null rather than either code.
     */
    private Integer workflowtype; //0，表示公司流程,1-集团流程  
    /**
     * Kept as a String, the same type as actiontypeid in Workflownode.
     */
    private String actiontypeid;


    public void setId(Integer value){
        this.id = value;
    }
    public Integer getId(){
        return this.id;
    }
    public void setWorkflowname(String value){
        this.workflowname = value;
    }
    public String getWorkflowname(){
        return this.workflowname;
    }
    public void setWorkflowcode(String value){
        this.workflowcode = value;
    }
    public String getWorkflowcode(){
        return this.workflowcode;
    }
    public void setWorkflowtype(Integer value){
        this.workflowtype = value;
    }
    public Integer getWorkflowtype(){
        return this.workflowtype;
    }
    public void setActiontypeid(String value){
        this.actiontypeid = value;
    }
    public String getActiontypeid(){
        return this.actiontypeid;
    }
}
