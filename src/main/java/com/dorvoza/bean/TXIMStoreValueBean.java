/*
 * Plain data holder for a login id, a user signature, a business URL, two current ids, a deputy
 * order type and a list. The class has no logic: each field is read and written through its getter
 * and setter with no checks.
 */
package com.dorvoza.bean;

import java.util.List;

public class TXIMStoreValueBean {

    /**
     * A primitive int, so it reads 0 when never set, while every other field reads null.
     */
    private int deputyOrderType;
    private String loginId;
    private String userSig;
    private String bussinessUrl;
    private String archieveCurrentId;
    private String reservationCurrentId;
    /**
     * A raw List, so element types are not checked, and callers must cast each element themselves.
     */
    private List actionConversionList;

    public int getDeputyOrderType() {
        return deputyOrderType;
    }

    public void setDeputyOrderType(int deputyOrderType) {
        this.deputyOrderType = deputyOrderType;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getBussinessUrl() {
        return bussinessUrl;
    }

    public void setBussinessUrl(String bussinessUrl) {
        this.bussinessUrl = bussinessUrl;
    }

    public String getArchieveCurrentId() {
        return archieveCurrentId;
    }

    public void setArchieveCurrentId(String archieveCurrentId) {
        this.archieveCurrentId = archieveCurrentId;
    }

    public String getReservationCurrentId() {
        return reservationCurrentId;
    }

    public void setReservationCurrentId(String reservationCurrentId) {
        this.reservationCurrentId = reservationCurrentId;
    }

    public List getActionConversionList() {
        return actionConversionList;
    }

    public void setActionConversionList(List actionConversionList) {
        this.actionConversionList = actionConversionList;
    }
}
