/*
 * Shows a popup list of power-of-attorney type items that the user ticks, then checks the ticks
 * and hands them to a listener when the confirm button is pressed. setData stores the list and
 * runs initView, which finds the views, binds a new adapter to that list and wires the item and
 * button clicks, so setData must be called before the popup is useful. The session's action type
 * id picks the mode: 56 allows several ticks and reports a list, and any other id keeps one tick
 * and reports a single item. Tick state is stored on the item beans through setCheck.
 */
package com.dorvoza.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvoza.R;
import com.dorvoza.adapter.PowerOfAttorneyTypeAdapter;
import com.dorvoza.bean.PowerOfAttorneyTypeBean;
import com.dorvoza.bean.Session;
import com.dorvoza.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PowerOfAttorneyTypeSelectPop extends BasePopupWindow {

    /**
     * Items shown in the list; set only by setData and given to the adapter in initView.
     */
    private List<PowerOfAttorneyTypeBean> powerOfAttorneyTypeList;
    private PowerOfAttorneyTypeAdapter powerOfAttorneyTypeAdapter;
    /**
     * Receives the confirm result; it must be set before the user confirms a valid selection,
     * since the confirm handler calls it directly.
     */
    private OnTypeSelectSureClickListener onTypeSelectSureClickListener = null;
    /**
     * Read in initView and then consulted on each click, so the mode follows the session's action
     * type id at click time.
     */
    private Session mSession;

    public PowerOfAttorneyTypeSelectPop(@NonNull Context context) {
        super(context);

    }

    public OnTypeSelectSureClickListener getOnTypeSelectSureClickListener() {
        return onTypeSelectSureClickListener;
    }

    //自定义接口
    public void setOnTypeSelectSureClickListener(OnTypeSelectSureClickListener onTypeSelectSureClickListener) {
        this.onTypeSelectSureClickListener = onTypeSelectSureClickListener;
    }


    /**
     * Each run makes a new adapter and new listeners, so calling setData again replaces the
     * earlier list wiring.
     */
    private void initView() {
        RecyclerView rv_type_list = findViewById(R.id.rv_type_list);
        Button bt_sure = findViewById(R.id.bt_sure);
        rv_type_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        powerOfAttorneyTypeAdapter = new PowerOfAttorneyTypeAdapter(R.layout.adapter_power_ofattorney);
        rv_type_list.setAdapter(powerOfAttorneyTypeAdapter);
        powerOfAttorneyTypeAdapter.setNewData(powerOfAttorneyTypeList);
        mSession = Session.getInstance(getContext());
        powerOfAttorneyTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a ticked item unticks it in both modes. A tap on an unticked item
                // either adds it (id 56) or clears every item first so only it stays ticked, e.g.
                // with A ticked and B tapped in single mode, A is cleared and B is set.
                boolean isCheck = powerOfAttorneyTypeAdapter.getItem(position).getCheck();
                if (isCheck) {
                    powerOfAttorneyTypeAdapter.getItem(position).setCheck(false);
                } else {
                    if (mSession.getActionTypeId() == 56) {
                        //多选
                        powerOfAttorneyTypeAdapter.getItem(position).setCheck(true);
                    } else {
                        //单选
                        for (int i = 0; i < powerOfAttorneyTypeAdapter.getData().size(); i++) {
                            powerOfAttorneyTypeAdapter.getItem(i).setCheck(false);
                        }
                        powerOfAttorneyTypeAdapter.getItem(position).setCheck(true);
                    }
                }
                // All rows are refreshed because single mode can change rows other than the tapped
                // one.
                powerOfAttorneyTypeAdapter.notifyDataSetChanged();
                // A tap on the last row scrolls it fully into view, e.g. with 5 items a tap at
                // position 4 scrolls to 4.
                if (position == powerOfAttorneyTypeAdapter.getData().size() - 1) {
                    rv_type_list.scrollToPosition(position);
                }

            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects every ticked item in list order, and clears customFilled when a ticked
                // item named 自定义 has an empty remark.
                Boolean isSelected = false;
                Boolean customFilled = true;
                List<PowerOfAttorneyTypeBean> selectedList = new ArrayList<>();
                for (int i = 0; i < powerOfAttorneyTypeAdapter.getData().size(); i++) {
                    if (powerOfAttorneyTypeAdapter.getData().get(i).getCheck()) {
                        isSelected = true;
                        selectedList.add(powerOfAttorneyTypeAdapter.getData().get(i));
                        // equals is called on the item name, so each ticked item needs a non-null
                        // name here.
                        if (powerOfAttorneyTypeAdapter.getData().get(i).getItemname().equals("自定义")) {
                            if (TextUtils.isEmpty(  powerOfAttorneyTypeAdapter.getData().get(i).getRemark())) {
                                //自定义项未填写内容
                                customFilled = false;
                            }

                        }

                    }
                }
                // An empty selection is reported first, then an empty custom remark; the listener
                // is reached only when both checks pass.
                if (!isSelected) {
                    ToastUtils.showToast(getContext(), "请选择办理事项类型");
                } else if (!customFilled) {
                    ToastUtils.showToast(getContext(), "请填写自定义内容");
                } else {
                    if (mSession.getActionTypeId() == 56) {
                        //多选类型
                        onTypeSelectSureClickListener.checkSureMultiSelectListener(selectedList);
                    } else {
                        // Taps keep at most one item ticked in single mode, so that item comes
                        // first in selectedList, and isSelected means the list is not empty.
                        onTypeSelectSureClickListener.checkSureListener(selectedList.get(0));
                    }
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

    /**
     * This is what builds and wires the views, so it must run after construction and before the
     * popup is used.
     */
    public void setData(List<PowerOfAttorneyTypeBean> powerOfAttorneyTypeList) {
        this.powerOfAttorneyTypeList = powerOfAttorneyTypeList;
        initView();
    }

    /**
     * checkSureListener fires in single mode and checkSureMultiSelectListener in multi mode, each
     * only after the confirm checks pass.
     */
    public interface OnTypeSelectSureClickListener {
        void checkSureListener(PowerOfAttorneyTypeBean selectedItemBean);

        void checkSureMultiSelectListener(List<PowerOfAttorneyTypeBean> selectedItemList);//多选确认按钮
    }

}
