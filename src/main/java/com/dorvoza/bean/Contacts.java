/*
 * Serializable value object for a contact or group member; all state sits in private fields behind
 * getters and setters, with no logic. The same object is filled in two ways, which is why two name
 * and phone pairs exist. Callers must read the pair that their source filled, since the other pair
 * stays null.
 */
package com.dorvoza.bean;

import java.io.Serializable;

/**
 * A contact (msgtype 42 row: id, userid, username, usertel, idcard) or a member found for an
 * identity (ActionMembersActivity). Rows read with Gson fill username/usertel, the screens that copy
 * rows by hand fill name/phone.
 */
public class Contacts implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String userid;
    private String name;
    private String phone;
    private String idcard;
    /**
     * username and usertel have getters only, so rows copied by hand leave them null; read name
     * and phone for those rows.
     */
    private String username;
    private String usertel;
    private String duty;
    private String groupid;
    private String groupcode;
    private String groupname;
    private String memberrole;
    /**
     * A primitive int, so a contact never given a position reads as 0 rather than null.
     */
    private int position;
    private String status;
    /**
     * Spelled statueStr in both accessors; Gson maps by field name, so a JSON key must use this
     * same spelling.
     */
    private String statueStr;
    /**
     * verifytype and actionType have setters only, so they are carried along and serialized but
     * never read through this class.
     */
    private String verifytype;
    private String actionType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getUsername() {
        return username;
    }

    public String getUsertel() {
        return usertel;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setGroupcode(String groupcode) {
        this.groupcode = groupcode;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getMemberrole() {
        return memberrole;
    }

    public void setMemberrole(String memberrole) {
        this.memberrole = memberrole;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatueStr() {
        return statueStr;
    }

    public void setStatueStr(String statueStr) {
        this.statueStr = statueStr;
    }

    public void setVerifytype(String verifytype) {
        this.verifytype = verifytype;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
