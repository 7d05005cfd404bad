/*
 * Adds a Page to the transfer-description fields so one object carries both query filters and
 * paging. Each row-range getter passes the stored page, null until setPage is called, to a static
 * Page helper.
 */
package com.dorvoza.model;

import com.dorvoza.vo.IPageAbleObj;
import com.dorvoza.vo.Page;

public class ActiongrouptransferdescriptionQueryObj extends Actiongrouptransferdescription implements IPageAbleObj {
    private static final long serialVersionUID = 1L;

    /** Instance Variables. */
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

    /**
     * Returns the start row minus one; a start row of 11 gives index 10.
     */
    @Override
    public Integer getStartRowNumIndex() {
        return Page.getStartRowNum(page) - 1;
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
