/*
 * Lists SubAccount entries with a name, ID card, an enable/freeze state label and an avatar,
 * reusing rows through a ViewHolder stored in each row's tag. Tapping the state label posts two
 * EventBus MsgEvents, first with the label view and then with the row position, so a subscriber
 * receives both the view to update and the index of the account.
 */
package com.dorvoza.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dorvoza.R;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.model.SubAccount;
import com.dorvoza.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SubAdressitemAdapter extends BaseAdapter {
    private Context mContext;
    protected LayoutInflater inflater;
    private List<SubAccount> mList;
    public SubAdressitemAdapter(Context context, List<SubAccount> list){
        this.mContext=context;
        this.inflater= LayoutInflater.from(context);
        this.mList=list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Unlike the other adapters, the holder is a local variable, which is copied into
        // finalHolder so the click listener can capture it.
        ViewHolder holder;
        if (convertView == null || convertView.getTag()==null) {
            convertView = inflater.inflate(R.layout.item_subadress, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubAccount contacts = mList.get(position);
        if(contacts!=null) {
            holder.tv_name.setText(contacts.getUsername());
            holder.tv_idcard.setText(contacts.getIdcard());
            // An isusing value of "0" shows "启用", and any other value shows "冻结".
            if(contacts.getIsusing().equals("0")){
                holder.tv_state.setText("启用");
            }else{
                holder.tv_state.setText("冻结");
            }
           final ViewHolder finalHolder = holder;
            // The listener is replaced on every bind, so a recycled row reports its current
            // position. Code 100 is posted before code 99.
            holder.tv_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new MsgEvent(100, finalHolder.tv_state));
                    EventBus.getDefault().post(new MsgEvent(99, Integer.valueOf(position)));
                }
            });
            // getUserinfo() must be non-null for every account, because it is dereferenced here
            // and in the image check below without a guard.
            Log.i("getImgpath",contacts.getUserinfo().getImgpath()+"1111");
            // No image is loaded for a null or empty path; the icon is reset to the placeholder
            // instead.
            if(contacts.getUserinfo().getImgpath() != null
                    && contacts.getUserinfo().getImgpath().compareTo("") != 0){
                Picasso.with(mContext).load(contacts.getUserinfo().getImgpath()).placeholder(R.drawable.touxiang108).into(holder.im_icon);
            }else{
                // Cancelling stops an earlier Picasso load into this recycled icon from
                // overwriting the placeholder.
                Picasso.with(mContext).cancelRequest(holder.im_icon);
                holder.im_icon.setImageResource(R.drawable.touxiang108);
            }

        }
        return convertView;
    }

    private class ViewHolder{
        TextView tv_name,tv_idcard,tv_state;
        CircleImageView im_icon;
        public ViewHolder (View view){
            tv_name=(TextView)view.findViewById(R.id.tv_name);
            tv_idcard=(TextView)view.findViewById(R.id.tv_idcard);
            tv_state=(TextView)view.findViewById(R.id.tv_state);
            im_icon=(CircleImageView)view.findViewById(R.id.user_icon);
        }
    }
}
