// Stand-in for MaterialRefreshLayout (com.cjj, not served by any registry): only the members this app calls.
package com.cjj;

/**
 * Receives pull-down refreshes and load-more requests of a MaterialRefreshLayout.
 */
public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
