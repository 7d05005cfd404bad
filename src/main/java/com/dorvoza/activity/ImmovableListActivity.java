/*
 * Shows a paged, pull-to-refresh list of Immovables records and opens a form or workflow step for
 * a chosen record. Each load builds a UseraddressQueryObj from the session user and the actiontype
 * extra, and posts it through OkHttpUtils. Answers come back on the default EventBus as an
 * HttpEvent, whose result code decides whether rows are appended, the page number is rolled back
 * or a message is shown. Item taps and MsgEvent tags copy the chosen record and ids derived from
 * it into the shared Session, then request a workflow node; a node answer (code 357) opens the
 * matching screen through ProcessControl.gotoActivity. onCreate registers on EventBus before any
 * request is sent, and onDestroy unregisters.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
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
import com.dorvoza.adapter.ImmovableItemAdapter;
import com.dorvoza.bean.BackLogType;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Immovables;
import com.dorvoza.model.ProcessControl;
import com.dorvoza.model.Useraddress;
import com.dorvoza.model.UseraddressQueryObj;
import com.dorvoza.video.VideoActivity;
import com.dorvoza.view.TitleView;
import com.dorvoza.vo.Page;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the list state (datas, pageNo) and the actiontype chosen by the caller; the refresh
 * listener, the click handlers and both event handlers read and change these fields on the main
 * thread.
 */
public class ImmovableListActivity extends BaseActivity {
    private MaterialRefreshLayout pullrefresh;
    private ListView listView;
    private View ll_empty;
    private ImmovableItemAdapter adapter;
    /**
     * Rows handed to the adapter; a refresh clears it and each page answer with content (code 375)
     * appends to it, so loaded pages pile up in order.
     */
    private List<Immovables> datas = new ArrayList<>();
    /**
     * 1-based page number sent with each query. Load-more raises it before the request, and code
     * 376 or a 375 answer without a content field lowers it again, so a failed page is asked for
     * again: pageNo 3 fails, falls back to 2, and the next load-more asks for 3.
     */
    private int pageNo = 1;//当前页码
    /**
     * Replaced in showDeleteDialog before each use, so this starting order never reaches a dialog.
     */
    private String[] strs = new String[]{"修改", "删除", "添加"};
    private TextView tv_empty; // 提示
    /**
     * Shared session that carries the user, district, chosen record, role and ids to the screens
     * opened from here.
     */
    private Session mSession;
    /**
     * Taken from the "log" extra; it picks the title button, the query filters in getUserAddress
     * and the branch taken on an item tap and on tag 377.
     */
    private String actiontype;
    private String search;

