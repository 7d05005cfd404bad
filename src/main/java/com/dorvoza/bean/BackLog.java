/*
 * Plain serializable holder of one matter row, passed whole inside MsgEvents from
 * BackLogItemAdapter to the screens that act on it. Its getters feed the row texts and the certify
 * check, and it holds no logic of its own.
 */
package com.dorvoza.bean;

import java.io.Serializable;

/**
 * One matter of the matter list (msgtype 50 row): title is the group name, name the creator,
 * content the action type name, time the creation time and groupId the group id.
 */
public class BackLog implements Serializable {
    /**
     * A fixed serialVersionUID keeps a serialized BackLog readable after fields are added.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String name;
    private String content;
    private String time;
    private String groupId;
    /**
     * groupcode, creatornum and creatortel have setters only, so they are stored and serialized
     * but never read through this class.
     */
    private String groupcode;
    /**
     * BackLogItemAdapter compares this with Session.getUserId() to decide whether 认证 shows; a null
     * createId hides it.
     */
    private String createId;
    /**
     * Status code as text: BackLogItemAdapter treats "1" as finished and "-1" as archived and
     * hides 认证 for both; statusStr is the display text shown instead of the code.
     */
    private String status;
    private String statusStr;
    private String actiontype;
    private String createrverifytype;
    private String creatornum;
    private String creatortel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupcode(String groupcode) {
        this.groupcode = groupcode;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getCreaterverifytype() {
        return createrverifytype;
    }

    public void setCreaterverifytype(String createrverifytype) {
        this.createrverifytype = createrverifytype;
    }

    public void setCreatornum(String creatornum) {
        this.creatornum = creatornum;
    }

    public void setCreatortel(String creatortel) {
        this.creatortel = creatortel;
    }
}
