/*
 * Robolectric tests drive the company change matter from the home grid through the agreement, the
 * form and the member screen, then compare what that screen groups against the test server's
 * memberdraft and actiongroupmembers tables. startChange hands back the member screen. adapter,
 * groups and name read its expandable list. addTo and operate open child screens or the edit and
 * delete dialog. Because each child activity is created separately, back must pass the child's
 * result to its parent before the parent shows the change. legalPerson chains these helpers for a
 * person before and a person after.
 */
package com.dorvoza.matters;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvoza.AppTest;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.activity.ActionListActivity;
import com.dorvoza.activity.AddBackLogActivity2;
import com.dorvoza.activity.AddUserDetailActivity;
import com.dorvoza.activity.ChangeLegalPersonActivity;
import com.dorvoza.activity.ChangeLegalPersonAddActivity;
import com.dorvoza.activity.ChangeManager2Activity;
import com.dorvoza.activity.EquityChangeActivity;
import com.dorvoza.activity.EquityChangeAddActivity;
import com.dorvoza.activity.UserAgreementActivity;
import com.dorvoza.activity.WebViewActivity;
import com.dorvoza.activity.WorkflowActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.dorvoza.matters.MatterJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Company change (公司变更): members by change item, legal person, equity, the draft, submit. */
public class ChangeJobsTest extends AppTest {

    /** Home grid 公司变更 → agreement → the form (公司名称 and the change items besides the first) → the member screen. */
    static ChangeManager2Activity startChange(MainActivity main, String... items) {
        // The hot grid fills in after start, so its labels are waited for before the position of
        // 公司变更 is looked up by text.
        GridView hot = main.findViewById(R.id.gridview);
        waitUntil("the hot action types", () -> visibleTexts(hot).contains("公司变更"));
        hot.performItemClick(null, visibleTexts(hot).indexOf("公司变更"), 0);
        UserAgreementActivity agreement = nextActivity(UserAgreementActivity.class);
        // If the clock did not move on here, the agree button would be clicked while the countdown
        // still runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the reading countdown
        agreement.findViewById(R.id.btn_Agree).performClick();
        nextActivity(WorkflowActivity.class);
        // The first WorkflowActivity has to be taken off the queue before the form can be reached.
        AddBackLogActivity2 form = nextActivity(AddBackLogActivity2.class);
        fill(form, "公司名称", "星河科技有限公司");
        ListView columns = form.findViewById(R.id.listView);
        // Position 1 of the form's list is the change-items row, and the item boxes are clicked on
        // the view the adapter returns for it. For example, startChange(main, "公司名称") clicks only
        // 公司名称, and the member screen then shows the two groups 人员变更 and 公司名称.
        View changeItems = columns.getAdapter().getView(1, null, columns);
        for (String item : items) find(changeItems, item).performClick();
        tap(view(form), "下一步");
        nextActivity(WorkflowActivity.class);
        ChangeManager2Activity members = nextActivity(ChangeManager2Activity.class);
        // Group data loads after the screen starts. Returning only once there is at least one
        // group lets callers read groups(...) straight away.
        waitUntil("the change items", () -> adapter(members).getGroupCount() > 0);
        return members;
    }

    /**
     * Assumes expandableListView is an ExpandableListView. Any other view type throws
     * ClassCastException.
     */
    static ExpandableListAdapter adapter(ChangeManager2Activity a) {
        return ((ExpandableListView) a.findViewById(R.id.expandableListView)).getExpandableListAdapter();
    }

    /** Each group as "name: member, member" (a member's row text without its bracketed status). */
    static List<String> groups(ChangeManager2Activity a) {
        ExpandableListAdapter ad = adapter(a);
        List<String> out = new ArrayList<>();
        for (int g = 0; g < ad.getGroupCount(); g++) {
            List<String> names = new ArrayList<>();
            // Each child row is built fresh from the adapter with no convert view, so name reads
            // the text the adapter currently binds.
            for (int c = 0; c < ad.getChildrenCount(g); c++) names.add(name(ad.getChildView(g, c, false, null, null)));
            // A group with no members still produces a row, with an empty tail. For example,
            // "人员变更" with no children gives "人员变更: ".
            out.add(ad.getGroup(g) + ": " + String.join(", ", names));
        }
        return out;
    }

    static String name(View row) {
        // The non-greedy pattern removes every ASCII-parenthesised part. "赵六(420100198601016666)"
        // becomes "赵六". Full-width parentheses are left alone.
        return ((TextView) row.findViewById(R.id.item_name)).getText().toString().replaceAll("\\(.*?\\)", "");
    }

