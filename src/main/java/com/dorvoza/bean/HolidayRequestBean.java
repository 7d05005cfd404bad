package com.dorvoza.bean;

import java.io.Serializable;

/**
 * Month whose holidays are asked for (msgtype 160); month is 1-12.
 */
public class HolidayRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int year;
    /**
     * Calendar month 1-12, not the 0-based month of java.util.Calendar.
     */
    private int month;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
