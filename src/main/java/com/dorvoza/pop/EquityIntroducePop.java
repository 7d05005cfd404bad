package com.dorvoza.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorvoza.R;

import razerdp.basepopup.BasePopupWindow;

public class EquityIntroducePop extends BasePopupWindow {

    private WebView webView;
    private ImageView iv_close;

    public EquityIntroducePop(Context context) {
        super(context);
        initView();
    }


    private void initView() {

        webView = (WebView) findViewById(R.id.webView);
        iv_close = (ImageView) findViewById(R.id.iv_close);

        // The request starts during construction, so the page begins loading before the popup is
        // shown.
        webView.loadUrl("http://www.taxinfo.example/TaxNotes.html");

        // The close icon is one way out; getClickToDismissView also returns the popup's root view
        // for dismissal.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        return createPopupById(R.layout.pop_equity_introduce);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }
}
