/*
 * Runs a reset-password screen where the user requests an SMS code for a phone number, then
 * submits that code with a new password. Requests go out through OkHttpUtils, and replies come
 * back as HttpEvent objects on the main thread via EventBus, keyed by result code. A successful
 * code request stores the returned code and starts a one-second Timer whose ticks, posted as
 * MsgEvent, drive the resend button's countdown. Submitting checks every field against that stored
 * code before posting the MD5-encoded password; a successful reset signs in through Session and
 * closes the screen.
 */
package com.dorvoza.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvoza.GlobalContext;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.utils.Utils;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private static final int REST_TIME = 0;
    private TextView nextBtn;
    private Session mSession;
    private EditText phoneEdit,codeEdit,passwordEdit;
    private TextView send_code_btn;
    private Timer registeredTimer;
    /**
     * Seconds left before another code can be requested; timer ticks decrement it, and it is reset
     * to 60 when the countdown ends or a code request fails.
     */
    private int registeredRestTime = 60;

    private TitleView titleView;
    private String type = "3";//类型  2：重置经办密码  1：重置登录密码
    /**
     * Filled from the code-request reply; submit compares the typed code against it, so it stays
     * empty until a request succeeds.
     */
    private String getCode = "";
    /**
     * Phone number the last code was requested for; submit is refused if the number field no
     * longer equals it.
     */
    private String codePhone = "";
    public static String phoneNumber;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd_layout);
        // Registration lets both onEventMainThread handlers receive replies; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        // Replaces the default with the caller's value, which chooses field locking, the title and
        // the msgtype sent on submit.
        type = getIntent().getStringExtra("type");
        initView();
    }


    private void initView(){
        nextBtn = (TextView)findViewById(R.id.nextBtn);
        send_code_btn = (TextView)findViewById(R.id.send_code_btn);
        send_code_btn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        phoneEdit = (EditText)findViewById(R.id.phoneEdit);
        // For types 1 and 2 the number comes from the logged-in user and cannot be edited; type 3
        // leaves the field for the user to fill.
        switch (type){
            case "3":
                break;
            case "2":
            case "1":
                //获取手机号码,并且不可修改
                if (mSession != null) {
                    User user = mSession.getUser();
                    if (user != null) {
                        phoneEdit.setText(user.getPhone());
                        phoneEdit.setFocusable(false);
                        phoneEdit.setFocusableInTouchMode(false);
                    }
                }
                break;
        }

        codeEdit = (EditText)findViewById(R.id.codeEdit);
        passwordEdit = (EditText)findViewById(R.id.passwordEdit);

        initTitle();
    }

    private void initTitle() {
        titleView = getTitleView();
        titleView.setUp(true);
        switch (type){
            case "2":
                titleView.setTitle("重置经办密码");
                break;
            case "1":
                titleView.setTitle("重置登录密码");
                break;
            default:
                titleView.setTitle(getResources().getString(R.string.set_password));
        }
    }

    public void checkPhone(){
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.input_phonenumber);
            return ;
        }
        // matches() tests the whole string, so only 11 digits starting with 1 pass, e.g.
        // 13800000000; twelve digits or a leading 2 fail.
        if (!phone.matches("1\\d{10}$")) {
            toast(R.string.input_phone_number_not_valid);
            return ;
        }
        setResendTime();
    }


    public void setResendTime() {
        // Stays disabled until the request fails or the countdown reaches zero, which blocks
        // duplicate requests.
        send_code_btn.setEnabled(false);
        registeredTimer = null;
        //发送验证码
        getCode();
    }

    private void getCode(){
        showProgressBar();
        Map<String,String> params = new HashMap<>();
        codePhone = phoneEdit.getText().toString().trim();
        params.put("loginid", codePhone);

        OkHttpUtils.getVerifyCode(Config.BASE_HOST + "/web/sendtelcodeForget.do", params);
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
        // Cancelling stops the background ticks, so no MsgEvent arrives after the screen is gone.
        EventBus.getDefault().unregister(this);
        if (registeredTimer != null) {
            registeredTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextBtn:
                // Written to the static field before validation, so it holds the last submitted
                // text even if a check below rejects it.
                phoneNumber = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                String pwd = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    toast(R.string.input_phonenumber);
                    return ;
                }
                if (!phoneNumber.matches("1\\d{10}$")) {
                    toast(R.string.input_phone_number_not_valid);
                    return ;
                }
                if (TextUtils.isEmpty(code)) {
                    toast(R.string.input_code);
                    return ;
                }
                // Empty input or fewer than six characters is rejected, so 123456 is the shortest
                // password that passes.
                if (TextUtils.isEmpty(pwd) || pwd.length()<6) {
                    toast(R.string.input_new_password);
                    return ;
                }
                // Both the code and the number must match what the last successful code request
                // recorded; before any request getCode is empty and cannot equal a non-empty code.
                if(!getCode.equals(code) || !phoneNumber.equals(codePhone)){
                    toast("验证码不正确");
                    return;
                }
                showProgressBar();
                Map<String,String> params = new HashMap<>();
                params.put("loginid", phoneNumber);
                params.put("userPsw", Utils.getEncode("MD5", pwd));
                params.put("msgtype", type);
                OkHttpUtils.password(Config.BASE_HOST + "/web/wjmm.do", params);
                break;
            case R.id.send_code_btn:
                checkPhone();
                break;
        }
    }

    public void onEventMainThread(HttpEvent event) {
        dismissProgressBar();
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            case 9://重置密码成功
                dismissProgressBar();
                toast("重置成功");
                // Saves the new credentials in the session, with the password encoded the same way
                // as on submit, before loginNoMD5 signs in.
                mSession.setUserName(phoneEdit.getText().toString());
                mSession.setPassWord(Utils.getEncode("MD5", passwordEdit.getText().toString()));
                mSession.loginNoMD5();
                finish();
                break;
            case 16://重置失败
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            case 5://请求验证码成功
                getCode = response.getResponseJSON().get("msg").getAsString();
                registeredTimer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        MsgEvent msg = new MsgEvent();
                        msg.setTag(REST_TIME);
                        // Stops at zero: starting from 60, the first tick posts 59 and the 59th
                        // tick posts 0, which ends the countdown.
                        if (registeredRestTime != 0) {
                            registeredRestTime--;
                        }
                        msg.setArg(registeredRestTime);
                        EventBus.getDefault().post(msg);
                    }
                };
                // Runs with no delay and then every 1000 ms on the Timer's own thread, so ticks
                // reach the views only through EventBus on the main thread.
                registeredTimer.schedule(task, 0, 1000);
                break;
            case 6://请求验证码失败
                toast(response.getErrorMessage());
                //定时器取消
                if(registeredTimer != null){
                    registeredTimer.cancel();
                    registeredRestTime = 60;
                    send_code_btn.setText(R.string.again_send);
                }
                //重新获取按钮可点
                send_code_btn.setEnabled(true);
                break;
        }
    }

    public void onEventMainThread(MsgEvent event) {
        switch (event.getTag()) {
            case REST_TIME://倒计时
                int countDown = (Integer) event.getArg();
                // Shows the seconds in brackets before the resend label, e.g. (42) followed by the
                // label.
                send_code_btn.setText("(" + String.valueOf(countDown) + ")" + GlobalContext.getInstance().getString(R.string.again_send));
                send_code_btn.setEnabled(false);
                // At zero the timer stops, the counter returns to 60 for the next request, and the
                // button becomes clickable again.
                if (countDown == 0) {
                    registeredTimer.cancel();
                    registeredRestTime = 60;
                    send_code_btn.setText(R.string.again_send);
                    send_code_btn.setEnabled(true);
                }
                break;
        }
    }
}
