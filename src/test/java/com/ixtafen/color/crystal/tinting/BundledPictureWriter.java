package com.ixtafen.color.crystal.tinting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixtafen.color.crystal.tinting.utils.SvgToTJUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a unit test (no *Test name, so surefire skips it): writes the bundled pictures
 * src/main/assets/game_res/*.tj from the SVGs in src/test/resources/bundled-svg with the program's
 * own writer, SvgToTJUtil. Run on demand: mvn -q test -Dtest=BundledPictureWriter
 */
@RunWith(RobolectricTestRunner.class)
public class BundledPictureWriter {

    @Test
    public void write() throws Exception {
        File out = new File("src/main/assets/game_res");
        out.mkdirs();
        File[] svgs = new File("src/test/resources/bundled-svg").listFiles();
        for (File svg : svgs) {
            // the writer takes the picture's name (free, video...) from the file name
            File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), svg.getName());
            Files.copy(svg.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            SvgToTJUtil writer = new SvgToTJUtil();
            String tj = writer.utilRes(copy.getPath());
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(svg.getName(), writer.isError);
            assertNotNull(svg.getName(), tj);
            Files.copy(new File(tj).toPath(), new File(out, svg.getName().replace(".svg", ".tj")).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            System.out.println("[writer] " + svg.getName() + " -> " + new File(out, svg.getName().replace(".svg", ".tj")));
        }
    }
}
