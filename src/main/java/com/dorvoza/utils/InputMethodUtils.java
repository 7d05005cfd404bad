package com.dorvoza.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodUtils {

    /**
     * Called on ACTION_DOWN with the focused view. Returns 1 when the touch lands on the focused
     * input field, so its notice may be shown. Otherwise returns 0, and a touch outside both the
     * field and the notice also hides the soft keyboard.
     */
    public static int isShowNotice(View focused, MotionEvent event, View notice) {
        // Without a focused text field the keyboard is left as it is.
        if (!(focused instanceof EditText)) {
            return 0;
        }
        if (isTouchInView(focused, event)) {
            return 1;
        }
        // A touch on the notice keeps the keyboard up so the notice can be used.
        if (notice == null || !isTouchInView(notice, event)) {
            InputMethodManager imm = (InputMethodManager) focused.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
        return 0;
    }

    private static boolean isTouchInView(View view, MotionEvent event) {
        // Views that are not VISIBLE never count as touched.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        // Only the on-screen part of the view counts; it is compared with raw screen coordinates.
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
