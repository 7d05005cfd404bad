/*
 * Shows the welcome layout, then one second after each start checks a flag on the global context
 * to decide between an agreement popup and going straight to MainActivity. Accepting the agreement
 * clears the flag, runs the global init, opens MainActivity and closes this screen. Declining
 * opens a tip popup: its accept button shows the same agreement popup again, and its decline
 * button closes this screen. The agreement popup is kept in a field so the tip popup's callback
 * can reach it.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.pop.WelcomeAgreementPop;
import com.dorvoza.pop.WelcomeTipPop;

public class WelcomeActivity extends BaseActivity {

    private WelcomeAgreementPop welcomeAgreementPop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This is posted on every onStart, so coming back to this screen runs the check again
        // after 1000 ms rather than only once per creation.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                isFirstLogin();
            }
        }, 1000);
    }

    //第一次登陆
    private void isFirstLogin() {
        if (getGlobalContext().isNeedShowPop()) {

            welcomeAgreementPop = new WelcomeAgreementPop(WelcomeActivity.this);

            welcomeAgreementPop.showPopupWindow();

            welcomeAgreementPop.setOnButtonClick(new WelcomeAgreementPop.onButtonClick() {
                @Override
                public void agreeClick() {
                    // Both global calls finish before MainActivity is started, so it opens with
                    // the agreement recorded and init already done.
                    getGlobalContext().finishShowPop();
                    getGlobalContext().init();

                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void disAgreeClick() {
                    WelcomeTipPop welcomeTipPop = new WelcomeTipPop(WelcomeActivity.this);
                    welcomeTipPop.showPopupWindow();
                    welcomeTipPop.setOnButtonClick1(new WelcomeTipPop.onButtonClick1() {
                        @Override
                        public void agreeClick() {
                            // Reuses the same popup instance, so the agree and disagree listener
                            // set above still handles the user's second answer.
                            welcomeAgreementPop.showPopupWindow();
                        }

                        @Override
                        public void disAgreeClick() {
                            finish();
                        }
                    });
                }
            });
        } else {
            // When no popup is needed, go straight on and finish, so that Back from MainActivity
            // does not return to this screen.
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
