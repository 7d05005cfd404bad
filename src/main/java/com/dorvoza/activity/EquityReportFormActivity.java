/*
 * Hosts the equity change report form. It reads an Actiongrouptax record and an
 * ActiongroupTaxInfoList from the launching Intent, derives a report type from the record's change
 * type, and builds a ViewPager of district fragments whose set depends on that type. Submit runs
 * every district fragment's checks before pulling their data into the shared Actiongrouptax
 * record, while preview pulls the data without checks. Both then serialize the record to JSON and
 * post it through OkHttpUtils. The reply arrives later as an EventBus HttpEvent that decides where
 * to navigate, and a touch hook shows hint text for certain inputs on the current page.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.fragment.ReportDistrictFiveFragment;
import com.dorvoza.fragment.ReportDistrictFouthFragment;
import com.dorvoza.fragment.ReportDistrictOneFragment;
import com.dorvoza.fragment.ReportDistrictSecondFragment;
import com.dorvoza.fragment.ReportDistrictSevenFragment;
import com.dorvoza.fragment.ReportDistrictSixFragment;
import com.dorvoza.fragment.ReportDistrictThirdFragment;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.ActiongroupTaxInfoList;
import com.dorvoza.model.Actiongrouptax;
import com.dorvoza.utils.EquityNotcieUtils;
import com.dorvoza.utils.InputMethodUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 股权变更模块 填写表格
 */
