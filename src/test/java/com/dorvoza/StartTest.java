/*
 * Drives the app's start: the welcome screen with its consent popups, then the login screen, all
 * against the backend replacement. Each test checks what a person sees, such as popups, toasts and
 * tab texts, and what the backend rows and Session hold afterwards. A restart is simulated by
 * newProcess followed by a new launch, which drops in-memory state while stored preferences keep
 * the consent and the saved login.
 */
package com.dorvoza;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dorvoza.activity.LoginActivity;
import com.dorvoza.activity.WelcomeActivity;
import com.dorvoza.bean.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start of the app: first-run consent and logging in. */
public class StartTest extends AppTest {

    /**
     * Builds WelcomeActivity without launch, so it is not tracked or destroyed by AppTest. Idling
     * the looper for one second runs work posted with a delay up to then, before the latest popup
     * is read; that popup may be an earlier one if none was shown.
     */
    static PopupWindow launchAndWait() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return latestPopup();
    }

    @Test
    public void agreeingOnFirstRunLeadsToMainAndIsNotAskedAgain() {
        PopupWindow pop = launchAndWait();
        assertTrue(pop.isShowing());
        assertTrue(visibleTexts(pop.getContentView()).contains("用户协议与隐私政策"));
        // Tapping agree dismisses the popup and lets the app go on to its main screen.
        pop.getContentView().findViewById(R.id.tv_agree).performClick();
        assertFalse(pop.isShowing());
        nextActivity(MainActivity.class);
        // nextActivity discards started intents of other types while it waits, so Main must be
        // awaited before Login, in the order the app starts them.
        nextActivity(LoginActivity.class); // logged out

        newProcess();
        // The same popup object coming back shows that the second start showed none, because the
        // consent was kept in stored preferences.
        assertEquals(pop, launchAndWait()); // no new popup on the next start
        nextActivity(MainActivity.class);
    }

    @Test
    public void disagreeingShowsTheSecondPromptWhichCanReturnOrLeave() {
        PopupWindow agreement = launchAndWait();
        agreement.getContentView().findViewById(R.id.tv_disagree).performClick();
        // Runs the disagree tap's follow-up work so that the second prompt is shown before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow tip = latestPopup();
        // The reference comparison proves that a new popup appeared rather than the agreement
        // popup again.
        assertTrue(tip != agreement && tip.isShowing());
        tip.getContentView().findViewById(R.id.tv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agreement.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static LoginActivity loginScreen() {
        return launch(LoginActivity.class, null);
    }

    static void typeAndLogin(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phoneEdit)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordEdit)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void registeredUserLogsInAndMainShowsItsTabs() {
        // The user is created and activated through the backend directly, so only the login
        // screen's flow is tested here.
        registerUser("13800000001", "secret1");
        typeAndLogin(loginScreen(), "13800000001", "secret1");
        MainActivity main = nextActivity(MainActivity.class);
        assertFalse(main.isFinishing());
        View tabs = main.findViewById(R.id.tab_layout);
        assertTrue(visibleTexts(tabs).containsAll(java.util.Arrays.asList("首页", "联系人", "我的")));
        assertEquals("13800000001", Session.getInstance(main).getUser().getPhone());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyPhoneIsRefused() {
        registerUser("13800000002", "secret2");
        LoginActivity login = loginScreen();
        typeAndLogin(login, "", "secret2");
        // No wait is needed: an empty phone is refused before any request is sent.
        assertEquals("请输入手机号码", latestToast());
        typeAndLogin(login, "13800000002", "wrong!");
        // A wrong password needs a round trip to the backend, so the test waits for the toast text
        // from the reply.
        waitUntil("the server's answer", () -> "密码错误".equals(latestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void savedLoginLogsInAutomaticallyOnTheNextStart() {
        registerUser("13800000003", "secret3");
        typeAndLogin(loginScreen(), "13800000003", "secret3");
        nextActivity(MainActivity.class);
        // Records the first login's time so that it can be compared after the automatic login.
        long first = (Long) server.rows("users").get(0).get("lastlogintime");

        newProcess();
        MainActivity main = launch(MainActivity.class, null);
        waitUntil("automatic login", () -> Session.getInstance(main).getUser() != null);
        assertFalse(main.isFinishing());
        assertNotNull(server.rows("users").get(0).get("lastlogintime"));
        // Uses >= rather than >, since both logins can carry the same clock value.
        assertTrue((Long) server.rows("users").get(0).get("lastlogintime") >= first);
    }
}
