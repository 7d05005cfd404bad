/*
 * Binds a list of Contacts into rows of the item_backlog_detail2 layout for a list view, reusing
 * each row's ViewHolder through the view tag. getView fills the name, role, id card and phone
 * text, masking the id card and phone unless the session user's type is "1", and labels the action
 * button from the contact's status. Clicks on the button and the avatar post MsgEvent objects
 * carrying the row's Contacts to the default EventBus.
 */
package com.dorvoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.bean.Contacts;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 
* @ClassName: ActionMembersAdapter 
* @Description: 项目联系人适配器
*
 */
public class ActionMembersAdapter extends BaseAdapter{
	private Context mContext;
	protected LayoutInflater inflater;
	private List<Contacts> mList;
	private boolean isCreator =false;
	/**
	 * Shared session from Session.getInstance; getView rereads its user and id card on every bind.
	 */
	private Session mSession;
	public ActionMembersAdapter(Context context,List<Contacts> mList,boolean isCreator){
		this.mContext=context;
		inflater=LayoutInflater.from(context);
		this.mList=mList;
		this.isCreator=isCreator;
		mSession=Session.getInstance(context);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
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
		// A recycled row without a tag is inflated again, because the holder cast below depends on
		// the tag set here.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_backlog_detail2, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(mList!=null&&mList.size()>0){
			final Contacts c = mList.get(position);
			if(c!=null){
				// Stores the row index in the contact itself, so the object posted by the click
				// handlers carries its position.
				c.setPosition(position);
				holder.tv_name.setText(c.getName()+"("+c.getStatueStr()+")");
				holder. tv_role.setText(c.getGroupname()+" "+c.getMemberrole()+" "+c.getDuty());
				User user= mSession.getUser();
				// Users of type "1" see the full id card and phone; everyone else sees masked
				// copies.
				if(user!=null&&user.getUsertype().compareTo("1")==0){
					holder.tv_idcard.setText(c.getIdcard());
					holder.tv_duty.setText(c.getPhone());
				}else {
					// Keeps the first 4 and last 4 characters of an 18-character run with 8
					// asterisks between, e.g. 110101199001011234 becomes 1101********1234; values
					// with no match are shown unchanged.
					holder.tv_idcard.setText(c.getIdcard().replaceAll("(\\d{4})\\d{10}(\\w{4})", "$1********$2"));
					// An 11-digit phone such as 13812345678 becomes 138********5678, with the
					// middle 4 digits shown as 8 asterisks.
					holder.tv_duty.setText(c.getPhone().replaceAll("(\\d{3})\\d{4}(\\w{4})", "$1********$2"));
				}
				// In either branch the button shows only on the row whose id card equals the
				// session's.
				if(!isCreator){
					if(mSession.getIdCard().equals(c.getIdcard())){
						holder.bt_attention.setVisibility(View.VISIBLE);
					}else{
						holder.bt_attention.setVisibility(View.GONE);
					}

				}else{
					if(mSession.getIdCard().equals(c.getIdcard())){
						holder.bt_attention.setVisibility(View.VISIBLE);
					}else{
						holder.bt_attention.setVisibility(View.GONE);
					}
				}
				// status must not be null, since a switch on a null String throws
				// NullPointerException; codes 2 and 4 share a label and any unlisted code gets the
				// default.
				String  status=c.getStatus();
				switch (status){
					case "0":
						holder.bt_attention.setText("身份确认");
						break;
					case "4":
					case "2":
						holder.bt_attention.setText("发起认证");
						break;
					case "5":
						holder.bt_attention.setText("未通过");
						break;
					default:
						holder.bt_attention.setText("已认证");
						break;
				}

				// Listeners are reset on every bind so a recycled row never posts the contact of
				// an earlier position.
				holder.bt_attention.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventBus.getDefault().post(new MsgEvent(96,c));
					}
				});
				holder.user_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventBus.getDefault().post(new MsgEvent(131,c));
					}
				});
			}
		}
		
		return convertView;
	}
	private class ViewHolder {

		TextView tv_duty;
		TextView tv_name;
		TextView tv_idcard;
		TextView tv_statue;
		TextView tv_role;
		CircleImageView user_icon;
		Button bt_attention;
		 View ll_layout;
		public ViewHolder(View view) {
			tv_name=(TextView) view.findViewById(R.id.tv_name);
			tv_duty= (TextView) view.findViewById(R.id.tv_duty);
			tv_idcard= (TextView) view.findViewById(R.id.tv_idcard);
			bt_attention=(Button) view.findViewById(R.id.bt_attention);
			ll_layout=view.findViewById(R.id.ll_layout);
			tv_statue=(TextView) view.findViewById(R.id.tv_statue);
			tv_role=(TextView) view.findViewById(R.id.tv_role);
			user_icon=(CircleImageView) view.findViewById(R.id.user_icon);
		}
	}
	private int getListSize(List<Contacts> list) {
		if (list == null || list.size() == 0) {
			return 0;
		}
		return list.size();
	}
}
