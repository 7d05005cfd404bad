/*
 * Validates a work-order form and posts it as JSON; the reply arrives through EventBus, registered
 * from onCreate until onDestroy. The type and content are required, while the email is checked
 * only when it is filled in. Result 337 sets the result and closes the screen without a toast; 338
 * shows the server's error and keeps the form for another try.
 */
package com.dorvoza.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.google.gson.Gson;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Workorder;
import com.dorvoza.view.EditCancel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增工单, started by WorkorderListActivity for request 1290: the question, its type and an
 * optional reply address, with the creator and the phone/app details filled in. Sent as msgtype
 * 104 next to the list (103); on success the result is 1291, on which the list reloads.
 */
public class AddWorkorderActivity extends BaseActivity {

    private EditCancel et_type;
    private EditCancel et_content;
    private EditCancel et_email;
    private Session mSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_workorder);
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        getTitleView().setTitle("问题咨询");
        et_type = findViewById(R.id.et_type);
        et_content = findViewById(R.id.et_content);
        et_email = findViewById(R.id.et_email);
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * The checks stop at the first failing field, and only that field's message is toasted.
     */
    private void submit() {
        String type = et_type.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        User user = mSession.getUser();
        if (TextUtils.isEmpty(type)) {
            toast("请输入问题类型");
        } else if (TextUtils.isEmpty(content)) {
            toast("请描述您遇到的问题");
        } else if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            toast("邮箱格式有误,请重试");
        } else if (user != null) {
            Workorder order = new Workorder();
            order.setOrdertype(type);
            order.setOrdercontent(content);
            order.setCreatoremail(email);
            order.setCreatorid(Integer.valueOf(user.getId()));
            order.setCreatorname(user.getName());
            order.setCreatornum(user.getIdcard());
            order.setCreatortel(user.getPhone());
            // The client name, app version, device model and OS release tie the order to the
            // device that sent it.
            order.setClient("Android");
            order.setClientversion(versionName());
            order.setPhonetype(Build.MODEL);
            order.setPhoneversion(Build.VERSION.RELEASE);
            Map<String, String> params = new HashMap<>();
            params.put("msgtype", "104");
            params.put("msgdata", new Gson().toJson(order));
            // The dialog stays up until a 337 or 338 event arrives.
            showProgressBar();
            OkHttpUtils.AddWorkorder(Config.BASE_HOST + "/web/sendmsg.do", params);
        }
    }

    /**
     * Returns an empty string instead of failing the submit when the app's own package info cannot
     * be read.
     */
    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void onEventMainThread(HttpEvent event) {
        switch (event.getResultCode()) {
            case 337:
                dismissProgressBar();
                // There is no toast here; the result code alone reports success to the screen that
                // started this one.
                setResult(1291);
                finish();
                break;
            case 338:
                dismissProgressBar();
                toast(event.getResponse().getErrorMessage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, replies that arrive once the screen is gone reach no handler here.
        EventBus.getDefault().unregister(this);
    }
}
