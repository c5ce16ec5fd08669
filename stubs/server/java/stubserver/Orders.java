package stubserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Orders after they are placed: a person's and a doctor's lists by state, and the state changes
 * (cancel, served by the doctor's word, confirmed or denied by the person, evaluated, deleted).
 * States are those of {@link Store.Order}. JSON bodies carry "orderid"; failures answer
 * messages as an array. POST stub/paid?orderid= is the payment notice the pay service would send.
 */
public final class Orders implements Server.Area {

    @Override
    public void routes(Server s) {
        s.route("POST", "order/user/list", req -> list(req, false));
        s.route("POST", "order/doctor/list", req -> list(req, true));
        s.route("POST", "order/user/cancel", this::cancel);
        s.route("GET", "order/delete/{id}", this::delete);
        s.route("POST", "order/doctor/serviced", req -> doctorMove(req, "2", "3"));
        s.route("POST", "order/user/serviced", req -> userMove(req, "3", "4"));
        s.route("POST", "order/user/noserviced", req -> userMove(req, "3", "7"));
        s.route("POST", "evaluation/evaluate", this::evaluate);
        s.route("POST", "stub/paid", this::paid);
    }

    /**
     * JSON {serviceItem ("" for all), orderState (one state or several joined by ","; "" for
     * all), pageNumber (from 0), pageSize}; data.content holds the rows, newest first.
     */
    private Object list(Request req, boolean doctor) {
        Store.User u = req.user();
        if (doctor && !u.isDoctor()) return Reply.fail("您还不是医生");
        String item = req.param("serviceItem");
        List<String> states = Arrays.asList(req.param("orderState").split(","));
        int page = Math.max(0, req.intParam("pageNumber", 0));
        int size = Math.max(1, req.intParam("pageSize", 10));
        List<Object> rows = Json.list();
        for (Store.Order o : req.store.orders.values()) {
            if (!u.id.equals(doctor ? o.doctorId : o.userId) || (doctor ? o.doctorDeleted : o.userDeleted)) continue;
            if (!item.isEmpty() && !item.equals(o.serviceItem)) continue;
            if (!req.param("orderState").isEmpty() && !states.contains(o.orderState)) continue;
            rows.add(0, row(req.store, o));
        }
        return Reply.data(Json.obj("content", Json.page(rows, page * size, size),
                "totalElements", rows.size(), "number", page, "size", size));
    }

    /** An order as the lists answer it. */
    public static Map<String, Object> row(Store store, Store.Order o) {
        Store.User user = store.userById(o.userId), doctor = store.userById(o.doctorId);
        return Json.obj(
                "id", o.id, "orderNo", o.id, "orderState", o.orderState, "serviceItem", o.serviceItem,
                "userId", o.userId, "userName", user == null ? "" : user.nickname, "tel", o.tel,
                "doctorId", o.doctorId, "doctorName", doctor == null ? "" : doctor.name(),
                "hospital", doctor == null ? "" : doctor.doctorField("v_doctorcompany"),
                "serviceDate", o.serviceDate, "serviceStartTime", o.serviceStartTime, "serviceEndTime", o.serviceEndTime,
                "appointTime", o.serviceDate + " " + o.serviceStartTime + "-" + o.serviceEndTime,
                "sum", o.sum, "complaine", o.complaine, "authority", o.authority,
                "score", o.score, "evaluation", o.evaluation,
                "createdTime", o.created);
    }

    /**
     * A doctor's figures from the orders: v_reception, the orders served and confirmed, and
     * v_satisfaction, the average evaluation ("0" before any).
     */
    public static void doctorFigures(Store store, Store.User doctor, JsonObject into) {
        int served = 0, scored = 0, total = 0;
        for (Store.Order o : store.orders.values()) {
            if (!o.doctorId.equals(doctor.id)) continue;
            if ("4".equals(o.orderState) || "5".equals(o.orderState)) served++;
            if (o.score > 0) {
                scored++;
                total += o.score;
            }
        }
        into.addProperty("v_reception", String.valueOf(served));
        into.addProperty("v_satisfaction", scored == 0 ? "0" : String.format("%.1f", (double) total / scored));
    }

    private static Store.Order order(Request req, String id) {
        Store.Order o = req.store.orders.get(id);
        if (o == null) throw new Reply.Error(Reply.json(200, Reply.fail("订单不存在")));
        return o;
    }

    /** The person cancels an order not served yet. */
    private Object cancel(Request req) {
        Store.User u = req.user();
        Store.Order o = order(req, req.param("orderid"));
        if (!o.userId.equals(u.id)) return Reply.fail("不是您的订单");
        if (!"1".equals(o.orderState) && !"2".equals(o.orderState)) return Reply.fail("订单当前不能取消");
        o.orderState = "6";
        return Reply.success();
    }

    /** Either side hides a finished, cancelled or denied order from its own list. */
    private Object delete(Request req) {
        Store.User u = req.user();
        Store.Order o = order(req, req.pathParam("id"));
        if (!o.userId.equals(u.id) && !o.doctorId.equals(u.id)) return Reply.fail("不是您的订单");
        if (!Arrays.asList("5", "6", "7").contains(o.orderState)) return Reply.fail("订单未完成，不能删除");
        if (o.userId.equals(u.id)) o.userDeleted = true;
        if (o.doctorId.equals(u.id)) o.doctorDeleted = true;
        return Reply.success();
    }

    private Object doctorMove(Request req, String from, String to) {
        Store.User u = req.user();
        Store.Order o = order(req, req.param("orderid"));
        if (!o.doctorId.equals(u.id)) return Reply.fail("不是您的订单");
        return move(o, from, to);
    }

    private Object userMove(Request req, String from, String to) {
        Store.User u = req.user();
        Store.Order o = order(req, req.param("orderid"));
        if (!o.userId.equals(u.id)) return Reply.fail("不是您的订单");
        return move(o, from, to);
    }

    private static Object move(Store.Order o, String from, String to) {
        if (!from.equals(o.orderState)) return Reply.fail("订单状态已改变，请刷新");
        o.orderState = to;
        return Reply.success();
    }

    /** JSON {orderid, score (1 to 5), content}: the person evaluates a confirmed order. */
    private Object evaluate(Request req) {
        Store.User u = req.user();
        Store.Order o = order(req, req.param("orderid"));
        if (!o.userId.equals(u.id)) return Reply.fail("不是您的订单");
        int score = req.intParam("score", 0);
        if (score < 1 || score > 5) return Reply.fail("请选择评分");
        if (!"4".equals(o.orderState)) return Reply.fail("订单当前不能评价");
        o.score = score;
        o.evaluation = req.param("content").trim();
        o.orderState = "5";
        return Reply.success();
    }

    private Object paid(Request req) {
        Store.Order o = order(req, req.param("orderid"));
        if (!"1".equals(o.orderState)) return Reply.fail("订单不是待支付");
        o.paid = true;
        o.orderState = "2";
        return Reply.success();
    }
}
