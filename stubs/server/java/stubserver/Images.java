package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Small pictures drawn with java.awt (headless): captchas (the only ones that draw text, so need
 * a font installed), users' QR-code pictures and the default head picture.
 */
public final class Images {
    private Images() {
    }

    /** A captcha picture of the text, as JPEG (the app accepts only image/jpeg or octet-stream). */
    public static byte[] captcha(String text) {
        BufferedImage img = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        Random r = new Random();
        g.setStroke(new BasicStroke(1.2f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(r.nextInt(160), r.nextInt(160), r.nextInt(160)));
            g.drawLine(r.nextInt(100), r.nextInt(36), r.nextInt(100), r.nextInt(36));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(r.nextInt(120), r.nextInt(120), r.nextInt(120)));
            g.drawString(String.valueOf(text.charAt(i)), 10 + i * 22, 27 + r.nextInt(5) - 2);
        }
        g.dispose();
        return encode(img, "jpg");
    }

    /**
     * Draws a user's card picture (stands in for the QR code: a pattern from the user id, no text,
     * so registering needs no fonts) into the uploads; answers its file name.
     */
    static String saveQrPicture(Store store, Store.User u) {
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 160);
        g.setColor(Color.BLACK);
        Random r = new Random(u.id.hashCode());
        for (int y = 0; y < 12; y++) for (int x = 0; x < 12; x++) if (r.nextBoolean()) g.fillRect(20 + x * 10, 10 + y * 10, 10, 10);
        g.dispose();
        return Uploads.save(store, encode(img, "png"), "qrcode-" + u.id + ".png");
    }

    /** A plain grey head picture for users without one, kept in the uploads; answers its file name. */
    static String saveDefaultHead(Store store) {
        String name = "head-default.png";
        if (new File(store.files, name).isFile()) return name;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        return Uploads.save(store, encode(img, "png"), name);
    }

    private static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
