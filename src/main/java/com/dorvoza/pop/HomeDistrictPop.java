/*
 * Shows a popup for picking a location in four levels (province, city, district, government
 * center) from the tree in a HomeDistrictBean, and reports the final government center to a
 * selectSureClickListner. One RecyclerView shows one level at a time: currentType says which
 * level, and setData refills the shared dataList for it. Tapping a row stores its text in
 * tv_select, moves currentType one level down and loads that row's children. Tapping one of the
 * four header TextViews jumps back to that level and shows its cached list again without reloading
 * it.
 */
package com.dorvoza.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvoza.R;
import com.dorvoza.adapter.BaseAdapter;
import com.dorvoza.model.HomeDistrictBean;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class HomeDistrictPop extends BasePopupWindow implements View.OnClickListener {


    private Context mContext;
    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_district;
    private TextView tv_govermentcenter;
    private RecyclerView rv_district_list;
    private List<String> dataList = new ArrayList<>();
    /**
     * A row tap raises this by exactly one and a header tap sets it directly; at 4 the final pick
     * has been made and the list is left empty.
     */
    private int currentType = 0;//0省份 1城市 2地区 3政府中心 4选中
    private DistrictItemAdapter districtItemAdapter;
    /**
     * Text of the row last tapped. changeTitle writes it into the header of the level just left,
     * and level 4 matches it against government center names.
     */
    private String tv_select;

    private HomeDistrictBean homeDistrictBean;
    private List<HomeDistrictBean.ProvincesBean> provinceList = new ArrayList<>();
    /**
     * These cached lists hold the children of the row last tapped one level up. A header tap shows
     * them again as they are, so they stay valid only while the levels above are unchanged.
     */
    private List<HomeDistrictBean.ProvincesBean.CitysBean> cityList = new ArrayList<>();
    private List<HomeDistrictBean.ProvincesBean.CitysBean.DistrictsBean> districtList = new ArrayList<>();
    private List<HomeDistrictBean.ProvincesBean.CitysBean.DistrictsBean.GovernmentCentersBean> govermentCenterList = new ArrayList<>();
    /**
     * Stays null until set; in that case the final pick updates the header but reports nothing.
     */
    private selectSureClickListner selectSureClickListner = null;


    /**
     * The bean must be stored before initView, which reads its provinces at once through
     * initListData.
     */
    public HomeDistrictPop(Context context, HomeDistrictBean homeDistrictBean) {
        super(context);
        this.mContext = context;
        this.homeDistrictBean = homeDistrictBean;
        initView();
    }

    public HomeDistrictPop.selectSureClickListner getSelectSureClickListner() {
        return selectSureClickListner;
    }

    public void setSelectSureClickListner(HomeDistrictPop.selectSureClickListner selectSureClickListner) {
        this.selectSureClickListner = selectSureClickListner;
    }

    private void initView() {

        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_district = (TextView) findViewById(R.id.tv_district);
        tv_govermentcenter = (TextView) findViewById(R.id.tv_govermentcenter);
        rv_district_list = (RecyclerView) findViewById(R.id.rv_district_list);


        rv_district_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        districtItemAdapter = new DistrictItemAdapter(R.layout.adapter_item_district);
        rv_district_list.setAdapter(districtItemAdapter);

        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_district.setOnClickListener(this);
        tv_govermentcenter.setOnClickListener(this);
        initListData();
    }

    /**
     * currentType is still 0 here, so setData(1, 0) fills dataList with province names and ignores
     * both of its arguments.
     */
    private void initListData() {
        provinceList = homeDistrictBean.getProvinces();

        // The adapter gets dataList once, here. Every later refresh clears and refills dataList in
        // setData and then calls notifyDataSetChanged.
        districtItemAdapter.setNewData(dataList);
        setData(1,0);

        districtItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TextView tv_item = view.findViewById(R.id.tv_item);
                tv_select = tv_item.getText().toString();
                // The increment must come before setData so that it builds the level below the
                // tapped row. For example, tapping row 2 of the provinces makes currentType 1 and
                // loads provinceList.get(2).getCitys().
                currentType ++;
                setData(1,position);
            }
        });
    }

    /**
     * type 1 means a row was just tapped: the headers are updated and that row's children are
     * fetched into the level's cache, with position indexing the level just left. Any other type
     * (header taps pass 2) reuses the cache and ignores position. In levels 0 to 3, the row whose
     * text equals the level's header is highlighted. indexOf returns -1 when the header still
     * shows the placeholder, so no row is highlighted, and with duplicate names it returns the
     * first match.
     */
    private void setData(int type,int position) {
        // This clears the list for every level, so level 4, which adds no rows, leaves the list
        // empty after the final pick.
        dataList.clear();
        switch (currentType) {
            case 0:  //省
                for (int i = 0; i < provinceList.size(); i++) {
                    dataList.add(provinceList.get(i).getProvince());
                }
                int index = dataList.indexOf(tv_province.getText().toString());
                districtItemAdapter.setSelect(index);
                districtItemAdapter.notifyDataSetChanged();
                break;
            case 1://市
                if(type==1){//点击省执行
                    changeTitle();
                    // Works because dataList held the province names in provinceList order, so the
                    // tapped adapter position is also the provinceList index; the same holds for
                    // the levels below.
                    cityList = provinceList.get(position).getCitys();
                }

                if (cityList.size()>0){
                    for (int i = 0; i < cityList.size(); i++) {
                        dataList.add(cityList.get(i).getCity());
                    }
                }
                int index1 = dataList.indexOf(tv_city.getText().toString());
                districtItemAdapter.setSelect(index1);
                districtItemAdapter.notifyDataSetChanged();
                break;
            case 2: //区
                if(type==1){//点击市执行
                    changeTitle();
                    districtList = cityList.get(position).getDistricts();
                }
                if (districtList.size()>0){
                    for (int i = 0; i < districtList.size(); i++) {
                        dataList.add(districtList.get(i).getDistrict());
                    }
                }
                int index2 = dataList.indexOf(tv_district.getText().toString());
                districtItemAdapter.setSelect(index2);
                districtItemAdapter.notifyDataSetChanged();
                break;
            case 3: //政府中心
                if(type==1){//点击区执行
                    changeTitle();
                    govermentCenterList = districtList.get(position).getGovernmentCenters();
                }

                if (govermentCenterList.size()>0){
                    for (int i = 0; i < govermentCenterList.size(); i++) {
                        dataList.add(govermentCenterList.get(i).getGovernmentCenter());
                    }
                }
                int indexIndex = dataList.indexOf(tv_govermentcenter.getText().toString());
                districtItemAdapter.setSelect(indexIndex);
                districtItemAdapter.notifyDataSetChanged();
                break;
            case 4: //选中
                tv_govermentcenter.setText(tv_select);
                // Each government center whose name equals tv_select triggers the callback, so
                // duplicate names would report more than once. The callback fires only when no
                // header still shows the placeholder text.
                for(int m=0;m<govermentCenterList.size();m++){
                    if(govermentCenterList.get(m).getGovernmentCenter().equals(tv_select)){
                        if(selectSureClickListner!=null){
                            if(!tv_province.getText().equals("请选择")
                            && !tv_city.getText().equals("请选择")
                            && !tv_district.getText().equals("请选择")
                            && !tv_govermentcenter.getText().equals("请选择")){
                                selectSureClickListner.sureClick(govermentCenterList.get(m));
                            }
                        }

                    }
                }

                districtItemAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 改变标题
     */
    private void changeTitle() {
        // Runs with currentType already raised. It writes tv_select into the header of the level
        // just left, resets the next header to the placeholder, makes that header visible and
        // moves the highlight colour #446df7 onto it. Only the header directly below is reset, so
        // deeper headers keep their earlier text after a higher level is picked again.
        switch (currentType) {
            case 0:  //省
                tv_province.setText("请选择");
                break;
            case 1:
                tv_province.setText(tv_select);
                tv_city.setText("请选择");
                tv_city.setVisibility(View.VISIBLE);

                tv_province.setTextColor(Color.parseColor("#454545"));
                tv_city.setTextColor(Color.parseColor("#446df7"));
                break;
            case 2://市
                tv_city.setText(tv_select);
                tv_district.setText("请选择");
                tv_district.setVisibility(View.VISIBLE);
                tv_city.setTextColor(Color.parseColor("#454545"));
                tv_district.setTextColor(Color.parseColor("#446df7"));

                break;
            case 3: //区
                tv_district.setText(tv_select);
                tv_govermentcenter.setText("请选择");
                tv_govermentcenter.setVisibility(View.VISIBLE);

                tv_district.setTextColor(Color.parseColor("#454545"));
                tv_govermentcenter.setTextColor(Color.parseColor("#446df7"));
                break;
        }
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
        return createPopupById(R.layout.pop_home_district);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    @Override
    public void onClick(View view) {
        // Header taps pass type 2, so setData shows that level's cached list without calling
        // changeTitle. After that, only the tapped header gets the highlight colour.
        switch (view.getId()) {
            case R.id.tv_province:
                currentType = 0;
                setData(2,0);

                tv_province.setTextColor(Color.parseColor("#446df7"));
                tv_city.setTextColor(Color.parseColor("#454545"));
                tv_district.setTextColor(Color.parseColor("#454545"));
                tv_govermentcenter.setTextColor(Color.parseColor("#454545"));

                break;
            case R.id.tv_city:
                currentType = 1;
                setData(2,0);

                tv_province.setTextColor(Color.parseColor("#454545"));
                tv_city.setTextColor(Color.parseColor("#446df7"));
                tv_district.setTextColor(Color.parseColor("#454545"));
                tv_govermentcenter.setTextColor(Color.parseColor("#454545"));

                break;
            case R.id.tv_district:
                currentType = 2;
                setData(2,0);

                tv_province.setTextColor(Color.parseColor("#454545"));
                tv_city.setTextColor(Color.parseColor("#454545"));
                tv_district.setTextColor(Color.parseColor("#446df7"));
                tv_govermentcenter.setTextColor(Color.parseColor("#454545"));

                break;
            case R.id.tv_govermentcenter:
                currentType = 3;
                setData(2,0);

                tv_province.setTextColor(Color.parseColor("#454545"));
                tv_city.setTextColor(Color.parseColor("#454545"));
                tv_district.setTextColor(Color.parseColor("#454545"));
                tv_govermentcenter.setTextColor(Color.parseColor("#446df7"));

                break;
        }

    }

    /*-------------------------------------适配器--------------------------------------------*/
    class DistrictItemAdapter extends BaseAdapter<String> {

        /**
         * -1 means no row is highlighted. setData fills this from indexOf, which also gives -1
         * when the header text is not in the list.
         */
        private int selectPosition = -1;

        public DistrictItemAdapter(int layoutResId) {
            super(layoutResId);
        }


        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView tv_item = helper.getView(R.id.tv_item);
            tv_item.setText(item);
            // The normal colour is set first because row views are reused; without it, a recycled
            // row would keep the highlight.
            tv_item.setTextColor(Color.parseColor("#454545"));

            if (selectPosition > -1) {
                if (selectPosition == helper.getAdapterPosition()) {
                    tv_item.setTextColor(Color.parseColor("#446df7"));
                }
            }
        }


        public void setSelect(int position) {
            this.selectPosition = position;
        }
    }

    //地区确认点击
    public interface selectSureClickListner {
        /**
         * Gets the GovernmentCentersBean whose name matched the final pick.
         */
        void sureClick(HomeDistrictBean.ProvincesBean.CitysBean.DistrictsBean.GovernmentCentersBean distructBean);
    }
}
