/*
 * Binds one Useraddress per row: house name, status text, creator, region joined from province,
 * city, area and street, the filing address, and the creation time. The standard-address pair
 * appears only when that address is non-empty. The status code and the current user's id card
 * decide whether the operation button shows, with what label and colour, and whether the row can
 * be swiped left. Taps on the operation button, the right panel and the content are registered as
 * child clicks, to be handled by whoever listens on this adapter.
 */
package com.dorvoza.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.model.Useraddress;
import com.dorvoza.utils.MyDateUtils;

import cz.msebera.android.httpclient.util.TextUtils;

public class ManagerHouseAdapter extends BaseAdapter<Useraddress> {

    private Session mSession;

    public ManagerHouseAdapter(int layoutResId) {
        super(layoutResId);
        mSession = Session.getInstance(mContext);

    }

    @Override
    protected void convert(BaseViewHolder helper, final Useraddress item) {
        helper.setText(R.id.tv_house_name, item.getHousename());
        helper.setText(R.id.tv_status, item.getStatusstr());
        helper.setText(R.id.tv_creator, item.getCreatorname());
        // The four parts are joined with no separator, and a null part appears as the text "null".
        helper.setText(R.id.tv_address, item.getProvince() + item.getCity() + item.getArea() + item.getStreet());
        helper.setText(R.id.tv_filing_address, item.getAddress());

        // This TextUtils treats null as empty; setGone with false hides both views, and with true
        // shows them.
        if (TextUtils.isEmpty(item.getStandardaddress())) {
            helper.setGone(R.id.tv_title_standard_address, false);
            helper.setGone(R.id.tv_standard_address, false);
        } else {
            helper.setGone(R.id.tv_title_standard_address, true);
            helper.setGone(R.id.tv_standard_address, true);
            helper.setText(R.id.tv_standard_address, item.getStandardaddress());
        }
        helper.setText(R.id.tv_time, MyDateUtils.timeIndexformHour(item.getCreatetimestr()));
        // The blue colour and the "发起认证" label are reset on every bind, because only status "1"
        // replaces them and rows are recycled.
        helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_446df7));
        helper.setText(R.id.tv_operation, "发起认证");
        String status = item.getStatus();
        switch (status) {
            case "0":
            case "2":
            case "4":

                // The house owner sees the button when owner verification is on (1) and their id
                // card matches; failing that, the creator sees it.
                if (item.getIsOwnerVerify() == 1 && item.getHouseownernum().equals(mSession.getIdCard())) {
                    helper.getView(R.id.tv_operation).setVisibility(View.VISIBLE);
                } else if (item.getCreatornum().compareTo(mSession.getIdCard()) == 0) {
                    helper.getView(R.id.tv_operation).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tv_operation).setVisibility(View.GONE);
                }

                break;
            // Status "1" is the only status that always shows the button, here relabelled and
            // coloured green.
            case "1":
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_00BAAD));
                helper.setText(R.id.tv_operation, "迁入企业");
                helper.getView(R.id.tv_operation).setVisibility(View.VISIBLE);

                break;
            case "3":
            case "5":
                helper.getView(R.id.tv_operation).setVisibility(View.GONE);
                break;
            // Only the creator can act on status "6".
            case "6":
                if (item.getCreatornum().equals(mSession.getIdCard())) {
                    helper.getView(R.id.tv_operation).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tv_operation).setVisibility(View.GONE);
                }
                break;
            // Only a verifying house owner can act on status "7"; the creator fallback used for
            // "0", "2" and "4" does not apply.
            case "7":
                if (item.getIsOwnerVerify() == 1 && item.getHouseownernum().equals(mSession.getIdCard())) {
                    helper.getView(R.id.tv_operation).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tv_operation).setVisibility(View.GONE);
                }
                break;
            default:
                helper.getView(R.id.tv_operation).setVisibility(View.GONE);
                break;
        }
        EasySwipeMenuLayout swipeLayout = helper.getView(R.id.swipe_layout);
        // Left swipe is allowed only for the creator, and only on statuses "0", "2" and "4".
        if (item.getCreatornum().equals(mSession.getIdCard())) {
            if (item.getStatus().equals("0") || item.getStatus().equals("2") || item.getStatus().equals("4")) {
                swipeLayout.setCanLeftSwipe(true);
            } else {
                swipeLayout.setCanLeftSwipe(false);
            }
        } else {
            swipeLayout.setCanLeftSwipe(false);
        }

        // Registered on each bind so the adapter's child-click listener receives these three
        // views.
        helper.addOnClickListener(R.id.tv_operation);
        helper.addOnClickListener(R.id.right);
        helper.addOnClickListener(R.id.content);

    }
}
