/*
 * Screen that builds a new filing group for the type held in Session, loads that type's form
 * columns from the server, checks the entries and submits them. onCreate fills the shared
 * actiongroup, stores it in Session and fires four requests through OkHttpUtils. Replies arrive as
 * HttpEvent objects on the main thread through EventBus, and onEventMainThread routes them by
 * result code. The title bar's next button saves the adapter input into the Session group and
 * validates it. It then either hands identity filings to face verification or posts the group,
 * after which the 355 and 357 branches move the user to the next workflow node.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.adapter.BackLogActionItemAdapter;
import com.dorvoza.bean.BackLog;
import com.dorvoza.bean.BackLogType;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.facelivebody.FaceOnlineVerifyActivity;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actioncolumns;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Dictionarys;
import com.dorvoza.model.ProcessControl;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加备案
 */
public class AddBackLogActivity2 extends BaseActivity {
    private ListView listView;
    private TitleView mTitleView;
    private BackLogType type;
    private Session mSession;
    private BackLogActionItemAdapter adpater;
    private List<Actioncolumns> datas = new ArrayList<>();
    private String nodeId;//节点id
    /**
     * Set by the 264 branch from the CheckCount dictionary reply; stays 0 until that reply arrives
     * or if every value is empty.
     */
    private int checkcount = 0;
    /**
     * Set by the 272 branch from the CheckDays dictionary reply; stays 0 until then.
     */
    private int checkdays = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSession = Session.getInstance(this);
        // Both session flags are reset to empty strings each time this screen is created.
        mSession.setIsCreateDongshi("");
        mSession.setIsCreateJianshi("");
        // Registration happens before the requests at the end of onCreate, so no reply can be
        // posted before this screen listens.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_add_back_log2);
        // With no type, the Session group is left as it was, so getData uses whatever group
        // Session already holds or sends nothing if it holds none.
        type = mSession.getBackLogType();
        if (type != null) {
            // The actiongroup field is set by its field initializer, which runs before onCreate,
            // so it is non-null here.
            actiongroup.setActiontype(type.getId());
            mSession.setActionTypeId(type.getId());
            mSession.setAuthRole("经办人");
            mSession.setActionTypeStr(type.getTypeName());
            // The user id string is parsed as an int; a non-numeric id throws
            // NumberFormatException, which nothing here catches.
            if (mSession != null && mSession.getUserId() != null && !mSession.getUserId().isEmpty())
                actiongroup.setCreatorid(Integer.parseInt(mSession.getUserId()));
            actiongroup.setStatus(0);
            actiongroup.setName(type.getTypeName());
            // The same object is shared through Session, so later setters on mSession.getGroup()
            // change this group.
            mSession.setGroup(actiongroup);
        }
        listView = (ListView) findViewById(R.id.listView);
        adpater = new BackLogActionItemAdapter(this, datas);
        listView.setAdapter(adpater);
        initTitleView();
        getData();
        getActionCount();
        getCheckCount();
        getCheckDays();
    }

    /**
     * Asks for the count of filings created by the current user, using the date from
     * getdiffDate(-30) as createtime; the 277 branch stores the returned actioncount on the
     * session user. Nothing is sent without a user id.
     */
    private void getActionCount() {
        try {
            Actiongroup ac = new Actiongroup();
            if (mSession != null && mSession.getUserId() != null && !mSession.getUserId().isEmpty()) {
                ac.setCreatorid(Integer.valueOf(mSession.getUserId()));

                ac.setCreatetime(MyDateUtils.getdiffDate(-30));
                // The date format makes createtime serialise as a yyyy-MM-dd HH:mm:ss string
                // instead of Gson's default date text.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                String msgdata = gson.toJson(ac);
                Map<String, String> params = new HashMap<String, String>();
                params.put("msgtype", "40");
                params.put("msgdata", msgdata);
                // The base URL is looked up by the session district; the request is skipped only
                // when BASE_URL is null or empty.
                if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                    String DICTIONARYURL = Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do";
                    OkHttpUtils.getActionCount(DICTIONARYURL, params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the dictionary values stored under the code CheckCount with msgtype 89; the 264
     * branch parses the reply into checkcount.
     */
    private void getCheckCount() {
        try {
            Dictionarys dic = new Dictionarys();
            dic.setDiccode("CheckCount");
            String msgdata = new Gson().toJson(dic);
            Map<String, String> params = new HashMap<String, String>();
            params.put("msgtype", "89");
            params.put("msgdata", msgdata);
            if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                String DICTIONARYURL = Config.BASE_URL.get(mSession.getDistrict()) + "/web/getdicvalues.do";
                OkHttpUtils.getCheckCount(DICTIONARYURL, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dictionary request as getCheckCount but for the code CheckDays; the 272 branch parses
     * the reply into checkdays.
     */
    private void getCheckDays() {
        try {
            Dictionarys dic = new Dictionarys();
            dic.setDiccode("CheckDays");
            String msgdata = new Gson().toJson(dic);
            Map<String, String> params = new HashMap<String, String>();
            params.put("msgtype", "89");
            params.put("msgdata", msgdata);
            if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                String DICTIONARYURL = Config.BASE_URL.get(mSession.getDistrict()) + "/web/getdicvalues.do";
                OkHttpUtils.getCheckDays(DICTIONARYURL, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始
    private void initTitleView() {
        mTitleView = getTitleView();
        if (type != null) mTitleView.setTitle(type.getTypeName());
        // A plain TextView serves as the clickable next button in the title bar.
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setText("下一步");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否所有都填写完整
                if (adpater.checkIsEmpty()) {
                    // save runs before the Session group's columns are read, and the checks below
                    // read their values from those columns.
                    adpater.save();
                    Actiongroup group = mSession.getGroup();
                    if (group != null) {
                        List<Actioncolumns> listA = group.getColumns();
                        if (listA != null && listA.size() > 0) {
                            // checkIsPass shows its own toast on failure, so a false result needs
                            // no message here.
                            if (checkIsPass(listA)) {
                                //判断是否为身份备案，是身份备案则启动人脸识别流程，否则直接走后续流程
                                switch (type.getTypeName()) {
                                    case "身份备案":
                                        //人脸识别流程
                                        Intent face = new Intent(AddBackLogActivity2.this, FaceOnlineVerifyActivity.class);
                                        Actiongroup actiongroup = group;
                                        String username = "";
                                        String idcard = "";
                                        // Username and idcard are picked by case-insensitive
                                        // column code; if a code repeats, the last match wins.
                                        for (Actioncolumns a : actiongroup.getColumns()) {
                                            switch (a.getColumncode().toLowerCase()) {
                                                case "username":
                                                    username = a.getColumnvalue();
                                                    break;
                                                case "idcard":
                                                    //身份证号码
                                                    idcard = a.getColumnvalue();
                                                    break;
                                            }
                                        }
                                        // The face check starts only when both values are
                                        // non-empty, but finish runs either way, so with a blank
                                        // value the screen closes without starting anything.
                                        if (!username.isEmpty() && !idcard.isEmpty()) {
                                            face.putExtra("username", username);
                                            face.putExtra("idcard", idcard);
                                            startActivity(face);
                                        }
                                        finish();
                                        break;
                                    default:
                                        // The decimal and text checks below run only for
                                        // non-identity types; the first failing column shows a
                                        // toast and returns without submitting.
                                        for (Actioncolumns a : group.getColumns()) {
                                            switch (a.getColumntype().toLowerCase()) {
                                                case "decimal":
                                                    // Accepts a digit plus optional digits with up to
                                                    // six decimals, or exactly "0", or one digit with
                                                    // one or two decimals. For example, "12.5" and "0"
                                                    // pass, while ".5", "1." and "1.1234567" fail. The
                                                    // value is trimmed first.
                                                    String reg = "(^[0-9]([0-9]+)?(\\.[0-9]{1,6})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)";
                                                    if (!a.getColumnvalue().trim().matches(reg)) {
                                                        toast(a.getColumnname() + "格式不正确，请填写正确的数字");
                                                        return;
                                                    }
                                                    break;
                                                case "text":
                                                    // A column whose trimmed code equals CompanyName,
                                                    // ignoring case, replaces the group name first set
                                                    // from the type name in onCreate.
                                                    if (a.getColumncode().trim().compareToIgnoreCase("CompanyName") == 0) {
                                                        group.setName(a.getColumnvalue());
                                                    }
                                                    //判断文本是否规范
                                                    if ("统一社会信用代码".equals(a.getColumnname()) && (a.getColumnvalue().length() < 15 || a.getColumnvalue().length() > 18)) {
                                                        toast("输入统一社会信用代码格式有误，请重新输入！");
                                                        return;
                                                    }
                                                    if ("注册号/统一社会信用代码".equals(a.getColumnname()) && (a.getColumnvalue().length() < 15 || a.getColumnvalue().length() > 18)) {
                                                        toast("输入统一社会信用代码格式有误，请重新输入！");
                                                        return;
                                                    }
                                                    break;
                                            }
                                        }
                                        // Creator name, id number and phone come from the session
                                        // user and are left unset when there is no user.
                                        User u = mSession.getUser();
                                        if (u != null) {
                                            group.setCreatorname(u.getName());
                                            group.setCreatornum(u.getIdcard());
                                            group.setCreatortel(u.getPhone());
                                        }
                                        group.setActiontypename(mSession.getActionTypeStr());
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("msgtype", "125");
                                        // The whole group, columns included, is sent as JSON with
                                        // plain Gson; the 355 branch handles the created record.
                                        params.put("msgdata", new Gson().toJson(group));
                                        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                                            OkHttpUtils.establishCompany(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
                                        }
                                }
                            }
                        }
                    }
                } else {
                    toast("请填写完整的企业信息");
                }
            }
        });
        mTitleView.setCustomView(tv);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The progress bar is dismissed by the 68 or 69 branch.
        showProgressBar();
        Actiongroup group = mSession.getGroup();
        if (group != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("msgtype", "80");
            // Unlike the other requests, msgdata here is the bare action type id as text, not a
            // JSON object.
            params.put("msgdata", group.getActiontype() + "");
            if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                OkHttpUtils.getActionContent(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
            }
        }
    }

    private Actiongroup actiongroup = new Actiongroup();
    /**
     * Index, among the loaded columns, of the column named 变更事项, recorded by the 68 branch.
     */
    private int changePosition;

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so views and the adapter
     * can be changed here. Each request has a success code and an error code, and the error
     * branches only toast the message.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        JsonArray array;
        JsonObject object;
        switch (event.getResultCode()) {
            // Every reply object must have all six fields; a missing one makes get return null and
            // the getAs call throws. Columns are appended to datas without clearing it first, so a
            // repeated reply would add them again.
            case 68:
                array = response.getDataArray();
                for (int i = 0; i < array.size(); i++) {
                    object = array.get(i).getAsJsonObject();
                    Actioncolumns a = new Actioncolumns();
                    a.setId(object.get("id").getAsInt());
                    a.setColumnname(object.get("columnname").getAsString());
                    if ("变更事项".equals(object.get("columnname").getAsString())) {
                        changePosition = i;
                    }
                    a.setColumntype(object.get("columntype").getAsString());
                    a.setColumncode(object.get("columncode").getAsString());
                    a.setColumnvalue(object.get("columnvalue").getAsString());
                    a.setColumntypevalues(object.get("columntypevalues").getAsString());
                    datas.add(a);
                }
                adpater.notifyDataSetChanged();
                dismissProgressBar();
                break;
            case 69:
                toast(response.getErrorMessage());
                dismissProgressBar();
                break;
            //企业信息提供（创建备案信息）
            case 355:
                Actiongroup time = new Actiongroup();
                JsonObject versionDetail = response.getDataObject();
                // The new group id is stored twice: as a string in Session and as an int on the
                // Session group. The BackLog takes its name and title from name and its content
                // from actiontypename.
                if (versionDetail != null) {
                    mSession.setGroupId(versionDetail.get("id").getAsString());
                    Actiongroup a = mSession.getGroup();
                    a.setId(versionDetail.get("id").getAsInt());
                    BackLog b = new BackLog();
                    b.setName(versionDetail.get("name").getAsString());
                    b.setTitle(versionDetail.get("name").getAsString());
                    b.setContent(versionDetail.get("actiontypename").getAsString());
                    mSession.setBackLog(b);
                }
                // The workflow step and finish run even when the reply carries no data object.
                nextWorkflow();
                finish();
                break;
            case 356:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            //工作流流程开始
            case 357:
                Log.i("AddBackLogActivity2", "123");
                JsonObject object1 = response.getDataObject();
                if (object1 != null) {
                    // nodecode decides which screen ProcessControl opens next; this screen closes
                    // only when the reply has data.
                    String nodecode = object1.get("nodecode").getAsString();
                    String nodeid = object1.get("id").getAsString();
                    mSession.setNodeId(nodeid);
                    ProcessControl.gotoActivity(nodecode, this, type);
                    finish();
                }
                break;
            case 358:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            //获取备案数
            case 277:
                object = response.getDataObject();
                if (object != null) {
                    User u = mSession.getUser();
                    if (u != null) {
                        // actioncount is copied only when the reply contains it, so an older value
                        // on the user survives a reply without it.
                        if (object.get("actioncount") != null)
                            u.setActioncount(object.get("actioncount").getAsInt());
                    }
                }
                break;
            case 279:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            //获取备案数量上限
            case 264:
                dismissProgressBar();
                array = response.getDataArray();
                // Every non-empty dicvalue overwrites checkcount, so the last one wins; for values
                // "3" then "" the result is 3. A non-numeric value throws NumberFormatException.
                for (int i = 0; i < array.size(); i++) {
                    object = array.get(i).getAsJsonObject();
                    String dicvalue = object.get("dicvalue").getAsString();
                    if (!TextUtils.isEmpty(dicvalue)) {
                        checkcount = Integer.valueOf(dicvalue);
                    }
                }
                break;
            case 265:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            //获取备案时限
            case 272:
                // Same parsing as the 264 branch, but into checkdays, and this branch does not
                // dismiss the progress bar.
                array = response.getDataArray();
                for (int i = 0; i < array.size(); i++) {
                    object = array.get(i).getAsJsonObject();
                    String dicvalue = object.get("dicvalue").getAsString();
                    if (!TextUtils.isEmpty(dicvalue)) {
                        checkdays = Integer.valueOf(dicvalue);
                    }
                }
                break;
            case 274:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops replies that arrive after the screen is gone from reaching it.
        EventBus.getDefault().unregister(this);
    }

    //工作流流程
    private void nextWorkflow() {
        // The next node id is set from the action type id and the current node id before
        // WorkflowActivity.nextWorkflow runs, so that step reads up-to-date Session values.
        mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
        WorkflowActivity.nextWorkflow(this);
    }

    /**
     * 判断是否通过
     */
    public boolean checkIsPass(List<Actioncolumns> listA) {
        // Only the column labelled exactly 统一社会信用代码 is checked, with the 15 to 18 character rule.
        // An empty list passes, and a null value for that column throws.
        for (Actioncolumns a : listA) {
            if ("统一社会信用代码".equals(a.getColumnname()) && (a.getColumnvalue().length() < 15 || a.getColumnvalue().length() > 18)) {
                toast("输入统一社会信用代码格式有误，请重新输入！");
                return false;
            }
        }
        return true;
    }
}
