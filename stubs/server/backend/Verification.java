package backend;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

/**
 * Identity verification steps of a matter: uploads of photos, videos, signatures and face images
 * (upload.do, uploadFace.do; each file kept in table fileslog with its type, bytes and the group
 * and member it belongs to), the police ID check of a face image (upload.do type 5), member status
 * (76), shooting/dictation tips (79, table faq) and the media page (videoplay.do).
 *
 * The police ID check is a stand-in for an outside service that can't be had here: the name and
 * ID card are looked up among the users who activated their real name, and no face is compared:
 * the score (0-100) is the contrast of the picture (standard deviation of its grey levels; 50 and
 * more scores 100), so a blank picture scores 0. Failed checks (under 80, the app's pass mark) are
 * counted per ID card (verifycount).
 */
final class Verification {
    static final long PASS = 80;

    private Verification() {
    }

    static void register(BackendServer s) {
        s.paths.putIfAbsent("/web/upload.do", p -> upload(s, p, false));
        s.paths.put("/web/uploadFace.do", p -> upload(s, p, true));
        s.msgtypes.put("76", p -> status(s, obj(p.get("msgdata"))));
        s.msgtypes.put("79", p -> {
            Map<String, Object> q = obj(p.get("msgdata"));
            return ok(s.where("faq", map("actiontypeid", str(q.get("actiontypeid")), "memeberrole", str(q.get("memeberrole")))));
        });
        s.pages.put("/web/videoplay.do", p -> page(s, str(p.get("msgtype")), str(p.get("msgdata"))));
    }

    /**
     * The file part "file" with its parts path, filetype and filename. Where the app's paths hold the
     * group and member: uploadFace.do {idcard}/{name}/{key}/{group}/{member|-}/{node}/; signatures
     * (6, 7) yyyy/MM/{user}/{group}/{member|0}/…; other files yyyy/MM/{group}/{member|""}/…. With no
     * member, the file is the creator's: the group's member with the creator's ID card (creatornum).
     */
    static Map<String, Object> upload(BackendServer s, Map<String, String> p, boolean face) {
        String name = str(p.get("file")), type = str(p.get("filetype"));
        if (name.isEmpty()) return fail("没有上传文件");
        byte[] bytes = str(p.get("file/" + name)).getBytes(StandardCharsets.ISO_8859_1);
        String[] at = (str(p.get("path")) + "/////").split("/");
        if (!face && type.equals("5")) return policeCheck(s, at, bytes);
        boolean signature = type.equals("6") || type.equals("7");
        String group = at[face || signature ? 3 : 2], member = at[face || signature ? 4 : 3];
        Map<String, Object> g = s.find("actiongroup", "id", group), m = s.find("actiongroupmembers", "id", member);
        for (Map<String, Object> r : s.select("actiongroupmembers", "groupid", group)) {
            if (m == null && g != null && !str(g.get("creatornum")).isEmpty() && g.get("creatornum").equals(r.get("cardnum"))) m = r;
        }
        Map<String, Object> row = s.insert("fileslog", map("groupid", group, "memberid", m == null ? "" : str(m.get("id")), "filetype", type,
                "filename", p.get("filename"), "filepath", ("/upload/" + p.get("path") + "/" + name).replaceAll("/+", "/"), "filesize", (long) bytes.length,
                "bytes", bytes, "createtime", now()));
        if (!face && (type.equals("2") || type.equals("3"))) { // a verification photo or video
            if (type.equals("2") && g != null) g.put("videopath", row.get("filepath"));
            if (type.equals("3") && m != null) {
                m.put("videourl", row.get("filepath"));
                m.put("attestationtype", num(at[4]));
                setStatus(m, 3);
            }
        }
        return reply(200, "上传成功", map("id", row.get("id"), "filepath", row.get("filepath")));
    }

    /** upload.do type 5: {idcard}/{name}/{token}/{key}/{group}/{member|-}/ and the face image. */
    static Map<String, Object> policeCheck(BackendServer s, String[] at, byte[] image) {
        Map<String, Object> person = s.find("users", "idcard", at[0]);
        String description = person == null ? "身份证号码不存在" : !at[1].equals(person.get("realname")) ? "身份证号码与姓名不匹配" : "";
        long score = description.isEmpty() ? contrast(image) : 0;
        if (description.isEmpty() && score == 0) description = "未检测到人脸";
        s.insert("faceverify", map("idcard", at[0], "username", at[1], "groupid", at[4], "memberid", at[5], "filescore", score, "createtime", now()));
        long failed = 0;
        for (Map<String, Object> r : s.select("faceverify", "idcard", at[0])) if (num(r.get("filescore")) < PASS) failed++;
        return ok(map("filescore", score, "description", description, "verifycount", failed));
    }

    /** The standard deviation of the picture's grey levels, 50 and more as 100; 0 when it is no picture. */
    static long contrast(byte[] image) {
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(image));
        } catch (IOException e) {
            img = null;
        }
        if (img == null) return 0;
        double sum = 0, squares = 0, n = (double) img.getWidth() * img.getHeight();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int rgb = img.getRGB(x, y);
                double grey = 0.299 * (rgb >> 16 & 255) + 0.587 * (rgb >> 8 & 255) + 0.114 * (rgb & 255);
                sum += grey;
                squares += grey * grey;
            }
        }
        double sd = Math.sqrt(Math.max(0, squares / n - (sum / n) * (sum / n)));
        return Math.min(100, Math.round(sd * 2));
    }

    /** 76: a member's verification status {id, status, videourl?}. */
    static Map<String, Object> status(BackendServer s, Map<String, Object> q) {
        Map<String, Object> m = s.find("actiongroupmembers", "id", str(q.get("id")));
        if (m == null) return fail("成员不存在");
        if (!str(q.get("videourl")).isEmpty()) m.put("videourl", q.get("videourl"));
        setStatus(m, num(q.get("status")));
        return reply(200, "状态已更新", null);
    }

    static void setStatus(Map<String, Object> m, long status) {
        String[] names = {"待确认", "已认证", "已确认", "待审核", "审核未通过", "已拒绝", "无需认证"};
        m.put("status", status);
        m.put("statusstring", status >= 0 && status < names.length ? names[(int) status] : "");
        m.put("attestationtime", System.currentTimeMillis());
        m.put("attestationtimestr", now());
    }

    /** videoplay.do: 4 the study video before the face check; 1 a matter's, 2 a member's verification material. */
    static String page(BackendServer s, String msgtype, String id) {
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        if (msgtype.equals("4")) {
            return h.append("<h3>学习视频</h3><video src=\"/upload/video/study.mp4\" controls></video>")
                    .append("<p>人脸识别时请正对屏幕，保持光线充足，按提示完成动作。</p></body></html>").toString();
        }
        List<Map<String, Object>> files = new ArrayList<>(s.select("fileslog", msgtype.equals("2") ? "memberid" : "groupid", id));
        h.append("<h3>认证资料</h3>");
        for (Map<String, Object> f : files) {
            String kind = str(f.get("filename")).endsWith(".mp4") ? "视频" : "6".equals(f.get("filetype")) || "7".equals(f.get("filetype")) ? "签名" : "照片";
            h.append("<p>").append(kind).append(" ").append(Matters.esc(f.get("filename"))).append(" ").append(str(f.get("createtime"))).append("</p>");
        }
        return h.append(files.isEmpty() ? "<p>暂无资料</p>" : "").append("</body></html>").toString();
    }
}
