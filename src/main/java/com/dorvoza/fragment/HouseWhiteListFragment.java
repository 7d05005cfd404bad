/*
 * Shows a list of address whitelist results that are handed in through fragment arguments.
 * newInstance stores the list in a Bundle under the key "AddressWhiteListBean". onCreateView
 * builds a vertical RecyclerView with the inner adapter and then calls initData. initData reads
 * the list back, shows either a count line or an empty view, and makes a tap on a row open the
 * whitelist detail screen for that row's bean. The fragment needs to be created through
 * newInstance, because initData expects that argument to be present.
 */
package com.dorvoza.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.activity.HouseVertifyWhiteDetailActivity;
import com.dorvoza.adapter.BaseAdapter;
import com.dorvoza.bean.HouseQueryResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * 白名单
 */
public class HouseWhiteListFragment extends BaseFragment {

    private TextView tv_total_size;
    private RecyclerView rv_result_list;
    private HouseWhiteListAdapter houseWhiteListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_vertify_query_result, null);
        tv_total_size = (TextView) view.findViewById(R.id.tv_total_size);
        rv_result_list = (RecyclerView) view.findViewById(R.id.rv_result_list);
        rv_result_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter inflates adapter_house_query_result for each row and fills it in convert.
        houseWhiteListAdapter = new HouseWhiteListAdapter(R.layout.adapter_house_query_result);
        rv_result_list.setAdapter(houseWhiteListAdapter);
        // BaseQuickAdapter's setEmptyView(int) inflates its layout into the bound RecyclerView, so
        // binding has to happen before initData runs.
        houseWhiteListAdapter.bindToRecyclerView(rv_result_list);

        initData();
        return view;
    }

    private void initData() {
        // The key has to match the one used in newInstance. The cast is unchecked, so a wrong
        // element type would only show up when a row is bound or clicked.
        List<HouseQueryResultBean.AddressWhiteListBean> addressWhiteList = (List<HouseQueryResultBean.AddressWhiteListBean>) getArguments().getSerializable("AddressWhiteListBean");
        if (addressWhiteList.size() > 0) {
            tv_total_size.setVisibility(View.VISIBLE);
            // With five beans the label reads "已查询共计:5条数据", a total of 5 records queried.
            tv_total_size.setText("已查询共计:" + addressWhiteList.size() + "条数据");
            houseWhiteListAdapter.setNewData(addressWhiteList);
        } else {
            // With no beans the adapter shows the empty layout instead of rows, and the count
            // label keeps whatever visibility the layout gives it.
            houseWhiteListAdapter.setEmptyView(R.layout.layout_empty_house_check);
        }
        houseWhiteListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which is the argument list set
                // above.
                HouseVertifyWhiteDetailActivity.launch(getContext(),houseWhiteListAdapter.getData().get(position));
            }
        });
    }

    class HouseWhiteListAdapter extends BaseAdapter<HouseQueryResultBean.AddressWhiteListBean> {

        public HouseWhiteListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, HouseQueryResultBean.AddressWhiteListBean item) {
            // The title shows the status text, and the operator line uses the creator name after
            // the label "经办人：".
            helper.setText(R.id.tv_title, item.getStatusstr());
            // The five address parts are joined with single spaces, so province P, city C, area A,
            // street S and address D give "P C A S D". A null part is rendered as the text "null".
            helper.setText(R.id.tv_address, item.getProvince()+" "+item.getCity()+" "+item.getArea()+" "+item.getStreet()+" "+item.getAddress());
            helper.setText(R.id.tv_operator_name, "经办人："+item.getCreatorname());
        }
    }

    public static HouseWhiteListFragment newInstance(List<HouseQueryResultBean.AddressWhiteListBean> addressWhiteList) {
        Bundle bundle = new Bundle();
        HouseWhiteListFragment houseWhiteListFragment = new HouseWhiteListFragment();
        // The list has to be Serializable at runtime, for example an ArrayList, or this cast
        // throws ClassCastException.
        bundle.putSerializable("AddressWhiteListBean", (Serializable) addressWhiteList);
        houseWhiteListFragment.setArguments(bundle);
        return houseWhiteListFragment;
    }
}
