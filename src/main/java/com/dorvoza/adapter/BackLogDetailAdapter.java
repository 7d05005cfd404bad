/*
 * Binds Actiongroupmembers to rows showing name, a masked card number, verification state, role
 * and an avatar, and turns taps on the attention button, the operation button and the avatar into
 * EventBus MsgEvent posts carrying the member. Which buttons show and what they say depends on
 * usertype, isCreator and whether the member's card number equals the session's ID card. Each bind
 * also writes the row index into the member.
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
import com.dorvoza.activity.BackLogActivity;
import com.dorvoza.bean.BackLog;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BackLogDetailAdapter extends BaseAdapter {
	/**
	 * Gates the operation button's visibility and whether every avatar can be tapped.
	 */
	private boolean isCreator = false;
	private Context mContext;
	BackLogActivity backLogActivity;
	protected LayoutInflater inflater;
	private List<Actiongroupmembers> mList;
	private BackLog log;
	/**
	 * When "1", each row shows the attention button with a photo-request label and hides the
	 * operation button.
	 */
	private String usertype;
	private Session mSession;

	public BackLogDetailAdapter(Context context,
								List<Actiongroupmembers> mList, BackLog log,
								BackLogActivity backLogActivity, boolean isCreator, String usertype) {
		super();
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.mList = mList;
		this.isCreator = isCreator;
		this.log = log;
		this.backLogActivity = backLogActivity;
		this.usertype = usertype;
		this.mSession=Session.getInstance(context);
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
	public View getView(final int position, View convertView,
						final ViewGroup parent) {
		ViewHolder holder = null;
		// Also re-inflates when a recycled view carries no ViewHolder tag.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_backlog_detail2, parent, false);
            holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mList != null && mList.size() > 0) {
			final Actiongroupmembers member = mList.get(position);
			if (member != null) {
				// Stores the row index in the member, so handlers that receive the member from the
				// events below can locate its row.
				member.setPosition(position);
				holder.tv_name.setText(member.getUsername());
				// Card type 1 shows the person's name and card number, 2 the company name and
				// company number; other types keep the plain username set above.
				switch (member.getCardtype()) {
					case 1:
						if (member.getUsername() != null
								&& !member.getUsername().isEmpty()) {
							holder.tv_name.setText(member.getUsername());
						}
						// The session user's own number is shown in full; others are masked, so
						// "123456789012345678" becomes "1234********5678", keeping four characters
						// at each end.
						if(mSession.getIdCard().equals(member.getCardnum())) {
							holder.tv_idcard.setText(member.getCardnum());
						}else {
							holder.tv_idcard.setText(member.getCardnum().replaceAll("(\\d{4})\\d{10}(\\w{4})", "$1********$2"));
						}
						break;
					case 2:
						if (member.getCompanyname() != null
								&& !member.getCompanyname().isEmpty()) {
							holder.tv_name.setText(member.getCompanyname());
						}
						// The ownership test compares the member's card number, while the company
						// number is what gets shown or masked.
						if(mSession.getIdCard().equals(member.getCardnum())) {
							holder.tv_idcard.setText(member.getCompanynum());
						}else {
							holder.tv_idcard.setText(member.getCompanynum().replaceAll("(\\d{4})\\d{10}(\\w{4})", "$1********$2"));
						}
						break;
					default:
                }
				// Status 0 gets the ren_sm icon, every other status the ren_sm_on icon; for status
				// 0 a non-empty review remark replaces the status text with "认证不通过" and shows the
				// remark.
				if(member.getStatus().equals(0)) {
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.ren_sm);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					holder.tv_name.setCompoundDrawables(null, null, drawable, null);
					holder.tv_name.setCompoundDrawablePadding(5);
					if(!TextUtils.isEmpty(member.getReviewremark())){
						holder.tv_ren.setText("认证不通过");
						holder.tv_reviewremark.setText(member.getReviewremark());
					}else {
						holder.tv_ren.setText(member.getStatusstring());
						holder.tv_reviewremark.setText("");
					}

				}else {
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.ren_sm_on);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					holder.tv_name.setCompoundDrawables(null, null, drawable, null);
					holder.tv_name.setCompoundDrawablePadding(5);
					holder.tv_ren.setText(member.getStatusstring());
					holder.tv_reviewremark.setText("");

				}
				holder.tv_role.setText(member.getMemberrole()
						+ " " + member.getUserduty());
				// The attention button is visible only on the session user's own row, unless
				// usertype "1" below shows it everywhere.
				if(mSession.getIdCard().equals(member.getCardnum())) {
					holder.bt_attention.setVisibility(View.VISIBLE);
				}else {
					holder.bt_attention.setVisibility(View.GONE);
				}
				if (usertype.compareTo("1") == 0) {
					holder.bt_operation.setVisibility(View.GONE);
					holder.bt_attention.setVisibility(View.VISIBLE);
					holder.bt_attention.setText("发起拍照");
				}else {
					// self is read from the same position as member, so both checks look at one
					// member: the operation button hides for status -1 or 1 and shows otherwise,
					// and only when log is set and the user is the creator.
					final Actiongroupmembers self = mList.get(position);
					if(self!=null && log!=null && isCreator ) {
						if ((member.getStatus().compareTo(-1) == 0 || self.getStatus().compareTo(1) == 0)) {
							holder.bt_operation.setVisibility(View.GONE);
						} else {
							holder.bt_operation.setVisibility(View.VISIBLE);
						}
					}
					// Statuses 2 and 4 share one label, and any unlisted status gets the same
					// label as 1.
					switch (member.getStatus()){
						case 0:
							holder.bt_attention.setText("身份确认");
							break;
						case 1:
							holder.bt_attention.setText("已认证");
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
					}
				}
				// Posts a MsgEvent with code 96 and this member on the default EventBus.
				holder.bt_attention.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						EventBus.getDefault().post(new MsgEvent(96, member));
					}
				});
				// Loads the last comma-separated entry of videourl, prefixed by BASE_URL for the
				// session district, so "a.jpg,b.jpg" loads the base plus "b.jpg".
				if(!TextUtils.isEmpty(member.getVideourl())) {
					String[] imgs = member.getVideourl().split(",");
					if (imgs != null && imgs.length > 0) {
						Picasso.with(mContext)
								.load(Config.BASE_URL.get(mSession.getDistrict()) + imgs[imgs.length - 1])
								.into(holder.user_icon);
					}
				} else {
					// Cancelling the pending load keeps a late image for the row's previous member
					// from replacing the default avatar.
					Picasso.with(mContext).cancelRequest(holder.user_icon);
					holder.user_icon.setImageResource(R.drawable.touxiang108);
				}
				// The avatar listener is cleared for other rows, so a recycled row does not keep a
				// listener bound to another member.
				if(isCreator || member.getCardnum().compareTo(mSession.getIdCard()) == 0) {
					holder.user_icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							EventBus.getDefault().post(new MsgEvent(131, member));
						}
					});
				} else {
					holder.user_icon.setOnClickListener(null);
				}
				// Attached on every row, including rows where the operation button is hidden.
				holder.bt_operation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						EventBus.getDefault().post(new MsgEvent(145, member));
					}
				});
			}

		}
		return convertView;
	}

	/**
	 * Caches the views of item_backlog_detail2 so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		TextView tv_name;
		TextView tv_reviewremark;
		TextView tv_idcard;
		TextView bt_attention;
		TextView tv_statue;
		TextView tv_ren;
		View ll_layout;
		TextView tv_role;
		TextView bt_operation;
		CircleImageView user_icon;

		public ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_reviewremark= (TextView) view.findViewById(R.id.tv_reviewremark);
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

	/**
	 * A null list counts as empty, so getCount returns zero instead of failing.
	 */
	private int getListSize(List<Actiongroupmembers> list) {
		if (list == null || list.size() == 0) {
			return 0;
		}
		return list.size();
	}



}
