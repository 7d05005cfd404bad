package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

/**
 * User image record (msgtype 77); base of UserimgQueryObj.
 */
public class Userimg extends BaseObject implements Serializable {
	/**
	 * A fixed id keeps serialized copies readable across compatible changes.
	 */
	private static final long serialVersionUID = 1L;
}
