/*
 * Tests the help screens of the Mine tab (the FAQ list and work orders with their feedback) by
 * driving the activities and checking the test server's tables. staff seeds a usertype "1" account
 * directly into users and logs in with it through SettingsJobsTest.logIn. Screens are opened with
 * SettingsJobsTest.start or launch. When a screen started for a result finishes, finishedWith
 * hands its result back to its host before the host's list is checked. The tap, swipeUp and
 * emptyShown helpers stand in for a user's touches and for reading the empty view.
 */
package com.dorvoza.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvoza.AppTest;
import com.dorvoza.R;
import com.dorvoza.activity.AddWorkFeedbackActivity;
import com.dorvoza.activity.AddWorkorderActivity;
import com.dorvoza.activity.FaqDetailActivity;
import com.dorvoza.activity.FaqListActivity;
import com.dorvoza.activity.WorkFeedbackListActivity;
import com.dorvoza.activity.WorkorderDetailActivity;
import com.dorvoza.activity.WorkorderListActivity;
import com.dorvoza.model.Workorder;
import com.dorvoza.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.dorvoza.settings.SettingsJobsTest.logIn;
import static com.dorvoza.settings.SettingsJobsTest.start;
import static com.dorvoza.settings.SettingsJobsTest.texts;
import static com.dorvoza.settings.SettingsJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help screens of the Mine tab: the FAQ list, and work orders with their feedback. */
public class HelpJobsTest extends AppTest {
    /**
     * Login id of the seeded staff account; staff() stores it and logs in with it.
     */
    static final String STAFF = "13600000009";

    /** A staff account (usertype 1), as the back office makes one: only staff get the reply and feedback buttons. */
    static void staff() {
        // A LinkedHashMap keeps the columns in insertion order for the row added to users.
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("loginid", STAFF);
        // The password is stored encoded with Utils.getEncode using MD5, so logging in with the
        // plain "staff123" matches it.
        u.put("password", Utils.getEncode("MD5", "staff123"));
        u.put("usertype", "1");
        u.put("status", "1");
        u.put("realname", "王客服");
        // This ID card is later expected as the work order's creatornum.
        u.put("idcard", "420100198001011111");
        server.add("users", u);
        logIn(STAFF, "staff123");
    }

    /**
     * Clicks the first touchable TextView whose text equals the given text exactly. contentEquals
     * also accepts non-String CharSequence text, such as spanned text.
     */
    public static void tap(View root, String text) {
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        // On a miss the error lists the visible texts, which shows which button labels the screen
        // actually had.
        throw new AssertionError("no button " + text + " in " + visibleTexts(root));
    }

