/*
 * Walks the account screens end to end against the backend replacement: registering with an SMS
 * code and activating with a name and ID number, resetting a forgotten password, and WeChat
 * sign-in with or without a bound phone. Helpers type into screens by view id and read the
 * backend's smscode and users tables, both to pick up the code an SMS carried and to check what
 * each flow stored. Each test starts from AppTest's reset backend, so any user a test needs is
 * registered first, through registerUser or a direct post.
 */
package com.dorvoza.account;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvoza.AppTest;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.activity.EnterLoginIdActivity;
import com.dorvoza.activity.ForgetPwdActivity;
import com.dorvoza.activity.LoginActivity;
import com.dorvoza.activity.RegisterActivity;
import com.dorvoza.activity.orc;
import com.dorvoza.bean.Session;
import com.dorvoza.utils.Utils;
import com.dorvoza.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Accounts: registering and real-name activation, forgotten password, WeChat sign-in with phone binding. */
public class AccountJobsTest extends AppTest {
    /**
     * Reused by several tests; this works because the backend is reset before each test.
     */
    static final String PHONE = "13900000001";

    static LoginActivity loginScreen() {
        return launch(LoginActivity.class, null);
    }

    /**
     * The id must name an EditText on that activity's layout, otherwise findViewById returns null
     * or the cast fails.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps "send code", waits for the reply (spinner gone, countdown running), and returns the code the SMS carried. */
    static String requestCode(Activity a, String phone) {
        type(a, R.id.phoneEdit, phone);
        TextView send = a.findViewById(R.id.send_code_btn);
        send.performClick();
        // Button text starting with "(" marks the running countdown; together with the dismissed
        // progress dialog, it shows the reply has arrived. getLatestDialog must not be null, so
        // the screen has to have shown a dialog when sending.
        waitUntil("the code's reply", () -> !ShadowDialog.getLatestDialog().isShowing() && send.getText().toString().startsWith("("));
        List<Map<String, Object>> sms = server.rows("smscode");
        // Takes the newest smscode row, so older codes are ignored; the assert checks that it went
        // to this phone.
        Map<String, Object> last = sms.get(sms.size() - 1);
        assertEquals(phone, last.get("loginid"));
        return (String) last.get("code");
    }

    static Map<String, Object> user(String phone) {
        // Linear scan by loginid that returns null when no row has that phone; the register
        // refusal test relies on this null.
        for (Map<String, Object> u : server.rows("users")) if (phone.equals(u.get("loginid"))) return u;
        return null;
    }

    static void activate(orc screen) {
        type(screen, R.id.et_name, "李四");
        // This ID number ends in a lowercase x; registerActivateAndLogIn checks that the backend
        // stores it upper-cased.
        type(screen, R.id.et_idcard, "42010019900101567x");
        screen.findViewById(R.id.btn_submit).performClick();
    }

