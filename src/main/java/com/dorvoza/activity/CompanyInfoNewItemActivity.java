/*
 * Shows a form of company-information fields for one action type, either to create a new action
 * group or to edit one passed in by the launching intent. In create mode the field list comes from
 * the server (msgtype 80), and in edit mode it comes from the intent; either way the FAQ for the
 * action type is fetched next (msgtype 79). Image fields are filled by taking or picking a photo
 * and uploading it, popup fields by choosing an option, and an email field by requesting a
 * verification code. The request helpers return nothing, so results are handled in the two
 * onEventMainThread methods, which switch on numeric codes; a successful submit hands off to
 * WorkflowActivity. The row being uploaded, its upload type and the chosen file are kept in fields
 * between the picker launch, onActivityResult and the upload callback.
 */
package com.dorvoza.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dorvoza.R;
import com.dorvoza.adapter.CompanyInfoNewItemAdapter;
import com.dorvoza.adapter.CompanyInfoQuestionAdapter;
import com.dorvoza.bean.CompanyFaqBean;
import com.dorvoza.bean.CompanyInfoImgValueBean;
import com.dorvoza.bean.CompanyInfoPopValueBean;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.UploadCompanyFileBean;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.http3.OkHttpUtil;
import com.dorvoza.model.Actioncolumns;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Actiontype;
import com.dorvoza.model.Faq;
import com.dorvoza.model.Users;
import com.dorvoza.pop.CommonHouseInfoSelectPop;
import com.dorvoza.pop.PermissonTipConfirmPop;
import com.dorvoza.utils.CountDownButtonHelper;
import com.dorvoza.utils.FileUtils;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.utils.PermissionsUtils;
import com.dorvoza.utils.ToastUtils;
import com.dorvoza.utils.Utils;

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
 * Handles plain clicks (back, record list, submit) and clicks on child views inside adapter rows,
 * whose meaning depends on the child view id.
 */
