/*
 * Fills in section two of a capital-change tax report from an Actiongrouptax read from the
 * arguments bundle. The reportType argument picks which block is shown: the transfer amount (1), a
 * capital increase (2, 3) or a capital decrease (4, 5). Each block is prefilled with the
 * assignor's investment quota converted to yuan and made read-only. checkInput checks only the
 * fields in the visible blocks, and getData writes the fields back into actiongrouptax. The
 * decrease cost field also drives the activity's notice panel, and editing it blanks a money field
 * on another fragment.
 */
package com.dorvoza.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.model.Actiongrouptax;
import com.dorvoza.utils.EquityNotcieUtils;
import com.dorvoza.utils.Utils;

import cz.msebera.android.httpclient.util.TextUtils;

import java.math.BigDecimal;

public class ReportDistrictSecondFragment extends BaseFragment {

    private ScrollView sc_layout;
    private RadioGroup rg_zzfs;
    private RadioGroup rg_jzfs;
    private RadioButton rb_zz_cash;
    private RadioButton rb_zz_nocash;
    private RadioButton rb_jz_cash;
    private RadioButton rb_jz_nocash;
    public  EditText et_input1;
    public  EditText et_input2;
    public  EditText et_input3;
    private TextView tv_text1;
    private TextView tv_text2;
    private TextView tv_text3;
    private TextView tv_text4;
    private LinearLayout ll_layout_zz_money;
    private LinearLayout ll_layout_zz;
    private LinearLayout ll_layout_jz;

