/*
 * Shows one tool per row as its icon and name.
 */
package com.dorvoza.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.bean.ToolBean;

public class MineToolAdapter extends BaseAdapter<ToolBean> {

    public MineToolAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToolBean item) {
        helper.setImageResource(R.id.iv_tool_icon, item.getToolIcon());
        helper.setText(R.id.tv_tool_name, item.getToolName());
    }
}
