/*
 * Robolectric tests drive the home screen and the start of matters against the test server reached
 * through `server`, checking the rows each screen leaves there. `home` registers and logs in and
 * waits for the two service centres; `homeAtCentre` also picks the first one. From there, type
 * pickers (`types`, `tapRow`) lead to the agreement screen (`agreement`), then to the column form
 * (`fill`), then to the member screen (`member`). The server's workflow chooses which screen opens
 * next, each time after a `WorkflowActivity`. Assertions read server tables such as `actiongroup`,
 * `actioncolumns` and `actiongroupmembers`, and the session, to confirm each step was stored.
 */
package com.dorvoza.matters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvoza.AppTest;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.activity.AddBackLogActivity2;
import com.dorvoza.activity.AddUserDetailActivity;
import com.dorvoza.activity.ManagerActivity;
import com.dorvoza.activity.MediaViewActivity;
import com.dorvoza.activity.UserAgreementActivity;
import com.dorvoza.activity.WebViewActivity;
import com.dorvoza.activity.WorkflowActivity;
import com.dorvoza.activity.chooseTypeActivity2;
import com.dorvoza.activity.chooseTypeActivity3;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home dashboard, starting a matter through the server's workflow, and company setup. */
public class MatterJobsTest extends AppTest {
    /**
     * IDCARD is the logged-in user's id number; it becomes `creatornum` on the matters the user
     * starts.
     */
    static final String PHONE = "13700000001", IDCARD = "420100199001011234";

    /** Logs in from the login screen and returns the main screen, its home tab showing. */
    static MainActivity home() {
        registerUser(PHONE, "secret1");
        MainActivity main = logInOnLoginScreen(PHONE, "secret1");
        // This server holds two service centres, so the wait ends once both are loaded.
        waitUntil("the service centres", () -> Config.BASE_DISTRICT.size() == 2);
        return main;
    }

    /** Home with the first service centre (江夏政务) chosen. */
    static MainActivity homeAtCentre() {
        MainActivity main = home();
        main.findViewById(R.id.tv_district).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return main;
    }

