/*
 * Robolectric tests on a tall screen for natural-person verification, the workflow screens after
 * it and the type picker. Each test logs in through atCentre and seeds matters by posting messages
 * to /web/sendmsg.do. It then sets the Session singleton as those screens expect and launches the
 * screen directly. Views are driven by their text or hint, and the results are checked in the
 * server's tables and in the latest toast, dialog or popup. The Session must be filled in before a
 * screen is launched, since the screens read it when they start.
 */
package com.dorvoza.natural;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dorvoza.AppTest;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.activity.*;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Actiontype;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Natural-person verification, the newer workflow steps (each started as the newer screens not in the project start it) and the newer type picker. */
@org.robolectric.annotation.Config(qualifiers = "w400dp-h1600dp")
public class NaturalJobsTest extends AppTest {
    /**
     * PHONE is this class's own login; ME is the logged-in user's ID card; LISI is the member
     * every storedMatter gets; CO and CODE are the company name and credit code entered in the
     * forms.
     */
    static final String PHONE = "13700000017", ME = "420100199001011234", LISI = "420100198505051234", CO = "星河科技有限公司", CODE = "91420100MA4K0000XX";

    /** Logged in (ID card me) at the first service centre. */
    static MainActivity atCentre(String me) {
        registerUser(PHONE, "secret1");
        // The real name and ID card are stored before logging in, so the login session carries
        // them.
        post("/web/updateIdCardInfo.do", "loginid", PHONE, "realname", "张三", "idcard", me);
        MainActivity main = logInOnLoginScreen(PHONE, "secret1");
        // The district dialog can be opened only after both service centres are loaded; item 0
        // picks the first.
        waitUntil("the service centres", () -> Config.BASE_DISTRICT.size() == 2);
        main.findViewById(R.id.tv_district).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return main;
    }

    /** A matter of that type I started, with one member (李四), as the server holds it. */
    static long storedMatter(int type) {
        // Creates the matter with a single CompanyName column, reads its id from the last
        // actiongroup row as a string whatever its numeric type, then adds 李四 as 股东 with usertype
        // 1.
        post("/web/sendmsg.do", "msgtype", "125", "msgdata", "{\"actiontype\":" + type + ",\"name\":\"" + CO + "\",\"creatornum\":\"" + ME
                + "\",\"status\":0,\"columns\":[{\"columnname\":\"企业名称\",\"columncode\":\"CompanyName\",\"columnvalue\":\"" + CO + "\"}]}");
        long id = Long.parseLong(String.valueOf(last("actiongroup").get("id")));
        post("/web/sendmsg.do", "msgtype", "128", "msgdata", "{\"id\":" + id + ",\"members\":[{\"username\":\"李四\",\"cardnum\":\"" + LISI
                + "\",\"usertel\":\"13900000002\",\"memberrole\":\"股东\",\"usertype\":\"1\"}]}");
        return id;
    }

    /** The matter as the app reads it (msgtype 53). */
    static Actiongroup group(long id) {
        // The reply's msgData is itself a JSON string, so it is parsed twice: once for the
        // envelope and once for the Actiongroup.
        return JSON.parseObject(JSON.parseObject(post("/web/sendmsg.do", "msgtype", "53", "msgdata", "" + id)).getString("msgData"), Actiongroup.class);
    }

    /**
     * Pairs the arguments as key, value in insertion order; an odd count overruns the array.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Fails on an empty table.
     */
    static Map<String, Object> last(String table) {
        List<Map<String, Object>> rows = server.rows(table);
        return rows.get(rows.size() - 1);
    }

    /** The id of a node of the server's workflow. */
    static String node(int workflow, String code) {
        // Gives the node id as a string, the form Session.setTmpNodeId takes here.
        for (Map<String, Object> n : server.rows("workflownode")) {
            if (code.equals(n.get("nodecode")) && ("" + workflow).equals(String.valueOf(n.get("workflowinfoid")))) return String.valueOf(n.get("id"));
        }
        throw new AssertionError("no node " + code);
    }

    /** The rows of a list, laid out as a tall screen shows them. */
    static List<View> rows(RecyclerView rv) {
        // Measures the RecyclerView 1080 px wide and at most 8000 px tall, then lays it out so the
        // adapter binds its rows; rows beyond that height are not returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    static List<String> texts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Joins each row's visible texts with spaces, as in "授权书-1:委托书.pdf 删除".
        for (View r : rows(rv)) out.add(String.join(" ", visibleTexts(r)));
        return out;
    }