public class EquityReportFormActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_back;
    private View layout_notice;
    private ImageView iv_close;
    private TextView tv_preview;
    private TextView tv_title_type;
    private TextView tv_notice_title;
    private TextView tv_notice;
    private Button bt_submit;
    private TextView tv_company_name;
    private TextView tv_transfer_name;
    private TextView tv_assign_name;
    private RelativeLayout rl_euqity_guide;
    private SmartTabLayout tab_district;
    private ViewPager viewpager;
    /**
     * Pages of the ViewPager in display order; index 0 is always the district-one fragment, and
     * sendData casts the later indexes back to concrete types, so its order must match what
     * changeFormView adds for the same reportType.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * These references are assigned only for the districts that the current reportType uses; the
     * others stay null, which dispatchTouchEvent relies on through its contains checks.
     */
    private ReportDistrictSecondFragment fragment2;
    private ReportDistrictThirdFragment fragment3;
    private ReportDistrictFouthFragment fragment4;
    private ReportDistrictFiveFragment fragment5;
    private ReportDistrictSixFragment fragment6;
    private ReportDistrictSevenFragment fragment7;
    /**
     * Default seven labels, replaced in changeFormView by a shorter array whose length equals the
     * number of pages for the chosen type; the tab styling loops and getPageTitle index into it.
     */
    private String[] titles = {"一区", "二区", "三区", "四区", "五区", "六区", "七区"};
    private Session mSession;
    FragmentManager fragmentManager;

    /**
     * Shared record that every district fragment is created with; requestData serializes it after
     * the fragments' getData calls have run.
     */
    private Actiongrouptax actiongrouptax = new Actiongrouptax();
    /**
     * Reused request body map, cleared before each send so values from a previous submit or
     * preview do not carry over.
     */
    private Map<String, String> params = new HashMap<>();
    private String transferName;
    private String assignName;
    /**
     * Set only in initData from the change-type text, so it stays 0 if the change type matches
     * none of the eight labels.
     */
    private int reportType = 0; //0:股权转让、1:转增股本、2:不征税的货币增资、3:非货币增资、4:货币减资、5:非货币减资、6:离婚析产、7:继承、不征税的股权赠与
    /**
     * 1 when the submit button was pressed, 2 for preview; it stays null until one of them is
     * clicked and is read again when the asynchronous HTTP reply arrives.
     */
    private Integer sendType;
    private ActiongroupTaxInfoList actiongroupTaxInfoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equity_report);
        // Registration must happen before any request is sent so onEventMainThread receives the
        // HttpEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);

        mSession = Session.getInstance(this);
        initView();
    }

    private void initView() {
        getTitleView().setVisibility(View.GONE);
        bt_back = (Button) findViewById(R.id.bt_back);
        tv_preview = (TextView) findViewById(R.id.tv_preview);
        layout_notice = findViewById(R.id.layout_notice);
        tv_notice_title = (TextView) findViewById(R.id.tv_notice_title);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tab_district = (SmartTabLayout) findViewById(R.id.tab_district);
        tv_title_type = (TextView) findViewById(R.id.tv_title_type);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_transfer_name = (TextView) findViewById(R.id.tv_transfer_name);
        tv_assign_name = (TextView) findViewById(R.id.tv_assign_name);
        rl_euqity_guide = (RelativeLayout) findViewById(R.id.rl_euqity_guide);

        // Both extras use the keys written by launch; if the record is missing, no form pages or
        // names are set up and only the click listeners are wired.
        actiongrouptax = (Actiongrouptax) getIntent().getSerializableExtra("Actiongrouptax");
        actiongroupTaxInfoList = (ActiongroupTaxInfoList) getIntent().getSerializableExtra("actiongroupTaxInfoList");
        if (actiongrouptax != null) {
            String changetype = actiongrouptax.getChangetype();
            // 未设置变更类型时按股权转让处理(initData 中会补上默认值)
            if (changetype == null) {
                changetype = "";
            }
            // Reduction and increase types base the temporary total on the assignor's investment
            // quota, and every other type uses the smaller transfer amount of the two parties;
            // both are multiplied by 10000 and rounded to 2 decimals.
            switch (changetype){
                case "非货币减资":
                case "货币减资":
                case "不征税的货币增资":
                case "非货币增资":
                case "转增股本":
                    // The absolute value keeps a negative quota positive. Example: quota
                    // -0.0012345 gives 0.0012345, times 10000 is 12.345, and ROUND_HALF_DOWN
                    // rounds the tie down to 12.34.
                    actiongrouptax.setAssignorstotaltemp(actiongrouptax.getAssignormodel().getInvestmentquota().abs().multiply(new BigDecimal(10000)).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                    break;
                default:
                    // Keeps the lower of the two transfer amounts; when they are equal the
                    // surrenderee's value is used, which is the same number. Example: assignor 3
                    // and surrenderee 5 give 3 × 10000 = 30000.00.
                    if (actiongrouptax.getAssignormodel().getTransferamount().compareTo(actiongrouptax.getSurrendereemodel().getTransferamount()) < 0) {
                        actiongrouptax.setAssignorstotaltemp(actiongrouptax.getAssignormodel().getTransferamount().multiply(new BigDecimal(10000)).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                    } else {
                        actiongrouptax.setAssignorstotaltemp(actiongrouptax.getSurrendereemodel().getTransferamount().multiply(new BigDecimal(10000)).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                    }
                    break;
            }

            // initData must run before changeFormView because it sets reportType, which picks the
            // pages and titles.
            initData();

            changeFormView();
        }

        bt_submit.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        tv_preview.setOnClickListener(this);
        rl_euqity_guide.setOnClickListener(this);
    }

    /**
     * 根据不同的类型 显示不同的界面
     */
    private void changeFormView() {
        // Clearing first means a repeated call rebuilds the page list instead of appending
        // duplicates.
        mFragments.clear();
        mFragments.add(ReportDistrictOneFragment.newInstance(actiongrouptax));
        switch (reportType) {
            case 0:
                tv_title_type.setText("变更类型 : 股权转让");
                titles = new String[]{"一区", "三区", "四区", "五区", "七区"};
                fragment3 = ReportDistrictThirdFragment.newInstance(actiongrouptax);
                fragment4 = ReportDistrictFouthFragment.newInstance(reportType, actiongrouptax);
                fragment5 = ReportDistrictFiveFragment.newInstance(actiongrouptax);
                fragment7 = ReportDistrictSevenFragment.newInstance(actiongrouptax);
                mFragments.add(fragment3);
                mFragments.add(fragment4);
                mFragments.add(fragment5);
                mFragments.add(fragment7);
                break;
            case 1:
                tv_title_type.setText("变更类型 : 转增股本");
                titles = new String[]{"一区", "二区", "六区", "七区"};
                fragment2 = ReportDistrictSecondFragment.newInstance(actiongrouptax, reportType);
                fragment6 = ReportDistrictSixFragment.newInstance(actiongrouptax);
                fragment7 = ReportDistrictSevenFragment.newInstance(actiongrouptax);
                mFragments.add(fragment2);
                mFragments.add(fragment6);
                mFragments.add(fragment7);
                break;
            case 2:
                tv_title_type.setText("变更类型 : 不征税的货币增资");
                titles = new String[]{"一区", "二区", "七区"};
                fragment2 = ReportDistrictSecondFragment.newInstance(actiongrouptax, reportType);
                fragment7 = ReportDistrictSevenFragment.newInstance(actiongrouptax);
                mFragments.add(fragment2);
                mFragments.add(fragment7);
                break;
            case 3:
                tv_title_type.setText("变更类型 : 非货币增资");
                titles = new String[]{"一区", "二区", "五区", "七区"};
                fragment2 = ReportDistrictSecondFragment.newInstance(actiongrouptax, reportType);
                fragment5 = ReportDistrictFiveFragment.newInstance(actiongrouptax);
                fragment7 = ReportDistrictSevenFragment.newInstance(actiongrouptax);
                mFragments.add(fragment2);
                mFragments.add(fragment5);
                mFragments.add(fragment7);
                break;
            case 4:
                tv_title_type.setText("变更类型 : 货币减资");
                titles = new String[]{"一区", "二区", "五区", "七区"};
                fragment2 = ReportDistrictSecondFragment.newInstance(actiongrouptax, reportType);
                fragment5 = ReportDistrictFiveFragment.newInstance(actiongrouptax);
                fragment7 = ReportDistrictSevenFragment.newInstance(actiongrouptax);
                mFragments.add(fragment2);
                mFragments.add(fragment5);
                mFragments.add(fragment7);
                break;
            case 5:
                tv_title_type.setText("变更类型 : 非货币减资");
                titles = new String[]{"一区", "二区", "五区", "七区"};
                fragment2 = ReportDistrictSecondFragment.newInstance(actiongrouptax, reportType);
                fragment5 = ReportDistrictFiveFragment.newInstance(actiongrouptax);
                fragment7 = ReportDistrictSevenFragment.newInstance(actiongrouptax);
                mFragments.add(fragment2);
                mFragments.add(fragment5);
                mFragments.add(fragment7);
                break;
            case 6:
                tv_title_type.setText("变更类型 : 离婚析产");
                titles = new String[]{"一区", "四区", "七区"};
                fragment4 = ReportDistrictFouthFragment.newInstance(reportType, actiongrouptax);
                fragment7 = ReportDistrictSevenFragment.newInstance(actiongrouptax);
                mFragments.add(fragment4);
                mFragments.add(fragment7);
                break;
            case 7:
                tv_title_type.setText("变更类型 : 继承、不征税的股权赠与");
                titles = new String[]{"一区", "四区", "七区"};
                fragment4 = ReportDistrictFouthFragment.newInstance(reportType, actiongrouptax);
                fragment7 = ReportDistrictSevenFragment.newInstance(actiongrouptax);
                mFragments.add(fragment4);
                mFragments.add(fragment7);
                break;
        }

        // The adapter reads mFragments and titles, so both must be filled before this line.
        viewpager.setAdapter(new ReprotPagerAdapter(getSupportFragmentManager()));
        tab_district.setViewPager(viewpager);
        // Keeps every page alive off screen, so sendData can call checkInput and getData on
        // fragments the user never scrolled to; with 5 pages the limit is 4.
        viewpager.setOffscreenPageLimit(mFragments.size() - 1);
        // Initial styling matches page 0 being selected: tab 0 bold with the highlighted
        // background, tab 1 with the neighbour shape, and the rest white. Every case sets at least
        // three titles, so indexes 0 and 1 exist.
        for (int i = 0; i < titles.length; i++) {
            if (i == 0) {
                ((TextView)tab_district.getTabAt(0).findViewById(R.id.tv_tab)).getPaint().setFakeBoldText(true);
                tab_district.getTabAt(0).setBackgroundResource(R.color.color_f8f9fb);
            } else if (i == 1) {
                tab_district.getTabAt(1).setBackgroundResource(R.drawable.shape_tab_unselect1);
            } else {
                tab_district.getTabAt(i).setBackgroundResource(R.color.white);
            }
        }

        tab_district.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < titles.length; i++) {
                    TextView mTextView = tab_district.getTabAt(i).findViewById(R.id.tv_tab);
                    if (i == position) {
                        mTextView.getPaint().setFakeBoldText(true);
                        tab_district.getTabAt(position).setBackgroundResource(R.color.color_f8f9fb);
                    }else {
                        mTextView.getPaint().setFakeBoldText(false);
                        // When the first page is selected, each pass sets tab 1 to the neighbour
                        // shape and then sets tab i to white. The pass for i == 1 turns tab 1
                        // white, but later passes set it back, so after the last pass tab 1 keeps
                        // shape_tab_unselect1.
                        if (position == 0) {
                            tab_district.getTabAt(1).setBackgroundResource(R.drawable.shape_tab_unselect1);
                            tab_district.getTabAt(i).setBackgroundResource(R.color.white);
                        } else if (position == titles.length - 1) {
                            if (i == titles.length - 2){
                                tab_district.getTabAt(i).setBackgroundResource(R.drawable.shape_tab_unselect3);
                            }else {
                                tab_district.getTabAt(i).setBackgroundResource(R.color.white);
                            }
                        } else if (i == position + 1) {
                            tab_district.getTabAt(i).setBackgroundResource(R.drawable.shape_tab_unselect1);
                        } else if (i == position - 1) {
                            tab_district.getTabAt(i).setBackgroundResource(R.drawable.shape_tab_unselect3);
                        } else {
                            tab_district.getTabAt(i).setBackgroundResource(R.color.white);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initData() {
        tv_company_name.setText(actiongrouptax.getCompanyname());
        // Card type 1 shows the person's user name; any other card type shows the company name.
        // The same rule is applied to the surrenderee below.
        if (actiongrouptax.getAssignormodel().getCardtype() == 1) {
            transferName = actiongrouptax.getAssignormodel().getUsername();
        } else {
            transferName = actiongrouptax.getAssignormodel().getCompanyname();
        }
        if (actiongrouptax.getSurrendereemodel().getCardtype() == 1) {
            assignName = actiongrouptax.getSurrendereemodel().getUsername();
        } else {
            assignName = actiongrouptax.getSurrendereemodel().getCompanyname();
        }
        tv_transfer_name.setText(transferName);
        tv_assign_name.setText(assignName);

        // A missing change type is written back as the transfer label, so both the report type
        // switch below and the text that requestData reads later see a value.
        if (actiongrouptax.getChangetype() == null) {
            tv_title_type.setText("变更类型 : 股权转让");
            actiongrouptax.setChangetype("股权转让");
        }
        String changetype = actiongrouptax.getChangetype();
        switch (changetype) {
            case "股权转让":
                reportType = 0;
                break;
            case "转增股本":
                reportType = 1;
                break;
            case "不征税的货币增资":
                reportType = 2;
                break;
            case "非货币增资":
                reportType = 3;
                break;
            case "货币减资":
                reportType = 4;
                break;
            case "非货币减资":
                reportType = 5;
                break;
            case "离婚析产":
                reportType = 6;
                break;
            case "继承、不征税的股权赠与":
                reportType = 7;
                break;
        }
        // A status of null or 0 clears the eight amount fields, so the district fragments, which
        // are created afterwards in changeFormView, start from empty values instead of earlier
        // ones.
        if (actiongrouptax.getStatus() == null || actiongrouptax.getStatus() == 0) {
            actiongrouptax.setCapitaltotal(null);
            actiongrouptax.setHouse(null);
            actiongrouptax.setHouseproperty(null);
            actiongrouptax.setExplorationright(null);
            actiongrouptax.setPaidincapital(null);
            actiongrouptax.setPaidinamount(null);
            actiongrouptax.setIncreasecapitalamount(null);
            actiongrouptax.setDecreasecapitalamount(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                layout_notice.setVisibility(View.GONE);
                break;
            case R.id.bt_submit:
                // sendType must be set before sendData, which decides from it whether to validate.
                sendType = 1;
                sendData();
                break;
            case R.id.bt_back:
                finish();
                break;
            case R.id.tv_preview:
                sendType = 2;
                sendData();
                break;
            case R.id.rl_euqity_guide:
                EquityReportGuideActivity.launch(this);
                break;
        }
    }

    private void sendData() {
        Boolean isVerification = true;
        switch (reportType) {
            case 0:
                // The indexes follow the add order in changeFormView for type 0: index 0 is
                // district one, so districts three, four, five and seven sit at 1 to 4.
                fragment3 = (ReportDistrictThirdFragment) mFragments.get(1);
                fragment4 = (ReportDistrictFouthFragment) mFragments.get(2);
                fragment5 = (ReportDistrictFiveFragment) mFragments.get(3);
                fragment7 = (ReportDistrictSevenFragment) mFragments.get(4);
                // On submit the && chain stops at the first checkInput that returns false, so
                // later fragments are not checked and no getData runs; isVerification then becomes
                // false and nothing is sent.
                if (sendType == 1 && fragment3.checkInput() && fragment4.checkInput() && fragment5.checkInput() && fragment7.checkInput()) {
                    fragment3.getData();
                    fragment4.getData();
                    fragment5.getData();
                    fragment7.getData();
                } else if (sendType == 2) {
                    //保存数据
                    fragment3.getData();
                    fragment4.getData();
                    fragment5.getData();
                    fragment7.getData();
                } else {
                    isVerification = false;
                }
                break;
            case 1:
                fragment2 = (ReportDistrictSecondFragment) mFragments.get(1);
                fragment6 = (ReportDistrictSixFragment) mFragments.get(2);
                fragment7 = (ReportDistrictSevenFragment) mFragments.get(3);

                if (sendType == 1 && fragment2.checkInput() && fragment6.checkInput() && fragment7.checkInput()) {
                    fragment2.getData();
                    fragment6.getData();
                    fragment7.getData();
                } else if (sendType == 2) {
                    //保存数据
                    fragment2.getData();
                    fragment6.getData();
                    fragment7.getData();
                } else {
                    isVerification = false;
                }
                break;
            case 2:
                fragment2 = (ReportDistrictSecondFragment) mFragments.get(1);
                fragment7 = (ReportDistrictSevenFragment) mFragments.get(2);
                if (sendType == 1 && fragment2.checkInput() && fragment7.checkInput()) {
                    fragment2.getData();
                    fragment7.getData();
                } else if (sendType == 2) {
                    //保存数据
                    fragment2.getData();
                    fragment7.getData();
                } else {
                    isVerification = false;
                }
                break;
            // Types 3, 4 and 5 all build district two, five and seven in the same order, so one
            // branch serves them.
            case 3:
            case 4:
            case 5:
                fragment2 = (ReportDistrictSecondFragment) mFragments.get(1);
                fragment5 = (ReportDistrictFiveFragment) mFragments.get(2);
                fragment7 = (ReportDistrictSevenFragment) mFragments.get(3);
                if (sendType == 1 && fragment2.checkInput() && fragment5.checkInput() && fragment7.checkInput()) {
                    fragment2.getData();
                    fragment5.getData();
                    fragment7.getData();
                } else if (sendType == 2) {
                    //保存数据
                    fragment2.getData();
                    fragment5.getData();
                    fragment7.getData();
                } else {
                    isVerification = false;
                }
                break;
            // Types 6 and 7 both use districts four and seven at indexes 1 and 2.
            case 6:
            case 7:
                fragment4 = (ReportDistrictFouthFragment) mFragments.get(1);
                fragment7 = (ReportDistrictSevenFragment) mFragments.get(2);
                if (sendType == 1 && fragment4.checkInput() && fragment7.checkInput()) {
                    fragment4.getData();
                    fragment7.getData();
                } else if (sendType == 2) {
                    //保存数据
                    fragment4.getData();
                    fragment7.getData();
                } else {
                    isVerification = false;
                }
                break;
        }

        // Reached with true for every preview and for submits whose checks all passed.
        if (isVerification) {
            //股权转让提交前先确认资产负债表数据
            if (reportType == 0 && sendType == 1) {
                // Only a submit of the transfer type asks for confirmation; choosing cancel just
                // closes the dialog, and nothing is sent.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("请确认资产总额、所有者权益、未分配利润等数据是否按照资产负债表上如实填写?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestData(actiongrouptax);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                requestData(actiongrouptax);
            }
        }
    }

    /**
     * 整合数据 提交到服务器
     */
    private void requestData(Actiongrouptax actiongrouptax) {

        // The change type sent is recovered from the title text by removing the prefix, so the
        // prefix here must match the prefix written in changeFormView and initData.
        actiongrouptax.setChangetype(tv_title_type.getText().toString().replace("变更类型 : ", ""));
        // Status is set to 2 on both submit and preview, before serialization, so it is part of
        // the JSON.
        actiongrouptax.setStatus(2);
        params.clear();

        // Dates in the record are written in the given pattern, not in Gson's default date format.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        // Submit and preview are told apart only by this message type code; the serialized record
        // is the same for both.
        if (sendType == 1) {
            params.put("msgtype", "133");
        } else {
            params.put("msgtype", "147");
        }
        params.put("msgdata", gson.toJson(actiongrouptax));
        showProgressBar();
        // The base URL is chosen by the session's district; the reply is delivered asynchronously
        // through EventBus to onEventMainThread.
        OkHttpUtils.createEquityReportMatter(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
    }

    /**
     * Runs on the main thread for each HttpEvent posted while this activity is registered, and
     * reads sendType to tell a submit reply from a preview reply.
     */
    public void onEventMainThread(HttpEvent event) {
        switch (event.getResultCode()) {

            // Result code 408 is the branch that moves on to the next screen.
            case 408:
                dismissProgressBar();
                if (sendType == 1) {
                    // After a submit, a user whose ID card number equals the group creator number
                    // goes to the upload screen with mode "2"; anyone else goes to the web view
                    // with session type "equity_reprot_1". Both paths close this form.
                    if (mSession.getGroup().getCreatornum().equals(mSession.getUser().getIdcard())) {
                        //跳转到证件上传页面
                        UploadEquityReportActivity.launch(EquityReportFormActivity.this, "2", actiongroupTaxInfoList);
                        finish();
                    } else {
                        Intent intent = new Intent(this, WebViewActivity.class);
                        mSession.setType("equity_reprot_1");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // The preview reply opens the web view with session type "equity_reprot_5" and
                    // passes the info list along, while this form stays open so the user can
                    // return and edit.
                    Intent intent = new Intent(this, WebViewActivity.class);
                    mSession.setType("equity_reprot_5");
                    intent.putExtra("actiongroupTaxInfoList", actiongroupTaxInfoList);
                    startActivity(intent);
                }
                break;
            case 409: //失败
                dismissProgressBar();
                // Shows the server's error message, and the form stays as it was.
                toast(event.getResponse().getErrorMessage());
                break;
        }
    }

    /**
     * Serves the fragments that changeFormView built in advance instead of creating new ones, and
     * keeps them attached so their input stays available for sendData.
     */
    public class ReprotPagerAdapter extends FragmentStatePagerAdapter {

        public ReprotPagerAdapter(FragmentManager fm) {
            super(fm);
            // Stores the manager in the activity field fragmentManager as a side effect of
            // building the adapter.
            fragmentManager = fm;

        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Assumes titles has at least as many entries as mFragments; changeFormView keeps the
            // two the same length for each type it handles.
            return Arrays.asList(titles).get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass call still runs so the pager registers the page, but the returned
            // object is replaced with the list entry, so the pager and sendData refer to the same
            // instances.
            Fragment object = (Fragment) super.instantiateItem(container, position);
            if (mFragments != null) {
                object = mFragments.get(position);
            }
            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Entry point for other screens; the extra keys must match the ones read in initView, and both
     * objects travel as Serializable extras.
     */
    public static void launch(Context mContext, Actiongrouptax actiongrouptax, ActiongroupTaxInfoList actiongroupTaxInfoList) {
        Intent intent = new Intent();
        intent.putExtra("Actiongrouptax", actiongrouptax);
        intent.putExtra("actiongroupTaxInfoList", actiongroupTaxInfoList);
        intent.setClass(mContext, EquityReportFormActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so this activity stops receiving HttpEvents
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every new touch first hides the hint panel, and the code then decides whether to show it
        // again for the focused field.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            layout_notice.setVisibility(View.GONE);

            View v = getCurrentFocus();
            // The hint is shown only when isShowNotice returns 1; v is the focused view, and its
            // id picks the hint.
            int x = InputMethodUtils.isShowNotice(v, ev, layout_notice);
            if (x == 1) {
                Fragment fragment = mFragments.get(viewpager.getCurrentItem());
                // contains is checked before equals because fragment fields not used by this
                // report type are null, and null is never in mFragments, so the equals call is
                // never made on a null reference.
                if (mFragments.contains(fragment2) && fragment2.equals(fragment)) {
                    if ( v.getId() == R.id.et_input3) {
                        tv_notice_title.setText("本次减资成本金额");
                        tv_notice.setText(EquityNotcieUtils.getNoticeTxt("本次减资成本金额"));
                        layout_notice.setVisibility(View.VISIBLE);
                    }
                } else if (mFragments.contains(fragment3) && fragment3.equals(fragment)) {
                    // In district three, each listed field id maps to its own title, and
                    // EquityNotcieUtils supplies the body text for that title; other ids show
                    // nothing.
                    switch (v.getId()){
                        case R.id.tv_text2:
                            tv_notice_title.setText("转让方认缴金额");
                            tv_notice.setText(EquityNotcieUtils.getNoticeTxt("转让方认缴金额"));
                            layout_notice.setVisibility(View.VISIBLE);
                            break;
                       case R.id.et_input1:
                           tv_notice_title.setText("资产总额");
                           tv_notice.setText(EquityNotcieUtils.getNoticeTxt("资产总额"));
                           layout_notice.setVisibility(View.VISIBLE);
                           break;
                        case R.id.et_input9:
                            tv_notice_title.setText("实收资本");
                            tv_notice.setText(EquityNotcieUtils.getNoticeTxt("实收资本"));
                            layout_notice.setVisibility(View.VISIBLE);
                            break;
                        case R.id.et_input13:
                            tv_notice_title.setText("转让方实缴金额");
                            tv_notice.setText(EquityNotcieUtils.getNoticeTxt("转让方实缴金额"));
                            layout_notice.setVisibility(View.VISIBLE);
                            break;
                        case R.id.et_input14:
                            tv_notice_title.setText("转让方出资比例");
                            tv_notice.setText(EquityNotcieUtils.getNoticeTxt("转让方出资比例"));
                            layout_notice.setVisibility(View.VISIBLE);
                            break;
                        case R.id.et_input15:
                            tv_notice_title.setText("所有者权益总金额");
                            tv_notice.setText(EquityNotcieUtils.getNoticeTxt("所有者权益总金额"));
                            layout_notice.setVisibility(View.VISIBLE);
                            break;
                        case R.id.et_input16:
                            tv_notice_title.setText("盈余公积和未分配利润的小计金额");
                            tv_notice.setText(EquityNotcieUtils.getNoticeTxt("盈余公积和未分配利润的小计金额"));
                            layout_notice.setVisibility(View.VISIBLE);
                            break;
                    }
                } else if (mFragments.contains(fragment4) && fragment4.equals(fragment)) {
                    if (v.getId() == R.id.et_input2) {
                        tv_notice_title.setText("股权原值");
                        tv_notice.setText(EquityNotcieUtils.getNoticeTxt("股权原值"));
                        layout_notice.setVisibility(View.VISIBLE);
                    }
                }  else if (mFragments.contains(fragment5) && fragment5.equals(fragment)) {
                    // District five also appears in reduction types, but this hint is shown only
                    // when the change type is the non-monetary capital increase.
                    if ( v.getId() == R.id.et_money2 && actiongrouptax.getChangetype().equals("非货币增资")){
                        tv_notice_title.setText("计税成本");
                        tv_notice.setText(EquityNotcieUtils.getNoticeTxt("计税成本"));
                        layout_notice.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The event is always passed on, so the touch still reaches the views after any hint is
        // shown.
        return super.dispatchTouchEvent(ev);
    }
}
