package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Friends and groups: friend lists, search, requests and their answers, remarks and deleting; a
 * user's profile as a friend sees it and a doctor's details; groups (create, search, join, quit,
 * info, members, settings) and the user's groups at login; confirming a PC login by its QR code.
 * Failures answer {"result":"failure","messages":[...]} (the callers read the array), except
 * qrlogin/login, whose caller reads messages as a string.
 */
public final class Friends implements Server.Area {
    private static final int PAGE = 10;

    @Override
    public void routes(Server s) {
        s.route("GET", "app/friend/{userId}/friends", this::friendList);
        s.route("POST", "app/user/search", this::searchUsers);
        s.route("POST", "app/friend/add", this::add);
        s.route("POST", "app/friend/accept", this::accept);
        s.route("POST", "app/friend/delete", this::delete);
        s.route("POST", "app/friend/update", this::update);
        s.route("POST", "app/friend/doctorFriends", this::doctorFriends);
        s.route("POST", "app/user/userInfo", this::userInfo);
        s.route("GET", "doctor/info/{id}", this::doctorInfo);
        s.route("POST", "app/group/create", this::createGroup);
        s.route("GET", "app/group/joingroups", this::joinGroups);
        s.route("GET", "app/group/sync", this::syncGroups);
        s.route("POST", "app/group/search", this::searchGroups);
        s.route("POST", "app/group/join", this::join);
        s.route("POST", "app/group/quit", this::quit);
        s.route("GET", "app/group/info/{id}", this::groupInfo);
        s.route("GET", "app/group/{id}/members", this::members);
        s.route("POST", "app/group/removeMembers", this::removeMembers);
        s.route("POST", "app/group/update", this::updateGroup);
        s.route("POST", "app/group/groupSetting", this::groupSetting);
        s.route("POST", "qrlogin/login", this::pcLogin);
    }

    private static Map<String, Object> failure(String message) {
        return Json.obj("result", "failure", "messages", Json.list(message));
    }

    /** A user as the friend lists and the user search read one. */
    private static Map<String, Object> userRow(Store.User u) {
        return Json.obj("friendId", u.id, "account", u.account, "doctor", u.isDoctor() ? 1 : 0, "portraitUri", u.imgPath,
                "realName", u.realname, "titleName", u.doctorField("v_doctortitle"));
    }

    private static int pageNumber(Request req) {
        return Math.max(1, req.intParam("pageNumber", 1));
    }

    private static boolean contains(String text, String words) {
        return text.toLowerCase().contains(words.toLowerCase());
    }

    // ---- friends ----

    /** data: the friends of {userId}, each with my remark and no-disturb flag for them. */
    private Object friendList(Request req) {
        req.user();
        List<Object> rows = Json.list();
        for (Map.Entry<String, Store.Friend> f : req.store.friendsOf(req.pathParam("userId")).entrySet()) {
            Store.User u = req.store.userById(f.getKey());
            if (u == null) continue;
            Map<String, Object> row = userRow(u);
            row.put("remark", f.getValue().remark);
            row.put("disturbFlag", f.getValue().disturbFlag);
            rows.add(row);
        }
        return Reply.data(rows);
    }

    /** JSON {keyWords, fromUserId, pageNumber}: users whose account, phone or names hold the words. */
    private Object searchUsers(Request req) {
        req.user();
        String words = req.param("keyWords").trim();
        List<Object> found = new ArrayList<Object>();
        for (Store.User u : req.store.users.values()) {
            if (!words.isEmpty() && (contains(u.account, words) || contains(u.phone, words) || contains(u.nickname, words)
                    || contains(u.realname, words))) found.add(userRow(u));
        }
        int pageNumber = pageNumber(req);
        return Reply.data(Json.obj("content", Json.page(found, (pageNumber - 1) * PAGE, PAGE), "pageNumber", String.valueOf(pageNumber),
                "totalPages", String.valueOf(Math.max(1, (found.size() + PAGE - 1) / PAGE))));
    }

