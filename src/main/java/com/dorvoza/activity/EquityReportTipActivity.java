/*
 * Shows the checklist of supporting documents needed for one equity-change tax filing item, picked
 * by the item's change type; for share transfers it also shows two yes/no answers, either to view
 * or to set. onCreate binds the views, reads the Actiongrouptax passed through launch, then
 * initData maps the change type to reportType and setListData fills the RecyclerView. reportType
 * is shared state that the agree button reads again later. When the user agrees on an editable
 * transfer item, the answers are first saved through OkHttpUtils, and the reply comes back as an
 * HttpEvent through EventBus to onEventMainThread; every other case goes straight to
 * EquityReportMatterActivity. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.adapter.BaseAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongrouptax;
import com.dorvoza.utils.StringUtils;
import com.dorvoza.utils.Utils;

import cz.msebera.android.httpclient.util.TextUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquityReportTipActivity extends BaseActivity {

    private TextView tv_title_type, tv_tip, tv_rg, tv_investor;
    private RecyclerView rv_report_inventory;
    private ReportInventoryAdapter reportInventoryAdapter;
    private RadioGroup radios, rg_investor;
    private RadioButton radio1, radio2, rb_investor1, rb_investor2;
    private LinearLayout ll_investor, ll_inside;
    private Button bt_agree;
    private Actiongrouptax actiongrouptax;
    /**
     * Index 0 to 7 set by initData from the change type. It stays 0 when the type is empty or
     * matches no case, so such items show the share transfer checklist and the transfer question
     * sections.
     */
    private int reportType = 0;
    private Session mSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here, before any request can be sent, so the reply to a save made
        // from the agree button can always reach onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_equity_report_tip);

        tv_title_type = (TextView) findViewById(R.id.tv_title_type);
        rv_report_inventory = (RecyclerView) findViewById(R.id.rv_report_inventory);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_rg = (TextView) findViewById(R.id.tv_rg);
        tv_investor = (TextView) findViewById(R.id.tv_investor);
        radios = (RadioGroup) findViewById(R.id.radio);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        ll_investor = (LinearLayout) findViewById(R.id.ll_investor);
        ll_inside = (LinearLayout) findViewById(R.id.ll_inside);
        rg_investor = (RadioGroup) findViewById(R.id.rg_investor);
        rb_investor1 = (RadioButton) findViewById(R.id.rb_investor1);
        rb_investor2 = (RadioButton) findViewById(R.id.rb_investor2);
        bt_agree = (Button) findViewById(R.id.bt_agree);
        getTitleView().setTitle("涉税事项申报附列资料说明");

        // The extra key must match the one written in launch; every later step reads this object.
        actiongrouptax = (Actiongrouptax) getIntent().getSerializableExtra("Actiongrouptax");
        mSession = Session.getInstance(this);

        rv_report_inventory.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter must be attached before initData runs, because setListData hands its list to
        // this adapter.
        reportInventoryAdapter = new ReportInventoryAdapter(R.layout.adapter_report_inventory);
        rv_report_inventory.setAdapter(reportInventoryAdapter);

        initData();
        bt_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only share transfers (reportType 0) can need saving; every other change type
                // just moves on to the next screen.
                if (reportType == 0) {
                    // Items opened under the action type equal to this literal are shown
                    // read-only, so nothing is saved and the screen moves on at once.
                    if (mSession.getActionTypeStr().equals("我认证的事项")) {
                        EquityReportMatterActivity.launch(EquityReportTipActivity.this, actiongrouptax);
                        finish();
                    } else {
                        int status = actiongrouptax.getStatus();
                        // In these statuses the transfer options are still editable and must be saved first
                        if (status == 0 ||
                                status == 2 ||
                                status == 4 ||
                                status == 9) {
                            // The radio choices are written back into the same object that is
                            // later passed to EquityReportMatterActivity, so the next screen sees
                            // them; for example, a checked first button gives "1" and the second
                            // gives "0".
                            actiongrouptax.setIswithin(radio1.isChecked() ? "1" : "0");
                            actiongrouptax.setIsinitialinvestor(rb_investor1.isChecked() ? "1" : "0");
                            // A fresh object carries only id, group id, the two parties, change
                            // type and the two answers, so only those fields are serialised into
                            // msgdata and sent.
                            Actiongrouptax updateActiongrouptax = new Actiongrouptax();
                            updateActiongrouptax.setId(actiongrouptax.getId());
                            updateActiongrouptax.setGroupid(actiongrouptax.getGroupid());
                            updateActiongrouptax.setAssignor(actiongrouptax.getAssignor());
                            updateActiongrouptax.setSurrenderee(actiongrouptax.getSurrenderee());
                            updateActiongrouptax.setChangetype(actiongrouptax.getChangetype());
                            updateActiongrouptax.setIswithin(actiongrouptax.getIswithin());
                            updateActiongrouptax.setIsinitialinvestor(actiongrouptax.getIsinitialinvestor());
                            Map<String, String> params = new HashMap<>();
                            params.put("msgtype", "133");
                            String json = Utils.toJson(updateActiongrouptax);
                            params.put("msgdata", json);
                            // The progress bar stays up and the screen stays open until
                            // onEventMainThread receives the result of this request.
                            showProgressBar();
                            // The server base address is looked up in Config.BASE_URL by the
                            // session's district, and the request path is appended to it.
                            OkHttpUtils.addEquityReportMatter(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
                        } else {
                            EquityReportMatterActivity.launch(EquityReportTipActivity.this, actiongrouptax);
                            finish();
                        }
                    }
                } else {
                    EquityReportMatterActivity.launch(EquityReportTipActivity.this, actiongrouptax);
                    finish();
                }
            }
        });
    }

    private void initData() {
        // The emptiness check must come first because a switch on a null String throws
        // NullPointerException. A string that matches no case leaves reportType at 0.
        if (!TextUtils.isEmpty(actiongrouptax.getChangetype())) {
            switch (actiongrouptax.getChangetype()) {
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
        }

        // This must run after reportType is set, because setListData picks both the checklist and
        // the visibility of the transfer sections from it.
        setListData();
        if (reportType == 0) {
            if (mSession.getActionTypeStr().equals("我认证的事项")) {
                // In read-only mode the radio groups are hidden and the stored answers are shown
                // as text instead.
                radios.setVisibility(View.GONE);
                rg_investor.setVisibility(View.GONE);
                // This is a three-way mapping: "0" shows no, "1" shows yes, and any other
                // non-empty value shows the not-selected text. An empty value leaves tv_rg with
                // whatever text it already has.
                if (StringUtils.isNotEmpty(actiongrouptax.getIswithin())) {
                    switch (actiongrouptax.getIswithin()) {
                        case "0":
                            tv_rg.setText("是否公司内转股:    否");
                            break;
                        case "1":
                            tv_rg.setText("是否公司内转股:    是");
                            break;
                        default:
                            tv_rg.setText("是否公司内转股:    未选择");
                            break;
                    }
                }
                if (StringUtils.isNotEmpty(actiongrouptax.getIsinitialinvestor())) {
                    switch (actiongrouptax.getIsinitialinvestor()) {
                        case "0":
                            tv_investor.setText("转让方是否为公司初始投资人:    否");
                            break;
                        case "1":
                            tv_investor.setText("转让方是否为公司初始投资人:    是");
                            break;
                        default:
                            tv_investor.setText("转让方是否为公司初始投资人:    未选择");
                            break;
                    }
                }
            } else {
                int status = actiongrouptax.getStatus();
                // This list of editable statuses must match the one in the agree handler. If the
                // two differ, the radios could be editable without being saved, or saved without
                // having been shown.
                if (status == 0 ||
                        status == 2 ||
                        status == 4 ||
                        status == 9) {
                    radios.setVisibility(View.VISIBLE);
                    rg_investor.setVisibility(View.VISIBLE);
                    // Any value other than "1", including null, preselects the second button, so
                    // an item with no answer is saved as "0" unless the user changes it.
                    if (actiongrouptax.getIswithin() != null && actiongrouptax.getIswithin().equals("1")) {
                        radio1.setChecked(true);
                    } else {
                        radio2.setChecked(true);
                    }

                    if (actiongrouptax.getIsinitialinvestor() != null && actiongrouptax.getIsinitialinvestor().equals("1")) {
                        rb_investor1.setChecked(true);
                    } else {
                        rb_investor2.setChecked(true);
                    }
                } else {
                    radios.setVisibility(View.GONE);
                    rg_investor.setVisibility(View.GONE);
                    // Unlike the read-only branch above, this mapping is two-way: null or any
                    // value except "1" is shown as no.
                    if (actiongrouptax.getIswithin() != null && actiongrouptax.getIswithin().equals("1")) {
                        tv_rg.setText("是否公司内转股:    是");
                    } else {
                        tv_rg.setText("是否公司内转股:    否");
                    }

                    if (actiongrouptax.getIsinitialinvestor() != null && actiongrouptax.getIsinitialinvestor().equals("1")) {
                        tv_investor.setText("转让方是否为公司初始投资人:    是");
                    } else {
                        tv_investor.setText("转让方是否为公司初始投资人:    否");
                    }
                }
            }
        }
    }

    private void setListData() {
        List<String> reportInventoryList = new ArrayList<>();
        // Cases 2 to 5 share setCommonData, which also sets the tip text; every other case sets
        // tv_tip itself.
        switch (reportType) {
            case 0: // 0:股权转让
                tv_title_type.setText("变更类型 : 股权转让");
                tv_tip.setText("股权转让所需资料");
                reportInventoryList.add("1、交易双方签字认可，股权变更企业盖章确认相关数据的《自然人股权变更个人所得税涉税事项申报表》（填报股权转让内容）。");
                reportInventoryList.add("2、交易双方有效身份证照复印件（受让人为法人的，应提交受让企业法人营业执照复印件），要求在复印件上标注“与原件一致”，若涉及有代理人的需提供代理委托书及代理人身份证照复印件。");
                reportInventoryList.add("3、与股权变动事宜相关的企业董事会或股东会决议、会议纪要等资料。");
                reportInventoryList.add("4、验股权转让协议(合同)原件交复印件，协议（合同）中必须明确标注转让价格及签订日期。");
                reportInventoryList.add("5、转让协议签订日上一个月股权变更企业的资产负债表、利润表。");
                reportInventoryList.add("6、转让方取得股权时的相关凭证。转让方为初始投资人的，提供验资报告（无验资报告，提供银行询证函或转让方向公司注资的银行转账凭证等原始凭证复印件）；转让方为非初始投资人的，其在2020年12月31日（含当日）前已取得本次转让股权的，须提供收购时税务机关认定的《自然人股权变更个人所得税涉税事项申报表》（可以是调档件复印件），无偿让渡的应提供让渡方取得股权的证明资料或收购合同及交易凭证复印件；2021年1月1日后（含当日）取得本次转让股权的，须提供提供收购时税务机关出具的《税务事项通知书》（变更适用）（可以是调档件复印件）。");
                reportInventoryList.add("7、企业资产构成声明。股权变更企业的土地使用权、房屋、房地产企业未销售房产、知识产权、探矿权、采矿权、股权等资产占企业总资产比例超过 20%的，提供具有法定资质的中介机构出具的净资产或土地房产等资产价值评估报告核定股权转让收入（6个月内的资产评估报告均有效）。");
                reportInventoryList.add("8、变更前后的股东名册（须明确标示股权变更前、后全部股东姓名、身份证号码、认缴资金、实缴资金、持股比例变化情况）。");
                reportInventoryList.add("9、主管税务机关要求报送的其他资料。");
                reportInventoryList.add("注：以上非税务文书资料或复印件均需要加盖股权变更企业公章。");
                break;
            case 1:// 1:转增股本
                tv_title_type.setText("变更类型 : 转增股本");
                tv_tip.setText("转增股本所需资料");
                reportInventoryList.add("1、《自然人股权变更个人所得税涉税事项申报表》（填报转增股本内容）");
                reportInventoryList.add("2、被转增股本自然人有效身份证照复印件，若涉及有代理人的需提供代理委托书及代理人身份证照复印件。");
                reportInventoryList.add("3、与股权变动事项相关的股权变更企业董事会或股东会决议、会议纪要等资料。");
                reportInventoryList.add("4、以资本公积、盈余公积、未分配利润转增股本方式取得且以前年度自然人股东已依法缴纳了个人所得税的，提供相应的个人所得税完税证明复印件；");
                reportInventoryList.add("5、主管税务机关要求报送的其他资料。");
                break;
            case 2: // 2:不征税的货币增资
                tv_title_type.setText("变更类型 : 不征税的货币增资");
                setCommonData(reportInventoryList);
                break;
            case 3:// 3:非货币增资
                tv_title_type.setText("变更类型 : 非货币增资");
                setCommonData(reportInventoryList);
                break;
            case 4: // 4:货币减资
                tv_title_type.setText("变更类型 : 货币减资");
                setCommonData(reportInventoryList);
                break;
            case 5:// 5:非货币减资
                tv_title_type.setText("变更类型 : 非货币减资");
                setCommonData(reportInventoryList);
                break;
            case 6:// 6:离婚析产
                tv_title_type.setText("变更类型 : 离婚析产");
                tv_tip.setText("离婚析产所需资料");
                reportInventoryList.add("1、《自然人股权变更个人所得税涉税事项申报表》（填报离婚析产内容）");
                reportInventoryList.add("2、离婚析产交易双方自然人有效身份证照复印件，要求纳税人在证件上标注“与原件一致”，若涉及有代理人的需提供代理委托书及代理人身份证照复印件。");
                reportInventoryList.add("3、与股权变动事宜相关的企业董事会或股东会决议、会议纪要等资料。");
                reportInventoryList.add("4、离婚证复印件或人民法院判决书或者人民法院调解书复印件（验原件交复印件）。");
                reportInventoryList.add("5、主管税务机关要求报送的其他资料。");
                break;
            case 7:// 7:继承、不征税的股权赠与
                tv_title_type.setText("变更类型 : 继承、不征税的股权赠与");
                tv_tip.setText("继承、不征税的股权赠与所需资料");
                reportInventoryList.add("1、《自然人股权变更个人所得税涉税事项申报表》（填报继承、不征税的股权赠与内容）");
                reportInventoryList.add("2、股权赠与双方自然人有效身份证照复印件（继承或接受遗赠的仅需提供继承人或受遗赠人有效身份证照复印件），要求纳税人在证件上标注“与原件一致”，若涉及有代理人的需提供代理委托书及代理人身份证照复印件。");
                reportInventoryList.add("3、与股权变动事宜相关的董事会或股东会决议、会议纪要等资料。");
                reportInventoryList.add("4、无偿赠与配偶的，提交结婚证复印件（验原件交复印件）。");
                reportInventoryList.add("5、无偿赠与父母、子女、祖父母、外祖父母、孙子女、外孙子女、兄弟姐妹的，提交户口薄或者出生证明或者人民法院判决书、人民法院调解书或者其他部门（有资质的机构）出具的能够证明双方亲属关系的证明资料复印件（验原件交复印件）。");
                reportInventoryList.add("6、无偿赠与承担直接抚养或赡养义务的抚养人或者赡养人的，提交人民法院判决书、人民法院调解书、乡镇政府或街道办事处出具的抚养（赡养）关系证明或者其他部门（有资质的机构）出具的能够证明双方抚养（赡养）关系的证明资料复印件（验原件交复印件）。");
                reportInventoryList.add("7、继承或接受遗赠的，提交产权所有人死亡证明复印件和经公证的能够证明有权继承或接受遗赠的证明资料复印件（验原件交复印件）。");
                reportInventoryList.add("8、主管税务机关要求报送的其他资料。");
                reportInventoryList.add("备注：以上所列赠与情形之外的赠与，参照股权转让处理，提交办理“股权转让”申报所需资料。");
                break;
        }
        // Replaces the adapter's rows with the list just built, one row per entry.
        reportInventoryAdapter.setNewData(reportInventoryList);
        // The transfer question sections are shown only for reportType 0, matching the reportType
        // 0 checks in initData and in the agree handler.
        if (reportType == 0) {
            ll_investor.setVisibility(View.VISIBLE);
            ll_inside.setVisibility(View.VISIBLE);
        } else {
            ll_investor.setVisibility(View.GONE);
            ll_inside.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the shared capital increase/decrease tip and appends the six common entries to the
     * caller's list. The caller then passes that list to the adapter, so nothing is shown until
     * setListData continues.
     */
    private void setCommonData(List<String> reportInventoryList) {
        tv_tip.setText("增（减）资所需资料");
        reportInventoryList.add("1、《自然人股权变更个人所得税涉税事项申报表》（填报增（减）资内容）");
        reportInventoryList.add("2、增（减）资自然人有效身份证照复印件，若涉及有代理人的需提供代理委托书及代理人身份证照复印件。");
        reportInventoryList.add("3、与增(减）资事宜相关的企业董事会或股东会决议、会议纪要等资料。");
        reportInventoryList.add("4、以非现金方式增资须提供非现金资产的评估作价报告，以及取得该资产的成本资料。");
        reportInventoryList.add("5、减资须提供减资部分对应的成本资料。");
        reportInventoryList.add("6、主管税务机关要求报送的其他资料。");
    }

    /**
     * Stores the item under the same extra key that onCreate reads, then starts this activity from
     * the given context.
     */
    public static void launch(Context context, Actiongrouptax actiongrouptax) {
        Intent intent = new Intent();
        intent.putExtra("Actiongrouptax", actiongrouptax);
        intent.setClass(context, EquityReportTipActivity.class);
        context.startActivity(intent);
    }

    /**
     * Binds each checklist string to the tv_content view of the adapter_report_inventory row
     * layout.
     */
    private class ReportInventoryAdapter extends BaseAdapter<String> {
        public ReportInventoryAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_content, item);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted HttpEvent. Result code 404 hides the
     * progress bar and moves on with actiongrouptax, which already holds the answers written by
     * the agree handler. Code 405 hides the bar and toasts the server's error message while
     * staying on this screen, so the user can press agree again.
     */
    public void onEventMainThread(HttpEvent event) {
        int what = event.getResultCode();
        switch (what) {
            case 404:
                dismissProgressBar();
                EquityReportMatterActivity.launch(this, actiongrouptax);
                finish();
                break;
            case 405:
                dismissProgressBar();
                toast(event.getResponse().getErrorMessage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering later HttpEvents to this destroyed
        // activity, which would otherwise try to launch screens or show toasts.
        EventBus.getDefault().unregister(this);
    }
}
