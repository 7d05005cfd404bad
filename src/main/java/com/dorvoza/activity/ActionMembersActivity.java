/*
 * Shows the members of one action group that arrives in the "mem" intent extra and reloads them
 * from the server on every pull-to-refresh. onCreate registers with EventBus, builds the adapter
 * only when that extra is present, then starts a refresh whose listener clears the list and calls
 * getBacklogUser. That request posts the group as JSON to the district's sendmsg.do endpoint, and
 * results come back through onEventMainThread(HttpEvent): code 137 turns each JSON entry into a
 * Contacts and appends it, and 144 only stops the progress and refresh indicators. A MsgEvent
 * tagged 131 opens MediaViewActivity for the chosen contact.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.adapter.ActionMembersAdapter;
import com.dorvoza.bean.Contacts;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongroupmembers;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事项经办人界面
 *
 */
public class ActionMembersActivity extends BaseActivity  {
    private ListView listView;
    /**
     * Backing list shared with the adapter, so changes show only after notifyDataSetChanged;
     * refresh empties it and code 137 appends to it.
     */
    private List<Contacts> datas = new ArrayList<Contacts>();
    private ActionMembersAdapter adapter;
    private Session mSession;
    private MaterialRefreshLayout pullrefresh;
    /**
     * Group taken from the "mem" extra; when it is null no adapter is built and getBacklogUser
     * sends nothing.
     */
    private Actiongroupmembers log;
    private User user;
    private boolean isCreator = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backlog_detail);
        mSession = Session.getInstance(this);
        // Registered before the first refresh starts so the reply to that request can reach the
        // handlers below; released in onDestroy.
        EventBus.getDefault().register(this);
        log = (Actiongroupmembers)getIntent().getSerializableExtra("mem");
        user = mSession.getUser();
        listView = (ListView) findViewById(R.id.listView);
        pullrefresh = (MaterialRefreshLayout) findViewById(R.id.pullrefresh);
        pullrefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Clearing first matters because the 137 handler only appends, so a second pull
                // would otherwise list every member twice.
                datas.clear();
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                getBacklogUser();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            }
        });
        if (log != null) {
            adapter = new ActionMembersAdapter(this, datas, true);
            isCreator = true;
        }
        initTitle();
        listView.setAdapter(adapter);
        // Starting a refresh here runs the same clear-and-fetch path as a user pull, giving the
        // first load.
        pullrefresh.autoRefresh();
    }

    private void initTitle(){
        getTitleView().setTitle("身份查询");
     }
    //请求当前事项的成员列表
    private void getBacklogUser(){
        Map<String,String> params = new HashMap<String,String>();
        params.put("msgtype", "47");
        if(log != null){
            // The whole group object is serialized as msgdata, so the server receives whatever
            // fields the passed-in group carries.
            params.put("msgdata",new Gson().toJson(log));
            // The base URL is looked up by the session's district, and the request is skipped when
            // the URL list is null or empty.
            if(mSession!=null&&Config.BASE_URL!=null&&Config.BASE_URL.size()>0){
                OkHttpUtils.getMemebers(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only result codes 144 and 137 are handled; other codes are ignored and leave the refresh
     * running.
     */
    public void onEventMainThread(HttpEvent event){
        MyHttpResponse response = event.getResponse();
        int resultCode = event.getResultCode();
        switch (resultCode){
            case 144:
                dismissProgressBar();
                pullrefresh.finishRefresh();
                break;
            case 137:
                dismissProgressBar();
                // Every array entry must be an object carrying all the keys read below, since each
                // value is read with get(...).getAsString().
                JsonArray members = response.getDataArray();
                for (int i = 0; i<members.size();i++){
                    JsonObject asJsonObject = members.get(i).getAsJsonObject();
                    Contacts c = new Contacts();
                    c.setId(asJsonObject.get("id").getAsString());
                    c.setName(asJsonObject.get("username").getAsString());
                    c.setIdcard(asJsonObject.get("cardnum").getAsString());
                    c.setDuty(asJsonObject.get("userduty").getAsString());
                    c.setStatus(asJsonObject.get("status").getAsString());
                    c.setActionType(asJsonObject.get("attestationtype").getAsString());
                    c.setStatueStr(asJsonObject.get("statusstring").getAsString());
                    c.setMemberrole(asJsonObject.get("memberrole").getAsString());
                    c.setVerifytype(asJsonObject.get("verifytype").getAsString());
                    c.setActionType(asJsonObject.get("actiontypeid").getAsString());
                    c.setGroupid(asJsonObject.get("groupid").getAsString());
                    c.setPhone(asJsonObject.get("usertel").getAsString());
                    c.setGroupcode(asJsonObject.get("groupcode").getAsString());
                    c.setGroupname(asJsonObject.get("groupname").getAsString());
                    datas.add(c);
                }
                // The adapter exists only when a group was passed in, so without one the parsed
                // members are kept but not shown.
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                pullrefresh.finishRefresh();
                break;
        }
    }

    /**
     * Tag 131 carries the tapped Contacts as its argument; its id is sent as msgdata with msgtype
     * "2" to MediaViewActivity.
     */
    public void onEventMainThread(MsgEvent event){
        if(event.getTag()==131){
            Contacts c = (Contacts) event.getArg();
            Intent faceIntent = new Intent(this,MediaViewActivity.class);
            faceIntent.putExtra("msgtype","2");
            faceIntent.putExtra("msgdata",c.getId());
            startActivity(faceIntent);
        }
    }

    /**
     * Dialog items come from R.array.renzhen_array: item 0 sets the member's action type to "1"
     * and item 1 sets it to "0", on the entry at c.getPosition(), which must be a valid index into
     * datas.
     */
    private void showType(final Contacts c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(getResources().getStringArray(R.array.renzhen_array), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        datas.get(c.getPosition()).setActionType("1");
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        datas.get(c.getPosition()).setActionType("0");
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