    /** JSON {oneselfId, oneselfName, oneselfUri, friendId, friendName, requestMark}: a request from the logged-in user. */
    private Object add(Request req) {
        Store.User me = req.user();
        Store.User to = req.store.userById(req.param("friendId"));
        if (to == null) return failure("用户不存在");
        if (to.id.equals(me.id)) return failure("不能添加自己为好友");
        if (req.store.friendsOf(me.id).containsKey(to.id)) return failure("对方已是您的好友");
        req.store.friendRequests.add(me.id + ">" + to.id);
        return Reply.success();
    }

    /** JSON {oneselfId, friendId}: the logged-in user accepts friendId's request; both become friends. */
    private Object accept(Request req) {
        Store.User me = req.user();
        Store.User from = req.store.userById(req.param("friendId"));
        if (from == null || !req.store.friendRequests.remove(from.id + ">" + me.id)) return failure("好友请求已失效");
        req.store.friendRequests.remove(me.id + ">" + from.id);
        befriend(req.store, me, from);
        befriend(req.store, from, me);
        return Reply.success();
    }

    /** a gets b as a friend; a's remark for b starts as b's name. */
    private static void befriend(Store store, Store.User a, Store.User b) {
        if (store.friendsOf(a.id).containsKey(b.id)) return;
        Store.Friend f = new Store.Friend();
        f.remark = b.name();
        store.friendsOf(a.id).put(b.id, f);
    }

    /** JSON {oneselfId, friendId}: ends the friendship on both sides. */
    private Object delete(Request req) {
        Store.User me = req.user();
        String friendId = req.param("friendId");
        if (req.store.friendsOf(me.id).remove(friendId) == null) return failure("对方不是您的好友");
        req.store.friendsOf(friendId).remove(me.id);
        return Reply.success();
    }

    /** JSON {oneselfId, friendId, remark, disturbFlag}: my settings for a friend. */
    private Object update(Request req) {
        Store.User me = req.user();
        Store.Friend f = req.store.friendsOf(me.id).get(req.param("friendId"));
        if (f == null) return failure("对方不是您的好友");
        f.remark = req.param("remark");
        f.disturbFlag = "1".equals(req.param("disturbFlag")) ? "1" : "0";
        return Reply.success();
    }

    /** JSON {pageNumber, pageSize}: the doctors among my friends; data {totalNumber, content}. */
    private Object doctorFriends(Request req) {
        Store.User me = req.user();
        List<Object> doctors = new ArrayList<Object>();
        for (String id : req.store.friendsOf(me.id).keySet()) {
            Store.User d = req.store.userById(id);
            if (d == null || !d.isDoctor()) continue;
            String title = d.doctorField("v_doctortitle");
            String titleId = "";
            for (JsonElement t : req.store.data("titles")) {
                if (title.equals(Json.str(t.getAsJsonObject(), "title"))) titleId = Json.str(t.getAsJsonObject(), "id");
            }
            // "1" when I let the doctor see my health archive (Archives)
            doctors.add(Json.obj("id", d.id, "isAuthorized", Archives.doctorsOf(req.store, me.id).contains(d.id) ? "1" : "0", "portraitUri", d.imgPath, "realName", d.realname,
                    "title", titleId, "titleName", title));
        }
        int size = Math.max(1, req.intParam("pageSize", PAGE));
        return Reply.data(Json.obj("totalNumber", doctors.size(), "content", Json.page(doctors, (pageNumber(req) - 1) * size, size)));
    }

    /** JSON {fromUserId, toUserId}: toUserId as the logged-in user sees them (isFriend, my remark...). */
    private Object userInfo(Request req) {
        Store.User me = req.user();
        Store.User u = req.store.userById(req.param("toUserId"));
        if (u == null) return failure("用户不存在");
        Store.Friend f = req.store.friendsOf(me.id).get(u.id);
        Map<String, Object> data = userRow(u);
        data.put("isFriend", f == null ? "0" : "1");
        data.put("remark", f == null ? "" : f.remark);
        data.put("disturbFlag", f == null ? "0" : f.disturbFlag);
        return Reply.data(data);
    }