    static View row(RecyclerView rv, String text) {
        // Returns the first laid-out row that shows the exact text; otherwise it fails and lists
        // every row's texts.
        for (View r : rows(rv)) if (visibleTexts(r).contains(text)) return r;
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }

    /** The (visible) view showing the text, or the field with that hint. */
    static TextView field(View v, String text) {
        // Breadth-first walk from v; the first match in that order wins.
        List<View> all = new ArrayList<>(asList(v));
        for (int i = 0; i < all.size(); i++) {
            View c = all.get(i);
            // A hidden view is skipped together with its children, since they are queued only
            // after this check.
            if (c.getVisibility() != View.VISIBLE) continue;
            // Matching on the hint as well lets empty EditTexts be found, for example by
            // "请输入企业名称".
            if (c instanceof TextView && (text.equals(((TextView) c).getText().toString()) || text.equals(String.valueOf(((TextView) c).getHint())))) return (TextView) c;
            for (int k = 0; c instanceof ViewGroup && k < ((ViewGroup) c).getChildCount(); k++) all.add(((ViewGroup) c).getChildAt(k));
        }
        throw new AssertionError("no " + text + " in " + visibleTexts(v));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog(String title) {
        // Waits for a showing appcompat AlertDialog whose window shows the title text, not just
        // for any dialog.
        waitUntil("the dialog " + title, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static Intent started(Class<?> type) {
        // A one-element array lets the lambda hand back the intent.
        Intent[] next = new Intent[1];
        waitUntil("start of " + type.getSimpleName(), () -> {
            // Each poll takes one intent off the queue, so activities started before the wanted
            // one are dropped.
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null && type.getName().equals(next[0].getComponent().getClassName());
        });
        return next[0];
    }

    /** The member-entry screen as the newer member page starts it (saved on the server: request 1004). */
    static EnterMemberActivity enterMember(MainActivity main, int type, long matter) {
        // The group and action type go into the Session before launch; the "认证人" argument later
        // comes back as the saved member's userduty.
        Session s = Session.getInstance(main);
        s.setActionTypeId(type);
        s.setGroup(group(matter));
        EnterMemberActivity.launch(main, null, "认证人", s.getGroup().getMembers(), -1, 1004);
        return nextActivity(EnterMemberActivity.class);
    }

    /** Opens the role picker once the type's roles (msgtype 81) are in. */
    static View roles(EnterMemberActivity enter) {
        waitUntil("the roles", () -> {
            // Clicks again only while no popup is showing, since the roles arrive asynchronously
            // and an early click may not open the picker.
            if (latestPopup() == null || !latestPopup().isShowing()) enter.findViewById(R.id.tv_select_role).performClick();
            return latestPopup() != null && latestPopup().isShowing();
        });
        return latestPopup().getContentView();
    }

    static void person(EnterMemberActivity enter, String name, String phone, String card) {
        ((EditText) enter.findViewById(R.id.et_username)).setText(name);
        ((EditText) enter.findViewById(R.id.et_phonenum)).setText(phone);
        ((EditText) enter.findViewById(R.id.et_cardnum)).setText(card);
        // Saving runs the screen's checks, so a refused entry shows up as the latest toast.
        enter.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void aMemberEnteredWithRolesIsListedAndConfirmsTheEntries() throws Exception {
        MainActivity main = atCentre(ME);
        long matter = storedMatter(57);
        EnterMemberActivity enter = enterMember(main, 57, matter);
        View pop = roles(enter);
        RecyclerView roles = pop.findViewById(R.id.rv_type_list);
        // The roles of type 57 include 自定义, which takes a remark.
        assertEquals(asList("法定代表人", "股东", "监事", "自定义"), texts(roles));
        row(roles, "法定代表人").performClick();
        row(roles, "股东").performClick();
        pop.findViewById(R.id.bt_sure).performClick();
        // Several roles may be chosen; they are joined with commas in the order shown.
        assertEquals("法定代表人,股东", text(enter, R.id.tv_select_role));
        person(enter, "张三", PHONE, ME);
        waitUntil("the new member", () -> server.rows("actiongroupmembers").size() == 2);
        Map<String, Object> m = last("actiongroupmembers");
        // The saved member row carries the card, the joined roles, the duty given at launch, the
        // matter, the session's type and transferer 1.
        assertEquals(asList(ME, "法定代表人,股东", "认证人", "" + matter, "57", "1"), asList(m.get("cardnum"), m.get("memberrole"),
                m.get("userduty"), "" + m.get("groupid"), "" + m.get("actiontypeid"), "" + m.get("transferer")));
        // Saving a member also records the person as a contact (userfriend).
        waitUntil("the new contact", () -> server.rows("userfriend").stream().anyMatch(f -> ME.equals(f.get("idcard"))));

        // The group is re-read so the Session holds both 李四 and the new member before the list is
        // launched.
        Session.getInstance(main).setGroup(group(matter));
        NaturalMemberActivity list = launch(NaturalMemberActivity.class, null);
        RecyclerView members = list.findViewById(R.id.rv_natural_member);
        waitUntil("the members", () -> texts(members).toString().contains("李四") && texts(members).toString().contains("张三"));
        View mine = row(members, "张三");
        assertTrue(visibleTexts(mine).containsAll(asList("未认证", "身份确认")));
        field(mine, "身份确认").performClick();
        AlertDialog check = dialog("身份确认");
        assertTrue(visibleTexts(check.getWindow().getDecorView()).contains("请确认表格中您认证的信息是否属实"));
        // Confirming sets the member's status to 2 and moves its node to Alert, and the row then
        // offers 发起认证.
        check.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the confirmation", () -> "确认成功".equals(latestToast()));
        waitUntil("the new status", () -> visibleTexts(row(members, "张三")).containsAll(asList("身份确认", "发起认证")));
        assertEquals(2L, last("actiongroupmembers").get("status"));
        assertEquals("Alert", last("actiongroupmembers").get("nodecode"));
    }

    @Test
    public void enteringAMemberRefusesWhatItsRulesForbid() {
        MainActivity main = atCentre(ME);
        EnterMemberActivity enter = enterMember(main, 57, storedMatter(57));
        // The checks run in order: no role, then an empty custom role, then a short phone, then a
        // card already in the matter (李四's).
        person(enter, "王五", "13900000003", "420100197001011234");
        assertEquals("请选择成员角色", latestToast());
        View pop = roles(enter);
        row(pop.findViewById(R.id.rv_type_list), "自定义").performClick();
        pop.findViewById(R.id.bt_sure).performClick();
        assertEquals("请填写自定义角色", latestToast());
        ((EditText) row(pop.findViewById(R.id.rv_type_list), "自定义").findViewById(R.id.et_remark)).setText("财务负责人");
        pop.findViewById(R.id.bt_sure).performClick();
        assertEquals("财务负责人", text(enter, R.id.tv_select_role));
        person(enter, "王五", "1390000", "420100197001011234");
        assertEquals("请填写正确的手机号", latestToast());
        person(enter, "李四", "13900000002", LISI);
        assertEquals("请勿重复添加同一位认证人", latestToast());

        // 企业授权委托 (56): one role, and the delegate can't be the one who delegates
        EnterMemberActivity delegate = enterMember(main, 56, storedMatter(56));
        pop = roles(delegate);
        row(pop.findViewById(R.id.rv_type_list), "代理委托人").performClick();
        pop.findViewById(R.id.bt_sure).performClick();
        assertEquals("代理委托人", text(delegate, R.id.tv_select_role));
        person(delegate, "张三", PHONE, ME);
        assertEquals("代理委托人与委托人不能为同一人", latestToast());
        // Only the two seeded 李四 rows exist, so none of the refused entries was saved.
        assertEquals(2, server.rows("actiongroupmembers").size());
    }

    @Test
    public void aMinorIsAskedForAGuardianAndOnceOneIsEnteredMayDenyTheEntries() {
        // This card is treated as belonging to a minor, and it is the logged-in user's own card.
        String minor = "42010020150301123X";
        MainActivity main = atCentre(minor);
        long matter = storedMatter(57);
        // Message 52 adds the minor as a member of the matter with transferer 1.
        post("/web/sendmsg.do", "msgtype", "52", "msgdata", "{\"groupid\":" + matter + ",\"username\":\"张三\",\"cardnum\":\"" + minor + "\",\"usertype\":\"1\",\"transferer\":1}");
        Session.getInstance(main).setGroup(group(matter));
        NaturalMemberActivity list = launch(NaturalMemberActivity.class, null);
        RecyclerView members = list.findViewById(R.id.rv_natural_member);
        waitUntil("the members", () -> texts(members).toString().contains("张三"));
        field(row(members, "张三"), "身份确认").performClick();
        AlertDialog ask = dialog("温馨提示");
        assertTrue(visibleTexts(ask.getWindow().getDecorView()).contains("由于您未满18岁，请添加您的监护人?"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the prompt opens the member-detail screen with the 监护人 role filled in.
        assertEquals("监护人", started(AddUserDetailActivity.class).getStringExtra("userrole"));

        // with a guardian entered (msgtype 85), the minor answers the identity check with 否
        post("/web/sendmsg.do", "msgtype", "85", "msgdata", "{\"id\":" + last("actiongroupmembers").get("id") + ",\"beguardian\":\"王芳\"}");
        // The screen is finished and launched again so that it reloads the members with the
        // guardian now set.
        list.finish();
        NaturalMemberActivity again = launch(NaturalMemberActivity.class, null);
        RecyclerView rows = again.findViewById(R.id.rv_natural_member);
        waitUntil("the members", () -> texts(rows).toString().contains("张三"));
        field(row(rows, "张三"), "身份确认").performClick();
        dialog("身份确认").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("the refusal", () -> visibleTexts(row(rows, "张三")).contains("身份确认未通过"));
        // A refusal sets status 5 and keeps the guardian's name.
        assertEquals(asList(5L, "王芳"), asList(last("actiongroupmembers").get("status"), last("actiongroupmembers").get("beguardian")));
    }

    /** The session as the newer workflow leaves it at the CompanyInfo node of a new matter of that type. */
    static void atCompanyInfo(MainActivity main, int id, String name) {
        Actiontype type = new Actiontype();
        type.setId(id);
        type.setName(name);
        Session.getInstance(main).setActiontype(type);
        // The CompanyInfo node of workflow 1 is the node the form submits from.
        Session.getInstance(main).setTmpNodeId(node(1, "CompanyInfo"));
    }

    static CompanyInfoNewItemActivity companyForm(MainActivity main) {
        atCompanyInfo(main, 57, "自然人身份验证");
        // The form returns only once its questions are visible and the prompt's time has passed,
        // and it must still be open then.
        CompanyInfoNewItemActivity.launch(main, null, 0);
        CompanyInfoNewItemActivity form = nextActivity(CompanyInfoNewItemActivity.class);
        waitUntil("the form and its questions", () -> form.findViewById(R.id.ll_layout_question).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the audio prompt, which plays its asset
        assertFalse(form.isFinishing());
        return form;
    }

    static void fill(CompanyInfoNewItemActivity form, String code) {
        field(view(form), "请输入企业名称").setText(CO);
        // "请填写" is the code field's hint.
        field(view(form), "请填写").setText(code);
        field(view(form), "请输入经办人电子邮箱").setText("agent@example.com");
    }

    /** Taps 提交 as a person does, not within the form's double-tap time of an earlier tap. */
    static void submit(CompanyInfoNewItemActivity form) throws InterruptedException {
        // A real wall-clock wait, so each submit adds nearly a second to the test.
        Thread.sleep(850);
        form.findViewById(R.id.bt_submit).performClick();
    }

    static String emailCode(CompanyInfoNewItemActivity form) {
        field(view(form), "获取验证码").performClick();
        waitUntil("the code", () -> "发送成功".equals(latestToast()));
        // The code the app sent is read back from the last outbox row.
        return String.valueOf(last("outbox").get("code"));
    }

    /** Takes the letter's photo with the camera; returns its stored path. */
    static String photo(CompanyInfoNewItemActivity form) throws Exception {
        // Without these permissions the picker would not start the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.iv_add_file).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍摄
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app expects the photo in its external cache under the file name of the EXTRA_OUTPUT
        // URI, so the test writes the bytes there before returning RESULT_OK with no data.
        Files.write(new File(form.getExternalCacheDir(), out.getLastPathSegment()).toPath(), "stamped letter".getBytes(StandardCharsets.UTF_8));
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil("the upload", () -> "上传成功".equals(latestToast()));
        // The upload is logged with file type "43", and its stored path is returned for the later
        // checks.
        assertEquals("43", String.valueOf(last("fileslog").get("filetype")));
        return String.valueOf(last("fileslog").get("filepath"));
    }

    @Test
    public void companyInformationIsEnteredWithItsPhotoPreviewedAndTheMatterCreated() throws Exception {
        MainActivity main = atCentre(ME);
        CompanyInfoNewItemActivity form = companyForm(main);
        assertTrue(visibleTexts(view(form)).containsAll(asList("自然人身份验证", "授权委托书如何上传？", "请上传加盖公章的授权委托书", "下载模板", "有限责任公司")));
        fill(form, CODE);
        field(view(form), "有限责任公司").performClick();
        // The company type popup replaces the default 有限责任公司.
        row(latestPopup().getContentView().findViewById(R.id.rv_select_list), "合伙企业").performClick();
        String code = emailCode(form);
        field(view(form), "请输入邮箱验证码").setText(code);

        String path = photo(form);
        form.findViewById(R.id.iv_add_file).performClick();
        PhotoScrollPreviewActivity preview = nextActivity(PhotoScrollPreviewActivity.class);
        // The preview shows the uploaded photo by server base URL plus its stored path.
        assertEquals(asList(server.baseUrl() + path), preview.getPhotoList());
        assertTrue(visibleTexts(view(preview)).contains("图片预览"));

        submit(form);
        waitUntil("the new matter", () -> server.rows("actiongroup").size() == 1);
        Map<String, Object> g = last("actiongroup");
        assertEquals(asList(CO, "57", "自然人身份验证", ME), asList(g.get("name"), "" + g.get("actiontype"), g.get("actiontypename"), g.get("creatornum")));
        List<String> values = new ArrayList<>();
        for (Map<String, Object> c : server.rows("actioncolumns")) values.add(c.get("columncode") + "=" + c.get("columnvalue"));
        // The columns are saved in form order; CodeType 1 is the credit-code option left selected.
        assertEquals(asList("CompanyName=星河科技有限公司", "CompanyType=合伙企业", "CodeType=1", "CompanyCode=91420100MA4K0000XX",
                "AgentEmail=agent@example.com", "EmailVerifyCode=" + code, "LetterOfAuthorization=" + path), values);
        assertEquals("提交成功", latestToast());
        nextActivity(WorkflowActivity.class);
        // After CompanyInfo the flow moves on to AddMembers and opens ManagerActivity.
        started(ManagerActivity.class); // the node after CompanyInfo: AddMembers
        assertEquals("AddMembers", last("actiongroup").get("nodecode"));
    }

    @Test
    public void companyFormRefusesWhatItsChecksForbidAndGivesItsTemplate() throws Exception {
        MainActivity main = atCentre(ME);
        CompanyInfoNewItemActivity form = companyForm(main);
        // A 13-character code is refused as a credit code.
        fill(form, "91420100MA4K0");
        submit(form);
        assertEquals("统一社会信用代码格式有误，请重新输入！", latestToast());
        // Under 注册号 the same 13 characters fall within 9 to 15, so the check moves on to the email
        // code.
        form.findViewById(R.id.rb2).performClick(); // 注册号: 9 to 15 characters
        submit(form);
        assertEquals("请输入邮箱验证码", latestToast());
        emailCode(form);
        field(view(form), "请输入邮箱验证码").setText("abcdef");
        submit(form);
        assertEquals("请上传授权委托书", latestToast());
        photo(form);
        submit(form);
        // A wrong code is refused by the server, after the on-device checks have passed, and no
        // matter is created.
        waitUntil("the refusal", () -> "邮箱验证码错误".equals(latestToast()));
        assertTrue(server.rows("actiongroup").isEmpty());

        // The template is a fileslog row with bytes, which the download fetches before asking
        // whether to open the file.
        server.add("fileslog", map("filepath", "/upload/template/authorization.docx", "bytes", "template".getBytes(StandardCharsets.UTF_8)));
        form.findViewById(R.id.iv_file_upload).performClick();
        assertTrue(visibleTexts(dialog("下载完成，是否立即打开").getWindow().getDecorView()).contains("提示"));
    }

    @Test
    public void aCompanyFormLeftAtOnceDoesNotPlayItsPromptOnceGone() {
        MainActivity main = atCentre(ME);
        atCompanyInfo(main, 57, "自然人身份验证");
        // In EMULATE mode the shadow player enforces its states instead of ignoring bad calls.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE)); // as a device's player
        CompanyInfoNewItemActivity.launch(main, null, 0);
        CompanyInfoNewItemActivity form = nextActivity(CompanyInfoNewItemActivity.class);
        // Leaving at once, before the prompt's delay, and idling past that delay must not crash;
        // the destroyed form is the only check.
        form.findViewById(R.id.iv_back).performClick();
        destroyFinished();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the prompt's time, with its player released
        assertTrue(form.isDestroyed());
    }

    @Test
    public void aRefusedCompanyInformationIsShownAndCorrected() throws Exception {
        MainActivity main = atCentre(ME);
        // Status 4 with 审核未通过 and a remark is a refused matter; the detail screen shows the
        // remark.
        Map<String, Object> g = server.add("actiongroup", map("name", CO, "actiontype", 57L, "creatornum", ME, "status", 4L,
                "statusstring", "审核未通过", "approvalremark", "企业名称与营业执照不符"));
        Object id = g.get("id");
        String[][] columns = {{"企业名称", "CompanyName", "text", "星河科技", "4"}, {"统一社会信用代码", "CompanyCode", "text", CODE, "1"}, {"授权委托书", "LetterOfAuthorization", "img", "/upload/letter.jpg", "1"}};
        // Column status 4 marks a refused entry, which stays editable; status 1 marks an approved
        // one, which is read-only in the form.
        for (String[] c : columns) server.add("actioncolumns", map("groupid", id, "columnname", c[0], "columncode", c[1], "columntype", c[2], "columnvalue", c[3], "status", Long.valueOf(c[4])));
        CompanyInfoNewDetailActivity.launch(main, group(Long.parseLong("" + id)));
        CompanyInfoNewDetailActivity detail = nextActivity(CompanyInfoNewDetailActivity.class);
        assertTrue(visibleTexts(view(detail)).containsAll(asList("审核未通过", "企业名称与营业执照不符", "星河科技", CODE)));
        detail.findViewById(R.id.iv_file1).performClick();
        assertEquals(asList(server.baseUrl() + "/upload/letter.jpg"), nextActivity(PhotoScrollPreviewActivity.class).getPhotoList());

        detail.findViewById(R.id.ll_modify).performClick();
        CompanyInfoNewItemActivity form = nextActivity(CompanyInfoNewItemActivity.class);
        waitUntil("the questions", () -> form.findViewById(R.id.ll_layout_question).getVisibility() == View.VISIBLE);
        assertFalse(field(view(form), CODE).isFocusable()); // approved entries stay as they are
        assertTrue(field(view(form), "星河科技").isFocusable());
        field(view(form), "星河科技").setText(CO);
        submit(form);
        waitUntil("the correction", () -> "修改成功".equals(latestToast()));
        assertEquals(CO, server.rows("actioncolumns").get(0).get("columnvalue"));
        // A correction rewrites the column value and sets the matter back to 0 / 未完结.
        assertEquals(asList(0L, "未完结"), asList(last("actiongroup").get("status"), last("actiongroup").get("statusstring")));
        nextActivity(WorkflowActivity.class);
    }

    @Test
    public void aPowerOfAttorneyIsUploadedAndTheEndScreenTellsWhatIsLeft() throws Exception {
        MainActivity main = atCentre(ME);
        long matter = storedMatter(56);
        Session s = Session.getInstance(main); // as the newer workflow leaves it once the members are in
        s.setActionTypeId(56);
        s.setGroup(group(matter));
        s.setGroupId("" + matter);
        s.setTmpNodeId(node(1, "AddMembers"));
        UploadPowerOfAttorneyActivity upload = launch(UploadPowerOfAttorneyActivity.class, null);
        field(view(upload), "下一步").performClick();
        // 下一步 is refused until at least one letter is uploaded.
        assertEquals("您还未上传委托书", latestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        upload.findViewById(R.id.tv_upload).performClick();
        // Item 1 picks from the gallery; the result returns the file URI as its data.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        File letter = new File(upload.getCacheDir(), "委托书.pdf");
        Files.write(letter.toPath(), "%PDF-1.4 stamped".getBytes(StandardCharsets.UTF_8));
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(letter)));
        RecyclerView files = upload.findViewById(R.id.rv_files);
        waitUntil("the uploaded letter", () -> texts(files).contains("授权书-1:委托书.pdf 删除"));
        assertEquals("上传成功", latestToast());
        // The letter is stored on the matter under /upload/attorney/<matter id>/ with its own file
        // name.
        assertEquals("/upload/attorney/" + matter + "/委托书.pdf", last("actiongroup").get("filepath"));

        field(view(upload), "下一步").performClick();
        nextActivity(WorkflowActivity.class);
        started(WebViewActivity.class); // the node after AddMembers: the form
        // After AddMembers this type moves on to LookForm and opens the web form.
        assertEquals("LookForm", last("actiongroup").get("nodecode"));

        s.setAuthRole("经办人"); // the newer workflow's END
        EndActivity end = launch(EndActivity.class, null);
        assertTrue(visibleTexts(view(end)).containsAll(asList("事项完结", "事项发起成功",
                "待全部认证人完成认证后，请在我发起的事项中下载《电子验证授权委托书》打印盖章后，到对应政务服务中心窗口办理")));
    }

    @Test
    public void aCompanyMovingOutGivesItsReasonAndTheMatterEnds() {
        MainActivity main = atCentre(ME);
        Map<String, Object> company = server.add("addresscompany", map("addressid", 1L, "companyname", CO, "companynum", CODE));
        Session s = Session.getInstance(main); // as the newer house pages leave it: the company, at the last step before the end
        // The company's row id stands in the Session's member id, and UserSignature of workflow 3
        // is the node before the end.
        s.setMemberId(String.valueOf(company.get("id")));
        s.setActionTypeId(27);
        s.setTmpNodeId(node(3, "UserSignature"));
        // The reasons are passed as one comma-separated string, which gives three rows.
        CompanyMoveOutReasonActivity.launch(main, "经营地址变更,公司注销,其他原因");
        CompanyMoveOutReasonActivity out = nextActivity(CompanyMoveOutReasonActivity.class);
        RecyclerView reasons = out.findViewById(R.id.rv_reason_list);
        assertEquals(asList("经营地址变更", "公司注销", "其他原因"), texts(reasons));
        out.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择迁出原因", latestToast());
        row(reasons, "其他原因").performClick();
        out.findViewById(R.id.tv_next).performClick();
        assertEquals("请填写其他原因", latestToast());
        ((EditText) out.findViewById(R.id.et_othter_reason)).setText("搬至新园区");
        out.findViewById(R.id.tv_next).performClick();
        waitUntil("the reason's reply", out::isFinishing);
        // The remark is the chosen reason followed directly by the free text, with no separator.
        assertEquals("其他原因搬至新园区", server.rows("addresscompany").get(0).get("evacuationremark"));
        // The move-out date is today's date in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), server.rows("addresscompany").get(0).get("evacuationtime"));
        nextActivity(WorkflowActivity.class);
        started(MainActivity.class); // END
        assertEquals("事项发起成功，请在我发起的事项中查看。", latestToast());
    }

    @Test
    public void immovablesAreEnteredAndSentSigned() {
        atCompanyInfo(atCentre(ME), 31, "不动产首次登记");
        AddImmovablesActivity add = launch(AddImmovablesActivity.class, null);
        waitUntil("the columns", () -> visibleTexts(view(add)).contains("不动产情况"));
        field(view(add), "下一步").performClick();
        // Submitting with 坐落 empty is refused with a toast.
        assertEquals("坐落不能为空，请重新输入！", latestToast());
        field(view(add), "坐落").setText("武汉市江夏区文化路8号");
        field(view(add), "建筑面积(㎡)").setText("86.5");
        field(view(add), "下一步").performClick();
        waitUntil("the matter", () -> server.rows("actiongroup").size() == 1);
        // An immovables matter takes the type name as its name.
        assertEquals(asList("31", "不动产首次登记", ME), asList("" + last("actiongroup").get("actiontype"), last("actiongroup").get("name"), last("actiongroup").get("creatornum")));
        // The address lands in the second actioncolumns row.
        assertEquals("武汉市江夏区文化路8号", server.rows("actioncolumns").get(1).get("columnvalue"));
        nextActivity(WorkflowActivity.class);
        started(ManagerActivity1.class); // the node after CompanyInfo: AddMembers
    }

    @Test
    public void anImmovablesBoardChoiceScrolledAwayAndBackIsKeptWithItsFlag() {
        atCompanyInfo(atCentre(ME), 31, "不动产首次登记");
        String[][] more = {{"是否设董事会", "IsBoard", "radio"}, {"附记", "Note", "text"}, {"是否设监事会", "IsSupervisoryBoard", "radio"}};
        // Indexes run from 4: the board radio at 4, forty 附记 text rows at 5 to 44, and the
        // supervisory-board radio at 45, so the two radios are never on screen together.
        long index = 4;
        for (String[] c : more)
            for (int i = 0; i < (c[2].equals("text") ? 40 : 1); i++) // a screen and more between the two boards
                server.add("actiontypecolumns", map("actiontypeid", 31L, "showindex", index++, "parentid", 901L, "columnname", c[0], "columncode", c[1], "columntype", c[2]));
        AddImmovablesActivity add = launch(AddImmovablesActivity.class, null);
        ListView rows = add.findViewById(R.id.listView);
        waitUntil("the columns", () -> visibleTexts(rows).contains("是否设董事会"));
        ((View) field(rows, "是否设董事会").getParent()).findViewById(R.id.radio1).performClick();
        rows.scrollListBy(5000); // the supervisory board's row comes, the board's goes
        assertEquals(asList(true, false), asList(visibleTexts(rows).contains("是否设监事会"), visibleTexts(rows).contains("是否设董事会")));
        // Choosing radio1 for the board sets its session flag to "1" while the supervisory flag
        // stays "0".
        assertEquals(asList("1", "0"), asList(Session.getInstance(add).getIsCreateDongshi(), Session.getInstance(add).getIsCreateJianshi()));
        rows.scrollListBy(-5000);
        // The board's choice must survive the row being scrolled out of view and rebound.
        assertTrue(((RadioButton) ((View) field(rows, "是否设董事会").getParent()).findViewById(R.id.radio1)).isChecked());
    }

    static MoreActionTypeActivity picker(MainActivity main) {
        MoreActionTypeActivity.launch(main);
        MoreActionTypeActivity more = nextActivity(MoreActionTypeActivity.class);
        // 公司设立 is listed under the first family, so its appearance marks the types as loaded.
        waitUntil("the types", () -> texts((RecyclerView) more.findViewById(R.id.rv_action_type)).contains("公司设立"));
        return more;
    }

    static RecyclerView pick(MoreActionTypeActivity more, String family) {
        row(more.findViewById(R.id.rv_action_family), family).performClick();
        RecyclerView types = more.findViewById(R.id.rv_action_type);
        // Waits until 公司设立 is gone, so this works only for families that do not list that type.
        waitUntil("the types of " + family, () -> !texts(types).contains("公司设立"));
        return types;
    }

    @Test
    public void theMoreTypesPickerListsFamiliesAndTheirTypesAndStartsTheChosenOne() {
        MainActivity main = atCentre(ME);
        MoreActionTypeActivity more = picker(main);
        RecyclerView families = more.findViewById(R.id.rv_action_family);
        assertEquals(asList("工商登记", "社保登记", "自然人认证", "房东认证"), texts(families));
        assertEquals(asList("公司设立", "公司变更", "公司注销", "房产登记", "不动产首次登记", "不动产转移登记"), texts(more.findViewById(R.id.rv_action_type)));
        RecyclerView types = pick(more, "自然人认证");
        assertEquals(asList("企业授权委托", "自然人身份验证"), texts(types));
        // The chosen family's checkbox is ticked.
        assertTrue(((CheckBox) row(families, "自然人认证").findViewById(R.id.cb_type)).isChecked());
        row(types, "自然人身份验证").performClick();
        // Choosing a type opens WorkflowActivity with the 经办人 role, then the user agreement, and
        // sets the session's type to 57.
        assertEquals("经办人", nextActivity(WorkflowActivity.class).getIntent().getStringExtra("role"));
        nextActivity(UserAgreementActivity.class);
        assertEquals(57, Session.getInstance(main).getActionTypeId());
    }

    @Test
    public void aTypePickedAgainStartsAtItsFirstNodeAndAdminTypesAreRefused() {
        MainActivity main = atCentre(ME);
        RecyclerView types = pick(picker(main), "社保登记");
        row(types, "社保身份查询").performClick();
        // 社保身份查询 is refused here with a toast and starts nothing.
        assertEquals("暂未开通此功能", latestToast());
        row(types, "社保开户").performClick();
        nextActivity(WorkflowActivity.class);
        UserAgreementActivity agreement = nextActivity(UserAgreementActivity.class);
        // Agreeing is possible only after the ten-second reading countdown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10)); // the reading countdown
        agreement.findViewById(R.id.btn_Agree).performClick();
        nextActivity(WorkflowActivity.class); // on to the company form, then left
        started(com.dorvoza.activity.AddBackLogActivity2.class); // left there

        // Picking the same type again starts over at the agreement, not at the form where the
        // first run stopped.
        row(pick(picker(main), "社保登记"), "社保开户").performClick();
        nextActivity(WorkflowActivity.class);
        nextActivity(UserAgreementActivity.class);
    }
}
