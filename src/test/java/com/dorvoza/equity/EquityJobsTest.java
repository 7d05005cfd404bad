package com.dorvoza.equity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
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
    static final String IDCARD = "420100199001011234";
    static final String ITEMS = "自然人股权变更个人所得税涉税事项申报表,股东会决议,股权转让协议,股权转让情况说明,资产负债表或利润表";

    /**
     * A company-change matter of mine whose members 李四 → 王五 transfer 10 (万元) of 100 for 30, stored as the
     * company-change job stores it, and opened the way the matter list does (the session's matter).
     */
    static String transferMatter(String me) {
        String reply = post("/web/sendmsg.do", "msgtype", "125", "msgdata", "{\"actiontype\":3,\"actiontypename\":\"公司变更\",\"name\":\"星河科技有限公司\","
                + "\"creatorid\":" + me + ",\"creatornum\":\"" + IDCARD + "\",\"status\":0,\"columns\":[{\"columncode\":\"RegisteredCapital\",\"columnvalue\":\"100\"}]}");
        String group = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("msgData").get("id").getAsString();
        post("/web/sendmsg.do", "msgtype", "128", "msgdata", "{\"id\":" + group + ",\"members\":["
                + "{\"username\":\"李四\",\"usertel\":\"13900000001\",\"cardtype\":1,\"cardnum\":\"420100198001011111\",\"usertype\":\"1\",\"transferer\":1,\"changetype\":\"股权转让\",\"investmentquota\":-10,\"transferamount\":30},"
                + "{\"username\":\"王五\",\"usertel\":\"13900000002\",\"cardtype\":1,\"cardnum\":\"420100198502022222\",\"usertype\":\"2\",\"transferer\":1,\"changetype\":\"股权转让\",\"investmentquota\":10,\"transferamount\":30}]}");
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

    static View view(Activity a) {
        return a.getWindow().getDecorView();
    }

    static boolean shown(View v) {
        for (Object x = v; x instanceof View; x = ((View) x).getParent()) if (((View) x).getVisibility() != View.VISIBLE) return false;
        return true;
    }

    /** Types a number into every empty field the person sees. */
    static void fill(View v) {
        if (v instanceof EditText && v.isEnabled() && v.isFocusable() && shown(v) && ((EditText) v).getText().length() == 0) ((EditText) v).setText("1000");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) fill(((ViewGroup) v).getChildAt(i));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and takes the date the picker offers (today). */
    static void date(View v) {
        v.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the view and confirms the first choice of the selection popup. */
    static void choose(View v) {
        v.performClick();
        View pop = latestPopup().getContentView();
        pop.findViewById(R.id.cb_1).performClick();
        pop.findViewById(R.id.bt_sure).performClick();
    }

    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        idle();
    }

    /** Picks a file from the phone's files on the upload screen, as its picker returns it. */
    static void pick(UploadEquityReportActivity u, String name) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        u.findViewById(R.id.tv_upload).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
        ShadowActivity.IntentForResult chooser = shadowOf(u).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        File f = new File(u.getCacheDir(), name);
        Files.write(f.toPath(), ("scan of " + name).getBytes(StandardCharsets.UTF_8));
        shadowOf(u).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    static void upload(UploadEquityReportActivity u, String name) throws Exception {
        RecyclerView files = u.findViewById(R.id.rv_files);
        int before = files.getAdapter().getItemCount();
        pick(u, name);
        waitUntil("the uploaded " + name, () -> files.getAdapter().getItemCount() == before + 1);
        assertTrue(visibleTexts(listRow(files, name)).contains(name));
    }

    static RecyclerView items(EquityReportMatterActivity matter, String... states) {
        RecyclerView items = matter.findViewById(R.id.rv_equity_report_list);
        ((TwinklingRefreshLayout) matter.findViewById(R.id.refreshlayout)).startRefresh(); // pulled down
        List<List<String>> want = new ArrayList<>();
        String[] titles = ITEMS.split(",");
        for (int i = 0; i < titles.length; i++) want.add(List.of(titles[i], states[i]));
        waitUntil("the items " + want, () -> rows(items).stream().map(r -> r.subList(0, Math.min(2, r.size()))).toList().equals(want));
        return items;
    }

    static Map<String, Object> report() {
        return server.rows("actiongrouptax").get(0);
    }

    @Test
    public void reportAnEquityTransferItemByItemAndSubmit() throws Exception {
        transferMatter(DeputyJobsTest.loggedInAtCentre());
        EquityReportMemberActivity members = Robolectric.buildActivity(EquityReportMemberActivity.class).setup().get();
        RecyclerView reports = members.findViewById(R.id.rv_equity_report);
        waitUntil("the reports", () -> reports.getAdapter().getItemCount() == 1);
        View row = listRow(reports, "李四");
        assertTrue(visibleTexts(row).containsAll(List.of("股权转让", "王五", "10", "30", "税务申报")));
        row.findViewById(R.id.bt_equity_report).performClick();

        EquityReportTipActivity tip = nextActivity(EquityReportTipActivity.class);
        assertEquals("变更类型 : 股权转让", text(tip, R.id.tv_title_type));
        tip.findViewById(R.id.radio1).performClick(); // a transfer within the company
        tip.findViewById(R.id.bt_agree).performClick();
        EquityReportMatterActivity matter = nextActivity(EquityReportMatterActivity.class);
        assertEquals(List.of("1", "0"), List.of(report().get("iswithin"), report().get("isinitialinvestor")));
        RecyclerView items = items(matter, "未申报", "未申报", "未申报", "未申报", "待上传文件");
        assertFalse(matter.findViewById(R.id.bt_submit_report).isClickable());

        listRow(items, "自然人股权变更个人所得税涉税事项申报表").performClick();
        EquityReportFormActivity form = nextActivity(EquityReportFormActivity.class);
        assertEquals(List.of("一区", "三区", "四区", "五区", "七区"), visibleTexts(form.findViewById(R.id.tab_district)));
        List<Fragment> tabs = form.getSupportFragmentManager().getFragments();
        assertTrue(visibleTexts(tabs.get(0).getView()).containsAll(List.of("星河科技有限公司", "李四  420100198001011111", "王五  420100198502022222")));
        View third = tabs.get(1).getView(), fourth = tabs.get(2).getView();
        fill(third);
        choose(third.findViewById(R.id.rl_fpfs));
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
        assertEquals(List.of(2L, "股权转让", 1000L, "王五"), List.of(report().get("status"), report().get("changetype"), report().get("capitaltotal"), report().get("taxwithholder")));
        upload(upload, "申报表签字.jpg");
        assertEquals(6L, report().get("status"));
        upload.findViewById(R.id.bt_back).performClick();

        listRow(items(matter, "文件已上传", "未申报", "未申报", "未申报", "待上传文件"), "股东会决议").performClick();
        EquityReportMettingChangActivity meeting = nextActivity(EquityReportMettingChangActivity.class);
        assertTrue(visibleTexts(view(meeting)).contains("6、变更股东股权：李四将10万元出资转让给王五"));
        fill(view(meeting));
        date(meeting.findViewById(R.id.tv_input1));
        meeting.findViewById(R.id.tv_submit).performClick();
        upload(nextActivity(UploadEquityReportActivity.class), "股东会决议.jpg");

        listRow(items(matter, "文件已上传", "文件已上传", "未申报", "未申报", "待上传文件"), "股权转让协议").performClick();
        EquityReportAgreementActivity agreement = nextActivity(EquityReportAgreementActivity.class);
        fill(view(agreement));
        date(agreement.findViewById(R.id.tv_time1));
        date(agreement.findViewById(R.id.tv_time2));
        agreement.findViewById(R.id.tv_submit).performClick();
        upload(nextActivity(UploadEquityReportActivity.class), "转让协议.jpg");
        assertEquals(List.of(6L, 6L), List.of(report().get("status"), report().get("transferstatus")));

        listRow(items(matter, "文件已上传", "文件已上传", "文件已上传", "未申报", "待上传文件"), "股权转让情况说明").performClick();
        EquityReportTransferStatementActivity statement = nextActivity(EquityReportTransferStatementActivity.class);
        assertEquals("1000", text(statement, R.id.et_input1)); // the assets of the tax form's third part
        date(statement.findViewById(R.id.tv_time));
        statement.findViewById(R.id.tv_submit).performClick();
        upload(nextActivity(UploadEquityReportActivity.class), "情况说明.pdf");

        listRow(items(matter, "文件已上传", "文件已上传", "文件已上传", "文件已上传", "待上传文件"), "资产负债表或利润表").performClick();
        upload(nextActivity(UploadEquityReportActivity.class), "资产负债表.png");
        items(matter, "文件已上传", "文件已上传", "文件已上传", "文件已上传", "文件已上传");
        assertTrue(matter.findViewById(R.id.bt_submit_report).isClickable());
        matter.findViewById(R.id.bt_submit_report).performClick();
        waitUntil("the submit", () -> "申报成功".equals(latestToast()));
        waitUntil("the report handed in", () -> matter.findViewById(R.id.bt_submit_report).getVisibility() == View.GONE);
        assertEquals(List.of(7L, "张三", DeputyJobsTest.PHONE), List.of(report().get("status"), report().get("requestname"), report().get("requesttel")));
        assertEquals(5, server.rows("fileslog").size());
        assertEquals("已提交申报，等待审核", server.rows("approvallog").get(0).get("approvalreason"));
        assertEquals("已申报,未审核", ((TextView) listRow(items, "自然人股权变更个人所得税涉税事项申报表").findViewById(R.id.tv_status)).getText().toString());
    }
}
