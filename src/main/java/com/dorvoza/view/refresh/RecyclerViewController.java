/*
 * Connects a RecyclerView adapter and a TwinklingRefreshLayout to a Pager, turning pull-to-refresh
 * and load-more gestures into page requests for a listener. A refresh resets the pager to page one
 * and calls the listener's onRefresh. A load-more advances the page and calls onLoadMore, or, when
 * no pages remain, closes the indicators and shows a notice. Fetched data comes back through
 * refresh(List), which either replaces or appends adapter data depending on the pager's append
 * flag. onRefreshComplete stops both layout indicators.
 */
package com.dorvoza.view.refresh;

import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvoza.adapter.BaseAdapter;
import com.dorvoza.utils.ToastUtils;

import java.util.List;

/**
 * RecyclerViewController
 * 通用RecyclerView操作类
 * initData();
 * refresh(List)
 */
public class RecyclerViewController<T> extends RefreshListenerAdapter {
    private Pager mPager;

    private RecyclerView mRecyclerView;
    private BaseAdapter<T> mAdapter;

    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * When false, the layout's load-more is disabled and onLoadMore returns without paging.
     */
    private boolean mIsLoadMore;

    public RecyclerViewController(RecyclerView recyclerView, BaseAdapter<T> adapter, TwinklingRefreshLayout refreshLayout, boolean isLoadMore) {
        if (recyclerView == null || adapter == null || refreshLayout == null) {
            throw new IllegalArgumentException();
        }

        mRecyclerView = recyclerView;
        mAdapter = adapter;

        mRefreshLayout = refreshLayout;

        this.mIsLoadMore = isLoadMore;

        // Creates the default Pager and registers this object as the layout's refresh listener.
        init();
    }

    private void init() {
        if (mPager == null) {
            mPager = new Pager();
        }

        mRefreshLayout.setAutoLoadMore(mIsLoadMore);
        mRefreshLayout.setEnableLoadmore(mIsLoadMore);
        mRefreshLayout.setOnRefreshListener(this);
    }


    public void onRefreshComplete(){
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
    }

    public void initData(){
        mPager.resetPage();
        // The pager is reset before the layout starts refreshing, so the first request asks for
        // page one.
        mRefreshLayout.startRefresh();
    }

    // meansType is not used; behaves like initData()
    public void initData(int meansType){
        mPager.resetPage();
        mRefreshLayout.startRefresh();
    }

    @Override
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Resetting puts the pager in replace mode, so the data passed to refresh(List) goes to
        // setNewData rather than addData.
        mPager.resetPage();
        if(mOnRefreshListener != null){
            mOnRefreshListener.onRefresh(mPager);
        }
    }

    @Override
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);

        if(!mIsLoadMore) return;

        if(mPager.isMore()){
            // Advances before the callback, so the listener receives the next page number with
            // append mode on.
            mPager.nextPage();
            if(mOnRefreshListener != null) {
                mOnRefreshListener.onLoadMore(mPager);
            }
        }else{
            // No listener will deliver data here, so the load-more indicator is closed at once.
            onRefreshComplete();
            ToastUtils.showToast(mRecyclerView.getContext().getApplicationContext(), "没有更多数据了");
        }
    }

    public void backPage(){
        // Marks the list as exhausted, so the next load-more shows the notice instead of
        // requesting another page.
        mPager.setIsMore(false);
    }

    private OnRefreshListener mOnRefreshListener;
    public void setOnRefreshListener(OnRefreshListener onRefreshListener){
        this.mOnRefreshListener = onRefreshListener;
    }


    public interface OnRefreshListener{
        void onRefresh(Pager pager);
        void onLoadMore(Pager pager);
    }

    public Pager getPager() {
        return mPager;
    }

    public void setPager(Pager pager) {
        this.mPager = pager;
    }

    public boolean isAppend(){
        if(mPager == null){
            return false;
        }
        return mPager.mAppend;
    }

    public boolean isMore(){
        if(mPager == null) return false;

        return mPager.isMore();
    }

    public void setTotalPage(int size){
        if(mPager == null) return ;
        mPager.setTotalPage(size);
    }

    public void refresh(List<T> list){
        // Append mode was set by nextPage during load-more; a refresh clears it, so the new data
        // replaces the list.
        if (isAppend()) {
            mAdapter.addData(list);
            // An empty or null page while appending means the end was reached, so further
            // load-more requests are stopped.
            if(list == null || list.isEmpty()){
                backPage();
                ToastUtils.showToast(mRecyclerView.getContext().getApplicationContext(), "没有更多数据了");
            }
        } else {
            mAdapter.setNewData(list);
        }
    }
}
