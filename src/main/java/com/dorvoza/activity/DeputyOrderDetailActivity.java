/*
 * Shows one video-assistance appointment passed in through the intent, with a heading chosen from
 * its status code. A cancel row is made visible for an appointment that is still pending,
 * depending on how its date and start time compare with now. Cancelling posts msgtype 158 with
 * status "2" to the server URL for the session's district. Codes 599 and 600 arriving on the
 * EventBus close the screen or show the error, and both hide the progress bar.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Tbreservationinfo;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DeputyOrderDetailActivity extends BaseActivity implements View.OnClickListener  {
    private TextView tv_company_name, tv_deputy_title, tv_deputy_business, tv_deputy_program,
            tv_district, tv_order_time, tv_order_username, tv_order_phone,tv_time;
    private TextView tv_tip;
    private ImageView iv_back;
    private Session mSession;
    private Button bt_cancel;
    /**
     * Read from the intent in setData and possibly null. The cancel click uses its id.
     */
    private Tbreservationinfo tbreservationinfo;
    private RelativeLayout rl_cancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deputy_order_detail);
        // Applies the ImmersionBar status-bar styling to this screen.
        ImmersionBar.with(this).init();
        EventBus.getDefault().register(this);
        getTitleView().setVisibility(View.GONE);
        tv_company_name = findViewById(R.id.tv_company_name);
        tv_deputy_business = findViewById(R.id.tv_deputy_business);
        tv_deputy_program = findViewById(R.id.tv_deputy_program);
        tv_district = findViewById(R.id.tv_district);
        tv_order_time = findViewById(R.id.tv_order_time);
        tv_order_username = findViewById(R.id.tv_order_username);
        tv_order_phone = findViewById(R.id.tv_order_phone);
        tv_deputy_title = findViewById(R.id.tv_deputy_title);
        tv_time = findViewById(R.id.tv_time);
        tv_tip = findViewById(R.id.tv_tip);
        iv_back = findViewById(R.id.iv_back);
        tv_order_phone = findViewById(R.id.tv_order_phone);
        rl_cancel = findViewById(R.id.rl_cancel);
        bt_cancel = findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // Called after every view lookup, because it writes into those views.
        setData();

    }

    private void setData() {
        mSession = Session.getInstance(this);
        // The key matches the one used in launch. The extra must be Serializable, as it is read
        // with getSerializableExtra.
        tbreservationinfo = (Tbreservationinfo) getIntent().getSerializableExtra("Tbreservationinfo");
        // With no extra, every view keeps its layout text and the heading is never set.
        if (tbreservationinfo != null){
            // getStatus must not be null. "2" is shown as cancelled, which also hides the cancel
            // row and the tip. "3" means in service, "-1" means finished, and any other value is
            // handled as pending.
            if (tbreservationinfo.getStatus().equals("2")){
                rl_cancel.setVisibility(View.GONE);
                tv_tip.setVisibility(View.GONE);
                tv_deputy_title.setText("您已取消预约！");
            }else  if (tbreservationinfo.getStatus().equals("3")){
                tv_tip.setVisibility(View.GONE);
                tv_deputy_title.setText("视频帮办服务中！");
            }else  if (tbreservationinfo.getStatus().equals("-1")){
                tv_tip.setVisibility(View.GONE);
                tv_deputy_title.setText("视频帮办已完成！");
            }else{
                // rl_cancel is only ever made visible, never hidden, in this branch. For an
                // appointment dated today, the current HH:mm is compared with the first five
                // characters of mattertime (for example "09:30" from a value starting "09:30"),
                // and the row is shown when compareFormatdate returns false.
                if (MyDateUtils.timeFormatIndex(tbreservationinfo.getAppointdate(), "yyyy-MM-dd").equals(MyDateUtils.getCurrentDay())){
                    if (!MyDateUtils.compareFormatdate(MyDateUtils.getCurrentFormatTime("HH:mm"),tbreservationinfo.getMattertime().substring(0,5),"HH:mm")){
                        rl_cancel.setVisibility(View.VISIBLE);
                    }
                }else  if (MyDateUtils.compare_date(tbreservationinfo.getAppointdate(),MyDateUtils.getCurrentDay())){
                    rl_cancel.setVisibility(View.VISIBLE);
                }
            }
            // tv_time and tv_order_time are given the same date-and-time text.
            tv_time.setText(MyDateUtils.timeFormatIndex(tbreservationinfo.getAppointdate(), "yyyy-MM-dd")+" "+tbreservationinfo.getMattertime());
            tv_company_name.setText(tbreservationinfo.getCompanyname());
            tv_deputy_business.setText(tbreservationinfo.getMattername());
            tv_deputy_program.setText(tbreservationinfo.getMatters());
            tv_order_time.setText(MyDateUtils.timeFormatIndex(tbreservationinfo.getAppointdate(), "yyyy-MM-dd")+" "+tbreservationinfo.getMattertime());
            tv_district.setText(tbreservationinfo.getWorkplace());
            tv_order_username.setText(tbreservationinfo.getApplicantname());
            tv_order_phone.setText(tbreservationinfo.getApplicantphone());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                Map<String, String> map = new HashMap<>();
                // The new object carries only status "2" and the id. Gson leaves out null fields
                // by default, so the payload holds these two plus any non-null defaults the model
                // sets.
                Tbreservationinfo info = new Tbreservationinfo();
                info.setStatus("2");
                info.setId(tbreservationinfo.getId());
                map.put("msgtype", "158");
                map.put("msgdata", new Gson().toJson(info));
                // Shown before the request is sent; both result codes hide it again.
                showProgressBar();
                // Unlike the contact list, this request goes to the base URL for the session's
                // district.
                OkHttpUtils.cancelDeputyOrder(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", map);
                break;
            case R.id.iv_back:
                finish();
                break;
        }

    }

    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        int resultCode = event.getResultCode();
        switch (resultCode) {
            case 599:
                ToastUtils.showToast(this, "取消预约成功");
                // finish only schedules the activity's end, so the progress bar is still dismissed
                // on the next line.
                finish();
                dismissProgressBar();
                break;
            case 600:
                toast(response.getErrorMessage());
                dismissProgressBar();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Here the EventBus unregistration runs before super.onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static void launch(Context context, Tbreservationinfo item) {
        Intent intent = new Intent();
        intent.setClass(context, DeputyOrderDetailActivity.class);
        intent.putExtra("Tbreservationinfo", item);
        context.startActivity(intent);
    }
}
