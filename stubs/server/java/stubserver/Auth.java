package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's two secrets, done as the app does them (LoginActivity):
 * <ul>
 * <li>digest = hex(HMAC-SHA256 keyed by the login token, over the account), both UTF-8,
 * lower-case hex; sent with the account in the "digest" and "accounts" headers;</li>
 * <li>the login password: DES (Cipher "DES" = DES/ECB/PKCS5Padding, deterministic) with the key
 * "0438034804380348" (DESKeySpec takes its first 8 bytes), then Base64. Registration and reset
 * send the password in clear, so the server keeps it in clear and decrypts the login one.</li>
 * </ul>
 */
public final class Auth {
    static final String DES_KEY = "0438034804380348";

    private Auth() {
    }

    public static String hmac(String key, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The user that the headers prove: "accounts" names the user (account, phone or e-mail) and
     * "digest" is the HMAC of that name, or of the name logged in with, keyed by one of the
     * user's live tokens. Null when they prove nothing.
     */
    public static Store.User user(Store store, String accounts, String digest) {
        Store.Token t = token(store, accounts, digest);
        return t == null ? null : store.userById(t.userId);
    }

    /** The live token that the headers prove, or null. */
    public static Store.Token token(Store store, String accounts, String digest) {
        Store.User u = accounts.isEmpty() || digest.isEmpty() ? null : store.userByName(accounts);
        if (u == null) return null;
        byte[] given = digest.trim().toLowerCase().getBytes(StandardCharsets.UTF_8);
        for (Store.Token t : store.tokensOf(u)) {
            if (same(given, hmac(t.token, accounts)) || same(given, hmac(t.token, t.loginName))) return t;
        }
        return null;
    }

    private static boolean same(byte[] given, String expected) {
        return MessageDigest.isEqual(given, expected.getBytes(StandardCharsets.UTF_8));
    }

    /** Decrypts a password as the app encrypts it; null when it is not such a text. */
    public static String decryptPassword(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64.replace('-', '+').replace('_', '/'));
            return new String(des(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Encrypts a password as the app does (handy for tests and curl). */
    public static String encryptPassword(String clear) {
        try {
            return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE).doFinal(clear.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher des(int mode) throws Exception {
        SecretKeyFactory f = SecretKeyFactory.getInstance("DES");
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, f.generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return c;
    }
}
