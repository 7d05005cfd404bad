/*
 * Runs the phone-and-password login screen: it wires the form's views, asks the server for the
 * current version code at start-up, and handles every server reply in onEventMainThread, which
 * switches on the event's result code. The version reply stores its code in tmpVersion and, when
 * UpdateManager accepts it, re-sends the credentials saved in the session's SharedPreferences. The
 * login button submits only after the same check passes. A successful reply routes the user by
 * status to MainActivity or another screen, and the WeChat button starts the SDK's authorization
 * request. Replies reach the activity only while it is registered on EventBus, from onCreate until
 * onDestroy.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.utils.Utils;
import com.dorvoza.update.UpdateManager;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements TextWatcher so that onTextChanged can clear the stored password. onClick serves the
 * views registered in init.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private SharedPreferences sp;
    private Session mSession;
    private TitleView titleView;
    private TextView forgetBtn;
    private TextView loginBtn;
    private TextView btn_register_ok;
    private ImageView password_show;
    private ImageView img_wechat ;
    private ImageView img_alipay ;
    private EditText pwdEdit;
    private EditText phoneEdit;
    /**
     * True while the password field masks its text. Each press of password_show flips it.
     */
    private boolean isHidden = true;
    private TextView textView;
    /**
     * Used with String.matches, so the whole input must match: a 1 followed by exactly ten digits.
     * For example "13800001111" passes, while "1380000111" (ten digits) and "23800001111" fail.
     */
    public static final String CHINA_MOBILE_PHONE_NUMBER ="1\\d{10}$" ;
    private String oldPhone = "";
    /**
     * Static so that the static isWeChatAppInstalled can reach the instance that onClick creates.
     */
    private static IWXAPI WXapi;
    private UpdateManager manager = null;
    /**
     * Latest version code parsed from the version dictionary reply. It stays 0 until that reply
     * arrives, and the login button passes it to UpdateManager.checkUpdate.
     */
    private int tmpVersion =0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        manager = new UpdateManager(this);
        mSession = Session.getInstance(this);
        sp = mSession.getSp();
        oldPhone = sp.getString(Session.SESSION_USER_NAME, "");
        init();
        // Registration comes before checkVersion so the version reply, delivered as an HttpEvent,
        // already has a subscriber.
        EventBus.getDefault().register(this);
        checkVersion();
        // Also runs UpdateManager's no-argument update check. Its result is not used here.
        manager.checkUpdate();
    }

    /**
     * Requests the type 15 dictionary. The reply arrives later as result code 129 in
     * onEventMainThread. An exception while sending is printed and swallowed, so no reply comes
     * and tmpVersion keeps its value.
     */
    private void checkVersion(){
        try {
            //获取最新版本号
            Map<String, String> params = new HashMap<>();
            params.put("dictype", "15");
            String DICTIONARYURL = Config.BASE_HOST + "/web/getdicvalue.do";
            OkHttpUtils.getDictionarys(DICTIONARYURL, params);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void init() {
        titleView = getTitleView();
        titleView.setUp(false);
        titleView.setTitle(getResources().getString(R.string.login));
        titleView.setOnIconClicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        forgetBtn = (TextView) findViewById(R.id.forgetBtn);
        loginBtn = (TextView) findViewById(R.id.loginBtn);
        btn_register_ok = (TextView) findViewById(R.id.btn_register_ok);
        password_show = (ImageView) findViewById(R.id.password_show);
        img_wechat = (ImageView) findViewById(R.id.img_wechat);
        img_alipay = (ImageView) findViewById(R.id.img_alipay);
        pwdEdit = (EditText) findViewById(R.id.passwordEdit);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        password_show.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetBtn.setOnClickListener(this);
        btn_register_ok.setOnClickListener(this);
        img_wechat.setOnClickListener(this);
        img_alipay.setOnClickListener(this);
        // The Alipay icon gets a click listener but is hidden straight away.
        img_alipay.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-sends the stored credentials only when the stored login flag is true and both the name
     * and the password are non-empty. The stored password goes out as stored, without the MD5 step
     * that login applies to typed input.
     */
    public void initAutoLogin() {
        String userName = sp.getString(Session.SESSION_USER_NAME, "");
        if (userName != null && !userName.isEmpty()) {
            // Pre-fills the phone field even when the request below is skipped.
            phoneEdit.setText(userName);
        }
        String savedPas = sp.getString(Session.SESSION_PASSWORD, "");
        boolean isLogin = sp.getBoolean(Session.SESSION_IS_LOGIN, false);

        Log.v("AirPro","开始自动登录2"+userName);
        if (isLogin&&!TextUtils.isEmpty(userName)&&!TextUtils.isEmpty(savedPas)) {

            Log.v("AirPro","开始自动登录"+userName);

            Map<String, String> params = new HashMap<>();
            params.put("loginid", userName);
            params.put("userPsw", savedPas);
            params.put("devicenumber", mSession.getToKen());
            OkHttpUtils.login(Config.BASE_HOST + "/web/login.do", params);
        }
    }
    //==============================登陆的方法=======================
    public void gotoLogin() {
        String phone = phoneEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.please_mobile_phone_number);
        } else if(!phone.matches(CHINA_MOBILE_PHONE_NUMBER)){
            toast(R.string.input_phone_number_not_valid);
        }else if (TextUtils.isEmpty(pwd)) {
            toast(R.string.please_input_password);
        } else {
            showProgressBar();
            login(phone, pwd);
        }
    }
    //进行登录的具体请求
    private void login(String phone, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("loginid", phone);
        // Only the MD5 digest of the typed password is sent, produced by Utils.getEncode.
        params.put("userPsw", Utils.getEncode("MD5", pwd));
        params.put("devicenumber", mSession.getToKen());
        OkHttpUtils.login(Config.BASE_HOST + "/web/login.do", params);
    }
    //==============================end=======================
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.loginBtn:
                // Login goes ahead only when UpdateManager accepts tmpVersion. Before the version
                // reply arrives, the value checked is still 0.
                if(manager.checkUpdate(tmpVersion)){
                    //表明版本一致
                    gotoLogin();
                }else{
                    toast("必须更新软件后才可登录");
                }
                break;
            case R.id.btn_register_ok:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.password_show:
                // isHidden true means the text is masked, so this branch reveals it and swaps to
                // the shown-state icon. The else branch masks the text again.
                if (isHidden) {
                    password_show.setImageDrawable(getResources().getDrawable(R.drawable.icon_xianshi));
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    password_show.setImageDrawable(getResources().getDrawable(R.drawable.icon_buxianshi));
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHidden = !isHidden;
                pwdEdit.postInvalidate();
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                pwdEdit.setSelection(pwdEdit.getText().length());
                break;
            case R.id.forgetBtn:
                intent = new Intent(this, ForgetPwdActivity.class);
                intent.putExtra("type","3");
                startActivity(intent);
                break;
            case R.id.img_wechat: //用微信登录

                // Creates and registers the SDK instance on each tap and stores it in the static
                // field that isWeChatAppInstalled reads. This must therefore run before that
                // check.
                WXapi = WXAPIFactory.createWXAPI(this,"WECHAT_APP_ID",true);
                WXapi.registerApp("WECHAT_APP_ID");
                //启动微信
                if(!isWeChatAppInstalled(this)){
                    toast("用户没有安装微信");
                }else{
                    // Asks the WeChat app for authorization with the user-info scope. The state is
                    // the fixed value "none".
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "none";
                    WXapi.sendReq(req);
                }
                break;
        }
    }
    /**
     * Returns true if the SDK reports the app as installed. Otherwise it scans every installed
     * package for the name com.tencent.mm, ignoring case. Needs WXapi to be set, which onClick
     * does just before calling.
     */
    public static boolean isWeChatAppInstalled(Context context) {
        if (WXapi.isWXAppInstalled()) {
            return true;
        }
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;//判断微信包名 再次判断
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Both the back key and the title icon simply finish this activity.
     */
    private void goBack() {
        finish();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Whenever the password field is empty, the saved password is overwritten with "" and
     * committed at once. On its next run, initAutoLogin then skips its request.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (pwdEdit != null) {
            String pwd = pwdEdit.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                SharedPreferences.Editor editor = Session.getInstance(null).getSp().edit();
                editor.putString(Session.SESSION_PASSWORD, "");
                editor.commit();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Switches on the event's result code and ignores codes not listed. The session user is read
     * once, before any case runs.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        User user = mSession.getUser();
        int resultCode = event.getResultCode();
        switch (resultCode) {
            case 3: //登录成功
                mSession.saveUserInfo();
                dismissProgressBar();
                // With no user in the session, the progress bar is dismissed but the screen stays.
                if (user != null) {

                    // Status "0" clears the login flag and hands off to orc.mineStartActivity with
                    // "other". Any other status, null included, stores the login flag, id and name
                    // and opens MainActivity.
                    if("0".equals(user.getStatus())){
                        mSession.setLogin(false);
                        orc.mineStartActivity(this,"other");
                        finish();
                    }else{
                        mSession.setLogin(true);
                        mSession.setUserId(user.getId());
                        mSession.setUserName(user.getName());
                        Intent intent1 = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent1);
                        finish();
                    }
                }
                break;
            case 40:
                toast(response.getErrorMessage());
                // Shows the server message and starts another LoginActivity on top of this one.
                // The progress bar is left as it is.
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case 4:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            case 41: //微信登录的手机号绑定结果
                // The server message must equal one of two exact strings. Any other message leaves
                // the screen unchanged.
                if(response.getErrorMessage().compareTo("未绑定手机号")==0) {
                   toast("请绑定手机号");
                    // The server returns the WeChat id as wechatid. It is forwarded as the openid
                    // extra, together with type "3".
                    String openid = response.getDataObject().get("wechatid").getAsString();
                    Intent intent = new Intent(this, EnterLoginIdActivity.class);
                    intent.putExtra("openid", openid);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                    finish();
                }else if(response.getErrorMessage().compareTo("已绑定手机号") == 0){
                    if (user != null) {
                        if("0".equals(user.getStatus())){
                            mSession.setLogin(false);
                            orc.mineStartActivity(this,"other");
                        }else{
                            mSession.setLogin(true);
                            mSession.setUserId(user.getId());
                            mSession.setUserName(user.getName());
                            Intent intent1 = new Intent(this, MainActivity.class);
                            startActivity(intent1);
                        }
                    }
                    // Finishes even when no user is in the session.
                    finish();
                }
                break;
            case 128:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            case 129: //版本字典返回
                dismissProgressBar();
                // Each entry overwrites tmpVersion, so it ends up holding the last entry's
                // diccode. A non-numeric diccode makes parseInt throw NumberFormatException. For
                // every accepted code, the auto login runs if the session is not logged in or has
                // no user.
                JsonArray dataArray = response.getDataArray();
                for (int i = 0; i < dataArray.size(); i++) {
                    JsonObject dicData = dataArray.get(i).getAsJsonObject();
                    String diccode = dicData.get("diccode").getAsString();
                    tmpVersion = Integer.parseInt(diccode);
                    if(manager.checkUpdate(tmpVersion)) { //表明版本一致
                        if(!mSession.isLogin() || mSession.getUser() == null) //尚未登录时自动登录
                            initAutoLogin();
                    }
                }
                break;
        }
    }

}
