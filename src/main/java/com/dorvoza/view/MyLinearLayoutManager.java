package com.dorvoza.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists placed inside a scrolling form: the list does not scroll
 * vertically itself, so the page scrolls as a whole.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // With false the list never takes a vertical drag, so the enclosing scrolling parent
        // receives it instead.
        return false;
    }
}
