/*
 * Builds question rows for a ListView from the Faq list held by RowListAdapter, reusing recycled
 * rows where offered.
 */
package com.dorvoza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.model.Faq;

import java.util.List;

/**
 * One row per question: the question and, below it, the start of its answer. The full answer is
 * on FaqDetailActivity.
 */
public class FaqItemAdapter extends RowListAdapter<Faq> {

    public FaqItemAdapter(Context context, List<Faq> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Status is hidden and the answer clipped to two lines with a trailing ellipsis only when
        // a row is first inflated; a recycled row already carries these settings, so getView only
        // refreshes the two texts.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text_row, parent, false);
            convertView.findViewById(R.id.tv_status).setVisibility(View.GONE);
            TextView answer = convertView.findViewById(R.id.tv_content);
            answer.setMaxLines(2);
            answer.setEllipsize(android.text.TextUtils.TruncateAt.END);
        }
        Faq faq = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(faq.getContent());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(faq.getAnswer());
        return convertView;
    }
}
