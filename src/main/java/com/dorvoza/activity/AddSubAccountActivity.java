/*
 * Collects a sub-account form, checks the fields in turn and posts the account once every check
 * passes. The HTTP helper answers through EventBus, and this screen listens from onCreate until
 * onDestroy. Only the first failing check is toasted, so each tap reports one field. Result 345
 * shows a success toast and closes the screen; 352 shows the server's message and keeps the form.
 */
package com.dorvoza.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.SubAccount;
import com.dorvoza.utils.Utils;
import com.dorvoza.view.EditCancel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加子账户: a property sub-account under the logged-in user (parentid), sent as msgtype 123 next to
 * the list (122) and freeze (124) of SubAdressListActivity, which reloads when it resumes.
 */
public class AddSubAccountActivity extends BaseActivity {

    private EditCancel et_name;
    private EditCancel et_idcard;
    private EditCancel et_phone;
    private EditCancel et_password;
    private Session mSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sub_account);
        // Registered in onCreate, before submit() can send anything, so the reply to a submit is
        // not missed while the screen exists.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        getTitleView().setTitle("添加子账户");
        et_name = findViewById(R.id.et_name);
        et_idcard = findViewById(R.id.et_idcard);
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = et_name.getText().toString().trim();
        String idcard = et_idcard.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        User user = mSession.getUser();
        if (TextUtils.isEmpty(name)) {
            toast("请输入姓名");
        } else if (!idcard.matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)")) {
            toast("身份证格式有误,请重试");
        } else if (!phone.matches("^1[3456789]\\d{9}$")) {
            toast(R.string.input_phone_number_not_valid);
        } else if (password.length() < 6) {
            toast("密码不能少于6位");
        } else if (user != null) {
            SubAccount account = new SubAccount();
            account.setUsername(name);
            account.setIdcard(idcard);
            account.setLoginid(phone);
            // Sent as the MD5 hash, as login.do and reg.do expect the password.
            account.setPassword(Utils.getEncode("MD5", password));
            account.setParentid(user.getId());
            // The sub-account copies its user type from the parent user.
            account.setUsertype(user.getUsertype());
            Map<String, String> params = new HashMap<>();
            params.put("msgtype", "123");
            params.put("msgdata", new Gson().toJson(account));
            showProgressBar();
            OkHttpUtils.addSubAccount(Config.BASE_HOST + "/web/sendmsg.do", params);
        }
    }

    public void onEventMainThread(HttpEvent event) {
        switch (event.getResultCode()) {
            case 345:
                dismissProgressBar();
                toast("添加成功");
                finish();
                break;
            case 352:
                dismissProgressBar();
                // Both branches dismiss the progress dialog; other result codes are ignored by
                // this screen.
                toast(event.getResponse().getErrorMessage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
