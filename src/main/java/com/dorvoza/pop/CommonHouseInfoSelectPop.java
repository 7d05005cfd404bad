/*
 * Shows a list of strings, reports the tapped row's position to the listener and then closes. The
 * list passed to the constructor replaces the empty default and feeds SelectAdapter, which writes
 * each string into the tv_content view of its row. A separate view with the id view in the layout
 * closes the popup without reporting anything.
 */
package com.dorvoza.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CommonHouseInfoSelectPop extends BasePopupWindow {
    private SelectAdapter selectAdapter;

    private List<String> dataList = new ArrayList<>();
    private popItemClickListener itemClick = null;

    /**
     * dataList is a raw List; its elements must be Strings, because SelectAdapter binds each one
     * as a String.
     */
    public CommonHouseInfoSelectPop(Context context,List dataList) {
        super(context);
        this.dataList = dataList;
        initView();
    }

    public interface popItemClickListener {
        void itemSelectClick(int position);
    }

    public popItemClickListener getItemClick() {
        return itemClick;
    }

    public void setItemClick(popItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    private void initView() {
        View
            v_popup_select = findViewById(R.id.view);
        RecyclerView
            rv_select_list = (RecyclerView) findViewById(R.id.rv_select_list);

        rv_select_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        selectAdapter = new SelectAdapter(R.layout.adapter_house_item_select);
        rv_select_list.setAdapter(selectAdapter);

        selectAdapter.setNewData(dataList);
        selectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is the adapter index, which lines up with the order of dataList as
                // given. The listener is called before dismiss and must be set.
                itemClick.itemSelectClick(position);
                dismiss();
            }
        });

        // Tapping this view dismisses without calling itemSelectClick.
        v_popup_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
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
        return createPopupById(R.layout.pop_common_house_info_select);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    private class SelectAdapter extends BaseAdapter<String> {

        public SelectAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each row shows the string as is, with no formatting.
            helper.setText(R.id.tv_content, item);
        }
    }
}
