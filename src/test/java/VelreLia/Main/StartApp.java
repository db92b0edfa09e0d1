/*
 * Starts Main under Robolectric with native graphics, draws the window's decor view into an ARGB
 * bitmap of the view's own size and writes it as a lossless PNG, printing its absolute path.
 * Nothing is asserted. The file is main-screen.png in the folder named by the buildDir property,
 * or in target when that property is unset.
 */
package VelreLia.Main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric and saves the main screen as a PNG:
 * mvn -q test -Dtest=StartApp -Dstart=true
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This is an assumption, not an assertion. Unless the system property start reads true
        // (case ignored), the test is reported as skipped, so ordinary runs never write the file.
        Assume.assumeTrue(Boolean.getBoolean("start"));
        Main main = MainStartTest.start();
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("buildDir", "target"), "main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved: " + png.getAbsolutePath());
    }
}
