/*
 * Tests the server's house and immovable rules, both by sending messages straight to the message
 * endpoint and by driving the home screen and house form. send posts a msgtype with its JSON
 * msgdata and parses the reply, while counts and listed read either a badge list or one page of a
 * list out of that reply. Each test first seeds rows straight into the test server's tables. It
 * then checks the refusal messages, that the counter numbers match the list sizes, and, through
 * server.rows, what was or was not stored.
 */
package com.dorvoza.property;

import android.app.AlertDialog;
import android.widget.ListView;

import com.dorvoza.AppTest;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.activity.AddUserAddressActivity;
import com.dorvoza.activity.AddressListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.dorvoza.property.PropertyJobsTest.IDCARD;
import static com.dorvoza.property.PropertyJobsTest.PHONE;
import static com.dorvoza.property.PropertyJobsTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules the property jobs rest on: what the server refuses, and lists that agree with the home counters. */
public class PropertyRulesTest extends AppTest {

    /**
     * getAsJsonObject throws IllegalStateException if the reply parses to something other than a
     * JSON object, so every message used here must answer with an object.
     */
    static JsonObject send(String msgtype, String msgdata) {
        return JsonParser.parseString(post("/web/sendmsg.do", "msgtype", msgtype, "msgdata", msgdata)).getAsJsonObject();
    }

    /** The counts of a home badge list (99 / 121) for the user, by badge name. */
    static List<String> counts(String msgtype, String user) {
        // Each badge becomes "name pid", because the count travels in the pid field: a badge named
        // "我管理的房产" with pid 12 gives "我管理的房产 12". The server's array order is kept, and the
        // assertions compare whole lists, so they depend on it.
        List<String> out = new ArrayList<>();
        for (com.google.gson.JsonElement e : send(msgtype, user).getAsJsonArray("msgData")) {
            out.add(e.getAsJsonObject().get("name").getAsString() + " " + e.getAsJsonObject().get("pid").getAsInt());
        }
        return out;
    }

    /**
     * Counts only the rows of the returned page, msgData.content, not a total. With twelve
     * matching houses, page 1 gives 10 and page 2 gives 2.
     */
    static int listed(String msgtype, String query) {
        return send(msgtype, query).getAsJsonObject("msgData").getAsJsonArray("content").size();
    }

