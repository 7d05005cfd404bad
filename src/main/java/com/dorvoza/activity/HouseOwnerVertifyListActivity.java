/*
 * Shows the current user's homeowner verification records as a paged, pull-to-refresh list and
 * routes each record into its next step. RecyclerViewController drives paging. Both refresh and
 * load-more call getUserAddress, which posts a msgtype 131 request. The reply comes back through
 * EventBus as an HttpEvent: 280 feeds the rows to the controller and 281 shows the error. Either
 * way the refresh is ended. Row clicks copy the record's details into the shared Session before
 * opening the workflow or a web page, so Session must be filled before WorkflowActivity runs.
 * Results from child screens either reload the list or choose the next screen from the session's
 * auth type.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.adapter.HouseOnwerAddressItemAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Useraddress;
import com.dorvoza.model.UseraddressQueryObj;
import com.dorvoza.model.Users;
import com.dorvoza.video.VideoActivity;
import com.dorvoza.view.TitleView;
import com.dorvoza.view.refresh.Pager;
import com.dorvoza.view.refresh.RecyclerViewController;
import com.dorvoza.vo.Page;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房屋所有权人申请
 */
public class HouseOwnerVertifyListActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, RecyclerViewController.OnRefreshListener {

    private RecyclerView rv_list;
    private HouseOnwerAddressItemAdapter userAddressItemAdapter;
    private TwinklingRefreshLayout refresh_layout;
    private RecyclerViewController controller;
    private Session mSession;
    private LinearLayout layout_search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before controller.initData() sends the first request, so the 280/281 reply is
        // not missed; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        setContentView(R.layout.activity_address_list);
        initTitle();
        refresh_layout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        // The shared address-list layout has a search bar that this screen does not use, so it is
        // hidden.
        layout_search.setVisibility(View.GONE);

