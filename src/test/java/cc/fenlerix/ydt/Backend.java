package cc.fenlerix.ydt;

import android.os.Looper;
import android.widget.EditText;

import cc.fenlerix.ydt.activity.LoginActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stub server's debug endpoints, waiting for the app's async calls, and a
 * user registered at the server and logged in through LoginActivity.
 */
public final class Backend {
    public static final String STUB = "http://server.ydt.example/";
    public static final String PWD = "abc123";
    private static final AtomicInteger SEQ = new AtomicInteger();

    private Backend() {
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", condition.call());
    }

    /** A phone number no test has used yet: 1 and ten digits. */
    public static String newPhone() {
        long n = (System.currentTimeMillis() * 100 + SEQ.incrementAndGet()) % 10000000000L;
        return String.format("1%010d", n);
    }

    /** The last SMS or e-mail code the server sent to this phone or address. */
    public static String code(String to) throws Exception {
        return http("GET", STUB + "stub/code?to=" + URLEncoder.encode(to, "UTF-8"), null);
    }

    /**
     * Registers a person, or a doctor when realName is given (主任医师 of 内科, male), at the server as
     * RegisterActivity sends it, with this account (the phone when null), the password PWD and any
     * more of the form's fields; answers the phone to log in with.
     */
    public static String register(String account, String realName, String... fields) throws Exception {
        String phone = newPhone();
        http("POST", STUB + "sms/SendverificationCode", "{\"v_mobilephone\":\"" + phone + "\"}");
        JSONObject body = new JSONObject().put("v_accounts", account == null ? phone : account).put("v_pwd", PWD)
                .put("v_mobilephone", phone).put("v_vericode", code(phone)).put("v_usertype", "1");
        if (realName != null) {
            body.put("v_realname", realName).put("v_doctortitle", "主任医师").put("v_familyroom", "内科").put("v_gender", "1");
        }
        for (int i = 0; i < fields.length; i += 2) body.put(fields[i], fields[i + 1]);
        http("POST", STUB + (realName == null ? "register/user" : "register/doctor"), body.toString());
        return phone;
    }

    /** Logs in through LoginActivity (after any other user) and waits until it opens the main screen. */
    public static LoginActivity login(String phone, String password) throws Exception {
        // no remembered login of the user before starts by itself
        RuntimeEnvironment.getApplication().getSharedPreferences("ydt", 0).edit().putString("login_state", "0").commit();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et1)).setText(phone);
        ((EditText) login.findViewById(R.id.et2)).setText(password);
        login.findViewById(R.id.bt1).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return login;
    }

    /** A plain HTTP call to the stub server; answers the body, fails on an error status. */
    public static String http(String method, String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        assertTrue(method + " " + url + " -> " + status + " " + body, status < 400);
        return body.toString("UTF-8");
    }
}
