/*
 * Robolectric tests drive the house-owner screens against the test server reached through
 * `server`, whose tables are seeded with `add` and read back with `rows` to check what each screen
 * sent. Each test starts with `logIn`, which registers the user, logs in and selects a service
 * centre so the house requests have a district to go to. `storedHouse` seeds a house and its owner
 * row where a test needs existing data. The small helpers wrap common view actions, and `rv` idles
 * the main looper first so that adapter rows are bound before they are read. Each test then steps
 * through activities with `nextActivity` and ends by asserting on server rows, session state or
 * visible text.
 */
package com.dorvoza.house;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvoza.AppTest;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.activity.AddHouseOwnerActivity;
import com.dorvoza.activity.HouseOwnerShipsListActivity;
import com.dorvoza.activity.HouseOwnerVertifyListActivity;
import com.dorvoza.activity.HouseVertifyBlackDetailActivity;
import com.dorvoza.activity.HouseVertifyQueryActivity;
import com.dorvoza.activity.HouseVertifyQueryResultActivity;
import com.dorvoza.activity.HouseVertifyWhiteDetailActivity;
import com.dorvoza.activity.UploadApplyActivity;
import com.dorvoza.activity.WorkflowActivity;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.model.Useraddress;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** House-owner verification, the ownership commitment and the house query. */
public class HouseJobsTest extends AppTest {
    /**
     * IDCARD is the logged-in user's id number and becomes `creatornum` on houses the user
     * creates; OWNER is a different id number used for the house owner, so tests can tell the
     * creator from the owner.
     */
    static final String PHONE = "13600000016", IDCARD = "420100199001011234", OWNER = "420100198505051234";

    /** Logged in, with a service centre named after its district (江夏区) chosen on the home page. */
    static void logIn() {
        // The type-17 dictionary row packs the centre name and the server's base URL into
        // `dicname`, separated by a comma, with its key and secret beside it. The wait below
        // expects three entries in `Config.BASE_DISTRICT`, and item 2 selects the third.
        server.add("dictionary", Map.of("dictype", 17, "dicname", "江夏区," + server.baseUrl(), "diccode", "JXQ_KEY", "dicvalue", "JXQ_SECRET"));
        registerUser(PHONE, "secret1");
        MainActivity main = logInOnLoginScreen(PHONE, "secret1");
        waitUntil("the service centres", () -> Config.BASE_DISTRICT.size() == 3);
        main.findViewById(R.id.tv_district).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        settle(); // the home page's replies for the district, its type list (49) among them, which a type picker also takes
    }

    /**
     * Builds an insertion-ordered map from alternating key and value arguments, so `row("a", 1,
     * "b", 2)` gives `{a=1, b=2}`. Each key must be a String or the cast throws, and an odd
     * argument count throws on the last key.
     */
    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A house of mine whose owner's verification asks for the commitment letter (status 6), as the back office holds it. */
    static void storedHouse() {
        // `server.add` returns the stored row with the id it was given. That id links the owner
        // row below through `addressid`, and `creatornum` IDCARD makes this house the logged-in
        // user's.
        Map<String, Object> h = server.add("useraddress", row("province", "湖北省", "city", "武汉市", "area", "江夏区", "street", "纸坊街道", "address", "文化路9号",
                "housenum", "鄂2023002", "leasee", "王五", "status", "4", "statusstr", "核实中", "creatornum", IDCARD, "creatorname", "张三", "district", "JXQ_KEY", "actiontypeid", "51"));
        server.add("house_owner", row("addressid", h.get("id"), "username", "赵六", "usertel", "13900000001", "usernum", OWNER, "status", "6", "statusstring", "待上传承诺书"));
    }

