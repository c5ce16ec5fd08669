package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One answer: status, content type, body and extra headers. */
public final class Reply {
    public final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<String, String>();

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(int status, Object body) {
        return new Reply(status, "application/json;charset=UTF-8", Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** {"result":"success"} plus the given key/value pairs. */
    public static Map<String, Object> success(Object... keyValues) {
        Map<String, Object> m = Json.obj("result", "success");
        m.putAll(Json.obj(keyValues));
        return m;
    }

    /** {"result":"success","data":data}. */
    public static Map<String, Object> data(Object data) {
        return success("data", data);
    }

    /** A 200 failure whose "messages" is an array (for callers that read getJSONArray("messages")). */
    public static Map<String, Object> fail(String... messages) {
        return Json.obj("result", "fail", "messages", Json.list((Object[]) messages));
    }

    /** A 200 failure whose "messages" is one string (for callers that read getString("messages")). */
    public static Map<String, Object> failText(String message) {
        return Json.obj("result", "fail", "messages", message);
    }

    /** A failure status with {"result":"fail","messages":[message]} (401, 404, 500...). */
    public static Reply failure(int status, String message) {
        return json(status, fail(message));
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    void send(HttpExchange ex) throws Exception {
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        for (Map.Entry<String, String> h : headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        Server.write(ex, status, body);
    }

    /** Thrown by a handler (or a helper such as {@link Request#user()}) to answer at once. */
    public static final class Error extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final transient Reply reply;

        public Error(Reply reply) {
            super("HTTP " + reply.status, null, false, false);
            this.reply = reply;
        }

        public static Error of(int status, String message) {
            return new Error(failure(status, message));
        }
    }
}
