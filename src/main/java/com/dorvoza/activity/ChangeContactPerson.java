/*
 * Screen for adding or editing a contact. When a Contacts object arrives in the intent under
 * "contacts", its values prefill the form and saving sends an edit request; otherwise saving sends
 * an add request for the session's user. Save validates the fields, builds a Userfriend,
 * serializes it with Gson into "msgdata" and posts it to /web/sendmsg.do through OkHttpUtils.
 * Replies arrive later as HttpEvent on EventBus, which the activity registers for in onCreate and
 * leaves in onDestroy.
 */
package com.dorvoza.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvoza.R;
import com.dorvoza.bean.Contacts;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Userfriend;
import com.dorvoza.view.EditCancel;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ChangeContactPerson extends BaseActivity implements View.OnClickListener{

    private TitleView mTitleView;
    private EditCancel et_name;
    private EditCancel et_phone;
    private EditCancel et_num;
    private EditCancel et_phone1;
    private TextView tv_save;
    private Contacts contacts;
    private Session mSession;
    private String name;
    private String phone;
    private String num;
    private String userid;
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_contact_person);
        // A null value here means add mode, and onClick picks its branch from it.
        contacts = (Contacts) getIntent().getSerializableExtra("contacts");
        mSession = Session.getInstance(this);
        // Registering before any request is sent makes sure the reply event can reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        initTitleView();
        initView();
    }

    private void initTitleView() {
        mTitleView = getTitleView();
        mTitleView.setTitle("联系人");
        mTitleView.setUp(true);
    }

    private void initView() {
        et_name = (EditCancel)findViewById(R.id.tv_name);
        et_phone = (EditCancel)findViewById(R.id.tv_phone);
        et_num = (EditCancel)findViewById(R.id.tv_num);
        tv_save = (TextView)findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        if(contacts != null){
            String name = contacts.getName().toString();
            String phone = contacts.getPhone().toString();
            String idcard = contacts.getIdcard().toString();
            // userid and id are kept as strings because onClick parses them back into ints for the
            // edit request.
            userid = contacts.getUserid().toString();
            id = contacts.getId().toString();
            et_name.setText(name);
            et_phone.setText(phone);
            et_num.setText(idcard);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.tv_save){
            name = et_name.getText().toString();
            phone = et_phone.getText().toString();
            num = et_num.getText().toString();
            // The checks run in order, so only the first failing one shows a toast and nothing is
            // sent.
            if(TextUtils.isEmpty(name)){
                toast("请输入姓名");
            }else if(TextUtils.isEmpty(phone)){
                toast("请输入电话号码");
            }else if(TextUtils.isEmpty(num)){
                toast("请输入身份证号码");
            }else if(!num.matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)")){
                toast("身份证格式有误,请重试");
            }else if(!phone.matches("^1[3456789]\\d{9}$")){
                toast(R.string.input_phone_number_not_valid);
            }else{
                // This local variable hides the field, so this.contacts below still means the
                // object from the intent.
                Userfriend contacts = new Userfriend();
                contacts.setUsername(name);
                contacts.setIdcard(num);
                contacts.setUsertel(phone);
                if(this.contacts == null) {
                    // parseInt throws NumberFormatException if the session user id is not numeric.
                    contacts.setUserid(Integer.parseInt(mSession.getUserId()));
                    contacts.setIsonline("0");
                    AddFriend(contacts);
                }else{
                    contacts.setUserid(Integer.parseInt(userid));
                    contacts.setId(Integer.parseInt(id));
                    EditFriend(contacts);
                }
            }
        }
    }

    private void EditFriend(Userfriend contacts){
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "45");
        String msgdata = new Gson().toJson(contacts);
        params.put("msgdata",msgdata);
        // If this guard fails, no request goes out and no event follows, so the screen stays open.
        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
            OkHttpUtils.editFriend(Config.BASE_HOST + "/web/sendmsg.do",params);
        }
    }

    private void AddFriend(Userfriend contacts){
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "43");
        String msgdata = new Gson().toJson(contacts);
        params.put("msgdata",msgdata);
        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
            OkHttpUtils.addFriend(Config.BASE_HOST + "/web/sendmsg.do",params);
        }
    }

    /**
     * greenrobot EventBus calls this on the main thread. Codes 259 and 261 close the screen, 258
     * and 260 show the server's message, and any other code is ignored.
     */
    public void onEventMainThread(HttpEvent event) {
        switch (event.getResultCode()) {
            case 259:
            case 261:
                finish();
                break;
            case 258:
            case 260:
                toast(event.getResponse().getErrorMessage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity and releases EventBus's
        // reference to it.
        EventBus.getDefault().unregister(this);
    }
}
