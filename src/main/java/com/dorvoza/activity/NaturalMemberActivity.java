/*
 * Shows the members of the session's current group as a pull-to-refresh list and takes a chosen
 * member through verification. Requests go out through OkHttpUtils to the base URL picked by the
 * session's district. Their answers come back later as EventBus HttpEvents handled in
 * onEventMainThread, so the activity stays registered from onCreate until onDestroy. Taps arrive
 * as MsgEvents carrying a member: they open photo, attachment or change screens, or store the
 * member in the shared Session and ask for the current workflow node. The fields datas and mem
 * carry state between these asynchronous steps.
 */
package com.dorvoza.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvoza.R;
import com.dorvoza.adapter.NaturalMemberAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.Users;
import com.dorvoza.model.Workflow;
import com.dorvoza.utils.MyDateUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NaturalMemberActivity extends BaseActivity {

    private Session        mSession;
    private Users          user;
    /**
     * Group taken from the Session in onCreate; it must be non-null there, since its id is read
     * right away.
     */
    private Actiongroup    log;
    private RecyclerView   rv_natural_member;
    /**
     * Flat member list rebuilt from each 389 response; the adapter gets a grouped copy, not this
     * list.
     */
    private List<Actiongroupmembers> datas = new ArrayList<>();
    private NaturalMemberAdapter     adapter;
    private boolean                  isCreator = false;
    private TwinklingRefreshLayout   refreshlayout;
    private int                      pageNo    = 1;
    /**
     * Member picked in the last 96 event by a user whose type is not "1"; case 391 reads it when
     * the workflow node is "Alert".
     */
    private Actiongroupmembers mem       = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_natural_member);
        mSession = Session.getInstance(this);
        // Registers before any request is sent, so no HttpEvent answer arrives while the activity
        // is unregistered.
        EventBus.getDefault().register(this);
        log = mSession.getGroup();
        // Copies the group id into the Session so that getActionGroup and getBacklogUser, which
        // return early on a null group id, send their requests.
        mSession.setGroupId(log.getId().toString());
        user = mSession.getUser();
        rv_natural_member = (RecyclerView) findViewById(R.id.rv_natural_member);
        refreshlayout = (TwinklingRefreshLayout) findViewById(R.id.refreshlayout);
        //初始化RecyclerView
        rv_natural_member.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new NaturalMemberAdapter(R.layout.item_natural_member);
        rv_natural_member.setAdapter(adapter);
        getActionGroup();
        initTitle();
        // The list itself is loaded by the listener's getBacklogUser on each refresh, including
        // refreshes started later by onActivityResult and by the 55 response.
        refreshlayout.startRefresh();
        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getBacklogUser();
            }
        });
    }

    private void initTitle() {
        getTitleView().setTitle("认证成员列表");
    }

    /**
     * Asks the member either to add a guardian when a minor, or to confirm the information, and
     * sends the chosen status.
     */
    private void showMsgDialog(final Actiongroupmembers mem) {
        String cardnum = mem.getCardnum();
        // 无监护人、身份证号有效且未满18岁时需添加监护人
        boolean minor = false;
        // A guardian is required only when none is set and the card number matches the 15- or
        // 18-digit pattern; the age is then read as yyyyMMdd from characters 6 to 13, or for the
        // 15-digit format from characters 6 to 11 as yyMMdd prefixed with "19", e.g.
        // "20100315" gives an age under 18.
        if ((mem.getBeguardian() == null || mem.getBeguardian().isEmpty())
                && mem.getCardnum().matches("^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$")) {
            // For the 15-digit format, characters 6 to 11 such as "850101" become "19850101".
            String birthday = cardnum.length() == 15 ? "19" + cardnum.substring(6, 12) : cardnum.substring(6, 14);
            Integer age = Integer.valueOf(MyDateUtils.getAgeByBirthday(birthday, "yyyyMMdd"));
            if (age < 18) minor = true;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (minor) {
            builder.setTitle("温馨提示");
            builder.setMessage("由于您未满18岁，请添加您的监护人?");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the guardian form with this member, the role "监护人" and type "2", and
                    // sets the session's transresult to "1". It uses request code 1, which
                    // onActivityResult does not act on, so the list is not reloaded on return.
                    Intent intent = new Intent(NaturalMemberActivity.this, AddUserDetailActivity.class);
                    intent.putExtra("user", mem);
                    intent.putExtra("userrole", "监护人");
                    intent.putExtra("type", "2");
                    mSession.setTransresult("1");
                    startActivityForResult(intent, 1);
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.show();
        } else {
            // 弹出框提示
            builder.setTitle("身份确认");
            builder.setMessage("请确认表格中您认证的信息是否属实");
            builder.setPositiveButton("是", new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Yes sends status 2 and no sends status 5; the progress bar stays up until an
                    // HttpEvent handler dismisses it.
                    showProgressBar();
                    updateStatue(mem.getId(), 2);
                }
            });
            builder.setNegativeButton("否", new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProgressBar();
                    updateStatue(mem.getId(), 5);
                }
            });
            builder.show();
        }
    }

    /**
     * Asks for the group's members with msgtype "51", passing the group id as plain text rather
     * than JSON.
     */
    private void getBacklogUser() {
        if (mSession.getGroupId() == null) return ;

        showProgressBar();
        Map<String,String> map = new HashMap<String,String>();
        map.put("msgtype", "51");
        map.put("msgdata", mSession.getGroupId());

        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
            // No request is sent when BASE_URL is null or empty.
            OkHttpUtils.getBacklogs(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", map);
        }
    }

    /**
     * Sends msgtype "55" with an Actiongroup serialized by Gson that carries only the id;
     * Integer.valueOf throws if the stored group id is not numeric.
     */
    private void getActionGroup() {
        if (mSession.getGroupId() == null) return ;

        showProgressBar();
        Map<String,String> map = new HashMap<String,String>();
        map.put("msgtype", "55");
        Actiongroup group = new Actiongroup();
        group.setId(Integer.valueOf(mSession.getGroupId()));
        map.put("msgdata", new Gson().toJson(group));

        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
            OkHttpUtils.getGroupColumns(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", map);
        }
    }

    /**
     * Sends msgtype "76" with a member carrying only an id and a status; callers here pass 1, 2, 5
     * or 6 and show the progress bar themselves where needed.
     */
    private void updateStatue(int id, int status) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("msgtype", "76");
        Actiongroupmembers mem = new Actiongroupmembers();
        mem.setId(id);
        mem.setStatus(status);
        map.put("msgdata", new Gson().toJson(mem));

        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
            OkHttpUtils.updateMemberStatus(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", map);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1914, which the 145 event uses when it launches the change screen,
        // clears the list and restarts the refresh to reload the members.
        if (requestCode == 1914) {
            datas.clear();
            refreshlayout.startRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Switches on the HttpEvent result code; every branch runs on the main thread, so it may touch
     * the views directly.
     */
    public void onEventMainThread(HttpEvent event) {
        int resultCode; // 服务器返回
        MyHttpResponse mhr; // 服务器返回全部信息
        resultCode = event.getResultCode();
        mhr = event.getResponse();

        switch (resultCode) {
            case 54:
                dismissProgressBar();
                break;
            case 389:
                // When the response has no data array, the old list stays, and neither the refresh
                // spinner nor the progress bar is finished.
                if (mhr.getDataArray() != null) {
                    datas.clear();
                    JsonArray jsons = mhr.getDataArray();
                    // With an empty array the list is emptied and the spinner and progress bar
                    // are dismissed as well.
                    if (jsons != null && jsons.size() > 0) {
                        for (int i = 0;i<jsons.size(); i++) {
                            // Each element goes from a Gson object to a JSON string and then
                            // through fastjson into an Actiongroupmembers.
                            JsonObject mjson = jsons.get(i).getAsJsonObject();
                            String json = new Gson().toJson(mjson);
                            JSONObject jsonObject = JSONObject.parseObject(json);
                            Actiongroupmembers mem = JSON.toJavaObject(jsonObject, Actiongroupmembers.class);
                            datas.add(mem);
                        }
                        // Groups members by transferer, so every member needs a non-null
                        // transferer or toString throws. For example, transferers A, B, A give two
                        // groups, [m1, m3] and [m2].
                        Map<String,List<Actiongroupmembers>> maps = new HashMap<String, List<Actiongroupmembers>>();
                        for (Actiongroupmembers m : datas) {
                            List<Actiongroupmembers> tmp = maps.get(m.getTransferer().toString());
                            if (tmp == null) {
                                tmp = new ArrayList<Actiongroupmembers>();
                                tmp.add(m);
                                maps.put(m.getTransferer().toString(), tmp);
                            } else {
                                tmp.add(m);
                            }
                        }
                        // Groups come from a HashMap, so their order on screen is not defined.
                        List<List<Actiongroupmembers>> tmps = new ArrayList<>(maps.values());
                        adapter.setNewData(tmps);
                        refreshlayout.finishRefreshing();

                        dismissProgressBar();
                    } else {
                        adapter.setNewData(new ArrayList<List<Actiongroupmembers>>());
                        refreshlayout.finishRefreshing();
                        dismissProgressBar();
                    }
                }
                break;
            case 390:
                // Result 390 only ends the refresh and the progress bar, leaving the list as it
                // was.
                refreshlayout.finishRefreshing();
                dismissProgressBar();
                break;
            case 392:
                dismissProgressBar();
                // Result 392 shows the server's error message.
                toast(mhr.getErrorMessage());
                break;
            case 55:
                dismissProgressBar();
                toast("确认成功");
                // Result 55 confirms and starts a refresh, which reloads the list through
                // getBacklogUser.
                refreshlayout.startRefresh();
                break;
            case 341:
                dismissProgressBar();
                JsonObject result = mhr.getDataObject();
                // Result 341 reads a "columns" array. Each entry's lowercased columncode chooses
                // which of four Session fields gets its columnvalue, and other codes are ignored.
                JsonArray infos = result.getAsJsonArray("columns");
                for (int j = 0; j < infos.size(); j++) {
                    JsonObject mjson = infos.get(j).getAsJsonObject();
                    String columnscode = mjson.get("columncode").getAsString().toLowerCase();
                    switch (columnscode) {
                        case "companyname"://"公司名称"
                            mSession.setCompanyname(mjson.get("columnvalue").getAsString());
                            break;
                        case "registeredcapital":
                            mSession.setRegisteredcapital(mjson.get("columnvalue").getAsString());
                            break;
                        case "isboard":
                            mSession.setIsCreateDongshi(mjson.get("columnvalue").getAsString());
                            break;
                        case "issupervisoryboard":
                            mSession.setIsCreateJianshi(mjson.get("columnvalue").getAsString());
                            break;
                    }
                }
                break;
            case 342:
                dismissProgressBar();
                break;
            case 391:
                dismissProgressBar();
                JsonObject jsonObject = mhr.getDataObject();
                // Result 391 needs "id" and "workflowinfoid" whenever "nodecode" is present,
                // because getAsString is called on them without a check.
                if (jsonObject != null && jsonObject.get("nodecode") != null) {
                    mSession.setTmpNodeId(jsonObject.get("id").getAsString());
                    String nodecode = jsonObject.get("nodecode").getAsString();
                    String workflowinfoid = jsonObject.get("workflowinfoid").getAsString();
                    if (nodecode != null && !nodecode.isEmpty()) {
                        // An "Alert" node, in any letter case, shows the confirmation dialog for
                        // mem, and nothing happens if mem is null.
                        if (nodecode.compareToIgnoreCase("Alert") == 0) {
                            if (mem != null) showMsgDialog(mem);

                        } else {
                            String id = String.valueOf(mSession.getActionTypeId()) + "_";
                            // Keys the next node by action type and group, using "0" when there is
                            // no group. For example, action type 30 and group 12 give "30_12".
                            String key = mSession.getGroupId()==null?id+"0":id+mSession.getGroupId();
                            mSession.setNextNodeId(key, mSession.getNodeId());
                            gotoActivity(workflowinfoid, nodecode);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles list taps: 96 verifies a member, 131 shows its attachments and 145 opens its change
     * details.
     */
    public void onEventMainThread(MsgEvent event) {
        int what = event.getTag();
        switch(what) {
            case 96://成员认证
                final Actiongroupmembers m = (Actiongroupmembers) event.getArg();
                // User type "1" verifies by photo, chosen from verifytype, a list of codes each
                // ending in a comma, such as "1,4,".
                if (user.getUsertype().compareTo("1") == 0) {
                    final String verifytype = m.getVerifytype();
                    mSession.setAuthRole("办事人");
                    // Action type 30 replaces the role with "不动产办事人"; every other type keeps
                    // "办事人".
                    if (m.getActiontypeid().intValue() == 30) {
                        mSession.setAuthRole("不动产办事人");
                    }
                    mSession.setAuthType(verifytype);
                    mSession.setActionTypeId(m.getActiontypeid());
                    mSession.setGroupId(m.getGroupid().toString());
                    mSession.setMemberId(m.getId().toString());
                    mSession.setAttestationtype("0");
                    // Card type 2 needs "4," before any photo step. For example, "4,2," opens
                    // PickPhotoActivity, while "4,3," starts nothing and sends no status.
                    if (m.getCardtype().equals(2)) {
                        if (verifytype.indexOf("4,") != -1) {
                            if (verifytype.indexOf("1,") != -1) {
                                startActivity(new Intent(NaturalMemberActivity.this, ShowPhotoActivity.class));
                            } else if (verifytype.indexOf("2,") != -1) {
                                startActivity(new Intent(NaturalMemberActivity.this, PickPhotoActivity.class));
                            }
                        } else {
                            // Without "4," the member is sent status 6 straight away, and datas is
                            // emptied.
                            updateStatue(m.getId(), 6);
                            dismissProgressBar();
                            datas.clear();
                        }
                    } else {
                        if (verifytype.indexOf("1,") != -1) {
                            startActivity(new Intent(NaturalMemberActivity.this, ShowPhotoActivity.class));
                        } else if (verifytype.indexOf("2,") != -1) {
                            startActivity(new Intent(NaturalMemberActivity.this, PickPhotoActivity.class));
                        } else {
                            // Neither "1," nor "2," sends status 1 instead of opening a photo
                            // screen.
                            updateStatue(m.getId(), 1);
                            dismissProgressBar();
                            datas.clear();
                        }
                    }
                } else {
                    int status = m.getStatus();
                    // Other users act only on members with status 0, 2, 4 or 5. The member is kept
                    // in mem and the workflow is fetched, and the reply decides between the dialog
                    // and WorkflowActivity.
                    if (status == 0 || status == 2 || status == 4 || status == 5) {
                        mSession.setMemberId(m.getId().toString());
                        mSession.setAuthRole("办事人");
                        if (m.getActiontypeid().intValue() == 30) {
                            mSession.setAuthRole("不动产办事人");
                        }
                        mSession.setAuthType(m.getVerifytype());
                        mSession.setActionTypeId(m.getActiontypeid());
                        mSession.setCardtype(m.getCardtype().toString());
                        mSession.setStatus(m.getStatus().toString());

                        mem = m;
                        getWorkflow();
                    }
                }
                break;
            case 131://查看成员附件
                Actiongroupmembers mm = (Actiongroupmembers) event.getArg();
                Intent intent = new Intent(this, MediaViewActivity.class);
                // MediaViewActivity gets msgtype "2" with the member id as msgdata, plus the
                // member itself.
                intent.putExtra("msgtype", "2");
                intent.putExtra("msgdata", mm.getId().toString());
                intent.putExtra("member", mm);
                startActivity(intent);
                break;
            case 145://变更成员详情
                Actiongroupmembers gm = (Actiongroupmembers) event.getArg();
                // Request code 1914 makes onActivityResult reload the list when the change screen
                // returns.
                AddCompanyChangeUserActivity.launchData(this, 3, gm, getReportType(gm.getChangetype()), 1914);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a change-type label to a report type from 1 to 7. An unknown label gives 0, and a null
     * one throws in the switch.
     */
    private int getReportType(String type) {
        int whatType = 0;
        switch (type) {
            case "转增股本":
                whatType = 1;
                break;
            case "不征税的货币增资":
                whatType = 2;
                break;
            case "非货币增资":
                whatType = 3;
                break;
            case "货币减资":
                whatType = 4;
                break;
            case "非货币减资":
                whatType = 5;
                break;
            case "离婚析产":
                whatType = 6;
                break;
            case "继承、不征税的股权赠与":
                whatType = 7;
                break;
        }
        return whatType;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that late HttpEvents and MsgEvents no longer reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void gotoActivity(String workflowinfoid, String stepcode) {
        WorkflowActivity.nextWorkflow(this, workflowinfoid, stepcode);
    }

    /**
     * 获取当前工作流节点
     */
    private void getWorkflow() {
        showProgressBar();
        Map<String,String> map = new HashMap<String,String>();
        Workflow workflow = new Workflow();
        // Nothing is sent when the action type id is 0, although the progress bar has already been
        // shown.
        if (mSession.getActionTypeId() != 0) {
            workflow.setActiontypeid(mSession.getActionTypeId());
            String tmpId = String.valueOf(mSession.getActionTypeId()) + "_";
            String key = mSession.getGroupId()==null?tmpId+"0":tmpId+mSession.getGroupId();
            mSession.setNextNodeId(key, "");
            String nextNodeId = mSession.getNextNodeId(key);
            // The node id is sent only when it is non-empty and not "0".
            if (nextNodeId != null && !nextNodeId.isEmpty() && nextNodeId.compareTo("0")!=0) {
                workflow.setNodeid(nextNodeId);
            }
            if (mSession.getGroupId() != null && !mSession.getGroupId().isEmpty()) {
                // The group id must be numeric here, or Integer.valueOf throws.
                workflow.setGroupid(Integer.valueOf(mSession.getGroupId()));
            }
            if (mSession.getIdCard() != null) {
                workflow.setIdcard(mSession.getIdCard());
            }
            if (mSession.getMemberId() != null) {
                workflow.setMemberid(mSession.getMemberId());
            }
            if (mSession.getStatus() != null) {
                workflow.setStatus(mSession.getStatus());
            }
            // The workflow goes as JSON under the "workflow" parameter, not under msgtype and
            // msgdata like the other requests.
            map.put("workflow", new Gson().toJson(workflow));

            if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                OkHttpUtils.getWorkflowAlert(Config.BASE_URL.get(mSession.getDistrict())+"/web/getWorkflow.do", map);
            }
        }
    }
}
