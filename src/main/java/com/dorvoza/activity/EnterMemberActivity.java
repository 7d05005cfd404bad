/*
 * Collects one member's name, phone, ID number and role on a form, validates them, and either
 * returns the member to the launching screen or saves it on the server. On creation it reads
 * intent extras, registers with EventBus and fires two asynchronous requests. Their replies arrive
 * in onEventMainThread, which fills the contact list and role options used by the add and role
 * buttons. Saving checks fields in a fixed order, rejects a card number already used by another
 * entry, assigns a transferer number and also posts the member as a contact. With requestCode 1004
 * the save goes to the server and result code 85 closes the screen; otherwise the member is
 * returned through setResult.
 */
package com.dorvoza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.dorvoza.R;
import com.dorvoza.bean.Contacts;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actioncolumns;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.Dictionarys;
import com.dorvoza.model.Userfriend;
import com.dorvoza.pop.CommonCheckBoxTypeSelectPop;
import com.dorvoza.pop.NaturalVertifyCheckBoxRoleSelectPop;
import com.dorvoza.utils.ToastUtils;
import com.dorvoza.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnterMemberActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_username;
    private EditText et_phonenum;
    private EditText et_cardnum;
    private TextView tv_select_role;
    private EditText et_role;
    private TextView tv_add;
    private TextView tv_save;

    /**
     * friendList and friendStingList are parallel: display string i belongs to contact i, and the
     * add dialog relies on this to map the tapped row back to a Contacts object. Both are cleared
     * and rebuilt together on result code 23.
     */
    List<Contacts> friendList = new ArrayList<>();
    List<String> friendStingList = new ArrayList<>();
    /**
     * Role options filled on result code 551; while this is empty the role button shows a toast
     * instead of opening a picker.
     */
    List<Dictionarys> dictionaryList = new ArrayList<>();
    private Session mSession;
    /**
     * Not reassigned anywhere in this class, so every saved member gets card type 1.
     */
    private int cardType = 1;//证件类型，默认1身份证

    private String userRole = "";
    private String actionTitle = "";
    /**
     * Members already entered; save scans it for duplicate card numbers and for the highest
     * transferer, and position indexes into it.
     */
    private List<Actiongroupmembers> memberList = new ArrayList<>();
    /**
     * -1 means a new entry; a value of 0 or more means editing memberList[position], whose fields
     * prefill the form and whose transferer and id are kept on save.
     */
    private int position = -1;
    /**
     * 1004 selects the server-save path in onClick; any other value returns the member through
     * setResult.
     */
    private int requestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_member);
        initGui();
        initAction();//绑定监听器
        initData();//初始化数据
    }

    private void initGui() {
        getTitleView().setTitle("录入认证人");
        et_username = (EditText) findViewById(R.id.et_username);
        et_phonenum = (EditText) findViewById(R.id.et_phonenum);
        et_cardnum = (EditText) findViewById(R.id.et_cardnum);
        tv_select_role = (TextView) findViewById(R.id.tv_select_role);
        et_role = (EditText) findViewById(R.id.et_role);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    private void initAction() {
        EventBus.getDefault().register(this);
        tv_add.setOnClickListener(this);
        tv_select_role.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    private void initData() {
        userRole = getIntent().getStringExtra("userRole");
        actionTitle = getIntent().getStringExtra("actionTitle");
        // The extra replaces the empty default list; the duplicate scan on save checks it for null
        // before iterating.
        memberList = (List<Actiongroupmembers>) getIntent().getSerializableExtra("memberList");
        position = getIntent().getIntExtra("position", -1);
        requestCode = getIntent().getIntExtra("requestCode", 0);
        mSession = Session.getInstance(this);
        // For action type 60 the picker is swapped for a free-text role field. Which of the two is
        // visible later decides which one is validated and read on save.
        if (mSession.getActionTypeId() == 60) {
            tv_select_role.setVisibility(View.GONE);
            et_role.setVisibility(View.VISIBLE);
            et_role.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Pasting 20 characters deletes indices 15 to 20, leaving the first 15. The
                    // delete fires the watcher again, but the length is then 15, so it does not
                    // loop.
                    if (s.toString().length() > 15) {
                        ToastUtils.showToast(EnterMemberActivity.this, "最多输入15个字");
                        s.delete(15, s.toString().length());
                    }
                }
            });
        }
        // Both requests return immediately; their data arrives later in onEventMainThread with
        // result codes 23 and 551.
        getFriendList();
        getMemberSelectList();
        if (position > -1) {
            Actiongroupmembers member = memberList.get(position);
            et_username.setText(member.getUsername());
            et_phonenum.setText(member.getUsertel());
            et_cardnum.setText(member.getCardnum());
        }
        //若带入了已选择的角色，则角色不可修改
        if (!TextUtils.isEmpty(userRole)) {
            tv_select_role.setText(userRole);
            // Both role fields get the value because only one of them is visible, depending on the
            // action type.
            et_role.setText(userRole);
            Utils.setEditTextReadOnly(et_role);
            tv_select_role.setOnClickListener(null);
        }
    }

    /**
     * 获取联系人列表
     */
    private void getFriendList() {
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "42");
        params.put("msgdata", mSession.getUser().getId());
        // This progress bar stays up until onEventMainThread handles a reply and dismisses it.
        showProgressBar();
        // Contacts use BASE_HOST, while role and member requests use the district-specific
        // BASE_URL entry.
        OkHttpUtils.getContact(Config.BASE_HOST + "/web/sendmsg.do", params);
    }

    /**
     * 获取成员选择的列表
     */
    private void getMemberSelectList() {
        Dictionarys dictionarys = new Dictionarys();
        // The filter always carries the action type. For type 57 it also carries the group's
        // actionitemid column value; if several columns match, the last one wins, and if none
        // match, dicvalue stays unset.
        dictionarys.setTypevalue(mSession.getActionTypeId());
        if (mSession.getActionTypeId() == 57) {
            List<Actioncolumns> columns = mSession.getGroup().getColumns();
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i).getColumncode().equals("actionitemid")) {
                    dictionarys.setDicvalue(columns.get(i).getColumnvalue());
                }
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "81");
        params.put("msgdata", new Gson().toJson(dictionarys));
        // No progress bar is shown for this request.
        OkHttpUtils.GetActionTypeMemberRole1(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                if (friendStingList.size() > 0) {
                    String[] strings = friendStingList.toArray(new String[friendStingList.size()]);
                    new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle)).setItems(strings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Contacts contacts = friendList.get(which);
                            et_username.setText(contacts.getUsername());
                            et_phonenum.setText(contacts.getUsertel());
                            et_cardnum.setText(contacts.getIdcard());
                        }
                    }).show();
                } else {
                    ToastUtils.showToast(this, "暂无可添加的联系人");
                }
                break;
            case R.id.tv_select_role:
                // Only types 56, 57 and 59 open a picker. The switch has no default, so a tap
                // under any other type with loaded options does nothing.
                if (dictionaryList.size() > 0) {
                    final NaturalVertifyCheckBoxRoleSelectPop naturalVertifyCheckBoxRoleSelectPop;
                    final CommonCheckBoxTypeSelectPop commonCheckBoxTypeSelectPop;
                    switch (mSession.getActionTypeId()) {
                        // These types pick one Dictionarys entry and show its dicname; type 57
                        // below gets back a roles string from its own pop-up.
                        case 56:
                        case 59:
                            //成员角色
                            commonCheckBoxTypeSelectPop = new CommonCheckBoxTypeSelectPop(this, dictionaryList);
                            commonCheckBoxTypeSelectPop.showPopupWindow();
                            commonCheckBoxTypeSelectPop.setOnTypeSelectSureClickListener(new CommonCheckBoxTypeSelectPop.OnTypeSelectSureClickListener() {
                                @Override
                                public void checkSureListener(Dictionarys selectTypeBean) {
                                    tv_select_role.setText(selectTypeBean.getDicname());
                                    commonCheckBoxTypeSelectPop.dismiss();
                                }
                            });
                            break;
                        case 57:
                            naturalVertifyCheckBoxRoleSelectPop = new NaturalVertifyCheckBoxRoleSelectPop(this, dictionaryList);
                            naturalVertifyCheckBoxRoleSelectPop.showPopupWindow();
                            naturalVertifyCheckBoxRoleSelectPop.setOnTypeSelectSureClickListener(new NaturalVertifyCheckBoxRoleSelectPop.OnTypeSelectSureClickListener() {
                                @Override
                                public void checkSureListener(String roles) {
                                    tv_select_role.setText(roles);
                                    naturalVertifyCheckBoxRoleSelectPop.dismiss();
                                }
                            });
                            break;
                    }
                } else {
                    ToastUtils.showToast(this, "暂无可选择的成员角色");
                }
                break;
            case R.id.tv_save:
                // Checks run in order, and the first failure shows a toast and stops the save.
                if (TextUtils.isEmpty(et_username.getText().toString().trim())) {
                    toast("请填写姓名");
                } else if (TextUtils.isEmpty(et_phonenum.getText().toString().trim())) {
                    toast("请填写手机号");
                } else if (!et_phonenum.getText().toString().matches("1\\d{10}$")) {
                    toast("请填写正确的手机号");
                } else if (!et_cardnum.getText().toString().matches("^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$")) {
                    toast("请填写正确的证件号码");
                } else if (tv_select_role.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tv_select_role.getText().toString())) {
                    toast("请选择成员角色");
                } else if (et_role.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_role.getText().toString().trim())) {
                    toast("请填写成员角色");
                } else if ((mSession.getActionTypeId() == 56 || mSession.getActionTypeId() == 59) && et_cardnum.getText().toString().trim().equals(mSession.getGroup().getCreatornum())) {
                    ToastUtils.showToast(this, "代理委托人与委托人不能为同一人");
                    return;
                } else {
                    // The scan skips index position, so an edited entry with an unchanged card
                    // number does not clash with itself. Editing entry 2 with entry 0's card
                    // number is rejected.
                    if (memberList != null) {
                        for (int i = 0; i < memberList.size(); i++) {
                            if (i != position) {
                                if (et_cardnum.getText().toString().trim().equals(memberList.get(i).getCardnum())) {
                                    ToastUtils.showToast(this, "请勿重复添加同一位" + actionTitle);
                                    return;
                                }
                            }
                        }
                    }
                    Actiongroupmembers member = new Actiongroupmembers();
                    member.setActiontypeid(mSession.getActionTypeId());
                    member.setUsername(et_username.getText().toString().trim());
                    member.setUsertel(et_phonenum.getText().toString().trim());
                    member.setCardnum(et_cardnum.getText().toString().trim());
                    member.setStatus(0);
                    member.setCardtype(cardType);
                    if (tv_select_role.getVisibility() == View.VISIBLE) {
                        member.setMemberrole(tv_select_role.getText().toString());
                    } else {
                        member.setMemberrole(et_role.getText().toString());
                    }
                    // An edited entry keeps its transferer. A new one gets the current maximum
                    // plus one, so existing values 1 and 3 give 4, and an empty list gives 1.
                    if (position > -1) {
                        member.setTransferer(memberList.get(position).getTransferer());
                    } else {
                        List<Integer> list = new ArrayList<>();
                        if (memberList.size() > 0) {
                            for (int i = 0; i < memberList.size(); i++) {
                                list.add(memberList.get(i).getTransferer());
                            }
                        }
                        if (list.size() > 0) {
                            member.setTransferer(Collections.max(list) + 1);
                        } else {
                            member.setTransferer(1);
                        }
                    }
                    // Only these four types set userduty from actionTitle; any other type leaves
                    // it unset.
                    switch (mSession.getActionTypeId()) {
                        case 56:
                        case 59:
                        case 57:
                        case 60:
                            member.setUserduty(actionTitle);
                            break;
                    }
                    //将录入的人员加入联系人
                    AddToContacts(member);
                    // The group id is taken from the first listed member. An edit sends msgtype 85
                    // with the existing member's id, and a new member sends 52.
                    if (requestCode == 1004) {
                        member.setGroupid(memberList.get(0).getGroupid());
                        if (position > -1) {
                            member.setId(memberList.get(position).getId());
                            changeMemberList(member, "85");
                        } else {
                            changeMemberList(member, "52");
                        }
                    } else {
                        // Position is returned with the member so the caller can tell whether to
                        // replace an entry or append one.
                        Intent intent = new Intent();
                        intent.putExtra("member", member);
                        intent.putExtra("position", position);
                        setResult(RESULT_OK, intent);
                    }
                    // In the 1004 path the server reply closes the screen on success, so failure
                    // toasts stay visible.
                    if (requestCode != 1004) {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * 保存成员
     */
    private void changeMemberList(Actiongroupmembers members, String msgtype) {
        // Shows a progress bar that onEventMainThread dismisses on result code 84 or 85.
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", msgtype);
        params.put("msgdata", new Gson().toJson(members));
        showProgressBar();
        OkHttpUtils.changeMember(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
    }

    /**
     * 加入到联系人
     */
    private void AddToContacts(Actiongroupmembers temp) {
        // Copies only the identity and contact fields of the member, tagged with the logged-in
        // user's id.
        Userfriend userfriend = new Userfriend();
        userfriend.setIdcard(temp.getCardnum());
        userfriend.setUsername(temp.getUsername());
        userfriend.setUsertel(temp.getUsertel());
        userfriend.setUserid(Integer.valueOf(mSession.getUserId()));
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "43");
        params.put("msgdata", new Gson().toJson(userfriend));
        OkHttpUtils.addFriend(Config.BASE_HOST + "/web/sendmsg.do", params);
    }


    /**
     * EventBus通讯监听方法
     */
    public void onEventMainThread(HttpEvent event) {
        // The data array is read before the switch, for every result code.
        MyHttpResponse response = event.getResponse();
        JsonArray array = response.getDataArray();
        switch (event.getResultCode()) {
            case 23:
                // Both lists are cleared before refilling, so a repeated reply replaces the
                // contacts instead of duplicating them.
                friendStingList.clear();
                friendList.clear();
                for (int i = 0; i < array.size(); i++) {
                    Contacts contacts = new Gson().fromJson(array.get(i), Contacts.class);
                    friendStingList.add(contacts.getUsername() + "(" + contacts.getUsertel() + ")");
                    friendList.add(contacts);
                }
                dismissProgressBar();
                break;
            case 551:
                // Cleared first, so the picker always shows only the latest reply's options.
                dictionaryList.clear();
                for (int i = 0; i < array.size(); i++) {
                    Dictionarys dicary = new Gson().fromJson(array.get(i), Dictionarys.class);
                    dictionaryList.add(dicary);
                }
                dismissProgressBar();
                break;
            case 552:
                // Result codes 552, 84 and 24 show the server's error message and keep the screen
                // open so the user can retry.
                toast(response.getErrorMessage());
                dismissProgressBar();
                break;
            case 84:
                toast(response.getErrorMessage());
                dismissProgressBar();
                break;
            // Code 85 closes the screen after a successful save in the 1004 path.
            case 85:
                dismissProgressBar();
                finish();
                break;
            case 24:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
        }
    }

    /**
     * Packs the extras read by initData. The list is cast to Serializable, so callers must pass a
     * serializable List such as ArrayList. requestCode goes both into the intent and to
     * startActivityForResult, so this screen can branch on it and the caller can match the result.
     */
    public static void launch(Activity context, String userRole, String actionTitle, List<Actiongroupmembers> memberList, int position, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, EnterMemberActivity.class);
        intent.putExtra("userRole", userRole);
        intent.putExtra("actionTitle", actionTitle);
        intent.putExtra("memberList", (Serializable) memberList);
        intent.putExtra("position", position);
        intent.putExtra("requestCode", requestCode);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initAction, so replies arriving after destruction are
        // not delivered to this activity.
        EventBus.getDefault().unregister(this);
    }
}
