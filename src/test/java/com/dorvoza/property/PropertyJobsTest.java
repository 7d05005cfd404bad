/*
 * Robolectric tests cover the screens a property user reaches after registering with a district
 * role and logging in: adding, editing and deleting houses, uploading and viewing a partition
 * picture, listing the companies at an address, deleting an immovable, and starting an
 * immovable-property matter. home prepares the user and the service centre. tapRow, tapButton and
 * pick drive list rows and dialogs. houses waits until a house list reaches a given count.
 * fillHouse and saveNewHouse fill in and save the house form. started and returnResult deal with
 * activity starts and results, which are passed on by hand between the separately created screens.
 * Assertions compare screen rows with the test server's tables.
 */
package com.dorvoza.property;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvoza.AppTest;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.activity.AddBackLogActivity3;
import com.dorvoza.activity.AddUserAddressActivity;
import com.dorvoza.activity.AddUserAddressPicActivity;
import com.dorvoza.activity.AddUserDetailActivity1;
import com.dorvoza.activity.AddressCompanyListActivity;
import com.dorvoza.activity.AddressListActivity;
import com.dorvoza.activity.ImmovableListActivity;
import com.dorvoza.activity.ImmovableMembersActivity;
import com.dorvoza.activity.ManagerActivity1;
import com.dorvoza.activity.UserAddressPicActivity;
import com.dorvoza.activity.UserAgreementActivity;
import com.dorvoza.activity.WebViewActivity;
import com.dorvoza.activity.WorkflowActivity;
import com.dorvoza.activity.chooseTypeActivity2;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我管理的房产 (property addresses, partition pictures, companies at an address) and 不动产 matters. */
public class PropertyJobsTest extends AppTest {
    /**
     * PHONE and IDCARD are used for the login, the district role row, the house owner field and
     * the creatornum of rows added directly to the server, which links all of them to the same
     * user.
     */
    static final String PHONE = "13600000001", IDCARD = "420100199001011234";

    /** A property user of that role (4 房管员, 5 房产所有人) at 江夏政务, logged in, the home tab at that service centre. */
    static MainActivity home(String role) {
        registerUser(PHONE, "secret1");
        Object me = server.rows("users").get(0).get("id");
        // The role row ties the registered user to district JXZW_KEY with the given role, so it
        // must exist before login.
        server.add("user_district_roles", row("userid", me, "district", "JXZW_KEY", "userrole", role, "idcard", IDCARD, "usertel", PHONE));
        MainActivity main = logInOnLoginScreen(PHONE, "secret1");
        // The service centres load after login. Once there are two, the district dialog is opened
        // and its first entry picked.
        waitUntil("the service centres", () -> Config.BASE_DISTRICT.size() == 2);
        main.findViewById(R.id.tv_district).performClick();
        pick(0);
        return main;
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Arguments are read in key and value pairs. row("a", 1, "b", 2) gives {a=1, b=2}. Keys
        // must be Strings or the cast throws. An odd count runs past the end of the array. A
        // HashMap keeps no order.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static void pick(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Taps the list row (e.g. a home counter) that starts with the text. */
    static void tapRow(ListView list, String text) {
        // The wait only needs some row to start with the text. The rows are then read again and
        // the first match is clicked with its view, position and id.
        waitUntil("row " + text, () -> listRows(list).stream().anyMatch(r -> r.startsWith(text)));
        List<String> rows = listRows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
    }

    /** A row's button (分割图, 认证资料, 认证, 操作). */
    static void tapButton(ListView list, int row, int button) {
        list.getAdapter().getView(row, null, list).findViewById(button).performClick();
        // Idling the main looper lets work posted by the click run, such as showing the row menu,
        // before the caller reads the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Waits for the app to start the screen (without creating it). */
    static Intent started(Class<?> type) {
        // An array cell holds the intent because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        waitUntil("start of " + type.getSimpleName(), () -> {
            // Each poll takes one started intent off the queue, so intents for other screens that
            // come first are dropped.
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null && type.getName().equals(next[0].getComponent().getClassName());
        });
        return next[0];
    }

    /** The result the finished screen set, given to the screen that started it. */
    static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static ListView houses(MainActivity main, int count) {
        tapRow(main.findViewById(R.id.listView), "我管理的房产");
        // The count passed in is the number of houses the list must show before it is handed back.
        return houses(nextActivity(AddressListActivity.class), count);
    }

