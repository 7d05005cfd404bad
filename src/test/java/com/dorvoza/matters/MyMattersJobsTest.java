/*
 * Robolectric tests for the home screen's matter lists, paging, reopening a matter, the archived
 * form with its mail, the identity lookup and the social-insurance portal. The helpers seed
 * matters on the test server in one of two ways: by posting message 125 (a new matter) and 128 (a
 * member) to /web/sendmsg.do, or by inserting actiongroup rows directly. goTo moves a matter along
 * its flow. list taps a home counter and waits for ActionListActivity to load, matters reads each
 * row as "name status", and open taps one row. Tests must call registerUser before me, start or
 * stored, because those helpers read the first users row.
 */
package com.dorvoza.matters;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvoza.AppTest;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.activity.ActionListActivity;
import com.dorvoza.activity.ActionMembersActivity;
import com.dorvoza.activity.ManagerActivity;
import com.dorvoza.activity.MediaViewActivity;
import com.dorvoza.activity.ShebaoViewActivity;
import com.dorvoza.activity.WebViewActivity;
import com.dorvoza.activity.chooseTypeActivity2;
import com.dorvoza.activity.chooseTypeOfShebaoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dorvoza.matters.MatterJobsTest.IDCARD;
import static com.dorvoza.matters.MatterJobsTest.PHONE;
import static com.dorvoza.matters.MatterJobsTest.get;
import static com.dorvoza.matters.MatterJobsTest.home;
import static com.dorvoza.matters.MatterJobsTest.homeAtCentre;
import static com.dorvoza.matters.MatterJobsTest.tapRow;
import static com.dorvoza.matters.MatterJobsTest.types;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My matters (the lists by state, paging, continuing one), the collection form and the identity lookup. */
public class MyMattersJobsTest extends AppTest {
    /**
     * ID card numbers other than the logged-in user's IDCARD, so matters and members made with
     * them belong to other people.
     */
    static final String OTHER = "420100198001011111", LI = "420100199202022222";

    /**
     * Pairs the arguments as key, value, key, value in insertion order; an odd count overruns the
     * array, and a repeated key keeps its last value.
     */
    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * The id of the first registered user, so it fails if registerUser has not run yet.
     */
    static Object me() {
        return server.rows("users").get(0).get("id");
    }

    /** A 有限责任公司设立 matter started as the company form starts one (125); returns its id. */
    static long start(String name, String creatornum) {
        // creatorid is me() only when the creator is the logged-in user's IDCARD, otherwise 0, so
        // a matter started for OTHER shows up under 我认证的事项 rather than 我发起的事项.
        post("/web/sendmsg.do", "msgtype", "125", "msgdata", "{\"actiontype\":5,\"actiontypename\":\"有限责任公司设立\",\"name\":\"" + name
                + "\",\"creatorid\":" + (IDCARD.equals(creatornum) ? me() : 0) + ",\"creatornum\":\"" + creatornum + "\",\"status\":0}");
        // Takes the row count as the new id, which holds only while ids run 1, 2, 3 in insertion
        // order; the second start in a test returns 2.
        return server.rows("actiongroup").size();
    }

    /** A matter the back office holds at a status (and node of the creator's flow). */
    static long stored(String name, String creatornum, int status, String statusstring, String node) {
        // Bypasses the message and writes the row itself, with nodeid looked up in workflow 1 by
        // node code; the cast requires server.add to return the generated id as a Long.
        return (Long) server.add("actiongroup", row("name", name, "actiontype", 5L, "actiontypename", "有限责任公司设立", "creatorid", me(),
                "creatornum", creatornum, "status", status, "statusstring", statusstring, "nodeid", node(1, node).get("id"), "nodecode", node)).get("id");
    }

    /**
     * Adds exactly one member through message 128; the JSON is built by concatenation, so the
     * values must not contain quotes.
     */
    static void member(long group, String name, String card, String tel, String role) {
        post("/web/sendmsg.do", "msgtype", "128", "msgdata", "{\"id\":" + group + ",\"members\":[{\"username\":\"" + name + "\",\"cardnum\":\""
                + card + "\",\"usertel\":\"" + tel + "\",\"memberrole\":\"" + role + "\"}]}");
    }

    /**
     * Compares workflowinfoid as a string so a Long or an Integer column both match, and fails the
     * test with the code when no node matches.
     */
    static Map<String, Object> node(int workflow, String code) {
        for (Map<String, Object> n : server.rows("workflownode")) {
            if (String.valueOf(workflow).equals(String.valueOf(n.get("workflowinfoid"))) && code.equals(n.get("nodecode"))) return n;
        }
        throw new AssertionError("no node " + code);
    }

