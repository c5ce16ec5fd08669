package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's in-memory data. Handlers run one at a time while holding the store's lock (see
 * {@link Server}), so the maps need no locking of their own. Areas may add maps of their own
 * here next to the ones below.
 */
public final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A user, patient or doctor. Strings are never null. */
    public static final class User {
        public final String id;
        public String account;
        /** The password in clear, as the app sends it when registering or resetting it. */
        public String password = "";
        public String phone = "", email = "", nickname = "", imgPath = "", realname = "";
        public String usertype = "1";
        /** The chat (RongCloud) token; the app's chat stand-in accepts any non-empty one. */
        public String imToken;
        /** The file name of the user's QR-code picture under /files/. */
        public String pictureCode = "";
        /** Third-party login: v_loginType and v_openid; "" for a registered account. */
        public String loginType = "", openid = "";
        /** Doctor details as registered (the v_* fields of register/doctor); null for a patient. */
        public JsonObject doctor;
        public int points;
        /** Profile (user/update): sex "0" woman, "1" man; birthday yyyy-MM-dd; place names and ids "p-c-c". */
        public String sex = "", birthday = "", qq = "", weixin = "", address = "", place = "", placeIds = "";
        /** An e-mail address waiting for its link to be opened (email/validateEmail). */
        public String pendingEmail = "";
        /** Daily sign-in: the last day signed (yyyy-MM-dd) and the days signed in a row up to it. */
        public String signDate = "";
        public int signDays;
        /** Point history, newest first, as point/list rows. */
        public final List<Map<String, Object>> pointDetails = new ArrayList<Map<String, Object>>();

        User(String id, String account) {
            this.id = id;
            this.account = account;
            this.imToken = "im-" + id + "-" + Store.randomHex(8);
        }

        public boolean isDoctor() {
            return doctor != null;
        }

        /** The name others see: the real name (only doctors give one), else the nickname, else the account. */
        public String name() {
            return !realname.isEmpty() ? realname : !nickname.isEmpty() ? nickname : account;
        }

        /** A member of doctor, "" if none. */
        public String doctorField(String name) {
            return Json.str(doctor, name);
        }
    }

    /** A login: the token and the name the user logged in with (the app's digest is over it). */
    public static final class Token {
        public final String token, userId, loginName;

        Token(String token, String userId, String loginName) {
            this.token = token;
            this.userId = userId;
            this.loginName = loginName;
        }
    }

    /** A chat group; the owner is a member too. */
    public static final class Group {
        public final String id;
        public String name = "", portraitUri = "", introduce = "", ownerId = "";
        public final Map<String, Member> members = new LinkedHashMap<String, Member>();

        Group(String id) {
            this.id = id;
        }
    }

    /** A user's membership of a group, with the user's own settings for it. */
    public static final class Member {
        public final String userId;
        public int disturbflag;
        public String remark = "";

        public Member(String userId) {
            this.userId = userId;
        }
    }

    /** One side of a friendship: my remark for the friend and my no-disturb flag ("0"/"1"). */
    public static final class Friend {
        public String remark = "", disturbFlag = "0";
    }

    /** A password reset in progress (findPwd/...): key -> user, whether the SMS code was checked. */
    public static final class Reset {
        public final String key, userId;
        public boolean verified;

        Reset(String key, String userId) {
            this.key = key;
            this.userId = userId;
        }
    }

    /** A booking of a doctor's service (order/order) by a user; unpaid until a payment is made. */
    public static final class Order {
        public final String id, userId;
        /** serviceItem "A" phone consultation, "B" outpatient visit; times "HH:mm:ss". */
        public String doctorId = "", serviceItem = "", serviceDate = "", serviceStartTime = "", serviceEndTime = "";
        public String sum = "", authority = "", tel = "", complaine = "";
        public boolean paid;
        /**
         * 1 unpaid, 2 paid and waiting for the service, 3 served by the doctor's word, 4 confirmed
         * served by the person, 5 evaluated, 6 cancelled, 7 not served by the person's word.
         */
        public String orderState = "1";
        /** The person's evaluation (1 to 5) and words; an order deleted by a side is hidden from it. */
        public int score;
        public String evaluation = "";
        public boolean userDeleted, doctorDeleted;
        public final String created = Json.now();

        Order(String id, String userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<String, User>();
    public final Map<String, Token> tokens = new LinkedHashMap<String, Token>();
    public final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    /** Last SMS or e-mail code sent, by phone number or address. */
    public final Map<String, String> codes = new LinkedHashMap<String, String>();
    /** Captcha text by session id (the JSESSIONID cookie). */
    public final Map<String, String> captchas = new LinkedHashMap<String, String>();
    public String lastCaptcha = "";
    public final Map<String, Reset> resets = new LinkedHashMap<String, Reset>();
    /** Health-archive base info by user id (an archive's recordId is its owner's user id). */
    public final Map<String, JsonObject> baseInfos = new LinkedHashMap<String, JsonObject>();
    /** The doctors a patient lets see the archive: patient id -> doctor ids. */
    public final Map<String, Set<String>> authorized = new LinkedHashMap<String, Set<String>>();
    public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    /**
     * A doctor's weekly work time as worktime/template saves it, by doctor id: [{weekday (1 =
     * Monday), state, datalist: [{am, startime, endtime ("HH:mm:ss"), consultation, register,
     * changeexamine}]}].
     */
    public final Map<String, JsonArray> workTemplates = new LinkedHashMap<String, JsonArray>();
    /** The newest app release (versionCode, versionName, description): data "release", or stub/release. */
    public final JsonObject release;
    /** Health records by id (see {@link HealthRecords}). */
    public final Map<String, HealthRecords.Record> records = new LinkedHashMap<String, HealthRecords.Record>();
    /** Friendships, kept on both sides: user id -> friend id -> my settings for that friend. */
    public final Map<String, Map<String, Friend>> friends = new LinkedHashMap<String, Map<String, Friend>>();
    /** Friend requests waiting for an answer, as "fromId>toId". */
    public final Set<String> friendRequests = new LinkedHashSet<String>();
    /** The QR-code tokens of the PC logins confirmed by scanning them. */
    public final Set<String> pcLogins = new LinkedHashSet<String>();
    /** Reference data from -Dstub.data (provinces, departments, titles, archiveTitles...). */
    public final JsonObject data;
    /** Where uploads are kept; served at GET /files/{name}. */
    public final File files;
    private int nextId = 10001;

    public Store() {
        String dir = System.getProperty("stub.files");
        if (dir == null) dir = new File("target").isDirectory() ? "target/stub-files" : System.getProperty("java.io.tmpdir") + "/stub-files";
        files = new File(dir).getAbsoluteFile();
        files.mkdirs();
        data = loadData();
        release = data.has("release") ? data.getAsJsonObject("release").deepCopy() : new JsonObject();
    }

    private static JsonObject loadData() {
        String path = System.getProperty("stub.data");
        if (path == null || !new File(path).isFile()) {
            System.out.println("[stub] no -Dstub.data file, reference data is empty");
            return new JsonObject();
        }
        try {
            String text = new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            JsonObject o = Json.parseObject(text);
            if (o == null) throw new IllegalArgumentException("not a JSON object");
            return o;
        } catch (Exception e) {
            throw new IllegalStateException("bad stub data file " + path + ": " + e, e);
        }
    }

    /** A list of the reference data, e.g. data("titles"); empty when the file has none. */
    public JsonArray data(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // ---- users and logins ----

    public User newUser(String account) {
        User u = new User(String.valueOf(nextId++), account);
        u.nickname = account;
        u.pictureCode = Images.saveQrPicture(this, u);
        users.put(u.id, u);
        return u;
    }

    public User userById(String id) {
        return id == null ? null : users.get(id);
    }

    /** The user whose account or phone (or e-mail) is the given name. */
    public User userByName(String name) {
        if (name == null || name.isEmpty()) return null;
        for (User u : users.values()) if (name.equals(u.account)) return u;
        for (User u : users.values()) if (name.equals(u.phone) || name.equals(u.email)) return u;
        return null;
    }

    public User userByOpenid(String loginType, String openid) {
        for (User u : users.values()) if (openid.equals(u.openid) && loginType.equals(u.loginType)) return u;
        return null;
    }

    /** Is the name taken as an account, phone or e-mail? */
    public boolean nameTaken(String name) {
        return userByName(name) != null;
    }

    public Token login(User u, String loginName) {
        Token t = new Token(randomHex(16), u.id, loginName);
        tokens.put(t.token, t);
        return t;
    }

    public List<Token> tokensOf(User u) {
        List<Token> out = new ArrayList<Token>();
        for (Token t : tokens.values()) if (t.userId.equals(u.id)) out.add(t);
        return out;
    }

    public void logoutAll(User u) {
        tokens.values().removeIf(t -> t.userId.equals(u.id));
    }

    /** A new id for any kind of thing. */
    public String newId() {
        return String.valueOf(nextId++);
    }

    // ---- codes ----

    /** Makes, keeps and logs a 6-digit code sent to a phone number or e-mail address. */
    public String sendCode(String to) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(to, code);
        System.out.println("[stub] code " + code + " sent to " + to);
        return code;
    }

    /** Checks and, when right, uses up the code sent to the given phone or address. */
    public boolean useCode(String to, String code) {
        if (code == null || code.isEmpty() || !code.trim().equals(codes.get(to))) return false;
        codes.remove(to);
        return true;
    }

    public Reset newReset(User u) {
        Reset r = new Reset(randomHex(16), u.id);
        resets.put(r.key, r);
        return r;
    }

    // ---- groups ----

    public Group newGroup(User owner, String name) {
        Group g = new Group(String.valueOf(nextId++));
        g.name = name;
        g.ownerId = owner.id;
        g.members.put(owner.id, new Member(owner.id));
        groups.put(g.id, g);
        return g;
    }

    /** Groups the user owns (owned=true) or has joined without owning them (owned=false). */
    public List<Group> groupsOf(User u, boolean owned) {
        List<Group> out = new ArrayList<Group>();
        for (Group g : groups.values()) {
            if (g.members.containsKey(u.id) && owned == g.ownerId.equals(u.id)) out.add(g);
        }
        return out;
    }

    // ---- orders ----

    public Order newOrder(User u) {
        Order o = new Order(String.valueOf(nextId++), u.id);
        orders.put(o.id, o);
        return o;
    }

    // ---- friends ----

    /** The user's friends (friend id -> my settings); empty when none. */
    public Map<String, Friend> friendsOf(String userId) {
        Map<String, Friend> m = friends.get(userId);
        if (m == null) {
            m = new LinkedHashMap<String, Friend>();
            friends.put(userId, m);
        }
        return m;
    }

    public static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    public static String randomText(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return sb.toString();
    }
}
