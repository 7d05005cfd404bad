/*
 * Shows an agreement page in a WebView, choosing the title and the page from the intent's "type"
 * extra.
 */
package com.dorvoza.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.dorvoza.R;
import com.dorvoza.view.TitleView;

public class WebViewAgreementActivity extends BaseActivity {
    private WebView webView ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_agreement);
        webView = findViewById(R.id.webView);
        initTitle();
    }

    private void initTitle() {
        TitleView titleView = getTitleView();
        String type = getIntent().getStringExtra("type");

        // With no type, only the title is set and no page is loaded.
        if(type == null || type.isEmpty()){
            titleView.setTitle("用户协议");
            return;
        }

        // This default page serves type "1" and also any unknown type; an unknown type loads it
        // without setting a title.
        String uri = "http://www.agreement-site.example/ServicesAgreement.html";
        switch (type){
            case "1":
                titleView.setTitle("隐私协议");
                break;
            case "2":
                titleView.setTitle("用户协议");
                uri = "http://www.agreement-site.example/UserAgreement.html";
                break;
            default:
                break;
        }

        webView.loadUrl(uri);
    }
}
