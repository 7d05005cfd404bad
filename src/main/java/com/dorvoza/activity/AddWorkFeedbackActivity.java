/*
 * Screen for writing feedback on a work order received through the launching intent. It sends the
 * text as JSON to the server and waits for the reply, which arrives as an HttpEvent on EventBus.
 * The activity subscribes in onCreate and unsubscribes in onDestroy. On result 327 it returns
 * result code 1271 to the caller and closes; on 328 it shows the server's error message.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Workfeedback;
import com.dorvoza.model.Workorder;
import com.dorvoza.utils.Utils;
import com.dorvoza.view.EditCancel;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AddWorkFeedbackActivity extends BaseActivity {
    private String type;
    private Button smit_btn;
    private TextView tv_msg;
    private TextView tv_BackType;
    private TitleView mTitleView;
    private Session mSession;
    private Workorder workorder;
    private EditCancel et_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onEventMainThread receive the HTTP reply to the request sent from
        // showMsgDialog.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        type = getIntent().getStringExtra("type");
        // The order id attached to every submitted feedback comes from this extra.
        workorder = (Workorder) getIntent().getSerializableExtra("workorder");
        initTitleView();
        setContentView(R.layout.activity_add_workfeedback);
        smit_btn = (Button) findViewById(R.id.smit_btn);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_BackType = (TextView) findViewById(R.id.tv_BackType);
        et_content = (EditCancel) findViewById(R.id.et_content);
        // The handler validates and submits straight away; no dialog is shown despite the method
        // name.
        smit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMsgDialog();

            }
        });
    }

    private void initTitleView() {
        mTitleView = getTitleView();
        mTitleView.setTitle("问题反馈表");
    }

    private void showMsgDialog() {
        // Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and only the
        // toast is shown.
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)){
            toast("反馈信息不能为空");
            return;
        }
        Workfeedback msg = new Workfeedback();
        User user = mSession.getUser();
        // The creator fields are filled only when the session holds a user; otherwise the feedback
        // is sent without them.
        if (user != null) {
            msg.setCreatorid(Integer.valueOf(user.getId()));
            msg.setCreatorname(user.getName());
            msg.setCreatornum(user.getIdcard());
            msg.setCreatortel(user.getPhone());
            // The pattern keeps only the date, so the creation time carries no hour or minute.
            msg.setCreatetime(Utils.getDateTimeNow("yyyy-MM-dd"));
        }
        msg.setParentid(0);
        msg.setContent(content);
        msg.setOrderid(workorder.getId());
        Map<String,String> params = new HashMap<>();
        // The fixed message type travels alongside the feedback serialized by Gson; the outcome
        // comes back asynchronously.
        params.put("msgtype","107");
        params.put("msgdata",new Gson().toJson(msg));
        OkHttpUtils.AddWorkfeedback(Config.BASE_HOST + "/web/sendmsg.do", params);
    }


    /**
     * EventBus calls this on the main thread for every posted HttpEvent; result codes other than
     * 327 and 328 are ignored.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            // feedback submitted
            case 327:
                dismissProgressBar();
                setResult(1271, new Intent());
                finish();
                break;
            // feedback submission failed
            case 328:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops replies from reaching an activity that has already been destroyed.
        EventBus.getDefault().unregister(this);
    }


}