    /**
     * Finds the row by its shown text and fails with the full row list if it is missing. The click
     * passes a freshly built row view together with the adapter's item id, as a real tap would.
     */
    static void tapRow(ListView list, String text) {
        List<String> rows = listRows(list);
        int i = rows.indexOf(text);
        if (i < 0) throw new AssertionError("no row " + text + " in " + rows);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    /** The type picker's list once the server's action types are shown. */
    static ListView types(Activity picker) {
        ListView list = picker.findViewById(R.id.clistView);
        waitUntil("the action types", () -> list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Starting a type goes through the workflow screen before the agreement opens, so both are
     * taken in that order.
     */
    static UserAgreementActivity agreement() {
        nextActivity(WorkflowActivity.class);
        UserAgreementActivity agreement = nextActivity(UserAgreementActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the reading countdown
        return agreement;
    }

    /** Fills the company form's fields by column name (their rows as the form's adapter binds them). */
    static void fill(AddBackLogActivity2 form, String... nameValue) {
        ListView list = form.findViewById(R.id.listView);
        waitUntil("the form's columns", () -> list.getAdapter().getCount() > 0);
        for (int k = 0; k < nameValue.length; k += 2) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                EditText field = row.findViewById(R.id.et_neirong);
                if (field.getVisibility() == View.VISIBLE && nameValue[k].equals(field.getHint().toString())) field.setText(nameValue[k + 1]);
            }
        }
    }

    /** Adds a member in the role (from the type's roles, which it returns) on the member screen. */
    static List<String> member(ManagerActivity members, String role, String name, String idcard) {
        members.findViewById(R.id.tv_add).performClick();
        AddUserDetailActivity person = nextActivity(AddUserDetailActivity.class);
        // The role picker is reopened until it has items, because it opens empty until the roles
        // have arrived.
        waitUntil("the member roles", () -> { // an empty picker until the roles (81) have come
            person.findViewById(R.id.tv_memberrole).performClick();
            return !dialogItems().isEmpty();
        });
        List<String> roles = new ArrayList<>();
        for (CharSequence r : dialogItems()) roles.add(r.toString());
        // The role is chosen by its index in the picker, so `role` must be one of the shown roles.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(roles.indexOf(role));
        ((EditText) person.findViewById(R.id.et_name)).setText(name);
        ((EditText) person.findViewById(R.id.et_idcard)).setText(idcard);
        ((EditText) person.findViewById(R.id.et_tel)).setText("13800000009");
        person.findViewById(R.id.tv_save).performClick();
        // Saving finishes the person screen straight away, and its result is then handed to the
        // member screen by hand, because Robolectric does not deliver results itself.
        assertTrue(person.isFinishing());
        shadowOf(members).receiveResult(person.getIntent(), shadowOf(person).getResultCode(), shadowOf(person).getResultIntent());
        return roles;
    }

    static List<Map<String, Object>> groups() {
        return server.rows("actiongroup");
    }

    static String get(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), StandardCharsets.UTF_8.name())) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void homeDashboardShowsNotesCentresCountersHotTypesAndSearches() {
        MainActivity main = home();
        waitUntil("the update notes", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1.0更新日志", shadowOf(notes).getTitle().toString());
        assertEquals("1. 新增服务中心选择\n2. 优化登录流程", shadowOf(notes).getMessage().toString());
        notes.dismiss();
        // a matter I started and one I am a member of, stored before
        long me = Long.parseLong(String.valueOf(server.rows("users").get(0).get("id")));
        // Type 125 messages store two matters: one started by the user and one by someone else.
        // The type 128 message then adds the user as a member of matter 2, which feeds the
        // "我认证的事项" counter.
        post("/web/sendmsg.do", "msgtype", "125", "msgdata", "{\"actiontype\":5,\"name\":\"星河科技有限公司\",\"creatorid\":" + me + ",\"creatornum\":\"" + IDCARD + "\",\"status\":0}");
        post("/web/sendmsg.do", "msgtype", "125", "msgdata", "{\"actiontype\":5,\"name\":\"远山贸易有限公司\",\"creatornum\":\"420100198001011111\",\"status\":0}");
        post("/web/sendmsg.do", "msgtype", "128", "msgdata", "{\"id\":2,\"members\":[{\"username\":\"张三\",\"cardnum\":\"" + IDCARD + "\",\"usertel\":\"" + PHONE + "\",\"memberrole\":\"股东\"}]}");

        main.findViewById(R.id.tv_district).performClick();
        AlertDialog centres = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("江夏政务", "洪山政务"), Arrays.asList(shadowOf(centres).getItems()));
        shadowOf(centres).clickOnItem(1);
        // Both centres point at the test server, and each keeps its own API key in the same
        // position as its name.
        assertEquals(Arrays.asList(server.baseUrl(), server.baseUrl()), Config.BASE_URL);
        assertEquals(Arrays.asList("JXZW_KEY", "HSZW_KEY"), Config.API_KEY);
        // Choosing centre 1 stores index 1 in the session and that centre's key on the session
        // user.
        assertEquals(1, Session.getInstance(main).getDistrict());
        assertEquals("HSZW_KEY", Session.getInstance(main).getUser().getDistrict());
        assertTrue(visibleTexts(view(main)).contains("洪山政务"));

        ListView counters = main.findViewById(R.id.listView);
        List<String> counted = Arrays.asList("我的草稿箱 1", "我发起的事项 1", "我认证的事项 1", "我认证的房产 0", "我发起的不动产 0", "我认证的不动产 0");
        waitUntil("the counters", () -> listRows(counters).containsAll(counted));
        // The counter rows for managed matters are missing because this user is neither an
        // administrator nor housing staff.
        assertFalse(listRows(counters).toString().contains("我管理的")); // for administrators and housing staff only
        counters.performItemClick(counters.getAdapter().getView(0, null, counters), 0, 0); // the list's header opens nothing
        GridView hot = main.findViewById(R.id.gridview);
        waitUntil("the hot action types", () -> visibleTexts(hot).contains("更多功能"));
        assertTrue(visibleTexts(hot).containsAll(Arrays.asList("公司设立", "公司变更", "公司注销")));
        // The item is clicked by its position in the grid's visible texts; a null view is accepted
        // here.
        hot.performItemClick(null, visibleTexts(hot).indexOf("公司设立"), 0);
        Intent setup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(chooseTypeActivity3.class.getName(), setup.getComponent().getClassName());
        // Tapping 公司设立 opens the second-level picker with the type id 2.
        assertEquals(2, setup.getIntExtra("id", 0));

        ((EditText) main.findViewById(R.id.txt_search)).setText("星河");
        main.findViewById(R.id.btn_search).performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dorvoza.activity.ActionListActivity", search.getComponent().getClassName());
        // The search starts the action list with "查询" as its log mode and the typed keyword.
        assertEquals("查询", search.getStringExtra("log"));
        assertEquals("星河", search.getStringExtra("search"));
    }

    /** 社保 (江夏政务 only) → the types under 17 → 社保开户 → the agreement the server names first. */
    static UserAgreementActivity socialInsuranceAgreement(MainActivity main) {
        main.findViewById(R.id.tv_shebao).performClick();
        ListView list = types(nextActivity(chooseTypeActivity2.class));
        assertTrue(listRows(list).contains("社保开户"));
        assertFalse(listRows(list).contains("社保身份查询")); // for administrators only
        tapRow(list, "社保开户");
        return agreement();
    }

