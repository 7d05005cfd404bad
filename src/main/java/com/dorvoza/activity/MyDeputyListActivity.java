/*
 * Shows a pageable list of delegation records whose applicant is the session user, with an
 * optional start/end date filter in a popup panel. The RecyclerViewController calls onRefresh or
 * onLoadMore with a Pager, and getDeputyList sends one request carrying that page number plus the
 * current filter dates. No value is returned; the reply arrives later as an HttpEvent on EventBus,
 * and onEventMainThread turns it into list items for the controller. The fields startTime and
 * endTime are shared between the filter popup and the request builder, so a chosen range applies
 * to every later refresh and page load until reset.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvoza.R;
import com.dorvoza.adapter.MyDeputyListAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Tbreservationinfo;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.utils.ToastUtils;
import com.dorvoza.view.refresh.Pager;
import com.dorvoza.view.refresh.RecyclerViewController;
import com.dorvoza.view.refresh.RecyclerViewNoBugLinearLayoutManager;
import com.dorvoza.vo.Page;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的委托书列表
 */
public class MyDeputyListActivity extends BaseActivity implements RecyclerViewController.OnRefreshListener , View.OnClickListener {
    private RecyclerView rv_deputy_list;
    /**
     * Filter popup. tv_filter shows it; the overlay view, reset and a valid confirm hide it.
     */
    private RelativeLayout rl_time_pop;
    private CheckBox cb_startTime;
    private CheckBox cb_endTime;
    private View view;
    /**
     * Rebuilt on every tap of a date box, so each picker carries its own listener and range.
     */
    private TimePickerBuilder timePicker;
    private MyDeputyListAdapter myDeputyListAdapter;
    private ImageView iv_back;
    private TwinklingRefreshLayout refreshlayout;
    private RecyclerViewController controller;
    private TextView tv_filter;
    private TextView tv_resetting;
    private TextView tv_sure;
    /**
     * Dates as "yyyy-MM-dd" text, null until picked or after reset; getDeputyList sends both on
     * every page request.
     */
    private String startTime;
    private String endTime;
    private Session mSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before onStart runs controller.initData, so the first list reply has a
        // subscriber.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        setContentView(R.layout.activity_my_deputy_list);
        rv_deputy_list = findViewById(R.id.rv_deputy_list);
        rl_time_pop = findViewById(R.id.rl_time_pop);
        cb_startTime = findViewById(R.id.cb_startTime);
        cb_endTime = findViewById(R.id.cb_endTime);
        view = findViewById(R.id.view);
        iv_back = findViewById(R.id.iv_back);
        tv_filter = findViewById(R.id.tv_filter);
        tv_resetting = findViewById(R.id.tv_resetting);
        tv_sure = findViewById(R.id.tv_sure);
        refreshlayout = findViewById(R.id.refreshlayout);
        myDeputyListAdapter = new MyDeputyListAdapter(R.layout.adapter_deputy_list);
        rv_deputy_list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this,RecyclerView.VERTICAL,false));
        rv_deputy_list.setAdapter(myDeputyListAdapter);
        // Binding the adapter to the list lets setEmptyView(int) attach the empty layout later.
        myDeputyListAdapter.bindToRecyclerView(rv_deputy_list);
        getTitleView().setVisibility(View.GONE);
        controller = new RecyclerViewController(rv_deputy_list, myDeputyListAdapter, refreshlayout, true);
        initAction();
    }

    private void initAction() {
        controller.setOnRefreshListener(this);
        tv_filter.setOnClickListener(this);
        view.setOnClickListener(this);
        cb_startTime.setOnClickListener(this);
        cb_endTime.setOnClickListener(this);
        tv_resetting.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        myDeputyListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with the record at the tapped position.
                DeputyOrderDetailActivity.launch(MyDeputyListActivity.this,myDeputyListAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only after onCreate, so it runs again each time the screen
        // returns to view.
        controller.initData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate so no further HttpEvents reach this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_filter:
                rl_time_pop.setVisibility(View.VISIBLE);
                break;
            case R.id.view:
                rl_time_pop.setVisibility(View.GONE);
                break;
            case R.id.cb_startTime:
                // The picked date is written twice, as the box label and as startTime, which later
                // requests read.
                timePicker = new TimePickerBuilder(MyDeputyListActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        cb_startTime.setChecked(true);
                        cb_startTime.setText(MyDateUtils.dateToString(date,"yyyy-MM-dd"));
                        startTime = MyDateUtils.dateToString(date,"yyyy-MM-dd");
                    }
                });
                // The flags show year, month and day and hide hour, minute and second, so only a
                // calendar day is chosen.
                timePicker.setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelText("取消")
                        .setCancelColor(ContextCompat.getColor(this,R.color.color_333))
                        .setTitleText("开始时间")
                        .setSubmitText("确定")
                        .setSubmitColor(ContextCompat.getColor(this,R.color.color_333))
                        .build()
                        .show();
                break;
            case R.id.cb_endTime:
                // The end picker takes its lower bound from startTime, so it cannot open before a
                // start date exists.
                if(TextUtils.isEmpty(startTime)){
                    ToastUtils.showToast(this,"请先选择开始时间");
                    return;
                }
                timePicker = new TimePickerBuilder(MyDeputyListActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        cb_endTime.setChecked(true);
                        cb_endTime.setText(MyDateUtils.dateToString(date,"yyyy-MM-dd"));
                        endTime = MyDateUtils.dateToString(date,"yyyy-MM-dd");
                    }
                });
                timePicker.setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelText("取消")
                        .setCancelColor(ContextCompat.getColor(this,R.color.color_333))
                        .setTitleText("结束时间")
                        .setSubmitText("确定")
                        .setSubmitColor(ContextCompat.getColor(this,R.color.color_333))
                        .setRangDate(MyDateUtils.getCalendarDate(startTime,"yyyy-MM-dd"),null)
                        .build()
                        .show();
                break;
            // Clears both dates and labels, then reloads, so later requests carry no range.
            case R.id.tv_resetting:
                startTime = null;
                endTime = null;
                cb_startTime.setText("");
                cb_endTime.setText("");
                controller.initData();
                rl_time_pop.setVisibility(View.GONE);
                break;
            case R.id.tv_sure:
                // Both dates are required. startRefresh triggers the layout's refresh, which
                // reaches onRefresh and getDeputyList with the stored dates.
                if(TextUtils.isEmpty(startTime)){
                    ToastUtils.showToast(this,"请选择开始时间");
                    return;
                }
                if(TextUtils.isEmpty(endTime)){
                    ToastUtils.showToast(this,"请选择结束时间");
                    return;
                }
                refreshlayout.startRefresh();
                rl_time_pop.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public void onRefresh(Pager mPager) {
        // Refresh and load-more share one request builder; only the Pager's page number differs.
        getDeputyList(mPager);
    }

    @Override
    public void onLoadMore(Pager mPager) {
        getDeputyList(mPager);
    }

    private void getDeputyList(Pager mPager) {
        // Body is a message type plus "msgdata", which holds the query object serialized to JSON.
        Map<String, Object> map = new HashMap<>();
        map.put("msgtype", "157");
        Tbreservationinfo data = new Tbreservationinfo();
        Page page = new Page();
        page.setCurrentPage(mPager.pageNumber);
        data.setPage(page);
        // Applicant id and id card come from the session, limiting results to this user.
        data.setApplicantid(mSession.getUserId());
        data.setApplicantidcard(mSession.getIdCard());
        data.setStartdate(startTime);
        data.setEnddate(endTime);
        // Gson leaves null fields out by default, so without a filter no date fields are sent.
        map.put("msgdata", new Gson().toJson(data));
        if (mSession != null) {
            if (Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                // The host is looked up in Config.BASE_URL by the session district; the reply
                // comes back as an HttpEvent, not a return value.
                OkHttpUtils.getDeputyList(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", map);
            }
        }
    }

    /**
     * EventBus calls this on the main thread for every posted HttpEvent. Only the two result codes
     * below are handled; others are ignored.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        int resultCode = event.getResultCode();
        switch (resultCode) {
            case 585:
                JsonObject jsonObject = response.getDataObject();
                List<Tbreservationinfo> pageTotal = new ArrayList<>();
                if (jsonObject != null) {
                    // Each element of "content" is written back to text by Gson, then parsed by
                    // fastjson into a Tbreservationinfo.
                    JsonArray commonArray = jsonObject.get("content").getAsJsonArray();
                    if (commonArray != null && commonArray.size() > 0) {
                        //获取data内容
                        for (int i = 0; i < commonArray.size(); i++) {
                            String temp = new Gson().toJson(commonArray.get(i).getAsJsonObject());
                            Tbreservationinfo tbreservationinfo = JSON.toJavaObject(JSONObject.parseObject(temp), Tbreservationinfo.class);
                            pageTotal.add(tbreservationinfo);
                        }
                    }
                }
                // An empty list is still passed, so the controller gets a result for every
                // successful reply.
                controller.refresh(pageTotal);
                // Set after data arrives, so the empty layout shows only when the reply has no
                // records.
                myDeputyListAdapter.setEmptyView(R.layout.layout_empty);
                controller.onRefreshComplete();
                break;
            case 592:
                // Shows the server error and ends the refresh state so the pull indicator stops.
                toast(response.getErrorMessage());
                controller.onRefreshComplete();
                break;
        }
    }

    /**
     * 启动Activity
     *
     * @param context 上下文
     */
    public static void launch(Context context) {
        // Starts this screen with no extras; the list depends only on the session and the filter.
        Intent intent = new Intent();
        intent.setClass(context, MyDeputyListActivity.class);
        context.startActivity(intent);
    }
}
