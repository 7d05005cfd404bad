package com.dorvoza.vo;

import java.io.Serializable;

/**
 * Paging request sent inside the *QueryObj classes: currentPage is 1-based and pageSize rows make a
 * page, so page 2 covers rows 11 to 20. The static helpers give the row window of a page; a null
 * page counts as the first page.
 */
public class Page implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * This value is used both as the initial pageSize and for a null page.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    private int currentPage = 1;
    private int pageSize = DEFAULT_PAGE_SIZE;

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * 页面长度，即每页展示多少数据
     */
    public static int getPageLength(Page page) {
        return page == null ? DEFAULT_PAGE_SIZE : page.pageSize;
    }

    /**
     * 页码的开始值 (1-based row number of the first row of the page)
     */
    public static Integer getStartRowNum(Page page) {
        // Example: page 3 with 10 rows per page gives (3-1)*10+1 = 21.
        return (current(page) - 1) * getPageLength(page) + 1;
    }

    /**
     * 页码的结束值 (1-based row number of the last row of the page)
     */
    public static Integer getEndRowNum(Page page) {
        // Example: page 3 with 10 rows ends at 3*10 = 30. A page below 1 or a null page covers
        // rows 1 to 10.
        return current(page) * getPageLength(page);
    }

    // Pages below 1 are read as the first page.
    private static int current(Page page) {
        return page == null || page.currentPage < 1 ? 1 : page.currentPage;
    }
}