    @Test
    public void startingAMatterOpensEachNodeTheServerNames() {
        socialInsuranceAgreement(homeAtCentre()).findViewById(R.id.btn_Agree).performClick();
        nextActivity(WorkflowActivity.class);
        AddBackLogActivity2 form = nextActivity(AddBackLogActivity2.class);
        assertTrue(visibleTexts(view(form)).contains("社保开户"));
        // Filling all three columns lets the form pass its checks, so "下一步" creates the group.
        fill(form, "单位名称", "星河科技有限公司", "统一社会信用代码", "91420100MA4K5XYZ1B", "参保人数", "25");
        tap(view(form), "下一步");
        nextActivity(WorkflowActivity.class);
        nextActivity(ManagerActivity.class);
        Map<String, Object> group = groups().get(0);
        // The stored group has the action type of 社保开户 (18) and stands at the member-adding node.
        assertEquals(18L, group.get("actiontype"));
        assertEquals("AddMembers", group.get("nodecode"));
    }

    @Test
    public void rejectedAgreementAndBadFormValuesStartNoMatter() {
        MainActivity main = homeAtCentre();
        UserAgreementActivity agreement = socialInsuranceAgreement(main);
        agreement.findViewById(R.id.btn_reject).performClick();
        assertTrue(agreement.isFinishing());
        // Rejecting finishes the agreement screen with result code 62.
        assertEquals(62, shadowOf(agreement).getResultCode());
        // A wait that is true at once still lets pending main-thread work run, so a late screen
        // start would show up in the null check below.
        waitUntil("nothing", () -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        socialInsuranceAgreement(main).findViewById(R.id.btn_Agree).performClick();
        nextActivity(WorkflowActivity.class);
        AddBackLogActivity2 form = nextActivity(AddBackLogActivity2.class);
        // Leaving out the credit code fails the completeness check first.
        fill(form, "单位名称", "星河科技有限公司", "参保人数", "25");
        tap(view(form), "下一步");
        assertEquals("请填写完整的企业信息", latestToast());
        // A credit code that is too short fails the format check.
        fill(form, "统一社会信用代码", "91420100MA4K5");
        tap(view(form), "下一步");
        assertEquals("输入统一社会信用代码格式有误，请重新输入！", latestToast());
        // A negative insured count fails the number check.
        fill(form, "统一社会信用代码", "91420100MA4K5XYZ1B", "参保人数", "-3");
        tap(view(form), "下一步");
        assertEquals("参保人数格式不正确，请填写正确的数字", latestToast());
        waitUntil("nothing", () -> true);
        // No group was stored and the form stays open after all three rejections.
        assertTrue(groups().isEmpty());
        assertFalse(form.isFinishing());
    }

    @Test
    public void companySetupFromAgreementToFormMembersTheFormPageAndEnd() throws Exception {
        MainActivity main = homeAtCentre();
        main.findViewById(R.id.tv_gongshang).performClick();
        ListView kinds = types(nextActivity(chooseTypeActivity2.class));
        assertTrue(listRows(kinds).containsAll(Arrays.asList("公司设立", "公司变更", "公司注销")));
        tapRow(kinds, "公司设立");
        ListView companies = types(nextActivity(chooseTypeActivity3.class));
        assertEquals(Arrays.asList("有限责任公司设立", "股份有限公司设立"), listRows(companies));
        tapRow(companies, "有限责任公司设立");
        agreement().findViewById(R.id.btn_Agree).performClick();

        nextActivity(WorkflowActivity.class);
        AddBackLogActivity2 form = nextActivity(AddBackLogActivity2.class);
        assertTrue(visibleTexts(view(form)).contains("有限责任公司设立"));
        fill(form, "公司名称", "星河科技有限公司");
        ListView columns = form.findViewById(R.id.listView);
        // Row 0's view is passed back as the recycled view for position 1, checking that a reused
        // row shows the next column's input and keeps the typed value with the right column.
        View scrolledAway = columns.getAdapter().getView(0, null, columns); // the 公司名称 row, reused for the next column
        EditText capital = columns.getAdapter().getView(1, scrolledAway, columns).findViewById(R.id.et_neirong);
        capital.setText("100.5");
        // In row 2, the first radio button answers "是"; the stored value below is 1, and the
        // board-of-supervisors column, left untouched, is stored as 0.
        columns.getAdapter().getView(2, null, columns).findViewById(R.id.radio1).performClick(); // 是否设董事会: 是
        tap(view(form), "下一步");

        nextActivity(WorkflowActivity.class);
        ManagerActivity members = nextActivity(ManagerActivity.class);
        Map<String, Object> group = groups().get(0);
        assertEquals("星河科技有限公司", group.get("name"));
        assertEquals(IDCARD, group.get("creatornum"));
        assertEquals("AddMembers", group.get("nodecode"));
        List<String> values = new ArrayList<>();
        for (Map<String, Object> c : server.rows("actioncolumns")) values.add(c.get("columnname") + "=" + c.get("columnvalue"));
        // The columns are stored in form order, each as name=value.
        assertEquals(Arrays.asList("公司名称=星河科技有限公司", "注册资本(万元)=100.5", "是否设董事会=1", "是否设监事会=0"), values);

        assertEquals(Arrays.asList("法定代表人", "股东", "董事", "监事"), member(members, "法定代表人", "李四", "420100199202022222"));
        assertEquals(Arrays.asList("法定代表人：李四 420100199202022222"), listRows(members.findViewById(R.id.lv_members)));
        tap(view(members), "完成");

        nextActivity(WorkflowActivity.class);
        WebViewActivity page = nextActivity(WebViewActivity.class);
        Map<String, Object> member = server.rows("actiongroupmembers").get(0);
        // The member is stored in group 1 with the role that was picked.
        assertEquals(Arrays.asList("李四", "420100199202022222", "法定代表人", 1L), Arrays.asList(member.get("username"), member.get("cardnum"), member.get("memberrole"), member.get("groupid")));
        // The page the WebView last loaded is fetched over HTTP, and its HTML must show the
        // company name, the board answer as "是" and the member.
        String html = get(shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(html, html.contains("星河科技有限公司") && html.contains("<th>是否设董事会</th><td>是</td>") && html.contains("<td>李四</td>"));
        tap(view(page), "下一步");
        nextActivity(MediaViewActivity.class); // the verification steps follow
        waitUntil("no second screen", () -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The group moves on to face verification after the form page.
        assertEquals("FaceVerification", groups().get(0).get("nodecode"));

        // the step before END (a verification step) ends as its screen does: the workflow goes on
        Session session = Session.getInstance(page);
        // Points the session at the node just before END in workflow 1, so that the call below
        // acts as if that verification step had finished.
        for (Map<String, Object> n : server.rows("workflownode")) {
            if ("1".equals(String.valueOf(n.get("workflowinfoid"))) && "END".equals(n.get("nodecode"))) session.setNodeId(String.valueOf(n.get("previousnode")));
        }
        // The next node is worked out from the session's action type and the node just set;
        // `nextWorkflow` then follows it to END.
        session.setNextNodeId(session.getActionTypeId(), session.getNodeId());
        WorkflowActivity.nextWorkflow(page);
        nextActivity(WorkflowActivity.class);
        nextActivity(MainActivity.class);
        assertEquals("事项发起成功", latestToast());
        // Reaching END returns to the main screen with a success toast, and the group stores END
        // as its node.
        assertEquals("END", groups().get(0).get("nodecode"));
    }

    @Test
    public void aJointStockCompanyGetsItsMembersInItsRolesAndReachesTheFormPage() {
        MainActivity main = homeAtCentre();
        main.findViewById(R.id.tv_gongshang).performClick();
        tapRow(types(nextActivity(chooseTypeActivity2.class)), "公司设立");
        tapRow(types(nextActivity(chooseTypeActivity3.class)), "股份有限公司设立");
        agreement().findViewById(R.id.btn_Agree).performClick();
        nextActivity(WorkflowActivity.class);
        AddBackLogActivity2 form = nextActivity(AddBackLogActivity2.class);
        fill(form, "公司名称", "远山股份有限公司", "注册资本(万元)", "500");
        tap(view(form), "下一步");
        nextActivity(WorkflowActivity.class);
        ManagerActivity members = nextActivity(ManagerActivity.class);
        assertEquals(Arrays.asList("法定代表人", "股东", "董事", "监事"), member(members, "法定代表人", "李四", "420100199202022222"));
        // A second member in another role; both are stored in the order they were added.
        member(members, "董事", "王五", "420100198503033333");
        tap(view(members), "完成");
        nextActivity(WorkflowActivity.class);
        nextActivity(WebViewActivity.class);
        List<String> stored = new ArrayList<>();
        for (Map<String, Object> m : server.rows("actiongroupmembers")) stored.add(m.get("memberrole") + " " + m.get("username"));
        assertEquals(Arrays.asList("法定代表人 李四", "董事 王五"), stored);
        // The joint-stock type is stored as action type 6.
        assertEquals(6L, groups().get(0).get("actiontype"));
    }
}
