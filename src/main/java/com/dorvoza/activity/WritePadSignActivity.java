/*
 * Turns its own window into a bottom-anchored signature pad: screen width, screen height minus 50
 * pixels, transparent background, with a PaintView added to the tablet_view frame. Clear resets
 * the drawing and back closes the pad. Sure checks PaintView's draw status: if nothing was drawn
 * it shows a toast asking for a signature, otherwise it posts the cached bitmap on EventBus as a
 * MsgEvent with code 101 and closes. The signature reaches any EventBus subscriber of MsgEvent
 * rather than coming back through an activity result.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.utils.ToastUtils;
import com.dorvoza.view.PaintView;

import de.greenrobot.event.EventBus;

public class WritePadSignActivity extends BaseActivity implements View.OnClickListener {

    private String remark = "";
    /**
     * Kept as a field and handed to PaintView together with tv_tip.
     */
    private WindowManager.LayoutParams p;
    private PaintView mView;
    private FrameLayout frameLayout;
    private TextView tv_remark;
    private TextView tv_tip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_pad_sign);

        frameLayout = (FrameLayout) findViewById(R.id.tablet_view);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView tv_clear = (TextView) findViewById(R.id.tv_clear);
        TextView tv_sure = (TextView) findViewById(R.id.tv_sure);

        // Runs before the listeners are set, so mView already exists when a click calls clear or
        // getDrawStatus.
        initView();

        tv_clear.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

    }

    private void initView() {
        getTitleView().setVisibility(View.GONE);

        // Example: on a 1080×1920 screen the window becomes 1080 wide and 1870 tall, sitting on
        // the bottom edge.
        p = getWindow().getAttributes();
        DisplayMetrics screenSize = getScreenSize(this);
        //屏幕高度（像素）
        p.height = screenSize.heightPixels - 50;
        //屏幕宽度（像素）
        p.width = screenSize.widthPixels;

        p.gravity = Gravity.BOTTOM;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setAttributes(p);

        // Built after p has been filled in and applied, so PaintView receives the final window
        // width and height.
        mView = new PaintView(this, p,tv_tip);
        frameLayout.addView(mView);
        mView.requestFocus();

        if (!TextUtils.isEmpty(remark)){
            tv_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(remark);
        }
    }

    //获取屏幕的宽和高
    private DisplayMetrics getScreenSize(Context context) {
        // Fills a new DisplayMetrics from the default display; initView reads only heightPixels
        // and widthPixels from it.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                //返回
                finish();
                break;
            case R.id.tv_clear:
                mView.clear();

                break;
            case R.id.tv_sure:
                // Without a stroke on the pad, nothing is posted and the pad stays open.
                if (mView.getDrawStatus()) {
                    try {
                        // The post comes before finish, so subscribers get the bitmap first; if
                        // building or posting it throws, the error is only printed and the pad
                        // stays open.
                        EventBus.getDefault().post(new MsgEvent(101,mView.getCachebBitmap()));
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    ToastUtils.showToast(WritePadSignActivity.this, "请手写签名");
                break;
        }
    }

    /**
     * 用于从其他Activity跳转到本Activity
     *
     * @param context 上下文
     */
    public static void launch(Context context) {
        // Starts the pad with no extras.
        Intent intent = new Intent();
        intent.setClass(context, WritePadSignActivity.class);
        context.startActivity(intent);
    }
}
