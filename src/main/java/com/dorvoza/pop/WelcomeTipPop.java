/*
 * Shows a welcome tip popup whose body text gets two tappable, colored ranges, each opening
 * WebViewAgreementActivity with a different type extra, plus agree and disagree buttons. The
 * constructor runs initView, so the views and spans are set up at creation, while the button
 * callback comes later through setOnButtonClick1 and must be set before either button is tapped.
 * Each button dismisses the popup and then reports the choice.
 */
package com.dorvoza.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvoza.R;
import com.dorvoza.activity.WebViewAgreementActivity;

import razerdp.basepopup.BasePopupWindow;

public class WelcomeTipPop extends BasePopupWindow {
    /**
     * Receives the agree or disagree choice; null until setOnButtonClick1 is called.
     */
    private onButtonClick1 onButtonClick1 = null;
    public WelcomeTipPop(@NonNull Context context) {
        super(context);
        initView();
    }

    public WelcomeTipPop.onButtonClick1 getOnButtonClick1() {
        return onButtonClick1;
    }

    //自定义接口
    public void setOnButtonClick1(WelcomeTipPop.onButtonClick1 onButtonClick1) {
        this.onButtonClick1 = onButtonClick1;
    }

    private void initView() {
        TextView tv_agree = findViewById(R.id.tv_agree);
        TextView tv_disagree = findViewById(R.id.tv_disagree);
        TextView tv_content = findViewById(R.id.tv_content);
        // Spans are built over a copy of the layout text, so the offsets below count characters of
        // that text and must move if the string resource changes.
        SpannableStringBuilder style = new SpannableStringBuilder(tv_content.getText().toString());
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan objects; without it
        // the ranges would only be colored.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        //协议文字可点击，点击打开对应的协议页面
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent=new  Intent(getContext(), WebViewAgreementActivity.class);
                intent.putExtra("type","2");
                getContext().startActivity(intent);
            }
        }, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent=new  Intent(getContext(), WebViewAgreementActivity.class);
                intent.putExtra("type","1");
                getContext().startActivity(intent);
            }
        }, 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置字体颜色
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#307cfa")), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colors reuse the link offsets, so each color range and its link range must be
        // changed together.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#307cfa")), 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Setting the builder keeps its spans; the plain string taken from getText was only the
        // starting text.
        tv_content.setText(style);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // dismiss runs before the callback, so the callback sees a popup that is already
                // closing.
                onButtonClick1.agreeClick();
            }
        });
        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onButtonClick1.disAgreeClick();
            }
        });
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
        return createPopupById(R.layout.pop_welcome_tip);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    /**
     * Callback for the two buttons; one method fires per tap, after dismiss.
     */
    public interface onButtonClick1{
        void agreeClick();
        void disAgreeClick();
    }
}
