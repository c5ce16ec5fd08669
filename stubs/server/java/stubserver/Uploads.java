package stubserver;

import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.List;

/**
 * Uploads: POST {kind}/uploads (headimg, doctor_qualificationimg, groupimg, caseImg...) stores
 * each file part and answers {"result":"success","data":[{"storageURI":url,"mapURI":url,...}]}; the files
 * are served back at GET files/{name}. No login needed: the app uploads before registering.
 */
public final class Uploads implements Server.Area {

    @Override
    public void routes(Server s) {
        s.route("POST", "{kind}/uploads", this::upload);
        s.route("GET", "files/{name}", this::file);
    }

    private Object upload(Request req) {
        if (req.files().isEmpty()) return Reply.fail("没有上传文件");
        List<Object> data = Json.list();
        for (Request.Part p : req.files()) {
            String ext = p.filename.lastIndexOf('.') >= 0 ? p.filename.substring(p.filename.lastIndexOf('.')) : "";
            String name = save(req.store, p.data, req.pathParam("kind") + "-" + Store.randomHex(8) + ext.toLowerCase());
            data.add(Json.obj("storageURI", url(req, name), "mapURI", url(req, name)));
        }
        return Reply.data(data);
    }

    private Object file(Request req) throws Exception {
        String name = req.pathParam("name");
        File f = new File(req.store.files, name);
        if (name.contains("/") || name.startsWith(".") || !f.isFile()) return Reply.failure(404, "没有这个文件");
        String type = URLConnection.guessContentTypeFromName(name);
        return new Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    /** Keeps bytes under the given file name in the uploads folder; answers the name. */
    public static String save(Store store, byte[] data, String name) {
        try {
            Files.write(new File(store.files, name).toPath(), data);
            return name;
        } catch (Exception e) {
            throw new IllegalStateException("could not store " + name + ": " + e, e);
        }
    }

    /** The URL at which a stored file is served, on the host and scheme the request came by. */
    public static String url(Request req, String name) {
        return req.baseUrl() + "/files/" + name;
    }
}
