/*
 * Walks the company cancellation flow through the real screens. startCancellation goes from home
 * to CompanyCancellationActivity for a given centre and kind. person adds one member through
 * CompanyCancellationAddActivity. longPressDelete removes a list row, and stored reads back what
 * the server saved. Shared steps come from MatterJobsTest and ChangeJobsTest. The tests cover
 * ordinary cancellation, simple cancellation without a liquidation group, and refused entries. At
 * 江夏政务 too few liquidators are refused, and at 洪山政务 one is enough.
 */
package com.dorvoza.matters;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dorvoza.AppTest;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.activity.AddBackLogActivity2;
import com.dorvoza.activity.CompanyCancellationActivity;
import com.dorvoza.activity.CompanyCancellationAddActivity;
import com.dorvoza.activity.WebViewActivity;
import com.dorvoza.activity.WorkflowActivity;
import com.dorvoza.activity.chooseTypeActivity3;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.dorvoza.matters.ChangeJobsTest.back;
import static com.dorvoza.matters.ChangeJobsTest.pickContact;
import static com.dorvoza.matters.ChangeJobsTest.type;
import static com.dorvoza.matters.MatterJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Company cancellation (公司注销): 清算组成员 and 股东, long-press delete, submit. */
public class CancellationJobsTest extends AppTest {

    /** Home at a service centre → grid 公司注销 → the kind → agreement → the form → the member screen. */
    static CompanyCancellationActivity startCancellation(int centre, String kind) {
        MainActivity main = home();
        main.findViewById(R.id.tv_district).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(centre);
        GridView hot = main.findViewById(R.id.gridview);
        waitUntil("the hot action types", () -> visibleTexts(hot).contains("公司注销"));
        // The position is the text's index among the grid's visible texts, which holds as long as
        // each cell shows one text.
        hot.performItemClick(null, visibleTexts(hot).indexOf("公司注销"), 0);
        tapRow(types(nextActivity(chooseTypeActivity3.class)), kind);
        agreement().findViewById(R.id.btn_Agree).performClick();
        // A WorkflowActivity comes before each step; nextActivity takes them in the order they
        // were started.
        nextActivity(WorkflowActivity.class);
        AddBackLogActivity2 form = nextActivity(AddBackLogActivity2.class);
        fill(form, "公司名称", "星河科技有限公司", "注销原因", "经营期限届满");
        tap(view(form), "下一步");
        nextActivity(WorkflowActivity.class);
        return nextActivity(CompanyCancellationActivity.class);
    }

    /** Adds one person through the add screen (add_people1: 清算组成员, add_people2: 股东); null money leaves it empty. */
    static CompanyCancellationAddActivity person(CompanyCancellationActivity c, int add, String name, String phone, String idcard, String money) {
        c.findViewById(add).performClick();
        CompanyCancellationAddActivity p = nextActivity(CompanyCancellationAddActivity.class);
        type(p, R.id.tv_name, name);
        type(p, R.id.tv_phone, phone);
        type(p, R.id.idcard_num, idcard);
        if (money != null) type(p, R.id.et_money, money);
        p.findViewById(R.id.addBtn).performClick();
        // Only an accepted entry closes the add screen and is handed back to c. A refused one
        // stays open so its toast can be read through latestToast(p).
        if (p.isFinishing()) back(c, p);
        return p;
    }

    static void longPressDelete(ListView list, int position) {
        // Calls the listener directly with a null view and the position as id. The dialog's first
        // item deletes the row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    static List<String> stored() {
        List<String> out = new ArrayList<>();
        // One string per stored member in role, name, amount order, e.g. "股东 钱八 60".
        for (Map<String, Object> m : server.rows("actiongroupmembers")) out.add(m.get("memberrole") + " " + m.get("username") + " " + m.get("investmentquota"));
        return out;
    }