    static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.phoneEdit, phone);
        type(login, R.id.passwordEdit, password);
        login.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void registerActivateAndLogIn() {
        // The register screen is reached through the login screen's button, as a person would
        // reach it.
        loginScreen().findViewById(R.id.btn_register_ok).performClick();
        RegisterActivity register = nextActivity(RegisterActivity.class);
        String code = requestCode(register, PHONE);
        type(register, R.id.codeEdit, code);
        type(register, R.id.passwordEdit, "secret1");
        register.findViewById(R.id.nextBtn).performClick();

        orc activation = nextActivity(orc.class);
        // A user's status is "0" after registering and "1" once activated, as checked below.
        assertEquals("0", user(PHONE).get("status"));
        activate(activation);
        LoginActivity login = nextActivity(LoginActivity.class);
        assertEquals("激活成功", latestToast());
        assertEquals("1", user(PHONE).get("status"));
        assertEquals("42010019900101567X", user(PHONE).get("idcard"));

        logIn(login, PHONE, "secret1");
        MainActivity main = nextActivity(MainActivity.class);
        // The name in the session is the one typed at activation, which shows that the login read
        // the activated user.
        assertEquals("李四", Session.getInstance(main).getUser().getName());
    }

    @Test
    public void registerScreenRefusesATakenPhoneAWrongCodeAndAShortPassword() {
        registerUser("13900000002", "secret2");
        RegisterActivity register = launch(RegisterActivity.class, null);
        type(register, R.id.phoneEdit, "13900000002");
        register.findViewById(R.id.send_code_btn).performClick();
        // The server refuses a phone that is taken; the send button stays enabled, so no countdown
        // has started.
        waitUntil("the refusal", () -> "该手机号已注册".equals(latestToast()));
        assertTrue(register.findViewById(R.id.send_code_btn).isEnabled());

        String code = requestCode(register, PHONE);
        type(register, R.id.passwordEdit, "secret1");
        // Chooses a code that always differs from the real one, whatever that code is.
        type(register, R.id.codeEdit, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.nextBtn).performClick();
        assertEquals("验证码不正确", latestToast());
        type(register, R.id.codeEdit, code);
        type(register, R.id.passwordEdit, "12345");
        register.findViewById(R.id.nextBtn).performClick();
        // A five-character password is refused with this toast, before anything is stored.
        assertEquals("请输入密码", latestToast());
        // With a condition that already holds, waitUntil only idles the main looper once before
        // the backend is checked for a user row.
        waitUntil("any request", () -> true);
        assertNull(user(PHONE));
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        registerUser(PHONE, "oldpass1");
        LoginActivity login = loginScreen();
        login.findViewById(R.id.forgetBtn).performClick();
        ForgetPwdActivity forget = nextActivity(ForgetPwdActivity.class);
        type(forget, R.id.codeEdit, requestCode(forget, PHONE));
        type(forget, R.id.passwordEdit, "newpass1");
        forget.findViewById(R.id.nextBtn).performClick();

        nextActivity(MainActivity.class); // logged in with the new password
        assertEquals("重置成功", latestToast());
        // After a successful reset the forgotten-password screen finishes itself.
        assertTrue(forget.isFinishing());
        // The backend keeps the MD5 hash the app sends, so the stored value changes to the new
        // password's hash.
        assertEquals(Utils.getEncode("MD5", "newpass1"), user(PHONE).get("password"));
        logIn(login, PHONE, "oldpass1");
        waitUntil("the old password refused", () -> "密码错误".equals(latestToast()));
    }

    static void signInWithWeChat(String openid) {
        // Order matters here: install before the tap, signIn after it, and only then is
        // WXEntryActivity expected to start.
        WeChatApp.install();
        loginScreen().findViewById(R.id.img_wechat).performClick();
        WeChatApp.signIn(openid);
        nextActivity(WXEntryActivity.class);
    }

    @Test
    public void weChatUserWithoutPhoneBindsOneAndIsLoggedIn() {
        registerUser(PHONE, "secret1");
        signInWithWeChat("wx-openid-1");
        // An openid with no bound phone leads on to the phone-binding screen.
        EnterLoginIdActivity bind = nextActivity(EnterLoginIdActivity.class);
        assertEquals("请绑定手机号", latestToast());
        assertTrue(visibleTexts(bind.getWindow().getDecorView()).contains("绑定手机号"));
        type(bind, R.id.codeEdit, requestCode(bind, PHONE));
        // Because the code is checked against the phone it was sent to, it is refused for any
        // other number.
        type(bind, R.id.phoneEdit, "13900000009"); // not the number the code was sent to
        bind.findViewById(R.id.nextBtn).performClick();
        assertEquals("验证码不正确", latestToast());
        type(bind, R.id.phoneEdit, PHONE);
        bind.findViewById(R.id.nextBtn).performClick();

        MainActivity main = nextActivity(MainActivity.class);
        // Binding stores the WeChat openid on the user with that phone.
        assertEquals("wx-openid-1", user(PHONE).get("wechatid"));
        assertEquals(PHONE, Session.getInstance(main).getUser().getPhone());
    }

    @Test
    public void weChatUserWithPhoneIsLoggedInDirectly() {
        registerUser(PHONE, "secret1");
        // Binds the openid on the backend beforehand, so the WeChat sign-in finds a user that
        // already has a phone.
        post("/web/bindingusertel.do", "msgdata", "{\"loginid\":\"" + PHONE + "\",\"wechatid\":\"wx-openid-2\"}");
        signInWithWeChat("wx-openid-2");
        MainActivity main = nextActivity(MainActivity.class);
        assertEquals(PHONE, Session.getInstance(main).getUser().getPhone());
        assertTrue(Session.getInstance(main).isLogin());
    }

    @Test
    public void notActivatedUserIsSentToActivationAtLogin() {
        // Posting only reg.do, without registerUser's ID step, leaves the user not activated.
        post("/web/reg.do", "tel", PHONE, "userPsw", Utils.getEncode("MD5", "secret1"));
        logIn(loginScreen(), PHONE, "secret1");
        orc activation = nextActivity(orc.class);
        type(activation, R.id.et_idcard, "12345");
        type(activation, R.id.et_name, "李四");
        activation.findViewById(R.id.btn_submit).performClick();
        // The toast is checked right after the tap with no wait, so this ID format check runs
        // before any request.
        assertEquals("身份证格式有误,请重试", latestToast());

        activate(activation);
        nextActivity(MainActivity.class);
        assertEquals("1", user(PHONE).get("status"));
        // The activation stores both the status and the real name typed on the screen.
        assertEquals("李四", user(PHONE).get("realname"));
    }
}
