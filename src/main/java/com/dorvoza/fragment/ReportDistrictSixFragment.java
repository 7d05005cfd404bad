/*
 * Shows a taxable-income field and a tax field for one district, with tax computed as 20% of the
 * income, rounded half-up to two decimals. The Actiongrouptax object comes in through the
 * arguments set by newInstance. initData fills both fields from it or derives their values. The
 * host then calls checkInput and getData to write the field values back into that same object.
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
import com.dorvoza.utils.StringUtils;
import com.dorvoza.utils.Utils;

import java.math.BigDecimal;

/**
 * @desc 税务申报六区
 */
public class ReportDistrictSixFragment  extends BaseFragment {
    /**
     * Read from the arguments in onCreateView; initData and getData both write into this object.
     */
    private Actiongrouptax actiongrouptax;
    private Button bt_count;
    private EditText et_money1;
    private TextView tv_money2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_district_six, null);
        // The key must match the one newInstance stores the object under.
        actiongrouptax = (Actiongrouptax) getArguments().getSerializable("Actiongrouptax");
        bt_count = view.findViewById(R.id.bt_count);
        et_money1 = view.findViewById(R.id.et_money1);
        tv_money2 = view.findViewById(R.id.tv_money2);

        // initData runs before the TextWatcher is attached, so its setText on et_money1 does not
        // clear tv_money2.
        initData();

        et_money1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the income wipes the old result, and checkInput then rejects an
                // empty result, so the user must press count again.
                tv_money2.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        bt_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_money1.getText().toString())) {
                    toast("请输入应纳税所得额(元)");
                } else {
                    // Multiplies the typed income by the 20% rate and rounds half-up to two
                    // places, e.g. 1234.56 gives 246.912, shown as 246.91.
                    BigDecimal now1 = new BigDecimal(et_money1.getText().toString())
                            .multiply(new BigDecimal(0.2))//乘以适用税率
                            .setScale(2, BigDecimal.ROUND_HALF_UP);

                    tv_money2.setText(String.valueOf(now1));
                }
            }
        });

        return view;
    }

    private void initData() {
        // With no stored income, a value is derived only for change type 转增股本: the absolute
        // investment quota times 10000, e.g. a quota of -1.5 gives 15000.00, and the field is
        // locked. Otherwise the field stays empty and editable.
        if (actiongrouptax.getTaxableincome() == null) {
            if (actiongrouptax.getChangetype().equals("转增股本")) {
                actiongrouptax.setIntransferamount(((actiongrouptax.getAssignormodel()
                        .getInvestmentquota().abs()).multiply(new BigDecimal(10000)).setScale(2, BigDecimal.ROUND_HALF_UP)));
                et_money1.setText(actiongrouptax.getIntransferamount().toString());
                Utils.setEditTextReadOnly(et_money1);
            }
        } else {
            et_money1.setText(actiongrouptax.getTaxableincome().toString());
            Utils.setEditTextReadOnly(et_money1);

        }
        // With no stored tax, the tax is computed from whatever income the field now holds and
        // saved into the object before it is shown.
        if (actiongrouptax.getTaxpayable() == null) {
            if (StringUtils.isNotEmpty(et_money1.getText().toString().trim())) {
                BigDecimal now = new BigDecimal(et_money1.getText().toString().trim())
                        .multiply(new BigDecimal(0.2))//乘以适用税率
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                actiongrouptax.setTaxpayable(now);
            }
            // No taxable income entered yet means nothing to show
            if (actiongrouptax.getTaxpayable() != null) {
                tv_money2.setText(actiongrouptax.getTaxpayable().toString());
            }
            // The result field is made read-only in both branches, so it changes only through the
            // count button.
            Utils.setEditTextReadOnly(tv_money2);
        } else {
            tv_money2.setText(actiongrouptax.getTaxpayable().toString());
            Utils.setEditTextReadOnly(tv_money2);
        }
    }

    /**
     * Checks the income first, then the result, showing the first failing message and returning
     * false.
     */
    public boolean checkInput() {
        if (TextUtils.isEmpty(et_money1.getText().toString())) {
            toast("请输入六区 应纳税所得额(元)");
        } else if (TextUtils.isEmpty(tv_money2.getText().toString())) {
            toast("请计算六区 应纳个人所得税(元)");
        } else {
            return true;
        }
        return false;
    }

    public void getData() {
        if (!TextUtils.isEmpty(et_money1.getText().toString())) {
            // Values pass through Double before BigDecimal.valueOf, so the stored scale follows
            // Double.toString, e.g. "200.00" is stored as 200.0.
            actiongrouptax.setTaxableincome(BigDecimal.valueOf(Double.parseDouble(et_money1.getText().toString())));
        }
        if (!TextUtils.isEmpty(tv_money2.getText().toString()))
            actiongrouptax.setTaxpayable(BigDecimal.valueOf(Double.parseDouble(tv_money2.getText().toString())));
    }

    /**
     * Puts the object under the key that onCreateView reads back.
     */
    public static ReportDistrictSixFragment newInstance(Actiongrouptax actiongrouptax) {
        Bundle bundle = new Bundle();
        ReportDistrictSixFragment stepAfterCapitalize = new ReportDistrictSixFragment();
        bundle.putSerializable("Actiongrouptax", actiongrouptax);
        stepAfterCapitalize.setArguments(bundle);
        return stepAfterCapitalize;
    }
}
