/*
 * Turns app server calls into static fire-and-forget requests whose results reach callers only as
 * EventBus events. Most methods pass a URL and form params to OkHttpHelp along with an
 * HttpResponseCallback. When that callback fires, MyHttpResponse.isSuccessful picks a success or
 * failure int code, which is posted together with the response in an HttpEvent, so subscribers
 * must switch on these codes. login, ThirdpartyLogin and Bindingusertel first copy the returned
 * data into Session through save_session. Map<String, ?> params go through toStringMap, and
 * downloadTempFile uses its own OkHttpClient and reports through MsgEvent 518 or 519.
 */
package com.dorvoza.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.GlobalContext;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.interfaces.HttpResponseCallback;
import com.dorvoza.model.HouseType;
import com.dorvoza.model.Userimg;
import com.dorvoza.utils.FileManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;
import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so nothing is ever instantiated. The only state the methods touch is
 * Session and the default EventBus.
 */
public class OkHttpUtils {

    /**
     * The int constants below are the result codes carried in HttpEvent, and a subscriber tells
     * requests apart only by them. The literal codes used by the shorthand methods near the end
     * all lie between 389 and 612. That is above every value declared here, whose highest is 388,
     * so those literals never coincide with a named constant.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 2;

    /**
     * LOGIN_SUCCESS (3) is posted by login, but only after save_session has run. LOGIN_FAIL (4) is
     * posted for any response that isSuccessful rejects.
     */
    @SuppressWarnings("unused")
    public static final int LOGIN_SUCCESS = 3;
    public static final int LOGIN_FAIL = 4;

    /**
     * GetVerifyCode_SUCCESS (5) and GetVerifyCode_FAIL (6) are the outcomes of getVerifyCode.
     */
    @SuppressWarnings("unused")
    public static final int GetVerifyCode_SUCCESS = 5;
    public static final int GetVerifyCode_FAIL = 6;

    /**
     * Register_SUCCESS (7) and Register_FAIL (8) are the outcomes of Register.
     */
    @SuppressWarnings("unused")
    public static final int Register_SUCCESS = 7;
    public static final int Register_FAIL = 8;

    /**
     * Password_SUCCESS (9) and Password_FAIL (16) are the outcomes of password.
     */
    @SuppressWarnings("unused")
    public static final int Password_SUCCESS = 9;
    public static final int Password_FAIL = 16;

    /**
     * These are the outcomes of updateIdCradIngfo. In this pair the success value, 18, is one
     * above the failure value, 17.
     */
    @SuppressWarnings("unused")
    public static final int UPDATE_IDCARD_SUCCESS = 18;
    public static final int UPDATE_IDCARD_FAIL = 17;

    /**
     * GET_BACKLOG_SUCCESS (20) and GET_BACKLOG_FAIL (19) are posted by getBackLog.
     */
    public static final int GET_BACKLOG_SUCCESS = 20;
    public static final int GET_BACKLOG_FAIL = 19;

    /**
     * These codes are posted by getBacklogUser and also by getImmovableMember: success is 25 and
     * failure is 32.
     */
    @SuppressWarnings("unused")
    public static final int GET_BACKLOG_USER_SUCCESS = 25;
    public static final int GET_BACKLOG_USER_FAIL = 32;

    public static final int SHOW_RELOGIN = 33;

    /**
     * SENDEMAIL_SUCCESS (35) and SENDEMAIL_FAIL (34) are the outcomes of SendEmail.
     */
    @SuppressWarnings("unused")
    public static final int SENDEMAIL_SUCCESS = 35;
    public static final int SENDEMAIL_FAIL = 34;

    @SuppressWarnings("unused")
    public static final int GetUpdateInfo_SUCCESS = 37;
    public static final int GetUpdateInfo_FAIL = 36;

    /**
     * Bindingusertel posts this pair, and success also rewrites Session through save_session.
     */
    public static final int Bind3rd_SUCCESS = 39;
    public static final int Bind3rd_FAIL = 38;

    /**
     * ThirdpartyLogin posts this pair, with success posted only after save_session has stored the
     * returned user.
     */
    public static final int Login3rd_SUCCESS = 41;
    public static final int Login3rd_FAIL = 40;

    /**
     * GET_API_SUCCESS (136) and GET_API_FAIL (135) are posted by getApikey.
     */
    @SuppressWarnings("unused")
    public static final int GET_API_SUCCESS = 136;
    public static final int GET_API_FAIL = 135;

    /**
     * GET_DICTIONARY_SUCCESS (129) and GET_DICTIONARY_FAIL (128) are posted by getDictionarys.
     */
    @SuppressWarnings("unused")
    public static final int GET_DICTIONARY_SUCCESS = 129;
    public static final int GET_DICTIONARY_FAIL = 128;

    @SuppressWarnings("unused")
    public static final int GET_UPLOAD_SUCCESS = 275;
    public static final int GET_UPLOAD_FAIL = 276;

    /**
     * GET_CHECKCOUNT_SUCCESS (264) and GET_CHECKCOUNT_FAIL (265) are posted by getCheckCount.
     */
    public static final int GET_CHECKCOUNT_SUCCESS = 264;
    public static final int GET_CHECKCOUNT_FAIL = 265;

    /**
     * This pair is posted by getCheckDays. The failure value is 274, two above success, rather
     * than the next number.
     */
    @SuppressWarnings("unused")
    public static final int GET_CHECKDAYS_SUCCESS = 272;
    public static final int GET_CHECKDAYS_FAIL = 274;

    /**
     * This pair is posted by getUserAddress and also by the shorthand getUserAddressVerify.
     */
    @SuppressWarnings("unused")
    public static final int GET_USER_ADDRESS_SUCCESS = 280;
    public static final int GET_USER_ADDRESS_FAIL = 281;

    /**
     * GET_ADDRESS_COUNT_SUCCESS (290) and GET_ADDRESS_COUNT_FAIL (291) are posted by
     * getAddressCount.
     */
    @SuppressWarnings("unused")
    public static final int GET_ADDRESS_COUNT_SUCCESS = 290;
    public static final int GET_ADDRESS_COUNT_FAIL = 291;

    /**
     * GET_ADDRESS_COMPANY_SUCCESS (292) and GET_ADDRESS_COMPANY_FAIL (293) are posted by
     * getAddressCompany.
     */
    public static final int GET_ADDRESS_COMPANY_SUCCESS = 292;
    public static final int GET_ADDRESS_COMPANY_FAIL = 293;


    /**
     * UPDATE_ADDRESS_COMPANY_SUCCESS (294) and UPDATE_ADDRESS_COMPANY_FAIL (295) are posted by
     * changeAddresscompany.
     */
    public static final int UPDATE_ADDRESS_COMPANY_SUCCESS = 294;
    public static final int UPDATE_ADDRESS_COMPANY_FAIL = 295;

    /**
     * This pair is posted by addUseraddress and also by the shorthand CreateUserAddressVerify.
     */
    public static final int ADD_ADDRESS_SUCCESS = 296;
    public static final int ADD_ADDRESS_FAIL = 297;

    /**
     * This pair is posted by updateUseraddress and also by the shorthand UpdateUserAddressVerify.
     */
    public static final int UPDATE_ADDRESS_SUCCESS = 304;
    public static final int UPDATE_ADDRESS_FAIL = 305;

    /**
     * ADD_ADDRESS_COMPANY_SUCCESS (306) and ADD_ADDRESS_COMPANY_FAIL (307) are posted by
     * addAddresscompany.
     */
    public static final int ADD_ADDRESS_COMPANY_SUCCESS = 306;
    public static final int ADD_ADDRESS_COMPANY_FAIL = 307;


