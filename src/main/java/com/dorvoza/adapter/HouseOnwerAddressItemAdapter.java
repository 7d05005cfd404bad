/*
 * Binds a user's registered addresses to swipeable rows. It compares each address's ownership
 * records and creator with the id card in the session singleton to decide whether the attention
 * button appears and whether left swipe is allowed. Button, menu and content clicks go to the
 * child-click listener.
 */
package com.dorvoza.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.model.Useraddress;

public class HouseOnwerAddressItemAdapter extends BaseAdapter<Useraddress> {
    private Session mSession;
    public HouseOnwerAddressItemAdapter(int layoutResId) {
        super(layoutResId);
        mSession=Session.getInstance(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Useraddress item) {
        // The five address parts are joined with no separator.
        helper.setText(R.id.tv_title, item.getProvince()
                +item.getCity()+item.getArea()+item.getStreet()+ item.getAddress());
        helper.setVisible(R.id.tv_name,false);
        helper.setText(R.id.tv_content, item.getLeasee());
        helper.setText(R.id.tv_status,item.getStatusstr());
        // Marks the item when any ownership belongs to the session user and is not in status "1".
        // The flag is only ever set to true here, and the status switch below reads it.
        for (int i=0;i<item.getHomeownerships().size();i++){
            if (item.getHomeownerships().get(i).getUsernum().equals(mSession.getIdCard())&&!item.getHomeownerships().get(i).getStatus().equals("1")){
                    item.setOwnerNotVertify(true);
            }
        }
        // Status "0" always shows the button, "4" and "7" show it only for a marked item, and
        // every other status hides it.
        switch (item.getStatus()){
            case "0":
                helper.getView(R.id.bt_attention).setVisibility(View.VISIBLE);
                break;
            case "4":
            case "7":
                if (item.getOwnerNotVertify()){
                    helper.getView(R.id.bt_attention).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.bt_attention).setVisibility(View.GONE);
                }
                break;
            default:
                helper.getView(R.id.bt_attention).setVisibility(View.GONE);
                break;
        }

        EasySwipeMenuLayout easySwipeMenuLayout = (EasySwipeMenuLayout) helper.getView(R.id.swipe_layout);
        // Left swipe is allowed only when the session user created the address and its status is
        // "0" or "2".
        if (item.getCreatornum().equals(mSession.getIdCard())){
            if (item.getStatus().equals("0")||item.getStatus().equals("2")){
                easySwipeMenuLayout.setCanLeftSwipe(true);
            }else {
                easySwipeMenuLayout.setCanLeftSwipe(false);
            }
        }else {
            easySwipeMenuLayout.setCanLeftSwipe(false);

        }
        helper.addOnClickListener(R.id.bt_attention);
        helper.addOnClickListener(R.id.right);
        helper.addOnClickListener(R.id.content);
    }
}