        userAddressItemAdapter = new HouseOnwerAddressItemAdapter(R.layout.item_houseowner_vertify);
        rv_list.setLayoutManager(new LinearLayoutManager(HouseOwnerVertifyListActivity.this, LinearLayoutManager.VERTICAL, false));
        rv_list.setAdapter(userAddressItemAdapter);
        // Binding gives the adapter its RecyclerView, which setEmptyView with a layout id needs
        // when the list comes back empty.
        userAddressItemAdapter.bindToRecyclerView(rv_list);
        controller = new RecyclerViewController(rv_list, userAddressItemAdapter, refresh_layout, true);
        controller.setOnRefreshListener(this);
        userAddressItemAdapter.setOnItemChildClickListener(this);
        // Starts the first page load through the controller.
        controller.initData();
    }

    private void initTitle() {
        TitleView titleView = getTitleView();
        titleView.setTitle("房屋所有权人核实");
        ImageView rightImageView = new ImageView(this);
        rightImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_add));
        titleView.setCustomView(rightImageView);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HouseOwnerVertifyListActivity.this, AddHouseOwnerActivity.class);
                // Type "1" opens the add screen empty; editing an existing row passes type "2"
                // with the record instead.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(Pager pager) {
        getUserAddress(pager);
    }

    @Override
    public void onLoadMore(Pager pager) {
        getUserAddress(pager);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Useraddress useraddress = (Useraddress) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.right:
                Intent intent = new Intent(this, AddHouseOwnerActivity.class);
                intent.putExtra("useraddress", useraddress);
                intent.putExtra("type", "2");
                // Request code 1 ties the edit screen's result to the list reload in
                // onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.bt_attention:
                // Rows without a homeownerships list are ignored for this button, because the
                // member lookup below walks that list.
                if (useraddress.getHomeownerships() == null) {
                    return;
                }
                String createrverifytype = useraddress.getCreaterverifytype();
                //区分当前用户是经办人还是办事人
                if (mSession.getIdCard().equals(useraddress.getCreatornum())) {
                    mSession.setAuthRole("经办人");
                } else {
                    mSession.setAuthRole("办事人");
                }
                mSession.setAuthType(createrverifytype);
                // An empty or missing action type id leaves the session's previous action type id
                // in place.
                if (useraddress.getActiontypeid() != null && !useraddress.getActiontypeid().isEmpty()) {
                    mSession.setActionTypeId(Integer.parseInt(useraddress.getActiontypeid()));
                }
                mSession.setGroupId(useraddress.getId().toString());
                mSession.setUseraddress(useraddress);
                mSession.setType("2");
                // The last matching owner wins. Example: with usernums [A, B, A] and the session
                // ID card A, memberId is set from the third entry; with no match, memberId keeps
                // its previous value.
                for (int i = 0; i < useraddress.getHomeownerships().size(); i++) {
                    if (useraddress.getHomeownerships().get(i).getUsernum().equals(mSession.getIdCard())) {
                        mSession.setMemberId(String.valueOf(useraddress.getHomeownerships().get(i).getId()));
                    }
                }
                // Status is cleared and the node set to "0" so the workflow starts from its first
                // node for this record.
                mSession.setStatus(null);
                mSession.setNodeId("0");
                nextWorkflow();
                break;
            case R.id.content:
                mSession.setUseraddress(useraddress);
                mSession.setType("51");
                mSession.setGroupId(useraddress.getId().toString());
                mSession.setActionTypeStr("房屋所有权人核实");
                // Status "4" goes to the workflow, and statuses "1", "-1", "3" and "7" open the
                // web view. Any other status does nothing, although the session fields above have
                // already been set.
                switch (useraddress.getStatus()) {
                    case "4"://进入工作流页面
                        nextWorkflow();
                        break;
                    case "1":
                    case "-1":
                    case "3":
                    case "7":
                        Intent intent2 = new Intent(this, WebViewActivity.class);
                        intent2.putExtra("useraddress", useraddress);
                        startActivity(intent2);
                        break;
                }
                break;
        }
    }

    private void getUserAddress(Pager pager) {
        Map<String, String> map = new HashMap<String, String>();
        UseraddressQueryObj obj = new UseraddressQueryObj();
        if (mSession != null) {
            Users user = mSession.getUser();
            if (user != null) {
                // When Config.BASE_URL is non-empty, the district is looked up in Config.API_KEY
                // by the session's district; otherwise the district "0" is sent.
                if (Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                    obj.setDistrict(Config.API_KEY.get(mSession.getDistrict()));
                } else {
                    obj.setDistrict("0");
                }
                String idcard = user.getIdcard();
                if (idcard == null || idcard.isEmpty()) {
                    toast("请上传身份证");
                    // Stops before the request is sent, so the progress bar is never shown and
                    // the refresh spinner is ended here.
                    controller.onRefreshComplete();
                    return;
                }
                // Records are filtered by the creator's ID card; the creator name is sent as "-1".
                obj.setCreatorname("-1");
                obj.setCreatornum(idcard);
            }
            Page page = new Page();
            // The page number comes from the controller's pager, so load-more requests the next
            // page and refresh the first.
            page.setCurrentPage(pager.pageNumber);
            obj.setPage(page);
            // The query object travels as JSON in msgdata under msgtype 131; the answer arrives in
            // onEventMainThread as result code 280 or 281.
            map.put("msgtype", "131");
            map.put("msgdata", new Gson().toJson(obj));
            showProgressBar();
            OkHttpUtils.getUserAddressVerify(Config.BASE_HOST + "/web/sendmsg.do", map);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // -1 is Activity.RESULT_OK, so the list reloads only when the edit screen reports
                // success.
                if (resultCode == -1) {
                    controller.initData();
                }
                break;
            case 2:
                // Result code 71 with a record opens that record in WebViewActivity with type "2".
                if (resultCode == 71 && data != null) {
                    Useraddress useraddress = (Useraddress) data.getSerializableExtra("useraddress");
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("useraddress", useraddress);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
                break;
            case 70:
                if (resultCode == 71) {
                    //跳转页面
                    String authType = mSession.getAuthType();
                    // The auth type is matched by substring: "1,2," contains "1," and goes to
                    // video; "2," alone goes to photo pick; anything else returns to MainActivity.
                    // This screen then closes in every case.
                    if (authType.indexOf("1,") != -1) {
                        Intent intent = new Intent(this, VideoActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    } else if (authType.indexOf("2,") != -1) {
                        Intent intent = new Intent(this, PickPhotoActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                }
                break;
            case 130:
                // Request code 130 reloads whenever any result intent comes back, whatever the
                // result code.
                if(data!= null) controller.initData();
                break;
                default:
                    break;
        }
    }

    /**
     * 广播传值
     *
     * @param event
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        int resultCode = event.getResultCode();
        switch (resultCode) {
            case 280:
                dismissProgressBar();
                JsonObject jsonObject = response.getDataObject();
                List<Useraddress> userAddressList = new ArrayList<>();
                // The content field is parsed as a Useraddress array and passed to
                // controller.refresh; without content, controller.backPage() is called instead.
                if (jsonObject != null && jsonObject.get("content") != null) {
                    String contend = String.valueOf(jsonObject.get("content"));
                    userAddressList = JSON.parseArray(contend, Useraddress.class);
                    controller.refresh(userAddressList);
                } else {
                    controller.backPage();
                }
                //设置空数据
                if (userAddressItemAdapter.getData().size() == 0) {
                    userAddressItemAdapter.setEmptyView(R.layout.layout_empty);
                }
                // The spinner is ended on both the data and no-data branches, and on 281 below.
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
        EventBus.getDefault().unregister(this);
    }


    private void nextWorkflow() {
        // WorkflowActivity reads the node under the action type id
        mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
        WorkflowActivity.nextWorkflow(this);
    }


}
