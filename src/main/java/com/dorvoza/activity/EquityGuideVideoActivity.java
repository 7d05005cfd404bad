/*
 * Shows one guide video in a WebView: the two intent extras go into the query of the server's
 * videoplay page, and a progress bar covers each page load from start to finish.
 */
package com.dorvoza.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvoza.R;
import com.dorvoza.constant.Config;
import com.dorvoza.http.OkHttpHelp;

/**
 * Plays one tax-report guide video: the GuideVideo*Fragment grids pass msgtype "14".."19" (the
 * guide) and msgdata (the 1-based video), which go to the server's videoplay.do page as
 * FaceMediaViewActivity does for its learning video.
 */
public class EquityGuideVideoActivity extends BaseActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equity_guide_video);
        getTitleView().setTitle("视频指引");
        String msgtype = getIntent().getStringExtra("msgtype");
        String msgdata = getIntent().getStringExtra("msgdata");
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Lets media on the page start playing without a user gesture; without this setting the
        // WebView holds playback until the user taps.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Each page start shows the progress bar and each finish hides it, so the bar follows the
        // loading of the player page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressBar();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressBar();
            }
        });
        // With msgtype "14" and msgdata "3" the URL is BASE_HOST +
        // "/web/videoplay.do?msgdata=3&msgtype=14&token=" followed by the token OkHttpHelp derives
        // from "3"; both extras are appended as they are, without encoding.
        webView.loadUrl(Config.BASE_HOST + "/web/videoplay.do?msgdata=" + msgdata + "&msgtype=" + msgtype
                + "&token=" + OkHttpHelp.getToken(msgdata));
    }

    @Override
    protected void onDestroy() {
        // Stops the playing video with the page.
        webView.destroy();
        super.onDestroy();
    }
}
