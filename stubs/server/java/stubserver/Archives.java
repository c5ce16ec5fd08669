package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The archives tab: an archive's cover and base info (an archive's recordId is its owner's user
 * id), its timeline of health records (kept by {@link HealthRecords}) by year and month, the
 * doctors a patient lets see the archive and a doctor's list of those patients; and the
 * province / city / county lists of the place picker (no login: registration uses it).
 * Answers carry "messages" as an array, as the archive screens read it.
 */
public final class Archives implements Server.Area {
    private static final String UNKNOWN = "不详";
    private static final String[] INFO = {"realName", "gender", "birthdate", "provinceId", "cityId", "countyId",
            "countyName", "pastHistory", "immunizationHistory", "allergies", "menstrualHistory", "giveBirthHistory",
            "familyHistory", "occupationalHistory", "disability"};

    @Override
    public void routes(Server s) {
        s.route("GET", "healthrecord/cover/{id}", this::cover);
        s.route("POST", "healthrecord/timeaxisdata", this::timeline);
        s.route("GET", "healthrecord/basicinfo/{id}", this::baseInfo);
        s.route("POST", "healthrecord/basicinfo/update", this::updateBaseInfo);
        s.route("POST", "healthrecord/patientrecord", this::patients);
        s.route("POST", "healthrecord/authorize/add", this::authorize);
        s.route("POST", "healthrecord/authorize/delete", this::unauthorize);
        s.route("GET", "province", req -> Reply.data(rows(req.store.data("provinces"))));
        s.route("GET", "province/{id}/cities", req -> Reply.data(rows(children(req.store.data("provinces"), req.pathParam("id"), "cities"))));
        s.route("GET", "city/{id}/counties", req -> Reply.data(rows(children(cities(req.store), req.pathParam("id"), "counties"))));
    }

    // ---- cover and base info ----

    /** FragmentPersonArchives reads data.realName, gender ("男"/"女"/other) and age. */
    private Object cover(Request req) {
        JsonObject info = info(req.store, readable(req, req.pathParam("id")));
        return Reply.data(Json.obj("realName", Json.str(info, "realName"), "gender", Json.str(info, "gender"),
                "age", age(Json.str(info, "birthdate"))));
    }

    private Object baseInfo(Request req) {
        return Reply.data(info(req.store, readable(req, req.pathParam("id"))));
    }

    /** JSON {recordId, realName, gender, birthdate, countyId, the histories}; only one's own archive. */
    private Object updateBaseInfo(Request req) {
        Store.User u = req.user();
        if (!u.id.equals(req.param("recordId"))) return Reply.fail("只能修改自己的档案");
        if (req.param("realName").trim().isEmpty()) return Reply.fail("请填写姓名");
        String[] place = place(req.store, req.param("countyId"));
        if (place == null) return Reply.fail("请选择所在地区");
        JsonObject info = info(req.store, u);
        for (String name : INFO) {
            if (req.json().has(name)) info.addProperty(name, req.param(name));
        }
        info.addProperty("provinceId", place[0]);
        info.addProperty("cityId", place[1]);
        info.addProperty("countyName", place[2]);
        req.store.baseInfos.put(u.id, info);
        return Reply.success("messages", Json.list("保存成功"));
    }

    /** The stored base info, or a new one with the account's name and the rest unknown. */
    static JsonObject info(Store store, Store.User u) {
        JsonObject info = store.baseInfos.get(u.id);
        if (info != null) return info;
        info = new JsonObject();
        for (String name : INFO) info.addProperty(name, "");
        info.addProperty("realName", u.name());
        info.addProperty("birthdate", UNKNOWN);
        info.addProperty("countyName", UNKNOWN);
        return info;
    }

    /** The archive's owner, when the caller is the owner or a doctor the owner authorized. */
    static Store.User readable(Request req, String recordId) {
        Store.User me = req.user();
        Store.User owner = req.store.userById(recordId);
        if (owner == null) throw new Reply.Error(Reply.json(200, Reply.fail("没有这份档案")));
        if (!owner.id.equals(me.id) && !doctorsOf(req.store, owner.id).contains(me.id)) {
            throw new Reply.Error(Reply.json(200, Reply.fail("没有查看这份档案的权限")));
        }
        return owner;
    }

