/*
 * A stand-in for the WeChat app (package com.tencent.mm), the sign-in host the app's WeChat login
 * asks, which isn't here. Only WeChat's side: it is installed in Robolectric's package manager
 * signed with the certificate the WeChat SDK checks, and it answers the SendAuth request the SDK
 * sent it (an intent to WeChat's entry activity) the way WeChat does: with an auth code, in an
 * intent to the app's <package>.wxapi.WXEntryActivity that the SDK's handleIntent accepts.
 * This backend replacement takes the auth code for the WeChat user's openid (thirdpartylogin.do).
 */
package backend;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

public final class WeChatApp {
    static final String PACKAGE = "com.tencent.mm";

    private WeChatApp() {
    }

    /** Installs WeChat, signed as the SDK expects (its WXApiImplComm.WX_APP_SIGNATURE). */
    public static void install() {
        try {
            Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            cert.setAccessible(true);
            PackageInfo p = new PackageInfo();
            p.packageName = PACKAGE;
            p.signatures = new Signature[]{new Signature((String) cert.get(null))};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The WeChat user agrees to sign in: answers the app's pending SendAuth request with the auth code. */
    public static void signIn(String code) {
        Application app = RuntimeEnvironment.getApplication();
        Intent req;
        do {
            req = shadowOf(app).getNextStartedActivity();
            if (req == null) throw new AssertionError("no request was sent to WeChat");
        } while (req.getComponent() == null || !PACKAGE.equals(req.getComponent().getPackageName()));
        SendAuth.Req auth = new SendAuth.Req(req.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = auth.state;
        resp.transaction = auth.transaction;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String to = req.getStringExtra("_mmessage_appPackage"), content = "weixin://sendresp";
        int sdk = req.getIntExtra("_mmessage_sdkVersion", 0);
        app.startActivity(new Intent().setClassName(to, to + ".wxapi.WXEntryActivity").putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", PACKAGE).putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, PACKAGE)) // the SDK's checksum
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
