package com.dorvoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.bean.BackLogType;

import java.util.List;

/**
 * One row per matter type, showing its name. The caller owns the list and calls
 * notifyDataSetChanged after changing it.
 */
public class ChooseItemAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    private List<BackLogType> mList;

    public ChooseItemAdapter(Context context, List<BackLogType> list) {
        this.inflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text_row, parent, false);
            convertView.findViewById(R.id.tv_content).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_status).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(mList.get(position).getTypeName());
        return convertView;
    }
}
