package com.dorvoza.pop;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.adapter.BaseAdapter;
import com.dorvoza.utils.StringUtils;
import com.dorvoza.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

//纳税申报  选择弹出框
public class EquityReportSelectDifPop extends BasePopupWindow {

    private String checkString = "";
    /**
     * A value of 1 or 2 picks a title; any other value leaves the layout's own title text.
     */
    private int type = 0;
    /**
     * Option labels in display order, one row each.
     */
    private String checkStr[];

    private  OnClickListener  onClickListener = null;

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The entry equal to checkString starts selected; if none matches, no row starts selected.
     */
    public EquityReportSelectDifPop(FragmentActivity context, int type, String checkString, String[] checkStr) {
        super(context);
        this.type = type;
        this.checkString = checkString;
        this.checkStr = checkStr;
        initView();
    }


    /**
     * The one list shared by the adapter and both click handlers. The confirm result comes from
     * these flags, not from reading the checkboxes.
     */
    private List<SelectItemBean> itemList = new ArrayList<>();


    /**
     * itemSelect is a boxed Boolean that convert and confirm unbox; initView sets it to true or
     * false for each item it builds.
     */
    class SelectItemBean {
        private String itemtext;
        private Boolean itemSelect;

        public String getItemtext() {
            return itemtext;
        }

        public void setItemtext(String itemtext) {
            this.itemtext = itemtext;
        }

        public Boolean getItemSelect() {
            return itemSelect;
        }

        public void setItemSelect(Boolean itemSelect) {
            this.itemSelect = itemSelect;
        }
    }


    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button bt_sure = (Button) findViewById(R.id.bt_sure);

        RecyclerView rv_select_list = (RecyclerView) findViewById(R.id.rv_select_list);

        rv_select_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        EquityReportSelectAdapter equityReportSelectAdapter = new EquityReportSelectAdapter(R.layout.adapter_equity_select);
        rv_select_list.setAdapter(equityReportSelectAdapter);

        //设置选择列表

        if (checkStr.length > 0) {
            for (int i = 0; i < checkStr.length; i++) {
                SelectItemBean selectItemBean = new SelectItemBean();
                selectItemBean.itemtext = checkStr[i];
                selectItemBean.itemSelect = false;

                // Example: checkStr {"A","B"} with checkString "B" gives flags false, true.
                // Duplicate labels that match are all flagged.
                if (checkStr[i].equals(checkString)) {
                    selectItemBean.itemSelect = true;
                }
                itemList.add(selectItemBean);
            }
        }
        // The adapter is handed this same list instance, so the flags changed in the click handler
        // are what it rebinds.
        equityReportSelectAdapter.setNewData(itemList);

        switch (type){
            case 1:
                tv_title.setText("与转让方关系");
                break;
            case 2:
                tv_title.setText("继承方式");
                break;
        }


        //设置点击按钮
        equityReportSelectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: three rows with row 0 selected; checking row 2's box clears all flags
                // and sets flag 2, and the rebind shows only row 2 checked. Tapping the row that
                // is already checked unchecks it, leaving every flag false.
                if (view.getId() == R.id.cb_select) {
                    // view is the checkbox itself, whose id matched, so findViewById on it returns
                    // that same view and reads its new state.
                    CheckBox cb_select = view.findViewById(R.id.cb_select);
                    for (int i = 0; i < itemList.size(); i++) {
                        itemList.get(i).itemSelect = false;
                    }
                    if (cb_select.isChecked()) {
                        itemList.get(position).itemSelect = true;
                    }
                    equityReportSelectAdapter.setNewData(itemList);

                }
            }
        });

        //保存检测
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset so that an earlier value cannot survive when no flag is set; if several
                // flags are true, the last one in the list wins.
                checkString = "";
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).itemSelect) {
                        checkString = itemList.get(i).itemtext;
                    }
                }
                // When no row is flagged, checkString stays empty and only the toast appears; the
                // popup stays open.
                if (StringUtils.isEmpty(checkString)) {
                    ToastUtils.showToast(getContext(), "请选择");
                } else {
                    onClickListener.checkSureListener(checkString);
                    dismiss();
                }
            }
        });

    }


    /**
     * Binds one SelectItemBean per row: the label text plus a checkbox whose state mirrors the
     * bean's flag.
     */
    class EquityReportSelectAdapter extends BaseAdapter<SelectItemBean> {

        public EquityReportSelectAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectItemBean item) {
            helper.setText(R.id.tv_select,item.itemtext);
            // Registers the checkbox as a clickable child so its taps reach the item-child
            // listener in initView.
            helper.addOnClickListener(R.id.cb_select);
            CheckBox cb_select = helper.getView(R.id.cb_select);
            // Each rebind resets every box from its flag, so after setNewData the boxes shown
            // match itemList.
            cb_select.setChecked(item.itemSelect);
        }
    }


    /**
     * checkString here is the text of the selected row.
     */
    public interface OnClickListener{
        void checkSureListener(String checkString);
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
        return createPopupById(R.layout.pop_equity_report_dif_select);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }
}
