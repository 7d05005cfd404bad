/*
 * Exercises account, setup and older form screens against AppTest's server. It covers
 * sub-accounts, the developer address switch, the update offer with its APK install, the welcome
 * permission list, and older login, matter, member, contact and video screens. Tests borrow
 * HouseJobsTest's logIn, row, text and type and add helpers of their own: find locates a TextView
 * by exact text, tap clicks it, started waits for an activity of a given class, and listRow builds
 * one ListView row. Shared state such as Session, IPAddressManager and Config.BASE_HOST is set
 * directly where a screen depends on it. Many checks read the server's tables, not only the
 * screens.
 */
package com.dorvoza.house;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvoza.AppTest;
import com.dorvoza.GlobalContext;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.activity.AddBackLogActivity;
import com.dorvoza.activity.AddBackLogActivity2;
import com.dorvoza.activity.AddSubAccountActivity;
import com.dorvoza.activity.AddUserDetailActivity;
import com.dorvoza.activity.AddUserDetailActivity1;
import com.dorvoza.activity.ChangeContactPersonActivity;
import com.dorvoza.activity.ChangeLegalPersonActivity;
import com.dorvoza.activity.ChangeManagerActivity;
import com.dorvoza.activity.ChooseAuthentication;
import com.dorvoza.activity.ChooseContactActivity;
import com.dorvoza.activity.ContactActivity;
import com.dorvoza.activity.LoginActivity;
import com.dorvoza.activity.LoginActivity1;
import com.dorvoza.activity.ShowPhotoActivity;
import com.dorvoza.activity.SubAdressListActivity;
import com.dorvoza.activity.UserAgreementActivity;
import com.dorvoza.activity.WelcomePermissionsActivity;
import com.dorvoza.activity.chooseTypeActivity;
import com.dorvoza.activity.chooseTypeActivity2;
import com.dorvoza.bean.BackLogType;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.constant.DeveloperActivity;
import com.dorvoza.constant.IPAddressManager;
import com.dorvoza.facelivebody.FaceOnlineVerifyActivity;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.pop.ContactServicesPop;
import com.dorvoza.utils.FileManager;
import com.dorvoza.utils.Utils;
import com.dorvoza.video.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dorvoza.house.HouseJobsTest.logIn;
import static com.dorvoza.house.HouseJobsTest.row;
import static com.dorvoza.house.HouseJobsTest.text;
import static com.dorvoza.house.HouseJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Property sub-accounts, the developer environment switch, the app update and the older screens. */
public class AccountsVersionsOlderScreensTest extends AppTest {

    /**
     * Depth-first search for the first TextView whose text equals the given one exactly. It
     * returns null when none matches, which makes tap throw NullPointerException.
     */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void tap(Activity a, String text) {
        find(a.getWindow().getDecorView(), text).performClick();
    }

