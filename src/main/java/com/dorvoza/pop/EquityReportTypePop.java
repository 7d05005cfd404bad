/*
 * Offers eight report types as tappable text rows and reports the tapped row's index, 0 through 7,
 * to an onItemClickListener before closing. initView makes the popup itself the click handler of
 * every row, and onClick maps each view id to its fixed index. A listener must be registered with
 * setItemClick before any row is tapped.
 */
package com.dorvoza.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.activity.EquityReportFormActivity;

import razerdp.basepopup.BasePopupWindow;

public class EquityReportTypePop extends BasePopupWindow implements View.OnClickListener {

    /**
     * One row per report type; the number in each name is the index passed to the listener.
     */
    private TextView tv_layout_type0, tv_layout_type1, tv_layout_type2, tv_layout_type3, tv_layout_type4, tv_layout_type5, tv_layout_type6, tv_layout_type7;
    private onItemClickListener itemClick = null;


    public EquityReportTypePop(Context context) {
        super(context);


        initView();
    }

    public onItemClickListener getItemClick(EquityReportFormActivity equityReportFormActivity) {
        return itemClick;
    }

    public void setItemClick(onItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Runs after super so that findViewById can reach the rows of the popup layout; all eight rows
     * share this object's onClick.
     */
    private void initView() {
        tv_layout_type0 = (TextView) findViewById(R.id.tv_layout_type0);
        tv_layout_type1 = (TextView) findViewById(R.id.tv_layout_type1);
        tv_layout_type2 = (TextView) findViewById(R.id.tv_layout_type2);
        tv_layout_type3 = (TextView) findViewById(R.id.tv_layout_type3);
        tv_layout_type4 = (TextView) findViewById(R.id.tv_layout_type4);
        tv_layout_type5 = (TextView) findViewById(R.id.tv_layout_type5);
        tv_layout_type6 = (TextView) findViewById(R.id.tv_layout_type6);
        tv_layout_type7 = (TextView) findViewById(R.id.tv_layout_type7);

        tv_layout_type0.setOnClickListener(this);
        tv_layout_type1.setOnClickListener(this);
        tv_layout_type2.setOnClickListener(this);
        tv_layout_type3.setOnClickListener(this);
        tv_layout_type4.setOnClickListener(this);
        tv_layout_type5.setOnClickListener(this);
        tv_layout_type6.setOnClickListener(this);
        tv_layout_type7.setOnClickListener(this);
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
        // Builds the popup content from the pop_equity_report_type layout.
        return createPopupById(R.layout.pop_equity_report_type);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    /**
     * Each known row reports its fixed index and then dismisses; for example, tv_layout_type3
     * reports 3. Any other id is ignored and the popup stays open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_layout_type0:
                itemClick.typeSelectListener(0);
                dismiss();
                break;
            case R.id.tv_layout_type1:
                itemClick.typeSelectListener(1);
                dismiss();
                break;
            case R.id.tv_layout_type2:
                itemClick.typeSelectListener(2);
                dismiss();
                break;
            case R.id.tv_layout_type3:
                itemClick.typeSelectListener(3);
                dismiss();
                break;
            case R.id.tv_layout_type4:
                itemClick.typeSelectListener(4);
                dismiss();
                break;
            case R.id.tv_layout_type5:
                itemClick.typeSelectListener(5);
                dismiss();
                break;
            case R.id.tv_layout_type6:
                itemClick.typeSelectListener(6);
                dismiss();
                break;
            case R.id.tv_layout_type7:
                itemClick.typeSelectListener(7);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the chosen row index, from 0 to 7.
     */
    public interface onItemClickListener {
        void typeSelectListener(int type);
    }
}
