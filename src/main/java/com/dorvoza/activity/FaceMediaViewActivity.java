/*
 * Shows a server video page in a WebView, and from there starts face verification once the camera,
 * audio and storage permissions are held. On create, the page URL is built from Config.BASE_HOST
 * plus a token from OkHttpHelp.getToken("4"), and the progress bar follows the WebView's page
 * start and finish callbacks. Tapping the identification label checks facePermissions. If they are
 * not held, a tip popup asks for agreement before RxPermissions shows the system request. Once
 * permissions are held, the session fail count is reset and FaceOnlineVerifyActivity opens. An
 * EventBus MsgEvent with tag 550 closes the screen, and the WebView is destroyed by whichever of
 * finish() or onDestroy() runs first.
 */
package com.dorvoza.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.facelivebody.FaceOnlineVerifyActivity;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.http.OkHttpHelp;
import com.dorvoza.pop.PermissonTipConfirmPop;
import com.dorvoza.utils.PermissionsUtils;
import com.dorvoza.utils.Utils;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FaceMediaViewActivity extends BaseActivity {

    private WebView webView;
    private RxPermissions rxpermissions;
    private TextView tv_identification;
    private ImageView iv_back;
    private Session mSession;
    /**
     * The same array is used both for the up-front check on tap and for the RxPermissions request,
     * so both cover the same four permissions.
     */
    private final String[] facePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Builds the WebView page, wires its progress callbacks and sets up the back and
     * identification clicks; the suppression covers the setJavaScriptEnabled call below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_media_view);
        ImmersionBar.with(this).init();
        // Registered here and unregistered in finish() and onDestroy(), so the bus releases
        // this activity on every path, including recreation without finish().
        EventBus.getDefault().register(this);
        rxpermissions = new RxPermissions(this);
        mSession = Session.getInstance(this);
        webView = findViewById(R.id.webView);
        iv_back = findViewById(R.id.iv_back);
        tv_identification = findViewById(R.id.tv_identification);

        String baseUrl = Config.BASE_HOST;
        // One value, "4", is used as the token input and as both the msgdata and msgtype query
        // parameters of the page URL.
        String msgdata = "4";
        String token = OkHttpHelp.getToken(msgdata);
        WebSettings webSettings = webView.getSettings();
        //设置这个属性。可以自适应手机大屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setJavaScriptEnabled(true);
        // Media in the page may start playing without the user first tapping it.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //请求链接
        webView.loadUrl(baseUrl+"/web/videoplay.do?msgdata="+msgdata+"&msgtype="+msgdata+"&token="+token);
        // The shared title bar is hidden; iv_back in the layout handles navigation instead.
        getTitleView().setVisibility(View.GONE);
        //设置一个web客户端
        webView.setWebViewClient(new WebViewClient() {
            //重写父方法
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the progress bar and the matching onPageFinished dismisses
                // it, so redirects show and hide it once per page.
                showProgressBar();


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                dismissProgressBar();

            }

        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden finish() below, which tears down the WebView before
                // the activity closes.
                finish();
            }
        });
        tv_identification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeated taps are ignored, so the popup or verification screen does not
                // open twice.
                if (!Utils.isFastDoubleClick()) {

                    // When the check does not pass, the system request is deferred until the user
                    // agrees in the explanatory popup; if they never agree, nothing further
                    // happens.
                    boolean result = PermissionsUtils.checkPermissions(FaceMediaViewActivity.this, facePermissions);
                    if (!result) {
                        PermissonTipConfirmPop pop = new PermissonTipConfirmPop(FaceMediaViewActivity.this);
                        pop.showPopupWindow();
                        pop.setOnButtonClick(new PermissonTipConfirmPop.onButtonClick() {
                            @Override
                            public void agreeClick() {
                                // RxPermissions request() with several permissions emits one
                                // Boolean, true only when every one of them is granted.
                                rxpermissions
                                        .request(facePermissions)
                                        .subscribe(new Observer<Boolean>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Boolean aBoolean) {
                                                if (aBoolean) {
                                                    // The fail count is reset to 0 before each new
                                                    // verification run, on this path and on the
                                                    // already-granted path below.
                                                    mSession.setFailcount(0);
                                                    startActivity(new Intent(FaceMediaViewActivity.this, FaceOnlineVerifyActivity.class));
                                                } else {
                                                    // Any refusal shows a toast pointing to the settings
                                                    // screen and closes this screen, so the user cannot
                                                    // retry here without reopening it.
                                                    toast("主人，我被禁止啦，去设置权限设置那把我打开哟");
                                                    finish();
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
                        mSession.setFailcount(0);
                        startActivity(new Intent(FaceMediaViewActivity.this, FaceOnlineVerifyActivity.class));
                    }
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // finish() may already have destroyed and nulled the WebView; the null check keeps destroy
        // from running a second time.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Delivered on the main thread by EventBus; only tag 550 is handled, and it closes this
     * screen, while other tags are ignored.
     */
    public void onEventMainThread(MsgEvent event) {
        switch (event.getTag()) {
            case 550:
                finish();
                break;
        }
    }
    @Override
    public void finish() {
        if (webView != null) {
            // The loaded page is replaced with an empty one before the WebView is destroyed, so
            // its content stops before teardown.
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    /**
     * Starts the screen with an explicit intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FaceMediaViewActivity.class);
        context.startActivity(intent);
    }
}