    /**
     * DELETE_ADDRESS_COMPANY_SUCCESS (308) and DELETE_ADDRESS_COMPANY_FAIL (309) are posted by
     * deleteAddressCompany.
     */
    public static final int DELETE_ADDRESS_COMPANY_SUCCESS = 308;
    public static final int DELETE_ADDRESS_COMPANY_FAIL = 309;

    /**
     * GET_ADDRESS_COMPANY_COUNT_SUCCESS (310) and GET_ADDRESS_COMPANY_COUNT_FAIL (311) are posted
     * by getAddressCompanyCount.
     */
    public static final int GET_ADDRESS_COMPANY_COUNT_SUCCESS = 310;
    public static final int GET_ADDRESS_COMPANY_COUNT_FAIL = 311;

    /**
     * UPDATE_ADDRESS_COMPANY_STATUS_SUCCESS (312) and UPDATE_ADDRESS_COMPANY_STATUS_FAIL (313) are
     * posted by updateAddressCompanyStatus.
     */
    public static final int UPDATE_ADDRESS_COMPANY_STATUS_SUCCESS = 312;
    public static final int UPDATE_ADDRESS_COMPANY_STATUS_FAIL = 313;


    /**
     * These are posted by getActionCount: success is 277 and failure is 279.
     */
    public static final int GET_ACTION_COUNT_SUCCESS = 277;
    public static final int GET_ACTION_COUNT_FAIL = 279;

    /**
     * These are posted by getActionTypeCount. Only the success code, 262, is posted sticky.
     */
    public static final int GET_ACTIONTYPE_COUNT_SUCCESS = 262;
    public static final int GET_ACTIONTYPE_COUNT_FAIL = 263;


    /**
     * GET_CONTACT_SUCCESS (23) and GET_CONTACT_FAIL (24) are posted by getContact.
     */
    public static final int GET_CONTACT_SUCCESS = 23;
    public static final int GET_CONTACT_FAIL = 24;

    /**
     * UPDATE_USER_STATUE_SUCCESS (21) and UPDATE_USER_STATUE_FAIL (22) are posted by
     * updateUserStatus.
     */
    public static final int UPDATE_USER_STATUE_SUCCESS = 21;
    public static final int UPDATE_USER_STATUE_FAIL = 22;


    /**
     * GET_ActionType_SUCCESS (53) and GET_ActionType_FAIL (52) are posted by getActionType.
     */
    public static final int GET_ActionType_SUCCESS = 53;
    public static final int GET_ActionType_FAIL = 52;

    /**
     * GET_ActionTypes_SUCCESS (49) and GET_ActionTypes_FAIL (48) are posted by getActionTypes.
     */
    public static final int GET_ActionTypes_SUCCESS = 49;
    public static final int GET_ActionTypes_FAIL = 48;

    /**
     * GET_ActionType_2_SUCCESS (51) and GET_ActionType_2_FAIL (50) are posted by getActionType2.
     */
    public static final int GET_ActionType_2_SUCCESS = 51;
    public static final int GET_ActionType_2_FAIL = 50;

    /**
     * GET_ActionType_3_SUCCESS (81) and GET_ActionType_3_FAIL (80) are posted by getActionType3.
     */
    @SuppressWarnings("unused")
    public static final int GET_ActionType_3_SUCCESS = 81;
    public static final int GET_ActionType_3_FAIL = 80;

    /**
     * GET_IMMOVAABLE_SUCCESS (375) and GET_IMMOVAABLE_FAIL (376) are posted by getImmovable.
     */
    public static final int GET_IMMOVAABLE_SUCCESS = 375;
    public static final int GET_IMMOVAABLE_FAIL = 376;

    /**
     * GET_IMMOVAABLE_COUNT_SUCCESS (373) and GET_IMMOVAABLE_COUNT_FAIL (374) are posted by
     * getImmovableCount.
     */
    public static final int GET_IMMOVAABLE_COUNT_SUCCESS = 373;
    public static final int GET_IMMOVAABLE_COUNT_FAIL = 374;

    /**
     * This pair is posted by getMemebers: success is 137 and failure is 144.
     */
    public static final int GET_MEMBERS_SUCCESS = 137;
    public static final int GET_MEMBERS_FAIL = 144;

    /**
     * JoinGroups_SUCCESS and JoinGroups_FAIL are posted by JoinGroups.
     */
    @SuppressWarnings("unused")
    public static final int JoinGroups_SUCCESS = 53;
    public static final int JoinGroups_FAIL = 52;

    /**
     * JoinGroups1_SUCCESS (386) and JoinGroups1_FAIL (385) are posted by JoinGroups1.
     */
    @SuppressWarnings("unused")
    public static final int JoinGroups1_SUCCESS = 386;
    public static final int JoinGroups1_FAIL = 385;

    /**
     * GetGroups_SUCCESS (388) and GetGroups_FAIL (387) are posted by getGroups; 388 is the highest
     * named code.
     */
    @SuppressWarnings("unused")
    public static final int GetGroups_SUCCESS = 388;
    public static final int GetGroups_FAIL = 387;

    /**
     * EstablishCompany_SUCCESS (355) and EstablishCompany_FAIL (356) are posted by
     * establishCompany.
     */
    @SuppressWarnings("unused")
    public static final int EstablishCompany_SUCCESS = 355;
    public static final int EstablishCompany_FAIL = 356;

    /**
     * ProcessControl_SUCCESS (357) and ProcessControl_FAIL (358) are posted by processControl
     * through OkHttpHelp.post1.
     */
    @SuppressWarnings("unused")
    public static final int ProcessControl_SUCCESS = 357;
    public static final int ProcessControl_FAIL = 358;

    /**
     * These are posted by homeActProcessControl, also through OkHttpHelp.post1, with success 361
     * and failure 368.
     */
    @SuppressWarnings("unused")
    public static final int HomeActProcessControl_SUCCESS = 361;
    public static final int HomeActProcessControl_FAIL = 368;

    /**
     * SendBuildMessage_SUCCESS (359) and SendBuildMessage_FAIL (360) are posted by
     * sendBuildMessage.
     */
    @SuppressWarnings("unused")
    public static final int SendBuildMessage_SUCCESS = 359;
    public static final int SendBuildMessage_FAIL = 360;

    /**
     * updateMember_SUCCESS (55) and updateMember_FAIL (54) are posted by updateMemberStatus.
     */
    @SuppressWarnings("unused")
    public static final int updateMember_SUCCESS = 55;
    public static final int updateMember_FAIL = 54;


    /**
     * FREEZESUBACCOUNT_SUCCESS (353) and FREEZESUBACCOUNT_FAIL (354) are posted by
     * freezeSubAccount.
     */
    public static final int FREEZESUBACCOUNT_SUCCESS = 353;
    public static final int FREEZESUBACCOUNT_FAIL = 354;


    /**
     * CreateGroup_SUCCESS (57) and CreateGroup_FAIL (56) are posted by CreateGroup.
     */
    @SuppressWarnings("unused")
    public static final int CreateGroup_SUCCESS = 57;
    public static final int CreateGroup_FAIL = 56;

    /**
     * UPDATE_GOURP_STATUE_SUCCESS (64) and UPDATE_GOURP_STATUE_FAIL (65) are posted by
     * updateGroupStatue.
     */
    @SuppressWarnings("unused")
    public static final int UPDATE_GOURP_STATUE_SUCCESS = 64;
    public static final int UPDATE_GOURP_STATUE_FAIL = 65;

    /**
     * CREATE_IMAGE_SUCCESS (66) and CREATE_IMAGE_FAIL (67) are posted by createImage, the one
     * request method that builds its own URL.
     */
    @SuppressWarnings("unused")
    public static final int CREATE_IMAGE_SUCCESS = 66;
    public static final int CREATE_IMAGE_FAIL = 67;

