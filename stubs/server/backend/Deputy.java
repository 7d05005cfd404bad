/*
 * Video deputy booking (视频帮办预约): the matters one can book (154), the holidays and adjusted
 * working days of the calendar (160), the time slots of a matter on a day (153), booking (156), my
 * bookings (157) and cancelling one (158). Tables: reservation_matter, reservation_slot, holiday
 * (day "yyyy-MM-dd"; on a weekday it is a day off, on a weekend an adjusted working day) and
 * reservation (the app's Tbreservationinfo; status "1" booked, "2" cancelled).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

final class Deputy {
    private Deputy() {
    }

    static void register(BackendServer s) {
        s.msgtypes.put("154", p -> ok(sorted(s.select("reservation_matter", "parentid", str(obj(p.get("msgdata")).get("parentid"))), "sort")));
        s.msgtypes.put("160", p -> holidays(s, obj(p.get("msgdata"))));
        s.msgtypes.put("153", p -> slots(s, obj(p.get("msgdata"))));
        s.msgtypes.put("156", p -> book(s, obj(p.get("msgdata"))));
        s.msgtypes.put("157", p -> mine(s, obj(p.get("msgdata"))));
        s.msgtypes.put("158", p -> cancel(s, obj(p.get("msgdata"))));
    }

    /** 160 {year, month}: the listed days of that month and the next (the calendar offers two weeks ahead). */
    static Map<String, Object> holidays(BackendServer s, Map<String, Object> q) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set((int) num(q.get("year")), (int) num(q.get("month")) - 1, 1);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String from = f.format(c.getTime());
        c.add(Calendar.MONTH, 2);
        String to = f.format(c.getTime());
        List<String> days = new ArrayList<>();
        for (Map<String, Object> h : s.table("holiday")) {
            String d = str(h.get("day"));
            if (d.compareTo(from) >= 0 && d.compareTo(to) < 0) days.add(d);
        }
        days.sort(null);
        return ok(days);
    }

    /** 153 {matterid, appointdate}: the matter's slots, callednum = bookings already made for that day. */
    static Map<String, Object> slots(BackendServer s, Map<String, Object> q) {
        String day = str(q.get("appointdate"));
        if (!day.matches("\\d{4}-\\d{2}-\\d{2}")) return fail("请选择预约日期");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> slot : sorted(s.select("reservation_slot", "matterid", str(q.get("matterid"))), "sort")) {
            Map<String, Object> r = new java.util.LinkedHashMap<>(slot);
            r.put("appointdate", day);
            r.put("callednum", booked(s, slot, day));
            out.add(r);
        }
        return out.isEmpty() ? fail("该业务暂无可预约时间段") : ok(out);
    }

    static int booked(BackendServer s, Map<String, Object> slot, String day) {
        int n = 0;
        for (Map<String, Object> r : s.select("reservation", "mattertimeid", str(slot.get("id")))) {
            if (day.equals(str(r.get("appointdate"))) && !"2".equals(str(r.get("status")))) n++;
        }
        return n;
    }

    /** 156: a booking of a free slot on a working day from today on; the reply is {id}. */
    static Map<String, Object> book(BackendServer s, Map<String, Object> b) {
        Map<String, Object> slot = s.find("reservation_slot", "id", str(b.get("mattertimeid")));
        Map<String, Object> matter = s.find("reservation_matter", "id", str(b.get("matterid")));
        String day = str(b.get("appointdate"));
        if (slot == null || matter == null || !str(slot.get("matterid")).equals(str(matter.get("id")))) return fail("请选择预约业务和时间段");
        if (s.find("users", "id", str(b.get("applicantid"))) == null) return fail("用户不存在");
        Date date = parse(day);
        if (date == null) return fail("请选择预约日期");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (day.compareTo(today) < 0 || day.equals(today) && str(slot.get("starttime")).compareTo(new SimpleDateFormat("HH:mm").format(new Date())) <= 0) {
            return fail("该时间段已过，请重新选择");
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        boolean weekend = c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        if (weekend == (s.find("holiday", "day", day) == null)) return fail("该日期不可预约");
        if (num(slot.get("status")) != 1 || booked(s, slot, day) >= num(slot.get("capacity"))) return fail("该时间段已约满，请重新选择");
        for (Map<String, Object> r : s.select("reservation", "applicantid", str(b.get("applicantid")))) {
            if (day.equals(r.get("appointdate")) && str(slot.get("id")).equals(str(r.get("mattertimeid"))) && !"2".equals(str(r.get("status")))) {
                return fail("您已预约该时间段");
            }
        }
        if (str(b.get("companyname")).isEmpty() || str(b.get("matters")).isEmpty()) return fail("请填写企业名称和办理事项");
        b.remove("id");
        b.remove("page");
        b.put("mattername", matter.get("mattername"));
        b.put("counterno", matter.get("counterno"));
        b.put("mattertime", slot.get("starttime") + "~" + slot.get("endtime"));
        b.put("status", "1");
        b.put("createdon", now());
        Map<String, Object> r = s.insert("reservation", b);
        return ok(map("id", str(r.get("id"))));
    }

    /** 157 {page, applicantid, startdate?, enddate?}: my bookings, appointment day within the range, newest first. */
    static Map<String, Object> mine(BackendServer s, Map<String, Object> q) {
        String from = str(q.get("startdate")), to = str(q.get("enddate"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> r : s.select("reservation", "applicantid", str(q.get("applicantid")))) {
            String day = str(r.get("appointdate"));
            if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) all.add(r);
        }
        all.sort((a, b) -> (str(b.get("appointdate")) + b.get("mattertime")).compareTo(str(a.get("appointdate")) + a.get("mattertime")));
        @SuppressWarnings("unchecked")
        Map<String, Object> page = q.get("page") instanceof Map ? (Map<String, Object>) q.get("page") : map();
        int size = page.get("pageSize") == null ? 10 : (int) num(page.get("pageSize"));
        int first = (int) Math.max(0, (Math.max(1, num(page.get("currentPage"))) - 1) * size);
        List<Map<String, Object>> content = all.subList(Math.min(first, all.size()), Math.min(first + size, all.size()));
        return ok(map("content", new ArrayList<>(content), "totalElements", all.size(), "totalPages", (all.size() + size - 1) / size));
    }

    /** 158 {id, status "2"}: cancels a booking that is still booked. */
    static Map<String, Object> cancel(BackendServer s, Map<String, Object> q) {
        Map<String, Object> r = s.find("reservation", "id", str(q.get("id")));
        if (r == null) return fail("预约不存在");
        if (!"1".equals(str(r.get("status")))) return fail("该预约不能取消");
        r.put("status", "2");
        return reply(200, "取消预约成功", null);
    }

    static Date parse(String day) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            return day.matches("\\d{4}-\\d{2}-\\d{2}") ? f.parse(day) : null;
        } catch (java.text.ParseException e) {
            return null;
        }
    }
}