    /**
     * A doctor's details as registered (the v_* fields of register/doctor), with the name, head,
     * service fees (v_phonefee, v_outpatientfee), v_doctorstate ("2": a checked doctor) and the
     * figures from the orders (v_reception, v_satisfaction) that the doctor's page, the chat and
     * the Me tab read.
     */
    private Object doctorInfo(Request req) {
        Store.User d = req.store.userById(req.pathParam("id"));
        if (d == null || !d.isDoctor()) return failure("医生不存在");
        JsonObject data = d.doctor.deepCopy();
        for (String k : new String[]{"v_doctorcompany", "v_gender", "v_hospitalgrade", "v_occupationcategory", "v_occupationrange",
                "v_familyroom", "v_maintreat", "v_lat", "v_lng"}) {
            if (!data.has(k)) data.addProperty(k, "");
        }
        data.addProperty("v_doctorname", d.realname);
        data.addProperty("v_imagePath", d.imgPath);
        data.addProperty("v_telephone", "true".equals(d.doctorField("v_telephone")));
        data.addProperty("v_outpatientdepartment", "true".equals(d.doctorField("v_outpatientdepartment")));
        data.addProperty("v_phonefee", d.doctorField("v_telephonecost"));
        data.addProperty("v_outpatientfee", d.doctorField("v_outpatientdepartmentcost"));
        data.addProperty("v_doctorstate", "2");
        Orders.doctorFigures(req.store, d, data);
        return Reply.data(data);
    }

    // ---- groups ----

    /** JSON {groupName, ownerId, portraitUri, description}: the logged-in user's new group. */
    private Object createGroup(Request req) {
        Store.User me = req.user();
        if (req.param("groupName").trim().isEmpty()) return failure("请输入群名");
        Store.Group g = req.store.newGroup(me, req.param("groupName").trim());
        g.portraitUri = req.param("portraitUri");
        g.introduce = req.param("description");
        return Reply.data(Json.obj("groupId", g.id));
    }

    /** data.mygroups (owned) and data.joingroups (joined), rows as LoginActivity/MyGroupActivity read them. */
    private Object joinGroups(Request req) {
        Store.User u = req.user();
        return Reply.data(Json.obj("mygroups", groupRows(req.store.groupsOf(u, true), u),
                "joingroups", groupRows(req.store.groupsOf(u, false), u)));
    }

    private static List<Object> groupRows(List<Store.Group> groups, Store.User u) {
        List<Object> rows = Json.list();
        for (Store.Group g : groups) {
            Store.Member m = g.members.get(u.id);
            rows.add(Json.obj("groupId", g.id, "groupName", g.name, "portraitUri", g.portraitUri,
                    "disturbflag", m == null ? 0 : m.disturbflag, "remark", m == null ? "" : m.remark));
        }
        return rows;
    }

    /** Pushes the user's groups to the chat cloud; the stand-in cloud needs nothing. */
    private Object syncGroups(Request req) {
        req.user();
        return Reply.success();
    }

    /** JSON {keywords, userId, pageNumber}: groups whose name holds the words; data {content, totalNumber}. */
    private Object searchGroups(Request req) {
        req.user();
        String words = req.param("keywords").trim();
        List<Object> found = new ArrayList<Object>();
        for (Store.Group g : req.store.groups.values()) {
            if (!words.isEmpty() && contains(g.name, words)) {
                found.add(Json.obj("count", g.members.size(), "groupId", g.id, "groupName", g.name, "ownerId", g.ownerId,
                        "portraitUri", g.portraitUri));
            }
        }
        return Reply.data(Json.obj("content", Json.page(found, (pageNumber(req) - 1) * PAGE, PAGE), "totalNumber", found.size()));
    }

    private static Store.Group group(Request req) {
        Store.Group g = req.store.groups.get(req.param("groupId"));
        if (g == null) throw new Reply.Error(Reply.json(200, failure("群组不存在")));
        return g;
    }

