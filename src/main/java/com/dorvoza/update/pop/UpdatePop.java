/*
 * Shows the update details from an UpdateBean and an update button that forwards to the listener
 * set through setSureClickListner. getIsForced decides how the popup can be closed. At 0 the close
 * icon dismisses it, and at 1 the icon is hidden and outside taps and the back key are disabled,
 * so the only way on is the button. The listener must be set before the button is tapped.
 */
package com.dorvoza.update.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.update.UpdateBean;

import razerdp.basepopup.BasePopupWindow;

/**
 * 版本更新弹框
 */
public class UpdatePop extends BasePopupWindow {

    /**
     * Stays null until setSureClickListner is called, and the update button calls it without a
     * null check.
     */
    private popSureClickListner sureClickListner = null;
    public interface popSureClickListner {
        void sureClick();
    }

    /**
     * The views are looked up only after super(context) has built the popup content from
     * onCreatePopupView.
     */
    public UpdatePop(Context context, UpdateBean mUpdateBean) {
        super(context);
        initView(mUpdateBean);
    }

    public popSureClickListner getSureClickListner() {
        return sureClickListner;
    }

    public void setSureClickListner(popSureClickListner sureClickListner) {
        this.sureClickListner = sureClickListner;
    }

    private void initView(UpdateBean mUpdateBean) {
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        TextView tvUpdate = (TextView) findViewById(R.id.tv_update);
        TextView tvUpdateContent = (TextView) findViewById(R.id.tv_update_content);
        View viewBotton = findViewById(R.id.view);

        // An empty or null description shows placeholder release notes instead.
        if(TextUtils.isEmpty(mUpdateBean.getVersionDesc())) {
            tvUpdateContent.setText("1.更新了一些东西...\n2.修改了一些bug...");
        }else {
            tvUpdateContent.setText(mUpdateBean.getVersionDesc());
        }

        // 强制更新 or 提示更新
        if (mUpdateBean.getIsForced() == 0) {
            //提示更新
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else if (1 == mUpdateBean.getIsForced()) {
            //强制更新
            ivClose.setVisibility(View.GONE);
            //不允许点外面
            setDismissWhenTouchOutside(false);
            //不允许返回
            setBackPressEnable(false);

            // Clearing the listener on this view means a tap there does nothing in forced mode.
            viewBotton.setOnClickListener(null);
        }
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sureClickListner.sureClick();
            }
        });

    }
    /**
     * Returns the whole popup view as the area used for click-to-dismiss handling.
     */
    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_update);
    }

    @Override
    public View initAnimaView() {
        // This view inside the popup layout is the one animated.
        return findViewById(R.id.popup_anima);
    }
    @Override
    protected Animation initShowAnimation() {
        // Returning null means the popup appears with no show animation.
        return null;
    }
}