    /**
     * Each poll takes the next started intent off the application's queue, so intents for other
     * classes, or implicit ones without a component, are consumed and dropped while waiting. The
     * one-element array carries the matching intent out of the lambda.
     */
    static Intent started(Class<?> type) {
        Intent[] next = new Intent[1];
        waitUntil("start of " + type.getSimpleName(), () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && type.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /**
     * Passing a null convertView makes the adapter build a fresh row view on each call, outside
     * the ListView's own children. A test that needs to watch a row change must keep the same
     * instance.
     */
    static View listRow(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static String userId() {
        // The id kept in the Session singleton by logIn; tests compare it with parentid, creatorid
        // and userid values.
        return Session.getInstance(RuntimeEnvironment.getApplication()).getUserId();
    }

    @Test
    public void subAccountIsAddedListedAndFrozen() {
        logIn();
        ActivityController<SubAdressListActivity> c = Robolectric.buildActivity(SubAdressListActivity.class).setup();
        // With no sub-accounts the list only reports it in a toast.
        waitUntil("the empty list", () -> "暂无子账户".equals(latestToast()));
        tap(c.get(), "增加");
        AddSubAccountActivity add = nextActivity(AddSubAccountActivity.class);
        View form = add.getWindow().getDecorView();
        type(form, R.id.et_name, "李子");
        type(form, R.id.et_idcard, "420100199202021234");
        type(form, R.id.et_phone, "13600000018");
        type(form, R.id.et_password, "secret2");
        add.findViewById(R.id.bt_submit).performClick();
        waitUntil("the new sub-account", add::isFinishing);
        assertEquals("添加成功", latestToast());

        // Pausing and resuming reloads the list, so the new sub-account shows up.
        c.pause().resume();
        ListView list = c.get().findViewById(R.id.subaccount_listView);
        waitUntil("the list", () -> list.getAdapter().getCount() == 1);
        View row = listRow(list, 0);
        assertEquals(List.of("李子", "420100199202021234", "冻结"), visibleTexts(row));
        row.findViewById(R.id.tv_state).performClick();
        // The state label of the same row view built above flips from 冻结 to 启用 once the freeze is
        // answered.
        waitUntil("the freeze", () -> "启用".equals(((TextView) row.findViewById(R.id.tv_state)).getText().toString()));
        // Row 1, because the logged-in parent account is row 0. A frozen account has isusing "0"
        // and the parent's id as parentid.
        Map<String, Object> sub = server.rows("users").get(1);
        assertEquals(List.of("13600000018", "0", userId()), List.of(sub.get("loginid"), sub.get("isusing"), String.valueOf(sub.get("parentid"))));
        // Logs in directly against the server with the password passed through
        // Utils.getEncode("MD5", …). The frozen account is refused.
        assertTrue(post("/web/login.do", "loginid", "13600000018", "userPsw", Utils.getEncode("MD5", "secret2")).contains("该账户已被冻结"));
    }

    @Test
    public void typedLocalAddressIsSavedAndTheNextStartTalksToIt() {
        IPAddressManager.INSTANCE.setUrlType("https://prod.example");
        // Config.BASE_HOST holds its own copy of the address, so it is set by hand after changing
        // IPAddressManager.
        Config.BASE_HOST = IPAddressManager.INSTANCE.getUrl();
        DeveloperActivity dev = launch(DeveloperActivity.class, null);
        assertEquals("* 当前环境：https://prod.example", text(dev, R.id.tvCurrIpAddress));
        dev.findViewById(R.id.tv_sure_ip).performClick();
        assertEquals("ip地址不能为空", latestToast());
        // The server's address with its scheme swapped fails the format check and leaves the
        // stored address unchanged.
        type(dev.getWindow().getDecorView(), R.id.etCustomeIpAddress, server.baseUrl().replace("http://", "ftp://"));
        dev.findViewById(R.id.tv_sure_ip).performClick();
        assertEquals("ip地址格式错误", latestToast());
        assertEquals("https://prod.example", IPAddressManager.INSTANCE.getUrl());
        type(dev.getWindow().getDecorView(), R.id.etCustomeIpAddress, server.baseUrl());
        dev.findViewById(R.id.tv_sure_ip).performClick();
        assertEquals("设置动态本地环境,app正在重启中...", latestToast());
        assertEquals(server.baseUrl(), IPAddressManager.INSTANCE.getUrl());
        // The restart (a second later, System.exit) can't run in the test JVM: a new process
        // reads the setting again, as Config's initializer does.
        newProcess();
        // Copies the stored address again after newProcess, so the login below goes to the address
        // saved through the developer screen.
        Config.BASE_HOST = IPAddressManager.INSTANCE.getUrl();
        registerUser("13600000019", "secret1");
        LoginActivity login = launch(LoginActivity.class, null);
        type(login.getWindow().getDecorView(), R.id.phoneEdit, "13600000019");
        type(login.getWindow().getDecorView(), R.id.passwordEdit, "secret1");
        login.findViewById(R.id.loginBtn).performClick();
        nextActivity(MainActivity.class);
        assertEquals("13600000019", Session.getInstance(login).getUser().getPhone());
    }

    @Test
    public void newerVersionIsOfferedAtLoginAndDownloadedTheSameIsNot() throws Exception {
        Session.getInstance(RuntimeEnvironment.getApplication()).setNewVersion(true);
        LoginActivity same = launch(LoginActivity.class, null);
        // With no appversion row the check finds nothing newer, clears isNeedUpdate, and never
        // shows a popup.
        waitUntil("the version check", () -> !Session.getInstance(same).isNeedUpdate());
        assertNull(latestPopup());

        server.add("appversion", row("androidVersion", "1.0.1", "androidUrl", "/web/downloadApk.do?version=1.0.1", "versionDesc", "1. 新增房屋核实查询",
                "apk", "zwzs-1.0.1 package bytes"));
        // A second login screen repeats the check, now against the seeded row with version 1.0.1.
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitUntil("the offer", () -> latestPopup() != null && latestPopup().isShowing());
        assertTrue(visibleTexts(latestPopup().getContentView()).contains("1. 新增房屋核实查询"));
        assertTrue(Session.getInstance(same).isNeedUpdate());

        // FileManager's paths and FileProvider's roots are kept once per JVM (as once per process), each from the test that
        // first used it: the storage goes back under FileManager's paths and the provider reads its roots again.
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(FileManager.INSTANCE.getFILE_PATH().replace("/Android/data/com.dorvoza/zwzs_file/", "")));
        // sCache is FileProvider's private static map of path roots, reached by reflection.
        // Clearing it makes the next content URI use the storage directory set above.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File apk = new File(FileManager.INSTANCE.getFILE_PATH(), "zwzs.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.dorvoza";
        // The installed package below gets this same Signature array, so any comparison between
        // the archive's and the app's signatures finds them equal.
        archive.signatures = new Signature[]{new Signature("0a0b")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.dorvoza").signatures = archive.signatures;
        // The download needs write permission and mounted storage; both are granted before the
        // agree tap starts it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        latestPopup().getContentView().findViewById(R.id.tv_update).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_agree).performClick();
        Intent[] install = new Intent[1];
        // Unlike started, this accepts any intent, because the install intent names a type and
        // data rather than a component.
        waitUntil("the install", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The URI combines the provider authority, the root name external_files and the APK's path
        // under that root.
        assertEquals("content://com.dorvoza.provider/external_files/zwzs_file/zwzs.apk", install[0].getData().toString());
        // The saved file holds exactly the apk field the server row carried.
        assertEquals("zwzs-1.0.1 package bytes", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void welcomePermissionsAskThenOpenMain() {
        WelcomePermissionsActivity w = launch(WelcomePermissionsActivity.class, null);
        RecyclerView rows = w.findViewById(R.id.rv_permissions_list);
        // Idling the main looper lets the permission rows bind before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(visibleTexts(rows).containsAll(List.of("存储", "将申请存储权限，读取本地存储的认证数据", "摄像头")));
        // All four permissions are granted before the agree tap, so the screen is expected to go
        // straight on to MainActivity and clear isNeedShowPop.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        w.findViewById(R.id.tv_agree_permissions).performClick();
        started(MainActivity.class);
        assertFalse(GlobalContext.getInstance().isNeedShowPop());
    }

    @Test
    public void loginActivity1ChecksNameAndIdCardBeforeTheFaceCheck() {
        LoginActivity1 login = launch(LoginActivity1.class, null);
        // Checks run in order: name first, then the id card number. The name is typed into
        // phoneEdit and the number into passwordEdit.
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("请输入姓名", latestToast());
        type(login.getWindow().getDecorView(), R.id.phoneEdit, "张三");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("请输入身份证号码", latestToast());
        type(login.getWindow().getDecorView(), R.id.passwordEdit, "420100199001011234");
        login.findViewById(R.id.loginBtn).performClick();
        Intent face = started(FaceOnlineVerifyActivity.class);
        // The face check receives the action "login" along with the typed name and id card number.
        assertEquals(List.of("login", "张三", "420100199001011234"), List.of(face.getStringExtra("action"), face.getStringExtra("username"), face.getStringExtra("idcard")));
    }

    @Test
    public void addBackLogActivityChecksItsFieldsPicksATypeAndGoesOn() {
        logIn();
        ActivityController<AddBackLogActivity> c = Robolectric.buildActivity(AddBackLogActivity.class).setup();
        AddBackLogActivity a = c.get();
        // Checks run in order: the matter name, then the type.
        a.findViewById(R.id.tv_sendbacklog).performClick();
        assertEquals("请输入事项名称", latestToast());
        type(a.getWindow().getDecorView(), R.id.et_name, "星河科技设立");
        type(a.getWindow().getDecorView(), R.id.et_neirong, "新设有限公司");
        a.findViewById(R.id.tv_sendbacklog).performClick();
        assertEquals("请选择办事类型", latestToast());
        a.findViewById(R.id.tv_type).performClick();
        chooseTypeActivity picker = nextActivity(chooseTypeActivity.class);
        ListView types = picker.findViewById(R.id.clistView);
        waitUntil("the root types", () -> types.getAdapter().getCount() > 0);
        // find returns null when no view has this text, and the getText call would then throw. So
        // this mainly proves the first row shows 工商登记.
        assertEquals("工商登记", ((TextView) find(listRow(types, 0), "工商登记")).getText().toString());
        types.performItemClick(listRow(types, 0), 0, 0);
        // Choosing a root type opens the second-level picker with that type's id.
        assertEquals("1", started(chooseTypeActivity2.class).getStringExtra("id"));
        BackLogType chosen = new BackLogType();
        chosen.setId(5);
        chosen.setTypeName("有限责任公司设立");
        // Stands in for the picker chain handing the chosen type back: newIntent delivers a
        // BackLogType extra to the running screen, which shows its name.
        c.newIntent(new Intent(a, AddBackLogActivity.class).putExtra("type", chosen));
        assertEquals("有限责任公司设立", text(a, R.id.tv_type));
        tap(a, "下一步");
        started(AddBackLogActivity2.class);
        Actiongroup group = Session.getInstance(a).getGroup();
        // 下一步 stores an Actiongroup in Session with the typed name and content, type id 5 and the
        // current user as creator.
        assertEquals(List.of("星河科技设立", "新设有限公司", 5, Integer.valueOf(userId())), List.of(group.getName(), group.getAnnounce(), group.getActiontype(), group.getCreatorid()));
    }

    @Test
    public void changeManagerActivitySubmitsItsMembersAsANewMatter() {
        logIn();
        Session session = Session.getInstance(RuntimeEnvironment.getApplication());
        Actiongroup group = new Actiongroup();
        group.setName("星河科技变更");
        group.setActiontype(3);
        group.setColumns(new ArrayList<>());
        // ChangeManagerActivity reads its group, partnership flag and type label from Session, so
        // they are set before launching it.
        session.setGroup(group);
        session.setIsPartnership("0");
        session.setActionTypeStr("公司变更");
        ChangeManagerActivity a = launch(ChangeManagerActivity.class, null);
        a.findViewById(R.id.add_people1).performClick();
        // The add button starts ChangeLegalPersonActivity for a result. That request intent is
        // then answered below.
        Intent person = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ChangeLegalPersonActivity.class.getName(), person.getComponent().getClassName());
        Actiongroupmembers m = new Actiongroupmembers();
        m.setUsername("王五");
        m.setCardnum("420100198808081234");
        m.setMemberrole("人员");
        m.setTransferer(1);
        m.setUsertype("2");
        ArrayList<Actiongroupmembers> assignee = new ArrayList<>(List.of(m));
        // Delivers result code 190 with the member list under "assignee", as the person screen
        // would return it.
        shadowOf(a).receiveResult(person, 190, new Intent().putExtra("assignee", assignee));
        tap(a, "完成");
        started(UserAgreementActivity.class);
        assertEquals("星河科技变更", server.rows("actiongroup").get(0).get("name"));
        assertEquals(List.of("王五", "人员"), List.of(server.rows("actiongroupmembers").get(0).get("username"), server.rows("actiongroupmembers").get(0).get("memberrole")));
        // After 完成, Session's group id is the id the server gave the new actiongroup row.
        assertEquals(String.valueOf(server.rows("actiongroup").get(0).get("id")), session.getGroupId());
    }

    @Test
    public void addUserDetailActivity1FillsFromContactsAndReturnsTheMember() {
        logIn();
        // Seeds, through the server's message endpoint, the contact that the contacts dialog later
        // lists for this user.
        post("/web/sendmsg.do", "msgtype", "43", "msgdata", "{\"username\":\"王五\",\"usertel\":\"13900000005\",\"idcard\":\"420100198808081234\",\"userid\":" + userId() + "}");
        AddUserDetailActivity1 a = launch(AddUserDetailActivity1.class,
                new Intent().putExtra("role", "股东").putExtra("userrole", "股东"));
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入姓名", latestToast());
        // The tap sits inside the condition, so each poll reopens the dialog and the loop ends
        // only on a dialog built after the contacts arrived.
        waitUntil("the contacts", () -> {
            a.findViewById(R.id.add_people1).performClick();
            return !dialogItems().isEmpty(); // the list dialog has items once the contacts came
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("居民身份证", text(a, R.id.tv_card_type));
        a.findViewById(R.id.tv_save).performClick();
        // Saving returns result code 2 with the member as a JSON string in "data". Its memberrole
        // comes from the launch extras.
        assertEquals(2, shadowOf(a).getResultCode());
        String member = shadowOf(a).getResultIntent().getStringExtra("data");
        assertTrue(member.contains("\"name\":\"王五\"") && member.contains("\"cardnum\":\"420100198808081234\"") && member.contains("\"memberrole\":\"股东\""));
    }

    @Test
    public void chooseAuthenticationAndVideoPlayer() {
        ChooseAuthentication a = launch(ChooseAuthentication.class, null);
        a.findViewById(R.id.tv_online).performClick();
        assertEquals("敬请期待", latestToast());
        a.findViewById(R.id.tv_outline).performClick();
        started(ShowPhotoActivity.class);

        // A failure count of 2 is set so the finished video can be seen to reset it to 0.
        Session.getInstance(a).setFailcount(2);
        VideoPlayerActivity player = launch(VideoPlayerActivity.class, null);
        assertFalse(player.findViewById(R.id.smit_btn).isEnabled());
        // Advances the paused main looper's clock by 10 seconds, running the delayed tasks that
        // enable the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("观看完毕", text(player, R.id.smit_btn));
        player.findViewById(R.id.smit_btn).performClick();
        assertEquals(92, shadowOf(player).getResultCode());
        assertEquals(0, Session.getInstance(a).getFailcount());
    }

    @Test
    public void olderContactScreensListAddEditAndChooseContacts() {
        logIn();
        ContactActivity list = launch(ContactActivity.class, null);
        list.findViewById(R.id.ic_add).performClick();
        ChangeContactPersonActivity add = nextActivity(ChangeContactPersonActivity.class);
        type(add.getWindow().getDecorView(), R.id.tv_name, "王五");
        type(add.getWindow().getDecorView(), R.id.tv_phone, "13900000005");
        // A short id card number makes save fail its format check. The full 18-character number
        // below is then accepted.
        type(add.getWindow().getDecorView(), R.id.tv_num, "4201");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("身份证格式有误,请重试", latestToast());
        type(add.getWindow().getDecorView(), R.id.tv_num, "420100198808081234");
        add.findViewById(R.id.tv_save).performClick();
        waitUntil("the new contact", add::isFinishing);
        assertEquals("添加成功", latestToast());

        ContactActivity again = launch(ContactActivity.class, null);
        RecyclerView rows = again.findViewById(R.id.rv_contacts_list);
        // The view holder is awaited too, because the adapter's count can be ready before layout
        // has bound the row.
        waitUntil("the contacts", () -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.right_edit).performClick();
        ChangeContactPersonActivity edit = nextActivity(ChangeContactPersonActivity.class);
        type(edit.getWindow().getDecorView(), R.id.tv_phone, "13900000006");
        edit.findViewById(R.id.tv_save).performClick();
        waitUntil("the edit", edit::isFinishing);
        assertEquals("修改成功", latestToast());
        // Editing updates the existing userfriend row rather than adding a second one.
        assertEquals("13900000006", server.rows("userfriend").get(0).get("usertel"));

        ChooseContactActivity choose = launch(ChooseContactActivity.class, new Intent().putExtra("role", "股东"));
        RecyclerView contacts = choose.findViewById(R.id.listView);
        waitUntil("the contacts to choose", () -> contacts.getAdapter().getItemCount() == 1 && contacts.findViewHolderForAdapterPosition(0) != null);
        assertTrue(visibleTexts(contacts.findViewHolderForAdapterPosition(0).itemView).containsAll(List.of("王五", "13900000006")));
        contacts.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = started(AddUserDetailActivity.class);
        // The chosen contact opens the member detail screen with the role this screen was given.
        assertEquals("股东", detail.getStringExtra("role"));

        ContactServicesPop pop = new ContactServicesPop(choose);
        pop.showPopupWindow();
        // Granted first so the tap places an ACTION_CALL directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        latestPopup().getContentView().findViewById(R.id.tv_phone1).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(List.of(Intent.ACTION_CALL, "tel:027-00000001"), List.of(call.getAction(), call.getDataString()));
    }
}