    static void addTo(ChangeManager2Activity a, String group) {
        ExpandableListAdapter ad = adapter(a);
        for (int g = 0; g < ad.getGroupCount(); g++) {
            // Every group whose title equals the name gets its add icon clicked. If none matches,
            // nothing opens and the caller's next nextActivity call fails.
            if (group.equals(ad.getGroup(g))) ad.getGroupView(g, true, null, null).findViewById(R.id.icon_add).performClick();
        }
    }

    /** A member's operation button, then 修改 (0) or 删除 (1). */
    static void operate(ChangeManager2Activity a, String member, int which) {
        ExpandableListAdapter ad = adapter(a);
        for (int g = 0; g < ad.getGroupCount(); g++) {
            for (int c = 0; c < ad.getChildrenCount(g); c++) {
                View row = ad.getChildView(g, c, false, null, null);
                // endsWith is used because rows put the role and duty before the name. For
                // example, "变更前法定代表人王五" ends with "王五". The button of each matching row is
                // clicked.
                if (name(row).endsWith(member)) row.findViewById(R.id.bt_operation).performClick();
            }
        }
        // The menu answered is whichever dialog opened last, which is the one the operation button
        // has just shown.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    /** The screen a finished child returns to receives its result, as Android delivers it. */
    static void back(Activity to, Activity from) {
        // A child that refused to close, for example after a validation toast, fails here instead
        // of handing over a cancelled result.
        assertTrue(from.isFinishing());
        // The child's own start intent serves as the request, with the result code and data the
        // child set before finishing.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void choose(Activity a, int id, String item) {
        a.findViewById(id).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The position comes from matching the exact item text in the dialog's list. For example,
        // "高管" is clicked at whatever index it holds.
        shadowOf(d).clickOnItem(Arrays.asList(shadowOf(d).getItems()).indexOf(item));
    }

    /** The contact picker's list once the saved contacts (42) have arrived, then the named one. */
    static void pickContact(Activity a, int id, String label) {
        // Inside the wait condition the picker is opened and then dismissed on every pass until
        // its list is no longer empty. Dismissing keeps stale dialogs from stacking up, so the
        // final choose reads the freshly opened one.
        waitUntil("the contacts", () -> {
            a.findViewById(id).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            boolean loaded = !dialogItems().isEmpty();
            d.dismiss();
            return loaded;
        });
        choose(a, id, label);
    }

    /** 人员变更: the person before (its role and duty as the screen has them) and one person after. */
    static void legalPerson(ChangeManager2Activity members, String[] before, String[] after) {
        // Follows the order the screens need: type the person before on the change screen, open
        // the add screen for the person after, save it, give its result to the change screen, and
        // then press 下一步 to close that screen back onto the members. Index 0 of each array is the
        // name, 1 the phone and 2 the ID number.
        addTo(members, "人员变更");
        ChangeLegalPersonActivity lp = nextActivity(ChangeLegalPersonActivity.class);
        type(lp, R.id.et_name, before[0]);
        type(lp, R.id.et_phone, before[1]);
        type(lp, R.id.et_idcard, before[2]);
        lp.findViewById(R.id.add_people2).performClick();
        ChangeLegalPersonAddActivity add = nextActivity(ChangeLegalPersonAddActivity.class);
        type(add, R.id.et_name, after[0]);
        type(add, R.id.et_tel, after[1]);
        type(add, R.id.et_idcard, after[2]);
        add.findViewById(R.id.tv_save).performClick();
        back(lp, add);
        tap(view(lp), "下一步");
        back(members, lp);
    }

    static List<String> draft() {
        List<String> out = new ArrayList<>();
        // Each draft row appears as "username memberrole", for example "王五一 法定代表人", in the order
        // the server returns rows.
        for (Map<String, Object> m : server.rows("memberdraft")) out.add(m.get("username") + " " + m.get("memberrole"));
        return out;
    }

    @Test
    public void membersEnteredEditedAndDeletedKeepTheirDraftWhichLoadsFromMyDraftsAndIsSubmitted() {
        MainActivity main = homeAtCentre();
        // The user id is read through String.valueOf so it parses whatever numeric type the server
        // stored. The contact is added under that id so the picker lists it.
        long me = Long.parseLong(String.valueOf(server.rows("users").get(0).get("id")));
        server.add("userfriend", Map.of("userid", me, "username", "孙七", "usertel", "13800000007", "idcard", "420100198701017777"));
        ChangeManager2Activity members = startChange(main, "公司名称"); // 人员变更 is checked at first
        // Both change items start as groups without any members.
        assertEquals(Arrays.asList("人员变更: ", "公司名称: "), groups(members));

        legalPerson(members, new String[]{"王五", "13800000005", "420100198501015555"}, new String[]{"赵六", "13800000006", "420100198601016666"});
        addTo(members, "公司名称");
        AddUserDetailActivity person = nextActivity(AddUserDetailActivity.class);
        assertTrue(visibleTexts(view(person)).contains("录入认证人"));
        pickContact(person, R.id.add_people1, "孙七(13800000007)");
        person.findViewById(R.id.tv_save).performClick();
        back(members, person);
        // Within 人员变更 the person after is listed before the person before. The certifier's duty is
        // the change item it was added to.
        assertEquals(Arrays.asList("人员变更: 变更后法定代表人赵六, 变更前法定代表人王五", "公司名称: 认证人孙七"), groups(members));

        operate(members, "王五", 0); // 修改: the person before and after come back in the change screen
        ChangeLegalPersonActivity edit = nextActivity(ChangeLegalPersonActivity.class);
        assertEquals("王五", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        type(edit, R.id.et_name, "王五一");
        tap(view(edit), "下一步");
        back(members, edit);
        operate(members, "赵六", 1); // 删除
        // After the edit and the delete, only the renamed person before remains under 人员变更.
        assertEquals(Arrays.asList("人员变更: 变更前法定代表人王五一", "公司名称: 认证人孙七"), groups(members));
        // The draft holds one row for each member still on screen. 赵六 has gone along with the
        // on-screen row.
        waitUntil("the draft", () -> draft().equals(Arrays.asList("王五一 法定代表人", "孙七 认证人")));
        members.onBackPressed(); // leave

        ListView counters = main.findViewById(R.id.listView);
        waitUntil("the counters", () -> listRows(counters).toString().contains("我的草稿箱"));
        // Every counter row that starts with 我的草稿箱 is tapped, and the drafts list is expected to
        // open.
        for (String row : listRows(counters)) if (row.startsWith("我的草稿箱")) tapRow(counters, row);
        ListView drafts = nextActivity(ActionListActivity.class).findViewById(R.id.listView);
        waitUntil("my drafts", () -> drafts.getAdapter().getCount() == 1);
        drafts.performItemClick(null, 0, 0);
        ChangeManager2Activity again = nextActivity(ChangeManager2Activity.class);
        // Reopening the single draft rebuilds the same two groups that were left on screen.
        waitUntil("the draft's members", () -> groups(again).equals(Arrays.asList("人员变更: 变更前法定代表人王五一", "公司名称: 认证人孙七")));
        tap(view(again), "完成");

        nextActivity(WorkflowActivity.class);
        nextActivity(WebViewActivity.class);
        List<String> stored = new ArrayList<>();
        for (Map<String, Object> m : server.rows("actiongroupmembers")) stored.add(m.get("username") + " " + m.get("memberrole") + " " + m.get("userduty") + " " + m.get("usertel"));
        // Each stored row is shown as "username memberrole userduty usertel". The legal person's
        // duty is empty, which gives the double space. The certifier's duty is 公司名称.
        assertEquals(Arrays.asList("王五一 法定代表人  13800000005", "孙七 认证人 公司名称 13800000007"), stored);
        // Submitting empties the draft table.
        assertTrue(server.rows("memberdraft").isEmpty());
        assertEquals("LookForm", MatterJobsTest.groups().get(0).get("nodecode"));
    }

    @Test
    public void thePersonAfterIsEditedOnceThePersonBeforeIsDeletedAndACertifierLeftOrSavedUnchangedStays() {
        MainActivity main = homeAtCentre();
        long me = Long.parseLong(String.valueOf(server.rows("users").get(0).get("id")));
        server.add("userfriend", Map.of("userid", me, "username", "孙七", "usertel", "13800000007", "idcard", "420100198701017777"));
        ChangeManager2Activity members = startChange(main, "公司名称");
        legalPerson(members, new String[]{"王五", "13800000005", "420100198501015555"}, new String[]{"赵六", "13800000006", "420100198601016666"});
        // Once the person before is deleted, editing the person after opens a change screen whose
        // fields start blank.
        operate(members, "王五", 1); // 删除 the person before
        operate(members, "赵六", 0); // 修改: the change screen opens without a person before
        ChangeLegalPersonActivity edit = nextActivity(ChangeLegalPersonActivity.class);
        type(edit, R.id.et_name, "钱八");
        type(edit, R.id.et_phone, "13800000008");
        type(edit, R.id.et_idcard, "420100198801018888");
        tap(view(edit), "下一步");
        back(members, edit);
        // The details typed into that screen become the new person before, shown next to the
        // unchanged person after 赵六. 公司名称 still has no members.
        assertEquals(Arrays.asList("人员变更: 变更后法定代表人赵六, 变更前法定代表人钱八", "公司名称: "), groups(members));

        addTo(members, "公司名称");
        AddUserDetailActivity person = nextActivity(AddUserDetailActivity.class);
        pickContact(person, R.id.add_people1, "孙七(13800000007)");
        person.findViewById(R.id.tv_save).performClick();
        back(members, person);
        operate(members, "孙七", 0);
        AddUserDetailActivity left = nextActivity(AddUserDetailActivity.class);
        // The screen is finished without a save, so back hands the member screen the result code
        // the screen was left with, and the certifier has to survive that.
        left.finish(); // back without saving
        back(members, left);
        assertEquals("公司名称: 认证人孙七", groups(members).get(1));
        operate(members, "孙七", 0);
        AddUserDetailActivity unchanged = nextActivity(AddUserDetailActivity.class);
        // Saving with nothing changed must also leave the certifier row exactly as it was.
        unchanged.findViewById(R.id.tv_save).performClick();
        back(members, unchanged);
        assertEquals("公司名称: 认证人孙七", groups(members).get(1));

        // Three draft rows are expected: the person after, the new person before and the
        // certifier.
        waitUntil("the draft", () -> draft().size() == 3);
        List<String> saved = new ArrayList<>();
        for (Map<String, Object> m : server.rows("memberdraft")) saved.add(m.get("username") + " " + m.get("usertype") + " " + m.get("transferer"));
        assertEquals(Arrays.asList("赵六 2 2", "钱八 1 2", "孙七  4"), saved); // the new person before joins the person after's batch
    }

    @Test
    public void legalPersonAndEquityChangesReturnPeopleRolesAndAmounts() {
        ChangeManager2Activity members = startChange(homeAtCentre(), "股权变更");
        addTo(members, "人员变更");
        ChangeLegalPersonActivity lp = nextActivity(ChangeLegalPersonActivity.class);
        assertTrue(visibleTexts(view(lp)).contains("人员变更"));
        // Both the role and the duty are picked from dialogs, and the person after takes the role
        // 高管 in the change screen's list.
        choose(lp, R.id.tv_memberrole, "高管");
        choose(lp, R.id.tv_duty, "总经理");
        type(lp, R.id.et_name, "王五");
        type(lp, R.id.et_phone, "13800000005");
        type(lp, R.id.et_idcard, "420100198501015555");
        lp.findViewById(R.id.add_people2).performClick();
        ChangeLegalPersonAddActivity after = nextActivity(ChangeLegalPersonAddActivity.class);
        type(after, R.id.et_name, "赵六");
        type(after, R.id.et_tel, "13800000006");
        type(after, R.id.et_idcard, "420100198601016666");
        after.findViewById(R.id.tv_save).performClick();
        back(lp, after);
        // The change screen lists the person after as "name(ID number) phone role".
        assertEquals(Arrays.asList("赵六(420100198601016666) 13800000006 高管"), listRows(lp.findViewById(R.id.listView)));
        tap(view(lp), "下一步");
        back(members, lp);

        addTo(members, "股权变更");
        EquityChangeActivity equity = nextActivity(EquityChangeActivity.class);
        type(equity, R.id.et_name, "李四");
        type(equity, R.id.et_phone, "13800000004");
        type(equity, R.id.et_idcard, "420100198401014444");
        type(equity, R.id.et_moneysall, "50");
        // Each assignee is an array of name, ID number, amount and an optional company name. The
        // second assignee is a company.
        String[][] assignees = {{"钱八", "420100198801018888", "30", null}, {"周九", "420100198901019999", "20", "远山贸易有限公司"}};
        for (String[] a : assignees) {
            equity.findViewById(R.id.add_people).performClick();
            EquityChangeAddActivity add = nextActivity(EquityChangeAddActivity.class);
            // For a company assignee the card type is switched first so the company name and
            // number fields can be filled.
            if (a[3] != null) {
                choose(add, R.id.tv_card_type2, "企业信用代码");
                type(add, R.id.et_companyName, a[3]);
                type(add, R.id.et_companyNum, "91420100MA4K5XYZ1B");
            }
            type(add, R.id.tv_name, a[0]);
            type(add, R.id.tv_phone, "13800000008");
            type(add, R.id.idcard_num, a[1]);
            type(add, R.id.money, a[2]);
            add.findViewById(R.id.addBtn).performClick();
            back(equity, add);
        }
        // A company assignee is listed under its company name rather than the person's name.
        assertEquals(Arrays.asList("钱八(420100198801018888) 13800000008 股权", "远山贸易有限公司(420100198901019999) 13800000008 股权"),
                listRows(equity.findViewById(R.id.listView)));
        tap(view(equity), "下一步");
        back(members, equity);

        // The transferor's amount appears as "50.0万元" while the assignees show "30万元" and "20万元",
        // so the two sides are not formatted the same way. The assignees' 30 + 20 equals the
        // transferor's 50.
        assertEquals(Arrays.asList("人员变更: 变更后高管总经理赵六, 变更前高管总经理王五",
                "股权变更: 变更前股权李四50.0万元, 变更后股权钱八30万元, 变更后股权周九20万元"), groups(members));
        waitUntil("the draft", () -> draft().size() == 5);
        List<String> saved = new ArrayList<>();
        for (Map<String, Object> m : server.rows("memberdraft")) {
            // userduty and companyname are joined without a space, so each row shows whichever of
            // the two is set.
            saved.add(m.get("username") + " " + m.get("usertype") + " " + m.get("userduty") + m.get("companyname") + " " + m.get("investmentquota") + " " + m.get("transferer"));
        }
        // investmentquota is negative for the transferor and positive for each assignee, so −50 +
        // 30 + 20 = 0. The legal person rows carry 0.
        assertEquals(Arrays.asList("赵六 2 总经理 0 2", "王五 1 总经理 0 2", "李四 1  -50 3", "钱八 2  30 3", "周九 2 远山贸易有限公司 20 3"), saved);
    }

    @Test
    public void emptyFieldsAndChangeItemsWithoutMembersAreRefused() {
        ChangeManager2Activity members = startChange(homeAtCentre(), "股权变更");
        // Submitting with no members at all is refused first.
        tap(view(members), "完成");
        assertEquals("还未添加办事人信息", latestToast());

        addTo(members, "人员变更");
        ChangeLegalPersonActivity lp = nextActivity(ChangeLegalPersonActivity.class);
        tap(view(lp), "下一步");
        assertEquals("姓名不能为空", latestToast());
        type(lp, R.id.et_name, "王五");
        type(lp, R.id.et_phone, "13800000005");
        // A ten-digit ID number is refused when the person after is opened.
        type(lp, R.id.et_idcard, "4201001985");
        lp.findViewById(R.id.add_people2).performClick();
        assertEquals("身份证格式有误,请重试", latestToast());
        type(lp, R.id.et_idcard, "420100198501015555");
        // The role 高管 needs a duty, and none was chosen.
        choose(lp, R.id.tv_memberrole, "高管");
        lp.findViewById(R.id.add_people2).performClick();
        assertEquals("职位不能为空", latestToast());
        // The role 法定代表人 goes through without a duty.
        choose(lp, R.id.tv_memberrole, "法定代表人");
        lp.findViewById(R.id.add_people2).performClick();
        ChangeLegalPersonAddActivity after = nextActivity(ChangeLegalPersonAddActivity.class);
        // An empty save of the person after is refused and that screen stays open, so it is
        // finished by hand.
        after.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入姓名", latestToast());
        assertFalse(after.isFinishing());
        after.finish();
        // The change screen still closes with only the person before.
        tap(view(lp), "下一步");
        back(members, lp);

        // Once 人员变更 has a member, the empty 股权变更 item is the next thing refused.
        tap(view(members), "完成");
        assertEquals("还未添加股权变更信息", latestToast());
        addTo(members, "股权变更");
        EquityChangeActivity equity = nextActivity(EquityChangeActivity.class);
        type(equity, R.id.et_name, "李四");
        type(equity, R.id.et_phone, "13800000004");
        type(equity, R.id.et_idcard, "420100198401014444");
        // A negative total amount is refused. A positive amount without any assignee is refused
        // next.
        type(equity, R.id.et_moneysall, "-5");
        tap(view(equity), "下一步");
        assertEquals("金额格式有误,请重试", latestToast());
        type(equity, R.id.et_moneysall, "5");
        tap(view(equity), "下一步");
        assertEquals("请添加受让方", latestToast());
        assertFalse(equity.isFinishing());
        waitUntil("nothing", () -> true);
        // Nothing reached actiongroupmembers. The draft keeps only the person before from the
        // change screen that closed.
        assertTrue(server.rows("actiongroupmembers").isEmpty());
        assertEquals(Arrays.asList("王五 法定代表人"), draft());
    }
}
