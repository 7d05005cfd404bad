/*
 * Matters (action groups) and the server-driven workflow: the form columns of an action type (80),
 * creating a matter with its columns (125), counting my recent matters (40), the member roles of a
 * type (81), committing the members of a matter (128, which ends its draft), a matter with its columns and members (53),
 * the next workflow node (getWorkflow.do) and
 * the collection form page of a matter (QRCode.do). Tables: actiongroup, actioncolumns,
 * actiongroupmembers (named after the app's models); each group and member keeps its current
 * workflow node (nodeid, nodecode).
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

final class Matters {
    private Matters() {
    }

    static void register(BackendServer s) {
        s.msgtypes.put("80", p -> ok(sorted(s.select("actiontypecolumns", "actiontypeid", p.get("msgdata")), "showindex")));
        s.msgtypes.put("81", p -> roles(s, obj(p.get("msgdata"))));
        s.msgtypes.put("40", p -> recentCount(s, obj(p.get("msgdata"))));
        s.msgtypes.put("125", p -> create(s, obj(p.get("msgdata"))));
        s.msgtypes.put("128", p -> commitMembers(s, obj(p.get("msgdata"))));
        s.msgtypes.put("53", p -> group(s, p.get("msgdata")));
        s.paths.put("/web/getWorkflow.do", p -> next(s, obj(p.get("workflow"))));
        s.pages.put("/web/QRCode.do", p -> form(s, decode(p.get("msgdata"))));
    }

    /** 81: member roles (dictype 20) of the action type; a row with a diccode only for that board setting ("1,0"). */
    static Map<String, Object> roles(BackendServer s, Map<String, Object> q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : s.select("dictionary", "dictype", "20")) {
            String code = str(r.get("diccode"));
            if (str(r.get("typevalue")).equals(str(q.get("typevalue"))) && (code.isEmpty() || code.equals(str(q.get("diccode"))))) out.add(r);
        }
        return ok(out);
    }

    /** 40: how many matters the user created since the given time (yyyy-MM-dd HH:mm:ss). */
    static Map<String, Object> recentCount(BackendServer s, Map<String, Object> q) {
        long since;
        try {
            since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(q.get("createtime"))).getTime();
        } catch (ParseException e) {
            since = 0;
        }
        int n = 0;
        for (Map<String, Object> g : s.select("actiongroup", "creatorid", str(q.get("creatorid")))) if (num(g.get("createtime")) >= since) n++;
        return ok(map("actioncount", n));
    }

    /** 125: a new matter with the filled form columns; the reply is the stored group. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> create(BackendServer s, Map<String, Object> g) {
        if (num(g.get("actiontype")) == 0 || s.find("actiontype", "id", str(g.get("actiontype"))) == null) return fail("事项类型不存在");
        List<Map<String, Object>> columns = (List<Map<String, Object>>) g.remove("columns");
        g.remove("id");
        g.remove("members");
        Date now = new Date();
        g.put("createtime", now.getTime());
        g.put("createtimestr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        Map<String, Object> group = s.insert("actiongroup", g);
        group.put("groupcode", new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%05d", num(group.get("id"))));
        if (columns != null) {
            for (Map<String, Object> c : columns) {
                c.remove("id"); // the id of the type's template column
                c.put("groupid", group.get("id"));
                s.insert("actioncolumns", c);
            }
        }
        return reply(200, "事项创建成功", group);
    }

    /** 128: the members of a matter as entered (they replace the ones stored before). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> commitMembers(BackendServer s, Map<String, Object> g) {
        Map<String, Object> group = s.find("actiongroup", "id", str(g.get("id")));
        if (group == null) return fail("事项不存在");
        List<Map<String, Object>> members = (List<Map<String, Object>>) g.get("members");
        if (members == null || members.isEmpty()) return fail("请添加成员");
        s.table("actiongroupmembers").removeIf(m -> str(m.get("groupid")).equals(str(group.get("id"))));
        s.table("memberdraft").removeIf(m -> str(m.get("groupid")).equals(str(group.get("id")))); // the draft (Members) is done
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : members) {
            m.remove("id");
            m.putAll(map("groupid", group.get("id"), "groupname", group.get("name"), "groupcode", group.get("groupcode"), "actiontypeid", group.get("actiontype")));
            s.insert("actiongroupmembers", m);
            out.add(map("msgData", map("groupid", group.get("id"), "groupname", group.get("name"), "actiontypename", group.get("actiontypename"))));
        }
        return reply(200, "提交成功", out);
    }

    /** 53: a matter with its columns and members. */
    static Map<String, Object> group(BackendServer s, String id) {
        Map<String, Object> g = s.find("actiongroup", "id", id);
        if (g == null) return fail("事项不存在");
        Map<String, Object> out = new LinkedHashMap<>(g);
        out.put("columns", sorted(s.select("actioncolumns", "groupid", id), "id"));
        out.put("members", s.select("actiongroupmembers", "groupid", id));
        return ok(out);
    }

    /**
     * getWorkflow.do: the node after the given one; with no node, the stored node of the given
     * matter (or member: by member id, or by the ID card of a member who is not the creator) of
     * that type, else the first node of the type's workflow for the creator or for a member.
     * The answer becomes the matter's (or member's) current node.
     */
    static Map<String, Object> next(BackendServer s, Map<String, Object> w) {
        String memberid = str(w.get("memberid")) + str(w.get("memberID")), idcard = str(w.get("idcard"));
        Map<String, Object> group = s.find("actiongroup", "id", str(w.get("groupid")));
        if (group != null && !str(group.get("actiontype")).equals(str(w.get("actiontypeid")))) group = null; // another type's
        if (memberid.isEmpty() && group != null && !idcard.isEmpty() && !idcard.equals(group.get("creatornum"))) { // a member by ID card
            for (Map<String, Object> m : s.select("actiongroupmembers", "groupid", str(group.get("id")))) if (idcard.equals(m.get("cardnum"))) memberid = str(m.get("id"));
        }
        Map<String, Object> owner = memberid.isEmpty() ? group : s.find("actiongroupmembers", "id", memberid);
        if (owner != null && !str(owner.get(memberid.isEmpty() ? "actiontype" : "actiontypeid")).equals(str(w.get("actiontypeid")))) owner = null; // another type's
        String nodeid = str(w.get("nodeid"));
        Map<String, Object> node;
        if (!nodeid.isEmpty() && !nodeid.equals("0")) {
            Map<String, Object> at = s.find("workflownode", "id", nodeid);
            if (at == null) return fail("流程节点不存在");
            node = s.find("workflownode", "id", str(at.get("nextnode")));
            if (node == null) return fail("流程已结束");
        } else if (owner != null && num(owner.get("nodeid")) > 0) {
            node = s.find("workflownode", "id", str(owner.get("nodeid")));
        } else {
            node = first(s, str(w.get("actiontypeid")), !memberid.isEmpty());
            if (node == null) return fail("该事项暂无办理流程");
        }
        if (owner != null) {
            owner.put("nodeid", node.get("id"));
            owner.put("nodecode", node.get("nodecode"));
        }
        return ok(node);
    }

    /** The first node of the workflow of an action type: member flows are types 2 and 4, creator flows 1, 3 and 7. */
    static Map<String, Object> first(BackendServer s, String actiontypeid, boolean member) {
        for (Map<String, Object> wf : s.table("workflowinfo")) {
            long type = num(wf.get("workflowtype"));
            if ((type == 2 || type == 4) != member || !("," + str(wf.get("actiontypeid")) + ",").contains("," + actiontypeid + ",")) continue;
            for (Map<String, Object> n : s.select("workflownode", "workflowinfoid", str(wf.get("id")))) {
                if (num(n.get("previousnode")) == 0) return n;
            }
        }
        return null;
    }

    /** QRCode.do: the collection form of a matter, as a plain page. */
    static String form(BackendServer s, String groupid) {
        Map<String, Object> g = s.find("actiongroup", "id", groupid);
        if (g == null) return "<html><body><p>事项不存在</p></body></html>";
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(g.get("name")))
                .append("</title></head><body><h3>").append(esc(g.get("name"))).append("</h3><p>")
                .append(esc(g.get("actiontypename"))).append(" ").append(esc(g.get("groupcode"))).append("</p><table>");
        for (Map<String, Object> c : sorted(s.select("actioncolumns", "groupid", groupid), "id")) {
            String v = str(c.get("columnvalue")), options[] = str(c.get("columntypevalues")).split(",");
            if ("radio".equals(c.get("columntype")) && options.length == 2) v = "1".equals(v) ? options[0] : options[1];
            h.append("<tr><th>").append(esc(c.get("columnname"))).append("</th><td>").append(esc(v)).append("</td></tr>");
        }
        h.append("</table><h4>成员</h4><table>");
        for (Map<String, Object> m : s.select("actiongroupmembers", "groupid", groupid)) {
            h.append("<tr><td>").append(esc(m.get("memberrole"))).append("</td><td>").append(esc(m.get("userduty")))
                    .append("</td><td>").append(esc(m.get("username"))).append("</td><td>").append(esc(m.get("cardnum")))
                    .append("</td><td>").append(esc(m.get("usertel"))).append("</td></tr>");
        }
        return h.append("</table></body></html>").toString();
    }

    static String decode(String b64) {
        try {
            return new String(Base64.getDecoder().decode(str(b64)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static String esc(Object o) {
        return str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
