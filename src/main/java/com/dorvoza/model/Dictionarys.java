/*
 * Models one dictionary entry as a serializable bean. It holds a name, code and value, a parent id
 * linking the entry to a superior one, a flag marking whether the row is itself a type, a type id,
 * a remark and a selection flag. Accessors only store and return their fields.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

public class Dictionarys extends BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;
	/**自增列*/		
	private Integer id;
	/**字典类型名称*/		
	private String dicname;
	/**字典类型码*/		
	private String diccode;
	/**字典类型值*/		
	private String dicvalue;
	/**上级id*/		
	private Integer dicparent;
	/**是否是类型 0：否 1：是*/		
	private Integer dictype;
	
	/**字典类型id*/
	private Integer typevalue;
	/**备注*/
	private String remark;
	/**client only: selected in a check-box list*/
	private boolean check;
	
	/**
	 * @return the typevalue
	 */
	public Integer getTypevalue() {
		return typevalue;
	}
	/**
	 * @param typevalue the typevalue to set
	 */
	public void setTypevalue(Integer typevalue) {
		this.typevalue = typevalue;
	}
	public void setId(Integer id){
		this.id = id;
	}
	public Integer getId(){
		return this.id;
	}
	public void setDicname(String dicname){
		this.dicname = dicname;
	}
	public String getDicname(){
		return this.dicname;
	}
	public void setDiccode(String diccode){
		this.diccode = diccode;
	}
	public String getDiccode(){
		return this.diccode;
	}
	public void setDicvalue(String dicvalue){
		this.dicvalue = dicvalue;
	}
	public String getDicvalue(){
		return this.dicvalue;
	}
	public void setDicparent(Integer dicparent){
		this.dicparent = dicparent;
	}
	public Integer getDicparent(){
		return this.dicparent;
	}
	/**
	 * Per the field comment, 1 marks a type row and 0 an ordinary entry.
	 */
	public void setDictype(Integer dictype){
		this.dictype = dictype;
	}
	public Integer getDictype(){
		return this.dictype;
	}
	public void setRemark(String remark){
		this.remark = remark;
	}
	public String getRemark(){
		return this.remark;
	}
	/**
	 * Primitive boolean, so it reads false until set; the getter is named getCheck rather than
	 * isCheck, which bean introspection also accepts for booleans.
	 */
	public void setCheck(boolean check){
		this.check = check;
	}
	public boolean getCheck(){
		return this.check;
	}
}
