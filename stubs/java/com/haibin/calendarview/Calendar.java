// Stand-in for haibin CalendarView 3.x (com.haibin.calendarview, not served by any registry): only the members this app calls.
package com.haibin.calendarview;

import java.io.Serializable;

/**
 * One day of a CalendarView; month is 1-based.
 */
public final class Calendar implements Serializable {

    final int year;
    final int month;
    final int day;

    /**
     * Only CalendarView can create days here, unlike the library's Calendar, which has a public
     * constructor and setters.
     */
    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    /**
     * Local midnight of this day.
     */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    public boolean isWeekend() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(getTimeInMillis());
        int week = c.get(java.util.Calendar.DAY_OF_WEEK);
        return week == java.util.Calendar.SATURDAY || week == java.util.Calendar.SUNDAY;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar other = (Calendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }
}
