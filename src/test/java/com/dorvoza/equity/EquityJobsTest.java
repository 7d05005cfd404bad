/*
 * Drives the app's equity-transfer tax report screens against the test backend, from the matter's
 * report list down to each item's form and upload. transferMatter seeds a company-change matter
 * with a transferor and an assignee through the backend, then fills the Session the way the matter
 * list would, so screens launched with no intent find the matter. openMatter walks from the report
 * list through the tip screen to the item list. items reloads that list and waits until its five
 * rows show the expected states. fill, date, choose, confirm, pick and upload imitate a person's
 * input on forms, pickers, popups and the file chooser. Each test checks both what the screens
 * show and the rows the backend has stored.
 */
package com.dorvoza.equity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvoza.AppTest;
import com.dorvoza.R;
import com.dorvoza.activity.AddCompanyChangeUserActivity;
import com.dorvoza.activity.EquityGuideVideoActivity;
import com.dorvoza.activity.EquityManagerActivity;
import com.dorvoza.activity.EquityReportAgreementActivity;
import com.dorvoza.activity.EquityReportFormActivity;
import com.dorvoza.activity.EquityReportGuideActivity;
import com.dorvoza.activity.EquityReportMatterActivity;
import com.dorvoza.activity.EquityReportMemberActivity;
import com.dorvoza.activity.EquityReportMettingChangActivity;
import com.dorvoza.activity.EquityReportTipActivity;
import com.dorvoza.activity.EquityReportTransferStatementActivity;
import com.dorvoza.activity.UploadEquityReportActivity;
import com.dorvoza.bean.Session;
import com.dorvoza.deputy.DeputyJobsTest;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Actiongroupmembers;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static com.dorvoza.deputy.DeputyJobsTest.listRow;
import static com.dorvoza.deputy.DeputyJobsTest.row;
import static com.dorvoza.deputy.DeputyJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Equity (tax) change report: reporting a transfer item by item, a reviewed report, managing transferors, the guide. */
public class EquityJobsTest extends AppTest {
    /**
     * The same ID number AppTest.registerUser sends as idcard; it becomes the matter's creatornum.
     */
    static final String IDCARD = "420100199001011234";
    /**
     * The report's five items in list order; items() splits on commas, so no title may itself
     * contain a comma.
     */
    static final String ITEMS = "自然人股权变更个人所得税涉税事项申报表,股东会决议,股权转让协议,股权转让情况说明,资产负债表或利润表";

