/*
 * Turns each Workfeedback into a three-text row: the content as the title line, the creator name
 * and creation time joined by two spaces below it, and the status text on the right.
 */
package com.dorvoza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.model.Workfeedback;

import java.util.List;

/**
 * One row per feedback message of a work order: the text, who wrote it and when, and its status.
 */
public class WorkFeedbackItemAdapter extends RowListAdapter<Workfeedback> {

    public WorkFeedbackItemAdapter(Context context, List<Workfeedback> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; all three texts are reset on
        // every bind, so no old values carry over.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text_row, parent, false);
        }
        Workfeedback feedback = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(feedback.getContent());
        ((TextView) convertView.findViewById(R.id.tv_content))
                .setText(feedback.getCreatorname() + "  " + feedback.getCreatetime());
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(feedback.getStatusstr());
        return convertView;
    }
}
