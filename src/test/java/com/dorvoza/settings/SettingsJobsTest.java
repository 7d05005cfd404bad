/*
 * Tests the settings and account screens of the Mine tab (logout, about, password resets, WeChat
 * unbinding, the handling password, log-off, notices and the avatar view) against the test server.
 * Most tests register a user, log in through logIn, then open a single screen directly with start
 * and drive it by typing into fields and clicking. SMS codes come from the server's smscode table
 * through requestCode, and user reads the users row back, so each test checks both what the screen
 * shows and what the server stored. HelpJobsTest reuses these helpers.
 */
package com.dorvoza.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvoza.AppTest;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.activity.AboutActivity;
import com.dorvoza.activity.AccountLogOffActivity;
import com.dorvoza.activity.ChangeManager2Activity;
import com.dorvoza.activity.EnterLoginIdActivity;
import com.dorvoza.activity.EnterPwdActivity;
import com.dorvoza.activity.ForgetPwdActivity;
import com.dorvoza.activity.LoginActivity;
import com.dorvoza.activity.NotificationActivity;
import com.dorvoza.activity.PhotoViewActivity;
import com.dorvoza.activity.SettingActivity;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.tabs.TabsTest;
import com.dorvoza.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and account screens of the Mine tab, each started as the newer app starts it, logged in. */
public class SettingsJobsTest extends AppTest {
    static final String PHONE = "13600000001";

    /**
     * Sets the text directly, without key events; the cast throws ClassCastException if the id is
     * not an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in on the login screen and waits for the home page's service centres, as a user would before opening "mine". */
    static MainActivity logIn(String phone, String password) {
        // After the login screen, it waits until Config.BASE_URL has been filled in, and only then
        // returns main.
        MainActivity main = logInOnLoginScreen(phone, password);
        waitUntil("the service centres", () -> !Config.BASE_URL.isEmpty());
        return main;
    }

