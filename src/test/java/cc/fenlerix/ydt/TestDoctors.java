package cc.fenlerix.ydt;

import cc.fenlerix.ydt.classes.MyHttpClient;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/** Doctors registered at the stub server with the details the doctor screens read, and their work time. */
public final class TestDoctors {
    public static final String PASSWORD = "abc123";

    private TestDoctors() {
    }

    /** Registers a doctor (phone and outpatient service, fees 30 and 20 yuan); answers the doctor's id. */
    public static String register(String phone, String name, String room, String title, String city) throws Exception {
        Backend.http("POST", Backend.STUB + "sms/SendverificationCode", "{\"v_mobilephone\":\"" + phone + "\"}");
        JSONObject js = new JSONObject().put("v_accounts", phone).put("v_pwd", PASSWORD).put("v_mobilephone", phone)
                .put("v_vericode", Backend.code(phone)).put("v_usertype", "1").put("v_realname", name)
                .put("v_doctortitle", title).put("v_familyroom", room).put("v_doctorcompany", "示例医院")
                .put("v_maintreat", "高血压").put("v_cityid", city).put("v_lat", "22.54").put("v_lng", "114.05")
                .put("v_telephone", true).put("v_telephonecost", "30")
                .put("v_outpatientdepartment", true).put("v_outpatientdepartmentcost", "20");
        Backend.http("POST", Backend.STUB + "register/doctor", js.toString());
        return new JSONObject(Backend.http("GET", Backend.STUB + "stub/user?account=" + phone, null)).getString("id");
    }

    /**
     * The doctor logs in and saves the work time SetWorkTime sends: every day 08:00-09:00 (phone
     * and outpatient) and 09:00-10:00 (phone only).
     */
    public static void workEveryDay(String phone) throws Exception {
        Backend.login(phone, PASSWORD);
        StringBuilder week = new StringBuilder("[");
        for (int day = 1; day <= 7; day++) {
            week.append(day > 1 ? "," : "").append("{\"weekday\":").append(day).append(",\"state\":\"0\",\"datalist\":[")
                    .append("{\"am\":\"A\",\"startime\":\"08:00:00\",\"endtime\":\"09:00:00\",\"consultation\":true,\"register\":true,\"changeexamine\":false},")
                    .append("{\"am\":\"A\",\"startime\":\"09:00:00\",\"endtime\":\"10:00:00\",\"consultation\":true,\"register\":false,\"changeexamine\":false}]}");
        }
        final AtomicBoolean saved = new AtomicBoolean();
        new MyHttpClient(RuntimeEnvironment.getApplication()).post(RuntimeEnvironment.getApplication(),
                "http://app.clinic.example/worktime/template", new StringEntity(week.append("]").toString(), "utf-8"),
                "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        saved.set("success".equals(response.optString("result")));
                    }
                });
        Backend.waitFor(saved::get);
    }
}
