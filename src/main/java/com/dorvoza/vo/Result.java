/*
 * Holds one page of query results: the Page describing it and the list of items on it. size and
 * get treat a missing list as empty instead of failing, so a Result built with the no-argument
 * constructor can be read before setContent is called.
 */
package com.dorvoza.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义查询类型的返回值
 * 
 * @param <T>
 *            业务对象
 */
public class Result<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<T> content;
    private Page page;

    /**
     * 构造方法
     */
    public Result() {
        super();
    }

    /**
     * 构造方法
     * 
     * @param page 页信息
     * @param content 对象列表
     */
    public Result(Page page, List<T> content) {
        super();
        this.page = page;
        this.content = content;
    }

    /**
     * 返回对象列表.
     */
    public List<T> getContent() {
        return this.content;
    }

    /**
     * 获取分页信息.
     */
    public Page getPage() {
        return page;
    }

    /**
     * 设置对象列表.
     */
    public void setContent(List<T> content) {
        this.content = content;
    }

    /**
     * 设置分页信息.
     */
    public void setPage(Page page) {
        this.page = page;
    }

    public int size() {
        // Returns zero when content is null.
        if (content == null)
            return 0;
        return this.content.size();
    }

    public T get(int i) {
        // Returns null when content is null; otherwise indexing goes to the list, so an
        // out-of-range index follows that list's rules.
        if (content == null)
            return null;
        return this.content.get(i);
    }

}
