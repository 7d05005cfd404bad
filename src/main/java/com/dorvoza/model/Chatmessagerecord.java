/*
 * Carries one chat message as a serializable bean: an auto-increment key, sender and receiver ids
 * as strings, a group-chat flag, the text and its send time. Accessors only store and return
 * fields.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;
import java.util.Date;

public class Chatmessagerecord extends BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;
	/**自增长列*/		
	private Integer autoid;
	/**发送方id*/		
	private String speakerid;
	/**接受方id*/		
	private String audienceid;
	/**是否群聊 0 否 1 是*/		
	private Integer isgroupchat;
	/**发送内容*/		
	private String content;
	/**发送时间*/		
	private Date occuretime;
			
	public void setAutoid(Integer autoid){
		this.autoid = autoid;
	}
	public Integer getAutoid(){
		return this.autoid;
	}
	public void setSpeakerid(String speakerid){
		this.speakerid = speakerid;
	}
	public String getSpeakerid(){
		return this.speakerid;
	}
	public void setAudienceid(String audienceid){
		this.audienceid = audienceid;
	}
	public String getAudienceid(){
		return this.audienceid;
	}
	/**
	 * Per the field comment, 0 means one-to-one and 1 means group chat; other values, and null,
	 * are accepted unchanged.
	 */
	public void setIsgroupchat(Integer isgroupchat){
		this.isgroupchat = isgroupchat;
	}
	public Integer getIsgroupchat(){
		return this.isgroupchat;
	}
	public void setContent(String content){
		this.content = content;
	}
	public String getContent(){
		return this.content;
	}
	public void setOccuretime(Date occuretime){
		this.occuretime = occuretime;
	}
	/**
	 * Returns the stored Date itself, not a copy.
	 */
	public Date getOccuretime(){
		return this.occuretime;
	}
}