    /**
     * GET_ACTION_CONTENT_SUCCESS (68) and GET_ACTION_CONTENT_FAIL (69) are posted by
     * getActionContent.
     */
    public static final int GET_ACTION_CONTENT_SUCCESS = 68;
    public static final int GET_ACTION_CONTENT_FAIL = 69;

    /**
     * This pair is posted by GetActionTypeMemberRole. GetActionTypeMemberRole1 reports with 551
     * and 552 instead.
     */
    public static final int GET_ACTION_MEMBERROLE_SUCCESS = 133;
    public static final int GET_ACTION_MEMBERROLE_FAIL = 134;

    /**
     * GET_DUTY_SUCCESS (70) and GET_DUTY_FAIL (71) are posted by getDuty.
     */
    public static final int GET_DUTY_SUCCESS = 70;
    public static final int GET_DUTY_FAIL = 71;

    /**
     * GET_FAQ_SUCCESS (72) and GET_FAQ_FAIL (73) are posted by getFAQ.
     */
    public static final int GET_FAQ_SUCCESS = 72;
    public static final int GET_FAQ_FAIL = 73;

    public static final int UPDATE_MEMBER_STATUE = 96;
    /**
     * addMember posts ADD_MEMBER_SUCCESS (87) on success and ADD_MEMBER_FAIL (86) on failure.
     */
    public static final int ADD_MEMBER_SUCCESS = 87;
    public static final int ADD_MEMBER_SUCCESS2 = 98;

    public static final int ADD_MEMBER_FAIL = 86;
    /**
     * changeMember posts CHANGE_MEMBER_SUCCESS (85) on success and CHANGE_MEMBER_FAIL (84) on
     * failure.
     */
    public static final int CHANGE_MEMBER_SUCCESS = 85;
    public static final int CHANGE_MEMBER_SUCCESS2 = 97;

    public static final int UPDATE_SUBACCOUNT_STATUE = 99;
    public static final int UPDATE_SUBACCOUNT_STATUE2 = 100;

    public static final int CHANGE_MEMBER_FAIL = 84;
    /**
     * deleteMember posts DELETE_SUCCESS (83) and DELETE_FAIL (82), and addSubAccount posts
     * ADDSUBACCOUNT_SUCCESS (345) and ADDSUBACCOUNT_FAIL (352).
     */
    public static final int DELETE_SUCCESS = 83;
    public static final int DELETE_FAIL = 82;
    public static final int ADDSUBACCOUNT_SUCCESS = 345;
    public static final int ADDSUBACCOUNT_FAIL = 352;


    /**
     * GET_SUBACCOUNT_SUCCESS (343) and GET_SUBACCOUNT_FAIL (344) are posted by getSubAccount.
     */
    public static final int GET_SUBACCOUNT_SUCCESS = 343;
    public static final int GET_SUBACCOUNT_FAIL = 344;

    /**
     * GET_COLUMNS_SUCCESS (341) and GET_COLUMNS_FAIL (342) are posted by getGroupColumns.
     */
    public static final int GET_COLUMNS_SUCCESS = 341;
    public static final int GET_COLUMNS_FAIL = 342;


    /**
     * GET_UPDATECONTENT_SUCCESS (339) and GET_UPDATECONTENT_FAIL (340) are posted by
     * getUpdatecontent.
     */
    public static final int GET_UPDATECONTENT_SUCCESS = 339;
    public static final int GET_UPDATECONTENT_FAIL = 340;

    public static final int SHOW_FUNCTION = 145;

    public static final int GET_GROUPMEMBER_MEDIA = 131;
    public static final int GET_GROUP_MEDIA = 130;
    public static final int GET_GROUP_VERIFY = 132;
    public static final int GET_ADDRESS_MEDIA = 288;
    public static final int GET_ADDRESS_VERIFY = 289;

    public static final int GET_IMMOVAABLE_VERIFY = 377;

    /**
     * ADD_WORKORDER_SUCCESS (337) and ADD_WORKORDER_FAIL (338) are posted by AddWorkorder.
     */
    public static final int ADD_WORKORDER_SUCCESS = 337;
    public static final int ADD_WORKORDER_FAIL = 338;

    /**
     * This pair is posted by getWorkorder: success is 329 and failure is 336.
     */
    public static final int GET_WORKORDER_SUCCESS = 329;
    public static final int GET_WORKORDER_FAIL = 336;

    /**
     * ADD_WORKFEEDBACK_SUCCESS (327) and ADD_WORKFEEDBACK_FAIL (328) are posted by
     * AddWorkfeedback.
     */
    public static final int ADD_WORKFEEDBACK_SUCCESS = 327;
    public static final int ADD_WORKFEEDBACK_FAIL = 328;

    /**
     * GET_WORKFEEDBACK_SUCCESS (325) and GET_WORKFEEDBACK_FAIL (326) are posted by
     * getWorkfeedback.
     */
    public static final int GET_WORKFEEDBACK_SUCCESS = 325;
    public static final int GET_WORKFEEDBACK_FAIL = 326;


    /**
     * UnBind3rd_SUCCESS (324) and UnBind3rd_FAIL (323) are posted by Unbindingusertel, which
     * leaves Session unchanged.
     */
    public static final int UnBind3rd_SUCCESS = 324;
    public static final int UnBind3rd_FAIL = 323;


    /**
     * UPDATE_ADDRESS_COMPANY_REMARK_SUCCESS (321) and UPDATE_ADDRESS_COMPANY_REMARK_FAIL (322) are
     * posted by changeAddresscompanyremark.
     */
    public static final int UPDATE_ADDRESS_COMPANY_REMARK_SUCCESS = 321;
    public static final int UPDATE_ADDRESS_COMPANY_REMARK_FAIL = 322;

    public static final int GET_ADDRESS_PIC = 320;

    /**
     * The contact calls use this group: addFriend posts 261/260, editFriend 259/258 and
     * removeFriend 257/256.
     */
    public static final int ADD_C_SUCCESS = 261;
    public static final int ADD_C_FAIL = 260;

    public static final int SAVE_C_SUCCESS = 259;
    public static final int SAVE_C_FAIL = 258;

    public static final int DELETE_C_SUCCESS = 257;
    public static final int DELETE_C_FAIL = 256;


    /**
     * These are posted by getWorkflow. getWorkflowAlert uses 391 and 392 instead, so the two calls
     * can be told apart.
     */
    public static final int GET_WORKFLOW_SUCCESS = 369;
    public static final int GET_WORKFLOW_FAIL = 370;

    public static final int GET_UPLOAD_FACE_SUCCESS = 371;
    public static final int GET_UPLOAD_FACE_FAIL = 372;


