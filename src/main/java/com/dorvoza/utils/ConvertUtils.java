/*
 * Converts dp to whole pixels for the screen's density.
 */
package com.dorvoza.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class ConvertUtils {

    public static int dp2Px(Resources resources, float dp) {
        // Rounds to the nearest pixel: 10dp at density 1.5 gives 15px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
