package cc.fenlerix.ydt.fragements;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cc.fenlerix.ydt.Backend;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.model.Mine;

import net.tsz.afinal.FinalDb;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Me tab's tests: a user logged in, the tab, calls with the app's login headers. */
public final class MeTab {
    private MeTab() {
    }

    /** Registers a person or a doctor with the password abc123 and logs in; answers the phone. */
    public static String login(boolean doctor) throws Exception {
        String phone = Backend.newPhone();
        Backend.register(phone, "abc123", doctor);
        Backend.login(phone, "abc123");
        return phone;
    }

    /** Logs another user in after a log-out (else the login screen logs the last one in again). */
    public static void switchTo(String phone) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ydt", 0).edit().putString("login_state", "0").commit();
        Backend.login(phone, "abc123");
    }

    /** Ydtactivity on the Me tab, as after a payment; started activities so far are forgotten. */
    public static Ydtactivity open() {
        Ydtactivity main = Robolectric.buildActivity(Ydtactivity.class, new Intent().putExtra("from", "pay")).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A POST with a JSON body and the login headers the app keeps; fails unless the answer is a success. */
    public static String call(String path, String json) throws Exception {
        String body = post(path, json);
        assertTrue(body, body.contains("\"success\""));
        return body;
    }

    /** A POST with a JSON body and the login headers the app keeps; the answer. */
    public static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.STUB + path).openConnection();
        c.setRequestProperty("accounts", FinalDb.create(RuntimeEnvironment.getApplication(), "ydtdb", true).findAll(Mine.class).get(0).getAccount());
        c.setRequestProperty("digest", RuntimeEnvironment.getApplication().getSharedPreferences("hash", 0).getString("hash", ""));
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        OutputStream out = c.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return body;
    }

    /** The stub's id of a user. */
    public static String id(String phone) throws Exception {
        return Backend.http("GET", Backend.STUB + "stub/user?account=" + phone, null).replaceAll("(?s).*?\"id\":\"(\\d+)\".*", "$1");
    }
}
