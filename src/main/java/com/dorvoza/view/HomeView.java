/*
 * A horizontal bar made of two image views, an up arrow and an icon, both hidden at first. setUp
 * shows or hides the arrow, setUpIndicator replaces its image, and setIcon sets the icon and shows
 * it only when it is not null.
 */
package com.dorvoza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvoza.R;

/**
 * Left part of TitleView: an "up" arrow followed by an optional icon, like the home area of an
 * action bar. The arrow defaults to the theme's homeAsUpIndicator.
 */
public class HomeView extends LinearLayout {

    private ImageView mUpView;
    private ImageView mIconView;

    public HomeView(Context context) {
        this(context, null);
    }

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp of horizontal padding, converted to pixels.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mUpView = new ImageView(context);
        mUpView.setPadding(padding, 0, padding, 0);
        // The arrow image is read from the theme attribute; if the theme does not define it, the
        // drawable is null and the arrow shows nothing.
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.homeAsUpIndicator});
        mUpView.setImageDrawable(a.getDrawable(0));
        // The TypedArray must be recycled after it is read.
        a.recycle();
        mUpView.setVisibility(GONE);
        mIconView = new ImageView(context);
        mIconView.setVisibility(GONE);
        // MATCH_PARENT height lets both views fill the bar, with their content centred vertically.
        addView(mUpView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(mIconView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * A null icon hides the icon.
     */
    public void setIcon(Drawable icon) {
        mIconView.setImageDrawable(icon);
        mIconView.setVisibility(icon != null ? VISIBLE : GONE);
    }

    public void setUp(boolean homeAsUp) {
        mUpView.setVisibility(homeAsUp ? VISIBLE : GONE);
    }

    public void setUpIndicator(Drawable d) {
        // This changes only the image; visibility is still set by setUp.
        mUpView.setImageDrawable(d);
    }
}
