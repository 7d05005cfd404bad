package com.dorvoza.vo;

import com.dorvoza.bean.FAQPage;

/**
 * 要分页的查询VO传输类实现此接口
 */
public interface FAQIPageAbleObj {

    /**
     * 取得要分页的总条数
     *  页内容大小.
     */
    public int getPageLength();

    /**
     * 取要分页的信息
     */
    public FAQPage getPage();

    /**
     *
     * 设置要取得的分页的数据
     */
    public void setPage(FAQPage page);

}
