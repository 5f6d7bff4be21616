package com.fs.eye.color.changer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as on a phone: opens StartScreen, presses Start, and saves what
 * each screen shows as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws IOException {
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
        ShadowLooper.idleMainLooper();
        save(start, "1-start-screen");

        start.findViewById(R.id.start).performClick();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        save(first, "2-first-activity");
    }

    /** Draws the activity's window as the screen shows it and writes it to target/screens/NAME.png. */
    static File save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
