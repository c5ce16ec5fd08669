package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Health records: the record templates (data.json "recordTemplates", a tree of items by id), the
 * record tags ("archiveTitles") and the medical-history titles ("medicalHistoryTitles"); records
 * kept per owner, made from a template, read by owner and maker, changed and deleted by an owner
 * who made them himself; the check items of a check field (type "3") added, read and deleted one
 * by one. Image items (type "2") are kept as file names of uploads and answered as their URLs.
 */
public final class HealthRecords implements Server.Area {

    /** A record: its header and its items, which follow the template's tree. */
    public static final class Record {
        public final String id, ownerId, creatorId, templateId;
        public String templateName = "", title = "", tag = "", treatmentTime = "", hospital = "", doctor = "", orderId = "";
        public final String createTime = Json.now();
        public final List<Item> items = new ArrayList<Item>();

        Record(String id, String ownerId, String creatorId, String templateId) {
            this.id = id;
            this.ownerId = ownerId;
            this.creatorId = creatorId;
            this.templateId = templateId;
        }

        /** The owner, the maker, or a doctor the owner lets see the archive (Archives). */
        public boolean readableBy(Store store, Store.User u) {
            return u.id.equals(ownerId) || u.id.equals(creatorId) || Archives.doctorsOf(store, ownerId).contains(u.id);
        }

        /** Only a record the owner made himself can be changed, by him: one made for him by someone else cannot. */
        public boolean changeableBy(Store.User u) {
            return u.id.equals(creatorId) && creatorId.equals(ownerId);
        }
    }

    /** One item of a record: the template item it fills, its value and its items. */
    public static final class Item {
        public final String id, templateId;
        public String value = "";
        public final List<Item> children = new ArrayList<Item>();

        Item(String id, String templateId) {
            this.id = id;
            this.templateId = templateId;
        }
    }

    @Override
    public void routes(Server s) {
        s.route("GET", "archivesTitle", req -> Reply.data(req.store.data("archiveTitles")));
        s.route("GET", "healthrecord/template", this::templates);
        s.route("GET", "healthrecord/template/{id}", this::template);
        s.route("POST", "MedicalHistoryTitle/MedicalHistoryTitleList", this::historyTitles);
        s.route("POST", "healthrecord/add", this::add);
        s.route("POST", "healthrecord/update", this::update);
        s.route("POST", "healthrecord/delete", this::delete);
        s.route("GET", "healthrecord/{id}", this::read);
        s.route("GET", "healthrecord/operation/{id}", this::operation);
        s.route("POST", "healthrecord/children/add", this::addCheck);
        s.route("GET", "healthrecord/children/{recordId}/{id}", this::readCheck);
        s.route("GET", "healthrecord/children/delete/{recordId}/{id}", this::deleteCheck);
        s.route("GET", "stub/records", this::debugRecords);
    }

    // ---- templates and reference data ----

    /** [{id, name}] of the record templates, in order (case, examination, life). */
    private Object templates(Request req) {
        List<Object> out = Json.list();
        for (JsonElement t : req.store.data("recordTemplates")) {
            out.add(Json.obj("id", Json.str(t.getAsJsonObject(), "id"), "name", Json.str(t.getAsJsonObject(), "name")));
        }
        return Reply.data(out);
    }

    /** Any item of a template by its id, with its items below it. */
    private Object template(Request req) {
        JsonObject node = node(req.store, req.pathParam("id"));
        if (node == null) return Reply.fail("没有这个模板");
        String id = Json.str(node, "id");
        return Reply.data(templateJson(node, parentOf(req.store, id), seq(req.store, id)));
    }

    /** JSON {parentId}: "" lists the history kinds, a kind's id lists its titles. */
    private Object historyTitles(Request req) {
        String parentId = req.param("parentId");
        List<Object> out = Json.list();
        for (JsonElement k : req.store.data("medicalHistoryTitles")) {
            JsonObject kind = k.getAsJsonObject();
            if (parentId.isEmpty()) {
                out.add(Json.obj("id", Json.str(kind, "id"), "name", Json.str(kind, "name")));
            } else if (parentId.equals(Json.str(kind, "id"))) {
                for (JsonElement t : kind.getAsJsonArray("children")) {
                    out.add(Json.obj("id", Json.str(t.getAsJsonObject(), "id"), "name", Json.str(t.getAsJsonObject(), "name")));
                }
            }
        }
        return Reply.data(Json.obj("medicalHistoryTitleList", out));
    }

