package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

/**
 * App versions (table appversion: the update check answers the latest, compared as the app does,
 * digits without dots; downloadApk.do serves a version's package bytes) and the request of the
 * older members screen (ChangeManagerActivity): 54, a matter created with its members at once.
 */
final class Versions {
    private Versions() {
    }

    static void register(BackendServer s) {
        s.paths.put("/web/checkUpdateVersion.do", p -> {
            Map<String, Object> latest = null;
            for (Map<String, Object> v : s.table("appversion")) if (latest == null || code(v) > code(latest)) latest = v;
            if (latest == null) return fail("暂无版本信息");
            Map<String, Object> r = new LinkedHashMap<>(latest);
            r.remove("apk");
            return ok(r);
        });
        s.pages.put("/web/downloadApk.do", p -> {
            Map<String, Object> v = s.find("appversion", "androidVersion", p.get("version"));
            return v == null ? "" : str(v.get("apk"));
        });
        s.msgtypes.put("54", p -> {
            Map<String, Object> g = obj(p.get("msgdata"));
            Object members = g.get("members");
            Map<String, Object> created = Matters.create(s, g);
            if (num(created.get("result")) != 200) return created;
            return Matters.commitMembers(s, map("id", ((Map<?, ?>) created.get("msgData")).get("id"), "members", members == null ? List.of() : members));
        });
    }

    static long code(Map<String, Object> v) {
        return num(str(v.get("androidVersion")).replace(".", ""));
    }
}
