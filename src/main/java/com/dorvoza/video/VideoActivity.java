/*
 * Records a short front-camera video while the user holds a button, uploads it, and then advances
 * the session's workflow. onCreate registers for EventBus events and sends a member request, and
 * server replies come back through onEventMainThread keyed by result code. Result 25 fills the
 * session with company columns and members and then triggers getData. Result 72 turns the FAQ
 * reply and the matching member's roles into the tip text and the script to read aloud. The
 * surface callbacks open and release the camera, and onTouch drives recording with a background
 * tick thread. On release, stopRecordSave builds a server directory path and upload type from the
 * session, and a successful upload ends in a dialog that moves to the next workflow step.
 */
package com.dorvoza.video;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.activity.BaseActivity;
import com.dorvoza.activity.WorkflowActivity;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.http3.OkHttpUtil;
import com.dorvoza.http3.ProgressListener;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.Faq;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements SurfaceHolder.Callback so the camera follows the preview surface's life. The
 * OnTouchListener half handles the record button, and the progress bar's end listener completes
 * the set. The camera, recorder, target file and the recording flags below are shared between the
 * touch handler, the surface callbacks and the stop methods.
 */
public class VideoActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnTouchListener, BothWayProgressBar.OnProgressEndListener {


    private static final String TAG = "VideoActivity";
    private Camera mCamera;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    /**
     * These sizes are used twice: as the surface's fixed buffer size in initView and as the
     * recorder's video size in startRecord.
     */
    private int videoWidth = 640;
    private int videoHeight = 480;
    ProgressDialog progressDialog;
    private TitleView titleView;
    /**
     * 开始的按钮
     */
    private View mStartButton;
    private BothWayProgressBar mProgressBar;
    /**
     * 录制按钮上面的提示文字
     */
    private TextView mTvTip;
    private MediaRecorder mMediaRecorder;
    private File mTargetFile;
    private GestureDetector mDetector;
    /**
     * Tracks the double-tap zoom state, which switches between setZoom(20) and setZoom(0).
     */
    private boolean isZoomIn = false;

    /**
     * 拍摄时间 10秒
     */
    public static final int MAX_TIME = 10;
    /**
     * Counts ticks of the progress thread, one every 40 ms. It is written on that background
     * thread and read on the main thread, both by MyHandler and by the ACTION_UP length check.
     */
    private int mProgress;
    private Thread mProgressThread;
    private MyHandler mHandler;
    private static final int LISTENER_START = 200;
    private Session mSession;
    private TextView tv_text, tv_dictate;
    /**
     * Receives the FAQ answer, content and optional remark for each result 72 event. Whether it is
     * empty decides whether both text views are shown.
     */
    private StringBuffer content = new StringBuffer();
    /**
     * Taken from the launching intent's "type" extra. The value "2" selects Config.BASE_HOST for
     * uploads and file types "8"/"9". Any other value, including null, uses the district URL and
     * types "2"/"3".
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_video);
        //音频权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
        // Registration lets onEventMainThread receive HttpEvent replies. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        type = getIntent().getStringExtra("type");
        initView();
        titleView = getTitleView();
        titleView.setUp(true);
        titleView.setTitle(getResources().getString(R.string.video));
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_dictate = (TextView) findViewById(R.id.tv_dictate);
        // Starts the data chain: the members reply (result 25) triggers getData, whose FAQ data
        // fills the tip views.
        getMembers();
    }

    /**
     * Shows the progress bar and posts message type "53" with the session's group id to the
     * sendmsg endpoint. The endpoint is taken from the Config.BASE_URL entry indexed by the
     * session district. When that list is null or empty, no request is sent.
     */
    private void getMembers() {
        showProgressBar();
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "53");
        params.put("msgdata", mSession.getGroupId());
        if (mSession != null && Config.BASE_URL!=null && Config.BASE_URL.size()>0) {
            OkHttpUtils.getBacklogUser(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
        }

    }


