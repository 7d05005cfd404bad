/*
 * Collects the details of a shareholder meeting that changes company items, then sends them either
 * to be submitted or to be previewed. onCreate reads two serialized objects from the intent that
 * launch builds. initView wires the views and row adapters, and initdata then fills the form from
 * the saved bean. On submit, onClick checks the fields and sendData copies the form back into the
 * bean and posts it as JSON. The reply arrives in onEventMainThread, which reads the shared
 * sendType field to choose the next screen. A preview runs sendData without the submit checks.
 */
package com.dorvoza.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvoza.R;
import com.dorvoza.adapter.ChangeEquityStaff1Adapter;
import com.dorvoza.adapter.ChangeEquityStaff2Adapter;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.ActiongroupTaxInfoList;
import com.dorvoza.model.Actiongroupmodifyagreement;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.utils.Utils;
import com.dorvoza.view.MyLinearLayoutManager;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 股东会变更事项 - 信息录入
public class EquityReportMettingChangActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {
    /**
     * Supplies the district that picks the base URL in sendData, and takes a type tag before the
     * next screen opens.
     */
    private Session mSession;
    //股东会会议记录表提交信息所需要的bean
    private Actiongroupmodifyagreement bean = new Actiongroupmodifyagreement();
    /**
     * Overwritten in onCreate by the intent extra. It supplies the title text and is passed
     * unchanged to whichever screen opens after a successful reply.
     */
    private ActiongroupTaxInfoList actiongroupTaxInfoList = new ActiongroupTaxInfoList();
    /**
     * Request form reused for every send. It is cleared at the start of sendData so keys from an
     * earlier submit or preview do not carry over.
     */
    private Map<String, String> params = new HashMap<>();
    private TextView tv_input1;
    /**
     * Meeting-level fields: count, expected and present shareholders, representative, voting
     * percentage and host. et_input10 holds the designated person. Submit requires every one of
     * them.
     */
    private EditText et_input4, et_input5, et_input6, et_input7, et_input8, et_input9, et_input10;
    //类型选择
    private CheckBox cb1, cb2, cb3, cb4, cb5, cb7, cb8, cb9, cb10;
    // 输入框
    private EditText et_title_1, et_title_2, et_title_3, et_title_4, et_title_5, et_title_7, et_title_10;
    /**
     * Read-only text that shows the shareholder change string behind a fixed prefix. sendData
     * strips that prefix off again before storing the value.
     */
    private TextView tv_title6;
    // 执行人集合
    private RecyclerView rv_list8, rv_list9;
    /**
     * The add row and the row list for items 8 and 9 are shown together. view8 and view9 are shown
     * in their place when the matching box is unchecked.
     */
    private RelativeLayout rl_add8, rl_add9;
    private ImageView iv_add8, iv_add9;
    private View view8, view9;
    //列表适配器
    private ChangeEquityStaff1Adapter changeEquityStaff1Adapter;
    private ChangeEquityStaff2Adapter changeEquityStaff2Adapter;
    /**
     * Comma-joined names rebuilt by the list readers. Each name keeps a trailing comma, so rows
     * "A" and "B" give "A,B,".
     */
    private String equityStaffText1 = "", equityStaffText2 = "";
    private TextView tv_submit;
    /**
     * Row data for the director list. It is handed to the adapter in initdata and later edited in
     * place, with notify calls telling the adapter which rows changed.
     */
    private List<String> list1 = new ArrayList<>();
    private List<String> list2 = new ArrayList<>();
    // 提交类型  1代表提交,2代表预览
    private Integer sendType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equity_metting_change);
        mSession = Session.getInstance(this);
        // Paired with the unregister in onDestroy. Without it, onEventMainThread never receives
        // the HTTP result.
        EventBus.getDefault().register(this);
        // Replaces the field initializers with the objects launch put into the intent. initdata
        // and initTitle read both objects, so they run after these lines.
        bean = (Actiongroupmodifyagreement) getIntent().getSerializableExtra("Actiongroupmodifyagreement");
        actiongroupTaxInfoList = (ActiongroupTaxInfoList) getIntent().getSerializableExtra("ActiongroupTaxInfoList");
        // initView must run first because initdata writes into the views and hands lists to the
        // adapters that initView creates.
        initView();
        initdata();
        initTitle();
    }

    /**
     * Titles the screen from the passed tax info. It also adds a right-side text button that sends
     * the current form as a preview without the submit checks.
     */
    private void initTitle() {
        TitleView titleView = getTitleView();
        titleView.setTitle(actiongroupTaxInfoList.getDicname());

        TextView rightBar = new TextView(this);
        rightBar.setGravity(Gravity.CENTER);
        rightBar.setTextSize(18);
        rightBar.setText("预览");
        titleView.setCustomView(rightBar);
        rightBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before sendData so the reply handler opens the web view instead of the
                // upload screen.
                sendType = 2;
                sendData();

            }
        });

    }

    private void initView() {
        tv_input1 = findViewById(R.id.tv_input1);
        et_input4 = findViewById(R.id.et_input4);
        et_input5 = findViewById(R.id.et_input5);
        et_input6 = findViewById(R.id.et_input6);
        et_input7 = findViewById(R.id.et_input7);
        et_input8 = findViewById(R.id.et_input8);
        et_input9 = findViewById(R.id.et_input9);
        et_input10 = findViewById(R.id.et_input10);
        cb1 = findViewById(R.id.cb1);
        cb2 = findViewById(R.id.cb2);
        cb3 = findViewById(R.id.cb3);
        cb4 = findViewById(R.id.cb4);
        cb5 = findViewById(R.id.cb5);
        cb7 = findViewById(R.id.cb7);
        cb8 = findViewById(R.id.cb8);
        cb9 = findViewById(R.id.cb9);
        cb10 = findViewById(R.id.cb10);
        et_title_1 = findViewById(R.id.et_title_1);
        et_title_2 = findViewById(R.id.et_title_2);
        et_title_3 = findViewById(R.id.et_title_3);
        et_title_4 = findViewById(R.id.et_title_4);
        et_title_5 = findViewById(R.id.et_title_5);
        tv_title6 = findViewById(R.id.tv_title6);
        et_title_7 = findViewById(R.id.et_title_7);
        rv_list8 = findViewById(R.id.rv_list8);
        rv_list9 = findViewById(R.id.rv_list9);
        rl_add8 = findViewById(R.id.rl_add8);
        rl_add9 = findViewById(R.id.rl_add9);
        iv_add8 = findViewById(R.id.iv_add8);
        iv_add9 = findViewById(R.id.iv_add9);
        view8 = findViewById(R.id.view8);
        view9 = findViewById(R.id.view9);
        et_title_10 = findViewById(R.id.et_title_10);
        // Both row lists use MyLinearLayoutManager, vertical and not reversed.
        rv_list8.setLayoutManager(new MyLinearLayoutManager(EquityReportMettingChangActivity.this, RecyclerView.VERTICAL, false));
        rv_list9.setLayoutManager(new MyLinearLayoutManager(EquityReportMettingChangActivity.this, RecyclerView.VERTICAL, false));

        changeEquityStaff1Adapter = new ChangeEquityStaff1Adapter(R.layout.adapter_change_staff);
        changeEquityStaff2Adapter = new ChangeEquityStaff2Adapter(R.layout.adapter_change_staff);

        rv_list8.setAdapter(changeEquityStaff1Adapter);
        rv_list9.setAdapter(changeEquityStaff2Adapter);

        tv_submit = findViewById(R.id.tv_submit);

        tv_input1.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // setFlags replaces the paint flags with the underline flag alone rather than adding it to
        // them.
        tv_input1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        et_input4.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        et_input5.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        et_input6.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        et_input8.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 叉按钮点击
        changeEquityStaff1Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the child with id right removes a row. Removal is refused while one row
                // remains, so with two rows a tap on either leaves one and a further tap only
                // shows the toast.
                if (view.getId() == R.id.right) {
                    if (list1.size() > 1) {
                        list1.remove(position);
                        // Announces just the removed position, so the rows after it shift up
                        // without a full rebind.
                        changeEquityStaff1Adapter.notifyItemRangeRemoved(position, 1);
                    } else {
                        toast("至少添加一人");
                    }
                }
            }
        });

        changeEquityStaff2Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.right) {
                    if (list2.size() > 1) {
                        list2.remove(position);
                        changeEquityStaff2Adapter.notifyItemRangeRemoved(position, 1);
                    } else {
                        toast("至少添加一人");
                    }
                }
            }
        });

        // Each plain-text box shows its field when checked and hides it when cleared. Hidden text
        // stays in the field but sendData sends "" for it.
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_title_1.setVisibility(View.VISIBLE);
                } else {
                    et_title_1.setVisibility(View.GONE);
                }
            }
        });

        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_title_2.setVisibility(View.VISIBLE);
                } else {
                    et_title_2.setVisibility(View.GONE);
                }
            }
        });


        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_title_3.setVisibility(View.VISIBLE);
                } else {
                    et_title_3.setVisibility(View.GONE);
                }
            }
        });


        cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_title_4.setVisibility(View.VISIBLE);
                } else {
                    et_title_4.setVisibility(View.GONE);
                }
            }
        });

        cb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_title_5.setVisibility(View.VISIBLE);
                } else {
                    et_title_5.setVisibility(View.GONE);
                }
            }
        });

        cb7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_title_7.setVisibility(View.VISIBLE);
                } else {
                    et_title_7.setVisibility(View.GONE);
                }
            }
        });

        // Shows or hides the director list and its add row together, with view8 swapped in when
        // the box is unchecked.
        cb8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rv_list8.setVisibility(View.VISIBLE);
                    rl_add8.setVisibility(View.VISIBLE);
                    view8.setVisibility(View.GONE);
                } else {
                    rv_list8.setVisibility(View.GONE);
                    rl_add8.setVisibility(View.GONE);
                    view8.setVisibility(View.VISIBLE);
                }
            }
        });

        cb9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rv_list9.setVisibility(View.VISIBLE);
                    rl_add9.setVisibility(View.VISIBLE);
                    view9.setVisibility(View.GONE);
                } else {
                    rv_list9.setVisibility(View.GONE);
                    rl_add9.setVisibility(View.GONE);
                    view9.setVisibility(View.VISIBLE);
                }
            }
        });


        cb10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_title_10.setVisibility(View.VISIBLE);
                } else {
                    et_title_10.setVisibility(View.GONE);
                }
            }
        });


        // Both add buttons go to onClick, which appends a blank row to the matching list.
        iv_add8.setOnClickListener(this);
        iv_add9.setOnClickListener(this);
    }

    /**
     * Fills the form from the bean. A non-empty saved change value checks its box and shows its
     * field, so an earlier record reopens with the same items selected.
     */
    private void initdata() {
        // 日期设置
        if (bean.getMeetingtime() != null) {
            tv_input1.setText(MyDateUtils.getDateTime1Now(bean.getMeetingtime(), "yyyy-MM-dd"));
        }
        et_input4.setText(bean.getMeetingcount());
        et_input5.setText(bean.getMeetingtotalnum());
        et_input6.setText(bean.getMeetingattendance());
        et_input7.setText(bean.getRepresent());
        et_input8.setText(bean.getVotingpower());
        et_input9.setText(bean.getMeetingmaster());
        if (!TextUtils.isEmpty(bean.getChangecompanyname())) {
            // setChecked also fires the cb1 listener, which already shows the field, so the
            // explicit visibility call gives the same result.
            cb1.setChecked(true);
            et_title_1.setVisibility(View.VISIBLE);
            et_title_1.setText(bean.getChangecompanyname());
        }
        if (!TextUtils.isEmpty(bean.getChangecompanyaddress())) {
            cb2.setChecked(true);
            et_title_2.setVisibility(View.VISIBLE);
            et_title_2.setText(bean.getChangecompanyaddress() );
        }
        if (!TextUtils.isEmpty(bean.getChangelegalrepresentative())) {
            cb3.setChecked(true);
            et_title_3.setVisibility(View.VISIBLE);
            et_title_3.setText(bean.getChangelegalrepresentative() );
        }
        if (!TextUtils.isEmpty(bean.getChangeregisteredcapital())) {
            cb4.setChecked(true);
            et_title_4.setVisibility(View.VISIBLE);
            et_title_4.setText(bean.getChangeregisteredcapital());
        }
        if (!TextUtils.isEmpty(bean.getChangebusinessscope())) {
            cb5.setChecked(true);
            et_title_5.setVisibility(View.VISIBLE);
            et_title_5.setText(bean.getChangebusinessscope() );
        }

        // Item 6 has no checkbox. Its text is shown here behind the prefix and is always sent back
        // by sendData.
        tv_title6.setText("6、变更股东股权：" + bean.getChangemembersstr());

        if (!TextUtils.isEmpty(bean.getChangeoperatingperiod())) {
            cb7.setChecked(true);
            et_title_7.setVisibility(View.VISIBLE);
            et_title_7.setText(bean.getChangeoperatingperiod() );
        }

        if (!TextUtils.isEmpty(bean.getChangedirectors())) {
            cb8.setChecked(true);
            rv_list8.setVisibility(View.VISIBLE);
            rl_add8.setVisibility(View.VISIBLE);
            view8.setVisibility(View.GONE);
            // Saved directors are one comma-joined string. split drops trailing empty pieces, so
            // "A,B," becomes rows A and B.
            list1.addAll(Arrays.asList(bean.getChangedirectors().split(",")));
        } else {
            // When nothing is saved, one blank row is added so the list opens with a row to type
            // in. This matches the remove button's at-least-one rule.
            list1.add("");
        }
        changeEquityStaff1Adapter.setNewData(list1);

        if (!TextUtils.isEmpty(bean.getChangesupervisors())) {
            cb9.setChecked(true);
            rv_list9.setVisibility(View.VISIBLE);
            rl_add9.setVisibility(View.VISIBLE);
            view9.setVisibility(View.GONE);
            // Same split as for directors: a saved "C," yields the single row C.
            list2.addAll(Arrays.asList(bean.getChangesupervisors().split(",")));
        } else {
            list2.add("");
        }
        changeEquityStaff2Adapter.setNewData(list2);

        if (!TextUtils.isEmpty(bean.getChangemanager())) {
            cb10.setChecked(true);
            et_title_10.setVisibility(View.VISIBLE);
            et_title_10.setText(bean.getChangemanager());
        }
        et_input10.setText(bean.getPrincipal());
    }


    /**
     * Builds the intent with both objects under the same keys onCreate reads back. The key strings
     * on both sides must match.
     */
    public static void launch(Context context, Actiongroupmodifyagreement mBean, ActiongroupTaxInfoList actiongroupTaxInfoList) {
        Intent intent = new Intent();
        intent.putExtra("Actiongroupmodifyagreement", mBean);
        intent.putExtra("ActiongroupTaxInfoList", actiongroupTaxInfoList);
        intent.setClass(context, EquityReportMettingChangActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_input1:
                showTimeDialog();
                break;

            case R.id.iv_add8:
                // Appends a blank row and announces only that position. With 2 rows, the new one
                // is inserted at index 2.
                list1.add("");
                changeEquityStaff1Adapter.notifyItemInserted(list1.size() - 1);
                break;

            case R.id.iv_add9:
                list2.add("");
                changeEquityStaff2Adapter.notifyItemInserted(list2.size() - 1);
                break;

            case R.id.tv_submit:

                // The checks run top to bottom and stop at the first empty required field, with a
                // toast naming it. A checked change item must also be filled.
                if (TextUtils.isEmpty(tv_input1.getText().toString().trim())) {
                    toast("请填写日期");
                    return;
                }

                if (TextUtils.isEmpty(et_input4.getText().toString().trim())) {
                    toast("请填写股东会议次数");
                    return;
                }

                if (TextUtils.isEmpty(et_input5.getText().toString().trim())) {
                    toast("请填写应到股东人数");
                    return;
                }
                if (TextUtils.isEmpty(et_input6.getText().toString().trim())) {
                    toast("请填写实到股东人数");
                    return;
                }
                if (TextUtils.isEmpty(et_input7.getText().toString().trim())) {
                    toast("请填写代表名");
                    return;
                }
                if (TextUtils.isEmpty(et_input8.getText().toString().trim())) {
                    toast("请填写表决权百分数");
                    return;
                }
                if (TextUtils.isEmpty(et_input9.getText().toString().trim())) {
                    toast("请填写主持人");
                    return;
                }
                if (cb1.isChecked() && TextUtils.isEmpty(et_title_1.getText().toString().trim())) {
                    toast("请填写1、变更名称");
                    return;
                }
                if (cb2.isChecked() && TextUtils.isEmpty(et_title_2.getText().toString().trim())) {
                    toast("请填写2、变更住所");
                    return;
                }
                if (cb3.isChecked() && TextUtils.isEmpty(et_title_3.getText().toString().trim())) {
                    toast("请填写3、变更法定代表人");
                    return;
                }
                if (cb4.isChecked() && TextUtils.isEmpty(et_title_4.getText().toString().trim())) {
                    toast("请填写4、变更注册资本");
                    return;
                }
                if (cb5.isChecked() && TextUtils.isEmpty(et_title_5.getText().toString().trim())) {
                    toast("请填写5、变更经营范围");
                    return;
                }


                if (cb7.isChecked() && TextUtils.isEmpty(et_title_7.getText().toString().trim())) {
                    toast("请填写7、变更营业期限");
                    return;
                }
                // checkListInput1 shows its own toast and returns true when a row is blank, so
                // this only has to return.
                if (cb8.isChecked() && checkListInput1()) {
                    return;
                }

                if (cb9.isChecked() && checkListInput2()) {
                    return;
                }

                if (cb10.isChecked() && TextUtils.isEmpty(et_title_10.getText().toString().trim())) {
                    toast("请填写10、变更经理");
                    return;
                }

                if (TextUtils.isEmpty(et_input10.getText().toString().trim())) {
                    toast("请填写指定人员");
                    return;
                }


               // Set only after every check passes, so the reply handler treats this send as a
               // submit.
               sendType = 1;
                    sendData();
                break;
        }
    }

    /**
     * Copies the whole form into the bean and posts it as JSON. Submit calls it after the checks
     * and preview calls it without them.
     */
    private void sendData() {
        // When the date field is blank, the bean keeps the meeting time it already had.
        if (!TextUtils.isEmpty(tv_input1.getText().toString().trim()))
            bean.setMeetingtime(MyDateUtils.strToDate(tv_input1.getText().toString(), "yyyy-MM-dd"));
        bean.setMeetingcount(et_input4.getText().toString().trim());
        bean.setMeetingtotalnum(et_input5.getText().toString().trim());
        bean.setMeetingattendance(et_input6.getText().toString().trim());
        bean.setRepresent(et_input7.getText().toString().trim());
        bean.setVotingpower(et_input8.getText().toString().trim());
        bean.setMeetingmaster(et_input9.getText().toString().trim());
        // A field whose box is unchecked is sent as "", even if old text is still in it.
        bean.setChangecompanyname(cb1.isChecked() ? et_title_1.getText().toString().trim() : "");
        bean.setChangecompanyaddress(cb2.isChecked() ? et_title_2.getText().toString().trim() : "");
        bean.setChangelegalrepresentative(cb3.isChecked() ? et_title_3.getText().toString().trim() : "");
        bean.setChangeregisteredcapital(cb4.isChecked() ? et_title_4.getText().toString().trim() : "");
        bean.setChangebusinessscope(cb5.isChecked() ? et_title_5.getText().toString().trim() : "");
        // Removes the display prefix added in initdata to recover the raw shareholder string.
        bean.setChangemembersstr(tv_title6.getText().toString().trim().replace("6、变更股东股权：",""));
        bean.setChangeoperatingperiod(cb7.isChecked() ? et_title_7.getText().toString().trim() : "");

        // When the director or supervisor box is unchecked, the reader returns "" and that field
        // is cleared.
        bean.setChangedirectors(getListInput1());
        bean.setChangesupervisors(getListInput2());
        bean.setChangemanager(cb10.isChecked() ? et_title_10.getText().toString().trim() : "");

        bean.setPrincipal(et_input10.getText().toString().trim());

        // Status is set to 2 on both submit and preview.
        bean.setStatus(2);
        params.clear();
        if (sendType == 1){  // 136代表提交
            params.put("msgtype", "136");
        }else {
            // Any sendType other than 1, here the preview value 2, sends msgtype 149.
            params.put("msgtype", "149");
        }
        params.put("msgdata", Utils.toJson(bean));
        // The progress bar stays up until onEventMainThread receives an HttpEvent with code 536 or
        // 537.
        showProgressBar();
        OkHttpUtils.createEquityReportMetting(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);

    }

    /**
     * Opens a date picker set to today, with this activity as listener, so the chosen date lands
     * in onDateSet.
     */
    private void showTimeDialog() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(this,
                this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }


    // 执行董事检测
    private boolean checkListInput1() {
        // Reads names from the row views, not from list1, pairing child i of rv_list8 with data
        // position i. It returns true after a toast at the first blank row, so rows "A" and ""
        // stop at index 1.
        equityStaffText1 = "";
        for (int i = 0; i < changeEquityStaff1Adapter.getData().size(); i++) {
            EditText editText = rv_list8.getChildAt(i).findViewById(R.id.et_old_rentowner);
            String s = editText.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                toast("变更执行董事或董事会成员不能为空");
                return true;
            }
            equityStaffText1 += s + ",";
        }
        return false;
    }

    // 变更执行董事
    private String getListInput1() {
        // Rebuilds the string each call and skips blank rows, so rows "A", "" and "B" give "A,B,".
        equityStaffText1 = "";
        if (cb8.isChecked()) {
            for (int i = 0; i < changeEquityStaff1Adapter.getData().size(); i++) {
                EditText editText = rv_list8.getChildAt(i).findViewById(R.id.et_old_rentowner);
                String s = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    equityStaffText1 += s + ",";
                }
            }
        }
        return equityStaffText1;
    }

    // 监事会成员检测
    private boolean checkListInput2() {
        // Same row-by-row check as checkListInput1 over rv_list9. It stops at the first blank
        // supervisor name with its own toast.
        for (int i = 0; i < changeEquityStaff2Adapter.getData().size(); i++) {
            EditText editText = rv_list9.getChildAt(i).findViewById(R.id.et_old_rentowner);
            String s = editText.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                toast("变更监事或监事会成员不能为空");
                return true;
            }
        }
        return false;
    }

    // 监事会成员
    private String getListInput2() {
        // Reset first so a string from an earlier send does not grow. An unchecked cb9 leaves it
        // "".
        equityStaffText2 = "";
        if (cb9.isChecked()) {
            for (int i = 0; i < changeEquityStaff2Adapter.getData().size(); i++) {
                EditText editText = rv_list9.getChildAt(i).findViewById(R.id.et_old_rentowner);
                String s = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    equityStaffText2 += s + ",";
                }
            }
        }
        return equityStaffText2;
    }

    /**
     * EventBus calls this on the main thread for each posted HttpEvent. Codes other than 536 and
     * 537 are ignored and leave the progress bar showing.
     */
    public void onEventMainThread(HttpEvent response) {

        int resuleCode = response.getResultCode();
        switch (resuleCode) {
            case 536:
                //处理Response事件
                //监听到后关闭进度条
                dismissProgressBar();
                // 1代表提交, 2代表预览
                if (sendType == 1){
                // On submit, the session type is set and the upload screen opens with "2", then
                // this form closes. On preview, the web view opens on top and the form stays open
                // for more edits.
                mSession.setType("equity_reprot_2");
                UploadEquityReportActivity.launch(EquityReportMettingChangActivity.this, "2", actiongroupTaxInfoList);
                finish();
            }else {
                Intent intent = new Intent(this, WebViewActivity.class);
                mSession.setType("equity_reprot_7");
                intent.putExtra("actiongroupTaxInfoList", actiongroupTaxInfoList);
                startActivity(intent);
            }
                break;
            case 537:
                dismissProgressBar();
                //处理Error事件
                toast(response.getResponse().getErrorMessage());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this finished activity, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, like the Date constructor's month, and the year is
        // shifted by 1900 because that constructor counts years from 1900. A picked month 0 and
        // day 5 therefore formats with "-01-05" after the year.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(year - 1900, month, dayOfMonth);
        String s = format.format(date);
        tv_input1.setText(s);
    }
}
