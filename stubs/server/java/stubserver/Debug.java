package stubserver;

/**
 * Endpoints for tests and tries, not used by the app. Tests run in Robolectric's own class
 * loader and cannot share the server's statics, so they ask here:
 * GET stub/code?to=PHONE_OR_EMAIL (last code sent there, text/plain; 404 if none),
 * GET stub/captcha[?session=ID] (captcha text of a session, or the last one made),
 * GET stub/user?account=NAME (a user as JSON, found by account, phone or e-mail).
 */
public final class Debug implements Server.Area {

    @Override
    public void routes(Server s) {
        s.route("GET", "stub/code", this::code);
        s.route("GET", "stub/captcha", this::captcha);
        s.route("GET", "stub/user", this::user);
    }

    private Object code(Request req) {
        String code = req.store.codes.get(req.query("to"));
        return code == null ? Reply.text(404, "no code sent to " + req.query("to")) : Reply.text(200, code);
    }

    private Object captcha(Request req) {
        String session = req.query("session");
        String text = session.isEmpty() ? req.store.lastCaptcha : req.store.captchas.get(session);
        return text == null || text.isEmpty() ? Reply.text(404, "no captcha") : Reply.text(200, text);
    }

    private Object user(Request req) {
        Store.User u = req.store.userByName(req.query("account"));
        return u == null ? Reply.failure(404, "no such user") : Reply.json(200, u);
    }
}