    /**
     * 登录
     *
     * @param url:    接口地址
     * @param params: 参数
     */
    public static void login(String url, Map<String, String> params) {
        // The method returns at once. The outcome reaches callers only through the HttpEvent
        // posted from this callback.
        OkHttpHelp.post(url, new HttpResponseCallback() {

            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                // On success the session is written before the event is posted. A subscriber
                // reacting to code 3 therefore already finds the new user in Session.
                if (MyHttpResponse.isSuccessful(response)) {
                    //缓存用户登录信息
                    JsonObject dataObject = response.getDataObject();
                    // save_session does nothing when getDataObject yields null, yet the success
                    // event below is still posted.
                    save_session(dataObject);
                    //消息广播发送出去
                    EventBus.getDefault().post(new HttpEvent(response,
                            LOGIN_SUCCESS));

                    // Only the success path logs, and unlike most methods here the raw response
                    // string is never logged.
                    Log.v("AirPro", "登入成功");
                } else {
                    // Failure leaves Session as it was before the call.
                    EventBus.getDefault().post(
                            new HttpEvent(response, LOGIN_FAIL));
                }
            }
        }, params, null);

    }


    /**
     * 存用户信息
     *
     * @param dataObject 数据
     */
    private static void save_session(JsonObject dataObject) {
        // A null data object leaves Session untouched. Otherwise every key read below must be
        // present, because each get(...) result is used directly.
        if (dataObject != null) {

            // Session is obtained with the application context from GlobalContext, so later
            // readers of Session.getInstance see these writes.
            Session session = Session.getInstance(GlobalContext.getInstance());

            // The login flag is set to true first. No method in this class ever sets it to false.
            session.updateLoginSharePre(true);

            // The password and login id are stored in Session directly and again on the User. The
            // login id also fills the User's phone.
            session.setPassWord(dataObject.get("password").getAsString());
            session.setUserName(dataObject.get("loginid").getAsString());

            //关联Userinfo
            User u = new User();
            // The id is stored twice: on the User and as Session's own user id.
            u.setId((dataObject.get("id").getAsString()));
            session.setUserId((dataObject.get("id").getAsString()));
            u.setStatus(dataObject.get("status").getAsString());
            u.setPhone(dataObject.get("loginid").getAsString());
            u.setPassword(dataObject.get("password").getAsString());
            u.setUsertype(dataObject.get("usertype").getAsString());
            // parentid is read as an int. Gson's getAsInt throws NumberFormatException when the
            // value is non-numeric text.
            u.setParentid(dataObject.get("parentid").getAsInt());
            // checkcount arrives as a string. An empty string skips setCheckcount entirely, while
            // "5" is parsed to 5.
            String strCheckcount = dataObject.get("checkcount").getAsString();
            if (strCheckcount != null && !strCheckcount.isEmpty()) {
                u.setCheckcount(Integer.parseInt(strCheckcount));
            }
            // actioncount follows the same rule: "12" becomes 12, an empty string is skipped, and
            // non-numeric text makes parseInt throw.
            String strActionCount = dataObject.get("actioncount").getAsString();
            if (strActionCount != null && !strActionCount.isEmpty()) {
                u.setActioncount(Integer.parseInt(strActionCount));
            }
            u.setChecktime(dataObject.get("checktime").getAsString());
            u.setAddpwd(dataObject.get("addpwd").getAsString());
            u.setAlipayid(dataObject.get("alipayid").getAsString());
            u.setWechatid(dataObject.get("wechatid").getAsString());

            // userinfo may be JSON null. In that case name, idcard and icon stay unset on the
            // User, and Session's id card is not updated.
            if (!dataObject.get("userinfo").isJsonNull()) {
                JsonObject userinfo = dataObject.get("userinfo").getAsJsonObject();
                u.setName(userinfo.get("realname").getAsString());
                u.setIdcard(userinfo.get("idcard").getAsString());

                // The id card is copied to Session separately from the User.
                session.setIdCard(userinfo.get("idcard").getAsString());
                u.setIcon(userinfo.get("imgpath").getAsString());

            }
            // houseTypeList must be a JSON array. An empty array still produces an empty list on
            // the User rather than none.
            JsonArray jsonArray = dataObject.get("houseTypeList").getAsJsonArray();
            ArrayList<HouseType> houseTypes = new ArrayList<>();
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element is cast straight to JsonObject, so the array must hold only
                    // objects.
                    JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                    HouseType houseType = new HouseType();
                    houseType.setDistrict(jsonObject.get("district").getAsString());
                    houseType.setId(jsonObject.get("id").getAsString());
                    houseType.setIdcard(jsonObject.get("idcard").getAsString());
                    houseType.setUserid(jsonObject.get("userid").getAsString());
                    houseType.setUserrole(jsonObject.get("userrole").getAsString());
                    houseType.setUsertel(jsonObject.get("usertel").getAsString());
                    // Entries keep server order: a three-element array yields a three-entry list
                    // in the same order.
                    houseTypes.add(houseType);

                }

            }
            u.setHouseTypes(houseTypes);
            // setUser runs before saveUserInfo, so what gets recorded includes this User and its
            // house types.
            session.setUser(u);
            //记录登陆信息
            session.saveUserInfo();
        }
    }


    /**
     * 获取验证码
     *
     * @param url    地址
     * @param params 参数
     */
    public static void getVerifyCode(String url, Map<String, String> params) {
        // This has the same shape as login without the Session step. It logs the raw response at
        // verbose level under tag AirPro, then posts code 5 or 6.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GetVerifyCode_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GetVerifyCode_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 注册
     *
     * @param url    注册
     * @param params 参数
     */
    public static void Register(String url, Map<String, String> params) {
        // Nothing is cached on success. A user who has just registered still needs login for
        // Session to be filled.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, Register_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, Register_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 更新实名认证信息
     *
     * @param url
     * @param params
     */
    public static void updateIdCradIngfo(String url, Map<String, String> params) {
        // This method logs at info level instead of verbose. The Session id card written by
        // save_session is not changed here, even when the update succeeds.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.i("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, UPDATE_IDCARD_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, UPDATE_IDCARD_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 忘记密码
     *
     * @param url    密码
     * @param params 参数
     */
    public static void password(String url, Map<String, String> params) {
        // This is one of the few methods that never logs the response. Both outcomes carry the
        // full response for the subscriber to read.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, Password_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, Password_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 获取自己的待办
     *
     * @param url    地址
     * @param params 参数
     */
    public static void getBackLog(String url, Map<String, String> params) {
        // The full response travels in the event, so subscribers parse the backlog data themselves
        // from HttpEvent.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_BACKLOG_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_BACKLOG_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 消息个数
     *
     * @param url    地址
     * @param params 参数
     */
    public static void getActionCount(String url, Map<String, String> params) {
        // The response is logged before the event is posted. Success is code 277 and failure is
        // 279.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ACTION_COUNT_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ACTION_COUNT_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 消息个数
     *
     * @param url    地址
     * @param params 参数
     */
    public static void getActionTypeCount(String url, Map<String, String> params) {
        // Unlike its neighbours, this method treats success and failure differently on the bus.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    // greenrobot EventBus keeps the most recent sticky event per event class. This
                    // HttpEvent is therefore handed to subscribers that register later, until
                    // another sticky HttpEvent replaces it or it is removed. The failure event
                    // below is not kept.
                    EventBus.getDefault().postSticky(new HttpEvent(response, GET_ACTIONTYPE_COUNT_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ACTIONTYPE_COUNT_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 用户状态
     *
     * @param url    地址
     * @param params 参数
     */
    public static void updateUserStatus(String url, Map<String, String> params) {
        // Outcome codes are 21 on success and 22 on failure, with the response logged first.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, UPDATE_USER_STATUE_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, UPDATE_USER_STATUE_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 获取联系人
     *
     * @param url    地址
     * @param params 参数
     */
    public static void getContact(String url, Map<String, ?> params) {
        // Accepts Map<String, ?> so values other than strings can be passed. toStringMap turns
        // each one into its toString text before sending, so an Integer 10 becomes "10".
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_CONTACT_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_CONTACT_FAIL));
                }
            }
        }, toStringMap(params), null);
    }


    /**
     * 获取默认outhtype
     *
     * @param url
     * @param params
     */
    public static void getActionType(String url, Map<String, String> params) {
        // Outcome codes are GET_ActionType_SUCCESS (53) and GET_ActionType_FAIL (52).
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ActionType_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ActionType_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 获取消息分类
     *
     * @param url
     * @param params
     */
    public static void getActionTypes(String url, Map<String, String> params) {
        // Outcome codes are 49 and 48. The request otherwise matches getActionType apart from the
        // URL and params the caller supplies.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ActionTypes_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ActionTypes_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 获取待办分类
     *
     * @param url
     * @param params
     */
    public static void getActionType2(String url, Map<String, String> params) {
        // Outcome codes are 51 and 50.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ActionType_2_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ActionType_2_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 获取待办分类3
     *
     * @param url
     * @param params
     */
    public static void getActionType3(String url, Map<String, String> params) {
        // Outcome codes are 81 and 80.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ActionType_3_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ActionType_3_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 获取相关人物待办
     *
     * @param url    地址
     * @param params 参数
     */
    public static void getBacklogUser(String url, Map<String, String> params) {
        // Outcome codes are GET_BACKLOG_USER_SUCCESS (25) and GET_BACKLOG_USER_FAIL (32).
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_BACKLOG_USER_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_BACKLOG_USER_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 获取不动产人物
     *
     * @param url    地址
     * @param params 参数
     */
    public static void getImmovableMember(String url, Map<String, String> params) {
        // Sends through OkHttpHelp.post1 rather than post, like processControl and
        // homeActProcessControl. The callback handling is unchanged.
        OkHttpHelp.post1(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_BACKLOG_USER_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_BACKLOG_USER_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 获取群组所有成员
     *
     * @param url
     * @param params
     */
    public static void getMemebers(String url, Map<String, String> params) {
        // Outcome codes are 137 on success and 144 on failure.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_MEMBERS_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_MEMBERS_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 加入群组
     *
     * @param url
     * @param params
     */
    public static void JoinGroups(String url, Map<String, String> params) {
        // Reports with JoinGroups_SUCCESS and JoinGroups_FAIL.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, JoinGroups_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, JoinGroups_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 避免上面接口冲突
     *
     * @param url
     * @param params
     */
    public static void JoinGroups1(String url, Map<String, String> params) {
        // Reports with 386 and 385, values no other constant in this class uses.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, JoinGroups1_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, JoinGroups1_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 获取自己关注群组
     *
     * @param url
     * @param params
     */
    public static void getGroups(String url, Map<String, String> params) {
        // Outcome codes are 388 and 387.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GetGroups_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GetGroups_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 创建工地
     *
     * @param url
     * @param params
     */
    public static void establishCompany(String url, Map<String, String> params) {
        // Logs at info level. Outcome codes are 355 and 356.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.i("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, EstablishCompany_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, EstablishCompany_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 提交工序
     *
     * @param url
     * @param params
     */
    public static void processControl(String url, Map<String, String> params) {
        // Sent through OkHttpHelp.post1, logged at info level, with outcome codes 357 and 358.
        OkHttpHelp.post1(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.i("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, ProcessControl_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, ProcessControl_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 首页提交工作流
     *
     * @param url
     * @param params
     */
    public static void homeActProcessControl(String url, Map<String, String> params) {
        // Also goes through post1 like processControl, but reports with its own pair, 361 and 368.
        OkHttpHelp.post1(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.i("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, HomeActProcessControl_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, HomeActProcessControl_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 更新群成员状态
     *
     * @param url
     * @param params
     */
    public static void updateMemberStatus(String url, Map<String, String> params) {
        // Outcome codes are updateMember_SUCCESS (55) and updateMember_FAIL (54).
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, updateMember_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, updateMember_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 创建群组
     *
     * @param url
     * @param params
     */
    public static void CreateGroup(String url, Map<String, String> params) {
        // Outcome codes are 57 and 56.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, CreateGroup_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, CreateGroup_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 更新群组状态
     *
     * @param url
     * @param params
     */
    public static void updateGroupStatue(String url, Map<String, String> params) {
        // Outcome codes are 64 and 65.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, UPDATE_GOURP_STATUE_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, UPDATE_GOURP_STATUE_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 创建图片
     *
     * @param image
     */
    public static void createImage(Userimg image) {
        // Unlike the other request methods, the URL and params are built here rather than passed
        // in.
        Map<String, String> params = new HashMap<>();
        // msgtype is sent as the fixed string "77" next to the payload.
        params.put("msgtype", "77");

        // Gson serializes the Userimg's non-transient fields into one JSON string, omitting null
        // fields by default. That string is sent as the single form field msgdata.
        String s = new Gson().toJson(image);

        params.put("msgdata", s);

        // The endpoint is derived from Config.BASE_HOST, so changing that host also moves this
        // request.
        String url = Config.BASE_HOST + "/web/sendmsg.do";

        // Outcome codes are 66 and 67.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, CREATE_IMAGE_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, CREATE_IMAGE_FAIL));
                }
            }
        }, params, null);

    }


    /**
     * 通过id获取ActContent
     *
     * @param url
     * @param params
     */
    public static void getActionContent(String url, Map<String, String> params) {
        // Outcome codes are 68 and 69.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ACTION_CONTENT_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ACTION_CONTENT_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 通过id获取ActionTypeMemberRole
     *
     * @param url
     * @param params
     */
    public static void GetActionTypeMemberRole(String url, Map<String, String> params) {
        // Outcome codes are 133 and 134. GetActionTypeMemberRole1 below reaches subscribers
        // through 551 and 552 instead.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ACTION_MEMBERROLE_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ACTION_MEMBERROLE_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 获取岗位描述
     *
     * @param url
     * @param params
     */
    public static void getDuty(String url, Map<String, String> params) {
        // Outcome codes are 70 and 71.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {

                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_DUTY_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_DUTY_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 获取问答---FAQ
     *
     * @param url
     * @param params
     */
    public static void getFAQ(String url, Map<String, String> params) {
        // Logs at info level with a "===!!!" suffix, as the sub-account methods below also do.
        // Outcome codes are 72 and 73.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.i("AirPro", response.getResponseString() + "===!!!");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_FAQ_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_FAQ_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 获取子账号信息
     *
     * @param url
     * @param params
     */
    public static void getSubAccount(String url, Map<String, String> params) {
        // Outcome codes are 343 and 344.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.i("AirPro", response.getResponseString() + "===!!!");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_SUBACCOUNT_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_SUBACCOUNT_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 添加子账号
     *
     * @param url
     * @param params
     */
    public static void addSubAccount(String url, Map<String, String> params) {
        // Outcome codes are 345 on success and 352 on failure.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.i("AirPro", response.getResponseString() + "===!!!");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, ADDSUBACCOUNT_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, ADDSUBACCOUNT_FAIL));
                }
            }
        }, params, null);
    }


  /**
     * 冻结子账号
     *
     * @param url
     * @param params
     */
    public static void freezeSubAccount(String url, Map<String, String> params) {
        // Outcome codes are 353 and 354.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.i("AirPro", response.getResponseString() + "===!!!");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, FREEZESUBACCOUNT_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, FREEZESUBACCOUNT_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 删除群成员
     *
     * @param url
     * @param params
     */
    public static void deleteMember(String url, Map<String, String> params) {
        // Logs at verbose level with the "===!!!" suffix. Outcome codes are 83 and 82.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===!!!");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, DELETE_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, DELETE_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 修改群成员职务
     *
     * @param url
     * @param params
     */
    public static void changeMember(String url, Map<String, ?> params) {
        // Values are converted by toStringMap before sending, so the caller may pass numbers.
        // Outcome codes are 85 and 84.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===!!!");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, CHANGE_MEMBER_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, CHANGE_MEMBER_FAIL));
                }
            }
        }, toStringMap(params), null);
    }

    /**
     * 添加群成员
     *
     * @param url
     * @param params
     */
    public static void addMember(String url, Map<String, String> params) {
        // Outcome codes are 87 and 86.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===!!!");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, ADD_MEMBER_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, ADD_MEMBER_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 删除联系人
     *
     * @param url
     * @param params
     */
    public static void removeFriend(String url, Map<String, String> params) {
        // Logs under tag AirPro1 rather than AirPro, as editFriend does. Outcome codes are 257 and
        // 256.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro1", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, DELETE_C_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, DELETE_C_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 保存联系人
     *
     * @param url
     * @param params
     */
    public static void editFriend(String url, Map<String, ?> params) {
        // Values go through toStringMap. Outcome codes are 259 and 258, with logging under tag
        // AirPro1.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro1", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, SAVE_C_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, SAVE_C_FAIL));
                }
            }
        }, toStringMap(params), null);
    }

    /**
     * 添加联系人
     *
     * @param url
     * @param params
     */
    public static void addFriend(String url, Map<String, ?> params) {
        // Values go through toStringMap. Outcome codes are 261 and 260, with logging under the
        // usual AirPro tag.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, ADD_C_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, ADD_C_FAIL));
                }
            }
        }, toStringMap(params), null);
    }


    /**
     * 获取键值对象
     *
     * @param url
     * @param params
     */
    public static void getDictionarys(String url, Map<String, String> params) {

        // The try covers only the call that starts the request. If OkHttpHelp.post throws, the
        // stack trace is printed, the method returns normally and no dictionary event is posted
        // from here.
        try {
            OkHttpHelp.post(url, new HttpResponseCallback() {
                @Override
                public void OnResponseCallback(MyHttpResponse response) {
                    Log.v("AirPro", response.getResponseString() + "===!!!");
                    if (MyHttpResponse.isSuccessful(response)) {
                        // Success is 129 and failure is 128.
                        EventBus.getDefault().post(new HttpEvent(response,
                                GET_DICTIONARY_SUCCESS));
                    } else {
                        EventBus.getDefault().post(new HttpEvent(response,
                                GET_DICTIONARY_FAIL));
                    }
                }
            }, params, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取第三方appkey
     *
     * @param url
     * @param params
     */
    public static void getApikey(String url, Map<String, String> params) {
        // Uses the same try wrapper as getDictionarys. The response is never logged.
        try {
            OkHttpHelp.post(url, new HttpResponseCallback() {
                @Override
                public void OnResponseCallback(MyHttpResponse response) {
                    if (MyHttpResponse.isSuccessful(response)) {
                        EventBus.getDefault().post(new HttpEvent(response,
                                GET_API_SUCCESS));
                    } else {
                        EventBus.getDefault().post(new HttpEvent(response,
                                GET_API_FAIL));
                    }
                }
            }, params, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取验证次数
     *
     * @param url
     * @param params
     */
    public static void getCheckCount(String url, Map<String, String> params) {
        // Same try wrapper. Outcome codes are 264 and 265.
        try {
            OkHttpHelp.post(url, new HttpResponseCallback() {
                @Override
                public void OnResponseCallback(MyHttpResponse response) {
                    Log.v("AirPro", response.getResponseString() + "===!!!");
                    if (MyHttpResponse.isSuccessful(response)) {
                        EventBus.getDefault().post(new HttpEvent(response,
                                GET_CHECKCOUNT_SUCCESS));
                    } else {
                        EventBus.getDefault().post(new HttpEvent(response,
                                GET_CHECKCOUNT_FAIL));
                    }
                }
            }, params, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取验证天数
     *
     * @param url
     * @param params
     */
    public static void getCheckDays(String url, Map<String, String> params) {
        // Same try wrapper. Outcome codes are 272 and 274.
        try {
            OkHttpHelp.post(url, new HttpResponseCallback() {
                @Override
                public void OnResponseCallback(MyHttpResponse response) {
                    Log.v("AirPro", response.getResponseString() + "===!!!");
                    if (MyHttpResponse.isSuccessful(response)) {
                        EventBus.getDefault().post(new HttpEvent(response,
                                GET_CHECKDAYS_SUCCESS));
                    } else {
                        EventBus.getDefault().post(new HttpEvent(response,
                                GET_CHECKDAYS_FAIL));
                    }
                }
            }, params, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送邮件
     *
     * @param url
     * @param params
     */
    public static void SendEmail(String url, Map<String, String> params) {
        // Same try wrapper. Outcome codes are 35 and 34.
        try {
            OkHttpHelp.post(url, new HttpResponseCallback() {
                @Override
                public void OnResponseCallback(MyHttpResponse response) {
                    Log.v("AirPro", response.getResponseString() + "===!!!");
                    if (MyHttpResponse.isSuccessful(response)) {
                        EventBus.getDefault().post(new HttpEvent(response,
                                SENDEMAIL_SUCCESS));
                    } else {
                        EventBus.getDefault().post(new HttpEvent(response,
                                SENDEMAIL_FAIL));
                    }
                }
            }, params, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 用户房产
     *
     * @param url
     * @param params
     */
    public static void getUserAddress(String url, Map<String, ?> params) {
        // toStringMap is evaluated inside the try. A null params map therefore makes it throw
        // NullPointerException, which is caught and printed instead of reaching the caller.
        try {
            OkHttpHelp.post(url, new HttpResponseCallback() {
                @Override
                public void OnResponseCallback(MyHttpResponse response) {
                    Log.v("AirPro", response.getResponseString() + "===!!!");
                    if (MyHttpResponse.isSuccessful(response)) {
                        EventBus.getDefault().post(new HttpEvent(response,
                                GET_USER_ADDRESS_SUCCESS));
                    } else {
                        EventBus.getDefault().post(new HttpEvent(response,
                                GET_USER_ADDRESS_FAIL));
                    }
                }
            }, toStringMap(params), null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取房产数量
     *
     * @param url    地址
     * @param params 参数
     */
    public static void getAddressCount(String url, Map<String, String> params) {
        // Outcome codes are 290 and 291.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ADDRESS_COUNT_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ADDRESS_COUNT_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 获取不动产
     *
     * @param url
     * @param params
     */
    public static void getImmovable(String url, Map<String, String> params) {
        // Same try wrapper as getDictionarys. Outcome codes are 375 and 376.
        try {
            OkHttpHelp.post(url, new HttpResponseCallback() {
                @Override
                public void OnResponseCallback(MyHttpResponse response) {
                    Log.v("AirPro", response.getResponseString() + "===!!!");
                    if (MyHttpResponse.isSuccessful(response)) {
                        EventBus.getDefault().post(new HttpEvent(response,
                                GET_IMMOVAABLE_SUCCESS));
                    } else {
                        EventBus.getDefault().post(new HttpEvent(response,
                                GET_IMMOVAABLE_FAIL));
                    }
                }
            }, params, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取不动产件数
     *
     * @param url
     * @param params
     */
    public static void getImmovableCount(String url, Map<String, String> params) {
        // Outcome codes are 373 and 374, with no try wrapper.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_IMMOVAABLE_COUNT_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_IMMOVAABLE_COUNT_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 获取房产公司信息
     *
     * @param url
     * @param params
     */
    public static void getAddressCompany(String url, Map<String, String> params) {
        // Outcome codes are 292 and 293.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ADDRESS_COMPANY_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ADDRESS_COMPANY_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 修改房产状态
     *
     * @param url
     * @param params
     */
    public static void updateAddressCompanyStatus(String url, Map<String, String> params) {
        // Outcome codes are 312 and 313.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, UPDATE_ADDRESS_COMPANY_STATUS_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, UPDATE_ADDRESS_COMPANY_STATUS_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 添加房产
     *
     * @param url
     * @param params
     */
    public static void addUseraddress(String url, Map<String, String> params) {
        // Outcome codes are 296 and 297, the same pair CreateUserAddressVerify posts.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, ADD_ADDRESS_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, ADD_ADDRESS_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 修改房产
     *
     * @param url
     * @param params
     */
    public static void updateUseraddress(String url, Map<String, String> params) {
        // Outcome codes are 304 and 305, the same pair UpdateUserAddressVerify posts.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, UPDATE_ADDRESS_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, UPDATE_ADDRESS_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 删除房产公司
     *
     * @param url    地址
     * @param params 参数
     */
    public static void deleteAddressCompany(String url, Map<String, String> params) {
        // Outcome codes are 308 and 309.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, DELETE_ADDRESS_COMPANY_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, DELETE_ADDRESS_COMPANY_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 修改房产公司
     *
     * @param url
     * @param params
     */
    public static void changeAddresscompany(String url, Map<String, String> params) {
        // Outcome codes are UPDATE_ADDRESS_COMPANY_SUCCESS (294) and UPDATE_ADDRESS_COMPANY_FAIL
        // (295).
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, UPDATE_ADDRESS_COMPANY_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, UPDATE_ADDRESS_COMPANY_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 添加房产公司
     *
     * @param url
     * @param params
     */
    public static void addAddresscompany(String url, Map<String, String> params) {
        // Logs at info level. Outcome codes are 306 and 307.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.i("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, ADD_ADDRESS_COMPANY_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, ADD_ADDRESS_COMPANY_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 获取房产公司数量
     *
     * @param url    地址
     * @param params 参数
     */
    public static void getAddressCompanyCount(String url, Map<String, String> params) {
        // Outcome codes are 310 and 311.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ADDRESS_COMPANY_COUNT_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_ADDRESS_COMPANY_COUNT_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 修改房产公司描述
     *
     * @param url
     * @param params
     */
    public static void changeAddresscompanyremark(String url, Map<String, ?> params) {
        // Values go through toStringMap before sending. Outcome codes are 321 and 322.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, UPDATE_ADDRESS_COMPANY_REMARK_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, UPDATE_ADDRESS_COMPANY_REMARK_FAIL));
                }
            }
        }, toStringMap(params), null);
    }


    /**
     * 第三方登陆
     *
     * @param url    地址
     * @param params 参数
     */
    public static void ThirdpartyLogin(String url, Map<String, String> params) {
        // Works like login: on success Session is rewritten before code 41 is posted, and failure
        // posts 40 with Session untouched. No response is logged.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                if (MyHttpResponse.isSuccessful(response)) {
                    //缓存用户登录信息
                    JsonObject dataObject = response.getDataObject();
                    // Must stay before the post so that subscribers to code 41 read the updated
                    // Session.
                    save_session(dataObject);
                    //消息广播发送出去
                    EventBus.getDefault().post(new HttpEvent(response, Login3rd_SUCCESS));


                } else {
                    EventBus.getDefault().post(new HttpEvent(response, Login3rd_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 绑定第三方登陆
     *
     * @param url
     * @param params
     */
    public static void Bindingusertel(String url, Map<String, String> params) {

        // Binding also writes Session on success, replacing the stored user with whatever the
        // server returns.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                if (MyHttpResponse.isSuccessful(response)) {

                    // The same ordering rule as login applies: save_session completes before code
                    // 39 goes out.
                    JsonObject dataObject = response.getDataObject();
                    save_session(dataObject);
                    //消息广播发送出去
                    EventBus.getDefault().post(new HttpEvent(response, Bind3rd_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, Bind3rd_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 解绑第三方登陆
     *
     * @param url
     * @param params
     */
    public static void Unbindingusertel(String url, Map<String, String> params) {

        // Unbinding does not touch Session, so Session keeps what save_session stored last.
        // Outcome codes are 324 and 323.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    //消息广播发送出去
                    EventBus.getDefault().post(new HttpEvent(response, UnBind3rd_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, UnBind3rd_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 查询消息反馈
     *
     * @param url
     * @param params
     */
    public static void getWorkfeedback(String url, Map<String, String> params) {

        // Outcome codes are 325 and 326.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    //消息广播发送出去
                    EventBus.getDefault().post(new HttpEvent(response, GET_WORKFEEDBACK_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_WORKFEEDBACK_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 添加消息反馈
     *
     * @param url
     * @param params
     */
    public static void AddWorkfeedback(String url, Map<String, String> params) {

        // Outcome codes are 327 and 328.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    //消息广播发送出去
                    EventBus.getDefault().post(new HttpEvent(response, ADD_WORKFEEDBACK_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, ADD_WORKFEEDBACK_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 查询工单消息
     *
     * @param url
     * @param params
     */
    public static void getWorkorder(String url, Map<String, String> params) {

        // Outcome codes are 329 and 336.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    //消息广播发送出去
                    EventBus.getDefault().post(new HttpEvent(response, GET_WORKORDER_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_WORKORDER_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 添加工单
     *
     * @param url
     * @param params
     */
    public static void AddWorkorder(String url, Map<String, String> params) {

        // Outcome codes are 337 and 338.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    //消息广播发送出去
                    EventBus.getDefault().post(new HttpEvent(response, ADD_WORKORDER_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, ADD_WORKORDER_FAIL));
                }
            }
        }, params, null);
    }

    /**
     * 获取更新内容
     *
     * @param url
     * @param params
     */
    public static void getUpdatecontent(String url, Map<String, String> params) {

        // Outcome codes are 339 and 340.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {

                    //消息广播发送出去
                    EventBus.getDefault().post(new HttpEvent(response, GET_UPDATECONTENT_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_UPDATECONTENT_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 获取群组栏目
     *
     * @param url
     * @param params
     */
    public static void getGroupColumns(String url, Map<String, String> params) {

        // Outcome codes are 341 and 342.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {

                    //消息广播发送出去
                    EventBus.getDefault().post(new HttpEvent(response, GET_COLUMNS_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_COLUMNS_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 发送消息
     *
     * @param url
     * @param params
     */
    public static void sendBuildMessage(String url, Map<String, String> params) {

        // Outcome codes are 359 and 360.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, SendBuildMessage_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, SendBuildMessage_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * 查询流程
     *
     * @param url
     * @param params
     */
    public static void getWorkflow(String url, Map<String, String> params) {

        // Outcome codes are 369 and 370, distinct from getWorkflowAlert's 391 and 392.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                Log.v("AirPro", response.getResponseString() + "===");
                if (MyHttpResponse.isSuccessful(response)) {
                    EventBus.getDefault().post(new HttpEvent(response, GET_WORKFLOW_SUCCESS));
                } else {
                    EventBus.getDefault().post(new HttpEvent(response, GET_WORKFLOW_FAIL));
                }
            }
        }, params, null);
    }


    /**
     * OkHttpHelp posts string form fields; some callers build their params as Map<String, Object>
     */
    private static Map<String, String> toStringMap(Map<String, ?> params) {
        // Returns a new HashMap, so the caller's map is not modified, and keys are kept as they
        // are.
        Map<String, String> map = new HashMap<>();
        // params must not be null, because entrySet is called on it directly.
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // A null value stays null rather than becoming the text "null". Any other value uses
            // its toString, so Boolean.TRUE gives "true".
            map.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
        }
        return map;
    }

    /**
     * 发送请求，成功/失败分别以 success/fail 结果码广播
     */
    private static void post(String url, Map<String, String> params, final int success, final int fail) {
        // success and fail are final so the anonymous callback can capture them. For example,
        // CreateUserAddressVerify passes 296 and 297, so a successful response yields an HttpEvent
        // with code 296 and anything else yields 297.
        OkHttpHelp.post(url, new HttpResponseCallback() {
            @Override
            public void OnResponseCallback(MyHttpResponse response) {
                // Every response is logged at verbose level before the event, as most of the
                // hand-written methods above do.
                Log.v("AirPro", response.getResponseString() + "===");
                EventBus.getDefault().post(new HttpEvent(response, MyHttpResponse.isSuccessful(response) ? success : fail));
            }
        }, params, null);
    }

    // 新增地址核实(业主) msgtype 129
    public static void CreateUserAddressVerify(String url, Map<String, String> params) {
        // Reuses the ADD_ADDRESS pair, so the same subscriber branch that handles addUseraddress
        // also receives this result.
        post(url, params, ADD_ADDRESS_SUCCESS, ADD_ADDRESS_FAIL);
    }

    // 更新地址核实(业主) msgtype 130
    public static void UpdateUserAddressVerify(String url, Map<String, String> params) {
        // Reuses UPDATE_ADDRESS (304 and 305), so this result shares the branch for
        // updateUseraddress.
        post(url, params, UPDATE_ADDRESS_SUCCESS, UPDATE_ADDRESS_FAIL);
    }

    // 查询地址核实列表 msgtype 131
    public static void getUserAddressVerify(String url, Map<String, String> params) {
        // Shares codes 280 and 281 with getUserAddress. Unlike that method, it takes String values
        // and has no try wrapper.
        post(url, params, GET_USER_ADDRESS_SUCCESS, GET_USER_ADDRESS_FAIL);
    }

    // 通过id获取ActionTypeMemberRole msgtype 81
    public static void GetActionTypeMemberRole1(String url, Map<String, String> params) {
        // Reports through literal codes rather than the GET_ACTION_MEMBERROLE constants used by
        // GetActionTypeMemberRole, so subscribers must compare against 551 and 552.
        post(url, params, 551, 552);
    }

    // 获取群组成员 msgtype 51
    public static void getBacklogs(String url, Map<String, String> params) {
        // Codes 389 and 390 sit just above the highest named constant, 388.
        post(url, params, 389, 390);
    }

    // 查询流程节点 getWorkflow.do
    public static void getWorkflowAlert(String url, Map<String, String> params) {
        // Kept apart from getWorkflow: a subscriber listening for 369 never sees this call's
        // results.
        post(url, params, 391, 392);
    }

    // 获取更多事项分类 msgtype 74
    public static void getMoreActionTypes(String url, Map<String, String> params) {
        // The failure code, 576, is seven above the success code, 569, rather than the next value,
        // so both must be matched exactly.
        post(url, params, 569, 576);
    }

    // 股权报告提示页提交 msgtype 133
    public static void addEquityReportMatter(String url, Map<String, String> params) {
        // The equity-report steps each get a separate pair here and below (402 to 409, 514 to 537,
        // 546 and 547). No pair is shared, so one screen can follow several steps at once.
        post(url, params, 404, 405);
    }

    // 股权转让协议提交/预览 msgtype 133/147
    public static void getEquityReportArgeement(String url, Map<String, String> params) {
        // Submit and preview share this pair, so the caller's params alone decide which is
        // requested.
        post(url, params, 406, 407);
    }

    // 股权报告表提交/预览 msgtype 133/147
    public static void createEquityReportMatter(String url, Map<String, String> params) {
        // Submit and preview again share one pair, 408 and 409.
        post(url, params, 408, 409);
    }

    // 股权报告表列表 msgtype 134
    public static void getEquityReportFormList(String url, Map<String, String> params) {
        // Outcome codes are 402 and 403, the lowest of the equity-report pairs.
        post(url, params, 402, 403);
    }

    // 股权报告事项列表 msgtype 150
    public static void getEquityReportList(String url, Map<String, String> params) {
        // Outcome codes are 546 and 547.
        post(url, params, 546, 547);
    }

    // 股权报告提交 msgtype 141
    public static void submitEquityReportStatus(String url, Map<String, String> params) {
        // Outcome codes are 530 and 531.
        post(url, params, 530, 531);
    }

    // 股东会决议提交/预览 msgtype 136/149
    public static void createEquityReportMetting(String url, Map<String, String> params) {
        // Submit and preview share 536 and 537.
        post(url, params, 536, 537);
    }

    // 股权转让情况说明提交/预览 msgtype 139/148
    public static void createTransferStatement(String url, Map<String, String> params) {
        // Submit and preview share 514 and 515.
        post(url, params, 514, 515);
    }

    // 查询报告文件 findFileList.do
    public static void getSearchReportFiles(String url, Map<String, String> params) {
        // Outcome codes are 520 and 521.
        post(url, params, 520, 521);
    }

    // 删除报告文件 updateFileStatus.do / updateGroupFilePath.do
    public static void deleteReportFiles(String url, Map<String, String> params) {
        // Both removal endpoints named in the comment report through this one pair, 528 and 529.
        post(url, params, 528, 529);
    }

    // 我的预约列表 msgtype 157
    public static void getDeputyList(String url, Map<String, ?> params) {
        // toStringMap runs outside any try here, so a null map throws NullPointerException to the
        // caller before any request is sent.
        post(url, toStringMap(params), 585, 592);
    }

    // 预约业务类型 msgtype 154
    public static void getDeputyMatters(String url, Map<String, String> params) {
        // The appointment calls use 585 to 608. This one reports 593 and 594.
        post(url, params, 593, 594);
    }

    // 预约时间段 msgtype 153
    public static void getDeputyOrderTime(String url, Map<String, String> params) {
        // Outcome codes are 595 and 596.
        post(url, params, 595, 596);
    }

    // 提交预约 msgtype 156
    public static void submitDeputyOrder(String url, Map<String, String> params) {
        // Outcome codes are 597 and 598.
        post(url, params, 597, 598);
    }

    // 取消预约 msgtype 158
    public static void cancelDeputyOrder(String url, Map<String, String> params) {
        // Outcome codes are 599 and 600.
        post(url, params, 599, 600);
    }

    // 节假日 msgtype 160
    public static void getDeputyHolidayTime(String url, Map<String, String> params) {
        // The failure code is 608, seven above the success code 601, not the next value.
        post(url, params, 601, 608);
    }

    // 获取电子邮箱验证码 emailVerificationCode.do
    public static void sendEmailVertifyCode(String url, Map<String, String> params) {
        // Outcome codes are 611 and 612, the highest literal pair in this class.
        post(url, params, 611, 612);
    }

    // 修改企业信息 msgtype 57
    public static void updateCompanyInfo(String url, Map<String, String> params) {
        // Outcome codes are 609 and 610, just below the email pair above.
        post(url, params, 609, 610);
    }

    // 房屋核实查询
    public static void getQueryAddressList(String url, Map<String, String> params) {
        // Outcome codes are 562 and 563.
        post(url, params, 562, 563);
    }

    // 检查版本更新
    public static void checkUpdateVersion(String url, Map<String, String> params) {
        // Outcome codes are 583 and 584. The GetUpdateInfo constants are not used for this call.
        post(url, params, 583, 584);
    }

    /**
     * 下载模板文件，成功发 MsgEvent 518（参数为 File），失败发 519
     */
    public static void downloadTempFile(String url, String fileName) {
        // initImageCacheDir runs before getTemplateFile resolves the target. Keep that order when
        // changing either call.
        FileManager.INSTANCE.initImageCacheDir();
        // The File is resolved once and captured as final, so the write and the event payload
        // refer to the same file.
        final File file = FileManager.INSTANCE.getTemplateFile(url, fileName);
        // A fresh OkHttpClient is used here rather than OkHttpHelp. enqueue returns at once, and
        // OkHttp runs the callback later on one of its dispatcher threads, so these events are
        // posted from a background thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Transport failures such as timeouts post MsgEvent 519 with a null payload, the
                // same event an HTTP error produces below.
                EventBus.getDefault().post(new MsgEvent(519, null));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // isSuccessful holds only for status codes 200 to 299. A 404, for example,
                    // throws here and takes the 519 path without writing anything.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // Okio.sink opens the file without append, replacing any earlier contents.
                    // writeAll then streams the whole body into it.
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    sink.writeAll(response.body().source());
                    sink.close();
                    // 518 is posted only after close, so a subscriber that receives the File sees
                    // it fully written.
                    EventBus.getDefault().post(new MsgEvent(518, file));
                } catch (IOException e) {
                    // An IOException while reading or writing also ends in 519. The File is not
                    // passed even if it was partly written.
                    EventBus.getDefault().post(new MsgEvent(519, null));
                } finally {
                    // The body is closed on every path, including the non-2xx throw, which
                    // releases the connection back to OkHttp.
                    response.body().close();
                }
            }
        });
    }
}
