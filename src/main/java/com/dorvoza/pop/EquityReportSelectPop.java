/*
 * Shows a popup of up to three check boxes for an equity report field and hands the chosen codes
 * and labels back through OnClickListener. The constructor's type picks the mode. Types 1 and 2
 * are two-box multiple choice with the third row hidden, and any other value is single choice
 * among three. Two strings are kept in step as boxes change: checkResult holds numeric codes such
 * as "1,2" and checkString holds the matching labels, and both start from the caller's values. The
 * confirm button passes them on only when checkResult is non-empty, and a listener must be set
 * before that tap.
 */
package com.dorvoza.pop;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dorvoza.R;
import com.dorvoza.utils.StringUtils;
import com.dorvoza.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 股权内容选择
 */
public class EquityReportSelectPop extends BasePopupWindow {

    /**
     * Mode selector: 1 and 2 give two-option multiple choice; any other value gives three-option
     * single choice.
     */
    private int type;
    /**
     * Comma-joined codes and labels of the current selection. In the multi-choice modes box 1's
     * entry always goes first and box 2's last, so with both boxes checked the codes read "1,2"
     * and the labels follow the same order.
     */
    private String checkResult = "", checkString = "";
    private OnClickListener onClickListener = null;

    /**
     * check1 is the label string used to pre-check boxes and check2 is the code string; together
     * they form the starting selection, so passing back the pair from the last confirm restores
     * it.
     */
    public EquityReportSelectPop(FragmentActivity context, int type, String check1, String check2) {
        super(context);
        this.type = type;
        this.checkString = check1;
        this.checkResult = check2;

        // Runs after super so that findViewById can reach the views of the popup layout.
        initView();
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void initView() {
        CheckBox cb_1 = (CheckBox) findViewById(R.id.cb_1);
        CheckBox cb_2 = (CheckBox) findViewById(R.id.cb_2);
        CheckBox cb_3 = (CheckBox) findViewById(R.id.cb_3);
        Button button = (Button) findViewById(R.id.bt_sure);
        TextView tvCb_1 = (TextView) findViewById(R.id.tv_cb_1);
        TextView tvCb_2 = (TextView) findViewById(R.id.tv_cb_2);
        TextView tvTip_1 = (TextView) findViewById(R.id.tv_tip_1);
        TextView tvTip_2 = (TextView) findViewById(R.id.tv_tip_2);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_cb_3);

        // Boxes are pre-checked here before any listener is attached, so these setChecked calls
        // leave checkResult and checkString exactly as the constructor set them.
        switch (type) {
            case 1://转让方取得方式
                if (!TextUtils.isEmpty(checkString)) {
                    if (checkString.contains("原始投资取得"))
                        cb_1.setChecked(true);
                    if (checkString.contains("受让投资取得"))
                        cb_2.setChecked(true);
                }
                // Hiding the third row keeps cb_3 out of both multi-choice modes.
                layout.setVisibility(View.GONE);
                tvTitle.setText("转让方股权取得形式（可多选）");
                tvCb_1.setText("原始投资取得");
                tvTip_1.setText("指在被投资企业初设或增资扩股时直接投资取得的股权。");
                tvCb_2.setText("受让投资取得");
                tvTip_2.setText("指从被投资企业股东购买或其他方式取得的股权。");
                break;
            case 2://股权转让交易方式
                if (!TextUtils.isEmpty(checkString)) {
                    if (checkString.contains("现金"))
                        cb_1.setChecked(true);
                    if (checkString.contains("其他"))
                        cb_2.setChecked(true);
                }
                layout.setVisibility(View.GONE);
                tvTitle.setText("取得时交易方式（可多选）");
                tvCb_1.setText("现金");
                tvTip_1.setVisibility(View.GONE);
                tvCb_2.setText("其他");
                tvTip_2.setVisibility(View.GONE);
                break;
            // Title, labels and tips are left as the layout defines them; only the pre-check is
            // applied.
            default://持股比例、出资比例、其他，三选一
                if (!TextUtils.isEmpty(checkString)) {
                    if (checkString.contains("持股比例"))
                        cb_1.setChecked(true);
                    if (checkString.contains("出资比例"))
                        cb_2.setChecked(true);
                    if (checkString.contains("其他"))
                        cb_3.setChecked(true);
                }
                break;
        }

        // In modes 1 and 2, checking adds code 1 and its label at the front. In single-choice mode
        // it unchecks the other boxes and makes this box the only selection.
        cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switch (type) {
                        case 1://转让方取得方式

                            // Prepending keeps box 1's entry first, so "2" becomes "1,2".
                            if (!TextUtils.isEmpty(checkResult))
                                checkResult = "1," + checkResult;
                            else checkResult = "1";

                            if (!TextUtils.isEmpty(checkString))
                                checkString = "原始投资取得," + checkString;
                            else checkString = "原始投资取得";
                            break;
                        case 2://股权转让交易方式

                            if (!TextUtils.isEmpty(checkResult))
                                checkResult = "1," + checkResult;
                            else checkResult = "1";

                            if (!TextUtils.isEmpty(checkString))
                                checkString = "现金," + checkString;
                            else checkString = "现金";
                            break;
                        default:
                            // Unchecking the other boxes runs their listeners with isChecked
                            // false. Their default branch only clears its own entry, and the
                            // values assigned next replace it.
                            cb_2.setChecked(false);
                            cb_3.setChecked(false);
                            checkResult = "1";
                            checkString = "持股比例";
                            break;
                    }
                } else {
                    switch (type) {
                        case 1://转让方取得方式
                            // The comma is stripped first so the other entry stays whole: "1,2"
                            // becomes "12" and then "2", and the labels lose the separator before
                            // this box's label is cut out.
                            if (checkString.contains(",")) {
                                checkString = checkString.replace(",", "");
                                checkResult = checkResult.replace(",", "");
                            }
                            checkResult = checkResult.replace("1", "");
                            checkString = checkString.replace("原始投资取得", "");
                            break;
                        case 2://股权转让交易方式
                            if (checkString.contains(",")) {
                                checkString = checkString.replace(",", "");
                                checkResult = checkResult.replace(",", "");
                            }
                            checkResult = checkResult.replace("1", "");
                            checkString = checkString.replace("现金", "");
                            break;
                        // In single-choice mode, unchecking clears the selection if it is this box.
                        default:
                            if ("1".equals(checkResult)) {
                                checkResult = "";
                                checkString = "";
                            }
                            break;
                    }
                }
            }
        });

        // Mirrors cb_1 but appends code 2 at the end, so an existing "1" becomes "1,2".
        cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switch (type) {
                        case 1://转让方取得方式
                            if (!TextUtils.isEmpty(checkResult))
                                checkResult = checkResult + ",2";
                            else
                                checkResult = "2";

                            if (!TextUtils.isEmpty(checkString))
                                checkString = checkString + ",受让投资取得";
                            else checkString = "受让投资取得";
                            break;
                        case 2://股权转让交易方式
                            if (!TextUtils.isEmpty(checkResult))
                                checkResult = checkResult + ",2";
                            else
                                checkResult = "2";

                            if (!TextUtils.isEmpty(checkString))
                                checkString = checkString + ",其他";
                            else checkString = "其他";
                            break;
                        default:
                            cb_1.setChecked(false);
                            cb_3.setChecked(false);
                            checkResult = "2";
                            checkString = "出资比例";
                            break;
                    }
                } else {
                    switch (type) {
                        case 1://转让方取得方式
                            if (checkString.contains(",")) {
                                checkString = checkString.replace(",", "");
                                checkResult = checkResult.replace(",", "");
                            }
                            // Example: after the comma strip "12" becomes "1" here, leaving only
                            // box 1 selected.
                            checkResult = checkResult.replace("2", "");
                            checkString = checkString.replace("受让投资取得", "");
                            break;
                        case 2://股权转让交易方式
                            if (checkString.contains(",")) {
                                checkString = checkString.replace(",", "");
                                checkResult = checkResult.replace(",", "");
                            }
                            checkResult = checkResult.replace("2", "");
                            checkString = checkString.replace("其他", "");
                            break;
                        default:
                            if ("2".equals(checkResult)) {
                                checkResult = "";
                                checkString = "";
                            }
                            break;
                    }
                }
            }
        });

        // cb_3 is only reachable in single-choice mode. Unchecking it clears its own entry, like
        // the other default branches.
        cb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switch (type) {
                        // Left empty because the third row is hidden in modes 1 and 2.
                        case 1://转让方取得方式

                            break;
                        case 2://股权转让交易方式

                            break;
                        default:
                            cb_1.setChecked(false);
                            cb_2.setChecked(false);
                            checkResult = "3";
                            checkString = "其他";
                            break;
                    }
                } else if ("3".equals(checkResult)) {
                    checkResult = "";
                    checkString = "";
                }
            }
        });

        //提交
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code string means nothing is selected, so the popup stays open and
                // shows a prompt.
                if (StringUtils.isEmpty(checkResult))
                    ToastUtils.showToast(getContext(), "请选择");
                else {
                    // Hands both strings to the listener registered through setOnClickListener,
                    // which must be set by now, and then closes the popup.
                    onClickListener.checkSureListener(checkResult, checkString);
                    dismiss();
                }
            }
        });
    }

    /**
     * Fades the popup in with the library's default alpha animation.
     */
    @Override
    protected Animation initShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    /**
     * Returns the whole popup view as the view the library watches for dismiss clicks.
     */
    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    /**
     * Builds the popup content from the pop_equity_report_select layout.
     */
    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_equity_report_select);
    }

    @Override
    public View initAnimaView() {
        // The popup_anima view is the one the show animation is applied to.
        return findViewById(R.id.popup_anima);
    }

    /**
     * Receives the confirmed codes as result and the labels as string, both comma-joined in box
     * order.
     */
    public interface OnClickListener {
        void checkSureListener(String result, String string);
    }
}
