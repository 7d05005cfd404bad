/*
 * Shows a list of picture paths loaded by Glide, each with a remove icon whose visibility and
 * click routing follow a flag toggled through canRemovePic.
 */
package com.dorvoza.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;

public class FeedbackPicAdapter extends BaseAdapter<String> {

    private Boolean canRemove = true;
    public FeedbackPicAdapter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder helper, String string) {
        Glide.with(mContext).load(string).placeholder(R.drawable.ic_default_pic).into((ImageView) helper.getView(R.id.iv_pic));
        // setGone(id, true) shows the view. The flag starts true, so pictures stay removable until
        // canRemovePic(false) is called.
        if (canRemove) {
            helper.setGone(R.id.iv_remove, true);
            helper.addOnClickListener(R.id.iv_remove);
        } else {
            helper.setGone(R.id.iv_remove, false);
        }

    }

    public void canRemovePic(boolean b) {
        canRemove = b;
    }
}
