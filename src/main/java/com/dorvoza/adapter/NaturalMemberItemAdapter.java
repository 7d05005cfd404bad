/*
 * Binds one row per group member, showing the head image, a display name, price labels chosen by
 * user type, a coloured status, and an action button plus swipe menu. Whether the session user
 * created the group is worked out once in the constructor and reused on every bind. Clicks on the
 * action button, on the right-side swipe view and, for the creator or the member's own row, on the
 * head image each post a MsgEvent carrying the bound item to the default EventBus, with codes 96,
 * 145 and 131, so a subscriber elsewhere does the actual work.
 */
package com.dorvoza.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.squareup.picasso.Picasso;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.model.Actiongroupmembers;

import de.greenrobot.event.EventBus;

public class NaturalMemberItemAdapter extends BaseAdapter<Actiongroupmembers> {
    private Session mSession;
    /**
     * True only when the session has a group and its creatornum equals the session id card; it is
     * not recomputed afterwards.
     */
    private Boolean isCreator=false;
    /**
     * These three fields are overwritten on every convert call, so they hold only the views of the
     * row bound last.
     */
    private ImageView user_icon;
    private TextView tv_status;
    private ImageView ic_status;
    public NaturalMemberItemAdapter(int layoutResId) {
        super(layoutResId);
        mSession = Session.getInstance(mContext);

        if(mSession.getGroup()!=null) {
            if (mSession.getIdCard().equals(mSession.getGroup().getCreatornum())) {
                isCreator = true;
            } else {
                isCreator = false;
            }
        }else {
            isCreator = false;
        }
    }


    @Override
    protected void convert(final BaseViewHolder helper, final Actiongroupmembers item) {
        user_icon = helper.getView(R.id.user_icon);
        tv_status = helper.getView(R.id.tv_status);
        ic_status = helper.getView(R.id.ic_status);

        // videourl may hold several comma-separated paths; only the last one is loaded, e.g.
        // "a.jpg,b.jpg" shows b.jpg. An empty value shows the default head image.
        if(!TextUtils.isEmpty(item.getVideourl())){
            String[] photoUrls = item.getVideourl().split(",");
            if(photoUrls!=null&&photoUrls.length>0){
                Picasso.with(mContext)
                        .load(Config.BASE_URL.get(mSession.getDistrict()) + photoUrls[photoUrls.length-1])
                        .placeholder(R.drawable.ic_default_headimg)
                        .into(user_icon);
            }
        }else{
            Picasso.with(mContext).cancelRequest(user_icon);
            user_icon.setImageResource(R.drawable.ic_default_headimg);
        }

        // Card type 2 shows the company name; a null or any other card type shows the username.
        if(item.getCardtype()!=null&&item.getCardtype()==2){
            helper.setText(R.id.tv_name,item.getCompanyname());
        }else {
            helper.setText(R.id.tv_name, item.getUsername());
        }

        // Only user type "3" hides the price title and the buy amount; "1" and "2" just change the
        // title text.
        switch (item.getUsertype()){
            case "1":
                // 转让人
                helper.setText(R.id.tv_transfer_title,"转让价格(万元)：");
                break;
            case "2":
                // 受让人
                helper.setText(R.id.tv_transfer_title,"购买价格(万元)：");
                break;
            case "3":
                helper.setVisible(R.id.tv_transfer_title,false);
                helper.setVisible(R.id.tv_assignee_buy_money,false);
                break;
        }
        // abs() drops the sign before display, so a stored -12.5 shows as 12.5.
        helper.setText(R.id.tv_assignee_money,item.getInvestmentquota().abs().toString());
        helper.setText(R.id.tv_assignee_buy_money,item.getTransferamount().abs().toString());
        // Status 0 is grey and reads "认证不通过" when a review remark exists, otherwise the server's
        // status string; 1 is green; every other status is blue.
        if(item.getStatus().equals(0)){
            tv_status.setTextColor(Color.parseColor("#808a9d"));
            ic_status.setBackgroundResource(R.drawable.ic_natural_status_gray);
            if(!TextUtils.isEmpty(item.getReviewremark())){
                tv_status.setText("认证不通过");
            }else {
                tv_status.setText(item.getStatusstring());
            }
        }else if(item.getStatus().equals(1)){
            tv_status.setTextColor(Color.parseColor("#78E1A3"));
            ic_status.setBackgroundResource(R.drawable.ic_natural_status_green);
            tv_status.setText(item.getStatusstring());
        }else {
            tv_status.setTextColor(Color.parseColor("#77B9FB"));
            ic_status.setBackgroundResource(R.drawable.ic_natural_status_blue);
            tv_status.setText(item.getStatusstring());
        }
        // 本人的条目显示操作按钮
        if(mSession.getIdCard().equals(item.getCardnum())){
            helper.setGone(R.id.bt_attention,true);
        }else {
            helper.setGone(R.id.bt_attention,false);
        }

        // 用户类型为1时只显示发起拍照按钮
        if(mSession.getUser().getUsertype().equals("1")){
            helper.setGone(R.id.right,false);
            helper.setGone(R.id.bt_equity_report,false);
            helper.setVisible(R.id.bt_attention,true);
            helper.setText(R.id.bt_attention,"发起拍照");
        } else {
            // 创建者在状态不是1、3、6时可以左滑
            if (isCreator) {
                // For the creator, statuses 1, 3 and 6 hide the right menu and block left swipe;
                // every other status shows the menu and allows swipe. Non-creators never get it.
                if (item.getStatus().equals(1) || item.getStatus().equals(3) || item.getStatus().equals(6)) {
                    helper.setGone(R.id.right, false);
                    ((EasySwipeMenuLayout) helper.getView(R.id.swipe_layout)).setCanLeftSwipe(false);
                } else {
                    helper.setGone(R.id.right, true);
                    ((EasySwipeMenuLayout) helper.getView(R.id.swipe_layout)).setCanLeftSwipe(true);
                }
            } else {
                helper.setGone(R.id.right, false);
                ((EasySwipeMenuLayout) helper.getView(R.id.swipe_layout)).setCanLeftSwipe(false);
            }
            // Only the label changes for statuses 0, 5, 2 and 4, so visibility still follows the
            // own-row check above; status 6 and any unlisted status hide the button outright.
            switch (item.getStatus()){
                case 0:
                    helper.setText(R.id.bt_attention,"身份确认");
                    break;
                case 2:
                case 4:
                    helper.setText(R.id.bt_attention,"发起认证");

                    break;
                case 5:
                    helper.setText(R.id.bt_attention,"身份确认");
                    break;
                case 6:
                    helper.setText(R.id.bt_attention,"不须认证");
                    helper.setGone(R.id.bt_attention,false);
                    break;
                default:
                    helper.setText(R.id.bt_attention,"已认证");
                    helper.setGone(R.id.bt_attention,false);
                    break;
            }
        }

        // The listeners are attached again on each bind so that a recycled view posts the item
        // bound now, not an earlier one.
        helper.getView(R.id.bt_attention).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MsgEvent(96,item));

            }
        });

        // 右侧按钮点击
        helper.getView(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MsgEvent(145,item));

            }
        });
        // 创建者和自己查看详情
        if(isCreator||item.getCardnum().compareTo(mSession.getIdCard())==0){
            // 点击会员头像
            user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new MsgEvent(131,item));
                }
            });
        }



    }
}
