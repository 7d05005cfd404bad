/*
 * My matters and the identity lookup: the paged matter lists (50, filtered as the home counters 88
 * of data.json count, newest first), the members of stored matters who are a given person in a
 * given role (47), and the shared certificate of a matter (UserQRCode.do, the page e-mailed or
 * shared from the collection form; the mail itself goes through sendemail.do of Houses).
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

final class MatterLists {
    private MatterLists() {
    }

    static void register(BackendServer s) {
        s.msgtypes.put("50", p -> list(s, p));
        s.msgtypes.put("47", p -> members(s, obj(p.get("msgdata"))));
        s.pages.put("/web/UserQRCode.do", p -> Matters.form(s, Matters.decode(p.get("msgdata"))));
    }

    /** 50: a page of the matters the filter picks ({content}; no data for a page past the end), with the auth type of their action type. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> list(BackendServer s, Map<String, String> p) {
        Map<String, Object> q = obj(p.get("msgdata"));
        Map<String, String> w = new HashMap<>();
        for (String k : new String[]{"creatorname", "creatornum", "creatortel", "status", "search"}) {
            if (!str(q.get(k)).isEmpty()) w.put(k, str(q.get(k)));
        }
        List<String> link = (List<String>) ((Map<String, Object>) s.counters.get("88")).get("members");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : s.table("actiongroup")) {
            if (!s.matches(g, w, link)) continue;
            Map<String, Object> r = new LinkedHashMap<>(g), type = s.find("actiontype", "id", str(g.get("actiontype")));
            r.putIfAbsent("createrverifytype", type == null ? "" : type.get("createrverifytype"));
            rows.add(0, r);
        }
        List<Map<String, Object>> page = Support.page(rows, p);
        return ok(page.isEmpty() ? null : map("content", page, "totalElements", rows.size()));
    }

    /** 47: the members with the given ID card (and role, when one is given), with their matter's name and code. */
    static Map<String, Object> members(BackendServer s, Map<String, Object> q) {
        String card = str(q.get("cardnum")), role = str(q.get("memberrole"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : s.select("actiongroupmembers", "cardnum", card)) {
            if (card.isEmpty() || !role.isEmpty() && !role.equals(m.get("memberrole"))) continue;
            Map<String, Object> r = new LinkedHashMap<>(m), g = s.find("actiongroup", "id", str(m.get("groupid")));
            if (g != null) r.putAll(map("groupname", g.get("name"), "groupcode", g.get("groupcode")));
            out.add(r);
        }
        return ok(out);
    }
}
