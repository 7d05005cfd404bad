package com.dorvoza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import com.dorvoza.activity.LoginActivity;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.constant.IPAddressManager;
import com.dorvoza.http.OkHttpHelp;
import com.dorvoza.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.squareup.okhttp.OkHttpClient;
import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend replacement for the test JVM, back to its starting data
 * before each test, and the server setting pointed at it the way the developer screen does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @Before
    public void pointAtBackend() {
        waitForRepliesInFlight();
        STARTED.clear();
        // the host's media player plays any sound or video (e.g. the agreement's music.mp3) for 1 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        if (server == null) server = BackendServer.start();
        server.reset();
        IPAddressManager.INSTANCE.setUrlType(server.baseUrl()); // before Config is first read
        newProcess();
        Config.BASE_HOST = IPAddressManager.INSTANCE.getUrl();
    }

    /** The test's screens end with it, as with the app's process: their timers and listeners stop. */
    @After
    public void endScreens() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            ActivityController<?> c = STARTED.get(i);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        STARTED.clear();
    }

    /** Replies to an earlier test's requests, still on their way, would reach this test's screens. */
    static void waitForRepliesInFlight() {
        OkHttpClient client = ReflectionHelpers.getStaticField(OkHttpHelp.class, "mOkHttpClient");
        long deadline = System.currentTimeMillis() + 10000;
        while (client.getDispatcher().getRunningCallCount() > 0 && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until no request is on its way and no reply has sent another. */
    public static void settle() {
        OkHttpClient client = ReflectionHelpers.getStaticField(OkHttpHelp.class, "mOkHttpClient");
        do {
            waitForRepliesInFlight();
            destroyFinished();
            shadowOf(Looper.getMainLooper()).idle();
        } while (client.getDispatcher().getRunningCallCount() > 0);
    }

    /**
     * What a new process of the app starts with: no Session, event bus or service-centre lists
     * left in memory from an earlier start (the stored preferences stay).
     */
    public static void newProcess() {
        try {
            Field session = Session.class.getDeclaredField("session");
            session.setAccessible(true);
            session.set(null, null);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Config.BASE_URL.clear();
            Config.BASE_DISTRICT.clear();
            Config.API_KEY.clear();
            Config.API_SECTET.clear();
            ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear(); // its folders are the last test's
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, giving the HTTP threads real time. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            destroyFinished();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the next activity the app starts and creates it, as Android would. */
    public static <T extends Activity> T nextActivity(Class<T> type) {
        Intent[] next = new Intent[1];
        waitUntil("start of " + type.getSimpleName(), () -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null && type.getName().equals(next[0].getComponent().getClassName());
        });
        return launch(type, next[0]);
    }

    /** Creates and shows an activity as Android starts it; it is destroyed once it finishes. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(started);
        return started.get();
    }

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Destroys the activities nextActivity started that have finished, as Android soon does. */
    public static void destroyFinished() {
        for (ActivityController<?> c : new ArrayList<>(STARTED)) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                STARTED.remove(c);
            }
        }
    }

    public static View view(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the (visible) text a person sees, e.g. a title bar's "下一步". */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + visibleTexts(root));
        v.performClick();
    }

    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The texts of each row of a list (as its adapter shows them). */
    public static List<String> listRows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.join(" ", visibleTexts(list.getAdapter().getView(i, null, list))));
        return out;
    }

    /** The items of the latest list dialog, or none while no list dialog shows its list. */
    public static List<CharSequence> dialogItems() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || d.getListView() == null) return new ArrayList<>();
        CharSequence[] items = shadowOf(d).getItems();
        return items == null ? new ArrayList<>() : Arrays.asList(items);
    }

    /** The texts a person sees in a view tree. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) texts.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    /** Logs in on a new login screen; returns the main screen it opens. */
    public static MainActivity logInOnLoginScreen(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.phoneEdit)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordEdit)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return nextActivity(MainActivity.class);
    }

    /** Registers and activates a user on the backend with the password hash the app sends. */
    public static void registerUser(String phone, String password) {
        post("/web/reg.do", "tel", phone, "userPsw", Utils.getEncode("MD5", password));
        post("/web/updateIdCardInfo.do", "loginid", phone, "realname", "张三", "idcard", "420100199001011234");
    }

    public static String post(String path, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").hasNext() ? in.next() : "";
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
