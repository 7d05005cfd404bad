/*
 * Turns a list of Actiongroupmembers into one-line descriptions of a company membership change for
 * a ListView, reusing row views through a ViewHolder stored in each row's tag. getView picks one
 * of two text formats from the member role. Equity or capital-contribution rows read as a transfer
 * involving a named person, and other roles read as a before/after change. A second text view
 * shows the transferer value when one is present.
 */
package com.dorvoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.model.Actiongroupmembers;

import java.util.List;

public class CompanychangepeopleAdapter extends BaseAdapter {
    private Context mContext;
    protected LayoutInflater inflater;
    private List<Actiongroupmembers> mList;
    /**
     * The holder is kept in a field but is reassigned at the start of each getView call, so it
     * only ever refers to the row being bound.
     */
    private CompanychangepeopleAdapter.ViewHolder holder;

    public CompanychangepeopleAdapter(Context context, List<Actiongroupmembers> mList){
        this.mContext=context;
        this.inflater= LayoutInflater.from(context);
        this.mList=mList;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A convertView without a tag is treated as unusable and a fresh row is inflated, so the
        // cast in the else branch always receives a ViewHolder set here.
        if (convertView == null || convertView.getTag()==null) {
            convertView = inflater.inflate(R.layout.company_change_people, viewGroup, false);
            holder = new CompanychangepeopleAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CompanychangepeopleAdapter.ViewHolder) convertView.getTag();
        }
        if(mList==null || mList.size()==0){
            return convertView;
        }
        Actiongroupmembers contacts=mList.get(i);
        if(contacts!=null){
            StringBuilder text=new StringBuilder();
            String memberrole=contacts.getMemberrole();
            if(memberrole!=null){
                // For "股权" and "出资额" the text is name(card), then direction, role and quota. For
                // example username A, cardnum 123, usertype "1", role "股权" and quota 30% give
                // "A(123)转让股权30%", and any usertype other than "1" uses "受让". A null role skips
                // the switch and leaves the text empty.
                switch (memberrole){
                    case "股权":
                    case "出资额":
                        text.append(contacts.getUsername());
                        text.append("(");
                        text.append(contacts.getCardnum());
                        text.append(")");
                        if(contacts.getUsertype().compareTo("1")==0){
                            text.append("转让");
                        }else{
                            text.append("受让");
                        }
                        text.append(contacts.getMemberrole());
                        text.append(contacts.getInvestmentquota());
                        break;
                    default:
                        // Other roles start with "变更前" when usertype is "1" and "变更后" otherwise,
                        // then the role, then the duty only for "高管", and finally name(card).
                        if(contacts.getUsertype().compareTo("1")==0){
                            text.append("变更前");
                        }else{
                            text.append("变更后");
                        }
                        text.append(contacts.getMemberrole());
                        if(contacts.getMemberrole().compareTo("高管")==0){
                            text.append(contacts.getUserduty());
                        }
                        text.append(contacts.getUsername());
                        text.append("(");
                        text.append(contacts.getCardnum());
                        text.append(")");
                        break;
                }
            }
            holder.tv_name.setText(text.toString());
            // tv_num is written only when a transferer exists; otherwise the recycled row keeps
            // whatever it showed before.
            if(contacts.getTransferer() != null){
                holder.tv_num.setText(contacts.getTransferer().toString()+" ");
            }
        }
        return convertView;
    }
    private class ViewHolder{
        TextView tv_name,tv_num;
        public ViewHolder (View view){
            tv_name=(TextView)view.findViewById(R.id.tv_name);
            tv_num=(TextView)view.findViewById(R.id.tv_num);
        }
    }
}
