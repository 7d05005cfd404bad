/*
 * Equity (tax) change report (股权变更税务申报) of a company-change matter: the reports of a group
 * (134; one per transferor and transferee of a transfer batch of the group's members, made on the
 * first query), the tip options and the tax form (133, preview 147), the items of a report (150;
 * dictionary dictype 91: dicvalue the item, diccode the change types it belongs to, "" all),
 * the meeting resolution (136/149) and the transfer statement (139/148) of the group, submitting
 * (141), the item files (upload.do types 17-27, findFileList.do, updateFileStatus.do), the
 * templates (TaxQRCode.do) and the guide videos (videoplay.do types 14-19, dictype 92).
 * Tables: actiongrouptax (a report: status and transferstatus, the agreement's), approvallog,
 * actiongroupmodifyagreement, actiongrouptransferstatement, fileslog (memberid = the report).
 * Status codes are those of the app's Actiongrouptax.getTaxStatusString: 0 not reported, 2 filled
 * in, 4 refused, 6 signed file uploaded, 7 submitted.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

final class Equity {
    static final String[] STATUS = {"未申报", "已完成申报", "已提交申报", "已核准，未确认", "审核不通过", "纳税人已同意", "文件已上传",
            "已申报,未审核", "已核准，已确认", "确认不通过", "风险已评估"};
    /** Members, nested objects and labels the app sends back with a record; never stored. */
    static final List<String> DERIVED = List.of("id", "assignormodel", "surrendereemodel", "approvallogList", "files", "statusstr",
            "transferstatusstr", "ids", "regcapital", "companyname");

    static final List<String> KINDS = List.of("股权转让", "转增股本", "不征税的货币增资", "非货币增资", "货币减资", "非货币减资", "离婚析产", "继承、不征税的股权赠与");

    private Equity() {
    }

    static void register(BackendServer s) {
        s.msgtypes.put("134", p -> reports(s, obj(p.get("msgdata"))));
        s.msgtypes.put("133", p -> saveTax(s, obj(p.get("msgdata"))));
        s.msgtypes.put("147", p -> saveTax(s, obj(p.get("msgdata"))));
        s.msgtypes.put("150", p -> items(s, obj(p.get("msgdata"))));
        s.msgtypes.put("141", p -> submit(s, obj(p.get("msgdata"))));
        for (String t : new String[]{"136", "149"}) s.msgtypes.put(t, p -> saveOfGroup(s, "actiongroupmodifyagreement", obj(p.get("msgdata"))));
        for (String t : new String[]{"139", "148"}) s.msgtypes.put(t, p -> saveOfGroup(s, "actiongrouptransferstatement", obj(p.get("msgdata"))));
        s.paths.put("/web/findFileList.do", p -> ok(files(s, str(p.get("memberid")), str(p.get("fileType")))));
        s.paths.put("/web/updateFileStatus.do", p -> deleteFile(s, p));
        Api other = s.paths.get("/web/upload.do");
        s.paths.put("/web/upload.do", p -> str(p.get("filetype")).matches("1[7-9]|2[0-7]") ? upload(s, p)
                : other != null ? other.call(p) : fail("不支持的文件类型"));
        s.pages.put("/web/TaxQRCode.do", p -> template(s, p));
        BackendServer.Page media = s.pages.get("/web/videoplay.do");
        s.pages.put("/web/videoplay.do", p -> str(p.get("msgtype")).matches("1[4-9]") ? guideVideo(s, p)
                : media != null ? media.call(p) : "<html><body><p>暂无资料</p></body></html>");
    }

    // ---------------------------------------------------------------- reports

    /** 134 {groupid, usernum?}: the group's reports (only those a person with that ID card is party to). */
    static Map<String, Object> reports(BackendServer s, Map<String, Object> q) {
        String group = str(q.get("groupid"));
        Map<String, Object> g = s.find("actiongroup", "id", group);
        if (g == null) return fail("事项不存在");
        Map<Long, List<Map<String, Object>>> from = new LinkedHashMap<>(), to = new LinkedHashMap<>();
        for (Map<String, Object> m : s.select("actiongroupmembers", "groupid", group)) {
            if (!KINDS.contains(str(m.get("changetype")))) continue;
            (str(m.get("usertype")).equals("2") ? to : from).computeIfAbsent(num(m.get("transferer")), k -> new ArrayList<>()).add(m);
        }
        for (Map.Entry<Long, List<Map<String, Object>>> batch : from.entrySet()) {
            for (Map<String, Object> a : batch.getValue()) {
                for (Map<String, Object> b : to.getOrDefault(batch.getKey(), List.of(a))) {
                    boolean known = false;
                    for (Map<String, Object> t : s.select("actiongrouptax", "groupid", group)) {
                        known |= str(t.get("assignor")).equals(str(a.get("id"))) && str(t.get("surrenderee")).equals(str(b.get("id")));
                    }
                    if (!known) s.insert("actiongrouptax", map("groupid", num(group), "assignor", a.get("id"), "surrenderee", b.get("id"),
                            "changetype", a.get("changetype"), "createtime", now()));
                }
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        String card = str(q.get("usernum"));
        for (Map<String, Object> t : s.select("actiongrouptax", "groupid", group)) {
            Map<String, Object> v = view(s, t);
            if (card.isEmpty() || card.equals(cardOf(s, t.get("assignor"))) || card.equals(cardOf(s, t.get("surrenderee")))) out.add(v);
        }
        return ok(out);
    }

    static String cardOf(BackendServer s, Object member) {
        Map<String, Object> m = s.find("actiongroupmembers", "id", str(member));
        return m == null ? "" : str(m.get("cardnum"));
    }

    /** A report as the app reads it: with its parties, company, status labels, approval log and files. */
    static Map<String, Object> view(BackendServer s, Map<String, Object> t) {
        Map<String, Object> v = new LinkedHashMap<>(t);
        Map<String, Object> g = s.find("actiongroup", "id", str(t.get("groupid")));
        v.put("companyname", g == null ? "" : g.get("name"));
        String capital = "0";
        for (Map<String, Object> c : s.select("actioncolumns", "groupid", str(t.get("groupid")))) {
            if ("RegisteredCapital".equals(c.get("columncode")) && str(c.get("columnvalue")).matches("\\d+(\\.\\d+)?")) capital = str(c.get("columnvalue"));
        }
        v.put("regcapital", new java.math.BigDecimal(capital));
        v.put("assignormodel", s.find("actiongroupmembers", "id", str(t.get("assignor"))));
        v.put("surrendereemodel", s.find("actiongroupmembers", "id", str(t.get("surrenderee"))));
        v.put("statusstr", label(t.get("status")));
        v.put("transferstatusstr", label(t.get("transferstatus")));
        List<Map<String, Object>> log = new ArrayList<>(s.select("approvallog", "approvalrefid", str(t.get("id"))));
        log.sort((a, b) -> str(b.get("approvaltime")).compareTo(str(a.get("approvaltime"))));
        v.put("approvallogList", log);
        v.put("files", files(s, str(t.get("id")), ""));
        return v;
    }

    static String label(Object status) {
        long n = num(status);
        return n >= 0 && n < STATUS.length ? STATUS[(int) n] : "";
    }

    static boolean editable(Object status) {
        return List.of(0L, 2L, 4L, 6L, 9L).contains(num(status));
    }

    /** 133/147: the fields sent (not empty) saved on the report; a submitted report can't be changed. */
    static Map<String, Object> saveTax(BackendServer s, Map<String, Object> d) {
        Map<String, Object> t = s.find("actiongrouptax", "id", str(d.get("id")));
        if (t == null || !str(t.get("groupid")).equals(str(d.get("groupid")))) return fail("申报不存在");
        if (!editable(t.get("status"))) return fail("申报已提交，不能修改");
        for (String k : new String[]{"status", "transferstatus"}) { // the form or the agreement filled in; other states are the server's
            if (num(d.remove(k)) == 2) t.put(k, 2L);
        }
        copy(d, t);
        t.put("updatetime", now());
        return reply(200, "保存成功", null);
    }

    static void copy(Map<String, Object> from, Map<String, Object> to) {
        for (Map.Entry<String, Object> e : from.entrySet()) {
            if (!DERIVED.contains(e.getKey()) && e.getValue() != null && !str(e.getValue()).isEmpty()) to.put(e.getKey(), e.getValue());
        }
    }

    /** 136/149, 139/148: the meeting resolution or the transfer statement of the group saved. */
    static Map<String, Object> saveOfGroup(BackendServer s, String table, Map<String, Object> d) {
        Map<String, Object> r = s.find(table, "id", str(d.get("id")));
        if (r == null || !str(r.get("groupid")).equals(str(d.get("groupid")))) return fail("资料不存在");
        if (!editable(r.get("status"))) return fail("申报已提交，不能修改");
        copy(d, r);
        return reply(200, "保存成功", null);
    }

    /** The group's meeting resolution or transfer statement, made when first asked for. */
    static Map<String, Object> ofGroup(BackendServer s, String table, Map<String, Object> t) {
        Map<String, Object> r = s.find(table, "groupid", str(t.get("groupid")));
        if (r == null) r = s.insert(table, map("groupid", t.get("groupid"), "createtime", now()));
        Map<String, Object> v = new LinkedHashMap<>(r);
        if (table.equals("actiongroupmodifyagreement") && str(r.get("changemembersstr")).isEmpty()) {
            Map<String, Object> a = s.find("actiongroupmembers", "id", str(t.get("assignor"))), b = s.find("actiongroupmembers", "id", str(t.get("surrenderee")));
            v.put("changemembersstr", a == null || b == null ? "" : a.get("username") + "将" + new java.math.BigDecimal(str(a.get("investmentquota"))).abs().toPlainString()
                    + "万元出资转让给" + b.get("username"));
        }
        if (table.equals("actiongrouptransferstatement")) { // the assets as the tax form's third part gives them
            for (String k : new String[]{"capitaltotal", "intellectualproperty", "landuserights", "house", "explorationright", "miningclaims", "foreigninvestmentequity"}) {
                if (v.get(k) == null) v.put(k, t.get(k));
            }
        }
        v.put("statusstr", label(r.get("status")));
        return v;
    }

    /** 150 (a report): its items, each with its record (dicdata) and files; the tax form first. */
    static Map<String, Object> items(BackendServer s, Map<String, Object> q) {
        Map<String, Object> t = s.find("actiongrouptax", "id", str(q.get("id")));
        if (t == null) return fail("申报不存在");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : sorted(s.select("dictionary", "dictype", "91"), "typevalue")) {
            String kinds = str(d.get("diccode")), item = str(d.get("dicvalue"));
            if (!kinds.isEmpty() && !("," + kinds + ",").contains("," + t.get("changetype") + ",")) continue;
            Object data = item.equals("17") || item.equals("19") ? view(s, t)
                    : item.equals("18") ? ofGroup(s, "actiongroupmodifyagreement", t)
                    : item.equals("20") ? ofGroup(s, "actiongrouptransferstatement", t) : null;
            out.add(map("dicvalue", item, "dicname", d.get("dicname"), "dicdata", data, "memberid", str(t.get("id")), "files", files(s, str(t.get("id")), item)));
        }
        return ok(out);
    }

    /** 141: the report handed in once every item is done; its records go with it, the approval log notes it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> submit(BackendServer s, Map<String, Object> d) {
        Map<String, Object> t = s.find("actiongrouptax", "id", str(d.get("ids")));
        if (t == null) return fail("申报不存在");
        for (Map<String, Object> item : (List<Map<String, Object>>) items(s, t).get("msgData")) {
            Object data = item.get("dicdata");
            String state = data == null ? "" : str(((Map<?, ?>) data).get(item.get("dicvalue").equals("19") ? "transferstatus" : "status"));
            if (data == null ? ((List<?>) item.get("files")).isEmpty() : !state.equals("6") && !state.equals("7")) {
                return fail("请先完成" + item.get("dicname"));
            }
        }
        t.put("status", 7L);
        t.put("transferstatus", 7L);
        for (String table : new String[]{"actiongroupmodifyagreement", "actiongrouptransferstatement"}) {
            for (Map<String, Object> r : s.select(table, "groupid", str(t.get("groupid")))) if (num(r.get("status")) == 6) r.put("status", 7L);
        }
        for (String k : new String[]{"requestname", "requesttel", "requesttime"}) t.put(k, d.get(k));
        s.insert("approvallog", map("approvalrefid", str(t.get("id")), "approvaltype", 1, "approver", d.get("requestname"), "status", "7",
                "approvalreason", "已提交申报，等待审核", "approvaltime", now()));
        return reply(200, "申报成功", null);
    }

    // ---------------------------------------------------------------- files

    /** The files of a report's item (all items when type is ""), not deleted. */
    static List<Map<String, Object>> files(BackendServer s, String report, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : s.select("fileslog", "memberid", report)) {
            if (num(f.get("isdel")) == 1 || report.isEmpty() || !type.isEmpty() && !type.equals(str(f.get("filetype")))) continue;
            out.add(map("id", f.get("id"), "filename", f.get("filename"), "filepath", f.get("filepath"), "filetype", num(f.get("filetype")),
                    "isdel", num(f.get("isdel"))));
        }
        return out;
    }

    /** The record whose signed file an item's upload is: [table, row, status column]. */
    static Object[] signed(BackendServer s, Map<String, Object> t, String type) {
        switch (type) {
            case "17": return new Object[]{t, "status"};
            case "19": return new Object[]{t, "transferstatus"};
            case "18": return new Object[]{s.find("actiongroupmodifyagreement", "groupid", str(t.get("groupid"))), "status"};
            case "20": return new Object[]{s.find("actiongrouptransferstatement", "groupid", str(t.get("groupid"))), "status"};
            default: return new Object[]{null, ""};
        }
    }

    /** upload.do of an item's file: path yyyy/MM/{group}/{report}; a filled-in record's signed copy makes it 6. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> upload(BackendServer s, Map<String, String> p) {
        String name = str(p.get("file")), type = str(p.get("filetype"));
        String[] at = (str(p.get("path")) + "////").split("/");
        Map<String, Object> t = s.find("actiongrouptax", "id", at[3]);
        if (name.isEmpty()) return fail("没有上传文件");
        if (t == null || !str(t.get("groupid")).equals(at[2])) return fail("申报不存在");
        if (!editable(t.get("status"))) return fail("申报已提交，不能修改");
        byte[] bytes = str(p.get("file/" + name)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Object> f = s.insert("fileslog", map("groupid", at[2], "memberid", at[3], "filetype", type, "filename", name,
                "filepath", "/upload/" + p.get("path") + "/" + name, "filesize", (long) bytes.length, "bytes", bytes, "createtime", now()));
        Object[] r = signed(s, t, type);
        if (r[0] != null && num(((Map<String, Object>) r[0]).get(r[1])) == 2) ((Map<String, Object>) r[0]).put((String) r[1], 6L);
        return reply(200, "上传成功", map("id", f.get("id"), "filepath", f.get("filepath")));
    }

    /** updateFileStatus.do {fileLogId, deluser}: deleted; a signed copy's record goes back to filled in when none is left. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> deleteFile(BackendServer s, Map<String, String> p) {
        Map<String, Object> f = s.find("fileslog", "id", str(p.get("fileLogId")));
        Map<String, Object> t = f == null ? null : s.find("actiongrouptax", "id", str(f.get("memberid")));
        if (t == null || num(f.get("isdel")) == 1) return fail("文件不存在");
        if (!editable(t.get("status"))) return fail("申报已提交，不能修改");
        f.put("isdel", 1L);
        f.put("deluser", p.get("deluser"));
        Object[] r = signed(s, t, str(f.get("filetype")));
        if (r[0] != null && files(s, str(t.get("id")), str(f.get("filetype"))).isEmpty() && num(((Map<String, Object>) r[0]).get(r[1])) == 6) {
            ((Map<String, Object>) r[0]).put((String) r[1], 2L);
        }
        return reply(200, "删除成功", null);
    }

    // ---------------------------------------------------------------- pages

    /** TaxQRCode.do?msgdata=B64(id)&msgtype=1..6: the item's document to print and sign (1, 3: a report; others: the group). */
    static String template(BackendServer s, Map<String, String> p) {
        String id;
        try {
            id = new String(Base64.getDecoder().decode(str(p.get("msgdata")).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "<html><body><p>参数错误</p></body></html>";
        }
        String item = new String[]{"", "17", "18", "19", "20", "22", "27"}[(int) Math.min(6, Math.max(0, num(p.get("msgtype"))))];
        Map<String, Object> t = item.equals("17") || item.equals("19") ? s.find("actiongrouptax", "id", id) : null;
        Map<String, Object> g = s.find("actiongroup", "id", t != null ? str(t.get("groupid")) : id);
        Map<String, Object> d = null;
        for (Map<String, Object> r : s.select("dictionary", "dictype", "91")) if (item.equals(r.get("dicvalue"))) d = r;
        if (g == null || d == null) return "<html><body><p>资料不存在</p></body></html>";
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>").append(Matters.esc(d.get("dicname")))
                .append("</h3><p>").append(Matters.esc(g.get("name"))).append("</p>");
        if (t != null) {
            Map<String, Object> v = view(s, t);
            h.append("<p>").append(Matters.esc(v.get("changetype"))).append(" 转让方：").append(Matters.esc(((Map<?, ?>) v.get("assignormodel")).get("username")))
                    .append(" 受让方：").append(Matters.esc(((Map<?, ?>) v.get("surrendereemodel")).get("username"))).append("</p>");
        }
        return h.append("<p>签字（盖章）：__________</p></body></html>").toString();
    }

    /** videoplay.do types 14-19 (a guide's tab) with msgdata the video's number. */
    static String guideVideo(BackendServer s, Map<String, String> p) {
        for (Map<String, Object> d : s.select("dictionary", "dictype", "92")) {
            if (str(d.get("typevalue")).equals(p.get("msgtype")) && str(d.get("dicvalue")).equals(p.get("msgdata"))) {
                return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + Matters.esc(d.get("dicname")) + "</h3><video src=\""
                        + Matters.esc(d.get("diccode")) + "\" controls autoplay></video></body></html>";
            }
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><p>暂无该视频</p></body></html>";
    }
}
