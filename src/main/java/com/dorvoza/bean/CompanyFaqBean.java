package com.dorvoza.bean;

import java.io.Serializable;

/**
 * FAQ row of an action type (msgtype 79), read with Gson.
 */
public class CompanyFaqBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * There are no setters. Gson fills the fields directly.
     */
    private String title;
    private String answer;

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }
}
