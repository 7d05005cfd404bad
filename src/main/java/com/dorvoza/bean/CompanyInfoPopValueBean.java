package com.dorvoza.bean;

import java.io.Serializable;

/**
 * One option of a "popupwindow" column, from the JSON array in its columntypevalues (read with
 * fastjson, so the setter is needed).
 */
public class CompanyInfoPopValueBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String typename;

    public String getTypename() {
        return typename;
    }

    /**
     * fastjson fills the bean through setters, so without this one typename stays null after
     * parsing.
     */
    public void setTypename(String typename) {
        this.typename = typename;
    }
}