    /**
     * The extras are taken in key and value pairs, so ("type", "1") puts type=1. An odd count
     * makes the last key read past the array end.
     */
    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) it.putExtra(extras[i], extras[i + 1]);
        return launch(screen, it);
    }

    /**
     * Returns the first users row with a matching loginid, or null when none matches.
     */
    static Map<String, Object> user(String phone) {
        for (Map<String, Object> u : server.rows("users")) if (phone.equals(u.get("loginid"))) return u;
        return null;
    }

    /** Taps "send code" and returns the code the server's SMS carried. */
    static String requestCode(Activity a) {
        TextView send = a.findViewById(R.id.send_code_btn);
        // The row count before the tap lets the check below prove that exactly one SMS was
        // recorded.
        int before = server.rows("smscode").size();
        send.performClick();
        // The button's text turns into a countdown starting with "(" once the request has been
        // answered.
        waitUntil("the code's countdown", () -> send.getText().toString().startsWith("("));
        List<Map<String, Object>> sms = server.rows("smscode");
        assertEquals(before + 1, sms.size());
        // The newest smscode row holds the code just sent.
        return (String) sms.get(sms.size() - 1).get("code");
    }

    static String wrong(String code) {
        // Always returns a six-digit code that differs from the real one: "111111" if the real
        // code is "000000", otherwise "000000".
        return code.equals("000000") ? "111111" : "000000";
    }

    static void pause(long ms) {
        // Waits through waitUntil until the clock passes end, and does not sleep.
        long end = System.currentTimeMillis() + ms;
        waitUntil("a moment", () -> System.currentTimeMillis() > end);
    }

    static String texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView()).toString();
    }

    @Test
    public void logoutFromTheMineTabsSettingsShowsLoginOnTheNextStartWithoutAutomaticLogin() {
        registerUser(PHONE, "secret1");
        MainActivity main = logIn(PHONE, "secret1");
        TabsTest.tool(main, "设置");
        SettingActivity settings = nextActivity(SettingActivity.class);
        settings.findViewById(R.id.logout_btn).performClick();
        nextActivity(LoginActivity.class);
        // Logging out finishes both the settings screen and the main screen behind it.
        assertTrue(settings.isFinishing() && main.isFinishing());
        // Kept so the test can show that the restart sends no login.
        Object lastLogin = user(PHONE).get("lastlogintime");

        // Starts again as a new process, so only what was stored survives.
        newProcess();
        Robolectric.buildActivity(MainActivity.class).setup();
        nextActivity(LoginActivity.class);
        pause(500);
        // No user is in the session after the restart.
        assertNull(Session.getInstance(RuntimeEnvironment.getApplication()).getUser());
        // lastlogintime is unchanged, so the new start did not log in automatically.
        assertEquals(lastLogin, user(PHONE).get("lastlogintime"));
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() {
        registerUser(PHONE, "secret1");
        logIn(PHONE, "secret1");
        start(SettingActivity.class).findViewById(R.id.about).performClick();
        String shown = texts(nextActivity(AboutActivity.class));
        assertTrue(shown, shown.contains("Dorvoza") && shown.contains("版本 1.0"));
    }

    @Test
    public void loginAndHandlingPasswordsAreResetWithAnSmsCode() {
        registerUser(PHONE, "secret1");
        logIn(PHONE, "secret1");
        // Type "1" resets the login password; the phone field is filled from the logged-in user.
        ForgetPwdActivity login = start(ForgetPwdActivity.class, "type", "1");
        assertTrue(texts(login).contains("重置登录密码"));
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.phoneEdit)).getText().toString());
        type(login, R.id.codeEdit, requestCode(login));
        type(login, R.id.passwordEdit, "newpass1");
        login.findViewById(R.id.nextBtn).performClick();
        waitUntil("the reset", () -> "重置成功".equals(latestToast()));
        assertTrue(login.isFinishing());
        // The server stores the new password MD5-encoded.
        assertEquals(Utils.getEncode("MD5", "newpass1"), user(PHONE).get("password"));

        // Type "2" resets the handling password instead.
        ForgetPwdActivity handling = start(ForgetPwdActivity.class, "type", "2");
        assertTrue(texts(handling).contains("重置经办密码"));
        type(handling, R.id.codeEdit, requestCode(handling));
        type(handling, R.id.passwordEdit, "handle1");
        handling.findViewById(R.id.nextBtn).performClick();
        waitUntil("the reset", () -> handling.isFinishing());
        // The handling password goes to addpwd, and the next check shows the login password
        // untouched.
        assertEquals(Utils.getEncode("MD5", "handle1"), user(PHONE).get("addpwd"));
        assertEquals(Utils.getEncode("MD5", "newpass1"), user(PHONE).get("password"));
    }

    @Test
    public void phoneIsUnboundFromWeChatWithAnSmsCodeAndAWrongCodeIsRefused() {
        registerUser(PHONE, "secret1");
        // Binds a WeChat id first, so there is something to unbind.
        post("/web/bindingusertel.do", "msgdata", "{\"loginid\":\"" + PHONE + "\",\"wechatid\":\"wx-1\"}");
        logIn(PHONE, "secret1");
        EnterLoginIdActivity unbind = start(EnterLoginIdActivity.class, "type", "1");
        assertTrue(texts(unbind).contains("解绑手机号"));
        // The phone cannot be edited when unbinding.
        assertFalse(unbind.findViewById(R.id.phoneEdit).isEnabled());
        String code = requestCode(unbind);
        type(unbind, R.id.codeEdit, wrong(code));
        unbind.findViewById(R.id.nextBtn).performClick();
        assertEquals("验证码不正确", latestToast());
        pause(200);
        // After the wrong code, the binding is still in place.
        assertEquals("wx-1", user(PHONE).get("wechatid"));

        type(unbind, R.id.codeEdit, code);
        unbind.findViewById(R.id.nextBtn).performClick();
        nextActivity(MainActivity.class);
        assertEquals("解绑成功", latestToast());
        // A successful unbind clears wechatid to an empty string.
        assertEquals("", user(PHONE).get("wechatid"));
    }

    @Test
    public void handlingPasswordOpensTheMattersScreenAndAWrongOneIsRefused() {
        registerUser(PHONE, "secret1");
        // Sets the handling password through the server's endpoint with msgtype "2" before logging
        // in.
        post("/web/wjmm.do", "loginid", PHONE, "userPsw", Utils.getEncode("MD5", "handle1"), "msgtype", "2");
        MainActivity main = logIn(PHONE, "secret1");
        Session.getInstance(main).setActionTypeStr("公司变更"); // chosen on the way to the members step
        EnterPwdActivity enter = start(EnterPwdActivity.class);
        assertTrue(texts(enter).contains("请输入经办密码"));
        EditText pwd = enter.findViewById(R.id.txtPassword);
        // "hand" fails the format check and "handle2" fails the server's comparison. Each is shown
        // as the field's error, and no screen is started.
        for (String[] refused : new String[][]{{"hand", "输入密码格式不正确"}, {"handle2", "密码输入不正确"}}) {
            pwd.setText(refused[0]);
            enter.findViewById(R.id.smit_btn).performClick();
            assertEquals(refused[1], String.valueOf(pwd.getError()));
            assertNull(shadowOf(enter).getNextStartedActivity());
        }
        pwd.setText("handle1");
        enter.findViewById(R.id.smit_btn).performClick();
        // The right password opens the members step, ChangeManager2Activity.
        assertEquals(ChangeManager2Activity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
    }

    /** The log-off terms lead to EnterLoginIdActivity type "5", which has no case for it: nothing is sent. */
    @Test
    public void accountLogOffStopsAtTheCodeScreenWhichHasNoLogOffCase() {
        registerUser(PHONE, "secret1");
        logIn(PHONE, "secret1");
        AccountLogOffActivity terms = start(AccountLogOffActivity.class);
        assertTrue(texts(terms).contains("注销协议"));
        terms.findViewById(R.id.tv_next).performClick();
        EnterLoginIdActivity next = nextActivity(EnterLoginIdActivity.class);
        // The terms pass type "5" to the code screen.
        assertEquals("5", next.getIntent().getStringExtra("type"));
        type(next, R.id.phoneEdit, PHONE);
        type(next, R.id.codeEdit, requestCode(next));
        next.findViewById(R.id.nextBtn).performClick();
        pause(300);
        // After the code is entered, no screen is started and the code screen stays open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(next.isFinishing());
        // The account is still marked in use, "1".
        assertEquals("1", user(PHONE).get("isusing"));
    }

    @Test
    public void notificationAndAvatarScreensShowWhatTheyAreStartedWith() {
        // With flag "1" the notice screen is titled "消息通知"; without it, the next line shows, the
        // title is "更新内容".
        String shown = texts(start(NotificationActivity.class, "CONTENT", "系统将于今晚维护", "flag", "1"));
        assertTrue(shown, shown.contains("消息通知") && shown.contains("系统将于今晚维护"));
        assertTrue(texts(start(NotificationActivity.class, "CONTENT", "1. 修复问题")).contains("更新内容"));

        registerUser(PHONE, "secret1");
        logIn(PHONE, "secret1");
        // The avatar viewer is opened only after login.
        PhotoViewActivity avatar = start(PhotoViewActivity.class);
        assertTrue(texts(avatar).contains("图片查看"));
        assertEquals(View.VISIBLE, avatar.findViewById(R.id.parent).getVisibility());
    }
}
