/*
 * Shows a paged list of property addresses for the logged-in user and routes each row to the next
 * step of its process. Pull-to-refresh resets to page 1, and load-more moves to the next page.
 * Both call getUserAddress, which builds a query from the user's type and the "log" intent extra
 * and posts it. Results come back as HttpEvent posts to onEventMainThread, which appends parsed
 * rows to datas and refreshes the adapter. Row taps and adapter-posted MsgEvents lead to
 * signature, web view, picture, edit or workflow screens, passing state through the Session
 * singleton. EventBus registration in onCreate is paired with the unregister in onDestroy.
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
import com.dorvoza.adapter.UserAddressItemAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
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

public class AddressListActivity extends BaseActivity {


    /**
     * Backing list handed to the adapter by reference, so every add or clear must be followed by
     * notifyDataSetChanged for the ListView to match. Pages are appended in arrival order and
     * cleared before any reload from page 1.
     */
    private List<Useraddress> datas = new ArrayList<>();
    private UserAddressItemAdapter adapter;
    private ListView listView;

    private MaterialRefreshLayout pullrefresh;
    /**
     * One-based number of the page most recently requested. Load-more increments it before
     * sending, and a failed or content-less reply rolls it back so the next load-more asks for the
     * same page again.
     */
    private int pageNo = 1;
    private TextView tv_empty;
    private View ll_empty;

    private Session mSession;
    /**
     * Taken from the "log" extra. It picks the server-side filter in getUserAddress and decides
     * whether initTitle shows the add button. Null means the default filter of addresses created
     * by this user.
     */
    private String actiontype;
    private String search;

    /**
     * Menu labels for showDeleteDialog. That method replaces this array on each call before the
     * dialog is built, so this initial value is never displayed.
     */
    private String[] strs = new String[] { "修改", "删除","添加" };

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Registered before the login check, so even the early-finish path has a registration for
        // onDestroy to remove.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        // Without a user the activity jumps to login and stops here. The layout and views are
        // never created on this path.
        if(mSession.getUser() == null){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_action_list);
        actiontype = getIntent().getStringExtra("log");
        search = getIntent().getStringExtra("search");
        initTitle();

        pullrefresh = (MaterialRefreshLayout)findViewById(R.id.pullrefresh);
        pullrefresh.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout){
                // Stale rows are cleared and the adapter notified before page 1 is requested, so
                // the list never mixes old and new results.
                datas.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                getUserAddress();
            }
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout){
                // The page number is advanced before the request. The 281 handler and a reply
                // without content both undo the step.
                pageNo = pageNo + 1;
                getUserAddress();
            }
        });
        listView = (ListView)findViewById(R.id.listView);
        tv_empty = (TextView)findViewById(R.id.tv_empty);


        adapter = new UserAddressItemAdapter(this, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id){
                User user = mSession.getUser();
                if(user != null){

                    // Only users with status "1" may open an address. Any other status only gets
                    // the activation toast.
                    switch(user.getStatus()){

                        case "1":
                            final Useraddress useraddress = datas.get(position);
                            // Address status "1": the address, web type "2" and current action
                            // type are stored in the Session before the next screen is started.
                            if(useraddress.getStatus().compareTo("1") == 0){
                                mSession.setUseraddress(useraddress);
                                mSession.setWebType("2");
                                mSession.setActionTypeStr(actiontype);
                                // The creator is matched by ID card number. A creator who has not
                                // signed yet is sent to the signature screen with request code 2;
                                // onActivityResult then opens the web view with the address that
                                // screen returns. Everyone else goes straight to the web view.
                                if(useraddress.getCreatornum().compareTo(user.getIdcard()) == 0){
                                    //判断签名
                                    if(useraddress.getCreatorsignature() == null || useraddress.getCreatorsignature().isEmpty()){
                                        mSession.setAuthRole("房产经办人");
                                        Intent signatureIntent = new Intent(AddressListActivity.this, UserSignatureActivity.class);
                                        signatureIntent.putExtra("type","2");
                                        signatureIntent.putExtra("useraddress",useraddress);
                                        startActivityForResult(signatureIntent, 2);
                                    }else{
                                        Intent intent = new Intent(AddressListActivity.this, WebViewActivity.class);
                                        Log.i("111","111");
                                        intent.putExtra("isProcessControl",false);
                                        startActivity(intent);
                                    }
                                }else{
                                    Intent intent = new Intent(AddressListActivity.this, WebViewActivity.class);
                                    intent.putExtra("isProcessControl",false);
                                    startActivity(intent);
                                }
                            }else {

                                // Other statuses: a separate-flagged address (isseparate equal to
                                // 1) with no file path goes to picture upload under request code
                                // 130, whose result reloads the list. Any other case gets a notice
                                // to verify the address at the counter first.
                                if(useraddress.getIsseparate().equals(1) && (useraddress.getFilepath() == null || useraddress.getFilepath().isEmpty())){
                                    Intent intent  = new Intent(AddressListActivity.this, AddUserAddressPicActivity.class);
                                    intent.putExtra("type","2");
                                    intent.putExtra("useraddress",useraddress);
                                    startActivityForResult(intent, 130);
                                }else{

                                    AlertDialog.Builder builder = new AlertDialog.Builder(AddressListActivity.this);
                                    builder.setTitle("温馨提示");
                                    builder.setMessage("请联系柜台核实地址信息，核实完成后方可添加公司信息");
                                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    Dialog noticeDialog = builder.create();
                                    noticeDialog.show();
                                }
                            }
                            break;
                        default:
                            toast("请先上传本人身份证信息进行激活用户");
                            break;
                    }
                }
            }
        });
        // The first load happens only when the user's status is not "0". autoRefresh triggers
        // onRefresh above, which requests page 1.
        User user = mSession.getUser();
        if(user != null && !"0".equals(user.getStatus())){

            pullrefresh.autoRefresh();
        }
    }

    /**
     * Sets the title and, for the "我管理的房产" list only, builds an "增加" text button. The button is
     * attached only for user types 4, 5 or 6 whose parent id is 0, so other users see no add
     * action.
     */
    private void initTitle(){
        TitleView titleView = getTitleView();
        titleView.setTitle("地址管理");
        if(actiontype != null){
            switch(actiontype) {
                case "我管理的房产":
                    TextView tv = new TextView(this);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(18);
                    tv.setText("增加");
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                             // The add screen is opened in mode "1" with the current action type,
                             // and this list finishes. Returning from the add flow does not land
                             // back here.
                             Intent intent = new Intent(AddressListActivity.this, AddUserAddressActivity.class);
                             intent.putExtra("type","1"); //添加
                             intent.putExtra("actiontype",actiontype);
                             startActivity(intent);
                             finish();
                        }
                    });
                    final User user = mSession.getUser();
                    // The null check runs before the equals calls, so a user without a type simply
                    // gets no button.
                    if(user.getUsertype() != null && (user.getUsertype().equals("4") || user.getUsertype().equals("5") || user.getUsertype().equals("6"))){
                        Log.i("user", ""+ user.getParentid());
                        if(user.getParentid() == 0){ //添加
                            titleView.setCustomView(tv);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds a UseraddressQueryObj from the session user and the current pageNo, then posts it as
     * message type "92". With no user, only the page is set before sending. With no session,
     * nothing is sent.
     */
    private void getUserAddress(){

        Map<String, String> params = new HashMap<String, String>();
        UseraddressQueryObj bean = new UseraddressQueryObj();
        if(mSession != null){
            User user = mSession.getUser();
            if(user != null){
                // When Config.BASE_URL has entries, the district value is looked up in
                // Config.API_KEY using the session's district. Otherwise "0" is sent.
                if(Config.BASE_URL != null && Config.BASE_URL.size() > 0){
                    bean.setDistrict(Config.API_KEY.get(mSession.getDistrict()));
                }else{
                    bean.setDistrict("0");
                }
                switch(user.getUsertype()) {

                    // User type "1" filters by status from the action type: "未完结房产" sends -2,
                    // "已归档房产" -1 and "已完结房产" 1. Any other or null action type leaves status unset.
                    // Creator name is fixed at "-1".
                    case "1":
                        if(actiontype != null){
                            switch(actiontype) {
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
                        bean.setCreatorname("-1");


                        break;
                    default:
                        String idcard = user.getIdcard();
                        // Every other user type needs an ID card number. Without it both spinners
                        // are stopped and no request is sent, so pageNo keeps whatever the refresh
                        // or load-more listener set.
                        if(idcard == null || idcard.isEmpty()){
                            toast("请上传身份证");
                            pullrefresh.finishRefresh();
                            pullrefresh.finishRefreshLoadMore();
                            return;
                        }
                        // "我管理的房产" and a null action type both filter by creator number. "我认证的房产"
                        // puts the ID card into the creator-name field instead. Any other action
                        // type sets neither field.
                        if(actiontype != null){
                            switch(actiontype) {
                                case "我管理的房产":
                                    bean.setCreatornum(idcard);
                                    bean.setCreatorname("-1");
                                    break;
                                case "我认证的房产":
                                    bean.setCreatorname(idcard);
                                    break;
                            }
                        }else{
                            bean.setCreatornum(idcard);
                            bean.setCreatorname("-1");
                        }
                        break;
                }
            }
            Page page = new Page();
            page.setCurrentPage(pageNo);
            bean.setPage(page);
            params.put("msgtype", "92");
            // The query object is serialised with Gson and travels as the msgdata string alongside
            // the message type.
            params.put("msgdata", new Gson().toJson(bean));

            OkHttpUtils.getUserAddress(Config.BASE_HOST + "/web/sendmsg.do", params);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        switch(requestCode) {
            case 1:
            case 130:
                if(data!= null){
                    datas.clear();
                    pageNo = 1;
                    getUserAddress();
                    adapter.notifyDataSetChanged();
                    pullrefresh.finishRefresh();
                }
                break;
            // On result 71 the next screen depends on the session's auth type. Containing "1,"
            // wins over "2,", so "1,2," opens the video screen and "2," alone opens photo picking.
            // Anything else returns to the main screen, and this list then closes.
            case 70:

                if(resultCode == 71){
                    String authType = mSession.getAuthType();
                    if(authType.indexOf("1,") != -1){
                        intent = new Intent(this, VideoActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    }else if(authType.indexOf("2,") != -1){
                        intent = new Intent(this, PickPhotoActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    }else {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                }
                break;
            // Return from the signature screen. Only result 71 with data opens the web view, using
            // the address the signature screen sent back.
            case 2:
                if(resultCode == 71 &&  data!= null){
                    Useraddress address = (Useraddress)data.getSerializableExtra("useraddress");
                    intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("useraddress",address);
                    intent.putExtra("type","2");
                    intent.putExtra("isProcessControl",false);
                    intent.putExtra("actiontype",actiontype);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Handles row actions posted as MsgEvents whose argument is a Useraddress. Tag 288 opens media
     * view (message type "7" with the address id), 145 opens the action menu, 320 shows the
     * address pictures and 289 starts a workflow lookup.
     */
    public void onEventMainThread(MsgEvent event){
        int what = event.getTag();
        Useraddress useraddress;
        Intent intent;
        switch(what) {
            case 288:
                useraddress = (Useraddress)event.getArg();
                intent = new Intent(this, MediaViewActivity.class);
                intent.putExtra("msgtype", "7");
                intent.putExtra("msgdata", useraddress.getId());
                startActivity(intent);
                break;
            case 145:
                useraddress = (Useraddress)event.getArg();
                showDeleteDialog(useraddress);// 删除
                break;
            case 320:
                useraddress = (Useraddress)event.getArg();
                intent = new Intent(this, UserAddressPicActivity.class);
                intent.putExtra("type","2");
                intent.putExtra("useraddress", useraddress);
                startActivity(intent);
                break;
            case 289:
                useraddress = (Useraddress)event.getArg();
                // Tag 289 loads the Session for the handler role: auth type from the creator's
                // verify type, group id from the address id, action type "2", an empty member id
                // and a cleared status. The action type id is replaced only when the address
                // carries a non-empty one, so a blank value keeps the previous id.
                String authType = useraddress.getCreaterverifytype();
                mSession.setAuthRole("房产经办人");
                mSession.setAuthType(authType);
                if(useraddress.getActiontypeid() != null && !useraddress.getActiontypeid().isEmpty()){
                    mSession.setActionTypeId(Integer.parseInt(useraddress.getActiontypeid()));
                }
                mSession.setGroupId(useraddress.getId().toString());
                mSession.setUseraddress(useraddress);
                mSession.setActiontype("2");
                mSession.setMemberId("");
                mSession.setStatus(null);

                Map<String, String> params = new HashMap<String, String>();
                ProcessControl processControl = new ProcessControl();
                // The workflow query carries the session's action type id, an empty node id and
                // the address status. The ID card is added only when the session has one.
                processControl.setActiontypeid(mSession.getActionTypeId());
                processControl.setNodeid("");
                processControl.setStatus(useraddress.getStatus());
                if (mSession.getIdCard() != null)
                    processControl.setIdcard(mSession.getIdCard());
                params.put("workflow", new Gson().toJson(processControl));
                if (mSession != null){
                    // The request goes to the district's own base URL. With an empty BASE_URL map
                    // nothing is sent and no 357 or 358 reply follows.
                    if (Config.BASE_URL != null && Config.BASE_URL.size() > 0){
                        OkHttpUtils.processControl(Config.BASE_URL.get(mSession.getDistrict())+"/web/getWorkflow.do", params);
                    }
                }
                break;
        }
    }

    /**删除框**/
    public void showDeleteDialog(final Useraddress contacts){
        // An address with status "1" offers only "添加". Others offer "添加", "删除" and "修改". The click
        // handler maps positions 0, 1 and 2 to add, delete and edit, which matches both lists
        // because "添加" is first in each.
        switch(contacts.getStatus()) {
            case "1":
                strs = new String[] { "添加"};
                break;
            default:
                strs = new String[] { "添加", "删除","修改"};
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(strs, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int items){
                switch(items) {
                    case 0:
                        final Intent intent = new Intent(AddressListActivity.this, AddUserAddressActivity.class);
                        intent.putExtra("type","1");
                        startActivityForResult(intent,1);
                        finish(); // as 增加: a new house goes on to its workflow, which this list would also follow
                        break;
                    case 1:
                        // The progress bar stays up until a result event arrives. The 64 and 65
                        // handlers dismiss it and reload from page 1.
                        showProgressBar();
                        deleteAddress(contacts.getId());
                        break;
                    case 2:
                        final Intent intent2 = new Intent(AddressListActivity.this, AddUserAddressActivity.class);
                        intent2.putExtra("useraddress",contacts);
                        intent2.putExtra("type","2");
                        // Edit mode "2" carries the selected address. Request code 1 makes
                        // onActivityResult reload the list when data comes back.
                        startActivityForResult(intent2,1);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * Sends message type "94" with the bare address id as msgdata, through the group-status update
     * call.
     */
    private void deleteAddress(int id){
        Map<String, String> params = new HashMap<String, String>();
        params.put("msgtype", "94");
        params.put("msgdata", String.valueOf(id));
        OkHttpUtils.updateGroupStatue(Config.BASE_HOST + "/web/sendmsg.do", params);
    }

    /**
     * Dispatches server replies by result code. 280 and 281 are the list page, 64 and 65 reload
     * the list, 357 and 358 are the workflow lookup, 3 triggers a refresh and 4 shows an error.
     */
    public void onEventMainThread(HttpEvent event){
        MyHttpResponse response = event.getResponse();
        switch(event.getResultCode()) {
            // A page arrived. Each element of "content" is copied field by field into a new
            // Useraddress and appended.
            case 280:
                dismissProgressBar();
                JsonObject body = response.getDataObject();

                if(body != null && body.get("content") != null){
                    JsonArray jsonarray = body.get("content").getAsJsonArray();
                    if(jsonarray != null && jsonarray.size() > 0){
                        for(int i = 0; i < jsonarray.size(); i++){
                            Useraddress useraddress = new Useraddress();
                            JsonObject jsonobj = jsonarray.get(i).getAsJsonObject();
                            // Every key read here except maxnum and isseparate must be present and
                            // non-null in every row. A missing key makes get return null, and a
                            // JSON null cannot be read as a string.
                            useraddress.setId(jsonobj.get("id").getAsInt());
                            useraddress.setArea(jsonobj.get("area").getAsString());
                            useraddress.setCity(jsonobj.get("city").getAsString());
                            useraddress.setProvince(jsonobj.get("province").getAsString());
                            useraddress.setAddress(jsonobj.get("address").getAsString());
                            useraddress.setStreet(jsonobj.get("street").getAsString());
                            useraddress.setDistrict(jsonobj.get("district").getAsString());
                            useraddress.setFilepath(jsonobj.get("filepath").getAsString());
                            useraddress.setHousename(jsonobj.get("housename").getAsString());
                            useraddress.setHousenum(jsonobj.get("housenum").getAsString());
                            useraddress.setStatus(jsonobj.get("status").getAsString());
                            useraddress.setHouseowner(jsonobj.get("houseowner").getAsString());
                            useraddress.setHouseownernum(jsonobj.get("houseownernum").getAsString());
                            useraddress.setHousespace(jsonobj.get("housespace").getAsString());
                            if(jsonobj.get("maxnum") != null){
                                useraddress.setMaxnum(jsonobj.get("maxnum").getAsInt());
                            }
                            if(jsonobj.get("isseparate") != null){
                                useraddress.setIsseparate(jsonobj.get("isseparate").getAsInt());
                            }
                            useraddress.setHousestoreys(jsonobj.get("housestoreys").getAsString());
                            useraddress.setHousefloors(jsonobj.get("housefloors").getAsString());
                            useraddress.setLeasee(jsonobj.get("leasee").getAsString());
                            useraddress.setLeaseenum(jsonobj.get("leaseenum").getAsString());
                            useraddress.setHousetype(jsonobj.get("housetype").getAsString());
                            useraddress.setPlanneduses(jsonobj.get("planneduses").getAsString());
                            useraddress.setUserid(jsonobj.get("userid").getAsString());
                            useraddress.setCreatorname(jsonobj.get("creatorname").getAsString());
                            useraddress.setCreatornum(jsonobj.get("creatornum").getAsString());
                            useraddress.setCreatortel(jsonobj.get("creatortel").getAsString());

                            // The server's "createtimestr" string is stored as the creator time.
                            useraddress.setCreatortime(jsonobj.get("createtimestr").getAsString());
                            useraddress.setActiontypeid(jsonobj.get("actiontypeid").getAsString());
                            useraddress.setCreaterverifytype(jsonobj.get("createrverifytype").getAsString());
                            useraddress.setStatusstr(jsonobj.get("statusstr").getAsString());

                            useraddress.setCreatorsignature(jsonobj.get("creatorsignature").getAsString());

                            datas.add(useraddress);
                        }
                    }
                }else{
                    // Only a reply without a body or "content" rolls the page back. For example, a
                    // load-more that moved pageNo from 2 to 3 resets it to 2. An empty "content"
                    // array adds no rows but leaves pageNo at 3.
                    pageNo = pageNo-1;
                }

                // The empty hint tracks the whole list, not the last page, so it shows only when
                // no rows have loaded at all.
                if(datas.size() == 0){
                    tv_empty.setVisibility(View.VISIBLE);
                }else{
                    tv_empty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                // Both finish calls run because either the refresh or the load-more spinner may be
                // active.
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();

                break;
            case 281:
                dismissProgressBar();
                // A failed page undoes the increment; pageNo 3 becomes 2. After a failed
                // first-page refresh, pageNo drops from 1 to 0, so the next load-more asks for
                // page 1 again.
                pageNo = pageNo - 1;
                toast(response.getErrorMessage());
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;
            case 64:
                dismissProgressBar();
                // Rows are cleared and page 1 is requested again. The adapter is next notified
                // when the 280 reply appends the fresh rows.
                datas.clear();
                pageNo = 1;
                getUserAddress();
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();

                break;
            case 65:
                dismissProgressBar();
                // Same reload as 64, with the server's error message shown first.
                toast(response.getErrorMessage());
                datas.clear();
                pageNo = 1;
                getUserAddress();
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();

                break;
            case 357:
                Log.i("AddressListActivity", "123");
                JsonObject processControlObj = response.getDataObject();
                if(processControlObj != null){
                    // The workflow reply must carry "nodecode" and "id". The id becomes the
                    // session node id, the node code selects the next screen together with the
                    // session's backlog type, and this list then closes.
                    String nodeCode = processControlObj.get("nodecode").getAsString();
                    String id = processControlObj.get("id").getAsString();
                    mSession.setNodeId(id);
                    ProcessControl.gotoActivity(nodeCode, this, mSession.getBackLogType());
                    finish();
                }
                break;

            case 358:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;

            case 3:
                dismissProgressBar();
                // Reloads through the refresh listener, which clears the list and requests page 1.
                pullrefresh.autoRefresh();
                break;

            case 4:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Removes the subscription made in onCreate so no further events reach this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Records the next node from the session's action type id and current node id, then hands
     * control to WorkflowActivity.nextWorkflow.
     */
    private void nextWorkflow(){
        mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
        WorkflowActivity.nextWorkflow(this);
    }
}