    private static String age(String birthdate) {
        String[] ymd = birthdate.split("-");
        if (ymd.length != 3) return UNKNOWN;
        try {
            LocalDate born = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            return String.valueOf(Period.between(born, LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return UNKNOWN;
        }
    }

    // ---- the timeline ----

    /**
     * JSON {recordId, templateId}: the archive's records (of one template when templateId is
     * given), newest first: data [{year, months [{month, data [{id, date, title, templateName}]}]}].
     */
    private Object timeline(Request req) {
        Store.User owner = readable(req, req.param("recordId"));
        Map<String, Map<String, List<Object>>> years = new LinkedHashMap<String, Map<String, List<Object>>>();
        for (HealthRecords.Record r : records(req.store, owner, req.param("templateId"))) {
            LocalDate d = date(r);
            Map<String, List<Object>> months = years.computeIfAbsent(String.valueOf(d.getYear()), y -> new LinkedHashMap<String, List<Object>>());
            months.computeIfAbsent(String.valueOf(d.getMonthValue()), m -> Json.list())
                    .add(Json.obj("id", r.id, "date", d.toString(), "title", r.title, "templateName", r.templateName));
        }
        List<Object> data = Json.list();
        for (Map.Entry<String, Map<String, List<Object>>> y : years.entrySet()) {
            List<Object> months = Json.list();
            for (Map.Entry<String, List<Object>> m : y.getValue().entrySet()) months.add(Json.obj("month", m.getKey(), "data", m.getValue()));
            data.add(Json.obj("year", y.getKey(), "months", months));
        }
        return Reply.data(data);
    }

    /** The owner's records (of one template unless templateId is empty), newest first. */
    private static List<HealthRecords.Record> records(Store store, Store.User owner, String templateId) {
        List<HealthRecords.Record> out = new ArrayList<HealthRecords.Record>();
        for (HealthRecords.Record r : store.records.values()) {
            if (r.ownerId.equals(owner.id) && (templateId.isEmpty() || templateId.equals(r.templateId))) out.add(r);
        }
        out.sort((a, b) -> date(b).compareTo(date(a)));
        return out;
    }

    /** A record's day: its treatment time ("2016-3-5..."), else the day it was written. */
    private static LocalDate date(HealthRecords.Record r) {
        String[] ymd = (r.treatmentTime + " ").split("[^0-9]+");
        try {
            return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        } catch (RuntimeException e) {
            return LocalDate.parse(r.createTime.substring(0, 10));
        }
    }

    // ---- doctors authorized by a patient, and a doctor's patients ----

    static Set<String> doctorsOf(Store store, String patientId) {
        Set<String> doctors = store.authorized.get(patientId);
        if (doctors == null) {
            doctors = new LinkedHashSet<String>();
            store.authorized.put(patientId, doctors);
        }
        return doctors;
    }

    /** JSON {userId}: the doctor who may now see the caller's archive. */
    private Object authorize(Request req) {
        Store.User me = req.user();
        Store.User doctor = req.store.userById(req.param("userId"));
        if (doctor == null || !doctor.isDoctor()) return Reply.fail("该用户不是医生");
        doctorsOf(req.store, me.id).add(doctor.id);
        return Reply.success("messages", Json.list("已授权" + name(req.store, doctor) + "查看档案"));
    }

    private Object unauthorize(Request req) {
        Store.User me = req.user();
        doctorsOf(req.store, me.id).remove(req.param("userId"));
        return Reply.success("messages", Json.list("已取消授权"));
    }

    /**
     * JSON {userName, pageNumber, pageSize}: the patients who authorized the calling doctor, whose
     * name holds userName, one page; FragmentPatientArchives reads data.content[] and the page fields.
     */
    private Object patients(Request req) {
        Store.User doctor = req.user();
        int page = Math.max(1, req.intParam("pageNumber", 1));
        int size = Math.max(1, req.intParam("pageSize", 10));
        List<Object> all = Json.list();
        for (Map.Entry<String, Set<String>> e : req.store.authorized.entrySet()) {
            Store.User p = req.store.userById(e.getKey());
            if (p == null || !e.getValue().contains(doctor.id) || !name(req.store, p).contains(req.param("userName"))) continue;
            List<HealthRecords.Record> records = records(req.store, p, "");
            HealthRecords.Record last = records.isEmpty() ? null : records.get(0);
            all.add(Json.obj("recordId", p.id, "id", p.id, "realName", name(req.store, p), "imgPath", head(req, p),
                    "title", last == null ? "" : last.title, "templateName", last == null ? "" : last.templateName,
                    "treatmentTime", last == null ? "" : date(last).toString()));
        }
        return Reply.data(Json.obj("content", Json.page(all, (page - 1) * size, size), "totalNumber", all.size(), "pageSize", size,
                "pageNumber", page, "totalPages", (all.size() + size - 1) / size));
    }

    /** The user's picture, or a plain grey one for a user without (the app loads it as is). */
    static String head(Request req, Store.User u) {
        return u.imgPath.isEmpty() ? Uploads.url(req, Images.saveDefaultHead(req.store)) : u.imgPath;
    }

    static String name(Store store, Store.User u) {
        return Json.str(info(store, u), "realName");
    }

    // ---- places ----

    private static List<Object> rows(JsonArray places) {
        List<Object> rows = Json.list();
        for (JsonElement e : places) {
            rows.add(Json.obj("id", Json.str(e.getAsJsonObject(), "id"), "name", Json.str(e.getAsJsonObject(), "name")));
        }
        return rows;
    }

    /** The list named key of the place with the given id; empty when there is none. */
    private static JsonArray children(JsonArray places, String id, String key) {
        for (JsonElement e : places) {
            if (id.equals(Json.str(e.getAsJsonObject(), "id"))) return list(e, key);
        }
        return new JsonArray();
    }

    private static JsonArray list(JsonElement place, String key) {
        JsonElement e = place.getAsJsonObject().get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonArray cities(Store store) {
        JsonArray all = new JsonArray();
        for (JsonElement p : store.data("provinces")) all.addAll(list(p, "cities"));
        return all;
    }

    /** {provinceId, cityId, county name} of a county, or null when there is no such county. */
    private static String[] place(Store store, String countyId) {
        for (JsonElement p : store.data("provinces")) {
            for (JsonElement c : list(p, "cities")) {
                for (JsonElement q : list(c, "counties")) {
                    if (countyId.equals(Json.str(q.getAsJsonObject(), "id"))) {
                        return new String[]{Json.str(p.getAsJsonObject(), "id"), Json.str(c.getAsJsonObject(), "id"),
                                Json.str(q.getAsJsonObject(), "name")};
                    }
                }
            }
        }
        return null;
    }
}
