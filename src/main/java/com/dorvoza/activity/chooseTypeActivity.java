/*
 * Loads a list of types for the session's district and shows them; tapping one opens
 * chooseTypeActivity2 with that type's id. Pull-to-refresh clears datas and calls getData. The
 * reply comes back through EventBus to onEventMainThread, which fills datas and stops the spinner.
 * Load-more has nothing to fetch and only ends its animation after 100 ms.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class chooseTypeActivity extends BaseActivity {
    private TitleView mTitleView;
    private MaterialRefreshLayout pullrefresh;
    private ListView listView;
    private List<BackLogType> datas = new ArrayList<>();
    private ChooseItemAdapter adapter;
    private Session mSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosetype_layout);
        // Registered before autoRefresh below, so the first response has a subscriber.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        initTitleView();
        // initViwe creates the adapter before autoRefresh, because the refresh listener clears and
        // notifies it straight away.
        initViwe();
        pullrefresh.autoRefresh();
    }


    /**
     * 获取数据
     */
    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        // A fixed request: msgtype "74" with msgdata "0", no paging or user fields.
        map.put("msgtype", "74");
        map.put("msgdata", "0");
        if (mSession != null) {
            // The host is picked by indexing Config.BASE_URL with the session's district. If the
            // list is null or empty nothing is sent, and no response arrives to call
            // finishRefresh.
            if (Config.BASE_URL != null && Config.BASE_URL.size() > 0) {

                OkHttpUtils.getActionTypes(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", map);
            }
        }

    }

    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            // Code 49 carries a data array. Each element's id, pid and name become a BackLogType,
            // with name stored as typeName, and is appended to the list cleared when the refresh
            // began.
            case 49: {
                JsonArray dataObject = response.getDataArray();
                for (int i = 0; i < dataObject.size(); i++) {
                    JsonObject asJsonObject = dataObject.get(i).getAsJsonObject();
                    BackLogType backLogType = new BackLogType();
                    backLogType.setId(asJsonObject.get("id").getAsInt());
                    backLogType.setPid(asJsonObject.get("pid").getAsInt());
                    backLogType.setTypeName(asJsonObject.get("name").getAsString());
                    datas.add(backLogType);

                }
                adapter.notifyDataSetChanged();
                pullrefresh.finishRefresh();
                break;
            }
            // Code 48 ends the refresh and shows the server's error text. The list stays as
            // cleared.
            case 48: {
                pullrefresh.finishRefresh();
                toast(response.getErrorMessage());
                break;

            }
        }
    }
    private void initViwe() {
        listView = (ListView) findViewById(R.id.clistView);
        pullrefresh = (MaterialRefreshLayout) findViewById(R.id.cpullrefresh);
        pullrefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                datas.clear();
                adapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // No paging exists here. The short delay just lets the load-more gesture finish
                // before its spinner is stopped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullrefresh.finishRefreshLoadMore();
                    }
                }, 100);
            }
        });
        adapter = new ChooseItemAdapter(this, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(chooseTypeActivity.this, chooseTypeActivity2.class);
                // The id is passed as a string under "id", so the next screen receives text, not
                // an int.
                i.putExtra("id", String.valueOf(datas.get(position).getId()));//传递id
                startActivity(i);
            }
        });
    }
    private void initTitleView() {
        mTitleView = getTitleView();
        mTitleView.setTitle("选择办事类型");

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
