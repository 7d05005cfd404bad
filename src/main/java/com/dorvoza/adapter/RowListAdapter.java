package com.dorvoza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the ListView adapters that show one row per item of a list the screen owns; each
 * subclass builds its rows in getView.
 */
public abstract class RowListAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    /**
     * The screen's list is kept by reference, not copied. The screen changes it and then calls
     * notifyDataSetChanged. It must not be null.
     */
    protected List<T> mList;

    public RowListAdapter(Context context, List<T> list) {
        this.inflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }
}