    /**
     * Fills the house fields that the shown tests leave alone. `contract` is the id of the
     * lease-contract radio button to press, so a caller can choose a plain answer or
     * `rb_rent_three`, whose text field it must then fill itself. House type item 4 comes from the
     * type list loaded by the home page during `logIn`.
     */
    static void fillRest(AddHouseOwnerActivity form, int contract) {
        View root = form.getWindow().getDecorView();
        type(root, R.id.et_HouseNum, "鄂2023001");
        // The tenant's name goes in row 0 of the second RecyclerView, not in the form's root
        // layout.
        type(row(rv(form, R.id.rv_new_rent_howner), 0), R.id.et_old_rentowner, "王五");
        pick(form.findViewById(R.id.et_HouseType), 4);
        type(root, R.id.et_HouseStoreys, "6");
        type(root, R.id.et_HouseFloors, "3");
        type(root, R.id.et_HouseSpace, "88.5");
        type(root, R.id.et_RentSpace, "40");
        form.findViewById(contract).performClick();
        form.findViewById(R.id.rb_complain_one).performClick();
    }

    /**
     * Waits until the list holds at least one house, so callers can safely take row 0.
     */
    static HouseOwnerVertifyListActivity houseList() {
        HouseOwnerVertifyListActivity list = launch(HouseOwnerVertifyListActivity.class, null);
        waitUntil("the houses", () -> rv(list, R.id.rv_list).getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Idles the main looper before the lookup so that pending layout and adapter binding run.
     * Without this, the holder lookup in `row` can find no bound view at a position.
     */
    static RecyclerView rv(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(id);
    }

    /**
     * Only works for positions that are laid out; an unbound position yields a null holder, and
     * reading `itemView` then throws.
     */
    static View row(RecyclerView rv, int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Clicking `v` is expected to open a list dialog, and the item is picked by index in whichever
     * dialog opened last.
     */
    static void pick(View v, int item) {
        v.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The `\A` delimiter matches only at the start of input, so `next()` returns the whole
     * response body as one token. An empty body makes `next()` throw.
     */
    static String get(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void verifyHouseOwnerKeepsDraftSubmitsListsAndUpdates() {
        logIn();
        HouseOwnerVertifyListActivity list = launch(HouseOwnerVertifyListActivity.class, null);
        // The first child of the title bar's custom view is the add button; pressing it opens the
        // form.
        list.getTitleView().getCustomView().getChildAt(0).performClick();
        AddHouseOwnerActivity form = nextActivity(AddHouseOwnerActivity.class);
        pick(form.findViewById(R.id.tv_Street), 0);
        type(form.getWindow().getDecorView(), R.id.et_Address, "文化路8号");
        View owner = row(rv(form, R.id.rv_house_owner), 0);
        type(owner, R.id.et_HouseOwner, "赵六");
        type(owner, R.id.et_HouseOwnerTel, "13900000001");
        pick(owner.findViewById(R.id.tv_card_type), 0);
        type(owner, R.id.et_HouseOwnerNum, OWNER);
        // Leaving the form without saving must keep a draft, as the toast confirms; the reopened
        // form below must restore every field typed here.
        form.finish();
        assertEquals("数据已保存", latestToast());

        list.getTitleView().getCustomView().getChildAt(0).performClick();
        form = nextActivity(AddHouseOwnerActivity.class);
        assertEquals("纸坊街道", text(form, R.id.tv_Street));
        assertEquals("文化路8号", text(form, R.id.et_Address));
        owner = row(rv(form, R.id.rv_house_owner), 0);
        assertEquals("赵六", ((TextView) owner.findViewById(R.id.et_HouseOwner)).getText().toString());
        assertEquals("居民身份证", ((TextView) owner.findViewById(R.id.tv_card_type)).getText().toString());
        // Typing the free text under the third answer and then letting `fillRest` choose the first
        // answer checks that only the chosen answer is stored, not the leftover text.
        form.findViewById(R.id.rb_rent_three).performClick();
        type(form.getWindow().getDecorView(), R.id.et_rent_input, "自用仓库"); // typed under 其他, then another answer is chosen
        fillRest(form, R.id.rb_rent_one);
        form.findViewById(R.id.tv_save).performClick();
        nextActivity(WorkflowActivity.class);
        Map<String, Object> house = server.rows("useraddress").get(0);
        assertEquals("未曾签订房屋租赁合同", house.get("isleasecontract"));
        assertEquals(List.of("51", "江夏区", "纸坊街道", "文化路8号", "王五", "住宅", "JXQ_KEY", IDCARD), List.of(house.get("actiontypeid"), house.get("area"),
                house.get("street"), house.get("address"), house.get("leasee"), house.get("housetype"), house.get("district"), house.get("creatornum")));
        assertEquals(List.of("赵六", OWNER), List.of(server.rows("house_owner").get(0).get("username"), server.rows("house_owner").get(0).get("usernum")));
        // After submit, the session's group id is the new house's server id, which the workflow
        // screen works on.
        assertEquals(String.valueOf(house.get("id")), Session.getInstance(form).getGroupId());
        // The local LitePal store holds no house after a successful submit, so the draft does not
        // come back next time.
        assertTrue(LitePal.findAll(Useraddress.class, false).isEmpty());

        HouseOwnerVertifyListActivity again = houseList();
        View item = row(rv(again, R.id.rv_list), 0);
        // The row's visible texts in order: full address, status, tenant, then the two action
        // buttons.
        assertEquals(List.of("湖北省武汉市江夏区纸坊街道文化路8号", "待核实", "王五", "发起核实", "修改"), visibleTexts(item));
        item.findViewById(R.id.right).performClick();
        AddHouseOwnerActivity edit = nextActivity(AddHouseOwnerActivity.class);
        type(row(rv(edit, R.id.rv_new_rent_howner), 0), R.id.et_old_rentowner, "钱七");
        edit.findViewById(R.id.tv_save).performClick();
        waitUntil("the update", edit::isFinishing);
        // Robolectric does not deliver activity results by itself, so the edit screen's result is
        // handed to the list, which then reloads.
        shadowOf(again).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil("the list again", () -> visibleTexts(row(rv(again, R.id.rv_list), 0)).contains("钱七"));
        assertEquals("钱七", server.rows("useraddress").get(0).get("leasee"));
        // Still one owner row: editing the tenant updates the house without adding another owner.
        assertEquals(1, server.rows("house_owner").size());
    }

    @Test
    public void ownershipCommitmentIsUploadedAndMailed() throws Exception {
        logIn();
        storedHouse();
        HouseOwnerVertifyListActivity list = houseList();
        // Tapping the row content stores the house in the session, which the next line reads back.
        row(rv(list, R.id.rv_list), 0).findViewById(R.id.content).performClick();
        Useraddress house = Session.getInstance(list).getUseraddress();
        HouseOwnerShipsListActivity.launch(list, house.getHomeownerships());
        HouseOwnerShipsListActivity owners = nextActivity(HouseOwnerShipsListActivity.class);
        row(rv(owners, R.id.rv_house_owner_ships), 0).findViewById(R.id.tv_upload).performClick();
        UploadApplyActivity upload = nextActivity(UploadApplyActivity.class);
        assertTrue(visibleTexts(upload.getWindow().getDecorView()).contains("完成"));

        // Storage permissions are granted first so that the add button opens the file picker
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        upload.findViewById(R.id.ic_add).performClick();
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The file holds the 15 bytes of "%PDF-1.4 signed" (8 + 1 space + 6), which is why the
        // stored `filesize` below is 15.
        File letter = new File(upload.getCacheDir(), "承诺书.pdf");
        Files.write(letter.toPath(), "%PDF-1.4 signed".getBytes());
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(letter)));
        // The upload has finished once the uploaded-file row becomes visible.
        waitUntil("the upload", () -> upload.findViewById(R.id.ll_apply_manual).getVisibility() == View.VISIBLE);
        assertEquals("上传成功", latestToast());
        assertEquals("承诺书.pdf", text(upload, R.id.tv_apply_name));
        Map<String, Object> file = server.rows("fileslog").get(0);
        assertEquals(List.of(16L, "承诺书.pdf", 15L), List.of(file.get("filetype"), file.get("filename"), file.get("filesize")));
        // `referid` ends with house id / creator id number / ownership id / 1, tying the file to
        // one owner of one house.
        assertTrue(String.valueOf(file.get("referid")).endsWith("/" + house.getId() + "/" + IDCARD + "/" + house.getHomeownerships().get(0).getId() + "/1"));

        upload.findViewById(R.id.tv_download).performClick();
        View pop = latestPopup().getContentView();
        type(pop, R.id.et_email, "owner@example.com");
        pop.findViewById(R.id.tv_send).performClick();
        waitUntil("the mail", () -> !latestPopup().isShowing());
        assertEquals("邮件已发送", latestToast());
        Map<String, Object> mail = server.rows("outbox").get(0);
        assertEquals("owner@example.com", mail.get("target"));
        // The regex keeps only the `href` value from the mail's HTML. Content without an `href`
        // would pass through unchanged and fail as a URL in `get`.
        String link = String.valueOf(mail.get("content")).replaceAll(".*href='([^']*)'.*", "$1");
        assertTrue(get(link).contains("房屋地址：湖北省武汉市江夏区纸坊街道文化路9号") && get(link).contains("所有权人：赵六"));
        // The title bar's first child is also the back button here; pressing it finishes the
        // upload screen.
        upload.getTitleView().getCustomView().getChildAt(0).performClick();
        assertTrue(upload.isFinishing());
    }

    @Test
    public void houseQuerySplitsWhiteAndBlackListsWithDetails() {
        logIn();
        storedHouse();
        HouseVertifyQueryActivity query = launch(HouseVertifyQueryActivity.class, null);
        // An empty keyword only shows a toast and opens no result screen.
        query.findViewById(R.id.bt_query).performClick();
        assertEquals("请输入关键字", latestToast());
        type(query.getWindow().getDecorView(), R.id.et_house_query, "文化路");
        query.findViewById(R.id.bt_query).performClick();
        HouseVertifyQueryResultActivity result = nextActivity(HouseVertifyQueryResultActivity.class);
        // Fragment 0 holds the white-list results and fragment 1 the black list. The black-list
        // entry is not seeded by this test, so it comes from data the server already holds.
        List<Fragment> lists = result.getSupportFragmentManager().getFragments();
        View white = lists.get(0).getView(), black = lists.get(1).getView();
        assertTrue(visibleTexts(white).containsAll(List.of("已查询共计:1条数据", "核实中", "湖北省 武汉市 江夏区 纸坊街道 文化路9号", "经办人：张三")));
        assertTrue(visibleTexts(black).containsAll(List.of("已查询共计:1条数据", "房屋所有权人投诉冒用", "经办人：李四")));
        row(white.findViewById(R.id.rv_result_list), 0).performClick();
        HouseVertifyWhiteDetailActivity whiteDetail = nextActivity(HouseVertifyWhiteDetailActivity.class);
        assertEquals(List.of("赵六", OWNER, "居民身份证", "王五", "鄂2023002"), List.of(text(whiteDetail, R.id.tv_houseowner_name),
                text(whiteDetail, R.id.tv_cardnum), text(whiteDetail, R.id.tv_cardnum_type), text(whiteDetail, R.id.tv_rent_name), text(whiteDetail, R.id.tv_house_cardnum)));
        row(black.findViewById(R.id.rv_result_list), 0).performClick();
        HouseVertifyBlackDetailActivity blackDetail = nextActivity(HouseVertifyBlackDetailActivity.class);
        assertEquals(List.of("2023-05-06", "所有权人未同意出租"), List.of(text(blackDetail, R.id.tv_check_time), text(blackDetail, R.id.tv_remark)));

        // A second search is made from the same query screen; a keyword that matches nothing shows
        // the empty-record text in the white list.
        type(query.getWindow().getDecorView(), R.id.et_house_query, "汉口");
        query.findViewById(R.id.bt_query).performClick();
        HouseVertifyQueryResultActivity none = nextActivity(HouseVertifyQueryResultActivity.class);
        assertTrue(visibleTexts(none.getSupportFragmentManager().getFragments().get(0).getView()).contains("暂无核查记录"));
    }

    @Test
    public void formRulesStopTheSubmitAndTheOtherContractTextIsSentOnce() {
        logIn();
        // The form is opened directly with extra `type` "1" rather than from the list.
        AddHouseOwnerActivity form = launch(AddHouseOwnerActivity.class, new Intent().putExtra("type", "1"));
        View root = form.getWindow().getDecorView();
        // Checks run in form order, so each save below fails on the first remaining bad field:
        // street, phone, other-contract text, storeys, then area.
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择街道", latestToast());
        pick(form.findViewById(R.id.tv_Street), 0);
        type(root, R.id.et_Address, "文化路8号");
        View owner = row(rv(form, R.id.rv_house_owner), 0);
        type(owner, R.id.et_HouseOwner, "赵六");
        // A ten-digit phone number is rejected as a wrong owner mobile number.
        type(owner, R.id.et_HouseOwnerTel, "1390000000");
        pick(owner.findViewById(R.id.tv_card_type), 0);
        type(owner, R.id.et_HouseOwnerNum, OWNER);
        fillRest(form, R.id.rb_rent_three);
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写正确的房屋所有权人手机号码", latestToast());
        type(owner, R.id.et_HouseOwnerTel, "13900000001");
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写签订租赁合同其他", latestToast());
        type(root, R.id.et_rent_input, "自用仓库");
        // Zero storeys fail the integer check before the area is looked at.
        type(root, R.id.et_HouseStoreys, "0");
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("房屋总层数请填写整数,请重试", latestToast());
        type(root, R.id.et_HouseStoreys, "6");
        type(root, R.id.et_HouseSpace, "0");
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("房屋面积必须大于零", latestToast());
        type(root, R.id.et_HouseSpace, "88.5");
        form.findViewById(R.id.tv_save).performClick();
        nextActivity(WorkflowActivity.class);
        // The free text is stored once, behind the "其他：" label.
        assertEquals("其他：自用仓库", server.rows("useraddress").get(0).get("isleasecontract"));
    }

    @Test
    public void anOwnerSeesAnotherPersonsHouseToVerifyAndAHouseInVerificationIsNotChanged() {
        logIn();
        // This house was created by OWNER, and the row below lists the logged-in user as one of
        // its owners with status 0, so it appears in the user's list as a house to verify.
        Map<String, Object> h = server.add("useraddress", row("province", "湖北省", "city", "武汉市", "area", "江夏区", "street", "纸坊街道", "address", "文化路9号",
                "status", "4", "statusstr", "核实中", "creatornum", OWNER, "creatorname", "赵六", "district", "JXQ_KEY", "actiontypeid", "51"));
        Map<String, Object> me = server.add("house_owner", row("addressid", h.get("id"), "username", "张三", "usernum", IDCARD, "status", "0"));
        View item = row(rv(houseList(), R.id.rv_list), 0);
        assertTrue(visibleTexts(item).containsAll(List.of("核实中", "发起核实")));
        // A direct message of type 130 tries to change the address of a house whose status is 4.
        // The server refuses it, and the address check at the end confirms nothing changed.
        assertTrue(post("/web/sendmsg.do", "msgtype", "130", "msgdata", "{\"id\":" + h.get("id") + ",\"creatornum\":\"" + OWNER
                + "\",\"address\":\"文化路10号\",\"homeownerships\":[{\"username\":\"赵六\"}]}").contains("核实中的房屋不能修改"));
        item.findViewById(R.id.bt_attention).performClick();
        nextActivity(WorkflowActivity.class);
        Session session = Session.getInstance(RuntimeEnvironment.getApplication());
        // Starting verification puts the owner row's id into the member id, the house id into the
        // group id, and action type 51 (an int, not a String) into the session.
        assertEquals(List.of("办事人", String.valueOf(me.get("id")), String.valueOf(h.get("id")), 51), List.of(session.getAuthRole(), session.getMemberId(), session.getGroupId(), session.getActionTypeId()));
        assertEquals("文化路9号", server.rows("useraddress").get(0).get("address"));
    }
}
