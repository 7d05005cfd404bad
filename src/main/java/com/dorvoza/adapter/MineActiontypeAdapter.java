/*
 * Shows one action type per row with its name and icon; the pid value doubles as a count badge,
 * shown only when it is above zero.
 */
package com.dorvoza.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.model.Actiontype;

public class MineActiontypeAdapter extends BaseAdapter<Actiontype> {

    public MineActiontypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Actiontype item) {
        helper.setText(R.id.tv_mine_action,item.getName());
        if ((item.getPid()) > 0) {
            helper.setGone(R.id.iv_count,true);
            helper.setText(R.id.iv_count,item.getPid().toString());
        } else {
            helper.setGone(R.id.iv_count,false);
        }
        helper.setImageResource(R.id.iv_mine_action,item.getIconDrawable());


    }
}
