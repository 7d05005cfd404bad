/*
 * Checks the server for a newer build, then downloads and installs it. checkUpdate registers on
 * EventBus and sends the request. onEventMainThread parses the reply into mUpdateBean, and
 * analyseUpdate shows UpdatePop when the server version beats the installed versionCode.
 * Confirming the popup leads to a permission tip and a storage permission request. When the
 * permission is granted, showDownloadDialog opens the progress dialog and DownloadApkThread
 * streams the APK into the FileManager directory. At end of stream, installApk checks that the
 * package name and signer set match this app and then hands the file to the system installer.
 * mSavePath, progress and mDownloadDialog are written by these steps and read by the later ones.
 */
package com.dorvoza.update;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dorvoza.GlobalContext;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.pop.PermissonTipConfirmPop;
import com.dorvoza.update.pop.UpdatePop;
import com.dorvoza.utils.FileManager;
import com.dorvoza.utils.MyFileProvider;
import com.dorvoza.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 版本更新工具类
 */
public class UpdateManager {
    final String TAG =  UpdateManager.class.getSimpleName();

    /**
     * Message codes read by mHandler. CANCEL has no case of its own there and lands in the default
     * branch.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int CANCEL = 3;

    //下载包保存路径
    private String mSavePath;
    //记录进度条数量
    private int progress;
    //是否取消更新
    private boolean cancelUpdate = false;
    /**
     * Used as an Activity for the permission request, the progress dialog and the installer
     * intent, so it must be a FragmentActivity.
     */
    private Context mContext;
    /**
     * Stays null until a reply has been parsed. After that, further 583 events are ignored.
     */
    private UpdateBean mUpdateBean;
    //下载的APK文件名
    private String appName = "zwzs.apk";
    /**
     * Set in checkUpdate(), and analyseUpdate uses it, so checkUpdate() must run before a reply
     * arrives.
     */
    private Session mSession;
    /**
     * Created in showDownloadDialog. The download thread pushes progress to it and dismisses it at
     * the end.
     */
    private DownloadDialog mDownloadDialog;
    private MyFileProvider myFileProvider = new MyFileProvider();

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * 检查软件是否有更新版本
     */
    public void checkUpdate() {
        // The session is fetched before the request goes out, because the reply handler writes the
        // new-version flag into it.
        mSession = Session.getInstance(mContext);
        // Registering lets onEventMainThread receive the HttpEvent carrying the check reply.
        EventBus.getDefault().register(this);
        Map<String, String> params = new HashMap<>();
        OkHttpUtils.checkUpdateVersion(Config.CHECK_UPDATE_VERSION, params);
    }
    /**
     * 登录前的版本检查：已安装的版本号不低于服务器要求的最低版本号时返回 true
     */
    public boolean checkUpdate(int minVersion) {
        // With installed versionCode 120 and minVersion 118 this returns true. With minVersion 121
        // it returns false.
        return getVersionCode() >= minVersion;
    }
    /**
     * EventBus delivers events on the main thread to a method with this name, which lets the popup
     * be shown directly.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            // 检查版本更新的返回
            case 583:
                if (mUpdateBean == null) {
                    // The data object of the reply is mapped onto UpdateBean by Gson.
                    UpdateBean updateBean = new Gson().fromJson(response.getDataObject(), UpdateBean.class);
                    analyseUpdate(updateBean);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 解析版本更新信息
     *
     * @param data
     */
    private void analyseUpdate(UpdateBean data) {

        // A null bean returns early and leaves the session flag unchanged.
        if (data == null) return;
        // The flag is cleared first, so it ends up true only when the comparison below finds a
        // newer build.
        mSession.setNewVersion(false);
        mUpdateBean = data;
        String androidVersion = data.getAndroidVersion();

        // The dots are stripped and the rest is read as an integer, so "2.1.3" becomes 213. Any
        // non-digit left over makes Integer.valueOf throw NumberFormatException.
        int lastVersion = Integer.valueOf(androidVersion.replace(".", ""));
        // An installed versionCode of 212 against 213 marks the new version and shows the popup.
        // An installed 213 does neither.
        if (getVersionCode() < lastVersion) {
            mSession.setNewVersion(true);
            showUpdatePop();
        }
    }

