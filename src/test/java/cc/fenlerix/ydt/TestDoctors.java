package cc.fenlerix.ydt;

import org.json.JSONArray;
import org.json.JSONObject;

import static org.junit.Assert.assertEquals;

/** Doctors registered at the stub server with the details the doctor screens read, and their work time. */
public final class TestDoctors {

    private TestDoctors() {
    }

    /** Registers a doctor (phone and outpatient service, fees 30 and 20 yuan); answers the phone. */
    public static String register(String name, String room, String title, String city) throws Exception {
        return Backend.register(null, name, "v_doctortitle", title, "v_familyroom", room, "v_doctorcompany", "示例医院",
                "v_maintreat", "高血压", "v_cityid", city, "v_lat", "22.54", "v_lng", "114.05",
                "v_telephone", "true", "v_telephonecost", "30", "v_outpatientdepartment", "true", "v_outpatientdepartmentcost", "20");
    }

    /**
     * The doctor saves the work time SetWorkTime sends: every day 08:00-09:00 (phone and
     * outpatient) and 09:00-10:00 (phone only).
     */
    public static void workEveryDay(String phone) throws Exception {
        JSONArray week = new JSONArray();
        for (int day = 1; day <= 7; day++) {
            JSONArray times = new JSONArray()
                    .put(new JSONObject("{\"am\":\"A\",\"startime\":\"08:00:00\",\"endtime\":\"09:00:00\",\"consultation\":true,\"register\":true,\"changeexamine\":false}"))
                    .put(new JSONObject("{\"am\":\"A\",\"startime\":\"09:00:00\",\"endtime\":\"10:00:00\",\"consultation\":true,\"register\":false,\"changeexamine\":false}"));
            week.put(new JSONObject().put("weekday", day).put("state", "0").put("datalist", times));
        }
        assertEquals("success", FriendsFlow.call(phone, "worktime/template", week).getString("result"));
    }
}
