/*
 * Fills the about screen in onCreate: the title bar text, then the version line, read once from
 * the package info of the app's own package.
 */
package com.dorvoza.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvoza.R;

/**
 * 关于: the app's name and installed version, opened from SettingActivity.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getTitleView().setTitle("关于我们");
        TextView tv_version = findViewById(R.id.tv_version);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tv_version.setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