    @Test
    public void ordinaryCancellationEntersLiquidatorsAndShareholdersDeletesOneAndSubmits() {
        CompanyCancellationActivity c = startCancellation(1, "普通注销"); // 洪山政务: one liquidator is enough there
        // Row 0 of users is the logged-in user, whose id the seeded contact must carry to be
        // offered by pickContact.
        long me = Long.parseLong(String.valueOf(server.rows("users").get(0).get("id")));
        server.add("userfriend", Map.of("userid", me, "username", "孙七", "usertel", "13800000007", "idcard", "420100198701017777"));
        assertTrue(visibleTexts(view(c)).containsAll(Arrays.asList("清算组成员", "股东")));

        c.findViewById(R.id.add_people1).performClick();
        CompanyCancellationAddActivity fromContacts = nextActivity(CompanyCancellationAddActivity.class);
        // Liquidators have no contribution field; only shareholders enter an amount.
        assertEquals(View.GONE, fromContacts.findViewById(R.id.ll_money).getVisibility());
        pickContact(fromContacts, R.id.add_people3, "孙七(13800000007)");
        fromContacts.findViewById(R.id.addBtn).performClick();
        back(c, fromContacts);
        person(c, R.id.add_people1, "周九", "13800000009", "420100198901019999", null);
        person(c, R.id.add_people2, "钱八", "13800000008", "420100198801018888", "40");
        ListView liquidators = c.findViewById(R.id.listView1), shareholders = c.findViewById(R.id.listView2);
        // Each row reads name(id card) phone role, in the order the members were added.
        assertEquals(Arrays.asList("孙七(420100198701017777) 13800000007 清算组成员", "周九(420100198901019999) 13800000009 清算组成员"), listRows(liquidators));
        assertEquals(Arrays.asList("钱八(420100198801018888) 13800000008 股东"), listRows(shareholders));

        longPressDelete(liquidators, 0);
        shareholders.performItemClick(null, 0, 0); // edit the shareholder's amount
        CompanyCancellationAddActivity edit = nextActivity(CompanyCancellationAddActivity.class);
        assertEquals("40", ((android.widget.EditText) edit.findViewById(R.id.et_money)).getText().toString());
        type(edit, R.id.et_money, "60");
        edit.findViewById(R.id.addBtn).performClick();
        back(c, edit);
        assertEquals(Arrays.asList("周九(420100198901019999) 13800000009 清算组成员"), listRows(liquidators));

        tap(view(c), "完成");
        nextActivity(WorkflowActivity.class);
        nextActivity(WebViewActivity.class);
        // Only what the lists hold at 完成 is stored: the deleted 孙七 is absent, the liquidator's
        // amount is 0 and the shareholder's is the edited 60.
        assertEquals(Arrays.asList("清算组成员 周九 0", "股东 钱八 60"), stored());
        assertEquals("LookForm", groups().get(0).get("nodecode"));
    }

    @Test
    public void simpleCancellationHidesTheLiquidationGroupAndSubmitsShareholdersOnly() {
        CompanyCancellationActivity c = startCancellation(0, "简易注销");
        assertFalse(visibleTexts(view(c)).contains("清算组成员"));
        assertEquals(View.GONE, c.findViewById(R.id.rl_member1).getVisibility());
        person(c, R.id.add_people2, "钱八", "13800000008", "420100198801018888", "100");
        tap(view(c), "完成");
        nextActivity(WorkflowActivity.class);
        nextActivity(WebViewActivity.class);
        assertEquals(Arrays.asList("股东 钱八 100"), stored());
    }

    @Test
    public void emptyOrBadFieldsAndTooFewMembersAreRefused() {
        CompanyCancellationActivity c = startCancellation(0, "普通注销");
        // Each refused entry leaves its add screen open with a toast, and no member is added.
        assertEquals("请输入姓名", latestToast(person(c, R.id.add_people1, "", "13800000009", "420100198901019999", null)));
        assertEquals("手机号码输入格式有误,请重试", latestToast(person(c, R.id.add_people1, "周九", "1380000", "420100198901019999", null)));
        assertEquals("身份证格式有误,请重试", latestToast(person(c, R.id.add_people1, "周九", "13800000009", "4201001989", null)));
        assertEquals("股东出资额有误,请重试", latestToast(person(c, R.id.add_people2, "钱八", "13800000008", "420100198801018888", "")));
        person(c, R.id.add_people1, "周九", "13800000009", "420100198901019999", null);
        person(c, R.id.add_people2, "钱八", "13800000008", "420100198801018888", "40");
        tap(view(c), "完成");
        assertEquals("清算组成员最少2位", latestToast()); // at 江夏政务
        person(c, R.id.add_people1, "孙七", "13800000007", "420100198701017777", null);
        longPressDelete(c.findViewById(R.id.listView2), 0);
        tap(view(c), "完成");
        assertEquals("股东最少1位", latestToast());
        // The condition is already true, so this only gives queued work a turn before the server
        // is checked.
        waitUntil("nothing", () -> true);
        assertTrue(server.rows("actiongroupmembers").isEmpty());
        assertFalse(c.isFinishing());
    }

    /** The toast an add screen showed; the screen stays open and its caller unchanged. */
    static String latestToast(CompanyCancellationAddActivity p) {
        // The screen must still be open, meaning the entry was refused. Finishing it lets the next
        // add open a fresh screen without passing anything back to the caller.
        assertFalse(p.isFinishing());
        p.finish();
        return AppTest.latestToast();
    }
}
