/*
 * Guide screen with six swipeable tabs, one for each equity change type, where each page is a
 * guide fragment built from a list of drawable images. onCreate wires a notes button that opens an
 * EquityIntroducePop, fills mFragments, then attaches a VideoPagerAdapter and links the TabLayout,
 * so tab labels come from titles. titles and mFragments must keep the same order and length,
 * because the adapter indexes both by page position.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorvoza.R;
import com.dorvoza.fragment.GuideVideoFiveFragment;
import com.dorvoza.fragment.GuideVideoFourFragment;
import com.dorvoza.fragment.GuideVideoOneFragment;
import com.dorvoza.fragment.GuideVideoSixFragment;
import com.dorvoza.fragment.GuideVideoThirdFragment;
import com.dorvoza.fragment.GuideVideoTwoFragment;
import com.dorvoza.pop.EquityIntroducePop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EquityReportGuideActivity extends BaseActivity {

    private ViewPager viewpager;
    private TabLayout tab_changetype;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab labels, indexed by the same position as mFragments; a page with no matching entry here
     * would throw in getPageTitle.
     */
    private String titles[] = {"股权转让", "增资类型", "减资类型", "转增股本", "离婚析产", "继承、不征税的股权赠与"};
    private FragmentManager fragmentManager;
    private TextView tv_TaxNotes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equity_report_guide);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tab_changetype = (TabLayout) findViewById(R.id.tab_changetype);
        tv_TaxNotes = (TextView) findViewById(R.id.tv_TaxNotes);
        tv_TaxNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //注意事项弹出框
                EquityIntroducePop introducePop = new EquityIntroducePop(EquityReportGuideActivity.this);
                introducePop.showPopupWindow();
            }
        });
        // The fragments are built before the adapter is set, because the adapter reads mFragments
        // for its page count.
        setFragmentData();
        viewpager.setAdapter(new VideoPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager builds the tabs from the adapter's page titles, so it runs after
        // setAdapter.
        tab_changetype.setupWithViewPager(viewpager);
        getTitleView().setTitle("填报指南");
    }

    /**
     * Builds the six pages in tab order. The second page uses the bg_guide_video_four drawables
     * and the fourth page uses the bg_guide_video_two ones. Each image list goes to its own
     * fragment class.
     */
    private void setFragmentData() {
        List<Integer> list1 = new ArrayList<>();
        list1.add(R.drawable.bg_guide_video_one1);
        list1.add(R.drawable.bg_guide_video_one2);
        list1.add(R.drawable.bg_guide_video_one3);
        list1.add(R.drawable.bg_guide_video_one4);
        list1.add(R.drawable.bg_guide_video_one5);
        mFragments.add(GuideVideoOneFragment.newInstance(list1));

        List<Integer> list2 = new ArrayList<>();
        list2.add(R.drawable.bg_guide_video_four1);
        list2.add(R.drawable.bg_guide_video_four2);
        list2.add(R.drawable.bg_guide_video_four3);

        mFragments.add(GuideVideoTwoFragment.newInstance(list2));

        List<Integer> list3 = new ArrayList<>();
        list3.add(R.drawable.bg_guide_video_third1);
        list3.add(R.drawable.bg_guide_video_third2);
        list3.add(R.drawable.bg_guide_video_third3);
        list3.add(R.drawable.bg_guide_video_third4);
        mFragments.add(GuideVideoThirdFragment.newInstance(list3));

        List<Integer> list4 = new ArrayList<>();
        list4.add(R.drawable.bg_guide_video_two1);
        list4.add(R.drawable.bg_guide_video_two2);
        list4.add(R.drawable.bg_guide_video_two3);
        list4.add(R.drawable.bg_guide_video_two4);
        mFragments.add(GuideVideoFourFragment.newInstance(list4));

        List<Integer> list5 = new ArrayList<>();
        list5.add(R.drawable.bg_guide_video_five1);
        list5.add(R.drawable.bg_guide_video_five2);
        list5.add(R.drawable.bg_guide_video_five3);
        mFragments.add(GuideVideoFiveFragment.newInstance(list5));

        List<Integer> list6 = new ArrayList<>();
        list6.add(R.drawable.bg_guide_video_six1);
        list6.add(R.drawable.bg_guide_video_six2);
        list6.add(R.drawable.bg_guide_video_six3);
        mFragments.add(GuideVideoSixFragment.newInstance(list6));
    }

    public static void launch(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, EquityReportGuideActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Serves the prebuilt fragments from mFragments instead of creating a new one for each
     * position. The constructor also stores the manager in the activity's fragmentManager field.
     */
    public class VideoPagerAdapter extends FragmentStatePagerAdapter {

        public VideoPagerAdapter(FragmentManager fm) {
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
            // Returns the label at the same position in titles.
            return Arrays.asList(titles).get(position);
        }
    }
}
