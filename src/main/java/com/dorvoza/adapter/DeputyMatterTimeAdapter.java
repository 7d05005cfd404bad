/*
 * Shows a reservation time slot as "start~end" and styles the row's background and text colour
 * from getBtnShape, which has three states: fully booked, free, and selected.
 */
package com.dorvoza.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.model.Tbreservationmattertime;

public class DeputyMatterTimeAdapter extends BaseAdapter<Tbreservationmattertime> {

    public DeputyMatterTimeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tbreservationmattertime item) {
        // Example: a start of "09:00" and an end of "10:00" show as "09:00~10:00".
        helper.setText(R.id.tv_time, item.getStarttime() + "~" + item.getEndtime());

        RelativeLayout rl_layout_time = helper.getView(R.id.rl_layout_time);
        TextView tv_time = helper.getView(R.id.tv_time);

        // Values other than 0, 1 and 2 match no case, so a recycled row keeps the background and
        // colour of the slot it showed before.
        switch (item.getBtnShape()) {
            case 0://已全部预约（不可选）
                rl_layout_time.setBackgroundResource(R.drawable.shape_time_full);
                tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_808a9d));
                break;
            case 1://未预约
                rl_layout_time.setBackgroundResource(R.drawable.shape_time_default);
                tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
                break;
            case 2://选中
                rl_layout_time.setBackgroundResource(R.drawable.shape_time_select);
                tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_456DF6));
                break;
        }
    }
}
