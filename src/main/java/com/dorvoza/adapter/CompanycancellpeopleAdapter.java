package com.dorvoza.adapter;

import android.content.Context;

import com.dorvoza.model.Actiongroupmembers;

import java.util.List;

/**
 * Members of a company cancellation (清算组成员 / 股东): the same rows as AssigneeAdapter. Unlike
 * CompanychangepeopleAdapter it needs no usertype, which the cancellation screens never set.
 */
public class CompanycancellpeopleAdapter extends AssigneeAdapter {

    /**
     * Rows are built entirely by AssigneeAdapter.getView; nothing is overridden.
     */
    public CompanycancellpeopleAdapter(Context context, List<Actiongroupmembers> list) {
        super(context, list);
    }
}
