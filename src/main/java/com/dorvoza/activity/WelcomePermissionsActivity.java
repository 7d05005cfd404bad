/*
 * Lists three explanation rows (storage, camera, microphone) above an agree and a disagree button.
 * Agree asks for the four runtime permissions in one RxPermissions request. When that request
 * completes, it clears the global pop flag and opens MainActivity whether or not the permissions
 * were granted. Disagree opens MainActivity and clears the flag without asking for anything. The
 * RxPermissions instance is created in onCreate and used only by the click handler.
 */
package com.dorvoza.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.adapter.BaseAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WelcomePermissionsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rv_permissions_list;
    private PermissionsAdapter permissionsAdapter;
    private TextView tv_agree_permissions;
    private TextView tv_disagree_permissions;

    /**
     * Plain holder for one row: the title and explanation text that PermissionsAdapter puts into
     * the row views.
     */
    class PermissionsBean {
        private String title;
        private String Content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }
    }

    /**
     * Binds each PermissionsBean to the tv_title and tv_content views of the row layout passed to
     * the constructor.
     */
    class PermissionsAdapter extends BaseAdapter<PermissionsBean> {

        public PermissionsAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, PermissionsBean item) {
            helper.setText(R.id.tv_title,item.getTitle());
            helper.setText(R.id.tv_content,item.getContent());
        }
    }

    private List<PermissionsBean> permissionList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome_permissions);

        // The agree button's handler calls request on this field, so it must be assigned here
        // before the click listeners below can fire.
        rxpermissions = new RxPermissions(this); // where this is an Activity or Fragment instance
        rv_permissions_list = (RecyclerView) findViewById(R.id.rv_permissions_list);
        rv_permissions_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        permissionsAdapter = new PermissionsAdapter(R.layout.adapter_permissions);
        rv_permissions_list.setAdapter(permissionsAdapter);

        tv_agree_permissions = (TextView) findViewById(R.id.tv_agree_permissions);
        tv_disagree_permissions = (TextView) findViewById(R.id.tv_disagree_permissions);

        tv_agree_permissions.setOnClickListener(this);
        tv_disagree_permissions.setOnClickListener(this);

        // Runs after the adapter is attached to the RecyclerView, so setNewData renders the rows
        // straight away.
        setData();

    }

    /**
     * Builds the rows in a fixed order and hands the field list to the adapter; because
     * permissionList is a field, each call appends three more rows to it.
     */
    private void setData() {
        PermissionsBean bean = new PermissionsBean();
        bean.setTitle("存储");
        bean.setContent("将申请存储权限，读取本地存储的认证数据");
        permissionList.add(bean);

        PermissionsBean bean1 = new PermissionsBean();
        bean1.setTitle("摄像头");
        bean1.setContent("将申请摄像头权限，为了便于您尽快完成实名认证");
        permissionList.add(bean1);

        PermissionsBean bean2 = new PermissionsBean();
        bean2.setTitle("麦克风");
        bean2.setContent("将申请麦克风权限，方便通过语音指令完成实名认证");
        permissionList.add(bean2);

        permissionsAdapter.setNewData(permissionList);
    }

    /**
     * There are four permissions but only three rows; the storage row stands for both the READ and
     * the WRITE external storage entries.
     */
    private final String[] allPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    private RxPermissions rxpermissions;

    /**
     * 用于从其他Activity跳转到本Activity
     *
     * @param context 上下文
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WelcomePermissionsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agree_permissions:
                // request merges the whole array into one Boolean, which is true only when every
                // permission in it is granted, and then completes.
                rxpermissions.request(allPermissions).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A false value means at least one of the four was denied. The toast
                        // points the user to settings, but the flow still goes on to onComplete.
                        if (!aBoolean) {
                            toast("主人，我被禁止啦，去设置权限设置那把我打开哟"); //如果不同意某项权限时，提示语
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Reached after onNext whatever its value, so the flag is cleared and
                        // MainActivity opens even when permissions were refused.
                        getGlobalContext().finishShowPop();

                        Intent intent = new Intent(WelcomePermissionsActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.tv_disagree_permissions:
                // Same end state as the agree path, but no permission dialog is shown.
                Intent intent = new Intent(WelcomePermissionsActivity.this, MainActivity.class);
                startActivity(intent);
                getGlobalContext().finishShowPop();
                break;
        }
    }
}