    static ListView houses(AddressListActivity list, int count) {
        ListView houses = list.findViewById(R.id.listView);
        try {
            waitUntil(count + " houses", () -> houses.getAdapter().getCount() == count);
        } catch (AssertionError e) {
            // When the wait fails, the error is rethrown with the rows shown and the server's
            // useraddress count added.
            throw new AssertionError(e.getMessage() + ": " + listRows(houses) + " server " + server.rows("useraddress").size());
        }
        return houses;
    }

    /** Fills the house form (district and street pickers, then the fields). */
    static void fillHouse(AddUserAddressActivity f, String name, String number) {
        // The pickers are answered by position. The number argument goes into the address and the
        // certificate number, so "1001" gives "文化路1001号".
        f.findViewById(R.id.tv_Area).performClick();
        pick(11); // 江夏区
        f.findViewById(R.id.tv_Street).performClick();
        pick(0); // 纸坊街道
        set(f, R.id.et_Address, "文化路" + number + "号");
        set(f, R.id.et_Housename, name);
        set(f, R.id.et_HouseNum, "鄂(2020)武汉市不动产权第" + number + "号");
        set(f, R.id.et_HouseOwner, "张三");
        set(f, R.id.et_HouseOwnerNum, IDCARD);
        set(f, R.id.et_Leasee, "星河科技有限公司");
        set(f, R.id.et_LeaseeNum, "91420100MA4K000001");
        f.findViewById(R.id.et_HouseType).performClick();
        pick(0); // 办公
        set(f, R.id.et_HouseStoreys, "18");
        set(f, R.id.et_HouseFloors, "6");
        set(f, R.id.et_HouseSpace, "120.5");
        f.findViewById(R.id.et_PlannedUses).performClick();
        // The planned-use picker also takes its first entry.
        pick(0);
    }