    // ---- records ----

    /**
     * JSON {toUserId, recordInfo {templateId, title, treatmentTime, tag, hospital, doctor,
     * orderId}, recordData [{templateId, value, children}]}: a record of the caller's, or of
     * toUserId's made by the caller.
     */
    private Object add(Request req) {
        Store.User me = req.user();
        JsonObject body = req.json(), info = obj(body, "recordInfo");
        String ownerId = Json.str(body, "toUserId").isEmpty() ? me.id : Json.str(body, "toUserId");
        if (req.store.userById(ownerId) == null) return Reply.fail("没有这个用户");
        JsonObject template = topTemplate(req.store, Json.str(info, "templateId"));
        if (template == null) return Reply.fail("没有这个档案模板");
        if (Json.str(info, "title").trim().isEmpty()) return Reply.fail("请填写标题");
        Record r = new Record(req.store.newId(), ownerId, me.id, Json.str(template, "id"));
        r.templateName = Json.str(template, "name");
        setInfo(r, info);
        r.orderId = Json.str(info, "orderId");
        r.items.addAll(items(req.store, template, arr(body, "recordData")));
        req.store.records.put(r.id, r);
        return Reply.success("messages", Json.list("添加成功"), "data", Json.obj("id", r.id));
    }

    /** JSON {recordId, recordInfo {title, treatmentTime, tag, hospital, doctor}, recordData [{id, value}]}. */
    private Object update(Request req) {
        Record r = ownRecord(req, Json.str(req.json(), "recordId"));
        JsonObject info = obj(req.json(), "recordInfo");
        if (Json.str(info, "title").trim().isEmpty()) return Reply.fail("请填写标题");
        setInfo(r, info);
        for (JsonElement e : arr(req.json(), "recordData")) {
            Item it = find(r.items, Json.str(e.getAsJsonObject(), "id"));
            if (it != null) it.value = value(req.store, it.templateId, Json.str(e.getAsJsonObject(), "value"));
        }
        return Reply.success("messages", Json.list("修改成功"));
    }

    /** JSON {recordId}. */
    private Object delete(Request req) {
        Record r = ownRecord(req, Json.str(req.json(), "recordId"));
        req.store.records.remove(r.id);
        return Reply.success("messages", Json.list("删除成功"));
    }

    /** {recordInfo {...}, recordData [items with values]} of a record the caller may read. */
    private Object read(Request req) {
        Store.User me = req.user();
        Record r = req.store.records.get(req.pathParam("id"));
        if (r == null || !r.readableBy(req.store, me)) return Reply.fail("没有这条记录");
        Map<String, Object> info = Json.obj("id", r.id, "templateId", r.templateId, "templateName", r.templateName,
                "title", r.title, "tag", r.tag, "treatmentTime", r.treatmentTime, "hospital", r.hospital,
                "doctor", r.doctor, "orderId", r.orderId, "createTime", r.createTime);
        List<Object> data = Json.list();
        for (Item it : r.items) data.add(itemJson(req, it, null, false));
        return Reply.data(Json.obj("recordInfo", info, "recordData", data));
    }

    /** Success when the caller may change or delete the record. */
    private Object operation(Request req) {
        Store.User me = req.user();
        Record r = req.store.records.get(req.pathParam("id"));
        if (r == null || !r.changeableBy(me)) return Reply.fail("此条记录非本人创建，不能修改或删除");
        return Reply.success("messages", Json.list("可以修改"));
    }

    // ---- check items ----

    /** JSON {recordId, parentId (the check field's item id), recordData [{templateId, value, children}]}. */
    private Object addCheck(Request req) {
        Record r = ownRecord(req, Json.str(req.json(), "recordId"));
        Item field = find(r.items, Json.str(req.json(), "parentId"));
        JsonObject fieldNode = field == null ? null : node(req.store, field.templateId);
        if (fieldNode == null || !"3".equals(Json.str(fieldNode, "type"))) return Reply.fail("没有这个检查项目组");
        List<Item> added = items(req.store, fieldNode, arr(req.json(), "recordData"));
        if (added.isEmpty()) return Reply.fail("没有这个检查项目");
        field.children.addAll(added);
        return Reply.success("messages", Json.list("添加成功"), "data", Json.obj("id", added.get(0).id));
    }