    private void initView() {
        mSurfaceView = (SurfaceView) findViewById(R.id.main_surface_view);
        mDetector = new GestureDetector(this, new ZoomGestureListener());

        // Returning true consumes ACTION_DOWN, so the later events of the gesture keep arriving
        // and the GestureDetector can recognise a double tap.
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                return true;
            }
        });
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setFixedSize(videoWidth, videoHeight);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering this activity as callback is what makes surfaceCreated open the camera and
        // surfaceDestroyed release it.
        mSurfaceHolder.addCallback(this);
        mStartButton = findViewById(R.id.main_press_control);
        mTvTip = (TextView) findViewById(R.id.main_tv_tip);
        mStartButton.setOnTouchListener(this);
        mProgressBar = (BothWayProgressBar) findViewById(R.id.main_progress_bar);
        mProgressBar.setOnProgressEndListener(this);
        // Created on the main thread, so progress messages posted from the tick thread are handled
        // on the UI thread.
        mHandler = new MyHandler(this);
        // A first recorder is created here. startPreView creates another whenever surfaceDestroyed
        // or stopMedia has released and nulled the field.
        mMediaRecorder = new MediaRecorder();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the current holder, because startRecord later passes its surface to the recorder
        // as preview display.
        mSurfaceHolder = holder;
        startPreView(holder);
    }


    /**
     * Launches without the "type" extra, so the field type stays null and the non-"2" upload
     * branches apply.
     */
    public static void startVideo(Context c) {
        Intent intent = new Intent(c, VideoActivity.class);
        c.startActivity(intent);
    }

    /**
     * Opens the camera lazily, passing the CAMERA_FACING_FRONT constant as the camera id. It
     * rotates the preview 90 degrees to match the locked portrait orientation, then writes the
     * current parameters back unchanged and starts the preview. If setPreviewDisplay throws
     * IOException, the trace is printed and the preview is not started.
     */
    private void startPreView(SurfaceHolder holder) {
        Log.d(TAG, "startPreView: ");
        if (mCamera == null) {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        if (mCamera != null) {
            // 设置显示方向
            mCamera.setDisplayOrientation(90);
            try {
                mCamera.setPreviewDisplay(holder);
                Camera.Parameters parameters = mCamera.getParameters();
                mCamera.setParameters(parameters);
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the preview and releases the camera, then nulls the field. The next surfaceCreated
        // then opens a fresh instance through startPreView.
        if (mCamera != null) {
            Log.d(TAG, "surfaceDestroyed: ");
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // The recorder is also released and nulled here. startRecord returns early while it is
        // null, until startPreView recreates it.
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }


    }

    /**
     * Empty, so the progress bar reaching its end does not stop anything. Recording stops only
     * through the ACTION_UP handling in onTouch.
     */
    @Override
    public void onProgressEndListener() {

    }


    /**
     * 开始录制, 使用MediaRecorder
     */
    private void startRecord() {
        // Without a recorder, for example after surfaceDestroyed, nothing is started. isRecording
        // has already been set by the caller, though.
        if (mMediaRecorder == null) return;
        //判断是否有外存卡
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            toast("没有外置存储, 直接停止录制");
            return;
        }
        try {
            //录制
            mMediaRecorder.reset();
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            // MediaRecorder requires this order: sources, then output format, then encoders, size
            // and output file, then prepare, then start. A call out of order throws
            // IllegalStateException, which the catch below turns into a toast.
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);//视频源
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//录音源为麦克风
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);//视频编码
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//音频编码
            mMediaRecorder.setVideoEncodingBitRate(500 * 1024 * 1024);
            mMediaRecorder.setVideoSize(videoWidth, videoHeight);//分辨率
            File externalFilesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            //文件写入路径
            mTargetFile = new File(externalFilesDir, SystemClock.currentThreadTimeMillis() + ".mp4");
            //具体路径
            mMediaRecorder.setOutputFile(mTargetFile.getAbsolutePath());
            mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            mMediaRecorder.setOrientationHint(270);//视频播放角度,播放出来不颠倒
            mMediaRecorder.prepare();
            // 最后启动录制
            mMediaRecorder.start();
        } catch (Exception e) {
            toast(e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * Releases both the recorder and the camera and nulls both fields, so a new preview needs
     * startPreView to reopen them. The listeners and preview display are detached before stop.
     * stop throws a RuntimeException when no valid data has been recorded yet, and the catches
     * only log it, so release still runs.
     */
    private void stopMedia() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                mMediaRecorder.stop();
            } catch (IllegalStateException e) {
                Log.i("Exception", Log.getStackTraceString(e));
            } catch (RuntimeException e) {
                Log.i("Exception", Log.getStackTraceString(e));
            } catch (Exception e) {
                Log.i("Exception", Log.getStackTraceString(e));
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
        }
    }

    /**
     * Shows the progress bar and posts message type "79". The payload is a Faq object serialised
     * with Gson, carrying the session's action type id and auth role. The district URL rules of
     * getMembers apply here, and the reply comes back through EventBus.
     */
    private void getData() {
        showProgressBar();
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "79");
        Faq faq = new Faq();
        faq.setActiontypeid(mSession.getActionTypeId());
        faq.setMemeberrole(mSession.getAuthRole());
        Gson gson = new Gson();
        params.put("msgdata", gson.toJson(faq));
        if (mSession != null && Config.BASE_URL!=null && Config.BASE_URL.size()>0) {
            OkHttpUtils.getFAQ(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
        }

    }

    /**
     * Does nothing unless isRecording is set. Clearing isRunning ends the tick thread's loop, and
     * stopMedia finalises the file. The path is stored in the session before the upload starts.
     * The upload directory is year/month/group/member/attestationtype/. For group "17", member "5"
     * and attestation type 2 it becomes "<yyyy>/<MM>/17/5/2/". For the agent roles the member
     * segment is empty, giving "<yyyy>/<MM>/17//2/".
     */
    private void stopRecordSave() {
        if (isRecording) {
            isRunning = false;
            //停止录制
            stopMedia();
            isRecording = false;
            Toast.makeText(this, "视频已经放至" + mTargetFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            mSession.setVideoFile(mTargetFile.getAbsolutePath());
            showProgressBar();
            StringBuilder sb = new StringBuilder();
            // Each part gets its own new Date() and is formatted with the "yyyy" and "MM"
            // patterns, so the path starts with the year segment, then the month segment.
            sb.append(MyDateUtils.getDateTime1Now(new Date(),"yyyy"));
            sb.append("/");
            sb.append(MyDateUtils.getDateTime1Now(new Date(),"MM"));
            sb.append("/");
            sb.append(mSession.getGroupId());
            sb.append("/");
            // The upload file type comes from two choices. With type "2", role "房产经办人" gets "8"
            // and any other role "9". Otherwise role "经办人" gets "2" and any other role "3".
            if (type!=null && type.compareTo("2") ==0) {
                if ("房产经办人".equals(mSession.getAuthRole())) {
                    // Appending an empty string leaves an empty member segment, so agent uploads
                    // have two consecutive slashes after the group id.
                    sb.append("");
                    sb.append("/");
                    sb.append(mSession.getAttestationtype());
                    sb.append("/");
                    upload(new File(mTargetFile.getAbsolutePath()), sb.toString(), "8");
                } else {
                    sb.append(mSession.getMemberId());
                    sb.append("/");
                    sb.append(mSession.getAttestationtype());
                    sb.append("/");
                    upload(new File(mTargetFile.getAbsolutePath()), sb.toString(), "9");
                }
            } else {

                if ("经办人".equals(mSession.getAuthRole())) {
                    sb.append("");
                    sb.append("/");
                    sb.append(mSession.getAttestationtype());
                    sb.append("/");
                    upload(new File(mTargetFile.getAbsolutePath()), sb.toString(), "2");
                } else {
                    sb.append(mSession.getMemberId());
                    sb.append("/");
                    sb.append(mSession.getAttestationtype());
                    sb.append("/");
                    upload(new File(mTargetFile.getAbsolutePath()), sb.toString(), "3");
                }
            }
        }
    }

    /**
     * A horizontal dialog ranging from 0 to 100, shown when result code 57 arrives. Result codes
     * 54 and 55 dismiss it when it exists.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setMessage("上传视频");
        progressDialog.show();

    }

    /**
     * Picks the upload URL: Config.BASE_HOST for type "2", otherwise the district entry of
     * Config.BASE_URL. If that list is null or empty, UPLOAD_URL stays an empty string. The file
     * is sent with the directory path and file type through OkHttpUtil.postFile, and the progress
     * listener ignores its updates.
     */
    private void upload(File file, String path, String filetype) {
        String UPLOAD_URL = "";
        if (type!=null && type.compareTo("2") ==0) {
            UPLOAD_URL=Config.BASE_HOST + "/web/upload.do";
        } else {
            if (mSession != null && Config.BASE_URL!=null && Config.BASE_URL.size()>0) {
                UPLOAD_URL=Config.BASE_URL.get(mSession.getDistrict()) + "/web/upload.do";
            }
        }

        OkHttpUtil.postFile(UPLOAD_URL, new ProgressListener() {
            @Override
            public void onProgress(long currentBytes, long contentLength, boolean done) {
            }
        }, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // okhttp3 runs this callback on a background thread, so the UI work is posted with
                // runOnUiThread.
                Log.i("AirPro", "上传失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        toast("上传失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissProgressBar();
                if (response.isSuccessful()) {//回调的方法执行在子线程。
                    Log.i("AirPro", "上传成功");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            successDialog();
                        }
                    });
                } else {
                    Log.i("AirPro", "上传失败");
                }
            }
        }, path, filetype, file);

    }

    /**
     * The dialog cannot be cancelled, so the user has to press the button. That button is the only
     * path from here that advances the workflow and finishes this activity.
     */
    private void successDialog() {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("视频上传成功!");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSession.getAuthType();
                        nextWorkflow();
                        finish();
                    }
                });
        normalDialog.setCancelable(false);

        normalDialog.show();

    }

    /**
     * Records the next node id from the action type and current node first, because
     * WorkflowActivity.nextWorkflow then uses the session to move on.
     */
    private void nextWorkflow() {
        mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
        WorkflowActivity.nextWorkflow(VideoActivity.this);
    }


    /**
     * Posts message type "75" with the group as JSON, holding the group id, status 3 and the video
     * path. For group "17" and file "1234.mp4" the path is "/upload/video/17/1234.mp4".
     * Integer.parseInt throws NumberFormatException if the group id is not numeric.
     */
    private void updateStatue() {
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "75");
        Actiongroup group = new Actiongroup();
        group.setId(Integer.parseInt(mSession.getGroupId()));
        String name = new File(mTargetFile.getAbsolutePath()).getName();
        group.setVideopath("/upload/video" + "/" + mSession.getGroupId() + "/" + name);
        group.setStatus(3);
        Gson gson = new Gson();
        params.put("msgdata", gson.toJson(group));
        if (mSession != null && Config.BASE_URL!=null && Config.BASE_URL.size()>0) {
            OkHttpUtils.updateMemberStatus(Config.BASE_URL.get(mSession.getDistrict())+"/web/sendmsg.do", params);
        }
    }

    /**
     * Like updateStatue but with message type "76". It sets the same video path and status 3 on a
     * member object that carries no id.
     */
    private void updateStatue2() {
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "76");
        Actiongroupmembers groupMember = new Actiongroupmembers();
        String name = new File(mTargetFile.getAbsolutePath()).getName();
        groupMember.setVideourl("/upload/video" + "/" + mSession.getGroupId() + "/" + name);
        groupMember.setStatus(3);
        Gson gson = new Gson();
        params.put("msgdata", gson.toJson(groupMember));
        if (mSession != null && Config.BASE_URL!=null && Config.BASE_URL.size()>0) {
            OkHttpUtils.updateMemberStatus(Config.BASE_URL.get(mSession.getDistrict())+ "/web/sendmsg.do", params);
        }
    }

    /**
     * Posts message type "54" with the session's group serialised by Gson. When the session holds
     * no group, no request is sent after the progress bar is shown.
     */
    private void createGroup() {
        showProgressBar();
        Actiongroup actionGroup = mSession.getGroup();
        if (actionGroup != null) {
            Map<String, String> params = new HashMap<>();
            params.put("msgtype", "54");
            params.put("msgdata", new Gson().toJson(actionGroup));
            if (mSession != null && Config.BASE_URL!=null && Config.BASE_URL.size()>0) {
                OkHttpUtils.CreateGroup(Config.BASE_URL.get(mSession.getDistrict())+ "/web/sendmsg.do", params);
            }
        }
    }

    /**
     * With greenrobot EventBus, a method named onEventMainThread is called on the main thread for
     * each posted HttpEvent. The local variable type holds the result code and hides the field of
     * the same name inside this method.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        int type = event.getResultCode();
        switch (type) {
            case 54:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                toast(response.getErrorMessage());
                break;
            // Result 55: roles other than "经办人" go to MainActivity first, and the activity
            // finishes in every case.
            case 55:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (!"经办人".equals(mSession.getAuthRole())) {
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            // Result 57 swaps the indeterminate progress bar for the upload progress dialog.
            case 57:
                dismissProgressBar();
                showProgressDialog();
                break;
            case 32:
            case 56:
                dismissProgressBar();
                break;
            // Result 25: each column's code is lowercased and matched. Four codes fill company
            // name, registered capital and the two board flags in the session, and other codes are
            // ignored. Each member entry must contain every listed key with a non-null value.
            // JsonObject.get returns null for a missing key, and the getAs call then throws.
            case 25:
                dismissProgressBar();
                JsonArray columns = response.getDataObject().getAsJsonArray("columns");
                for (int i = 0; i < columns.size(); i++) {
                    JsonObject column = columns.get(i).getAsJsonObject();
                    switch (column.get("columncode").getAsString().toLowerCase()) {
                        case "companyname":
                            mSession.setCompanyname(column.get("columnvalue").getAsString());
                            break;
                        case "registeredcapital":
                            mSession.setRegisteredcapital(column.get("columnvalue").getAsString());
                            break;
                        case "isboard":
                            mSession.setIsCreateDongshi(column.get("columnvalue").getAsString());
                            break;
                        case "issupervisoryboard":
                            mSession.setIsCreateJianshi(column.get("columnvalue").getAsString());
                            break;

                    }
                }
                List<Actiongroupmembers> datas = new ArrayList<>();
                JsonArray jsonMembers = response.getDataObject().getAsJsonArray("members");
                for (int i = 0; i < jsonMembers.size(); i++) {
                    JsonObject item = jsonMembers.get(i).getAsJsonObject();
                    Actiongroupmembers c = new Actiongroupmembers();
                    c.setId(item.get("id").getAsInt());
                    c.setUsername(item.get("username").getAsString());
                    c.setCardnum(item.get("cardnum").getAsString());
                    c.setUserduty(item.get("userduty").getAsString());
                    c.setUsertype(item.get("usertype").getAsString());
                    c.setStatus(item.get("status").getAsInt());
                    c.setTransferer(item.get("transferer").getAsInt());
                    c.setAttestationtype(item.get("attestationtype").getAsInt());
                    c.setStatusstring(item.get("statusstring").getAsString());
                    c.setMemberrole(item.get("memberrole").getAsString());
                    c.setVerifytype(item.get("verifytype").getAsString());
                    c.setActiontypeid(item.get("actiontypeid").getAsInt());
                    c.setGroupid(item.get("groupid").getAsInt());
                    c.setUsertel(item.get("usertel").getAsString());
                    c.setVideourl(item.get("videourl").getAsString());
                    c.setCardtype(item.get("cardtype").getAsInt());
                    c.setReviewremark(item.get("reviewremark").getAsString());
                    c.setInvestmentquota(item.get("investmentquota").getAsBigDecimal());
                    c.setCompanyname(item.get("companyname").getAsString());
                    c.setCompanynum(item.get("companynum").getAsString());
                    c.setBeguardian(item.get("beguardian").getAsString());
                    datas.add(c);
                }
                // The parsed list replaces the session members, and only then is the FAQ request
                // sent. The result 72 handling reads these members.
                mSession.setMembers(datas);
                getData();

                break;
            // Result 72 uses only the first FAQ entry. It appends answer, content and, when
            // present, remark, separated by commas. For example, answer "A", content "B" and no
            // remark give "A,B".
            case 72:
                dismissProgressBar();
                JsonArray data = response.getDataArray();
                StringBuilder stringBuilder = new StringBuilder();
                if (data != null && data.size() > 0) {
                    JsonObject faqObject = data.get(0).getAsJsonObject();
                    content.append(faqObject.get("answer").getAsString());
                    content.append(",");
                    content.append(faqObject.get("content").getAsString());
                    if (faqObject.get("remark") != null) {
                        content.append(",");
                        content.append(faqObject.get("remark").getAsString());

                    }

                }

                StringBuilder sb2 = new StringBuilder();
                List<Actiongroupmembers> members = mSession.getMembers();
                Log.i("length", members.size() + "");

                // Looks for the current user's member, and the first match wins. Roles other than
                // "经办人" match the member id string against the session member id, ignoring case.
                // "经办人" matches the card number against the session id card.
                if (members != null && members.size() != 0) {
                    // 查找当前用户对应的成员
                    Actiongroupmembers member = null;
                    for (int i = 0; i < members.size(); i++) {
                        if (!"经办人".equals(mSession.getAuthRole())) {
                            if (members.get(i).getId().toString().compareToIgnoreCase(mSession.getMemberId()) == 0) {
                                member = members.get(i);
                                break;
                            }
                        } else {
                            Log.i("idcardnum", members.get(i).getCardnum() + "mSession.getIdCard():" + mSession.getIdCard());
                            if (members.get(i).getCardnum().compareToIgnoreCase(mSession.getIdCard()) == 0) {
                                member = members.get(i);
                                break;
                            }
                        }
                    }
                    // Without a matching member, the dictation text stays empty. The tip text is
                    // still shown if content has data.
                    if (member == null) {
                        // Without a matching member only the tips are shown.
                    } else if (member.getMemberrole() != null) {
                        // A guardian gets a single statement from getChangeStr. For other roles,
                        // every entry with the same username is collected, since one person can
                        // hold several roles, and the wording is chosen by action type.
                        if ("监护人".compareTo(member.getMemberrole().toString()) == 0) {
                            stringBuilder.append(getChangeStr(members, member));
                        } else {
                            List<Actiongroupmembers> tmpmembers = new ArrayList<>();
                            for (Actiongroupmembers m : members) {
                                if (m.getUsername().compareTo(member.getUsername()) == 0) {
                                    tmpmembers.add(m);
                                }
                            }
                            // Type 3 builds one change statement per collected entry. Types 4, 28
                            // and 29 build a statement agreeing to cancel the company. Types 5 to
                            // 12 and 14 build a statement accepting the listed positions. Any
                            // other type leaves the dictation empty.
                            switch (mSession.getActionTypeId()) {
                                case 3:
                                    for (Actiongroupmembers tmpm : tmpmembers) {
                                        stringBuilder.append(getChangeStr(members, tmpm));
                                    }

                                    break;
                                case 4:
                                case 28:
                                case 29:
                                    sb2.append("我是");
                                    sb2.append(member.getUsername());

                                    sb2.append("，是");
                                    sb2.append(mSession.getCompanyname());
                                    sb2.append("公司的");
                                    // Each collected role is followed by its duty and a comma, and
                                    // a second comma comes before the closing phrase. Role "高管"
                                    // with duty "经理" gives "...公司的高管经理，，同意注销...".
                                    for (Actiongroupmembers tmpm : tmpmembers) {
                                        sb2.append(tmpm.getMemberrole());
                                        sb2.append(tmpm.getUserduty());
                                        sb2.append("，");
                                    }
                                    sb2.append("，同意注销");
                                    sb2.append(mSession.getCompanyname());
                                    sb2.append("。所有签字以这次为准，真实有效。");

                                    stringBuilder.append(sb2.toString());
                                    break;
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 14:
                                    sb2.append("我是");
                                    sb2.append(member.getUsername());
                                    sb2.append("，自愿担任");
                                    sb2.append(mSession.getCompanyname());
                                    sb2.append("公司的");
                                    for (Actiongroupmembers tmpm : tmpmembers) {
                                        sb2.append(tmpm.getMemberrole());
                                        sb2.append(tmpm.getUserduty());
                                        sb2.append("，");
                                    }

                                    sb2.append("，所有签字以这次为准，真实有效。");
                                    stringBuilder.append(sb2.toString());
                                    break;
                            }
                        }
                    } else {

                        // The member has no role set. Entries with the same username are collected
                        // here too, and the same three action-type groups produce the same three
                        // kinds of statement.
                        sb2 = new StringBuilder();

                        List<Actiongroupmembers> tmpmembers = new ArrayList<>();
                        for (Actiongroupmembers m : members) {
                            if (m.getUsername().compareTo(member.getUsername()) == 0) {
                                tmpmembers.add(m);
                            }
                        }
                        switch (mSession.getActionTypeId()) {
                            case 4:
                            case 28:
                            case 29:
                                sb2.append("我是");
                                sb2.append(member.getUsername());

                                sb2.append("，是");
                                sb2.append(mSession.getCompanyname());
                                sb2.append("公司的");

                                for (Actiongroupmembers tmpm : tmpmembers) {
                                    sb2.append(tmpm.getMemberrole());
                                    sb2.append(tmpm.getUserduty());
                                    sb2.append("，");
                                }
                                sb2.append("，同意注销");
                                sb2.append(mSession.getCompanyname());
                                sb2.append("。所有签字以这次为准，真实有效。");

                                stringBuilder.append(sb2.toString());
                                break;

                            case 3:
                                for (Actiongroupmembers tmpm : tmpmembers) {
                                    stringBuilder.append(getChangeStr(members, tmpm));
                                }

                                break;

                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 14:
                                sb2.append("我是");
                                sb2.append(member.getUsername());
                                sb2.append("，自愿担任");
                                sb2.append(mSession.getCompanyname());
                                sb2.append("公司的");
                                for (Actiongroupmembers tmpm : tmpmembers) {
                                    sb2.append(tmpm.getMemberrole());
                                    sb2.append(tmpm.getUserduty());
                                    sb2.append("，");
                                }


                                sb2.append("，所有签字以这次为准，真实有效。");
                                stringBuilder.append(sb2.toString());
                                break;
                        }
                    }

                    // Visibility depends only on whether content has text. The dictation view is
                    // shown or hidden together with it, even when its own text is empty.
                    if (TextUtils.isEmpty(content)) {
                        tv_text.setVisibility(View.GONE);
                        tv_dictate.setVisibility(View.GONE);
                    } else {
                        tv_text.setVisibility(View.VISIBLE);
                        tv_text.setText(content.toString());
                        tv_dictate.setVisibility(View.VISIBLE);
                        tv_dictate.setText(stringBuilder.toString());
                    }
                }

                break;
            case 73:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            default:
                break;

        }
    }

    /**
     * Builds the statement for one member from its role. It scans the full member list, where
     * entries of one transfer share a transferer value, usertype "1" marks the giving side and
     * other values the receiving side. A role not listed here returns an empty string.
     */
    private String getChangeStr(List<Actiongroupmembers> members, Actiongroupmembers member) {
        StringBuilder sb2 = new StringBuilder();
        StringBuilder strbfspand = new StringBuilder();
        switch (member.getMemberrole().toString()) {

            //股权
            case "股权":
                // isSame becomes true when another equity entry has the same transferer and
                // username but a different usertype. That means this person is on both sides of
                // one transfer.
                boolean isSame = false;
                BigDecimal registeredcapital = BigDecimal.ZERO;
                // When registered capital is missing or empty, it stays zero. The
                // BigDecimal.divide below then throws ArithmeticException, and the double division
                // in the other branch gives Infinity, which new BigDecimal rejects with
                // NumberFormatException.
                if (mSession.getRegisteredcapital() != null && !mSession.getRegisteredcapital().isEmpty())
                    registeredcapital = new BigDecimal(mSession.getRegisteredcapital());
                for (int i = 0; i < members.size(); i++) {
                    Actiongroupmembers tmp = members.get(i);
                    if (member.getTransferer().equals(tmp.getTransferer()) &&
                            tmp.getMemberrole().toString().compareToIgnoreCase("股权") == 0 &&
                            member.getUsername().compareToIgnoreCase(tmp.getUsername()) == 0 &&
                            member.getUsertype().compareToIgnoreCase(tmp.getUsertype()) != 0) {
                        isSame = true;
                    }
                }
                if (isSame) {

                    sb2.append("我是");
                    sb2.append(mSession.getCompanyname());
                    sb2.append("股东");
                    sb2.append(member.getUsername());
                    sb2.append(",同意股东");
                    // Lists each equity transfer from the other transfers, those with a different
                    // transferer and usertype "1". It gives the giver's amount to 6 decimals and
                    // its share of capital to 2 decimals, then every receiver of that transfer.
                    // Amount 30 with capital 100 gives "30.000000万30.00%".
                    for (int i = 0; i < members.size(); i++) {
                        Actiongroupmembers tmp = members.get(i);
                        if (!member.getTransferer().equals(tmp.getTransferer()) && tmp.getUsertype().compareToIgnoreCase("1") == 0 &&
                                tmp.getMemberrole().toString().compareToIgnoreCase("股权") == 0) {
                            BigDecimal Inv = tmp.getInvestmentquota().abs().setScale(6, BigDecimal.ROUND_HALF_DOWN);
                            sb2.append(tmp.getUsername());
                            sb2.append("将");
                            sb2.append(Inv);
                            sb2.append("万");
                            sb2.append(Inv.divide(registeredcapital, 8, BigDecimal.ROUND_HALF_DOWN).multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                            sb2.append("%股权转让给");
                            for (int z = 0; z < members.size(); z++) {
                                Actiongroupmembers tmp1 = members.get(z);
                                if (tmp.getTransferer().equals(tmp1.getTransferer()) && tmp1.getUsertype().compareToIgnoreCase(tmp.getUsertype()) != 0) {
                                    sb2.append(tmp1.getUsername());
                                    sb2.append(",");

                                }
                            }

                        }
                    }

                    sb2.append("，本人股权保持不变。所有签名以这次为准，真实有效;");

                } else {
                    // The amount is turned into a double, so it prints in double form. Amount 25
                    // with capital 200 prints "25.0万" followed by 12.5 rounded to "12.50%".
                    double Inv = member.getInvestmentquota().abs().setScale(6, BigDecimal.ROUND_HALF_DOWN).doubleValue();

                    double tmpPercent = Inv / registeredcapital.doubleValue() * 100;
                    BigDecimal regPercent = new BigDecimal(tmpPercent).setScale(2, BigDecimal.ROUND_HALF_DOWN);
                    // Usertype "1" is the giving side: it names each counterpart of the same
                    // transfer with that counterpart's amount and share. Any other usertype is the
                    // receiving side: it names the givers, then its own amount and share.
                    if ("1".equals(member.getUsertype())) {
                        sb2.append("我是");
                        sb2.append(mSession.getCompanyname());
                        sb2.append("原股东");
                        sb2.append(member.getUsername());
                        sb2.append(",自愿将");
                        sb2.append(Inv);
                        sb2.append("万");
                        sb2.append(regPercent);
                        sb2.append("%股权转让给");
                        for (int i = 0; i < members.size(); i++) {
                            Actiongroupmembers tmp = members.get(i);
                            if (member.getTransferer().equals(tmp.getTransferer()) && member.getUsertype().compareToIgnoreCase(tmp.getUsertype()) != 0) {
                                BigDecimal Inv1 = tmp.getInvestmentquota().abs().setScale(6, BigDecimal.ROUND_HALF_DOWN);
                                double tmpPercent1 = Inv1.doubleValue() / registeredcapital.doubleValue() * 100;
                                BigDecimal regPercent1 = new BigDecimal(tmpPercent1).setScale(2, BigDecimal.ROUND_HALF_DOWN);
                                sb2.append(tmp.getUsername());
                                sb2.append(Inv1);
                                sb2.append("万");
                                sb2.append(regPercent1);
                                sb2.append("%股权");
                            }
                        }


                        sb2.append(".所有签名以这次为准，真实有效;");

                    } else {
                        sb2.append("我是");
                        sb2.append(mSession.getCompanyname());
                        sb2.append("新股东");
                        sb2.append(member.getUsername());
                        sb2.append(",自愿接受");
                        for (int i = 0; i < members.size(); i++) {
                            Actiongroupmembers tmp = members.get(i);
                            if (member.getTransferer().equals(tmp.getTransferer()) && member.getUsertype().compareToIgnoreCase(tmp.getUsertype()) != 0) {
                                sb2.append(tmp.getUsername());
                            }
                        }

                        sb2.append(Inv);
                        sb2.append("万");
                        sb2.append(regPercent);
                        sb2.append("%的股权");
                        sb2.append(".所有签名以这次为准，真实有效;");
                    }
                }
                strbfspand.append(sb2.toString());
                break;

            //法定代表人
            case "法定代表人":

            //执行事务合伙人
            case "执行事务合伙人":

            //合伙人
            case "合伙人":
                //高管
            case "高管":
                // The four role cases fall through to one shared block. For usertype "1", it lists
                // every role this username holds on the giving side, leaving out "股权" and "出资额",
                // and counts them. It also gathers the receivers of those transfers.
                if (member.getUsertype().equals("1")) {
                    // 接任者姓名, 去重
                    StringBuilder successors = new StringBuilder();
                    sb2.append("我是");
                    sb2.append(member.getUsername());
                    sb2.append(",");
                    sb2.append(mSession.getCompanyname());
                    sb2.append("原");
                    int roleCount = 0;
                    for (int index = 0; index < members.size(); index++) {
                        Actiongroupmembers tmp = members.get(index);
                        if ((tmp.getUsername().compareToIgnoreCase(member.getUsername()) == 0) &&
                                tmp.getUsertype().equals("1") && (tmp.getMemberrole().compareToIgnoreCase("股权") != 0) && (tmp.getMemberrole().compareToIgnoreCase("出资额") != 0)
                                ) {
                            sb2.append(tmp.getMemberrole());
                            sb2.append(tmp.getUserduty());
                            sb2.append(",");
                            roleCount++;
                            for (int i = 0; i < members.size(); i++) {
                                Actiongroupmembers tmp1 = members.get(i);
                                if (tmp.getTransferer().equals(tmp1.getTransferer()) &&
                                        (tmp.getUsertype().compareToIgnoreCase(tmp1.getUsertype()) != 0)) {
                                    // Skips a successor whose "name," is already in the list, so a
                                    // person taking several roles is named once.
                                    if (successors.toString().indexOf(tmp1.getUsername() + ",") == -1) {
                                        successors.append(tmp1.getUsername());
                                        successors.append(",");
                                    }
                                }
                            }
                        }
                    }
                    // With more than one role the plural wording is used, otherwise the singular
                    // wording.
                    if(roleCount>1){
                        sb2.append("现将以上职务给");
                    }else{
                        sb2.append("现将该职务给");
                    }
                    sb2.append(successors.toString());
                    sb2.append("所有签名以这次为准，真实有效;");
                } else {
                    // Receiving side: lists the roles and duties this username holds on usertype
                    // "2" entries, leaving out equity and contribution roles.
                    sb2.append("我是");
                    sb2.append(member.getUsername());
                    sb2.append(",愿意担任");
                    sb2.append(mSession.getCompanyname());
                    sb2.append("新");
                    for (int i = 0; i < members.size(); i++) {
                        Actiongroupmembers tmp = members.get(i);
                        if (tmp.getUsername().equals(member.getUsername()) && tmp.getUsertype().equals("2") && (tmp.getMemberrole().compareToIgnoreCase("股权") != 0) &&
                                (tmp.getMemberrole().compareToIgnoreCase("出资额") != 0)) {
                            sb2.append(tmp.getMemberrole());
                            sb2.append(tmp.getUserduty());
                            sb2.append(",");

                        }
                    }
                    sb2.append("所有签名以这次为准，真实有效;");

                }
                strbfspand.append(sb2.toString());
                break;

            //监护人
            case "监护人":
                sb2.append("本人");
                sb2.append(member.getUsername());
                sb2.append("作为该公司");
                // Lists every member whose beguardian value equals this member's id as a string.
                // Entries with an empty beguardian are skipped, and the duty is added only when it
                // is not null.
                for (int i = 0; i < members.size(); i++) {
                    Actiongroupmembers tmp = members.get(i);
                    if (!tmp.getBeguardian().isEmpty() && tmp.getBeguardian().compareTo(member.getId().toString()) == 0) {
                        sb2.append(tmp.getMemberrole());
                        if (tmp.getUserduty() != null) {
                            sb2.append(tmp.getUserduty());
                        }
                        sb2.append(tmp.getUsername());

                    }
                }
                sb2.append("的监护人，同意其办理企业变更事宜，本人代为签字确认。");
                strbfspand.append(sb2.toString());
                break;

            //出资额
            case "出资额":
                // isSame and registeredcapital are the variables declared in the "股权" case. They
                // share one switch block scope and are assigned again here before use. This case
                // mirrors the equity case for partnership contributions, with the same
                // zero-capital behaviour.
                isSame = false;
                registeredcapital = BigDecimal.ZERO;
                if (mSession.getRegisteredcapital() != null && !mSession.getRegisteredcapital().isEmpty())
                    registeredcapital = new BigDecimal(mSession.getRegisteredcapital());
                for (int i = 0; i < members.size(); i++) {
                    Actiongroupmembers tmp = members.get(i);
                    if (member.getTransferer().equals(tmp.getTransferer()) &&
                            tmp.getMemberrole().toString().compareToIgnoreCase("出资额") == 0 &&
                            member.getUsername().compareToIgnoreCase(tmp.getUsername()) == 0 &&
                            member.getUsertype().compareToIgnoreCase(tmp.getUsertype()) != 0) {
                        isSame = true;
                    }
                }
                if (isSame) {

                    sb2.append("我是");
                    sb2.append(mSession.getCompanyname());
                    sb2.append("原合伙人");
                    sb2.append(member.getUsername());
                    sb2.append(",同意合伙人");
                    for (int i = 0; i < members.size(); i++) {
                        Actiongroupmembers tmp = members.get(i);
                        if (!member.getTransferer().equals(tmp.getTransferer()) && tmp.getUsertype().compareToIgnoreCase("1") == 0 &&
                                tmp.getMemberrole().toString().compareToIgnoreCase("出资额") == 0) {
                            BigDecimal Inv = tmp.getInvestmentquota().abs().setScale(6, BigDecimal.ROUND_HALF_DOWN);
                            sb2.append(tmp.getUsername());
                            sb2.append("将");
                            sb2.append(Inv);
                            sb2.append("万");
                            sb2.append(Inv.divide(registeredcapital, 8, BigDecimal.ROUND_HALF_DOWN).multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_DOWN));
                            sb2.append("%出资额转让给");
                            for (int z = 0; z < members.size(); z++) {
                                Actiongroupmembers tmp1 = members.get(z);
                                if (tmp.getTransferer().equals(tmp1.getTransferer()) && tmp1.getUsertype().compareToIgnoreCase(tmp.getUsertype()) != 0) {
                                    sb2.append(tmp1.getUsername());
                                    sb2.append(",");

                                }
                            }

                        }
                    }

                    sb2.append("，本人股权保持不变。所有签名以这次为准，真实有效;");

                } else {
                    double Inv = member.getInvestmentquota().abs().setScale(6, BigDecimal.ROUND_HALF_DOWN).doubleValue();

                    double tmpPercent = Inv / registeredcapital.doubleValue() * 100;
                    BigDecimal regPercent = new BigDecimal(tmpPercent).setScale(2, BigDecimal.ROUND_HALF_DOWN);
                    if (member.getUsertype().equals("1")) {
                        sb2.append("我是");
                        sb2.append(mSession.getCompanyname());
                        sb2.append("原合伙人");
                        sb2.append(member.getUsername());
                        sb2.append(",自愿将");
                        sb2.append(Inv);
                        sb2.append("万");
                        sb2.append(regPercent);
                        sb2.append("%出资额转让给");
                        for (int i = 0; i < members.size(); i++) {
                            Actiongroupmembers tmp = members.get(i);
                            if (member.getTransferer().equals(tmp.getTransferer()) && member.getUsertype().compareToIgnoreCase(tmp.getUsertype()) != 0) {
                                BigDecimal Inv1 = tmp.getInvestmentquota().abs().setScale(6, BigDecimal.ROUND_HALF_DOWN);
                                double tmpPercent1 = Inv1.doubleValue() / registeredcapital.doubleValue() * 100;
                                BigDecimal regPercent1 = new BigDecimal(tmpPercent1).setScale(2, BigDecimal.ROUND_HALF_DOWN);
                                sb2.append(tmp.getUsername());
                                sb2.append(Inv1);
                                sb2.append("万");
                                sb2.append(regPercent1);
                                sb2.append("%出资额");
                            }
                        }


                        sb2.append(".所有签名以这次为准，真实有效;");

                    } else {
                        sb2.append("我是");
                        sb2.append(mSession.getCompanyname());
                        sb2.append("新合伙人");
                        sb2.append(member.getUsername());
                        sb2.append(",自愿接受");
                        for (int i = 0; i < members.size(); i++) {
                            Actiongroupmembers tmp = members.get(i);
                            if (member.getTransferer().equals(tmp.getTransferer()) && member.getUsertype().compareToIgnoreCase(tmp.getUsertype()) != 0) {
                                sb2.append(tmp.getUsername());
                            }
                        }
                        sb2.append(Inv);
                        sb2.append("万");
                        sb2.append(regPercent);
                        sb2.append("%的出资额");
                        sb2.append(".所有签名以这次为准，真实有效;");
                    }
                }
                strbfspand.append(sb2.toString());
                break;

        }

        return strbfspand.toString();
    }


    /**
     * Stops the recorder without releasing it or the camera, then deletes the partial file. stop
     * can throw when too little was recorded, so the exception is caught and the file is still
     * deleted.
     */
    private void stopRecordUnSave() {
        if (isRecording) {
            isRunning = false;
            //停止录制
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isRecording = false;
            //删除临时文件
            if (mTargetFile.exists()) {
                mTargetFile.delete();
            }

        }
    }


    /**
     * Clamps the request to the camera's maximum and applies it. For example, 20 with a maximum of
     * 10 sets 10. A camera without zoom support, or with a maximum of 0, is left unchanged.
     */
    public void setZoom(int zoomValue) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.isZoomSupported()) {
                int maxZoom = parameters.getMaxZoom();
                if (maxZoom == 0) {
                    //不支持
                    return;
                }
                if (zoomValue > maxZoom) {
                    zoomValue = maxZoom;
                }
                parameters.setZoom(zoomValue);
                mCamera.setParameters(parameters);
            }
        }
    }

    /**
     * Keeps the tick thread's loop alive. It is set true by that thread and set false by both stop
     * methods.
     */
    private boolean isRunning;

    private boolean isRecording;
    /**
     * Set by an upward swipe during recording and cleared after a cancelled recording is
     * discarded.
     */
    private boolean isCancel;
    /**
     * Only ever holds 0 in this class. The swipe test therefore passes only when the finger's y is
     * above -10, that is, more than 10 px above the button's top edge.
     */
    private float downY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the middle band of the button reacts: x must lie between 200 and width minus 200
        // px, for example 200 to 880 on a 1080 px wide button. A press outside the band returns
        // false, so Android sends no MOVE or UP events for that gesture.
        boolean ret = false;
        int action = event.getAction();
        float ex = event.getX();
        int vW = v.getWidth();
        int left = 200;
        int right = vW - 200;
        if (v.getId() == R.id.main_press_control) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (ex > left && ex < right) {
                        mProgressBar.setCancel(false);
                        mTvTip.setVisibility(View.VISIBLE);// 提示上划取消
                        mTvTip.setText("↑ 上滑取消");
                        mProgressBar.setVisibility(View.VISIBLE);
                        Toast.makeText(this, "开始录制", Toast.LENGTH_SHORT).show();
                        isRecording = true;
                        // The storage permission request is asynchronous, and startRecord runs
                        // right after it without waiting for the result.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                        startRecord();
                        //开启一个线程
                        mProgressThread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    mProgress = 0;
                                    isRunning = true;
                                    while (isRunning) {
                                        mProgress += 1;
                                        mHandler.obtainMessage(0).sendToTarget();
                                        Thread.sleep(40);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        mProgressThread.start();
                        ret = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (ex > left && ex < right) {
                        float currentY = event.getY();
                        if (downY - currentY > 10) {
                            isCancel = true;
                            // 执行上滑, 放弃录制
                            mProgressBar.setCancel(true);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, a cancelled recording is discarded and the cancel state is
                    // reset. An uncancelled recording shorter than 50 ticks is discarded as too
                    // short, and a longer one is saved and uploaded.
                    if (isRecording) {
                        mTvTip.setVisibility(View.INVISIBLE);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        if (!isCancel) {
                            if (mProgress < 50) {
                                stopRecordUnSave();
                                toast("时间太短");

                            } else {
                                stopRecordSave();
                            }
                        } else {
                            stopRecordUnSave();
                            isCancel = false;
                            Toast.makeText(this, "取消录制", Toast.LENGTH_SHORT).show();
                            mProgressBar.setCancel(false);
                        }

                    }
                    break;
            }
        }

        return ret;
    }


    /**
     * 刷新录制进度条
     */
    private static class MyHandler extends Handler {
        /**
         * mActivity is read once from the weak reference in the constructor and used for each
         * progress message.
         */
        private WeakReference<VideoActivity> mReference;
        private VideoActivity mActivity;

        public MyHandler(VideoActivity activity) {
            mReference = new WeakReference<VideoActivity>(activity);
            mActivity = mReference.get();
        }

        @Override
        public void handleMessage(Message msg) {

            // Message 0 copies the tick count into the progress bar on the main thread, and other
            // codes are ignored.
            switch (msg.what) {
                case 0:
                    mActivity.mProgressBar.setProgress(mActivity.mProgress);
                    break;
                default:
                    break;
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration from onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles double taps on the preview surface. The zoom toggles only while a recorder object
     * exists, and the event is always reported as consumed.
     */
    class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            super.onDoubleTap(e);
            Log.d(TAG, "onDoubleTap: 双击事件");
            // 双击切换缩放
            if (mMediaRecorder != null) {
                if (!isZoomIn) {
                    setZoom(20);
                    isZoomIn = true;
                } else {
                    setZoom(0);
                    isZoomIn = false;
                }
            }
            return true;
        }
    }

}
