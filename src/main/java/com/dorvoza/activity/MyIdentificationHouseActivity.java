/*
 * Lists the session user's addresses page by page and routes the results of screens opened from
 * here. RecyclerViewController calls onRefresh or onLoadMore; getUserAddress builds a query
 * holding district, id card and page number and sends it. The reply comes back as an HttpEvent,
 * and onEventMainThread parses it into Useraddress items or shows the error. onActivityResult
 * chooses by request code between reloading the list, opening a web page, or continuing to video,
 * photo or main screens according to the session auth type.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.adapter.IdentificationHouseAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Useraddress;
import com.dorvoza.model.UseraddressQueryObj;
import com.dorvoza.model.Users;
import com.dorvoza.video.VideoActivity;
import com.dorvoza.view.refresh.Pager;
import com.dorvoza.view.refresh.RecyclerViewController;
import com.dorvoza.vo.Page;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIdentificationHouseActivity extends BaseActivity implements RecyclerViewController.OnRefreshListener {

    private RecyclerView rv_list;
    private IdentificationHouseAdapter identificationHouseAdapter;
    private RecyclerViewController controller;
    private Session mSession;
    private TwinklingRefreshLayout refresh_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before controller.initData below, so the reply to the first request has a
        // subscriber.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        setContentView(R.layout.activity_manager_house);
        // Reads the session in initTitle, which needs mSession set one line earlier.
        initTitle();
        refresh_layout = findViewById(R.id.refresh_layout);
        rv_list = findViewById(R.id.rv_list);
        identificationHouseAdapter = new IdentificationHouseAdapter(R.layout.item_manager_house);
        rv_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_list.setAdapter(identificationHouseAdapter);
        identificationHouseAdapter.bindToRecyclerView(rv_list);
        controller = new RecyclerViewController(rv_list, identificationHouseAdapter, refresh_layout, true);
        controller.setOnRefreshListener(this);
        controller.initData();
        // Only taps on the child view with id content are handled; the tapped Useraddress goes to
        // AddressCompanyListActivity under "log" and must be Serializable for the cast.
        identificationHouseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.content:
                        Intent intent = new Intent(MyIdentificationHouseActivity.this, AddressCompanyListActivity.class);
                        intent.putExtra("log", (Serializable) identificationHouseAdapter.getItem(position));
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void initTitle() {
        getTitleView().setTitle(mSession.getActionTypeStr());
        // Login is opened on top, but this activity is not finished and goes on setting up its
        // list.
        if (mSession.getUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void onRefresh(Pager pager) {
        getUserAddress(pager);
    }

    @Override
    public void onLoadMore(Pager pager) {
        getUserAddress(pager);
    }

    private void getUserAddress(Pager pager) {
        Map<String, Object> map = new HashMap<>();
        UseraddressQueryObj obj = new UseraddressQueryObj();
        if (mSession != null) {
            Users mUsers = mSession.getUser();
            if (mUsers != null) {
                // District comes from Config.API_KEY keyed by the session district when BASE_URL
                // has entries, otherwise "0".
                if (Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                    obj.setDistrict(Config.API_KEY.get(mSession.getDistrict()));
                } else {
                    obj.setDistrict("0");
                }
                String idcard = mUsers.getIdcard();
                // Without an id card no request is sent, and onRefreshComplete ends the pull state
                // that was started. When the session has no user at all, the query is sent with
                // only the page set.
                if (idcard == null || idcard.isEmpty()) {
                    toast("请上传身份证");
                    controller.onRefreshComplete();
                    return;
                } else {
                    obj.setCreatorname(idcard);
                }
            }
            Page page= new Page();
            page.setCurrentPage(pager.pageNumber);
            obj.setPage(page);
            map.put("msgtype", "92");
            map.put("msgdata", new Gson().toJson(obj));
            // Each reply branch in onEventMainThread dismisses this progress bar.
            showProgressBar();
            // Uses Config.BASE_HOST, not the district URL that the deputy list uses.
            OkHttpUtils.getUserAddress(Config.BASE_HOST + "/web/sendmsg.do", map);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    controller.initData();
                }
                break;
            case 2:
                // Result 71 with a Useraddress extra opens WebViewActivity with that address and
                // type "2".
                if (resultCode == 71 && data != null) {
                    Useraddress useraddress = (Useraddress) data.getSerializableExtra("useraddress");
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("useraddress", useraddress);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
                break;
            case 70://主流程跳转
                if (resultCode == 71) {
                    String authType = mSession.getAuthType();
                    // "1," is checked before "2,", so an auth type such as "1,2," opens
                    // VideoActivity. In all three branches this activity then finishes.
                    if (authType.indexOf("1,") != -1) {
                        Intent intent = new Intent(this, VideoActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    } else if (authType.indexOf("2,") != -1) {
                        Intent intent = new Intent(this, PickPhotoActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    } else {
                        Intent intentMain = new Intent(this, MainActivity.class);
                        startActivity(intentMain);
                    }
                    finish();
                }
                break;
            case 3:
                if (resultCode == 1301) {
                    controller.initData();
                }
                break;
            // Reloads whenever the child returned any data, whatever its result code.
            case 130:
                if(data != null) {
                    controller.initData();
                }
                break;
        }
    }

    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        int resultCode = event.getResultCode();
        switch (resultCode) {
            // Codes 64 and 65 both hide the progress bar and reload from the start; 65 also shows
            // the server message.
            case 64:
                dismissProgressBar();
                controller.initData();
                break;
            case 65:
                dismissProgressBar();
                toast(response.getErrorMessage());
                controller.initData();
                break;
            case 280:
                dismissProgressBar();
                JsonObject jsonObject = response.getDataObject();
                List<Useraddress> pageTotal = new ArrayList<>();
                // "content" is parsed by fastjson into Useraddress objects; without it,
                // controller.backPage is called instead of refresh.
                if (jsonObject != null && jsonObject.get("content") != null) {
                    pageTotal = JSON.parseArray(String.valueOf(jsonObject.get("content")), Useraddress.class);
                    controller.refresh(pageTotal);
                } else {
                    controller.backPage();
                }
                // The empty layout is set only when the adapter holds no rows after this reply.
                if (identificationHouseAdapter.getData().size() == 0) {
                    identificationHouseAdapter.setEmptyView(R.layout.layout_empty);
                }
                controller.onRefreshComplete();
                break;
            case 281:
                dismissProgressBar();
                toast(response.getErrorMessage());
                controller.onRefreshComplete();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Builds the key "<actionTypeId>_<groupId>", using "0" when the session has no group id:
     * action type 5 with no group gives "5_0". The key is stored with the current node id, then
     * WorkflowActivity.nextWorkflow runs.
     */
    private void nextWorkflow() {
        String groupId = String.valueOf(mSession.getActionTypeId()) + "_";
        if (mSession.getGroupId() == null) {
            groupId = groupId + "0";
        } else {
            groupId = groupId + mSession.getGroupId();
        }
        mSession.setNextNodeId(groupId, mSession.getNodeId());
        WorkflowActivity.nextWorkflow(this);
    }
}
