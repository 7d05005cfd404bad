/*
 * Lists the child action types of one parent id and sends the picked one to the workflow screen.
 * The parent id comes from the intent's int extra, which chooseTypeActivity2 sets to 2 or 4. A
 * refresh clears datas and sends a request, and onEventMainThread fills it from result code 81
 * without any usertype filtering. A click stores the chosen type in the Session, marks web type
 * "5", opens the workflow screen and finishes this activity.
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

public class chooseTypeActivity3 extends BaseActivity {
    private Session mSession;
    private TitleView mTitleView;
    private ListView listView;
    private ChooseItemAdapter adapter;
    /**
     * Defaults to 1 when the intent has no int "id" extra.
     */
    private int id;
    private MaterialRefreshLayout pullrefresh;
    private List<BackLogType> datas=new ArrayList<>();
    /**
     * Last clicked type, null until a click; result 357 hands it to ProcessControl.
     */
    BackLogType type;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosetype_layout);
        // Registered before autoRefresh so the list events can arrive; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        id = getIntent().getIntExtra("id",1);
        initTitleView();
        initViwe();
        // Needs initViwe first, which sets up the listener and the adapter.
        pullrefresh.autoRefresh();

    }

    private void getData() {
        Map<String,String> params=new HashMap<>();
        params.put("msgtype","74");
        params.put("msgdata",String.valueOf(id));
        // Sends nothing when there is no session or base URL; otherwise the request carries
        // message type 74 and the parent id to the district's server.
        if(mSession==null||Config.BASE_URL==null||Config.BASE_URL.size()<=0) return;
        String url = Config.BASE_URL.get(mSession.getDistrict())+"/web/sendmsg.do";
        OkHttpUtils.getActionType3(url,params);
    }

    private void initViwe() {
        listView = findViewById(R.id.clistView);
        pullrefresh = findViewById(R.id.cpullrefresh);
        pullrefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {

                // Cleared before the request because result 81 appends rather than replaces.
                datas.clear();
                adapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more has nothing to load, so its spinner is closed after 100 ms.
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
                type= datas.get(position);
                mSession.setAuthType(type.getAuthType());
                mSession.setCreaterverifytype(type.getCreaterverifytype());
                mSession.setActionTypeId(type.getId());
                mSession.setBackLogType(type);
                mSession.setActionTypeStr(type.getTypeName());
                // Every pick here marks web type "5"; chooseTypeActivity2 does not set it.
                mSession.setWebType("5");
                Log.i("BackLogTypeId",""+ type.getId());
                Intent intent=new Intent(chooseTypeActivity3.this, WorkflowActivity.class);
                // Clears the group id and the next node for the action type id just stored, as
                // chooseTypeActivity2's default branch does.
                mSession.setGroupId(null);
                mSession.setNextNodeId(mSession.getActionTypeId(),null);
                intent.putExtra("role","经办人");
                startActivity(intent);
                finish();
            }
        });
    }

    private void initTitleView() {
        mTitleView = getTitleView();
        mTitleView.setTitle("选择公司类型");
    }

    /**
     * 80 reports a list error, 81 delivers the list, and 357 and 358 are node lookup outcomes.
     */
    public void onEventMainThread(HttpEvent event){
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()){
            case 80:
                pullrefresh.finishRefresh();
                toast(response.getErrorMessage());
                break;

            case 81:
                JsonArray dataObject = response.getDataArray();
                for (int i = 0; i < dataObject.size(); i++) {
                    JsonObject asJsonObject = dataObject.get(i).getAsJsonObject();
                    BackLogType type = new BackLogType();
                    type.setId(asJsonObject.get("id").getAsInt());
                    type.setPid(asJsonObject.get("pid").getAsInt());
                    type.setTypeName(asJsonObject.get("name").getAsString());
                    // Here the auth type is read from the verifytype key, not createrverifytype.
                    type.setAuthType(asJsonObject.get("verifytype").getAsString());
                    datas.add(type);

                }
                adapter.notifyDataSetChanged();
                pullrefresh.finishRefresh();
                break;
            case 357:
                Log.i("chooseTypeActivity3","123");
                JsonObject jsonObject = response.getDataObject();
                // Without a data object nothing happens; with one the node id is saved and
                // ProcessControl routes by nodecode and the last clicked type.
                if(null != jsonObject){
                    String nodecode = jsonObject.get("nodecode").getAsString();
                    String nodeid = jsonObject.get("id").getAsString();
                    mSession.setNodeId(nodeid);
                    ProcessControl.gotoActivity(nodecode,chooseTypeActivity3.this,type);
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
        // Unregistering stops events from reaching this activity after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
