/*
 * Lets the user take a selfie with the camera, preview it, confirm it and upload it, then moves
 * the session on to the next workflow step. onCreate wires the two buttons, asks the server for
 * help text through getData and requests camera permission; that help text, or an error, comes
 * back through EventBus to onEventMainThread. openCamera writes the capture into sdcardTempFile,
 * onActivityResult previews it and stores its path in the Session, and the submit button confirms
 * through showMsgDialog before uploadFile builds the remote folder and uploadImage posts the file.
 * A successful upload opens successDialog, whose OK button advances the workflow and finishes the
 * activity.
 */
package com.dorvoza.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.http3.OkHttpUtil;
import com.dorvoza.model.Faq;
import com.dorvoza.utils.FileUtils;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PickPhotoActivity extends BaseActivity  {
    /**
     * Request code that links startActivityForResult in openCamera to the check in
     * onActivityResult; the permission request in onCreate also passes 1, but its result goes to a
     * different callback.
     */
    private static final int REQ_EXTRA_OUTPUT=1;

    private ImageView mPhotoView;
    private TitleView mTitleView;
    private Button tv_pic,smit_btn;
    private Session mSession;
    private TextView tv_msg;
    /**
     * Collects the "content" strings from help-text responses; it is never cleared, so every
     * code-72 event appends to the text already shown.
     */
    private StringBuffer content = new StringBuffer() ;
    /**
     * Read from the Session once in onCreate; "2" and "5" pick different file type codes in
     * uploadFile, and "2" also picks a different upload host.
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        type= mSession.getActiontype();

        initTitleView();

        setContentView(R.layout.activity_pick_photo);

        tv_pic= (Button) findViewById(R.id.tv_pic);
        smit_btn= (Button) findViewById(R.id.smit_btn);

        mPhotoView = (ImageView) findViewById(R.id.img_show);
        tv_msg= (TextView) findViewById(R.id.tv_msg);

        tv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
            }
        });

        smit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No photo yet, or the last capture was cancelled so its file was never written:
                // the camera reopens instead of asking for confirmation.
                if(sdcardTempFile==null || !sdcardTempFile.exists()) {
                    openCamera();
                }else {
                    showMsgDialog();
                }
            }
        });
        // The progress bar shown by getData is hidden only when a code-72 or code-73 event
        // arrives.
        getData();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},1);
    }
    /**
     * Shared by openCamera, which replaces it on every call, and by onActivityResult, the submit
     * check and uploadFile, which all read the latest one.
     */
    private File sdcardTempFile;
    private void openCamera() {
        // SystemClock.currentThreadTimeMillis is the running time of the current thread, not
        // wall-clock time, and it only gives the file a varying name.
        sdcardTempFile=new File(getApplicationContext().getExternalCacheDir() +"/tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra("autofocus", true);
        // The camera writes the full-size image to this URI, so onActivityResult reads the file
        // and ignores the returned intent data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(sdcardTempFile));
        startActivityForResult(intent, REQ_EXTRA_OUTPUT);
    }

    private void initTitleView() {
        mTitleView = getTitleView();
        mTitleView.setTitle("自拍认证");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Requiring that the file exists means a cancelled capture, or a camera that wrote
        // nothing, leaves the preview and the session path as they were.
        if (requestCode == REQ_EXTRA_OUTPUT && resultCode == RESULT_OK && sdcardTempFile!=null && sdcardTempFile.exists()) {
                String path=sdcardTempFile.getAbsolutePath();


                mSession.setPicFile(sdcardTempFile.getAbsolutePath());
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                mPhotoView.setImageBitmap(bitmap);

        }
    }


    /**
     * Builds the remote folder and the file type code. For example, an agent role gives
     * "yyyy/MM/<groupId>//<attestationType>/" with an empty member segment, and any other role
     * gives "yyyy/MM/<groupId>/<memberId>/<attestationType>/". The codes are 8 or 9 for type "2",
     * 12 or 13 for type "5", and 2 or 3 otherwise, with the agent role taking the first of each
     * pair.
     */
    private void uploadFile() {

        StringBuilder sb = new StringBuilder();
        sb.append(MyDateUtils.getDateTime1Now(new Date(),"yyyy"));
        sb.append("/");
        sb.append(MyDateUtils.getDateTime1Now(new Date(),"MM"));
        sb.append("/");
        sb.append(mSession.getGroupId());
        sb.append("/");


        // compareTo returning 0 means the type is exactly "2"; a null type falls through to the
        // last branch.
        if (type != null && type.compareTo("2") == 0) {
            if("房产经办人".equals(mSession.getAuthRole())) {
                showProgressBar();
                sb.append("" );
                sb.append("/");
                sb.append(mSession.getAttestationtype() + "");
                sb.append("/");
                uploadImage(sdcardTempFile,sdcardTempFile.getName(),"8",sb.toString());
            }else {
                showProgressBar();
                sb.append(mSession.getMemberId() );
                sb.append("/");
                sb.append(mSession.getAttestationtype() + "");
                sb.append("/");
                uploadImage(sdcardTempFile,sdcardTempFile.getName(),"9",sb.toString());
            }
        } else if (type != null && type.compareTo("5") == 0) {
            if("不动产经办人".equals(mSession.getAuthRole())) {
                showProgressBar();
                sb.append("" );
                sb.append("/");
                sb.append(mSession.getAttestationtype() + "");
                sb.append("/");
                uploadImage(sdcardTempFile,sdcardTempFile.getName(),"12",sb.toString());
            }else {
                showProgressBar();
                sb.append(mSession.getMemberId() );
                sb.append("/");
                sb.append(mSession.getAttestationtype() + "");
                sb.append("/");
                uploadImage(sdcardTempFile,sdcardTempFile.getName(),"13",sb.toString());
            }
        }else {
            if("经办人".equals(mSession.getAuthRole())) {
                showProgressBar();
                sb.append("" );
                sb.append("/");
                sb.append(mSession.getAttestationtype() + "");
                sb.append("/");
                uploadImage(sdcardTempFile,sdcardTempFile.getName(),"2",sb.toString());
            }else {
                showProgressBar();
                sb.append(mSession.getMemberId() );
                sb.append("/");
                sb.append(mSession.getAttestationtype() + "");
                sb.append("/");
                uploadImage(sdcardTempFile,sdcardTempFile.getName(),"3",sb.toString());
            }
        }
    }

    private void uploadImage(File file,String fileName,String filetype,String path){
        // Type "2" uploads to BASE_HOST. Any other type uses the base URL for the session's
        // district. When that map is null or empty the URL stays empty.
        String UPLOAD_URL="";
        if (type != null && type.compareTo("2") == 0) {
             UPLOAD_URL = Config.BASE_HOST+"/web/upload.do";
        }else if(mSession!=null && Config.BASE_URL!=null && Config.BASE_URL.size()>0){
             UPLOAD_URL =Config.BASE_URL.get(mSession.getDistrict())+"/web/upload.do";
        }
        // OkHttp calls this callback off the main thread, which is why the dialog is posted with
        // runOnUiThread. A failure or a non-successful response only hides the progress bar and
        // shows no message.
        OkHttpUtil.postImageFile(UPLOAD_URL, null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressBar();
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                dismissProgressBar();
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            successDialog();
                        }
                    });
                }
            }
        },path,filetype,fileName,file);
    }


    private void getData() {
        showProgressBar();

        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "79");

        Faq faq = new Faq();
        // The Faq object is sent as JSON under "msgdata" with msgtype "79"; the reply is delivered
        // as an HttpEvent, not through a return value.
        faq.setActiontypeid(mSession.getActionTypeId());
        faq.setMemeberrole(mSession.getAuthRole());
        params.put("msgdata", new Gson().toJson(faq));

        // The request is sent only when a base URL exists for the session's district.
        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
            OkHttpUtils.getFAQ(Config.BASE_URL.get(mSession.getDistrict())+"/web/sendmsg.do", params);
        }
    }

    private void showMsgDialog(){
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("请确定拍摄时已将身份证件正面举至胸前并保证脸部及证件号码清晰");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadFile();
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }

    private void successDialog(){
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("图片上传成功!");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The workflow step is dispatched while this activity is still alive;
                        // finish then closes the selfie screen.
                        nextWorkflow();
                        finish();
                    }
                });
        normalDialog.show();
    }
    private void nextWorkflow() {
        // 取得下个节点信息
        mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
        // 发送下一步工作流信息
        WorkflowActivity.nextWorkflow(this);
    }

    /**
     * Uses the EventBus onEventMainThread naming, so handling runs on the UI thread and can touch
     * views directly. Code 72 carries the help text and 73 an error; any other code is ignored.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            case 72:
                dismissProgressBar();
                JsonArray dataArray = response.getDataArray();
                for (int i = 0; i < dataArray.size(); i++) {
                    JsonObject jsonObject = dataArray.get(i).getAsJsonObject();
                    // Each array element must be an object with a string "content" field.
                    content.append(jsonObject.get("content").getAsString());
                }
                if(!TextUtils.isEmpty(content)) {
                    tv_msg.setText(content);
                }
                break;
            case 73:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
