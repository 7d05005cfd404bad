package com.dorvoza.bean;

import com.dorvoza.model.HouseType;
import com.dorvoza.model.Users;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The logged-in user kept by Session, filled from the login reply. The login id is the phone
 * number and the real name is the user name, so phone and name are kept in loginid and username.
 */
public class User extends Users implements Serializable {
    private static final long serialVersionUID = 1L;
    private String password;
    private String addpwd;// 经办密码
    private String status;// 0:未激活 1:已激活
    private int parentid;// 0 for a main account
    private int checkcount;
    private int actioncount;
    private String checktime;
    private String icon;
    private ArrayList<HouseType> houseTypes;// user role per service centre

    public void setId(String id) {
        // A null or empty id stores null instead of reaching Integer.valueOf; any other non-number
        // text still throws NumberFormatException.
        setId(toInteger(id));
    }

    /**
     * Same as getId(); the user id the server expects in msgdata (for example msgtype 42).
     */
    public String getUserID() {
        return getId();
    }

    public void setUsertype(String usertype) {
        setUsertype(toInteger(usertype));
    }

    public String getPhone() {
        return getLoginid();
    }

    public void setPhone(String phone) {
        setLoginid(phone);
    }

    public String getName() {
        return getUsername();
    }

    public void setName(String name) {
        setUsername(name);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAddpwd() {
        return addpwd;
    }

    public void setAddpwd(String addpwd) {
        this.addpwd = addpwd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public void setCheckcount(int checkcount) {
        this.checkcount = checkcount;
    }

    public void setActioncount(int actioncount) {
        this.actioncount = actioncount;
    }

    public void setChecktime(String checktime) {
        this.checktime = checktime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<HouseType> getHouseTypes() {
        return houseTypes;
    }

    public void setHouseTypes(ArrayList<HouseType> houseTypes) {
        this.houseTypes = houseTypes;
    }

    /**
     * Users who manage houses ("我管理的房产"): 1 管理员, 4 房管员, 5 房产所有人, 6 中介人员.
     */
    public boolean getHouseRights() {
        // Compared as text; a null user type gives false.
        String type = getUsertype();
        return "1".equals(type) || "4".equals(type) || "5".equals(type) || "6".equals(type);
    }

    /**
     * Users who may query house verification records: 1 管理员, 4 房管员.
     */
    public boolean getHouseQueryRights() {
        String type = getUsertype();
        // Every type here is also in getHouseRights, so query rights always imply house rights.
        return "1".equals(type) || "4".equals(type);
    }

    /**
     * Example: "12" gives 12, "" and null give null, " 12" throws NumberFormatException.
     */
    private static Integer toInteger(String value) {
        return value == null || value.isEmpty() ? null : Integer.valueOf(value);
    }
}
