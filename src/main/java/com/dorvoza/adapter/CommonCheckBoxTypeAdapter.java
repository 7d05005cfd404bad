/*
 * Binds dictionary options as rows with a checkbox and a remark field. The remark field is shown
 * only when the item is checked and its name equals the custom entry. Text typed there is capped
 * at 15 characters, trimmed and written back into the item. Each row's watcher is stored in a view
 * tag keyed by R.id.et_remark, so the next bind of a recycled row can detach it.
 */
package com.dorvoza.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.model.Dictionarys;
import com.dorvoza.utils.ToastUtils;

public class CommonCheckBoxTypeAdapter extends BaseAdapter<Dictionarys> {

    public CommonCheckBoxTypeAdapter(int mLayoutResId) {
        super(mLayoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Dictionarys item) {
        if (item != null) {
            helper.setText(R.id.tv_type, item.getDicname());
            // The checkbox only reflects item state here; this adapter itself never writes a
            // checkbox change back to the item.
            helper.setChecked(R.id.cb_select, item.getCheck());

            EditText editText = helper.getView(R.id.et_remark);
            // Keying the tag by a resource id keeps it apart from the view's plain setTag slot.
            Object oldWatcher = editText.getTag(R.id.et_remark);
            if (oldWatcher instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) oldWatcher);
            }

            if (item.getCheck() && item.getDicname().equals("自定义")) {
                helper.setGone(R.id.et_remark, true);

                // This setText runs after the old watcher is removed and before the new one is
                // added, so restoring the remark is not written back to any item.
                editText.setText(item.getRemark());
            } else {
                helper.setGone(R.id.et_remark, false);
            }

            // The watcher from the previous bind is removed above, so only this item is written.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Example: pasting 18 characters shows the toast and deletes characters 15 to
                    // 18. That edit calls afterTextChanged again with 15 characters, and this time
                    // it only stores the text.
                    if (s.toString().length() > 15) {
                        ToastUtils.showToast(mContext, "最多输入15个字");
                        s.delete(15, s.toString().length());
                    }

                    // Only the stored value is trimmed, so typing "  ab " saves "ab" while the
                    // field keeps showing the spaces.
                    item.setRemark(s.toString().trim());
                }
            };
            editText.addTextChangedListener(watcher);
            editText.setTag(R.id.et_remark, watcher);
        }
    }
}
