/*
 * Robolectric tests that walk from WelcomeActivity through login into MainActivity, then drive the
 * contacts tab (add, duplicate refusal, edit, delete, form checks, per-user listing) and the mine
 * tab (account, counters, tools). Each test checks both the visible text and the rows held by the
 * in-process backend server. The static helpers chain together: logInFromLauncher hands back the
 * MainActivity that tab, tool and row then act on, and fill drives whichever ChangeContactPerson
 * form is open. Waiting, toasts, started activities and server posts come from the inherited
 * AppTest helpers.
 */
package com.dorvoza.tabs;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvoza.AppTest;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.activity.ChangeContactPerson;
import com.dorvoza.activity.FaqListActivity;
import com.dorvoza.activity.LoginActivity;
import com.dorvoza.activity.PhotoViewActivity;
import com.dorvoza.activity.WelcomeActivity;
import com.dorvoza.activity.WorkorderListActivity;
import com.dorvoza.model.Actiontype;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's contacts and "mine" tabs, reached from the launcher after logging in. */
public class TabsTest extends AppTest {

    /**
     * Registers the phone with password secret1 before launching, so the later login is accepted
     * by the server.
     */
    static MainActivity logInFromLauncher(String phone) {
        registerUser(phone, "secret1");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Advances the main looper by one second so delayed work scheduled by the welcome screen
        // runs before the popup is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        latestPopup().getContentView().findViewById(R.id.tv_agree).performClick();
        // The agreement tap starts MainActivity, which then starts LoginActivity; the started
        // activities are taken in that order, so swapping these two calls would fail.
        nextActivity(MainActivity.class);
        LoginActivity login = nextActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phoneEdit)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordEdit)).setText("secret1");
        login.findViewById(R.id.loginBtn).performClick();
        // A successful login starts a fresh MainActivity, and that instance is the one returned.
        return nextActivity(MainActivity.class);
    }

    /**
     * Fragments are tagged with the decimal string of their tab id, so idling after the click lets
     * the transaction commit before the lookup.
     */
    static View tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(id)).getView();
    }

    /** Taps a tool of the Mine tab. */
    public static void tool(MainActivity main, String name) {
        RecyclerView tools = tab(main, R.id.tab_id_mine).findViewById(R.id.rv_tool);
        // Only rows already laid out as children are searched; a tool scrolled out of view counts
        // as absent and ends in the AssertionError.
        for (int i = 0; i < tools.getChildCount(); i++) {
            if (visibleTexts(tools.getChildAt(i)).contains(name)) {
                tools.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tool " + name);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not bound, so the row
     * must already be on screen.
     */
    static View row(View list, int position) {
        return ((RecyclerView) list.findViewById(R.id.rv_contacts_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Sets all three fields and taps save; the same form is returned so a refused form can be
     * refilled.
     */
    static ChangeContactPerson fill(ChangeContactPerson form, String name, String phone, String idcard) {
        ((EditText) form.findViewById(R.id.tv_name)).setText(name);
        ((EditText) form.findViewById(R.id.tv_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.tv_num)).setText(idcard);
        form.findViewById(R.id.tv_save).performClick();
        return form;
    }

    /**
     * String.valueOf turns numeric columns such as ids into text, and the list keeps the server's
     * row order.
     */
    static List<String> names(String table, String column) {
        return server.rows(table).stream().map(r -> String.valueOf(r.get(column))).collect(Collectors.toList());
    }

    @Test
    public void addTwoContactsEditOneDeleteOne() {
        MainActivity main = logInFromLauncher("13900000011");
        View list = tab(main, R.id.tab_id_contact);
        // A new user starts with no contacts, so the list shows its empty-state text.
        waitUntil("the empty list", () -> visibleTexts(list).contains("暂无数据"));

        // The add button is the first child of the title bar's custom view.
        View add = main.getTitleView().getCustomView().getChildAt(0);
        add.performClick();
        // An empty name is refused with a toast before anything is sent, leaving the form open.
        ChangeContactPerson form = fill(nextActivity(ChangeContactPerson.class), "", "13912345678", "420100199202021111");
        assertEquals("请输入姓名", latestToast());
        assertFalse(form.isFinishing());
        fill(form, "李四", "13912345678", "420100199202021111");
        waitUntil("the form closed on the reply", form::isFinishing);
        waitUntil("the first contact listed", () -> visibleTexts(list).contains("李四"));
        add.performClick();
        // Same name, phone and id card as the first contact, so the server refuses it and the form
        // stays open for reuse.
        ChangeContactPerson twice = fill(nextActivity(ChangeContactPerson.class), "李四", "13912345678", "420100199202021111");
        waitUntil("the refusal", () -> "该联系人已存在".equals(latestToast()));
        assertFalse(twice.isFinishing());
        fill(twice, "王五", "13787654321", "42010019930303222X");
        waitUntil("the second contact listed", () -> visibleTexts(list).contains("王五"));
        // Both rows reach the server, in the order they were added.
        assertEquals(Arrays.asList("李四", "王五"), names("userfriend", "username"));

        // Editing row 0 opens the form prefilled with that contact.
        row(list, 0).findViewById(R.id.right_edit).performClick();
        ChangeContactPerson edit = nextActivity(ChangeContactPerson.class);
        assertEquals("李四", ((EditText) edit.findViewById(R.id.tv_name)).getText().toString());
        fill(edit, "李四", "13811112222", "420100199202021111");
        waitUntil("the edited phone listed", () -> visibleTexts(list).contains("13811112222"));

        row(list, 1).findViewById(R.id.right_delete).performClick();
        waitUntil("the second contact gone", () -> !visibleTexts(list).contains("王五"));
        assertEquals(Arrays.asList("13811112222"), names("userfriend", "usertel"));
        // Each stored contact carries the id of the logged-in user, the only registered user here.
        assertEquals(Arrays.asList(String.valueOf(server.rows("users").get(0).get("id"))), names("userfriend", "userid"));
        assertTrue(visibleTexts(list).containsAll(Arrays.asList("李四", "13811112222", "420100199202021111")));
    }

    @Test
    public void theContactFormRefusesEachMistakeWithItsMessageAndSendsNothing() {
        // Opened directly with no login, so any request that did reach the server would show up as
        // a userfriend row.
        ChangeContactPerson form = launch(ChangeContactPerson.class, null);
        // Columns are name, phone, id card and the expected toast; each case breaks one field,
        // such as an 11-digit phone starting 12 or a 10-character id card.
        String[][] cases = {
                {"李四", "", "420100199202021111", "请输入电话号码"},
                {"李四", "13912345678", "", "请输入身份证号码"},
                {"李四", "13912345678", "4201001992", "身份证格式有误,请重试"},
                {"李四", "12912345678", "420100199202021111", "手机号码格式不正确"}};
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2]);
            assertEquals(c[3], latestToast());
        }
        assertFalse(form.isFinishing());
        assertTrue(server.rows("userfriend").isEmpty());
    }

    @Test
    public void theTabListsOnlyMyContactsAndAFailedDeleteShowsTheServersMessage() {
        // Registering another user first puts that user at users row 0 and the logged-in user at
        // row 1.
        registerUser("13900000021", "other1");
        String friend = "{\"username\":\"%s\",\"usertel\":\"13912345678\",\"idcard\":\"420100199202021111\",\"userid\":%s}";
        // A msgtype 43 message posted straight to the backend stores a contact owned by the other
        // user.
        post("/web/sendmsg.do", "msgtype", "43", "msgdata", String.format(friend, "别人的", server.rows("users").get(0).get("id")));
        MainActivity main = logInFromLauncher("13900000022");
        post("/web/sendmsg.do", "msgtype", "43", "msgdata", String.format(friend, "我的", server.rows("users").get(1).get("id")));
        View list = tab(main, R.id.tab_id_contact);
        waitUntil("my contact listed", () -> visibleTexts(list).contains("我的"));
        assertFalse(visibleTexts(list).contains("别人的"));

        // A msgtype 44 post removes the user's own contact (userfriend row 1) on the server, so
        // the app's delete then fails and the row stays listed.
        post("/web/sendmsg.do", "msgtype", "44", "msgdata", String.valueOf(server.rows("userfriend").get(1).get("id")));
        row(list, 0).findViewById(R.id.right_delete).performClick();
        waitUntil("the server's message", () -> "联系人不存在".equals(latestToast()));
        assertTrue(visibleTexts(list).contains("我的"));
    }

    @Test
    public void mineTabShowsTheAccountAndItsMatterCountersAndOpensItsTools() throws Exception {
        // Reflection reaches BackendServer's insert so a draft actiongroup row can be seeded
        // directly.
        Method insert = BackendServer.class.getDeclaredMethod("insert", String.class, Map.class);
        insert.setAccessible(true);
        Map<String, Object> draft = new HashMap<>();
        draft.put("creatornum", "420100199001011234");
        draft.put("status", "0");
        insert.invoke(server, "actiongroup", draft);

        MainActivity main = logInFromLauncher("13900000012");
        // Picking the first centre in the dialog makes the home list load its counters.
        main.findViewById(R.id.tv_district).performClick();
        AlertDialog centres = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(centres).clickOnItem(0);
        ListAdapter home = ((ListView) main.findViewById(R.id.listView)).getAdapter();
        waitUntil("the home counters", () -> IntStream.range(0, home.getCount()).anyMatch(k -> home.getItem(k) instanceof Actiontype
                && "我的草稿箱".equals(((Actiontype) home.getItem(k)).getName())));

        View mine = tab(main, R.id.tab_id_mine);
        List<String> texts = visibleTexts(mine);
        assertTrue(texts.containsAll(Arrays.asList("张三", "13900000012", "我的草稿箱", "我发起的事项", "我认证的事项", "常见问题", "设置")));
        // The seeded draft puts a count of 1 on two counters.
        assertEquals(2, texts.stream().filter("1"::equals).count());

        tool(main, "常见问题");
        ListView faqs = nextActivity(FaqListActivity.class).findViewById(R.id.faq_listView);
        // The FAQ list shows a first page of 10 entries.
        waitUntil("the FAQs' first page", () -> faqs.getCount() == 10);
        // Both work orders share the logged-in phone but differ in creatornum; only one is
        // expected in the list.
        for (String creatornum : new String[]{"420100199001011234", "420100198001011111"}) {
            Map<String, Object> order = new HashMap<>();
            order.put("creatornum", creatornum);
            order.put("creatortel", "13900000012");
            insert.invoke(server, "workorder", order);
        }
        tool(main, "问题咨询");
        ListView orders = nextActivity(WorkorderListActivity.class).findViewById(R.id.listView);
        waitUntil("my work order", () -> orders.getCount() == 1);
        // Tapping the avatar opens the photo viewer.
        mine.findViewById(R.id.iv_head).performClick();
        assertTrue(visibleTexts(nextActivity(PhotoViewActivity.class).getWindow().getDecorView()).contains("图片查看"));
    }
}
