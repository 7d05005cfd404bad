/*
 * Shows the outcome of a house query as two swipeable tabs, a white list and a black list. launch
 * stores the result bean in the Intent under "HouseQueryResultBean". onCreate inflates the layout
 * and looks up the tab strip and pager; setFragment then reads the same extra back, builds one
 * fragment per list and hands them to ResultPagerAdapter. The TabLayout takes its labels from the
 * adapter's page titles, so tab order follows the fragment list.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorvoza.R;
import com.dorvoza.bean.HouseQueryResultBean;
import com.dorvoza.fragment.HouseBlackListFragment;
import com.dorvoza.fragment.HouseWhiteListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HouseVertifyQueryResultActivity extends BaseActivity {

    private TabLayout tab;
    private ViewPager viewpager;
    /**
     * Tab labels indexed by page: index 0 must stay the white-list page and index 1 the black-list
     * page, matching the order in which setFragment adds the fragments.
     */
    private String[] titles = {"房产信息(白名单)","房产核实情况(黑名单)"};
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_vertify_query_result);
        getTitleView().setTitle("查询列表");

        tab = (TabLayout) findViewById(R.id.tab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        setFragment();
    }

    private void setFragment(){
        HouseQueryResultBean mOwnerBean = (HouseQueryResultBean) getIntent().getSerializableExtra("HouseQueryResultBean");

        // The order of adding fixes the page order: white list at position 0, black list at
        // position 1.
        mFragments.add(HouseWhiteListFragment.newInstance(mOwnerBean.getAddressWhiteList()));
        mFragments.add(HouseBlackListFragment.newInstance(mOwnerBean.getAddressBlackList()));

        viewpager.setAdapter(new ResultPagerAdapter(getSupportFragmentManager()));
        tab.setupWithViewPager(viewpager);
    }



    public class ResultPagerAdapter extends FragmentStatePagerAdapter {
        public ResultPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getCount returns the fragment count, so the pager only asks for positions 0 and 1,
            // and both exist in titles.
            return Arrays.asList(titles).get(position);
        }
    }

    public static void launch(Context context, HouseQueryResultBean mOwnerBean){
        Intent intent = new Intent();
        intent.putExtra("HouseQueryResultBean",mOwnerBean);
        intent.setClass(context,HouseVertifyQueryResultActivity.class);
        context.startActivity(intent);
    }


}
