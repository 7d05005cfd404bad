// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Receives the date confirmed in a TimePickerView; the view argument is always null here.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
