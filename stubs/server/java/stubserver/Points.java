package stubserver;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * Points: the daily sign-in (once a day; the points grow with the days signed in a row, as the
 * app's sign-in strip shows them) and the point history. Callers read messages as an array.
 */
public final class Points implements Server.Area {
    /** Points for the 1st..6th day in a row; later days get the last one. */
    private static final int[] SIGN_POINTS = {10, 20, 30, 50, 70, 100};

    @Override
    public void routes(Server s) {
        s.route("GET", "point/checksign", this::checkSign);
        s.route("GET", "point/sign", this::sign);
        s.route("POST", "point/list", this::list);
    }

    /** data.signDay: days signed in a row before today ("" once signed today); data.point; both strings. */
    private Object checkSign(Request req) {
        Store.User u = req.user();
        String today = LocalDate.now().toString();
        String signDay = today.equals(u.signDate) ? "" : String.valueOf(streakBefore(u));
        return Reply.data(Json.obj("signDay", signDay, "point", String.valueOf(u.points)));
    }

    private Object sign(Request req) {
        Store.User u = req.user();
        if (LocalDate.now().toString().equals(u.signDate)) return Reply.fail("今天已经签到过了");
        int days = streakBefore(u) + 1;
        int gain = SIGN_POINTS[Math.min(days, SIGN_POINTS.length) - 1];
        u.signDate = LocalDate.now().toString();
        u.signDays = days;
        add(u, gain, "每日签到", "连续签到" + days + "天");
        return Reply.success();
    }

    /** JSON {page (from 1), pageSize}; data.point and data.pointDetailsList.content. */
    private Object list(Request req) {
        Store.User u = req.user();
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 10));
        List<Map<String, Object>> all = u.pointDetails;
        List<Object> content = Json.page(all, (page - 1) * size, size);
        return Reply.data(Json.obj("point", u.points,
                "pointDetailsList", Json.obj("content", content, "totalElements", all.size(), "number", page)));
    }

    /** Days signed in a row that end yesterday (0 when yesterday was missed). */
    private static int streakBefore(Store.User u) {
        return LocalDate.now().minusDays(1).toString().equals(u.signDate) ? u.signDays : 0;
    }

    /** Gives (or, with a negative change, takes) points and writes the history row. */
    static void add(Store.User u, int change, String origin, String remark) {
        u.points += change;
        u.pointDetails.add(0, Json.obj(
                "id", Store.randomHex(6),
                "remark", remark,
                "createdTime", Json.now(),
                "userId", u.id,
                "origin", origin,
                "pointChange", Math.abs(change),
                "leftPoint", u.points,
                "pointType", change >= 0 ? 1 : 2));
    }
}
