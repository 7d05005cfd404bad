package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

/**
 * FAQ entry; as a query (msgtype 79) it carries actiontypeid and memeberrole.
 */
public class Faq extends BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * actiontypeid and memeberrole are only set, to build the query. Only content and answer are
	 * read back.
	 */
	private Integer actiontypeid;
	private String content;// question
	private String answer;
	private String memeberrole;// role the FAQ is for (key spelled so by the server)

	public void setActiontypeid(Integer actiontypeid) {
		this.actiontypeid = actiontypeid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswer() {
		return answer;
	}

	public void setMemeberrole(String memeberrole) {
		this.memeberrole = memeberrole;
	}
}
