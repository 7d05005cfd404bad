/*
 * Drives the video deputy booking screens against AppTest's server. Each test logs a user in at a
 * service centre, seeds server tables with rows built by row, then clicks through the real
 * activities and checks both the visible texts and the rows the server stored. The booking test
 * moves through VideoDeputyLaunchActivity's calendar and slot lists. It finds calendar days with
 * weekday and cell, and finds slots by their text with rows and listRow. The bookings test filters
 * MyDeputyListActivity by a date range with pickDate, opens a booking and cancels it. Every step
 * that depends on loaded data waits for it with waitUntil.
 */
package com.dorvoza.deputy;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvoza.AppTest;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.activity.DeputyOrderDetailActivity;
import com.dorvoza.activity.MyDeputyListActivity;
import com.dorvoza.activity.VideoDeputyLaunchActivity;
import com.dorvoza.constant.Config;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video deputy booking: booking a slot, and my bookings with their detail and cancelling. */
public class DeputyJobsTest extends AppTest {
    /**
     * Serves both as the login id registered in loggedInAtCentre and as a text expected in the
     * booking confirmation popup and the detail screen.
     */
    public static final String PHONE = "13700000014";

    /** Logged in from the login screen, the first service centre (江夏政务) chosen on the home page. */
    public static String loggedInAtCentre() {
        registerUser(PHONE, "secret1");
        MainActivity main = logInOnLoginScreen(PHONE, "secret1");
        // The district dialog only offers both centres once the home page has filled
        // Config.BASE_DISTRICT, so tapping before this could pick from a shorter list.
        waitUntil("the service centres", () -> Config.BASE_DISTRICT.size() == 2);
        main.findViewById(R.id.tv_district).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Looks up the server's id of the row whose loginid is PHONE, throwing if there is none.
        // String.valueOf lets tests compare it with applicantid inside List.of comparisons.
        return String.valueOf(server.rows("users").stream().filter(u -> PHONE.equals(u.get("loginid"))).findFirst().get().get("id"));
    }

    /**
     * Builds an insertion-ordered map from alternating keys and values, e.g. row("matterid", "1",
     * "status", "1") gives {matterid=1, status=1}. A non-String key throws ClassCastException, and
     * an odd argument count throws ArrayIndexOutOfBoundsException at kv[i + 1].
     */
    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Returns the first Monday to Friday on or after from: a Saturday moves two days on, a Sunday
     * one. Holidays are not considered here; tests seed their own.
     */
    static LocalDate weekday(LocalDate from) {
        while (from.getDayOfWeek() == DayOfWeek.SATURDAY || from.getDayOfWeek() == DayOfWeek.SUNDAY) from = from.plusDays(1);
        return from;
    }

