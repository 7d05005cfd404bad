/*
 * Each row holds one group of members and splits it by user type: "2" goes to a transfer list and
 * "1" to an assignee list. Each list is shown in a nested vertical RecyclerView. Every bind builds
 * fresh layout managers and item adapters for the nested lists. The fields keep only the lists and
 * adapters of the row bound last.
 */
package com.dorvoza.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.model.Actiongroupmembers;

import java.util.ArrayList;
import java.util.List;

public class NaturalMemberAdapter extends BaseAdapter<List<Actiongroupmembers>> {

    /**
     * Overwritten on every bind, so these refer only to the most recently bound row.
     */
    private RecyclerView rv_assignee;
    private NaturalMemberItemAdapter assigneeAdapter;
    private RecyclerView rv_transfer;
    private NaturalMemberItemAdapter transferAdapter;

    public NaturalMemberAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<Actiongroupmembers> item) {
        List<Actiongroupmembers> list = new ArrayList<>();
        List<Actiongroupmembers> transferList = new ArrayList<>();
        // Shows the assignee title and the transfer list again, undoing any hiding left on this
        // recycled view by a previous row.
        helper.setGone(R.id.tv_assignee_title, true);
        helper.setGone(R.id.rv_transfer, true);
        for (int j = 0; j < item.size(); j++) {
            // The type is compared with equals on the member's value, so the value must not be
            // null.
            if (item.get(j).getUsertype().equals("2")) {
                transferList.add(item.get(j));
            } else if (item.get(j).getUsertype().equals("1")) {
                list.add(item.get(j));
            } else {
                // An unknown user type is treated as an assignee and hides the assignee title and
                // the transfer list. They are shown again at the start of each bind.
                list.add(item.get(j));
                helper.setGone(R.id.tv_assignee_title, false);
                helper.setGone(R.id.rv_transfer, false);
            }
        }

        rv_assignee = helper.itemView.findViewById(R.id.rv_assignee);
        // A new manager and adapter are made on each bind, so no state carries over from the row
        // this view showed before.
        LinearLayoutManager manager1 = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rv_assignee.setLayoutManager(manager1);
        assigneeAdapter = new NaturalMemberItemAdapter(R.layout.item_natural_member_detail);
        rv_assignee.setAdapter(assigneeAdapter);
        assigneeAdapter.setNewData(list);

        // With no type 2 members, the transfer list's adapter is removed, so a recycled row does
        // not show the previous row's members.
        if (transferList.size() > 0) {
            rv_transfer = helper.itemView.findViewById(R.id.rv_transfer);
            LinearLayoutManager manager2 = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            rv_transfer.setLayoutManager(manager2);
            transferAdapter = new NaturalMemberItemAdapter(R.layout.item_natural_member_detail);
            rv_transfer.setAdapter(transferAdapter);
            transferAdapter.setNewData(transferList);
        } else {
            ((RecyclerView) helper.itemView.findViewById(R.id.rv_transfer)).setAdapter(null);
        }
    }
}