    /**
     * A drag upward on one x: down at y 400, move to 200, up at 100, at 0, 50 and 100 ms. The test
     * uses it to pull the next page at the list's end.
     */
    static void swipeUp(View v) {
        long t = System.currentTimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    static boolean emptyShown(Activity a) {
        return a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE;
    }

    /** Hands the result of a screen started for a result back to its host, as Android does when it finishes. */
    static void finishedWith(Activity host, Activity started) {
        // The started screen must already be finishing, or its result code and intent would not
        // yet be final.
        assertTrue(started.isFinishing());
        shadowOf(host).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    @Test
    public void faqListShowsTheStoredQuestionsByPageAndOpensAnAnswer() {
        registerUser("13600000001", "secret1");
        logIn("13600000001", "secret1");
        FaqListActivity faqs = start(FaqListActivity.class);
        ListView l = faqs.findViewById(R.id.faq_listView);
        // The first page holds 10 questions.
        waitUntil("the first page", () -> l.getCount() == 10);
        assertTrue(texts(faqs).contains("如何注册账号？"));
        // Selecting the last row and waiting until the list can scroll down no further puts the
        // list at its end, where the swipe loads more.
        l.setSelection(9);
        waitUntil("the list at its end", () -> !l.canScrollVertically(1));
        swipeUp(faqs.findViewById(R.id.pullrefresh));
        // One more question arrives, so 11 are stored in all.
        waitUntil("the second page", () -> l.getCount() == 11);

        // Position 10 is the 11th question, the only one from the second page.
        l.performItemClick(null, 10, 10);
        String shown = texts(nextActivity(FaqDetailActivity.class));
        assertTrue(shown, shown.contains("如何提交问题咨询？") && shown.contains("在问题咨询表中点击新增填写问题。"));
    }

    @Test
    public void workOrderIsAddedListedOpenedAndAnsweredWithFeedback() {
        staff();
        WorkorderListActivity orders = start(WorkorderListActivity.class);
        // The staff account starts with no work orders, so the empty view shows.
        waitUntil("the empty list", () -> emptyShown(orders));
        tap(orders.getWindow().getDecorView(), "新增");
        AddWorkorderActivity add = nextActivity(AddWorkorderActivity.class);
        type(add, R.id.et_type, "账号问题");
        type(add, R.id.et_content, "无法绑定微信");
        add.findViewById(R.id.bt_submit).performClick();
        // The add screen finishing is the sign that the save went through.
        waitUntil("the order saved", add::isFinishing);
        Map<String, Object> row = server.rows("workorder").get(0);
        // creatornum is filled from the logged-in staff account's ID card, not from the form.
        assertEquals("420100198001011111", row.get("creatornum"));
        finishedWith(orders, add);
        ListView l = orders.findViewById(R.id.listView);
        waitUntil("the order listed", () -> l.getCount() == 1);
        // A list row shows the type, two spaces, and the order number the server assigned.
        assertTrue(texts(orders).contains("账号问题  " + row.get("orderno")));

        l.performItemClick(null, 0, 0);
        WorkorderDetailActivity detail = nextActivity(WorkorderDetailActivity.class);
        // The detail screen is a WebView; its loaded URL is read from the shadow.
        String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/web/WorkorderDetail.do?"));
        // Posting the same path to the server gets the page the WebView would show, which contains
        // the order's content.
        assertTrue(post(url.substring(server.baseUrl().length())).contains("无法绑定微信"));

        tap(detail.getWindow().getDecorView(), "回复");
        WorkFeedbackListActivity feedback = nextActivity(WorkFeedbackListActivity.class);
        waitUntil("no feedback yet", () -> emptyShown(feedback));
        tap(feedback.getWindow().getDecorView(), "新增");
        AddWorkFeedbackActivity reply = nextActivity(AddWorkFeedbackActivity.class);
        type(reply, R.id.et_content, "请先解绑旧手机号");
        reply.findViewById(R.id.smit_btn).performClick();
        waitUntil("the feedback saved", reply::isFinishing);
        finishedWith(feedback, reply);
        ListView fl = feedback.findViewById(R.id.listView);
        waitUntil("the feedback listed", () -> fl.getCount() == 1);
        assertTrue(texts(feedback).contains("请先解绑旧手机号"));
        // The feedback row is tied to the order through orderid.
        assertEquals(row.get("id"), server.rows("workfeedback").get(0).get("orderid"));
        // The detail page now shows the feedback as well.
        assertTrue(post(url.substring(server.baseUrl().length())).contains("请先解绑旧手机号"));
    }

    @Test
    public void emptyWorkOrderAndEmptyFeedbackAreRefusedWithTheirMessages() {
        staff();
        AddWorkorderActivity add = start(AddWorkorderActivity.class, "type", "1");
        type(add, R.id.et_content, "无法登录");
        add.findViewById(R.id.bt_submit).performClick();
        // The missing type is reported even though content is filled.
        assertEquals("请输入问题类型", latestToast());
        type(add, R.id.et_type, "账号问题");
        type(add, R.id.et_email, "not-an-email");
        add.findViewById(R.id.bt_submit).performClick();
        // Once the type is given, a malformed email is the next thing refused.
        assertEquals("邮箱格式有误,请重试", latestToast());

        // A bare Workorder with only id 1 is enough for the feedback screen to start.
        Workorder order = new Workorder();
        order.setId(1);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), AddWorkFeedbackActivity.class)
                .putExtra("workorder", order).putExtra("type", "1");
        AddWorkFeedbackActivity reply = launch(AddWorkFeedbackActivity.class, it);
        reply.findViewById(R.id.smit_btn).performClick();
        assertEquals("反馈信息不能为空", latestToast());
        // Gives any request sent in the background time to reach the server before the tables are
        // checked.
        SettingsJobsTest.pause(200);
        assertTrue(server.rows("workorder").isEmpty() && server.rows("workfeedback").isEmpty());
    }
}