    /**
     * 更新弹框
     */
    private void showUpdatePop() {
        final UpdatePop updatePop = new UpdatePop(mContext, mUpdateBean);
        updatePop.setPopupGravity(Gravity.CENTER);
        updatePop.showPopupWindow();
        // Confirming the update first shows a permission explanation popup. Only agreeing to it
        // triggers the system permission request.
        updatePop.setSureClickListner(new UpdatePop.popSureClickListner() {
            @Override
            public void sureClick() {
                PermissonTipConfirmPop permissonTipConfirmPop =  new PermissonTipConfirmPop(mContext);
                permissonTipConfirmPop.showPopupWindow();
                permissonTipConfirmPop.setOnButtonClick(new PermissonTipConfirmPop.onButtonClick() {
                    @Override
                    public void agreeClick() {
                        // RxPermissions needs a FragmentActivity, so the cast fails with
                        // ClassCastException for any other Context. Results are observed on the
                        // main thread because the handlers show dialogs and toasts.
                        new RxPermissions((FragmentActivity) mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // Once permission is granted, the download dialog is shown before
                                // the update popup is dismissed.
                                if (aBoolean) {
                                    showDownloadDialog();
                                    updatePop.dismiss();
                                } else {
                                    // For a forced update the popup stays open after a refusal, so
                                    // the user cannot get past it without granting the permission.
                                    if (1 == mUpdateBean.getIsForced()) {
                                        ToastUtils.showToast(mContext, "用户拒绝了安装读写权限，无法安装并使用");
                                    } else {
                                        ToastUtils.showToast(mContext, "用户拒绝了安装读写权限，无法安装");
                                        // An optional update closes the popup after the refusal.
                                        updatePop.dismiss();
                                    }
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


            }
        });
    }

    /**
     * 获取软件版本号
     *
     * @return
     */
    public int getVersionCode() {
        // This stays 0 if the package lookup fails, and every real versionCode compares higher
        // than that.
        int versionCode = 0;
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * 获取软件版本名称
     *
     * @return
     */
    protected String getVersionName() {
        // This stays an empty string if the package lookup fails.
        String versionName = "";
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }


    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog() {
        // The translucent theme and the non-cancelable setting keep the back key from closing the
        // dialog mid-download.
        mDownloadDialog = new DownloadDialog(mContext, android.R.style.Theme_Translucent).setMyCancelable(false);
        // Android requires window features to be requested before the content view is set, which
        // happens in onCreate when show() runs.
        mDownloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 显示对话框
        try {
            // show() runs onCreate, so the dialog's views exist before the thread starts posting
            // progress.
            mDownloadDialog.show();
            downloadApkRunnable();
        } catch (Exception e) {
            // A failure in show() or in starting the download is turned into a CANCEL message.
            mHandler.sendEmptyMessage(CANCEL);
        }
    }

    /**
     * 下载APK
     */
    private void downloadApkRunnable() {
        // No thread is started unless external storage is mounted.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            if (TextUtils.isEmpty(mUpdateBean.getAndroidUrl()))
                ToastUtils.showToast(mContext, "下载链接有误");
            // The server returns a path relative to Config.BASE_HOST, and the two are joined to
            // form the download URL.
            DownloadApkThread mDownLoadApkThread = new DownloadApkThread(Config.BASE_HOST + mUpdateBean.getAndroidUrl());
            mDownLoadApkThread.start();
        }
    }

    /**
     * 下载软件的线程
     */
    private class DownloadApkThread extends Thread {

        //下载地址
        private String loadUrl = null;

        public DownloadApkThread(String url) {
            //初始化参数
            this.loadUrl = url;
        }

        @Override
        public void run() {
            // Runs off the main thread. The storage check is repeated here because the state can
            // change before the thread runs.
            try {
                // 判断SD卡是否存在
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    //获取存储目录
                    String path = FileManager.INSTANCE.getFILE_PATH();
                    // mSavePath is stored on the manager so installApk can rebuild the same file
                    // path.
                    mSavePath = path;
                    //创建一个URL对象
                    URL url = new URL(loadUrl);
                    //创建一个Http连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // getContentLength returns -1 when the server sends no length.
                    conn.connect();
                    //获得文件的总大小
                    int length = conn.getContentLength();

                    //创建一个 InputStream 指向这个连接
                    InputStream is = conn.getInputStream();

                    // Creates the download directory and any missing parents.
                    File apkFile = new File(mSavePath);
                    if (!apkFile.exists()) {
                        apkFile.mkdirs();
                    }
                    // The APK always goes to appName inside that directory. FileOutputStream
                    // truncates any earlier copy, so each run starts from an empty file.
                    File httpFile = new File(mSavePath, appName);
                    if (!httpFile.exists()) {
                        httpFile.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(httpFile);


                    //已下载的大小
                    int count = 0;
                    //循环读取文件
                    byte data[] = new byte[1024 * 10];
                    // Each pass reads up to 10 KB. After 5,120,000 of 10,240,000 bytes, (5120000f
                    // / 10240000) * 100 gives progress 50.
                    while (true) {
                        int numread = is.read(data);
                        count += numread;
                        //用总的长度和已经长度算出百分比
                        progress = (int) (((float) count / length) * 100);//进度条返回百分比

                        //更新进度
                        onUpdateProgressValue(progress);

                        //如果没有数据了则退出；
                        if (numread <= 0) {
                            // read returns -1 at end of stream, and installApk is called from this
                            // worker thread.
                            installApk();
                            break;
                        }
                        // Only the numread bytes actually read are written out of the buffer.
                        fos.write(data, 0, numread);

                        // 取消下载
                        if (cancelUpdate) break;
                    }
                    fos.flush();
                    //关闭文件流
                    fos.close();
                    is.close();
                } else {
                    // The toast uses GlobalContext, not mContext.
                    ToastUtils.showToast(GlobalContext.getInstance(), "请检查sd卡是否正常");
                }
            } catch (MalformedURLException e) {
                // Errors are only printed. The code still falls through to dismiss the dialog
                // below.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 取消下载对话框显示
            try {
                // The dialog is dismissed on every path: after a finished download, after a
                // cancel, after an error, and when storage is missing.
                if (mDownloadDialog != null) {
                    mDownloadDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created with no Looper argument, so it handles messages on the looper of the thread that
     * built the manager. Case 0 shows the storage warning, DOWNLOAD pushes the current progress
     * field, and DOWNLOAD_FINISH installs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(mContext, "请检查sd卡是否正常", Toast.LENGTH_SHORT).show();
                    break;
                case DOWNLOAD:
                    mDownloadDialog.onUpdateProgressValue(progress);
                    break;
                case DOWNLOAD_FINISH:
                    //安装下载好的软件
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called from the download thread. The dialog posts its label change through runOnUiThread.
     */
    private void onUpdateProgressValue(int progress2) {
        mDownloadDialog.onUpdateProgressValue(progress2);
    }

    /**
     * 安装软件
     *
     */
    private void installApk() {
        // This is the same path the download thread wrote to, built from mSavePath and appName.
        File apkfile = new File(mSavePath, appName);
        // A missing file returns silently, with no message to the user.
        if (!apkfile.exists()) {
            return;
        }
        // An APK whose package name or signer set differs from the installed app is deleted and
        // not installed.
        if (!matchesInstalledSignature(apkfile)) {
            apkfile.delete();
            return;
        }
        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is set because the installer is started from mContext, which may not be an
        // Activity task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = MyFileProvider.getUriForFile(mContext, myFileProvider.getFileProviderName(mContext), apkfile);
            intent.setDataAndType(contentUri,
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private boolean matchesInstalledSignature(File apkFile) {
        PackageManager pm = mContext.getPackageManager();
        // GET_SIGNATURES makes the archive parser report the APK's signers. The call returns null
        // if the file cannot be parsed as a package.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // The check fails on an unparseable archive, an archive with no signatures, or a package
        // name other than this app's.
        if (archiveInfo == null || archiveInfo.signatures == null
                || !mContext.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Both signer lists are compared as sets, so order does not matter but the members
            // must match exactly. Installed {A} against archive {A, B} fails, and an installed app
            // with no signatures always fails.
            return installed.signatures != null && installed.signatures.length > 0
                    && new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // The check fails if this app's own package info cannot be read.
            return false;
        }
    }

    public interface OnDwonloadCloseListener {
        void onClick(int position);
    }

}
