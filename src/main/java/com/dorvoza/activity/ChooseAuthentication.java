/*
 * A screen with two tappable text options. The offline option opens ShowPhotoActivity, and the
 * online option only shows a short notice instead of navigating.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvoza.R;

public class ChooseAuthentication extends BaseActivity implements View.OnClickListener{
    private TextView tv_outline,tv_online;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_layout);
        initView();
    }
    /**
     * 初始化控件
     */
    private void initView(){
        tv_outline = (TextView)findViewById(R.id.tv_outline);
        tv_online = (TextView)findViewById(R.id.tv_online);
        // Both views share this activity as their click listener, so onClick tells them apart by
        // view id.
        tv_outline.setOnClickListener(this);
        tv_online.setOnClickListener(this);
    }
    /**
     * 点击监听事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Clicks from any view other than these two ids fall through the switch and do nothing.
        switch (v.getId()){
            case R.id.tv_outline:
                Intent intent = new Intent(this,ShowPhotoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_online:
                toast("敬请期待");
                break;
        }
    }
}
