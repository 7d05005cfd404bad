/*
 * Collects a phone number and an SMS verification code, then binds or unbinds that number for the
 * account, depending on the "type" extra. Tapping the send button checks the number and posts a
 * code request. Its reply arrives as an HttpEvent on the main thread, which stores the returned
 * code and starts a one-second Timer. Each tick comes back as a MsgEvent and drives a 60-second
 * resend countdown. Tapping next compares the typed code and number with those kept at send time,
 * then posts a bind request for types 3 and 4 or an unbind request for types 1 and 2. Other
 * HttpEvent result codes pick the toast and the next screen.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvoza.GlobalContext;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Users;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EnterLoginIdActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Tag that marks countdown MsgEvents, so onEventMainThread(MsgEvent) ignores events carrying
     * any other tag.
     */
    private static final int REST_TIME = 0;
    private EditText codeEdit, phoneEdit;

    private TextView nextBtn;
    /**
     * Seconds left before the code can be requested again; lowered on the timer thread and put
     * back to 60 when the countdown ends or a send fails.
     */
    private int registeredRestTime = 60;
    private Timer registeredTimer;
    /**
     * Public and static, so the number last submitted with next stays readable from other classes
     * after this screen closes.
     */
    public static String phoneNumber;
    private Session mSession;
    private String openid = "";
    private String alipayid = "";
    private String type = "";
    private TextView send_code_btn;
    private TitleView titleView;
    /**
     * Code text taken from the send-code reply; next only goes on when the typed code equals it.
     */
    private String getCode = "";
    /**
     * Trimmed number the last code was requested for; next rejects the code once the number field
     * no longer equals it.
     */
    private String codePhone = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterloginid_layout);
        // Registers for HttpEvent and MsgEvent delivery; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        // openid, alipayid and type come from the launching Intent and may each be null, which
        // initTitle and onClick check.
        openid = getIntent().getStringExtra("openid");
        alipayid = getIntent().getStringExtra("alipayid");
        type = getIntent().getStringExtra("type");
        initView();
    }


    private void initView() {
        nextBtn = (TextView) findViewById(R.id.nextBtn);
        send_code_btn = (TextView) findViewById(R.id.send_code_btn);
        send_code_btn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        codeEdit = (EditText) findViewById(R.id.codeEdit);


        initTitle();


    }

    private void initTitle() {
        titleView = getTitleView();
        titleView.setUp(true);
        // Types 1 and 2 lock the field to the session user's phone for unbinding, and types 3 and
        // 4 need an openid or alipayid to bind. A missing or empty type sends the user to
        // LoginActivity.
        if (type != null && !type.isEmpty()) {
            switch (type) {
                case "2":
                case "1": {
                    if (mSession.getUser() != null) {
                        phoneEdit.setText(mSession.getUser().getPhone());
                        phoneEdit.setEnabled(false);
                    }
                    titleView.setTitle("解绑手机号");
                }
                break;
                case "3":
                case "4":
                    // The screen falls back to login only when both ids are absent; either one is
                    // enough to stay.
                    if (openid == null && alipayid == null) {
                        startActivity(new Intent(EnterLoginIdActivity.this, LoginActivity.class));
                        finish();
                        return;
                    }
                    titleView.setTitle("绑定手机号");
                    break;
            }
        } else {
            startActivity(new Intent(EnterLoginIdActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * matches() needs the whole text to be a 1 followed by ten digits, so 13800000000 passes,
     * while 12345 or 23800000000 only gets a toast.
     */
    public void checkPhone() {
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.input_phonenumber);
        } else if (!phone.matches("1\\d{10}$")) {
            toast(R.string.input_phone_number_not_valid);
        } else {
            setResendTime();
        }
    }

    public void setResendTime() {
        // The button stays disabled until the countdown reaches zero or the send fails with result
        // code 6.
        send_code_btn.setEnabled(false);
        // Drops the old reference; a new Timer is made when the send reply arrives.
        registeredTimer = null;
        getCode();

    }


    private void getCode() {
        showProgressBar();
        Map<String, String> params = new HashMap<>();

        // Kept so next can check that the number was not changed after the code was sent.
        codePhone = phoneEdit.getText().toString().trim();
        params.put("loginid", codePhone);

        OkHttpUtils.getVerifyCode(Config.BASE_HOST + "/web/sendingsms.do", params);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the countdown so no more MsgEvents are posted after the screen closes.
        if (registeredTimer != null) {
            registeredTimer.cancel();
        }
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_code_btn: {
                checkPhone();
            }
            break;
            case R.id.nextBtn: {
                phoneNumber = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    toast(R.string.input_phonenumber);
                } else if (!phoneNumber.matches("1\\d{10}$")) {
                    toast(R.string.input_phone_number_not_valid);
                } else if (TextUtils.isEmpty(code)) {
                    toast(R.string.input_code);
                } else if (!getCode.equals(code) || !phoneNumber.equals(codePhone)) {
                    toast("验证码不正确");
                } else {
                    showProgressBar();
                    Users user = new Users();
                    // Each branch fills a Users object, turns it into JSON as the msgdata
                    // parameter and posts it; a branch with a missing id or no session user sends
                    // nothing.
                    switch (type) {
                        case "3": {
                            if (openid != null && !openid.isEmpty()) {
                                user.setLoginid(phoneNumber);
                                user.setWechatid(openid);
                                user.setDevicenumber(mSession.getToKen());
                                Map<String, String> params = new HashMap<>();

                                params.put("msgdata", new Gson().toJson(user));

                                OkHttpUtils.Bindingusertel(Config.BASE_HOST + "/web/bindingusertel.do", params);
                            }
                            break;
                        }
                        case "4": {
                            if (alipayid != null && !alipayid.isEmpty()) {
                                user.setLoginid(phoneNumber);
                                user.setAlipayid(alipayid);
                                user.setDevicenumber(mSession.getToKen());
                                Map<String, String> params = new HashMap<>();

                                params.put("msgdata", new Gson().toJson(user));

                                OkHttpUtils.Bindingusertel(Config.BASE_HOST + "/web/bindingusertel.do", params);
                            }
                            break;
                        }
                        case "1":
                        case "2": {
                            User loginuser = mSession.getUser();
                            if (loginuser != null) {
                                user.setLoginid(phoneNumber);
                                // Type 1 sends the session user's wechat id and type 2 its alipay
                                // id, along with the new number and the device token.
                                if (type.compareTo("1") == 0) {
                                    user.setWechatid(loginuser.getWechatid());
                                } else if (type.compareTo("2") == 0) {
                                    user.setAlipayid(loginuser.getAlipayid());
                                }
                                user.setDevicenumber(mSession.getToKen());
                                Map<String, String> params = new HashMap<>();

                                params.put("msgdata", new Gson().toJson(user));

                                OkHttpUtils.Unbindingusertel(Config.BASE_HOST + "/web/unbindusertel.do", params);
                            }
                            break;
                        }


                    }
                }
                break;
            }
        }

    }

    public void onEventMainThread(HttpEvent msg) {
        // Dismissed first for every result code, including codes no case below handles.
        dismissProgressBar();
        MyHttpResponse response = msg.getResponse();
        switch (msg.getResultCode()) {

            case 5://发送验证码
            {
                // The reply's msg field is stored as the code that next expects.
                getCode = response.getResponseJSON().get("msg").getAsString();
                registeredTimer = new Timer();
                // Runs on the Timer's own thread, so it only posts a MsgEvent; the button is
                // changed in onEventMainThread(MsgEvent).
                TimerTask task = new TimerTask() {
                    public void run() {
                        MsgEvent msg = new MsgEvent();
                        msg.setTag(REST_TIME);
                        // Stops at zero. The first run has no delay, so the button shows 59 at
                        // once, then 58, and reaches 0 about 59 seconds later.
                        if (registeredRestTime != 0) {
                            registeredRestTime = registeredRestTime - 1;
                        }
                        msg.setArg(registeredRestTime);
                        EventBus.getDefault().post(msg);
                    }
                };
                registeredTimer.schedule(task, 0, 1000);
            }
            break;
            case 6://发送验证码发送失败
                toast(response.getErrorMessage());
                // The button text and the counter are reset only if a countdown had started.
                if (registeredTimer != null) {
                    registeredTimer.cancel();
                    registeredRestTime = 60;
                    send_code_btn.setText(R.string.again_send);
                }
                send_code_btn.setEnabled(true);
                break;
            case 324: {
                dismissProgressBar();
                toast("解绑成功");
                startActivity(new Intent(EnterLoginIdActivity.this, MainActivity.class));
                break;
            }
            case 323: {
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            }
            case 39: {
                dismissProgressBar();
                User user = mSession.getUser();
                if (user != null) {
                    // A session user with status "0" is marked logged out and passed to orc; any
                    // other status is logged in with its id and name and sent to MainActivity. The
                    // screen closes in both cases.
                    if ("0".equals(user.getStatus())) {
                        mSession.setLogin(false);
                        orc.mineStartActivity(this, "other");
                    } else {
                        mSession.setLogin(true);
                        mSession.setUserId(user.getId());
                        mSession.setUserName(user.getName());
                        startActivity(new Intent(EnterLoginIdActivity.this, MainActivity.class));
                    }
                }
                finish();
                break;
            }
            case 38: {
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            }
            case 9:
                dismissProgressBar();
                toast("重置成功");
                // Stores the typed number as the session user name before logging in again through
                // loginNoMD5.
                mSession.setUserName(phoneEdit.getText().toString());
                mSession.loginNoMD5();
                finish();
                break;
            case 16:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;

        }
    }

    public void onEventMainThread(MsgEvent msg) {
        if (msg.getTag() == REST_TIME) {
            int time = (int) msg.getArg();
            // Puts the seconds left in front of the resend label, for example "(42)" followed by
            // the label.
            send_code_btn.setText("(" + String.valueOf(time) + ")" + GlobalContext.getInstance().getString(R.string.again_send));
            send_code_btn.setEnabled(false);
            // At zero the timer is cancelled and the counter set back to 60, so the next send
            // starts a fresh countdown.
            if (time == 0) {
                registeredTimer.cancel();
                registeredRestTime = 60;
                send_code_btn.setText(R.string.again_send);
                send_code_btn.setEnabled(true);
            }
        }
    }


}
