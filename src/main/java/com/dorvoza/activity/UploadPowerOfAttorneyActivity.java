/*
 * Lists the file paths stored on the session's current group and lets the user add one image or
 * PDF at a time by camera or document picker. Entries are removed by sending the shortened
 * comma-separated path list to the server. Replies come back through the upload callback or as
 * HttpEvent objects on EventBus, and an event with code 25 carries a new filepath that rewrites
 * the session group and rebuilds the list. A download button mails a link built from the session's
 * group and user to an address typed into a popup. The title button needs at least one row on
 * screen, and with flag 0 it advances the workflow before closing.
 */
package com.dorvoza.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dorvoza.R;
import com.dorvoza.adapter.EquityReportFilesAdapter;
import com.dorvoza.bean.EquityReportFilesBean;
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
import com.dorvoza.utils.PermissionsUtils;
import com.dorvoza.utils.StringUtils;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UploadPowerOfAttorneyActivity extends BaseActivity {
    private TextView tv_upload;
    private TextView tv_download;
    private RecyclerView rv_files;
    private RxPermissions rxpermissions;
    private EquityReportFilesAdapter equityReportFilesAdapter;

    private HouseOwnerBean houseOwnerBean;
    /**
     * Assigned only by the download button once a link is built; cases 34 and 35 of
     * onEventMainThread dismiss it without a null check.
     */
    private EquityFileDownloadPop mPop;
    private Session mSession;
    /**
     * Kept in a field so the email listener sends the link built on the most recent download tap.
     */
    private String weburl;

    /**
     * Read from the "flag" extra with default 0. With 0 the title button advances the workflow and
     * then closes; any other value only closes.
     */
    private int flag;
    /**
     * The camera writes into this file, and it is kept across the camera round trip so
     * onActivityResult can check that it exists.
     */
    private File sdcardTempFile;
    private String fileName;
    private int FILE_REQUESTCODE = 112;
    /**
     * Reused for every upload and cleared before each add, so one upload carries exactly one path.
     */
    private List<String> files = new ArrayList<>();
    /**
     * Request codes matched in onActivityResult to tell a camera result from a picker result.
     */
    private final static int REQ_EXTRA_OUTPUT = 1;
    private static final int OPEN_File = 2;
    /**
     * Requested together, and the source dialog opens only when both are granted.
     */
    private final String[] filePermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Item order matches the which index in showPicType: 0 opens the camera, 1 opens the picker, 2
     * does nothing.
     */
    String[] tmp = new String[]{"拍摄", "相册", "取消"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_powerofattorney);
        // Registration lets onEventMainThread receive HttpEvents; it is undone in finish or
        // onDestroy.
        EventBus.getDefault().register(this);
        rxpermissions = new RxPermissions(this);
        mSession = Session.getInstance(this);
        tv_upload = findViewById(R.id.tv_upload);
        tv_download = findViewById(R.id.tv_download);
        rv_files = findViewById(R.id.rv_files);
        rv_files.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        equityReportFilesAdapter = new EquityReportFilesAdapter(R.layout.adapter_equity_files);
        rv_files.setAdapter(equityReportFilesAdapter);
        equityReportFilesAdapter.bindToRecyclerView(rv_files);
        // getFiles calls mSession.getGroup() without a null check, so the session must already
        // hold a group when this activity opens.
        getFiles();

        // Read before initTitle, which uses it to choose the title button label.
        flag = getIntent().getIntExtra("flag", 0);
        initTitle();

        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicType();
            }
        });
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a group in the session the tap does nothing.
                if (mSession.getGroup() != null) {
                    weburl = getWebUrl(Config.BASE_URL.get(mSession.getDistrict()), "/web/QRCode.do", 2, mSession.getGroupId());
                    // getWebUrl returns null when no user is logged in; TextUtils.isEmpty covers
                    // null, so no popup appears in that case.
                    if (!TextUtils.isEmpty(weburl)) {
                        mPop = new EquityFileDownloadPop(UploadPowerOfAttorneyActivity.this);
                        mPop.showPopupWindow();
                        mPop.setOnClickListener(new EquityFileDownloadPop.OnClickListener() {
                            @Override
                            public void senEmailListener(String et_email) {
                                try {
                                    showProgressBar();
                                    String weburl1 = weburl;
                                    Map<String, String> params = new HashMap<>();
                                    params.put("emailto", et_email);
                                    // The link is sent as an HTML anchor in the mail content, not
                                    // as plain text.
                                    params.put("content", "<a href='" + weburl1 + "'>请点击下载链接</a>");
                                    OkHttpUtils.SendEmail(Config.BASE_HOST + "/web/sendemail.do", params);
                                } catch (Exception e) {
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
                EquityReportFilesBean equityReportFilesBean = (EquityReportFilesBean) adapter.getData().get(position);
                // The child view with id right deletes the row; any other child click on the row
                // opens the viewer.
                if (view.getId() == R.id.right) {
                    StringBuilder filespath = new StringBuilder();
                    Map<String, String> params = new HashMap<>();
                    params.put("groupid", mSession.getGroupId());
                    // Rebuilds the stored comma-separated path list without the entry at the
                    // tapped position. Rows are built only from non-empty entries, so the position
                    // is counted over those entries.
                    String[] filepaths = mSession.getGroup().getFilepath().split(",");
                    int row = 0;
                    for (int i = 0; i < filepaths.length; i++) {
                        // Example: with "a,b,c" and position 1, a is kept (row 0), b is skipped
                        // (row 1), c is kept (row 2), giving "a,c," with a trailing comma.
                        if (!(StringUtils.isNotEmpty(filepaths[i]) && row++ == position)) {
                            filespath.append(filepaths[i]).append(",");
                        }
                    }
                    // Removing the last remaining entry leaves the builder empty, so "-1" is sent
                    // in place of an empty path list.
                    if (filespath.toString().length() == 0) {
                        params.put("filepath", "-1");
                    } else {
                        params.put("filepath", filespath.toString());
                    }
                    showProgressBar();
                    // The list on screen is not changed here; getFiles runs again only when
                    // onEventMainThread receives code 25 with a new filepath.
                    OkHttpUtils.deleteReportFiles(Config.BASE_URL.get(mSession.getDistrict()) + "/web/updateGroupFilePath.do", params);

                } else {
                    // Opens MediaViewActivity with msgtype "other", the group id as msgdata and
                    // the group object itself as "member".
                    Intent intent = new Intent(UploadPowerOfAttorneyActivity.this, MediaViewActivity.class);
                    intent.putExtra("msgtype", "other");
                    intent.putExtra("msgdata", mSession.getGroup().getId().toString());
                    intent.putExtra("member", mSession.getGroup());
                    startActivity(intent);
                }
            }
        });

    }

    private void showPicType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(tmp, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // An item click closes the dialog, so index 2 needs no code to cancel.
                switch (which) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openPic();
                        break;
                    case 2:
                }
            }
        });
        // If either permission is missing, an explanation popup appears first and the system
        // request is made only after agreeClick; closing the popup another way shows nothing.
        if (!PermissionsUtils.checkPermissions(UploadPowerOfAttorneyActivity.this, filePermissions)) {
            PermissonTipConfirmPop permissonTipConfirmPop = new PermissonTipConfirmPop(this);
            permissonTipConfirmPop.showPopupWindow();
            permissonTipConfirmPop.setOnButtonClick(new PermissonTipConfirmPop.onButtonClick() {
                @Override
                public void agreeClick() {
                    // RxPermissions request emits a single Boolean that is true only when every
                    // listed permission is granted.
                    rxpermissions.request(filePermissions)
                            .subscribe(new Observer<Boolean>() {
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
     * 打开照相
     */
    private void openCamera() {
        // The name uses SystemClock.currentThreadTimeMillis, which counts the running time of the
        // current thread in milliseconds, not the wall clock.
        sdcardTempFile = new File((getApplicationContext().getExternalCacheDir() + "/"
                + "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("autofocus", true);
        // With EXTRA_OUTPUT the camera writes the full image to this Uri instead of returning it
        // in the result Intent, which is why onActivityResult checks the file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileUtils.getFileUri(sdcardTempFile));
        startActivityForResult(intent, REQ_EXTRA_OUTPUT);
    }

    /**
     * 打开图库
     */
    private void openPic() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        // Any MIME type can be picked; filtering happens later by file extension in
        // onActivityResult.
        intent.setType("*/*");
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, OPEN_File);
    }

    //获取工作流文件列表
    private void getFiles() {
        String filepath = mSession.getGroup().getFilepath();
        List<EquityReportFilesBean> equityReportFilesBeanList = new ArrayList<>();
        if (StringUtils.isNotEmpty(filepath)) {
            // String.split drops trailing empty strings, and empty entries in the middle are
            // skipped by the isNotEmpty check below.
            String[] newPaths = filepath.split(",");
            if (newPaths != null && newPaths.length > 0) {
                for (int i = 0; i < newPaths.length; i++) {
                    if (StringUtils.isNotEmpty(newPaths[i])) {
                        EquityReportFilesBean equityReportFilesBean = new EquityReportFilesBean();
                        String[] split = newPaths[i].split("/");
                        // The label uses the last segment after "/" and numbers by index in the
                        // split array, so "a/b/one.jpg" at index 0 becomes "授权书-1:one.jpg", while
                        // in ",x" the entry x gets number 2.
                        equityReportFilesBean.setFilename("授权书-" + (i + 1) + ":" + split[split.length - 1]);
                        equityReportFilesBean.setFilepath(newPaths[i]);
                        equityReportFilesBean.setIsdel(1);
                        equityReportFilesBeanList.add(equityReportFilesBean);
                    }

                }
            }
        }
        // setNewData replaces every row, so an empty or missing filepath clears the list.
        equityReportFilesAdapter.setNewData(equityReportFilesBeanList);
    }

    private String getWebUrl(String host_url, String url, int type, String groupid) {
        // Example: host H, url "/web/QRCode.do", type 2 gives "H/web/QRCode.do?msgdata=<encoded
        // group id>&msgtype=2", followed by the user fields.
        StringBuilder action = new StringBuilder(host_url)
                .append(url)
                .append("?msgdata=")
                .append(MD5.base64encode(groupid));
        action.append("&msgtype=" + type);
        Users user = mSession.getUser();
        if (user != null) {
            String userid = user.getId();
            action.append("&userid=").append(MD5.base64encode(userid));
            action.append("&idcard=").append(MD5.base64encode(user.getIdcard()));
            action.append("&tel=").append(MD5.base64encode(user.getLoginid()));
            // The token is computed from the group id and user id concatenated in that order.
            action.append("&token=").append(OkHttpHelp.getToken(groupid + userid));
            action.append("&download=" + MD5.base64encode("1"));
            return action.toString();
        }
        // Returns null when the session has no user, and the caller then shows no popup.
        return null;
    }

    private void initTitle() {
        TitleView titleView = getTitleView();
        titleView.setTitle("上传委托书");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        if (flag == 0) {
            textView.setText("下一步");
        } else {
            textView.setText("完成");
        }
        titleView.setCustomView(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildCount counts the row views currently attached to the RecyclerView, so
                // with no file rows the button only shows a toast.
                if (rv_files.getChildCount() > 0) {
                    if (flag == 0) {
                        // Copies the temporary node id into the current node id before
                        // nextWorkflow reads getNodeId.
                        mSession.setNodeId(mSession.getTmpNodeId());
                        nextWorkflow();
                    }
                    // Runs for every flag value once at least one row is shown, after nextWorkflow
                    // when flag is 0.
                    finish();
                } else {
                    toast("您还未上传委托书");
                }

            }
        });
    }

    /**
     * 判断当前是否是该用户处理
     */
    private void getActiongroup() {
        showProgressBar();
        Map<String, String> params;
        params = new HashMap<String, String>();
        // Sends msgtype 41 with the group id as msgdata.
        params.put("msgtype", "41");
        params.put("msgdata", mSession.getGroupId());
        // When there are no base URLs the request is skipped and the progress bar shown above
        // stays visible.
        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {

            OkHttpUtils.getBacklogUser(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do",
                    params);

        }
    }

    /**
     * Greenrobot EventBus calls methods named onEventMainThread on the main thread for each posted
     * HttpEvent, and result codes not listed below are ignored.
     */
    public void onEventMainThread(HttpEvent httpEvent) {
        MyHttpResponse myHttpResponse = httpEvent.getResponse();
        switch (httpEvent.getResultCode()) {
            // Stores the returned filepath on the session group so later deletions split the
            // updated list, then rebuilds the rows from it.
            case 25:
                final JsonObject response = myHttpResponse.getDataObject();
                final String filepath = response.get("filepath").getAsString();
                mSession.getGroup().setFilepath(filepath);
                getFiles();
                dismissProgressBar();
                break;
            case 32:
                dismissProgressBar();
                break;
            case 529:
                dismissProgressBar();
                break;
            // Code 528 hides the progress bar and then calls getActiongroup, which shows it again
            // for the new request.
            case 528:
                dismissProgressBar();
                getActiongroup();
                break;
            // Cases 34 and 35 both close the download popup and show the server's error message.
            case 34:
                dismissProgressBar();
                mPop.dismiss();
                toast(myHttpResponse.getErrorMessage());
                break;
            case 35:
                dismissProgressBar();
                mPop.dismiss();
                toast(myHttpResponse.getErrorMessage());
                break;


        }


    }

    private void nextWorkflow() {
        // WorkflowActivity reads the node under the action type id
        mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
        WorkflowActivity.nextWorkflow(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_EXTRA_OUTPUT:
                if (resultCode == RESULT_OK) {
                    // RESULT_OK alone is not trusted; the upload runs only if the camera actually
                    // wrote the temporary file.
                    if (null != sdcardTempFile && sdcardTempFile.exists()) {
                        files.clear();
                        files.add(sdcardTempFile.toString());
                        uploadFile();
                    }
                }
                break;
            case OPEN_File:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The picked content Uri is turned into a local path by
                        // FileUtils.getFilePath before the extension is checked.
                        File file = new File(FileUtils.getFilePath(this, uri));
                        fileName = file.getName();
                        // The type is taken from the text after the last dot, ignoring case.
                        // "scan.PDF" is accepted, while any other ending is rejected with a toast.
                        String type = fileName.substring(fileName.lastIndexOf('.') + 1)
                                .toLowerCase();
                        switch (type) {
                            case "jpg":
                            case "jpeg":
                            case "png":
                            case "pdf":
                                files.clear();
                                files.add(file.toString());
                                uploadFile();
                                break;
                            default:
                                toast("文件格式有误，请重新上传");
                                break;
                        }
                    }
                }
                break;
        }
    }

    private void uploadFile() {
        // The group id is sent as referid together with the fixed value "10" and the one-path
        // files list.
        final String referid = mSession.getGroupId();
        showProgressBar();
        OkHttpUtil.postFiles(
                Config.BASE_URL.get(mSession.getDistrict()) + "/web/filesUpload.do", null,
                new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressBar();
                                toast(e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        dismissProgressBar();
                        // An unsuccessful response only hides the progress bar, with no toast and
                        // no follow-up request.
                        if (response.isSuccessful()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast("上传成功");
                                    dismissProgressBar();
                                    // After a successful upload the msgtype 41 request is sent
                                    // through getActiongroup.
                                    getActiongroup();
                                }
                            });
                        }
                    }

                }, referid, "10", files);
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering here stops event delivery as soon as the activity starts finishing.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Guarded because finish may already have unregistered this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
