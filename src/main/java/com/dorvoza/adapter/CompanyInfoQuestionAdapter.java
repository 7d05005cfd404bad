/*
 * Binds each FAQ entry's title and answer into two text views, and registers no click listeners.
 */
package com.dorvoza.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.bean.CompanyFaqBean;

public class CompanyInfoQuestionAdapter extends BaseAdapter<CompanyFaqBean> {

    public CompanyInfoQuestionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyFaqBean item) {
        helper.setText(R.id.tv_question, item.getTitle());
        helper.setText(R.id.tv_answer, item.getAnswer());
    }
}
