/*
 * Shows one reservation per row: matter name and matters, company, the appointment as a date plus
 * the stored time slot, and the creation time. A status icon is picked from the status code.
 */
package com.dorvoza.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.model.Tbreservationinfo;
import com.dorvoza.utils.MyDateUtils;

/**
 * 我的预约
 */
public class MyDeputyListAdapter extends BaseAdapter<Tbreservationinfo> {
    public MyDeputyListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tbreservationinfo item) {
        helper.setText(R.id.tv_deputy_name, item.getMattername());
        helper.setText(R.id.tv_deputy_program, item.getMatters());
        helper.setText(R.id.tv_company_name, item.getCompanyname());
        // The appointment date is formatted as yyyy-MM-dd and joined to the time slot with a
        // space, for example "2020-05-01 09:00-10:00".
        helper.setText(R.id.tv_deputy_time, MyDateUtils.timeFormatIndex(item.getAppointdate(), "yyyy-MM-dd")+" "+item.getMattertime());
        helper.setText(R.id.tv_time, MyDateUtils.timeIndexformHour(item.getCreatedon()));

        // Statuses "1", "3" and "-1" each have their own icon; any other status gets the fail
        // icon.
        if (item.getStatus().equals("1")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_order_success);
        } else if (item.getStatus().equals("3")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_order_complete);
        } else if (item.getStatus().equals("-1")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_order_achieve);
        } else {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_order_fail);
        }
    }
}
