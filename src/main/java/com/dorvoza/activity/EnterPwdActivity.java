/*
 * Asks for a secondary password and, when it matches the one stored on the session user, opens the
 * screen for the session's current action type. The submit button runs checkPwd, which checks the
 * length and then compares the MD5 of the typed text with the stored value. The cancel button just
 * closes the screen.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.utils.Utils;

import de.greenrobot.event.EventBus;

public class EnterPwdActivity extends BaseActivity {

    private Button mSmit_btnView, mCancel_btnView;
    private EditText mTxt_PasswordView;
    private Session mSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status and navigation bars are made translucent, so the layout
        // can draw behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_enter_pwd);
        mSession = Session.getInstance(this);
        mSmit_btnView = (Button) findViewById(R.id.smit_btn);
        mCancel_btnView = (Button) findViewById(R.id.cancel_btn);
        mTxt_PasswordView = (EditText) findViewById(R.id.txtPassword);
        mSmit_btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPwd();
            }
        });
        mCancel_btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void checkPwd() {

        mTxt_PasswordView.setError(null);
        boolean cancel = false;
        View focusView = null;
        String password = mTxt_PasswordView.getText().toString();
        // An empty entry skips the length check, because it can still match a user who has no
        // stored password.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            mTxt_PasswordView.setError("输入密码格式不正确");
            focusView = mTxt_PasswordView;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            User user = mSession.getUser();
            // Passes when the stored and typed passwords are both empty, or when the MD5 of the
            // typed text equals the stored value ignoring case, so an upper-case hex digest still
            // matches.
            if (user != null && ((TextUtils.isEmpty(user.getAddpwd()) && TextUtils.isEmpty(password)) ||
                    Utils.getEncode("MD5", password).compareToIgnoreCase(user.getAddpwd()) == 0)) {
                String type = mSession.getActionTypeStr();
                // Each known action type opens its own screen and any other type goes to
                // ManagerActivity; this screen is not finished and stays beneath the new one.
                switch (type) {
                    case "普通注销":
                    case "简易注销":
                        startActivity(new Intent(this, CompanyCancellationActivity.class));
                        break;

                    case "不动产":
                        startActivity(new Intent(this, ManagerActivity1.class));
                        break;

                    case "公司变更":
                        startActivity(new Intent(this, ChangeManager2Activity.class));
                        break;
                    case "身份备案":
                        startActivity(new Intent(this, MainActivity.class));
                        break;
                    default:
                        startActivity(new Intent(this, ManagerActivity.class));
                        break;
                }
            } else {
                mTxt_PasswordView.setError("密码输入不正确");
                mTxt_PasswordView.requestFocus();
            }
        }


    }

    private boolean isPasswordValid(String password) {
        // Needs at least five characters: "abcd" fails and "abcde" passes.
        return password.length() > 4;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
