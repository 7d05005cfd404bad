/*
 * An EditText that puts its own clear icon in the right compound slot. Text and focus changes show
 * or hide the icon, and a tap released over it empties the field.
 */
package com.dorvoza.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText with a clear button at its right end, shown while it has focus and holds text;
 * tapping the button empties the field.
 */
public class EditCancel extends AppCompatEditText {

    private Drawable mClear;

    public EditCancel(Context context) {
        super(context);
        init();
    }

    public EditCancel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The icon is a square as wide as the text size, so it matches the text line.
        mClear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        mClear.setBounds(0, 0, size, size);
        updateClear();
    }

    private void updateClear() {
        if (mClear == null) {
            // onTextChanged runs from the super constructor, before init
            return;
        }
        boolean show = hasFocus() && isEnabled() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        // The right slot is cleared only when it holds this icon, so a right drawable set
        // elsewhere is kept.
        Drawable right = show ? mClear : (d[2] == mClear ? null : d[2]);
        // setCompoundDrawables is called only on a change, which avoids needless relayouts.
        if (right != d[2]) {
            setCompoundDrawables(d[0], d[1], right, d[3]);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClear();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area starts at width minus right padding minus icon width, so width 400, padding
        // 20 and icon 40 give x >= 340.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClear
                && event.getX() >= getWidth() - getPaddingRight() - mClear.getBounds().width()) {
            // setText("") fires onTextChanged, which hides the icon. Returning true consumes the
            // release, so it does not also reach the text field.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
