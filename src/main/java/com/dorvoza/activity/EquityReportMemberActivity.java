/*
 * Shows the session group's equity-change tax filings in a list and lets each row email its
 * documents or open a filing screen. onCreate registers with EventBus, builds the RecyclerView and
 * its inner adapter, then calls getData, which posts request type 134. The reply arrives in
 * onEventMainThread: 402 fills mList and hands it to the adapter, 403 shows the error. A row's
 * view button opens a popup that emails the row's type-41 files, and results 34 and 35 close that
 * popup. The report button opens the tip screen only for change types that checkChangeType
 * accepts.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.dorvoza.R;
import com.dorvoza.adapter.BaseAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongrouptax;
import com.dorvoza.model.Fileslog;
import com.dorvoza.pop.EquityFileDownloadPop;
import com.dorvoza.utils.ToastUtils;
import com.dorvoza.utils.Utils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 税务申报列表
 */

public class EquityReportMemberActivity extends BaseActivity {

    private RecyclerView rv_equity_report;
    private EquityReportMemberAdapter equityReportMemberAdapter;

    private EquityFileDownloadPop mPop;
    private Session mSession;
    /**
     * Request filter that getData fills and serializes. It gets the group id, and for the "我认证的事项"
     * action type it also gets the user's ID card number.
     */
    private Actiongrouptax bean= new Actiongrouptax();
    /**
     * Parsed rows from the last 402 result. The list is cleared and refilled on every such result
     * before it goes to the adapter.
     */
    private List<Actiongrouptax> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before getData sends its request so the reply event can reach
        // onEventMainThread. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        setContentView(R.layout.activity_equity_report_member);
        rv_equity_report = findViewById(R.id.rv_equity_report);
        rv_equity_report.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        equityReportMemberAdapter = new EquityReportMemberAdapter(R.layout.adapter_equity_report_member);
        rv_equity_report.setAdapter(equityReportMemberAdapter);
        initTitle();
        // Does nothing when the session has no group id, so the list stays empty.
        getData();
        // BaseQuickAdapter fires child clicks only for views registered with addOnClickListener,
        // which convert does for both buttons of every row.
        equityReportMemberAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final Actiongrouptax actiongrouptax = equityReportMemberAdapter.getData().get(position);
                switch (view.getId()){
                    case R.id.bt_equity_look:
                        mPop = new EquityFileDownloadPop(EquityReportMemberActivity.this);
                        mPop.showPopupWindow();
                        mPop.setOnClickListener(new EquityFileDownloadPop.OnClickListener() {
                            @Override
                            public void senEmailListener(String et_email) {
                                try {
                                    showProgressBar();
                                    List<Fileslog> fileslogs = new ArrayList<>();
                                   if (actiongrouptax.getFiles().size()>0){
                                       for (int i = 0; i<actiongrouptax.getFiles().size(); i++){
                                          if (actiongrouptax.getFiles().get(i).getFiletype()==41){
                                              fileslogs.add(actiongrouptax.getFiles().get(i));
                                          }
                                       }
                                   }
                                    Map<String,String> map = new HashMap<>();
                                    map.put("emailto", et_email);
                                    map.put("msgtype","1");
                                    map.put("content", Utils.toJson(fileslogs));
                                    OkHttpUtils.SendEmail(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendemail.do", map);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case R.id.bt_equity_report:
                        // For an unrecognised type, checkChangeType has already shown an error
                        // toast and nothing else happens.
                        if (checkChangeType(actiongrouptax.getChangetype())){
                            EquityReportTipActivity.launch(EquityReportMemberActivity.this,actiongrouptax);
                        }

                        break;
                }
            }
        });
    }

    /**
     * Accepts exactly eight change-type strings and returns true for each. Any other value shows
     * the "数据异常" toast and returns false.
     */
    private Boolean checkChangeType(String changeType){
        switch (changeType){
            case "非货币减资":
                return true;
            case "非货币增资":
                return true;
            case "继承、不征税的股权赠与":
                return true;
            case "不征税的货币增资":
                return true;
            case "离婚析产":
                return true;
            case "股权转让":
                return true;
            case "货币减资":
                return true;
            case "转增股本":
                return true;
            default:
                ToastUtils.showToast(EquityReportMemberActivity.this,"数据异常，请联系客服");
                return false;
        }
    }

    private void initTitle() {
        getTitleView().setTitle("税务申报列表");
    }

    /**
     * Binds one Actiongrouptax to a row. The layout shows either one capital figure, or a quota
     * and transfer amount with both parties named.
     */
    public class EquityReportMemberAdapter extends BaseAdapter<Actiongrouptax> {

        public EquityReportMemberAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, Actiongrouptax item) {
            helper.setText(R.id.tv_transfer_title,item.getChangetype());
            // With no change type only the title is set, and the row's other views keep whatever
            // state they already had.
            if (item.getChangetype()==null){
                return;
            }else {
                // The five capital-change types show the assignor's absolute investment quota and
                // hide the transfer amount and assignee name. Every other type, such as equity
                // transfer, takes the default branch.
                switch (item.getChangetype()){
                    case "非货币减资":
                    case "非货币增资":
                    case "不征税的货币增资":
                    case "货币减资":
                    case "转增股本":
                        helper.setText(R.id.tv_capital_title,item.getChangetype()+"(万元)： ");
                        helper.setText(R.id.tv_capital_money,item.getAssignormodel().getInvestmentquota().abs().toString());
                        helper.setVisible(R.id.ll_transfer_money,false);
                        helper.setVisible(R.id.tv_assignee_name,false);
                        break;
                    default:
                        // The displayed quota is the smaller of the two sides' absolute quotas,
                        // and the assignor's value is used when the assignee has none. For
                        // example, assignor -30 gives 30; assignee 20 then shows 20, assignee 50
                        // shows 30, and a null assignee shows 30.
                        BigDecimal assignormodelQuota = item.getAssignormodel().getInvestmentquota().abs();
                        BigDecimal assignormodelQuotaAmount = item.getAssignormodel().getTransferamount();
                        BigDecimal surrendereemodelQuota;
                        BigDecimal surrendereemodelQuotaAmount;
                        if (item.getSurrendereemodel().getInvestmentquota()!=null){
                            if (assignormodelQuota!=null){
                                if (item.getSurrendereemodel().getInvestmentquota().abs().compareTo(assignormodelQuota)<0){
                                    surrendereemodelQuota = item.getSurrendereemodel().getInvestmentquota().abs();
                                }else {
                                    surrendereemodelQuota = assignormodelQuota;
                                }
                            }else {
                                surrendereemodelQuota = assignormodelQuota;
                            }
                        }else {
                            surrendereemodelQuota = assignormodelQuota;
                        }
                        // Same minimum rule for the amount, except the assignor amount is compared
                        // without abs. Assignor 100 with assignee -80 shows 80, and assignee 120
                        // shows 100.
                        if (item.getSurrendereemodel().getTransferamount()!=null){
                            if (assignormodelQuotaAmount!=null){
                                if (item.getSurrendereemodel().getTransferamount().abs().compareTo(assignormodelQuotaAmount)<0){
                                    surrendereemodelQuotaAmount = item.getSurrendereemodel().getTransferamount().abs();
                                }else {
                                    surrendereemodelQuotaAmount = assignormodelQuotaAmount;
                                }
                            }else {
                                surrendereemodelQuotaAmount = assignormodelQuotaAmount;
                            }
                        }else {
                            surrendereemodelQuotaAmount = assignormodelQuotaAmount;
                        }
                        helper.setVisible(R.id.ll_transfer_money,true);
                        helper.setVisible(R.id.tv_assignee_name,true);
                        helper.setText(R.id.tv_capital_money,surrendereemodelQuota.toString());
                        helper.setText(R.id.tv_transfer_money,surrendereemodelQuotaAmount.toString());

                        break;
                }
                // Card type 1 shows the person's username, and any other card type shows the
                // company name. The assignee follows below with the same rule.
                if (item.getAssignormodel().getCardtype()==1){
                    helper.setText(R.id.tv_transfer_name,item.getAssignormodel().getUsername());
                }else {
                    helper.setText(R.id.tv_transfer_name,item.getAssignormodel().getCompanyname());
                }
                if (item.getSurrendereemodel().getCardtype()==1){
                    helper.setText(R.id.tv_assignee_name,item.getSurrendereemodel().getUsername());
                }else {
                    helper.setText(R.id.tv_assignee_name,item.getSurrendereemodel().getCompanyname());
                }

                // The same action-type string that makes getData send the ID card number selects
                // the button label here.
                if (mSession.getActionTypeStr().equals("我认证的事项")){
                    helper.setText(R.id.bt_equity_report,"查看申报");
                }else {
                    helper.setText(R.id.bt_equity_report,"税务申报");
                }

                // The view button is hidden first and made visible only when a type 41 file exists.
                helper.setVisible(R.id.bt_equity_look,false);
                if (item.getFiles().size()>0){
                    for (int i = 0; i<item.getFiles().size(); i++){
                        if (item.getFiles().get(i).getFiletype()==41){
                            helper.setVisible(R.id.bt_equity_look,true);
                        }
                    }
                }
                // Without these registrations the two buttons would never reach onItemChildClick.
                helper.addOnClickListener(R.id.bt_equity_look);
                helper.addOnClickListener(R.id.bt_equity_report);
            }

        }
    }

