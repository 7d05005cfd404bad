package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.adapter.BackLogDetailAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongroupmembers;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ViewMemberList node of a matter: the members of the session group (msgtype 53) with their
 * verification state. A member starts their own verification from their row, the icon opens a
 * member's material, the creator edits a member, and "下一步" continues the workflow.
 */
public class BackLogActivity extends BaseActivity {

    private Session mSession;
    private ListView listView;
    private TextView tv_empty;
    private List<Actiongroupmembers> members = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        mSession = Session.getInstance(this);
        listView = (ListView) findViewById(R.id.lv_members);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        getTitleView().setTitle("认证成员列表");
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setText("下一步");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next node is worked out from the node currently stored in the session.
                mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
                WorkflowActivity.nextWorkflow(BackLogActivity.this);
                // The screen closes so that going back does not show a stale list.
                finish();
            }
        });
        getTitleView().setCustomView(tv);
    }

    /**
     * Registered only while in front, ahead of the other screens (priority 1), so that the row
     * events of the adapter stop here; the list is reloaded each time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this, 1);
        getMembers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void getMembers() {
        // At least one server URL and a group id are needed. The URL is then chosen by the
        // session's district.
        if (mSession.getGroupId() == null || Config.BASE_URL.size() == 0) {
            return;
        }
        showProgressBar();
        Map<String, String> map = new HashMap<>();
        map.put("msgtype", "53");
        map.put("msgdata", mSession.getGroupId());
        OkHttpUtils.getBacklogUser(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", map);
    }

    public void onEventMainThread(HttpEvent event) {
        switch (event.getResultCode()) {
            case OkHttpUtils.GET_BACKLOG_USER_SUCCESS:
                dismissProgressBar();
                JsonObject jo = event.getResponse().getDataObject();
                members.clear();
                // If "members" is missing or is not an array, the list stays empty.
                if (jo != null && jo.get("members") != null && jo.get("members").isJsonArray()) {
                    members.addAll(JSON.parseArray(jo.get("members").toString(), Actiongroupmembers.class));
                }
                // The user counts as the creator only when creatornum is present, not JSON null,
                // and equal to the session's ID card.
                boolean isCreator = jo != null && jo.get("creatornum") != null
                        && !jo.get("creatornum").isJsonNull()
                        && jo.get("creatornum").getAsString().equals(mSession.getIdCard());
                listView.setAdapter(new BackLogDetailAdapter(this, members, mSession.getBackLog(), this,
                        isCreator, mSession.getUser().getUsertype()));
                tv_empty.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case OkHttpUtils.GET_BACKLOG_USER_FAIL:
                dismissProgressBar();
                toast(event.getResponse().getErrorMessage());
                break;
        }
    }

    /**
     * Row events of BackLogDetailAdapter: 96 verify, 131 material, 145 edit. Their delivery is
     * cancelled here because screens below read the same tags with other argument types.
     */
    public void onEvent(MsgEvent event) {
        Actiongroupmembers m;
        switch (event.getTag()) {
            case 96:
                m = (Actiongroupmembers) event.getArg();
                // The role and web type "1" are set before verify(), which hands off to the
                // workflow.
                mSession.setAuthRole("办事人");
                mSession.setWebType("1");
                verify(m);
                break;
            case 131:
                m = (Actiongroupmembers) event.getArg();
                Intent intent = new Intent(this, MediaViewActivity.class);
                intent.putExtra("msgtype", "2");
                intent.putExtra("msgdata", String.valueOf(m.getId()));
                intent.putExtra("member", m);
                startActivity(intent);
                // The material page's "下一步" opens a fresh member list.
                finish();
                break;
            case 145:
                m = (Actiongroupmembers) event.getArg();
                intent = new Intent(this, AddUserDetailActivity.class);
                intent.putExtra("user", m);
                // AddUserDetailActivity is started for request 1. This screen has no
                // onActivityResult, so the reload comes from onResume.
                mSession.setTransresult("1");
                startActivityForResult(intent, 1);
                break;
            default:
                return;
        }
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * Counter staff (usertype "1") take the photo or video on the spot; a member verifies
     * themselves through the workflow while their status is 0, 2, 4 or 5.
     */
    private void verify(Actiongroupmembers m) {
        String verifytype = m.getVerifytype() == null ? "" : m.getVerifytype();
        // Every member field the verification screens read is copied into the session before any
        // screen starts.
        mSession.setAuthType(verifytype);
        mSession.setActionTypeId(m.getActiontypeid());
        mSession.setGroupId(String.valueOf(m.getGroupid()));
        mSession.setMemberId(String.valueOf(m.getId()));
        mSession.setCardtype(String.valueOf(m.getCardtype()));
        mSession.setStatus(String.valueOf(m.getStatus()));
        int status = m.getStatus();
        if ("1".equals(mSession.getUser().getUsertype())) {
            mSession.setAttestationtype("0");
            if (verifytype.contains("1,")) {
                startActivity(new Intent(this, ShowPhotoActivity.class));
            } else if (verifytype.contains("2,")) {
                startActivity(new Intent(this, PickPhotoActivity.class));
            } else {
                // With no usable media type the counter staff cannot verify here.
                toast("请联系柜台服务人员");
            }
        } else if (status == 0 || status == 2 || status == 4 || status == 5) {
            // A null node is passed here, unlike the "下一步" button, which passes the current node.
            mSession.setNextNodeId(mSession.getActionTypeId(), null);
            WorkflowActivity.nextWorkflow(this);
        }
    }
}
