/*
 * Puts each string into the et_old_rentowner view and registers the right view as a child click;
 * unlike the rent-owner adapters, it sets no numbered hint.
 */
package com.dorvoza.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;

public class ChangeEquityStaff1Adapter extends BaseAdapter<String> {

    public ChangeEquityStaff1Adapter(int layoutResId) {
        super(layoutResId);


    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {

        helper.setText(R.id.et_old_rentowner,item);

        helper.addOnClickListener(R.id.right);

    }
}
