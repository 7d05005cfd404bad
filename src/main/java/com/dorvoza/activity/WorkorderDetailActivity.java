/*
 * Shows one work order's server page in a WebView and, for users whose usertype is "1", adds a
 * title action that opens the reply list. onCreate reads the session user and the "type" and
 * "workorder" extras, builds the URL with getLoadUrl, loads it, and then sets up the title.
 * getLoadUrl and the title click both branch on the same type value, and only "1" is handled.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.OkHttpHelp;
import com.dorvoza.model.Workorder;
import com.dorvoza.utils.MD5;
import com.dorvoza.view.TitleView;

//工单详情
public class WorkorderDetailActivity extends BaseActivity {
    private WebView webView;
    private EditText email;// 回复邮箱
    private Button smit_btn; // 提交按钮
    private LinearLayout llEmail;
    private String weburl;
    private Session mSession;
    private String type;
    private Workorder workorder;
    private User user;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        // The user is read once here, so getLoadUrl and initTitle both see the session as it was
        // when the screen was created.
        mSession = Session.getInstance(this);
        user = mSession.getUser();
        webView=findViewById(R.id.webView);
        type = getIntent().getStringExtra("type");
        // WorkorderListActivity passes the tapped row under "workorder" together with type "1",
        // the only type either switch acts on.
        workorder = (Workorder) getIntent().getSerializableExtra("workorder");
        String loadurl = getLoadUrl();
        webView.loadUrl(loadurl);
        initTitle();
    }


    /**
     * Builds the query string: work order id as msgdata, user id as msgtype, then idcard and tel,
     * each passed through MD5.base64encode. The token is made from the id string joined to the
     * user id, so order 12 and user "u5" give "12u5". Any other type, or a null workorder, returns
     * "". A null user stops the string right after "&msgtype=".
     */
    private String getLoadUrl(){
        StringBuilder sb = new StringBuilder();
        switch (type) {
            case "1"://工单详情
                if ( workorder != null) {
                    sb.append(Config.BASE_HOST + "/web/WorkorderDetail.do");
                    sb.append("?msgdata="); // 工单id
                    sb.append(MD5.base64encode(workorder.getId().toString()));
                    sb.append("&msgtype="); // 用户id
                    if (user != null) {
                        String userid = user.getId();
                        sb.append(MD5.base64encode(userid));
                        sb.append("&idcard=");
                        sb.append(MD5.base64encode(user.getIdcard()));
                        sb.append("&tel="); // 手机号
                        sb.append(MD5.base64encode(user.getPhone()));
                        sb.append("&token=");
                        sb.append(OkHttpHelp.getToken(workorder.getId().toString()+userid));
                        weburl=sb.toString();
                    }
                }
                break;
        }
        return sb.toString();
    }


    private void initTitle() {
        TitleView titleView = getTitleView();
        titleView
                .setTitle("工单表");
        if (user != null) {
            // The reply action is added only for this usertype. For any other user, the title has
            // no custom view.
            if (user.getUsertype().compareTo("1") == 0) {
                TextView tv = new TextView(this);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(18);
                tv.setText("回复");
                tv.setOnClickListener(new View.OnClickListener() {// 转入回复问题列表
                    @Override
                    public void onClick(View v) {
                        switch (type){
                            case "1":
                                if(workorder!=null){
                                    Intent intent = new Intent(WorkorderDetailActivity.this, WorkFeedbackListActivity.class);
                                    intent.putExtra("workorder", workorder);
                                    intent.putExtra("type", "1");
                                    startActivity(intent);
                                }
                                break;
                        }
                        // finish runs on every tap, even when no intent was started, so this
                        // screen always closes when reply is pressed.
                        finish();
                    }
                });
                titleView.setCustomView(tv);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
