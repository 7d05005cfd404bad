/*
 * Receives the WeChat SDK's callback intents and turns a successful authorisation into a sign-in
 * request to the backend, carrying the auth code and this device's session token. onCreate and
 * onNewIntent both pass the intent to one IWXAPI instance, which calls back onReq or onResp on
 * this activity. The activity closes itself once a callback has run, or at once when the SDK
 * cannot handle the intent.
 */
package com.dorvoza.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.OkHttpUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat calls this back with its answer to LoginActivity's SendAuth request. With the auth code
 * the app signs in (ThirdpartyLogin); LoginActivity takes the reply (event 41): bind a phone or
 * go on as that user.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
        // An intent the SDK does not handle would leave an empty screen open, so the activity
        // finishes at once.
        if (!api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this newest one.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth reply signs in; a cancelled or refused reply, or any other
        // type, just closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Map<String, String> params = new HashMap<>();
            params.put("code", ((SendAuth.Resp) resp).code);
            params.put("devicenumber", Session.getInstance(this).getToKen());
            OkHttpUtils.ThirdpartyLogin(Config.BASE_HOST + "/web/thirdpartylogin.do", params);
        }
        finish();
    }
}
