package stubserver;

import com.google.gson.JsonObject;


/**
 * The user center: my profile (user/update; read back by user/info), a doctor's shown details and
 * aptitude, changing the password, binding a phone (SMS code) or an e-mail (a link with a code
 * sent there), and feedback. Each answer has the "messages"/"message" shape its caller reads.
 */
public final class UserCenter implements Server.Area {
    /** The aptitude fields (v2/doctor/aptitude, doctorAptUpdate), kept in the doctor details. */
    private static final String[] APTITUDE = {"v_doctortitle", "v_doctorcompany", "v_familyroom",
            "v_hospitalgrade", "v_certificatesnumber", "v_certificatesscanImg"};

    @Override
    public void routes(Server s) {
        s.route("POST", "user/update", this::update);
        s.route("GET", "v2/doctor/show", this::doctorShow);
        s.route("GET", "v2/doctor/aptitude", this::aptitude);
        s.route("POST", "doctor/APP/doctorAptUpdate", this::aptitudeUpdate);
        s.route("POST", "register_user/UpdatePassword", this::password);
        s.route("POST", "register_user/phoneBingDing", this::bindPhone);
        s.route("POST", "email/exist", this::emailExists);
        s.route("POST", "email/validateEmail", this::sendEmailLink);
        s.route("GET", "email/activate", this::activateEmail);
        s.route("POST", "feedback/feedback", this::feedback);
    }

    /** JSON {v_nickname, v_imgPath, v_sex, v_birthday, v_qq, v_weixin, v_address, v_place, v_placeIds}. */
    private Object update(Request req) {
        Store.User u = req.user();
        String nickname = req.param("v_nickname").trim();
        if (req.json().has("v_nickname") && nickname.isEmpty()) return Reply.fail("昵称不能为空");
        String sex = req.param("v_sex");
        if (!sex.isEmpty() && !"0".equals(sex) && !"1".equals(sex)) return Reply.fail("性别不正确");
        String birthday = req.param("v_birthday");
        if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return Reply.fail("生日格式不正确");
        if (req.json().has("v_nickname")) u.nickname = nickname;
        if (req.json().has("v_imgPath")) u.imgPath = req.param("v_imgPath");
        if (req.json().has("v_sex")) u.sex = sex;
        if (req.json().has("v_birthday")) u.birthday = birthday;
        if (req.json().has("v_qq")) u.qq = req.param("v_qq").trim();
        if (req.json().has("v_weixin")) u.weixin = req.param("v_weixin").trim();
        if (req.json().has("v_address")) u.address = req.param("v_address").trim();
        if (req.json().has("v_place")) {
            u.place = req.param("v_place");
            u.placeIds = req.param("v_placeIds");
        }
        return Reply.data(Accounts.userJson(req, u));
    }

    private static Store.User doctor(Request req) {
        Store.User u = req.user();
        if (!u.isDoctor()) throw new Reply.Error(Reply.json(200, Reply.fail("您还不是医生")));
        return u;
    }

    /** The doctor's details as registered (the aptitude fields always), with the name and head they show now. */
    private Object doctorShow(Request req) {
        Store.User u = doctor(req);
        JsonObject d = u.doctor.deepCopy();
        for (String k : APTITUDE) d.addProperty(k, u.doctorField(k));
        d.addProperty("v_realname", u.realname);
        d.addProperty("v_imgPath", u.imgPath);
        return Reply.data(d);
    }

    private Object aptitude(Request req) {
        Store.User u = doctor(req);
        JsonObject a = new JsonObject();
        for (String k : APTITUDE) a.addProperty(k, u.doctorField(k));
        return Reply.data(a);
    }

    /** JSON with any of the aptitude fields; the title and hospital may not be emptied. */
    private Object aptitudeUpdate(Request req) {
        Store.User u = doctor(req);
        for (String k : new String[]{"v_doctortitle", "v_doctorcompany"}) {
            if (req.json().has(k) && req.param(k).trim().isEmpty()) return Reply.fail("职称和医院不能为空");
        }
        for (String k : APTITUDE) if (req.json().has(k)) u.doctor.addProperty(k, req.param(k).trim());
        return Reply.success();
    }

    /** JSON {v_accounts, v_pwd (old), v_pwdNew}, in clear; ChangeActivity reads "message". */
    private Object password(Request req) {
        Store.User u = req.user();
        Store.User named = req.store.userByName(req.param("v_accounts"));
        if (named != u) return Json.obj("result", "failure", "message", "账号不符");
        if (!u.password.equals(req.param("v_pwd"))) return Json.obj("result", "failure", "message", "原密码错误");
        String pwd = req.param("v_pwdNew");
        if (!pwd.matches("[A-Za-z0-9]{6,16}")) return Json.obj("result", "failure", "message", "新密码须为6到16位字母或数字");
        u.password = pwd;
        return Reply.success();
    }

    /** JSON {mobilephone, code}: the code sent to that phone by sms/SendverificationCode. */
    private Object bindPhone(Request req) {
        Store.User u = req.user();
        String phone = req.param("mobilephone").trim();
        Store.User owner = req.store.userByName(phone);
        if (owner != null && owner != u) return Reply.failText("该手机号已被注册");
        if (!req.store.useCode(phone, req.param("code"))) return Reply.failText("验证码错误");
        u.phone = phone;
        return Reply.success();
    }

    /** JSON {email}: "success" when no account uses the address yet. */
    private Object emailExists(Request req) {
        String email = req.param("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.failText("邮箱格式不正确");
        if (req.store.nameTaken(email)) return Reply.failText("该邮箱已绑定其他账号");
        return Reply.success();
    }

    /** JSON {email}: mails a link with a code (stub/code?to=EMAIL); opening it binds the address. */
    private Object sendEmailLink(Request req) {
        Store.User u = req.user();
        String email = req.param("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.failText("邮箱格式不正确");
        if (req.store.nameTaken(email)) return Reply.failText("该邮箱已绑定其他账号");
        String code = req.store.sendCode(email);
        u.pendingEmail = email;
        System.out.println("[stub] mail to " + email + ": " + req.baseUrl() + "/email/activate?email=" + email + "&code=" + code);
        return Reply.success();
    }

    /** The mailed link: ?email=&code=. */
    private Object activateEmail(Request req) {
        String email = req.query("email").trim();
        Store.User owner = null;
        for (Store.User u : req.store.users.values()) if (email.equals(u.pendingEmail)) owner = u;
        if (owner == null || !req.store.useCode(email, req.query("code"))) return Reply.failText("链接已失效");
        owner.email = email;
        owner.pendingEmail = "";
        return Reply.success();
    }

    /** JSON {userId, view}; messages as a string. */
    private Object feedback(Request req) {
        req.user();
        if (req.param("view").trim().isEmpty()) return Reply.failText("请输入反馈内容");
        return Reply.success();
    }
}
