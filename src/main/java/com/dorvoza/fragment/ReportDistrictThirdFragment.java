/*
 * A form fragment for one section of a share-change tax record. onCreateView reads an
 * Actiongrouptax from the arguments and fills the fields from it in initData. The calculate button
 * adds seven asset amounts into tv_money, and any edit to those seven fields clears that subtotal
 * again. Focusing certain fields shows an explanatory notice panel that belongs to the host
 * activity. checkInput reports the first empty required field, and getData parses the field texts
 * back into the same actiongrouptax reference, which also receives two derived totals.
 */
package com.dorvoza.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.model.Actiongrouptax;
import com.dorvoza.pop.EquityReportSelectPop;
import com.dorvoza.utils.BigDecimalUtil;
import com.dorvoza.utils.EquityNotcieUtils;

import cz.msebera.android.httpclient.util.TextUtils;

import java.math.BigDecimal;

/**
 * @Description 三区
 */
public class ReportDistrictThirdFragment extends BaseFragment implements TextWatcher, View.OnFocusChangeListener {

    private Session mSession;
    private ScrollView sc_layout;
    private EditText et_input1;
    private EditText et_input2;
    private EditText et_input3;
    private EditText et_input4;
    private EditText et_input5;
    private EditText et_input6;
    private EditText et_input7;
    private EditText et_input8;
    private TextView tv_money;
    private Button bt_count;
    private EditText et_input9;
    private RelativeLayout rl_fpfs;
    private TextView tv_fpfs_check;
    private EditText et_input15;
    private EditText et_input16;
    private TextView tv_text1;
    private TextView tv_text2;
    private EditText tv_text3;
    private EditText et_input13;
    private EditText et_input14;
    /**
     * Code for the chosen distribution method, "1", "2" or "3". initData sets it from
     * getRatioway(), the selection popup replaces it, and getData writes it back; it stays null
     * when the record has no ratio way and nothing is picked.
     */
    private String fpfs;
    /**
     * Looked up again on every et_input15 edit, so it only caches the most recent lookup.
     */
    private ReportDistrictFiveFragment fragment5;

    /**
     * The record this fragment both displays and writes into; it is read from the arguments under
     * the key that newInstance uses.
     */
    private Actiongrouptax actiongrouptax;

