package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

/**
 * House-owner verification: houses of action type 51 in useraddress (columns of model/Useraddress)
 * with their owners in house_owner (129 add, 130 update, 131 list of the houses a person created
 * or owns; the commitment letter page),
 * material uploads (filesUpload.do, table fileslog) and e-mails (sendemail.do, table outbox); the
 * house query (queryAddressList.do: white list = stored houses with their owners, black list =
 * houseblacklist rows); property sub-accounts (users with a parentid: 122 list, 123 add, 124 freeze).
 */
final class Houses {
    private Houses() {
    }

    static void register(BackendServer s) {
        s.msgtypes.put("129", p -> save(s, obj(p.get("msgdata")), null));
        s.msgtypes.put("130", p -> {
            Map<String, Object> q = obj(p.get("msgdata"));
            Map<String, Object> row = s.find("useraddress", "id", str(q.get("id")));
            if (row == null || !str(row.get("creatornum")).equals(str(q.get("creatornum")))) return fail("房屋信息不存在");
            if (!"0".equals(str(row.get("status"))) && !"2".equals(str(row.get("status")))) return fail("核实中的房屋不能修改");
            return save(s, q, row);
        });
        s.msgtypes.put("131", p -> {
            Map<String, Object> q = obj(p.get("msgdata"));
            String card = str(q.get("creatornum")), district = str(q.get("district"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : s.select("useraddress", "actiontypeid", "51")) {
                if (!district.isEmpty() && !district.equals("0") && !district.equals(str(r.get("district")))) continue;
                if (card.equals(str(r.get("creatornum"))) || s.hasMember(r, card, null, List.of("house_owner", "addressid", "usernum", "usertel"))) out.add(withOwners(s, r));
            }
            return ok(map("content", page(out, q)));
        });
        s.pages.put("/web/HouseOwnershipCommitment.do", p -> commitment(s, p));
        s.paths.put("/web/filesUpload.do", p -> upload(s, p));
        s.paths.put("/web/sendemail.do", p -> {
            if (!str(p.get("emailto")).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("邮箱格式不正确");
            s.insert("outbox", map("kind", "email", "target", p.get("emailto"), "content", p.get("content"), "createtime", now()));
            return reply(200, "邮件已发送", null);
        });
        s.paths.put("/web/queryAddressList.do", p -> query(s, str(p.get("houseQuery")).trim()));
        s.msgtypes.put("122", p -> {
            Map<String, Object> q = obj(p.get("msgdata"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : s.select("users", "parentid", str(q.get("parentid")))) out.add(subAccount(s, u));
            return ok(out.isEmpty() ? null : page(out, q));
        });
        s.msgtypes.put("123", p -> {
            Map<String, Object> a = obj(p.get("msgdata"));
            if (s.find("users", "id", str(a.get("parentid"))) == null) return fail("主账户不存在");
            if (!str(a.get("loginid")).matches("1\\d{10}")) return fail("手机号格式不正确");
            if (s.find("users", "loginid", str(a.get("loginid"))) != null) return fail("该手机号已注册");
            Map<String, Object> u = s.insert("users", map("loginid", a.get("loginid"), "password", a.get("password"), "username", a.get("username"),
                    "realname", a.get("username"), "idcard", a.get("idcard"), "parentid", num(a.get("parentid")), "usertype", a.get("usertype"),
                    "status", "1", "createtime", now()));
            return reply(200, "添加成功", subAccount(s, u));
        });
        s.msgtypes.put("124", p -> {
            Map<String, Object> q = obj(p.get("msgdata"));
            Map<String, Object> u = s.find("users", "id", str(q.get("id")));
            if (u == null || num(u.get("parentid")) == 0) return fail("子账户不存在");
            u.put("isusing", "0".equals(str(q.get("isusing"))) ? "0" : "1");
            return reply(200, "0".equals(u.get("isusing")) ? "已冻结" : "已启用", null);
        });
    }

    /** 129/130: the house (without the client's draft fields) and its owners, replaced as a whole. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> save(BackendServer s, Map<String, Object> q, Map<String, Object> row) {
        List<Object> owners = (List<Object>) q.remove("homeownerships");
        if (owners == null || owners.isEmpty()) return fail("请填写房屋所有权人信息");
        if (str(q.get("address")).isEmpty() || str(q.get("creatornum")).isEmpty()) return fail("请填写详细地址");
        for (String k : new String[]{"id", "originalNewLesseeList", "flagId", "ownerNotVertify", "status", "statusstr"}) q.remove(k);
        if (row == null) {
            q.put("createrverifytype", str(s.find("actiontype", "id", "51").get("createrverifytype")));
            q.put("createtimestr", now());
            q.put("statusstr", "待核实");
            row = s.insert("useraddress", q);
        } else {
            for (Map.Entry<String, Object> e : q.entrySet()) if (e.getValue() != null) row.put(e.getKey(), e.getValue());
            row.put("updatetime", now());
            Object id = row.get("id");
            s.table("house_owner").removeIf(o -> str(o.get("addressid")).equals(str(id)));
        }
        for (Object o : owners) {
            Map<String, Object> owner = new LinkedHashMap<>((Map<String, Object>) o);
            for (String k : new String[]{"id", "status", "statusstring", "videourl"}) owner.remove(k);
            owner.put("addressid", row.get("id"));
            s.insert("house_owner", owner);
        }
        return ok(withOwners(s, row));
    }

    static Map<String, Object> withOwners(BackendServer s, Map<String, Object> row) {
        Map<String, Object> r = new LinkedHashMap<>(row);
        List<Map<String, Object>> owners = new ArrayList<>();
        for (Map<String, Object> o : s.select("house_owner", "addressid", str(row.get("id")))) owners.add(new LinkedHashMap<>(o));
        r.put("homeownerships", owners);
        return r;
    }

    /** Rows of page.currentPage (1-based, page.pageSize rows, 10 by default). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, Object> q) {
        Map<String, Object> page = q.get("page") instanceof Map ? (Map<String, Object>) q.get("page") : map();
        int size = num(page.get("pageSize")) > 0 ? (int) num(page.get("pageSize")) : 10;
        int from = (int) Math.max(0, (num(page.get("currentPage")) - 1) * size);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    /** The commitment letter of the house whose id is msgdata (base64), with its owners to sign. */
    static String commitment(BackendServer s, Map<String, String> p) {
        String id;
        try {
            id = new String(Base64.getDecoder().decode(str(p.get("msgdata"))), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            id = "";
        }
        Map<String, Object> h = s.find("useraddress", "id", id);
        if (h == null) return "<html><body>房屋信息不存在</body></html>";
        StringBuilder b = new StringBuilder("<html><body><h3>房屋所有权人承诺书</h3><p>房屋地址：").append(esc(fullAddress(h)))
                .append("</p><p>承租方：").append(esc(h.get("leasee"))).append("</p><p>本人承诺以上房屋信息真实有效。</p>");
        for (Map<String, Object> o : s.select("house_owner", "addressid", id)) b.append("<p>所有权人：").append(esc(o.get("username"))).append("（签字）</p>");
        return b.append("</body></html>").toString();
    }

    /** filesUpload.do: each file of the "files" parts under path, with its category (doccategory). */
    static Map<String, Object> upload(BackendServer s, Map<String, String> p) {
        if (str(p.get("files")).isEmpty()) return fail("没有上传文件");
        List<Map<String, Object>> saved = new ArrayList<>();
        for (String name : p.get("files").split(",")) {
            saved.add(new LinkedHashMap<>(s.insert("fileslog", map("referid", str(p.get("path")), "filetype", num(p.get("doccategory")), "filename", name,
                    "filepath", str(p.get("path")) + "/" + name, "filesize", (long) str(p.get("files/" + name)).length(), "createtime", now()))));
        }
        return reply(200, "上传成功", saved);
    }

    /** The white list (stored houses whose address or certificate number holds the keyword, one entry per owner) and the black list. */
    static Map<String, Object> query(BackendServer s, String key) {
        if (key.isEmpty()) return fail("请输入关键字");
        List<Map<String, Object>> white = new ArrayList<>(), black = new ArrayList<>();
        for (Map<String, Object> h : s.table("useraddress")) {
            if (!fullAddress(h).contains(key) && !str(h.get("housenum")).contains(key)) continue;
            for (Map<String, Object> o : s.select("house_owner", "addressid", str(h.get("id")))) {
                Map<String, Object> e = new LinkedHashMap<>();
                for (String k : new String[]{"province", "city", "area", "street", "address", "leasee", "leaseenum", "creatorname", "creatortel", "creatornum",
                        "housename", "housenum", "housespace", "housestoreys", "housefloors", "planneduses", "housetype", "statusstr"}) e.put(k, str(h.get(k)));
                e.put("usertypeStr", "房屋所有权人");
                e.put("houseowner", o.get("username"));
                e.put("houseownernum", o.get("usernum"));
                e.put("houseownertypestr", num(o.get("usernumtype")) == 2 ? "企业信用代码" : "居民身份证");
                e.put("remarks", "租赁面积：" + str(h.get("leaseSpace")) + "；" + str(h.get("isleasecontract")));
                white.add(e);
            }
        }
        for (Map<String, Object> b : s.table("houseblacklist")) if (str(b.get("address")).contains(key)) black.add(new LinkedHashMap<>(b));
        return ok(map("addressWhiteList", white, "addressBlackList", black));
    }

    /** A sub-account row as SubAdressListActivity reads it: the account plus its status texts. */
    static Map<String, Object> subAccount(BackendServer s, Map<String, Object> u) {
        Map<String, Object> a = s.account(u);
        a.put("isonlinestring", "1".equals(str(u.get("isonline"))) ? "在线" : "离线");
        a.put("isusingstring", "0".equals(str(u.get("isusing"))) ? "冻结" : "启用");
        a.put("statusstring", "1".equals(str(u.get("status"))) ? "已激活" : "未激活");
        a.put("usertypestring", "1".equals(str(u.get("usertype"))) ? "管理员" : "普通用户");
        return a;
    }

    static String fullAddress(Map<String, Object> h) {
        return str(h.get("province")) + str(h.get("city")) + str(h.get("area")) + str(h.get("street")) + str(h.get("address"));
    }

    static String esc(Object o) {
        return str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
