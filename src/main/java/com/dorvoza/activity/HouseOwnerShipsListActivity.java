/*
 * Lists the house owners passed in by launch() and lets the user start an upload application for
 * one of them. launch() puts the list into the intent as a Serializable under "HouseOwnerList",
 * and onCreate reads it back under the same key and hands it to the adapter. Tapping a row's
 * upload control opens UploadApplyActivity with flag 1 and that row's HouseOwnerBean.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvoza.R;
import com.dorvoza.adapter.HouseOwnerShipsAdapter;
import com.dorvoza.bean.HouseOwnerBean;
import com.dorvoza.view.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*房屋所有权人的列表*/
public class HouseOwnerShipsListActivity extends BaseActivity {
    private RecyclerView rv_house_owner_ships;
    private HouseOwnerShipsAdapter houseOwnerShipsAdapter;
    /**
     * The initial empty list is replaced in onCreate by the list read from the intent.
     */
    private List<HouseOwnerBean> mList =new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_owner_ships);

        rv_house_owner_ships = (RecyclerView) findViewById(R.id.rv_house_owner_ships);
        TitleView titleView = getTitleView();
        titleView.setTitle("房屋所有权人认证列表");
        titleView.setUp(true);
        Intent intent  = getIntent();
        // The cast depends on launch() having stored a List of HouseOwnerBean under this exact
        // key.
        mList = (List<HouseOwnerBean>) intent.getSerializableExtra("HouseOwnerList");
        houseOwnerShipsAdapter = new HouseOwnerShipsAdapter(R.layout.adapter_house_owner_ships);

        rv_house_owner_ships.setLayoutManager(new LinearLayoutManager(HouseOwnerShipsListActivity.this, LinearLayoutManager.VERTICAL,false));
        rv_house_owner_ships.setAdapter(houseOwnerShipsAdapter);

        houseOwnerShipsAdapter.setNewData(mList);

        //只处理上传申请
        houseOwnerShipsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is read from the adapter's data at the tapped position, which is the
                // same list handed over by setNewData.
                HouseOwnerBean houseOwnerBean = (HouseOwnerBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_upload:
                        Intent intent = new Intent(HouseOwnerShipsListActivity.this,UploadApplyActivity.class);
                        // Flag 1 together with the owner bean is what UploadApplyActivity receives
                        // from this screen.
                        intent.putExtra("flag",1);
                        intent.putExtra("HouseOwnerBean",houseOwnerBean);
                        startActivity(intent);
                        break;
                }

            }
        });

    }

    public static void launch(Context context, List<HouseOwnerBean> houseOwnerList) {
        Intent intent = new Intent();
        // The cast to Serializable requires the caller's list implementation to be serializable,
        // for example an ArrayList.
        intent.putExtra("HouseOwnerList", (Serializable) houseOwnerList);
        intent.setClass(context, HouseOwnerShipsListActivity.class);
        context.startActivity(intent);
    }
}
