/*
 * Collects three amounts and computes a tax result for one step of a multi-page report: income in
 * et_money1, cost in et_money2 and fees in et_money3. The Actiongrouptax bean passed in the
 * arguments supplies the change type. That type decides which fields are prefilled or read-only,
 * and which sibling page supplies values when this page becomes visible; sibling pages are looked
 * up by position in the activity's fragment manager. The count button validates the inputs and
 * fills tv_money4 and tv_money5. Any edit to the three inputs clears both results, so checkInput
 * fails until the user counts again, and getData copies the non-empty fields back into the bean.
 */
package com.dorvoza.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.model.Actiongrouptax;
import com.dorvoza.utils.BigDecimalUtil;
import com.dorvoza.utils.EquityNotcieUtils;
import com.dorvoza.utils.StringUtils;
import com.dorvoza.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Acts as the TextWatcher for all three amount fields and as the focus listener for the cost
 * field.
 */
public class ReportDistrictFiveFragment extends BaseFragment implements TextWatcher, View.OnFocusChangeListener {


    /**
     * Declared as a TextView, so this class fills it only in code: from the bean in initData, or
     * from the third and fourth pages in setUserVisibleHint.
     */
    private TextView et_money1;
    private EditText et_money2;
    private EditText et_money3;
    /**
     * Result fields; an empty value means the inputs changed after the last count.
     */
    private TextView tv_money4;
    private TextView tv_money5;
    private Button bt_count;


