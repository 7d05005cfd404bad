/*
 * Builds a real-estate action group from the action type stored in the session and fetches that
 * type's form columns. It flattens them into parent-then-children rows for
 * ImmovablesActionItemAdapter. Pressing the title's "next" view sends the filled group to the
 * server. The activity registers on EventBus in onCreate and unregisters in onDestroy, so
 * onEventMainThread receives the HTTP results. Codes 68 and 69 settle the column fetch, and 355
 * and 356 settle the submission. On success it replaces the session group with the server's
 * record, moves to the next workflow node and closes.
 */
package com.dorvoza.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.adapter.ImmovablesActionItemAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.SignData;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actioncolumns;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Actiontype;
import com.dorvoza.model.Users;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddImmovablesActivity extends BaseActivity{
    /**
     * The backing list is passed to this adapter once, so it must be mutated in place and followed
     * by notifyDataSetChanged.
     */
    private ImmovablesActionItemAdapter adpater;
    private Session mSession;
    private TitleView mTitleView;
    /**
     * Taken from the session; when null, no group is prepared and the title stays unset.
     */
    private Actiontype type;
    private Actiongroup actiongroup = new Actiongroup();
    private ListView listView;
    private List<Actioncolumns> list = new ArrayList<>();
    /**
     * Collects names of every top-level column, including ones later dropped for having no
     * children; nothing else reads it.
     */
    private List<String> groups = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSession = Session.getInstance(this);
        // Registration comes before getData so that no response event can arrive without a
        // subscriber.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_add_back_log2);
        type = mSession.getActiontypeBean();
        if(type != null) {
            actiongroup.setActiontype(type.getId());
            mSession.setActionTypeId(type.getId());
            mSession.setAuthRole("不动产经办人");
            mSession.setActionTypeStr(type.getName());
            if (mSession != null && mSession.getUserId() != null && !mSession.getUserId().isEmpty()) {
                // The session user id must be numeric, or parseInt throws NumberFormatException.
                actiongroup.setCreatorid(Integer.parseInt(mSession.getUserId()));
            }
            actiongroup.setStatus(0);
            actiongroup.setName(type.getName());
            // Later steps read the group back from the session rather than from the field, so it
            // must be stored here first.
            mSession.setGroup(actiongroup);
        }
        listView = (ListView) findViewById(R.id.listView);
        adpater = new ImmovablesActionItemAdapter(this, list);
        listView.setAdapter(adpater);
        initTitleView();

        getData();
    }

    /**
     * Requests the column definitions with message type "80" and the action type id as the data.
     * The server base URL is chosen by the session's district. When no base URLs are configured,
     * nothing is sent.
     */
    private void getData() {
        showProgressBar();
        Actiongroup group = mSession.getGroup();
        if (group != null) {
            Map<String, String> msgMap = new HashMap<String, String>();
            msgMap.put("msgtype", "80");
            msgMap.put("msgdata",  String.valueOf(group.getActiontype()));
            if(mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                OkHttpUtils.getActionContent(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", msgMap);
            }
        }
    }

    /**
     * Fills in the creator's name, ID-card number and login id from the session user. The whole
     * group is serialized as JSON into SignData's msgdata with message type "125". That SignData,
     * serialized again, is posted as the single form field "signdata".
     */
    private void sendData() {
        showProgressBar();
        Actiongroup group = mSession.getGroup();
        if (group != null) {
            Users user = mSession.getUser();
            if (user != null) {
                group.setCreatorname(user.getUsername());
                group.setCreatornum(user.getIdcard());
                group.setCreatortel(user.getLoginid());
            }
            group.setActiontypename(mSession.getActionTypeStr());
            SignData signData = new SignData();
            signData.setActiontypeid( mSession.getActionTypeId());
            signData.setMsgtype( "125");
            signData.setMsgdata( new Gson().toJson(group));
            Map<String, String> msgMap = new HashMap<String, String>();
            msgMap.put("signdata", new Gson().toJson(signData));
            if(mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                OkHttpUtils.establishCompany(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg2.do", msgMap);
            }
        }
    }

    private void initTitleView(){
        mTitleView = getTitleView();
        if(type != null) {
            mTitleView.setTitle(type.getName());
        }
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setText("下一步");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Only when checkIsEmpty returns true is save called. Only if the session group
                 // then has at least one column is it sent.
                 if (adpater.checkIsEmpty()) {
                    adpater.save();
                    Actiongroup group = mSession.getGroup();
                    if (group != null && group.getColumns() != null && group.getColumns().size() > 0) {
                        sendData();
                    }
                }
            }
        });
        mTitleView.setCustomView(tv);
    }

    /**
     * Runs on the main thread via EventBus, so it can touch views and the progress bar directly.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            case 355: // 提交成功
                dismissProgressBar();
                JsonObject data = response.getDataObject();
                if (data != null) {
                    // Every branch that reads the reply assumes "id" and "name" are present; a
                    // missing key makes get return null and the call throws.
                    mSession.setGroupId(data.get("id").getAsString());
                    Actiongroup g = new Actiongroup();
                    g.setId(data.get("id").getAsInt());
                    g.setName(data.get("name").getAsString());
                    g.setAnnounce(data.get("name").getAsString());
                    g.setActiontype(mSession.getActionTypeId());
                    if (data.get("actiontypename") != null) {
                        g.setActiontypename(data.get("actiontypename").getAsString());
                    }

                    // Columns are copied from the old session group before setGroup replaces it;
                    // reversing these lines would lose them.
                    g.setColumns(mSession.getGroup().getColumns());
                    mSession.setGroup(g);
                    // The pending node id is promoted to the current node before nextWorkflow
                    // reads it.
                    mSession.setNodeId(mSession.getTmpNodeId());
                    nextWorkflow();
                    finish();
                } else {
                    toast(response.getErrorMessage());
                }
                break;
            case 356: // 提交失败
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            case 68: // 获取事项内容成功
                // Builds a two-level list: each item whose parentid is "0" is a parent, and its
                // children are all items whose parentid equals its id. For example, A(id 1, parent
                // 0), B(id 2, parent 1) and C(id 3, parent 0) yield rows [A, B]; C is skipped
                // because it has no children.
                JsonArray array = response.getDataArray();
                for (int i = 0; i < array.size(); i++) {
                    JsonObject item = array.get(i).getAsJsonObject();
                    if (item.get("parentid") != null && item.get("parentid").getAsString().compareTo("0") == 0) {
                        groups.add(item.get("columnname").getAsString());
                        List<Actioncolumns> sublist = new ArrayList<Actioncolumns>();
                        // The inner scan covers the whole array for each parent, so the cost is
                        // quadratic in its size. Every item must carry all seven fields, because
                        // getAsString is called on each without a null check.
                        for (int j = 0; j < array.size(); j++) {
                            JsonObject subitem = array.get(j).getAsJsonObject();
                            Actioncolumns ac = new Actioncolumns();
                            ac.setId(subitem.get("id").getAsInt());
                            ac.setColumnname(subitem.get("columnname").getAsString());
                            ac.setColumntype(subitem.get("columntype").getAsString());
                            ac.setColumncode(subitem.get("columncode").getAsString());
                            ac.setColumnvalue(subitem.get("columnvalue").getAsString());
                            ac.setColumntypevalues(subitem.get("columntypevalues").getAsString());
                            ac.setParentid(subitem.get("parentid").getAsString());
                            if (ac.getParentid() != null && !ac.getParentid().isEmpty() && ac.getParentid().compareTo(item.get("id").getAsString()) == 0) {
                                sublist.add(ac);
                            }
                        }
                        if (sublist.size() > 0) {
                            Actioncolumns column = new Actioncolumns();
                            column.setId(item.get("id").getAsInt());
                            column.setColumnname(item.get("columnname").getAsString());
                            column.setColumntype(item.get("columntype").getAsString());
                            column.setColumncode(item.get("columncode").getAsString());
                            column.setColumnvalue(item.get("columnvalue").getAsString());
                            column.setColumntypevalues(item.get("columntypevalues").getAsString());
                            column.setParentid(item.get("parentid").getAsString());
                            list.add(column);
                            list.addAll(sublist);
                        }
                    }
                }
                adpater.notifyDataSetChanged();
                dismissProgressBar();
                break;
            case 69: // 获取事项内容失败
                toast(response.getErrorMessage());
                dismissProgressBar();
                break;
        }
    }

    /**
     * Must run after setNodeId in the success branch, since it copies the current node id.
     */
    private void nextWorkflow() {
        // WorkflowActivity reads the node under the action type id
        mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
        WorkflowActivity.nextWorkflow(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
