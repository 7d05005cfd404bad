package com.dorvoza.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvoza.R;
import com.dorvoza.interfaces.DialogListener;
import com.dorvoza.view.PaintView;

import java.io.IOException;

/**
 * Handwritten signature pad shown as a dialog (the dialog form of WritePadSignActivity, on the
 * same layout). "确定" hands the drawn signature to the listener as a Bitmap and closes.
 */
public class WritePadDialog extends Dialog implements View.OnClickListener {

    private DialogListener dialogListener;
    private String remark;
    private PaintView mView;

    /**
     * dialogListener receives the signature bitmap when 确定 is pressed. remark is shown above the
     * pad only when it is non-empty.
     */
    public WritePadDialog(Context context, DialogListener dialogListener, String remark) {
        super(context);
        this.dialogListener = dialogListener;
        this.remark = remark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView; Android throws if content
        // is added first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = getLayoutInflater().inflate(R.layout.activity_write_pad_sign, null);
        // Filling the window lets the pad area take the space left by the texts and buttons.
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Full screen width, 50 pixels shorter than the screen, at the bottom; PaintView sizes
        // its bitmap from these parameters, so they are set before it is built.
        DisplayMetrics screen = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = screen.widthPixels;
        p.height = screen.heightPixels - 50;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);

        TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
        TextView tv_remark = (TextView) findViewById(R.id.tv_remark);
        // PaintView is given the window parameters set just above, so its bitmap matches the
        // dialog's size. tv_tip is passed along with them.
        mView = new PaintView(getContext(), p, tv_tip);
        ((FrameLayout) findViewById(R.id.tablet_view)).addView(mView);
        mView.requestFocus();
        // With a null or empty remark, tv_remark keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(remark)) {
            tv_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(remark);
        }
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                dismiss();
                break;
            case R.id.tv_clear:
                // Clearing only erases the pad; the dialog stays open.
                mView.clear();
                break;
            case R.id.tv_sure:
                // Nothing has been drawn yet, so the dialog stays open and asks for a signature.
                if (!mView.getDrawStatus()) {
                    Toast.makeText(getContext(), "请手写签名", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The dialog is dismissed only after the listener has been handed the bitmap. On
                // IOException it stays open, so the user can press 确定 again.
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(mView.getCachebBitmap());
                    dialogListener.refreshActivity(bitmap);
                    dismiss();
                } catch (IOException e) {
                    Toast.makeText(getContext(), "签名保存失败，请重试", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
