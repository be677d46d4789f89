/*
 * Stand-in server part: makes the pictures the stand-in API hands out (covers, banners, comic
 * pages, icons, avatars) as PNGs at run time, each one solid colour, so no image files ship and
 * nothing is fetched.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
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
     * the whole name the colour, so one name always gives the same picture.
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
        // The hue from the name's hash times the golden ratio, so that neighbouring names (page 1, page 2) differ.
        float hue = ((name.hashCode() * 0x9E3779B9) >>> 24) / 256f;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.55f, 0.85f));
        g.fillRect(0, 0, w, h);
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
