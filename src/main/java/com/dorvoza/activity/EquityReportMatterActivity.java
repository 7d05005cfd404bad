/*
 * Shows the items of one tax declaration for a group record passed in the launching intent,
 * reloads them from the server on every start, and opens a form, upload or web-view screen for a
 * tapped row based on its code and status. Each refresh runs getData and getReportList, which post
 * a request; the reply comes back through EventBus to onEventMainThread, which fills mList, reads
 * the declaration status from the first row, refreshes the adapter and then calls getAllStatus to
 * set up the submit button. The submit button sends the first row's record with status 7, and a
 * successful submit triggers another reload. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, and it writes a type and a member id to the shared Session before it
 * leaves for another screen.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvoza.R;
import com.dorvoza.adapter.BaseAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.ActiongroupTaxInfoList;
import com.dorvoza.model.Actiongroupmodifyagreement;
import com.dorvoza.model.Actiongrouptax;
import com.dorvoza.model.Actiongrouptransferstatement;
import com.dorvoza.model.Approvallog;
import com.dorvoza.pop.EquityApprovallogPop;
import com.dorvoza.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener only for the submit button; row taps are handled by the adapter
 * listeners registered in initView.
 */
public class EquityReportMatterActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView rv_equity_report_list;
    private EquityReportListAdapter mAdapter;
    private Session mSession;
    /**
     * One request map reused by both server calls; each builder clears it first so keys from the
     * list request never leak into the submit request.
     */
    private Map<String,String> params = new HashMap<>();
    private Actiongrouptax actiongrouptax;
    /**
     * Set from the status of the first returned row's dicdata as a string, and passed to every
     * screen opened from a row; it stays null until the first successful load.
     */
    private String actiongrouptaxstatus; // 股权变更申报状态
    private TextView bt_submit_report;
    private TextView tv_tip_submit;
    private TwinklingRefreshLayout refreshlayout;
    /**
     * Rows from the last successful load; cleared and refilled on each 546 event, then given to
     * the adapter and scanned by getAllStatus.
     */
    private List<ActiongroupTaxInfoList> mList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equity_report_matter);
        //注册EventBus
        EventBus.getDefault().register(this);
        // The session has to exist before onStart triggers the first refresh, because
        // getReportList reads the group id and district from it.
        mSession = Session.getInstance(this);
        actiongrouptax = (Actiongrouptax) getIntent().getSerializableExtra("Actiongrouptax");
        initView();
    }

    private void initView() {
        rv_equity_report_list = findViewById(R.id.rv_equity_report_list);
        bt_submit_report = findViewById(R.id.bt_submit_report);
        tv_tip_submit = findViewById(R.id.tv_tip_submit);
        rv_equity_report_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new EquityReportListAdapter(R.layout.adapter_report_form);
        rv_equity_report_list.setAdapter(mAdapter);
        bt_submit_report.setOnClickListener(this);

        // A pull-to-refresh and the automatic refresh in onStart both run getData; the animation
        // is stopped in getAllStatus or on the 547 event.
        refreshlayout = (TwinklingRefreshLayout) findViewById(R.id.refreshlayout);
        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getData();
            }
        });
        getTitleView().setTitle("税务申报");
        getTitleView().setUp(true);
        // Routes a tap by the row's dicvalue code and the status inside its dicdata. The dicdata
        // is serialized with Gson and re-parsed by fastjson into the typed model for that code, so
        // each case reads its own class.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActiongroupTaxInfoList model = mAdapter.getData().get(position);
                Object dicdata = model.getDicdata();
                String json = new Gson().toJson(dicdata);
                // The row's member id is stored on the session before any branch runs, whichever
                // screen opens next.
                mSession.setEquityReportId(model.getMemberid().toString());
                switch (model.getDicvalue()) {
                    case "17": //股权变更申报表
                        Actiongrouptax actiongrouptax = JSON.toJavaObject(JSONObject.parseObject(json), Actiongrouptax.class);
                        mSession.setType("equity_reprot_1");
                        // When the session's action-type string equals this fixed value, every
                        // code-17 row opens WebViewActivity with the row and the declaration
                        // status, whatever its own status.
                        if(mSession.getActionTypeStr().equals("我认证的事项")){
                            Intent intent = new Intent(EquityReportMatterActivity.this, WebViewActivity.class);
                            intent.putExtra("actiongroupTaxInfoList",model);
                            intent.putExtra("actiongrouptaxstatus",actiongrouptaxstatus);
                            startActivity(intent);
                        }else {
                            // Status 0, 2, 4 or 9 opens the declaration form, 5 or 6 opens the
                            // upload screen, and anything else goes to the web view; for example,
                            // status 6 leads to UploadEquityReportActivity.
                            int status = actiongrouptax.getStatus();
                            if (status == 0 || status == 2 || status == 9|| status == 4){
                                EquityReportFormActivity.launch(EquityReportMatterActivity.this, actiongrouptax,model);
                            } else if (status==5||status==6){
                                UploadEquityReportActivity.launch(EquityReportMatterActivity.this, actiongrouptaxstatus,model);
                            }else {
                                Intent intent = new Intent(EquityReportMatterActivity.this, WebViewActivity.class);
                                intent.putExtra("actiongroupTaxInfoList",model);
                                intent.putExtra("actiongrouptaxstatus",actiongrouptaxstatus);
                                startActivity(intent);
                            }
                        }
                        break;
                    case "18": //股东会变更意见
                        // Unlike codes 17, 19 and 20, this case checks the parsed model for null;
                        // a null model means nothing has been filed for the row yet.
                        Actiongroupmodifyagreement actiongroupmodifyagreement = JSON.toJavaObject(JSONObject.parseObject(json), Actiongroupmodifyagreement.class);
                        mSession.setType("equity_reprot_2");
                        if(mSession.getActionTypeStr().equals("我认证的事项")){
                            // In the certifying mode a null model only shows a toast instead of
                            // opening the web view.
                            if(actiongroupmodifyagreement!=null){
                                 Intent intent = new Intent(EquityReportMatterActivity.this, WebViewActivity.class);
                                 intent.putExtra("actiongroupTaxInfoList",model);
                                 intent.putExtra("actiongrouptaxstatus",actiongrouptaxstatus);
                                 startActivity(intent);
                            }else {
                                toast("经办人尚未上传文件");
                            }
                        }else {
                            if(actiongroupmodifyagreement!=null){
                                int status = actiongroupmodifyagreement.getStatus();
                                // Status 0, 2, 4 and 9 all open the meeting-change form and 6
                                // opens upload; unlike code 17, status 5 is not sent to upload
                                // here and falls through to the web view.
                                if (status == 0 || status == 2 || status == 4){
                                    // 填报
                                    EquityReportMettingChangActivity.launch(EquityReportMatterActivity.this, actiongroupmodifyagreement,model);
                                } else if(status ==6){
                                    UploadEquityReportActivity.launch(EquityReportMatterActivity.this, actiongrouptaxstatus, model);
                                } else if(status==9) {
                                    EquityReportMettingChangActivity.launch(EquityReportMatterActivity.this, actiongroupmodifyagreement,model);
                                }else {
                                    // 显示资料
                                    Intent intent = new Intent(EquityReportMatterActivity.this, WebViewActivity.class);
                                    intent.putExtra("actiongroupTaxInfoList",model);
                                    intent.putExtra("actiongrouptaxstatus",actiongrouptaxstatus);
                                    startActivity(intent);
                                }
                            }else {
                                // Replaces the type set above with the generic value, so the
                                // upload screen opens with the same type as default rows.
                                mSession.setType("equity_reprot_other");
                                UploadEquityReportActivity.launch(EquityReportMatterActivity.this, actiongrouptaxstatus, model);
                            }
                        }
                        break;
                    case "19": //转让协议申报表
                        mSession.setType("equity_reprot_3");
                        // Parses the same class as code 17 but branches on getTransferstatus
                        // rather than getStatus.
                        Actiongrouptax actiongrouptax2 = JSON.toJavaObject(JSONObject.parseObject(json), Actiongrouptax.class);
                        if(mSession.getActionTypeStr().equals("我认证的事项")){
                            Intent intent = new Intent(EquityReportMatterActivity.this, WebViewActivity.class);
                            intent.putExtra("actiongroupTaxInfoList",model);
                            intent.putExtra("actiongrouptaxstatus",actiongrouptaxstatus);
                            startActivity(intent);
                        }else {
                            int status = actiongrouptax2.getTransferstatus();
                            // Same routing as code 18: 0, 2, 4 or 9 open the agreement form, 6
                            // opens upload, and any other value opens the web view.
                            if (status == 0 || status == 2 || status == 4) {
                                EquityReportAgreementActivity.launch(EquityReportMatterActivity.this, actiongrouptax2,model);
                            } else if (status == 6) {
                                UploadEquityReportActivity.launch(EquityReportMatterActivity.this, actiongrouptaxstatus,model);
                            } else if (status==9){
                                EquityReportAgreementActivity.launch(EquityReportMatterActivity.this, actiongrouptax2,model);
                            }else {
                                Intent intent = new Intent(EquityReportMatterActivity.this, WebViewActivity.class);
                                intent.putExtra("actiongroupTaxInfoList",model);
                                intent.putExtra("actiongrouptaxstatus",actiongrouptaxstatus);
                                startActivity(intent);
                            }

                        }
                        break;
                    case "20": //转让申请
                        // Code 20 uses its own model class and follows the same status routing as
                        // codes 18 and 19.
                        Actiongrouptransferstatement actiongrouptransferstatement = JSON.toJavaObject(JSONObject.parseObject(json), Actiongrouptransferstatement.class);
                        mSession.setType("equity_reprot_4");
                        if(mSession.getActionTypeStr().equals("我认证的事项")){
                            Intent intent = new Intent(EquityReportMatterActivity.this, WebViewActivity.class);
                            intent.putExtra("actiongroupTaxInfoList",model);
                            intent.putExtra("actiongrouptaxstatus",actiongrouptaxstatus);
                            startActivity(intent);
                        }else {
                            int status = actiongrouptransferstatement.getStatus();
                            if (status == 0 || status == 2 || status == 4) {
                                EquityReportTransferStatementActivity.launch(EquityReportMatterActivity.this, actiongrouptransferstatement,model);
                            } else if (status == 6) {
                                UploadEquityReportActivity.launch(EquityReportMatterActivity.this, actiongrouptaxstatus,model);
                            } else if (status==9){
                                EquityReportTransferStatementActivity.launch(EquityReportMatterActivity.this, actiongrouptransferstatement,model);
                            }else {
                                Intent intent = new Intent(EquityReportMatterActivity.this, WebViewActivity.class);
                                intent.putExtra("actiongroupTaxInfoList",model);
                                intent.putExtra("actiongrouptaxstatus",actiongrouptaxstatus);
                                startActivity(intent);
                            }


                        }
                        break;
                    default: //其他
                        // For default rows in the certifying mode, a row with an empty file list
                        // only gets a toast; otherwise the upload screen opens with the generic
                        // type.
                        if(mSession.getActionTypeStr().equals("我认证的事项")){
                            if(model.getFiles().size()==0){
                                toast("经办人尚未上传文件");
                            }else {
                                mSession.setType("equity_reprot_other");
                                UploadEquityReportActivity.launch(EquityReportMatterActivity.this, actiongrouptaxstatus, model);
                            }
                        }else {
                            mSession.setType("equity_reprot_other");
                            // In the other mode, upload is refused while the declaration status is
                            // "4" and the user is told to fill in the declaration form first.
                            if(actiongrouptaxstatus.equals("4")){
                                toast("请先去填报税务申报表");
                            }else {
                                UploadEquityReportActivity.launch(EquityReportMatterActivity.this, actiongrouptaxstatus, model);
                            }
                        }

                        break;
                }
            }
        });

        // The suggestion view is the only child click target registered in convert, and it is
        // shown only on code-17 rows, so parsing the row as Actiongrouptax matches the rows that
        // can send this click.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ActiongroupTaxInfoList model = mAdapter.getData().get(position);
                Object dicdata = model.getDicdata();
                String json = new Gson().toJson(dicdata);
                Actiongrouptax actiongrouptax = JSON.toJavaObject(JSONObject.parseObject(json), Actiongrouptax.class);
                if (view.getId() == R.id.tv_suggestion) {
                    showSuggestion(actiongrouptax.getApprovallogList());
                }
            }
        });
    }

    /**
     * Shows only the first approval log entry in a popup; an empty list shows nothing.
     */
    private void showSuggestion(List<Approvallog> approvallogList) {
        if(approvallogList.size() ==0 ){
            return;
        }
        EquityApprovallogPop popWindow = new EquityApprovallogPop(this, approvallogList.get(0));
        popWindow.showPopupWindow();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the refresh, which runs the onRefresh callback, on every start, so returning from
        // a form or upload screen reloads the list and the button state.
        refreshlayout.startRefresh();
    }

    /**
     * Shows the progress bar and sends the list request; the result arrives later through
     * onEventMainThread, not as a return value.
     */
    private void getData() {
        showProgressBar();
        getReportList();
    }

    /**
     * Decides whether every row is ready for submission and styles the submit button to match. b
     * starts true, and any row that fails its check sets it to false. With an empty list it only
     * stops the spinner and refresh, so the button keeps its previous state.
     */
    private void getAllStatus(){
        if(mList.size()==0){
            dismissProgressBar();
            refreshlayout.finishRefreshing();
            return;
        }
        Boolean b= true;
        for (int i = 0; i < mList.size(); i++) {
            JSONObject object = (JSONObject) mList.get(i).getDicdata();
            switch (mList.get(i).getDicvalue()) {
                case "17": //股权变更申报表
                    // A code-17 row passes only when its status is exactly "6"; a row whose
                    // dicdata is null passes every coded check.
                    if(object != null && !(String.valueOf(object.get("status")).equals("6"))){
                        b = false;
                    }
                    break;
                case "18": //股东会变更意见
                    if(object!=null){
                        // Codes 18 and 20 pass when the status is 1, 3, 6, 7, 8, 10, 11 or 12, and
                        // code 19 checks transferstatus against the same set; for example, a
                        // code-18 row with status "2" makes b false.
                        switch (String.valueOf(object.get("status"))){
                            case "1":
                            case "3":
                            case "6":
                            case "7":
                            case "8":
                            case "10":
                            case "11":
                            case "12":
                                break;
                            default:
                                b = false;
                                break;
                        }
                    }
                    break;
                case "19": //转让协议
                    if(object!=null){
                        switch (String.valueOf(object.get("transferstatus"))){
                            case "1":
                            case "3":
                            case "6":
                            case "7":
                            case "8":
                            case "10":
                            case "11":
                            case "12":
                                break;
                            default:
                                b = false;
                                break;
                        }
                    }
                    break;
                case "20": //转让申请
                    if(object!=null){
                        switch (String.valueOf(object.get("status"))){
                            case "1":
                            case "3":
                            case "6":
                            case "7":
                            case "8":
                            case "10":
                            case "11":
                            case "12":
                                break;
                            default:
                                b = false;
                                break;
                        }
                    }
                    break;
                default: //其他
                // A row with any other code passes only if it has at least one file.
                if(mList.get(i).getFiles().size() ==0 ){
                    b = false;
                }
                    break;
            }
        }
        // 0未申报 1已受理 2审批未通过 4审批已通过 6未审批
        // 7：已提交1主管审核（营改增) 8:已提交1主管审核（非营改增) 10 ：已提交2风控审核（营改增）11：已提交2风控审核（非营改增）12:申报完成
        switch (actiongrouptaxstatus){
            // Declaration status 1, 3, 7, 8, 10, 11 or 12 hides the button and tip; any other
            // value, such as "0" or "4", shows them.
            case "1":
            case "3":
            case "7":
            case "8":
            case "10":
            case "11":
            case "12":
                bt_submit_report.setVisibility(View.GONE);
                tv_tip_submit.setVisibility(View.GONE);
                break;
            default:
                bt_submit_report.setVisibility(View.VISIBLE);
                tv_tip_submit.setVisibility(View.VISIBLE);
                break;
        }

        // Readiness only changes the button's background and clickability; its visibility was
        // already decided by the switch above.
        if(b){
            bt_submit_report.setBackground(getResources().getDrawable(R.drawable.shape_button_submit));
            bt_submit_report.setClickable(true);
        }else {
            bt_submit_report.setBackground(getResources().getDrawable(R.drawable.shape_button_submit_gray));
            bt_submit_report.setClickable(false);
        }
        // In the certifying mode the button and tip are always hidden, which overrides both steps
        // above, so this check has to stay after them.
        if(mSession.getActionTypeStr().equals("我认证的事项")){
            bt_submit_report.setVisibility(View.GONE);
            tv_tip_submit.setVisibility(View.GONE);
        }
        dismissProgressBar();
        refreshlayout.finishRefreshing();
    }
    /**
     * 获取列表
     */
    private void getReportList() {
        // No request is sent without a session and a group id.
        if (mSession == null || TextUtils.isEmpty(mSession.getGroupId())) {
            return;
        }
        params.clear();
        params.put("msgtype", "150");
        // The launching record is sent as the payload, and the base URL is looked up by the
        // session's district.
        params.put("msgdata", Utils.toJson(actiongrouptax));
        showProgressBar();
        OkHttpUtils.getEquityReportList(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
    }

    //EventBus接收的数据
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            case 546: //查询成功
                mList.clear();
                JsonArray dataArray = response.getDataArray();
                for (int i = 0; i < dataArray.size(); i++) {
                    // Each row goes from Gson to a string and then through fastjson, so getDicdata
                    // holds a fastjson JSONObject, which the casts in getAllStatus and convert
                    // depend on.
                    JsonObject jsonObject = dataArray.get(i).getAsJsonObject();
                    Gson gson = new Gson();
                    String json = gson.toJson(jsonObject);
                    ActiongroupTaxInfoList model = JSON.toJavaObject(JSONObject.parseObject(json), ActiongroupTaxInfoList.class);
                    mList.add(model);
                    // Only the first row sets the declaration status and the adapter's fallback
                    // status text; the same first row is the one submitAll sends as the record.
                    if (i == 0) {
                        JSONObject dicdata = (JSONObject) model.getDicdata();
                        actiongrouptaxstatus =  String.valueOf(dicdata.get("status"));
                        mAdapter.setReportStatus(actiongrouptaxstatus,String.valueOf(dicdata.get("statusstr")));
                    }
                }
                // getAllStatus has to run after the list and the status are set, because it reads
                // both.
                mAdapter.setNewData(mList);
                getAllStatus();
                break;
            case 547:
                // Stops the spinner and the refresh animation so a failed load does not leave the
                // pull-to-refresh stuck.
                toast(event.getResponse().getErrorMessage());
                dismissProgressBar();
                refreshlayout.finishRefreshing();
                break;
            case 530://提交成功
                toast("申报成功");
                getData();
                break;
            case 531:
                // A failed submit only hides the progress bar; the list is not reloaded.
                toast(event.getResponse().getErrorMessage());
                dismissProgressBar();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_submit_report:
                submitEquityReportStatus();
                break;

        }
    }

    /**
     * 提交申请
     */
    private void submitEquityReportStatus(){
        // Builds the submission from the first row's record: status 7, the current user's login id
        // and name, the current time, and ids set to the record's own id as text. A success comes
        // back as event 530, which reloads the list.
        ActiongroupTaxInfoList model = mAdapter.getData().get(0);
        Object dicdata = model.getDicdata();
        String json = new Gson().toJson(dicdata);
        Actiongrouptax actiongrouptax = JSON.toJavaObject(JSONObject.parseObject(json), Actiongrouptax.class);
        actiongrouptax.setStatus(7);
        actiongrouptax.setRequesttel(mSession.getUser().getLoginid());
        actiongrouptax.setRequestname(mSession.getUser().getUsername());
        actiongrouptax.setRequesttime(new Date());
        actiongrouptax.setIds(actiongrouptax.getId().toString());
        params.clear();
        params.put("msgtype", "141");
        params.put("msgdata", Utils.toJson(actiongrouptax));
        showProgressBar();
        OkHttpUtils.submitEquityReportStatus(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
    }

    /**
     * Binds each row's title, status text, optional remark and suggestion button. reportStatus and
     * reportStatusstr come from the first row through setReportStatus, which runs before
     * setNewData, and they are used for rows without dicdata.
     */
    private class EquityReportListAdapter extends BaseAdapter<ActiongroupTaxInfoList> {
        private String reportStatus;
        private String reportStatusstr;
        public EquityReportListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ActiongroupTaxInfoList item) {
            JSONObject dicdata = (JSONObject) item.getDicdata();
            // Hidden at the start of every bind because recycled views may still show it from an
            // earlier row.
            helper.setVisible(R.id.tv_suggestion, false);
                if (dicdata != null) {
                    // Code-19 rows show transferstatusstr and all other rows show statusstr, which
                    // matches the field each code is routed on.
                    if(("19").compareTo(item.getDicvalue())==0){
                        helper.setText(R.id.tv_status, String.valueOf(dicdata.get("transferstatusstr")));
                    }else {
                        helper.setText(R.id.tv_status, String.valueOf(dicdata.get("statusstr")));
                    }
                    // 股权变更申报表
                    if(("17").compareTo(item.getDicvalue())==0){
                        // The suggestion view is hidden at the start of each bind and made
                        // visible here only for matching rows.
                        if (dicdata.get("approvallogList")!=null && JSONArray.parseArray(String.valueOf(dicdata.get("approvallogList"))).size() > 0 && String.valueOf(dicdata.get("status")).equals("4")) {
                            helper.setVisible(R.id.tv_suggestion, true);
                        }
                    }

                } else {
                    // 0未申报 1已受理 2审批未通过 4审批已通过 6未审批
                    // 7：已提交1主管审核（营改增) 8:已提交1主管审核（非营改增) 10 ：已提交2风控审核（营改增）11：已提交2风控审核（非营改增）12:申报完成
                    switch (reportStatus){
                        // Rows without dicdata show file progress while the declaration status is
                        // 0, 2, 5 or 6; for example, status "2" with no files shows the
                        // pending-upload text. Any other status shows the first row's status text.
                        case "0":
                        case "2":
                        case "5":
                        case "6":
                            if(item.getFiles().size()==0){
                                helper.setText(R.id.tv_status, "待上传文件");
                            }else {
                                helper.setText(R.id.tv_status, "文件已上传");
                            }
                            break;
                        default:
                            helper.setText(R.id.tv_status, reportStatusstr);
                            break;
                    }
                }
            helper.setText(R.id.tv_title, item.getDicname());
                // Codes 24 and 25 show a fixed remark. In this adapter library, setGone with true
                // makes the view visible, so every other row hides the remark.
                switch (item.getDicvalue()){
                    case "24":
                        helper.setText(R.id.tv_remark,"备注：无验资报告，提供银行询证函或转让方向公司注资的银行转账凭证等原始凭证复印件");
                        helper.setGone(R.id.tv_remark,true);
                        break;
                    case "25":
                        helper.setText(R.id.tv_remark,"备注：以受让方式取得股权的，请提供购买股权的交易合同或税务申报表及交易凭证复印件等证明资料。");
                        helper.setGone(R.id.tv_remark,true);
                        break;
                    default:
                        helper.setGone(R.id.tv_remark,false);
                        break;
                }
            // Registers the suggestion view as a child click target on every row, even when it is
            // hidden; the activity's child listener handles the click.
            helper.addOnClickListener(R.id.tv_suggestion);
        }

        /**
         * Has to be called before setNewData, because convert reads these values for rows without
         * dicdata.
         */
        public void setReportStatus(String status,String statusstr) {
            reportStatus = status;
            reportStatusstr = statusstr;
        }
    }

    /**
     * 启动Activity
     */
    public static void launch(Context context, Actiongrouptax actiongrouptax) {
        // Puts the record under the same extra key that onCreate reads.
        Intent intent = new Intent();
        intent.setClass(context, EquityReportMatterActivity.class);
        intent.putExtra("Actiongrouptax", actiongrouptax);
        context.startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so HttpEvents stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
