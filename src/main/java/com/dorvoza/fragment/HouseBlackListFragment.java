/*
 * Shows a list of address blacklist results that are handed in through fragment arguments.
 * newInstance stores the list in a Bundle under the key "AddressBlackListBean". onCreateView
 * builds a vertical RecyclerView with the inner adapter and then calls initData. initData reads
 * the list back, shows either a count line or an empty view, and makes a tap on a row open the
 * blacklist detail screen for that row's bean. The fragment needs to be created through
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
import com.dorvoza.activity.HouseVertifyBlackDetailActivity;
import com.dorvoza.adapter.BaseAdapter;
import com.dorvoza.bean.HouseQueryResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * 黑名单
 */
public class HouseBlackListFragment extends BaseFragment {

    private TextView tv_total_size;
    private RecyclerView rv_result_list;
    private HouseBlackListAdapter houseBlackListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_vertify_query_result, null);
        tv_total_size = (TextView) view.findViewById(R.id.tv_total_size);
        rv_result_list = (RecyclerView) view.findViewById(R.id.rv_result_list);
        rv_result_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter inflates adapter_house_query_result for each row and fills it in convert.
        houseBlackListAdapter = new HouseBlackListAdapter(R.layout.adapter_house_query_result);
        rv_result_list.setAdapter(houseBlackListAdapter);
        // BaseQuickAdapter's setEmptyView(int) inflates its layout into the bound RecyclerView, so
        // binding has to happen before initData runs.
        houseBlackListAdapter.bindToRecyclerView(rv_result_list);

        initData();
        return view;
    }

    private void initData() {
        // The key has to match the one used in newInstance. The cast is unchecked, so a wrong
        // element type would only show up when a row is bound or clicked.
        List<HouseQueryResultBean.AddressBlackListBean> addressBlackList = (List<HouseQueryResultBean.AddressBlackListBean>) getArguments().getSerializable("AddressBlackListBean");
        if (addressBlackList.size() > 0) {
            tv_total_size.setVisibility(View.VISIBLE);
            // With three beans the label reads "已查询共计:3条数据", a total of 3 records queried.
            tv_total_size.setText("已查询共计:" + addressBlackList.size() + "条数据");
            houseBlackListAdapter.setNewData(addressBlackList);
        } else {
            // With no beans the adapter shows the empty layout instead of rows, and the count
            // label keeps whatever visibility the layout gives it.
            houseBlackListAdapter.setEmptyView(R.layout.layout_empty_house_check);
        }
        houseBlackListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which is the argument list set
                // above.
                HouseVertifyBlackDetailActivity.launch(getContext(),houseBlackListAdapter.getData().get(position));
            }
        });
    }
    class HouseBlackListAdapter extends BaseAdapter<HouseQueryResultBean.AddressBlackListBean> {

        public HouseBlackListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, HouseQueryResultBean.AddressBlackListBean item) {
            // The title shows the check result, the middle line shows the stored address, and the
            // operator is shown after the label "经办人：".
            helper.setText(R.id.tv_title, item.getResult());
            helper.setText(R.id.tv_address, item.getAddress());
            helper.setText(R.id.tv_operator_name, "经办人："+item.getOperator());
        }
    }
    public static HouseBlackListFragment newInstance(List<HouseQueryResultBean.AddressBlackListBean> addressBlackList) {
        Bundle bundle = new Bundle();
        HouseBlackListFragment houseBlackListFragment = new HouseBlackListFragment();
        // The list has to be Serializable at runtime, for example an ArrayList, or this cast
        // throws ClassCastException.
        bundle.putSerializable("AddressBlackListBean", (Serializable) addressBlackList);
        houseBlackListFragment.setArguments(bundle);
        return houseBlackListFragment;
    }
}
