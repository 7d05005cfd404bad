package com.dorvoza.bean;

import java.io.Serializable;

/**
 * File row of an equity report or power of attorney (read with fastjson, so setters are needed).
 * isdel drives the row's delete/download state in EquityReportFilesAdapter.
 */
public class EquityReportFilesBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String filename;
    private String filepath;
    /**
     * Boxed, so a row without isdel leaves it null; unbox only after a null check.
     */
    private Integer isdel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public Integer getIsdel() {
        return isdel;
    }

    public void setIsdel(Integer isdel) {
        this.isdel = isdel;
    }
}
