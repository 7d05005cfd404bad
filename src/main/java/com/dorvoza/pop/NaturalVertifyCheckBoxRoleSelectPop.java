/*
 * Shows a multi-select list of role entries from a Dictionarys list. On confirm, it joins the
 * checked entries into one comma-separated string and passes it to an
 * OnTypeSelectSureClickListener. Row taps flip each entry's check flag, and the confirm button
 * reads those flags back from the adapter's data. A checked entry named "自定义" adds its remark
 * instead of its name, and its remark must not be empty.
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

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

//成员角色多选对话框
public class NaturalVertifyCheckBoxRoleSelectPop extends BasePopupWindow {

    private CommonCheckBoxTypeAdapter commonCheckBoxTypeAdapter;
    /**
     * The entries shown. Taps change their check flags through the adapter's getItem, and confirm
     * reads them back.
     */
    private List<Dictionarys> typeSelectList;

    /**
     * Must be set before the confirm button is tapped, because a successful confirm calls it
     * directly.
     */
    private OnTypeSelectSureClickListener onTypeSelectSureClickListener = null;


    public NaturalVertifyCheckBoxRoleSelectPop(Context context, List<Dictionarys> typeSelectList) {
        super(context);
        this.typeSelectList = typeSelectList;
        initView();
    }

    public OnTypeSelectSureClickListener getOnTypeSelectSureClickListener() {
        return onTypeSelectSureClickListener;
    }

    public void setOnTypeSelectSureClickListener(OnTypeSelectSureClickListener onTypeSelectSureClickListener) {
        this.onTypeSelectSureClickListener = onTypeSelectSureClickListener;
    }

    private void initView() {

        RecyclerView rv_type_list = (RecyclerView) findViewById(R.id.rv_type_list);
        Button bt_sure = (Button) findViewById(R.id.bt_sure);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("选择成员角色（可多选）");

        rv_type_list.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        commonCheckBoxTypeAdapter = new CommonCheckBoxTypeAdapter(R.layout.adapter_common_check_box_type);
        rv_type_list.setAdapter(commonCheckBoxTypeAdapter);
        commonCheckBoxTypeAdapter.setNewData(typeSelectList);

        commonCheckBoxTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap toggles the item's check state.
                Dictionarys dictionarys = commonCheckBoxTypeAdapter.getItem(position);
                dictionarys.setCheck(!dictionarys.getCheck());
                // Redraws only the tapped row, so its checkbox shows the new flag.
                commonCheckBoxTypeAdapter.notifyItemChanged(position);
            }
        });

        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each checked entry adds its text plus a comma. For example, checked entries A
                // and B give "A,B,".
                String role_select = "";

                for (int i=0;i<commonCheckBoxTypeAdapter.getData().size();i++){
                    if(commonCheckBoxTypeAdapter.getData().get(i).getCheck()){
                        if(commonCheckBoxTypeAdapter.getData().get(i).getDicname().equals("自定义")){
                            if(TextUtils.isEmpty(commonCheckBoxTypeAdapter.getData().get(i).getRemark())){
                                ToastUtils.showToast(getContext(),"请填写自定义角色");
                                // Returning here drops the whole selection, so the listener is not
                                // called until the custom entry has a remark.
                                return;
                            }else{
                                role_select+= commonCheckBoxTypeAdapter.getData().get(i).getRemark()+",";
                            }

                        }else{
                            role_select+= commonCheckBoxTypeAdapter.getData().get(i).getDicname()+",";
                        }
                    }
                }
                // An empty string means no entry was checked.
                if(TextUtils.isEmpty(role_select)){
                    ToastUtils.showToast(getContext(),"请选择成员角色");
                }else{
                    // Removes the trailing comma, so "A,B," becomes "A,B". The string is non-empty
                    // at this point, so length() - 1 is never negative.
                    if(role_select.substring(role_select.length() - 1).equals(",")){
                        role_select = role_select.substring(0,role_select.length() - 1);
                    }
                    typeSelectList = commonCheckBoxTypeAdapter.getData();
                    // The popup is not dismissed here; it stays open after the listener is called.
                    onTypeSelectSureClickListener.checkSureListener(role_select);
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

    public interface OnTypeSelectSureClickListener{
        void checkSureListener(String role_select);
    }
}