    /**
     * Builds the list request from the session and posts it as msgtype 134 to the district's
     * sendmsg.do. The response comes back as an HttpEvent.
     */
    private void getData(){
        if (mSession==null || TextUtils.isEmpty(mSession.getGroupId())){
            return;
        }
        // Integer.valueOf throws NumberFormatException unless the group id is a decimal integer
        // string.
        bean.setGroupid(Integer.valueOf(mSession.getGroupId()));
        if (mSession.getActionTypeStr().equals("我认证的事项")){
            bean.setUsernum(mSession.getIdCard());
        }
        Map<String,String> params = new HashMap<>();
        params.put("msgtype","134");
        // Gson writes only the fields set on bean, since Gson leaves out null fields by default.
        params.put("msgdata",new Gson().toJson(bean));
        showProgressBar();
        OkHttpUtils.getEquityReportFormList(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do",params);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        // 402 and 403 answer the list request, while 34 and 35 answer the email sent from the
        // popup.
        switch (event.getResultCode()) {
            case 402:
                mList.clear();
                JsonArray array = response.getDataArray();
                for (int i = 0 ; i<array.size(); i++){
                    // Each element goes from Gson to a JSON string, then through fastjson into an
                    // Actiongrouptax.
                    JSONObject jsonObject = JSONObject.parseObject(new Gson().toJson(array.get(i).getAsJsonObject()));
                    Actiongrouptax bean2 = JSON.toJavaObject(jsonObject, Actiongrouptax.class);
                    mList.add(bean2);
                }
                equityReportMemberAdapter.setNewData(mList);
                dismissProgressBar();
                break;

            case 403:
                dismissProgressBar();
                toast(event.getResponse().getErrorMessage());
            break;
            // Both email results close the popup and toast the response's message.
            case 34:
                dismissProgressBar();
                mPop.dismiss();
                toast(response.getErrorMessage());
                break;
            case 35:
                dismissProgressBar();
                mPop.dismiss();
                toast(response.getErrorMessage());
                break;
        }
    }

    /**
     * Adds no extras, because the screen takes all of its input from the Session.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, EquityReportMemberActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
