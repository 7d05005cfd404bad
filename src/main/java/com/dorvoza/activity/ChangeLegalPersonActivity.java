/*
 * Collects one main person's name, phone and ID number, plus a list of further members, for a
 * personnel change, and hands the whole list back to the calling screen as its result. The form
 * can be filled from the user's contacts, which arrive over EventBus after a request sent during
 * setup. Each extra member is added or edited in ChangeLegalPersonAddActivity and merged back in
 * onActivityResult under request code 9988. When launched with type "10" and a member list, the
 * usertype "1" entry fills the form and the usertype "2" entries fill the list, and the next
 * button returns 191 instead of 190. The chosen role, and the duty when the role is "高管", is
 * copied onto every member before returning, and group-join responses lead to the agreement screen
 * and then to a signature or photo screen chosen by the session's auth type.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.adapter.AssigneeAdapter;
import com.dorvoza.bean.Contacts;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.view.EditCancel;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeLegalPersonActivity extends BaseActivity implements View.OnClickListener {
    private EditCancel et_name, et_phone, et_idcard;
    private TextView tv_duty;
    private LinearLayout ll_duty;
    private AssigneeAdapter adapter;
    private ListView listView;
    private TextView add_people2, tv_way;
    /**
     * Display labels for the contact dialog, index-aligned with contactdatas; stays null until a
     * contact response with at least one entry arrives.
     */
    private String[] contactstrs;
    private TitleView mTitleView;
    private Session mSession;
    private ImageView add_people1;
    private List<Contacts> contactdatas = new ArrayList<Contacts>();
    /**
     * Members shown in the list view and returned to the caller; the adapter reads this same list,
     * so each change here is followed by notifyDataSetChanged.
     */
    private List<Actiongroupmembers> list = new ArrayList<>();
    /**
     * Members passed in by the caller in edit mode; the field is replaced wholesale from the
     * intent extra, so the initial empty list only stays when nothing is passed.
     */
    private List<Actiongroupmembers> assignee = new ArrayList<>();
    /**
     * Duty choices; duty stays empty until one is picked and is only required when the role is
     * "高管".
     */
    String[] dutys = new String[]{"董事", "监事", "执行董事", "总经理", "董事长"};
    private String duty = "";
    /**
     * Role choices; in a partnership both entries are overwritten in initView, so the role dialog
     * then offers the partnership roles instead.
     */
    String[] dictionarys = new String[]{"法定代表人", "高管"};
    private String role = "";
    //显示选择框
    private String[] provinces = new String[]{"删除"};


    /**
     * Launch mode from the intent; "10" selects edit mode with a passed member list, and any other
     * value or none creates a new entry.
     */
    private String type;
    /**
     * List index supplied by the caller, -1 when the extra is absent, echoed back in the result so
     * the caller can locate its entry.
     */
    private int mPosition;
    /**
     * tmpAm1 holds the passed usertype "1" member that the form edits; tmpAm2 holds the last
     * usertype "2" member copied into the list.
     */
    private Actiongroupmembers tmpAm1;
    private Actiongroupmembers tmpAm2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_legal_person_layout);
        mSession = Session.getInstance(this);
        // Registered before initView so the contact response requested there can reach
        // onEventMainThread; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Title setup reads mSession, so it has to run after the session lookup above.
        initTitleView();
        initView();
    }

    ///显示职位的弹窗
    private void showduty() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(dutys, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Both the label and the field are set; validation and the values copied onto
                // members read only the field.
                tv_duty.setText(dutys[which]);
                duty = dutys[which];
            }
        }).show();
    }

    private void showType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(dictionarys, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (dictionarys != null && dictionarys.length > 0) {
                    tv_way.setText(dictionarys[which]);
                    role = dictionarys[which];
                    // Picking "高管" reveals the duty row; any other role hides it but leaves the
                    // earlier duty value in the field.
                    if ("高管".equals(role)) {
                        ll_duty.setVisibility(View.VISIBLE);
                    } else {
                        ll_duty.setVisibility(View.GONE);
                    }
                }
            }
        }).show();
    }

    //获取联系人
    private void getContact() {
        // Request type 42 carries the logged-in user's id; nothing is sent without a user or a
        // configured base URL, and the reply is handled asynchronously.
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "42");
        if (mSession != null && mSession.getUser() != null) {
            params.put("msgdata", mSession.getUser().getUserID());
            if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                // The session's district is the key into Config.BASE_URL, and the fixed path is
                // appended to the address found there.
                OkHttpUtils.getContact(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
            }
        }
    }
    //显示联系人对话框
    private void showContact() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(contactstrs, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which indexes contactdatas directly, relying on contactstrs having been built
                // from that list in the same order.
                if (contactstrs != null && contactstrs.length > 0) {
                    Contacts c = contactdatas.get(which);
                    et_name.setText(c.getName());
                    et_phone.setText(c.getPhone());
                    et_idcard.setText(c.getIdcard());
                }
            }
        }).show();
    }
    private void AddLegalPerson() {
        // Checks run in order and stop at the first failure, each showing its own toast.
        if (et_name.getText().toString().trim().isEmpty()) {
            toast("姓名格式有误,请重试");
            return;
        }

        if (et_phone.getText().toString().trim().isEmpty()) {
            toast("电话格式有误,请重试");
            return;
        }

        // Accepts 15 digits, or 17 digits followed by a digit or X/x; for example 17 digits plus
        // "X" passes, while 16 digits fails.
        if (!et_idcard.getText().toString().trim().matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)")) {
            toast("身份证格式有误,请重试");
            return;
        }
        // The duty is required only when the selected role is "高管".
        if ("高管".compareTo(role) == 0) {
            if (TextUtils.isEmpty(duty)) {
                toast("职位不能为空");
                return;
            }
        }

        // Type "0" asks the add screen for a new member; only role and duty are passed, so the
        // form fields are merely validated here. The new member returns under request code 9988.
        Intent intent = new Intent(this, ChangeLegalPersonAddActivity.class);
        intent.putExtra("type", "0");
        intent.putExtra("memberrole", role);
        intent.putExtra("duty", duty);
        startActivityForResult(intent, 9988);
    }
    private void initView() {
        et_name = (EditCancel) findViewById(R.id.et_name);
        et_phone = (EditCancel) findViewById(R.id.et_phone);
        et_idcard = (EditCancel) findViewById(R.id.et_idcard);
        add_people1 = (ImageView) findViewById(R.id.add_people1);
        getContact();
        add_people1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContact();
            }
        });
        add_people2 = (TextView) findViewById(R.id.add_people2);
        add_people2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddLegalPerson();
            }
        });

        tv_way = (TextView) findViewById(R.id.tv_memberrole);
        tv_duty = (TextView) findViewById(R.id.tv_duty);
        ll_duty = (LinearLayout) findViewById(R.id.ll_duty);
        // A session flag of "1" switches the role labels and the default role to the partnership
        // variants; initTitleView picks the title from the same flag.
        if (mSession.getIsPartnership().compareTo("1") == 0){
            dictionarys[0] = "合伙人";
            dictionarys[1] = "执行事务合伙人";
            tv_way.setText("合伙人");
            role = "合伙人";
        }else {
            tv_way.setText("法定代表人");
            role = "法定代表人";
        }

        tv_duty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showduty();
            }
        });

        tv_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showType();
            }
        });

        listView = (ListView) findViewById(R.id.listView);
        adapter = new AssigneeAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This local shadows the assignee field and refers to the tapped row's member.
                Actiongroupmembers assignee = list.get(position);
                if (assignee != null) {
                    Intent intent = new Intent(ChangeLegalPersonActivity.this, ChangeLegalPersonAddActivity.class);
                    // For the "高管" role the current duty is written into the member before it is
                    // sent; without a duty the edit screen is not opened at all.
                    if ("高管".equals(role)) {
                        if (TextUtils.isEmpty(duty)) {
                            toast("职位不能为空");
                            return;
                        } else {
                            assignee.setUserduty(duty);
                        }
                    }
                    intent.putExtra("ass", assignee);
                    intent.putExtra("position", position);
                    // Type "1" with a position marks an edit; a 9999 result later replaces the
                    // entry at that position.
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, 9988);
                }
            }
        });
        //长按listview中的某一条记录
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {
                showDetale(position);
                // Returning true consumes the long press so the normal item click does not also
                // fire.
                return true;
            }
        });

        type = getIntent().getStringExtra("type");
        // Edit mode only loads data when a position is passed; without one the form keeps its
        // defaults and the list stays empty.
        if (type != null && type.compareTo("10") == 0) {
            assignee = (List<Actiongroupmembers>)getIntent().getSerializableExtra("ass");
            mPosition = getIntent().getIntExtra("position",-1);
            if (mPosition != -1){
                // If several usertype "1" members are passed, each overwrites the form in turn and
                // the last one wins.
                for (int i = 0; i < assignee.size(); i++) {
                    if (assignee.get(i).getUsertype().compareTo("1") == 0){
                        tmpAm1 = assignee.get(i);
                        et_name.setText(tmpAm1.getUsername());
                        et_phone.setText(tmpAm1.getUsertel());
                        et_idcard.setText(tmpAm1.getCardnum());
                        tv_way.setText(tmpAm1.getMemberrole());
                        role = tmpAm1.getMemberrole();
                        // Duty is cleared for other roles so a stale value is not copied onto
                        // members later.
                        if ("高管".equals(role)) {
                            ll_duty.setVisibility(View.VISIBLE);
                            tv_duty.setText(tmpAm1.getUserduty());
                            duty = tmpAm1.getUserduty();
                        } else {
                            ll_duty.setVisibility(View.GONE);
                            tv_duty.setText("");
                            duty = "";
                        }

                    }
                }

                // The usertype "2" members become the editable list; members of any other usertype
                // are not shown or returned.
                for (int i = 0; i < assignee.size(); i++) {
                    if (assignee.get(i).getUsertype().compareTo("2") == 0){
                        tmpAm2 = assignee.get(i);
                        list.add(tmpAm2);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void showDetale(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(provinces, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is ignored; the row captured at long-press time is the one removed.
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
        }).show();
    }

    @Override
    public void onClick(View view) {
    }
    //初始化头部控件
    private void initTitleView() {
        mTitleView = getTitleView();
        if (mSession.getIsPartnership().compareTo("1") == 0){
            mTitleView.setTitle("合伙人变更");
        }else {
            mTitleView.setTitle("人员变更");
        }
        mTitleView.setUp(true);

        // A plain TextView serves as the title bar's next button.
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setText("下一步");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is checked on the raw text first; the format checks then use trimmed
                // text, so input of only spaces fails at the format step.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    toast("姓名不能为空");
                } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    toast("电话不能为空");
                } else if (TextUtils.isEmpty(et_idcard.getText().toString())) {
                    toast("身份证不能为空");
                }else if (!et_phone.getText().toString().trim().matches("^1[3456789]\\d{9}$")){
                    toast("变更前人员电话号码格式有误");
                }else if(!et_idcard.getText().toString().trim().matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)")) {
                    toast("变更前人员身份证格式有误");
                } else if (type != null && type.compareTo("10") == 0) {
                    // tmpAm1 is only set when the passed members contained a usertype "1" entry;
                    // the passed object is edited in place, or a new one is built when there is
                    // none, and then added to the returned list.
                    Actiongroupmembers am = tmpAm1;
                    if (am == null) {
                        am = new Actiongroupmembers();
                        am.setCardtype(1);
                        am.setUsertype("1");
                        am.setStatus(0);
                        // Example: with a session transferer of 4 and an empty list the new member
                        // gets 5; otherwise it shares the first listed member's value.
                        am.setTransferer(list.isEmpty() ? mSession.getTransferer() + 1 : list.get(0).getTransferer());
                        if (mSession.getGroupId() != null && !mSession.getGroupId().isEmpty()) {
                            am.setGroupid(Integer.parseInt(mSession.getGroupId()));
                        }
                    }
                    am.setUsername(et_name.getText().toString());
                    am.setUsertel(et_phone.getText().toString());
                    am.setCardnum(et_idcard.getText().toString());
                    am.setMemberrole(role);
                    // The duty check follows the setters, so on this early return tmpAm1 already
                    // carries the edited name, phone, number and role.
                    if (role.compareTo("高管") == 0) {
                        if (TextUtils.isEmpty(duty)) {
                            toast("职位不能为空");
                            return;
                        }
                    }
                    // The main person is appended after the usertype "2" members, so it ends up
                    // last in the returned list.
                    list.add(am);
                    // Every member, including the one just added, takes the chosen role; duty is
                    // set only for "高管", so members with other roles keep whatever duty they had.
                    for (Actiongroupmembers a : list) {
                        a.setMemberrole(role);
                        if (a.getMemberrole().compareTo("高管") == 0) {
                            a.setUserduty(duty);
                        }
                    }

                    Intent intent = new Intent();
                    // Result code 191 tells the caller this was an edit, and the position lets it
                    // find the entry being changed.
                    intent.putExtra("assignee", (Serializable) list);
                    intent.putExtra("position",mPosition);
                    setResult(191, intent);
                    finish();
                } else {
                    Actiongroupmembers am = new Actiongroupmembers();
                    am.setUsername(et_name.getText().toString());
                    am.setUsertel(et_phone.getText().toString());
                    am.setCardnum(et_idcard.getText().toString());
                    am.setMemberrole(role);
                    am.setCardtype(1);
                    am.setUsertype("1");
                    am.setStatus(0);
                    // New entries always take the session transferer plus one, so 4 becomes 5.
                    am.setTransferer(mSession.getTransferer() + 1);
                    if (mSession.getGroupId() != null && !mSession.getGroupId().isEmpty()) {
                        am.setGroupid(Integer.parseInt(mSession.getGroupId()));
                    }
                    if (role.compareTo("高管") == 0) {
                        if (TextUtils.isEmpty(duty)) {
                            toast("职位不能为空");
                            return;
                        }
                    }
                    list.add(am);
                    for (Actiongroupmembers a : list) {
                        a.setMemberrole(role);
                        if (a.getMemberrole().compareTo("高管") == 0) {
                            a.setUserduty(duty);
                        }
                    }

                    Intent intent = new Intent();
                    intent.putExtra("assignee", (Serializable) list);
                    intent.putExtra("position",mPosition);
                    // Result code 190 marks a newly created change; mPosition is still sent and is
                    // 0 here, because only edit mode assigns it.
                    setResult(190, intent);
                    finish();
                }
            }
        });
        mTitleView.setCustomView(tv);
    }

    private void sendData(Actiongroup actiongroup) {
        // Creator fields are filled only when a user is logged in; otherwise the group keeps
        // whatever creator fields it already had.
        User user = mSession.getUser();

        if (user != null) {
            actiongroup.setCreatorname(user.getName());
            actiongroup.setCreatornum(user.getIdcard());
            actiongroup.setCreatortel(user.getPhone());
        }

        Map<String, String> params = new HashMap<>();
        // Message type 54, with the group serialized to JSON by Gson as the payload.
        params.put("msgtype", "54");
        params.put("msgdata", new Gson().toJson(actiongroup));
        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
            OkHttpUtils.JoinGroups(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
        }
    }
    //联系人返回值
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            case 53:
                dismissProgressBar();
                JsonArray asJsonArray = response.getDataArray();
                for (int i = 0; i < asJsonArray.size(); i++) {
                    // Each element overwrites the session group id, so with several elements the
                    // last one is kept.
                    String grouid = asJsonArray.get(i).getAsJsonObject().get("msgData").getAsJsonObject().get("groupid").getAsString();
                    mSession.setGroupId(grouid);
                }

                Intent intent1 = new Intent(ChangeLegalPersonActivity.this, UserAgreementActivity.class);
                // The agreement screen reports back under 9161, which onActivityResult handles.
                startActivityForResult(intent1, 9161);
                break;
            case 52:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            case 23:
                dismissProgressBar();
                JsonArray dataArray = response.getDataArray();
                StringBuilder sb = new StringBuilder();
                // Each contact is added to contactdatas and a "name(phone)," label is appended,
                // which keeps the two index-aligned.
                for (int i = 0; i < dataArray.size(); i++) {
                    JsonObject asJsonObject = dataArray.get(i).getAsJsonObject();
                    Contacts con = new Contacts();
                    con.setName(asJsonObject.get("username").getAsString());
                    con.setPhone(asJsonObject.get("usertel").getAsString());
                    con.setIdcard(asJsonObject.get("idcard").getAsString());
                    con.setId(asJsonObject.get("id").getAsString());
                    con.setUserid(asJsonObject.get("userid").getAsString());
                    contactdatas.add(con);
                    sb.append(con.getName() + "(" + con.getPhone() + "),");
                }
                if (contactdatas.size() != 0) {
                    // Drops the trailing comma and splits; for example "A(1),B(2)," becomes
                    // ["A(1)", "B(2)"]. This is skipped when the list is empty, so contactstrs
                    // keeps its earlier value.
                    contactstrs = sb.toString().substring(0, sb.toString().length() - 1).split(",");
                }

                break;
            case 24:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 9988:
                // RESULT_OK appends a newly created member; 9999 replaces the entry at the
                // returned position, which defaults to 0 if the extra is missing.
                if (resultCode == RESULT_OK) {
                    Actiongroupmembers assignee = (Actiongroupmembers) data.getSerializableExtra("assignee");
                    if (assignee != null) {
                        list.add(assignee);
                        adapter.notifyDataSetChanged();
                    }
                }else if (resultCode == 9999){
                    int position = data.getIntExtra("position", 0);
                    Actiongroupmembers assignee = (Actiongroupmembers) data.getSerializableExtra("assignee");
                    if (assignee != null) {
                        list.set(position,assignee);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 9161:
                // Result 61 ends the agreement step; the auth type is searched in priority order,
                // so "1,3," opens the signature screen because "3," is checked first.
                if (resultCode == 61) {
                    String authType = mSession.getAuthType();
                    if (authType.indexOf("3,") != -1) {
                        Intent intent = new Intent(this, UserSignatureActivity.class);
                        startActivityForResult(intent, 70);
                    } else if (authType.indexOf("1,") != -1) {
                        Intent intent = new Intent(this, ShowPhotoActivity.class);
                        startActivity(intent);
                    } else if (authType.indexOf("2,") != -1) {
                        Intent intent = new Intent(this, PickPhotoActivity.class);
                        startActivity(intent);
                    } else {
                        // With none of the three markers present, the flow goes straight to the
                        // main screen.
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
