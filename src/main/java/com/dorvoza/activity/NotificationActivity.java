/*
 * Shows the text passed in the "CONTENT" extra under the title "更新内容". A non-empty "flag" extra
 * replaces that title with "消息通知", and the up button is always shown.
 */
package com.dorvoza.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorvoza.R;

/**
 * 仅展示通知界面内容
 */
public class NotificationActivity extends BaseActivity {
    private TextView tv_content;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        tv_content = (TextView) findViewById(R.id.tv_content);
        getTitleView().setTitle("更新内容");
        getTitleView().setUp(true);
        String content = getIntent().getStringExtra("CONTENT");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("flag"))) {
            getTitleView().setTitle("消息通知");
        }
        tv_content.setText(content);
    }
}
