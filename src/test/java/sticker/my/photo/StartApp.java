/*
 * Builds the start activity, lays its decor view out at a fixed 1080×1920, draws it into a bitmap,
 * and writes that bitmap as a PNG.
 */
package sticker.my.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import sticker.my.photo.Splash.Activity.Second_Start_Activity;

/**
 * Starts the app the way a launcher does, under Robolectric as the host, and writes a screenshot
 * of the start screen: mvn -q test -Dtest=StartApp [-Dscreenshot=path.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Second_Start_Activity activity = Robolectric.buildActivity(Second_Start_Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // An explicit measure and layout at exactly the bitmap's size make the drawing fill the
        // 1080×1920 bitmap, whatever size the emulated display has.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The default path is relative to the working directory. It is made absolute so the
        // printed location is exact, and its parent folders are created first. PNG is lossless, so
        // the quality 100 has no effect.
        File file = new File(System.getProperty("screenshot", "target/start-screen.png")).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen written to " + file);
    }
}
