/*
 * An Android screen for attaching signed-and-stamped files to one tax or equity item, carried in
 * as an ActiongroupTaxInfoList, and for viewing those files. onCreate reads the intent extras,
 * fills the list from the item's own files, and then initView picks the titles and which buttons
 * show, based on the item's code and status. New files come from the camera or a file picker
 * through onActivityResult, and uploadFile posts them. Download links, email sends, deletes and
 * list refreshes go through OkHttpUtils, and their results come back as EventBus HttpEvents in
 * onEventMainThread, which dismisses the progress bar and rebuilds mList.
 */
package com.dorvoza.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dorvoza.R;
import com.dorvoza.adapter.EquityReportFilesAdapter;
import com.dorvoza.bean.EquityReportFilesBean;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpHelp;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.http3.OkHttpUtil;
import com.dorvoza.model.ActiongroupTaxInfoList;
import com.dorvoza.model.Users;
import com.dorvoza.pop.EquityFileDownloadPop;
import com.dorvoza.pop.PermissonTipConfirmPop;
import com.dorvoza.utils.FileUtils;
import com.dorvoza.utils.MD5;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.utils.PermissionsUtils;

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
import okhttp3.Response;

/**
 *
 * 页面名称：上传股权报告 弹框权限
 */

public class UploadEquityReportActivity extends BaseActivity {

