package com.dorvoza.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.bean.Contacts;

/**
 * Contact rows (R.layout.adapter_contact): name, phone and ID card, with swipe buttons right_edit
 * and right_delete reported to the OnItemChildClickListener.
 */
public class ContactsItemAdapter extends BaseAdapter<Contacts> {

    /**
     * The layout passed in must contain tv_name, tv_tel, tv_idcard, right_edit and right_delete.
     */
    public ContactsItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Contacts item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_tel, item.getPhone());
        helper.setText(R.id.tv_idcard, item.getIdcard());
        // These clicks go to the OnItemChildClickListener, not the item click listener.
        helper.addOnClickListener(R.id.right_edit);
        helper.addOnClickListener(R.id.right_delete);
    }
}
