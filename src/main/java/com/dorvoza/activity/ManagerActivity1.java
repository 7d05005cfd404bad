/*
 * Collects immovables members by role and submits them together with the session immovables. The
 * roles are loaded from the server once, when the screen opens; until that reply arrives, the add
 * button only reports that there are no roles. Each chosen role opens the entry screen, which
 * returns the member as JSON. The member is appended to two parallel lists: the members to send
 * and their display rows. Only the submit reply advances the workflow and closes the screen; a
 * failure of either request is shown as a toast.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Dictionarys;
import com.dorvoza.model.Immovables;
import com.dorvoza.model.Immovablesmember;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AddMembers node of an immovables matter (types 31-43): the member roles of the type come from
 * msgtype 81, each member is entered in AddUserDetailActivity1 with the chosen role, and "完成"
 * sends the session immovables again with its member list (msgtype 113) before the workflow goes on.
 */
public class ManagerActivity1 extends BaseActivity {

    private static final int REQUEST_ADD = 2;
    private Session mSession;
    /**
     * Holds only the members entered on this screen; it stays index-aligned with rows, so every
     * add and delete touches both lists.
     */
    private List<Immovablesmember> members = new ArrayList<>();
    private List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Empty until the role reply arrives; chooseRole treats an empty array as "no roles".
     */
    private String[] roles = new String[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_members);
        mSession = Session.getInstance(this);
        // Stays registered from creation to destruction, so the role and submit replies still
        // arrive while the entry screen is in front.
        EventBus.getDefault().register(this);
        initTitle();
        ListView listView = (ListView) findViewById(R.id.lv_members);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(ManagerActivity1.this).setItems(new String[]{"删除"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removing from both lists at the same position keeps each row
                                // next to its member.
                                members.remove(position);
                                rows.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        }).show();
                return true;
            }
        });
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseRole();
            }
        });
        // Roles are requested once per screen creation; after a failed request roles keep their
        // previous value.
        getRoles();
    }

    private void initTitle() {
        getTitleView().setTitle("录入办事人");
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setText("完成");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (members.isEmpty()) {
                    toast("请添加成员");
                } else {
                    sendData();
                }
            }
        });
        getTitleView().setCustomView(tv);
    }

    /**
     * Msgtype 81: the member roles of the session's action type, answered by event 133.
     */
    private void getRoles() {
        Dictionarys d = new Dictionarys();
        d.setDiccode("");
        d.setTypevalue(mSession.getActionTypeId());
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "81");
        params.put("msgdata", new Gson().toJson(d));
        // Without a configured server no request goes out, and roles stays empty.
        if (Config.BASE_URL.size() > 0) {
            OkHttpUtils.GetActionTypeMemberRole(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
        }
    }

    private void chooseRole() {
        if (roles.length == 0) {
            toast("暂无成员角色");
            return;
        }
        new AlertDialog.Builder(this).setItems(roles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ManagerActivity1.this, AddUserDetailActivity1.class);
                // which is the index into roles in the order shown, so the entry screen receives
                // the exact role name.
                intent.putExtra("role", roles[which]);
                startActivityForResult(intent, REQUEST_ADD);
            }
        }).show();
    }

    /**
     * The members travel on a copy of the request only: Immovablesmember is not Serializable, so
     * the session immovables must not keep them (it is later put into intents).
     */
    private void sendData() {
        Immovables immovables = mSession.getImmovables();
        if (immovables == null) {
            toast("未找到不动产信息");
            return;
        }
        immovables.setMemberlist(members);
        String json = new Gson().toJson(immovables);
        immovables.setMemberlist(null);
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "113");
        params.put("msgdata", json);
        // When no server URL is configured, no request is sent and no progress bar is shown,
        // although the JSON has already been built.
        if (Config.BASE_URL.size() > 0) {
            showProgressBar();
            OkHttpUtils.sendBuildMessage(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 with data counts as an added member; a cancel or any other code
        // leaves both lists unchanged.
        if (requestCode == REQUEST_ADD && resultCode == 2 && data != null) {
            // The entry screen returns the member as Gson JSON in the "data" extra; a missing
            // string parses to null, and nothing is added.
            Immovablesmember m = new Gson().fromJson(data.getStringExtra("data"), Immovablesmember.class);
            if (m != null) {
                members.add(m);
                rows.add(m.getMemberrole() + "：" + m.getName() + " " + m.getCardnum());
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(HttpEvent event) {
        switch (event.getResultCode()) {
            case OkHttpUtils.GET_ACTION_MEMBERROLE_SUCCESS:
                JsonArray array = event.getResponse().getDataArray();
                if (array != null) {
                    // roles is replaced only when the reply carries an array, e.g. three
                    // dictionary objects give a three-item role list of their dicname values in
                    // reply order.
                    roles = new String[array.size()];
                    for (int i = 0; i < array.size(); i++) {
                        roles[i] = array.get(i).getAsJsonObject().get("dicname").getAsString();
                    }
                }
                break;
            case OkHttpUtils.SendBuildMessage_SUCCESS:
                dismissProgressBar();
                // Advances from the current node of the action type and finishes, so Back does not
                // return to the submitted list.
                mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
                WorkflowActivity.nextWorkflow(this);
                finish();
                break;
            // Both failures share one branch, so the role failure also dismisses the progress bar.
            case OkHttpUtils.GET_ACTION_MEMBERROLE_FAIL:
            case OkHttpUtils.SendBuildMessage_FAIL:
                dismissProgressBar();
                toast(event.getResponse().getErrorMessage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
