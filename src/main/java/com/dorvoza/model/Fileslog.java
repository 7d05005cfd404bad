package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

/**
 * File of an equity tax report (Actiongrouptax.files, read with fastjson).
 */
public class Fileslog extends BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id, filename and filepath are set only; filetype is the one field read.
	 */
	private Integer id;
	private String filename;
	private String filepath;
	/**
	 * A primitive int, so a missing key reads as 0 and never matches 41.
	 */
	private int filetype;// 41: file that may be e-mailed

	public void setId(Integer id) {
		this.id = id;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public void setFiletype(int filetype) {
		this.filetype = filetype;
	}

	public int getFiletype() {
		return filetype;
	}
}
