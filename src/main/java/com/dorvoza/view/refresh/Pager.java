/*
 * Tracks paging state for a list: the current page starting at 1, page size, total pages, whether
 * the next results are appended, and whether more pages remain. Changing the page turns append
 * mode on, and resetPage then restores page one in replace mode. setTotalPage recomputes the
 * more-pages flag from the current page.
 */
package com.dorvoza.view.refresh;

import java.io.Serializable;

/**
 * 分页工具类
 *
 */
public class Pager implements Serializable {

    /**
     * Sentinel for setPage meaning "advance one page" rather than jump to a page number.
     */
    private static final int NEXT_PAGE = -1;

    /**第几页，从1开始**/
    public int pageNumber = 1;
    /**每页的记录条数**/
    public int pageSize = 10;
    /**总页数**/
    public int totalPage = 1;
    /**列表是否追加(上拉加载、下拉刷新)**/
    public boolean mAppend = false;

    /**
     * Whether another page can be loaded; recomputed by setTotalPage and also set directly by
     * setIsMore.
     */
    public boolean mIsMore = true;

    public Pager(){}

    public Pager(int page, int pageSize) {
        this.pageNumber = page;
        this.pageSize = pageSize;
        this.totalPage = 1;
    }

    /**
     * 设置当前页的页码(是否追加-> true表示追加)
     * @param page 需要设置的页码，如果传-1，表示该页码自加1
     */
    public void setPage(int page) {
        if (page == NEXT_PAGE) {
            pageNumber ++;
        }else {
            pageNumber = page;
        }
        // Any page change, even a jump to page 1, switches to append mode.
        mAppend = true;
    }

    public void nextPage() {
        setPage(NEXT_PAGE);
    }

    /**
     * 重置为首页
     */
    public void resetPage(){
        setPage(1);
        // Must come after setPage, which has just set mAppend to true, so that page one replaces
        // the list instead of appending to it.
        this.mAppend = false;
        mIsMore = true;
    }

    /**
     * 下拉刷新重置
     */
    public void refresh(){
        setPage(1);
        this.setTotalPage(1);
    }

    /**
     * 设置列表总页数
     */
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage < 1 ? 1 : totalPage;
        // Compares against the raw argument, not the clamped field. With pageNumber 2 and an
        // argument of 3 there is more; with 0 the field becomes 1 and mIsMore is false.
        mIsMore = pageNumber < totalPage;
    }

    public boolean isMore(){
        return mIsMore;
    }

    public void setIsMore(boolean ismore){
        this.mIsMore = ismore;
    }

    @Override
    public String toString() {
        return "Pager [pageNumber=" + pageNumber + ", pageSize=" + pageSize + ", append=" + mAppend + "]";
    }
}
