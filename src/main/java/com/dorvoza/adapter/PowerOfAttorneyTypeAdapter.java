/*
 * Binds power-of-attorney type options as checkable rows and shows a remark box only for the
 * checked "自定义" option, writing typed text back into that item's remark. Each EditText keeps its
 * current watcher as a tag under the key R.id.et_remark, so every rebind first removes the old
 * watcher and then adds a new one tied to the current item.
 */
package com.dorvoza.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.bean.PowerOfAttorneyTypeBean;
import com.dorvoza.utils.ToastUtils;

public class PowerOfAttorneyTypeAdapter extends BaseAdapter<PowerOfAttorneyTypeBean> {
    public PowerOfAttorneyTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PowerOfAttorneyTypeBean item) {
        if(item!=null){
            helper.setText(R.id.tv_type,item.getItemname());
            helper.setChecked(R.id.cb_select,item.getCheck());

            final EditText editText = helper.getView(R.id.et_remark);
            Object oldWatcher = editText.getTag(R.id.et_remark);
            if(oldWatcher instanceof TextWatcher){
                editText.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            // setText runs after the old watcher is removed and before the new one is added, so
            // loading the stored remark triggers no watcher and does not rewrite it.
            if(item.getCheck()&&item.getItemname().equals("自定义")){
                helper.setGone(R.id.et_remark,true);
                editText.setText(item.getRemark());
            }else {
                helper.setGone(R.id.et_remark,false);
            }

            // The watcher of the previous bind is removed above, so a recycled EditText writes only
            // into the item bound now.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // With 53 characters typed, a toast shows and characters 50 to 53 are deleted;
                    // that delete calls this method again with 50 characters, which passes the
                    // check. The remark is stored trimmed, while the box keeps any spaces.
                    if(editable.toString().length()>50){
                        ToastUtils.showToast(mContext,"最多输入50个字");
                        editable.delete(50,editable.toString().length());
                    }
                    item.setRemark(editable.toString().trim());
                }
            };
            editText.addTextChangedListener(watcher);
            editText.setTag(R.id.et_remark, watcher);
        }
    }
}
