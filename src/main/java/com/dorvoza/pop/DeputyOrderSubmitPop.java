/*
 * Shows the details of a Tbreservationinfo so the user can confirm or reject them. The bean given
 * to the constructor fills seven text views once, in initView, so later changes to the bean are
 * not shown. Each of the two buttons dismisses the popup first and then calls the matching method
 * on the buttonClick listener.
 */
package com.dorvoza.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.model.Tbreservationinfo;

import razerdp.basepopup.BasePopupWindow;

public class DeputyOrderSubmitPop extends BasePopupWindow {
    private Tbreservationinfo
                infoBean;
    public DeputyOrderSubmitPop(Context context,Tbreservationinfo infoBean) {
        super(context);
        // Must be non-null and assigned before initView, which reads its getters straight away.
        this.infoBean=infoBean;
        initView();
    }

    /**
     * Set this before the buttons can be tapped; both handlers call it without a null check.
     */
    private onButtonClick buttonClick = null;

    public interface onButtonClick{
        void agreeClick();
        void disAgreeClick();
    }

    public DeputyOrderSubmitPop.onButtonClick getButtonClick() {
        return buttonClick;
    }

    public void setButtonClick(DeputyOrderSubmitPop.onButtonClick buttonClick) {
        this.buttonClick = buttonClick;
    }

    private void initView() {
        TextView
                tv_agree = (TextView) findViewById(R.id.tv_agree),
                tv_disagree = (TextView) findViewById(R.id.tv_disagree),
                tv_company_name = (TextView) findViewById(R.id.tv_company_name),
                tv_deputy_business = (TextView) findViewById(R.id.tv_deputy_business),
                tv_deputy_program = (TextView) findViewById(R.id.tv_deputy_program),
                tv_district = (TextView) findViewById(R.id.tv_district),
                tv_order_time = (TextView) findViewById(R.id.tv_order_time),
                tv_order_username = (TextView) findViewById(R.id.tv_order_username),
                tv_order_phone = (TextView) findViewById(R.id.tv_order_phone);

        //传入代办信息
        tv_company_name.setText(infoBean.getCompanyname());
        // Each getter's value is shown unformatted; a null value leaves that TextView empty.
        tv_deputy_business.setText(infoBean.getMattername());
        tv_deputy_program.setText(infoBean.getMatters());
        tv_order_time.setText(infoBean.getMattertime());
        tv_district.setText(infoBean.getWorkplace());
        tv_order_username.setText(infoBean.getApplicantname());
        tv_order_phone.setText(infoBean.getApplicantphone());

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before agreeClick runs, so the listener acts after the
                // popup has started closing.
                dismiss();
                buttonClick.agreeClick();
            }
        });

        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                buttonClick.disAgreeClick();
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
        // This layout must hold all nine ids looked up in initView.
        return createPopupById(R.layout.pop_deputy_order_info);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

}
