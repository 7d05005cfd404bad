/*
 * Shows a menu with two edit actions and a cancel item, forwarding the two actions to the
 * itemClick listener. The edit actions leave the popup open, so the listener has to dismiss it if
 * needed, while cancel only dismisses.
 */
package com.dorvoza.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dorvoza.R;

import razerdp.basepopup.BasePopupWindow;

public class EditHouseInfoPop extends BasePopupWindow {
    /**
     * Must be set before an edit option is tapped, since both handlers call it without a null
     * check.
     */
    private popItemClickListener itemClick = null;

    public EditHouseInfoPop(Context context) {
        super(context);
        initView();
    }

    public interface popItemClickListener {
        void editInfoClick();     //POP选项：编辑信息

        void editRecordClick();     //POP选项：编辑记录
    }

    public popItemClickListener getItemClick() {
        return itemClick;
    }

    public void setItemClick(popItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    private void initView() {
        TextView
                tv_edit_info = (TextView) findViewById(R.id.tv_edit_info),
                tv_edit_record = (TextView) findViewById(R.id.tv_edit_record),
                tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        tv_edit_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here, unlike tv_cancel; the popup stays shown after editInfoClick
                // returns.
                itemClick.editInfoClick();
            }
        });

        tv_edit_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also leaves the popup open after editRecordClick returns.
                itemClick.editRecordClick();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls neither listener method.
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
        return createPopupById(R.layout.pop_edit_house_info);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

}