    private Actiongrouptax actiongrouptax;
    /**
     * Looked up again on every text change of et_input3, not kept from creation.
     */
    private ReportDistrictFiveFragment fragment5;
    /**
     * Read from the "reportType" argument, 0 when absent; only 1 to 5 show a block, any other
     * value leaves all three blocks hidden.
     */
    private int type = 0;
    private TextView title_input3;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_district_second, null);

        sc_layout = view.findViewById(R.id.sc_layout);
        tv_text1 = view.findViewById(R.id.tv_text1);
        tv_text2 = view.findViewById(R.id.tv_text2);
        tv_text3 = view.findViewById(R.id.tv_text3);
        tv_text4 = view.findViewById(R.id.tv_text4);
        et_input1 = view.findViewById(R.id.et_input1);
        et_input2 = view.findViewById(R.id.et_input2);
        et_input3 = view.findViewById(R.id.et_input3);
        rg_zzfs = view.findViewById(R.id.rg_zzfs);
        rb_zz_cash = view.findViewById(R.id.rb_zz_cash);
        rb_zz_nocash = view.findViewById(R.id.rb_zz_nocash);
        rg_jzfs = view.findViewById(R.id.rg_jzfs);
        rb_jz_cash = view.findViewById(R.id.rb_jz_cash);
        rb_jz_nocash = view.findViewById(R.id.rb_jz_nocash);
        ll_layout_zz_money = view.findViewById(R.id.ll_layout_zz_money);
        ll_layout_zz = view.findViewById(R.id.ll_layout_zz);
        ll_layout_jz = view.findViewById(R.id.ll_layout_jz);

        // Both values come from the bundle built by newInstance, so the fragment relies on being
        // created through it.
        type = getArguments().getInt("reportType",0);
        actiongrouptax = (Actiongrouptax)getArguments().getSerializable("Actiongrouptax");
        initData();
        title_input3 = view.findViewById(R.id.title_input3);

        // Must run after et_input3 is bound, since it attaches the focus listener to that field.
        setNotice();

        et_input3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Switching on a String throws NullPointerException if the change type is null,
                // and change types not listed here do nothing.
                switch (actiongrouptax.getChangetype()){
                    case "非货币减资":
                    case "非货币增资":
                    case "货币减资":
                        // Takes whatever sits at index 2 of the activity's fragment list and casts
                        // it, then blanks its tv_money4 on every keystroke in the cost field.
                        fragment5 = (ReportDistrictFiveFragment) getActivity().getSupportFragmentManager().getFragments().get(2);
                        if (fragment5 != null){
                            ((TextView)fragment5.getView().findViewById(R.id.tv_money4)).setText("");
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    private void setNotice(){
        View layout_notice =  getActivity().findViewById(R.id.layout_notice);
        et_input3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The panel is filled only while it is hidden, so focusing the field while the
                // panel is already visible leaves its current title and text in place.
                if(hasFocus && layout_notice.getVisibility() == View.GONE){
                    layout_notice.setVisibility(View.VISIBLE);
                    TextView tv_notice_title = getActivity().findViewById(R.id.tv_notice_title);
                    tv_notice_title.setText("本次减资成本金额");
                    TextView tv_notice = getActivity().findViewById(R.id.tv_notice);
                    tv_notice.setText(EquityNotcieUtils.getNoticeTxt("本次减资成本金额"));
                }
            }
        });
    }



    private void initData(){
        //转让人(投资方)
        tv_text1.setText(actiongrouptax.getAssignormodel().getUsername());
        //联系电话
        tv_text2.setText(actiongrouptax.getAssignormodel().getUsertel());
        //证件号码
        tv_text3.setText(actiongrouptax.getAssignormodel().getCardnum());

        switch (type){
            case 1:
                // Type 1 shows only the transfer amount, e.g. a quota of -1.5 gives abs 1.5, times
                // 10000 is 15000, shown as "15000.00" after two-place HALF_UP rounding.
                ll_layout_zz_money.setVisibility(View.VISIBLE);
                tv_text4.setText(actiongrouptax.getAssignormodel().getInvestmentquota().abs().multiply(new BigDecimal(10000)).
                        setScale(2,BigDecimal.ROUND_HALF_UP).toString());
                Utils.setEditTextReadOnly(tv_text4);
                break;
            case 3:
                // Types 3 and 2 run the same steps and differ only in the code stored in
                // increasecapital, "2" here and "1" in case 2.
                ll_layout_zz.setVisibility(View.VISIBLE);
                actiongrouptax.setIncreasecapital("2");
                // investment quota is in units of ten thousand, the amount is in yuan
                actiongrouptax.setIncreasecapitalamount(actiongrouptax.getAssignormodel().getInvestmentquota().abs().multiply(new BigDecimal(10000)).setScale(2, BigDecimal.ROUND_HALF_UP));
                if(actiongrouptax.getIncreasecapitalamount() != null){
                    et_input1.setText(actiongrouptax.getIncreasecapitalamount()+"");
                    Utils.setEditTextReadOnly(et_input1);
                }
                break;
            case 2:
                ll_layout_zz.setVisibility(View.VISIBLE);
                actiongrouptax.setIncreasecapital("1");
                actiongrouptax.setIncreasecapitalamount(actiongrouptax.getAssignormodel().getInvestmentquota().abs().multiply(new BigDecimal(10000)).setScale(2, BigDecimal.ROUND_HALF_UP));
                if(actiongrouptax.getIncreasecapitalamount () != null){
                    et_input1.setText(actiongrouptax.getIncreasecapitalamount()+"");
                    Utils.setEditTextReadOnly(et_input1);
                }
                break;
            case 4:
                // Types 4 and 5 differ only in the decreasecapital code, "1" here and "2" in case
                // 5; the decrease amount is derived and locked, but the cost amount is only copied
                // from the model and stays editable.
                ll_layout_jz.setVisibility(View.VISIBLE);
                actiongrouptax.setDecreasecapital("1");
                actiongrouptax.setDecreasecapitalamount(actiongrouptax.getAssignormodel().getInvestmentquota().abs().multiply(new BigDecimal(10000)).
                        setScale(2, BigDecimal.ROUND_HALF_UP));
                if(actiongrouptax.getDecreasecapitalamount() != null){
                    et_input2.setText(actiongrouptax.getDecreasecapitalamount()+"");
                    Utils.setEditTextReadOnly(et_input2);
                }

                // When the model has no cost amount the field stays empty, and checkInput will
                // then reject the form.
                if(actiongrouptax.getDecreasecapitalcostsamount() != null){
                    et_input3.setText(actiongrouptax.getDecreasecapitalcostsamount()+"");
                }
                break;
            case 5:
                ll_layout_jz.setVisibility(View.VISIBLE);
                actiongrouptax.setDecreasecapital("2");
                actiongrouptax.setDecreasecapitalamount(actiongrouptax.getAssignormodel().getInvestmentquota().abs().multiply(new BigDecimal(10000)).
                        setScale(2, BigDecimal.ROUND_HALF_UP));
                if(actiongrouptax.getDecreasecapitalamount() != null){
                    et_input2.setText(actiongrouptax.getDecreasecapitalamount()+"");
                    Utils.setEditTextReadOnly(et_input2);
                }
                if(actiongrouptax.getDecreasecapitalcostsamount() != null){
                    et_input3.setText(actiongrouptax.getDecreasecapitalcostsamount()+"");
                }
                break;

        }
    }

    /**
     * Returns false at the first empty required field in the visible blocks, after a toast naming
     * it; with type 1 or an unknown type no block is checked and it returns true.
     */
    public boolean checkInput(){
        if(ll_layout_zz.getVisibility() == View.VISIBLE){
            if (TextUtils.isEmpty(et_input1.getText().toString().trim())){
                toast("请填写二区 本次增资金额 (元)");
                return false;
            }
        }
        if(ll_layout_jz.getVisibility() == View.VISIBLE){
            if (TextUtils.isEmpty(et_input2.getText().toString().trim())){
                toast("请填写二区 本次减资金额 (元)");
                return false;
            }
            if (TextUtils.isEmpty(et_input3.getText().toString().trim())){
                toast("请填写二区 本次减资成本金额 (元)");
                return false;
            }
        }
        return true;
    }

    /**
     * Each amount goes through Double.parseDouble and BigDecimal.valueOf, so "15000.00" is stored
     * as 15000.0 and text that is not a number throws NumberFormatException. Empty fields leave
     * the model's earlier value unchanged.
     */
    public void getData(){
        if(ll_layout_zz.getVisibility() == View.VISIBLE){
            if (!TextUtils.isEmpty(et_input1.getText().toString().trim())) {
                actiongrouptax.setIncreasecapitalamount(BigDecimal.valueOf(Double.parseDouble(et_input1.getText().toString())));
            }
        }
        if(ll_layout_jz.getVisibility() == View.VISIBLE){
            if(!TextUtils.isEmpty(et_input2.getText().toString().trim())){
                actiongrouptax.setDecreasecapitalamount(BigDecimal.valueOf(Double.parseDouble(et_input2.getText().toString())));
            }
            if(!TextUtils.isEmpty(et_input3.getText().toString().trim())){
                actiongrouptax.setDecreasecapitalcostsamount(BigDecimal.valueOf(Double.parseDouble(et_input3.getText().toString())));
            }
        }
        // The three contact fields are copied back unconditionally, so they overwrite the model
        // even when empty.
        actiongrouptax.setUsername(tv_text1.getText().toString());
        actiongrouptax.setUsertel(tv_text2.getText().toString());
        actiongrouptax.setCardnum(tv_text3.getText().toString());
        // tv_text4 is only filled for type 1, so for the other types intransferamount is left as
        // it was.
        if(!TextUtils.isEmpty(tv_text4.getText().toString().trim())){
            actiongrouptax.setIntransferamount(BigDecimal.valueOf(Double.parseDouble(tv_text4.getText().toString())));
        }
    }

    /**
     * Puts the model under "Actiongrouptax" and the type under "reportType", the keys onCreateView
     * reads back.
     */
    public static ReportDistrictSecondFragment newInstance(Actiongrouptax actiongrouptax,int reportType){
        Bundle bundle= new Bundle();
        ReportDistrictSecondFragment fragmentFive = new ReportDistrictSecondFragment();
        bundle.putSerializable("Actiongrouptax",actiongrouptax);
        bundle.putInt("reportType",reportType);
        fragmentFive.setArguments(bundle);
        return fragmentFive;
    }
}
