/*
 * Shows a confirmation popup with an address text and two choices; the caller fills the address
 * through setAddressData and receives the choice through the onButtonClick listener. Each button
 * first dismisses the popup and then reports a fixed code to the listener: 4 for the agree button
 * and 2 for the disagree button.
 */
package com.dorvoza.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dorvoza.R;

import razerdp.basepopup.BasePopupWindow;

public class AddressShowStyleConfirmPop extends BasePopupWindow {
    private TextView
            tv_orgin_address;

    public AddressShowStyleConfirmPop(Context context) {
        super(context);
        // Runs after the base constructor, so the lookups resolve against the layout returned by
        // onCreatePopupView and tv_orgin_address is bound before setAddressData can be called.
        initView();
    }

    /**
     * Must be set before either button is tapped, since both handlers call it without a null
     * check.
     */
    private onButtonClick onButtonClick = null;

    public interface onButtonClick{
        void agreeClick(int type);
        void disagreeClick(int type);
    }

    public AddressShowStyleConfirmPop.onButtonClick getOnButtonClick() {
        return onButtonClick;
    }

    public void setOnButtonClick(AddressShowStyleConfirmPop.onButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    private void initView() {
        TextView
                tv_agree = (TextView) findViewById(R.id.tv_agree),
                tv_disagree = (TextView) findViewById(R.id.tv_disagree);

        tv_orgin_address=(TextView) findViewById(R.id.tv_orgin_address);

        //使用原地址
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onButtonClick.agreeClick(4);
            }
        });


        //使用现有地址
        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onButtonClick.disagreeClick(2);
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
        // This layout must contain every id looked up in initView, or those lookups return null.
        return createPopupById(R.layout.pop_address_showstyle_confirm);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    //传入原地址文本
    public void setAddressData(String standardaddress) {
        // Only updates the displayed text; the value is not kept and is not passed to the
        // listener.
        tv_orgin_address.setText(standardaddress);
    }

}