    private Actiongrouptax actiongrouptax;
    /**
     * Set only in initData for the change types that need them and null otherwise; every use
     * checks for null first.
     */
    private ReportDistrictSecondFragment fragment2;
    private ReportDistrictThirdFragment fragment3;
    private ReportDistrictFouthFragment fragment4;
    /**
     * Latest texts read from the third page's equity field and the fourth page's ratio field.
     */
    private String et_third_input15;
    private String tv_fouth_text4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_district_five, null);
        et_money1 = (TextView) view.findViewById(R.id.et_money1);
        et_money2 = (EditText) view.findViewById(R.id.et_money2);
        et_money3 = (EditText) view.findViewById(R.id.et_money3);
        tv_money4 = (TextView) view.findViewById(R.id.tv_money4);
        tv_money5 = (TextView) view.findViewById(R.id.tv_money5);
        bt_count = (Button) view.findViewById(R.id.bt_count);

        // Needs the arguments built by newInstance, and the key must match the one used there.
        actiongrouptax = (Actiongrouptax) getArguments().getSerializable("Actiongrouptax");


        // The watchers are attached before initData runs, so its setText calls clear the results
        // as they go; initData therefore restores tv_money4 and tv_money5 last.
        et_money1.addTextChangedListener(this);
        et_money2.addTextChangedListener(this);
        et_money3.addTextChangedListener(this);
        initData();
        bt_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cost is required only for types other than the three listed, because those three
                // get cost from a sibling page. Fees are required for every type except equity
                // transfer, where initData computes them and makes the field read-only.
                if (!actiongrouptax.getChangetype().equals("股权转让") &&
                        !actiongrouptax.getChangetype().equals("货币减资") &&
                        !actiongrouptax.getChangetype().equals("非货币减资") &&
                        TextUtils.isEmpty(et_money2.getText().toString())) {
                    toast("请输入计税成本(元)");
                    return;
                }
                if (!actiongrouptax.getChangetype().equals("股权转让") &&
                        TextUtils.isEmpty(et_money3.getText().toString())) {
                    toast("请输入合理税费(元)");
                    return;
                }

                switch (actiongrouptax.getChangetype()) {
                    case "货币减资":
                    case "非货币减资":

                        // For either reduction type, page two's et_input3 must be filled, since
                        // setUserVisibleHint copies it into the cost field.
                        if (fragment2 != null) {
                            final EditText viewById = (EditText) fragment2
                                    .getView()
                                    .findViewById(R.id.et_input3);
                            if (StringUtils.isEmpty(viewById.getText().toString().trim())) {
                                toast("请填写二区 本次减资成本金额");
                                return;
                            }
                        }
                        break;
                    case "股权转让":
                        // For equity transfer, the fourth page's original value must be filled,
                        // because setUserVisibleHint copies it into cost and checkInput uses it as
                        // the cost ceiling.
                        if (fragment4 != null) {
                            final EditText viewById = (EditText) fragment4
                                    .getView()
                                    .findViewById(R.id.et_input2);
                            if (!StringUtils.isNotEmpty(viewById.getText().toString().trim())) {
                                toast("请填写四区 股权原值");
                                return;
                            }
                        }

                        // Equity is only demanded when assignorstotaltemp exists, which matches
                        // setUserVisibleHint skipping the income calculation when it is null.
                        if (fragment3 != null && actiongrouptax.getAssignorstotaltemp() != null) {
                            final EditText tv_text8 = (EditText) fragment3
                                    .getView()
                                    .findViewById(R.id.et_input15);
                            et_third_input15 = tv_text8.getText().toString();
                            if (TextUtils.isEmpty(et_third_input15)) {
                                toast("请填写三区 所以者权益总金额 (元)");
                                return;
                            }
                        }
                        break;
                    case "非货币增资":
                        if (actiongrouptax.getIncreasecapitalamount() == null) {
                            toast("本次增资金额有误，请重新输入");
                            return;
                        }
                        // Cost may not exceed assignorstotaltemp; for example, a cost of 120000
                        // against 100000 is rejected.
                        if (new BigDecimal(et_money2.getText().toString()).compareTo(actiongrouptax.getAssignorstotaltemp()) > 0) {
                            toast("计税成本需要小于等于本次增资金额，请重新输入");
                            return;
                        }


                        break;
                }
                // Returns silently, with no toast, when income or cost is still empty.
                if (!StringUtils.isNotEmpty(et_money1.getText().toString()) || !StringUtils.isNotEmpty(et_money2.getText().toString())) {
                    return;
                }
                // Taxable amount = income − cost − fees, shown as 0.00 when negative. Example:
                // 300000 − 200000 − 50 = 99950.
                BigDecimal decimal = new BigDecimal(et_money1.getText().toString())
                        .subtract(new BigDecimal(et_money2.getText().toString()))
                        .subtract(new BigDecimal(et_money3.getText().toString()));

                if (decimal.compareTo(new BigDecimal(0)) < 0) {
                    tv_money4.setText("0.00");
                } else {
                    tv_money4.setText(BigDecimalUtil.setTaxROUNDUPMoney(decimal));
                }

                // Parses the text just shown rather than reusing decimal, so it divides the
                // formatted value; for 99950 this gives 99950 / 5 = 19990.
                BigDecimal tv_money5_value = new BigDecimal(tv_money4.getText().toString()).divide(new BigDecimal(5));

                if (tv_money5_value.compareTo(new BigDecimal(0)) < 0) {
                    tv_money5.setText("0.00");
                } else {
                    tv_money5.setText(BigDecimalUtil.setTaxROUNDUPMoney(tv_money5_value));
                }


            }
        });
        setNotice();
        return view;
    }

    /**
     * Only non-monetary capital increase shows the cost notice; the other types never register the
     * focus listener.
     */
    private void setNotice() {
        if (actiongrouptax.getChangetype().equals("非货币增资")) {
            et_money2.setOnFocusChangeListener(this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The notice views live in the host activity's layout, not in this fragment. The notice
        // opens only while it is hidden and is never hidden again here.
        View view = getActivity().findViewById(R.id.layout_notice);
        TextView tv_notice_title = (TextView) getActivity().findViewById(R.id.tv_notice_title);
        TextView tv_notice = (TextView) getActivity().findViewById(R.id.tv_notice);
        if (hasFocus && view.getVisibility() == View.GONE) {
            switch (v.getId()) {
                case R.id.et_money2:
                    view.setVisibility(View.VISIBLE);
                    tv_notice_title.setText("计税成本");
                    tv_notice.setText(EquityNotcieUtils.getNoticeTxt("计税成本"));
                    break;
            }
        }
    }

    /**
     * Fills defaults by change type, then lets any values already saved in the bean override them.
     */
    private void initData() {
        switch (actiongrouptax.getChangetype()) {
            case "货币减资":
            case "非货币减资":
                if (actiongrouptax.getAssignorstotaltemp() != null) {
                    et_money1.setText(actiongrouptax.getAssignorstotaltemp().toString());
                }
                // Assumes position 1 of the activity's fragment list is the second page.
                fragment2 = (ReportDistrictSecondFragment) getActivity().getSupportFragmentManager().getFragments().get(1);
                // Read-only because setUserVisibleHint copies cost from page two.
                Utils.setEditTextReadOnly(et_money2);
                if (actiongrouptax.getReasonabletax() != null) {
                    et_money3.setText(actiongrouptax.getReasonabletax().toString());
                } else {
                    et_money3.setText("0.00");
                }

                break;
            case "非货币增资":
                if (actiongrouptax.getAssignorstotaltemp() != null) {
                    et_money1.setText(actiongrouptax.getAssignorstotaltemp().toString());
                }
                // Fee = assignorstotaltemp × 2.5 / 10000, then formatted by BigDecimalUtil.
                // Example: 100000 gives 25. Unlike the line above, this line needs
                // assignorstotaltemp to be non-null.
                et_money3.setText(BigDecimalUtil.setTaxROUNDUPMoney(actiongrouptax.getAssignorstotaltemp().multiply(new BigDecimal(2.5)).divide(new BigDecimal(10000))));
                Utils.setEditTextReadOnly(et_money3);
                break;
            case "股权转让":
                // Assumes positions 1 and 2 hold the third and fourth pages.
                fragment3 = (ReportDistrictThirdFragment) getActivity().getSupportFragmentManager().getFragments().get(1);
                fragment4 = (ReportDistrictFouthFragment) getActivity().getSupportFragmentManager().getFragments().get(2);
                et_money3.setText(BigDecimalUtil.setTaxROUNDUPMoney(actiongrouptax.getAssignorstotaltemp().multiply(new BigDecimal(2.5)).divide(new BigDecimal(10000))));
                Utils.setEditTextReadOnly(et_money2);
                Utils.setEditTextReadOnly(et_money3);
                break;
        }
        // Saved values replace the defaults above, so a reopened report shows its stored figures.
        // tv_money4 and tv_money5 are set last because the earlier setText calls cleared them
        // through the watcher.
        if (actiongrouptax.getTaxrevenue() != null) {
            et_money1.setText(actiongrouptax.getTaxrevenue().toString());
        }
        if (actiongrouptax.getTaxcost() != null) {
            // Rounded half-up to two places; for example, 1234.565 becomes 1234.57.
            et_money2.setText(actiongrouptax.getTaxcost().setScale(2, RoundingMode.HALF_UP).toString());
        }
        if (actiongrouptax.getTaxableincome() != null) {
            tv_money4.setText(actiongrouptax.getTaxableincome().toString());
        }
        if (actiongrouptax.getTaxpayable() != null) {
            tv_money5.setText(actiongrouptax.getTaxpayable().toString());
        }
    }

    /**
     * When this page becomes visible, it pulls the latest values from the sibling pages so that
     * cost and income match what the user just entered there.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            switch (actiongrouptax.getChangetype()) {
                case "货币减资":
                case "非货币减资":
                    if (fragment2 != null) {
                        final EditText viewById = (EditText) fragment2
                                .getView()
                                .findViewById(R.id.et_input3);
                        if (StringUtils.isNotEmpty(viewById.getText().toString())) {
                            // Writes only when the rounded value differs, because setText fires
                            // onTextChanged and would clear results that are still valid. For
                            // example, "1000" becomes "1000.00" and is written once.
                            BigDecimal bigDecimal = new BigDecimal(viewById.getText().toString()).setScale(2, RoundingMode.HALF_UP);
                            if (!bigDecimal.toString().equals(et_money2.getText().toString())) {
                                et_money2.setText(bigDecimal.toString());
                            }
                        } else {
                            // An empty sibling field also empties cost, so the count button's cost
                            // check catches it.
                            et_money2.setText("");
                        }
                    }
                    break;
                case "股权转让":
                    if (fragment4 != null) {
                        // Ratio text from page four, used as a percentage below.
                        final TextView tv_text4 = (TextView) fragment4.getView().findViewById(R.id.tv_text4);
                        tv_fouth_text4 = tv_text4.getText().toString();
                        final EditText viewById = (EditText) fragment4
                                .getView()
                                .findViewById(R.id.et_input2);
                        if (StringUtils.isNotEmpty(viewById.getText().toString())) {
                            BigDecimal bigDecimal = new BigDecimal(viewById.getText().toString().trim()).setScale(2, RoundingMode.HALF_UP);
                            if (!bigDecimal.toString().equals(et_money2.getText().toString())) {
                                et_money2.setText(bigDecimal.toString());
                            }
                        } else {
                            et_money2.setText("");
                        }
                    }

                    if (fragment3 != null) {
                        // Returning here leaves the whole method, not just this case.
                        if (actiongrouptax.getAssignorstotaltemp() == null) {
                            return;
                        }
                        final EditText tv_text8 = (EditText) fragment3
                                .getView()
                                .findViewById(R.id.et_input15);
                        et_third_input15 = tv_text8.getText().toString();
                        if (StringUtils.isNotEmpty(tv_fouth_text4) && StringUtils.isNotEmpty(et_third_input15)) {
                            // 计税收入取 四区比例(%) × 三区所有者权益 与 assignorstotaltemp 中的较大值
                            BigDecimal decimal = new BigDecimal(tv_fouth_text4)
                                    .multiply(new BigDecimal(et_third_input15))
                                    .divide(new BigDecimal(100));
                            // Example: ratio 40 and equity 500000 give 40 × 500000 / 100 = 200000;
                            // with assignorstotaltemp at 250000, income becomes 250000.
                            if (decimal.compareTo(actiongrouptax.getAssignorstotaltemp()) < 0) {
                                decimal = actiongrouptax.getAssignorstotaltemp();
                            }
                            final String value = et_money1.getText().toString();
                            // Compares with the formatted text so an unchanged income is not
                            // rewritten, which would clear the results.
                            if (TextUtils.isEmpty(value) || !value.equals(BigDecimalUtil.setTaxROUNDUPMoney(decimal))) {

                                et_money1.setText(BigDecimalUtil.setTaxROUNDUPMoney(decimal));
                            }
                        }
                    }
                    break;
                // Non-monetary capital increase takes nothing from sibling pages; its income and
                // fee come from initData.
                case "非货币增资":

                    break;

            }


        }
    }

    /**
     * Returns false after a toast for the first problem found. Empty results mean an input changed
     * after the last count, so the user must count again.
     */
    public boolean checkInput() {
        if (TextUtils.isEmpty(et_money1.getText().toString())) {
            toast("请输入计税收入(元)");
            return false;
        }
        if (TextUtils.isEmpty(et_money2.getText().toString())) {
            toast("请输入计税成本(元)");
            return false;
        }
        if (!actiongrouptax.getChangetype().equals("股权转让") &&
                TextUtils.isEmpty(et_money3.getText().toString())) {
            toast("请输入合理税费(元)");
            return false;
        }

        if (TextUtils.isEmpty(tv_money4.getText().toString())) {
            toast("点击计算应缴纳个人所得税");
            return false;
        } else if (TextUtils.isEmpty(tv_money5.getText().toString())) {
            toast("点击计算应缴纳个人所得税");
            return false;
        }
        switch (actiongrouptax.getChangetype()) {
            case "非货币增资":
                // Repeats the count-time cost ceiling, since cost can still be edited before
                // submission.
                if (new BigDecimal(et_money2.getText().toString()).compareTo(actiongrouptax.getAssignorstotaltemp()) > 0) {
                    toast("计税成本需要小于等于本次增资金额，请重新输入");
                    return false;
                }
                break;
            case "股权转让":
                if (fragment4 != null) {
                    final EditText viewById = (EditText) fragment4
                            .getView()
                            .findViewById(R.id.et_input2);
                    final String necessary_8 = viewById.getText().toString().trim();
                    // For equity transfer, cost may not exceed the original value on page four;
                    // for example, 80000 against 60000 fails.
                    if (new BigDecimal(et_money2.getText().toString()).compareTo(new BigDecimal(necessary_8)) > 0) {
                        toast("计税成本需要小于等于股权原值，请重新输入");
                        return false;
                    }
                }


                break;
        }
        return true;
    }

    /**
     * Stores the bean under the same key that onCreateView reads back.
     */
    public static ReportDistrictFiveFragment newInstance(Actiongrouptax bean) {
        Bundle bundle = new Bundle();
        ReportDistrictFiveFragment reportDistrictFiveFragment = new ReportDistrictFiveFragment();
        bundle.putSerializable("Actiongrouptax", bean);
        reportDistrictFiveFragment.setArguments(bundle);
        return reportDistrictFiveFragment;
    }

    /**
     * Skips empty fields, so the bean keeps its earlier values for them. Each non-empty text is
     * parsed as a BigDecimal, so it must be numeric.
     */
    public void getData() {
        if (!TextUtils.isEmpty(et_money1.getText().toString())) {
            actiongrouptax.setTaxrevenue(new BigDecimal(et_money1.getText().toString()));
        }
        if (!TextUtils.isEmpty(et_money2.getText().toString())) {
            actiongrouptax.setTaxcost(new BigDecimal(et_money2.getText().toString()));
        }
        if (!TextUtils.isEmpty(et_money3.getText().toString())) {
            actiongrouptax.setReasonabletax(new BigDecimal(et_money3.getText().toString()));
        }
        if (!TextUtils.isEmpty(tv_money4.getText().toString())) {
            actiongrouptax.setTaxableincome(new BigDecimal(tv_money4.getText().toString()));
        }
        if (!TextUtils.isEmpty(tv_money5.getText().toString())) {
            actiongrouptax.setTaxpayable(new BigDecimal(tv_money5.getText().toString()));
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Clearing both results on any input edit forces a new count before checkInput passes.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        tv_money4.setText("");
        tv_money5.setText("");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
