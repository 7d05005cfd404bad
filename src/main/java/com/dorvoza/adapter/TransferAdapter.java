/*
 * Binds transfer rows with the member's name, phone, contribution amount and transfer price. The
 * right-side view is registered as a child click, so the adapter's item-child-click listener
 * handles it instead of a listener set here.
 */
package com.dorvoza.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.model.Actiongroupmembers;

public class TransferAdapter extends BaseAdapter<Actiongroupmembers> {

    public TransferAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(final BaseViewHolder helper, Actiongroupmembers item) {
        if (item != null) {
            if(item.getCardtype()!=null&&item.getCardtype()==2){
                helper.setText(R.id.tv_name,item.getCompanyname());
            }else {
                helper.setText(R.id.tv_name, item.getUsername());
            }
            helper.setText(R.id.tv_mobile, item.getUsertel());
            // The contribution is shown unsigned, so -30 prints as "出资额：30万". The transfer price
            // below keeps its sign.
            helper.setText(R.id.tv_money, "出资额：" +item.getInvestmentquota().abs().toString()+"万");
            // With no transfer amount the price line is cleared.
            if(item.getTransferamount()!=null){
                helper.setText(R.id.tv_buy_money, "转让价格：" +item.getTransferamount().toString()+"万");
            }else {
                helper.setText(R.id.tv_buy_money, "");
            }
            helper.addOnClickListener(R.id.right);
        }

    }
}