    /** The items of one check item, with their values. */
    private Object readCheck(Request req) {
        Store.User me = req.user();
        Record r = req.store.records.get(req.pathParam("recordId"));
        Item check = r == null || !r.readableBy(req.store, me) ? null : find(r.items, req.pathParam("id"));
        if (check == null) return Reply.fail("没有这个检查项目");
        List<Object> data = Json.list();
        for (Item it : check.children) data.add(itemJson(req, it, check.id, true));
        return Reply.data(data);
    }

    private Object deleteCheck(Request req) {
        Record r = ownRecord(req, req.pathParam("recordId"));
        if (!remove(r.items, req.pathParam("id"))) return Reply.fail("没有这个检查项目");
        return Reply.success("messages", Json.list("删除成功"));
    }

    /** For tests and tries: GET stub/records?account=NAME, the records that user owns, as kept. */
    private Object debugRecords(Request req) {
        Store.User u = req.store.userByName(req.query("account"));
        List<Record> out = new ArrayList<Record>();
        for (Record r : req.store.records.values()) if (u != null && u.id.equals(r.ownerId)) out.add(r);
        return Reply.json(200, out);
    }

    // ---- helpers ----

    /** A record the caller may change; otherwise answers a failure. */
    private static Record ownRecord(Request req, String id) {
        Store.User me = req.user();
        Record r = req.store.records.get(id);
        if (r == null || !r.readableBy(req.store, me)) throw new Reply.Error(Reply.json(200, Reply.fail("没有这条记录")));
        if (!r.changeableBy(me)) throw new Reply.Error(Reply.json(200, Reply.fail("此条记录非本人创建，不能修改或删除")));
        return r;
    }

    private static void setInfo(Record r, JsonObject info) {
        r.title = Json.str(info, "title");
        r.treatmentTime = Json.str(info, "treatmentTime");
        r.tag = Json.str(info, "tag");
        r.hospital = Json.str(info, "hospital");
        r.doctor = Json.str(info, "doctor");
    }

    /**
     * The items of a template node, filled from the posted values by templateId. A check field
     * (type "3") holds only the checks that were posted; every other node holds all its items.
     */
    private static List<Item> items(Store store, JsonObject node, JsonArray posted) {
        List<Item> out = new ArrayList<Item>();
        boolean onlyPosted = "3".equals(Json.str(node, "type"));
        for (JsonElement c : arr(node, "children")) {
            JsonObject child = c.getAsJsonObject();
            String templateId = Json.str(child, "id");
            JsonObject sent = null;
            for (JsonElement p : posted) {
                if (templateId.equals(Json.str(p.getAsJsonObject(), "templateId"))) sent = p.getAsJsonObject();
            }
            if (onlyPosted && sent == null) continue;
            Item it = new Item(store.newId(), templateId);
            it.value = value(store, templateId, Json.str(sent, "value"));
            it.children.addAll(items(store, child, arr(sent, "children")));
            out.add(it);
        }
        return out;
    }

    /** A value as kept: an image item's pictures as their file names, "a.jpg,b.jpg". */
    private static String value(Store store, String templateId, String value) {
        if (!"2".equals(Json.str(node(store, templateId), "type"))) return value;
        StringBuilder names = new StringBuilder();
        for (String part : value.split(",")) {
            String name = part.trim().substring(part.trim().lastIndexOf('/') + 1);
            if (name.isEmpty()) continue;
            if (names.length() > 0) names.append(',');
            names.append(name);
        }
        return names.toString();
    }

