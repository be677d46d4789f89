/*
 * Stand-in server part: draws the pictures the stand-in API hands out (covers, banners, comic
 * pages, icons, avatars) as PNGs at run time, so no image files ship and nothing is fetched.
 */
package standin;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class Pictures {
    private static final Map<String, byte[]> drawn = new ConcurrentHashMap<>();

    private Pictures() {
    }

    /**
     * name is the part after /img/, e.g. "cover/b1001.png"; its first segment picks the size and
     * the whole name the colours, so one name always gives the same picture.
     */
    static byte[] png(String name) {
        return drawn.computeIfAbsent(name, Pictures::draw);
    }

    private static byte[] draw(String name) {
        String kind = name.contains("/") ? name.substring(0, name.indexOf('/')) : name;
        int w, h;
        switch (kind) {
            case "cover": w = 300; h = 400; break;
            case "banner": w = 750; h = 320; break;
            case "page": w = 720; h = 1000; break;
            default: w = 96; h = 96;
        }
        int seed = name.hashCode();
        Color a = Color.getHSBColor((seed & 0xff) / 255f, 0.55f, 0.85f);
        Color b = Color.getHSBColor(((seed >> 8) & 0xff) / 255f, 0.6f, 0.45f);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, a, w, h, b));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(255, 255, 255, 90));
        if (kind.equals("page")) {
            // Four panels, each with a round figure in it.
            for (int i = 0; i < 4; i++) {
                int x = 20 + (i % 2) * (w / 2), y = 20 + (i / 2) * (h / 2);
                g.fillRoundRect(x, y, w / 2 - 40, h / 2 - 40, 24, 24);
                g.setColor(b);
                g.fillOval(x + 60 + i * 20, y + 120, 140, 140);
                g.setColor(new Color(255, 255, 255, 90));
            }
        } else {
            g.fillOval(w / 4, h / 4, w / 2, w / 2);
            g.fillRect(w / 8, h * 3 / 4, w * 3 / 4, h / 16);
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
