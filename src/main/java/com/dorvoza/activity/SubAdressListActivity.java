/*
 * Shows the current user's sub-accounts in a pull-to-refresh list that loads pages from the
 * server, and lets each account's in-use flag be switched. A refresh or onResume empties the
 * shared subAccounts list, resets pageNo to 1 and calls getSubAccount; a load-more raises pageNo
 * and appends to the list. Server replies come back as HttpEvent objects through EventBus, and the
 * handler rebuilds SubAccount objects from JSON into the list that backs the adapter. MsgEvent tag
 * 100 stores a row's TextView and tag 99 stores the row index and starts freezeSubAccount. The
 * result branch then flips that row's flag and relabels the stored TextView.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.adapter.SubAdressitemAdapter;
import com.dorvoza.bean.FAQPage;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.SubAccount;
import com.dorvoza.model.SubAccountQueryObj;
import com.dorvoza.model.Userinfo;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubAdressListActivity extends BaseActivity {
    private User user;
    private Session session;
    /**
     * The adapter holds this same list instance, so every add or clear here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private List<SubAccount> subAccounts = new ArrayList<>();
    private ListView subaccount_listview;
    private SubAdressitemAdapter subAdressitemAdapter;
    /**
     * Page to request next; starts at 1 and is stepped back when a page comes back empty or fails.
     */
    private int pageNo = 1;
    private MaterialRefreshLayout pullrefresh;
    /**
     * Set by a tag-100 MsgEvent and relabelled by the 353 branch, so that event has to arrive
     * before the toggle result.
     */
    TextView textView;
    /**
     * Row index from the last tag-99 MsgEvent; freezeSubAccount and the 353 branch both read the
     * account at this index.
     */
    int selectItem;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent, so every reply reaches the onEventMainThread
        // handlers until onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_subadresslist);
        session = Session.getInstance(this);
        user = session.getUser();
        subaccount_listview = (ListView) findViewById(R.id.subaccount_listView);
        initTitle();
        // The adapter wraps the field list, not a copy, so the list is later filled in place.
        subAdressitemAdapter = new SubAdressitemAdapter(this, subAccounts);
        subaccount_listview.setAdapter(subAdressitemAdapter);

        pullrefresh = (MaterialRefreshLayout) findViewById(R.id.pullrefresh);
        pullrefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Clearing before resetting pageNo to 1 keeps the rows of an earlier fetch from
                // sitting above page 1 again.
                subAccounts.clear();
                subAdressitemAdapter.notifyDataSetChanged();
                pageNo = 1;
                getSubAccount();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Example: after pages 1 and 2 have loaded, pageNo becomes 3; if page 3 comes back
                // empty, the handler sets it back to 2.
                pageNo++;
                getSubAccount();
            }
        });
        subaccount_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SubAccount subAccount=subAccounts.get(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load also happens here, because onCreate sends no request. Any later return to
        // this screen, such as coming back from AddSubAccountActivity, reloads from page 1.
        subAccounts.clear();
        subAdressitemAdapter.notifyDataSetChanged();
        pageNo=1;
        getSubAccount();

    }

    private void initTitle() {
        TitleView titleView = getTitleView();
        titleView.setTitle("房产子账户");
        TextView tv = new TextView(SubAdressListActivity.this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setText("增加");
        // The title-bar text button opens AddSubAccountActivity; the list refreshes in onResume
        // when this screen returns.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SubAdressListActivity.this,AddSubAccountActivity.class);
                startActivity(intent);
            }
        });
        titleView.addRightView(tv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getSubAccount() {
        String code = "122";
        Map<String, String> param = new HashMap<>();
        SubAccountQueryObj subAccountQueryObj = new SubAccountQueryObj();
        // A request is sent only when Config.BASE_URL is non-null and non-empty; otherwise the
        // method does nothing.
        if (Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
            FAQPage page = new FAQPage();
            page.setCurrentPage(pageNo);
            subAccountQueryObj.setPage(page);
            // The query asks for accounts whose parent is the logged-in user, one page at a time
            // at the current pageNo.
            subAccountQueryObj.setParentid(user.getId());
            param.put("msgtype", code);
            param.put("msgdata", new Gson().toJson(subAccountQueryObj));
            OkHttpUtils.getSubAccount(Config.BASE_HOST + "/web/sendmsg.do", param);
        }

    }

    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        Log.i("faq",event.getResultCode()+"===");
        switch (event.getResultCode()) {
            case 343:
                // The 343 branch adds the returned rows to the list; an empty or missing array
                // instead steps pageNo back.
                dismissProgressBar();

                // A msgData of exactly the text "null" means no rows: the branch shows a toast,
                // stops both refresh indicators and leaves the switch without parsing. An empty
                // string skips this check and goes on to getDataArray.
                if (!"".equals(response.getMsgData())) {
                    if (response.getMsgData().equals("null")) {
                        toast("暂无子账户");
                        subAdressitemAdapter.notifyDataSetChanged();
                        pullrefresh.finishRefresh();
                        pullrefresh.finishRefreshLoadMore();
                        break;
                    }
                }
                JsonArray jsonArray = response.getDataArray();
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        SubAccount subAccount = new SubAccount();
                        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                        // Each listed key is read with get(...).getAsString(), so every row must
                        // carry all of them as JSON primitives.
                        subAccount.setActioncount(jsonObject.get("actioncount").getAsString());
                        subAccount.setAddpwd(jsonObject.get("addpwd").getAsString());
                        subAccount.setAlipayid(jsonObject.get("alipayid").getAsString());
                        subAccount.setCheckcount(jsonObject.get("checkcount").getAsString());
                        subAccount.setChecktime(jsonObject.get("checktime").getAsString());
                        subAccount.setCreatetime(jsonObject.get("createtime").getAsString());
                        subAccount.setDevicenumber(jsonObject.get("devicenumber").getAsString());
                        subAccount.setElectronicsignature(jsonObject.get("electronicsignature").getAsString());
                        subAccount.setId(jsonObject.get("id").getAsString());
                        subAccount.setIdcard(jsonObject.get("idcard").getAsString());
                        subAccount.setIsonline(jsonObject.get("isonline").getAsString());
                        subAccount.setIsonlinestring(jsonObject.get("isonlinestring").getAsString());
                        subAccount.setIsusing(jsonObject.get("isusing").getAsString());
                        subAccount.setIsusingstring(jsonObject.get("isusingstring").getAsString());

                        // lastlogintime is the one optional field: it is converted to a
                        // "yyyy-MM-dd" string only when the key is present.
                        if (jsonObject.get("lastlogintime") != null) {
                            subAccount.setLastlogintime(MyDateUtils.formatterJsontime(jsonObject.get("lastlogintime"), "yyyy-MM-dd"));
                        }

                        subAccount.setLoginid(jsonObject.get("loginid").getAsString());
                        subAccount.setParentid(jsonObject.get("parentid").getAsString());
                        subAccount.setPassword(jsonObject.get("password").getAsString());
                        subAccount.setRoleid(jsonObject.get("roleid").getAsString());
                        subAccount.setStatus(jsonObject.get("status").getAsString());
                        subAccount.setStatusstring(jsonObject.get("statusstring").getAsString());

                        Userinfo userinfo = new Userinfo();
                        // When userinfo is JSON null, an empty Userinfo object is still attached,
                        // so the account never has a null Userinfo from this code.
                        if (!jsonObject.get("userinfo").isJsonNull()){
                            JsonObject userJson = jsonObject.get("userinfo").getAsJsonObject();
                            userinfo.setRealname(userJson.get("realname").getAsString());
                            userinfo.setIdcard(userJson.get("idcard").getAsString());
                            userinfo.setImgpath(userJson.get("imgpath").getAsString());
                        }

                        subAccount.setUserinfo(userinfo);
                        subAccount.setUsername(jsonObject.get("username").getAsString());
                        subAccount.setUsertype(jsonObject.get("usertype").getAsString());
                        subAccount.setUsertypestring(jsonObject.get("usertypestring").getAsString());
                        subAccount.setWechatid(jsonObject.get("wechatid").getAsString());
                        subAccounts.add(subAccount);
                    }
                } else {
                    // Undoes the load-more increment so that the next load-more asks for the same
                    // page again.
                    pageNo--;
                }
                // Both finish calls run whichever gesture started the request, so the refresh and
                // load-more spinners always stop.
                subAdressitemAdapter.notifyDataSetChanged();
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;
            case 344:
                dismissProgressBar();
                // A failed fetch rolls back pageNo the same way as an empty page and shows the
                // server's error text.
                pageNo--;
                toast(response.getErrorMessage());
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;
            case 353:
                // The 353 branch mirrors the value that freezeSubAccount sent: "1" becomes "0" and
                // the button reads the enable label; anything else becomes "1" and it reads the
                // freeze label.
                dismissProgressBar();
                if (subAccounts.get(selectItem).getIsusing().equals("1")){
                    subAccounts.get(selectItem).setIsusing("0");
                    textView.setText("启用");

                }else {
                    subAccounts.get(selectItem).setIsusing("1");
                    textView.setText("冻结");
                }

                break;
            case 354:
                // The 354 branch only shows the server's error text; the local flag and the label
                // stay unchanged.
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
        }
    }

    public void onEventMainThread(MsgEvent msgEvent) {
        switch (msgEvent.getTag()) {
            case 99:
                // The tag-99 event carries an Integer row index; it is stored first because
                // freezeSubAccount reads selectItem.
                selectItem = (int)msgEvent.getArg();
                if(subAccounts.get(selectItem) != null){
                    freezeSubAccount();
                }
                break;
            case 100:
                textView = (TextView)msgEvent.getArg();
                break;
        }
    }

    /**
     * Serialised with Gson as the msgdata of the toggle request, giving a JSON object with the id
     * and isusing fields.
     */
    class FreezeSubAccountBean{
        private String id;
        private String isusing;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsusing() {
            return isusing;
        }

        public void setIsusing(String isusing) {
            this.isusing = isusing;
        }
    }
    /**
     * Sends the opposite of the selected account's current isusing value, for example an account
     * at "1" is sent with "0". The list is only updated once the 353 result arrives.
     */
    private void freezeSubAccount() {
        String code = "124";
        Map<String, String> param = new HashMap<>();
        FreezeSubAccountBean freezeSubAccountBean = new FreezeSubAccountBean();
        if (Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
            freezeSubAccountBean.setId(subAccounts.get(selectItem).getId());
            if (subAccounts.get(selectItem).getIsusing().equals("1")){
                freezeSubAccountBean.setIsusing("0");
            }else {
                freezeSubAccountBean.setIsusing("1");
            }
            param.put("msgtype", code);
            param.put("msgdata", new Gson().toJson(freezeSubAccountBean));
            OkHttpUtils.freezeSubAccount(Config.BASE_HOST + "/web/sendmsg.do", param);
        }

    }


}
