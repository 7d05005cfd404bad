/*
 * Property: the houses of the property managers (useraddress: 91 add, 93 edit, 92 list, 94
 * delete, of a house or an immovable, whose ids come from one sequence; partition pictures by upload.do filetype 11, kept in fileslog), the companies
 * registered at a house (addresscompany: 95 list, 98 status), immovables matters (immovables and
 * immovablesmember: 113 save with members, 111 list, 112 members) and their form pages
 * (Address.do, UserAddress.do, Immovables.do). The lists filter as the home counters 99/121 of
 * data.json count.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

final class Property {
    private Property() {
    }

    static void register(BackendServer s) {
        s.msgtypes.put("91", p -> saveHouse(s, obj(p.get("msgdata")), false));
        s.msgtypes.put("93", p -> saveHouse(s, obj(p.get("msgdata")), true));
        s.msgtypes.put("92", p -> list(s, "useraddress", "99", obj(p.get("msgdata"))));
        s.sequences.put("immovables", "useraddress"); // one id sequence: 94 deletes a house or an immovable by its id
        s.msgtypes.put("94", p -> {
            Map<String, Object> h = s.find("useraddress", "id", p.get("msgdata"));
            String table = h != null ? "useraddress" : "immovables";
            if (h == null) h = s.find(table, "id", p.get("msgdata"));
            if (h == null) return fail("房产不存在");
            if ("1".equals(str(h.get("status")))) return fail("已认证的房产不能删除");
            s.table(table).remove(h);
            return reply(200, "删除成功", null);
        });
        BackendServer.Api other = s.paths.get("/web/upload.do");
        s.paths.put("/web/upload.do", p -> "11".equals(p.get("filetype")) ? picture(s, p) : other != null ? other.call(p) : fail("不支持的文件类型"));
        s.msgtypes.put("95", p -> ok(sorted(s.select("addresscompany", "addressid", str(obj(p.get("msgdata")).get("addressid"))), "addressnum")));
        s.msgtypes.put("98", p -> {
            Map<String, Object> q = obj(p.get("msgdata")), c = s.find("addresscompany", "id", str(q.get("id")));
            if (c == null) return fail("企业不存在");
            c.put("status", num(q.get("status")));
            c.put("statusstring", num(q.get("status")) == -1 ? "已迁出" : c.get("statusstring"));
            if (q.get("evacuationremark") != null) c.put("evacuationremark", q.get("evacuationremark"));
            if (num(q.get("status")) == -1) c.put("evacuationtime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            return ok(c);
        });
        s.msgtypes.put("113", p -> saveImmovables(s, obj(p.get("msgdata"))));
        s.msgtypes.put("111", p -> {
            Map<String, Object> q = obj(p.get("msgdata"));
            q.remove("district"); // a district's immovables are on its own server
            return list(s, "immovables", "121", q);
        });
        s.msgtypes.put("112", p -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : s.select("immovablesmember", "immovablesid", p.get("msgdata"))) {
                Map<String, Object> r = new LinkedHashMap<>(m);
                r.putAll(map("username", m.get("name"), "usertel", m.get("phone"), "groupid", m.get("immovablesid")));
                out.add(r);
            }
            return ok(map("members", out));
        });
        s.pages.put("/web/Address.do", p -> page(s, "3".equals(p.get("msgtype")) || "4".equals(p.get("msgtype")) ? "addresscompany" : "useraddress", p));
        s.pages.put("/web/UserAddress.do", p -> page(s, "useraddress", p));
        s.pages.put("/web/Immovables.do", p -> page(s, "immovables", p));
    }

    /** 91/93: a house as entered (a new one starts not verified); 93 keeps its state and files. */
    static Map<String, Object> saveHouse(BackendServer s, Map<String, Object> h, boolean edit) {
        for (String k : new String[]{"area", "street", "address", "housename", "housenum"}) {
            if (str(h.get(k)).isEmpty()) return fail("请填写完整的房产信息");
        }
        Map<String, Object> old = edit ? s.find("useraddress", "id", str(h.get("id"))) : null;
        if (edit && old == null) return fail("房产不存在");
        if (old != null && "1".equals(str(old.get("status")))) return fail("已认证的房产不能修改");
        for (Map<String, Object> r : s.select("useraddress", "housenum", str(h.get("housenum")))) {
            if (r != old && str(r.get("district")).equals(str(h.get("district")))) return fail("该房产证编号已登记");
        }
        for (String k : new String[]{"id", "status", "filepath", "creatorsignature", "statusstr", "createtimestr"}) h.remove(k);
        if (old != null) {
            old.putAll(h);
            return reply(200, "修改成功", old);
        }
        Map<String, Object> type = s.find("actiontype", "id", str(h.get("actiontypeid")));
        h.put("createrverifytype", type == null ? "" : type.get("createrverifytype"));
        h.put("createtimestr", now());
        h.put("statusstr", "未认证");
        return reply(200, "添加成功", s.insert("useraddress", h));
    }

    /** upload.do filetype 11: a partition picture of the house in path yyyy/MM/&lt;user id&gt;/&lt;house id&gt;/. */
    static Map<String, Object> picture(BackendServer s, Map<String, String> p) {
        String name = str(p.get("file")), path = str(p.get("path"));
        Map<String, Object> h = s.find("useraddress", "id", (path + "////").split("/")[3]);
        if (name.isEmpty()) return fail("没有上传文件");
        if (h == null) return fail("房产不存在");
        byte[] bytes = str(p.get("file/" + name)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Object> f = s.insert("fileslog", map("referid", str(h.get("id")), "filetype", 11L, "filename", name,
                "filepath", ("/upload/" + path + "/" + name).replaceAll("/+", "/"), "filesize", (long) bytes.length, "bytes", bytes, "createtime", now()));
        String had = str(h.get("filepath"));
        h.put("filepath", had.isEmpty() ? f.get("filepath") : had + "," + f.get("filepath"));
        return reply(200, "上传成功", map("id", f.get("id"), "filepath", f.get("filepath")));
    }

    /** 113: a new immovables matter, or (with its id) the same one again with its members. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> saveImmovables(BackendServer s, Map<String, Object> m) {
        Map<String, Object> type = s.find("actiontype", "id", str(m.get("actiontype")));
        if (type == null) return fail("事项类型不存在");
        if (str(m.get("located")).isEmpty() || str(m.get("unitnumber")).isEmpty()) return fail("请填写坐落地址和不动产单元号");
        List<Map<String, Object>> members = (List<Map<String, Object>>) m.remove("memberlist");
        Map<String, Object> old = s.find("immovables", "id", str(m.get("id")));
        if (m.get("id") != null && old == null) return fail("不动产不存在");
        for (Map<String, Object> x : members == null ? new ArrayList<Map<String, Object>>() : members) {
            if (str(x.get("name")).isEmpty() || str(x.get("cardnum")).isEmpty()) return fail("成员姓名和证件号码不能为空");
        }
        for (String k : new String[]{"id", "status", "statusstring", "groupcode"}) m.remove(k);
        Map<String, Object> im = old;
        if (im == null) {
            m.put("createrverifytype", type.get("createrverifytype"));
            m.put("createtime", now());
            im = s.insert("immovables", m);
            im.put("groupcode", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", num(im.get("id"))));
        } else {
            im.putAll(m);
        }
        if (members != null) {
            String id = str(im.get("id"));
            s.table("immovablesmember").removeIf(x -> str(x.get("immovablesid")).equals(id));
            for (Map<String, Object> x : members) {
                x.remove("id");
                x.putAll(map("immovablesid", im.get("id"), "groupcode", im.get("groupcode"), "verifytype", type.get("verifytype"), "status", 0L));
                s.insert("immovablesmember", x);
            }
        }
        return reply(200, "保存成功", im);
    }

    /** 92/111: a page ({content}) of the rows the counter of that list counts, newest first. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> list(BackendServer s, String table, String counter, Map<String, Object> q) {
        Map<String, String> w = new HashMap<>();
        for (String k : new String[]{"district", "creatorname", "creatornum", "creatortel", "status"}) {
            if (!str(q.get(k)).isEmpty()) w.put(k, str(q.get(k)));
        }
        List<String> link = (List<String>) ((Map<String, Object>) s.counters.get(counter)).get("members");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : s.table(table)) if (s.matches(r, w, link)) rows.add(0, r);
        Map<String, Object> page = q.get("page") instanceof Map ? (Map<String, Object>) q.get("page") : new HashMap<>();
        long size = Math.max(1, page.containsKey("pageSize") ? num(page.get("pageSize")) : 10), from = (Math.max(1, num(page.get("currentPage"))) - 1) * size;
        List<Map<String, Object>> content = new ArrayList<>();
        for (long i = from; i < Math.min(rows.size(), from + size); i++) {
            content.add(new LinkedHashMap<>(rows.get((int) i)));
        }
        return ok(map("content", content, "totalElements", rows.size()));
    }

    /** The form page of a house, a company at a house, or an immovables matter with its members. */
    static String page(BackendServer s, String table, Map<String, String> p) {
        Map<String, Object> r = s.find(table, "id", Matters.decode(p.get("msgdata")));
        if (r == null) return "<html><body><p>记录不存在</p></body></html>";
        String[] fields = table.equals("useraddress") ? new String[]{"房屋名称", "housename", "地址", "address", "房产证编号", "housenum",
                "房屋所有权人", "houseowner", "房屋出租方", "leasee", "房屋性质", "housetype", "总层数", "housestoreys",
                "所在层数", "housefloors", "建筑面积", "housespace", "规划用途", "planneduses"}
                : table.equals("addresscompany") ? new String[]{"企业名称", "companyname", "统一社会信用代码", "companynum",
                "法定代表人", "corporation", "租赁面积", "leasedarea", "迁出原因", "evacuationremark"}
                : new String[]{"事项", "actiontypename", "编号", "groupcode", "坐落", "located", "不动产单元号", "unitnumber",
                "土地面积", "landarea", "建筑物面积", "buildingarea", "不动产类型", "imtype", "原不动产权属证书号", "beforecredential"};
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><table>");
        for (int i = 0; i < fields.length; i += 2) {
            Object v = table.equals("useraddress") && fields[i + 1].equals("address") ? str(r.get("province")) + r.get("city") + r.get("area") + r.get("street") + r.get("address") : r.get(fields[i + 1]);
            h.append("<tr><th>").append(fields[i]).append("</th><td>").append(Matters.esc(v)).append("</td></tr>");
        }
        h.append("</table>");
        if (table.equals("immovables")) {
            h.append("<h4>成员</h4><table>");
            for (Map<String, Object> m : s.select("immovablesmember", "immovablesid", str(r.get("id")))) {
                h.append("<tr><td>").append(Matters.esc(m.get("memberrole"))).append("</td><td>").append(Matters.esc(m.get("name")))
                        .append("</td><td>").append(Matters.esc(m.get("cardnum"))).append("</td></tr>");
            }
            h.append("</table>");
        }
        return h.append("</body></html>").toString();
    }
}
