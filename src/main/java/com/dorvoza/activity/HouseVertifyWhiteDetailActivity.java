/*
 * Displays the details of one white-list house record. launch puts the record in the Intent under
 * "AddressWhiteListBean". onCreate inflates the layout, looks up every TextView and then calls
 * initData, which reads the record back and copies its fields into the views. When the extra is
 * absent, the views keep whatever text the layout gives them.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.bean.HouseQueryResultBean;

public class HouseVertifyWhiteDetailActivity extends BaseActivity {

    /**
     * One view per displayed field; each is looked up in onCreate, which must happen before
     * initData sets any text.
     */
    private TextView tv_info_tip,tv_role,tv_address,tv_houseowner_name,tv_cardnum,tv_cardnum_type,
            tv_rent_name,tv_rent_cardnum,tv_operator_name,tv_operator_phone,tv_operator_cardnum,
            tv_house_name,tv_house_cardnum,tv_house_area,tv_use_area,tv_house_floors,tv_location_floor,
            tv_palnning_use,tv_house_properties,tv_remark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_vertify_white_detail);

        tv_info_tip = findViewById(R.id.tv_info_tip);
        tv_role = findViewById(R.id.tv_role);
        tv_address = findViewById(R.id.tv_address);
        tv_houseowner_name = findViewById(R.id.tv_houseowner_name);
        tv_cardnum = findViewById(R.id.tv_cardnum);
        tv_cardnum_type = findViewById(R.id.tv_cardnum_type);
        tv_rent_name = findViewById(R.id.tv_rent_name);
        tv_rent_cardnum = findViewById(R.id.tv_rent_cardnum);
        tv_operator_name = findViewById(R.id.tv_operator_name);
        tv_operator_phone = findViewById(R.id.tv_operator_phone);
        tv_operator_cardnum = findViewById(R.id.tv_operator_cardnum);
        tv_house_name = findViewById(R.id.tv_house_name);
        tv_house_cardnum = findViewById(R.id.tv_house_cardnum);
        tv_house_area = findViewById(R.id.tv_house_area);
        tv_use_area = findViewById(R.id.tv_use_area);
        tv_house_floors = findViewById(R.id.tv_house_floors);
        tv_location_floor = findViewById(R.id.tv_location_floor);
        tv_palnning_use = findViewById(R.id.tv_palnning_use);
        tv_house_properties = findViewById(R.id.tv_house_properties);
        tv_remark = findViewById(R.id.tv_remark);

        // Must run after the findViewById calls above, because initData writes into those fields.
        initData();
    }

    private void initData(){
        getTitleView().setTitle("房产信息");
        // The key must match the one used in launch; a different or missing key yields null and
        // skips the whole block below.
        HouseQueryResultBean.AddressWhiteListBean  addressWhiteListBean = (HouseQueryResultBean.AddressWhiteListBean) getIntent().getSerializableExtra("AddressWhiteListBean");

        if(addressWhiteListBean != null){
            tv_info_tip.setText(addressWhiteListBean.getStatusstr());
            tv_role.setText(addressWhiteListBean.getUsertypeStr());
            // Joins province, city, area, street and detailed address with single spaces, e.g.
            // "A", "B", "C", "D", "E" becomes "A B C D E"; string concatenation turns a null part
            // into the text "null".
            tv_address.setText(addressWhiteListBean.getProvince() + " " + addressWhiteListBean.getCity()+ " "
                    +addressWhiteListBean.getArea() + " " + addressWhiteListBean.getStreet()+ " "
                    +addressWhiteListBean.getAddress());
            tv_houseowner_name.setText(addressWhiteListBean.getHouseowner());
            tv_cardnum.setText(addressWhiteListBean.getHouseownernum());
            tv_cardnum_type.setText(addressWhiteListBean.getHouseownertypestr());
            tv_rent_name.setText(addressWhiteListBean.getLeasee());
            tv_rent_cardnum.setText(addressWhiteListBean.getLeaseenum());
            // The operator rows are filled from the record's creator name, phone and number.
            tv_operator_name.setText(addressWhiteListBean.getCreatorname());
            tv_operator_phone.setText(addressWhiteListBean.getCreatortel());
            tv_operator_cardnum.setText(addressWhiteListBean.getCreatornum());
            tv_house_name.setText(addressWhiteListBean.getHousename());
            tv_house_cardnum.setText(addressWhiteListBean.getHousenum());
            tv_house_area.setText(addressWhiteListBean.getHousespace());
            // The storey count (getHousestoreys) goes to the floors view, while getHousefloors
            // fills the location-floor view.
            tv_house_floors.setText(addressWhiteListBean.getHousestoreys());
            tv_location_floor.setText(addressWhiteListBean.getHousefloors());
            tv_palnning_use.setText(addressWhiteListBean.getPlanneduses());
            tv_house_properties.setText(addressWhiteListBean.getHousetype());
            tv_remark.setText(addressWhiteListBean.getRemarks());

        }
    }

    /**
     * Entry point for callers. The record travels as a Serializable extra, matching the
     * getSerializableExtra cast in initData.
     */
    public static void launch(Context context, HouseQueryResultBean.AddressWhiteListBean addressWhiteListBean){
        Intent intent = new Intent();
        intent.putExtra("AddressWhiteListBean",addressWhiteListBean);
        intent.setClass(context,HouseVertifyWhiteDetailActivity.class);
        context.startActivity(intent);
    }

}
