package com.dorvoza.pop;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import com.dorvoza.R;
import com.dorvoza.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * Asks for an e-mail address to send the files to. A valid address goes to the listener; the
 * popup stays open until the caller dismisses it on the send reply.
 */
public class EquityFileDownloadPop extends BasePopupWindow {

    /**
     * This nested OnClickListener hides View.OnClickListener by simple name, so the click handlers
     * below keep the View. prefix.
     */
    private OnClickListener onClickListener = null;

    public EquityFileDownloadPop(Context context) {
        super(context);
        // super(context) must already have built the popup view, or the lookups in initView return
        // null.
        initView();
    }

    public interface OnClickListener {
        void senEmailListener(String et_email);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void initView() {
        // Final so the anonymous click handler can read it.
        final EditText et_email = findViewById(R.id.et_email);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so leading or trailing spaces do not fail the check. An empty
                // field fails and shows the toast.
                String email = et_email.getText().toString().trim();
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    ToastUtils.showToast(getContext(), "请输入正确的邮箱地址");
                } else if (onClickListener != null) {
                    onClickListener.senEmailListener(email);
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected Animation initShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        // The layout must hold et_email, tv_send, tv_cancel and popup_anima, which the lookups in
        // this class need.
        return createPopupById(R.layout.pop_equity_file_download);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }
}
