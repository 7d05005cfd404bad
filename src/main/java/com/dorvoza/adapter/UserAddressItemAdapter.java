/*
 * Fills each house row from its Useraddress and decides, row by row, which buttons show, using the
 * logged-in User from Session for the certify check. Each visible button posts its own MsgEvent
 * code with the row's address, and the screen listening on EventBus acts on it.
 */
package com.dorvoza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.model.Useraddress;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * One row per house of AddressListActivity. The buttons post MsgEvents carrying the Useraddress:
 * 认证 289 (start the house workflow as 房产经办人), 认证资料 288 (MediaViewActivity "7"), 分割图 320
 * (UserAddressPicActivity) and 操作 145 (add / delete / edit dialog).
 */
public class UserAddressItemAdapter extends RowListAdapter<Useraddress> {
    /**
     * Kept from construction; getUser is asked again on every getView, so a changed user is seen
     * on the next rebind.
     */
    private Session mSession;

    public UserAddressItemAdapter(Context context, List<Useraddress> list) {
        super(context, list);
        this.mSession = Session.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_record_row, parent, false);
        }
        final Useraddress address = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(address.getHousename());
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(address.getStatusstr());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(address.getProvince() + address.getCity()
                + address.getArea() + address.getStreet() + address.getAddress());
        ((TextView) convertView.findViewById(R.id.tv_time))
                .setText(address.getCreatorname() + "  " + address.getCreatortime());

        String status = address.getStatus();
        User user = mSession.getUser();
        // Certifying as 房产经办人 is for the creator while the house is not yet verified (1).
        boolean canAuth = !"1".equals(status) && user != null && address.getCreatornum() != null
                && address.getCreatornum().equals(user.getIdcard());
        // The certify check compares the creator's card number with the user's idcard, not an id,
        // and a missing user hides the button. Example: status "2" with creatornum equal to the
        // user's idcard shows it; status "1" hides it.
        bind(convertView.findViewById(R.id.bt_auth), canAuth, 289, address);
        // Shown for any status other than "0", including a null status.
        bind(convertView.findViewById(R.id.bt_material), !"0".equals(status), 288, address);
        // Integer.valueOf(1).equals copes with a null isseparate; the picture button needs both
        // the flag 1 and a non-empty filepath.
        bind(convertView.findViewById(R.id.bt_pic), Integer.valueOf(1).equals(address.getIsseparate())
                && !TextUtils.isEmpty(address.getFilepath()), 320, address);
        bind(convertView.findViewById(R.id.bt_more), true, 145, address);
        return convertView;
    }

    /**
     * Sets visibility and replaces the listener on every bind, so a recycled row posts the address
     * at its current position, not the one it was first built for.
     */
    private void bind(View button, boolean visible, final int tag, final Useraddress address) {
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MsgEvent(tag, address));
            }
        });
    }
}
