package com.dorvoza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.model.Immovables;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * One row per immovable of ImmovableListActivity. The buttons post MsgEvents carrying the
 * Immovables: 认证 377 (start its workflow), 认证资料 288 (MediaViewActivity "7") and 操作 145 (add /
 * delete / edit dialog). The screen's 320 case is not posted: it hands the Immovables to
 * UserAddressPicActivity, which reads a Useraddress.
 */
public class ImmovableItemAdapter extends RowListAdapter<Immovables> {

    public ImmovableItemAdapter(Context context, List<Immovables> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_record_row, parent, false);
            // Immovables have no 分割图, so bt_pic is always hidden and 320 is never posted from
            // here.
            convertView.findViewById(R.id.bt_pic).setVisibility(View.GONE);
        }
        final Immovables immovables = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(immovables.getLocated());
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(immovables.getStatusstring());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(immovables.getUnitnumber());
        ((TextView) convertView.findViewById(R.id.tv_time))
                .setText(immovables.getCreatorname() + "  " + immovables.getGroupcode());

        // The status may be null. A null status does not count as done, so 认证 is shown.
        Integer status = immovables.getStatus();
        // Finished (1) and archived (-1) records need no certification.
        boolean done = status != null && (status == 1 || status == -1);
        bind(convertView.findViewById(R.id.bt_auth), !done, 377, immovables);
        // 认证资料 appears only once a status is set and is not 0. Both null and 0 hide it.
        bind(convertView.findViewById(R.id.bt_material), status != null && status != 0, 288, immovables);
        bind(convertView.findViewById(R.id.bt_more), true, 145, immovables);
        return convertView;
    }

    /**
     * Sets visibility both ways and replaces the listener on each bind, so a recycled row reflects
     * its current Immovables.
     */
    private void bind(View button, boolean visible, final int tag, final Immovables immovables) {
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MsgEvent(tag, immovables));
            }
        });
    }
}
