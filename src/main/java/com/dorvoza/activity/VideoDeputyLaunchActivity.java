/*
 * Lets a signed-in user book a video appointment by picking a matter, a date inside a limited
 * window and a time slot, and then submitting the form. Every server call fills the shared params
 * map with a msgtype and a Gson-encoded msgdata and posts it through OkHttpUtils. Replies come
 * back as HttpEvent result codes to onEventMainThread on the main thread. The calendar listeners
 * are attached only when the holiday reply arrives, so date blocking runs only after the holiday
 * list is filled. Choosing a matter and choosing a date each trigger the time-slot request once
 * the other one is set, and an accepted submit opens the detail screen with the saved booking.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.gyf.immersionbar.ImmersionBar;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.dorvoza.R;
import com.dorvoza.adapter.DeputyMatterTimeAdapter;
import com.dorvoza.bean.HolidayRequestBean;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Tbreservationinfo;
import com.dorvoza.model.Tbreservationmatters;
import com.dorvoza.model.Tbreservationmattertime;
import com.dorvoza.pop.CommonHouseInfoSelectPop;
import com.dorvoza.pop.DeputyOrderSubmitPop;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.utils.StringUtils;
import com.dorvoza.utils.ToastUtils;
import com.dorvoza.utils.Utils;

import cz.msebera.android.httpclient.util.TextUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for clicks, calendar month paging, date selection, date blocking and
 * time-slot taps.
 */
public class VideoDeputyLaunchActivity extends BaseActivity implements View.OnClickListener, CalendarView.OnMonthChangeListener, CalendarView.OnCalendarSelectListener, BaseQuickAdapter.OnItemClickListener,CalendarView.OnCalendarInterceptListener {

    private ImageView iv_back;
    private TextView tv_select_business;
    private EditText et_companyName;
    private EditText et_program;
    private TextView tv_district;
    private TextView tv_order_time;
    private TextView tv_username;

    private EditText et_phone;
    private TextView tv_current_month;
    private CalendarView calendarView;
    private RecyclerView rv_order_morning,rv_order_afternoon;
    private Button bt_submit;
    private LinearLayout ll_layout_ordertime;
    private TextView tv_time_morning,tv_time_afternoon;
    private ImageView iv_expand_arrow;
    /**
     * Id of the chosen matter, empty until one is picked from the 593 list; both the submit check
     * and onCalendarSelect test it for emptiness.
     */
    private String currentBussinessId = "";
    private String currentDistrict;
    private Session mSession;
    /**
     * Shared by every request; each sender clears it first so keys left from the previous message
     * type are not sent along.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Reused for the matter query; only parentid is set, to "0", before it is encoded.
     */
    private Tbreservationmatters matterBean = new Tbreservationmatters();
    /**
     * Set to true on the first date selection and never reset in this class, so later submits
     * depend on timeId to catch a missing slot.
     */
    private Boolean isSelectTime = false;

    private DeputyMatterTimeAdapter morningOrderTimeAdapter;
    private DeputyMatterTimeAdapter afternoonOrderTimeAdapter;

    /**
     * Id of the chosen slot; it is cleared to "" whenever a new date is selected, so a slot from
     * another day cannot be submitted.
     */
    private String timeId;


