/*
 * Fills each row's image with the drawable resource id held in the list, so every item must be a
 * valid resource id.
 */
package com.dorvoza.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;

public class GuideVideoAdapter extends BaseAdapter<Integer> {
    public GuideVideoAdapter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder helper, Integer ic) {
        helper.setImageResource(R.id.iv_video, ic);
    }
}