    /**
     * An item as the record screens read it. The record answer spells the limits lowerLimit and
     * upperLimit; the check-items answer (lowerCaseLimits) lowerlimit and upperlimit and adds
     * parentId, as their readers do.
     */
    private static Map<String, Object> itemJson(Request req, Item it, String parentId, boolean lowerCaseLimits) {
        JsonObject node = node(req.store, it.templateId);
        String value = it.value;
        if ("2".equals(Json.str(node, "type")) && !value.isEmpty()) {
            StringBuilder urls = new StringBuilder();
            for (String name : value.split(",")) urls.append(urls.length() > 0 ? "," : "").append(Uploads.url(req, name));
            value = urls.toString();
        }
        Map<String, Object> m = Json.obj("id", it.id, "templateId", it.templateId, "name", Json.str(node, "name"),
                "type", Json.str(node, "type"), "unit", Json.str(node, "unit"), "minlength", or(node, "minlength", "0"),
                "maxlength", or(node, "maxlength", "0"), "seq", seq(req.store, it.templateId),
                "required", or(node, "required", "0"), "readonly", or(node, "readonly", "0"), "value", value);
        m.put(lowerCaseLimits ? "lowerlimit" : "lowerLimit", Json.str(node, "lowerlimit"));
        m.put(lowerCaseLimits ? "upperlimit" : "upperLimit", Json.str(node, "upperlimit"));
        if (parentId != null) m.put("parentId", parentId);
        if (node != null && node.has("children")) {
            List<Object> children = Json.list();
            for (Item c : it.children) children.add(itemJson(req, c, lowerCaseLimits ? it.id : null, lowerCaseLimits));
            m.put("children", children);
        }
        return m;
    }

    /** A template item as the forms read it, every field present. */
    private static Map<String, Object> templateJson(JsonObject node, String parentId, String seq) {
        String id = Json.str(node, "id");
        Map<String, Object> m = Json.obj("templateId", id, "name", Json.str(node, "name"), "type", Json.str(node, "type"),
                "unit", Json.str(node, "unit"), "parentId", parentId, "minlength", or(node, "minlength", "0"),
                "maxlength", or(node, "maxlength", "0"), "lowerlimit", Json.str(node, "lowerlimit"),
                "upperlimit", Json.str(node, "upperlimit"), "seq", seq,
                "required", or(node, "required", "0"), "readonly", or(node, "readonly", "0"));
        if (node.has("children")) {
            List<Object> children = Json.list();
            JsonArray nodes = node.getAsJsonArray("children");
            for (int i = 0; i < nodes.size(); i++) children.add(templateJson(nodes.get(i).getAsJsonObject(), id, String.valueOf(i + 1)));
            m.put("children", children);
        }
        return m;
    }

    private static JsonObject topTemplate(Store store, String id) {
        for (JsonElement t : store.data("recordTemplates")) {
            if (id.equals(Json.str(t.getAsJsonObject(), "id"))) return t.getAsJsonObject();
        }
        return null;
    }

    /** The template item with this id anywhere in the templates; null if none. */
    static JsonObject node(Store store, String id) {
        return find(store.data("recordTemplates"), id);
    }

    private static JsonObject find(JsonArray nodes, String id) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (id.equals(Json.str(n, "id"))) return n;
            JsonObject below = find(arr(n, "children"), id);
            if (below != null) return below;
        }
        return null;
    }

    private static String parentOf(Store store, String id) {
        return parentIn(store.data("recordTemplates"), id, "0");
    }

    private static String parentIn(JsonArray nodes, String id, String parent) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (id.equals(Json.str(n, "id"))) return parent;
            String p = parentIn(arr(n, "children"), id, Json.str(n, "id"));
            if (p != null) return p;
        }
        return null;
    }

    /** The position of a template item among its siblings, from 1. */
    private static String seq(Store store, String id) {
        JsonObject parent = node(store, parentOf(store, id));
        JsonArray siblings = parent == null ? store.data("recordTemplates") : arr(parent, "children");
        for (int i = 0; i < siblings.size(); i++) {
            if (id.equals(Json.str(siblings.get(i).getAsJsonObject(), "id"))) return String.valueOf(i + 1);
        }
        return "0";
    }

    private static Item find(List<Item> items, String id) {
        for (Item it : items) {
            if (it.id.equals(id)) return it;
            Item below = find(it.children, id);
            if (below != null) return below;
        }
        return null;
    }

    private static boolean remove(List<Item> items, String id) {
        for (Item it : items) {
            if (it.id.equals(id)) return items.remove(it);
            if (remove(it.children, id)) return true;
        }
        return false;
    }

    private static String or(JsonObject o, String name, String fallback) {
        String v = Json.str(o, name);
        return v.isEmpty() ? fallback : v;
    }

    private static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray arr(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
