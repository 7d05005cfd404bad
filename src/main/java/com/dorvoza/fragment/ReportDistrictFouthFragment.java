/*
 * Shows and collects the fourth district of an equity change report for one Actiongrouptax record
 * passed in through the fragment arguments. onCreateView reads the report type and the record,
 * then calls changeView to show or hide sections by type (0, 6 or 7). It then calls initData,
 * which fills the fields and checks those same visibilities to decide what to fill. Popups and a
 * date dialog update the displayed labels and the code strings qdxs and jyfs. checkInput validates
 * only the visible fields, and getData copies the entries back into the same Actiongrouptax
 * object. Editing the original equity value also clears an amount shown in a sibling fragment.
 */
package com.dorvoza.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.model.Actiongrouptax;
import com.dorvoza.pop.EquityReportSelectDifPop;
import com.dorvoza.pop.EquityReportSelectPop;
import com.dorvoza.utils.EquityNotcieUtils;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.utils.StringUtils;

import cz.msebera.android.httpclient.util.TextUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements the date-set callback itself so showTimeDialog can pass this as the listener; the
 * picked date then lands in et_input1.
 */
public class ReportDistrictFouthFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    private Session mSession;

    private RelativeLayout rl_layout_Relationship;
    private RelativeLayout rl_layout_inheritway;
    private RelativeLayout rl_time_select;
    private RelativeLayout rl_qdxs;
    private RelativeLayout rl_qdsjsfs;
    private TextView tv_text1;
    private TextView tv_text2;
    private TextView tv_text3;
    private TextView tv_text4;
    private TextView tv_text5;
    private TextView tv_text6;
    private TextView tv_text7;
    private TextView tv_text8;
    private TextView et_input1;
    private EditText et_input2;
    private TextView tv_qdxs_check;
    private TextView tv_qdsjsfs_check;
    private TextView tv_input7;
    private TextView tv_input8;

    private EditText et_input8;
    private EditText et_input9;
    private Actiongrouptax actiongrouptax;
    /**
     * Report type from the arguments. changeView and the relationship popups act only on 0, 6 and
     * 7; any other value leaves the visibilities as inflated.
     */
    private int type = 0;
    private LinearLayout ll_layout_two;
    private LinearLayout ll_layout_third;
    private LinearLayout ll_layout_four;
    private LinearLayout ll_layout_idcard;
    private LinearLayout ll_layout_companycode;
    /**
     * Acquisition-form code string containing "1", "2" or both; tv_qdxs_check holds the matching
     * label, and getData writes this code back.
     */
    private String qdxs;
    /**
     * Transaction-method code string with the same "1"/"2" scheme; tv_qdsjsfs_check holds its
     * label.
     */
    private String jyfs;
    /**
     * Set in initData to the smaller absolute investment quota of the two parties times 100, used
     * as the numerator of the transfer ratio.
     */
    private BigDecimal Inv;
    private LinearLayout ll_layout_assign_total_money;
    /**
     * Sibling fifth-district fragment, looked up each time the original equity value changes.
     */
    private ReportDistrictFiveFragment fragment5;
    private ScrollView sc_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_district_fouth, null);

        mSession = Session.getInstance(getActivity());
        sc_layout = view.findViewById(R.id.sc_layout);
        ll_layout_two = view.findViewById(R.id.ll_layout_two);
        ll_layout_third = view.findViewById(R.id.ll_layout_third);
        ll_layout_four = view.findViewById(R.id.ll_layout_four);
        ll_layout_idcard = view.findViewById(R.id.ll_layout_idcard);
        ll_layout_companycode = view.findViewById(R.id.ll_layout_companycode);
        rl_layout_Relationship = view.findViewById(R.id.rl_layout_Relationship);
        rl_layout_inheritway = view.findViewById(R.id.rl_layout_inheritway);
        ll_layout_assign_total_money = view.findViewById(R.id.ll_layout_assign_total_money);
        rl_time_select = view.findViewById(R.id.rl_time_select);

        et_input1 = view.findViewById(R.id.et_input1);
        et_input2 = view.findViewById(R.id.et_input2);

        rl_qdxs = view.findViewById(R.id.rl_qdxs);
        tv_qdxs_check = view.findViewById(R.id.tv_qdxs_check);
        rl_qdsjsfs = view.findViewById(R.id.rl_qdsjsfs);
        tv_qdsjsfs_check = view.findViewById(R.id.tv_qdsjsfs_check);
        tv_input7 = view.findViewById(R.id.tv_input7);
        tv_input8 = view.findViewById(R.id.tv_input8);

        et_input8 = view.findViewById(R.id.et_input8);
        et_input9 = view.findViewById(R.id.et_input9);

        tv_text1 = view.findViewById(R.id.tv_text1);
        tv_text2 = view.findViewById(R.id.tv_text2);
        tv_text3 = view.findViewById(R.id.tv_text3);
        tv_text4 = view.findViewById(R.id.tv_text4);
        tv_text5 = view.findViewById(R.id.tv_text5);
        tv_text6 = view.findViewById(R.id.tv_text6);
        tv_text7 = view.findViewById(R.id.tv_text7);
        tv_text8 = view.findViewById(R.id.tv_text8);

        // Arguments are expected from newInstance; without them getArguments returns null and the
        // next line throws.
        Bundle arguments = getArguments();
        type = arguments.getInt("reportType", 0);
        actiongrouptax = (Actiongrouptax) arguments.getSerializable("Actiongrouptax");

        // changeView must run before initData, because initData and later checkInput and getData
        // branch on the visibilities set here.
        changeView();

        initData();

        rl_time_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });
        rl_qdxs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 is the acquisition-form picker; the current label and code are passed in
                // so the popup can start from the existing choice, and confirming stores both the
                // label and the code.
                EquityReportSelectPop sitePop = new EquityReportSelectPop(getActivity(), 1, tv_qdxs_check.getText().toString(), qdxs);
                sitePop.setOnClickListener(new EquityReportSelectPop.OnClickListener() {
                    @Override
                    public void checkSureListener(String checkResult, String checkString) {
                            tv_qdxs_check.setText(checkString);
                            qdxs = checkResult;
                    }
                });
                sitePop.showPopupWindow();
            }
        });
        rl_qdsjsfs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 is the transaction-method picker, following the same label-and-code
                // exchange as the one above.
                EquityReportSelectPop sitePop = new EquityReportSelectPop(getActivity(), 2, tv_qdsjsfs_check.getText().toString(), jyfs);
                sitePop.setOnClickListener(new EquityReportSelectPop.OnClickListener() {
                    @Override
                    public void checkSureListener(String checkResult, String checkString) {
                        tv_qdsjsfs_check.setText(checkString);
                        jyfs = checkResult;

                    }
                });
                sitePop.showPopupWindow();
            }
        });
        //与转让方关系
        rl_layout_Relationship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only for type 7; for other known types changeView hides this
                // row.
                if (type == 7) {
                    String[] ss = {"父母", "配偶", "子女", "祖父母", "外祖父母", "孙子女","外孙子女", "兄弟姐妹"};
                    EquityReportSelectDifPop sitePop = new EquityReportSelectDifPop(getActivity(), 1, tv_input7.getText().toString(), ss);
                    sitePop.setOnClickListener(new EquityReportSelectDifPop.OnClickListener() {
                        @Override
                        public void checkSureListener(String checkResult) {
                            tv_input7.setText(checkResult);
                        }
                    });
                    sitePop.showPopupWindow();
                }
            }
        });
        //获得出资方式
        rl_layout_inheritway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 7) {
                    // Offers the two ways of obtaining the equity; the chosen text is stored as is
                    // and saved by getData as the inheritance way.
                    String[] ss = {"继承", "无偿赠与"};
                    EquityReportSelectDifPop sitePop = new EquityReportSelectDifPop(getActivity(), 2, tv_input8.getText().toString(), ss);
                    sitePop.setOnClickListener(new EquityReportSelectDifPop.OnClickListener() {
                        @Override
                        public void checkSureListener(String checkResult) {
                            tv_input8.setText(checkResult);
                        }
                    });
                    sitePop.showPopupWindow();
                }
            }
        });
        setNotice();

        et_input2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // changetype must be non-null here, since a switch on a null String throws
                // NullPointerException.
                String changetype = actiongrouptax.getChangetype();
                switch (changetype) {
                    case "股权转让":
                        // 股权原值变动后清空第五区的金额
                        fragment5 = (ReportDistrictFiveFragment) getActivity().getSupportFragmentManager().getFragments().get(3);
                        if (fragment5 != null) {
                            ((TextView) fragment5.getView().findViewById(R.id.tv_money4)).setText("");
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
        // The notice panel belongs to the activity, not this fragment, so it is shared with the
        // other districts.
        View layout_notice=getActivity().findViewById(R.id.layout_notice);
        et_input2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    // The title and text are only replaced when the panel is hidden; if another
                    // field already opened it, its content stays.
                    if (layout_notice.getVisibility() == View.GONE) {
                        layout_notice.setVisibility(View.VISIBLE);
                        ((TextView)getActivity().findViewById(R.id.tv_notice_title)).setText("股权原值");
                        ((TextView)getActivity().findViewById(R.id.tv_notice)).setText(EquityNotcieUtils.getNoticeTxt("股权原值"));
                    }
                }
            }
        });
    }

    private void initData() {

        tv_text1.setText(actiongrouptax.getAssignormodel().getUsername());
        tv_text2.setText(actiongrouptax.getAssignormodel().getUsertel());
        tv_text3.setText(actiongrouptax.getAssignormodel().getCardnum());
        // Registered capital is rebuilt from its string form so that a BigDecimal can be formed
        // whatever numeric type the getter returns.
        BigDecimal RegCap = new BigDecimal(actiongrouptax.getRegcapital().toString());
        // Keeps the smaller absolute quota. Example: assignor 300000 and surrenderee 200000 give
        // Inv = 200000 × 100 = 20000000.
        if (actiongrouptax.getAssignormodel().getInvestmentquota().abs().compareTo((actiongrouptax.getSurrendereemodel().getInvestmentquota()).abs()) > 0) {
            Inv = (actiongrouptax.getSurrendereemodel().getInvestmentquota()).abs().multiply(new BigDecimal(100));
        } else {
            Inv = actiongrouptax.getAssignormodel().getInvestmentquota().abs().multiply(new BigDecimal(100));
        }
        try {
            // The ratio is a percentage rounded to 6 places with mode 5 (ROUND_HALF_DOWN).
            // Continuing the example with capital 1000000, 20000000 / 1000000 gives "20.000000". A
            // zero capital yields Infinity, which makes new BigDecimal throw; the exception is
            // logged, and tv_text4 stays empty so getData skips the ratio.
            BigDecimal transferratio = new BigDecimal(Inv.doubleValue() / RegCap.doubleValue()).setScale(6, 5);
            tv_text4.setText(transferratio.toString());
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        // The total amount is shown only for type 0, the only type where changeView makes this row
        // visible.
        if (ll_layout_assign_total_money.getVisibility() == View.VISIBLE) {
            tv_text5.setText(actiongrouptax.getAssignorstotaltemp().toString());
        }
        tv_text7.setText(actiongrouptax.getSurrendereemodel().getUsertel());
        // Pre-fills the signing date from the record; the date dialog can later overwrite it in
        // the same format.
        et_input1.setText(MyDateUtils.getDateTime1Now(actiongrouptax.getSigningdate(), "yyyy-MM-dd"));
        if (ll_layout_two.getVisibility() == View.VISIBLE) {
            if (actiongrouptax.getStockrights() != null) {
                et_input2.setText(actiongrouptax.getStockrights().toString());
            }
            //转让放股权取得形式
            if (actiongrouptax.getEquitygetway() != null) {
                qdxs = actiongrouptax.getEquitygetway();
                // The code is matched by substring. Containing both digits shows both labels,
                // containing "1" shows the original-investment label, and anything else falls to
                // the transferred-investment label.
                if (actiongrouptax.getEquitygetway().contains("1") && actiongrouptax.getEquitygetway().contains("2")) {
                    tv_qdxs_check.setText("原始投资取得,受让投资取得");
                } else if (actiongrouptax.getEquitygetway().contains("1")) {
                    tv_qdxs_check.setText("原始投资取得");
                } else {
                    tv_qdxs_check.setText("受让投资取得");
                }
            }
            //取得时交易方式
            if (actiongrouptax.getRuncashway() != null) {
                jyfs = actiongrouptax.getRuncashway();
                // Same substring rule as above for the transaction method: both digits, only "1",
                // or otherwise "其他".
                if (actiongrouptax.getRuncashway().contains("1") && actiongrouptax.getRuncashway().contains("2")) {
                    tv_qdsjsfs_check.setText("现金,其他");
                } else if (actiongrouptax.getRuncashway().contains("1")) {
                    tv_qdsjsfs_check.setText("现金");
                } else {
                    tv_qdsjsfs_check.setText("其他");
                }
            }
        }
        if (ll_layout_third.getVisibility() == View.VISIBLE) {
            if (rl_layout_Relationship.getVisibility() == View.VISIBLE) {
                tv_input7.setText(actiongrouptax.getRelationship());
            }
            if (rl_layout_inheritway.getVisibility() == View.VISIBLE) {
                tv_input8.setText(actiongrouptax.getInheritanceway());
            }

            // Card type 2 marks a company surrenderee. Its name and company code are shown, and
            // the ID card row is swapped out for the company code row, which checkInput then
            // validates.
            if (actiongrouptax.getSurrendereemodel().getCardtype() == 2) {
                tv_text6.setText(actiongrouptax.getSurrendereemodel().getCompanyname());
                ll_layout_idcard.setVisibility(View.GONE);
                ll_layout_companycode.setVisibility(View.VISIBLE);
                et_input8.setText(actiongrouptax.getSurrendereemodel().getCompanynum());
            } else {
                tv_text6.setText(actiongrouptax.getSurrendereemodel().getUsername());
                tv_text8.setText(actiongrouptax.getSurrendereemodel().getCardnum());
                ll_layout_idcard.setVisibility(View.VISIBLE);
                ll_layout_companycode.setVisibility(View.GONE);
            }
        }
        if (ll_layout_four.getVisibility() == View.VISIBLE) {
            // The divorce document field only appears for type 6, where changeView shows
            // ll_layout_four.
            et_input9.setText(actiongrouptax.getDivorcecertificate());
        }
    }

    /**
     * 选择时间
     */
    private void showTimeDialog() {
        // The dialog opens on today's date; the chosen date is delivered to onDateSet.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(
                getActivity(),
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void changeView() {
        // Type 0 shows the original-value block and the assignor total. Type 6 shows the divorce
        // block. Type 7 shows the relationship and inheritance-way rows.
        switch (type) {
            case 0:
                ll_layout_two.setVisibility(View.VISIBLE);
                ll_layout_third.setVisibility(View.VISIBLE);
                ll_layout_four.setVisibility(View.GONE);
                rl_layout_Relationship.setVisibility(View.GONE);
                rl_layout_inheritway.setVisibility(View.GONE);
                ll_layout_assign_total_money.setVisibility(View.VISIBLE);
                break;
            case 6:
                //配偶分割
                ll_layout_two.setVisibility(View.GONE);
                ll_layout_third.setVisibility(View.VISIBLE);
                ll_layout_four.setVisibility(View.VISIBLE);
                rl_layout_Relationship.setVisibility(View.GONE);
                rl_layout_inheritway.setVisibility(View.GONE);
                ll_layout_assign_total_money.setVisibility(View.GONE);
                break;
            case 7:
                ll_layout_two.setVisibility(View.GONE);
                ll_layout_third.setVisibility(View.VISIBLE);
                ll_layout_four.setVisibility(View.GONE);
                rl_layout_Relationship.setVisibility(View.VISIBLE);
                rl_layout_inheritway.setVisibility(View.VISIBLE);
                ll_layout_assign_total_money.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 校验第四区数据
     */
    public boolean checkInput() {
        // Checks run in a fixed order and only the first failure is toasted. The method returns
        // true only when every check on a visible field passes.
        if (TextUtils.isEmpty(et_input1.getText().toString().trim())) {
            toast("请填写四区 本次股权变更协议签订时间");
        } else if (ll_layout_two.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_input2.getText().toString().trim())) {
            toast("请填写四区 股权原值 (元)");
        } else if (ll_layout_two.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tv_qdxs_check.getText().toString().trim())) {
            toast("请选择四区 转让方股权取得形式");
        } else if (ll_layout_two.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tv_qdsjsfs_check.getText().toString().trim())) {
            toast("请选四区 取得时交易方式");
        } else if (rl_layout_Relationship.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tv_input7.getText().toString().trim())) {
            toast("请填写四区 与转让方关系");
        } else if (ll_layout_third.getVisibility() == View.VISIBLE && ll_layout_companycode.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_input8.getText().toString().trim())) {
            toast("请填写四区 社会信用代码(纳税人识别号)");
        } else if (ll_layout_third.getVisibility() == View.VISIBLE && ll_layout_companycode.getVisibility() == View.VISIBLE && !StringUtils.isCompanyCode(et_input8.getText().toString().trim())) {
            toast("四区 社会信用代码(纳税人识别号)输入有误");
        } else if (ll_layout_four.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_input9.getText().toString().trim())) {
            toast("请填写四区 离婚证或人民法院判决书或人民法院天结束编号");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // DatePicker months are zero-based, as is the month argument of this Date constructor, so
        // no adjustment is needed; only the year is offset by 1900.
        Date date = new Date(year - 1900, month, dayOfMonth);
        String dateStr = sdf.format(date);
        et_input1.setText(dateStr);
    }


    public void getData() {
        // The assignor's name, phone and card number are copied from the nested model every time,
        // whatever the type.
        actiongrouptax.setAssignorsusername(actiongrouptax.getAssignormodel().getUsername());
        actiongrouptax.setAssignorsusertel(actiongrouptax.getAssignormodel().getUsertel());
        actiongrouptax.setAssignorsscardnum(actiongrouptax.getAssignormodel().getCardnum());
        if (!TextUtils.isEmpty(tv_text4.getText().toString().trim())) {
            // The ratio is parsed back from its displayed text, so it keeps the six decimal places
            // set in initData.
            actiongrouptax.setAssignorstransferratio(new BigDecimal(tv_text4.getText().toString()));
        }
        if (!TextUtils.isEmpty(et_input1.getText().toString().trim())) {
            actiongrouptax.setSigningdate(MyDateUtils.strToDate(et_input1.getText().toString(), "yyyy-MM-dd"));
        }
        if (ll_layout_two.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(et_input2.getText().toString().trim())) {
                // Goes through double parsing, so non-numeric text makes Double.parseDouble throw
                // a NumberFormatException that is not caught here.
                actiongrouptax.setStockrights(BigDecimal.valueOf(Double.parseDouble(et_input2.getText().toString())));
            }
            // The code strings are written even when null, which happens when no picker was used
            // and the record had no value.
            actiongrouptax.setEquitygetway(qdxs);
            actiongrouptax.setRuncashway(jyfs);
        }
        if (ll_layout_third.getVisibility() == View.VISIBLE) {
            actiongrouptax.setSurrendereeusername(actiongrouptax.getSurrendereemodel().getUsername());
            actiongrouptax.setSurrendereeusertel(actiongrouptax.getSurrendereemodel().getUsertel());
            // Type-specific fields. Type 0 saves the displayed total amount, and type 7 saves the
            // relationship and inheritance way only when they are non-blank.
            switch (type) {
                case 0:
                    if (!TextUtils.isEmpty(tv_text5.getText().toString())) {
                        actiongrouptax.setAssignorstotalamount(new BigDecimal(tv_text5.getText().toString()));
                    }
                // Case 0 has no break and falls into case 6; the fixed spouse value "配偶" is
                // written as the relationship only for type 6.
                case 6:
                    if (type == 6) {
                        actiongrouptax.setRelationship("配偶");
                    }
                    break;
                case 7:
                    if (!TextUtils.isEmpty(tv_input7.getText().toString().trim())) {
                        actiongrouptax.setRelationship(tv_input7.getText().toString());
                    }
                    if (!TextUtils.isEmpty(tv_input8.getText().toString().trim())) {
                        actiongrouptax.setInheritanceway(tv_input8.getText().toString());
                    }
                    break;
            }
            // Overwrites the username set above with the displayed name, which is the company name
            // when the card type is 2.
            actiongrouptax.setSurrendereeusername(tv_text6.getText().toString());
            // A company surrenderee saves the typed code, while an individual saves the card
            // number from the model instead.
            if (actiongrouptax.getSurrendereemodel().getCardtype()==2){
                if (!TextUtils.isEmpty(et_input8.getText().toString().trim())) {
                    actiongrouptax.setSurrendereecompanycode(et_input8.getText().toString());
                }
            }else{
                actiongrouptax.setSurrendereecardnum(actiongrouptax.getSurrendereemodel().getCardnum());
            }
        }
        if (ll_layout_four.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(et_input9.getText().toString().trim())) {
                actiongrouptax.setDivorcecertificate(et_input9.getText().toString());
            }
        }

    }

    /**
     * Packs the type and record under the keys that onCreateView reads back.
     */
    public static ReportDistrictFouthFragment newInstance(int reportType, Actiongrouptax actiongrouptax) {

        Bundle args = new Bundle();
        ReportDistrictFouthFragment fragment = new ReportDistrictFouthFragment();
        args.putSerializable("Actiongrouptax", actiongrouptax);
        args.putInt("reportType", reportType);
        fragment.setArguments(args);
        return fragment;
    }

}
