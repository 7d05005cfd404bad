/*
 * Shows one Approvallog entry as a failed review: a result text fixed in code, the log's reason,
 * its approval time and a close icon. All values are written once in initView from the entry
 * passed to the constructor.
 */
package com.dorvoza.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.model.Approvallog;
import com.dorvoza.utils.MyDateUtils;

import razerdp.basepopup.BasePopupWindow;

public class EquityApprovallogPop extends BasePopupWindow {
    private TextView
            tv_result,
            tv_time,
            tv_detail;
    private ImageView
            iv_close;

    private Approvallog
            currentApprovallog;

    public EquityApprovallogPop(Context context, Approvallog approvallog) {
        super(context);
        // Must be non-null, since initView reads it right away.
        currentApprovallog=approvallog;
        initView();
    }

    private void initView() {
        tv_result=(TextView) findViewById(R.id.tv_result);
        tv_time=(TextView) findViewById(R.id.tv_time);
        tv_detail=(TextView) findViewById(R.id.tv_detail);
        iv_close=(ImageView) findViewById(R.id.iv_close);

        //设置审核结果
        tv_result.setText("审核不通过");
        // The result text set above does not depend on the log; only the reason and the time come
        // from currentApprovallog.
        tv_detail.setText(currentApprovallog.getApprovalreason());
        // The approval time and the pattern yyyy-MM-dd are passed to MyDateUtils.getDateTime1Now,
        // and the string it returns is shown as is.
        tv_time.setText(MyDateUtils.getDateTime1Now(currentApprovallog.getApprovaltime(),"yyyy-MM-dd"));

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; nothing is reported back to the caller.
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
        return createPopupById(R.layout.pop_equity_approvallog);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }
}
