/*
 * Checks the launch path from StartScreen's Start button to FirstActivity showing the first lens
 * on both eyes. It also holds pixel helpers used by ResultScreenTest and NewPhotoTest: one
 * compares view.image with the face blended with a lens colour, and the others compare with the
 * bare face or take a lens drawable's centre colour.
 */
package com.fs.eye.color.changer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher's Start opens FirstActivity on the sample face with the first lens on both eyes. */
    @Test
    public void startShowsTheSampleWithALensOnBothEyes() {
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
        start.findViewById(R.id.start).performClick();
        // Start must launch FirstActivity, and its intent is reused so the new activity gets
        // exactly what StartScreen sent.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        ResultView view = first.resultFragment.resultView;
        Phone.draw(view);
        // The lens colour is sampled at (64, 64) of eye_1, while colorOf samples the bitmap's
        // centre.
        int lens = BitmapFactory.decodeResource(first.getResources(), R.drawable.eye_1).getPixel(64, 64);
        assertLensAt(view, 237, 275, lens);
        assertLensAt(view, 371, 273, lens);
    }

    /** The picture shown has the lens, at the bar's opacity, over the face at (x, y). */
    static void assertLensAt(ResultView view, int x, int y, int lens) {
        // fetchedImage is the face without lenses, and image is what the view shows.
        int face = view.fetchedImage.getPixel(x, y), shown = view.image.getPixel(x, y);
        float alpha = view.opacity / 255f;
        assertTrue("no lens at " + x + "," + y, alpha > 0);
        // Each channel must equal lens·alpha + face·(1 − alpha) within 3; for example, lens red
        // 200, face red 100 and opacity 128 give alpha 0.502 and an expected red of about 150.
        assertEquals(Color.red(lens) * alpha + Color.red(face) * (1 - alpha), Color.red(shown), 3);
        assertEquals(Color.green(lens) * alpha + Color.green(face) * (1 - alpha), Color.green(shown), 3);
        assertEquals(Color.blue(lens) * alpha + Color.blue(face) * (1 - alpha), Color.blue(shown), 3);
    }

    static void assertFaceAt(ResultView view, int x, int y) {
        // No lens means the shown pixel matches the face exactly, alpha included.
        assertEquals(view.fetchedImage.getPixel(x, y), view.image.getPixel(x, y));
    }

    static int colorOf(ResultView view, int drawable) {
        Bitmap lens = BitmapFactory.decodeResource(view.getResources(), drawable);
        // Only the centre pixel is used; for a 128×128 drawable that is (64, 64).
        return lens.getPixel(lens.getWidth() / 2, lens.getHeight() / 2);
    }
}
