/*
 * Collects the transferor and assignee lists for one equity change and returns them to the caller.
 * A caller starts it for a result, either empty through launchCreate or pre-filled through
 * launchEdit. The change type is chosen from a popup or, when editing, derived from the first
 * transferor's changetype. The type controls which sections and add buttons are shown. Each person
 * is added through AddCompanyChangeUserActivity under request code 1914 and arrives back in
 * onActivityResult. The confirm button validates counts and amounts, then finishes with result
 * code 192 and both lists plus the type.
 */
package com.dorvoza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvoza.R;
import com.dorvoza.adapter.AssignAdapter;
import com.dorvoza.adapter.TransferAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.pop.EquityReportTypePop;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EquityManagerActivity extends BaseActivity implements View.OnClickListener, EquityReportTypePop.onItemClickListener {
    private LinearLayout ll_transferer, ll_assign;
    private RecyclerView rv_transfer, rv_assign;
    private TransferAdapter transferAdapter;
    private AssignAdapter assignAdapter;
    private List<Actiongroupmembers> transferList = new ArrayList<>();
    private List<Actiongroupmembers> assignList = new ArrayList<>();
    private TextView tv_add_transfer, tv_add_assign, tv_sure;
    private Session mSession;
    private RelativeLayout rl_select_top;
    private TextView tv_title_type;
    private EquityReportTypePop mPop;
    /**
     * Holds -1 until a type is picked or derived; the add buttons refuse to open the add screen
     * while it is still -1.
     */
    private int reportType = -1;
    /**
     * Forwarded unchanged to every add-person launch; it comes from the "transfer" extra or, when
     * editing, from the first transferor.
     */
    private int nextTransfer = 0;
    /**
     * Set only by a popup selection and never reset, so from then on every changeView call empties
     * both lists.
     */
    private boolean isClear = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equity_manager);
        // initView must run before initData, because initData fills the adapters and toggles
        // tv_add_transfer that initView creates.
        initView();
        initData();
    }

    /**
     * Only the int extra is sent here, so initData finds no lists and the screen starts empty with
     * reportType -1.
     */
    public static void launchCreate(Activity mActivity, int REQUEST_EQUITY_ADD, int nextTransfer) {
        Intent intent = new Intent();
        intent.setClass(mActivity, EquityManagerActivity.class);
        intent.putExtra("transfer", nextTransfer);
        mActivity.startActivityForResult(intent, REQUEST_EQUITY_ADD);
    }

    /**
     * Both lists are cast to Serializable, so the List implementations passed in must be
     * serializable. The request code is chosen by the caller and is not checked here.
     */
    public static void launchEdit(Activity mActivity, int requestEquityCode, List<Actiongroupmembers> transferList, List<Actiongroupmembers> assigneeList) {
        Intent intent = new Intent();
        intent.setClass(mActivity, EquityManagerActivity.class);
        intent.putExtra("transferList", (Serializable) transferList);
        intent.putExtra("assigneeList", (Serializable) assigneeList);
        mActivity.startActivityForResult(intent, requestEquityCode);
    }

    private void initData() {
        mSession = Session.getInstance(this);
        List<Actiongroupmembers> transferList1 = (List<Actiongroupmembers>) getIntent().getSerializableExtra("transferList");
        List<Actiongroupmembers> assigneeList = (List<Actiongroupmembers>) getIntent().getSerializableExtra("assigneeList");
        // In edit mode no "transfer" extra is present, so this yields 0 and is then replaced by
        // the first transferor's value.
        nextTransfer = getIntent().getIntExtra("transfer", 0);
        if (transferList1 != null) {
            transferList = transferList1;
            // Reads element 0, so a non-null transferor list passed to launchEdit must hold at
            // least one member.
            nextTransfer = transferList1.get(0).getTransferer();
            initReportType(transferList.get(0).getChangetype());
            transferAdapter.setNewData(transferList);
        }
        if (assigneeList != null) {
            assignList = assigneeList;
            assignAdapter.setNewData(assigneeList);
        }
    }

    private void initView() {
        ll_transferer = findViewById(R.id.ll_transferer);
        rv_transfer = findViewById(R.id.rv_transfer);
        ll_assign = findViewById(R.id.ll_assign);
        rv_assign = findViewById(R.id.rv_assign);
        tv_add_transfer = findViewById(R.id.tv_add_transfer);
        tv_add_assign = findViewById(R.id.tv_add_assign);
        tv_sure = findViewById(R.id.tv_sure);
        rl_select_top = findViewById(R.id.rl_select_top);
        tv_title_type = findViewById(R.id.tv_title_type);
        getTitleView().setTitle("录入办事人");
        rv_transfer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        transferAdapter = new TransferAdapter(R.layout.item_equity_user);
        rv_transfer.setAdapter(transferAdapter);
        rv_assign.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        assignAdapter = new AssignAdapter(R.layout.item_equity_user);
        rv_assign.setAdapter(assignAdapter);
        tv_add_transfer.setOnClickListener(this);
        tv_add_assign.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        transferAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.right:
                        adapter.remove(position);
                        adapter.notifyDataSetChanged();
                        // For types 1 to 5 the add-transferor button is hidden once one transferor
                        // exists, so it is shown again only when the list becomes empty.
                        if (reportType == 1 || reportType == 2 || reportType == 3 || reportType == 4 || reportType == 5) {
                            if (transferAdapter.getData().size() == 0) {
                                tv_add_transfer.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            }
        });
        assignAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.right:
                        adapter.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        rl_select_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop = new EquityReportTypePop(EquityManagerActivity.this);
                mPop.setItemClick(EquityManagerActivity.this);
                mPop.showPopupWindow(rl_select_top);
            }
        });
    }

    /**
     * Called by the popup with the chosen index. Setting isClear first makes changeView discard
     * any people entered under the previous type.
     */
    @Override
    public void typeSelectListener(int type) {
        reportType = type;
        isClear = true;
        changeView();
    }

    /**
     * A changetype matching none of the cases leaves reportType unchanged, so the add-transferor
     * button is hidden and changeView matches no case.
     */
    private void initReportType(String changetype) {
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
        // Types 0, 6 and 7 allow several transferors, so the button stays visible. The other types
        // allow one and start hidden here.
        if (reportType == 0 || reportType == 6 || reportType == 7) {
            tv_add_transfer.setVisibility(View.VISIBLE);
        } else {
            tv_add_transfer.setVisibility(View.GONE);
        }
        changeView();
    }

    /**
     * 0 股权转让
     * 1 转增股本
     * 2 不征税的货币增资
     * 3 非货币增资
     * 4 货币减资
     * 5 非货币减资
     * 6 离婚析产
     * 7 继承、不征税的股权赠与
     */
    private void changeView() {
        // Only types 0, 6 and 7 show the assignee section. The onClick validation relies on that,
        // since it reads tv_add_assign's visibility to decide whether assignees are required.
        switch (reportType) {
            case 0:
                tv_title_type.setText("变更类型 : 股权转让");
                ll_assign.setVisibility(View.VISIBLE);
                rv_assign.setVisibility(View.VISIBLE);
                tv_add_assign.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_title_type.setText("变更类型 : 转增股本");
                ll_assign.setVisibility(View.GONE);
                rv_assign.setVisibility(View.GONE);
                tv_add_assign.setVisibility(View.GONE);
                break;
            case 2:
                tv_title_type.setText("变更类型 : 不征税的货币增资");
                ll_assign.setVisibility(View.GONE);
                rv_assign.setVisibility(View.GONE);
                tv_add_assign.setVisibility(View.GONE);
                break;
            case 3:
                tv_title_type.setText("变更类型 : 非货币增资");
                ll_assign.setVisibility(View.GONE);
                rv_assign.setVisibility(View.GONE);
                tv_add_assign.setVisibility(View.GONE);
                break;
            case 4:
                tv_title_type.setText("变更类型 : 货币减资");
                ll_assign.setVisibility(View.GONE);
                rv_assign.setVisibility(View.GONE);
                tv_add_assign.setVisibility(View.GONE);
                break;
            case 5:
                tv_title_type.setText("变更类型 : 非货币减资");
                ll_assign.setVisibility(View.GONE);
                rv_assign.setVisibility(View.GONE);
                tv_add_assign.setVisibility(View.GONE);
                break;
            case 6:
                tv_title_type.setText("变更类型 : 离婚析产");
                ll_assign.setVisibility(View.VISIBLE);
                rv_assign.setVisibility(View.VISIBLE);
                tv_add_assign.setVisibility(View.VISIBLE);
                break;
            case 7:
                tv_title_type.setText("变更类型 : 继承、不征税的股权赠与");
                ll_assign.setVisibility(View.VISIBLE);
                rv_assign.setVisibility(View.VISIBLE);
                tv_add_assign.setVisibility(View.VISIBLE);
                break;
        }
        // Both lists are emptied in place and handed back to the adapters. The add-transferor
        // button is reshown because an empty list needs a first transferor whatever the type.
        if (isClear) {
            transferList.clear();
            assignList.clear();
            transferAdapter.setNewData(transferList);
            assignAdapter.setNewData(assignList);
            tv_add_transfer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_transfer:
                if (reportType > -1) {
                    // Passes 1 here and 2 for assignees. Request code 1914 is the one
                    // onActivityResult checks before accepting the returned person.
                    AddCompanyChangeUserActivity.launch(EquityManagerActivity.this, 1, reportType, nextTransfer, 1914);
                } else {
                    toast("请选择变更类型");
                }

                break;
            case R.id.tv_add_assign:
                if (reportType > -1) {
                    AddCompanyChangeUserActivity.launch(EquityManagerActivity.this, 2, reportType, nextTransfer, 1914);
                } else {
                    toast("请选择变更类型");
                }
                break;
            case R.id.tv_sure:
                if (transferList.size() == 0) {
                    toast("请添加转让方");
                } else if (tv_add_assign.getVisibility() == View.VISIBLE && assignList.size() == 0) {
                    toast("请添加受让方");
                } else if (tv_add_assign.getVisibility() == View.VISIBLE && transferList.size() > 1 && assignList.size() > 1) {
                    toast("股权转让只支持一转多或者多转一");
                } else {
                    if (checkMoney()) {
                        //正常录入情况，返回数据
                        Intent intent = new Intent();
                        intent.putExtra("transfer", (Serializable) transferList);
                        intent.putExtra("assignee", (Serializable) assignList);
                        intent.putExtra("reportType", reportType);
                        // The caller reads result code 192 with extras "transfer", "assignee" and
                        // "reportType". Note that "transfer" now carries the list, not the int
                        // sent by launchCreate.
                        setResult(192, intent);
                        finish();
                    }
                }
                break;

        }
    }

    /**
     * Returns true when the amounts are consistent for the current type, and shows a toast before
     * returning false otherwise. Quotas are summed as absolute values, so a negative entry counts
     * by its size. For example, with registered capital 100 and transferor quotas -30 and 20, the
     * total is 50, which is not over 100. Types 4 and 5 stop there. Types 0, 6 and 7 also need the
     * assignee quotas to total at most 100 and exactly 50, and the transfer-amount totals to
     * match.
     */
    private boolean checkMoney() {
        BigDecimal transferQuotaTotal = new BigDecimal(0);
        BigDecimal transferAmountTotal = new BigDecimal(0);
        BigDecimal AssignQuotaTotal = new BigDecimal(0);
        BigDecimal AssignAmountTotal = new BigDecimal(0);
        // Registered capital is read from the session before the type check, so it is read for
        // every type, including those that skip the checks.
        BigDecimal registeredctpital = new BigDecimal(mSession.getRegisteredcapital());
        if (reportType == 1 || reportType == 2 || reportType == 3) {
            return true;
        } else {
            for (int i = 0; i < transferList.size(); i++) {
                // Every member must have a non-null investment quota, because abs() is called on
                // it directly. A null transfer amount is simply skipped.
                transferQuotaTotal = transferQuotaTotal.add(transferList.get(i).getInvestmentquota().abs());
                if (transferList.get(i).getTransferamount() != null) {
                    transferAmountTotal = transferAmountTotal.add(transferList.get(i).getTransferamount());
                }
            }
            for (int i = 0; i < assignList.size(); i++) {
                AssignQuotaTotal = AssignQuotaTotal.add(assignList.get(i).getInvestmentquota().abs());
                if (assignList.get(i).getTransferamount() != null) {
                    AssignAmountTotal = AssignAmountTotal.add(assignList.get(i).getTransferamount());
                }
            }
            if (transferQuotaTotal.compareTo(registeredctpital) > 0) {
                toast("转让方出资总金额不能大于注册资本,请修改转让金额");
                return false;
            } else {
                if (reportType == 4 || reportType == 5) {//货币减资，非货币减资，只需要判断转让金额不大于注册资本
                    return true;
                } else {
                    if (AssignQuotaTotal.compareTo(registeredctpital) > 0) {
                        toast("受让方出资总金额不能大于注册资本,请修改受让金额");
                        return false;
                    } else {
                        // BigDecimal.compareTo ignores scale, so 50.0 and 50 count as equal here,
                        // where equals would not.
                        if (transferQuotaTotal.compareTo(AssignQuotaTotal) != 0) {
                            toast("受让方出资额不等于转让方出资额，请重新修改");
                            return false;
                        } else if (transferAmountTotal.compareTo(AssignAmountTotal) != 0) {
                            toast("转让方转让价格总额不等于受让方购买价格总额，请重新修改");
                            return false;
                        }
                        return true;
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, such as a cancelled add screen, are ignored.
        if (requestCode == 1914 && data != null) {//添加用户返回
            Actiongroupmembers user = (Actiongroupmembers) data.getSerializableExtra("user");
            // Result code 20 marks a transferor. Any other result code that carries data is
            // treated as an assignee.
            if (resultCode == 20) {
                transferList.add(user);
                transferAdapter.setNewData(transferList);
                // Mirrors initReportType. After a transferor is added, types other than 0, 6 and 7
                // hide the button, which limits them to one transferor until it is removed.
                if (reportType == 0 || reportType == 6 || reportType == 7) {
                    tv_add_transfer.setVisibility(View.VISIBLE);
                } else {
                    tv_add_transfer.setVisibility(View.GONE);
                }
            } else {
                assignList.add(user);
                assignAdapter.setNewData(assignList);
            }
        }
    }
}
