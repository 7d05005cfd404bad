/*
 * Wraps a reply in a message string, a result string and an untyped payload.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

public class ReceiceData extends BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String msg;
	/**
	 * Typed as Object so it can hold any payload, and a reader must cast it to the type it
	 * expects.
	 */
	private Object msgData;
	private String result;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getMsgData() {
		return msgData;
	}

	public void setMsgData(Object msgData) {
		this.msgData = msgData;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
