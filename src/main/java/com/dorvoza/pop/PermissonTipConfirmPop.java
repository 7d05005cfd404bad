/*
 * Shows a permission explanation popup with agree and disagree buttons. Agree closes the popup and
 * then calls the onButtonClick listener, while disagree, or a tap on the view with id view, only
 * closes it. setContentType can be called after construction to replace the title and body text.
 */
package com.dorvoza.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dorvoza.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 权限告知弹窗
 */
public class PermissonTipConfirmPop extends BasePopupWindow {

    private onButtonClick onButtonClick = null;
    /**
     * Only 1 makes setContentType change the texts; any other value leaves the layout's own title
     * and content.
     */
    private int contentType = 0;//1拨打电话

    public PermissonTipConfirmPop(Context context) {
        super(context);
        initView();

    }

    public PermissonTipConfirmPop.onButtonClick getOnButtonClick() {
        return onButtonClick;
    }

    public void setOnButtonClick(PermissonTipConfirmPop.onButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    private void initView() {

        View view = findViewById(R.id.view);
        TextView tv_agree = (TextView) findViewById(R.id.tv_agree);
        TextView tv_disagree = (TextView) findViewById(R.id.tv_disagree);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Runs after dismiss and needs setOnButtonClick to have been called first.
                onButtonClick.agreeClick();
            }
        });
        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        return createPopupById(R.layout.pop_permission_tip);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    public interface onButtonClick {
        void agreeClick();
    }

    /**
     * Looks up the title and content views on each call and writes them only when type is 1, so
     * calling it with another value leaves earlier text in place.
     */
    public void setContentType(int type) {
        this.contentType = type;
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);

        if (contentType == 1) {
            tv_title.setText("拨打电话权限说明：");
            tv_content.setText("用于使用本应用中联系客服时，需要使用您的拨打电话和管理通话的权限来完成在线拨打电话业务场景。");
        }
    }
}
