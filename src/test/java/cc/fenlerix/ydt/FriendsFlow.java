package cc.fenlerix.ydt;

import android.content.Intent;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import stubserver.Auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The friends and groups tests' shared flow: users registered at the stub server (with the
 * account and, for a doctor, the name a test needs), made friends or group members there over
 * HTTP with their own logins, and the app logged in as one of them.
 */
public final class FriendsFlow {
    private static final Map<String, String> TOKENS = new HashMap<String, String>();

    private FriendsFlow() {
    }

    /** The user's id at the server. */
    public static String id(String phone) throws Exception {
        return new JSONObject(Backend.http("GET", Backend.STUB + "stub/user?account=" + phone, null)).getString("id");
    }

    /** A call made as the user (logged in over HTTP as the app logs in) with a JSON object or array; answers the JSON reply. */
    public static JSONObject call(String phone, String path, Object json) throws Exception {
        if (!TOKENS.containsKey(phone)) {
            JSONObject login = new JSONObject().put("username", phone).put("password", Auth.encryptPassword(Backend.PWD));
            TOKENS.put(phone, new JSONObject(send(null, "authc/app/login", login)).getString("token"));
        }
        return new JSONObject(send(phone, path, json));
    }

    private static String send(String phone, String path, Object json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.STUB + path).openConnection();
        if (phone != null) {
            c.setRequestProperty("accounts", phone);
            c.setRequestProperty("digest", Auth.hmac(TOKENS.get(phone), phone));
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(json.toString().getBytes("UTF-8"));
            out.close();
        }
        assertEquals(path, 200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        return body.toString("UTF-8");
    }

    /** b accepts a's friend request. */
    public static void befriend(String a, String b) throws Exception {
        assertEquals("success", call(a, "app/friend/add", new JSONObject().put("friendId", id(b))).getString("result"));
        assertEquals("success", call(b, "app/friend/accept", new JSONObject().put("friendId", id(a))).getString("result"));
    }

    /** The owner's new group with these members; answers its id. */
    public static String group(String owner, String name, String... members) throws Exception {
        String groupId = call(owner, "app/group/create", new JSONObject().put("groupName", name))
                .getJSONObject("data").getString("groupId");
        for (String m : members) {
            JSONObject member = new JSONObject().put("userId", id(m));
            call(owner, "app/group/join", new JSONObject().put("groupId", groupId).put("members", new org.json.JSONArray().put(member)));
        }
        return groupId;
    }

    /** Logs the app in as the user (after any other) and opens the main screen as the login does; answers it. */
    public static Ydtactivity login(String phone) throws Exception {
        Intent main = shadowOf(Backend.login(phone, Backend.PWD)).getNextStartedActivity();
        return Robolectric.buildActivity(Ydtactivity.class, main).setup().get();
    }
}
