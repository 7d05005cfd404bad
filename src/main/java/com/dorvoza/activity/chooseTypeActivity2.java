/*
 * Shows a pull-to-refresh list of action types fetched from the district server and sends the user
 * on from the one they pick. A refresh clears datas and sends a request, and onEventMainThread
 * fills the list from result code 51, hiding types the current user's usertype may not use. The
 * adapter shares datas, so it redraws whatever the handler appended. A click copies the chosen
 * type into the Session and, by its id, opens a sub-list, a special screen or the workflow screen,
 * then finishes this activity.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.adapter.ChooseItemAdapter;
import com.dorvoza.bean.BackLogType;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.ProcessControl;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class chooseTypeActivity2 extends BaseActivity {

    private Session mSession;
    private ChooseItemAdapter adapter;
    private ListView listView;
    private MaterialRefreshLayout pullrefresh;
    private TitleView mTitleView;
    /**
     * Backing list shared with the adapter; it is cleared on each refresh and appended to on each
     * successful response, both on the main thread.
     */
    private List<BackLogType> datas=new ArrayList<>();
    /**
     * Last clicked type, null until the first click; result 357 hands it to ProcessControl.
     */
    private BackLogType type;
    /**
     * Parent type id sent as msgdata; stays 1 unless the intent carries a non-empty "id" string.
     */
    private int id=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosetype_layout);
        // Registered before the first refresh so the events for it can reach onEventMainThread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        String todoId = getIntent().getStringExtra("id");
        // The extra must be numeric text, or Integer.valueOf throws NumberFormatException; for
        // example "2" sets id to 2.
        if(todoId!=null&&!todoId.isEmpty()){
             id = Integer.valueOf(todoId);
        }
        initTitleView();
        initViwe();
        // Must come after initViwe, which creates the refresh listener and the adapter that
        // onRefresh uses.
        pullrefresh.autoRefresh();


    }

    /**
     * Asks for the child types of id with message type 74; the list is filled only when
     * onEventMainThread gets result code 51.
     */
    private void getData() {
        Map<String,String> params=new HashMap<>();
        params.put("msgtype","74");
        params.put("msgdata",String.valueOf(id));
        // Returns without sending anything when there is no session or no base URL configured.
        if(mSession==null||Config.BASE_URL==null||Config.BASE_URL.size()<=0) return;
        // The server base URL is picked by the session's district.
        String url = Config.BASE_URL.get(mSession.getDistrict())+"/web/sendmsg.do";
        OkHttpUtils.getActionType2(url,params);
    }

    private void initViwe() {
        listView = findViewById(R.id.clistView);
        pullrefresh = findViewById(R.id.cpullrefresh);
        pullrefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {

                // Clearing first matters because result 51 appends rather than replaces; without
                // it each refresh would duplicate every row.
                datas.clear();
                adapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // There is no paging, so load-more only closes its spinner after 100 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullrefresh.finishRefreshLoadMore();
                    }
                }, 100);
            }
        });
        adapter=new ChooseItemAdapter(this,datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Session fields set here are read by later screens, and the field keeps the type
                // for result 357.
                type= datas.get(position);
                mSession.setAuthType(type.getAuthType());
                mSession.setCreaterverifytype(type.getCreaterverifytype());
                mSession.setActionTypeId(type.getId());
                mSession.setBackLogType(type);
                mSession.setActionTypeStr(type.getTypeName());
                Log.i("BackLogTypeId",""+ type.getId());
                // Ids 2 and 4 have their own sub-list; the id goes as an int extra, which
                // chooseTypeActivity3 reads with default 1.
                if(2==type.getId()||4==type.getId()){
                    Intent intent=new Intent(chooseTypeActivity2.this,chooseTypeActivity3.class);
                    intent.putExtra("id", type.getId());
                    startActivity(intent);
                    finish();
                }else{
                    //类型 13、21、22 只对用户类型 1 开放
                    if((13 == type.getId() || 21 == type.getId()|| 22 == type.getId())){
                        User user = mSession.getUser();
                        // compareTo != 0 means the usertype is not "1", and a null user passes;
                        // for example usertype "4" picking 21 gets the toast and stays here.
                        if (null != user && user.getUsertype().compareTo("1") != 0) {
                            toast("暂未开通此功能");
                            return;
                        }
                    }

                    // Id 13 passes the check above and falls through to the default workflow
                    // branch.
                    switch (type.getId()){
                        case 21: {
                            Intent intent=new Intent(chooseTypeActivity2.this,chooseTypeOfGuoshuiActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        }
                        case 22:{
                            Intent intent=new Intent(chooseTypeActivity2.this,chooseTypeOfShebaoActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        }
                        case 23:{
                            Intent intent=new Intent(chooseTypeActivity2.this,ShebaoViewActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        }
                        case 27: {
                            //我管理的房产
                            User myUser = mSession.getUser();
                            // With no user nothing happens, neither toast nor navigation;
                            // usertypes 1, 4, 5 and 6 open the address list, and others get the
                            // toast.
                            if (null != myUser) {
                                switch(myUser.getUsertype()){
                                    case "1":
                                    case "4":
                                    case "5":
                                    case "6":{
                                        Intent intent = new Intent(chooseTypeActivity2.this, AddressListActivity.class);
                                        intent.putExtra("log","我管理的房产");
                                        startActivity(intent);
                                        finish();
                                        break;
                                    }
                                    default:{
                                        toast("暂未开通此功能");
                                    }
                                }
                            }


                            break;
                        }

                        default:{
                            // Any other id opens the workflow as the handler role, after clearing
                            // the group id and the next node for the action type id just stored.
                            Intent intent=new Intent(chooseTypeActivity2.this, WorkflowActivity.class);
                            intent.putExtra("role","经办人");
                            mSession.setGroupId(null);
                            mSession.setNextNodeId(mSession.getActionTypeId(),null);
                            Log.i("AirPro",type.toString());
                            startActivity(intent);
                            finish();
                            break;
                        }
                    }
                }


            }
        });
    }

    private void initTitleView() {
        mTitleView = getTitleView();
        mTitleView.setTitle("选择办事类型");
    }

    /**
     * Handles HTTP result events on the main thread: 50 and 51 end the list request, and 357 and
     * 358 end a node lookup.
     */
    public void onEventMainThread(HttpEvent event){
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()){
            case 50:
                pullrefresh.finishRefresh();
                toast(response.getErrorMessage());
                break;

            case 51:
                JsonArray dataObject = response.getDataArray();
                // Filtering mirrors the click checks, so usertype "5" drops 13, 21 and 22 but
                // keeps 27, while a null user sees every type.
                for (int i = 0; i < dataObject.size(); i++) {
                    JsonObject asJsonObject = dataObject.get(i).getAsJsonObject();
                    BackLogType type = new BackLogType();
                    type.setId(asJsonObject.get("id").getAsInt());
                    if((13 == type.getId() || 21 == type.getId()|| 22 == type.getId())){
                        User user = mSession.getUser();
                        if (null != user && user.getUsertype().compareTo("1") != 0) {
                            continue;
                        }
                    }
                    //类型 27 只对用户类型 1、4、5、6 显示
                    if(27 == type.getId()){
                        User user = mSession.getUser();
                        if (null != user && (user.getUsertype().compareTo("1") != 0
                                && user.getUsertype().compareTo("4") != 0
                                && user.getUsertype().compareTo("5") != 0
                                && user.getUsertype().compareTo("6") != 0
                                )) {
                            continue;
                        }
                    }
                    // Skipped entries never have these fields read.
                    type.setPid(asJsonObject.get("pid").getAsInt());
                    type.setTypeName(asJsonObject.get("name").getAsString());
                    // The auth type comes from the createrverifytype key.
                    type.setAuthType(asJsonObject.get("createrverifytype").getAsString());
                    datas.add(type);

                }
                // Notifies once after the loop, then stops the refresh spinner.
                adapter.notifyDataSetChanged();
                pullrefresh.finishRefresh();
                break;
            case 357:
                Log.i("chooseTypeActivity2","123");
                dismissProgressBar();
                // A null data object leaves this screen open; otherwise the node id is saved and
                // ProcessControl picks the next screen from nodecode and the last clicked type.
                JsonObject jsonObject = response.getDataObject();
                if(null != jsonObject){
                    String nodecode = jsonObject.get("nodecode").getAsString();
                    String nodeid = jsonObject.get("id").getAsString();
                    mSession.setNodeId(nodeid);
                    ProcessControl.gotoActivity(nodecode,chooseTypeActivity2.this,type);
                    finish();
                }
                break;
            case 358:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
