/*
 * Lists, one page at a time, the houses whose creator ID card matches the logged-in user, and acts
 * on a single row. The refresh controller calls back into getUserAddress for both pull-to-refresh
 * and load-more. The list reply is handed back to the controller, which fills the adapter. Row
 * taps store the house in the session before opening the form or the workflow. A delete goes
 * straight to the server, and both of its outcomes reload the list through initData.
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
import com.dorvoza.R;
import com.dorvoza.adapter.ManagerHouseAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Useraddress;
import com.dorvoza.model.UseraddressQueryObj;
import com.dorvoza.view.refresh.Pager;
import com.dorvoza.view.refresh.RecyclerViewController;
import com.dorvoza.vo.Page;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 我管理的房产: the paged houses the user created (msgtype 92 with creatornum = own ID card), in
 * ManagerHouseAdapter rows. A row opens the house form; its operation starts the house workflow
 * (发起认证) or, for a verified house (status 1), lists the companies at it (迁入企业); the swipe menu
 * deletes it (msgtype 94).
 */
public class MyManagerHouseActivity extends BaseActivity implements RecyclerViewController.OnRefreshListener {

    private ManagerHouseAdapter adapter;
    private RecyclerViewController<Useraddress> controller;
    private Session mSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load in onStart and kept until onDestroy, so replies that
        // arrive while another screen is in front still update the list.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        setContentView(R.layout.activity_manager_house);
        getTitleView().setTitle("我管理的房产");
        TwinklingRefreshLayout refresh_layout = findViewById(R.id.refresh_layout);
        RecyclerView rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new ManagerHouseAdapter(R.layout.item_manager_house);
        adapter.bindToRecyclerView(rv_list);
        controller = new RecyclerViewController<>(rv_list, adapter, refresh_layout, true);
        controller.setOnRefreshListener(this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position indexes the adapter's current data, which the controller replaces on
                // each refresh.
                Useraddress useraddress = adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.content:
                        mSession.setUseraddress(useraddress);
                        // Web type "2" with isProcessControl false opens the house form by itself,
                        // outside the workflow.
                        mSession.setWebType("2");
                        Intent intent = new Intent(MyManagerHouseActivity.this, WebViewActivity.class);
                        intent.putExtra("isProcessControl", false);
                        startActivity(intent);
                        break;
                    case R.id.tv_operation:
                        // Status is compared with the string "1"; any other value, null included,
                        // starts the workflow instead of listing companies.
                        if ("1".equals(useraddress.getStatus())) {
                            Intent companies = new Intent(MyManagerHouseActivity.this, AddressCompanyListActivity.class);
                            companies.putExtra("log", useraddress);
                            companies.putExtra("actiontype", "我管理的房产");
                            startActivity(companies);
                        } else {
                            startWorkflow(useraddress);
                        }
                        break;
                    case R.id.right:
                        showProgressBar();
                        Map<String, String> params = new HashMap<>();
                        params.put("msgtype", "94");
                        params.put("msgdata", String.valueOf(useraddress.getId()));
                        // The delete goes to BASE_HOST rather than to a district entry of
                        // BASE_URL, with only the house id as msgdata.
                        OkHttpUtils.updateGroupStatue(Config.BASE_HOST + "/web/sendmsg.do", params);
                        break;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads after returning from the workflow, the form or the company list.
        controller.initData();
    }

    /**
     * Starts the house's workflow from its first node, as AddressListActivity does for 认证.
     */
    private void startWorkflow(Useraddress useraddress) {
        mSession.setAuthRole("房产经办人");
        mSession.setAuthType(useraddress.getCreaterverifytype());
        // A null or empty actiontypeid keeps the session's previous action type, which
        // setNextNodeId then uses.
        if (useraddress.getActiontypeid() != null && !useraddress.getActiontypeid().isEmpty()) {
            mSession.setActionTypeId(Integer.parseInt(useraddress.getActiontypeid()));
        }
        mSession.setGroupId(useraddress.getId().toString());
        mSession.setUseraddress(useraddress);
        mSession.setActiontype("2");
        mSession.setMemberId("");
        mSession.setStatus(useraddress.getStatus());
        // This screen is not finished, so the workflow returns to it when it ends.
        mSession.setNextNodeId(mSession.getActionTypeId(), null);
        WorkflowActivity.nextWorkflow(this);
    }

    @Override
    public void onRefresh(Pager pager) {
        // Refresh and load-more share one request; only pager.pageNumber decides which page is
        // asked for.
        getUserAddress(pager);
    }

    @Override
    public void onLoadMore(Pager pager) {
        getUserAddress(pager);
    }

    private void getUserAddress(Pager pager) {
        User user = mSession.getUser();
        // Without an ID card number there is nothing to match creatornum against, so the request
        // is skipped and the refresh indicator is stopped.
        if (user == null || user.getIdcard() == null || user.getIdcard().isEmpty()) {
            toast("请上传身份证");
            controller.onRefreshComplete();
            return;
        }
        UseraddressQueryObj obj = new UseraddressQueryObj();
        // A district index within range picks its API key, and anything else falls back to "0";
        // e.g. with three keys, district 2 uses API_KEY.get(2), while district 3 or -1 uses "0".
        obj.setDistrict(Config.API_KEY.size() > mSession.getDistrict() && mSession.getDistrict() >= 0
                ? Config.API_KEY.get(mSession.getDistrict()) : "0");
        obj.setCreatornum(user.getIdcard());
        obj.setCreatorname("-1");
        Page page = new Page();
        page.setCurrentPage(pager.pageNumber);
        obj.setPage(page);
        Map<String, String> map = new HashMap<>();
        map.put("msgtype", "92");
        map.put("msgdata", new Gson().toJson(obj));
        OkHttpUtils.getUserAddress(Config.BASE_HOST + "/web/sendmsg.do", map);
    }

    public void onEventMainThread(HttpEvent event) {
        switch (event.getResultCode()) {
            case 280:
                // Code 280 carries a page object whose content array becomes Useraddress rows;
                // when there is no content, the controller's backPage is called instead.
                JsonObject jsonObject = event.getResponse().getDataObject();
                if (jsonObject != null && jsonObject.get("content") != null) {
                    controller.refresh(JSON.parseArray(String.valueOf(jsonObject.get("content")), Useraddress.class));
                } else {
                    controller.backPage();
                }
                // The empty view is set only when the adapter holds no rows after this reply.
                if (adapter.getData().size() == 0) {
                    adapter.setEmptyView(R.layout.layout_empty);
                }
                controller.onRefreshComplete();
                break;
            case 281:
                toast(event.getResponse().getErrorMessage());
                // The refresh indicator is stopped on failure too, so the list can be pulled
                // again.
                controller.onRefreshComplete();
                break;
            case 64:
            case 65:
                dismissProgressBar();
                // Codes 64 and 65 both reload through initData; only 65 shows the server's error
                // text.
                if (event.getResultCode() == 65) {
                    toast(event.getResponse().getErrorMessage());
                }
                controller.initData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
