/*
 * Shows two format options and a cancel item. Tapping an option passes that option's displayed
 * text to the listener and then closes the popup; cancel just closes it. The values come from the
 * layout's text rather than from code, so changing that text changes what the listener receives.
 */
package com.dorvoza.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dorvoza.R;

import razerdp.basepopup.BasePopupWindow;

public class EmailFormatSelectPop extends BasePopupWindow {
    private String
            checkResult="";
    private int
            checkId=0;

    /**
     * The nested interface is named OnClickListener, so the handlers below must write
     * View.OnClickListener to mean the Android one.
     */
    private OnClickListener onClickListener = null;

    public EmailFormatSelectPop(Context context) {
        super(context);
        initView();
    }


    public interface OnClickListener {
        void checkSureListener(String string);
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void initView() {
        TextView
                tv_format1=(TextView) findViewById(R.id.tv_format1),
                tv_format2=(TextView) findViewById(R.id.tv_format2),
                tv_cancel=(TextView) findViewById(R.id.tv_cancel);

        tv_format1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss and must be set; the string is the view's
                // current text.
                onClickListener.checkSureListener(tv_format1.getText().toString());
                dismiss();
            }
        });

        tv_format2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.checkSureListener(tv_format2.getText().toString());
                dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback here, so the listener is not told that nothing was chosen.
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
        return createPopupById(R.layout.pop_email_format_select);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }
}
