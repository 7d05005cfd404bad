/*
 * Shows a three-option, single-choice popup for the reason behind an equity change, and returns
 * the chosen label to a listener. It preselects the option whose label equals the text passed to
 * the constructor. Each checkbox's change listener unchecks the other two and stores its own label
 * in checkResult. Tapping an option's text only checks its box, so both kinds of tap follow the
 * same path. The confirm button passes checkResult to the TypeSelectListener and closes the popup,
 * or shows a toast when no option is held; the listener has to be set before confirm is tapped,
 * because the handler calls it directly.
 */
package com.dorvoza.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

//股权变更 变更事由 弹出框
public class EquityCapitalTypeSelectPop extends BasePopupWindow {

    /**
     * Holds the selected label. It starts as the constructor text and is overwritten only when a
     * box becomes checked.
     */
    private String checkResult = "";   //选项

    private TypeSelectListener typeSelectListener = null;

    public TypeSelectListener getTypeSelectListener() {
        return typeSelectListener;
    }

    public void setTypeSelectListener(TypeSelectListener typeSelectListener) {
        this.typeSelectListener = typeSelectListener;
    }

    /**
     * checkText must equal one of the three labels exactly for a box to start checked; any other
     * value leaves all boxes unchecked but is still kept as the result.
     */
    public EquityCapitalTypeSelectPop(Context context, String checkText) {
        super(context);
        // Assigned before initView because the preselection switch in initView reads it.
        checkResult = checkText;
        initView();
    }


    private void initView() {

        CheckBox cb_1 = (CheckBox) findViewById(R.id.cb_1);
        CheckBox cb_2 = (CheckBox) findViewById(R.id.cb_2);
        CheckBox cb_3 = (CheckBox) findViewById(R.id.cb_3);

        TextView tv_cb_1 = (TextView) findViewById(R.id.tv_cb_1);
        TextView tv_cb_2 = (TextView) findViewById(R.id.tv_cb_2);
        TextView tv_cb_3 = (TextView) findViewById(R.id.tv_cb_3);

        TextView tv_sure = (TextView) findViewById(R.id.tv_sure);

        //设置选择状态
        switch (checkResult) {
            case "新增合伙人":
                cb_1.setChecked(true);
                break;
            case "出资额变更":
                cb_2.setChecked(true);
                break;
            case "退出合伙人":
                cb_3.setChecked(true);
                break;
        }


        //文字点击
        tv_cb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_1.setChecked(true);
            }
        });

        tv_cb_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_2.setChecked(true);
            }
        });

        tv_cb_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_3.setChecked(true);
            }
        });


        // Example: with box 1 checked, checking box 3 sets boxes 1 and 2 to false. Their listeners
        // see isChecked false and do nothing, and checkResult becomes the third label.
        cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_2.setChecked(false);
                    cb_3.setChecked(false);
                    checkResult = "新增合伙人";
                }
            }
        });

        cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_1.setChecked(false);
                    cb_3.setChecked(false);
                    checkResult = "出资额变更";
                }
            }
        });

        cb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_1.setChecked(false);
                    cb_2.setChecked(false);
                    checkResult = "退出合伙人";
                }
            }
        });

        //确认按钮
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is empty only when the constructor got an empty string and no box has been
                // checked since.
                if (TextUtils.isEmpty(checkResult)){
                    ToastUtils.showToast(getContext(),"请选择变更类型");
                }else {
                    // dismiss runs after the callback, so the popup closes only once the listener
                    // has the label.
                    typeSelectListener.checkSureListener(checkResult);
                    dismiss();
                }
            }
        });

    }


    /**
     * The typeName it receives is one of the three labels, or the unmatched constructor text.
     */
    public interface TypeSelectListener {
        void checkSureListener(String typeName);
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
        return createPopupById(R.layout.pop_equity_capital_type_select);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

}
