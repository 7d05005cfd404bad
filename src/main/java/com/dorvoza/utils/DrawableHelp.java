package com.dorvoza.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Builds row backgrounds; position tells where the row sits in its group.
 */
public abstract class DrawableHelp {

    protected Context mContext;

    public DrawableHelp(Context context) {
        mContext = context;
    }

    /**
     * Subclasses choose the drawable from position within the group.
     */
    public abstract Drawable getBackgroundDrawable(int position);

    // Gives view a background of normalColor that turns pressedColor while pressed.
    public static void getBackgroundColor(View view, int normalColor, int pressedColor) {
        StateListDrawable sd = new StateListDrawable();
        // StateListDrawable uses the first matching state, so pressed must be added before the
        // empty set, which matches every state.
        sd.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        sd.addState(new int[]{}, new ColorDrawable(normalColor));
        view.setBackground(sd);
    }
}
