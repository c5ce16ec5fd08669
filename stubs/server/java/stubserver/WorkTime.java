package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A doctor's weekly work-time template, saved (worktime/template) and read back
 * (worktemplate/{id}/look; {@link Doctors} makes the free times of the coming days from it), and the services the doctor offers with their
 * prices (doctorservicetype/...), kept in the doctor's registered details under the v_* names
 * register/doctor uses.
 */
public final class WorkTime implements Server.Area {
    private static final String[] SERVICES = {"v_telephone", "v_outpatientdepartment", "v_changeexamine", "v_experienceInteractive"};

    @Override
    public void routes(Server s) {
        s.route("POST", "worktime/template", this::save);
        s.route("GET", "worktemplate/{id}/look", req -> Reply.data(periods(req.store, req.pathParam("id"))));
        s.route("GET", "doctorservicetype/show/{id}", this::services);
        s.route("POST", "doctorservicetype/update", this::updateServices);
    }

    /** A doctor saves the weekly work time: the JSON array body, one entry per weekday. */
    private Object save(Request req) {
        Store.User u = req.user();
        if (!u.isDoctor()) return Reply.fail("只有医生可以设置工作时间");
        JsonArray week = Json.GSON.fromJson(new String(req.body(), StandardCharsets.UTF_8), JsonArray.class);
        if (week == null) return Reply.fail("工作时间格式不正确");
        req.store.workTemplates.put(u.id, week);
        return Reply.success();
    }

    /**
     * The periods of the doctor's saved week, each {weekday ("1" Monday .. "7"), state, am,
     * startime, endtime, consultation, register, changeexamine}.
     */
    static List<JsonObject> periods(Store store, String doctorId) {
        List<JsonObject> periods = new ArrayList<JsonObject>();
        JsonArray week = store.workTemplates.get(doctorId);
        if (week == null) return periods;
        for (JsonElement d : week) {
            JsonObject day = d.getAsJsonObject();
            JsonElement list = day.get("datalist");
            if (list == null || !list.isJsonArray()) continue;
            for (JsonElement p : list.getAsJsonArray()) {
                JsonObject period = p.getAsJsonObject().deepCopy();
                period.addProperty("weekday", Json.str(day, "weekday"));
                period.addProperty("state", Json.str(day, "state"));
                periods.add(period);
            }
        }
        return periods;
    }

    /** data: each service's on/off (v_telephone...) and price (v_telephonecost...). */
    private Object services(Request req) {
        Store.User d = req.store.userById(req.pathParam("id"));
        if (d == null || !d.isDoctor()) return Reply.fail("没有这个医生");
        JsonObject out = new JsonObject();
        for (String k : SERVICES) {
            out.addProperty(k, "true".equals(d.doctorField(k)));
            out.addProperty(k + "cost", d.doctorField(k + "cost"));
        }
        return Reply.data(out);
    }

    /** JSON with any of v_telephone (boolean) and v_telephonecost...; an open service needs a price. */
    private Object updateServices(Request req) {
        Store.User u = req.user();
        if (!u.isDoctor()) return Reply.fail("您还不是医生");
        JsonObject in = req.json();
        for (String k : SERVICES) {
            boolean on = in.has(k) ? "true".equals(Json.str(in, k)) : "true".equals(u.doctorField(k));
            String cost = in.has(k + "cost") ? Json.str(in, k + "cost").trim() : u.doctorField(k + "cost");
            if (on && !cost.matches("\\d+(\\.\\d{1,2})?")) return Reply.fail("请填写服务价格");
        }
        for (String k : SERVICES) {
            if (in.has(k)) u.doctor.addProperty(k, "true".equals(Json.str(in, k)));
            if (in.has(k + "cost")) u.doctor.addProperty(k + "cost", Json.str(in, k + "cost").trim());
        }
        return Reply.success();
    }
}
