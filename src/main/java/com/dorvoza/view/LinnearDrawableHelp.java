/*
 * Builds flat, non-rounded row backgrounds with hairline dividers whose placement depends on the
 * row's position. Each of the three state entries is a MyColorDrawable: white normally, the
 * divider color when pressed or focused, with divider lines drawn over the fill.
 */
package com.dorvoza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.dorvoza.R;
import com.dorvoza.utils.DrawableHelp;

public class LinnearDrawableHelp extends DrawableHelp {
    public LinnearDrawableHelp(Context context) {
        super(context);
    }

    @Override
    public Drawable getBackgroundDrawable(int position) {
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_pressed}, getStateDrawable(android.R.attr.state_pressed , position));
        sd.addState(new int[] {android.R.attr.state_focused}, getStateDrawable(android.R.attr.state_focused , position));
        // The empty state set matches everything, so it stays last or it would hide the pressed
        // and focused entries.
        sd.addState(new int[]{}, getStateDrawable(android.R.attr.state_empty , position));
        sd.mutate();
        return sd;
    }


    private Drawable getStateDrawable(int state, int position) {
        int color = Color.WHITE;
        // Pressed and focused share one color, so the two states look identical here.
        if(state == android.R.attr.state_pressed || state == android.R.attr.state_focused){
        color = mContext.getResources().getColor(R.color.divider_color);
            }
        ColorDrawable  drawable = new MyColorDrawable(mContext ,position,color);
        return  drawable;
    }


    private class MyColorDrawable extends ColorDrawable{
        int mPosition = 4;


        final Paint mDividerPaint;

        MyColorDrawable(Context context, int position, int color) {
            super(color);
            mPosition = position;
            mDividerPaint = new Paint();
            mDividerPaint.setStrokeWidth(1);
            mDividerPaint.setStyle(Paint.Style.FILL);
            mDividerPaint.setColor(context.getResources().getColor(R.color.divider_color));
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            Rect b = getBounds();
            // Positions 1 and 4 draw a top line, and every non-zero position draws a bottom line,
            // so stacked rows share one divider; the 0.5 offset centers the 1px line on the edge
            // pixel row.
            if (mPosition == 1 || mPosition == 4) {
                canvas.drawLine(b.left, b.top +0.5f, b.right, b.top + 0.5f, mDividerPaint);
            }

            if (mPosition != 0) {
                canvas.drawLine(b.left, b.bottom -0.5f, b.right, b.bottom - 0.5f, mDividerPaint);
            }
        }
    }

}
