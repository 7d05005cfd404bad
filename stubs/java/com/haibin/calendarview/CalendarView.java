// Stand-in for haibin CalendarView 3.x (com.haibin.calendarview, not served by any registry): only the members this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A Sunday-first month grid (6 weeks, with the neighbouring months' days greyed) and a one-week
 * row holding the selected day; getMonthViewPager()/getWeekViewPager() return these two views
 * (the week row starts GONE). Tapping a day asks the intercept listener first; an intercepted day
 * goes to onCalendarInterceptClick, otherwise it becomes the selection (today at the start) and
 * onCalendarSelect is called, after onMonthChange when it lies in another month.
 */
public class CalendarView extends FrameLayout {

    /**
     * Labels are fixed and the week always starts on Sunday in this stub; CalendarView lets the
     * first weekday be changed.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final LinearLayout mMonthView;
    private final LinearLayout mWeekView;
    private final Calendar mToday;
    private Calendar mSelected;
    private int mShownYear;
    private int mShownMonth;
    private OnMonthChangeListener mMonthChangeListener;
    private OnCalendarSelectListener mSelectListener;
    private OnCalendarInterceptListener mInterceptListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        mSelected = mToday;
        mShownYear = mToday.year;
        mShownMonth = mToday.month;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = newRow();
        for (String name : WEEK_NAMES) {
            header.addView(newCell(name));
        }
        root.addView(header);
        mMonthView = new LinearLayout(context);
        mMonthView.setOrientation(LinearLayout.VERTICAL);
        for (int week = 0; week < 6; week++) {
            mMonthView.addView(newDayRow());
        }
        root.addView(mMonthView);
        mWeekView = newDayRow();
        mWeekView.setVisibility(GONE);
        root.addView(mWeekView);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        render();
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private LinearLayout newDayRow() {
        LinearLayout row = newRow();
        for (int i = 0; i < 7; i++) {
            TextView cell = newCell("");
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick((Calendar) v.getTag());
                }
            });
            row.addView(cell);
        }
        return row;
    }

    private TextView newCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1));
        return cell;
    }

    private static java.util.Calendar toJava(Calendar day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(day.getTimeInMillis());
        return c;
    }

    private static Calendar fromJava(java.util.Calendar c) {
        return new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private void render() {
        java.util.Calendar c = toJava(new Calendar(mShownYear, mShownMonth, 1));
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (int week = 0; week < 6; week++) {
            fillRow((LinearLayout) mMonthView.getChildAt(week), c);
        }
        c = toJava(mSelected);
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        fillRow(mWeekView, c);
    }

    /**
     * Fills the seven cells from c on, leaving c on the day after.
     */
    private void fillRow(LinearLayout row, java.util.Calendar c) {
        for (int i = 0; i < 7; i++) {
            Calendar day = fromJava(c);
            TextView cell = (TextView) row.getChildAt(i);
            cell.setTag(day);
            cell.setText(String.valueOf(day.day));
            boolean selected = day.equals(mSelected);
            boolean inMonth = day.month == mShownMonth || row == mWeekView;
            cell.setBackgroundColor(selected ? 0xFF446DF7 : Color.TRANSPARENT);
            cell.setTextColor(selected ? Color.WHITE : inMonth ? 0xFF333333 : 0xFFBBBBBB);
            cell.setAlpha(mInterceptListener != null && mInterceptListener.onCalendarIntercept(day) ? 0.3f : 1f);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void onDayClick(Calendar day) {
        if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(day)) {
            mInterceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        mSelected = day;
        if (day.year != mShownYear || day.month != mShownMonth) {
            mShownYear = day.year;
            mShownMonth = day.month;
            if (mMonthChangeListener != null) {
                mMonthChangeListener.onMonthChange(day.year, day.month);
            }
        }
        render();
        if (mSelectListener != null) {
            // Only a tap reaches onCalendarSelect here, always with isClick true; CalendarView
            // also reports selections made by paging or by code, with isClick false.
            mSelectListener.onCalendarSelect(day, true);
        }
    }

    /**
     * Today's year.
     */
    public int getCurYear() {
        return mToday.year;
    }

    /**
     * Today's month, 1 to 12.
     */
    public int getCurMonth() {
        return mToday.month;
    }

    /**
     * This stub draws one fixed month grid with no paging, so the month changes only when a greyed
     * day of a neighbouring month is tapped; CalendarView returns a ViewPager here that swipes
     * between months.
     */
    public View getMonthViewPager() {
        return mMonthView;
    }

    public View getWeekViewPager() {
        return mWeekView;
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
        render();
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        /**
         * Never called by this stub, which has no date range, unlike CalendarView, whose setRange
         * limits the days that can be chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }
}
