/*
 * Shows the details of one address exception record, an AddressBlackListBean passed in by
 * launch(). launch() stores the bean under "AddressBlackListBean". initData reads it back, sets
 * the title and copies seven of its fields (result, check date, address, operator, phone, ID card
 * and remark) into matching text views.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.bean.HouseQueryResultBean;
import com.dorvoza.view.TitleView;

/*房屋核实，异常相关信息*/
public class HouseVertifyBlackDetailActivity extends BaseActivity {


    /**
     * Each view shows one field of the bean.
     */
    private TextView tv_info_tip, tv_check_time, tv_address, tv_operator_name, tv_operator_phone, tv_operator_cardnum, tv_remark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_vertify_black_detail);

        tv_info_tip = (TextView) findViewById(R.id.tv_info_tip);
        tv_check_time = (TextView) findViewById(R.id.tv_check_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_operator_name = (TextView) findViewById(R.id.tv_operator_name);
        tv_operator_phone = (TextView) findViewById(R.id.tv_operator_phone);
        tv_operator_cardnum = (TextView) findViewById(R.id.tv_operator_cardnum);
        tv_remark = (TextView) findViewById(R.id.tv_remark);

        // Runs only after every text view has been looked up, since initData writes into all of
        // them.
        initData();
    }

    private void initData() {
        TitleView titleView = getTitleView();
        titleView.setTitle("房产核实情况");
        Intent intent = getIntent();

        HouseQueryResultBean.AddressBlackListBean addressBlackListBean = (HouseQueryResultBean.AddressBlackListBean) intent.getSerializableExtra("AddressBlackListBean");
        // With no bean in the intent, the views keep their layout defaults and only the title is
        // set.
        if (addressBlackListBean != null) {
            tv_info_tip.setText(addressBlackListBean.getResult());
            tv_check_time.setText(addressBlackListBean.getCheckdate());
            tv_address.setText(addressBlackListBean.getAddress());
            tv_operator_name.setText(addressBlackListBean.getOperator());
            tv_operator_phone.setText(addressBlackListBean.getTel());
            tv_operator_cardnum.setText(addressBlackListBean.getIdcard());
            tv_remark.setText(addressBlackListBean.getRemark());

        }
    }

    public static void launch(Context context, HouseQueryResultBean.AddressBlackListBean addressBlackListBean) {
        Intent intent = new Intent();
        // The key must match the one initData reads; the bean travels as a Serializable extra.
        intent.putExtra("AddressBlackListBean", addressBlackListBean);
        intent.setClass(context, HouseVertifyBlackDetailActivity.class);
        context.startActivity(intent);
    }

}
