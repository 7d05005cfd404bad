/*
 * Shows a remote web page inside a WebView, passing the signed-in user's name, phone and ID number
 * as query parameters. onCreate reads the user from the shared Session, and only when one exists
 * does it build and load the address, keep link clicks in the WebView, enable JavaScript and set
 * the title.
 */
package com.dorvoza.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvoza.R;
import com.dorvoza.bean.BackLog;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;

public class ShebaoViewActivity extends BaseActivity implements View.OnClickListener{
    private WebView webView;
    private Session mSession;
    private BackLog backlog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        mSession = Session.getInstance(this);
        webView = (WebView) findViewById(R.id.webView);
        StringBuilder builder = new StringBuilder();
        builder.append("https://www.shebao-portal.example/mobile/list.do");
        builder.append("?");
        // With no user nothing is loaded and the title stays unset, so the screen shows an empty
        // WebView.
        if(mSession.getUser() != null){
            User user = mSession.getUser();
            builder.append("userName=");
            // Uri.encode escapes reserved characters, so a name like "A&B" becomes "A%26B" and
            // cannot split into an extra parameter.
            builder.append(Uri.encode(user.getName()));
            builder.append("&userPhone=");
            builder.append(Uri.encode(user.getPhone()));
            builder.append("&userIDNum=");
            builder.append(Uri.encode(user.getIdcard()));
            //用webview来打开一个网页
            webView.loadUrl(builder.toString());
            //当点击网页时，仍然让webview来显示
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true after loading the URL in this same view keeps every followed
                    // link inside the app.
                    view.loadUrl(url);
                    return true;
                }
            });
            webView.setVerticalScrollbarOverlay(true);
            //webview 是否支持js
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());//使得在页面上的onAlter()方法生效
            initTitle();
        }
    }

    private void initTitle() {
        // Sets the title in the title bar provided by BaseActivity.
        getTitleView().setTitle("社保预审");
    }

    /**
     * The body is empty, so any click routed here has no effect.
     */
    @Override
    public void onClick(View v) {

    }
}
