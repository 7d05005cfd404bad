/*
 * Serializable bean for one back-log type: an id, a parent id kept both as int pid and as String
 * pidstr, a type name, and the strings createrverifytype and authType, all reached through plain
 * getters and setters.
 */
package com.dorvoza.bean;

import java.io.Serializable;

public class BackLogType extends BaseBean implements Serializable{
    private int id;
    private int pid;
    private String pidstr;
    private String typeName;
    private String createrverifytype;
    /**
     * authType starts as an empty string, so getAuthType returns "" rather than null until set;
     * createrverifytype has no initial value and starts null.
     */
    private String authType="";

    public String getCreaterverifytype() {
        return createrverifytype;
    }

    public void setCreaterverifytype(String createrverifytype) {
        this.createrverifytype = createrverifytype;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPidstr() {
        return pidstr;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setPidstr(String pidstr) {
        this.pidstr = pidstr;
    }
}