    /**
     * Registers for events first, reads the extras, wires the refresh, list and tap handling, then
     * starts the first load through autoRefresh, but only for a known user whose status is not
     * "0".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        // Starting LoginActivity does not end this method, so the layout and listeners below are
        // still set up with a null user.
        if(mSession.getUser()==null){
            startActivity(new Intent(this,LoginActivity.class));
        }
        setContentView(R.layout.activity_action_list);
        actiontype = getIntent().getStringExtra("log");
        search = getIntent().getStringExtra("search");
        initTitle();
        pullrefresh = (MaterialRefreshLayout) findViewById(R.id.pullrefresh);
        // Refresh and load-more both end in getUserAddress; they differ only in the page number
        // and in whether old rows are cleared, and the spinners are stopped when the answer event
        // arrives.
        pullrefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Rows are cleared and the adapter told before the request, so the list shows
                // empty until code 375 fills it again.
                datas.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                getUserAddress();
            }

            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Raised before the request; code 376, or a 375 answer without content, rolls it
                // back.
                pageNo += 1;
                getUserAddress();

            }
        });
        listView=(ListView) findViewById(R.id.listView);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        adapter = new ImmovableItemAdapter(this,datas);
        listView.setAdapter(adapter);

        // A tap acts only for an activated user (status "1"); any other status only gets a toast
        // asking for the identity card upload.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = mSession.getUser();
                if(user!=null){
                    String status = user.getStatus();
                    switch (status){
                        case "1":
                            Immovables b = datas.get(position);
                            // For the "我发起的不动产" list the form opens through the workflow request;
                            // for every other list WebViewActivity opens directly.
                            if("我发起的不动产".equals(actiontype)){
                                // Status is compared as text, so only rows whose status reads
                                // exactly "1", "3" or "-1" go on; any other value, for example 0
                                // or 2, shows the notice dialog and nothing more.
                                if(b.getStatus().toString().compareTo("1") != 0&&b.getStatus().toString().compareTo("3") != 0&&b.getStatus().toString().compareTo("-1") != 0){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ImmovableListActivity.this);
                                    builder.setTitle("温馨提示");
                                    builder.setMessage("请先进行认证完成后在查看表单。");
                                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    Dialog noticeDialog = builder.create();
                                    noticeDialog.show();
                                }else{
                                    String idCard = user.getIdcard();
                                    String createrNum = b.getCreatornum();
                                    // The role depends on whether the row's creator number equals
                                    // the user's id card: equal gives "不动产经办人", anything else
                                    // gives "不动产办事人".
                                    if(createrNum.compareTo(idCard) == 0){
                                        mSession.setAuthRole("不动产经办人");
                                        String creatorFlag = b.getCreatorsignature();
                                        if(null != creatorFlag && !creatorFlag.isEmpty()){
                                        }

                                    }else{
                                        mSession.setAuthRole("不动产办事人");
                                    }
                                    // These session values are read by the workflow request below
                                    // and by later node handling; setGroupId stores the numeric id
                                    // as text, and getGroupId reads it back into the request.
                                    mSession.setImmovables(b);
                                    BackLogType backLogType = new BackLogType();
                                    backLogType.setId(b.getActiontype());
                                    mSession.setBackLogType(backLogType);
                                    mSession.setWebType("5");
                                    mSession.setActiontype(actiontype);
                                    mSession.setGroupId(b.getId().toString());
                                    mSession.setActionTypeId(b.getActiontype());
                                    // The workflow request carries the action type id, group id
                                    // and id card as JSON under "workflow". Nothing opens here; a
                                    // screen is picked only when a node answer (code 357) reaches
                                    // onEventMainThread(HttpEvent).
                                    Map<String,String> params = new HashMap<>();
                                    ProcessControl processControl = new ProcessControl();
                                    processControl.setActiontypeid(mSession.getActionTypeId());
                                    processControl.setNodeid("");
                                    if(mSession.getGroupId()!=null){
                                        processControl.setGroupid(mSession.getGroupId());
                                    }
                                    if(mSession.getIdCard()!=null){
                                        processControl.setIdcard(mSession.getIdCard());
                                    }
                                    processControl.setMemberID("");
                                    params.put("workflow",new Gson().toJson(processControl));
                                    // Sent only when BASE_URL has entries, to the entry for the
                                    // session's district.
                                    if(mSession!=null && Config.BASE_URL!=null && Config.BASE_URL.size()>0){
                                        OkHttpUtils.processControl(Config.BASE_URL.get(mSession.getDistrict()) + "/web/getWorkflow.do", params);
                                    }
                                }
                            }else {
                                // Other lists skip the workflow step: the session is filled the
                                // same way with role "不动产办事人", and WebViewActivity gets
                                // isProcessControl false.
                                mSession.setAuthRole("不动产办事人");
                                BackLogType backLogType = new BackLogType();
                                backLogType.setId(b.getActiontype());
                                mSession.setImmovables(b);
                                mSession.setBackLogType(backLogType);
                                mSession.setWebType("5");
                                mSession.setActiontype(actiontype);
                                mSession.setGroupId(b.getId().toString());
                                mSession.setActionTypeId(b.getActiontype());
                                Intent intent = new Intent(ImmovableListActivity.this, WebViewActivity.class);
                                Log.i("111", "111");
                                intent.putExtra("isProcessControl", false);
                                startActivity(intent);
                            }

                            break;
                        default:
                            toast("请先上传本人身份证信息进行激活用户");
                            break;
                    }

                }
            }
        });

        // The first load goes through autoRefresh, which runs onRefresh above, so it clears rows
        // and starts at page 1.
        User user = mSession.getUser();
        if(user!=null && !"0".equals(user.getStatus())){
            pullrefresh.autoRefresh();
        }
    }

    /**
     * Sets the title and, only for the "我管理的房产" list, an "增加" button that opens
     * AddUserAddressActivity with type "1" and the current actiontype, then finishes this activity
     * instead of waiting for a result.
     */
    private void initTitle() {
        TitleView titleView = getTitleView();
        titleView.setTitle("不动产管理");

        if (this.actiontype != null) {
            switch (this.actiontype) {
                case "我管理的房产":
                    TextView tv = new TextView(this);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(18);
                    tv.setText("增加");
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ImmovableListActivity.this, AddUserAddressActivity.class);
                            intent.putExtra("type", "1");
                            intent.putExtra("actiontype", actiontype);
                            startActivity(intent);
                            finish();
                        }
                    });
                    titleView.setCustomView(tv);
                    break;


            }

        }

    }

    /**
     * 列表
     */
    private void getUserAddress() {
        // Builds one page query from the session user and actiontype and posts it as msgtype
        // "111"; the answer is handled in onEventMainThread(HttpEvent). With a null session
        // nothing is sent; with a null user the query is still sent, carrying only the page.
        Map<String, String> params = new HashMap<>();
        UseraddressQueryObj bean = new UseraddressQueryObj();
        if (mSession != null) {
            User user = mSession.getUser();
            if (user != null) {
                // The district sent is the API_KEY entry for the session district when BASE_URL
                // has entries, otherwise "0".
                if (Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                    bean.setDistrict(Config.API_KEY.get(mSession.getDistrict()));
                } else {
                    bean.setDistrict("0");
                }
                String usertype = user.getUsertype();
                // User type "1" filters by the status the list stands for ("-2", "-1" or "1"), and
                // any other actiontype adds no status. All other user types filter by their own id
                // card instead.
                switch (usertype) {
                    case "1":
                        if (actiontype != null) {
                            switch (actiontype) {
                                case "未完结房产":
                                    bean.setStatus("-2");

                                    break;
                                case "已归档房产":
                                    bean.setStatus("-1");
                                    break;
                                case "已完结房产":
                                    bean.setStatus("1");
                                    break;

                            }

                        }
                        // Set for user type "1" whatever the actiontype is.
                        bean.setCreatorname("-1");


                        break;
                    default:
                        String idcard = user.getIdcard();
                        // Without an id card there is nothing to filter by, so no request is sent.
                        if (idcard == null || idcard.isEmpty()) {
                            toast("请上传身份证");
                            // Returning here sends no request, so the refresh spinner started by
                            // onRefresh is stopped here.
                            pullrefresh.finishRefresh();
                            pullrefresh.finishRefreshLoadMore();
                            return;
                        } else {
                            if (actiontype != null) {
                                switch (actiontype) {
                                    // "我发起的不动产" matches rows by creator number, and "我认证的不动产" puts
                                    // the id card into creatorname and the phone into creatortel.
                                    // A null actiontype behaves like the first case, and any other
                                    // actiontype adds neither filter.
                                    case "我发起的不动产":
                                        bean.setCreatornum(idcard);
                                        bean.setCreatorname("-1");
                                        break;
                                    case "我认证的不动产":
                                        bean.setCreatorname(idcard);
                                        bean.setCreatortel(user.getPhone());

                                        break;

                                }
                            } else {
                                bean.setCreatornum(idcard);
                                bean.setCreatorname("-1");
                            }
                            break;
                        }

                }
            }
            // pageNo is read here, so callers set it before calling; the request goes to the
            // BASE_URL entry for the session district.
            Page page = new Page();
            page.setCurrentPage(pageNo);
            bean.setPage(page);
            params.put("msgtype", "111");
            params.put("msgdata", new Gson().toJson(bean));
            OkHttpUtils.getImmovable(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
        }
    }

    /**
     * Request code 1 comes from the add and edit items in showDeleteDialog. Codes 2, 70 and 130
     * are handled here too, and each acts only on a matching result code or non-null data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        switch (requestCode) {
            case 1:
                // Result data marks a change, so the list is cleared and reloaded. pageNo is
                // reset here, so the reload starts again from page 1.
                if (data != null) {
                    datas.clear();
                    pageNo = 1;
                    getUserAddress();
                    // Called right after the request is sent, so the list shows empty until the
                    // page answer fills it.
                    adapter.notifyDataSetChanged();
                    pullrefresh.finishRefresh();
                }
                break;
            case 2:
                // Result code 71 with data opens WebViewActivity for the returned Useraddress with
                // type "2".
                if (resultCode == 71) {
                    if (data != null) {
                        Useraddress b = (Useraddress) data.getSerializableExtra("useraddress");
                        intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("useraddress", b);
                        intent.putExtra("type", "2");
                        intent.putExtra("actiontype", actiontype);
                        startActivity(intent);

                    }
                }
                break;
            case 70:
                if (resultCode == 71) {
                    String type = mSession.getAuthType();
                    // The auth type is searched as text and "1," is tested first. A value such as
                    // "1,2," opens VideoActivity, and only a value with "2," but no "1," opens
                    // PickPhotoActivity; every branch finishes this activity.
                    if (type.indexOf("1,") != -1) {
                        intent = new Intent(this, VideoActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                        finish();
                    } else if (type.indexOf("2,") != -1) {
                        intent = new Intent(this, PickPhotoActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                        finish();
                    } else {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }

                }
                break;
            case 130:
                // Same reload as code 1, but pageNo is left as it is, so the query asks for the
                // current page.
                if (data != null) {
                    datas.clear();
                    getUserAddress();
                    adapter.notifyDataSetChanged();
                    pullrefresh.finishRefresh();

                }
                break;


        }

    }

    /**
     * 事件处理函数
     *
     * @param msg
     */
    public void onEventMainThread(MsgEvent msg) {
        // Handles row actions posted as MsgEvent, each carrying the Immovables row as its
        // argument: tag 145 opens the add/delete/edit dialog, 288 shows media with msgtype "7" and
        // the row id, 320 opens the picture screen, and 377 requests the workflow node for the
        // row.
        Immovables b;
        Intent intent;
        switch (msg.getTag()) {
            case 145://删除
                b = (Immovables) msg.getArg();
                showDeleteDialog(b);

                break;
            case 288://显示照片

                b = (Immovables) msg.getArg();
                intent = new Intent(this, MediaViewActivity.class);
                intent.putExtra("msgtype", "7");
                intent.putExtra("msgdata", b.getId());
                startActivity(intent);
                break;
            case 320://房产图片
                b = (Immovables) msg.getArg();
                intent = new Intent(this, UserAddressPicActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("useraddress", b);
                startActivity(intent);
                break;
            case 377:
                b = (Immovables) msg.getArg();
                // Stored as the session auth type; onActivityResult code 70 later searches it for
                // "1," and "2,".
                String type = b.getCreaterverifytype();
                if (actiontype != null) {
                    switch (actiontype) {
                        case "我发起的不动产":
                            mSession.setAuthRole("不动产经办人");
                            break;

                        case "我认证的不动产":
                            mSession.setAuthRole("不动产办事人");
                            break;

                    }
                }

                mSession.setImmovables(b);
                mSession.setAuthType(type);

                // Left unchanged when the row's action type is null or empty, so the id already in
                // the session is sent.
                if (b.getActiontype() != null && !b.getActiontype().toString().isEmpty())
                    mSession.setActionTypeId(b.getActiontype());
                mSession.setGroupId(b.getId().toString());

                // Here the session actiontype becomes "5", while item taps store the list's
                // actiontype and set webType "5".
                mSession.setActiontype("5");

                Map<String, String> params = new HashMap<String, String>();
                ProcessControl processControl = new ProcessControl();
                processControl.setActiontypeid(mSession.getActionTypeId());
                processControl.setNodeid("");
                // Unlike the tap path, this request also sends the row status and sets no
                // memberID.
                processControl.setStatus(b.getStatus().toString());
                if (mSession.getGroupId() != null) {
                    processControl.setGroupid(mSession.getGroupId());
                }
                if (mSession.getIdCard() != null) {
                    processControl.setIdcard(mSession.getIdCard());
                }
                params.put("workflow", new Gson().toJson(processControl));
                if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                    OkHttpUtils.processControl(Config.BASE_URL.get(mSession.getDistrict()) + "/web/getWorkflow.do", params);
                }
                break;

        }

    }

    /**
     * 显示修改删除dialog
     *
     * @param contacts
     */
    public void showDeleteDialog(final Immovables contacts) {
        // Rows with status "1" only offer "添加"; all others offer "添加", "删除", "修改". The click index
        // follows that order (0 adds, 1 deletes, 2 edits), so with one item only adding can be
        // reached.
        String status = contacts.getStatus().toString();

        switch (status) {
            case "1":
                strs = new String[]{"添加"};
                break;
            default:
                strs = new String[]{"添加", "删除", "修改"};
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));//创建对话框
        builder.setItems(strs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                switch (which) {
                    case 0:
                        intent = new Intent(ImmovableListActivity.this, AddUserAddressActivity.class);
                        intent.putExtra("type", "1");
                        // Add and edit both use request code 1, so either result reloads the list
                        // from page 1 in onActivityResult.
                        startActivityForResult(intent, 1);
                        break;
                    case 1:
                        // The progress bar stays up until a result event dismisses it.
                        showProgressBar();
                        deleteAddress(contacts.getId());
                        break;
                    case 2:
                        intent = new Intent(ImmovableListActivity.this, AddUserAddressActivity.class);
                        intent.putExtra("useraddress", contacts);
                        intent.putExtra("type", "2");
                        startActivityForResult(intent, 1);
                        break;

                }
            }
        }).show();
    }

    /**
     * 删除地址
     * @param id
     */
    private void deleteAddress(int id) {
        // Sends msgtype "94" with the row id as the whole msgdata text.
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "94");
        params.put("msgdata", String.valueOf(id));
        // This request goes to Config.BASE_HOST, not to the district's BASE_URL entry used by the
        // other calls.
        OkHttpUtils.updateGroupStatue(Config.BASE_HOST + "/web/sendmsg.do", params);
    }


    /***************************************
     * 处理网络请求接口返回消息 处理服务器返回的接口状态码
     ***************************************/
    public void onEventMainThread(HttpEvent event) {
        // The result code says which answer arrived. Codes 64 and 65 restart the list at page 1,
        // and 65 also shows the server message.
        MyHttpResponse myHttpResponse = event.getResponse();
        int baseInt;
        String baseString;
        switch (event.getResultCode()) {
            case 3:
                //操作成功
                dismissProgressBar();
                // autoRefresh runs onRefresh, so a success reloads the list from page 1.
                pullrefresh.autoRefresh();
                break;
            case 64:
                dismissProgressBar();
                datas.clear();
                pageNo = 1;
                getUserAddress();
                // The spinners stop as soon as the new request is sent, not when its answer
                // arrives.
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;
            case 65:
                dismissProgressBar();
                toast(myHttpResponse.getErrorMessage());
                datas.clear();
                pageNo = 1;
                getUserAddress();
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;
            case 4:
                //操作失败
                dismissProgressBar();
                toast(myHttpResponse.getErrorMessage());

                break;
            case 357:
                Log.i("AddressListActivity", "123");
                JsonObject object = myHttpResponse.getDataObject();
                if (object != null) {
                    // The node id is kept in the session, where nextWorkflow reads it back.
                    // nodecode picks the screen to open, and then this list closes.
                    String nodecode = object.get("nodecode").getAsString();
                    String nodeid = object.get("id").getAsString();
                    mSession.setNodeId(nodeid);

                    ProcessControl.gotoActivity(nodecode, this, mSession.getBackLogType());
                    finish();
                }
                break;
            case 358:
                dismissProgressBar();
                toast(myHttpResponse.getErrorMessage());
                break;
            case 375:
                //获取不动产列表
                dismissProgressBar();
                JsonObject dataObject = myHttpResponse.getDataObject();
                // Rows are appended, not replaced, so load-more pages follow the earlier ones. A
                // missing content field counts as no page and rolls pageNo back, while an empty
                // content array leaves pageNo as it is.
                if (dataObject != null && dataObject.get("content") != null) {
                    JsonArray jsonArray = dataObject.get("content").getAsJsonArray();
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            Immovables b = new Immovables();
                            JsonObject joItem = jsonArray.get(i).getAsJsonObject();
                            // Each field is read by name with a fixed type: actiontype, creatorid,
                            // id, status and updateby as ints, the rest as strings.
                            baseInt = joItem.get("actiontype").getAsInt();
                            b.setActiontype(baseInt);
                            baseString = joItem.get("beforecredential").getAsString();
                            b.setBeforecredential(baseString);
                            baseString = joItem.get("buildingarea").getAsString();
                            b.setBuildingarea(baseString);
                            baseString = joItem.get("buildingtype").getAsString();
                            b.setBuildingtype(baseString);
                            baseString = joItem.get("buildinguse").getAsString();
                            b.setBuildinguse(baseString);
                            baseInt = joItem.get("creatorid").getAsInt();
                            b.setCreatorid(baseInt);
                            baseString = joItem.get("creatorname").getAsString();
                            b.setCreatorname(baseString);
                            baseString = joItem.get("creatornum").getAsString();
                            b.setCreatornum(baseString);
                            baseString = joItem.get("creatortel").getAsString();
                            b.setCreatortel(baseString);
                            baseString = joItem.get("forestcategory").getAsString();
                            b.setForestcategory(baseString);
                            baseString = joItem.get("groupcode").getAsString();
                            b.setGroupcode(baseString);
                            baseInt = joItem.get("id").getAsInt();
                            b.setId(baseInt);
                            baseString = joItem.get("imtype").getAsString();
                            b.setImtype(baseString);
                            baseString = joItem.get("landarea").getAsString();
                            b.setLandarea(baseString);
                            baseString = joItem.get("landuse").getAsString();
                            b.setLanduse(baseString);
                            baseString = joItem.get("located").getAsString();
                            b.setLocated(baseString);
                            baseInt = joItem.get("status").getAsInt();
                            b.setStatus(baseInt);
                            baseString = joItem.get("statusstring").getAsString();
                            b.setStatusstring(baseString);
                            baseString = joItem.get("unitnumber").getAsString();
                            b.setUnitnumber(baseString);
                            baseInt = joItem.get("updateby").getAsInt();
                            b.setUpdateby(baseInt);

                            datas.add(b);
                        }
                    }
                } else {
                    pageNo -= 1;
                }
                // The empty hint follows the total row count, not this page, so an empty later
                // page keeps the old rows visible.
                if (datas.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;
            case 376:
                dismissProgressBar();
                // Undoes the load-more increment so the same page is asked for next time; after a
                // refresh this takes pageNo from 1 to 0.
                pageNo -= 1;
                toast(myHttpResponse.getErrorMessage());
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;
        }
    }

    /**
     * Unregisters so that EventBus stops delivering events to this finished activity and no longer
     * holds a reference to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 转向下一个节点
     */
    private void nextWorkflow() {
        // Stores the next node from the session's action type id and the node id set by code 357,
        // then lets WorkflowActivity move on.
        mSession.setNextNodeId(mSession.getActionTypeId(),mSession.getNodeId());
        WorkflowActivity.nextWorkflow(this);
    }
}
