// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): only the members this app calls.
package com.chad.library.adapter.base.entity;

/**
 * A row of a BaseMultiItemQuickAdapter; the type selects the layout given to addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
