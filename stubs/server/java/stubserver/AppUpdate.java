package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * App updates: the newest release (data "release") and its APK. POST stub/release (form or JSON
 * versionCode, versionName, description) publishes a newer one, for tests and tries.
 */
public final class AppUpdate implements Server.Area {

    @Override
    public void routes(Server s) {
        s.route("GET", "app/update/new-check", this::check);
        s.route("GET", "app/app-release.apk", this::apk);
        s.route("POST", "stub/release", this::publish);
    }

    /** data: versionCode (number), versionName, description. */
    private Object check(Request req) {
        if (!req.store.release.has("versionCode")) return Reply.fail("没有版本信息");
        return Reply.data(req.store.release);
    }

    /** The APK of the newest release: a zip whose entry names the version. */
    private Object apk(Request req) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("release.txt"));
        zip.write(req.store.release.toString().getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return new Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    private Object publish(Request req) {
        int code = req.intParam("versionCode", -1);
        if (code < 0) return Reply.fail("versionCode?");
        req.store.release.addProperty("versionCode", code);
        req.store.release.addProperty("versionName", req.param("versionName"));
        req.store.release.addProperty("description", req.param("description"));
        return Reply.success();
    }
}
