/*
 * Lets the user pick a kind of matter in two linked lists: families on the left and the types
 * under the selected family on the right. onCreate registers with EventBus, sets up both
 * RecyclerViews and their adapters, then initData sends the first request. Responses arrive as
 * HttpEvent objects in onEventMainThread, where result code 569 fills the family list and code 51
 * fills the type list. Filling the families immediately asks for the first family's types, and
 * tapping a family asks again for that family. Tapping a type stores the choice in the shared
 * Session and opens the screen chosen by the type's id. The EventBus registration made in onCreate
 * is released in onDestroy.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.adapter.BaseAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiontype;
import com.dorvoza.model.Users;
import com.dorvoza.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreActionTypeActivity extends BaseActivity {
    private RecyclerView rv_action_family;
    private RecyclerView rv_action_type;
    private ActionFramilyAdapter actionFramilyAdapter;
    private ActionTypeAdapter actionTypeAdapter;
    private Session mSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_action_type);
        // Registered before initData sends any request, so no response event can be missed; paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        getTitleView().setTitle("选择办事类型");

        rv_action_family = findViewById(R.id.rv_action_family);
        rv_action_type = findViewById(R.id.rv_action_type);

        rv_action_family.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_action_type.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        actionFramilyAdapter = new ActionFramilyAdapter(R.layout.adapter_more_action_family);
        rv_action_family.setAdapter(actionFramilyAdapter);

        actionTypeAdapter = new ActionTypeAdapter(R.layout.adapter_more_action_type);
        rv_action_type.setAdapter(actionTypeAdapter);

        // Binding lets setEmptyView(int) in onEventMainThread inflate the empty layout against
        // each RecyclerView.
        actionFramilyAdapter.bindToRecyclerView(rv_action_family);
        actionTypeAdapter.bindToRecyclerView(rv_action_type);

        initData();
        initAction();
    }

    private void initData() {
        // Without a session or any configured base URL, no request is sent and the progress bar is
        // never shown, so both lists stay empty.
        if(mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0){
            Map<String, String> params = new HashMap<>();
            params.put("msgtype", "74");
            // Uses the same msgtype as getSonActionType, which replaces this "0" with a family id.
            params.put("msgdata", "0");

            showProgressBar();
            // The server address is picked from Config.BASE_URL by the session's district; the
            // result comes back as an HttpEvent, not a return value.
            OkHttpUtils.getMoreActionTypes(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
        }

    }

    private void initAction() {
        actionFramilyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Move the check mark first, then rebind every row so the old row clears and only
                // the tapped one shows as checked.
                actionFramilyAdapter.setChecked(position);
                actionFramilyAdapter.notifyDataSetChanged();
                // Reload the right-hand list for the tapped family.
                getSonActionType(actionFramilyAdapter.getData().get(position).getId());

            }
        });


        actionTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Actiontype bean = actionTypeAdapter.getData().get(position);
                // The selection is written to Session before the permission check and routing
                // below, so later screens read it from there. It stays written even when the check
                // below returns early.
                mSession.setActiontype(bean);
                mSession.setAuthType(bean.getVerifytype());
                mSession.setCreaterverifytype(bean.getCreaterverifytype());
                mSession.setActionTypeId(bean.getId());
                mSession.setActionTypeStr(bean.getName());




                // Ids 13, 21 and 22 are open only to users whose usertype is "1"; e.g. a user with
                // usertype "2" tapping id 21 gets a toast and nothing opens. With no user in the
                // session, the check is skipped.
                if (13 == bean.getId() || 21 == bean.getId() || 22 == bean.getId()) {
                    Users user = mSession.getUser();
                    if (user != null && user.getUsertype().compareTo("1") != 0) {
                        toast("暂未开通此功能");
                        return;
                    }
                }

                // Routing by type id: 2 and 4 share a chooser that receives the id; 51, 21, 22 and
                // 23 open fixed screens; 27 depends on house rights; 53 opens the house query; any
                // other id enters the workflow.
                switch (bean.getId()) {
                    case 2:
                    case 4: {
                        Intent intent = new Intent(MoreActionTypeActivity.this,
                                chooseTypeActivity3.class);
                        intent.putExtra("id", bean.getId());
                        startActivity(intent);
                        break;
                    }
                    case 51: {// 房产户主核实
                        Intent intent = new Intent(MoreActionTypeActivity.this, HouseOwnerVertifyListActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 21: {// 国税
                        Intent intent = new Intent(MoreActionTypeActivity.this,
                                chooseTypeOfGuoshuiActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 22: {// 社保
                        Intent intent2 = new Intent(
                                MoreActionTypeActivity.this,
                                chooseTypeOfShebaoActivity.class);
                        startActivity(intent2);
                        break;

                    }
                    case 23: {// 社保
                        Intent intent2 = new Intent(
                                MoreActionTypeActivity.this,
                                ShebaoViewActivity.class);
                        startActivity(intent2);
                        break;

                    }

                    case 27://我的房产
                        // Only users with house rights reach their managed houses; others get an
                        // explanatory toast.
                        if (mSession.getUser().getHouseRights()) {
                            Intent intent = new Intent(MoreActionTypeActivity.this, MyManagerHouseActivity.class);
                            startActivity(intent);
                        }else{
                            ToastUtils.showToast(MoreActionTypeActivity.this,"您没有房产权限，如有疑问，请联系客服！");
                        }
                        break;
                    case 53: //房产查询
                        HouseVertifyQueryActivity.launch(MoreActionTypeActivity.this);
                        break;
                    default: {
                        // 其他事项进入办事流程
                        Intent intent = new Intent(MoreActionTypeActivity.this,
                                WorkflowActivity.class);
                        intent.putExtra("role", "经办人");
                        // A new matter starts at its first node (WorkflowActivity reads the node under the type id)
                        mSession.setGroupId(null);
                        mSession.setNextNodeId(mSession.getActionTypeId(), null);
                        Log.i("AirPro", bean.toString());
                        startActivity(intent);
                        break;
                    }
                }
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted HttpEvent. The result code decides
     * which list, if any, is updated, and codes not listed are ignored.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        int resultCode = event.getResultCode();
        switch (resultCode) {
            // Error result: hide the progress bar and show the server's message.
            case 50:{
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            }

            case 569:{
                // Each element becomes an Actiontype by serializing it with Gson and parsing that
                // text with fastjson; a null or empty array gives an empty list.
                JsonArray json = response.getDataArray();
                List<Actiontype> actiontypes = new ArrayList<>();
                if (json != null) {
                    if (json.size() > 0) {
                        for (int i = 0; i < json.size(); i++) {
                            JsonObject json2 = json.get(i).getAsJsonObject();
                            Actiontype actiontype = JSON.toJavaObject(
                                    com.alibaba.fastjson.JSONObject.parseObject(new Gson().toJson(json2)),
                                    Actiontype.class);

                            actiontypes.add(actiontype);
                        }
                    }
                }

                // With at least one family, its types are requested at once; this matches
                // checkPosition's initial value of 0, so the first row shows as checked.
                actionFramilyAdapter.setNewData(actiontypes);
                if(actiontypes.size() > 0){
                    getSonActionType(actiontypes.get(0).getId());
                }

                // The adapter shows this layout whenever the family list it holds is empty.
                actionFramilyAdapter.setEmptyView(R.layout.layout_empty);
                break;
            }

            case 51:{
                JsonArray json = response.getDataArray();
                List<Actiontype> actiontypes = new ArrayList<>();
                if (json != null) {
                    if (json.size() > 0) {
                        for (int i = 0; i < json.size(); i++) {
                            JsonObject json2 = json.get(i).getAsJsonObject();
                            Actiontype actiontype = JSON.toJavaObject(
                                    com.alibaba.fastjson.JSONObject.parseObject(new Gson().toJson(json2)),
                                    Actiontype.class);

                            // Type 53 is kept only for users with house query rights, and every
                            // other id is kept; e.g. ids 51, 53, 60 become 51, 60 for a user
                            // without that right.
                            if(actiontype.getId() != 53){
                                actiontypes.add(actiontype);
                            }else if(mSession.getUser().getHouseQueryRights()){
                                actiontypes.add(actiontype);
                            }

                        }
                    }
                }
                actionTypeAdapter.setNewData(actiontypes);
                actionTypeAdapter.setEmptyView(R.layout.layout_empty);
                // The progress bar is hidden once the types have arrived.
                dismissProgressBar();
                break;
            }

            case 576:{
                toast(response.getErrorMessage());
                dismissProgressBar();
                break;
            }

        }
    }

    /**
     * Each call shows the progress bar and sends one request, so taps in quick succession send one
     * request each.
     */
    private void getSonActionType(Integer id){
        showProgressBar();
        Map<String,String> map = new HashMap<>();
        map.put("msgtype", "74");
        map.put("msgdata", String.valueOf(id));
        OkHttpUtils.getActionType2(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", map);
    }

    private class ActionFramilyAdapter extends BaseAdapter<Actiontype> {
        /**
         * Index of the checked family row; it starts at 0 so the first family appears checked when
         * the list first loads.
         */
        private int checkPosition = 0;
        public ActionFramilyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, Actiontype bean) {
            CheckBox checkBox = helper.getView(R.id.cb_type);
            checkBox.setText(bean.getName());
            // Reset first because row views are recycled; otherwise a view that showed a checked
            // family could stay checked in another row.
            checkBox.setChecked(false);
            if(helper.getAdapterPosition() == checkPosition){
                checkBox.setChecked(true);
            }
        }

        public void setChecked(int position){
            checkPosition = position;
        }
    }

    private class ActionTypeAdapter extends BaseAdapter<Actiontype> {
        public ActionTypeAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, Actiontype bean) {
            helper.setText(R.id.tv_type, bean.getName());
        }

    }

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MoreActionTypeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregister so EventBus stops delivering events to this finished Activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
