package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Accounts: registration (SMS code), login (token, see {@link Auth}), third-party login, the
 * logged-in user, and finding a lost password (captcha + SMS code).
 * Each answer has the fields and the "messages" shape (string or array) that its caller reads.
 */
public final class Accounts implements Server.Area {
    private static final String CAPTCHA_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final String SESSION = "JSESSIONID";

    @Override
    public void routes(Server s) {
        s.route("POST", "authc/app/login", this::login);
        s.route("POST", "authc/logOut", this::logout);
        s.route("POST", "app/otherlogin", this::otherLogin);
        s.route("GET", "user/info", this::userInfo);
        s.route("POST", "sms/SendverificationCode", this::sendSms);
        s.route("GET", "register/vmu/{phone}", this::phoneTaken);
        s.route("POST", "register/user", req -> register(req, false));
        s.route("POST", "register/doctor", req -> register(req, true));
        s.route("GET", "authc/captcha-image", this::captcha);
        s.route("POST", "findPwd/validateMobile", this::validateMobile);
        s.route("POST", "findPwd/sendCode", this::sendResetCode);
        s.route("POST", "findPwd/goResetPwd", this::checkResetCode);
        s.route("POST", "findPwd/resetPwd", this::resetPassword);
    }

    // ---- login ----

    /** JSON {username, password (DES+Base64)}; LoginActivity reads code, token, messages (string). */
    private Object login(Request req) {
        String name = req.param("username").trim();
        Store.User u = req.store.userByName(name);
        String clear = Auth.decryptPassword(req.param("password"));
        if (u == null || u.password.isEmpty() || !u.password.equals(clear)) {
            return Json.obj("code", "fail", "result", "fail", "messages", "用户名或密码错误");
        }
        Store.Token t = req.store.login(u, name);
        return Json.obj("code", "success", "result", "success", "token", t.token, "accounts", u.account);
    }

    /** Ends the login the headers prove (if any). */
    private Object logout(Request req) {
        Store.Token t = Auth.token(req.store, req.header("accounts"), req.header("digest"));
        if (t != null) req.store.tokens.remove(t.token);
        return Reply.success();
    }

    /**
     * A third-party identity: JSON {v_openid, v_loginType, v_nickName, v_imgPath, v_usid,
     * v_accesstoken}. The first time an openid is seen it gets an account of its own.
     */
    private Object otherLogin(Request req) {
        String openid = req.param("v_openid"), type = req.param("v_loginType");
        if (openid.isEmpty()) return Json.obj("code", "fail", "result", "fail", "messages", "第三方登录信息不完整");
        Store.User u = req.store.userByOpenid(type, openid);
        if (u == null) {
            u = req.store.newUser("");
            u.account = ("1".equals(type) ? "wx" : "2".equals(type) ? "qq" : "open") + u.id;
            u.openid = openid;
            u.loginType = type;
            u.nickname = req.param("v_nickName").isEmpty() ? u.account : req.param("v_nickName");
            u.imgPath = req.param("v_imgPath");
        }
        Store.Token t = req.store.login(u, u.account);
        return Json.obj("code", "success", "result", "success", "token", t.token, "accounts", u.account);
    }

    private Object userInfo(Request req) {
        return Reply.data(userJson(req, req.user()));
    }

    /** A user as user/info answers it (the fields LoginActivity reads, and a few more). */
    public static Map<String, Object> userJson(Request req, Store.User u) {
        Map<String, Object> m = Json.obj(
                "v_id", u.id,
                "v_accounts", u.account,
                "v_nickname", u.nickname,
                "v_imgPath", Archives.head(req, u),
                "v_imToken", u.imToken,
                "v_pictureCode", u.pictureCode.isEmpty() ? "" : Uploads.url(req, u.pictureCode),
                "v_mobilephone", u.phone,
                "v_email", u.email,
                "v_realname", u.realname,
                "v_usertype", u.usertype,
                "v_trends", Json.obj("v_points", u.points),
                "v_sex", u.sex, "v_birthday", u.birthday, "v_qq", u.qq, "v_weixin", u.weixin,
                "v_address", u.address, "v_place", u.place, "v_placeIds", u.placeIds);
        if (u.isDoctor()) m.put("v_doctor", u.doctor);
        return m;
    }

    // ---- registration ----

    /** JSON {v_mobilephone, v_accounts}; callers read messages as a string. */
    private Object sendSms(Request req) {
        String phone = req.param("v_mobilephone").trim();
        if (!phone.matches("\\+?\\d{5,20}")) return Reply.failText("手机号码格式不正确");
        req.store.sendCode(phone);
        return Reply.success();
    }

