/*
 * Binds house-identification records to rows showing name, status, creator, region, filing
 * address, creation time and an optional standard address. Only the content click is routed, since
 * the operation view is hidden and left swipe is disabled on every bind.
 */
package com.dorvoza.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.model.Useraddress;
import com.dorvoza.utils.MyDateUtils;

public class IdentificationHouseAdapter extends BaseAdapter<Useraddress> {
    private Session mSession;
    public IdentificationHouseAdapter(int layoutResId) {
        super(layoutResId);
        mSession = Session.getInstance(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Useraddress item) {
        helper.setText(R.id.tv_house_name,item.getHousename());
        helper.setText(R.id.tv_status,item.getStatusstr());
        helper.setText(R.id.tv_creator, item.getCreatorname());
        helper.setText(R.id.tv_address,item.getProvince()+item.getCity()+item.getArea()+item.getStreet());
        helper.setText(R.id.tv_filing_address,item. getAddress());
        // With no standard address, both its title and its value are hidden through setGone(id,
        // false). Otherwise both are shown and the value is filled.
        if (TextUtils.isEmpty(item.getStandardaddress())){
            helper.setGone(R.id.tv_title_standard_address,false);
            helper.setGone(R.id.tv_standard_address,false);
        }else {
            helper.setGone(R.id.tv_title_standard_address,true);
            helper.setGone(R.id.tv_standard_address,true);
            helper.setText(R.id.tv_standard_address, item.getStandardaddress());
        }

        // The creation time string is reformatted by MyDateUtils.timeIndexformHour before display.
        helper.setText(R.id.tv_time, MyDateUtils.timeIndexformHour(item.getCreatetimestr()));
        // Status "1" gets the color_00BAAD text color and every other status gets color_446df7.
        // Because both branches set a color, a recycled row never keeps a previous row's color.
        if (item.getStatus().equals("1")){
            helper.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext, R.color.color_00BAAD));
        }else {
            helper.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext, R.color.color_446df7));
        }
        helper.getView(R.id.tv_operation).setVisibility(View.GONE);
        EasySwipeMenuLayout swipeItemLayout=(EasySwipeMenuLayout)helper.getView(R.id.swipe_layout);
        swipeItemLayout.setCanLeftSwipe(false);
        helper.addOnClickListener(R.id.content);
    }
}
