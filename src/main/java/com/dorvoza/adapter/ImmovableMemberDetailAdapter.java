/*
 * Binds Actiongroupmembers to detail rows showing a name or company name, a masked ID number,
 * certification status, role and avatar, and turns taps into EventBus MsgEvents carrying the
 * member. The Session supplies the signed-in user's ID card and district. The user's own row shows
 * the full number and the attention button, and the district picks the image base URL. When
 * usertype is "1" the row switches to a photo-request mode; otherwise the attention label follows
 * the member status and the operation button can appear only for the creator when a log object is
 * present.
 */
package com.dorvoza.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dorvoza.R;
import com.dorvoza.activity.ImmovableMembersActivity;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.Immovables;
import com.dorvoza.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 功能描述: 待办详情
 */
public class ImmovableMemberDetailAdapter extends BaseAdapter {
    private Context mContext;
    protected LayoutInflater inflater;
    private List<Actiongroupmembers> mList;
    /**
     * Together with log, this gates the operation button, and it also lets the creator tap any
     * avatar rather than only their own.
     */
    private boolean isCreator = false;
    private Immovables log;//log 为null表示基本信息
    ImmovableMembersActivity backLogActivity;
    /**
     * Compared with "1" in getView to choose the photo-request mode; it must not be null because
     * compareTo is called on it.
     */
    private String usertype;
    private Session mSession;

