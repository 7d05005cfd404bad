/*
 * Screen for entering or editing one member of an equity or partnership change: name, mobile, ID
 * number, card type, optional company name and code, a contributed amount and, when shown, a
 * transfer or purchase price. The static launch methods put the page type, change type and an
 * optional member or member list into the intent. onCreate reads these back, and initData and
 * setData pick the labels and decide which rows show; those visibilities later decide which inputs
 * are checked and copied. On submit the inputs are validated in order, a contact record is posted,
 * and a member object is built and either returned to the caller or sent to the server, depending
 * on the page type. Server replies arrive as HttpEvent objects through EventBus, which is
 * registered in onCreate and unregistered in onDestroy; they fill the contact picker or close the
 * screen.
 */
package com.dorvoza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.bean.Contacts;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.Userfriend;
import com.dorvoza.utils.EquityNotcieUtils;
import com.dorvoza.utils.InputMethodUtils;
import com.dorvoza.utils.StringUtils;
import com.dorvoza.utils.ToastUtils;
import com.dorvoza.utils.Utils;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 增减转让新增
 */

public class AddCompanyChangeUserActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private Session mSession;
    private EditText et_idcard, et_name, et_mobile, et_money, et_buy_money, et_companyName, et_companyNum;
    private TextView tv_add, tv_add_user, tv_money_title, tv_buy_money_title,
            tv_notice_title, tv_notice, tv_usertype, tv_card_type;
    private RelativeLayout layout_notice, rl_layout_company, rl_layout_company_code;
    private TitleView mTitleView;
    private LinearLayout ll_layout_buy, ll_layout_money;
    /**
     * Page type from the TYPE extra; the initializer is always replaced, since a missing extra
     * reads as 0. 1 and 2 add a party, 3 and 4 edit the passed member, 5 extends a passed member
     * list, and 6 and 7 add or remove a partner. It selects the labels in initData and setData and
     * the branch taken on submit.
     */
    private int type = 1;
    /**
     * reportType fixes the changetype written on submit and, for 1 to 5, hides the price row.
     * nextTransfer becomes the member's transferer unless an edited member supplies its own.
     */
    private int reportType = 0, nextTransfer = 0;
    /**
     * Only the flag value "BackLogActivity" changes behaviour: the type 6 and 7 submit path and
     * the message type in updateMemberList. residueCaptial is a decimal string used only in the
     * backlog capital check.
     */
    private String flag = "", residueCaptial = "";
    /**
     * Picker labels, one "name(phone)" string per contact, built in the same loop as contactdatas.
     * showContact uses the chosen position directly as an index into contactdatas, so both must
     * keep the same order.
     */
    private String[] contactstrs;
    private List<Contacts> contactdatas = new ArrayList<Contacts>();
    /**
     * Fixed request code used only by launchAddData, whose callers cannot pass one.
     */
    private static int REQUEST_CODE = 1914;

    /**
     * List passed by launchAddData; the type 5 submit appends the new member to this same list and
     * sends all of it.
     */
    private List<Actiongroupmembers> actiongroupmembersList = new ArrayList<Actiongroupmembers>();
    /**
     * Member being edited, or null when adding. setData prefills from it, and submit copies its
     * id, changetype, usertype and transferer, depending on the page type.
     */
    private Actiongroupmembers mActiongroupmembers = null;
    /**
     * Values set here: 1 or 2 from the card-type dialog, 0 from setData for page types 4 and 5, or
     * the edited member's own value. A value of 2 shows the company rows and can raise the saved
     * status to 6.
     */
    private int cardType = 1; //证件类型

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before initView and initData because both branch on type and reportType.
        // Missing int extras read as 0, and missing string or serializable extras as null.
        // EventBus registration must come before getContact, or its reply could be posted with no
        // subscriber.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_companychange_user);
        mSession = Session.getInstance(this);
        type = getIntent().getIntExtra("TYPE", 0);
        reportType = getIntent().getIntExtra("reportType", 0);
        residueCaptial = getIntent().getStringExtra("residueCaptial");
        nextTransfer = getIntent().getIntExtra("nextTransfer", 0);
        flag = getIntent().getStringExtra("activityFlag");
        mActiongroupmembers = (Actiongroupmembers) getIntent().getSerializableExtra("USER");
        actiongroupmembersList = (List<Actiongroupmembers>) getIntent().getSerializableExtra("ActiongroupmembersList");

        EventBus.getDefault().register(this);
        initView();
        initData();
        getContact();
    }

    /**
     * Binds the views and wires the click and focus listeners. It must run before initData and
     * setData, which write into these fields.
     */
    private void initView() {
        et_idcard = findViewById(R.id.et_idcard);
        et_name = findViewById(R.id.et_name);
        et_mobile = findViewById(R.id.et_mobile);
        tv_money_title = findViewById(R.id.tv_money_title);
        et_money = findViewById(R.id.et_money);
        tv_buy_money_title = findViewById(R.id.tv_buy_money_title);
        et_buy_money = findViewById(R.id.et_buy_money);
        et_companyName = findViewById(R.id.et_companyName);
        et_companyNum = findViewById(R.id.et_companyNum);
        tv_add = findViewById(R.id.tv_add);
        tv_add_user = findViewById(R.id.tv_add_user);
        ll_layout_buy = findViewById(R.id.ll_layout_buy);
        ll_layout_money = findViewById(R.id.ll_layout_money);
        tv_card_type = findViewById(R.id.tv_card_type);

        rl_layout_company = findViewById(R.id.rl_layout_company);
        rl_layout_company_code = findViewById(R.id.rl_layout_company_code);

        layout_notice = findViewById(R.id.layout_notice);
        tv_notice_title = findViewById(R.id.tv_notice_title);
        tv_notice = findViewById(R.id.tv_notice);
        tv_usertype = findViewById(R.id.tv_usertype);
        tv_card_type.setOnClickListener(this);
        tv_add_user.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        setNotice();

    }

    /**
     * Routes focus changes on both amount fields to onFocusChange, which may show the notice
     * panel.
     */
    private void setNotice() {
        et_money.setOnFocusChangeListener(this);
        et_buy_money.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && layout_notice.getVisibility() == View.GONE) {
            switch (v.getId()) {
                case R.id.et_money:
                    if (type == 1) {
                        if (reportType == 0 || reportType == 6 || reportType == 7) {
                            layout_notice.setVisibility(View.VISIBLE);
                            tv_notice_title.setText("\u672c\u6b21\u51fa\u8d44\u989d");
                            tv_notice.setText(EquityNotcieUtils.getNoticeTxt("\u672c\u6b21\u51fa\u8d44\u989d"));
                        }
                    }
                    break;
                case R.id.et_buy_money:
                    if (type == 1) {
                        if (reportType == 0 || reportType == 6 || reportType == 7) {
                            layout_notice.setVisibility(View.VISIBLE);
                            tv_notice_title.setText("\u672c\u6b21\u8f6c\u8ba9\u4ef7\u683c");
                            tv_notice.setText(EquityNotcieUtils.getNoticeTxt("\u672c\u6b21\u8f6c\u8ba9\u4ef7\u683c"));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sets the page title and the price-row labels from type; types 3 to 7 delegate to setData
     * first. tv_usertype is given the title view's text after setTitle or setData has run, while
     * types 6 and 7 use a fixed label instead.
     */
    private void initData() {
        mTitleView = getTitleView();
        TextView tv_usertype_tile = (TextView) mTitleView.getTitle();
        switch (type) {
            case 1:
                mTitleView.setTitle("\u8f6c\u8ba9\u65b9");
                tv_buy_money_title.setText("\u672c\u6b21\u8f6c\u8ba9\u4ef7\u683c\uff08\u4e07\u5143\uff09\uff1a ");
                et_buy_money.setHint("\u8bf7\u8f93\u5165\u8f6c\u8ba9\u4ef7\u683c");
                ll_layout_buy.setVisibility(View.VISIBLE);
                tv_usertype.setText(tv_usertype_tile.getText());
                break;
            case 2:
                mTitleView.setTitle("\u53d7\u8ba9\u65b9");
                tv_buy_money_title.setText("\u672c\u6b21\u8d2d\u4e70\u4ef7\u683c\uff08\u4e07\u5143\uff09\uff1a ");
                et_buy_money.setHint("\u8bf7\u8f93\u5165\u8d2d\u4e70\u4ef7\u683c");
                ll_layout_buy.setVisibility(View.VISIBLE);
                tv_usertype.setText(tv_usertype_tile.getText());
                break;
            case 3:
            case 4:
            case 5:
                setData();
                tv_usertype.setText(tv_usertype_tile.getText());
                break;
            case 6:
                setData();
                tv_usertype.setText("\u5408\u4f19\u4eba");
                mTitleView.setTitle("\u65b0\u589e\u5408\u4f19\u4eba");
                ll_layout_buy.setVisibility(View.GONE);
                break;
            case 7:
                setData();
                tv_usertype.setText("\u5408\u4f19\u4eba");
                mTitleView.setTitle("\u9000\u51fa\u5408\u4f19\u4eba");
                ll_layout_buy.setVisibility(View.GONE);
                break;

        }

        // Runs after the type switch, so it overrides any row shown there. A hidden price row also
        // skips both price checks on submit and leaves transferamount unset.
        switch (reportType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                ll_layout_buy.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Prefills the form from the edited member, and does nothing when there is none. cardType
     * comes from the member first, but page types 4 and 5 then reset it to 0, because type 4 runs
     * into the type 5 case. Types 3 and 4 make both amount fields read-only and grey. A usertype
     * of "1" or "2" chooses between transfer and purchase wording, and any other usertype hides
     * the price row.
     */
    private void setData() {
        if (mActiongroupmembers != null) {
            if (mActiongroupmembers.getCardtype() != null) {
                cardType = mActiongroupmembers.getCardtype();
            }
            switch (type) {
                case 3:
                    tv_card_type.setText("\u5c45\u6c11\u8eab\u4efd\u8bc1");
                    Utils.setEditTextReadOnly(et_money);
                    et_money.setTextColor(ContextCompat.getColor(AddCompanyChangeUserActivity.this, R.color.color_all_9));
                    Utils.setEditTextReadOnly(et_buy_money);
                    et_buy_money.setTextColor(ContextCompat.getColor(AddCompanyChangeUserActivity.this, R.color.color_all_9));

                    //判断操作的是受让方还是转让方
                    if (mActiongroupmembers.getUsertype().equals("1")) {
                        mTitleView.setTitle("\u8f6c\u8ba9\u65b9");
                        tv_buy_money_title.setText("\u672c\u6b21\u8f6c\u8ba9\u4ef7\u683c\uff08\u4e07\u5143\uff09\uff1a ");
                        et_buy_money.setHint("\u8bf7\u8f93\u5165\u8f6c\u8ba9\u4ef7\u683c");
                    } else if (mActiongroupmembers.getUsertype().equals("2")) {
                        mTitleView.setTitle("\u53d7\u8ba9\u65b9");
                        tv_buy_money_title.setText("\u672c\u6b21\u8d2d\u4e70\u4ef7\u683c\uff08\u4e07\u5143\uff09\uff1a ");
                        et_buy_money.setHint("\u8bf7\u8f93\u5165\u8d2d\u4e70\u4ef7\u683c");
                    } else {
                        mTitleView.setTitle("\u8f6c\u8ba9\u65b9");

                        ll_layout_buy.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    Utils.setEditTextReadOnly(et_money);
                    et_money.setTextColor(ContextCompat.getColor(AddCompanyChangeUserActivity.this, R.color.color_all_9));
                    Utils.setEditTextReadOnly(et_buy_money);
                    et_buy_money.setTextColor(ContextCompat.getColor(AddCompanyChangeUserActivity.this, R.color.color_all_9));
                    tv_card_type.setText("\u5c45\u6c11\u8eab\u4efd\u8bc1");
                    if (mActiongroupmembers.getUsertype().equals("1")) {
                        mTitleView.setTitle("\u8f6c\u8ba9\u65b9");
                        tv_money_title.setText("\u672c\u6b21\u8f6c\u8ba9\u8ba4\u7f34\u989d\uff08\u4e07\u5143\uff09\uff1a ");
                        et_money.setHint("\u8bf7\u8f93\u5165\u8f6c\u8ba9\u8ba4\u7f34\u989d");
                        tv_buy_money_title.setText("\u672c\u6b21\u8f6c\u8ba9\u4ef7\u683c\uff08\u4e07\u5143\uff09\uff1a ");
                        et_buy_money.setHint("\u8bf7\u8f93\u5165\u8f6c\u8ba9\u4ef7\u683c");
                    } else if (mActiongroupmembers.getUsertype().equals("2")) {
                        mTitleView.setTitle("\u53d7\u8ba9\u65b9");
                        tv_money_title.setText("\u672c\u6b21\u53d7\u8ba9\u8ba4\u7f34\u989d\uff08\u4e07\u5143\uff09\uff1a ");
                        et_money.setHint("\u8bf7\u8f93\u5165\u53d7\u8ba9\u8ba4\u7f34\u989d");
                        tv_buy_money_title.setText("\u672c\u6b21\u8d2d\u4e70\u4ef7\u683c\uff08\u4e07\u5143\uff09\uff1a ");
                        et_buy_money.setHint("\u8bf7\u8f93\u5165\u8d2d\u4e70\u4ef7\u683c");
                    } else {
                        mTitleView.setTitle("\u8f6c\u8ba9\u65b9");
                        ll_layout_buy.setVisibility(View.GONE);
                    }
                    // fall through
                case 5:
                    cardType = 0;
                    if (mActiongroupmembers.getUsertype().equals("1")) {
                        mTitleView.setTitle("\u8f6c\u8ba9\u65b9");
                        tv_money_title.setText("\u672c\u6b21\u8f6c\u8ba9\u8ba4\u7f34\u989d\uff08\u4e07\u5143\uff09\uff1a ");
                        et_money.setHint("\u8bf7\u8f93\u5165\u8f6c\u8ba9\u8ba4\u7f34\u989d");
                        tv_buy_money_title.setText("\u672c\u6b21\u8f6c\u8ba9\u4ef7\u683c\uff08\u4e07\u5143\uff09\uff1a ");
                        et_buy_money.setHint("\u8bf7\u8f93\u5165\u8f6c\u8ba9\u4ef7\u683c");
                    } else if (mActiongroupmembers.getUsertype().equals("2")) {
                        mTitleView.setTitle("\u53d7\u8ba9\u65b9");
                        tv_money_title.setText("\u672c\u6b21\u53d7\u8ba9\u8ba4\u7f34\u989d\uff08\u4e07\u5143\uff09\uff1a ");
                        et_money.setHint("\u8bf7\u8f93\u5165\u53d7\u8ba9\u8ba4\u7f34\u989d");
                        tv_buy_money_title.setText("\u672c\u6b21\u8d2d\u4e70\u4ef7\u683c\uff08\u4e07\u5143\uff09\uff1a ");
                        et_buy_money.setHint("\u8bf7\u8f93\u5165\u8d2d\u4e70\u4ef7\u683c");
                    } else {
                        ll_layout_buy.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                case 7:
                    // For partner pages the company rows are shown and filled only when the member
                    // carries card type 2; other types just relabel the card type.
                    if (mActiongroupmembers.getCardtype() != null) {
                        if (cardType == 2) {
                            tv_card_type.setText("\u4f01\u4e1a\u4fe1\u7528\u4ee3\u7801");
                            rl_layout_company.setVisibility(View.VISIBLE);
                            rl_layout_company_code.setVisibility(View.VISIBLE);
                            et_companyName.setText(mActiongroupmembers.getCompanyname());
                            et_companyNum.setText(mActiongroupmembers.getCompanynum());
                        } else {
                            tv_card_type.setText("\u5c45\u6c11\u8eab\u4efd\u8bc1");
                        }
                    }
                    break;
            }
            if (type == 5) {
                //成员信息不回填到输入框
                return;
            }
            // Not reached for type 5, which changes only the labels and leaves the inputs empty.
            et_idcard.setText(mActiongroupmembers.getCardnum());
            et_name.setText(mActiongroupmembers.getUsername());
            et_mobile.setText(mActiongroupmembers.getUsertel());
            // The stored amount is negative for transferring parties, so abs() shows it positive:
            // -5 appears as "5", and submit negates it again for usertype "1". This line needs a
            // non-null investmentquota.
            et_money.setText(mActiongroupmembers.getInvestmentquota().abs().toString());
            // The price is optional and the field stays blank when the member has none.
            if (mActiongroupmembers.getTransferamount() != null)
                et_buy_money.setText(mActiongroupmembers.getTransferamount().toString());
        }
    }

    /**
     * 选择证件类型
     */
    private void showCardType() {
        // The dialog items come from R.array.card_array. Position 0 sets cardType 1 and hides both
        // company rows; position 1 sets cardType 2 and shows them. Showing them makes the company
        // name and code required on submit.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle)).setItems(getResources().getStringArray(R.array.card_array),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        switch (which) {
                            case 0:
                                cardType = 1;//居民身份证
                                tv_card_type.setText("\u5c45\u6c11\u8eab\u4efd\u8bc1");
                                et_idcard.setHint("\u8bf7\u8f93\u5165\u5c45\u6c11\u8eab\u4efd\u8bc1");
                                rl_layout_company.setVisibility(View.GONE);
                                rl_layout_company_code.setVisibility(View.GONE);
                                break;
                            case 1:
                                cardType = 2;//企业信用代码
                                tv_card_type.setText("\u4f01\u4e1a\u4fe1\u7528\u4ee3\u7801");
                                et_idcard.setHint("\u8bf7\u8f93\u5165\u6cd5\u4eba\u8eab\u4efd\u8bc1");
                                rl_layout_company.setVisibility(View.VISIBLE);
                                rl_layout_company_code.setVisibility(View.VISIBLE);
                                break;
                        }
                    }

                }

        ).show();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_card_type:
                showCardType();
                break;
            case R.id.tv_add://从联系人表中选择
                // contactstrs stays null until a contact reply with at least one entry arrives, so
                // a tap before then only shows a toast.
                if (contactstrs != null && contactstrs.length > 0) {
                    showContact();
                } else {
                    toast("\u6682\u65e0\u53ef\u6dfb\u52a0\u7684\u8054\u7cfb\u4eba");
                }
                break;
            case R.id.tv_add_user:
                // Drops the tap when Utils.isFastDoubleClick returns true, before any validation
                // or request.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Validation is one else-if chain: the first failing check shows its toast and
                // nothing is sent. Only when every check passes does the final else build and
                // submit the member.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    toast("\u8bf7\u8f93\u5165\u59d3\u540d");
                } else if (TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
                    toast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
                } else if (!et_mobile.getText().toString().trim().matches("1\\d{10}$")) {
                    toast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
                } else if (TextUtils.isEmpty(tv_card_type.getText().toString())) {
                    toast("\u8bf7\u9009\u62e9\u8bc1\u4ef6\u7c7b\u578b");
                } else if (TextUtils.isEmpty(et_idcard.getText().toString().trim())) {
                    // The message reuses the ID field's current hint, which showCardType changes
                    // along with the card type.
                    toast("\u8bf7\u8f93\u5165" + et_idcard.getHint().toString());
                } else if (!et_idcard.getText().toString().trim().replaceAll(" ", "").matches("^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$")) {
                    toast("\u8eab\u4efd\u8bc1\u683c\u5f0f\u6709\u8bef,\u8bf7\u91cd\u65b0\u8f93\u5165");
                } else if (rl_layout_company.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_companyName.getText().toString().trim())) {
                    toast("\u8bf7\u8f93\u5165\u516c\u53f8\u540d\u79f0");
                } else if (rl_layout_company_code.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_companyNum.getText().toString().trim())) {
                    toast("\u8bf7\u8f93\u5165\u516c\u53f8\u4fe1\u7528\u4ee3\u7801");
                } else if (rl_layout_company_code.getVisibility() == View.VISIBLE && !StringUtils.isCompanyCode(et_companyNum.getText().toString().trim().replaceAll(" ", ""))) {
                    toast("\u516c\u53f8\u4fe1\u7528\u4ee3\u7801\u8f93\u5165\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
                } else if (TextUtils.isEmpty(et_money.getText().toString().trim())) {
                    toast(et_money.getHint().toString());
                } else if (!et_money.getText().toString().trim().matches("(^[0-9]([0-9]+)?(\\.[0-9]{1,6})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)")) {
                    toast(et_money.getHint().toString().replace("\u8bf7\u8f93\u5165", "") + "\u91d1\u989d\u683c\u5f0f\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
                } else if (ll_layout_buy.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_buy_money.getText().toString().trim())) {
                    toast("\u8bf7\u8f93\u5165\u8f6c\u8ba9(\u8d2d\u4e70)\u4ef7\u683c");
                } else if (ll_layout_buy.getVisibility() == View.VISIBLE && !et_buy_money.getText().toString().trim().matches("(^[0-9]([0-9]+)?(\\.[0-9]{1,6})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)")) {
                    toast("\u8f6c\u8ba9(\u8d2d\u4e70)\u4ef7\u683c\u683c\u5f0f\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
                } else {

                    // All inputs are valid from here on. AddFriend posts a contact record for the
                    // entered person before the member is built, so the record is sent even on
                    // paths that stop later, such as the backlog capital check.
                    Userfriend mFriend = new Userfriend();
                    mFriend.setIdcard(et_idcard.getText().toString().trim());

                    mFriend.setUsername(et_name.getText().toString().trim());
                    mFriend.setUsertel(et_mobile.getText().toString().trim());
                    mFriend.setUserid(Integer.valueOf(mSession.getUserId()));
                    //添加联系人
                    AddFriend(mFriend);

                    //创建传递的数据
                    Actiongroupmembers mActiongroupmembers = new Actiongroupmembers();
                    //判断是否修改操作
                    if (this.mActiongroupmembers != null) {
                        // Keeping the id ties an edit to the existing record. The copied
                        // changetype is replaced below whenever reportType is 0 to 7.
                        mActiongroupmembers.setId(this.mActiongroupmembers.getId());
                        mActiongroupmembers.setChangetype(this.mActiongroupmembers.getChangetype());
                    }
                    mActiongroupmembers.setCardnum(et_idcard.getText().toString().trim().replaceAll(" ", ""));
                    mActiongroupmembers.setUsername(et_name.getText().toString().trim());
                    mActiongroupmembers.setUsertel(et_mobile.getText().toString().trim().replaceAll(" ", ""));
                    // The company fields are copied only when the EditTexts themselves are
                    // visible, and the price only when its row is visible, in line with the checks
                    // above.
                    if (et_companyName.getVisibility() == View.VISIBLE)
                        mActiongroupmembers.setCompanyname(et_companyName.getText().toString().trim());
                    if (et_companyNum.getVisibility() == View.VISIBLE)
                        mActiongroupmembers.setCompanynum(et_companyNum.getText().toString().trim().replaceAll(" ", ""));
                    if (ll_layout_buy.getVisibility() == View.VISIBLE)
                        mActiongroupmembers.setTransferamount(new BigDecimal(et_buy_money.getText().toString().trim()));
                    // memberrole is one of two fixed labels, chosen by whether the session's
                    // partnership flag equals "1".
                    if (mSession.getIsPartnership().compareTo("1") == 0) {
                        mActiongroupmembers.setMemberrole("\u51fa\u8d44\u989d");
                    } else {
                        mActiongroupmembers.setMemberrole("\u80a1\u6743");
                    }
                    // Each submitted member starts with dataType 2 and status 0.
                    mActiongroupmembers.setDataType(2);
                    mActiongroupmembers.setStatus(0);
                    mActiongroupmembers.setCardtype(cardType);
                    // Status becomes 6 only when cardType is 2 and the district's Config.API_KEY
                    // entry differs from the literal compared here; otherwise it stays 0.
                    if (cardType == 2 && !Config.API_KEY.get(mSession.getDistrict()).equals("YOUR_API_KEY")) {
                        mActiongroupmembers.setStatus(6);
                    }
                    mActiongroupmembers.setGroupid(Integer.valueOf(mSession.getGroupId()));
                    // nextTransfer is only the default. Types 3, 4 and 5, and types 6 and 7 when
                    // editing, replace it with the edited member's transferer.
                    mActiongroupmembers.setTransferer(nextTransfer);
                    // The amount is positive here; the page-type switch below negates it for
                    // transferring parties.
                    mActiongroupmembers.setInvestmentquota(new BigDecimal(et_money.getText().toString().trim()));

                    //设置变更类型处理：股权转让为转让方和受让方
                    switch (reportType) {
                        // reportType 0, 6 and 7 keep the page type as usertype, so page type 1
                        // yields "1"; cases 1 to 5 always use "3". Each case also sets its own
                        // fixed changetype label.
                        case 0:
                            mActiongroupmembers.setUsertype(String.valueOf(type));
                            mActiongroupmembers.setChangetype("\u80a1\u6743\u8f6c\u8ba9");
                            break;
                        case 1:
                            mActiongroupmembers.setUsertype("3");
                            mActiongroupmembers.setChangetype("\u8f6c\u589e\u80a1\u672c");
                            break;
                        case 2:
                            mActiongroupmembers.setUsertype("3");
                            mActiongroupmembers.setChangetype("\u4e0d\u5f81\u7a0e\u7684\u8d27\u5e01\u589e\u8d44");
                            break;
                        case 3:
                            mActiongroupmembers.setUsertype("3");
                            mActiongroupmembers.setChangetype("\u975e\u8d27\u5e01\u589e\u8d44");
                            break;
                        case 4:
                            mActiongroupmembers.setUsertype("3");
                            mActiongroupmembers.setChangetype("\u8d27\u5e01\u51cf\u8d44");
                            break;
                        case 5:
                            mActiongroupmembers.setUsertype("3");
                            mActiongroupmembers.setChangetype("\u975e\u8d27\u5e01\u51cf\u8d44");//非货币减资
                            break;
                        case 6://离婚析产
                            mActiongroupmembers.setUsertype(String.valueOf(type));
                            mActiongroupmembers.setChangetype("\u79bb\u5a5a\u6790\u4ea7");//离婚析产
                            break;
                        case 7://赠与
                            mActiongroupmembers.setUsertype(String.valueOf(type));
                            mActiongroupmembers.setChangetype("\u7ee7\u627f\u3001\u4e0d\u5f81\u7a0e\u7684\u80a1\u6743\u8d60\u4e0e");//继承、不征税的股权赠与
                            break;
                    }
                    // Types 1 and 2 return the member with result codes 20 and 21, and types 3 and
                    // 4 save one member through updateMember. Type 5 saves the extended list, and
                    // types 6 and 7 either return or save a one-element list.
                    switch (type) {
                        case 1:
                            // Only usertype "1" is negated. With page type 1 and reportType 0, 6
                            // or 7, an entry of "5" is stored as -5; with reportType 1 to 5 the
                            // usertype is "3" and the amount stays positive.
                            switch (mActiongroupmembers.getUsertype()) {
                                case "1":
                                    mActiongroupmembers.setInvestmentquota(new BigDecimal("-" + et_money.getText().toString().trim()));
                                    break;
                            }
                            // The launching intent is reused as the result data, with the member
                            // under "user", and the activity closes immediately without a server
                            // call.
                            setResult(20, getIntent().putExtra("user", mActiongroupmembers));
                            finish();

                            break;
                        case 2:
                            setResult(21, getIntent().putExtra("user", mActiongroupmembers));
                            finish();
                            break;
                        case 3:
                            // Negation follows the edited member's usertype, not the one set from
                            // reportType above. Usertype and transferer are then restored from
                            // that member, so the edit cannot move the party to the other side.
                            switch (this.mActiongroupmembers.getUsertype()) {//原数据
                                case "1":
                                    mActiongroupmembers.setInvestmentquota(new BigDecimal("-" + et_money.getText().toString().trim()));
                                    break;
                            }
                            mActiongroupmembers.setTransferer(this.mActiongroupmembers.getTransferer());
                            mActiongroupmembers.setUsertype(this.mActiongroupmembers.getUsertype());
                            updateMember(mActiongroupmembers);
                            break;
                        case 4:
                            // Unlike type 3, every usertype except "2" is negated here; for
                            // example usertype "3" with "4" entered is sent as -4.
                            mActiongroupmembers.setUsertype(this.mActiongroupmembers.getUsertype());
                            if (mActiongroupmembers.getUsertype().equals("2")) {
                                mActiongroupmembers.setInvestmentquota(new BigDecimal(et_money.getText().toString().trim()));
                            } else {
                                mActiongroupmembers.setInvestmentquota(new BigDecimal("-" + et_money.getText().toString().trim()));
                            }
                            mActiongroupmembers.setTransferer(this.mActiongroupmembers.getTransferer());
                            updateMember(mActiongroupmembers);
                            break;
                        case 5:
                            mActiongroupmembers.setTransferer(this.mActiongroupmembers.getTransferer());
                            mActiongroupmembers.setUsertype(this.mActiongroupmembers.getUsertype());
                            // When the passed list is empty nothing is sent and no message is
                            // shown. Otherwise the new member joins the existing ones, and the
                            // whole list goes out in one updateMemberList request.
                            if (actiongroupmembersList.size() > 0) {
                                actiongroupmembersList.add(mActiongroupmembers);
                                updateMemberList(actiongroupmembersList);
                            }
                            break;
                        case 6:
                        case 7:
                            if (this.mActiongroupmembers != null)
                                mActiongroupmembers.setTransferer(this.mActiongroupmembers.getTransferer());
                            if (type == 6) {//代表新增合伙人
                                mActiongroupmembers.setChangetype("\u65b0\u589e\u5408\u4f19\u4eba");
                            } else {//退出合伙人
                                mActiongroupmembers.setChangetype("\u9000\u51fa\u5408\u4f19\u4eba");
                            }
                            // Partner changes always use usertype "3", and their changetype comes
                            // from the page type, replacing the one set from reportType.
                            mActiongroupmembers.setUsertype("3");
                            List<Actiongroupmembers> mList = new ArrayList<Actiongroupmembers>();
                            mList.add(mActiongroupmembers);
                            // When opened from the backlog screen, the member is saved on the
                            // server and the screen closes on its reply (85). Otherwise it is
                            // handed back to the caller in the "assignee" extra with RESULT_OK.
                            if (StringUtils.isNotEmpty(flag) && flag.equals("BackLogActivity")) {
                                // Runs only when a remaining-capital string was passed. For
                                // example, remaining "80" plus an entered "30" gives 110; against
                                // a registered capital of "100" the save is refused and the screen
                                // stays open.
                                if (StringUtils.isNotEmpty(residueCaptial)) {
                                    //判断是否超过注册资本
                                    BigDecimal decimal = new BigDecimal(et_money.getText().toString().trim()).add(new BigDecimal(residueCaptial));
                                    if (decimal.compareTo(new BigDecimal(mSession.getRegisteredcapital())) > 0) {
                                        ToastUtils.showToast(this, "\u60a8\u9000\u51fa\u5408\u4f19\u4eba\u7684\u51fa\u8d44\u989d\u4e0d\u80fd\u8d85\u8fc7\u6ce8\u518c\u8d44\u672c,\u8bf7\u91cd\u65b0\u4fee\u6539");
                                        return;
                                    }
                                }
                                updateMemberList(mList);
                            } else {
                                // The cast is needed because putExtra takes a Serializable, which
                                // ArrayList implements.
                                setResult(RESULT_OK, getIntent().putExtra("assignee", (Serializable) mList));
                                finish();
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * 通过修改接口保存数据
     *
     * @param a
     */
    private void updateMember(Actiongroupmembers a) {
        // Sends one member as JSON with message type 85 to the district's base URL plus the
        // sendmsg path. The request and progress bar happen only when the session exists and
        // Config.BASE_URL is non-empty; otherwise nothing is sent.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("msgtype", "85");
        map.put("msgdata", new Gson().toJson(a));
        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
            showProgressBar();
            OkHttpUtils.changeMember(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", map);
        }
    }

    /**
     * 保存所有数据
     *
     * @param mlist
     */
    private void updateMemberList(List<Actiongroupmembers> mlist) {
        // Sends the members as one JSON array: message type 46 when launched from the backlog
        // screen, 78 otherwise. A null or empty list only shows a toast. It uses the same URL and
        // guard as updateMember.
        if (mlist != null && mlist.size() > 0) {
            Map<String, Object> map = new HashMap<String, Object>();
            if (StringUtils.isNotEmpty(flag) && flag.equals("BackLogActivity")) {  //在待办事项中
                map.put("msgtype", "46");
            } else {
                map.put("msgtype", "78");
            }
            map.put("msgdata", new Gson().toJson(mlist));
            if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                showProgressBar();
                OkHttpUtils.changeMember(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", map);
            }
        } else {
            toast("\u65e0\u53ef\u4fee\u6539\u7684\u6570\u636e");
        }
    }


    /**
     * 获取所有的联系人信息
     */
    private void getContact() {
        // Requests the current user's contacts with message type 42 and the user's id as payload;
        // the reply with result code 23 fills the picker. It posts to Config.BASE_HOST rather than
        // a district URL, even though it checks Config.BASE_URL before sending.
        showProgressBar();
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("msgtype", "42");
        if (mSession != null && mSession.getUser() != null) {
            m.put("msgdata", mSession.getUser().getId());
            if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0)
                OkHttpUtils.getContact(Config.BASE_HOST + "/web/sendmsg.do", m);
        }
    }

    /**
     * 选择联系人
     */
    private void showContact() {
        // Fills the name, mobile and ID from the contact at the chosen position. The company
        // fields, amounts and card type are left as they are.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle)).setItems(contactstrs, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {

                if (contactstrs != null && contactstrs.length > 0) {
                    Contacts mContacts = contactdatas.get(which);
                    et_name.setText(mContacts.getName());
                    et_mobile.setText(mContacts.getPhone());
                    et_idcard.setText(mContacts.getIdcard());
                }
            }

        }

        ).show();
    }

    /**
     * 添加联系人
     */
    private void AddFriend(Userfriend mFriend) { //添加好友
        // Posts the entered person as a contact with message type 43 to Config.BASE_HOST, without
        // showing a progress bar.
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("msgtype", "43");
        m.put("msgdata", new Gson().toJson(mFriend));
        OkHttpUtils.addFriend(Config.BASE_HOST + "/web/sendmsg.do", m);
    }

    /**
     * 网络处理类
     *
     * @param event
     */
    public void onEventMainThread(HttpEvent event) {
        // Receives each HttpEvent posted to the default EventBus while this screen is registered.
        // greenrobot EventBus delivers onEventMainThread on the main thread, so views can be
        // changed directly. Only result codes 23, 24, 84 and 85 are handled; others are ignored.
        MyHttpResponse res = event.getResponse();

        switch (event.getResultCode()) {
            // Code 24 shows the error text without touching the progress bar, while 84 also hides
            // it.
            case 24:
                toast(res.getErrorMessage());
                break;
            case 84:
                dismissProgressBar();
                toast(res.getErrorMessage());
                break;
            case 85:
                // Success closes the screen with result code 21 and an empty intent, the same code
                // that page type 2 uses for its returned member.
                dismissProgressBar();
                toast("\u66f4\u65b0\u6210\u529f");
                setResult(21, new Intent());
                finish();
                break;
            case 23://联系人列表
                dismissProgressBar();
                // Each array entry is read for the username, usertel, idcard, id and userid
                // fields, as strings.
                if (res != null) {
                    JsonArray datas = res.getDataArray();
                    StringBuilder mInfo = new StringBuilder();

                    //表明数据不为空
                    if (datas != null && datas.size() > 0) {

                        for (int i = 0; i < datas.size(); i++) {
                            //主体对象
                            JsonObject jsonObject = datas.get(i).getAsJsonObject();
                            Contacts contact = new Contacts();
                            contact.setName(jsonObject.get("username").getAsString());
                            contact.setPhone(jsonObject.get("usertel").getAsString());
                            contact.setIdcard(jsonObject.get("idcard").getAsString());
                            contact.setId(jsonObject.get("id").getAsString());
                            contact.setUserid(jsonObject.get("userid").getAsString());
                            contactdatas.add(contact);
                            mInfo.append(contact.getName() + "(" + contact.getPhone() + "),");
                        }
                        // Joins the labels with commas, drops the trailing comma, then splits. For
                        // example two contacts give "A(1),B(2),", then "A(1),B(2)", then two
                        // labels. An empty or missing array leaves contactstrs as it was.
                        contactstrs = mInfo.toString().substring(0, mInfo.toString().length() - 1).split(",");
                    }
                }

                break;
        }

    }

    /**
     *
     * @param context activity
     * @param pageType 1 转让方，2 受让方
     * @param reportType 变更类型
     * @param nextTransfer
     * @param requestCode
     */
    public static void launch(Activity context, int pageType, int reportType, int nextTransfer, int requestCode) {
        // Adds a party for a given change type. No member, list or flag is passed, so setData does
        // nothing and the backlog paths stay off.
        Intent mIntent = new Intent();
        mIntent.putExtra("TYPE", pageType);
        mIntent.putExtra("reportType", reportType);
        mIntent.putExtra("nextTransfer", nextTransfer);
        mIntent.setClass(context, AddCompanyChangeUserActivity.class);
        context.startActivityForResult(mIntent, requestCode);

    }

    /**
     * 带来源标记和剩余出资额启动
     *
     * @param homeActivity
     * @param pageType
     * @param flag
     * @param moneyResidueter
     * @param nextTransfer
     * @param requestCode
     */
    public static void launchFlag(Activity homeActivity, int pageType, String flag, String moneyResidueter, int nextTransfer, int requestCode) {
        // Also passes the source flag and the remaining capital; reportType is not put, so
        // onCreate reads it as 0.
        Intent mIntent = new Intent();
        mIntent.putExtra("TYPE", pageType);
        mIntent.putExtra("activityFlag", flag);
        mIntent.putExtra("residueCaptial", moneyResidueter);
        mIntent.putExtra("nextTransfer", nextTransfer);
        mIntent.setClass(homeActivity, AddCompanyChangeUserActivity.class);
        homeActivity.startActivityForResult(mIntent, requestCode);
    }

    /**
     * 修改已有成员
     *
     * @param context
     * @param pageType
     * @param mBean     用户数据
     * @param reportType
     * @param requestCode
     */
    public static void launchData(Activity context, int pageType, Actiongroupmembers mBean, int reportType, int requestCode) {
        // Passes the member to edit, which setData prefills from. nextTransfer is not put and
        // reads as 0, but the edit paths take transferer from this member.
        Intent mIntent = new Intent();
        mIntent.putExtra("TYPE", pageType);
        mIntent.putExtra("USER", mBean);
        mIntent.putExtra("reportType", reportType);
        mIntent.setClass(context, AddCompanyChangeUserActivity.class);
        context.startActivityForResult(mIntent, requestCode);

    }

    /**
     * 带成员列表启动
     *
     * @param context
     * @param pageType
     * @param mBean                  用户数据
     * @param actiongroupmembersList 成员列表
     */
    public static void launchAddData(Activity context, int pageType, Actiongroupmembers mBean, List<Actiongroupmembers> actiongroupmembersList) {
        // Passes the member and the list that a type 5 submit extends. The request code is always
        // REQUEST_CODE, and reportType reads as 0.
        Intent mIntent = new Intent();
        mIntent.putExtra("TYPE", pageType);
        mIntent.putExtra("USER", mBean);
        mIntent.putExtra("ActiongroupmembersList", (Serializable) actiongroupmembersList);
        mIntent.setClass(context, AddCompanyChangeUserActivity.class);
        context.startActivityForResult(mIntent, REQUEST_CODE);
    }


    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register in onCreate, so replies posted after the screen is
        // gone are not delivered to it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * 获取点击事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // On each touch-down the notice panel is hidden first, then shown again only when
        // InputMethodUtils.isShowNotice returns 1 for the focused view. The same type and
        // reportType conditions as onFocusChange apply. The event is always passed on to super, so
        // normal touch handling continues.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            layout_notice.setVisibility(View.GONE);
            View view = getCurrentFocus();
            int value = InputMethodUtils.isShowNotice(view, motionEvent, layout_notice);
            if (value == 1) {
                switch (view.getId()) {
                    case R.id.et_money:
                        if (type == 1) {
                            if (reportType == 0 || reportType == 6 || reportType == 7) {
                                layout_notice.setVisibility(View.VISIBLE);
                                tv_notice_title.setText("\u672c\u6b21\u51fa\u8d44\u989d");
                                tv_notice.setText(EquityNotcieUtils.getNoticeTxt("\u672c\u6b21\u51fa\u8d44\u989d"));
                            }
                        }
                        break;
                    case R.id.et_buy_money:
                        if (type == 1) {
                            if (reportType == 0 || reportType == 6 || reportType == 7) {
                                layout_notice.setVisibility(View.VISIBLE);
                                tv_notice_title.setText("\u672c\u6b21\u8f6c\u8ba9\u4ef7\u683c");
                                tv_notice.setText(EquityNotcieUtils.getNoticeTxt("\u672c\u6b21\u8f6c\u8ba9\u4ef7\u683c"));
                            }
                        }
                        break;
                }
            }

        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