    /**
     * JSON {groupId, groupName, members:[{userId, userName}]}: a member adds users, or a user joins
     * by adding only themselves.
     */
    private Object join(Request req) {
        Store.User me = req.user();
        Store.Group g = group(req);
        List<String> ids = new ArrayList<String>();
        JsonElement members = req.json().get("members");
        if (members != null && members.isJsonArray()) {
            for (JsonElement m : members.getAsJsonArray()) ids.add(Json.str(m.getAsJsonObject(), "userId"));
        }
        if (!g.members.containsKey(me.id) && !(ids.size() == 1 && ids.get(0).equals(me.id))) return failure("您不是该群成员");
        int added = 0;
        for (String id : ids) {
            if (req.store.userById(id) != null && !g.members.containsKey(id)) {
                g.members.put(id, new Store.Member(id));
                added++;
            }
        }
        return added == 0 ? failure("已经是群成员了") : Reply.success();
    }

    /** JSON {groupId, userId}: the logged-in user leaves; the owner leaving ends the group. */
    private Object quit(Request req) {
        Store.User me = req.user();
        Store.Group g = group(req);
        if (!g.members.containsKey(me.id)) return failure("您不是该群成员");
        if (g.ownerId.equals(me.id)) req.store.groups.remove(g.id);
        else g.members.remove(me.id);
        return Reply.success();
    }

    /** A group as the scan page and the group info page read it; no login needed (the scan page logs in after). */
    private Object groupInfo(Request req) {
        Store.Group g = req.store.groups.get(req.pathParam("id"));
        if (g == null) return failure("群组不存在");
        Store.User owner = req.store.userById(g.ownerId);
        return Reply.data(Json.obj("groupId", g.id, "groupName", g.name, "count", g.members.size(), "ownerId", g.ownerId,
                "ownerName", owner == null ? "" : owner.name(), "portraitUri", g.portraitUri, "introduce", g.introduce));
    }

    /** data: [{userId, userName (the nickname in the group, else the user's name), portraitUri}]. */
    private Object members(Request req) {
        req.user();
        Store.Group g = req.store.groups.get(req.pathParam("id"));
        if (g == null) return failure("群组不存在");
        List<Object> rows = Json.list();
        for (Store.Member m : g.members.values()) {
            Store.User u = req.store.userById(m.userId);
            if (u == null) continue;
            rows.add(Json.obj("userId", u.id, "userName", m.remark.isEmpty() ? u.name() : m.remark, "portraitUri", u.imgPath));
        }
        return Reply.data(rows);
    }

    /** JSON {groupId, groupName, ownerId, members:[{userId}]}: the owner removes members. */
    private Object removeMembers(Request req) {
        Store.User me = req.user();
        Store.Group g = group(req);
        if (!g.ownerId.equals(me.id)) return failure("只有群主可以删除成员");
        JsonElement members = req.json().get("members");
        if (members != null && members.isJsonArray()) {
            for (JsonElement m : members.getAsJsonArray()) {
                String id = Json.str(m.getAsJsonObject(), "userId");
                if (!id.equals(g.ownerId)) g.members.remove(id);
            }
        }
        return Reply.success();
    }

    /** JSON {userId, groupName, groupId, portraitUri, description}: the owner renames the group. */
    private Object updateGroup(Request req) {
        Store.User me = req.user();
        Store.Group g = group(req);
        if (!g.ownerId.equals(me.id)) return failure("只有群主可以修改群信息");
        if (!req.param("groupName").trim().isEmpty()) g.name = req.param("groupName").trim();
        g.portraitUri = req.param("portraitUri");
        g.introduce = req.param("description");
        return Reply.success();
    }

    /** JSON {groupId, userId, remark, disturbFlag}: my nickname in the group and my no-disturb flag. */
    private Object groupSetting(Request req) {
        Store.User me = req.user();
        Store.Member m = group(req).members.get(me.id);
        if (m == null) return failure("您不是该群成员");
        m.remark = req.param("remark");
        m.disturbflag = "1".equals(req.param("disturbFlag")) ? 1 : 0;
        return Reply.success();
    }

    // ---- PC login ----

    /** JSON {qrToken}: the logged-in user confirms the PC login shown as that QR code; each code once. */
    private Object pcLogin(Request req) {
        req.user();
        String token = req.param("qrToken").trim();
        if (token.isEmpty()) return Reply.failText("二维码无效");
        if (!req.store.pcLogins.add(token)) return Reply.failText("二维码已失效，请刷新后重新扫描");
        return Reply.success();
    }
}
