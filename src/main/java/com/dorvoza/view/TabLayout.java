package com.dorvoza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: one equally wide tab (icon above text) per TabMember. The current tab's view is
 * selected, so selector drawables and colours show which tab is active.
 */
public class TabLayout extends LinearLayout {

    private final List<TabMember> mTabs = new ArrayList<>();
    private final List<View> mTabViews = new ArrayList<>();
    private TabMember mCurrentTab;
    private OnTabChangedListener mListener;

    public TabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The tab's view takes the member's id, so findViewById(member id) finds it.
     */
    public void addTabMember(final TabMember member) {
        TextView tab = new TextView(getContext());
        // Ids should be unique among members, because setCurrentTab acts only on the first member
        // with a matching id.
        tab.setId(member.getId());
        tab.setGravity(Gravity.CENTER);
        tab.setText(member.text);
        // The icon goes in the top slot, above the text. A 0 leaves that side without a drawable.
        tab.setCompoundDrawablesWithIntrinsicBounds(0, member.iconRes, 0, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(member.getId());
            }
        });
        // mTabs and mTabViews are filled in step, so index i in one is index i in the other.
        // setCurrentTab relies on that pairing.
        mTabs.add(member);
        mTabViews.add(tab);
        // Width 0 with weight 1 makes every tab take an equal share of the bar's width.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Selects the tab with this id and tells the listener, also when it was already current; an
     * unknown id does nothing.
     */
    public void setCurrentTab(int id) {
        for (int i = 0; i < mTabs.size(); i++) {
            if (mTabs.get(i).getId() == id) {
                // Saved before overwriting so the listener gets the previous tab. It is null until
                // the first selection.
                TabMember old = mCurrentTab;
                mCurrentTab = mTabs.get(i);
                for (int j = 0; j < mTabViews.size(); j++) {
                    // Exactly one view ends up selected, and every other tab view is deselected.
                    mTabViews.get(j).setSelected(j == i);
                }
                if (mListener != null) {
                    mListener.onTabChanged(mTabViews.get(i), old, mCurrentTab);
                }
                return;
            }
        }
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        mListener = listener;
    }

    public interface OnTabChangedListener {
        /**
         * oldTab is null for the first selection.
         */
        void onTabChanged(View v, TabMember oldTab, TabMember newTab);
    }

    public static class TabMember {
        private final int id;
        private final String text;
        private final int iconRes;

        public TabMember(int id, String text, int iconRes) {
            this.id = id;
            this.text = text;
            this.iconRes = iconRes;
        }

        public int getId() {
            return id;
        }
    }
}
