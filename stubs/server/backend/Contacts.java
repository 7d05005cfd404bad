package backend;

import java.util.Map;

/**
 * A user's saved contacts (table userfriend, columns of model/Userfriend): 42 list, 43 add,
 * 44 delete, 45 edit. Used by the contacts tab and by the member screens' contact pickers.
 */
final class Contacts {
    private Contacts() {
    }

    static void register(BackendServer s) {
        s.msgtypes.put("42", p -> BackendServer.ok(s.select("userfriend", "userid", owner(s, p.get("msgdata")))));
        s.msgtypes.put("43", p -> {
            Map<String, Object> f = BackendServer.obj(p.get("msgdata"));
            String userid = owner(s, BackendServer.str(f.get("userid")));
            if (s.find("users", "id", userid) == null) return BackendServer.fail("用户不存在");
            if (BackendServer.str(f.get("username")).isEmpty()) return BackendServer.fail("联系人姓名不能为空");
            for (Map<String, Object> r : s.select("userfriend", "userid", userid)) {
                if (BackendServer.str(r.get("idcard")).equals(BackendServer.str(f.get("idcard")))) return BackendServer.fail("该联系人已存在");
            }
            f.remove("id");
            f.put("userid", userid);
            return BackendServer.reply(200, "添加成功", s.insert("userfriend", f));
        });
        s.msgtypes.put("44", p -> s.table("userfriend").removeIf(r -> BackendServer.str(r.get("id")).equals(p.get("msgdata")))
                ? BackendServer.reply(200, "删除成功", null) : BackendServer.fail("联系人不存在"));
        s.msgtypes.put("45", p -> {
            Map<String, Object> f = BackendServer.obj(p.get("msgdata"));
            Map<String, Object> r = s.find("userfriend", "id", BackendServer.str(f.get("id")));
            if (r == null || !BackendServer.str(r.get("userid")).equals(BackendServer.str(f.get("userid")))) return BackendServer.fail("联系人不存在");
            if (BackendServer.str(f.get("username")).isEmpty()) return BackendServer.fail("联系人姓名不能为空");
            for (String k : new String[]{"username", "usertel", "idcard"}) if (f.get(k) != null) r.put(k, BackendServer.str(f.get(k)));
            return BackendServer.reply(200, "修改成功", r);
        });
    }

    /** The owner's user id: msgdata is a user id, or a login id (phone) some callers send. */
    private static String owner(BackendServer s, String who) {
        Map<String, Object> u = s.find("users", "loginid", who);
        return u != null && s.find("users", "id", who) == null ? BackendServer.str(u.get("id")) : BackendServer.str(who);
    }
}
