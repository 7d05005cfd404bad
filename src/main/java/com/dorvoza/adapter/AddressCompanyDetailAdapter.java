/*
 * Binds Addresscompany entries for one Useraddress into rows of the item_backlog_detail2 layout,
 * reusing each row's ViewHolder through the view tag. For each row, getView shows the company name
 * with a status icon and label, masks the corporation id unless it is the session's, and sets the
 * attention button's visibility and label from the row status and the session user's type. The
 * last photo path of the row is loaded into the avatar with Picasso from Config.BASE_HOST. Clicks
 * post MsgEvent objects with the row's Addresscompany to the default EventBus; the avatar handler
 * is attached only for the address creator or the row's corporation, and the operation handler
 * only for the creator.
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
import com.dorvoza.activity.AddressCompanyListActivity;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.model.Addresscompany;
import com.dorvoza.model.Useraddress;
import com.dorvoza.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AddressCompanyDetailAdapter extends BaseAdapter{
	private Context mContext;
	protected LayoutInflater inflater;
	/**
	 * Must not be null: getView reads its creator number on every bind to decide who gets the
	 * operation button and avatar clicks.
	 */
	private Useraddress useraddress;
	private List<Addresscompany> mList;
	private Session mSession;
	/**
	 * Read once in the constructor and dereferenced in getView without a check, so a session user
	 * must exist when the adapter is built.
	 */
	private User user;
	 AddressCompanyListActivity addressCompanyListActivity;
	public AddressCompanyDetailAdapter(Context context, List<Addresscompany> mList, Useraddress useraddress,AddressCompanyListActivity addressCompanyListActivity){
		this.mContext=context;
		inflater=LayoutInflater.from(context);
		this.mList=mList;
		this.useraddress=useraddress;
		this.addressCompanyListActivity=addressCompanyListActivity;
		mSession=Session.getInstance(context);
		user=mSession.getUser();
	}
	@Override
	public int getCount() {
		return getListSize(mList);
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_backlog_detail2, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(mList!=null&&mList.size()>0){
			final Addresscompany c = mList.get(position);
			if(c!=null){
				// Stores the row index in the item, so the object posted by the click handlers
				// carries its position.
				c.setPosition(position);
				holder.tv_name.setText(c.getAddressnum() +"."+c.getCompanyname()+" "+c.getCompanynum());
				// Status 0 gets the ren_sm icon plus either the review remark or the status
				// string; any other status gets ren_sm_on and the status string.
				if(c.getStatus().equals(0)){
					Drawable drawable= mContext.getResources().getDrawable(R.drawable.ren_sm);
					// setCompoundDrawables draws nothing without bounds, so the intrinsic size is
					// applied first.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					holder.tv_name.setCompoundDrawables(null, null, drawable, null);//只放右边
					holder.tv_name.setCompoundDrawablePadding(5);
					// A non-empty remark replaces the label with fixed text; otherwise the remark
					// field is cleared so a recycled row does not keep old text.
					if(!TextUtils.isEmpty(c.getReviewremark())){
						holder.tv_ren.setText("认证不通过");
						holder.tv_reviewremark.setText(c.getReviewremark());
					}else {
						holder.tv_ren.setText(c.getStatusstring());
						holder.tv_reviewremark.setText("");
					}

				}else {

					Drawable drawable= mContext.getResources().getDrawable(R.drawable.ren_sm_on);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					holder.tv_name.setCompoundDrawables(null, null, drawable, null);//只放右边
					holder.tv_name.setCompoundDrawablePadding(5);
					holder.tv_ren.setText(c.getStatusstring());
					holder.tv_reviewremark.setText("");
				}


				holder.tv_role.setText(c.getMemberrole());
				// The corporation id is shown in full only when it equals the session's id card;
				// otherwise an 18-character id such as 110101199001011234 shows as
				// 1101********1234.
				if(mSession.getIdCard().equals(c.getCorporationnum())){
					holder.tv_idcard.setText(c.getCorporation()+" "+c.getCorporationnum());
				}else {
					holder.tv_idcard.setText(c.getCorporation()+" "+ c.getCorporationnum().replaceAll("(\\d{4})\\d{10}(\\w{4})", "$1********$2"));
				}
				// Both branches apply one rule: the button shows only on the row whose corporation
				// id equals the session's id card.
				if(useraddress.getCreatornum().compareTo(user.getIdcard())!=0){
					if(mSession.getIdCard().equals(c.getCorporationnum())) {
						holder.bt_attention.setVisibility(View.VISIBLE);
					}else{
						holder.bt_attention.setVisibility(View.GONE);
					}
				}else{
					if(mSession.getIdCard().equals(c.getCorporationnum())){
						holder.bt_attention.setVisibility(View.VISIBLE);
					}else{
						holder.bt_attention.setVisibility(View.GONE);
					}
				}


				// Type "1" users override the visibility chosen above: the operation button is
				// hidden, the attention button always shows with a fixed label, and the status
				// labels below are skipped.
				if(user.getUsertype().compareTo("1")==0){
					holder.bt_operation.setVisibility(View.GONE);
					holder.bt_attention.setVisibility(View.VISIBLE);
					holder.bt_attention.setText("发起拍照");
				}else{
					Addresscompany contacts = mList.get(position);
					// The address creator, matched against the session id card, gets the operation
					// button while the row status is not -1.
					if(contacts!=null&&useraddress!=null&&mSession.getIdCard().equals(useraddress.getCreatornum())){
						if(c.getStatus()!=-1) {
							holder.bt_operation.setVisibility(View.VISIBLE);
						}else{
							holder.bt_operation.setVisibility(View.GONE);
						}
					}

					// Status 2 and 4 share a label, -1, 0, 5 and 6 each have their own, and any
					// other value gets the default; a null status throws when unboxed.
					switch (c.getStatus()){
						case 0:
							holder.bt_attention.setText("身份确认");
							break;
						case -1:
							holder.bt_attention. setText("已迁出");
							break;
						case 2:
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
							holder.bt_attention.setText("已迁入");
							break;

					}
				}

				// Reset on every bind so a recycled row posts only its current item.
				holder.bt_attention.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventBus.getDefault().post(new MsgEvent(96,c));
					}
				});
				//最后一张图片 事务人图片
				if(!TextUtils.isEmpty(c.getVideopath())){
					// Only the last comma-separated path is loaded. For example, "a.jpg,b.jpg"
					// loads b.jpg appended to Config.BASE_HOST.
					String []path=c.getVideopath().split(",");
					if(path!=null&&path.length>0) {
						Picasso.with(mContext).load(Config.BASE_HOST+path[path.length-1]).into(holder.user_icon);
					}
				}else {
					// Cancelling drops any load started while this recycled view showed another
					// row, so that image cannot land over the default icon.
					Picasso.with(mContext).cancelRequest(holder.user_icon);
					holder.user_icon.setImageResource(R.drawable.touxiang108);
				}

				// The avatar is clickable for the address creator or the row's corporation;
				// otherwise the listener is cleared, since a recycled view may still hold one from
				// an earlier row.
				if(useraddress.getCreatornum().compareTo(mSession.getIdCard())==0||c.getCorporationnum().compareTo(mSession.getIdCard())==0){
					holder.user_icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							EventBus.getDefault().post(new MsgEvent(131,c));
						}
					});
				}else {
					holder.user_icon.setOnClickListener(null);
				}


				// Status -1 hides the operation button even for the creator, overriding the
				// visibility set above.
				if(c.getStatus().compareTo(-1)==0){
					holder.bt_operation.setVisibility(View.GONE);
				}else {

					if (useraddress.getCreatornum().compareTo(mSession.getIdCard()) == 0) {
						holder.bt_operation.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								EventBus.getDefault().post(new MsgEvent(145, c));
							}
						});
					}



				}
			}
		}
		
		return convertView;
	}
	private class ViewHolder {

		TextView tv_reviewremark;
		TextView tv_ren;
		TextView bt_operation;
		TextView tv_name;
		TextView tv_idcard;
		TextView tv_statue;
		TextView tv_role;
		CircleImageView user_icon;
		TextView bt_attention;
		 View ll_layout;
		/**
		 * The attention and operation views are read as TextView, which also covers a Button since
		 * Button extends TextView.
		 */
		public ViewHolder(View view) {
			tv_name=(TextView) view.findViewById(R.id.tv_name);
			tv_reviewremark= (TextView) view.findViewById(R.id.tv_reviewremark);
			tv_idcard= (TextView) view.findViewById(R.id.tv_idcard);
			bt_attention=(TextView) view.findViewById(R.id.bt_attention);
			tv_ren=(TextView) view.findViewById(R.id.tv_ren);
			bt_operation=(TextView) view.findViewById(R.id.bt_operation);
			ll_layout=view.findViewById(R.id.ll_layout);
			tv_statue=(TextView) view.findViewById(R.id.tv_statue);
			tv_role=(TextView) view.findViewById(R.id.tv_role);
			user_icon=(CircleImageView) view.findViewById(R.id.user_icon);
		}
	}
	private int getListSize(List<Addresscompany> list) {
		if (list == null || list.size() == 0) {
			return 0;
		}
		return list.size();
	}
}
