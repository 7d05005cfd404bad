/*
 * Completion screen shown after a matter is started or authenticated. Its icon, heading, note text
 * and button depend on the session's auth role, type and action type id. Roles containing "经办人"
 * (agent) get the "matter started" variant; all other roles get the "matter authenticated"
 * variant. The button either posts MsgEvent 553 and closes the screen, or opens MainActivity,
 * depending on the role, and in every case it then clears the session's member id and status.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Addresscompany;
import com.dorvoza.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class EndActivity extends BaseActivity implements View.OnClickListener {


    private Button smit_btn;
    private Session mSession;
    private ImageView bs_iv;
    private ImageView jb_iv;
    private TextView tv_remark;
    private TextView tv_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.end_layout);

        mSession = Session.getInstance(this);
        EventBus.getDefault().register(this);
        // Must run before the role checks, because it binds every view they write to and sets the
        // default title, which case 33 replaces.
        initTitle();

        // getAuthRole must not be null, since both contains here and the string switch below
        // dereference it. The substring test also matches "房产经办人" (property agent).
        if(mSession.getAuthRole().contains("经办人")){
            bs_iv.setVisibility(View.GONE);
            jb_iv.setVisibility(View.VISIBLE);
            tv_title.setText("事项发起成功");
            // A compareTo result of 0 means the role is exactly the property agent. Only for that
            // role with type "5" is the submit button made visible here.
            if("房产经办人".compareTo(mSession.getAuthRole())==0){
                 // 房产经办人专属
                tv_remark.setText("注:该事项已经发起成功.请在所有办事人完成认证.");
                if(StringUtils.isNotEmpty(mSession.getType()) && "5".equals(mSession.getType())){
                    smit_btn.setVisibility(View.VISIBLE);
                }
            }else {
                // 56 and 59 give the same note, and 57 and 60 give the same note. Only 33 also
                // changes the title bar and the heading.
                switch (mSession.getActionTypeId()){
                    case 33:
                        getTitleView().setTitle("完成认证");
                        tv_title.setText("已完成事项认证");
                        tv_remark.setText("请通过经办人电子邮箱下载企业档案");
                        break;
                    case 56:
                        tv_remark.setText("待全部认证人完成认证后，请在我发起的事项中下载《电子验证授权委托书》打印盖章后，到对应政务服务中心窗口办理");
                        break;
                    case 59:
                        tv_remark.setText("待全部认证人完成认证后，请在我发起的事项中下载《电子验证授权委托书》打印盖章后，到对应政务服务中心窗口办理");
                        break;
                    case 57:
                        tv_remark.setText("待全部认证人完成认证后，请在我发起的事项中下载打印《自然人身份验证认证书》，到对应政务服务中心窗口办理");
                        break;
                    case 60:
                        tv_remark.setText("待全部认证人完成认证后，请在我发起的事项中下载打印《自然人身份验证认证书》，到对应政务服务中心窗口办理");
                        break;
                    default:
                        tv_remark.setText("注:该事项已经发起成功,请在所有办事人认证完毕后到对应的政务中心柜台打印认证表单.");
                        break;
                }
            }
        }else {
            bs_iv.setVisibility(View.VISIBLE);
            jb_iv.setVisibility(View.GONE);
            tv_title.setText("事项认证成功");
            // The same action ids are grouped here, but the notes speak to the person being
            // authenticated rather than to the agent.
            switch (mSession.getActionTypeId()){
                case 56:
                case 59:
                    tv_remark.setText("您已完成事项认证，请在我认证的事项中点击企业信息下载《授权委托书》");
                    break;
                case 57:
                case 60:
                    tv_remark.setText("请通知经办人待全部认证人完成认证后下载打印《自然人身份验证认证书》，到对应政务服务中心窗口办理");
                    break;
                default:
                    tv_remark.setText("注:该事项已经认证成功，请通知经办人在所有办事人认证完毕后到对应的政务中心柜台打印认证表单.");
                    break;
            }

        }

        // Only the property applicant, and the property agent with type "5", get the "完成" (done)
        // label. For every other role the button keeps its layout text.
        switch (mSession.getAuthRole()) {
            case "房产办事人":
                smit_btn.setText("完成");
                break;
            case "房产经办人":
                if (StringUtils.isNotEmpty(mSession.getType())
                        && "5".equals(mSession.getType())) {
                    smit_btn.setText("完成");
                }
                break;
            default:
                break;
        }

    }

    private void updateAddresscompany(Addresscompany a) {
        showProgressBar();
        Map<String, String> map = new HashMap<>();
        map.put("msgtype", "100");
        map.put("msgdata", new Gson().toJson(a));
        OkHttpUtils.changeAddresscompany(Config.BASE_HOST + "/web/sendmsg.do", map);
    }

    private void initTitle() {
        getTitleView().setTitle("事项完结");
        bs_iv = (ImageView) findViewById(R.id.bs_iv);
        jb_iv = (ImageView) findViewById(R.id.jb_iv);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_title = (TextView) findViewById(R.id.tv_title);

        smit_btn = (Button) findViewById(R.id.smit_btn);
        smit_btn.setOnClickListener(this);
    }


    /**
     * Code 294 makes the submit button visible, and 295 shows the server's error; both hide the
     * progress bar.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            case 294:
                dismissProgressBar();
                smit_btn.setVisibility(View.VISIBLE);
                break;
            case 295:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smit_btn:

                // The property applicant always posts MsgEvent 553. The property agent posts it
                // only when the type is "5", otherwise just closing the screen. Every other role
                // is sent to MainActivity.
                switch (mSession.getAuthRole()) {
                    case "房产办事人":
                        EventBus.getDefault().post(new MsgEvent(553, "公司法人发起认证"));
                        finish();
                        break;
                    case "房产经办人":
                        if (StringUtils.isNotEmpty(mSession.getType())
                                && "5".equals(mSession.getType())) {
                            EventBus.getDefault().post(new MsgEvent(553, "公司法人发起认证"));
                        }
                        finish();
                        break;
                    default:
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                        break;
                }
                // Runs after every role branch; startActivity and finish do not stop this method,
                // so the session fields are always cleared on a button press.
                mSession.setMemberId("");
                mSession.setStatus(null);
                break;
            default:
                break;
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events arrive after the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


}
