/*
 * Shows each group member's name, phone, contribution amount and purchase price, each amount
 * followed by 万, with the right view registered as a child click.
 */
package com.dorvoza.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.model.Actiongroupmembers;

public class AssignAdapter extends BaseAdapter<Actiongroupmembers> {
    public AssignAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Actiongroupmembers item) {
        if (item != null) {
            // getCardtype is checked for null before it is compared to 2, which keeps a null value
            // from being unboxed; null, or any value other than 2, shows the username.
            if (item.getCardtype() != null && item.getCardtype() == 2) {
                helper.setText(R.id.tv_name, item.getCompanyname());
            } else {
                helper.setText(R.id.tv_name, item.getUsername());
            }

            helper.setText(R.id.tv_mobile, item.getUsertel());
            // abs drops the sign, so a stored -5 appears as 5, while the transfer amount on the
            // next line is shown exactly as stored.
            helper.setText(R.id.tv_money, "出资额：" + item.getInvestmentquota().abs().toString() + "万");
            helper.setText(R.id.tv_buy_money, "购买价格：" + item.getTransferamount().toString() + "万");

            helper.addOnClickListener(R.id.right);
        }
    }
}