public class CompanyInfoNewItemActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    //上传材料
    private final static int REQ_EXTRA_OUTPUT = 1;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
     * result (1) from a gallery pick (2).
     */
    private final static int IMAGE_OPEN = 2;
    private ImageView iv_back;
    private TextView tv_title, tv_record;
    private RxPermissions rxpermissions;
    private RecyclerView rv_content_list, rv_question;
    private CompanyInfoNewItemAdapter companyInfoNewItemAdapter;
    private CompanyInfoQuestionAdapter companyInfoQuestionAdapter;
    private Session mSession;
    /**
     * Backing list handed to the adapter; in create mode the code 68 handler appends the server's
     * columns to it.
     */
    private List<Actioncolumns> formList = new ArrayList<>();
    private Button bt_submit;
    private File sdcardTempFile;//选择的文件
    private int filePosition;//选择的条目
    /**
     * Numeric type sent with the upload, chosen from the column code in showPicDialog.
     */
    private int fileUploadType;//文件上传动作
    private Actiongroup detailBean;
    private EditText et_code;
    private TextView tv_sendcode;//获取验证码
    private CountDownButtonHelper mCountDownButtonHelper;
    /**
     * Created with the activity and released in onDestroy; it plays the asset prompt once.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private LinearLayout ll_layout_question;
    /**
     * Display mode read from the "type" extra and forwarded unchanged to the form adapter.
     */
    private int showModelType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info_item);
        getTitleView().setVisibility(View.GONE);
        ImmersionBar.with(this).init();
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_record = findViewById(R.id.tv_record);
        rv_content_list = findViewById(R.id.rv_content_list);
        rv_question = findViewById(R.id.rv_question);
        bt_submit = findViewById(R.id.bt_submit);
        ll_layout_question = findViewById(R.id.ll_layout_question);

        rv_content_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_question.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //提出问题适配器
        companyInfoQuestionAdapter = new CompanyInfoQuestionAdapter(R.layout.adapter_company_info_question);
        // The FAQ list stays hidden inside ll_layout_question until the code 72 handler fills it.
        rv_question.setAdapter(companyInfoQuestionAdapter);
        initAction();
        getData();
    }

    /**
     * Registers with EventBus before getData runs, so the responses to the requests sent there can
     * be handled.
     */
    private void initAction() {
        EventBus.getDefault().register(this);
        rxpermissions = new RxPermissions(this);
        mSession = Session.getInstance(this);
        iv_back.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        //延迟一秒播放语音
        Handler handler = new Handler();
        // Checking isDestroyed avoids calling into a player that onDestroy has already stopped and
        // released.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    playMedia();
                }
            }
        };
        // The prompt audio starts one second after the screen is set up, unless the screen is
        // gone by then and its player released.
        handler.postDelayed(runnable, 1000);
    }

    //播放音频
    private void playMedia() {
        // The data source is set just before start, so start runs only after prepare has finished
        // synchronously.
        initMediaPlayer();
        mMediaPlayer.start();
    }

    //读取音频
    private void initMediaPlayer() {
        // Any failure to open or prepare the asset is printed and swallowed, so the screen still
        // works without the audio.
        try {
            AssetFileDescriptor fileDescriptor = this.getAssets().openFd("委托书音频提示.mp3");
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mMediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The presence of the "detailBean" extra selects edit mode; when it is null, a new group is
     * built from the session's current action type.
     */
    private void getData() {
        showModelType = getIntent().getIntExtra("type", 0);
        detailBean = (Actiongroup) getIntent().getSerializableExtra("detailBean");
        companyInfoNewItemAdapter = new CompanyInfoNewItemAdapter(formList, showModelType);
        rv_content_list.setAdapter(companyInfoNewItemAdapter);
        companyInfoNewItemAdapter.setOnItemChildClickListener(this);
        if (detailBean != null) {
            Boolean isHaveShowTitle = true;
            // Only the first column of type "img" is flagged to show the image-section title. For
            // columns [text, img, img], only index 1 is flagged.
            for (int i = 0; i < detailBean.getColumns().size(); i++) {
                if (detailBean.getColumns().get(i).getColumntype().equals("img")) {
                    if (isHaveShowTitle) {
                        detailBean.getColumns().get(i).setShowImgTitle(true);
                        isHaveShowTitle = false;
                    }
                }
            }
            companyInfoNewItemAdapter.setNewData(detailBean.getColumns());
            bt_submit.setVisibility(View.VISIBLE);
            getFaq();
            // This progress bar is dismissed by the FAQ result, code 72 or 73.
            showProgressBar();
        } else {
            Actiongroup group = new Actiongroup();
            Actiontype actiontype = mSession.getActiontypeBean();
            // With no action type in the session, nothing is requested and the form stays empty,
            // with the submit button hidden.
            if (actiontype != null) {
                tv_title.setText(actiontype.getName());
                group.setActiontype(actiontype.getId());
                // Stores the action type id, role and name in the session; getFaq and the create
                // branch of submit read them back from there.
                mSession.setActionTypeId(actiontype.getId());
                mSession.setAuthRole("经办人");
                mSession.setActionTypeStr(actiontype.getName());
                // The creator id is set only for a non-empty user id, and Integer.parseInt throws
                // NumberFormatException if that id is not numeric.
                if (mSession != null && mSession.getUserId() != null && !mSession.getUserId().isEmpty()) {
                    group.setCreatorid(Integer.parseInt(mSession.getUserId()));
                }
                group.setStatus(0);
                group.setName(actiontype.getName());
                // The session keeps this partly filled group; on submit it is completed with the
                // creator details and column values.
                mSession.setGroup(group);
                //查询动作内容列表内容
                Map<String, String> map = new HashMap<>();
                map.put("msgtype", "80");
                map.put("msgdata", actiontype.getId() + "");
                showProgressBar();
                // The endpoint is the district's base URL from Config.BASE_URL plus the path; the
                // answer arrives as code 68 or 69.
                OkHttpUtils.getActionContent(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", map);
            }

        }
    }

    //查询FAQ
    private void getFaq() {
        // The FAQ filter is the session's action type id with the fixed role "经办人", serialized
        // with Gson as msgdata.
        Map<String, String> map = new HashMap<>();
        map.put("msgtype", "79");
        Faq faq = new Faq();
        faq.setActiontypeid(mSession.getActionTypeId());
        faq.setMemeberrole("经办人");
        map.put("msgdata", new Gson().toJson(faq));
        OkHttpUtils.getFAQ(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", map);
    }

    //查询节点信息
    private void nextWorkflow() {
        // WorkflowActivity reads the node under the action type id
        mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
        // Called after both a create and an edit succeed; the node id stored just before depends
        // on which one happened.
        WorkflowActivity.nextWorkflow(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_add_file:
                //上传的图片
                if (et_code != null) {
                    et_code.clearFocus();
                }
                // Saved so that the upload callback, which arrives later, writes the returned path
                // into this same row.
                filePosition = position;
                // An empty value means nothing has been uploaded yet, so a tap opens the picker;
                // otherwise it opens a preview of the stored server-relative path, joined to the
                // district base URL.
                if (TextUtils.isEmpty(companyInfoNewItemAdapter.getItem(position).getColumnvalue())) {
                    showPicDialog(companyInfoNewItemAdapter.getItem(position).getColumncode());
                } else {
                    //预览图片
                    List<String> list = new ArrayList<>();
                    list.add(Config.BASE_URL.get(Session.getInstance(this).getDistrict()) + companyInfoNewItemAdapter.getItem(position).getColumnvalue());
                    PhotoScrollPreviewActivity.Companion.launch(this, list, position);
                }
                break;
            case R.id.iv_delete_file://删除已上传的图片
                // After the value is cleared, the next tap on iv_add_file opens the picker again
                // instead of the preview.
                companyInfoNewItemAdapter.getItem(position).setColumnvalue("");
                companyInfoNewItemAdapter.notifyItemChanged(position);
                break;
            case R.id.iv_file_upload://点击下载模板文件
                // For image columns, columntypevalues holds JSON that Gson maps to
                // CompanyInfoImgValueBean, which supplies the template URL.
                CompanyInfoImgValueBean companyInfoImgValueBean = new Gson().fromJson(companyInfoNewItemAdapter.getItem(position).getColumntypevalues(), CompanyInfoImgValueBean.class);
                downloadTemplate(companyInfoImgValueBean.getTemplateDownloadUrl());
                break;
            case R.id.tv_select_content://弹出框选择
                // For popup columns, columntypevalues is a JSON array of objects; each object's
                // typename becomes one option. The value stored is the option's text, looked up by
                // the index the popup returns.
                List<JSONObject> popTypes = (List<JSONObject>) JSONArray.parse(companyInfoNewItemAdapter.getItem(position).getColumntypevalues());
                List<String> dataList = new ArrayList<>();
                for (int i = 0; i < popTypes.size(); i++) {
                    CompanyInfoPopValueBean companyInfoPopValueBean = JSONObject.parseObject(popTypes.get(i).toString(), CompanyInfoPopValueBean.class);
                    dataList.add(companyInfoPopValueBean.getTypename());
                }
                CommonHouseInfoSelectPop commonHouseInfoSelectPop = new CommonHouseInfoSelectPop(this, dataList);
                commonHouseInfoSelectPop.setItemClick(new CommonHouseInfoSelectPop.popItemClickListener() {
                    @Override
                    public void itemSelectClick(int id) {
                        companyInfoNewItemAdapter.getItem(position).setColumnvalue(dataList.get(id));
                        companyInfoNewItemAdapter.notifyItemChanged(position);
                    }
                });
                commonHouseInfoSelectPop.showPopupWindow();
                break;
            case R.id.tv_send_code://电子邮箱字段验证码按钮
                tv_sendcode = view.findViewById(R.id.tv_send_code);
                et_code = view.findViewById(R.id.et_content);
                // A new countdown helper is created on every tap, but it only starts when the code
                // 611 success event arrives.
                mCountDownButtonHelper = new CountDownButtonHelper(tv_sendcode, "获取验证码", "重新发送", 60, 1);
                mCountDownButtonHelper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                        tv_sendcode.setText("获取验证码");
                        tv_sendcode.setEnabled(true);
                    }
                });
                // The email is read from the row just before the code row; at position 0 there is
                // none, so the empty-email toast is shown.
                String agentEmail = position > 0 ? companyInfoNewItemAdapter.getItem(position - 1).getColumnvalue() : "";
                if (TextUtils.isEmpty(agentEmail)) {
                    ToastUtils.showToast(this, "请输入经办人电子邮箱");
                } else if (!agentEmail.matches("\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}")) {
                    ToastUtils.showToast(this, "请输入正确的经办人电子邮箱");
                } else {
                    getVertifyCode(agentEmail);
                }
                break;
        }
    }

    //获取电子邮箱验证码
    private void getVertifyCode(String agentEmail) {
        Map<String, String> map = new HashMap<>();
        map.put("email", agentEmail);
        // The user's login id is sent as "tel" next to the email; the result arrives as code 611
        // or 612.
        map.put("tel", mSession.getUser().getLoginid());
        showProgressBar();
        OkHttpUtils.sendEmailVertifyCode(Config.BASE_URL.get(mSession.getDistrict()) + "/web/emailVerificationCode.do", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_record://动作记录
                startActivity(new Intent(this, ActionListActivity.class));
                break;
            case R.id.bt_submit://提交
                // Submission goes ahead only when Utils.isFastDoubleClick returns false, and then
                // only when the adapter's checkEmpty check passes.
                if (!Utils.isFastDoubleClick()) {

                    if (!companyInfoNewItemAdapter.checkEmpty()) {
                        return;
                    }
                    showProgressBar();

                    // In edit mode only the column list is sent (msgtype 57), and the answer is
                    // code 609 or 610; in create mode the whole group is sent (msgtype 125), and
                    // the answer is code 355 or 356.
                    if (detailBean != null) {//编辑企业信息
                        Map<String, String> map = new HashMap<>();
                        map.put("msgtype", "57");
                        map.put("msgdata", new Gson().toJson(companyInfoNewItemAdapter.getData()));
                        OkHttpUtils.updateCompanyInfo(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", map);
                    } else {
                        Actiongroup group = mSession.getGroup();
                        if (group != null) {
                            Users user = mSession.getUser();
                            if (user != null) {
                                group.setCreatorname(user.getUsername());
                                group.setCreatornum(user.getIdcard());
                                group.setCreatortel(user.getLoginid());
                            }
                            // The group name becomes the value of the column whose code, trimmed,
                            // equals "companyname" ignoring case. If several match, the last one
                            // wins, and if none match, the action type name set in getData stays.
                            for (int i = 0; i < companyInfoNewItemAdapter.getData().size(); i++) {
                                if (companyInfoNewItemAdapter.getData().get(i).getColumncode().trim().compareToIgnoreCase("companyname") == 0) {
                                    group.setName(companyInfoNewItemAdapter.getData().get(i).getColumnvalue());
                                }
                            }
                            group.setActiontype(mSession.getActionTypeId());
                            group.setActiontypename(mSession.getActionTypeStr());
                            group.setColumns(companyInfoNewItemAdapter.getData());
                            Map<String, String> map = new HashMap<>();
                            map.put("msgtype", "125");
                            map.put("msgdata", new Gson().toJson(group));
                            OkHttpUtils.establishCompany(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", map);
                        }
                    }
                }
                break;
        }
    }

    //选择弹框
    private void showPicDialog(String columnCode) {
        // Only the three known column codes set fileUploadType, for example "AgentlDCard" gives
        // 45. Any other code leaves the value from the previous pick.
        switch (columnCode) {
            case "BusinessLicense": //营业执照
                fileUploadType = 44;
                break;
            case "AgentlDCard": //经办人身份证
                fileUploadType = 45;
                break;
            case "LetterOfAuthorization": //授权委托书
                fileUploadType = 43;
                break;

        }
        String[] items = new String[]{"拍摄", "相册", "取消"};
        String[] filePermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openPic();
                        break;
                    case 2:
                        break;
                }
            }
        });
        // If the camera and storage permissions are missing, a tip popup is shown first, and the
        // source dialog appears only after RxPermissions reports that all requested permissions
        // were granted.
        if (!PermissionsUtils.checkPermissions(CompanyInfoNewItemActivity.this, filePermissions)) {
            PermissonTipConfirmPop permissonTipConfirmPop = new PermissonTipConfirmPop(this);
            permissonTipConfirmPop.showPopupWindow();
            permissonTipConfirmPop.setOnButtonClick(new PermissonTipConfirmPop.onButtonClick() {
                @Override
                public void agreeClick() {
                    rxpermissions.request(filePermissions).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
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
     * @Description: 调摄像头拍照
     */
    private void openCamera() {
        //用于保存调用相机拍照后所生成的文件
        sdcardTempFile = new File(getApplicationContext().getExternalCacheDir() + "/"
                + "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
        // The photo's path is kept in sdcardTempFile because, with EXTRA_OUTPUT set,
        // onActivityResult reads the picture from that file and not from the result intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
        // 指定调用相机拍照后照片的存储路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(sdcardTempFile));
        intent.putExtra("autofocus", true); // 自动对焦
        startActivityForResult(intent, REQ_EXTRA_OUTPUT);
    }

    /**
     * @Description: 相册
     */
    private void openPic() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image comes back as a content Uri in the result intent, and onActivityResult
        // turns it into a file path.
        startActivityForResult(intent, IMAGE_OPEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_EXTRA_OUTPUT:
                if (resultCode == RESULT_OK) {
                    File file1 = sdcardTempFile;
                    // The camera branch uploads only when a result of RESULT_OK comes back and the
                    // target file exists.
                    if (file1 == null || (file1 != null && !file1.exists())) {
                        return;
                    }
                    uploadFile();
                }
                break;
            case IMAGE_OPEN:
                Uri uri;
                // A cancelled pick returns null data, so nothing is uploaded.
                if (data != null) {
                    uri = data.getData();
                } else {
                    return;
                }
                // A Uri without an authority is ignored; otherwise FileUtils.getFilePath resolves
                // it to a path that replaces sdcardTempFile.
                if (uri != null && !TextUtils.isEmpty(uri.getAuthority())) {
                    String path = FileUtils.getFilePath(this, uri);
                    sdcardTempFile = new File(path);
                    uploadFile();
                }
                break;
        }
    }

    /**
     * @Description: 上传图片
     */
    private void uploadFile() {
        // The storage path is built as yyyy/MM/-/-, so a file picked in month 07 of year Y goes to
        // "Y/07/-/-". The year and month come from two separate Date objects.
        String reTime1 = MyDateUtils.getDateTime1Now(new Date(), "yyyy");
        Date date = new Date();
        String reTime2 = MyDateUtils.getDateTime1Now(date, "MM");
        String boxId = "-";
        String boxId2 = "-";
        String savePath = reTime1 + "/" + reTime2 + "/" + boxId + "/" + boxId2;
        showProgressBar();
        // OkHttp calls these callbacks off the main thread, so adapter and toast work is posted
        // with runOnUiThread.
        OkHttpUtil.postImageFile(Config.BASE_URL.get(mSession.getDistrict()) + "/web/upload.do", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissProgressBar();
                        ToastUtils.showToast(CompanyInfoNewItemActivity.this, "上传失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any other HTTP status is handled as a failed upload.
                if (response.isSuccessful()) {
                    // The body is read once and parsed with Gson; a "200" result means the
                    // returned videopath is written into the row saved in filePosition.
                    UploadCompanyFileBean uploadCompanyFileBean = new Gson().fromJson(response.body().string(), UploadCompanyFileBean.class);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (uploadCompanyFileBean.getResult().equals("200")) {//保存成功返回图片,进行显示
                                ToastUtils.showToast(CompanyInfoNewItemActivity.this, "上传成功");
                                companyInfoNewItemAdapter.getItem(filePosition).setColumnvalue(uploadCompanyFileBean.getMsgData().getVideopath());
                                companyInfoNewItemAdapter.notifyItemChanged(filePosition);
                            } else {
                                ToastUtils.showToast(CompanyInfoNewItemActivity.this, "上传失败");
                            }
                        }
                    });
                    dismissProgressBar();
                } else {
                    // Passing a non-success status into onFailure hides the progress bar and shows
                    // the same toast as a network error.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        }, savePath, String.valueOf(fileUploadType), sdcardTempFile.getName(), sdcardTempFile);
    }

    //下载模板文件
    private void downloadTemplate(String url) {
        // Uses the same permission flow as showPicDialog, but with read and write storage
        // permissions.
        String[] usePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!PermissionsUtils.checkPermissions(CompanyInfoNewItemActivity.this, usePermissions)) {
            PermissonTipConfirmPop permissonTipConfirmPop = new PermissonTipConfirmPop(this);
            permissonTipConfirmPop.showPopupWindow();
            permissonTipConfirmPop.setOnButtonClick(new PermissonTipConfirmPop.onButtonClick() {
                @Override
                public void agreeClick() {
                    rxpermissions.request(usePermissions).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean mBoolean) {
                            if (mBoolean) {
                                showProgressBar();
                                // The local file name is the URL from its last "/" onward, slash
                                // included: "/tpl/form.docx" gives "/form.docx". The outcome
                                // arrives as MsgEvent 518 or 519.
                                OkHttpUtils.downloadTempFile(Config.BASE_URL.get(mSession.getDistrict()) + url, url.substring(url.lastIndexOf("/")));
                            } else {
                                toast("您尚未开启政务助手存储权限");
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
            showProgressBar();
            OkHttpUtils.downloadTempFile(Config.BASE_URL.get(mSession.getDistrict()) + url, url.substring(url.lastIndexOf("/")));
        }
    }

    /**
     * EventBus delivers these events on the main thread; each case pairs with one request sent
     * from this activity.
     */
    public void onEventMainThread(HttpEvent he) {
        MyHttpResponse response = he.getResponse();
        switch (he.getResultCode()) {
            case 611://获取电子邮箱验证码
                // These refer to the views captured on the last tv_send_code tap.
                tv_sendcode.setEnabled(false);
                mCountDownButtonHelper.start();
                ToastUtils.showToast(this, "发送成功");
                dismissProgressBar();
                break;
            case 612://获取电子邮箱验证码失败
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            case 355://提交企业信息
                // The result is converted from Gson to fastjson to an Actiongroup; its id, the
                // group and the temporary node id are saved in the session before nextWorkflow
                // reads them.
                JsonObject jsonObject = response.getDataObject();
                if (jsonObject != null) {
                    JSONObject object = JSONObject.parseObject(new Gson().toJson(jsonObject));
                    Actiongroup group = JSON.toJavaObject(object, Actiongroup.class);
                    mSession.setGroupId(group.getId().toString());
                    mSession.setGroup(group);
                    mSession.setNodeId(mSession.getTmpNodeId());
                }
                nextWorkflow();
                dismissProgressBar();
                toast("提交成功");
                // A successful create closes this screen after the workflow step has started; a
                // successful edit (609) does not close it.
                finish();
                break;
            case 356://提交企业信息失败
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            case 68://查询动作内容列表内容
                JsonArray jsonArray = response.getDataArray();
                Boolean isHaveShowTitle = true;
                // Each column is converted from Gson to a fastjson object and then to an
                // Actioncolumns.
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject object = JSONObject.parseObject(new Gson().toJson(jsonArray.get(i).getAsJsonObject()));
                    Actioncolumns actioncolumns = JSON.toJavaObject(object, Actioncolumns.class);
                    // A popup column starts with the typename of its first option, so its JSON
                    // array must have at least one entry.
                    if (actioncolumns.getColumntype().equals("popupwindow")) {
                        List<JSONObject> jsonObjects = (List<JSONObject>) JSONArray.parse(actioncolumns.getColumntypevalues());
                        CompanyInfoPopValueBean companyInfoPopValueBean = JSONObject.parseObject(jsonObjects.get(0).toString(), CompanyInfoPopValueBean.class);
                        actioncolumns.setColumnvalue(companyInfoPopValueBean.getTypename());
                    }
                    if (actioncolumns.getColumntype().equals("img")) {
                        //判断是否是第一个图片
                        if (isHaveShowTitle) {
                            actioncolumns.setShowImgTitle(true);
                            isHaveShowTitle = false;
                        }
                    }
                    // Rows are appended to formList, not replacing it, so a second code 68 event
                    // would add duplicate rows.
                    formList.add(actioncolumns);
                }
                companyInfoNewItemAdapter.setNewData(formList);
                bt_submit.setVisibility(View.VISIBLE);
                //查询当前动作内容FAQ
                getFaq();
                break;
            case 69://查询动作内容列表内容失败
                toast(response.getErrorMessage());
                dismissProgressBar();
                break;
            case 72://获取FAQ
                dismissProgressBar();
                JsonArray questionArray = response.getDataArray();
                List<CompanyFaqBean> companyFaqBeans = new ArrayList<>();
                // Each FAQ entry maps directly to CompanyFaqBean with Gson; an empty array still
                // makes the question section visible, with no rows.
                for (int i = 0; i < questionArray.size(); i++) {
                    CompanyFaqBean companyFaqBean = new Gson().fromJson(questionArray.get(i).getAsJsonObject(), CompanyFaqBean.class);
                    companyFaqBeans.add(companyFaqBean);
                }
                companyInfoQuestionAdapter.setNewData(companyFaqBeans);
                ll_layout_question.setVisibility(View.VISIBLE);
                break;
            case 73://获取FAQ失败
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            case 609://修改企业信息
                // Editing sets the group id from the passed-in group and clears the node id to an
                // empty string before nextWorkflow.
                mSession.setGroupId(detailBean.getId().toString());
                mSession.setNodeId("");
                nextWorkflow();
                dismissProgressBar();
                toast("修改成功");
                break;
            case 610://修改企业信息失败
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;

        }
    }

    public void onEventMainThread(MsgEvent msg) {
        switch (msg.getTag()) {
            case 518:
                //下载成功
                dismissProgressBar();
                // The event argument is the downloaded File, which the dialog offers to open with
                // FileUtils.openFile.
                File file = (File) msg.getArg();
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("下载完成，是否立即打开");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FileUtils.openFile(CompanyInfoNewItemActivity.this, file);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                break;
            case 519:
                //下载失败
                dismissProgressBar();
                ToastUtils.showToast(this, "模板文件下载失败");
                break;
        }
    }

    /**
     * Passing a null group opens the screen in create mode, and type becomes showModelType.
     */
    public static void launch(Context context, Actiongroup group, int type) {
        Intent intent = new Intent();
        intent.setClass(context, CompanyInfoNewItemActivity.class);
        intent.putExtra("detailBean", group);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and released here, which is why the delayed playback checks
        // isDestroyed.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        if (mCountDownButtonHelper != null) {
            // Clearing the finish listener first keeps a pending countdown tick from touching the
            // send-code view after destruction.
            mCountDownButtonHelper.setOnFinishListener(null);
            mCountDownButtonHelper.cancel();
        }
        // finish() may already have unregistered this activity, so unregister is called only if it
        // is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering at finish means events that arrive while the activity is closing are no
        // longer handled.
        EventBus.getDefault().unregister(this);
    }
}
