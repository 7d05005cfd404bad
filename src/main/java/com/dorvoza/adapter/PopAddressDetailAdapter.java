/*
 * Fills each address-search result row with the item's address text; it has no click handling or
 * state of its own.
 */
package com.dorvoza.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.bean.AddressSearchListBean;

public class PopAddressDetailAdapter extends BaseAdapter<AddressSearchListBean.AddrListBean>{
    public PopAddressDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressSearchListBean.AddrListBean item) {
        helper.setText(R.id.tv_address_name,item.getAddress());
    }
}