    /** The calendar's cell of a day (month grid first, then the week row). */
    static TextView cell(View v, LocalDate day) {
        // A view matches when its tag is the calendar library's Calendar at local midnight of the
        // day, which is what java.sql.Date.valueOf gives. The search is depth first and returns
        // the first match in child order, or null.
        if (v.getTag() instanceof Calendar && ((Calendar) v.getTag()).getTimeInMillis() == java.sql.Date.valueOf(day).getTime()) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView c = cell(((ViewGroup) v).getChildAt(i), day);
            if (c != null) return c;
        }
        return null;
    }

    /** The texts of a list's rows, laid out as a tall screen shows them. */
    public static List<List<String>> rows(RecyclerView list) {
        // Width exactly 1080 and height up to 8000 lets the RecyclerView lay out all rows rather
        // than only a phone screen's worth. Index i of the result describes list.getChildAt(i),
        // which listRow relies on.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(visibleTexts(list.getChildAt(i)));
        return out;
    }

    /**
     * Returns the first laid-out row whose visible texts contain exactly this text. Otherwise it
     * fails with all row texts in the message.
     */
    public static View listRow(RecyclerView list, String text) {
        List<List<String>> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + rows);
    }

    static VideoDeputyLaunchActivity launch() {
        VideoDeputyLaunchActivity a = launch(VideoDeputyLaunchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDeputyLaunchActivity.class).putExtra("district", "江夏政务"));
        // A non-empty month title is taken as the sign that the holidays have loaded. Checking day
        // alphas earlier could see the holiday not yet greyed.
        waitUntil("the holidays", () -> ((TextView) a.findViewById(R.id.tv_current_month)).getText().length() > 0);
        return a;
    }

    @Test
    public void bookAMatterOnAWorkingDayInAFreeSlot() {
        String me = loggedInAtCentre();
        // For example, if tomorrow is a Friday, day is that Friday and off is the following
        // Monday. The holiday thus always falls on a working day the calendar would otherwise
        // offer.
        LocalDate day = weekday(LocalDate.now().plusDays(1)), off = weekday(day.plusDays(1));
        server.add("holiday", row("day", off.toString(), "name", "调休"));
        // Another applicant's booking on day for time id 2 fills the single place of the
        // 10:00~11:00 slot tapped below.
        server.add("reservation", row("matterid", "1", "mattertimeid", "2", "appointdate", day.toString(), "applicantid", "99", "status", "1"));
        VideoDeputyLaunchActivity a = launch();
        assertTrue(visibleTexts(a.getWindow().getDecorView()).contains("江夏政务"));
        a.findViewById(R.id.tv_select_business).performClick();
        waitUntil("the matters", () -> latestPopup() != null && latestPopup().isShowing());
        listRow(latestPopup().getContentView().findViewById(R.id.rv_select_list), "企业开办帮办").performClick();
        assertEquals("企业开办帮办", ((TextView) a.findViewById(R.id.tv_select_business)).getText().toString());

        CalendarView calendar = a.findViewById(R.id.calendarView);
        View month = calendar.getMonthViewPager();
        // The month grid is only shown after the arrow expands the calendar. The cell lookups
        // below search inside it.
        a.findViewById(R.id.iv_expand_arrow).performClick();
        assertEquals(View.VISIBLE, month.getVisibility());
        assertEquals(0.3f, cell(month, off).getAlpha(), 0.01); // the holiday is not offered
        cell(month, off).performClick();
        // Tapping the greyed holiday must leave the selection elsewhere, so the slots below belong
        // to day.
        assertFalse(calendar.getSelectedCalendar().getTimeInMillis() == java.sql.Date.valueOf(off).getTime());
        assertEquals(1f, cell(month, day).getAlpha(), 0.01);
        cell(month, day).performClick();
        RecyclerView morning = a.findViewById(R.id.rv_order_morning), afternoon = a.findViewById(R.id.rv_order_afternoon);
        waitUntil("the time slots", () -> morning.getAdapter().getItemCount() == 2);
        listRow(morning, "10:00~11:00").performClick(); // its one place is taken
        listRow(afternoon, "14:30~15:30").performClick(); // closed
        TextView time = a.findViewById(R.id.tv_order_time);
        // Neither a full slot nor a closed one fills the chosen time.
        assertEquals("", time.getText().toString());
        listRow(morning, "09:00~10:00").performClick();
        assertEquals(day + " 09:00~10:00", time.getText().toString());

        ((EditText) a.findViewById(R.id.et_companyName)).setText("星河科技有限公司");
        ((EditText) a.findViewById(R.id.et_program)).setText("股东变更咨询");
        a.findViewById(R.id.bt_submit).performClick();
        View pop = latestPopup().getContentView();
        // Besides the form fields, the confirmation lists the logged-in user's name and phone.
        assertTrue(visibleTexts(pop).containsAll(List.of("星河科技有限公司", "企业开办帮办", "股东变更咨询", day + " 09:00~10:00", "张三", PHONE)));
        pop.findViewById(R.id.tv_agree).performClick();
        DeputyOrderDetailActivity detail = nextActivity(DeputyOrderDetailActivity.class);
        assertEquals("预约成功", latestToast());
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains(day + " 09:00~10:00"));
        // Index 1, because the seeded booking occupies row 0.
        Map<String, Object> booked = server.rows("reservation").get(1);
        // Time id 1 is the 09:00~10:00 slot; status 1 matches the seeded active booking.
        assertEquals(List.of(me, "1", "1", day.toString(), "09:00~10:00", "星河科技有限公司", "江夏政务"), List.of(booked.get("applicantid"),
                booked.get("mattertimeid"), booked.get("status"), booked.get("appointdate"), booked.get("mattertime"), booked.get("companyname"), booked.get("workplace")));
    }

    public static void pickDate(LocalDate day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, hence the minus one. Idling the main looper lets
        // the date listener finish before the next click.
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void myBookingsInADateRangeOpenAndCancel() {
        String me = loggedInAtCentre();
        LocalDate soon = LocalDate.now().plusDays(2), later = LocalDate.now().plusDays(40);
        server.add("reservation", row("mattername", "企业开办帮办", "matters", "开户咨询", "companyname", "星河科技有限公司", "workplace", "江夏政务",
                "appointdate", soon.toString(), "mattertime", "09:00~10:00", "mattertimeid", "1", "applicantid", me, "applicantname", "张三", "applicantphone", PHONE, "createdon", "2024-01-02 08:00:00"));
        server.add("reservation", row("mattername", "股权变更帮办", "matters", "转让咨询", "companyname", "远山贸易有限公司", "appointdate", later.toString(),
                "mattertime", "14:00~16:00", "mattertimeid", "5", "applicantid", me, "createdon", "2024-01-03 08:00:00"));
        // Belongs to applicant 99, so it must never reach this user's list, which is expected to
        // hold 2 items.
        server.add("reservation", row("mattername", "企业开办帮办", "companyname", "别人的公司", "appointdate", soon.toString(), "applicantid", "99"));
        ActivityController<MyDeputyListActivity> c = Robolectric.buildActivity(MyDeputyListActivity.class).setup();
        MyDeputyListActivity list = c.get();
        RecyclerView rv = list.findViewById(R.id.rv_deputy_list);
        waitUntil("my bookings", () -> rv.getAdapter().getItemCount() == 2);
        // The later booking is expected in the first row.
        assertTrue(rows(rv).get(0).containsAll(List.of("股权变更帮办", "远山贸易有限公司", later + " 14:00~16:00")));

        list.findViewById(R.id.tv_filter).performClick();
        list.findViewById(R.id.tv_sure).performClick();
        // Confirming with no dates is refused first for the start date, then, with only a start
        // date, for the end date.
        assertEquals("请选择开始时间", latestToast());
        list.findViewById(R.id.cb_startTime).performClick();
        pickDate(LocalDate.now());
        list.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择结束时间", latestToast());
        list.findViewById(R.id.cb_endTime).performClick();
        // The range today to today plus 7 days holds soon (today plus 2) but not later (today plus
        // 40), leaving one row.
        pickDate(LocalDate.now().plusDays(7));
        list.findViewById(R.id.tv_sure).performClick();
        waitUntil("the bookings of the week", () -> rv.getAdapter().getItemCount() == 1);
        assertTrue(rows(rv).get(0).containsAll(List.of("企业开办帮办", "星河科技有限公司", soon + " 09:00~10:00")));

        listRow(rv, "星河科技有限公司").performClick();
        // Moves the list into the background as opening another screen would. c.restart().resume()
        // below brings it back so it reloads.
        c.pause().stop();
        DeputyOrderDetailActivity detail = nextActivity(DeputyOrderDetailActivity.class);
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).containsAll(List.of("星河科技有限公司", "开户咨询", "江夏政务", "张三", PHONE)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_cancel).getVisibility());
        detail.findViewById(R.id.bt_cancel).performClick();
        // The detail screen closes once the cancel has been answered.
        waitUntil("the cancel", detail::isFinishing);
        assertEquals("取消预约成功", latestToast());
        // Cancelling sets the booking's status from its seeded value to 2.
        assertEquals("2", server.rows("reservation").get(0).get("status"));
        c.restart().resume();
        // After reloading, the cancelled booking stays in the list but its status icon becomes
        // ic_order_fail.
        waitUntil("the list again", () -> rv.getAdapter().getItemCount() == 1
                && shadowOf(((ImageView) listRow(rv, "星河科技有限公司").findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId() == R.drawable.ic_order_fail);
    }
}
