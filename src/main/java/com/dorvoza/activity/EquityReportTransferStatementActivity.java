/*
 * Edits a transfer statement passed in through the intent and sends it to the server, either as a
 * submit or as a preview. onCreate reads the statement and tax-info extras; initView fills seven
 * amount fields and a date from the statement. Submit needs the date and all seven fields filled
 * and sets sendType to 1, while the "预览" title button sets sendType to 2 with no checks. Both
 * paths call sendData, which copies the fields into the bean and posts msgtype 139 or 148. Result
 * 514 uses sendType to choose the next screen, and 515 shows the error.
 */
package com.dorvoza.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.ActiongroupTaxInfoList;
import com.dorvoza.model.Actiongrouptransferstatement;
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

/**
 * 转让声明
 */
public class EquityReportTransferStatementActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener{

    /**
     * Fields 1 to 7 hold, in order, capitaltotal, intellectualproperty, landuserights, house,
     * explorationright, miningclaims and foreigninvestmentequity.
     */
    private TextView et_input1;
    private TextView et_input2;
    private TextView et_input3;
    private TextView et_input4;
    private TextView et_input5;
    private TextView et_input6;
    private TextView et_input7;
    private TextView tv_time;
    private TextView tv_submit;
    private Actiongrouptransferstatement bean= new Actiongrouptransferstatement();
    private ActiongroupTaxInfoList actiongroupTaxInfoList = new ActiongroupTaxInfoList();
    private Session mSession;
    /**
     * Reused for every send; sendData clears it before filling it again.
     */
    private Map<String,String> params = new HashMap<>();
    /**
     * 0 before any send, 1 for submit, 2 for preview. The 514 handler treats any value other than
     * 1 as a preview.
     */
    private Integer sendType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equity_transferstatement);
        mSession = Session.getInstance(this);
        EventBus.getDefault().register(this);
        // Both extras are put by launch, and initView and initTitle dereference them straight
        // away.
        bean = (Actiongrouptransferstatement)getIntent().getSerializableExtra("Actiongrouptransferstatement");
        actiongroupTaxInfoList = (ActiongroupTaxInfoList)getIntent().getSerializableExtra("ActiongroupTaxInfoList");
        initView();
        initTitle();
    }
    private void initTitle() {
        final TitleView titleView = getTitleView();
        // The title is the tax-info entry's dicname, and the custom view on the right is the
        // preview trigger.
        titleView.setTitle(actiongroupTaxInfoList.getDicname());
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setText("预览");
        titleView.setCustomView(textView);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preview skips the filled-field checks that submit makes and sends whatever is
                // present.
                sendType = 2;
                sendData();

            }
        });
    }

    private void initView(){
        et_input1 = findViewById(R.id.et_input1);
        et_input2 = findViewById(R.id.et_input2);
        et_input3 = findViewById(R.id.et_input3);
        et_input4 = findViewById(R.id.et_input4);
        et_input5 = findViewById(R.id.et_input5);
        et_input6 = findViewById(R.id.et_input6);
        et_input7 = findViewById(R.id.et_input7);
        tv_time = findViewById(R.id.tv_time);
        tv_submit = findViewById(R.id.tv_submit);

        tv_time.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        // A null bean value leaves its field empty, and an empty field blocks submit until it is
        // filled.
        if (bean.getCapitaltotal()!=null){
            et_input1.setText(bean.getCapitaltotal().toString());
        }
        if (bean.getIntellectualproperty()!=null){
            et_input2.setText(bean.getIntellectualproperty().toString());
        }
        if (bean.getLanduserights()!=null){
            et_input3.setText(bean.getLanduserights().toString());
        }
        if (bean.getHouse()!=null){
            et_input4.setText(bean.getHouse().toString());
        }
        if (bean.getExplorationright()!=null){
            et_input5.setText(bean.getExplorationright().toString());
        }
        if (bean.getMiningclaims()!=null){
            et_input6.setText(bean.getMiningclaims().toString());
        }
        if (bean.getForeigninvestmentequity()!=null){
            et_input7.setText(bean.getForeigninvestmentequity().toString());
        }
        if (bean.getRequesttime()!=null){
            // Uses the same yyyy-MM-dd pattern that sendData parses back into requesttime.
            tv_time.setText(MyDateUtils.getDateTime1Now(bean.getRequesttime(),"yyyy-MM-dd"));
        }
    }

    private void showTimeDialog() {
        // The dialog always opens on today's date, not on the date already in tv_time.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                this
                , calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DATE));
        datePickerDialog.show();
    }

    public static void launch(Context context, Actiongrouptransferstatement bean, ActiongroupTaxInfoList actiongroupTaxInfoList) {
        Intent intent = new Intent();
        intent.setClass(context, EquityReportTransferStatementActivity.class);
        intent.putExtra("Actiongrouptransferstatement", bean);
        intent.putExtra("ActiongroupTaxInfoList", actiongroupTaxInfoList);
        context.startActivity(intent);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The deprecated Date constructor wants the year minus 1900 and a 0-based month.
        // DatePicker's month is also 0-based, so it is passed through unchanged.
        Date date = new Date(year-1900, month,dayOfMonth);
        String format = sdf.format(date);
        tv_time.setText(format);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_time:
                showTimeDialog();
                break;
            case R.id.tv_submit:
                // The checks run in order, and only the first empty field's toast is shown. The
                // seven amount fields share one message pointing to the tax form's third section.
                if (TextUtils.isEmpty(tv_time.getText().toString().trim())){
                    toast("请填写声明时间");
                    return;
                }
                if (TextUtils.isEmpty(et_input1.getText().toString().trim())){
                    toast("请先去税务申报表三区填写相关数据");
                    return;
                }
                if (TextUtils.isEmpty(et_input2.getText().toString().trim())){
                    toast("请先去税务申报表三区填写相关数据");
                    return;
                }
                if (TextUtils.isEmpty(et_input3.getText().toString().trim())){
                    toast("请先去税务申报表三区填写相关数据");
                    return;
                }
                if (TextUtils.isEmpty(et_input4.getText().toString().trim())){
                    toast("请先去税务申报表三区填写相关数据");
                    return;
                }
                if (TextUtils.isEmpty(et_input5.getText().toString().trim())){
                    toast("请先去税务申报表三区填写相关数据");
                    return;
                }
                if (TextUtils.isEmpty(et_input6.getText().toString().trim())){
                    toast("请先去税务申报表三区填写相关数据");
                    return;
                }
                if (TextUtils.isEmpty(et_input7.getText().toString().trim())){
                    toast("请先去税务申报表三区填写相关数据");
                    return;
                }
                // Set before sendData so the 514 handler knows this was a submit.
                sendType = 1;
                sendData();
                break;
        }
    }

    private void sendData(){
        // Empty fields keep the bean's earlier value rather than clearing it. Text that is not a
        // plain number stops the send with a toast.
        if (!TextUtils.isEmpty(tv_time.getText().toString().trim())){
            bean.setRequesttime(MyDateUtils.strToDate(tv_time.getText().toString(),"yyyy-MM-dd"));
        }
        try {
            if (!TextUtils.isEmpty(et_input1.getText().toString().trim())){
                bean.setCapitaltotal(new BigDecimal(et_input1.getText().toString().trim()));
            }
            if (!TextUtils.isEmpty(et_input2.getText().toString().trim())){
                bean.setIntellectualproperty(new BigDecimal(et_input2.getText().toString().trim()));
            }
            if (!TextUtils.isEmpty(et_input3.getText().toString().trim())){
                bean.setLanduserights(new BigDecimal(et_input3.getText().toString().trim()));
            }
            if (!TextUtils.isEmpty(et_input4.getText().toString().trim())){
                bean.setHouse(new BigDecimal(et_input4.getText().toString().trim()));
            }
            if (!TextUtils.isEmpty(et_input5.getText().toString().trim())){
                bean.setExplorationright(new BigDecimal(et_input5.getText().toString().trim()));
            }
            if (!TextUtils.isEmpty(et_input6.getText().toString().trim())){
                bean.setMiningclaims(new BigDecimal(et_input6.getText().toString().trim()));
            }
            if (!TextUtils.isEmpty(et_input7.getText().toString().trim())){
                bean.setForeigninvestmentequity(new BigDecimal(et_input7.getText().toString().trim()));
            }
        } catch (NumberFormatException e) {
            toast("请填写正确的金额");
            return;
        }
        // Status is set to 2 for both submit and preview.
        bean.setStatus(2);

        params.clear();
        // 139 is used for submit and 148 for preview.
        if (sendType==1){
            params.put("msgtype","139");
        }else params.put("msgtype","148");
        params.put("msgdata", Utils.toJson(bean));
        showProgressBar();
        // The reply arrives in onEventMainThread as result 514 or 515.
        OkHttpUtils.createTransferStatement(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do",params);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(HttpEvent event) {
        switch (event.getResultCode()) {
            case 514:
                dismissProgressBar();
                if (sendType==1){
                    // After a submit, a session type marker is stored, the upload screen opens,
                    // and this screen finishes.
                    mSession.setType("equity_reprot_4");
                    UploadEquityReportActivity.launch(this,"2",actiongroupTaxInfoList);
                    finish();
                }else {
                    // After a preview, the web view opens with the tax-info entry. This screen
                    // stays open so the user can come back and edit.
                    Intent intent = new Intent(this, WebViewActivity.class);
                    mSession.setType("equity_reprot_9");
                    intent.putExtra("actiongroupTaxInfoList", actiongroupTaxInfoList);
                    startActivity(intent);
                }
                break;
            case 515:
                dismissProgressBar();
                toast(event.getResponse().getErrorMessage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
