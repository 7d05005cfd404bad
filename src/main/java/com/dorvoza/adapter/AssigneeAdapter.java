package com.dorvoza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.model.Actiongroupmembers;

import java.util.List;

/**
 * One row per member being entered: name and card number, phone, and the member's role on the
 * right. Card type 2 is a company, shown by its company name.
 */
public class AssigneeAdapter extends RowListAdapter<Actiongroupmembers> {

    public AssigneeAdapter(Context context, List<Actiongroupmembers> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Nothing is hidden at inflation, because all three texts are filled for every row.
            convertView = inflater.inflate(R.layout.item_text_row, parent, false);
        }
        Actiongroupmembers member = mList.get(position);
        // Card type 2 shows the company name. A null or any other type shows the username. The
        // card number follows in parentheses, as in "name(cardnum)".
        String name = member.getCardtype() != null && member.getCardtype() == 2
                ? member.getCompanyname() : member.getUsername();
        ((TextView) convertView.findViewById(R.id.tv_name))
                .setText(name + "(" + member.getCardnum() + ")");
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(member.getUsertel());
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(member.getMemberrole());
        return convertView;
    }
}
