package com.dorvoza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb; CompoundButton supplies the checked
 * state, toggling on click and the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        // No default style, so no button background or text is drawn.
        super(context, attrs, 0);
        // Clickable so a tap reaches CompoundButton's performClick, which toggles the checked
        // state.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50×30 dp. resolveSize keeps an EXACTLY size and caps the default at an
        // AT_MOST size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        // Radius is half the height, so the track's ends are semicircles and the thumb spans the
        // height less a 2 dp margin.
        float r = h / 2;
        mRect.set(0, 0, w, h);
        mPaint.setColor(!isEnabled() ? Color.LTGRAY : isChecked() ? Color.rgb(0x44, 0x6d, 0xf7) : Color.rgb(0xdd, 0xdd, 0xdd));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // When checked, the thumb's centre sits one radius in from the right edge; otherwise it
        // sits one radius in from the left.
        canvas.drawCircle(isChecked() ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, mPaint);
    }
}