    @Test
    public void aHouseNumberTakenInTheDistrictAndVerifiedHousesAreRefused() {
        // Opens the home screen through the PropertyJobsTest helper, with the argument as that
        // helper takes it.
        MainActivity main = PropertyJobsTest.home("5");
        // A verified house (status "1") in JXZW_KEY whose certificate number ends in 1001, so
        // entering 1001 in the same district must be refused.
        server.add("useraddress", row("housename", "已认证的房子", "address", "文化路1号", "housenum", "鄂(2020)武汉市不动产权第1001号",
                "district", "JXZW_KEY", "status", "1", "creatornum", IDCARD, "creatorsignature", "/upload/sign.png"));
        // The number ending in 1002 is used only in HSZW_KEY, which makes the later save in
        // JXZW_KEY show that the uniqueness check is per district.
        server.add("useraddress", row("housename", "洪山的房子", "housenum", "鄂(2020)武汉市不动产权第1002号", "district", "HSZW_KEY"));
        AddUserAddressActivity form = PropertyJobsTest.addHouse(main, 1);
        PropertyJobsTest.fillHouse(form, "星河大厦", "1001");
        PropertyJobsTest.tap(PropertyJobsTest.view(form), "保存");
        // The refusal arrives only as a toast, so the test waits for that exact text.
        waitUntil("the refusal", () -> "该房产证编号已登记".equals(latestToast()));
        PropertyJobsTest.fillHouse(form, "星河大厦", "1002"); // taken in 洪山 only
        PropertyJobsTest.tap(PropertyJobsTest.view(form), "保存");
        // A save that passes the check goes on to the user agreement screen.
        PropertyJobsTest.started(com.dorvoza.activity.UserAgreementActivity.class);
        // Two seeded rows plus the one accepted save. The refused attempt stored nothing.
        assertEquals(3, server.rows("useraddress").size());

        // a verified house offers only 添加, and the server keeps it as it is
        ListView houses = PropertyJobsTest.houses(PropertyJobsTest.nextActivityOfCounter(main), 2);
        // Opens the more menu on the verified house's row.
        PropertyJobsTest.tapButton(houses, 1, R.id.bt_more);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"添加"}, shadowOf(menu).getItems());
        // Message 94 with id 1 asks to delete the verified house; the server refuses it even
        // though the screen never offered the choice.
        assertEquals("已认证的房产不能删除", send("94", "1").get("msg").getAsString());
        // Message 93 carries a full edit of house 1; it is refused on the verified status before
        // any field is applied.
        assertEquals("已认证的房产不能修改", send("93", "{\"id\":1,\"area\":\"江夏区\",\"street\":\"纸坊街道\",\"address\":\"x\",\"housename\":\"x\",\"housenum\":\"x\"}").get("msg").getAsString());
        // An id with no row gets its own message instead of a verification refusal.
        assertEquals("房产不存在", send("94", "99").get("msg").getAsString());
        // After both refused requests, row 0 still has its seeded name.
        assertEquals("已认证的房子", server.rows("useraddress").get(0).get("housename"));
    }

    @Test
    public void houseAndImmovablesListsShowWhatTheHomeCountersCount() {
        registerUser(PHONE, "secret1");
        String other = "420100198001011111";
        // Twelve houses created under IDCARD in JXZW_KEY; only the first is verified (status "1").
        for (int i = 0; i < 12; i++) server.add("useraddress", row("housename", "房" + i, "district", "JXZW_KEY", "creatornum", IDCARD, "status", i == 0 ? "1" : "0"));
        // Created under IDCARD but in another district, so it must not count toward JXZW_KEY.
        server.add("useraddress", row("housename", "洪山的房", "district", "HSZW_KEY", "creatornum", IDCARD));
        // A house created by someone else, which the house_owner row below links to IDCARD and
        // PHONE.
        Object owned = server.add("useraddress", row("housename", "别人的房", "district", "JXZW_KEY", "creatornum", other)).get("id");
        server.add("house_owner", row("addressid", owned, "usernum", IDCARD, "usertel", PHONE));
        // Someone else's house with no link to this user; it counts only in the district-wide
        // totals.
        server.add("useraddress", row("housename", "别人的另一房", "district", "JXZW_KEY", "creatornum", other));
        String me = "{\"id\":1,\"usertype\":5,\"idcard\":\"" + IDCARD + "\",\"loginid\":\"" + PHONE + "\",\"district\":\"JXZW_KEY\"}";
        // 12 is the twelve JXZW_KEY houses under IDCARD: the HSZW_KEY house and the other
        // creator's houses are left out.
        assertEquals(Arrays.asList("我管理的房产 12", "我认证的房产 1"), counts("99", me));
        // The managed list filters by creatornum with creatorname "-1"; %d takes the page number.
        String managed = "{\"district\":\"JXZW_KEY\",\"creatornum\":\"" + IDCARD + "\",\"creatorname\":\"-1\",\"page\":{\"currentPage\":%d}}";
        assertEquals(10, listed("92", String.format(managed, 1)));
        assertEquals(2, listed("92", String.format(managed, 2)));
        // Listing by creatorname set to the ID card, with no creatornum, returns one row.
        assertEquals(1, listed("92", "{\"district\":\"JXZW_KEY\",\"creatorname\":\"" + IDCARD + "\",\"page\":{\"currentPage\":1}}"));
        // With usertype 1 the badge list changes to district-wide status counters. The 14 JXZW_KEY
        // houses split 13 unfinished and 1 finished, and the HSZW_KEY house is again left out.
        assertEquals(Arrays.asList("未完结房产 13", "已归档房产 0", "已完结房产 1"),
                counts("99", me.replace("\"usertype\":5", "\"usertype\":1")).subList(0, 3));
        // Status "-2" with pageSize 20 puts all 13 unfinished houses on one page, matching the
        // counter above.
        assertEquals(13, listed("92", "{\"district\":\"JXZW_KEY\",\"creatorname\":\"-1\",\"status\":\"-2\",\"page\":{\"currentPage\":1,\"pageSize\":20}}"));

        // immovables: mine, the ones I am a member of (by ID card and phone), all I manage
        String mine = send("113", "{\"actiontype\":31,\"located\":\"文化路8号\",\"unitnumber\":\"U1\",\"creatornum\":\"" + IDCARD + "\"}")
                .getAsJsonObject("msgData").get("id").getAsString();
        // An immovable created under the other ID card, which this user will join only as a
        // member.
        String theirs = send("113", "{\"actiontype\":32,\"located\":\"文化路9号\",\"unitnumber\":\"U2\",\"creatornum\":\"" + other + "\"}")
                .getAsJsonObject("msgData").get("id").getAsString();
        // Resending with the id updates the existing record and adds a member carrying this user's
        // ID card and phone.
        send("113", "{\"id\":" + theirs + ",\"actiontype\":32,\"located\":\"文化路9号\",\"unitnumber\":\"U2\",\"memberlist\":["
                + "{\"name\":\"张三\",\"cardnum\":\"" + IDCARD + "\",\"phone\":\"" + PHONE + "\",\"memberrole\":\"权利人\"}]}");
        // Initiated 1 is mine, verified 1 is theirs through the membership, and managed 2 is both
        // in the district.
        assertEquals(Arrays.asList("我发起的不动产 1", "我认证的不动产 1", "我管理的不动产 2"), counts("121", me));
        // A creatornum filter returns only the immovable created under IDCARD, so the first row's
        // id is mine.
        assertEquals(mine, send("111", "{\"district\":\"JXZW_KEY\",\"creatornum\":\"" + IDCARD + "\",\"creatorname\":\"-1\"}")
                .getAsJsonObject("msgData").getAsJsonArray("content").get(0).getAsJsonObject().get("id").getAsString());
        // Membership matches only when both the ID card and the phone agree; the next query
        // changes just the phone and gets nothing.
        assertEquals(1, listed("111", "{\"creatorname\":\"" + IDCARD + "\",\"creatortel\":\"" + PHONE + "\"}"));
        assertEquals(0, listed("111", "{\"creatorname\":\"" + IDCARD + "\",\"creatortel\":\"13900000000\"}"));
        assertEquals(2, listed("111", "{\"district\":\"JXZW_KEY\"}")); // 我管理的不动产 sends no filter
    }

    @Test
    public void immovablesNeedTheirTypePlaceAndNamedMembersWhichAreReplacedAsAWhole() throws Exception {
        // An unknown actiontype is refused before the address fields are checked.
        assertEquals("事项类型不存在", send("113", "{\"actiontype\":99,\"located\":\"文化路8号\",\"unitnumber\":\"U1\"}").get("msg").getAsString());
        // Leaving out located is enough for this refusal, even though unitnumber is present.
        assertEquals("请填写坐落地址和不动产单元号", send("113", "{\"actiontype\":31,\"unitnumber\":\"U1\"}").get("msg").getAsString());
        // The first save has no id, so it creates the record; the returned id is used in every
        // later message.
        String id = send("113", "{\"actiontype\":31,\"located\":\"文化路8号\",\"unitnumber\":\"U1\"}").getAsJsonObject("msgData").get("id").getAsString();
        String two = "{\"id\":" + id + ",\"actiontype\":31,\"located\":\"文化路8号\",\"unitnumber\":\"U1\",\"memberlist\":[{\"name\":\"张三\",\"cardnum\":\"" + IDCARD
                + "\",\"phone\":\"" + PHONE + "\",\"memberrole\":\"权利人\"},{\"name\":\"李四\",\"cardnum\":\"420100198001011111\",\"phone\":\"13911112222\",\"memberrole\":\"义务人\"}]}";
        // Sending the same list twice shows that members are replaced, not appended: the count
        // below stays 2.
        send("113", two);
        send("113", two); // sent again: the same two members
        // The second member loses its name, so the whole save is refused and the stored two
        // members stay as they were.
        assertEquals("成员姓名和证件号码不能为空", send("113", two.replace("\"name\":\"李四\",", "")).get("msg").getAsString());
        // Message 112 returns the record's detail with its members.
        JsonArray members = send("112", id).getAsJsonObject("msgData").getAsJsonArray("members");
        assertEquals(2, members.size());
        JsonObject first = members.get(0).getAsJsonObject();
        // The member's fields come back under the server's own names: the name as username, the
        // phone as usertel, the given role, and the verifytype and status values the server sets
        // itself.
        assertEquals(Arrays.asList("张三", PHONE, "权利人", "2,", "0"), Arrays.asList(first.get("username").getAsString(), first.get("usertel").getAsString(),
                first.get("memberrole").getAsString(), first.get("verifytype").getAsString(), first.get("status").getAsString()));
        // Three saves but one row, because each send that carries the id updates the same record.
        assertEquals(1, server.rows("immovables").size());

        // a partition picture is only taken for a stored house
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("path", "2025/01/1/42/")
                .addFormDataPart("filetype", "11").addFormDataPart("filename", "a.jpg")
                .addFormDataPart("file", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2})).build();
        // Posts the multipart form straight to the upload endpoint with OkHttp, bypassing the app,
        // so the refusal comes from the server alone.
        String reply = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/web/upload.do").post(body).build()).execute().body().string();
        assertEquals("房产不存在", JsonParser.parseString(reply).getAsJsonObject().get("msg").getAsString());
        // The refused upload left no file log row.
        assertEquals(0, server.rows("fileslog").size());
    }
}
