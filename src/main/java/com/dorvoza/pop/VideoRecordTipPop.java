/*
 * Shows a recording tip popup whose label counts down and which closes itself after six seconds.
 * The constructor builds the views and the timer, startTime starts it, and onDismiss cancels it so
 * no tick or finish runs after closing. Unless the session's action type id is 16 or 3, the phrase
 * 股权变更 is removed from two text lines.
 */
package com.dorvoza.pop;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvoza.R;
import com.dorvoza.bean.Session;

import razerdp.basepopup.BasePopupWindow;

public class VideoRecordTipPop extends BasePopupWindow{

    /**
     * Created once in initView; startTime must be called for the countdown to run.
     */
    private CountDownTimer countTimer;

    public VideoRecordTipPop(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = findViewById(R.id.view);
        TextView tv_time_count = findViewById(R.id.tv_time_count);
        TextView tv_content4 = findViewById(R.id.tv_content4);
        TextView tv_content5 = findViewById(R.id.tv_content5);
        Session mSession = Session.getInstance(getContext());
        if (mSession.getActionTypeId() == 16 || mSession.getActionTypeId() == 3) {
            //这两种类型保留股权变更文字
        } else {
            // replaceAll takes a regex, but this phrase holds no special characters, so every
            // literal occurrence is removed.
            tv_content4.setText(tv_content4.getText().toString().replaceAll("股权变更", ""));
            tv_content5.setText(tv_content5.getText().toString().replaceAll("股权变更", ""));

        }
        //倒计时
        countTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time_count.setText("阅读" + millisUntilFinished / 1000 + "s");
            }
            @Override
            public void onFinish() {
                dismiss();
            }
        };
        // A null listener still makes this view clickable, so taps inside it are consumed instead
        // of reaching the root view that getClickToDismissView returns.
        view.setOnClickListener(null);
    }

    @Override
    protected Animation initShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_video_record_tip);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Stops the countdown when the popup closes early, so onFinish cannot call dismiss again.
        countTimer.cancel();
    }

    public void startTime() {
        countTimer.start();
    }
}