    /** Takes a matter (or one of its members) on to a node of its flow, as the workflow screens do. */
    static void goTo(long group, String memberid, String code) {
        // An empty memberid means the creator's flow (workflow 1), any other value means the
        // member flow (workflow 2). The target's previousnode is posted as the current node so
        // that the server steps on from it to the target; goTo(theirs, "1", "LookForm") looks up
        // LookForm in workflow 2.
        Object before = node(memberid.isEmpty() ? 1 : 2, code).get("previousnode");
        post("/web/getWorkflow.do", "workflow", "{\"actiontypeid\":5,\"groupid\":" + group + ",\"memberid\":\"" + memberid + "\",\"nodeid\":\"" + before + "\"}");
    }

    /** Taps a home counter row (e.g. 我发起的事项) and returns the list it opens, once loaded. */
    static ListView list(MainActivity main, String counter) {
        ListView counters = main.findViewById(R.id.listView);
        // The trailing space makes sure a counter matches only its own label, not a longer label
        // that merely starts with the same text.
        waitUntil("the counter " + counter, () -> listRows(counters).stream().anyMatch(r -> r.startsWith(counter + " ")));
        List<String> rows = listRows(counters);
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).startsWith(counter + " ")) counters.performItemClick(null, i, i);
        return loaded(nextActivity(ActionListActivity.class));
    }

    static ListView loaded(ActionListActivity screen) {
        ListView list = screen.findViewById(R.id.listView);
        // Returns once rows have arrived or the empty view shows, so lists with no matters return
        // too instead of timing out.
        waitUntil("the matters", () -> list.getAdapter().getCount() > 0 || screen.findViewById(R.id.tv_empty).isShown());
        return list;
    }

    /** Each row's matter name and status. */
    static List<String> matters(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter, once for the name and once for the
            // status, giving for example "星河科技有限公司 未完结".
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name), status = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_status);
            out.add(name.getText() + " " + status.getText());
        }
        return out;
    }

    static void open(ListView list, String matter) {
        // The text must equal a matters entry exactly, as in "星河科技有限公司 未完结", or indexOf gives -1.
        int i = matters(list).indexOf(matter);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Scrolls a list to its end and pulls it up there, which loads more. */
    static void pullUp(ListView list) {
        // The list must first reach its last row, or the pull container would not treat the drag
        // as a pull-up.
        list.setSelection(list.getAdapter().getCount() - 1);
        waitUntil("the end of the list", () -> !list.canScrollVertically(1));
        // The gesture goes to the list's parent, the pull container: down at y 400, moves to 300
        // and then 100, up at 100, which is a 300 px upward drag at x 100, with one shared
        // timestamp.
        View pull = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    static Map<String, Object> group(long id) {
        // Assumes ids are 1-based positions, so id 1 is row 0.
        return server.rows("actiongroup").get((int) id - 1);
    }

    @Test
    public void myMattersListByStateAndOpenOneAtItsStoredNode() {
        registerUser(PHONE, "secret1");
        // Seeds one matter of mine with 李四 moved on to AddMembers, one by OTHER with me as 股东, and
        // one archived matter of mine.
        long mine = start("星河科技有限公司", IDCARD);
        member(mine, "李四", LI, "13800000009", "法定代表人");
        goTo(mine, "", "AddMembers");
        member(start("远山贸易有限公司", OTHER), "张三", IDCARD, PHONE, "股东");
        stored("旧城商贸有限公司", IDCARD, -1, "已归档", "END");
        MainActivity main = homeAtCentre();

        // The archived matter was added last and is listed first, and the draft box holds only my
        // unfinished one.
        assertEquals(Arrays.asList("旧城商贸有限公司 已归档", "星河科技有限公司 未完结"), matters(list(main, "我发起的事项")));
        assertEquals(Arrays.asList("星河科技有限公司 未完结"), matters(list(main, "我的草稿箱")));
        assertEquals(Arrays.asList("远山贸易有限公司 未完结"), matters(list(main, "我认证的事项")));

        // Opening a matter resumes at its stored node's screen, and opening it leaves that node
        // unchanged.
        open(list(main, "我发起的事项"), "星河科技有限公司 未完结");
        ManagerActivity members = nextActivity(ManagerActivity.class); // its stored node: AddMembers
        assertEquals(Arrays.asList("法定代表人：李四 " + LI), listRows(members.findViewById(R.id.lv_members)));
        assertEquals("AddMembers", group(mine).get("nodecode"));
    }

    @Test
    public void aLongListPagesOnAtItsEndWithoutRepeatingRows() {
        registerUser(PHONE, "secret1");
        // Twenty-one unfinished matters: one page of 20 rows, newest first, and one more row for
        // the second page.
        for (int i = 1; i <= 21; i++) stored("公司" + i, IDCARD, 0, "未完结", "CompanyInfo");
        ListView list = list(homeAtCentre(), "我发起的事项");
        assertEquals(20, list.getAdapter().getCount()); // the page the list asks for (bean/Page: 20 rows)
        assertEquals("公司21 未完结", matters(list).get(0));
        pullUp(list);
        waitUntil("the second page", () -> list.getAdapter().getCount() == 21);
        assertEquals("公司1 未完结", matters(list).get(20));
        pullUp(list); // past the end: nothing more, nothing repeated
        // The list parent's third child is taken to be the load-more spinner; it turning GONE
        // marks the reply to the third request.
        View loadMoreSpinner = ((ViewGroup) list.getParent()).getChildAt(2);
        waitUntil("the third page's reply", () -> loadMoreSpinner.getVisibility() == View.GONE);
        assertEquals(21, list.getAdapter().getCount());
    }

    @Test
    public void theFormOfAnArchivedMatterLoadsAndMailsItsCertificate() throws Exception {
        registerUser(PHONE, "secret1");
        // The column row must show up in the rendered form as a th/td pair.
        long old = stored("旧城商贸有限公司", IDCARD, -1, "已归档", "LookForm");
        server.add("actioncolumns", row("groupid", old, "columnname", "注册资本(万元)", "columnvalue", "50"));
        open(list(homeAtCentre(), "我发起的事项"), "旧城商贸有限公司 已归档");
        WebViewActivity form = nextActivity(WebViewActivity.class);
        String html = get(shadowOf((WebView) form.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(html, html.contains("<h3>旧城商贸有限公司</h3>") && html.contains("<th>注册资本(万元)</th><td>50</td>"));
        assertTrue(visibleTexts(view(form)).containsAll(Arrays.asList("采集表", "分享", "下一步", "获取认证书")));
        tap(view(form), "分享");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share chooser wraps the real intent, whose EXTRA_TEXT is a link that serves the same
        // form.
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, get(link).contains("<h3>旧城商贸有限公司</h3>"));

        EditText email = form.findViewById(R.id.txtEmail);
        // An address with no dot after the @ is refused on the device with a toast and puts
        // nothing in the outbox, which is why the outbox size is later exactly 1.
        email.setText("zhangsan@mail");
        form.findViewById(R.id.smit_btn).performClick();
        assertEquals("邮箱格式有误,请重试", latestToast());
        email.setText("zhangsan@example.com");
        form.findViewById(R.id.smit_btn).performClick();
        waitUntil("the mail", () -> !server.rows("outbox").isEmpty());
        Map<String, Object> mail = server.rows("outbox").get(0);
        assertEquals("zhangsan@example.com", mail.get("target"));
        waitUntil("the reply", () -> "邮件已发送".equals(latestToast()));
        // The mail's content is a link to the form, which is fetched and checked for the matter
        // name.
        assertTrue(get(String.valueOf(mail.get("content"))).contains("<h3>旧城商贸有限公司</h3>"));
        assertEquals(1, server.rows("outbox").size());
    }

    @Test
    public void identityLookupListsThePersonsMembersAndShowsTheirMaterial() throws Exception {
        registerUser(PHONE, "secret1");
        server.add("user_district_roles", row("userid", me(), "district", "JXZW_KEY", "userrole", "1")); // an administrator at 江夏政务
        // Both matters are OTHER's, and 王五 joins both with different roles, so the lookup must
        // tell them apart by role.
        long a = start("星河科技有限公司", OTHER), b = start("远山贸易有限公司", OTHER);
        member(a, "王五", "420100198503033333", "13900000003", "法定代表人");
        member(b, "王五", "420100198503033333", "13900000003", "股东");
        // 王五's first member row is his membership in a, the matter the video file is attached to.
        Object wang = server.rows("actiongroupmembers").get(0).get("id");
        server.add("fileslog", row("groupid", a, "memberid", wang, "filetype", "3", "filename", "王五认证视频.mp4", "filepath", "/upload/v.mp4"));
        MainActivity main = homeAtCentre();
        main.findViewById(R.id.tv_shebao).performClick();
        tapRow(types(nextActivity(chooseTypeActivity2.class)), "社保身份查询");
        chooseTypeOfShebaoActivity query = nextActivity(chooseTypeOfShebaoActivity.class);
        ((EditText) query.findViewById(R.id.et_name)).setText("王五");
        ((EditText) query.findViewById(R.id.et_idcard)).setText("420100198503033333");
        ((EditText) query.findViewById(R.id.et_tel)).setText("13900000003");
        // Saving with no role chosen is refused first.
        query.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择成员角色", latestToast());
        query.findViewById(R.id.tv_memberrole).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 法定代表人
        query.findViewById(R.id.tv_save).performClick();

        ActionMembersActivity found = nextActivity(ActionMembersActivity.class);
        ListView list = found.findViewById(R.id.listView);
        waitUntil("the members", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Only the membership whose role matches the query (法定代表人) is listed; the 股东 membership in
        // 远山贸易 is left out.
        assertEquals(Arrays.asList("王五(待确认) 星河科技有限公司 法定代表人  420100198503033333 13900000003"), listRows(list));
        // Tapping the row's icon opens the member's material, a page that names the video file.
        list.getAdapter().getView(0, null, list).findViewById(R.id.user_icon).performClick();
        MediaViewActivity material = nextActivity(MediaViewActivity.class);
        String page = get(shadowOf((WebView) material.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(page, page.contains("王五认证视频.mp4"));
    }

    @Test
    public void anAdministratorsListsFilterAllMattersByStateAndSearch() {
        registerUser(PHONE, "secret1");
        server.add("user_district_roles", row("userid", me(), "district", "JXZW_KEY", "userrole", "1"));
        // As an administrator the lists cover every creator's matters and are split by status: 0
        // under 未完结, 1 under 已完结, -1 under 已归档.
        start("星河科技有限公司", OTHER);
        stored("远山贸易有限公司", OTHER, 1, "已完结", "END");
        stored("旧城商贸有限公司", LI, -1, "已归档", "END");
        MainActivity main = homeAtCentre();
        assertEquals(Arrays.asList("星河科技有限公司 未完结"), matters(list(main, "未完结")));
        assertEquals(Arrays.asList("旧城商贸有限公司 已归档"), matters(list(main, "已归档")));
        assertEquals(Arrays.asList("远山贸易有限公司 已完结"), matters(list(main, "已完结")));
        ((EditText) main.findViewById(R.id.txt_search)).setText("商贸");
        main.findViewById(R.id.btn_search).performClick();
        assertEquals(Arrays.asList("旧城商贸有限公司 已归档"), matters(loaded(nextActivity(ActionListActivity.class))));
    }

    @Test
    public void aMatterICertifyContinuesAtMyOwnNodeAndAsksMeToConfirmTheForm() {
        registerUser(PHONE, "secret1");
        // The creator's flow stops at AddMembers while my member node ("1", the first member row)
        // moves on to LookForm.
        long theirs = start("远山贸易有限公司", OTHER);
        member(theirs, "张三", IDCARD, PHONE, "股东");
        goTo(theirs, "", "AddMembers");
        goTo(theirs, "1", "LookForm");
        open(list(homeAtCentre(), "我认证的事项"), "远山贸易有限公司 未完结");
        WebViewActivity form = nextActivity(WebViewActivity.class); // my node, not the creator's AddMembers
        tap(view(form), "下一步");
        waitUntil("the confirmation", () -> "身份确认".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("身份确认", "请确认表格中您认证的信息是否属实"), Arrays.asList(shadowOf(confirm).getTitle().toString(), shadowOf(confirm).getMessage().toString()));
        // After 下一步 and a refusal, the member node stands at Alert and the form stays open.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 不同意: the form stays
        assertFalse(form.isFinishing());
        assertEquals("Alert", server.rows("actiongroupmembers").get(0).get("nodecode"));
        tap(view(form), "下一步");
        // Agreeing moves only the member node on to FaceVerification; the creator's node stays at
        // AddMembers.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 同意
        nextActivity(MediaViewActivity.class); // the face verification's study video
        assertTrue(form.isFinishing());
        assertEquals("FaceVerification", server.rows("actiongroupmembers").get(0).get("nodecode"));
        assertEquals("AddMembers", group(theirs).get("nodecode"));
    }

    @Test
    public void socialInsurancePreReviewOpensThePortalForTheUser() {
        // No registerUser here: the portal URL carries the logged-in user's name, percent-encoded,
        // along with the PHONE and IDCARD values imported from the other job test.
        MainActivity main = homeAtCentre();
        main.findViewById(R.id.tv_shebao).performClick();
        tapRow(types(nextActivity(chooseTypeActivity2.class)), "社保预审");
        ShebaoViewActivity portal = nextActivity(ShebaoViewActivity.class);
        assertEquals("https://www.shebao-portal.example/mobile/list.do?userName=%E5%BC%A0%E4%B8%89&userPhone=" + PHONE + "&userIDNum=" + IDCARD,
                shadowOf((WebView) portal.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(visibleTexts(view(portal)).contains("社保预审"));
    }
}
