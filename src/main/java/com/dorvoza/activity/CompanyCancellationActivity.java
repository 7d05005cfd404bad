/*
 * Lets the user build two member lists for a company deregistration, liquidation group members
 * (清算组成员) in list1 and shareholders (股东) in list2, and submit them as the session's action group.
 * On creation the lists are filled from the session group, or fetched from the server by group id
 * when that group has no members. Server replies arrive asynchronously as HttpEvent objects
 * through EventBus in onEventMainThread. Members are added or edited in
 * CompanyCancellationAddActivity, merged back in onActivityResult, and the combined list is saved
 * to the server after each change. The title bar's 完成 button checks minimum counts, posts the
 * whole group, and result code 53 advances the workflow to the next node.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.adapter.CompanycancellpeopleAdapter;
import com.dorvoza.bean.BackLog;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.ProcessControl;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyCancellationActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Sent as the "type" extra when an existing list1 entry is opened for editing; XIUGAITWO does
     * the same for list2. The add buttons send "0" and "1" instead.
     */
    public static final String XIUGAIONE = "10";
    public static final String XIUGAITWO = "20";
    private Session mSession;
    private TitleView mTitleView;
    private ImageView add_people1;
    private ImageView add_people2;
    private ListView listView1;
    private ListView listView2;
    /**
     * Used for both add and edit launches, so onActivityResult tells the outcomes apart by result
     * code (8888, 9999, 7777, 6666), not by request code.
     */
    private static final int REQUEST_CODE_ADD = 99;
    private CompanycancellpeopleAdapter adapter1;
    private CompanycancellpeopleAdapter adapter2;
    /**
     * Both lists are the backing data of the adapters built in initView, so every change to them
     * must be followed by notifyDataSetChanged on the matching adapter.
     */
    private ArrayList<Actiongroupmembers> list2= new ArrayList<>();
    private ArrayList<Actiongroupmembers> list1= new ArrayList<>();
    /**
     * Action type label from the session, compared with 简易注销 and 普通注销 to hide the liquidation
     * section and to choose the validation rule; it must be non-null because compareTo is called
     * on it.
     */
    private String acType = "";
    private RelativeLayout rl_member1;
    private String nodeId;
    private BackLog backlog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_cancellation_layout);
        // Registered before initView because initView may start a fetch whose reply is delivered
        // to onEventMainThread. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        acType = mSession.getActionTypeStr();
        initTitleView();
        initView();
        nodeId = getIntent().getStringExtra("nodeid");
    }

    private void initView() {
        rl_member1 = (RelativeLayout) findViewById(R.id.rl_member1);
        add_people1 = (ImageView) findViewById(R.id.add_people1);
        add_people2 = (ImageView) findViewById(R.id.add_people2);
        add_people1.setOnClickListener(this);
        add_people2.setOnClickListener(this);
        listView1 = (ListView) findViewById(R.id.listView1);
        listView2 = (ListView) findViewById(R.id.listView2);

        // The adapters wrap the list objects themselves, not copies, so list1 and list2 must never
        // be reassigned, only mutated.
        adapter1 = new CompanycancellpeopleAdapter(this,list1);
        adapter2 = new CompanycancellpeopleAdapter(this,list2);
        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);
        // A long press opens the delete dialog for that row; returning true consumes the press, so
        // the click listener below does not also open the edit screen.
        listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDetale(position,1);
                return true;
            }
        });
        listView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDetale(position,2);
                return true;
            }
        });
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position travels with the member so that a 7777 result can put the edited
                // member back at the same index with list1.set.
                Actiongroupmembers member = list1.get(position);
                Intent intent = new Intent(CompanyCancellationActivity.this,CompanyCancellationAddActivity.class);
                intent.putExtra("member",member);
                intent.putExtra("position",position);
                intent.putExtra("type",XIUGAIONE);
                startActivityForResult(intent, REQUEST_CODE_ADD);
            }
        });

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Actiongroupmembers member = list2.get(position);
                Intent intent = new Intent(CompanyCancellationActivity.this,CompanyCancellationAddActivity.class);
                intent.putExtra("member",member);
                intent.putExtra("position",position);
                intent.putExtra("type",XIUGAITWO);
                startActivityForResult(intent, REQUEST_CODE_ADD);
            }
        });

        // In the 简易注销 flow the liquidation section is hidden. The 完成 check also skips the
        // liquidation minimum here, since that check only runs for 普通注销.
        if (acType.compareTo("简易注销") == 0){
            rl_member1.setVisibility(View.GONE);
        }

        // Members already in the session group are split by role string. A member whose role
        // matches neither string lands in neither list and is dropped from the submission. Only an
        // absent or empty group triggers a server fetch.
        Actiongroup group = mSession.getGroup();
        if (null == group || null == group.getMembers() || group.getMembers().size() <= 0){
            getSaveData();
        }else{
            for (Actiongroupmembers m : group.getMembers()) {
                if ("清算组成员".equals(m.getMemberrole())) {
                    list1.add(m);
                } else if ("股东".equals(m.getMemberrole())) {
                    list2.add(m);
                }
            }
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
        }
    }
    /**
     * The dialog has a single item, 删除 (delete), so the tapped index is never inspected.
     */
    private String[] provinces = new String[] { "删除"};
    /**
     * The position is fixed when the dialog opens and that index is removed on tap. Deleting
     * changes only the local list and does not call saveData, so it reaches the server only with
     * the next save or the final submission.
     */
    private void showDetale(final int position ,int type) {
        if (type == 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
            builder.setItems(provinces, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    list1.remove(position);
                    adapter1.notifyDataSetChanged();
                }
            }).show();
        }else if (type == 2){
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
            builder.setItems(provinces, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    list2.remove(position);
                    adapter2.notifyDataSetChanged();
                }
            }).show();
        }
    }

    private void initTitleView() {
        mTitleView = getTitleView();
        mTitleView.setTitle("录入办事人");
        mTitleView.setUp(true);

        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setText("完成");
        tv.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                // Rules: under 普通注销, district 1 needs at least 1 liquidation member and any other
                // district needs at least 2. For example, district 3 with one member shows a toast
                // and sends nothing. Every action type needs at least 1 shareholder.
                if (acType.compareTo("普通注销") == 0){
                    if (mSession.getDistrict() != 1){
                        if (list1.size() < 2){
                            toast("清算组成员最少2位");
                            return;
                        }
                    }else{
                        if (list1.size() < 1){
                            toast("清算组成员最少1位");
                            return;
                        }
                    }
                }
                if (list2.size() < 1){
                    toast("股东最少1位");
                    return;
                }
                // The progress bar shown here is hidden in sendData when there is no group,
                // otherwise by the reply event.
                showProgressBar();
                sendData();
            }
        });
        mTitleView.setCustomView(tv);
    }

    @Override
    public void onClick(View v) {
        // Type "0" asks for a new list1 member and "1" for a new list2 member. The result comes
        // back through onActivityResult under REQUEST_CODE_ADD.
        switch (v.getId()){
            case R.id.add_people1:
                Intent intent1 = new Intent(this,CompanyCancellationAddActivity.class);
                intent1.putExtra("type","0");
                startActivityForResult(intent1, REQUEST_CODE_ADD);
                break;
            case R.id.add_people2:
                Intent intent2 = new Intent(this,CompanyCancellationAddActivity.class);
                intent2.putExtra("type","1");
                startActivityForResult(intent2, REQUEST_CODE_ADD);
                break;
        }
    }
    /**
     * Scratch list shared by sendData and saveData. Each call clears it and refills it with list1
     * followed by list2, so liquidation members always come before shareholders.
     */
    private List<Actiongroupmembers> list = new ArrayList<>();
    /**
     * Copies the current lists into the session group, stamps the creator's name, ID card and
     * phone from the session user when one exists, and posts the group for submission.
     */
    private void sendData() {
        Actiongroup group = mSession.getGroup();

        if (group != null) {

            list.clear();
            list.addAll(list1);
            list.addAll(list2);

            group.setMembers(list);
        } else {
            dismissProgressBar();
            return;
        }
        User user = mSession.getUser();
        if (user != null)
        {
            group.setCreatorname(user.getName());
            group.setCreatornum(user.getIdcard());
            group.setCreatortel(user.getPhone());
        }
        // The action type name is set even when there is no user, so a group without creator
        // fields is still sent.
        group.setActiontypename(mSession.getActionTypeStr());
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("msgtype", "128");
        // msgtype 128 marks the final submission. The whole group, members and creator fields
        // included, goes as Gson JSON in msgdata.
        params1.put("msgdata", new Gson().toJson(group));
        if (mSession != null && Config.BASE_URL != null
                && Config.BASE_URL.size() > 0) {
            // BASE_URL is indexed by the session district, so the district value must be a valid
            // index into it. The reply arrives later as an HttpEvent.
            OkHttpUtils.JoinGroups(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params1);
        }
    }
    /**
     * greenrobot EventBus calls methods with this name on the main thread for each posted
     * HttpEvent. The result code picks the branch.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse  response = event.getResponse();
        switch (event.getResultCode())
        {
            // Codes 52, 358 and 387 all hide the progress bar and show the server's error message.
            case 52: {
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            }
            case 53: {
                dismissProgressBar();
                // Code 53 hides the progress bar and moves the session to the next workflow node.
                nextWorkflow();
                break;
            }
            // The data object must carry nodecode and id. The id becomes the session node id
            // before ProcessControl opens the screen for nodecode.
            case 357: {
                Log.i("Company","123");
                JsonObject jsonObject = response.getDataObject();
                if (jsonObject != null) {
                    String  nodecode = jsonObject.get("nodecode").getAsString();
                    String  nodeid = jsonObject.get("id").getAsString();
                    mSession.setNodeId(nodeid);
                    ProcessControl.gotoActivity(nodecode, this, mSession.getBackLogType());
                }
                break;
            }
            case 358: {
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            }
            case 387: {
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            }
            // Code 388 carries an array of member objects, each turned into an Actiongroupmembers.
            case 388: {
                dismissProgressBar();
                ArrayList<Actiongroupmembers> list = new ArrayList<>();
                // A msgData equal to the literal text "null" means there is nothing to load, so
                // the lists stay as they are.
                if ("null".equals(response.getMsgData())) {
                    return;
                }
                // username, cardnum, cardtype and memberrole are read without a has check, so
                // every element must contain them. All other fields are optional and keep their
                // defaults when missing.
                JsonArray jmenbers = response.getDataArray();
                for (int i = 0; i < jmenbers.size(); i++) {
                    JsonObject jsonObject = jmenbers.get(i).getAsJsonObject();
                    Actiongroupmembers actiongroupmembers = new Actiongroupmembers();
                    if (jsonObject.has("id")) {
                        actiongroupmembers.setId(jsonObject.get("id").getAsInt());
                    }
                    actiongroupmembers.setUsername(jsonObject.get("username").getAsString());
                    actiongroupmembers.setCardnum(jsonObject.get("cardnum").getAsString());
                    actiongroupmembers.setCardtype(jsonObject.get("cardtype").getAsInt());
                    if (jsonObject.has("userduty")) {
                        actiongroupmembers.setUserduty(jsonObject.get("userduty").getAsString());
                    }
                    if (jsonObject.has("usertype")) {
                        actiongroupmembers.setUsertype(jsonObject.get("usertype").getAsString());
                    }
                    if (jsonObject.has("status")) {
                        actiongroupmembers.setStatus(jsonObject.get("status").getAsInt());
                    }
                    if (jsonObject.has("transferer")) {
                        actiongroupmembers.setTransferer(jsonObject.get("transferer").getAsInt());
                    }
                    if (jsonObject.has("attestationtype")) {
                        actiongroupmembers.setAttestationtype(jsonObject.get("attestationtype").getAsInt());
                    }
                    if (jsonObject.has("statusstring")) {
                        actiongroupmembers.setStatusstring(jsonObject.get("statusstring").getAsString());
                    }
                    if (jsonObject.has("verifytype")) {
                        actiongroupmembers.setVerifytype(jsonObject.get("verifytype").getAsString());
                    }
                    actiongroupmembers.setMemberrole(jsonObject.get("memberrole").getAsString());
                    if (jsonObject.has("actiontypeid")) {
                        actiongroupmembers.setActiontypeid(jsonObject.get("actiontypeid").getAsInt());
                    }
                    if (jsonObject.has("groupid")) {
                        actiongroupmembers.setGroupid(jsonObject.get("groupid").getAsInt());
                    }
                    if (jsonObject.has("videourl")) {
                        actiongroupmembers.setVideourl(jsonObject.get("videourl").getAsString());
                    }
                    if (jsonObject.has("usertel")) {
                        actiongroupmembers.setUsertel(jsonObject.get("usertel").getAsString());
                    }
                    if (jsonObject.has("reviewremark")) {
                        actiongroupmembers.setReviewremark(jsonObject.get("reviewremark").getAsString());
                    }
                    actiongroupmembers.setCardtype(jsonObject.get("cardtype").getAsInt());
                    if (jsonObject.has("investmentquota")) {
                        actiongroupmembers.setInvestmentquota(jsonObject.get("investmentquota").getAsBigDecimal());
                    }
                    if (jsonObject.has("beguardian")) {
                        actiongroupmembers.setBeguardian(jsonObject.get("beguardian").getAsString());
                    }
                    if (jsonObject.has("companyname")) {
                        actiongroupmembers.setCompanyname(jsonObject.get("companyname").getAsString());
                    }
                    if (jsonObject.has("companynum")) {
                        actiongroupmembers.setCompanynum(jsonObject.get("companynum").getAsString());
                    }
                    list.add(actiongroupmembers);
                }

                Log.i("123","" + list.size());

                // The parsed members replace the session group's members, so the session group
                // must be non-null here. The same members are then appended to list1 and list2 by
                // role, on top of whatever those lists already hold.
                mSession.getGroup().setMembers(list);

                if (null != list && list.size() > 0) {
                    for (Actiongroupmembers m : list) {
                        if ("清算组成员".equals(m.getMemberrole())) {
                            list1.add(m);
                        } else if ("股东".equals(m.getMemberrole())) {
                            list2.add(m);
                        }
                    }
                }
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Asks the server for the stored members of the session's group, with msgtype 127 and the raw
     * group id as msgdata. Nothing happens without a group id, and the progress bar is shown only
     * when the request is actually sent.
     */
    private void getSaveData() {
        if (mSession.getGroupId() != null) {
            Map<String, String> params = new HashMap<String, String>();
            //根据ID 获取List
            params.put("msgtype", "127");
            params.put("msgdata", mSession.getGroupId());

            if (mSession != null && Config.BASE_URL != null
                    && Config.BASE_URL.size() > 0) {
                showProgressBar();
                OkHttpUtils.getGroups(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
            }
        }
    }

    /**
     * Payload for the save request. Gson serializes by field name, so the JSON keys are groupid
     * and members whatever the accessor names are; renaming the fields changes the message sent.
     */
    class Bean {
        String groupid;
        List<Actiongroupmembers> members;

        public String getGroupId() {
            return groupid;
        }

        public void setGroupId(String groupId) {
            this.groupid = groupId;
        }

        public List<Actiongroupmembers> getArrayList() {
            return members;
        }

        public void setArrayList(List<Actiongroupmembers> arrayList) {
            this.members = arrayList;
        }

    }

    /**
     * Saves the combined member list under the session group id with msgtype 126, without a
     * progress bar. Nothing is sent when there is no group id or the combined list is empty.
     */
    private void saveData() {
        list.clear();
        list.addAll(list1);
        list.addAll(list2);

        if (mSession.getGroupId() != null && null != list && list.size() > 0) {

            Bean bean = new Bean();
            bean.setGroupId(mSession.getGroupId());
            bean.setArrayList(list);

            Map<String, String> params = new HashMap<String, String>();
            params.put("msgtype", "126");
            params.put("msgdata", new Gson().toJson(bean));
            if (mSession != null && Config.BASE_URL != null
                    && Config.BASE_URL.size() > 0) {
                OkHttpUtils.JoinGroups1(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do",
                        params);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 9161 with result 61 picks the next step from the auth type string,
            // testing "3," then "1," then "2,". For example, "1,3," contains "3," and opens the
            // signature screen, "1,2," opens ShowPhotoActivity, and a string with none of these
            // opens MainActivity. authType must be non-null.
            case 9161:
                if (resultCode == 61) {
                    String authType = mSession.getAuthType();
                    if (authType.indexOf("3,") != -1) {
                        Intent intent = new Intent(this, UserSignatureActivity.class);
                        intent.putExtra("group",backlog);
                        // The signature screen's result comes back under request code 70 and is
                        // handled below.
                        startActivityForResult(intent, 70);
                    } else if (authType.indexOf("1,") != -1) {
                        startActivity(new Intent(this, ShowPhotoActivity.class));
                    } else if (authType.indexOf("2,") != -1) {
                        startActivity(new Intent(this, PickPhotoActivity.class));
                    } else {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                }
                break;
            // A 71 result picks the next screen with the same substring order, minus the
            // signature, and then finishes this activity, unlike the 9161 branch.
            case 70:
                if (resultCode == 71) {
                    String authType = mSession.getAuthType();
                    if (authType.indexOf("1,") != -1) {
                        startActivity(new Intent(this, ShowPhotoActivity.class));
                    } else if (authType.indexOf("2,") != -1) {
                        startActivity(new Intent(this, PickPhotoActivity.class));
                    } else {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                }
                break;
        }
        // This check runs after the switch, separately from it. For the four result codes below,
        // data must be non-null because their extras are read directly.
        if(requestCode == REQUEST_CODE_ADD){
            if (resultCode == 8888){
                // Duplicate check: an existing entry with the same card number, name and phone
                // counts as a duplicate if it has no company name, or if its company name equals
                // the new one. For example, existing {cardnum A, name B, tel C, company "X"} and a
                // new member with company "Y" is still added. These fields must be non-null on
                // both sides because compareTo is called on them.
                Actiongroupmembers member = (Actiongroupmembers)data.getSerializableExtra("member");
                boolean isAdd = true;
                for (Actiongroupmembers a : list1){
                    if (a.getCardnum().compareTo(member.getCardnum()) == 0){
                        if (a.getUsername().compareTo(member.getUsername()) == 0){
                            if (a.getUsertel().compareTo(member.getUsertel()) == 0){
                                if (a.getCompanyname() != null){
                                    if (a.getCompanyname().compareTo(member.getCompanyname()) == 0){
                                        isAdd = false;
                                    }else{
                                        isAdd = true;
                                    }
                                }else{
                                    isAdd = false;
                                }
                                // The loop stops at the first entry whose card number, name and
                                // phone all match, so that entry alone decides and later entries
                                // are not checked.
                                break;
                            }
                        }
                    }
                }
                if (isAdd == true){
                    list1.add(member);
                    adapter1.notifyDataSetChanged();
                }
                // saveData runs whether or not the member was added, so a rejected duplicate still
                // re-sends the current lists.
                saveData();
            }else if (resultCode == 9999){
                Actiongroupmembers member = (Actiongroupmembers)data.getSerializableExtra("member");
                boolean isAdd = true;
                for (Actiongroupmembers a : list2){
                    if (a.getCardnum().compareTo(member.getCardnum()) == 0){
                        if (a.getUsername().compareTo(member.getUsername()) == 0){
                            if (a.getUsertel().compareTo(member.getUsertel()) == 0){
                                if (a.getCompanyname() != null){
                                    if (a.getCompanyname().compareTo(member.getCompanyname()) == 0){
                                        isAdd = false;
                                    }else{
                                        isAdd = true;
                                    }
                                }else{
                                    isAdd = false;
                                }
                                break;
                            }
                        }
                    }
                }
                if (isAdd == true){
                    list2.add(member);
                    adapter2.notifyDataSetChanged();
                }
                saveData();
            }else if (resultCode == 7777) {
                // The position defaults to 0 when the extra is missing, and set replaces that
                // index, which must still be in range. The edited member is not run through the
                // duplicate check.
                int postion = data.getIntExtra("position", 0);
                Actiongroupmembers member = (Actiongroupmembers) data.getSerializableExtra("member");
                list1.set(postion, member);
                adapter1.notifyDataSetChanged();
                saveData();
            }else if (resultCode == 6666) {
                int postion = data.getIntExtra("position", 0);
                Actiongroupmembers member = (Actiongroupmembers) data.getSerializableExtra("member");
                list2.set(postion, member);
                adapter2.notifyDataSetChanged();
                saveData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so this activity stops getting HttpEvents once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Records the next node from the session's action type id and current node id, then hands
     * control to WorkflowActivity.
     */
    private void nextWorkflow() {
        mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
        WorkflowActivity.nextWorkflow(this);
    }
}
