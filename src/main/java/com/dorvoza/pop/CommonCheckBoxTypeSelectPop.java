/*
 * Presents a single-choice list of Dictionarys items and reports the checked one when the confirm
 * button is pressed. Tapping a row clears the check flag on every item in the adapter's data, sets
 * it on the tapped item and redraws the list, so taps leave at most one item checked. The confirm
 * button scans for the first checked item. If none is found it shows a toast and keeps the popup
 * open; otherwise it hands that item to the listener without dismissing.
 */
package com.dorvoza.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvoza.R;
import com.dorvoza.adapter.CommonCheckBoxTypeAdapter;
import com.dorvoza.model.Dictionarys;
import com.dorvoza.utils.ToastUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CommonCheckBoxTypeSelectPop extends BasePopupWindow {

    private CommonCheckBoxTypeAdapter commonCheckBoxTypeAdapter;

    private List<Dictionarys> typeSelectList;

    private OnTypeSelectSureClickListener onTypeSelectSureClickListener = null;

    public CommonCheckBoxTypeSelectPop(Context context, List<Dictionarys> typeList) {
        super(context);
        // Stored before initView, which reads it to fill the adapter; check flags already set on
        // these items count as selections when confirm is pressed.
        this.typeSelectList = typeList;
        initView();
    }

    public interface OnTypeSelectSureClickListener {
        void checkSureListener(Dictionarys type);
    }

    public OnTypeSelectSureClickListener getOnTypeSelectSureClickListener() {
        return onTypeSelectSureClickListener;
    }

    public void setOnTypeSelectSureClickListener(OnTypeSelectSureClickListener onTypeSelectSureClickListener) {
        this.onTypeSelectSureClickListener = onTypeSelectSureClickListener;
    }

    private void initView() {
        RecyclerView
                rv_type_list = (RecyclerView) findViewById(R.id.rv_type_list);
        Button
                bt_sure = (Button) findViewById(R.id.bt_sure);
        TextView
                tv_title = (TextView) findViewById(R.id.tv_title);
        // The title is fixed in code, so the same text appears whatever list is passed in.
        tv_title.setText("选择成员角色");

        rv_type_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        commonCheckBoxTypeAdapter = new CommonCheckBoxTypeAdapter(R.layout.adapter_common_check_box_type);
        rv_type_list.setAdapter(commonCheckBoxTypeAdapter);

        commonCheckBoxTypeAdapter.setNewData(typeSelectList);
        commonCheckBoxTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: with three items and a tap on position 1, items 0 and 2 are set false
                // and item 1 true, then notifyDataSetChanged redraws every row.
                for (int i = 0; i < commonCheckBoxTypeAdapter.getData().size(); i++) {
                    commonCheckBoxTypeAdapter.getData().get(i).setCheck(false);
                }
                commonCheckBoxTypeAdapter.getItem(position).setCheck(true);
                commonCheckBoxTypeAdapter.notifyDataSetChanged();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dictionarys dictionaryValue = null;
                Boolean isResult = false;
                // The loop stops at the first checked item, so if the passed-in list already had
                // several checked, the one with the lowest index is reported.
                for (int i = 0; i < commonCheckBoxTypeAdapter.getData().size(); i++) {
                    if (commonCheckBoxTypeAdapter.getData().get(i).getCheck()) {
                        isResult = true;
                        dictionaryValue = commonCheckBoxTypeAdapter.getData().get(i);
                        break;
                    }
                }
                if (!isResult) {
                    ToastUtils.showToast(getContext(), "请选择成员角色");
                } else {
                    // The listener must be set by now; the popup stays visible after this call, so
                    // closing it is left to the caller.
                    onTypeSelectSureClickListener.checkSureListener(dictionaryValue);
                }
            }
        });
    }

    @Override
    protected Animation initShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_powerofattorney_type_select);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

}
