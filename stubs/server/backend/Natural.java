package backend;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

/**
 * Natural-person verification and the newer workflow steps: the members of a matter (51) and its
 * columns (55; members entered one by one are Members' 52 and 85), company information with its
 * documents (upload.do types 43-45; e-mail codes by emailVerificationCode.do, table outbox, checked
 * when the matter is created, 125; 57 edits the columns), the power of attorney (filesUpload.do
 * category 10 appends to the matter's filepath; 41 the matter with it; updateGroupFilePath.do), a
 * company's move-out reason (100, table addresscompany) and matters sent signed (sendmsg2.do).
 */
final class Natural {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Natural() {
    }

    static void register(BackendServer s) {
        s.msgtypes.put("51", p -> ok(s.select("actiongroupmembers", "groupid", p.get("msgdata"))));
        s.msgtypes.put("55", p -> Matters.group(s, str(obj(p.get("msgdata")).get("id"))));
        s.msgtypes.put("41", p -> Matters.group(s, p.get("msgdata")));
        s.msgtypes.put("57", p -> editColumns(s, p.get("msgdata")));
        s.msgtypes.put("100", p -> {
            Map<String, Object> q = obj(p.get("msgdata")), c = s.find("addresscompany", "id", str(q.get("id")));
            if (c == null) return fail("企业不存在");
            c.put("evacuationremark", str(q.get("evacuationremark")));
            c.put("evacuationtime", str(q.get("evacuationtime")));
            return reply(200, "提交成功", c);
        });
        Api create = s.msgtypes.get("125");
        s.msgtypes.put("125", p -> codeMatches(s, obj(p.get("msgdata"))) ? create.call(p) : fail("邮箱验证码错误"));
        s.paths.put("/web/sendmsg2.do", p -> {
            Map<String, Object> signed = obj(p.get("signdata"));
            Api api = s.msgtypes.get(str(signed.get("msgtype")));
            return api == null ? fail("不支持的msgtype: " + signed.get("msgtype")) : api.call(Map.of("msgtype", str(signed.get("msgtype")), "msgdata", str(signed.get("msgdata"))));
        });
        s.paths.put("/web/emailVerificationCode.do", p -> {
            if (!str(p.get("email")).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("邮箱格式不正确");
            s.insert("outbox", map("kind", "emailcode", "target", p.get("email"), "purpose", str(p.get("tel")),
                    "code", String.format("%06d", RANDOM.nextInt(1000000)), "createtime", now()));
            return reply(200, "验证码已发送", null);
        });
        Api upload = s.paths.get("/web/upload.do");
        s.paths.put("/web/upload.do", p -> str(p.get("filetype")).matches("4[345]") ? document(s, p) : upload.call(p));
        Api files = s.paths.get("/web/filesUpload.do");
        s.paths.put("/web/filesUpload.do", p -> "10".equals(p.get("doccategory")) ? letter(s, p) : files.call(p));
        s.paths.put("/web/updateGroupFilePath.do", p -> {
            Map<String, Object> g = s.find("actiongroup", "id", str(p.get("groupid")));
            if (g == null) return fail("事项不存在");
            String kept = "-1".equals(p.get("filepath")) ? "" : str(p.get("filepath"));
            for (Map<String, Object> f : s.select("fileslog", "groupid", str(g.get("id")))) {
                if (!("," + kept + ",").contains("," + f.get("filepath") + ",")) f.put("isdel", 1L);
            }
            g.put("filepath", kept);
            return reply(200, "删除成功", null);
        });
    }

    /** 57: the company information edited (a JSON array of columns with their ids); the matter goes back to review. */
    static Map<String, Object> editColumns(BackendServer s, String json) {
        Object columns = json == null ? null : plain(com.google.gson.JsonParser.parseString(json));
        if (!(columns instanceof List)) return fail("没有修改的内容");
        for (Object o : (List<?>) columns) {
            Map<?, ?> c = (Map<?, ?>) o;
            Map<String, Object> row = s.find("actioncolumns", "id", str(c.get("id")));
            if (row == null) return fail("企业信息不存在");
            row.put("columnvalue", str(c.get("columnvalue")));
            Map<String, Object> g = s.find("actiongroup", "id", str(row.get("groupid")));
            if (g != null) g.putAll(map("status", 0L, "statusstring", "未完结", "approvalremark", ""));
        }
        return reply(200, "修改成功", null);
    }

    /** 125: a form with an AgentEmail and an EmailVerifyCode column needs the code last sent to that e-mail. */
    @SuppressWarnings("unchecked")
    static boolean codeMatches(BackendServer s, Map<String, Object> g) {
        String email = null, code = null;
        for (Map<String, Object> c : (List<Map<String, Object>>) g.getOrDefault("columns", List.of())) {
            if ("agentemail".equalsIgnoreCase(str(c.get("columncode")))) email = str(c.get("columnvalue")).trim();
            if ("emailverifycode".equalsIgnoreCase(str(c.get("columncode")))) code = str(c.get("columnvalue")).trim();
        }
        if (code == null) return true;
        Map<String, Object> sent = null;
        for (Map<String, Object> o : s.where("outbox", map("kind", "emailcode", "target", email))) sent = o;
        return sent != null && code.equals(sent.get("code"));
    }

    /** upload.do types 43-45 (power of attorney, business licence, agent's ID card): the stored path as videopath. */
    static Map<String, Object> document(BackendServer s, Map<String, String> p) {
        String name = str(p.get("file"));
        if (name.isEmpty()) return fail("没有上传文件");
        byte[] bytes = str(p.get("file/" + name)).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        Map<String, Object> f = s.insert("fileslog", map("filetype", num(p.get("filetype")), "filename", p.get("filename"),
                "filepath", ("/upload/" + p.get("path") + "/" + name).replaceAll("/+", "/"), "filesize", (long) bytes.length, "bytes", bytes, "createtime", now()));
        return reply(200, "上传成功", map("videopath", f.get("filepath"), "filetitle", f.get("filename"), "msg", "上传成功"));
    }

    /** filesUpload.do category 10: the power of attorney of a matter (path = the matter's id), appended to its filepath. */
    static Map<String, Object> letter(BackendServer s, Map<String, String> p) {
        Map<String, Object> g = s.find("actiongroup", "id", str(p.get("path")));
        if (g == null) return fail("事项不存在");
        if (str(p.get("files")).isEmpty()) return fail("没有上传文件");
        StringBuilder paths = new StringBuilder(str(g.get("filepath")));
        for (String name : p.get("files").split(",")) {
            byte[] bytes = str(p.get("files/" + name)).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            Map<String, Object> f = s.insert("fileslog", map("groupid", str(g.get("id")), "referid", str(g.get("id")), "filetype", 10L, "filename", name,
                    "filepath", "/upload/attorney/" + g.get("id") + "/" + name, "filesize", (long) bytes.length, "bytes", bytes, "createtime", now()));
            paths.append(paths.length() > 0 && paths.charAt(paths.length() - 1) != ',' ? "," : "").append(f.get("filepath"));
        }
        g.put("filepath", paths.toString());
        return reply(200, "上传成功", null);
    }
}
