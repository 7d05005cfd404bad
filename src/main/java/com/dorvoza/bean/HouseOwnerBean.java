/*
 * Plain data holder for one house owner: fastjson fills it through the setters and screens read it
 * back through the getters, while extending LitePalSupport lets the same object also be saved and
 * loaded as a row of the local database.
 */
package com.dorvoza.bean;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * House owner row (Useraddress.homeownerships, read with fastjson). Also kept locally with LitePal
 * for the draft of AddHouseOwnerActivity.
 */
public class HouseOwnerBean extends LitePalSupport implements Serializable {
    /**
     * Fixed version id for Java serialization; it must stay unchanged while the fields stay
     * compatible, or objects serialized earlier can no longer be read back.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String username;
    private String usertel;
    private String usernum;
    /**
     * Being a primitive int, usernumtype stays 0 when the JSON has no such key, which lands in the
     * 其他 case of the mapping beside it.
     */
    private int usernumtype;// 1:居民身份证 2:企业信用代码 0:其他
    private String status;
    private String statusstring;
    private String videourl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsertel() {
        return usertel;
    }

    public void setUsertel(String usertel) {
        this.usertel = usertel;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public int getUsernumtype() {
        return usernumtype;
    }

    public void setUsernumtype(int usernumtype) {
        this.usernumtype = usernumtype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusstring() {
        return statusstring;
    }

    public void setStatusstring(String statusstring) {
        this.statusstring = statusstring;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }
}
