package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Finding and booking doctors: the doctor lists with their filters (department, city, title,
 * name, distance), departments and titles (reference data), the free times of a doctor's coming
 * days (from the {@link WorkTime} template), orders and their WeChat payment (never paid here: the app's
 * billing stand-in delivers no payment).
 */
public final class Doctors implements Server.Area {
    private static final int DAYS = 7;

    @Override
    public void routes(Server s) {
        s.route("POST", "doctor/list", this::doctors);
        s.route("POST", "doctor/recommendList", this::doctors);
        s.route("GET", "department/all", req -> Reply.data(req.store.data("departments")));
        s.route("GET", "department/list", this::parentDepartments);
        s.route("GET", "department/{id}", this::childDepartments);
        s.route("GET", "title", req -> Reply.data(req.store.data("titles")));
        s.route("GET", "worktime/weekday/{id}", this::weekdays);
        s.route("POST", "order/order", this::order);
        s.route("POST", "order/search", this::search);
        s.route("POST", "order/weChatPay/appPayOrder", this::prepay);
        s.route("POST", "order/orderPay/state", this::payState);
    }

    // ---- doctors ----

    /**
     * JSON {familyroom (department id), cityId, doctortitle (title id), realname, page (from 1),
     * pagesize} or, for doctors nearby, {lat, lng, page, pagesize}: data.content rows.
     */
    private Object doctors(Request req) {
        String room = departmentTitle(req.store, req.param("familyroom"));
        String title = titleOf(req.store, req.param("doctortitle"));
        String city = req.param("cityId"), name = req.param("realname").trim();
        boolean nearby = !req.param("lat").isEmpty() && !req.param("lng").isEmpty();
        final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Store.User u : req.store.users.values()) {
            if (!u.isDoctor()) continue;
            if (!room.isEmpty() && !room.equals(u.doctorField("v_familyroom"))) continue;
            if (!title.isEmpty() && !title.equals(u.doctorField("v_doctortitle"))) continue;
            if (!city.isEmpty() && !city.equals(u.doctorField("v_cityid"))) continue;
            if (!name.isEmpty() && !u.realname.contains(name)) continue;
            String distance = "";
            if (nearby) {
                double km = distanceKm(req.param("lat"), req.param("lng"), u.doctorField("v_lat"), u.doctorField("v_lng"));
                if (km < 0) continue;
                distance = String.format("%.1f", km);
            }
            rows.add(Json.obj("id", u.id, "imgPath", u.imgPath, "realname", u.realname,
                    "doctortitle", u.doctorField("v_doctortitle"),
                    "outpatientdepartment", flag(u, "v_outpatientdepartment"), "telephone", flag(u, "v_telephone"),
                    "doctorcompany", u.doctorField("v_doctorcompany"), "familyroom", u.doctorField("v_familyroom"),
                    "distance", distance));
        }
        if (nearby) {
            Collections.sort(rows, Comparator.comparingDouble(r -> Double.parseDouble((String) r.get("distance"))));
        }
        int size = req.intParam("pagesize", 10), page = Math.max(1, req.intParam("page", 1));
        return Reply.data(Json.obj("content", Json.page(rows, (page - 1) * size, size)));
    }

    /** The department title of an id, parent or child ("" when none is asked for). */
    private static String departmentTitle(Store store, String id) {
        if (id.isEmpty()) return "";
        for (JsonElement p : store.data("departments")) {
            JsonObject parent = p.getAsJsonObject();
            if (id.equals(Json.str(parent, "parentId"))) return Json.str(parent, "parentTitle");
            for (JsonElement c : children(parent)) {
                if (id.equals(Json.str(c.getAsJsonObject(), "id"))) return Json.str(c.getAsJsonObject(), "title");
            }
        }
        return id;
    }

    private static String titleOf(Store store, String id) {
        if (id.isEmpty()) return "";
        for (JsonElement t : store.data("titles")) {
            if (id.equals(Json.str(t.getAsJsonObject(), "id"))) return Json.str(t.getAsJsonObject(), "title");
        }
        return id;
    }

    private static JsonArray children(JsonObject parent) {
        JsonElement e = parent.get("departments");
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The main departments: [{id, title}]. */
    private Object parentDepartments(Request req) {
        List<Object> rows = Json.list();
        for (JsonElement p : req.store.data("departments")) {
            rows.add(Json.obj("id", Json.str(p.getAsJsonObject(), "parentId"), "title", Json.str(p.getAsJsonObject(), "parentTitle")));
        }
        return Reply.data(rows);
    }

    /** The departments under a main one: [{id, title}]. */
    private Object childDepartments(Request req) {
        for (JsonElement p : req.store.data("departments")) {
            if (req.pathParam("id").equals(Json.str(p.getAsJsonObject(), "parentId"))) {
                return Reply.data(children(p.getAsJsonObject()));
            }
        }
        return Reply.fail("科室不存在");
    }

    private static boolean flag(Store.User u, String name) {
        return "true".equals(u.doctorField(name));
    }

    /** Great-circle distance in km; -1 when either place is unknown. */
    private static double distanceKm(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
            double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin(dLng / 2), 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- work time ----

    /**
     * The doctor's times of the coming days: [{date, weekday, times: [{amPm, changeExamine,
     * consultation, register, starTime, endTime ("HH:mm"), lockstate ("1" when booked),
     * userlock}]}].
     */
    private Object weekdays(Request req) {
        Store.User doctor = req.store.userById(req.pathParam("id"));
        if (doctor == null || !doctor.isDoctor()) return Reply.fail("医生不存在");
        List<Object> days = Json.list();
        LocalDate today = LocalDate.now();
        for (int i = 1; i <= DAYS; i++) {
            LocalDate day = today.plusDays(i);
            List<Object> times = Json.list();
            for (JsonObject t : slots(req.store, doctor.id, day)) {
                boolean booked = booking(req.store, doctor.id, day.toString(), Json.str(t, "startime")) != null;
                times.add(Json.obj("amPm", Json.str(t, "am"), "changeExamine", "true".equals(Json.str(t, "changeexamine")),
                        "consultation", "true".equals(Json.str(t, "consultation")), "register", "true".equals(Json.str(t, "register")),
                        "starTime", minutes(Json.str(t, "startime")), "endTime", minutes(Json.str(t, "endtime")),
                        "lockstate", booked ? "1" : "0", "userlock", "0"));
            }
            days.add(Json.obj("date", day.toString(), "weekday", String.valueOf(day.getDayOfWeek().getValue()), "times", times));
        }
        return Reply.data(days);
    }

    /** The doctor's work times on that day, from the weekly template. */
    private static List<JsonObject> slots(Store store, String doctorId, LocalDate day) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : WorkTime.periods(store, doctorId)) {
            if (String.valueOf(day.getDayOfWeek().getValue()).equals(Json.str(t, "weekday"))) out.add(t);
        }
        return out;
    }

    /** The order that holds the doctor's time (a cancelled one holds none). */
    private static Store.Order booking(Store store, String doctorId, String date, String start) {
        for (Store.Order o : store.orders.values()) {
            if (o.doctorId.equals(doctorId) && o.serviceDate.equals(date) && o.serviceStartTime.equals(start)
                    && !"6".equals(o.orderState)) return o;
        }
        return null;
    }

    /** "08:30:00" -> "08:30" (the app adds the seconds back). */
    private static String minutes(String time) {
        return time.length() > 5 ? time.substring(0, 5) : time;
    }

    // ---- orders and payment ----

    /**
     * JSON {serviceItem, doctorId, serviceDate, serviceStartTime, serviceEndTime, sum, authority,
     * informMode, tel, complaine}: books a free work time of the doctor; data is the order id.
     */
    private Object order(Request req) {
        Store.User u = req.user();
        Store.User doctor = req.store.userById(req.param("doctorId"));
        if (doctor == null || !doctor.isDoctor()) return Reply.fail("医生不存在");
        String date = req.param("serviceDate"), start = req.param("serviceStartTime");
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (RuntimeException e) {
            return Reply.fail("服务日期不正确");
        }
        boolean phone = "A".equals(req.param("serviceItem"));
        JsonObject slot = null;
        for (JsonObject t : slots(req.store, doctor.id, day)) {
            if (start.equals(Json.str(t, "startime")) && "true".equals(Json.str(t, phone ? "consultation" : "register"))) slot = t;
        }
        if (slot == null) return Reply.fail("医生该时段不提供此服务");
        if (booking(req.store, doctor.id, date, start) != null) return Reply.fail("该时段已约满");
        Store.Order o = req.store.newOrder(u);
        o.doctorId = doctor.id;
        o.serviceItem = req.param("serviceItem");
        o.serviceDate = date;
        o.serviceStartTime = start;
        o.serviceEndTime = req.param("serviceEndTime");
        o.sum = req.param("sum");
        o.authority = req.param("authority");
        o.tel = req.param("tel");
        o.complaine = req.param("complaine");
        return Reply.data(o.id);
    }

    /** The order of the logged-in patient (or of its doctor), or an answer at once. */
    private static Store.Order ownOrder(Request req) {
        Store.User u = req.user();
        Store.Order o = req.store.orders.get(req.param("orderid"));
        if (o == null || !(o.userId.equals(u.id) || o.doctorId.equals(u.id))) throw new Reply.Error(Reply.json(200, Reply.fail("订单不存在")));
        return o;
    }

    /** JSON {orderid}: data.order as PayActivity shows it. */
    private Object search(Request req) {
        Store.Order o = ownOrder(req);
        Store.User patient = req.store.userById(o.userId), doctor = req.store.userById(o.doctorId);
        return Reply.data(Json.obj("order", Json.obj("userName", patient.name(),
                "serviceItem", "A".equals(o.serviceItem) ? "电话咨询" : "预约门诊",
                "doctorName", doctor.realname, "hospital", doctor.doctorField("v_doctorcompany"),
                "serviceDate", o.serviceDate, "serviceStartTime", o.serviceStartTime, "serviceEndTime", o.serviceEndTime,
                "sum", o.sum, "authority", o.authority, "tel", o.tel, "complaine", o.complaine)));
    }

    /** JSON {orderid, payType}: a WeChat prepay order for the unpaid order, the fields PayReq takes. */
    private Object prepay(Request req) {
        Store.Order o = ownOrder(req);
        if (o.paid) return Reply.fail("订单已支付");
        String nonce = Store.randomHex(8), time = String.valueOf(System.currentTimeMillis() / 1000);
        return Reply.data(Json.obj("partnerid", "stub-partner", "prepayid", "wx" + Store.randomHex(12), "noncestr", nonce,
                "timestamp", time, "packages", "Sign=WXPay", "sign", Store.randomHex(16)));
    }

    /** JSON {orderid}: data "SUCCESS" once paid, else "NOTPAY". */
    private Object payState(Request req) {
        return Reply.data(ownOrder(req).paid ? "SUCCESS" : "NOTPAY");
    }
}
