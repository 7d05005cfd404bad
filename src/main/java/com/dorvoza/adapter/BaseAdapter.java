/*
 * Common base over BaseQuickAdapter that fixes the holder type to BaseViewHolder and adds list
 * access that tolerates a null list, plus a refresh that either replaces or appends.
 */
package com.dorvoza.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collections;
import java.util.List;

public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public BaseAdapter(List data) {
        super(data);
    }

    /**
     * When there is no list, the shared immutable empty list is returned, so callers can loop over
     * the result but must not add to it.
     */
    public List<T> getListData() {
        if (getData() == null) {
            return Collections.emptyList();
        }

        return getData();
    }

    /**
     * 刷新listView数据
     *
     * @param listtmp 传入的集合
     * @param append  是否追加标识
     */
    public void refresh(List listtmp, boolean append) {
        if (!append) {
            List<T> data = getData();
            data.clear();
        }
        addData(listtmp);
    }
}
