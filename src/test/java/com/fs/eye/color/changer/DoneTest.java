/*
 * Tests the path from the result fragment's Done button to ResultScreen and its buttons: saving a
 * PNG, sharing it, going back to adjust the eyes, and the rate dialog shown on leaving. Each test
 * starts on FirstActivity's sample result fragment with external storage reported as mounted, so
 * saves go to its folder.
 */
package com.fs.eye.color.changer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoneTest {

    FirstActivity first;
    ResultScreenFragment fragment;

    @Before
    public void open() {
        first = Phone.firstActivity();
        fragment = first.resultFragment;
        // Set after the activity opens and before any save. withNoSdCardSaveAsksForOne overrides
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Done on the drawn result screen opens ResultScreen on the finished picture. */
    ResultScreen done() {
        // The result view is drawn first, so Done reads the finished picture.
        Phone.draw(fragment.resultView);
        fragment.done.performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        return Robolectric.buildActivity(ResultScreen.class, next).setup().get();
    }

    @Test
    public void doneShowsTheFinishedPictureAndSaveWritesItAsAPng() throws Exception {
        ResultScreen screen = done();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.result_image)).getDrawable()).getBitmap();
        // It is the same Bitmap instance the result view holds.
        assertSame(fragment.resultView.image, shown);

        screen.findViewById(R.id.save).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "Eye Color Changer/" + fragment.file_name);
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap file = BitmapFactory.decodeStream(new FileInputStream(saved));
        // PNG is lossless, so one pixel read back from the file matches the shown one exactly.
        assertEquals(shown.getPixel(237, 275), file.getPixel(237, 275));
        assertEquals("Image Saved to SD Card in Eye Color Changer", ShadowToast.getTextOfLatestToast());

        // the next finished picture gets a file of its own
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        String first = fragment.file_name;
        done().findViewById(R.id.save).performClick();
        assertNotEquals(first, fragment.file_name);
        assertTrue(new File(saved.getParentFile(), fragment.file_name).exists());
    }

    /** Adjust eyes and Next after Done put the lenses on the bare photo, not on the finished one. */
    @Test
    public void adjustEyesAfterDoneKeepsTheBarePhoto() {
        int face = first.fetchedImage.getPixel(237, 275);
        done().onBackPressed();
        // Positive on the rate dialog, which leavingResultScreenAsksToRateUntilRated shows leaves
        // the app unrated.
        Phone.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        fragment.adjustEyes.performClick();
        first.secondNext.performClick();
        ShadowLooper.idleMainLooper();
        // The new result is built on the bare photo, so this pixel still equals the photo's own.
        assertEquals(face, first.resultFragment.resultView.fetchedImage.getPixel(237, 275));
    }

    /** The result view built again on the same fragment: the whole strip, and saves in the app's folder. */
    @Test
    public void aRebuiltResultViewKeepsItsStripAndFolder() {
        first.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Detaching and then attaching rebuilds the fragment's view.
        first.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        ShadowLooper.idleMainLooper();
        // The rebuilt lens strip holds all 25 options.
        assertEquals(25, fragment.eyeLencOption.getChildCount());
        done().findViewById(R.id.save).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Eye Color Changer/" + fragment.file_name).exists());
    }

    @Test
    public void withNoSdCardSaveAsksForOne() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        done().findViewById(R.id.save).performClick();
        assertEquals("Please insert SD Card", ShadowToast.getTextOfLatestToast());
        // The save did not happen, so the flag stays false.
        assertFalse(fragment.saved);
    }

    @Test
    public void shareOffersTheSavedPicture() {
        done().findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(picture.getPath().endsWith("/Eye Color Changer/" + fragment.file_name));
        assertTrue(new File(picture.getPath()).exists());
    }

    @Test
    public void leavingResultScreenAsksToRateUntilRated() {
        done().onBackPressed();
        Dialog rate = Phone.latestDialog();
        assertTrue(rate.isShowing());
        Phone.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(fragment.isRated());

        done().onBackPressed();
        Phone.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Negative opens the store page for this package and marks the app rated.
        assertEquals(Uri.parse("market://details?id=com.fs.eye.color.changer"), shadowOf(first).getNextStartedActivity().getData());
        assertTrue(fragment.isRated());

        done().onBackPressed();
        // Once rated, going back shows no new dialog.
        assertFalse(Phone.latestDialog().isShowing());

        // Clears the rated mark so the dialog shows again.
        fragment.rated(false);
        done().onBackPressed();
        Phone.clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Thanks for your Feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(fragment.isRated());

        // a phone with no app store
        fragment.rated(false);
        // Robolectric now fails any start whose intent no activity resolves, so the store intent
        // cannot open.
        shadowOf(first.getApplication()).checkActivities(true);
        done().onBackPressed();
        Phone.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
    }
}