    /**
     * A company-change matter of mine whose members 李四 → 王五 transfer 10 (万元) of 100 for 30, stored as the
     * company-change job stores it, and opened the way the matter list does (the session's matter).
     */
    static String transferMatter(String me) {
        // The JSON is written with single quotes, which are swapped for double quotes, so no value
        // here may contain an apostrophe; the new group's id is read from msgData.id of this
        // reply.
        String reply = post("/web/sendmsg.do", "msgtype", "125", "msgdata", ("{'actiontype':3,'actiontypename':'公司变更','name':'星河科技有限公司','creatorid':" + me
                + ",'creatornum':'" + IDCARD + "','status':0,'columns':[{'columncode':'RegisteredCapital','columnvalue':'100'}]}").replace('\'', '"'));
        String group = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("msgData").get("id").getAsString();
        // The placeholders are the phone suffix, card number, name, usertype and investmentquota;
        // the transferor gets usertype 1 with quota -10 and the assignee usertype 2 with +10, so
        // the quotas cancel out, and both carry a transfer amount of 30.
        String member = "{'usertel':'1390000000%s','cardtype':1,'cardnum':'%s','username':'%s','usertype':'%s','transferer':1,'changetype':'股权转让','investmentquota':%s,'transferamount':30}";
        // This second message adds both members to the group created above, addressed by its id.
        post("/web/sendmsg.do", "msgtype", "128", "msgdata", ("{'id':" + group + ",'members':[" + String.format(member, 1, "420100198001011111", "李四", 1, -10) + ","
                + String.format(member, 2, "420100198502022222", "王五", 2, 10) + "]}").replace('\'', '"'));
        // Screens opened with a null intent take their matter from this Session. The registered
        // capital of 100 is what the manager screen later checks transfer amounts against.
        Session s = Session.getInstance(RuntimeEnvironment.getApplication());
        Actiongroup g = new Actiongroup();
        g.setId(Integer.valueOf(group));
        g.setCreatornum(IDCARD);
        s.setGroup(g);
        s.setGroupId(group);
        s.setActionTypeStr("我发起的事项");
        s.setRegisteredcapital("100");
        return group;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Walks from the view up through its parents; any ancestor that is not VISIBLE hides it, and
     * the loop ends at the root, whose parent is not a View.
     */
    static boolean shown(View v) {
        for (Object x = v; x instanceof View; x = ((View) x).getParent()) if (((View) x).getVisibility() != View.VISIBLE) return false;
        return true;
    }

    /** Types a number into every empty field the person sees. */
    static void fill(View v) {
        // Only enabled, focusable, visible and empty fields are typed into, so values a screen has
        // already filled in, such as the statement's assets, are kept.
        if (v instanceof EditText && v.isEnabled() && v.isFocusable() && shown(v) && ((EditText) v).getText().length() == 0) ((EditText) v).setText("1000");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) fill(((ViewGroup) v).getChildAt(i));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and takes the date the picker offers (today). */
    static void date(View v) {
        // The tap opens a DatePickerDialog; pressing its positive button accepts the date it
        // starts on, and idle runs what the screen posts in reply.
        v.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the view and confirms the first choice of the selection popup. */
    static void choose(View v) {
        // cb_1 is the popup's first check box.
        choose(v, R.id.cb_1);
    }

    /** Taps the view and confirms the given choice (its check box) of the selection popup. */
    static void choose(View v, int box) {
        // The popup must be the latest one shown, which is why the tap that opens it comes first;
        // the check box is ticked before bt_sure confirms it.
        v.performClick();
        View pop = latestPopup().getContentView();
        pop.findViewById(box).performClick();
        pop.findViewById(R.id.bt_sure).performClick();
    }

    static void confirm() {
        // Presses OK on whatever alert dialog was shown last, then lets the main looper run the
        // screen's reaction.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks a file from the phone's files on the upload screen, as its picker returns it. */
    static void pick(UploadEquityReportActivity u, String name) throws Exception {
        // Both permissions are granted before the tap; clickOnItem(1) then takes the second entry
        // of the dialog the tap opens, the one marked 相册.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        u.findViewById(R.id.tv_upload).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
        // The screen must have asked for content through ACTION_GET_CONTENT; the result below
        // answers that very intent.
        ShadowActivity.IntentForResult chooser = shadowOf(u).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        // A small real file is written to the cache dir so the screen can read it; only its
        // extension matters for the format check (.docx is refused, .png accepted).
        File f = new File(u.getCacheDir(), name);
        Files.write(f.toPath(), ("scan of " + name).getBytes(StandardCharsets.UTF_8));
        shadowOf(u).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** Uploads the file on the upload screen (and goes back when asked). */
    static void upload(UploadEquityReportActivity u, String name, boolean back) throws Exception {
        RecyclerView files = u.findViewById(R.id.rv_files);
        // The row count taken before picking lets the wait below require exactly one new row. A
        // refused file never adds one and would time out after 10 s, which is why the .docx case
        // calls pick directly.
        int before = files.getAdapter().getItemCount();
        pick(u, name);
        waitUntil("the uploaded " + name, () -> files.getAdapter().getItemCount() == before + 1);
        assertTrue(visibleTexts(listRow(files, name)).contains(name));
        if (back) u.findViewById(R.id.bt_back).performClick();
    }

    /** The report's items (pulled down to reload) once they show these states ("" for the first n done, the rest not yet). */
    static RecyclerView items(EquityReportMatterActivity matter, int done, String... states) {
        // startRefresh makes the list reload from the backend, so states changed by earlier steps
        // show up.
        RecyclerView items = matter.findViewById(R.id.rv_equity_report_list);
        ((TwinklingRefreshLayout) matter.findViewById(R.id.refreshlayout)).startRefresh();
        List<List<String>> want = new ArrayList<>();
        String[] titles = ITEMS.split(",");
        // With no explicit states, the first done items read 文件已上传, the other of the first four
        // read 未申报 and the fifth reads 待上传文件; e.g. done = 2 gives uploaded, uploaded, 未申报, 未申报,
        // 待上传文件.
        for (int i = 0; i < 5; i++) want.add(List.of(titles[i], states.length > 0 ? states[i] : i < done ? "文件已上传" : i < 4 ? "未申报" : "待上传文件"));
        // Only each row's first two texts, title and state, are compared, so further texts in a
        // row do not matter.
        waitUntil("the items " + want, () -> rows(items).stream().map(r -> r.subList(0, Math.min(2, r.size()))).toList().equals(want));
        return items;
    }

    /** From the session matter's tax reports through the first report's tips (a transfer within the company) to its items. */
    static EquityReportMatterActivity openMatter(EquityReportMemberActivity members) {
        RecyclerView reports = members.findViewById(R.id.rv_equity_report);
        // The seeded matter yields exactly one report row, for the transferor.
        waitUntil("the reports", () -> reports.getAdapter().getItemCount() == 1);
        assertTrue(visibleTexts(listRow(reports, "李四")).containsAll(List.of("股权转让", "王五", "10", "30", "税务申报")));
        listRow(reports, "李四").findViewById(R.id.bt_equity_report).performClick();
        EquityReportTipActivity tip = nextActivity(EquityReportTipActivity.class);
        assertEquals("变更类型 : 股权转让", text(tip, R.id.tv_title_type));
        // radio1 is the choice that the first test later finds stored as iswithin 1 and
        // isinitialinvestor 0.
        tip.findViewById(R.id.radio1).performClick();
        tip.findViewById(R.id.bt_agree).performClick();
        return nextActivity(EquityReportMatterActivity.class);
    }

    static Map<String, Object> report() {
        // Each test stores only one report, so the first actiongrouptax row is it.
        return server.rows("actiongrouptax").get(0);
    }

    @Test
    public void reportAnEquityTransferItemByItemAndSubmit() throws Exception {
        // Log in first, since the seeded matter takes the logged-in user as its creator.
        transferMatter(DeputyJobsTest.loggedInAtCentre());
        EquityReportMatterActivity matter = openMatter(launch(EquityReportMemberActivity.class, null));
        assertEquals(List.of("1", "0"), List.of(report().get("iswithin"), report().get("isinitialinvestor")));
        RecyclerView items = items(matter, 0);
        // The submit button stays unclickable until all five items are done.
        assertFalse(matter.findViewById(R.id.bt_submit_report).isClickable());

        listRow(items, "自然人股权变更个人所得税涉税事项申报表").performClick();
        EquityReportFormActivity form = nextActivity(EquityReportFormActivity.class);
        assertEquals(List.of("一区", "三区", "四区", "五区", "七区"), visibleTexts(form.findViewById(R.id.tab_district)));
        List<Fragment> tabs = form.getSupportFragmentManager().getFragments();
        // The first tab shows the company and both members, each with their card number.
        assertTrue(visibleTexts(tabs.get(0).getView()).containsAll(List.of("星河科技有限公司", "李四  420100198001011111", "王五  420100198502022222")));
        View third = tabs.get(1).getView(), fourth = tabs.get(2).getView();
        fill(third);
        // cb_2 is the second distribution choice, which shows as 出资比例 when the form is reopened.
        choose(third.findViewById(R.id.rl_fpfs), R.id.cb_2); // 出资比例
        third.findViewById(R.id.bt_count).performClick();
        fill(fourth);
        date(fourth.findViewById(R.id.rl_time_select));
        choose(fourth.findViewById(R.id.rl_qdxs));
        choose(fourth.findViewById(R.id.rl_qdsjsfs));
        ((SmartTabLayout) form.findViewById(R.id.tab_district)).getTabAt(3).performClick();
        idle();
        tabs.get(3).getView().findViewById(R.id.bt_count).performClick();
        date(tabs.get(4).getView().findViewById(R.id.et_input2));
        date(tabs.get(4).getView().findViewById(R.id.et_input4));
        form.findViewById(R.id.bt_submit).performClick();
        confirm(); // the balance sheet figures are as filed
        UploadEquityReportActivity upload = nextActivity(UploadEquityReportActivity.class);
        // After the first submit the report has status 2, capitaltotal 1000 (the number fill
        // typed) and the assignee as tax withholder.
        assertEquals(List.of(2L, "股权转让", 1000L, "王五"), List.of(report().get("status"), report().get("changetype"), report().get("capitaltotal"), report().get("taxwithholder")));
        upload.findViewById(R.id.tv_download).performClick(); // the form to print, by e-mail
        View mail = latestPopup().getContentView();
        ((EditText) mail.findViewById(R.id.et_email)).setText("zhang@example.com");
        mail.findViewById(R.id.tv_send).performClick();
        waitUntil("the mail", () -> server.rows("outbox").size() == 1);
        // The mail row's content is a URL on the backend; fetching it gives the printable form.
        String printable = get(String.valueOf(server.rows("outbox").get(0).get("content")));
        assertTrue(printable, printable.contains("自然人股权变更个人所得税涉税事项申报表") && printable.contains("星河科技有限公司") && printable.contains("转让方：李四"));
        upload.findViewById(R.id.bt_back).performClick(); // the submitted form opens again with the chosen 分配方式
        listRow(items(matter, 0, "已提交申报", "未申报", "未申报", "未申报", "待上传文件"), "自然人股权变更个人所得税涉税事项申报表").performClick();
        form = nextActivity(EquityReportFormActivity.class);
        assertEquals("出资比例", ((TextView) form.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.tv_fpfs_check)).getText().toString());
        form.findViewById(R.id.bt_submit).performClick();
        confirm();
        upload = nextActivity(UploadEquityReportActivity.class);
        // Uploading the signed form moves the report's status from 2 to 6.
        upload(upload, "申报表签字.jpg", true);
        assertEquals(6L, report().get("status"));

        listRow(items(matter, 1), "股东会决议").performClick();
        EquityReportMettingChangActivity meeting = nextActivity(EquityReportMettingChangActivity.class);
        // The resolution's text is built from the seeded members: a 10 (万元) transfer from the
        // transferor to the assignee.
        assertTrue(visibleTexts(view(meeting)).contains("6、变更股东股权：李四将10万元出资转让给王五"));
        fill(view(meeting));
        date(meeting.findViewById(R.id.tv_input1));
        meeting.findViewById(R.id.tv_submit).performClick();
        upload(nextActivity(UploadEquityReportActivity.class), "股东会决议.jpg", true);

        listRow(items(matter, 2), "股权转让协议").performClick();
        EquityReportAgreementActivity agreement = nextActivity(EquityReportAgreementActivity.class);
        EditText paidIn = agreement.findViewById(R.id.et_amountpaidin);
        // A lone "." is not accepted as an amount, so the first submit only shows a toast and
        // opens no upload screen.
        paidIn.setText(".");
        fill(view(agreement));
        date(agreement.findViewById(R.id.tv_time1));
        date(agreement.findViewById(R.id.tv_time2));
        agreement.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写正确的金额", latestToast());
        paidIn.setText("1000");
        agreement.findViewById(R.id.tv_submit).performClick();
        upload(nextActivity(UploadEquityReportActivity.class), "转让协议.jpg", true);
        // Uploading the agreement leaves status at 6 and sets transferstatus to 6 as well.
        assertEquals(List.of(6L, 6L), List.of(report().get("status"), report().get("transferstatus")));

        listRow(items(matter, 3), "股权转让情况说明").performClick();
        EquityReportTransferStatementActivity statement = nextActivity(EquityReportTransferStatementActivity.class);
        assertEquals("1000", text(statement, R.id.et_input1)); // the assets of the tax form's third part
        date(statement.findViewById(R.id.tv_time));
        statement.findViewById(R.id.tv_submit).performClick();
        upload(nextActivity(UploadEquityReportActivity.class), "情况说明.pdf", true);

        listRow(items(matter, 4), "资产负债表或利润表").performClick();
        UploadEquityReportActivity u = nextActivity(UploadEquityReportActivity.class);
        assertEquals("上传资产负债表\n或利润表", text(u, R.id.tv_layout_title));
        // Pressing next with no file only toasts and stays on the screen.
        u.findViewById(R.id.tv_next).performClick();
        assertEquals("您还未上传文件", latestToast());
        pick(u, "报表.docx");
        assertEquals("文件格式有误，请重新上传", latestToast());
        upload(u, "报表.png", false);
        listRow(u.findViewById(R.id.rv_files), "报表.png").findViewById(R.id.right).performClick(); // deleted
        waitUntil("the delete", () -> ((RecyclerView) u.findViewById(R.id.rv_files)).getAdapter().getItemCount() == 0);
        // The deleted file is the fifth log row (index 4), after the four earlier uploads;
        // deleting marks it with isdel 1 and deluser rather than removing it.
        assertEquals(List.of(1L, "张三"), List.of(server.rows("fileslog").get(4).get("isdel"), server.rows("fileslog").get(4).get("deluser")));
        upload(u, "资产负债表.png", true);
        items(matter, 5);
        assertTrue(matter.findViewById(R.id.bt_submit_report).isClickable());
        matter.findViewById(R.id.bt_submit_report).performClick();
        waitUntil("the submit", () -> "申报成功".equals(latestToast()));
        waitUntil("the report handed in", () -> matter.findViewById(R.id.bt_submit_report).getVisibility() == View.GONE);
        // Handing in the report sets status 7 and records the requester's name and phone.
        assertEquals(List.of(7L, "张三", DeputyJobsTest.PHONE), List.of(report().get("status"), report().get("requestname"), report().get("requesttel")));
        // Six rows: the five kept uploads plus the one marked deleted.
        assertEquals(6, server.rows("fileslog").size());
        assertEquals("已提交申报，等待审核", server.rows("approvallog").get(0).get("approvalreason"));
        assertEquals("已申报,未审核", ((TextView) listRow(items, "自然人股权变更个人所得税涉税事项申报表").findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aRefusedReportShowsTheOpinionAndMailsItsFiles() throws Exception {
        String group = transferMatter(DeputyJobsTest.loggedInAtCentre());
        List<Map<String, Object>> ms = server.rows("actiongroupmembers").stream().filter(m -> group.equals(String.valueOf(m.get("groupid")))).toList();
        // The report is stored directly with status 4, the first member as assignor and the second
        // as surrenderee, instead of being filled in through the screens.
        String id = String.valueOf(server.add("actiongrouptax", row("groupid", Long.valueOf(group), "assignor", ms.get(0).get("id"),
                "surrenderee", ms.get(1).get("id"), "changetype", "股权转让", "status", 4L, "iswithin", "1")).get("id"));
        // The refusal's opinion and time are what the suggestion popup shows at the end of this
        // test.
        server.add("approvallog", row("approvalrefid", id, "approver", "税务审核员", "status", "4", "approvalreason", "请补充验资报告", "approvaltime", "2024-05-06 10:00:00"));
        server.add("fileslog", row("groupid", group, "memberid", id, "filetype", "41", "filename", "税务事项通知书.pdf", "filepath", "/upload/tax/" + id + ".pdf"));
        EquityReportMemberActivity members = launch(EquityReportMemberActivity.class, null);
        RecyclerView reports = members.findViewById(R.id.rv_equity_report);
        waitUntil("the reports", () -> reports.getAdapter().getItemCount() == 1);
        listRow(reports, "李四").findViewById(R.id.bt_equity_look).performClick();
        View mail = latestPopup().getContentView();
        ((EditText) mail.findViewById(R.id.et_email)).setText("zhang.example.com");
        mail.findViewById(R.id.tv_send).performClick();
        // An address without "@" is refused before anything is sent.
        assertEquals("请输入正确的邮箱地址", latestToast());
        ((EditText) mail.findViewById(R.id.et_email)).setText("zhang@example.com");
        mail.findViewById(R.id.tv_send).performClick();
        waitUntil("the mail", () -> !latestPopup().isShowing());
        Map<String, Object> sent = server.rows("outbox").get(0);
        assertEquals("zhang@example.com", sent.get("target"));
        assertTrue(String.valueOf(sent.get("content")).contains("税务事项通知书.pdf"));

        EquityReportMatterActivity matter = openMatter(members);
        // With this refusal stored, the first and last items show 审核不通过 instead of their usual
        // states.
        RecyclerView items = items(matter, 0, "审核不通过", "未申报", "未申报", "未申报", "审核不通过");
        listRow(items, "自然人股权变更个人所得税涉税事项申报表").findViewById(R.id.tv_suggestion).performClick();
        // The popup shows the refusal's status, opinion and date.
        assertTrue(visibleTexts(latestPopup().getContentView()).containsAll(List.of("审核不通过", "请补充验资报告", "2024-05-06")));
    }

    /** Adds a person on the add screen the manager opens, and brings its result back to the manager. */
    static ShadowActivity.IntentForResult req;

    /**
     * req is kept static so a test can hand a second tap's result back to the manager itself.
     * Fields fill name, mobile, ID card, amount and price in that order; fewer fields leave the
     * rest empty, and a result is handed back only when the add screen finishes.
     */
    static AddCompanyChangeUserActivity add(EquityManagerActivity m, int button, String... fields) {
        m.findViewById(button).performClick();
        req = shadowOf(m).getNextStartedActivityForResult();
        AddCompanyChangeUserActivity add = launch(AddCompanyChangeUserActivity.class, req.intent);
        int[] ids = {R.id.et_name, R.id.et_mobile, R.id.et_idcard, R.id.et_money, R.id.et_buy_money};
        for (int i = 0; i < fields.length; i++) ((EditText) add.findViewById(ids[i])).setText(fields[i]);
        add.findViewById(R.id.tv_add_user).performClick();
        if (add.isFinishing()) shadowOf(m).receiveResult(req.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        return add;
    }

    @Test
    public void manageTransferorsAndAssignees() throws Exception {
        transferMatter(DeputyJobsTest.loggedInAtCentre());
        EquityManagerActivity m = launch(EquityManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EquityManagerActivity.class).putExtra("transfer", 2));
        m.findViewById(R.id.tv_add_transfer).performClick();
        // Adding a person before choosing a change type is refused.
        assertEquals("请选择变更类型", latestToast());
        m.findViewById(R.id.rl_select_top).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_layout_type0).performClick();
        assertEquals("变更类型 : 股权转让", text(m, R.id.tv_title_type));
        AddCompanyChangeUserActivity add = add(m, R.id.tv_add_transfer, "赵六", "1390000000", "420100198001013333", "5", "12");
        assertTrue(visibleTexts(view(add)).contains("转让方"));
        assertEquals("请输入正确的手机号码", latestToast()); // ten digits
        assertFalse(add.isFinishing());
        Thread.sleep(900); // the screen ignores a second tap right after the first
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13900000003");
        add.findViewById(R.id.tv_add_user).performClick();
        // The first tap was refused, so add() handed back nothing; the second tap's result is
        // handed back here.
        shadowOf(m).receiveResult(req.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Adding a person also stores them as a contact, one userfriend row.
        waitUntil("the contact kept", () -> server.rows("userfriend").size() == 1);
        Thread.sleep(900);
        add(m, R.id.tv_add_assign, "孙七", "13900000004", "420100198502024444", "5", "12");
        assertTrue(rows(m.findViewById(R.id.rv_transfer)).get(0).contains("赵六"));
        assertTrue(rows(m.findViewById(R.id.rv_assign)).get(0).contains("孙七"));
        m.findViewById(R.id.tv_sure).performClick();
        // 192 is the result code the manager finishes with once the amounts are accepted.
        assertEquals(192, shadowOf(m).getResultCode());
        Intent result = shadowOf(m).getResultIntent();
        Actiongroupmembers from = ((List<Actiongroupmembers>) result.getSerializableExtra("transfer")).get(0), to = ((List<Actiongroupmembers>) result.getSerializableExtra("assignee")).get(0);
        // The transferor's entered 5 comes back as -5 and the assignee's as 5, with usertypes 1
        // and 2.
        assertEquals(List.of("赵六", "-5", "1", 2, "股权转让"), List.of(from.getUsername(), from.getInvestmentquota().toPlainString(), from.getUsertype(), from.getTransferer(), from.getChangetype()));
        assertEquals(List.of("孙七", "5", "2", "12"), List.of(to.getUsername(), to.getInvestmentquota().toPlainString(), to.getUsertype(), to.getTransferamount().toPlainString()));
    }

    static Actiongroupmembers person(String type, String quota, String price) {
        Actiongroupmembers p = new Actiongroupmembers();
        p.setUsertype(type);
        p.setChangetype("股权转让");
        // Every person built here has transferer 1 and change type 股权转让, whether transferor or
        // assignee.
        p.setTransferer(1);
        p.setInvestmentquota(new java.math.BigDecimal(quota));
        p.setTransferamount(new java.math.BigDecimal(price));
        return p;
    }

    /** What the manager says when confirmed, opened to edit these transferors and assignees. */
    static String confirmEdit(List<Actiongroupmembers> from, Actiongroupmembers... to) {
        EquityManagerActivity m = launch(EquityManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), EquityManagerActivity.class)
                .putExtra("transferList", new ArrayList<>(from)).putExtra("assigneeList", new ArrayList<>(List.of(to))));
        m.findViewById(R.id.tv_sure).performClick();
        // A result code of 192 means the manager accepted the lists; otherwise its last toast
        // gives the reason.
        return shadowOf(m).getResultCode() == 192 ? "ok" : latestToast();
    }

    @Test
    public void theManagerChecksTheAmountsAgainstTheCapital() {
        // No matter is seeded here, so only the session's registered capital of 100 is set for the
        // checks.
        Session.getInstance(RuntimeEnvironment.getApplication()).setRegisteredcapital("100");
        // Cases in turn: 120 exceeds the capital of 100; 10 given against 5 received; prices 30
        // against 10 + 10 = 20; two transferors to two assignees; and two transferors of 5 each at
        // 10 to one assignee of 10 at 20, which passes.
        assertEquals("转让方出资总金额不能大于注册资本,请修改转让金额", confirmEdit(List.of(person("1", "-120", "30")), person("2", "120", "30")));
        assertEquals("受让方出资额不等于转让方出资额，请重新修改", confirmEdit(List.of(person("1", "-10", "30")), person("2", "5", "30")));
        assertEquals("转让方转让价格总额不等于受让方购买价格总额，请重新修改", confirmEdit(List.of(person("1", "-10", "30")), person("2", "4", "10"), person("2", "6", "10")));
        List<Actiongroupmembers> two = List.of(person("1", "-5", "10"), person("1", "-5", "10"));
        assertEquals("股权转让只支持一转多或者多转一", confirmEdit(two, person("2", "5", "10"), person("2", "5", "10")));
        assertEquals("ok", confirmEdit(two, person("2", "10", "20")));
    }

    static String get(String url) throws Exception {
        try (Scanner in = new Scanner(new java.net.URL(url).openStream(), StandardCharsets.UTF_8.name())) {
            // The \A delimiter reads the whole stream as one token; an empty body would make
            // next() throw.
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void theGuideShowsItsPagesAndVideos() throws Exception {
        EquityReportGuideActivity guide = launch(EquityReportGuideActivity.class, null); // as the form's 填报指南 opens it
        TabLayout tabs = guide.findViewById(R.id.tab_changetype);
        // Six change-type tabs, checked by the first and the sixth title.
        assertEquals(List.of(6, "股权转让", "继承、不征税的股权赠与"), List.of(tabs.getTabCount(), tabs.getTabAt(0).getText(), tabs.getTabAt(5).getText()));
        Fragment first = guide.getSupportFragmentManager().getFragments().get(0);
        RecyclerView pages = first.getView().findViewById(R.id.rv_video_list);
        assertEquals(5, pages.getAdapter().getItemCount());
        guide.findViewById(R.id.tv_TaxNotes).performClick();
        WebView notes = latestPopup().getContentView().findViewById(R.id.webView);
        assertEquals("http://www.taxinfo.example/TaxNotes.html", shadowOf(notes).getLastLoadedUrl());
        latestPopup().dismiss();
        // rows lays the list out, so it has child views to tap.
        rows(pages); // laid out
        pages.getChildAt(0).performClick();
        EquityGuideVideoActivity video = nextActivity(EquityGuideVideoActivity.class);
        String url = shadowOf((WebView) video.findViewById(R.id.webView)).getLastLoadedUrl();
        // The video screen loads the backend's play page for item 1 of the guide with a token.
        assertTrue(url, url.startsWith(server.baseUrl() + "/web/videoplay.do?msgdata=1&msgtype=14&token="));
        String page = get(url);
        assertTrue(page, page.contains("股权转让：填报申报表") && page.contains("<video src=\"/upload/guide/14-1.mp4\""));
    }
}
