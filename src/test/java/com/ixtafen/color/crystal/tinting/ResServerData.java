/*
 * Converts each SVG under res-server-svg with the app's own SvgToTJUtil and copies the resulting
 * .tj into res-server/res. It also draws a 480 px PNG thumbnail from the plain JSON copy that the
 * converter writes beside the encrypted file. It ends by drawing one topic image. It runs under
 * Robolectric, which gives the converter an Android application, a cache directory and a main
 * looper.
 */
package com.ixtafen.color.crystal.tinting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.ixtafen.color.crystal.tinting.model.GameResCircleInfo;
import com.ixtafen.color.crystal.tinting.model.GameResInfo;
import com.ixtafen.color.crystal.tinting.model.GameResLayerInfo;
import com.ixtafen.color.crystal.tinting.utils.SvgToTJUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a unit test (no *Test name, so surefire skips it): writes the pictures that the stand-in resource server
 * serves, with the program's own writer. Run it after changing res-server-svg: mvn -q test -Dtest=ResServerData
 * Each res-server-svg/NAME.svg gives res/NAME.tj (SvgToTJUtil, encrypted with the app's key) and res_img/NAME.png
 * (a 480 px placeholder: the circles as white discs with a black outline, like the bundled thumbnails);
 * res_group_img/dots.png is the topic image (its colour, with three solid discs).
 */
@RunWith(RobolectricTestRunner.class)
public class ResServerData {
    /**
     * Both paths are relative to the working directory, so the run must start at the project root.
     */
    static final File SVG = new File("src/test/resources/res-server-svg");
    static final File OUT = new File("src/test/resources/res-server");

    @Test
    public void write() throws Exception {
        // AWT drawing in a JVM without a display needs headless mode, and it must be set before
        // the first Graphics2D is created.
        System.setProperty("java.awt.headless", "true");
        // Conversion works on copies in the app's cache directory; the sources under
        // src/test/resources are only read.
        File work = new File(RuntimeEnvironment.getApplication().getCacheDir(), "svg");
        work.mkdirs();
        // Only names ending in .svg are picked up, and other files in the folder are ignored.
        for (File svg : SVG.listFiles((dir, name) -> name.endsWith(".svg"))) {
            File copy = new File(work, svg.getName());
            Files.copy(svg.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            SvgToTJUtil writer = new SvgToTJUtil();
            // utilRes returns the path of the encrypted .tj it wrote, or null, which the assertion
            // below reports.
            String tj = writer.utilRes(copy.getPath());
            // Runs whatever the converter posted to the main looper before its isError flag is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(svg.getName(), writer.isError);
            assertNotNull(svg.getName(), tj);
            String name = svg.getName().replace(".svg", "");
            // Replaces the file the server hands out; the name is the SVG's with .svg removed,
            // e.g. flower.svg gives res/flower.tj.
            Files.copy(new File(tj).toPath(), new File(OUT, "res/" + name + ".tj").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            // the writer's plain copy of the same picture, for the thumbnail
            String json = new String(Files.readAllBytes(new File(tj.replace("/root_res/res/", "/root_res/res_m/")).toPath()),
                    StandardCharsets.UTF_8);
            // The plain JSON has the same structure the app reads, so Gson maps it straight onto
            // GameResInfo.
            thumbnail(new Gson().fromJson(json, GameResInfo.class), new File(OUT, "res_img/" + name + ".png"));
        }
        topicImage(new File(OUT, "res_group_img/dots.png"));
    }

    /**
     * Draws every circle of every layer on a white 480×480 square, scaled by 480 / picture.width.
     * For example, width 960 gives scale 0.5, so a circle at (200, 300) with r 40 becomes a disc
     * centred at (100, 150) with radius 20.
     */
    private static void thumbnail(GameResInfo picture, File out) throws Exception {
        BufferedImage image = new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 480, 480);
        // The 2 px stroke applies to every drawOval below.
        g.setStroke(new BasicStroke(2));
        float scale = 480f / picture.width;
        for (GameResLayerInfo layer : picture.values()) {
            for (GameResCircleInfo c : layer.values()) {
                // The values are rounded after scaling, so neighbouring circles can shift by up to
                // half a pixel.
                int r = Math.round(c.r * scale), x = Math.round(c.x * scale), y = Math.round(c.y * scale);
                g.setColor(Color.WHITE);
                // fillOval takes the top-left corner of the bounding box, hence centre minus
                // radius, with the diameter as width and height.
                g.fillOval(x - r, y - r, 2 * r, 2 * r);
                g.setColor(Color.BLACK);
                // Each circle is filled and then outlined before the next one, so a later circle
                // covers any earlier outline it overlaps.
                g.drawOval(x - r, y - r, 2 * r, 2 * r);
            }
        }
        g.dispose();
        ImageIO.write(image, "png", out);
    }

    /**
     * Builds a 400×300 picture: one background colour with three solid discs, no outlines.
     */
    private static void topicImage(File out) throws Exception {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xB3E5FC));
        g.fillRect(0, 0, 400, 300);
        // Each row is {centre x, centre y, radius, RGB}.
        int[][] discs = {{110, 170, 60, 0x43A047}, {210, 100, 45, 0xE53935}, {300, 190, 55, 0x1E88E5}};
        for (int[] d : discs) {
            // new Color(int) reads only the low 24 bits as RGB, so the discs are opaque.
            g.setColor(new Color(d[3]));
            g.fillOval(d[0] - d[2], d[1] - d[2], 2 * d[2], 2 * d[2]);
        }
        g.dispose();
        // Overwrites any earlier dots.png.
        ImageIO.write(image, "png", out);
    }
}