    /**
     * Only delegates; all view setup happens in onCreateView.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent. It is attached to the container when the fragment
        // manager adds the returned view.
        View view = inflater.inflate(R.layout.fragment_report_district_third,null);
        mSession = Session.getInstance(getActivity());
        sc_layout = (ScrollView) view.findViewById(R.id.sc_layout);
        et_input1 = (EditText) view.findViewById(R.id.et_input1);
        et_input2 = (EditText) view.findViewById(R.id.et_input2);
        et_input3 = (EditText) view.findViewById(R.id.et_input3);
        et_input4 = (EditText) view.findViewById(R.id.et_input4);
        et_input5 = (EditText) view.findViewById(R.id.et_input5);
        et_input6 = (EditText) view.findViewById(R.id.et_input6);
        et_input7 = (EditText) view.findViewById(R.id.et_input7);
        et_input8 = (EditText) view.findViewById(R.id.et_input8);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        bt_count = (Button) view.findViewById(R.id.bt_count);
        et_input9 = (EditText) view.findViewById(R.id.et_input9);
        rl_fpfs = (RelativeLayout) view.findViewById(R.id.rl_fpfs);
        tv_fpfs_check = (TextView) view.findViewById(R.id.tv_fpfs_check);
        et_input15 = (EditText) view.findViewById(R.id.et_input15);
        et_input16 = (EditText) view.findViewById(R.id.et_input16);
        tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
        tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
        tv_text3 = (EditText) view.findViewById(R.id.tv_text3);
        et_input13 = (EditText) view.findViewById(R.id.et_input13);
        et_input14 = (EditText) view.findViewById(R.id.et_input14);
        // Requires creation through newInstance; without setArguments, getArguments() returns null
        // and this line throws.
        actiongrouptax = (Actiongrouptax) getArguments().getSerializable("Actiongrouptax");
        // initData runs before the watchers are added below. Prefilling et_input2..8 therefore
        // does not fire onTextChanged, and the tv_money subtotal loaded from getNoncashtotal
        // survives. Prefilling et_input15 likewise does not clear the other fragment's tv_money4.
        initData();
        // The seven summed fields share this fragment as their watcher, so typing in any of them
        // empties tv_money. The subtotal can then only reappear by pressing bt_count again.
        et_input2.addTextChangedListener(this);
        et_input3.addTextChangedListener(this);
        et_input4.addTextChangedListener(this);
        et_input5.addTextChangedListener(this);
        et_input6.addTextChangedListener(this);
        et_input7.addTextChangedListener(this);
        et_input8.addTextChangedListener(this);
        rl_fpfs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup receives type 0, the current label and the current code, so it can
                // show the existing choice.
                EquityReportSelectPop pop = new EquityReportSelectPop(getActivity(),0,tv_fpfs_check.getText().toString(),fpfs);
                pop.setOnClickListener(new EquityReportSelectPop.OnClickListener() {
                    @Override
                    public void checkSureListener(String checkResult, String checkString) {
                        // The callback gives both a code and a display string. The string is
                        // shown, and the code goes into fpfs, which getData later stores.
                        tv_fpfs_check.setText(checkString);
                        fpfs = checkResult;
                    }
                });
                pop.showPopupWindow();
            }
        });
        bt_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are checked in display order. Only the first empty one produces a
                // toast, and no total is computed until all seven are filled.
                if(TextUtils.isEmpty(et_input2.getText().toString())) {
                    toast("请填写土地使用权 (元)");
                }else if(TextUtils.isEmpty(et_input3.getText().toString())) {
                    toast("请填写房屋 (元)");
                }else if(TextUtils.isEmpty(et_input4.getText().toString())) {
                    toast("请填写房地产企业未销售房产 (元)");
                }else if(TextUtils.isEmpty(et_input5.getText().toString())) {
                    toast("请填写知识产权 金额(元)");
                }else if(TextUtils.isEmpty(et_input6.getText().toString())) {
                    toast("请填写探矿权 金额(元)");
                }else if(TextUtils.isEmpty(et_input7.getText().toString())) {
                    toast("请填写采矿权 金额(元)");
                }else if(TextUtils.isEmpty(et_input8.getText().toString())) {
                    toast("请填写股权等 金额(元)");
                }else {
                    // Rounding is applied once, to the finished sum, not to each term. For
                    // example, 100, 200.5, 0, 0, 0, 0 and 0.005 add up to 300.505, which HALF_UP
                    // at scale 2 shows as 300.51.
                    tv_money.setText(String.valueOf(new BigDecimal(et_input2.getText().toString())
                            .add(new BigDecimal(et_input3.getText().toString())).add(new BigDecimal(et_input4.getText().toString()))
                            .add(new BigDecimal(et_input5.getText().toString())).add(new BigDecimal(et_input6.getText().toString()))
                            .add(new BigDecimal(et_input7.getText().toString())).add(new BigDecimal(et_input8.getText().toString()))
                            .setScale(2, BigDecimal.ROUND_HALF_UP)));
                }

            }
        });
        // Must run after the views are found above, since it registers this fragment on seven of
        // them.
        setNotice();
        // A separate watcher for et_input15 only. Its edits affect another section of the form
        // instead of this fragment's subtotal.
        et_input15.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the change type 股权转让 has a case. Every other change type makes an edit here
                // do nothing.
                String string = actiongrouptax.getChangetype();
                switch (string) {
                    case "股权转让":
                        // Relies on the fourth entry in the activity's fragment list being a
                        // ReportDistrictFiveFragment. Its tv_money4 is blanked, which presumably
                        // makes that section's value be worked out again from the new amount.
                        fragment5 = ((ReportDistrictFiveFragment)getActivity().getSupportFragmentManager().getFragments().get(3));
                        if(fragment5 != null){
                            ((TextView)fragment5.getView().findViewById(R.id.tv_money4)).setText("");
                        }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }
    /**
     * Registers the same seven views that onFocusChange handles, one case each.
     */
    private void setNotice() {
        et_input1.setOnFocusChangeListener(this);
        et_input9.setOnFocusChangeListener(this);
        tv_text2.setOnFocusChangeListener(this);
        et_input13.setOnFocusChangeListener(this);
        et_input14.setOnFocusChangeListener(this);
        et_input15.setOnFocusChangeListener(this);
        et_input16.setOnFocusChangeListener(this);
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The notice views live in the activity layout, not in this fragment's view, so they are
        // found through getActivity().
        View mNotice = getActivity().findViewById(R.id.layout_notice);
        TextView tv_title = (TextView) getActivity().findViewById(R.id.tv_notice_title);
        TextView tv_txt = (TextView) getActivity().findViewById(R.id.tv_notice);
        // The panel is filled only when focus is gained while it is hidden. If it is already
        // visible, focusing another field leaves its title and text unchanged, and this method
        // never hides it.
        if(hasFocus && mNotice.getVisibility()==View.GONE) {
            switch (v.getId()) {
                case R.id.et_input1:
                    mNotice.setVisibility(View.VISIBLE);
                    // Each case shows the field's label as the title and asks EquityNotcieUtils
                    // for the body text under that same label.
                    tv_title.setText("资产总额");
                    tv_txt.setText(EquityNotcieUtils.getNoticeTxt("资产总额"));
                    break;
                case R.id.tv_text2:
                    mNotice.setVisibility(View.VISIBLE);
                    tv_title.setText("转让方认缴金额");
                    tv_txt.setText(EquityNotcieUtils.getNoticeTxt("转让方认缴金额"));
                    break;
                case R.id.et_input9:
                    mNotice.setVisibility(View.VISIBLE);
                    tv_title.setText("实收资本");
                    tv_txt.setText(EquityNotcieUtils.getNoticeTxt("实收资本"));
                    break;
                case R.id.et_input13:
                    mNotice.setVisibility(View.VISIBLE);
                    tv_title.setText("转让方实缴金额");
                    tv_txt.setText(EquityNotcieUtils.getNoticeTxt("转让方实缴金额"));
                    break;
                case R.id.et_input14:
                    mNotice.setVisibility(View.VISIBLE);
                    tv_title.setText("转让方出资比例");
                    tv_txt.setText(EquityNotcieUtils.getNoticeTxt("转让方出资比例"));
                    break;
                case R.id.et_input15:
                    mNotice.setVisibility(View.VISIBLE);
                    tv_title.setText("所有者权益总金额");
                    tv_txt.setText(EquityNotcieUtils.getNoticeTxt("所有者权益总金额"));
                    break;
                case R.id.et_input16:
                    mNotice.setVisibility(View.VISIBLE);
                    tv_title.setText("盈余公积和未分配利润的小计金额");
                    tv_txt.setText(EquityNotcieUtils.getNoticeTxt("盈余公积和未分配利润的小计金额"));
                    break;
            }
        }
    }
    /**
     * Copies the record into the views. Registered capital is always shown, formatted through
     * BigDecimalUtil.changeMoney. Every other field is set only when its value is non-null, so
     * missing values leave the field empty.
     */
    private void initData() {
        // getRegcapital() has no null check here, unlike every field below, so the record must
        // carry a registered capital.
        tv_text1.setText(BigDecimalUtil.changeMoney(actiongrouptax.getRegcapital().toString()));
        if (actiongrouptax.getSubscribedamount() != null) {
            tv_text2.setText(actiongrouptax.getSubscribedamount().toString());
        }

        if (actiongrouptax.getAssignorshareholdingratio() != null) {
            tv_text3.setText(actiongrouptax.getAssignorshareholdingratio().toString());
        }

        if (actiongrouptax.getCapitaltotal() != null) {
            et_input1.setText(actiongrouptax.getCapitaltotal().toString());
        }
        if (actiongrouptax.getLanduserights() != null) {
            et_input2.setText(actiongrouptax.getLanduserights().toString());
        }
        if (actiongrouptax.getHouse() != null) {
            et_input3.setText(actiongrouptax.getHouse().toString());
        }
        if (actiongrouptax.getHouseproperty() != null) {
            et_input4.setText(actiongrouptax.getHouseproperty().toString());
        }
        if (actiongrouptax.getIntellectualproperty() != null) {
            et_input5.setText(actiongrouptax.getIntellectualproperty().toString());
        }
        if (actiongrouptax.getExplorationright() != null) {
            et_input6.setText(actiongrouptax.getExplorationright().toString());
        }
        if (actiongrouptax.getMiningclaims() != null) {
            et_input7.setText(actiongrouptax.getMiningclaims().toString());
        }
        if (actiongrouptax.getForeigninvestmentequity() != null) {
            et_input8.setText(actiongrouptax.getForeigninvestmentequity().toString());
        }
        if (actiongrouptax.getNoncashtotal() != null) {
            // Shows the stored subtotal directly. A saved record therefore passes the tv_money
            // check in checkInput without pressing calculate, until one of the seven fields is
            // edited.
            tv_money.setText(actiongrouptax.getNoncashtotal().toString());
        }
        if (actiongrouptax.getPaidincapital() != null) {
            et_input9.setText(actiongrouptax.getPaidincapital().toString());
        }
        if (actiongrouptax.getPaidinamount() != null) {
            et_input13.setText(actiongrouptax.getPaidinamount().toString());
        }
        if (actiongrouptax.getAssignorsinvestmentsratio() != null) {
            et_input14.setText(actiongrouptax.getAssignorsinvestmentsratio().toString());
        }
        if (actiongrouptax.getTotalamount() != null) {
            et_input15.setText(actiongrouptax.getTotalamount().toString());
        }
        if (actiongrouptax.getUndistributedprofit() != null) {
            et_input16.setText(actiongrouptax.getUndistributedprofit().toString());
        }
        // Maps the stored code to a label. "3" and "2" each have their own label, and any other
        // non-null value becomes "1" with its label; a null ratio way leaves both fpfs and the
        // label empty.
        if (actiongrouptax.getRatioway() != null) {
            if (actiongrouptax.getRatioway().equals("3")) {
                fpfs = "3";
                tv_fpfs_check.setText("其他");
            } else if (actiongrouptax.getRatioway().equals("2")) {
                fpfs = "2";
                tv_fpfs_check.setText("出资比例");
            } else {
                fpfs = "1";
                tv_fpfs_check.setText("持股比例");
            }
        }
    }
    /**
     * Returns false with a toast for the first empty field in form order, and true only when all
     * sixteen checks pass. tv_money counts as a required field, so a subtotal cleared by an edit
     * must be recalculated before this passes.
     */
    public Boolean checkInput() {
        if (TextUtils.isEmpty(et_input1.getText().toString().trim())) {
            toast("请填写三区 资产总额 金额（元）");
            return false;
        }  else if (TextUtils.isEmpty(et_input2.getText().toString().trim())) {
            toast("请填写三区 土地使用权 (元)");
            return false;
        } else if (TextUtils.isEmpty(et_input3.getText().toString().trim())) {
            toast("请填写三区 房屋 (元)");
            return false;
        } else if(TextUtils.isEmpty(et_input4.getText().toString().trim())) {
            toast("请填写三区 房地产企业未销售房产 (元)");
            return false;
        }
        else if(TextUtils.isEmpty(et_input5.getText().toString())) {
            toast("请填写三区 知识产权 金额(元)");
            return false;
        } else if(TextUtils.isEmpty(et_input6.getText().toString())) {
            toast("请填写三区 探矿权 金额(元)");
            return false;
        } else if(TextUtils.isEmpty(et_input7.getText().toString())) {
            toast("请填写三区 采矿权 金额(元)");
            return false;
        } else if(TextUtils.isEmpty(et_input8.getText().toString())) {
            toast("请填写三区 股权等 金额(元)");
            return false;
        }
        else if(TextUtils.isEmpty(tv_money.getText().toString().trim())) {
            toast("请填计算三区 相关非货币资产小计总金额");
            return false;
        } else if(TextUtils.isEmpty(et_input9.getText().toString().trim())) {
            toast("请填写三区 实收资本 (元)");
            return false;
        } else if(TextUtils.isEmpty(tv_fpfs_check.getText().toString().trim())) {
            toast("请选择三区 章程约定股东权益分配方式");
            return false;
        } else if(TextUtils.isEmpty(tv_text3.getText().toString().trim())) {
            toast("请填写三区 转让方持股比例");
            return false;
        } else if(TextUtils.isEmpty(et_input13.getText().toString().trim())) {
            toast("请填写三区 转让方实缴金额 (元)");
            return false;
        } else if(TextUtils.isEmpty(et_input14.getText().toString().trim())) {
            toast("请填写三区 转让方出资比例 ");
            return false;
        } else if(TextUtils.isEmpty(et_input15.getText().toString().trim())) {
            toast("请填写三区 所以者权益总金额 (元)");
            return false;
        } else if(TextUtils.isEmpty(et_input16.getText().toString().trim())) {
            toast("请填写三区 盈余公积和未分配利润的小计金额 (元)");
            return false;
        }
        return true;
    }
    /**
     * Each non-empty field is parsed into a BigDecimal and set on the record. An empty field
     * leaves the record's previous value in place instead of clearing it.
     */
    public void getData() {
        if (!TextUtils.isEmpty(et_input1.getText().toString().trim()) ) {
            actiongrouptax.setCapitaltotal(new BigDecimal(et_input1.getText().toString()));
        }
        if (!TextUtils.isEmpty(et_input2.getText().toString().trim()) ) {
            actiongrouptax.setLanduserights(new BigDecimal(et_input2.getText().toString()));
        }
        if (!TextUtils.isEmpty(et_input3.getText().toString().trim()) ) {
            actiongrouptax.setHouse(new BigDecimal(et_input3.getText().toString()));
        }
        if (!TextUtils.isEmpty(et_input4.getText().toString().trim()) ) {
            actiongrouptax.setHouseproperty(new BigDecimal(et_input4.getText().toString()));
        }
        if (!TextUtils.isEmpty(et_input5.getText().toString().trim()) ) {
            actiongrouptax.setIntellectualproperty(new BigDecimal(et_input5.getText().toString()));
        }
        if (!TextUtils.isEmpty(et_input6.getText().toString().trim()) ) {
            actiongrouptax.setExplorationright(new BigDecimal(et_input6.getText().toString()));
        }
        if (!TextUtils.isEmpty(et_input8.getText().toString().trim()) ) {
            actiongrouptax.setForeigninvestmentequity(new BigDecimal(et_input8.getText().toString()));
        }
        if (!TextUtils.isEmpty(et_input7.getText().toString().trim()) ) {
            actiongrouptax.setMiningclaims(new BigDecimal(et_input7.getText().toString()));
        }
        // Derives two totals from the record's values, not from the field texts. Nonmonetary
        // assets are the intellectual property, exploration right, equity and mining amounts. The
        // non-cash total adds land use rights, house and house property to that. For example, 10 +
        // 20 + 30 + 40 = 100 nonmonetary, and with 1, 2 and 3 the non-cash total is 106.
        if(actiongrouptax.getIntellectualproperty() != null && actiongrouptax.getExplorationright() != null
                && actiongrouptax.getForeigninvestmentequity() != null  && actiongrouptax.getMiningclaims() != null ) {
            BigDecimal bigDecimal = actiongrouptax.getIntellectualproperty().add(actiongrouptax.getExplorationright())
                    .add(actiongrouptax.getForeigninvestmentequity()).add(actiongrouptax.getMiningclaims());
            actiongrouptax.setNonmonetaryassets(bigDecimal);
            // The non-cash total is only updated when the nonmonetary sum could be formed and all
            // three property amounts are present. Otherwise any earlier non-cash total stays.
            if(actiongrouptax.getLanduserights() != null && actiongrouptax.getHouse() != null && actiongrouptax.getHouseproperty() != null) {
                BigDecimal b = bigDecimal.add(actiongrouptax.getLanduserights()).add(actiongrouptax.getHouse())
                        .add(actiongrouptax.getHouseproperty());
                // Stored unrounded, so it can differ from the scale-2 figure the calculate button
                // showed. In the example at the button, 300.505 is stored, while 300.51 was
                // displayed.
                actiongrouptax.setNoncashtotal(b);
            }
        }
        // Parsed back from the text that initData wrote with changeMoney. The display format must
        // therefore stay parseable by new BigDecimal.
        actiongrouptax.setRegisteredcapital(new BigDecimal(tv_text1.getText().toString()));
        if (!TextUtils.isEmpty(et_input9.getText().toString().trim())) {
            actiongrouptax.setPaidincapital(new BigDecimal(et_input9.getText().toString()));
        }
        // Written unconditionally, so a null fpfs overwrites any stored ratio way with null.
        actiongrouptax.setRatioway(fpfs);
        if (!TextUtils.isEmpty(tv_text2.getText().toString().trim())) {
            actiongrouptax.setSubscribedamount(new BigDecimal(tv_text2.getText().toString()));
        }
        if (!TextUtils.isEmpty(et_input14.getText().toString().trim())) {
            actiongrouptax.setAssignorsinvestmentsratio(new BigDecimal(et_input14.getText().toString()));
        }
        if (!TextUtils.isEmpty(et_input13.getText().toString().trim())) {
            actiongrouptax.setPaidinamount(new BigDecimal(et_input13.getText().toString()));
        }
        if (!TextUtils.isEmpty(tv_text3.getText().toString().trim())) {
            actiongrouptax.setAssignorshareholdingratio(new BigDecimal(tv_text3.getText().toString()));
        }
        if (!TextUtils.isEmpty(et_input15.getText().toString().trim())) {
            actiongrouptax.setTotalamount(new BigDecimal(et_input15.getText().toString()));
        }
        if (!TextUtils.isEmpty(et_input16.getText().toString().trim())) {
            actiongrouptax.setUndistributedprofit(new BigDecimal(et_input16.getText().toString()));
        }
    }
    /**
     * The only place the "Actiongrouptax" argument is set, which onCreateView depends on.
     */
    public static ReportDistrictThirdFragment newInstance(Actiongrouptax actiongroupmembers) {
        Bundle bundle = new Bundle();
        ReportDistrictThirdFragment report = new ReportDistrictThirdFragment();
        bundle.putSerializable("Actiongrouptax", actiongroupmembers);
        report.setArguments(bundle);
        return report;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Any edit to one of the seven summed fields blanks the subtotal. A displayed total thus
     * always matches the current inputs or is absent.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        tv_money.setText("");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