    /** Is the phone taken? "failure" with messages[0] when it is. */
    private Object phoneTaken(Request req) {
        String phone = req.pathParam("phone").trim();
        if (req.store.nameTaken(phone)) return Json.obj("result", "failure", "messages", Json.list("该手机号已被注册"));
        return Reply.success();
    }

    /**
     * register/user and register/doctor: JSON {v_accounts, v_pwd (clear), v_mobilephone,
     * v_vericode, v_usertype, and for a doctor the v_* details}; messages as a string.
     */
    private Object register(Request req, boolean doctor) {
        String account = req.param("v_accounts").trim(), phone = req.param("v_mobilephone").trim();
        String pwd = req.param("v_pwd");
        if (account.isEmpty() || phone.isEmpty()) return Reply.failText("请输入手机号");
        if (pwd.isEmpty()) return Reply.failText("请输入密码");
        if (req.store.nameTaken(phone)) return Reply.failText("该手机号已被注册");
        if (req.store.nameTaken(account)) return Reply.failText("该账号已存在");
        if (!req.store.useCode(phone, req.param("v_vericode"))) return Reply.failText("验证码错误");
        Store.User u = req.store.newUser(account);
        u.password = pwd;
        u.phone = phone;
        if (!req.param("v_usertype").isEmpty()) u.usertype = req.param("v_usertype");
        if (doctor) {
            JsonObject d = req.json().deepCopy();
            d.remove("v_pwd");
            d.remove("v_vericode");
            d.addProperty("v_id", u.id);
            u.doctor = d;
            u.realname = req.param("v_realname");
            u.imgPath = req.param("v_imgPath");
            if (!u.realname.isEmpty()) u.nickname = u.realname;
        }
        System.out.println("[stub] registered " + (doctor ? "doctor " : "user ") + u.account + " id " + u.id);
        return Reply.data(Json.obj("v_id", u.id, "v_accounts", u.account));
    }

    // ---- lost password: captcha -> account -> SMS code -> new password ----

    /** A captcha kept for the JSESSIONID cookie session (made here when missing); a JPEG picture. */
    private Object captcha(Request req) {
        String session = req.cookie(SESSION);
        if (session.isEmpty()) session = Store.randomHex(16);
        String text = Store.randomText(CAPTCHA_LETTERS, 4);
        req.store.captchas.put(session, text);
        req.store.lastCaptcha = text;
        System.out.println("[stub] captcha " + text + " for session " + session);
        return new Reply(200, "image/jpeg;charset=UTF-8", Images.captcha(text))
                .header("Set-Cookie", SESSION + "=" + session + "; Path=/");
    }

    /** JSON {account, captcha} with the captcha's session cookie; data is the reset key. */
    private Object validateMobile(Request req) {
        String session = req.cookie(SESSION);
        String expected = req.store.captchas.get(session);
        if (expected == null) return Reply.fail("验证码已失效，请刷新验证码");
        if (!expected.equalsIgnoreCase(req.param("captcha").trim())) return Reply.fail("验证码错误");
        Store.User u = req.store.userByName(req.param("account").trim());
        if (u == null) return Reply.fail("该账号不存在");
        if (u.phone.isEmpty()) return Reply.fail("该账号没有绑定手机");
        req.store.captchas.remove(session);
        return Reply.data(req.store.newReset(u).key);
    }

    /** JSON {key}: sends a code to the account's phone; data is the phone, partly hidden. */
    private Object sendResetCode(Request req) {
        Store.Reset r = req.store.resets.get(req.param("key"));
        if (r == null) return Reply.fail("请重新验证账号");
        String phone = req.store.userById(r.userId).phone;
        req.store.sendCode(phone);
        return Reply.data(phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone);
    }

    /** JSON {key, code}; messages as a string. */
    private Object checkResetCode(Request req) {
        Store.Reset r = req.store.resets.get(req.param("key"));
        if (r == null) return Reply.failText("请重新验证账号");
        if (!req.store.useCode(req.store.userById(r.userId).phone, req.param("code"))) return Reply.failText("验证码错误");
        r.verified = true;
        return Reply.success();
    }

    /** JSON {key, pwd, confirmPwd} (clear); ends the user's logins. */
    private Object resetPassword(Request req) {
        Store.Reset r = req.store.resets.get(req.param("key"));
        if (r == null || !r.verified) return Reply.fail("请先验证手机");
        String pwd = req.param("pwd");
        if (pwd.isEmpty()) return Reply.fail("请输入新密码");
        if (!pwd.equals(req.param("confirmPwd"))) return Reply.fail("两次输入的密码不一致");
        Store.User u = req.store.userById(r.userId);
        u.password = pwd;
        req.store.resets.remove(r.key);
        req.store.logoutAll(u);
        return Reply.success();
    }
}
