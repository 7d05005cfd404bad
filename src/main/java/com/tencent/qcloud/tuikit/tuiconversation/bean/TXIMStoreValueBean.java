/*
 * A plain mutable holder for a deputy-order category, a to-do process id, a user login id and a
 * user signature. Each field has one getter and setter, and no value is validated.
 */
package com.tencent.qcloud.tuikit.tuiconversation.bean;

public class TXIMStoreValueBean {
    /**
     * Being a primitive int, this defaults to 0 until set, while the three String fields default
     * to null.
     */
    private int deputyOrderType;                 // 代办类别
    private String processid;                    // 待办ID
    private String loginId;                      // 用户id
    private String userSig;                      // 用户签名

    public int getDeputyOrderType() {
        return deputyOrderType;
    }

    public void setDeputyOrderType(int deputyOrderType) {
        this.deputyOrderType = deputyOrderType;
    }

    public String getProcessid() {
        return processid;
    }

    public void setProcessid(String processid) {
        this.processid = processid;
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
}
