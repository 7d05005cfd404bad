/*
 * Shows a web form in a WebView for one of five record types, chosen by the session's web type
 * string "1" to "5", and drives the next workflow step from it. onCreate gathers the record for
 * that type from the Session and intent extras. getLoadUrl then builds a query URL from the record
 * id and the current user, with each value passed through MD5.base64encode and a token from
 * OkHttpHelp.getToken. The title bar gets share and next actions. Next either opens a list screen
 * or posts a workflow request, and the reply comes back later through EventBus into
 * onEventMainThread. The isAlert flag is shared by the next action, that reply handler and the
 * confirmation dialog, so that an "Alert" node makes next ask for agreement before the request is
 * sent again.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpHelp;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Addresscompany;
import com.dorvoza.model.Immovables;
import com.dorvoza.model.ProcessControl;
import com.dorvoza.model.Useraddress;
import com.dorvoza.utils.MD5;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the email submit button; the title bar actions and the
 * dialog buttons use their own anonymous listeners.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private String weburl = "";

    private Button smit_btn;
    private EditText email;
    private LinearLayout llEmail;
    /**
     * Record behind type "1", taken from the session group in onCreate; getLoadUrl, getShareDate
     * and getEmailUrl read its id and status.
     */
    private Actiongroup backlog;
    private Useraddress useraddress;
    /**
     * Record behind types "3" and "4"; its only source is the "addresscompany" intent extra, so it
     * is null when a caller leaves that extra out.
     */
    private Addresscompany addresscompany;
    private Immovables immovables;
    /**
     * Session web type that selects the branch of every switch in this class; it must be non-null
     * before getLoadUrl runs, because switching on a null String throws NullPointerException.
     */
    private String type;
    private String actiontype;
    /**
     * Defaults to true; when the intent turns it off, next on types "2" and "5" opens a list
     * screen instead of posting the workflow request.
     */
    private boolean isProcessControl = true;
    private String nodeId;
    private Session mSession;
    // when true, "next" shows the identity confirmation dialog first
    private Boolean isAlert = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        mSession = Session.getInstance(this);
        // Registers before any request can be sent, so workflow replies posted on the EventBus
        // reach onEventMainThread; onDestroy undoes this.
        EventBus.getDefault().register(this);
        webView = (WebView) findViewById(R.id.webView);
        email = (EditText) findViewById(R.id.txtEmail);
        smit_btn = (Button) findViewById(R.id.smit_btn);
        smit_btn.setOnClickListener(this);
        llEmail = (LinearLayout) findViewById(R.id.llEmail);
        type = mSession.getWebType();
        backlog = mSession.getGroup();
        addresscompany = (Addresscompany) getIntent().getSerializableExtra("addresscompany");
        if(getIntent().getSerializableExtra("isProcessControl")!=null){
            // The null check keeps the default true when the extra is absent; the cast unboxes the
            // Boolean that the extra was stored as.
            isProcessControl = (boolean) getIntent().getSerializableExtra("isProcessControl");
        }
        useraddress = mSession.getUseraddress();
        immovables = mSession.getImmovables();
        actiontype = mSession.getActiontype();
        nodeId = getIntent().getStringExtra("nodeid");

        // Runs only after llEmail, type and every record field are set, because getLoadUrl reads
        // those fields and changes the email row's visibility as a side effect.
        String loadurl = getLoadUrl();

        Log.i("type", type);
        webView.loadUrl(loadurl);
        // Runs after getLoadUrl because initTitle reads the same fields to decide which title bar
        // actions to add.
        initTitle();
    }

    /**
     * Builds the page URL for the current type and also shows or hides the email row from the
     * record's status. It returns an empty string when the record for the type is null or the type
     * is not one of the five cases. For types "1" to "4" it returns null when the session has no
     * user.
     */
    private String getLoadUrl() {
        StringBuilder sb = new StringBuilder();
        switch (type) {
            case "1":
                if (backlog != null) {
                    // Type "1" status is an Integer; only -1 shows the email row, and a null
                    // status hides it.
                    if (backlog.getStatus() != null && backlog.getStatus() == -1) {
                        llEmail.setVisibility(View.VISIBLE);
                    } else {
                        llEmail.setVisibility(View.GONE);
                    }
                    // The host prefix is looked up by the session's district; when BASE_URL is
                    // null or empty, no host is added and the URL starts at the path.
                    if (mSession!=null&&Config.BASE_URL!=null&&Config.BASE_URL.size()>0){
                        sb.append(Config.BASE_URL.get(mSession.getDistrict()));
                    }
                    sb.append("/web/QRCode.do");
                    sb.append("?msgdata=");
                    // The query holds msgdata = encoded record id, then the encoded user id,
                    // idcard and phone, then a token. Unlike types "2" to "4", type "1" puts the
                    // encoded user id directly after msgtype= and has no userid key.
                    String groupid = backlog.getId().toString();
                    sb.append(MD5.base64encode(groupid));
                    sb.append("&msgtype=");
                    User user = mSession.getUser();
                    if (user != null) {
                        String userid = user.getId();
                        sb.append(MD5.base64encode(userid));
                        sb.append("&idcard=");
                        sb.append(MD5.base64encode(user.getIdcard()));
                        sb.append("&tel=");
                        sb.append(MD5.base64encode(user.getPhone()));
                        sb.append("&token=");
                        // The token is computed from the record id and the user id joined as text
                        // with no separator; for example, group "12" and user "7" give
                        // getToken("127").
                        sb.append(OkHttpHelp.getToken(groupid + userid));
                        weburl = sb.toString();
                    } else return null;
                }
                break;
            case "2":
                if (useraddress != null) {
                    // Type "2" status is a String, and compareTo returning 0 means it equals "1",
                    // which shows the email row.
                    if (useraddress.getStatus().compareTo("1")==0) {
                        llEmail.setVisibility(View.VISIBLE);
                    } else {
                        llEmail.setVisibility(View.GONE);
                    }
                    // Types "2" to "4" use the single BASE_HOST rather than the district-indexed
                    // BASE_URL, so they do not depend on the session district.
                    sb.append(Config.BASE_HOST);
                    sb.append("/web/Address.do");
                    sb.append("?msgdata=");
                    String groupid = useraddress.getId().toString();
                    sb.append(MD5.base64encode(groupid));
                    // Here msgtype is the literal type number, and the encoded user id follows
                    // under its own userid key.
                    sb.append("&msgtype=2");
                    User user = mSession.getUser();
                    if (user != null) {
                        String userid = user.getId();
                        sb.append("&userid=");
                        sb.append(MD5.base64encode(userid));
                        sb.append("&idcard=");
                        sb.append(MD5.base64encode(user.getIdcard()));
                        sb.append("&tel=");
                        sb.append(MD5.base64encode(user.getPhone()));
                        sb.append("&token=");
                        sb.append(OkHttpHelp.getToken(groupid + userid));
                        weburl = sb.toString();
                    } else return null;
                }
                break;
            case "3":
                if (addresscompany != null) {
                    // Type "3" compares the status with the boxed integer 1, so the row shows only
                    // when getStatus returns an Integer equal to 1.
                    if (addresscompany.getStatus().equals(1)) {
                        llEmail.setVisibility(View.VISIBLE);
                    } else {
                        llEmail.setVisibility(View.GONE);
                    }
                    sb.append(Config.BASE_HOST);
                    sb.append("/web/Address.do");
                    sb.append("?msgdata=");
                    String groupid = addresscompany.getId().toString();
                    sb.append(MD5.base64encode(groupid));
                    sb.append("&msgtype=3");
                    User user = mSession.getUser();
                    if (user != null) {
                        String userid = user.getId();
                        sb.append("&userid=");
                        sb.append(MD5.base64encode(userid));
                        sb.append("&idcard=");
                        sb.append(MD5.base64encode(user.getIdcard()));
                        sb.append("&tel=");
                        sb.append(MD5.base64encode(user.getPhone()));
                        sb.append("&token=");
                        sb.append(OkHttpHelp.getToken(groupid + userid));
                        weburl = sb.toString();
                    } else return null;
                }
                break;
            case "4":
                if (addresscompany != null) {
                    // Same as type "3", except that the email row shows only for status -1.
                    if (addresscompany.getStatus().equals(-1)) {
                        llEmail.setVisibility(View.VISIBLE);
                    } else {
                        llEmail.setVisibility(View.GONE);
                    }
                    sb.append(Config.BASE_HOST);
                    sb.append("/web/Address.do");
                    sb.append("?msgdata=");
                    String groupid = addresscompany.getId().toString();
                    sb.append(MD5.base64encode(groupid));
                    sb.append("&msgtype=4");
                    User user = mSession.getUser();
                    if (user != null) {
                        String userid = user.getId();
                        sb.append("&userid=");
                        sb.append(MD5.base64encode(userid));
                        sb.append("&idcard=");
                        sb.append(MD5.base64encode(user.getIdcard()));
                        sb.append("&tel=");
                        sb.append(MD5.base64encode(user.getPhone()));
                        sb.append("&token=");
                        sb.append(OkHttpHelp.getToken(groupid + userid));
                        weburl = sb.toString();
                    } else return null;
                }
                break;
            // Type "5" takes the group id from the session, not from a record field, so it has no
            // record null check and always appends the path and msgdata.
            case "5":

                if (mSession!=null&&Config.BASE_URL!=null&&Config.BASE_URL.size()>0){
                    sb.append(Config.BASE_URL.get(mSession.getDistrict()));
                }
                sb.append("/web/Immovables.do");
                sb.append("?msgdata=");
                // This group id is joined with the user id for the token, just as the record ids
                // are in the other types.
                String groupid = mSession.getGroupId();
                sb.append(MD5.base64encode(groupid));
                sb.append("&msgtype=");
                User user = mSession.getUser();
                if (user != null) {
                    String userid = user.getId();
                    sb.append(MD5.base64encode(userid));
                    sb.append("&idcard=");
                    sb.append(MD5.base64encode(user.getIdcard()));
                    sb.append("&tel=");
                    sb.append(MD5.base64encode(user.getPhone()));
                    sb.append("&token=");
                    sb.append(OkHttpHelp.getToken(groupid + userid));
                    weburl = sb.toString();
                }

                break;
        }
        return sb.toString();
    }

    /**
     * Sets the title and creates two right-hand text actions, share and next. The switches at the
     * end decide by type and status which of them are added.
     */
    private void initTitle() {
        TitleView titleView = getTitleView();
        titleView.setTitle("采集表");

        TextView share = new TextView(this);
        share.setGravity(Gravity.CENTER);
        share.setTextSize(18);
        share.setText("分享");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the share link as plain text through the system chooser; getShareDate is
                // evaluated only at click time, so it reads the record fields as they are then.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, getShareDate());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent, "分享"));
            }
        });

        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setText("下一步");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While isAlert is set, next only reopens the confirmation dialog; the workflow
                // request is then sent from that dialog's agree button.
                if(isAlert){
                    showMsgDialog();

                }else{
                    // Types "5" and "2" honour isProcessControl; every other type always posts the
                    // workflow request.
                    switch (type){
                        case "5":
                            Log.i("isProcessControl",""+isProcessControl);
                            if(isProcessControl){
                                // The workflow payload holds the session's action type id and node
                                // id, the group id and id card only when non-null, and an empty
                                // member id. It is serialized with Gson and sent as the single
                                // "workflow" form field.
                                Map<String, String> params = new HashMap<>();
                                ProcessControl processControl = new ProcessControl();
                                processControl.setActiontypeid(mSession.getActionTypeId());
                                processControl.setNodeid(mSession.getNodeId());
                                if (mSession.getGroupId() != null) {
                                    processControl.setGroupid(mSession.getGroupId());
                                }
                                if (mSession.getIdCard() != null) {
                                    processControl.setIdcard(mSession.getIdCard());
                                }
                                processControl.setMemberID("");
                                params.put("workflow", new Gson().toJson(processControl));
                                // Without a configured BASE_URL, no request is sent and the click
                                // has no visible effect.
                                if (mSession!=null&&Config.BASE_URL!=null&&Config.BASE_URL.size()>0){
                                    OkHttpUtils.processControl(Config.BASE_URL.get(mSession.getDistrict()) + "/web/getWorkflow.do", params);
                                }
                            }else {
                                // Opens the member list for the immovables record; nothing happens
                                // when the session holds none.
                                if (immovables != null) {
                                    Intent intent = new Intent(WebViewActivity.this, ImmovableMembersActivity.class);
                                    intent.putExtra("log", immovables);
                                    intent.putExtra("actiontype", actiontype);
                                    startActivity(intent);
                                }
                            }
                            break;
                        case "2":
                            Log.i("isProcessControl",""+isProcessControl);
                            if(isProcessControl){
                                Map<String, String> params = new HashMap<>();
                                ProcessControl processControl = new ProcessControl();
                                processControl.setActiontypeid(mSession.getActionTypeId());
                                processControl.setNodeid(mSession.getNodeId());
                                if (mSession.getGroupId() != null) {
                                    processControl.setGroupid(mSession.getGroupId());
                                }
                                if (mSession.getIdCard() != null) {
                                    processControl.setIdcard(mSession.getIdCard());
                                }
                                processControl.setMemberID("");
                                params.put("workflow", new Gson().toJson(processControl));
                                if (mSession!=null&&Config.BASE_URL!=null&&Config.BASE_URL.size()>0){
                                    OkHttpUtils.processControl(Config.BASE_URL.get(mSession.getDistrict()) + "/web/getWorkflow.do", params);
                                }
                            }else {
                                // Opens the company list for the user address record, passing the
                                // session's action type string.
                                if (useraddress != null) {
                                    Intent intent = new Intent(WebViewActivity.this, AddressCompanyListActivity.class);
                                    intent.putExtra("log", useraddress);
                                    intent.putExtra("actiontype",mSession.getActionTypeStr());
                                    startActivity(intent);
                                }
                            }
                            break;
                        default:
                            // Same workflow request as the cases above, without the
                            // isProcessControl check.
                            Map<String, String> params = new HashMap<>();
                            ProcessControl processControl = new ProcessControl();
                            processControl.setActiontypeid(mSession.getActionTypeId());
                            processControl.setNodeid(mSession.getNodeId());
                            if (mSession.getGroupId() != null) {
                                processControl.setGroupid(mSession.getGroupId());
                            }
                            if (mSession.getIdCard() != null) {
                                processControl.setIdcard(mSession.getIdCard());
                            }
                            processControl.setMemberID("");
                            params.put("workflow", new Gson().toJson(processControl));
                            if (mSession!=null&&Config.BASE_URL!=null&&Config.BASE_URL.size()>0){
                                OkHttpUtils.processControl(Config.BASE_URL.get(mSession.getDistrict()) + "/web/getWorkflow.do", params);
                            }
                            break;
                    }
                }
            }
        });

        // Share is added only for types "1", "3" and "4", and only when the status matches the
        // string shown.
        switch (type) {
            case "1":
                if ("-1".equals(mSession.getBackLog().getStatus()))
                    titleView.addRightView(share);
                break;
            case "3":
                if ("1".equals(addresscompany.getStatus()))
                    titleView.addRightView(share);
                break;
            case "4":
                if ("1".equals(addresscompany.getStatus()))
                    titleView.addRightView(share);
                break;
            default:
                break;
        }
        // Next is added for every type except "3" and "4", so those two types have no way to move
        // forward from this screen.
        switch (type) {
            case "3":
            case "4":
                break;
            default:
                titleView.addRightView(tv);
                break;
        }

    }

    /**
     * Builds the link placed in the share text, marked with isshare=1 for types "1" to "3". Type
     * "1" carries only the encoded record id and msgtype=-1, with no user fields or token. Type
     * "5" and unlisted types give an empty string. Types "2" to "4" give null when there is no
     * user.
     */
    private String getShareDate() {
        StringBuilder sb = new StringBuilder();
        switch (type) {
            case "1":
                if (backlog != null) {
                    if (mSession!=null&&Config.BASE_URL!=null&&Config.BASE_URL.size()>0){
                        sb.append(Config.BASE_URL.get(mSession.getDistrict()));
                    }
                    sb.append("/web/UserQRCode.do");
                    sb.append("?msgdata=");
                    String groupid = backlog.getId().toString();
                    sb.append(MD5.base64encode(groupid));
                    sb.append("&msgtype=-1&isshare=1");
                }
                break;
            case "2":
                if (useraddress != null) {
                    sb.append(Config.BASE_HOST);
                    sb.append("/web/UserAddress.do");
                    sb.append("?msgdata=");
                    String groupid = useraddress.getId().toString();
                    sb.append(MD5.base64encode(groupid));
                    sb.append("&msgtype=2");
                    User user = mSession.getUser();
                    if (user != null) {
                        String userid = user.getId();
                        sb.append("&userid=");
                        sb.append(MD5.base64encode(userid));
                        sb.append("&idcard=");
                        sb.append(MD5.base64encode(user.getIdcard()));
                        sb.append("&tel=");
                        sb.append(MD5.base64encode(user.getPhone()));
                        sb.append("&token=");
                        sb.append(OkHttpHelp.getToken(groupid + userid));
                        sb.append("&isshare=1");
                    } else return null;
                }
                break;
            case "3":
                if (addresscompany != null) {
                    sb.append(Config.BASE_HOST);
                    sb.append("/web/UserAddress.do");
                    sb.append("?msgdata=");
                    String groupid = addresscompany.getId().toString();
                    sb.append(MD5.base64encode(groupid));
                    sb.append("&msgtype=3");
                    User user = mSession.getUser();
                    if (user != null) {
                        String userid = user.getId();
                        sb.append("&userid=");
                        sb.append(MD5.base64encode(userid));
                        sb.append("&idcard=");
                        sb.append(MD5.base64encode(user.getIdcard()));
                        sb.append("&tel=");
                        sb.append(MD5.base64encode(user.getPhone()));
                        sb.append("&token=");
                        sb.append(OkHttpHelp.getToken(groupid + userid));
                        sb.append("&isshare=1");
                    } else return null;
                }
                break;
            case "4":
                if (addresscompany != null) {
                    // Like getLoadUrl, this branch also sets the email row's visibility while
                    // building the link.
                    if (addresscompany.getStatus().equals(-1)) {
                        llEmail.setVisibility(View.VISIBLE);
                    } else {
                        llEmail.setVisibility(View.GONE);
                    }
                    sb.append(Config.BASE_HOST);
                    sb.append("/web/UserAddress.do");
                    sb.append("?msgdata=");
                    String groupid = addresscompany.getId().toString();
                    sb.append(MD5.base64encode(groupid));
                    sb.append("&msgtype=4");
                    User user = mSession.getUser();
                    if (user != null) {
                        String userid = user.getId();
                        sb.append("&userid=");
                        sb.append(MD5.base64encode(userid));
                        sb.append("&idcard=");
                        sb.append(MD5.base64encode(user.getIdcard()));
                        sb.append("&tel=");
                        sb.append(MD5.base64encode(user.getPhone()));
                        sb.append("&token=");
                        sb.append(OkHttpHelp.getToken(groupid + userid));
                        // This branch stores the link in weburl and adds no isshare parameter,
                        // unlike types "2" and "3".
                        weburl = sb.toString();
                    } else return null;
                }
                break;
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.smit_btn) {
            showProgressBar();
            String strEmail = email.getText().toString();
            if (!TextUtils.isEmpty(strEmail) && strEmail.trim().matches("^[_a-zA-Z0-9-]+(\\.[_a-zA-Z0-9-]+)*@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*(\\.[a-zA-Z]{2,})$")) {
                smit_btn.setEnabled(false);
                // The resend lock starts before the send, so the button stays disabled for the
                // full ten seconds whatever the request's outcome.
                timer.start();
                SendEmail(strEmail);
            } else {
                toast("邮箱格式有误,请重试");
            }
            dismissProgressBar();
        }
    }

    /**
     * Counts down 10,000 ms in 1,000 ms ticks. Integer division rounds the seconds down, so 9,990
     * ms shows 9. onFinish re-enables the button and restores its label.
     */
    private CountDownTimer timer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            smit_btn.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            smit_btn.setEnabled(true);
            smit_btn.setText("获取认证书");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops later ticks from writing to the button after the activity is gone;
        // unregistering stops EventBus delivery to this instance.
        if (timer != null) timer.cancel();
    }

    /**
     * Posts the address as "emailto" and the link from getEmailUrl as "content" to the host's
     * sendemail.do; any exception thrown while building or sending is only printed.
     */
    private void SendEmail(String strEmail) {
        showProgressBar();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("emailto", strEmail);
            params.put("content", getEmailUrl());
            OkHttpUtils.SendEmail(Config.BASE_HOST + "/web/sendemail.do", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the link sent by email, following getLoadUrl's parameters for types "2" to "4". Type
     * "1" uses UserQRCode.do with only msgdata, and type "5" gives an empty string. It also sets
     * the email row's visibility again from the record status.
     */
    private String getEmailUrl() {
        StringBuilder sb = new StringBuilder();
        switch (type) {
            case "1":
                if (backlog != null) {
                    if (backlog.getStatus() != null && backlog.getStatus() == -1) {
                        llEmail.setVisibility(View.VISIBLE);
                    } else {
                        llEmail.setVisibility(View.GONE);
                    }
                    if (mSession!=null&&Config.BASE_URL!=null&&Config.BASE_URL.size()>0){
                        sb.append(Config.BASE_URL.get(mSession.getDistrict()));
                    }
                    sb.append("/web/UserQRCode.do");
                    sb.append("?msgdata=");
                    String groupid = backlog.getId().toString();
                    sb.append(MD5.base64encode(groupid));
                }
                break;
            case "2":
                if (useraddress != null) {
                    if (useraddress.getStatus().compareTo("1")==0) {
                        llEmail.setVisibility(View.VISIBLE);
                    } else {
                        llEmail.setVisibility(View.GONE);
                    }
                    sb.append(Config.BASE_HOST);
                    sb.append("/web/Address.do");
                    sb.append("?msgdata=");
                    String groupid = useraddress.getId().toString();
                    sb.append(MD5.base64encode(groupid));
                    sb.append("&msgtype=2");
                    User user = mSession.getUser();
                    if (user != null) {
                        String userid = user.getId();
                        sb.append("&userid=");
                        sb.append(MD5.base64encode(userid));
                        sb.append("&idcard=");
                        sb.append(MD5.base64encode(user.getIdcard()));
                        sb.append("&tel=");
                        sb.append(MD5.base64encode(user.getPhone()));
                        sb.append("&token=");
                        sb.append(OkHttpHelp.getToken(groupid + userid));
                    } else return null;
                }
                break;
            case "3":
                if (addresscompany != null) {
                    if (addresscompany.getStatus().equals(1)) {
                        llEmail.setVisibility(View.VISIBLE);
                    } else {
                        llEmail.setVisibility(View.GONE);
                    }
                    sb.append(Config.BASE_HOST);
                    sb.append("/web/Address.do");
                    sb.append("?msgdata=");
                    String groupid = addresscompany.getId().toString();
                    sb.append(MD5.base64encode(groupid));
                    sb.append("&msgtype=3");
                    User user = mSession.getUser();
                    if (user != null) {
                        String userid = user.getId();
                        sb.append("&userid=");
                        sb.append(MD5.base64encode(userid));
                        sb.append("&idcard=");
                        sb.append(MD5.base64encode(user.getIdcard()));
                        sb.append("&tel=");
                        sb.append(MD5.base64encode(user.getPhone()));
                        sb.append("&token=");
                        sb.append(OkHttpHelp.getToken(groupid + userid));
                    } else return null;
                }
                break;
            case "4":
                if (addresscompany != null) {
                    if (addresscompany.getStatus().equals(-1)) {
                        llEmail.setVisibility(View.VISIBLE);
                    } else {
                        llEmail.setVisibility(View.GONE);
                    }
                    sb.append(Config.BASE_HOST);
                    sb.append("/web/Address.do");
                    sb.append("?msgdata=");
                    String groupid = addresscompany.getId().toString();
                    sb.append(MD5.base64encode(groupid));
                    sb.append("&msgtype=4");
                    User user = mSession.getUser();
                    if (user != null) {
                        String userid = user.getId();
                        sb.append("&userid=");
                        sb.append(MD5.base64encode(userid));
                        sb.append("&idcard=");
                        sb.append(MD5.base64encode(user.getIdcard()));
                        sb.append("&tel=");
                        sb.append(MD5.base64encode(user.getPhone()));
                        sb.append("&token=");
                        sb.append(OkHttpHelp.getToken(groupid + userid));
                        weburl = sb.toString();
                    } else return null;
                }
                break;
        }
        return sb.toString();
    }

    //返回结果
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            case 357://流程控制成功
                Log.i("WebView", "123");
                // A successful reply must carry a data object with "nodecode" and "id"; when the
                // data object is null, nothing further happens.
                JsonObject jsonObject = response.getDataObject();
                if (jsonObject != null) {
                    String nodecode = jsonObject.get("nodecode").getAsString();
                    String nodeid = jsonObject.get("id").getAsString();
                    // Stores the returned node id in the session so that the next workflow
                    // request, including one sent from the dialog, uses the new node.
                    mSession.setNodeId(nodeid);
                    if ("Alert".equals(nodecode)) {
                        isAlert = true;
                        showMsgDialog();
                    } else {
                        // For any node code other than "Alert", ProcessControl.gotoActivity picks
                        // the next screen using the session's backlog type, and this screen
                        // closes.
                        ProcessControl.gotoActivity(nodecode, this, mSession.getBackLogType());
                        finish();
                    }

                }
                break;
            case 34:
            case 35:
                // These codes and 358 dismiss the progress bar that was shown before the request
                // and toast the server's error text.
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            case 358:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            default:
                break;
        }
    }

    private void nextWorkflow() {
        // Records the current node as the next node for the action type in the session, then hands
        // over to WorkflowActivity.
        mSession.setNextNodeId(mSession.getActionTypeId(),mSession.getNodeId());
        WorkflowActivity.nextWorkflow(this);
    }


    /**
     * Asks the user to confirm that the form's certified details are true. Agreeing clears isAlert
     * and resends the workflow request with the node id stored from the last reply. Disagreeing
     * keeps isAlert set, so the next tap on next reopens this dialog.
     */
    private void showMsgDialog() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("身份确认");
        normalDialog.setMessage("请确认表格中您认证的信息是否属实");
        normalDialog.setPositiveButton("同意",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress bar shown here is dismissed by onEventMainThread only on
                        // the error codes; on success the screen either finishes or this dialog is
                        // shown again.
                        showProgressBar();
                        isAlert = false;
                        Map<String, String> params = new HashMap<>();
                        ProcessControl processControl = new ProcessControl();
                        processControl.setActiontypeid(mSession.getActionTypeId());
                        processControl.setNodeid(mSession.getNodeId());
                        if (mSession.getGroupId() != null) {
                            processControl.setGroupid(mSession.getGroupId());
                        }
                        if (mSession.getIdCard() != null) {
                            processControl.setIdcard(mSession.getIdCard());
                        }
                        processControl.setMemberID("");
                        params.put("workflow", new Gson().toJson(processControl));
                        if (mSession!=null&&Config.BASE_URL!=null&&Config.BASE_URL.size()>0){
                            OkHttpUtils.processControl(Config.BASE_URL.get(mSession.getDistrict()) + "/web/getWorkflow.do", params);
                        }
                    }
                });
        normalDialog.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isAlert = true;
            }
        });
        // Not cancelable, so the back key or an outside tap cannot dismiss it; the user must
        // choose one of the two buttons.
        normalDialog.setCancelable(false);

        normalDialog.show();
    }
}
