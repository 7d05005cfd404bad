/*
 * Screen where the user picks one image or PDF file, uploads it to the server, and then either
 * advances a workflow or simply closes. Tapping the add icon checks storage permissions, asks for
 * them through a confirmation popup when missing, and opens the system file picker; the result
 * comes back in onActivityResult, which checks the extension, builds a date- and user-based
 * storage path and calls uploadFile. A successful upload reveals the uploaded-file panel, and the
 * title bar's right button uses that panel's visibility to decide whether the user may continue. A
 * separate download link builds a signed URL and, through a popup, asks the server to email it,
 * with the outcome arriving as an EventBus HttpEvent.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dorvoza.R;
import com.dorvoza.bean.HouseOwnerBean;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpHelp;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.http3.OkHttpUtil;
import com.dorvoza.model.Users;
import com.dorvoza.pop.EquityFileDownloadPop;
import com.dorvoza.pop.PermissonTipConfirmPop;
import com.dorvoza.utils.FileUtils;
import com.dorvoza.utils.MD5;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.utils.PermissionsUtils;
import com.dorvoza.utils.StringUtils;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Shares state between the click handlers, the picker result and the upload callback: fileName is
 * set in onActivityResult and read when the upload succeeds, and files holds the single path to
 * post.
 */
public class UploadApplyActivity extends BaseActivity {
    private ImageView ic_add;
    private RxPermissions rxpermissions;
    private List<String> files = new ArrayList<>();
    private final String[] filePermissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private String fileName,weburl;
    private TextView tv_apply_name,tv_download;
    private LinearLayout ll_apply_manual;
    /**
     * Read from the "flag" extra, defaulting to 0 when absent; 0 makes the right title button
     * advance the workflow, any other value only closes the screen.
     */
    private int flag;
    private HouseOwnerBean houseOwnerBean;
    private EquityFileDownloadPop mPop;
    private Session mSession;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_apply);
        // The subscriber is unregistered in finish(), and in onDestroy if it is still registered.
        EventBus.getDefault().register(this);
        rxpermissions = new RxPermissions(this);
        mSession=Session.getInstance(this);
        ic_add = findViewById(R.id.ic_add);
        tv_download = findViewById(R.id.tv_download);
        tv_apply_name = findViewById(R.id.tv_apply_name);
        ll_apply_manual = findViewById(R.id.ll_apply_manual);
        flag = getIntent().getIntExtra("flag", 0);
        houseOwnerBean = (HouseOwnerBean) getIntent().getSerializableExtra("HouseOwnerBean");
        initTitle();
        ic_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When either storage permission is missing, an explanatory popup is shown first
                // and the system request is made only after the user agrees there; otherwise the
                // picker opens directly.
                if (!PermissionsUtils.checkPermissions(UploadApplyActivity.this,filePermissions)){
                    PermissonTipConfirmPop permission=new PermissonTipConfirmPop(UploadApplyActivity.this);
                    permission.showPopupWindow();
                    permission.setOnButtonClick( new PermissonTipConfirmPop.onButtonClick() {
                        @Override
                        public void agreeClick() {
                            rxpermissions.request(filePermissions)
                                    .subscribe(new Observer<Boolean>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }
                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            // A false result leaves the picker closed and only
                                            // shows a toast pointing the user to the app's
                                            // permission settings.
                                            if (aBoolean) {
                                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                                intent.setType("*/*");//设置类型
                                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                                startActivityForResult(intent, FILE_REQUESTCODE);
                                            } else {
                                                toast("主人，我被禁止啦，去设置权限设置那把我打开哟");
                                            }
                                        }
                                        @Override
                                        public void onError(Throwable e) {
                                        }
                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                        }
                    });
                }else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");//设置类型
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, FILE_REQUESTCODE);
                }
            }
        });
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download flow runs only when the session has a user address; getWebUrl can
                // still return null when the session has no user, which the isEmpty check below
                // also covers.
                if (mSession.getUseraddress()!=null){
                    weburl = getWebUrl(Config.BASE_HOST,"/web/HouseOwnershipCommitment.do", 5, mSession.getGroupId());
                    if (!TextUtils.isEmpty(weburl)){
                        mPop = new EquityFileDownloadPop(UploadApplyActivity.this);
                        mPop.showPopupWindow();
                        mPop.setOnClickListener(new EquityFileDownloadPop.OnClickListener() {
                            @Override
                            public void senEmailListener(String et_email) {
                                try {
                                    showProgressBar();
                                    // The email body is an HTML anchor around the signed URL, so
                                    // the recipient gets a clickable link rather than the raw
                                    // query string.
                                    String weburl1="<a href='"+weburl+"'>请点击下载链接</a>";
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("emailto",et_email);
                                    map.put("content",weburl1);
                                    String sendemailPath = Config.BASE_HOST + "/web/sendemail.do";
                                    // The request is sent here and the popup and progress bar stay
                                    // up; they are dismissed in onEventMainThread when result code
                                    // 34 or 35 arrives.
                                    OkHttpUtils.SendEmail(sendemailPath, map);
                                } catch (Exception e ) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void initTitle() {
        TitleView titleView = getTitleView();
        titleView.setTitle("材料上传");
        TextView rightTitle = new TextView(this);
        rightTitle.setGravity(Gravity.CENTER);
        rightTitle.setTextSize(18);
        if (flag == 0) {
            rightTitle.setText("下一步");
        } else {
            rightTitle.setText("完成");
        }
        titleView.setCustomView(rightTitle);
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the shown code this panel is made visible only by a successful upload, so its
                // visibility acts as the "material uploaded" check.
                if (ll_apply_manual.getVisibility() == View.VISIBLE) {
                    if (flag == 0) {
                        // The temporary node id is copied into the current node id before
                        // nextWorkflow, which reads getNodeId(), so the order of these two calls
                        // matters.
                        mSession.setNodeId(mSession.getTmpNodeId());
                        nextWorkflow();
                    }
                    finish();
                } else {
                    toast("您还未上传材料");
                }
            }
        });
    }

    /**
     * Builds the download URL from the host, path, msgtype and encoded group id, and adds encoded
     * user id, id card and phone plus a token only when a user is logged in; with no user it
     * returns null. Example: groupID "G1", user id "U9" and actionTypeid 5 give
     * "host/web/HouseOwnershipCommitment.do?msgdata=…&msgtype=5&userid=…&idcard=…&tel=…&token=…&download=…",
     * with the token computed from "G1U9".
     */
    private String getWebUrl(String webhost,String weburl,int actionTypeid,String groupID){
        String path1 = webhost+weburl;
        String parameter = "";
        String userid;
        String msgid = groupID;
        String msgdata = MD5.base64encode(msgid);
        parameter= "?msgdata=" + msgdata + "&msgtype="+actionTypeid;
        Users user=mSession.getUser();
        if (user!=null){
            userid= user.getId();
            String tel = user.getLoginid();
            String idcard = user.getIdcard();
            String token =  msgid + userid;
            parameter += "&userid="+ MD5.base64encode(userid)
                    +"&idcard="+ MD5.base64encode(idcard)
                    +"&tel="+ MD5.base64encode(tel)
                    + "&token=" + OkHttpHelp.getToken(token);
            parameter += "&download="+ MD5.base64encode("1");
            path1+=parameter;
            return path1;
        }
        return null;
    }

    /**
     * EventBus calls this on the main thread for each posted HttpEvent; codes 34 and 35 are
     * handled identically, dismissing the progress bar and popup and showing the server's message,
     * and any other code is ignored.
     */
    public void onEventMainThread(HttpEvent httpMessage) {
        MyHttpResponse response = httpMessage.getResponse();
        switch (httpMessage.getResultCode()) {
            case 34:
                dismissProgressBar();
                mPop.dismiss();
                toast(response.getErrorMessage());
                break;
            case 35:
                dismissProgressBar();
                mPop.dismiss();
                toast(response.getErrorMessage());
                break;

        }
    }


     //节点跳转
    private void nextWorkflow() {
        // WorkflowActivity reads the node under the action type id
        mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
        WorkflowActivity.nextWorkflow(UploadApplyActivity.this);
    }

     /**
      * Instance fields are initialized before onCreate runs, so this value is already set when the
      * click handlers above use it.
      */
     private int FILE_REQUESTCODE=111;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_REQUESTCODE) {
            if (resultCode == RESULT_OK) {
                Uri dataUri = data.getData();
                if (dataUri != null) {
                    // The content URI is resolved to a file path so the file can be read by name
                    // and posted as a file.
                    File file = new File(FileUtils.getFilePath(UploadApplyActivity.this,dataUri));
                    fileName = file.getName();
                    if (!StringUtils.isEmpty(fileName)){
                       // The text after the last dot is compared after lowercasing, so "x.PNG"
                       // and "a.JPEG" pass.
                       String fileType= fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
                        switch(fileType){
                            case "jpg":
                            case "jpeg":
                            case "pdf":
                            case "png":
                                // The list is cleared first so each upload posts only the most
                                // recently chosen file, even after earlier picks.
                                files.clear();
                                files.add(file.toString());
                                StringBuilder path = new StringBuilder();
                                    // The storage path is "<year>/<month>/<groupId>/<idCard>",
                                    // using the current date, and gains "/<id>/<usernumtype>" when
                                    // a HouseOwnerBean was passed in the intent.
                                    path.append(MyDateUtils.getDateTime1Now(new Date(), "yyyy")).append("/")
                                            .append(MyDateUtils.getDateTime1Now(new Date(), "MM"))
                                            .append("/").append(mSession.getGroupId())
                                            .append("/").append(mSession.getIdCard());

                                if (houseOwnerBean!=null){
                                    path.append("/")
                                            .append(houseOwnerBean.getId()).append("/")
                                            .append(houseOwnerBean.getUsernumtype());
                                }
                                uploadFile("16",path.toString());
                                break;
                            default:
                            toast("文件格式有误，请重新上传");
                            break;
                        }
                    }
                }
                }
            }
        }

    /**
     * Posts the files list with the given category and path through OkHttpUtil; the category "16"
     * comes from the only caller, onActivityResult.
     */
    private void uploadFile(String doccategory,String path){
        showProgressBar();
        OkHttpUtil.postFiles(Config.BASE_HOST + "/web/filesUpload.do", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This callback runs on an OkHttp background thread, so the UI work is posted to
                // the UI thread.
                final String message = e.getMessage();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        toast(message);
                    }
                });
            }
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
               dismissProgressBar();
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toast("上传成功");
                            dismissProgressBar();
                            // Showing the panel is what later lets the title button pass its check
                            // and continue.
                            ll_apply_manual.setVisibility(View.VISIBLE);
                            tv_apply_name.setText(fileName);
                        }
                    });
                }
            }
        }, path,doccategory,files);
    }

    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The isRegistered check is needed because finish() may already have unregistered this
        // subscriber, and onDestroy can also run without finish() being called.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
