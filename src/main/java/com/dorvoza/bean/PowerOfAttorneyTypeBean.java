/*
 * Holds one type's name and remark plus a check flag; check is a primitive boolean, so a new or
 * parsed item starts unselected unless its data sets it.
 */
package com.dorvoza.bean;

import java.io.Serializable;

/**
 * Selectable power-of-attorney type; check is the selection state in the picker.
 */
public class PowerOfAttorneyTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String itemname;
    private String remark;
    private boolean check;

    public String getItemname() {
        return itemname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
