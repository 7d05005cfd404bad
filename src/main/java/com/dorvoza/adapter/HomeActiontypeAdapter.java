/*
 * Renders action-type tiles with a name and an icon. The icon comes either from a bundled drawable
 * or from a server path whose host depends on the district flag given at construction.
 */
package com.dorvoza.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.constant.Config;
import com.dorvoza.model.Actiontype;

public class HomeActiontypeAdapter extends BaseAdapter<Actiontype> {

    private Boolean isDistrictService;

    public HomeActiontypeAdapter(int layoutResId, Boolean isSelectDistrict) {
        super(layoutResId);
        isDistrictService = isSelectDistrict;
    }

    @Override
    protected void convert(BaseViewHolder helper, Actiontype item) {
        helper.setText(R.id.tv_actiontype, item.getName());
        // The "更多功能" tile is recognised by its name and uses its bundled drawable instead of a
        // server path.
        if (item.getName().equals("更多功能")) {
            Glide.with(mContext).load(item.getIconDrawable()).into((ImageView) helper.getView(R.id.ic_actiontype));

        } else {
            // District mode prefixes the icon path with the first entry of Config.BASE_URL, and
            // other modes use Config.BASE_HOST. Unboxing means the flag passed to the constructor
            // must not be null.
            if (isDistrictService) {
                Glide.with(mContext).load(Config.BASE_URL.get(0) + item.getIconpath()).into((ImageView) helper.getView(R.id.ic_actiontype));
            } else {
                Glide.with(mContext).load(Config.BASE_HOST + item.getIconpath()).into((ImageView) helper.getView(R.id.ic_actiontype));
            }
        }
    }
}
