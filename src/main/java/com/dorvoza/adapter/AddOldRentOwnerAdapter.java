/*
 * Binds each string to an editable field whose hint is numbered by row, and registers the right
 * view as a child click.
 */
package com.dorvoza.adapter;

import android.widget.EditText;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;

public class AddOldRentOwnerAdapter extends BaseAdapter<String> {

    public AddOldRentOwnerAdapter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        EditText et_old_rentowner = (EditText) helper.getView(R.id.et_old_rentowner);
        // The adapter position is zero-based, so the first row's hint starts at "1、" and each
        // later row counts up by one.
        et_old_rentowner.setHint((helper.getAdapterPosition() + 1) + "、" + "请填写原市场主体");
        helper.setText(R.id.et_old_rentowner,item);
        helper.addOnClickListener(R.id.right);
    }

}
