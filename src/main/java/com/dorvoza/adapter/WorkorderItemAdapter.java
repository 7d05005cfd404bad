/*
 * Turns each Workorder into a three-text row for a ListView, relying on RowListAdapter for count
 * and item lookup.
 */
package com.dorvoza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.model.Workorder;

import java.util.List;

/**
 * One row per work order: its type and number, the question, the creation time and the status.
 */
public class WorkorderItemAdapter extends RowListAdapter<Workorder> {

    public WorkorderItemAdapter(Context context, List<Workorder> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text_row, parent, false);
        }
        // Type and number share the name line with two spaces between them; the content line puts
        // the question and the creation time on separate lines through the embedded newline, and
        // the status sits on the right.
        Workorder order = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name))
                .setText(order.getOrdertype() + "  " + order.getOrderno());
        ((TextView) convertView.findViewById(R.id.tv_content))
                .setText(order.getOrdercontent() + "\n" + order.getCreatetime());
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(order.getStatusstr());
        return convertView;
    }
}
