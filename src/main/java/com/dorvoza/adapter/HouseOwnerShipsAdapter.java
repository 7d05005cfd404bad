/*
 * Lists a house's owners with name, masked phone and id number, and verification text. It adds an
 * upload action for status "6" and shows an avatar fetched from the server when a video URL is
 * present.
 */
package com.dorvoza.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.bean.HouseOwnerBean;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;

public class HouseOwnerShipsAdapter extends BaseAdapter<HouseOwnerBean> {
    private Session mSession;
    public HouseOwnerShipsAdapter(int layoutResId) {
        super(layoutResId);
        mSession=Session.getInstance(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseOwnerBean item) {
        helper.setText(R.id.tv_name,item.getUsername());
        // Keeps the first three and last four characters, so 12345678901 becomes 123****8901.
        helper.setText(R.id.tv_tel, item.getUsertel().replaceAll("(\\d{3})\\d{4}(\\w{4})", "$1****$2"));
        // An 18-character id such as 12345678901234567X becomes 1234********567X. The last group
        // accepts a letter.
        helper.setText(R.id.tv_idcard, item.getUsernum().replaceAll("(\\d{4})\\d{10}(\\w{4})", "$1********$2"));
        helper.setText(R.id.tv_vertify_status, item.getStatusstring());
        if (item.getStatus().equals("6")){
            helper.setVisible(R.id.tv_upload,true);
            helper.addOnClickListener(R.id.tv_upload);
        }else {
            helper.setVisible(R.id.tv_upload,false);
        }
        if (!TextUtils.isEmpty(item.getVideourl())){
            Glide.with(mContext).load(Config.BASE_HOST+item.getVideourl()).
                    into((ImageView) helper.getView(R.id.user_icon));
        }

    }
}
