/*
 * Shows download progress in a full-width dialog as a percentage label and a progress bar. The
 * constructors keep the Context, which onCreate uses to size the window and which
 * onUpdateProgressValue casts to an Activity so the label update is posted to the UI thread. The
 * views are looked up from onCreate, so progress can be pushed only after the dialog has been
 * shown.
 */
package com.dorvoza.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.utils.Utils;

public class DownloadDialog extends Dialog implements View.OnClickListener{

    private TextView tv_progress;
    private ProgressBar mProgressBar;

    private Context mContext;

    public DownloadDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Returns this so the call can be chained onto the constructor, as in new
     * DownloadDialog(...).setMyCancelable(false).
     */
    public DownloadDialog setMyCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public DownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dwonload_progress);

        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is the screen height minus the status bar height, so the dialog covers
        // everything below the status bar.
        params.height = Utils.getScreenHeight(mContext) - Utils.getStatusHeight(mContext);
        initView();
    }

    /**
     * 初始化；
     */
    private void initView() {
        tv_progress = findViewById(R.id.tv_progress);

        mProgressBar = findViewById(R.id.progressBar);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 更新下载滚动条
     *
     * @param progressValue
     */
    public void onUpdateProgressValue(final int progressValue) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A value of 42 shows as "42%".
                tv_progress.setText(progressValue + "%");
            }
        });
        mProgressBar.setProgress(progressValue);
    }

}
