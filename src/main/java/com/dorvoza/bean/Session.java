/*
 * Holds one process-wide Session with the logged-in user's state and the choices screens hand to
 * each other, such as the chosen group, matter type, node ids, back-log entry and picture or video
 * paths. getInstance or initSession builds the single instance on first call, bound to the
 * application context and a private SharedPreferences file named by SESSION_STUB; later calls
 * return that same object and ignore their context. Within this class only updateLoginSharePre and
 * saveUserInfo write to that file, so every other field lives only in memory and is lost with the
 * process. login and loginNoMD5 read userName and passWord, so setUserName and setPassWord must
 * run first.
 */
package com.dorvoza.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvoza.GlobalContext;
import com.dorvoza.constant.Config;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actioncolumns;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.Actiontype;
import com.dorvoza.model.Immovables;
import com.dorvoza.model.Useraddress;
import com.dorvoza.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session extends BaseBean {
    /**
     * SESSION_STUB names the preferences file opened in the constructor; SESSION_IS_LOGIN,
     * SESSION_USER_NAME and SESSION_PASSWORD are the keys written by updateLoginSharePre and
     * saveUserInfo.
     */
    public static final String SESSION_OPENID = "sessionOpenId";
    public static final String SESSION_USERID = "sessionUserId";
    public static final String SESSION_TOKEN = "sessionToken";
    public static final String SESSION_BIRTH = "sessionBirth";
    public static final String SESSION_LOGO = "sessionLogo";
    public static final String SESSION_NICKNAME = "sessionNickName";
    public static final String SESSION_SEX = "sessionSex";
    public static final String SESSION_HEIGHT = "sessionHeight";
    public static final String SESSION_WEIGHT = "sessionWeight";
    public static final String SESSION_STUB = "sessionStub";
    public static final String SESSION_IS_LOGIN = "sessionIsLogin";
    public static final String SESSION_PASSWORD_DEL = "sessionPasswordDel";
    public static final String SESSION_USER_NAME = "sessionUserName";
    public static final String SESSION_PASSWORD = "sessionPassword";
    public static final String CAR = "car";
    public static final String OFFICE = "office";
    public static final String HOME = "home";
    /**
     * Written by both setNeedUpdate and setNewVersion, so either setter changes what isNeedUpdate
     * returns.
     */
    private boolean isNeedUpdate = false;
    private String cardtype = "";
    private String versionCode = "";

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        isNeedUpdate = needUpdate;
    }


    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isProcessControl() {
        return isProcessControl;
    }

    public void setProcessControl(boolean processControl) {
        isProcessControl = processControl;
    }

    public String getAttestationtype() {
        return attestationtype;
    }

    public void setAttestationtype(String attestationtype) {
        this.attestationtype = attestationtype;
    }

    /**
     * isProcessControl starts true and attestationtype starts as "1", so their getters return
     * these values, not false or null, before any setter runs.
     */
    private boolean isProcessControl=true;
    private String status;
    private String idCard;
    private String attestationtype = "1";
    public List<Actioncolumns> getActioncolumnsList() {
        return actioncolumnsList;
    }

    public void setActioncolumnsList(List<Actioncolumns> actioncolumnsList) {
        this.actioncolumnsList = actioncolumnsList;
    }

    /**
     * Stays null until setActioncolumnsList is called, so readers must check for null; members
     * below follows the same rule.
     */
    private List<Actioncolumns> actioncolumnsList=null;
    public String getRegisteredcapital() {
        return registeredcapital;
    }

    public void setRegisteredcapital(String registeredcapital) {
        this.registeredcapital = registeredcapital;
    }

    private String registeredcapital = "";

    public List<Actiongroupmembers> getMembers() {
        return members;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setMembers(List<Actiongroupmembers> members) {
        this.members = members;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    private String companyname = "";

    private List<Actiongroupmembers> members = null;

    private String upToken = "";

    public String getUpToken() {
        return upToken;
    }

    public void setUpToken(String upToken) {
        this.upToken = upToken;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the same SharedPreferences object the class writes to, so changes made through it
     * share the file with updateLoginSharePre and saveUserInfo.
     */
    public SharedPreferences getSp() {
        return sp;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    private String userName = "";
    public String getPassWord() {
        return passWord;
    }
    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
    private String passWord = "";
    public boolean isRegistered() {
        return isRegistered;
    }

    public void setRegistered(boolean isRegistered) {
        this.isRegistered = isRegistered;
    }

    private boolean isRegistered = false;


    /**
     * The single instance; the constructor is private and only getInstance assigns this field, so
     * every caller and loginNoMD5 see the same object.
     */
    private static Session session = null;
    private Context mContxt;

    private SharedPreferences sp;

    /**
     * The context is only used on the first call; a null context falls back to
     * GlobalContext.getInstance(). Storing the application context rather than the one passed in
     * keeps this long-lived object from holding an Activity reachable.
     */
    public static Session getInstance(Context context) {
        if (session == null) {
            if (context == null) {
                context = GlobalContext.getInstance();
            }
            session = new Session(context.getApplicationContext());
        }
        return session;
    }
    private Session(Context context) {
        this.mContxt = context;
        // Mode 0 is Context.MODE_PRIVATE, so the file can only be read by this app.
        sp = mContxt.getSharedPreferences(SESSION_STUB, 0);
    }
    private String toKen="";
    public String getToKen() {
        return toKen;
    }
    public void setToKen(String toKen) {
        this.toKen = toKen;
    }
    //---------------------USER--------------------------
    private User user;
    private String userId ="";
    private  String unRead;
    public User getUser() {
        return user;
    }
    public String getUserId() {
        return userId;
    }
    /**
     * Only forces the instance to exist ahead of first use; the result of getInstance is
     * discarded.
     */
    public static void initSession(Context context){
        getInstance(context);
    }
    public void setUser(User user) {
        this.user = user;
    }

    public String getUnRead() {
        return unRead;
    }
    public void setUnRead(String unRead) {
        this.unRead = unRead;
    }
    private boolean isLogin = false;
    private boolean hasLastLogined = false;

    public boolean isLogin() {
        return isLogin;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    private String registerTime;

    /**
     * Changes the in-memory flag only; updateLoginSharePre also stores it in the preferences file.
     */
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void updateLoginSharePre(boolean isLogin) {
        this.isLogin = isLogin;
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SESSION_IS_LOGIN, isLogin);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here, as in saveUserInfo.
        editor.commit();
    }
    /**
     * Stores passWord exactly as it was set, not the value login sends after Utils.getEncode.
     */
    public void saveUserInfo(){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SESSION_USER_NAME, userName);
        editor.putString(SESSION_PASSWORD, passWord);
        editor.commit();
    }
    /**
     * Builds the three request fields loginid, userPsw and devicenumber; userPsw is passWord
     * passed through Utils.getEncode with "MD5". Nothing is returned, so any response handling
     * lies within OkHttpUtils.login.
     */
    public void login() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginid", userName);
        params.put("userPsw", Utils.getEncode("MD5", passWord));
        params.put("devicenumber", Utils.getUniqueId(mContxt));
        OkHttpUtils.login(Config.BASE_HOST + "/web/login.do", params);
    }
    /**
     * Same request as login except that userPsw is the stored password sent unchanged. It is read
     * through the static session field rather than this, which is the same object since only
     * getInstance creates one.
     */
    public void loginNoMD5(){
        Map<String,String>params=new HashMap<>();
        params.put("loginid",userName);
        params.put("userPsw",session.getPassWord());
        params.put("devicenumber", Utils.getUniqueId(mContxt));
        OkHttpUtils.login(Config.BASE_HOST + "/web/login.do", params);
    }
    public int getTransferer() {
        return transferer;
    }

    public void setTransferer(int transferer) {
        this.transferer = transferer;
    }

    public String getTransresult() {
        return transresult;
    }

    public void setTransresult(String transresult) {
        this.transresult = transresult;
    }

    private String transresult;
    /**
     * transferer starts at 1 and district below at -1 rather than 0; code reading them before
     * their setters run sees these values.
     */
    private int transferer = 1;

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    private int district = -1;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getGroupId() {
        return groupId;
    }


    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * groupId and memberId start as empty strings, so their getters never return null unless null
     * is set.
     */
    private String groupId = "";

    private String memberId = "";


    public Actiongroup getGroup() {
        return group;
    }

    public void setGroup(Actiongroup group) {
        this.group = group;
    }

    private Actiongroup group;

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    private String actiontype;

    // The chosen matter type as an object; kept apart from the String actiontype above
    public Actiontype getActiontypeBean() {
        return actiontypeBean;
    }

    /**
     * Overloads the String setter above; setActiontype(null) does not compile because the call is
     * ambiguous, so a null must be cast to pick one.
     */
    public void setActiontype(Actiontype actiontype) {
        this.actiontypeBean = actiontype;
    }

    private Actiontype actiontypeBean;

    public int getActionTypeId() {
        return actionTypeId;
    }

    public void setActionTypeId(int actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    private int actionTypeId;
    /**
     * Starts as "1," with a trailing comma; this is a separate field from BackLogType.authType,
     * which starts empty.
     */
    private String authType = "1,";
    private String createrverifytype;

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getCreaterverifytype() {
        return createrverifytype;
    }

    public void setCreaterverifytype(String createrverifytype) {
        this.createrverifytype = createrverifytype;
    }

    public String getAuthRole() {
        return authRole;
    }

    public void setAuthRole(String authRole) {
        this.authRole = authRole;
    }

    private String authRole = "";

    private String videoFile = "";

    public String getVideoFile() {
        return videoFile;
    }

    public String getPicFile() {
        return picFile;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    public void setPicFile(String picFile) {
        this.picFile = picFile;
    }

    private String picFile = "";
    private String IsPartnership = "";
    private String isCreateDongshi = "";
    private String isCreateJianshi = "";

    public String getIsPartnership() {
        return IsPartnership;
    }

    public void setIsPartnership(String isPartnership) {
        // The parameter is isPartnership in lower case, so the assignment reaches the field
        // IsPartnership without this.
        IsPartnership = isPartnership;
    }

    public String getIsCreateDongshi() {
        return isCreateDongshi;
    }

    public String getIsCreateJianshi() {
        return isCreateJianshi;
    }

    public void setIsCreateDongshi(String isCreateDongshi) {
        this.isCreateDongshi = isCreateDongshi;
    }

    public void setIsCreateJianshi(String isCreateJianshi) {
        this.isCreateJianshi = isCreateJianshi;
    }


    public String getActionTypeStr() {
        return actionTypeStr;
    }

    public void setActionTypeStr(String actionTypeStr) {
        this.actionTypeStr = actionTypeStr;
    }

    private String actionTypeStr = "";

    public int getFailcount() {
        return failcount;
    }

    public void setFailcount(int failcount) {
        this.failcount = failcount;
    }

    /**
     * Only the setter changes this count; nothing in the class increments or resets it.
     */
    private int failcount = 0;

    private String nodeId;

    // Keyed by the action type id, or by a "<actiontypeid>_<groupid>" string
    Map<Object,String> mapNodeid=new HashMap<Object,String>();

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public BackLogType getBackLogType() {
        return backLogType;
    }

    public void setBackLogType(BackLogType backLogType) {
        this.backLogType = backLogType;
    }

    private BackLogType backLogType;

    public Immovables getImmovables() {
        return immovables;
    }

    public void setImmovables(Immovables immovables) {
        this.immovables = immovables;
    }

    private Immovables immovables;

    public BackLog getBackLog() {
        return backLog;
    }

    public void setBackLog(BackLog backLog) {
        this.backLog = backLog;
    }

    private BackLog backLog;
    private String webType;
    public String getWebType() {
        return webType;
    }
    public void setWebType(String webType) {
        this.webType = webType;
    }

    public Useraddress getUseraddress() {
        return useraddress;
    }

    public void setUseraddress(Useraddress useraddress) {
        this.useraddress = useraddress;
    }

    private Useraddress useraddress;

    /**
     * Returns null when no entry exists for the key. Keys are matched with equals, so an Integer 5
     * and the String "5" are different keys: after setNextNodeId(5, "n1"), getNextNodeId("5")
     * returns null.
     */
    public String getNextNodeId(Object acId) {
        return mapNodeid.get(acId);
    }

    /**
     * A second call with an equal key replaces the earlier node id; nothing in this class removes
     * entries, and HashMap accepts a null key.
     */
    public void setNextNodeId(Object acId,String nodeId) {
        mapNodeid.put(acId,nodeId);
    }

    private String tmpNodeId;
    public String getTmpNodeId() {
        return tmpNodeId;
    }
    public void setTmpNodeId(String tmpNodeId) {
        this.tmpNodeId = tmpNodeId;
    }

    private String type;
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }

    private String equityReportId;
    public String getEquityReportId() {
        return equityReportId;
    }
    public void setEquityReportId(String equityReportId) {
        this.equityReportId = equityReportId;
    }

    /**
     * Only a setter exists here; the flag is stored for other code that holds this field.
     */
    private String intentFlag;
    public void setIntentFlag(String intentFlag) {
        this.intentFlag = intentFlag;
    }

    // Same flag as isNeedUpdate(), which SettingActivity reads
    public void setNewVersion(boolean newVersion) {
        isNeedUpdate = newVersion;
    }
}
