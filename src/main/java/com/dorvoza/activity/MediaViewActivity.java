/*
 * Builds a page address from the "msgtype" and "msgdata" intent extras and shows it in a WebView
 * with JavaScript on. A title-bar "next" text then moves the user on according to the message
 * type. For types "1" and "2", onCreate reads a BackLog or Actiongroupmembers extra and shows the
 * llPick panel when that record's status is 3 or 4 and it belongs to the session user. The re-pick
 * button copies that record's role, group and action type into the shared Session before it opens
 * a photo screen. initTitle reads the msgtype field, so it must run after onCreate has set it.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.bean.BackLog;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.facelivebody.FaceOnlineVerifyActivity;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.view.TitleView;

public class MediaViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private Session mSession;
    /**
     * Chooses the host, the title text and the screen the "next" action opens.
     */
    private String msgtype;

    /**
     * Set only when msgtype is "2", and backLog only when it is "1", so at most one of them is
     * non-null when onClick reads them.
     */
    private Actiongroupmembers member;
    private BackLog backLog = null;
    private LinearLayout llPick;
    private Button btn_RePic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview_layout);
        mSession = Session.getInstance(this);
        webView = findViewById(R.id.webView);

        btn_RePic = findViewById(R.id.btn_RePic);
        btn_RePic.setOnClickListener(this);
        // A session user with status "1" loses the re-pick button; initTitle applies the same test
        // to the "next" view.
        if ("1".equals(mSession.getUser().getStatus())) {
            btn_RePic.setVisibility(View.GONE);
        }

        llPick = findViewById(R.id.llPick);

        Intent intent = getIntent();
         msgtype = intent.getStringExtra("msgtype");
        String msgdata = intent.getStringExtra("msgdata");


        StringBuilder builder = new StringBuilder();


        // Types "4", "5", "7" and "8" use Config.BASE_HOST. Every other type uses the district's
        // entry in Config.BASE_URL, and only when that collection is non-empty; otherwise the
        // address starts with the path alone.
        switch (msgtype){
            case "1":
                backLog = (BackLog) getIntent().getSerializableExtra("group");
                if (backLog != null) {
                    switch (backLog.getStatus()){

                        case "3":
                        case "4":
                            // The panel appears only when the backlog's creator id equals the
                            // session user id as text; compareTo returning 0 means an exact string
                            // match.
                            if(backLog.getCreateId().compareTo(mSession.getUserId().toString())==0){
                                llPick.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                    builder.append(Config.BASE_URL.get(mSession.getDistrict()));
                }
                break;

            case "2":
                member = (Actiongroupmembers) getIntent().getSerializableExtra("member");
                if (member != null) {
                    switch (member.getStatus()){

                        case 3:
                        case 4:
                        // For a member, ownership is matched by card number against the session's
                        // ID card rather than by user id.
                        if(member.getCardnum().compareTo(mSession.getIdCard().toString())==0){
                            llPick.setVisibility(View.VISIBLE);
                        }
                        break;
                        default:
                            break;
                    }
                }
                if(mSession!=null && Config.BASE_URL!=null &&  Config.BASE_URL.size()>0){
                    builder.append(Config.BASE_URL.get(mSession.getDistrict()));
                }
                break;
            case "4":
            case "5":
            case "7":
            case "8":
                builder.append(Config.BASE_HOST);
            break;
            default:
                if(mSession!=null && Config.BASE_URL!=null &&  Config.BASE_URL.size()>0){
                    builder.append(Config.BASE_URL.get(mSession.getDistrict()));
                }
        }
        // Example: msgtype "4" and msgdata "abc" give BASE_HOST +
        // "/web/videoplay.do?msgdata=abc&msgtype=4"; msgdata goes in as given, and a missing one
        // becomes the text "null".
        builder.append("/web/videoplay.do");
        builder.append("?msgdata=");
        builder.append(msgdata);
        builder.append("&msgtype=");
        builder.append(msgtype);

        webView.loadUrl(builder.toString());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setVerticalScrollbarOverlay(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
        });

        initTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finish() may already have destroyed and nulled the WebView, hence the check.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

    }

    private void initTitle() {
        TitleView titleView = getTitleView();

        // Type "8" gets no custom "next" view and keeps the title the base class gives.
        if(msgtype.compareTo("8")!=0){
            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18);
            switch (msgtype) {
                case "4":
                    titleView.setTitle("学习视频");
                    tv.setText("下一步");
                    break;
                default:
                    titleView.setTitle("认证资料");
                    tv.setText("下一步");
                    break;
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "1" opens MainActivity and "2" opens BackLogActivity. Type "4" resets
                    // the session fail count to 0 before face verification. For every type the
                    // finish() below then closes this screen; for "4" it runs a second time, and
                    // by then the WebView cleanup is skipped because the field is null.
                    switch (msgtype){

                        case "1":
                            startActivity(new Intent(MediaViewActivity.this, MainActivity.class));
                            break;

                        case "2":
                            startActivity(new Intent(MediaViewActivity.this, BackLogActivity.class));
                            break;

                        case "4":
                            {
                                mSession.setFailcount(0);
                                startActivity(new Intent(MediaViewActivity.this, FaceOnlineVerifyActivity.class));
                                finish();
                            }
                            break;
                        default:
                            break;
                    }

                    finish();
                }
            });

            switch (msgtype) {
                case "4":
                    titleView.setTitle("学习视频");
                    tv.setText("下一步");
                    titleView.setCustomView(tv);
                    break;
                default:
                    titleView.setTitle("认证资料");
                    tv.setText("下一步");
                    // For types other than "4", a user with status "1" gets the title but no
                    // "next" view.
                    if(!"1".equals(mSession.getUser().getStatus())) {
                        titleView.setCustomView(tv);
                    }
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Loading a blank page drops the current one before the WebView is destroyed. Nulling the
        // field stops onDestroy from destroying it again.
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_RePic:
                // If neither record is present, actiontypeid stays null so the session's action
                // type is left as it was, and verifType stays empty so the toast is shown.
                Integer actiontypeid=null;
                String verifType = "";

                // The attestation type is always set to "1" before routing.
                mSession.setAttestationtype("1");
                if (member != null) {
                    verifType = member.getVerifytype();
                    actiontypeid = member.getActiontypeid();
                    mSession.setAuthRole(member.getMemberrole());
                    mSession.setGroupId(member.getGroupid().toString());
                    mSession.setMemberId(member.getId().toString());
                }

                if (backLog != null) {
                    verifType = backLog.getCreaterverifytype();
                    actiontypeid=Integer.valueOf(backLog.getActiontype());
                    // The backlog path uses a fixed role text and does not set a member id.
                    mSession.setAuthRole("经办人");
                    mSession.setGroupId(backLog.getGroupId());
                }

                if(actiontypeid!=null){
                    mSession.setActionTypeId(actiontypeid);
                }
                // "1," is tested first, so "1,2," opens ShowPhotoActivity and "2," alone opens
                // PickPhotoActivity. A bare "2" without a comma matches neither and falls to the
                // toast.
                if (verifType.indexOf("1,") != -1) {
                    startActivity(new Intent(MediaViewActivity.this, ShowPhotoActivity.class));
                } else if (verifType.indexOf("2,") != -1) {
                    startActivity(new Intent(MediaViewActivity.this, PickPhotoActivity.class));
                } else {
                    toast("请联系柜台服务人员");
                }
                break;
        }
    }
}
