package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.map;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.reply;
import static backend.BackendServer.str;

/**
 * Help for users: the FAQ list (110, table faq: rows with no action type), work orders (103 list of
 * the creator, 104 add, WorkorderDetail.do page) and their feedback (106 list of an order, 107 add;
 * table workfeedback).
 */
final class Support {
    private Support() {
    }

    static void register(BackendServer s) {
        s.msgtypes.put("110", p -> ok(map("content", page(s.select("faq", "actiontypeid", "0"), p))));
        s.msgtypes.put("103", p -> {
            Map<String, Object> q = obj(p.get("msgdata"));
            return ok(map("content", page(s.where("workorder", map("creatornum", str(q.get("creatornum")), "creatortel", str(q.get("creatortel")))), p)));
        });
        s.msgtypes.put("104", p -> {
            Map<String, Object> o = obj(p.get("msgdata"));
            if (s.find("users", "id", str(o.get("creatorid"))) == null) return fail("用户不存在");
            if (str(o.get("ordertype")).isEmpty() || str(o.get("ordercontent")).isEmpty()) return fail("问题类型和问题描述不能为空");
            o.remove("id");
            o.put("createtime", BackendServer.now());
            Map<String, Object> r = s.insert("workorder", o);
            r.put("orderno", "GD" + str(r.get("createtime")).replaceAll("\\D", "").substring(0, 8) + String.format("%04d", num(r.get("id"))));
            return reply(200, "提交成功", r);
        });
        s.msgtypes.put("106", p -> ok(page(s.select("workfeedback", "orderid", str(obj(p.get("msgdata")).get("orderid"))), p)));
        s.msgtypes.put("107", p -> {
            Map<String, Object> f = obj(p.get("msgdata"));
            if (s.find("workorder", "id", str(f.get("orderid"))) == null) return fail("工单不存在");
            if (str(f.get("content")).isEmpty()) return fail("反馈信息不能为空");
            f.remove("id");
            f.put("createtime", BackendServer.now());
            return reply(200, "提交成功", s.insert("workfeedback", f));
        });
        s.pages.put("/web/WorkorderDetail.do", p -> detail(s, p));
    }

    /** The rows of the page msgdata.page asks for (currentPage from 1, pageSize 10 unless sent). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> p) {
        Object pg = obj(p.get("msgdata")).get("page");
        Map<String, Object> page = pg instanceof Map ? (Map<String, Object>) pg : map();
        int size = page.get("pageSize") == null ? 10 : (int) num(page.get("pageSize"));
        int first = (int) Math.max(0, (Math.max(1, num(page.get("currentPage"))) - 1) * size);
        return new ArrayList<>(rows.subList(Math.min(first, rows.size()), Math.min(first + size, rows.size())));
    }

    /**
     * WorkorderDetail.do?msgdata=B64(order id)&msgtype=B64(user id)&…: the order and its feedback, for its creator or staff
     * (usertype 1). The app puts Base64 into the URL unencoded, so a '+' arrives decoded as a space.
     */
    static String detail(BackendServer s, Map<String, String> p) {
        Map<String, Object> o = s.find("workorder", "id", b64(p.get("msgdata")));
        Map<String, Object> u = s.find("users", "id", b64(p.get("msgtype")));
        if (o == null || u == null || !str(o.get("creatorid")).equals(str(u.get("id"))) && !"1".equals(str(u.get("usertype")))) {
            return "<html><body><p>工单不存在</p></body></html>";
        }
        StringBuilder b = new StringBuilder("<html><body><h3>").append(esc(o.get("ordertype"))).append(' ').append(esc(o.get("orderno")))
                .append("</h3><p>").append(esc(o.get("statusstr"))).append(' ').append(esc(o.get("createtime")))
                .append("</p><p>").append(esc(o.get("ordercontent"))).append("</p><ul>");
        for (Map<String, Object> f : s.select("workfeedback", "orderid", str(o.get("id")))) {
            b.append("<li>").append(esc(f.get("creatorname"))).append(": ").append(esc(f.get("content"))).append("</li>");
        }
        return b.append("</ul></body></html>").toString();
    }

    private static String b64(String v) {
        try {
            return new String(Base64.getDecoder().decode(str(v).replace(' ', '+')), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String esc(Object v) {
        return str(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
