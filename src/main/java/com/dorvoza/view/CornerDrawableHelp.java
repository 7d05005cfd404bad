/*
 * Builds rounded, gradient-filled row backgrounds whose shape and shading depend on the row's
 * position in a group. getBackgroundDrawable assembles a StateListDrawable from three
 * MyGradientDrawable instances, one each for pressed, focused and default. Each instance gets a
 * top-to-bottom gradient from getGradientColors, a 1dp stroke and per-corner radii from
 * getCornerArrays, fixed 8dp content padding, and for positions 1 and 2 a strip painted over its
 * bottom edge.
 */
package com.dorvoza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.dorvoza.utils.ConvertUtils;
import com.dorvoza.utils.DrawableHelp;

public class CornerDrawableHelp extends DrawableHelp{

    private static final int BEGIN_COLOR_FOCUS = -9530136;
    private static final int BEGIN_COLOR_NORMAL = -1;
    private static final int BEGIN_COLOR_PRESSED = -14523938;
    private static final int CORNER_RADII = 8;
    private static final int END_COLOR_FOCUS = -14523938;
    private static final int END_COLOR_NORMAL = -657931;
    private static final int END_COLOR_PRESSED = -7946256;
    private static final int PADDING = 8;
    private static final int STROKE_COLOR = -2894893;
    public CornerDrawableHelp(Context context) {
        super(context);
    }

    @Override
    public Drawable getBackgroundDrawable(int position) {
        StateListDrawable sd = new StateListDrawable();
        // StateListDrawable uses the first entry whose state set matches, and the empty set
        // matches anything, so the default entry must stay last.
        sd.addState(new int[]{android.R.attr.state_pressed}, getStateDrawable(android.R.attr.state_pressed , position));
        sd.addState(new int[] {android.R.attr.state_focused}, getStateDrawable(android.R.attr.state_focused , position));
        sd.addState(new int[]{}, getStateDrawable(android.R.attr.state_empty , position));
        // mutate gives this drawable its own state, so changes to it don't reach other drawables
        // sharing the same constant state.
        sd.mutate();
        return sd;
    }

    private Drawable getStateDrawable(int state, int position) {
        GradientDrawable drawable = new MyGradientDrawable(mContext , position , state);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Position 0 gets a plain gradient with no border and square corners.
        if (position != 0){
            drawable.setStroke(ConvertUtils.dp2Px(mContext.getResources() , 1f) , STROKE_COLOR);
            drawable.setCornerRadii(getCornerArrays(position, ConvertUtils.dp2Px(mContext.getResources(), CORNER_RADII)));
        }
        return drawable;
    }

    /**
     * Maps a state attribute to a begin/end color pair; any state other than pressed or focused,
     * including state_empty, falls to the normal pair.
     */
    private static int[] getBgColors(int state) {
        int[] colors = new int[2];
        switch (state) {
            case android.R.attr.state_pressed:
                colors[0] = BEGIN_COLOR_PRESSED;
                colors[1] = END_COLOR_PRESSED;
                break;
            case android.R.attr.state_focused:
                colors[0] = BEGIN_COLOR_FOCUS;
                colors[1] = END_COLOR_FOCUS;
                break;
            default:
                colors[0] = BEGIN_COLOR_NORMAL;
                colors[1] = END_COLOR_NORMAL;
                break;
        }
        return colors;
    }

    private static int[] getGradientColors(int state, int position) {
        int[] colors = getBgColors(state);
        int[] gradient;

        // Position 1 runs begin to end, 3 runs end to begin, 2 goes end-begin-end, 0 is a flat end
        // color, and any other value goes begin-end-begin.
        switch (position) {
            case 0:
                gradient = new int[]{colors[1], colors[1]};
                break;
            case 1:
                gradient = new int[]{colors[0], colors[1]};
                break;
            case 2:
                gradient = new int[]{colors[1], colors[0], colors[1]};
                break;
            case 3:
                gradient = new int[]{colors[1], colors[0]};
                break;
            default:
                gradient = new int[]{colors[0], colors[1], colors[0]};
                break;
        }
        return gradient;
    }


    // 1 rounds the top corners, 2 none, 3 the bottom corners, anything else all four
    private static float[] getCornerArrays(int position, int cornerRadii) {
        // setCornerRadii reads four x/y pairs clockwise from the top-left, so each corner's radius
        // appears twice; position 1 fills the top-left and top-right pairs.
        float[] cornerArrays;
        switch (position) {
            case 1:
                cornerArrays = new float[]{cornerRadii, cornerRadii, cornerRadii, cornerRadii, 0, 0, 0, 0};
                break;
            case 2:
                cornerArrays = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
                break;
            case 3:
                cornerArrays = new float[]{0, 0, 0, 0, cornerRadii, cornerRadii, cornerRadii, cornerRadii};
                break;
            default:
                cornerArrays = new float[]{cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii};
                break;
        }
        return cornerArrays;
    }

    private class MyGradientDrawable extends GradientDrawable{
        int mPosition = 4;
        final Paint mInvertPaint;
        final int mStrokeWidth;
        final  Rect mPadding;
        private Rect mRect;
        MyGradientDrawable(Context context, int position, int state) {
            super(Orientation.TOP_BOTTOM, getGradientColors(state , position));
            mPosition = position;
            mInvertPaint = new Paint();
            mInvertPaint.setStyle(Paint.Style.FILL);
            mStrokeWidth = ConvertUtils.dp2Px(context.getResources(), 1f);
            // The cover strip uses the state's end color, which is the bottom-edge color of the
            // gradient for both position 1 and position 2, so the strip blends into the fill.
            mInvertPaint.setColor(getBgColors(state)[1]);
            final int padding = ConvertUtils.dp2Px(context.getResources(), PADDING);
            mPadding = new Rect(padding, padding, padding, padding);
            mRect = new Rect();
        }

        @Override
        public boolean getPadding(Rect padding) {
            // Reporting this padding makes a view using the drawable as its background inset its
            // content by 8dp on every side.
            if(mPadding != null) {
                padding.set(mPadding);
                return true;
            }
            return super.getPadding(padding);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            // covers the bottom stroke so it doesn't double up with the next item's top stroke
            if(mPosition == 1 || mPosition == 2) {
                Rect bounds = getBounds();
                // Insets the strip by the stroke width at both sides so the side borders stay
                // visible; with bounds 0,0,100,50 and a 2px stroke it covers 2,48 to 98,52.
                mRect.set(bounds.left + mStrokeWidth, bounds.bottom - mStrokeWidth, bounds.right - mStrokeWidth, bounds.bottom + mStrokeWidth);
                canvas.drawRect(mRect, mInvertPaint);
            }
        }
    }
}
