/*
 * Registration screen that checks a phone number, requests an SMS code for it, runs a resend
 * countdown and submits phone plus password. Clicks go through onClick, and both the code request
 * and the registration call are sent through OkHttpUtils. Their outcomes return as HttpEvent
 * objects on the main thread, switched on result code. A successful code request starts a Timer
 * whose task posts MsgEvent ticks back through EventBus, so the countdown field is written on the
 * timer thread and read on the main thread. Registration is sent only when the typed code matches
 * the stored code for the same phone.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import com.dorvoza.utils.Utils;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText pwd_text;
    private EditText phone_text;
    private EditText code_text;

    private TextView nextBtn;
    private TextView send_code_btn;
    private TitleView titleView;
    private ImageView showImage;
    /**
     * Created on each successful code request, and cancelled when the countdown reaches zero, when
     * sending fails, or on destroy.
     */
    private Timer registeredTimer;
    private Session mSession;
    /**
     * Seconds left before the send button is enabled again; reset to 60 whenever a countdown ends.
     */
    private int registeredRestTime = 60;
    private boolean isHidden = true;
    /**
     * Code taken from the send-code response; it stays empty until one arrives, so the submit
     * check rejects any non-empty code typed before then.
     */
    private String getCode = "";
    /**
     * Trimmed phone number the last code was requested for; submit requires the entered number to
     * equal it.
     */
    private String codePhone = "";
    /**
     * Tag that marks countdown ticks among MsgEvent posts.
     */
    private static final int REST_TIME = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        // Pairs with unregister in onDestroy; the HttpEvent and MsgEvent handlers below receive
        // events only while registered.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        initView();
    }

    private void initView() {
        nextBtn = (TextView) findViewById(R.id.nextBtn);
        send_code_btn = (TextView) findViewById(R.id.send_code_btn);
        send_code_btn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        pwd_text = (EditText) findViewById(R.id.passwordEdit);
        phone_text = (EditText) findViewById(R.id.phoneEdit);
        code_text = (EditText) findViewById(R.id.codeEdit);
        showImage = (ImageView) findViewById(R.id.password_show);
        showImage.setOnClickListener(this);
        initTitle();
    }

    private void initTitle() {
        titleView = getTitleView();
        titleView.setUp(true);
        titleView.setTitle(getResources().getString(R.string.register));
    }

    public void checkPhone() {
        String phone = phone_text.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.input_phonenumber);
        }else if(!phone.matches("1\\d{10}$")){
            toast(R.string.input_phone_number_not_valid);
        }else {
            //send SMS to Verification
            showProgressBar();
            setResendTime();
        }
    }

    public void setResendTime() {
        // Disabled before the request goes out so the button cannot start a second request; a send
        // failure or the end of the countdown enables it again.
        send_code_btn.setEnabled(false);
        // Drops the reference to any earlier timer without cancelling it; the null checks in
        // onDestroy and in result 6 read this field.
        registeredTimer = null;
        getCode();
    }

    private void getCode(){
        Map<String, String> params = new HashMap<String, String>();
        // Kept here so submit can tell whether the number was edited after the code was sent.
        codePhone = phone_text.getText().toString().trim();
        params.put("loginid", codePhone);

        OkHttpUtils.getVerifyCode(Config.BASE_HOST + "/web/sendtelcode.do", params);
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
        // The timer thread keeps posting ticks until cancelled, so it is stopped along with the
        // activity.
        if (registeredTimer != null) registeredTimer.cancel();
    }

    /**
     * 网络访问事件
      */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        int resultCode = event.getResultCode();
        switch (resultCode) {
            case 3:
                dismissProgressBar();
                // Result 3 opens MainActivity and finishes this screen, so back does not return to
                // registration.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case 4:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            case 5:
                dismissProgressBar();
                // The code itself is read from the msg field of the response JSON and kept for
                // comparison on submit.
                getCode = response.getResponseJSON().get("msg").getAsString();
                registeredTimer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        MsgEvent msg = new MsgEvent();
                        msg.setTag(REST_TIME);
                        if (registeredRestTime != 0) {
                            registeredRestTime--;
                        }
                        msg.setArg(registeredRestTime);
                        EventBus.getDefault().post(msg);
                    }
                };
                registeredTimer.schedule(timerTask, 0, 1000);
                break;
            case 6:
                dismissProgressBar();
                toast(response.getErrorMessage());
                // The counter and label are reset only when a countdown had been started; the
                // button is enabled in either case.
                if (registeredTimer != null) {
                    registeredTimer.cancel();
                    registeredRestTime = 60;
                    send_code_btn.setText(R.string.again_send);
                }
                send_code_btn.setEnabled(true);
                break;
            case 7:
                dismissProgressBar();
                JsonObject dataObject = response.getDataObject();
                User user = new User();
                // Each field is read with get(...).getAsString(), so the data object has to
                // contain id, status, loginid and password.
                user.setId(dataObject.get("id").getAsString());
                mSession.setUserId(dataObject.get("id").getAsString());
                user.setStatus(dataObject.get("status").getAsString());
                user.setPhone(dataObject.get("loginid").getAsString());
                user.setPassword(dataObject.get("password").getAsString());
                mSession.setUser(user);

                // This screen is not finished here, unlike the result 3 path.
                startActivity(new Intent(this,orc.class));
                break;
            case 8:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(MsgEvent event) {
        if (event.getTag() == REST_TIME) {
            int time = (Integer) event.getArg();
            // Shows the remaining seconds before the resend label, for example "(42)" followed by
            // the again_send string.
            send_code_btn.setText("(" + String.valueOf(time) + ")" + GlobalContext.getInstance().getString(R.string.again_send));
            send_code_btn.setEnabled(false);
            // At 0 the timer is stopped, the counter is reset to 60 and the button is enabled with
            // the plain label, ready for a new request.
            if (time == 0) {
                registeredTimer.cancel();
                registeredRestTime = 60;
                send_code_btn.setText(R.string.again_send);
                send_code_btn.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_code_btn:
                checkPhone();
                break;
            case R.id.password_show:
                if (isHidden) {
                    showImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_xianshi));
                    pwd_text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    showImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_buxianshi));
                    pwd_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // isHidden true means the password is masked; each click swaps the icon and the
                // transformation, then flips the flag.
                isHidden = !isHidden;
                pwd_text.postInvalidate();
                Editable etable = pwd_text.getText();
                // Places the cursor after the last character once the transformation has changed.
                Selection.setSelection(etable, etable.length());
                break;
            case R.id.nextBtn:
                final String phoneNumber = phone_text.getText().toString();
                final String pwd = pwd_text.getText().toString();
                final String code = code_text.getText().toString();

                if (TextUtils.isEmpty(phoneNumber)) {
                    toast(R.string.input_phonenumber);
                }else if(!phoneNumber.matches("1\\d{10}$")){
                    toast(R.string.input_phone_number_not_valid);
                }else if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                    toast(R.string.input_password);
                }else if(TextUtils.isEmpty(code)){
                    toast(R.string.input_code);
                }else if(!getCode.equals(code) || !phoneNumber.equals(codePhone)){
                    toast("验证码不正确");
                }else {
                    showProgressBar();
                    register(phoneNumber,pwd,code);
                }
                break;
        }
    }

    private void register(String phoneNumber,String pwd,String code){
        // Phone and plain password are saved into the session before the request is sent, whatever
        // its outcome.
        mSession.setUserName(phoneNumber);
        mSession.setPassWord(pwd);

        Map<String, String> params = new HashMap<String, String>();
        params.put("tel", phoneNumber);
        // The password is sent only after passing through Utils.getEncode with "MD5"; the phone
        // goes as tel.
        params.put("userPsw", Utils.getEncode("MD5", pwd));

        OkHttpUtils.Register(Config.BASE_HOST + "/web/reg.do", params);
    }

}
