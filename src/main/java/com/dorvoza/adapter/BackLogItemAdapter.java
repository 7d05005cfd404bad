package com.dorvoza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.bean.BackLog;
import com.dorvoza.bean.Session;
import com.dorvoza.http.MsgEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * One row per matter of ActionListActivity. 认证资料 posts MsgEvent 130 with the BackLog, which
 * HomePageFragment (alive under MainActivity) turns into MediaViewActivity msgtype "1"; 认证 posts
 * MsgEvent 132, on which ActionListActivity restarts the matter's workflow as 经办人.
 */
public class BackLogItemAdapter extends RowListAdapter<BackLog> {
    /**
     * The session is used to compare each matter's createId with the current user id.
     */
    private Session mSession;

    public BackLogItemAdapter(Context context, List<BackLog> list) {
        super(context, list);
        this.mSession = Session.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_record_row, parent, false);
            // Only bt_material and bt_auth are used. The other two buttons are hidden once, when
            // the row is inflated.
            convertView.findViewById(R.id.bt_pic).setVisibility(View.GONE);
            convertView.findViewById(R.id.bt_more).setVisibility(View.GONE);
        }
        final BackLog backLog = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(backLog.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(backLog.getStatusStr());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(backLog.getContent());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(backLog.getName() + "  " + backLog.getTime());
        // Listeners are set on every bind, so a recycled row posts its current BackLog, not an
        // earlier one.
        convertView.findViewById(R.id.bt_material).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MsgEvent(130, backLog));
            }
        });
        // Only the creator certifies as 经办人, and only while the matter is neither finished (1)
        // nor archived (-1).
        String status = backLog.getStatus();
        boolean canAuth = !"1".equals(status) && !"-1".equals(status)
                && backLog.getCreateId() != null && backLog.getCreateId().equals(mSession.getUserId());
        View auth = convertView.findViewById(R.id.bt_auth);
        // Visibility is set both ways on every bind, so a recycled row never keeps another row's
        // 认证 button. A null createId always hides it.
        auth.setVisibility(canAuth ? View.VISIBLE : View.GONE);
        auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MsgEvent(132, backLog));
            }
        });
        return convertView;
    }
}
