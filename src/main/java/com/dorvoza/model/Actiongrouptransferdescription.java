package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

/**
 * Transfer description of a group; base of ActiongrouptransferdescriptionQueryObj.
 */
public class Actiongrouptransferdescription extends BaseObject implements Serializable {
	/**
	 * A fixed id keeps serialized copies readable across compatible changes.
	 */
	private static final long serialVersionUID = 1L;
}
