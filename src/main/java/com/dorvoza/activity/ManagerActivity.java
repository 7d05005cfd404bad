/*
 * Edits the member list of the action group kept in the session and submits it. The group is taken
 * from the session, or built from the session's group id and action type and stored back, so the
 * add screen and this one work on the same object. The rows are rebuilt from the group's members
 * on each change. A long press deletes the member at that row's position. "完成" copies the creator
 * fields from the logged-in user and sends the group. Only the success reply moves the workflow on
 * and closes the screen.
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
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Actiongroupmembers;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AddMembers node of a matter: the members of the session group are listed; AddUserDetailActivity
 * (transresult "2") adds each new member to the session group itself, a long press removes one,
 * and "完成" submits the group with its members (msgtype 128) before the workflow goes on.
 */
public class ManagerActivity extends BaseActivity {

    /**
     * Request code for AddUserDetailActivity; any result that comes back under it triggers a row
     * rebuild.
     */
    private static final int REQUEST_ADD = 2;
    private Session mSession;
    private Actiongroup group;
    /**
     * Display strings, one per group member and in the same order; they back the ArrayAdapter and
     * are replaced wholesale by refresh().
     */
    private List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_members);
        mSession = Session.getInstance(this);
        // Stays registered for the whole life of the screen, so the submit reply is still received
        // while another screen is on top.
        EventBus.getDefault().register(this);
        group = mSession.getGroup();
        if (group == null) {
            group = new Actiongroup();
            if (mSession.getGroupId() != null && !mSession.getGroupId().isEmpty()) {
                // The session group id must be a decimal integer string here; a null or empty id
                // leaves the new group without an id.
                group.setId(Integer.valueOf(mSession.getGroupId()));
            }
            group.setActiontype(mSession.getActionTypeId());
            group.setName(mSession.getActionTypeStr());
            group.setStatus(0);
            mSession.setGroup(group);
        }
        // Guarantees a member list, which refresh, the long-press delete and the 完成 check all read
        // without null checks.
        if (group.getMembers() == null) {
            group.setMembers(new ArrayList<Actiongroupmembers>());
        }
        initTitle();
        ListView listView = (ListView) findViewById(R.id.lv_members);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(ManagerActivity.this).setItems(new String[]{"删除"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is the row index, which matches the member index
                                // because rows is rebuilt in member order; only the in-memory
                                // session group changes, and nothing is sent until 完成.
                                group.getMembers().remove(position);
                                refresh();
                            }
                        }).show();
                return true;
            }
        });
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSession.setTransresult("2");
                startActivityForResult(new Intent(ManagerActivity.this, AddUserDetailActivity.class), REQUEST_ADD);
            }
        });
        refresh();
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
                if (group.getMembers().isEmpty()) {
                    toast("请添加成员");
                } else {
                    sendData();
                }
            }
        });
        getTitleView().setCustomView(tv);
    }

    private void refresh() {
        rows.clear();
        for (Actiongroupmembers m : group.getMembers()) {
            // A null or empty duty adds nothing; otherwise it is wrapped in full-width
            // parentheses, e.g. role 买方 with duty 代理 gives "买方（代理）：name cardnum", and with no duty
            // "买方：name cardnum".
            String duty = m.getUserduty() == null || m.getUserduty().isEmpty() ? "" : "（" + m.getUserduty() + "）";
            rows.add(m.getMemberrole() + duty + "：" + m.getUsername() + " " + m.getCardnum());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Msgtype 128 stores the group with its members; the reply comes back as event 53 or 52.
     */
    private void sendData() {
        User user = mSession.getUser();
        // With no logged-in user the creator fields keep whatever the group already holds.
        if (user != null) {
            group.setCreatorname(user.getName());
            group.setCreatornum(user.getIdcard());
            group.setCreatortel(user.getPhone());
        }
        group.setActiontypename(mSession.getActionTypeStr());
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "128");
        params.put("msgdata", new Gson().toJson(group));
        // With no server URL configured nothing is sent and no progress bar appears, so the tap
        // has no visible effect.
        if (Config.BASE_URL.size() > 0) {
            showProgressBar();
            OkHttpUtils.JoinGroups(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored because the new member is already in the session group;
        // re-reading the group is enough.
        if (requestCode == REQUEST_ADD) {
            refresh();
        }
    }

    public void onEventMainThread(HttpEvent event) {
        switch (event.getResultCode()) {
            case OkHttpUtils.JoinGroups_SUCCESS:
                dismissProgressBar();
                // The next node is chosen from the current node of the action type; finish() keeps
                // this screen out of the back stack once the workflow moves on.
                mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
                WorkflowActivity.nextWorkflow(this);
                finish();
                break;
            case OkHttpUtils.JoinGroups_FAIL:
                dismissProgressBar();
                // On failure the group keeps its edits, so 完成 can be tapped again.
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
