/*
 * Shows a paged, pull-to-refresh list of backlog items fetched from a server, and opens the
 * workflow for an item the user taps. getBackLog builds a PageBean filter from the "log" and
 * "search" intent extras and from the user type, then OkHttpUtils posts it. Replies come back
 * later as HttpEvent objects on the main thread through EventBus, and onEventMainThread appends
 * the parsed items to datas. Tapping an item copies its ids into the shared Session and builds an
 * Actiongroup, then asks for the group's members. The members reply fills that group and calls
 * nextProcessControl, whose reply picks the next screen from a node code. Replies are handled only
 * while this activity is registered on EventBus.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.adapter.BackLogItemAdapter;
import com.dorvoza.bean.BackLog;
import com.dorvoza.bean.BackLogType;
import com.dorvoza.bean.Page;
import com.dorvoza.bean.PageBean;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actioncolumns;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.ProcessControl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionListActivity extends BaseActivity {

    /**
     * Filter text from the "search" extra; legal-person users send it only for the "查询" list type,
     * other users send it whenever it is non-empty.
     */
    private String search;//查询条件
    private Session mSession;
    private ListView listView;
    private BackLogItemAdapter adapter;
    private List<BackLog> datas = new ArrayList<>();
    private MaterialRefreshLayout pullrefresh;
    private View ll_empty;
    private TextView tv_empty;
    /**
     * One-based page to request next; it is raised before a load-more and lowered again when the
     * reply fails or carries no data object, so a retry asks for the same page.
     */
    private int pageNo = 1;
    /**
     * The "log" extra; it selects the status and creator filter in getBackLog and the auth role
     * set when an item is tapped.
     */
    private String actiontype;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent, so the reply to the autoRefresh below reaches
        // this activity.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        // Without a user, login is started but setup carries on; the status check at the end then
        // skips the automatic first load.
        if(mSession.getUser()==null){
            startActivity(new Intent(this,LoginActivity.class));
        }
        actiontype = getIntent().getStringExtra("log");
        search = getIntent().getStringExtra("search");
        setContentView(R.layout.activity_action_list);
        pullrefresh = findViewById(R.id.pullrefresh);
        pullrefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh empties the list and resets to page 1 before fetching, because the
                // success handler appends rows rather than replacing them.
                datas.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                getBackLog();

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more asks for the following page; the reply handler appends its rows to
                // those already shown.
                pageNo++;
                getBackLog();
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        tv_empty = findViewById(R.id.tv_empty);
        adapter = new BackLogItemAdapter(this, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user= mSession.getUser();
                if (user!=null){
                    // Only a user status of "1" may open an item; any other status only shows a
                    // toast.
                    switch (user.getStatus()){
                        case "1":
                            BackLog backLog = datas.get(position);
                            // The item's action type and group id are parsed as integers here and
                            // below, so a non-numeric value throws NumberFormatException.
                            mSession.setActionTypeId(Integer.parseInt(backLog.getActiontype()));
                            mSession.setGroupId(backLog.getGroupId());
                            mSession.setBackLog(backLog);
                            mSession.setWebType("1");
                            mSession.setActiontype(actiontype);
                            mSession.setActionTypeStr(backLog.getContent());
                            // Later screens read the item type from the session, and
                            // ProcessControl.gotoActivity receives this object when the workflow
                            // reply arrives.
                            BackLogType btype = new BackLogType();
                            btype.setTypeName(backLog.getContent());
                            btype.setId(Integer.parseInt(backLog.getActiontype()));
                            mSession.setBackLogType(btype);
                            Actiongroup actiongroup = new Actiongroup();
                            BackLogType backLogType = btype;
                            if (backLogType != null) {
                                actiongroup.setActiontype(backLogType.getId());
                                mSession.setActionTypeId(backLogType.getId());
                                if (actiontype != null) {
                                    // Only these two list types set an auth role; other list types
                                    // keep whatever role the session already held. The members
                                    // reply looks for the "办事人" role to choose a member id.
                                    switch (actiontype) {
                                        case "我发起的事项":
                                            mSession.setAuthRole("经办人");
                                            break;
                                        case "我认证的事项":
                                            mSession.setAuthRole("办事人");
                                            break;
                                    }
                                }
                                mSession.setActionTypeStr(backLogType.getTypeName());
                                if (mSession != null && mSession.getUserId() != null && !mSession.getUserId().isEmpty()) {
                                    // The creator id is set only when the session has a non-empty
                                    // user id.
                                    actiongroup.setCreatorid(Integer.parseInt(mSession.getUserId()));
                                }
                                actiongroup.setStatus(Integer.valueOf(backLog.getStatus()));
                                actiongroup.setName(backLogType.getTypeName());
                                actiongroup.setId(Integer.parseInt(backLog.getGroupId()));
                                mSession.setGroup(actiongroup);
                            }
                            // This must run after setGroupId and setGroup: the request sends the
                            // group id, and its reply writes columns and members into the group
                            // stored above.
                            getActionGroupMembers();
                            break;
                        default:
                            toast("请先上传本人身份证信息进行激活用户");
                            break;
                    }
                }
            }
        });

        // Only a logged-in user whose status is not "0" gets the automatic first load; autoRefresh
        // calls onRefresh, which fetches page 1.
        User user = mSession.getUser();
        if (user != null && !"0".equals(user.getStatus())) {
            pullrefresh.autoRefresh();
        }

    }

    /**
     * Posts the selected group id as msgdata to the server found by the session's district;
     * nothing is sent when the group id is null or no base URL is configured. The reply is handled
     * under result code 25.
     */
    private void getActionGroupMembers() {
        if (mSession.getGroupId() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("msgtype", "53");
            map.put("msgdata", mSession.getGroupId());
            if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0)
                OkHttpUtils.getBacklogUser(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", map);
        }
    }

    //获取流程
    private void nextProcessControl() {
        // Sends the action type, group id and id card with empty node and member ids, serialized
        // by Gson as the "workflow" field. The reply is handled under result codes 357 and 358.
        Map<String, String> map = new HashMap<>();
        ProcessControl pc = new ProcessControl();
        pc.setActiontypeid(mSession.getActionTypeId());
        pc.setNodeid("");
        if (mSession.getGroupId() != null) {
            pc.setGroupid(mSession.getGroupId());
        }
        if (mSession.getIdCard() != null){
            pc.setIdcard(mSession.getIdCard());
        }
        pc.setMemberID("");
        map.put("workflow", new Gson().toJson(pc));
        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0)
            OkHttpUtils.processControl(Config.BASE_URL.get(mSession.getDistrict()) + "/web/getWorkflow.do", map);

    }


    /**
     * Builds the page filter for the current list type and page and posts it; rows come back under
     * result code 20 and a failure under 19.
     */
    private void getBackLog() {
        Map<String, String> map = new HashMap<>();
        PageBean pb = new PageBean();

        User user = mSession.getUser();
        // compareTo equal to zero means usertype is exactly "1". A null user goes to the else
        // branch, where the missing id card ends the call. For example, a legal-person user on
        // "已完结" sends status "1" and creatorname "-1".
        if (user != null && user.getUsertype().compareTo("1") == 0) {//如果是法人用户则查询所有待办
            //获取查询类型
            if (actiontype != null) {
                switch (actiontype) {
                    case "未完结":
                        pb.setStatus("-2");
                        break;
                    case "已归档":
                        pb.setStatus("-1");
                        break;
                    case "已完结":
                        pb.setStatus("1");
                        break;
                    case "查询":
                        pb.setSearch(search);
                        break;
                }
            }
            // Every legal-person query sends creatorname "-1", whatever list type was chosen.
            pb.setCreatorname("-1");
        } else {// 一般用户查询自己的
            String idCard = user != null ? user.getIdcard() : null;
            // No request is sent here, so both refresh indicators are stopped now; no reply will
            // arrive to stop them.
            if (idCard == null || idCard.isEmpty()) {
                toast("请上传身份证");
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                return;
            }
            //获取查询类型
            if (actiontype != null) {
                // "我认证的事项" puts the id card in creatorname together with the phone, while the
                // other two list types put it in creatornum.
                switch (actiontype) {
                    case "我的草稿箱":
                        pb.setCreatornum(idCard);
                        pb.setCreatorname("-1");
                        pb.setStatus("-2");
                        break;
                    case "我发起的事项":
                        pb.setCreatornum(idCard);
                        pb.setCreatorname("-1");
                        break;
                    case "我认证的事项":
                        pb.setCreatorname(idCard);
                        pb.setCreatortel(user.getPhone());
                        break;
                }
            }
            //如果是查询
            if (search != null && !search.isEmpty()) {
                pb.setCreatorname(idCard);
                pb.setSearch(search);
            }
        }
        // Only the current page number is set on the Page object.
        Page page = new Page();
        page.setCurrentPage(pageNo);
        pb.setPage(page);
        map.put("msgtype", "50");
        map.put("msgdata", new Gson().toJson(pb));

        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0)
            OkHttpUtils.getBackLog(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", map);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 71 for request 70 is handled. "1," is tested before "2,", so an auth type of
        // "1,2," opens ShowPhotoActivity. In each branch this activity then finishes.
        if (requestCode == 70 && resultCode == 71) {
            String authType = mSession.getAuthType();
            Intent intent;
            if (authType.indexOf("1,") != -1) {
                intent = new Intent(this, ShowPhotoActivity.class);
                startActivity(intent);
            } else if (authType.indexOf("2,") != -1) {
                intent = new Intent(this, PickPhotoActivity.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
    }

    /**
     * Tag 132 carries the item itself as its argument. The role is set to "经办人", the auth type
     * comes from the item, and the node id is cleared before nextWorkflow reads it. A null or
     * empty action type leaves the session's earlier action type id in place.
     */
    public void onEventMainThread(MsgEvent event) {
        switch (event.getTag()) {
            case 132: //事项认证
                BackLog backLog = (BackLog) event.getArg();
                //设置认证方式
                String authType = backLog.getCreaterverifytype();
                mSession.setAuthRole("经办人");
                mSession.setAuthType(authType);
                mSession.setBackLog(backLog);
                mSession.setWebType("1");
                if (backLog.getActiontype() != null && !backLog.getActiontype().isEmpty())
                    mSession.setActionTypeId(Integer.parseInt(backLog.getActiontype()));
                mSession.setGroupId(backLog.getGroupId());
                mSession.setNodeId("");
                nextWorkflow();
                break;
        }
    }

    /**
     * Each request above reports back through result codes handled here, so a new request type
     * needs its own case.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        int resultCode = event.getResultCode();
        switch (resultCode) {
            case 4:
                toast(response.getErrorMessage());
                break;
            case 20://获取待办成功
                // Each listed field is read with get(...).getAsString(); with Gson, a missing key
                // gives null and a JSON null throws on conversion, so every field must be present
                // for a row to be added.
                JsonObject jsonObject = response.getDataObject();
                //执行分页
                if(jsonObject!=null){
                    JsonArray contentJsons = jsonObject.get("content").getAsJsonArray();
                    if (contentJsons != null && contentJsons.size() > 0) {
                        for (int i = 0; i < contentJsons.size(); i++) {
                            BackLog backLog = new BackLog();
                            JsonObject object = contentJsons.get(i).getAsJsonObject();
                            backLog.setTitle(object.get("name").getAsString());//流程name就是事项名称
                            backLog.setName(object.get("creatorname").getAsString());
                            backLog.setContent(object.get("actiontypename").getAsString());
                            backLog.setGroupId(object.get("id").getAsString());
                            backLog.setTime(object.get("createtimestr").getAsString());
                            backLog.setCreateId(object.get("creatorid").getAsString());
                            backLog.setStatusStr(object.get("statusstring").getAsString());
                            backLog.setStatus(object.get("status").getAsString());
                            backLog.setGroupcode(object.get("groupcode").getAsString());
                            backLog.setCreaterverifytype(object.get("createrverifytype").getAsString());
                            backLog.setActiontype(object.get("actiontype").getAsString());
                            backLog.setCreatornum(object.get("creatornum").getAsString());
                            backLog.setCreatortel(object.get("creatortel").getAsString());
                            datas.add(backLog);
                        }
                    }
                }else{
                    // A null data object counts as no page, so pageNo is rolled back and the next
                    // load-more asks for the same page.
                    pageNo--;
                }

                // The empty text shows only when no rows are held after this reply, for example
                // when page 1 of a refresh came back empty.
                if(datas.size()==0){
                    tv_empty.setVisibility(View.VISIBLE);
                }else{
                    tv_empty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;
            case 19://获取待办失败
                // Failure rolls pageNo back, matching the increment made before a load-more.
                pageNo--;
                toast(response.getErrorMessage());
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;
            case 3:
                // Code 3 starts a fresh page-1 load through the refresh layout.
                pullrefresh.autoRefresh();
                break;
            case 32:
                dismissProgressBar();
                pullrefresh.finishRefresh();
                break;
            case 357://流程控制成功
                Log.i("ActionListActivity", "123");
                //给mSession设置data
                JsonObject jo = response.getDataObject();
                if (jo != null) {
                    // The node id is stored in the session before navigating so the next screen
                    // can read it; gotoActivity picks the destination from the node code.
                    String nodecode = jo.get("nodecode").getAsString();
                    String nodeid = jo.get("id").getAsString();
                    mSession.setNodeId(nodeid);
                    ProcessControl.gotoActivity(nodecode, this,mSession.getBackLogType());
                }
                break;
            case 358://流程控制失败
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            case 25://查询动作组成员成功
                jo = response.getDataObject();//获取data
                // The group id from the reply replaces the one set on tap.
                mSession.setGroupId(jo.get("id").getAsString());
                //获取column
                JsonArray ja = jo.getAsJsonArray("columns");
                if (ja != null && ja.size() > 0) {
                    List<Actioncolumns> actioncolumns = new ArrayList<>();
                    for (int i = 0; i < ja.size(); i++) {
                        JsonObject jsonobj = ja.get(i).getAsJsonObject();
                        Actioncolumns ac = new Actioncolumns();
                        ac.setId(jsonobj.get("id").getAsInt());
                        ac.setColumnname(jsonobj.get("columnname").getAsString());
                        ac.setColumntype(jsonobj.get("columntype").getAsString());
                        ac.setColumncode(jsonobj.get("columncode").getAsString());
                        ac.setColumnvalue(jsonobj.get("columnvalue").getAsString());
                        ac.setColumntypevalues(jsonobj.get("columntypevalues").getAsString());
                        actioncolumns.add(ac);

                        String columncode = jsonobj.get("columncode").getAsString();
                        // Lower-casing makes these four codes match in any case; their values are
                        // copied to session fields as well as kept in the columns list.
                        switch (columncode.toLowerCase()){
                            case "issupervisoryboard":
                                mSession.setIsCreateJianshi(jsonobj.get("columnvalue").getAsString());
                                break;
                            case "isboard":
                                mSession.setIsCreateDongshi(jsonobj.get("columnvalue").getAsString());
                                break;
                            case "companyname":
                                mSession.setCompanyname(jsonobj.get("columnvalue").getAsString());
                                break;
                            case "registeredcapital":
                                mSession.setRegisteredcapital(jsonobj.get("columnvalue").getAsString());
                                break;
                        }
                    }
                    // The group read here is the Actiongroup stored when the item was tapped.
                    mSession.getGroup().setColumns(actioncolumns);
                }
                //获取成员
                ja = jo.getAsJsonArray("members");
                if (ja != null && ja.size() > 0) {
                    List<Actiongroupmembers> actiongroupmemberses = new ArrayList<>();
                    for (int i = 0; i < ja.size(); i++) {
                        JsonObject jsonobj = ja.get(i).getAsJsonObject();
                        Actiongroupmembers ag = new Actiongroupmembers();
                        ag.setId(jsonobj.get("id").getAsInt());
                        ag.setUsername(jsonobj.get("username").getAsString());
                        ag.setCardnum(jsonobj.get("cardnum").getAsString());
                        ag.setUserduty(jsonobj.get("userduty").getAsString());
                        ag.setUsertype(jsonobj.get("usertype").getAsString());
                        ag.setStatus(jsonobj.get("status").getAsInt());
                        ag.setTransferer(jsonobj.get("transferer").getAsInt());
                        ag.setAttestationtype(jsonobj.get("attestationtype").getAsInt());
                        ag.setStatusstring(jsonobj.get("statusstring").getAsString());
                        ag.setMemberrole(jsonobj.get("memberrole").getAsString());
                        ag.setVerifytype(jsonobj.get("verifytype").getAsString());
                        ag.setActiontypeid(jsonobj.get("actiontypeid").getAsInt());
                        ag.setGroupid(jsonobj.get("groupid").getAsInt());
                        ag.setUsertel(jsonobj.get("usertel").getAsString());
                        ag.setVideourl(jsonobj.get("videourl").getAsString());
                        ag.setCardtype(jsonobj.get("cardtype").getAsInt());
                        ag.setReviewremark(jsonobj.get("reviewremark").getAsString());
                        ag.setInvestmentquota(jsonobj.get("investmentquota").getAsBigDecimal());
                        ag.setCompanyname(jsonobj.get("companyname").getAsString());
                        ag.setCompanynum(jsonobj.get("companynum").getAsString());
                        ag.setBeguardian(jsonobj.get("beguardian").getAsString());
                        actiongroupmemberses.add(ag);
                    }
                    if (mSession.getGroup() != null)
                        mSession.getGroup().setMembers(actiongroupmemberses);
                    // For role "办事人", the member id becomes the id of the member whose card number
                    // equals the user's id card. If several match, the last one wins; if none
                    // match, the earlier member id stays.
                    if("办事人".equals(mSession.getAuthRole())){
                        for(Actiongroupmembers actiongroupmembers : actiongroupmemberses){
                            if(mSession.getUser().getIdcard().equals(actiongroupmembers.getCardnum()))
                                mSession.setMemberId(actiongroupmembers.getId().toString());
                        }
                    }

                }
                //获取流程控制
                nextProcessControl();
                break;
            case 64://重新加载第一页
                // Codes 64 and 65 both reload page 1 from an empty list, and 65 also shows the
                // server message. The indicators stop now while the new request is still pending.
                datas.clear();
                pageNo = 1;
                getBackLog();
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;
            case 65:
                toast(response.getErrorMessage());
                datas.clear();
                pageNo = 1;
                getBackLog();
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered while paused, so replies are not handled by a list that is not in front.
        // onResume registers again when the activity comes back.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard skips registration on the first resume, since onCreate has already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart registers again after onPause unregistered; onResume that follows then finds
        // the activity registered and skips.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Final unregistration, so this activity receives no events after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void nextWorkflow() {
        // The next node is stored from the current action type id and node id, which the tag 132
        // handler set just before; WorkflowActivity.nextWorkflow then continues with this activity
        // as context.
        mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
        WorkflowActivity.nextWorkflow(this);
    }
}
