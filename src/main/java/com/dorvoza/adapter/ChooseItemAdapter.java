/*
 * Lists BackLogType entries by type name, one text row each, relying on RowListAdapter for count
 * and item lookup.
 */
package com.dorvoza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.bean.BackLogType;

import java.util.List;

/**
 * One row per matter type, showing its name. The caller owns the list and calls
 * notifyDataSetChanged after changing it.
 */
public class ChooseItemAdapter extends RowListAdapter<BackLogType> {

    public ChooseItemAdapter(Context context, List<BackLogType> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Content and status texts are hidden once, when the row is inflated; recycled rows keep
        // that state, so each bind only sets the name.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text_row, parent, false);
            convertView.findViewById(R.id.tv_content).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_status).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(mList.get(position).getTypeName());
        return convertView;
    }
}
