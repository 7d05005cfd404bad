package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

/**
 * Menu record; base of MenusQueryObj.
 */
public class Menus extends BaseObject implements Serializable {
	/**
	 * A fixed id keeps serialized copies readable across compatible changes.
	 */
	private static final long serialVersionUID = 1L;
}
