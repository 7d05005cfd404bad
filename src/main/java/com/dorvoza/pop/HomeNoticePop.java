/*
 * Shows a one-button notice popup that closes when its sure button is tapped, with a fade-in from
 * the default alpha animation.
 */
package com.dorvoza.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dorvoza.R;

import razerdp.basepopup.BasePopupWindow;

public class HomeNoticePop extends BasePopupWindow {


    public HomeNoticePop(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing is the only action taken; the popup reports nothing back to the caller.
                dismiss();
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
        return createPopupById(R.layout.pop_home_notice);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }
}
