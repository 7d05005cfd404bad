// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * show() opens an android DatePickerDialog limited to the range, then a TimePickerDialog when
 * hours or minutes are asked for; confirming calls onTimeSelect(date, null).
 */
public class TimePickerView {

    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private final boolean[] mType;
    private final String mTitleText;
    private final String mCancelText;
    private final int mCancelColor;
    private final String mSubmitText;
    private final int mSubmitColor;
    private final Calendar mStartDate;
    private final Calendar mEndDate;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String titleText,
                          String cancelText, int cancelColor, String submitText, int submitColor,
                          Calendar startDate, Calendar endDate) {
        mContext = context;
        mListener = listener;
        mType = type;
        mTitleText = titleText;
        mCancelText = cancelText;
        mCancelColor = cancelColor;
        mSubmitText = submitText;
        mSubmitColor = submitColor;
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public void show() {
        final Calendar date = Calendar.getInstance();
        if (mStartDate != null && date.before(mStartDate)) {
            date.setTimeInMillis(mStartDate.getTimeInMillis());
        } else if (mEndDate != null && date.after(mEndDate)) {
            date.setTimeInMillis(mEndDate.getTimeInMillis());
        }
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                date.set(year, month, dayOfMonth);
                // Unlike the library, which shows one wheel for each true entry of the type array,
                // this stub always asks for year, month and day and ignores seconds (type[5]). It
                // asks for hours and minutes together in a TimePickerDialog when either is set.
                if (mType.length > 4 && (mType[3] || mType[4])) {
                    showTime(date);
                } else {
                    mListener.onTimeSelect(date.getTime(), null);
                }
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (mStartDate != null) {
            dialog.getDatePicker().setMinDate(mStartDate.getTimeInMillis());
        }
        if (mEndDate != null) {
            dialog.getDatePicker().setMaxDate(mEndDate.getTimeInMillis());
        }
        if (mTitleText != null) {
            dialog.setTitle(mTitleText);
        }
        if (mSubmitText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, mSubmitText, dialog);
        }
        if (mCancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mCancelText, dialog);
        }
        dialog.show();
        colorButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), mSubmitColor);
        colorButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), mCancelColor);
    }

    private void showTime(final Calendar date) {
        new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                date.set(Calendar.MINUTE, minute);
                mListener.onTimeSelect(date.getTime(), null);
            }
        }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true).show();
    }

    private static void colorButton(Button button, int color) {
        if (button != null && color != 0) {
            button.setTextColor(color);
        }
    }
}
