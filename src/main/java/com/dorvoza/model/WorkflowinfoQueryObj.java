/*
 * Adds a Page to the Workflowinfo fields, so one query object carries filters and paging, with row
 * bounds taken from Page's static helpers.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

public class WorkflowinfoQueryObj extends Workflowinfo implements IPageAbleObj {
    private static final long serialVersionUID = 1L;

    private Page page;

    @Override
    public Page getPage() {
        return page;
    }

    @Override
    public void setPage(Page page) {
        this.page = page;
    }

    @Override
    public Integer getStartRowNum() {
        return Page.getStartRowNum(page);
    }

    @Override
    public Integer getStartRowNumIndex() {
        // Start row minus one, so a start row of 11 gives 10; unboxing requires
        // Page.getStartRowNum to return non-null.
        return Page.getStartRowNum(page)-1;
    }

    @Override
    public Integer getEndRowNum() {
        return Page.getEndRowNum(page);
    }

    @Override
    public int getPageLength() {
        return Page.getPageLength(page);
    }
}
