package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: path placeholders, query parameters, a form-urlencoded, multipart or JSON body,
 * headers and cookies, and the logged-in user ({@link #user()}).
 */
public final class Request {
    public final Store store;
    private final HttpExchange ex;
    private final Map<String, String> pathParams;
    private final Map<String, String> query;
    private final Map<String, String> form = new LinkedHashMap<String, String>();
    private final List<Part> files = new ArrayList<Part>();
    private final byte[] body;
    private JsonObject json;

    /** A file part of a multipart body. */
    public static final class Part {
        public final String filename;
        public final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    Request(HttpExchange ex, Store store, Map<String, String> pathParams) throws Exception {
        this.ex = ex;
        this.store = store;
        this.pathParams = pathParams;
        this.query = decodeForm(ex.getRequestURI().getRawQuery());
        this.body = readAll(ex.getRequestBody());
        String type = header("Content-Type").toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(header("Content-Type"));
        }
    }

    /** A path placeholder, e.g. "phone" for the route "register/vmu/{phone}". */
    public String pathParam(String name) {
        String v = pathParams.get(name);
        return v == null ? "" : v;
    }

    /** A parameter as a whole number; otherwise when it is none. */
    public int intParam(String name, int otherwise) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public String query(String name) {
        String v = query.get(name);
        return v == null ? "" : v;
    }

    /** A parameter from the path, the query, a form or multipart field, or the JSON body; "" if none. */
    public String param(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        return Json.str(json(), name);
    }

    /** The body as a JSON object (an empty one when it is not JSON). */
    public JsonObject json() {
        if (json == null) {
            JsonObject o = Json.parseObject(new String(body, StandardCharsets.UTF_8));
            json = o == null ? new JsonObject() : o;
        }
        return json;
    }

    public byte[] body() {
        return body;
    }

    /** The file parts of a multipart body. */
    public List<Part> files() {
        return files;
    }

    public String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    public String cookie(String name) {
        List<String> all = ex.getRequestHeaders().get("Cookie");
        if (all == null) return "";
        for (String line : all) {
            for (String c : line.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0 && c.substring(0, eq).trim().equals(name)) return c.substring(eq + 1).trim();
            }
        }
        return "";
    }

    /** Scheme and host as the client reached the server, e.g. "http://api.clinic.example". */
    public String baseUrl() {
        String host = header("Host");
        return (ex instanceof HttpsExchange ? "https://" : "http://") + (host.isEmpty() ? Server.HOST : host);
    }

    /** The user whose accounts/digest headers are valid; otherwise answers 401 at once. */
    public Store.User user() {
        Store.User u = Auth.user(store, header("accounts"), header("digest"));
        if (u == null) throw Reply.Error.of(401, "请先登录");
        return u;
    }

    // ---- parsing ----

    static String[] segments(String path) {
        List<String> out = new ArrayList<String>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(decode(s.replace("+", "%2B")));
        return out.toArray(new String[0]);
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Splits a multipart body on its boundary; text parts go to the form, file parts to files(). */
    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipLine(start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            readPart(start, end);
            pos = next;
        }
    }

    private void readPart(int start, int end) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int bodyStart = headerEnd + 4;
        if (headerEnd < 0 || headerEnd > end) {
            headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            bodyStart = headerEnd + 2;
            if (headerEnd < 0 || headerEnd > end) return;
        }
        String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String name = null, filename = null;
        for (String line : headers.split("\r?\n")) {
            if (line.toLowerCase().startsWith("content-disposition:")) {
                name = attribute(line, "name");
                filename = attribute(line, "filename");
            }
        }
        if (name == null) return;
        byte[] data = new byte[Math.max(0, end - bodyStart)];
        System.arraycopy(body, bodyStart, data, 0, data.length);
        if (filename != null) files.add(new Part(filename, data));
        else form.put(name, new String(data, StandardCharsets.UTF_8));
    }

    private static String attribute(String line, String attr) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(attr + "=")) return p.substring(attr.length() + 1).replace("\"", "");
        }
        return null;
    }

    private int skipLine(int i) {
        while (i < body.length && body[i] != '\n') i++;
        return i + 1;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
