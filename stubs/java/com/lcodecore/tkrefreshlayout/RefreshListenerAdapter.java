// Stand-in for TwinklingRefreshLayout (com.lcodecore, not served by any registry): only the members this app calls.
package com.lcodecore.tkrefreshlayout;

/**
 * Receives refreshes and load-more requests of a TwinklingRefreshLayout.
 */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