    /** Saves a new house: its workflow goes on to the agreement, which opens once, and the form closes. */
    static void saveNewHouse(AddUserAddressActivity form) {
        tap(view(form), "保存");
        // A new house's form finishes as it hands on to the workflow. settle then lets the starts
        // that follow take place.
        waitUntil("the form handing on to the workflow", form::isFinishing);
        settle();
        int agreements = 0;
        // Every queued start is drained and the agreement screens among them are counted. Exactly
        // one must have started. The drained queue also leaves no leftovers for later nextActivity
        // calls.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (UserAgreementActivity.class.getName().equals(i.getComponent().getClassName())) agreements++;
        }
        assertEquals(1, agreements);
    }

    static AddUserAddressActivity addHouse(MainActivity main, int before) {
        // The list is opened and its current count, before, is confirmed before 增加 opens an empty
        // form.
        AddressListActivity list = nextActivityOfCounter(main);
        houses(list, before);
        tap(view(list), "增加");
        AddUserAddressActivity form = nextActivity(AddUserAddressActivity.class);
        list.finish(); // a new house goes on to its verification, not back to this list
        return form;
    }

    static AddressListActivity nextActivityOfCounter(MainActivity main) {
        tapRow(main.findViewById(R.id.listView), "我管理的房产");
        return nextActivity(AddressListActivity.class);
    }

    static List<String> column(String table, String column) {
        List<String> out = new ArrayList<>();
        // String.valueOf turns a missing column into "null" instead of throwing.
        for (Map<String, Object> r : server.rows(table)) out.add(String.valueOf(r.get(column)));
        return out;
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole response body is read and decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void addsTwoHousesEditsOneDeletesOne() {
        MainActivity main = home("5");
        AddUserAddressActivity form = addHouse(main, 0);
        // An empty form is refused first at the district field.
        tap(view(form), "保存");
        assertEquals("请输入区", latestToast());
        fillHouse(form, "星河大厦", "1001");
        set(form, R.id.et_HouseStoreys, "十八");
        tap(view(form), "保存");
        assertEquals("房屋总层数请填写整数,请重试", latestToast());
        set(form, R.id.et_HouseStoreys, "18");
        saveNewHouse(form); // a new house goes on to its verification (房产经办人)
        assertEquals(Arrays.asList("星河大厦"), column("useraddress", "housename"));

        AddressListActivity first = nextActivityOfCounter(main); // the second from the row's 操作 → 添加
        // The first entry of row 0's menu is 添加, which opens a blank house form.
        tapButton(houses(first, 1), 0, R.id.bt_more);
        pick(0);
        form = nextActivity(AddUserAddressActivity.class);
        fillHouse(form, "远山公寓", "1002");
        saveNewHouse(form);

        AddressListActivity list = nextActivityOfCounter(main);
        ListView houses = houses(list, 2);
        // The list shows the newest house first. The creation times come from the server rows so
        // they match what the app displays.
        assertEquals(Arrays.asList("远山公寓 未认证 湖北省武汉市江夏区纸坊街道文化路1002号 张三  " + server.rows("useraddress").get(1).get("createtimestr") + " 认证 操作",
                "星河大厦 未认证 湖北省武汉市江夏区纸坊街道文化路1001号 张三  " + server.rows("useraddress").get(0).get("createtimestr") + " 认证 操作"), listRows(houses));

        tapButton(houses, 1, R.id.bt_more);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"添加", "删除", "修改"}, shadowOf(menu).getItems());
        // Position 2 of the menu is 修改, and it opens the form already filled with the house's
        // data.
        pick(2);
        AddUserAddressActivity edit = nextActivity(AddUserAddressActivity.class);
        assertEquals("星河大厦", ((TextView) edit.findViewById(R.id.et_Housename)).getText().toString());
        set(edit, R.id.et_Housename, "星河大厦A座");
        tap(view(edit), "保存");
        waitUntil("the edit", edit::isFinishing);
        returnResult(edit, list); // back to the list, which reloads
        ListView edited = houses;
        // The edited house keeps its position, index 1, after the reload.
        waitUntil("the edited house", () -> listRows(edited).size() == 2 && listRows(edited).get(1).startsWith("星河大厦A座 "));

        // Row 0 is the newer house, 远山公寓, and that is the one deleted.
        tapButton(houses, 0, R.id.bt_more);
        pick(1); // 删除
        ListView left = houses;
        waitUntil("the list after deleting", () -> left.getAdapter().getCount() == 1);
        assertTrue(listRows(left).get(0).startsWith("星河大厦A座 "));
        assertEquals(Arrays.asList("星河大厦A座"), column("useraddress", "housename"));
    }

    @Test
    public void uploadsAPartitionPictureViewsItAndListsTheCompaniesAtAHouse() throws Exception {
        MainActivity main = home("4");
        AddUserAddressActivity form = addHouse(main, 0);
        fillHouse(form, "星河大厦", "1001");
        form.findViewById(R.id.radio1).performClick(); // 分割: with a partition picture
        tap(view(form), "保存");
        AddUserAddressPicActivity upload = nextActivity(AddUserAddressPicActivity.class);
        // Uploading before a picture is chosen is refused.
        tap(view(upload), "上传");
        assertEquals("请选择分割图", latestToast());
        File picture = File.createTempFile("partition", ".jpg");
        // An 8×8 RGB JPEG is written to a temporary file to stand as the picked picture.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        tap(view(upload), "选择分割图");
        Intent chooser = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // The picker returns RESULT_OK with the file's URI, as a chooser would.
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        tap(view(upload), "上传");
        waitUntil("the upload", upload::isFinishing);
        assertEquals("上传成功", latestToast());
        // The upload's result goes back to the house form, which then starts the agreement.
        returnResult(upload, form);
        started(UserAgreementActivity.class);
        String path = String.valueOf(server.rows("useraddress").get(0).get("filepath"));
        // The stored path must match /upload/dddd/dd/1/1/ followed by fourteen digits and .jpg.
        assertTrue(path, path.matches("/upload/\\d{4}/\\d{2}/1/1/\\d{14}\\.jpg"));

        ListView houses = houses(main, 1);
        tapButton(houses, 0, R.id.bt_pic);
        UserAddressPicActivity pictures = nextActivity(UserAddressPicActivity.class);
        GridView grid = pictures.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount()); // the placeholder and the picture
        assertEquals(Config.BASE_HOST + path, ((Map<?, ?>) grid.getAdapter().getItem(1)).get("itemImage"));
        // The bytes the server serves at that path must equal the uploaded file exactly.
        try (InputStream in = new URL(Config.BASE_HOST + path).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }

        // a verified house with two companies registered at it
        Map<String, Object> house = server.add("useraddress", row("housename", "远山公寓", "address", "文化路1002号", "status", "1",
                "statusstr", "已认证", "creatornum", IDCARD, "creatorname", "张三", "creatorsignature", "/upload/sign.png", "district", "JXZW_KEY", "actiontypeid", "27"));
        server.add("addresscompany", row("addressid", house.get("id"), "addressnum", 1, "companyname", "星河科技有限公司", "companynum", "91420100MA4K000001",
                "corporation", "李四", "corporationnum", "420100198001011111", "status", 1, "statusstring", "已认证"));
        server.add("addresscompany", row("addressid", house.get("id"), "addressnum", 2, "companyname", "远山贸易有限公司", "companynum", "91420100MA4K000002",
                "corporation", "王五", "corporationnum", "420100198501012222", "status", 0));
        // This company belongs to the house with id 1, not the new one, and must not appear in the
        // new house's company list.
        server.add("addresscompany", row("addressid", 1, "addressnum", 1, "companyname", "别处公司", "corporationnum", "420100198501013333"));
        houses = houses(main, 2);
        // Row 0 is the most recently added house, which the page content below confirms.
        houses.performItemClick(houses.getAdapter().getView(0, null, houses), 0, 0);
        WebViewActivity page = nextActivity(WebViewActivity.class);
        String form2 = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(form2, form2.startsWith(Config.BASE_HOST + "/web/Address.do?msgdata="));
        assertTrue(get(form2).contains("远山公寓"));
        tap(view(page), "下一步");
        AddressCompanyListActivity companies = nextActivity(AddressCompanyListActivity.class);
        ListView list = companies.findViewById(R.id.lv_members);
        waitUntil("the companies", () -> list.getAdapter() != null);
        // Rows are numbered by addressnum. The corporation ID number is shown with only its first
        // and last four characters. The company with status 0 and no statusstring shows 待认证.
        assertEquals(Arrays.asList("1.星河科技有限公司 91420100MA4K000001 法定代表人 李四 4201********1111 已认证 操作",
                "2.远山贸易有限公司 91420100MA4K000002 法定代表人 王五 4201********2222 待认证 操作"), listRows(list));
    }

    @Test
    public void deletingAnImmovableKeepsTheHouses() {
        MainActivity main = home("5");
        // Both rows carry IDCARD as creatornum, so they count as the user's own.
        server.add("useraddress", row("housename", "星河大厦", "district", "JXZW_KEY", "creatornum", IDCARD));
        server.add("immovables", row("actiontype", 31L, "actiontypename", "不动产首次登记", "located", "文化路8号", "unitnumber", "U1", "creatornum", IDCARD));
        main.findViewById(R.id.tv_district).performClick();
        pick(0); // the counters again
        tapRow(main.findViewById(R.id.listView), "我发起的不动产 1");
        ListView mine = nextActivity(ImmovableListActivity.class).findViewById(R.id.listView);
        waitUntil("my immovable", () -> mine.getAdapter().getCount() == 1);
        tapButton(mine, 0, R.id.bt_more);
        pick(1); // 删除
        // Deleting the immovable removes only its row from immovables. The house with the same
        // creator remains.
        waitUntil("the list after deleting", () -> mine.getAdapter().getCount() == 0);
        assertEquals(0, server.rows("immovables").size());
        assertEquals(Arrays.asList("星河大厦"), column("useraddress", "housename"));
    }

    @Test
    public void startsAnImmovablesMatterWithItsFormAndMembers() throws Exception {
        MainActivity main = home("5");
        // Opens the matter type picker, whose 不动产首次登记 row starts the workflow and its agreement.
        main.findViewById(R.id.tv_gongshang).performClick();
        chooseTypeActivity2 picker = nextActivity(chooseTypeActivity2.class);
        tapRow(picker.findViewById(R.id.clistView), "不动产首次登记");
        nextActivity(WorkflowActivity.class);
        UserAgreementActivity agreement = nextActivity(UserAgreementActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the reading countdown
        agreement.findViewById(R.id.btn_Agree).performClick();
        nextActivity(WorkflowActivity.class);

        AddBackLogActivity3 info = nextActivity(AddBackLogActivity3.class);
        assertTrue(visibleTexts(view(info)).contains("不动产首次登记"));
        // The info form first refuses an empty location.
        tap(view(info), "下一步");
        assertEquals("请填写坐落地址", latestToast());
        set(info, R.id.et_address, "武汉市江夏区纸坊街道文化路8号");
        set(info, R.id.et_realEstateUnitNumber, "420115001001GB00001F00010001");
        set(info, R.id.et_landarea, "300");
        set(info, R.id.et_structurearea, "120");
        set(info, R.id.et_realestatenumber, "鄂(2019)武汉市江夏不动产权第0001号");
        // Each dropdown takes its second entry. imtype and buildingtype are checked below as 土地和房屋
        // and 桥梁.
        for (int id : new int[]{R.id.et_realEstateKind, R.id.et_structurekind, R.id.et_structureuse, R.id.et_landuse, R.id.et_forestcategory}) {
            info.findViewById(id).performClick();
            pick(1);
        }
        tap(view(info), "下一步");
        nextActivity(WorkflowActivity.class);
        assertEquals(1, server.rows("immovables").size());
        Map<String, Object> saved = server.rows("immovables").get(0);
        // The saved immovable also records action type 31, its name and the user's IDCARD as
        // creator.
        assertEquals(Arrays.asList("武汉市江夏区纸坊街道文化路8号", "土地和房屋", "桥梁", "31", "不动产首次登记", IDCARD),
                Arrays.asList(saved.get("located"), saved.get("imtype"), saved.get("buildingtype"), String.valueOf(saved.get("actiontype")),
                        saved.get("actiontypename"), saved.get("creatornum")));

        ManagerActivity1 members = nextActivity(ManagerActivity1.class);
        tap(view(members), "完成");
        // Submitting with no member is refused.
        assertEquals("请添加成员", latestToast());
        waitUntil("the member roles", () -> { // "暂无成员角色" until the type's roles have come
            members.findViewById(R.id.tv_add).performClick();
            AlertDialog roles = ShadowAlertDialog.getLatestAlertDialog();
            // The wait reopens the role dialog until it lists exactly the two roles. pick(0) then
            // opens the member form as 权利人.
            return roles != null && roles.isShowing() && dialogItems().equals(Arrays.asList("权利人", "义务人"));
        });
        pick(0);
        AddUserDetailActivity1 member = nextActivity(AddUserDetailActivity1.class);
        set(member, R.id.et_name, "李四");
        member.findViewById(R.id.tv_card_type).performClick();
        pick(0);
        set(member, R.id.et_idcard, "420100198001011111");
        set(member, R.id.et_tel, "13911112222");
        tap(view(member), "保存");
        returnResult(member, members);
        // The latest toast is used as the failure message so a refusal on save is visible.
        assertEquals(latestToast(), Arrays.asList("权利人：李四 420100198001011111"), listRows(members.findViewById(R.id.lv_members)));
        tap(view(members), "完成");
        nextActivity(WorkflowActivity.class);
        WebViewActivity form = nextActivity(WebViewActivity.class); // LookForm
        String url = shadowOf((android.webkit.WebView) form.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page loaded after 完成 comes from the first BASE_URL entry, and its body must mention
        // the location, the role and the member.
        assertTrue(url, url.startsWith(Config.BASE_URL.get(0) + "/web/Immovables.do?msgdata="));
        String page = get(url);
        assertTrue(page, page.contains("文化路8号") && page.contains("权利人") && page.contains("李四"));
        assertEquals(Arrays.asList("李四"), column("immovablesmember", "name"));

        // the photo node done, ViewMemberList lists the immovable's members
        for (Map<String, Object> n : server.rows("workflownode")) {
            if ("ViewMemberList".equals(n.get("nodecode")) && "1".equals(String.valueOf(n.get("workflowinfoid"))))
                Session.getInstance(form).setNextNodeId(31, String.valueOf(n.get("previousnode")));
        }
        WorkflowActivity.nextWorkflow(form);
        nextActivity(WorkflowActivity.class);
        ListView viewed = nextActivity(ImmovableMembersActivity.class).findViewById(R.id.lv_members);
        waitUntil("the matter's members", () -> viewed.getAdapter() != null && String.join(" ", listRows(viewed)).contains("李四"));

        main.findViewById(R.id.tv_district).performClick();
        pick(0); // the counters again
        tapRow(main.findViewById(R.id.listView), "我发起的不动产 1");
        ImmovableListActivity mine = nextActivity(ImmovableListActivity.class);
        ListView list = mine.findViewById(R.id.listView);
        waitUntil("my immovables", () -> list.getAdapter().getCount() == 1);
        // 我发起的不动产 lists the new immovable with its location, 未认证 and its unit number.
        assertTrue(listRows(list).toString(), listRows(list).get(0).startsWith("武汉市江夏区纸坊街道文化路8号 未认证 420115001001GB00001F00010001 "));

        // 我管理的不动产 leads to the same immovable. Its page's 下一步 must show the one member.
        tapRow(main.findViewById(R.id.listView), "我管理的不动产 1");
        ImmovableListActivity managed = nextActivity(ImmovableListActivity.class);
        ListView all = managed.findViewById(R.id.listView);
        waitUntil("the immovables I manage", () -> all.getAdapter().getCount() == 1);
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
        tap(view(nextActivity(WebViewActivity.class)), "下一步");
        ImmovableMembersActivity shown = nextActivity(ImmovableMembersActivity.class);
        ListView people = shown.findViewById(R.id.lv_members);
        waitUntil("the members", () -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
        assertTrue(listRows(people).toString(), String.join(" ", listRows(people)).contains("李四"));
    }
}
