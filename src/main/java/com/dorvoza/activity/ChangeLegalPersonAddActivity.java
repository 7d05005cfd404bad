/*
 * Lets the user enter or edit one person's name, phone number and ID card number, and hands the
 * result back to the calling screen. On creation it asks the server for the user's saved contacts
 * over HTTP. The reply arrives through EventBus in onEventMainThread, which fills a pick list that
 * the add icon shows in a dialog. Intent extras decide the mode. Type "0" builds a new member from
 * the form plus session values. Type "1" edits the member passed in as "ass". In both cases the
 * member goes back through setResult and the screen finishes.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.bean.Contacts;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.view.EditCancel;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加/修改变更人员信息
 */

public class ChangeLegalPersonAddActivity extends BaseActivity implements View.OnClickListener {

    private EditCancel et_name, et_tel, et_idcard;
    private TextView tv_save, tv_memberrole;
    private String memberrole;
    private String duty;
    private Session mSession;
    private TitleView mTitleView;
    /**
     * Mode flag read from the "type" extra: "0" creates a member and "1" edits the passed-in one.
     * With any other value, a valid save does nothing.
     */
    private String type = "";
    /**
     * Set only when the "ass" extra is present. The type "1" save path writes into this object, so
     * edit mode relies on that extra being sent.
     */
    private Actiongroupmembers assignee;
    private int position;
    private ImageView add_people1;
    /**
     * Dialog labels, index-aligned with contactdatas. Both are built in the same loop, so label i
     * describes contact i.
     */
    private String[] contactstrs;
    private List<Contacts> contactdatas = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_detail);
        mSession = Session.getInstance(this);
        // Registration is needed for onEventMainThread to get the contact reply. onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        // initView has to run before getData, because getData writes the passed member into the
        // views it looks up.
        initView();
        initTitleView();
        getData();
    }

    /**
     * Shows the loaded contacts as a single-choice list. Picking one copies its name, phone and ID
     * number into the three fields.
     */
    private void showContact() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                R.style.chooseDialogStyle));
        builder.setItems(contactstrs, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (contactstrs != null && contactstrs.length > 0) {
                    // The clicked row index goes straight into contactdatas, which works because
                    // the labels and contacts share ordering.
                    Contacts c= contactdatas.get(which);
                    et_name.setText(c.getName());
                    et_tel.setText(c.getPhone());
                    et_idcard.setText(c.getIdcard());
                }
            }

        }).show();
    }

    /**
     * Sends message type 42 with the user's ID as data. The endpoint is built from the base URL
     * entry selected by the session's district. Nothing is sent without a logged-in user or
     * configured base URLs. The reply comes back asynchronously as result code 23 or 24.
     */
    private void getContact() {
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "42");
        if (mSession != null && mSession.getUser()!=null) {
            params.put("msgdata", mSession.getUser().getUserID());
            if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                OkHttpUtils.getContact(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
            }
        }
    }


    private void initTitleView() {
        mTitleView = getTitleView();
        mTitleView.setTitle("添加变更人员");
        mTitleView.setUp(true);
    }

    /**
     * Copies the launch extras into fields. When a member is supplied, it pre-fills the form and
     * relabels the save button to "修改".
     */
    private void getData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        memberrole = intent.getStringExtra("memberrole");
        duty = intent.getStringExtra("duty");
        // Defaults to 0 when absent. It is only passed back unchanged on an edit.
        position = intent.getIntExtra("position", 0);
        if (intent.getSerializableExtra("ass") != null) {
            assignee = (Actiongroupmembers) intent.getSerializableExtra("ass");
            et_name.setText(assignee.getUsername());
            et_tel.setText(assignee.getUsertel());
            et_idcard.setText(assignee.getCardnum());
            tv_save.setText("修改");
        }
    }

    private void initView() {
        et_name = (EditCancel) findViewById(R.id.et_name);
        et_tel = (EditCancel) findViewById(R.id.et_tel);
        et_idcard = (EditCancel) findViewById(R.id.et_idcard);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_memberrole = (TextView) findViewById(R.id.tv_memberrole);
        tv_memberrole.setVisibility(View.GONE);
        tv_save.setOnClickListener(this);
        add_people1 = (ImageView) findViewById(R.id.add_people1);
        // Fires the contact request while the view is being set up, so the list can fill in before
        // the user taps the add icon.
        getContact();
        add_people1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContact();
            }
        });
    }

    /**
     * Handles HTTP replies posted on the main thread. Code 23 carries the contact array and code
     * 24 carries an error message to show.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        StringBuilder sb = new StringBuilder();
        Contacts c;
        switch (event.getResultCode()) {
            case 23:
                dismissProgressBar();
                JsonArray asJsonArray = response.getDataArray();
                for (int i = 0; i < asJsonArray.size(); i++) {
                    JsonObject asJsonObject = asJsonArray.get(i).getAsJsonObject();
                    c = new Contacts();
                    c.setName(asJsonObject.get("username").getAsString());
                    c.setPhone(asJsonObject.get("usertel").getAsString());
                    c.setIdcard(asJsonObject.get("idcard").getAsString());
                    c.setId(asJsonObject.get("id").getAsString());
                    c.setUserid(asJsonObject.get("userid").getAsString());
                    // Contacts are appended without clearing the list first, so each code 23 reply
                    // adds to what is already loaded.
                    contactdatas.add(c);
                    sb.append(c.getName() + "(" + c.getPhone() + "),");
                }
                if (contactdatas.size()!=0) {
                    // Drops the trailing comma and splits the text into labels. For example,
                    // "Li(13800000000),Wu(13900000000)," becomes ["Li(13800000000)",
                    // "Wu(13900000000)"].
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Checks run in order and stop at the first failure with a toast: name, phone,
                // then ID card. The emptiness checks use the raw text, while the pattern checks
                // use the trimmed text.
                if (et_name.getText().toString().isEmpty()) {
                    toast("请输入姓名");
                } else if (et_tel.getText().toString().isEmpty()) {
                    toast("请输入电话号码");
                } else if (!et_tel.getText().toString().trim().matches("^1[3456789]\\d{9}$")) {
                    toast("电话号码格式有误,请重试");
                } else if (et_idcard.getText().toString().isEmpty()) {
                    toast("身份证格式有误,请重试");
                } else if (!et_idcard.getText().toString().trim().matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)")) {
                    toast("身份证格式有误,请重试");
                } else {
                    // New member. It takes fixed user type "2", card type 1 and status 0, plus the
                    // role passed in.
                    if (type.equals("0")) {
                        Actiongroupmembers tmpAm = new Actiongroupmembers();
                        String name = et_name.getText().toString().trim();
                        String phone = et_tel.getText().toString().trim();
                        String idcard = et_idcard.getText().toString().trim();
                        tmpAm.setUsername(name);
                        tmpAm.setUsertel(phone);
                        tmpAm.setCardnum(idcard);
                        tmpAm.setMemberrole(memberrole);
                        tmpAm.setUsertype("2");
                        tmpAm.setCardtype(1);
                        tmpAm.setStatus(0);

                        // The number is one more than the session counter. ChangeManagerActivity
                        // sets that counter to 1 after creating a group, which gives 2 here.
                        tmpAm.setTransferer(mSession.getTransferer() + 1);

                        if (duty != null && !duty.isEmpty()) {
                            tmpAm.setUserduty(duty);
                        }
                        if (mSession.getGroupId() != null && !mSession.getGroupId().isEmpty()) {
                            // The group id is stored as a string in the session and parsed to an
                            // int. It is only set when the session string is non-empty.
                            tmpAm.setGroupid(Integer.parseInt(mSession.getGroupId()));
                        }
                        Intent intent = new Intent();
                        intent.putExtra("assignee", tmpAm);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (type.equals("1")) {
                        String name = et_name.getText().toString().trim();
                        String phone = et_tel.getText().toString().trim();
                        String idcard = et_idcard.getText().toString().trim();
                        assignee.setUsername(name);
                        assignee.setUsertel(phone);
                        assignee.setCardnum(idcard);
                        Intent intent = new Intent();
                        intent.putExtra("assignee", assignee);
                        intent.putExtra("position", position);
                        // Returns result code 9999 instead of RESULT_OK, along with the position
                        // it was given, so the caller can tell an edit apart from an add.
                        setResult(9999, intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
