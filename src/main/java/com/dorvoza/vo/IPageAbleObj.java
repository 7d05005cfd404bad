package com.dorvoza.vo;

/**
 * 要分页的查询VO传输类实现此接口
 */
public interface IPageAbleObj {

    /**
     * 取得要分页的总条数
     *  页内容大小.
     */
    public int getPageLength();

    /**
     * 取要分页的信息
     */
    public Page getPage();

    /**
     *
     * 设置要取得的分页的数据
     */
    public void setPage(Page page);

    /**
     * 取出分页起始行号
     */
    public Integer getStartRowNum();

    /**
     * 取出分页结束行号
     */
    public Integer getEndRowNum();

    /**
     * 取出分页编号
     */
    public Integer getStartRowNumIndex();
}
