/*
 * Checks a real name and ID card number on the device, sends them to the server through
 * OkHttpUtils, and waits for the reply on EventBus. submit starts the request and shows the
 * progress bar. onEventMainThread takes the HttpEvent; on success it updates the cached User and
 * Session, then leaves for MainActivity or LoginActivity. Registering in onCreate and
 * unregistering in onDestroy set the window in which replies can arrive.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Real-name activation of a new account (user status "0"): the user enters the name and ID card
 * number of their identity card, typed in by hand here, and the server activates the account.
 * Type "other" (started after a login) goes on to the main screen; without a type (after
 * registering) the user logs in again.
 */
public class orc extends BaseActivity {

    private Session mSession;
    private EditText et_name, et_idcard;
    private String type;

    /**
     * Static starter; type goes into the "type" extra and may be null, which leads to the
     * LoginActivity path after activation.
     */
    public static void mineStartActivity(Context context, String type) {
        Intent intent = new Intent(context, orc.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orc);
        getTitleView().setTitle("实名激活");
        mSession = Session.getInstance(this);
        // Registered before the button is wired, so the reply to any submit can reach this screen;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        type = getIntent().getStringExtra("type");
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = et_name.getText().toString().trim();
        String idcard = et_idcard.getText().toString().trim();
        if (name.isEmpty()) {
            toast("请输入姓名");
        } else if (!idcard.matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)")) {
            toast("身份证格式有误,请重试");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("id", mSession.getUserId());
            params.put("realname", name);
            params.put("idcard", idcard.toUpperCase());
            showProgressBar();
            OkHttpUtils.updateIdCradIngfo(Config.BASE_HOST + "/web/updateIdCardInfo.do", params);
        }
    }

    /**
     * EventBus calls this on the main thread for every HttpEvent posted while registered; result
     * codes other than the two below do nothing here.
     */
    public void onEventMainThread(HttpEvent event) {
        switch (event.getResultCode()) {
            case OkHttpUtils.UPDATE_IDCARD_SUCCESS:
                dismissProgressBar();
                // Name and number are read again from the fields rather than kept from submit, and
                // the number is uppercased the same way as in the request.
                String name = et_name.getText().toString().trim();
                String idcard = et_idcard.getText().toString().trim().toUpperCase();
                User user = mSession.getUser();
                if (user != null) {
                    user.setStatus("1");
                    user.setName(name);
                    user.setIdcard(idcard);
                }
                mSession.setIdCard(idcard);
                toast("激活成功");
                // Goes to the main screen only when started with "other" and a cached user exists;
                // without a user the session is not marked logged in, and the user goes to login
                // instead.
                if ("other".equals(type) && user != null) {
                    mSession.setLogin(true);
                    mSession.setUserId(user.getId());
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                finish();
                break;
            case OkHttpUtils.UPDATE_IDCARD_FAIL:
                dismissProgressBar();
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