    public ImmovableMemberDetailAdapter(Context context, List<Actiongroupmembers> mList, Immovables mlog,
                                        ImmovableMembersActivity backLogActivity, boolean isCreator, String usetype) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.mList = mList;
        this.isCreator = isCreator;
        this.log = mlog;
        this.backLogActivity = backLogActivity;
        this.usertype = usetype;
        mSession = Session.getInstance(context);
    }

    @Override
    public int getCount() {
        // Goes through getListSize, so a null list reports zero rows and getView is never asked
        // for one.
        return getListSize(mList);
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A shared field that is reassigned on each getView call, so it only refers to the row
     * currently being bound.
     */
    private ViewHolder holder;

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_backlog_detail2, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int positions = i;
        if (mList == null || mList.size() <= 0) {
            return convertView;
        }
        final Actiongroupmembers contacts = mList.get(positions);
        if (contacts == null) {
            return convertView;
        }
        // Stores the index on the member itself, so a handler that receives the member through an
        // event can locate its row.
        contacts.setPosition(positions);
        // The username is the default text, and card type 2 may replace it with the company name
        // below. Any card type other than 1 or 2 leaves the ID field untouched.
        holder.tv_name.setText(contacts.getUsername());
        switch (contacts.getCardtype()) {
            case 1:
                if (contacts.getUsername() != null && !contacts.getUsername().isEmpty()) {
                    holder.tv_name.setText(contacts.getUsername());
                }
                if (mSession.getIdCard().equals(contacts.getCardnum())) {
                    holder.tv_idcard.setText(contacts.getCardnum());
                } else {
                    // Masks an 18-character run by keeping the first and last four characters and
                    // replacing the ten digits between them with eight asterisks, so
                    // "123456789012345678" becomes "1234********5678". A number with no such run
                    // is shown unchanged.
                    holder.tv_idcard.setText(contacts.getCardnum().replaceAll("(\\d{4})\\d{10}(\\w{4})", "$1********$2"));
                }
                break;
            case 2:
                if (contacts.getCompanyname() != null && !contacts.getCompanyname().isEmpty()) {
                    holder.tv_name.setText(contacts.getCompanyname());
                }
                // The own-row test still uses cardnum, even though companynum is what gets
                // displayed.
                if (mSession.getIdCard().equals(contacts.getCardnum())) {
                    holder.tv_idcard.setText(contacts.getCompanynum());
                } else {
                    holder.tv_idcard.setText(contacts.getCompanynum().replaceAll("(\\d{4})\\d{10}(\\w{4})", "$1********$2"));
                }
                break;
        }
        // Status 0 uses the ren_sm icon and, when a review remark exists, shows "认证不通过" with that
        // remark. Every other case clears the remark, so a recycled row never keeps a stale one.
        switch (contacts.getStatus()) {
            case 0:
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ren_sm);
                // Bounds must be set explicitly because setCompoundDrawables, unlike its
                // WithIntrinsicBounds variant, draws nothing for a drawable with empty bounds.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.tv_name.setCompoundDrawables(null, null, drawable, null);
                holder.tv_name.setCompoundDrawablePadding(5);
                if (!TextUtils.isEmpty(contacts.getReviewremark())) {
                    holder.tv_ren.setText("认证不通过");
                    holder.tv_reviewremark.setText(contacts.getReviewremark());
                } else {
                    holder.tv_ren.setText(contacts.getStatusstring());
                    holder.tv_reviewremark.setText("");
                }
                break;
            default:
                drawable = mContext.getResources().getDrawable(R.drawable.ren_sm_on);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.tv_name.setCompoundDrawables(null, null, drawable, null);
                holder.tv_name.setCompoundDrawablePadding(5);
                holder.tv_ren.setText(contacts.getStatusstring());
                holder.tv_reviewremark.setText("");
                break;
        }
        holder.tv_role.setText(contacts.getMemberrole() + " ");
        // The attention button is shown only on the signed-in user's own row, but the usertype "1"
        // branch below overrides this and shows it on every row.
        if (mSession.getIdCard().equals(contacts.getCardnum())) {
            holder.bt_attention.setVisibility(View.VISIBLE);
        } else {
            holder.bt_attention.setVisibility(View.GONE);
        }
        //基本信息不显示操作选项
        if (usertype.compareTo("1") == 0) {
            holder.bt_operation.setVisibility(View.GONE);
            holder.bt_attention.setVisibility(View.VISIBLE);
            holder.bt_attention.setText("发起拍照");
        } else {
            Actiongroupmembers operation = mList.get(positions);
            // The operation button needs a non-null log, the creator flag and a status other than
            // -1 and 1. When log is null or the user is not the creator, its visibility is not set
            // here and stays as the inflated or recycled row left it.
            if (operation != null && log != null && isCreator) {
                if (!contacts.getStatus().equals(-1) &&
                        !operation.getStatus().equals(1)) {
                    holder.bt_operation.setVisibility(View.VISIBLE);
                } else {
                    holder.bt_operation.setVisibility(View.GONE);
                }
            }
            // The label depends on status: 0 gives "身份确认", 2 and 4 give "发起认证", 5 gives "未通过", 6
            // gives "不需认证", and anything else gives "已认证".
            switch (contacts.getStatus()) {
                case 0:
                    holder.bt_attention.setText("身份确认");
                    break;
                case 2:
                    holder.bt_attention.setText("发起认证");
                    break;
                case 4:
                    holder.bt_attention.setText("发起认证");
                    break;
                case 5:
                    holder.bt_attention.setText("未通过");
                    break;
                case 6:
                    holder.bt_attention.setText("不需认证");
                    break;
                default:
                    holder.bt_attention.setText("已认证");
                    break;
            }
        }
        // Listeners are replaced on every bind, so a recycled view posts the member at its current
        // position; contacts is final so the anonymous class can capture it.
        holder.bt_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MsgEvent(96, contacts));
            }
        });
        if (!TextUtils.isEmpty(contacts.getVideourl())) {
            // videourl holds comma-separated paths, and only the last one is shown, resolved
            // against the base URL for the session's district. For example, "a.jpg,b.jpg" loads
            // base + "b.jpg".
            String[] photo = contacts.getVideourl().split(",");
            if (photo != null && photo.length > 0) {
                Picasso.with(mContext)
                        .load(Config.BASE_URL.get(mSession.getDistrict()) + photo[photo.length - 1])
                        .into(holder.user_icon);
            }
        } else {
            // Cancelling first stops an earlier load for this recycled view from replacing the
            // placeholder later.
            Picasso.with(mContext).cancelRequest(holder.user_icon);
            holder.user_icon.setImageResource(R.drawable.touxiang108);
        }
        // The icon listener is attached only for the creator or the user's own row and cleared
        // for other rows.
        if (isCreator || contacts.getCardnum().compareTo(mSession.getIdCard()) == 0) {
            holder.user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new MsgEvent(131, contacts));
                }
            });
        } else {
            holder.user_icon.setOnClickListener(null);
        }
        holder.bt_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MsgEvent(145, contacts));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name, tv_idcard, bt_attention, tv_ren, bt_operation, tv_statue, tv_role, tv_reviewremark; //姓名，身份证号，发起认证，身份，未确认，其他，是否通过
        CircleImageView user_icon;//头像
        View ll_layout;//布局

        public ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_reviewremark = (TextView) view.findViewById(R.id.tv_reviewremark);
            tv_idcard = (TextView) view.findViewById(R.id.tv_idcard);
            bt_attention = (TextView) view.findViewById(R.id.bt_attention);
            tv_ren = (TextView) view.findViewById(R.id.tv_ren);
            bt_operation = (TextView) view.findViewById(R.id.bt_operation);
            ll_layout = view.findViewById(R.id.ll_layout);
            tv_statue = (TextView) view.findViewById(R.id.tv_statue);
            tv_role = (TextView) view.findViewById(R.id.tv_role);
            user_icon = (CircleImageView) view.findViewById(R.id.user_icon);
        }
    }

    private int getListSize(List<Actiongroupmembers> list) {
        // Null and empty lists both give zero; any other list gives its real size.
        if (list == null) {
            return 0;
        }
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }
}