    /**
     * Request code for the camera capture; onActivityResult tells the camera result from the
     * file-picker result (OPEN_File) by these two values.
     */
    private static final int REQ_EXTRA_OUTPUT = 1;
    private static final int OPEN_File = 2;
    private RxPermissions rxpermissions;
    private TextView tv_upload;
    private RecyclerView rv_files;
    private EquityReportFilesAdapter equityReportFilesAdapter;
    /**
     * Camera output target, set in openCamera before the capture starts and checked for existence
     * when the result returns.
     */
    private File sdcardTempFile;
    /**
     * Backing list shared by setData and the 520 event branch; both clear it, refill it and hand
     * it to the adapter with setNewData.
     */
    private List<EquityReportFilesBean> mList = new ArrayList<>();
    /**
     * The file uploadFile sends; it must be assigned in onActivityResult before uploadFile runs.
     */
    private File file;
    private String fileName,actiongrouptaxstatus;
    private LinearLayout ll_layout_tip,ll_layout_remark,ll_layout_download;
    private TextView tv_download,tv_title,tv_layout_title,tv_next,tv_download_title;
    private Session mSession;
    private Button bt_back;
    private EquityFileDownloadPop mPop;
    private ActiongroupTaxInfoList actiongroupTaxInfoList;
    /**
     * Download link built in the download click handler and read later by the email listener, so
     * the email carries the link from the most recent click.
     */
    private String weburl = "";
    /**
     * Both permissions must be held before the camera/gallery chooser opens; see showPicType.
     */
    private final String[] filePermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Chooser items by index: 0 opens the camera, 1 opens the picker, and 2 matches no case in
     * showPicType, so choosing it only closes the dialog.
     */
    String[] tmp = new String[]{"拍摄", "相册", "取消"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_equity_files);
        mSession = Session.getInstance(this);
        // Registration is undone in finish(), or in onDestroy when the instance is destroyed
        // without finishing.
        EventBus.getDefault().register(this);
        rxpermissions = new RxPermissions(this);
        tv_upload = (TextView)findViewById(R.id.tv_upload);
        rv_files = (RecyclerView)findViewById(R.id.rv_files);
        ll_layout_tip = (LinearLayout)findViewById(R.id.ll_layout_tip);
        tv_download = (TextView)findViewById(R.id.tv_download);
        tv_title = (TextView)findViewById(R.id.tv_title);
        ll_layout_remark = (LinearLayout)findViewById(R.id.ll_layout_remark);
        tv_download_title = (TextView)findViewById(R.id.tv_download_title);
        ll_layout_download = (LinearLayout)findViewById(R.id.ll_layout_download);
        tv_layout_title = (TextView)findViewById(R.id.tv_layout_title);
        bt_back = (Button)findViewById(R.id.bt_back);
        tv_next = (TextView)findViewById(R.id.tv_next);
        // Both extras are put under these same keys by launch and by the WebViewActivity hand-off
        // in tv_next's listener.
        actiongrouptaxstatus = getIntent().getStringExtra("actiongrouptaxstatus");
        actiongroupTaxInfoList = (ActiongroupTaxInfoList)getIntent().getSerializableExtra("actiongroupTaxInfoList");
        rv_files.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        equityReportFilesAdapter = new EquityReportFilesAdapter(R.layout.adapter_equity_files,actiongrouptaxstatus,actiongroupTaxInfoList,mSession);
        rv_files.setAdapter(equityReportFilesAdapter);
        // Binding the adapter to the RecyclerView lets BaseQuickAdapter reach the item views for
        // the child-click listener set below.
        equityReportFilesAdapter.bindToRecyclerView(rv_files);
        // initView runs before setData and before the listeners are set, and it may hide
        // tv_upload, tv_download and tv_next depending on the item's status.
        initView();
        setData();
        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPicType();
            }
        });
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(actiongroupTaxInfoList!=null){
                    // Maps the item code to the msgtype passed to getWebUrl: 17→1 and 19→3 use the
                    // equity report id, while 18→2, 20→4, 22→5 and 27→6 use the group id. Any
                    // other code builds no link.
                    switch (actiongroupTaxInfoList.getDicvalue()){
                        case "17":
                            weburl = getWebUrl(Config.BASE_URL.get(mSession.getDistrict()), "/web/TaxQRCode.do",1,mSession.getEquityReportId());
                            break;
                        case "18":
                            weburl = getWebUrl(Config.BASE_URL.get(mSession.getDistrict()), "/web/TaxQRCode.do", 2,mSession.getGroupId());
                            break;
                        case "19":
                            weburl = getWebUrl(Config.BASE_URL.get(mSession.getDistrict()), "/web/TaxQRCode.do", 3,mSession.getEquityReportId());
                            break;
                        case "20":
                            weburl = getWebUrl(Config.BASE_URL.get(mSession.getDistrict()), "/web/TaxQRCode.do", 4,mSession.getGroupId());
                            break;
                        case "22":
                            weburl = getWebUrl(Config.BASE_URL.get(mSession.getDistrict()), "/web/TaxQRCode.do", 5,mSession.getGroupId());
                            break;
                        case "27":
                            weburl = getWebUrl(Config.BASE_URL.get(mSession.getDistrict()), "/web/TaxQRCode.do", 6,mSession.getGroupId());
                            break;
                        default:
                            break;
                    }
                    // getWebUrl returns null when no user is logged in, so the email popup opens
                    // only when a link was actually built.
                    if(!TextUtils.isEmpty(weburl)) {
                        mPop = new EquityFileDownloadPop(UploadEquityReportActivity.this);
                        mPop.showPopupWindow();
                        mPop.setOnClickListener(new EquityFileDownloadPop.OnClickListener() {
                            @Override
                            public void senEmailListener(String et_email) {
                                try {
                                    showProgressBar();
                                    Map<String,String> map =new HashMap<>();
                                    //邮箱号
                                    map.put("emailto",et_email);
                                    //附件地址
                                    map.put("content",weburl);
                                    String req = Config.BASE_HOST+"/web/sendemail.do";
                                    OkHttpUtils.SendEmail(req,map);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });

        equityReportFilesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Identifies the tapped file by its position in the adapter's data list.
                EquityReportFilesBean bean =(EquityReportFilesBean) adapter.getData().get(position);
                if(view.getId()==R.id.right){
                    //删除
                    Map<String,String> rq = new HashMap();
                    rq.put("fileLogId",bean.getId().toString()); //文件ID
                    rq.put("deluser",mSession.getUser().getUsername());//操作人
                    showProgressBar();
                    // Only starts the request. The progress bar stays up until an event in
                    // onEventMainThread dismisses it, and code 528 there reloads the list.
                    OkHttpUtils.deleteReportFiles(Config.BASE_URL.get(mSession.getDistrict()) + "/web/updateFileStatus.do", rq);
                }else{
                    //查看
                    Intent intent = new Intent(UploadEquityReportActivity.this, MediaViewActivity.class);
                    // msgtype "13" with the file id as msgdata tells MediaViewActivity which file
                    // to show; the bean itself is passed along as well.
                    intent.putExtra("msgtype","13");
                    intent.putExtra("msgdata",bean.getId().toString());
                    intent.putExtra("member",bean);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows the files already attached to the item passed in the intent, so the list is filled
     * before any network reload. Nothing happens when the item is null.
     */
    private void setData() {
        if(actiongroupTaxInfoList!=null){
            mList.clear();
            for(int i=0;i<actiongroupTaxInfoList.getFiles().size();i++) {
                EquityReportFilesBean bean = actiongroupTaxInfoList.getFiles().get(i);
                // Both places that fill the list set isdel to 2 on every bean, so the adapter gets
                // the same flag value for every row.
                bean.setIsdel(2);
                mList.add(bean);
            }
                equityReportFilesAdapter.setNewData(mList);
        }
    }

    /**
     * The chooser is built first but shown only after the camera and storage permissions are
     * granted. When they are missing, a tip popup comes first; after the user agrees,
     * RxPermissions asks for both and emits true only if all were granted.
     */
    private void showPicType() {
        AlertDialog.Builder builder = new AlertDialog.Builder( new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(tmp, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 点击之后的响应事件
                switch (which) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openPic();
                        break;
                }
            }
        });
        if (!PermissionsUtils.checkPermissions(this, filePermissions)) {
            PermissonTipConfirmPop pop = new PermissonTipConfirmPop(this);
            pop.showPopupWindow();
            pop.setOnButtonClick(new PermissonTipConfirmPop.onButtonClick() {
                @Override
                public void agreeClick() {
                    rxpermissions.request(filePermissions).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // 允许权限后显示选择框
                            if (aBoolean) {
                                builder.show();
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
        } else {
            builder.show();
        }
    }

    /**
     * Names the photo after SystemClock.currentThreadTimeMillis, the calling thread's running
     * time, in the app's external cache dir, and passes it as EXTRA_OUTPUT so the camera writes
     * the full image there instead of returning a thumbnail.
     */
    private void openCamera() {
        sdcardTempFile = new File(getApplicationContext().getExternalCacheDir()
                + "/tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("autofocus", true);// 自动聚焦
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(sdcardTempFile));
        startActivityForResult(intent, REQ_EXTRA_OUTPUT);
    }

    /**
     * Accepts any MIME type here; the extension check in onActivityResult narrows the choice to
     * png, jpg, jpeg and pdf.
     */
    private void openPic() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, OPEN_File);
    }

    /**
     * Asks the server for this item's current file list by item code, group id and member id.
     * Nothing is returned here; the on-screen list is rebuilt in onEventMainThread's 520 branch.
     */
    private void getData() {
        showProgressBar();
        Map<String,String> rq = new HashMap();
        rq.put("fileType", actiongroupTaxInfoList.getDicvalue());
        rq.put("groupid",mSession.getGroupId());
        rq.put("memberid",mSession.getEquityReportId());
      OkHttpUtils.getSearchReportFiles(Config.BASE_URL.get(mSession.getDistrict()) + "/web/findFileList.do", rq);
    }


    /**
     * Sets the template title and which panels show from the item code, then builds the header
     * from the item name. Example: "17" shows "<dicname>模板". "27" also swaps the tip panel for the
     * remark panel. An unknown code hides the tip and download panels.
     */
    private void initView(){
        getTitleView().setVisibility(View.GONE);
        if(actiongroupTaxInfoList!=null){
            if(actiongroupTaxInfoList.getDicvalue()!=null){
                switch (actiongroupTaxInfoList.getDicvalue()){
                    case "17":
                    case "19":
                    case "20":
                    case "22":
                        tv_download_title.setText(actiongroupTaxInfoList.getDicname()+"模板");
                        break;
                    case "18":
                        tv_download_title.setText("股东会变更决议模板");
                        break;
                    case "27":
                        tv_download_title.setText(actiongroupTaxInfoList.getDicname()+"模板");
                        ll_layout_tip.setVisibility(View.GONE);
                        ll_layout_remark.setVisibility(View.VISIBLE);
                        break;
                    default:
                        ll_layout_tip.setVisibility(View.GONE);
                        ll_layout_download.setVisibility(View.GONE);
                        tv_title.setText("上传签字盖章文件");
                        break;
                }
            }
        }

        // For a name containing "或", splits before the last "或" so the two parts sit on separate
        // lines: "A或B" gives index 1, and the header becomes "上传A\n或B".
        if(actiongroupTaxInfoList.getDicname().contains("或")){
            int index = actiongroupTaxInfoList.getDicname().lastIndexOf("或");
            //审核状态  查看  上传
            if(mSession.getActionTypeStr().equals("我认证的事项")) {
                tv_layout_title.setText("查看" + actiongroupTaxInfoList.getDicname().substring(0, index)+"\n"+ actiongroupTaxInfoList.getDicname().substring(index));
            }else {
                tv_layout_title.setText("上传" + actiongroupTaxInfoList.getDicname().substring(0, index)+"\n"+ actiongroupTaxInfoList.getDicname().substring(index));
            }
        }else{
            //审核状态  查看  上传
            if(mSession.getActionTypeStr().equals("我认证的事项")) {
                tv_layout_title.setText("查看" + actiongroupTaxInfoList.getDicname());
            }else {
                tv_layout_title.setText("上传" + actiongroupTaxInfoList.getDicname());
            }
        }
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下一步
                if(equityReportFilesAdapter.getData().size()>0){
                    if(actiongroupTaxInfoList.getDicdata()==null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(UploadEquityReportActivity.this, R.style.chooseDialogStyle));
                        // 设置Title的内容
                        builder.setTitle("政务助手温馨提示")
                                // 设置Content来显示一个信息
                                .setMessage("文件已上传，是否返回事项列表界面")
                                // 设置一个PositiveButton
                                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).setCancelable(false);
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        // 显示对话框
                        dialog.show();
                    } else{
                        Intent intent = new Intent(UploadEquityReportActivity.this, WebViewActivity.class);
                        intent.putExtra("flag","UploadFile");
                        intent.putExtra("actiongroupTaxInfoList",actiongroupTaxInfoList);
                        intent.putExtra("actiongrouptaxstatus",actiongrouptaxstatus);
                        startActivity(intent);
                        finish();
                    }
                }else{
                    toast("您还未上传文件");
                }
            }
        });
       // Picks the status that controls the buttons. View-only sessions pass the action-type
       // string. Code "19" reads dicdata's transferstatus, other items with dicdata read its
       // status, and the rest use the status extra.
       if(mSession.getActionTypeStr().equals("我认证的事项")) {
           hiddenButton(tv_next,"我认证的事项");
       }else {
           if (actiongroupTaxInfoList.getDicdata() != null) {
               JSONObject dicdata = (JSONObject) actiongroupTaxInfoList.getDicdata();
               if ("19".compareTo(actiongroupTaxInfoList.getDicvalue()) == 0)  hiddenButton(tv_next, dicdata.get("transferstatus").toString());
               else hiddenButton(tv_next, dicdata.get("status").toString());
           } else {
               hiddenButton(tv_next, actiongrouptaxstatus);
           }
       }
    }


    /**
     * Statuses 0, 2, 4, 6 and 9 leave the screen editable. The view-only marker hides next, the
     * tip, the download panel and upload, and retitles the screen. Any other value hides next,
     * download and upload, so a status of "1" turns the screen read-only.
     */
    private void hiddenButton(TextView tv, String s){
        switch (s){
            case "0":
            case "2":
            case "4":
            case "6":
            case "9":
                break;
            case "我认证的事项":
                tv.setVisibility(View.GONE);
                ll_layout_tip.setVisibility(View.GONE);
                ll_layout_download.setVisibility(View.GONE);
                tv_upload.setVisibility(View.GONE);
                tv_title.setText("查看签字盖章文件");
                break;
            default:
                tv.setVisibility(View.GONE);
                tv_download.setVisibility(View.GONE);
                tv_upload.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 拼接 H5 文件下载地址，用户未登录时返回 null
     */
    private String getWebUrl(String baseHost, String url, int msgtype, String id) {
        // Builds baseHost+url?msgdata=<encoded id>&msgtype=<n>, then appends the user's encoded
        // id, id card and login id plus a token derived from id followed by the user id.
        StringBuilder sb = new StringBuilder();
        sb.append(baseHost)
                .append(url)
                .append("?msgdata=")
                .append(MD5.base64encode(id))
                .append("&msgtype="+msgtype);

        Users user = mSession.getUser();
        if (user != null) {
            String userid = user.getId();
            sb.append("&userid=")
                    .append(MD5.base64encode(userid))
                    .append("&idcard=")
                    .append(MD5.base64encode(user.getIdcard()))
                    .append("&tel=")
                    .append(MD5.base64encode(user.getLoginid()))
                    .append("&token=")
                    .append(OkHttpHelp.getToken(id + userid));
            return sb.toString();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result counts only if RESULT_OK came back and the target file exists; otherwise
        // nothing is uploaded and no message is shown.
        if (requestCode == REQ_EXTRA_OUTPUT) {
            if (resultCode == RESULT_OK) {
                if (sdcardTempFile != null && sdcardTempFile.exists()) {
                    file = sdcardTempFile;
                    uploadFile();
                }
            }
        } else if (requestCode == OPEN_File) {
            if (resultCode == RESULT_OK) {
                // The picked content Uri is turned into a file path by FileUtils; an empty path is
                // rejected with the same format message as a bad extension.
                Uri mImageCaptureUri = data.getData();
                if (mImageCaptureUri != null) {
                    String filePath = FileUtils.getFilePath(this, mImageCaptureUri);
                    if (TextUtils.isEmpty(filePath)) {
                        toast("文件格式有误，请重新上传");
                        return;
                    }
                    file = new File(filePath);
                    fileName = file.getName();
                    // Takes the text after the last dot, so "scan.JPG" gives "jpg". Only png, jpg,
                    // jpeg and pdf pass.
                    String suffix = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
                    switch (suffix) {
                        case "png":
                        case "jpg":
                        case "jpeg":
                        case "pdf":
                            uploadFile();
                            break;
                        default:
                            toast("文件格式有误，请重新上传");
                    }
                }
            }
        }
    }

    private void uploadFile() {
        // Server folder is year/month/groupId/equityReportId, with the year as yyyy and the month
        // as two-digit MM, built from the current time at upload.
        String date = MyDateUtils.getDateTime1Now(new Date(), "yyyy") + "/" + MyDateUtils.getDateTime1Now(new Date(), "MM");
        String path = date + "/" + mSession.getGroupId()+"/" + mSession.getEquityReportId() ;
        showProgressBar();
        // The callback runs on an OkHttp worker thread, so UI work is posted with runOnUiThread. A
        // non-successful response gets no message.
        OkHttpUtil.postFile(Config.BASE_URL.get(mSession.getDistrict()) + "/web/upload.do", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This callback runs off the UI thread, so the bar and toast are handled there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        toast(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissProgressBar();
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toast("上传成功");
                            dismissProgressBar();
                            // Reloads the list from the server so the new file shows up; the
                            // reload's progress bar is dismissed again by the 520 event.
                            getData();
                        }
                    });
                }
            }
        }, path, actiongroupTaxInfoList.getDicvalue(), file);
    }

    /**
     * EventBus delivers to methods named onEventMainThread on the main thread, so the views can be
     * updated directly. Each handled code dismisses the progress bar. 528 reloads through getData,
     * 520 rebuilds the list, and 34/35 close the email popup.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            case 532:
                dismissProgressBar();
                break;
            case 533:
                dismissProgressBar();
                break;
            case 528:
                dismissProgressBar();
                getData();
                break;
            case 529:
                dismissProgressBar();
                break;
            case 521:
                dismissProgressBar();
                break;
            case 520:
                mList.clear();
                dismissProgressBar();
                JsonArray jsonArray = response.getDataArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                        // Converts each Gson element to a JSON string and reparses it with
                        // fastjson, so fastjson's toJavaObject can map it onto
                        // EquityReportFilesBean.
                        com.alibaba.fastjson.JSONObject json =JSONObject.parseObject(new Gson().toJson(jsonObject));
                        EquityReportFilesBean bean2 = JSON.toJavaObject(json, EquityReportFilesBean.class);
                        bean2.setIsdel(2);
                        mList.add(bean2);
                }
                equityReportFilesAdapter.setNewData(mList);
                break;
            case 35:
                dismissProgressBar();
                // mPop is only assigned in the download click handler, so these codes assume that
                // popup was opened on this screen.
                mPop.dismiss();
                toast(response.getErrorMessage());
                break;
            case 34:
                dismissProgressBar();
                mPop.dismiss();
                toast(response.getErrorMessage());
                break;
        }
    }

    /**
     * Starts this screen with the two extras that onCreate reads under the same keys.
     */
    public static void launch(Context context, String actiongrouptaxstatus, ActiongroupTaxInfoList actiongroupTaxInfoList) {
            Intent intent = new Intent();
            intent.putExtra("actiongroupTaxInfoList",actiongroupTaxInfoList);
            intent.putExtra("actiongrouptaxstatus",actiongrouptaxstatus);
            intent.setClass(context, UploadEquityReportActivity.class);
            context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // finish() normally unregisters already; the check unregisters here only when the screen
        // is destroyed without finish having run.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