    /**
     * Filled from the holiday reply (code 601) with the listed days ("yyyy-MM-dd"), which
     * onCalendarIntercept looks up.
     */
    private List holidayList = new ArrayList();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_deputy_launch);
        ImmersionBar.with(this)//state bar
                .init();
        EventBus.getDefault().register(this);
        getTitleView().setVisibility(View.GONE);

        iv_back = findViewById(R.id.iv_back);
        tv_select_business = findViewById(R.id.tv_select_business);
        et_companyName = findViewById(R.id.et_companyName);
        et_program = findViewById(R.id.et_program);
        tv_district = findViewById(R.id.tv_district);
        tv_order_time = findViewById(R.id.tv_order_time);
        tv_username = findViewById(R.id.tv_username);

        et_phone = findViewById(R.id.et_phone);
        tv_time_morning = findViewById(R.id.tv_time_morning);
        tv_time_afternoon = findViewById(R.id.tv_time_afternoon);

        tv_current_month = findViewById(R.id.tv_current_month);
        calendarView = findViewById(R.id.calendarView);
        rv_order_morning = findViewById(R.id.rv_order_morning);
        rv_order_afternoon = findViewById(R.id.rv_order_afternoon);

        ll_layout_ordertime = findViewById(R.id.ll_layout_ordertime);
        iv_expand_arrow = findViewById(R.id.iv_expand_arrow);
        bt_submit = findViewById(R.id.bt_submit);
        rv_order_morning.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        rv_order_afternoon.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        morningOrderTimeAdapter = new DeputyMatterTimeAdapter(R.layout.adapter_matter_time);
        afternoonOrderTimeAdapter = new DeputyMatterTimeAdapter(R.layout.adapter_matter_time);
        rv_order_morning.setAdapter(morningOrderTimeAdapter);
        rv_order_afternoon.setAdapter(afternoonOrderTimeAdapter);
        setData();
        initAction();
    }

    /**
     * Asks for the holidays of the calendar's current year and month with msgtype 160; the 601
     * reply fills holidayList and then enables the calendar.
     */
    private void getCalendarHoliday() {
        params.clear();
        params.put("msgtype", "160");
        HolidayRequestBean holidayBean=new HolidayRequestBean();
        holidayBean.setYear(calendarView.getCurYear());
        holidayBean.setMonth(calendarView.getCurMonth());
        String gsonString = new Gson().toJson(holidayBean);
        params.put("msgdata", gsonString);
        showProgressBar();
        OkHttpUtils.getDeputyHolidayTime(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
    }

    private void setData() {
        // mSession must be set before getCalendarHoliday runs, because that call reads the
        // session's district to build the URL.
        mSession = Session.getInstance(this);
        getCalendarHoliday();
        // The district extra is only displayed and later copied into the booking's workplace;
        // every request builds its base URL from the session's district instead.
        currentDistrict = getIntent().getStringExtra("district");
        tv_district.setText(currentDistrict);
        tv_username.setText(mSession.getUser().getUsername());
        et_phone.setText(mSession.getUser().getLoginid());
    }


    private void initAction() {
        tv_select_business.setOnClickListener(this);
        iv_expand_arrow.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private Tbreservationinfo infoBean;



    /**
     * Returns true to block a day, with the checks in this order: past days, then days beyond the
     * isInTwoWeek limit, then the holiday rule. Under that rule a listed date flips the default,
     * so a weekend day is open only if it is listed and a weekday is blocked only if it is listed.
     * For example, a listed Saturday stays selectable and an unlisted Saturday is blocked.
     */
    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // Day 0 is passed through as not blocked before any date conversion is done.
        if (calendar.getDay() == 0) return false;

        // Both arguments are "yyyy-MM-dd" strings with today first; a true result sends the day to
        // the blocked branch just below.
        Boolean isBeforeDay = MyDateUtils.compare_date(MyDateUtils.getCurrentDay(),MyDateUtils.dateToString(new Date(calendar.getTimeInMillis()), "yyyy-MM-dd"));
        //如果是今天之前
        if(isBeforeDay){
            return true;
        }
        //如果是下周的之后 不可点击
        if(!isInTwoWeek(calendar)){
            return true;
        }
        //节假日
        if (calendar.isWeekend()) {
            if (!holidayList.contains(MyDateUtils.dateToString(new Date(calendar.getTimeInMillis()), "yyyy-MM-dd"))) {
                return true;
            }
        } else {
            if (holidayList.contains(MyDateUtils.dateToString(new Date(calendar.getTimeInMillis()), "yyyy-MM-dd"))) {
                return true;
            }
        }
        return false;
    }



    //判断是否是下一周
    private boolean isInTwoWeek(Calendar calendar){
        int weekDay = MyDateUtils.getWeekDay(System.currentTimeMillis());
        int day=15-weekDay;
        String dateTwoWeek = MyDateUtils.addDay(new Date(System.currentTimeMillis()), day, "yyyy-MM-dd");
        Boolean isInTwoWeek = MyDateUtils.compare_date(dateTwoWeek,MyDateUtils.dateToString(new Date(calendar.getTimeInMillis()), "yyyy-MM-dd"));
        if(isInTwoWeek){
            return true;
        }
        return false;
    }


    /**
     * Left empty, so a tap outside the calendar's range gives no feedback.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Left empty, so a tap on a blocked day gives no feedback.
     */
    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Requests the matter list with msgtype 154; the choice pop-up opens only when the 593
            // reply arrives. Without a session or base URLs, nothing is sent and no spinner is
            // shown.
            case R.id.tv_select_business:
                params.clear();
                params.put("msgtype", "154");
                matterBean.setParentid("0");
                String gsonString = new Gson().toJson(matterBean);
                params.put("msgdata", gsonString);
                if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                    showProgressBar();
                    OkHttpUtils.getDeputyMatters(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
                }
                break;
            // Toggles between week view and month view; the arrow at 180 degrees marks the
            // expanded month view and 0 marks the week view.
            case R.id.iv_expand_arrow:
                if (calendarView.getWeekViewPager().getVisibility() == View.VISIBLE) {
                    calendarView.getWeekViewPager().setVisibility(View.GONE);
                    calendarView.getMonthViewPager().setVisibility(View.VISIBLE);
                    iv_expand_arrow.setRotation(180);
                } else {
                    calendarView.getWeekViewPager().setVisibility(View.VISIBLE);
                    calendarView.getMonthViewPager().setVisibility(View.GONE);
                    iv_expand_arrow.setRotation(0);
                }
                break;
            // The checks run in form order and stop at the first failure with a toast, so each tap
            // shows one message. The request itself is sent only after the user agrees in the
            // pop-up.
            case R.id.bt_submit:
                if (TextUtils.isEmpty(et_companyName.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请填写企业名称");
                    return;
                }

                if (TextUtils.isEmpty(currentBussinessId)) {
                    ToastUtils.showToast(this, "请选择办事业务");
                    return;
                }
                if (TextUtils.isEmpty(et_program.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请简单描述需要办理的事项");
                    return;
                }
                if(!isSelectTime){
                    ToastUtils.showToast(this, "请选择预约日期");
                    return;
                }
                if (TextUtils.isEmpty(timeId)) {
                    ToastUtils.showToast(this, "请选择预约时间段");
                    return;
                }
                // Needs exactly 11 digits starting with 1, so 13812345678 passes and 2381234567
                // fails. The text is not trimmed, so surrounding spaces also fail.
                if (!et_phone.getText().toString().matches("1\\d{10}$")) {
                    toast("请填写正确的手机号");
                    return;
                }

                // Kept in a field because the 597 handler rewrites this same object and forwards
                // it after the server accepts it.
                infoBean = new Tbreservationinfo();
                infoBean.setCompanyname(et_companyName.getText().toString().trim());
                infoBean.setMatterid(currentBussinessId);
                infoBean.setMattername(tv_select_business.getText().toString());
                infoBean.setMatters(et_program.getText().toString().trim());
                infoBean.setWorkplace(tv_district.getText().toString());
                // Takes the label text "yyyy-MM-dd HH:mm~HH:mm" that onItemClick writes.
                infoBean.setMattertime(tv_order_time.getText().toString());
                infoBean.setMattertimeid(timeId);
                infoBean.setApplicantid(mSession.getUserId());
                infoBean.setApplicantname(mSession.getUser().getUsername());
                infoBean.setApplicantphone(et_phone.getText().toString());
                infoBean.setApplicantloginid(mSession.getUser().getLoginid());
                infoBean.setApplicantidcard(mSession.getUser().getIdcard());
                infoBean.setStatus("1");
                infoBean.setCreatedon(MyDateUtils.getCurrentAllDate());
                infoBean.setAppointdate(MyDateUtils.dateToString(new Date(calendarView.getSelectedCalendar().getTimeInMillis()), "yyyy-MM-dd"));

                DeputyOrderSubmitPop pop = new DeputyOrderSubmitPop(this,infoBean);
                pop.setButtonClick(new DeputyOrderSubmitPop.onButtonClick() {
                    @Override
                    public void agreeClick() {
                        // isFastDoubleClick drops a quick second tap, so one confirmation sends
                        // one 156 request.
                        if (!Utils.isFastDoubleClick()) {
                            params.clear();
                            params.put("msgtype", "156");
                            String gsonString = new Gson().toJson(infoBean);
                            params.put("msgdata", gsonString);
                            if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                                showProgressBar();
                                OkHttpUtils.submitDeputyOrder(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
                            }
                        }
                    }
                    @Override
                    public void disAgreeClick() {

                    }
                });
                pop.showPopupWindow();
                break;
        }
    }


    @Override
    public void onMonthChange(int year, int month) {
        // Only the header text follows month paging; no new holiday request is made here.
        tv_current_month.setText(year + "年" + month + "月");
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        isSelectTime=true;
        tv_order_time.setText("");
        timeId="";

        if(StringUtils.isNotEmpty(currentBussinessId)){
            getOrderTime();
        }
    }

    /**
     * Sends msgtype 153 with the matter id and the selected date; the 595 reply rebuilds both slot
     * grids and the 596 reply hides them.
     */
    private void getOrderTime() {
        params.clear();
        Tbreservationmattertime tbreservationmattertime = new Tbreservationmattertime();
        params.put("msgtype", "153");
        tbreservationmattertime.setMatterid(currentBussinessId);
        tbreservationmattertime.setAppointdate(MyDateUtils.dateToString(new Date(calendarView.getSelectedCalendar().getTimeInMillis()), "yyyy-MM-dd"));
        String gsonString = new Gson().toJson(tbreservationmattertime);
        params.put("msgdata", gsonString);
        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
            showProgressBar();
            OkHttpUtils.getDeputyOrderTime(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
        }
    }


    /**
     * btnShape acts as the slot state: 0 cannot be chosen, 1 can, and 2 is the current choice.
     * Only a tap on a shape-1 slot does anything. It returns any shape-2 slot in both grids to 1,
     * so at most one slot is chosen across morning and afternoon, then records the slot's id and
     * writes the label.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Tbreservationmattertime item = (Tbreservationmattertime) adapter.getItem(position);
        et_companyName.clearFocus();
        et_program.clearFocus();

        if (item.getBtnShape() == 1) {
            for (int i = 0; i < morningOrderTimeAdapter.getData().size(); i++) {
                if (morningOrderTimeAdapter.getData().get(i).getBtnShape() == 2) {
                    morningOrderTimeAdapter.getData().get(i).setBtnShape(1);
                }
            }

            for (int i = 0; i < afternoonOrderTimeAdapter.getData().size(); i++) {
                if (afternoonOrderTimeAdapter.getData().get(i).getBtnShape() == 2) {
                    afternoonOrderTimeAdapter.getData().get(i).setBtnShape(1);
                }
            }
            timeId = item.getId();
            item.setBtnShape(2);
            // The label is the date plus a range such as " 09:00~09:30"; the 597 handler later
            // cuts its first 11 characters to keep only the time range.
            tv_order_time.setText(MyDateUtils.dateToString(new Date(calendarView.getSelectedCalendar().getTimeInMillis()), "yyyy-MM-dd") + " " + item.getStarttime() + "~" + item.getEndtime());
            morningOrderTimeAdapter.notifyDataSetChanged();
            afternoonOrderTimeAdapter.notifyDataSetChanged();

            //选择了预约时间 自动折叠日历
            calendarView.getWeekViewPager().setVisibility(View.VISIBLE);
            calendarView.getMonthViewPager().setVisibility(View.GONE);
            iv_expand_arrow.setRotation(0);
        }
    }





    /**
     * EventBus delivers every HttpEvent here on the main thread, between registration in onCreate
     * and release in onDestroy. Each branch dismisses the progress bar that its request showed.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            case 593://返回所有此窗口业务类型
                // The pop-up names come from each element's "mattername". The click handler reads
                // "id" from dataArray at the same position, so both lists must stay in the same
                // order.
                JsonArray dataArray = response.getDataArray();
                List<String> dataList = new ArrayList<>();
                if (dataArray != null && dataArray.size() > 0) {
                    for (int i = 0; i < dataArray.size(); i++) {
                        dataList.add(dataArray.get(i).getAsJsonObject().get("mattername").getAsString());
                    }
                }
                CommonHouseInfoSelectPop pop = new CommonHouseInfoSelectPop(this, dataList);
                pop.setItemClick(new CommonHouseInfoSelectPop.popItemClickListener() {
                    @Override
                    public void itemSelectClick(int position) {
                        currentBussinessId = dataArray.get(position).getAsJsonObject().get("id").getAsString();
                        tv_select_business.setText(dataList.get(position));
                        // If a date was already picked, the slots reload at once for the new
                        // matter.
                        if (isSelectTime) {
                            getOrderTime();
                        }
                    }
                });
                pop.showPopupWindow();
                dismissProgressBar();
                break;
            case 594:
                toast(response.getErrorMessage());
                dismissProgressBar();
                break;
            case 595://根据办事日期返回办事时间段
                JsonArray dataArrayById = response.getDataArray();
                List<Tbreservationmattertime> morning = new ArrayList<>();
                List<Tbreservationmattertime> afternoon = new ArrayList<>();
                if (dataArrayById != null && dataArrayById.size() > 0) {
                    for (int i = 0; i < dataArrayById.size(); i++) {
                        // Each element is converted from Gson to fastjson to map it onto
                        // Tbreservationmattertime. A slot is selectable (shape 1) only when status
                        // is 1 and callednum is below capacity; for example, capacity 5 with
                        // callednum 5 gives shape 0.
                        Tbreservationmattertime orderTimeBean = JSON.toJavaObject(JSONObject.parseObject(new Gson().toJson(dataArrayById.get(i).getAsJsonObject())), Tbreservationmattertime.class);
                        if (orderTimeBean.getStatus() == 1 && orderTimeBean.getCallednum() < orderTimeBean.getCapacity()) {
                            //shape=1
                            orderTimeBean.setBtnShape(1);
                        } else {
                            //shape=0
                            orderTimeBean.setBtnShape(0);
                        }
                        // For today's date, a slot is disabled unless compareFormatdate(start, now
                        // plus one hour) is true; for example, at 10:20 the reference time is
                        // 11:20.
                        if (MyDateUtils.dateToString(new Date(calendarView.getSelectedCalendar().getTimeInMillis()), "yyyy-MM-dd").equals(MyDateUtils.getCurrentDay())) {
                            String timeNow = MyDateUtils.addHour(new Date(System.currentTimeMillis()), 1, "HH:mm");
                            Boolean isBeforeTimeNow = MyDateUtils.compareFormatdate(orderTimeBean.getStarttime(), timeNow, "HH:mm");
                            if (!isBeforeTimeNow) {//在现在时刻之前的时间段不可点击
                                orderTimeBean.setBtnShape(0);
                            }
                        }

                        // A compareTime result of 1 files the slot under afternoon, and any other
                        // result files it under morning.
                        if (MyDateUtils.compareTime(orderTimeBean.getStarttime(), "12:00") == 1) {//在中午12点之后
                            afternoon.add(orderTimeBean);
                        } else {
                            morning.add(orderTimeBean);
                        }
                    }
                }
                // These sections are only made visible here; the 596 branch is what hides them.
                if (morning.size() > 0) {
                    rv_order_morning.setVisibility(View.VISIBLE);
                    tv_time_morning.setVisibility(View.VISIBLE);
                }
                if (afternoon.size() > 0) {
                    tv_time_afternoon.setVisibility(View.VISIBLE);
                    rv_order_afternoon.setVisibility(View.VISIBLE);
                }
                ll_layout_ordertime.setVisibility(View.VISIBLE);
                morningOrderTimeAdapter.setNewData(morning);
                afternoonOrderTimeAdapter.setNewData(afternoon);
                // The listeners are attached only after slots exist, so no slot can be tapped
                // before the first 595 reply.
                morningOrderTimeAdapter.setOnItemClickListener(this);
                afternoonOrderTimeAdapter.setOnItemClickListener(this);
                dismissProgressBar();
                break;
            case 596://根据办事日期返回办事时间段失败
                rv_order_morning.setVisibility(View.GONE);
                rv_order_afternoon.setVisibility(View.GONE);
                tv_time_morning.setVisibility(View.GONE);
                tv_time_afternoon.setVisibility(View.GONE);
                toast(response.getErrorMessage());
                dismissProgressBar();
                break;

            case 597://提交预约成功
                dismissProgressBar();
                ToastUtils.showToast(this, "预约成功");

                // Copies in the server's new id, reformats appointdate with a time part, and
                // strips the 11-character date prefix from mattertime, so "yyyy-MM-dd 09:00~09:30"
                // becomes "09:00~09:30".
                infoBean.setId(response.getDataObject().get("id").getAsString());
                infoBean.setAppointdate(MyDateUtils.dateToString(new Date(calendarView.getSelectedCalendar().getTimeInMillis()), "yyyy-MM-dd HH:mm:ss"));
                infoBean.setMattertime(tv_order_time.getText().toString().substring(11));

                // The activity finishes after opening the detail screen, so going back does not
                // return to the filled form.
                DeputyOrderDetailActivity.launch(this, infoBean);
                finish();
                break;
            case 598://提交预约失败
                toast(response.getErrorMessage());
                dismissProgressBar();
                break;
            case 608:
                toast(response.getErrorMessage());
                dismissProgressBar();
                break;
            case 601://获取节假日
                dismissProgressBar();
                // Each element is read as a string and later compared with "yyyy-MM-dd" text in
                // onCalendarIntercept.
                if (response.getDataArray().size() > 0) {
                    for (int j = 0; j < response.getDataArray().size(); j++) {
                        holidayList.add(response.getDataArray().get(j).getAsString());
                    }
                }
                // Each addAll doubles the list, so with n holidays it ends with 4n entries; the
                // lookups in onCalendarIntercept are not affected.
                holidayList.addAll(holidayList);
                holidayList.addAll(holidayList);


                //默认显示周视图
                calendarView.getWeekViewPager().setVisibility(View.VISIBLE);
                calendarView.getMonthViewPager().setVisibility(View.GONE);
                tv_current_month.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
                calendarView.setOnMonthChangeListener(this);
                calendarView.setOnCalendarSelectListener(this);
                calendarView.setOnCalendarInterceptListener(this);
                break;
        }
    }

    /**
     * Starts the screen with a district that is shown on the form and saved as the booking's
     * workplace.
     */
    public static void launch(Context context, String currentDistrict) {
        Intent intent = new Intent();
        intent.setClass(context, VideoDeputyLaunchActivity.class);
        intent.putExtra("district", currentDistrict);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
