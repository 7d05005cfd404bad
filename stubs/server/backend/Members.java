/*
 * The members of a matter as the member screens edit them (company change, cancellation, member
 * entry): the draft list a screen saves while members are entered (126) and loads again (127),
 * kept in table memberdraft until 128 commits the members (Matters); and the edits of stored
 * members: add one (52), change one (85), change or add several (78), delete one (86).
 */
package backend;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

final class Members {
    private Members() {
    }

    static void register(BackendServer s) {
        s.msgtypes.put("126", p -> saveDraft(s, obj(p.get("msgdata"))));
        s.msgtypes.put("127", p -> {
            List<Map<String, Object>> draft = s.select("memberdraft", "groupid", p.get("msgdata"));
            return ok(draft.isEmpty() ? null : draft); // the screens read a null msgData as "no draft"
        });
        s.msgtypes.put("52", p -> add(s, obj(p.get("msgdata"))));
        s.msgtypes.put("85", p -> change(s, obj(p.get("msgdata"))));
        s.msgtypes.put("78", p -> {
            Object list = p.get("msgdata") == null ? null : plain(JsonParser.parseString(p.get("msgdata")));
            if (!(list instanceof List)) return fail("成员数据有误");
            for (Object m : (List<?>) list) {
                @SuppressWarnings("unchecked") Map<String, Object> r = (Map<String, Object>) m;
                Map<String, Object> out = num(r.get("id")) > 0 ? change(s, r) : add(s, r);
                if (num(out.get("result")) != 200) return out;
            }
            return reply(200, "修改成功", null);
        });
        s.msgtypes.put("86", p -> s.table("actiongroupmembers").removeIf(m -> str(m.get("id")).equals(p.get("msgdata")))
                ? reply(200, "删除成功", null) : fail("成员不存在"));
    }

    /** 126: {groupid, members}: the group's draft becomes these members (every member key filled). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> saveDraft(BackendServer s, Map<String, Object> d) {
        Map<String, Object> group = s.find("actiongroup", "id", str(d.get("groupid")));
        if (group == null) return fail("事项不存在");
        s.table("memberdraft").removeIf(m -> str(m.get("groupid")).equals(str(group.get("id"))));
        for (Map<String, Object> m : (List<Map<String, Object>>) d.getOrDefault("members", new ArrayList<>())) {
            Map<String, Object> r = new LinkedHashMap<>(s.defaults("actiongroupmembers"));
            m.values().removeIf(v -> v == null);
            r.putAll(m);
            r.putAll(map("groupid", group.get("id"), "actiontypeid", group.get("actiontype")));
            s.table("memberdraft").add(r);
        }
        return reply(200, "保存成功", null);
    }

    /** 52: a new member of a stored matter. */
    static Map<String, Object> add(BackendServer s, Map<String, Object> m) {
        Map<String, Object> group = s.find("actiongroup", "id", str(m.get("groupid")));
        if (group == null) return fail("事项不存在");
        m.remove("id");
        m.putAll(map("groupid", group.get("id"), "groupname", group.get("name"), "groupcode", group.get("groupcode"), "actiontypeid", group.get("actiontype")));
        return reply(200, "添加成功", s.insert("actiongroupmembers", m));
    }

    /** 85: the given fields of a stored member. */
    static Map<String, Object> change(BackendServer s, Map<String, Object> m) {
        Map<String, Object> r = s.find("actiongroupmembers", "id", str(m.get("id")));
        if (r == null) return fail("成员不存在");
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (e.getValue() != null && !e.getKey().equals("groupid")) r.put(e.getKey(), e.getValue());
        }
        return reply(200, "修改成功", r);
    }
}
