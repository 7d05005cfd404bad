/*
 * Binds one owner row: the name, phone and ID number fields, plus a card-type label and an ID hint
 * chosen from getUsernumtype. Taps on the right view and on tv_card_type are registered as child
 * clicks, so the hosting screen handles them through the adapter's child-click listener.
 */
package com.dorvoza.adapter;

import android.widget.EditText;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.bean.HouseOwnerBean;

public class AddHouseOwnerAdapter extends BaseAdapter<HouseOwnerBean> {

    public AddHouseOwnerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, HouseOwnerBean item) {
        helper.setText(R.id.et_HouseOwner,item.getUsername());
        helper.setText(R.id.et_HouseOwnerTel,item.getUsertel());
        helper.setText(R.id.et_HouseOwnerNum,item.getUsernum());

        helper.addOnClickListener(R.id.right);
        helper.addOnClickListener(R.id.tv_card_type);

        // Type 2 and type 1 each get a fixed label and hint, and any other value, including 0,
        // shows the "choose a type" prompt. Every branch sets both the label and the hint, so a
        // recycled row never keeps the previous item's text.
        if (item.getUsernumtype() == 2) {
            helper.setText(R.id.tv_card_type,"企业信用代码");
            EditText et_HouseOwnerNum = (EditText)helper.getView(R.id.et_HouseOwnerNum);
            et_HouseOwnerNum.setHint("请输入企业信用代码");
        } else if (item.getUsernumtype() == 1) {
            helper.setText(R.id.tv_card_type,"居民身份证");
            EditText et_HouseOwnerNum = (EditText)helper.getView(R.id.et_HouseOwnerNum);
            et_HouseOwnerNum.setHint("请输入居民身份证");
        } else {
            helper.setText(R.id.tv_card_type,"请选择证件类型");
            EditText et_HouseOwnerNum = (EditText)helper.getView(R.id.et_HouseOwnerNum);
            et_HouseOwnerNum.setHint("请填写房屋所有权人证件号码");
        }


    }
}
