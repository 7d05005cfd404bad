/*
 * Screen for filling in an equity transfer agreement. It loads an Actiongrouptax record and its
 * ActiongroupTaxInfoList from the launching Intent and shows their dates, amounts, payment details
 * and solution choice in the form for editing. The title-bar preview button and the submit button
 * both go through sendData, which copies the form back into the same bean, serialises it to JSON
 * and posts it; sendType records which action started the request. The reply arrives on the main
 * thread through EventBus in onEventMainThread, which opens the upload screen or a web preview
 * depending on sendType. Focus and touch handlers show or hide a help panel for the two party-A
 * amount fields.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.ActiongroupTaxInfoList;
import com.dorvoza.model.Actiongrouptax;
import com.dorvoza.utils.EquityNotcieUtils;
import com.dorvoza.utils.InputMethodUtils;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.utils.Utils;
import com.dorvoza.view.TitleView;

import cz.msebera.android.httpclient.util.TextUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EquityReportAgreementActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, View.OnFocusChangeListener {
    private TextView tv_time1, tv_time2, tv_pay_type, tv_submit;
    private EditText et_input1, et_input2, et_input3, et_input4, et_input5, et_amountpaidin, et_amountsubscription, et_amounttotalpaidin;
    /**
     * Request parameters, rebuilt on every send: cleared, then filled with msgtype and msgdata.
     */
    private Map<String, String> params = new HashMap<>();
    private ImageView iv_close;
    private ActiongroupTaxInfoList actiongroupTaxInfoList;
    private View layout_notice;//提示布局
    private TextView tv_notice_title, tv_notice;
    /**
     * Selects the label the date picker writes to: 0 for tv_time1, any other value for tv_time2.
     * onClick sets it before the dialog opens.
     */
    private int flag = 0;
    private Actiongrouptax bean;
    /**
     * paytype "1" means bank transfer with the cash layout shown, and "2" means non-monetary
     * payment. zyfs follows the radio group ("1" for rb_type1, "2" for rb_type2) and is sent as
     * the bean's solution.
     */
    private String paytype = "1", zyfs = "1";
    private RadioGroup rg_deal_type;
    private RadioButton rb_type1, rb_type2;
    private LinearLayout ll_layout_cash, ll_layout_no_cash;
    private Session mSession;
    /**
     * Must be set before sendData runs, because onEventMainThread reads it when the reply arrives
     * to choose the next screen; any value other than 1 is sent and handled as a preview.
     */
    private Integer sendType = 0;//0:仅仅初始化  1:提交  2:预览

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equity_report_agreement);
        mSession = Session.getInstance(this);
        // Registered here and unregistered in onDestroy, so HttpEvent replies reach
        // onEventMainThread only while this screen exists.
        EventBus.getDefault().register(this);
        // Both extras are needed: initData dereferences bean and initTitle reads the list's name
        // without null checks.
        bean = (Actiongrouptax) getIntent().getSerializableExtra("Actiongrouptax");
        actiongroupTaxInfoList = (ActiongroupTaxInfoList) getIntent().getSerializableExtra("ActiongroupTaxInfoList");
        initView();
        initTitle();
    }

    /**
     * Uses the list's dicname as the title and adds a text button to the title bar that starts a
     * preview send, which skips the field checks that submit performs.
     */
    private void initTitle() {
        TitleView headerView = getTitleView();
        headerView.setTitle(actiongroupTaxInfoList.getDicname());
        TextView scanView = new TextView(this);
        scanView.setGravity(Gravity.CENTER);
        scanView.setTextSize(18f);
        scanView.setText("预览");
        headerView.setCustomView(scanView);
        scanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendType = 2;
                sendData();
            }
        });
    }

    /**
     * Binds the views, fills them from the bean through initData before any listeners are
     * attached, then wires the click, radio and focus handlers.
     */
    private void initView() {
        tv_time1 = findViewById(R.id.tv_time1);
        tv_time2 = findViewById(R.id.tv_time2);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        et_input1 = findViewById(R.id.et_input1);
        et_input2 = findViewById(R.id.et_input2);
        et_input3 = findViewById(R.id.et_input3);
        et_input4 = findViewById(R.id.et_input4);
        et_input5 = findViewById(R.id.et_input5);
        et_amountpaidin = findViewById(R.id.et_amountpaidin);
        et_amountsubscription = findViewById(R.id.et_amountsubscription);
        et_amounttotalpaidin = findViewById(R.id.et_amounttotalpaidin);
        rg_deal_type = findViewById(R.id.rg_deal_type);
        rb_type1 = findViewById(R.id.rb_type1);
        rb_type2 = findViewById(R.id.rb_type2);
        ll_layout_cash = findViewById(R.id.ll_layout_cash);
        ll_layout_no_cash = findViewById(R.id.ll_layout_no_cash);
        tv_submit = findViewById(R.id.tv_submit);
        layout_notice = findViewById(R.id.layout_notice);
        tv_notice_title = findViewById(R.id.tv_notice_title);
        tv_notice = findViewById(R.id.tv_notice);
        iv_close = findViewById(R.id.iv_close);
        initData();
        tv_time1.setOnClickListener(this);
        tv_time2.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_pay_type.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // Keeps zyfs in step with the selected radio button; any id other than rb_type1 counts as
        // option "2".
        rg_deal_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.rb_type1) {
                    zyfs = "1";
                    rb_type1.setChecked(true);
                } else {
                    zyfs = "2";
                    rb_type2.setChecked(true);
                }
            }
        });
        setNotice();
    }

    /**
     * Only the two party-A amount fields get the focus listener that opens the help panel.
     */
    private void setNotice() {
        et_amountsubscription.setOnFocusChangeListener(this);
        et_amountpaidin.setOnFocusChangeListener(this);
    }

    /**
     * Opens the help panel when one of those fields gains focus while the panel is hidden; if the
     * panel is already visible, its text is left as it is. The notice body comes from
     * EquityNotcieUtils, keyed by the same label shown as its title.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && layout_notice.getVisibility() == View.GONE) {
            switch (v.getId()) {
                case R.id.et_amountpaidin:
                    layout_notice.setVisibility(View.VISIBLE);
                    tv_notice_title.setText("甲方实缴金额");
                    tv_notice.setText(EquityNotcieUtils.getNoticeTxt("甲方实缴金额"));
                    break;
                case R.id.et_amountsubscription:
                    layout_notice.setVisibility(View.VISIBLE);
                    tv_notice_title.setText("甲方认缴金额");
                    tv_notice.setText(EquityNotcieUtils.getNoticeTxt("甲方认缴金额"));
                    break;
            }
        }
    }

    /**
     * Copies the bean into the form. Null dates and amounts leave their fields empty, and dates
     * are shown as yyyy-MM-dd.
     */
    private void initData() {
        if (bean.getMeetingtime() != null) {
            tv_time1.setText(MyDateUtils.getDateTime1Now(bean.getMeetingtime(), "yyyy-MM-dd"));
        }
        if (bean.getTransfertime() != null) {
            tv_time2.setText(MyDateUtils.getDateTime1Now(bean.getTransfertime(), "yyyy-MM-dd"));
        }

        if (bean.getAmounttotalpaidin() != null) {
            et_amounttotalpaidin.setText(bean.getAmounttotalpaidin().toString());
        }
        if (bean.getAmountsubscription() != null) {
            et_amountsubscription.setText(bean.getAmountsubscription().toString());
        }

        if (bean.getAmountpaidin() != null) {
            et_amountpaidin.setText(bean.getAmountpaidin().toString());
        }

        // Any paytype other than "1", including null, is treated as non-monetary and set to "2",
        // so paytype is never null when sendData calls equals on it.
        paytype = bean.getPaytype();
        if (paytype != null && paytype.equals("1")) {
            tv_pay_type.setText("银行转账方式");
            et_input1.setText(bean.getPayday());
            et_input2.setText(bean.getPaybank());
            et_input3.setText(bean.getPaybanknum());
            ll_layout_cash.setVisibility(View.VISIBLE);
            ll_layout_no_cash.setVisibility(View.GONE);
        } else {
            paytype = "2";
            tv_pay_type.setText("非货币支付方式");
            et_input4.setText(bean.getPayother());
            ll_layout_cash.setVisibility(View.GONE);
            ll_layout_no_cash.setVisibility(View.VISIBLE);
        }
        et_input5.setText(bean.getLatefeerate());
        // Solution "2" selects rb_type2; null or any other value falls back to option "1".
        if (bean.getSolution() != null && bean.getSolution().equals("2")) {
            zyfs = "2";
            rb_type2.setChecked(true);
        } else {
            zyfs = "1";
            rb_type1.setChecked(true);
        }
    }

    /**
     * Opens a date picker preset to today. The chosen date goes to onDateSet, which uses flag to
     * pick the target label.
     */
    private void showTimeDialog() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Passes both objects as serializable extras under the keys that onCreate reads back.
     */
    public static void launch(Context context, Actiongrouptax bean, ActiongroupTaxInfoList actiongroupTaxInfoList) {
        Intent intent = new Intent();
        intent.putExtra("Actiongrouptax", bean);
        intent.putExtra("ActiongroupTaxInfoList", actiongroupTaxInfoList);
        intent.setClass(context, EquityReportAgreementActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // java.util.Date takes the year as an offset from 1900 and a zero-based month, which
        // matches DatePicker's zero-based monthOfYear. For example, monthOfYear 0 and dayOfMonth 5
        // format as month 01 and day 05.
        Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
        String mTime = sdf.format(date);
        if (flag == 0) {
            tv_time1.setText(mTime);
        } else {
            tv_time2.setText(mTime);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time1:
                // flag is set before the picker opens so that onDateSet knows which label to fill.
                flag = 0;
                showTimeDialog();
                break;
            case R.id.tv_time2:
                flag = 1;
                showTimeDialog();
                break;
            case R.id.iv_close:
                layout_notice.setVisibility(View.GONE);
                break;
            case R.id.tv_pay_type:
                // Item 0 of paytype_array selects bank transfer and item 1 selects non-monetary
                // payment. The choice only switches paytype and which payment layout is visible;
                // the fields in both layouts keep their text.
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle))
                        .setItems(getResources().getStringArray(R.array.paytype_array), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        paytype = "1";
                                        tv_pay_type.setText("银行转账方式");
                                        ll_layout_cash.setVisibility(View.VISIBLE);
                                        ll_layout_no_cash.setVisibility(View.GONE);
                                        break;
                                    case 1:
                                        paytype = "2";
                                        tv_pay_type.setText("非货币支付方式");
                                        ll_layout_cash.setVisibility(View.GONE);
                                        ll_layout_no_cash.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        }).show();
                break;
            case R.id.tv_submit:
                // Checks the required fields in screen order and shows a toast for the first one
                // that is empty. Payment detail fields are checked only for the layout currently
                // visible. The submit send starts only when every check passes.
                if (TextUtils.isEmpty(tv_time1.getText().toString().trim())) {
                    toast("请填写召开的股东会决议时间");
                } else if (TextUtils.isEmpty(tv_time2.getText().toString().trim())) {
                    toast("请填写股权正式转让时间");
                } else if (TextUtils.isEmpty(et_amounttotalpaidin.getText().toString().trim())) {
                    toast("请填写实缴总金额");
                } else if (TextUtils.isEmpty(et_amountsubscription.getText().toString().trim())) {
                    toast("请填写甲方认缴金额");
                } else if (TextUtils.isEmpty(et_amountpaidin.getText().toString().trim())) {
                    toast("请填写甲方实缴金额");
                } else if (tv_pay_type.getText().equals("请选择支付方式")) {
                    toast("请选择支付方式");
                } else if (ll_layout_cash.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_input1.getText().toString().trim())) {
                    toast("请填写支付期限");
                } else if (ll_layout_cash.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_input2.getText().toString().trim())) {
                    toast("请填写甲方开户银行");
                } else if (ll_layout_cash.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_input3.getText().toString().trim())) {
                    toast("请填写银行账号");
                } else if (ll_layout_no_cash.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_input4.getText().toString().trim())) {
                    toast("请填写非货币支付方式的说明");
                } else if (TextUtils.isEmpty(et_input5.getText().toString().trim())) {
                    toast("请填写滞纳金(‰)");
                } else {
                    sendType = 1;
                    sendData();
                }
                break;
        }
    }

    /**
     * Writes the form back into the shared bean and posts it. An empty date or amount field leaves
     * the bean's earlier value in place, which matters for previews because they skip the submit
     * checks.
     */
    private void sendData() {
        if (!TextUtils.isEmpty(tv_time1.getText().toString().trim())) {
            bean.setMeetingtime(MyDateUtils.strToDate(tv_time1.getText().toString(), "yyyy-MM-dd"));
        }
        if (!TextUtils.isEmpty(tv_time2.getText().toString().trim())) {
            bean.setTransfertime(MyDateUtils.strToDate(tv_time2.getText().toString(), "yyyy-MM-dd"));
        }
        // Amount text is parsed as BigDecimal. A non-numeric entry such as "12a" throws; the
        // method shows a toast and stops before any request, but amounts parsed before it stay set
        // on the bean.
        try {
            if (!TextUtils.isEmpty(et_amounttotalpaidin.getText().toString().trim())) {
                bean.setAmounttotalpaidin(new BigDecimal(et_amounttotalpaidin.getText().toString().trim()));
            }
            if (!TextUtils.isEmpty(et_amountsubscription.getText().toString().trim())) {
                bean.setAmountsubscription(new BigDecimal(et_amountsubscription.getText().toString().trim()));
            }
            if (!TextUtils.isEmpty(et_amountpaidin.getText().toString().trim())) {
                bean.setAmountpaidin(new BigDecimal(et_amountpaidin.getText().toString().trim()));
            }
        } catch (NumberFormatException e) {
            toast("请填写正确的金额");
            return;
        }
        // Only the fields of the chosen payment type are sent. The other type's fields are set to
        // null so values from the loaded record do not travel with it.
        bean.setPaytype(paytype);
        if (paytype.equals("1")) {
            bean.setPayday(et_input1.getText().toString().trim());
            bean.setPaybank(et_input2.getText().toString().trim());
            bean.setPaybanknum(et_input3.getText().toString().trim());
            bean.setPayother(null);
        } else {
            bean.setPayother(et_input4.getText().toString().trim());
            bean.setPayday(null);
            bean.setPaybank(null);
            bean.setPaybanknum(null);
        }
        bean.setLatefeerate(et_input5.getText().toString().trim());
        bean.setSolution(zyfs);
        // The transfer status is set to 2 on every send, previews included.
        bean.setTransferstatus(2);
        params.clear();
        // msgtype is 133 for a submit and 147 for any other sendType.
        if (sendType == 1) {
            params.put("msgtype", "133");
        } else {
            params.put("msgtype", "147");
        }
        params.put("msgdata", Utils.toJson(bean));
        // The progress bar stays up until onEventMainThread receives result code 406 or 407. The
        // base URL is chosen by the session's district.
        showProgressBar();
        OkHttpUtils.getEquityReportArgeement(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
    }

    /**
     * Receives HttpEvent posts from EventBus on the main thread. Result codes other than 406 and
     * 407 are ignored and leave the progress bar showing.
     */
    public void onEventMainThread(HttpEvent event) {
        event.getResponse();
        int resultCode = event.getResultCode();
        switch (resultCode) {
            case 406://提交成功
                dismissProgressBar();
                // After a submit, the session type is set, the upload screen opens with "2", and
                // this screen finishes. After a preview, this screen stays open beneath the
                // WebView.
                if (sendType == 1) {
                    mSession.setType("equity_reprot_3");
                    UploadEquityReportActivity.launch(this, "2", actiongroupTaxInfoList);
                    finish();
                } else {//预览
                    Intent intent = new Intent(this, WebViewActivity.class);
                    // The session type is set before the WebView activity starts.
                    mSession.setType("equity_reprot_8");
                    intent.putExtra("actiongroupTaxInfoList", actiongroupTaxInfoList);
                    startActivity(intent);
                }
                break;
            case 407://请求失败
                dismissProgressBar();
                toast(event.getResponse().getErrorMessage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop arriving once the screen is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every touch-down first hides the help panel, then asks InputMethodUtils whether to show it
     * again for the focused view; a result of 1 reopens it with the focused amount field's text.
     * The event is always passed on to normal dispatch afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            layout_notice.setVisibility(View.GONE);
            View v = getCurrentFocus();
            int result = InputMethodUtils.isShowNotice(v, event, layout_notice);
            if (result == 1) {
                switch (v.getId()) {
                    case R.id.et_amountpaidin:
                        layout_notice.setVisibility(View.VISIBLE);
                        tv_notice_title.setText("甲方实缴金额");
                        tv_notice.setText(EquityNotcieUtils.getNoticeTxt("甲方实缴金额"));
                        break;
                    case R.id.et_amountsubscription:
                        layout_notice.setVisibility(View.VISIBLE);
                        tv_notice_title.setText("甲方认缴金额");
                        tv_notice.setText(EquityNotcieUtils.getNoticeTxt("甲方认缴金额"));
                        break;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
