package com.dorvoza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.model.Actiontype;

import java.util.List;

/**
 * Home page counter rows (我发起的事项, 我管理的房产, ...): the list name and, on the right, the
 * count the server sends in pid. Taps are handled by the list's OnItemClickListener.
 */
public class ActionItemAdapter extends RowListAdapter<Actiontype> {

    public ActionItemAdapter(Context context, List<Actiontype> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text_row, parent, false);
            // tv_content is hidden once, when the row is inflated. No row of this adapter shows
            // it, so recycled rows stay consistent.
            convertView.findViewById(R.id.tv_content).setVisibility(View.GONE);
        }
        // A null pid shows an empty string, so a recycled row never keeps an earlier count.
        Actiontype type = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(type.getName());
        ((TextView) convertView.findViewById(R.id.tv_status))
                .setText(type.getPid() == null ? "" : type.getPid().toString());
        return convertView;
    }
}
