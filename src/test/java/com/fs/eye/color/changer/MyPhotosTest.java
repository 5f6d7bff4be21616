/*
 * Drives the saved-photo flow: photos are picked, shaped and saved through FirstActivity, then
 * later reopened from the My Photos pager. The tests check that each page loads its own picture,
 * and that choosing one brings back its image and eye centres. They also check the toasts for no
 * saved photos and for an entry that cannot come back, and the two help pages.
 */
package com.fs.eye.color.changer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.fs.eye.color.changer.StartTest.assertLensAt;
import static com.fs.eye.color.changer.StartTest.colorOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPhotosTest {

    /** Picks, saves and shapes a photo; its left eye is moved by shift pixels on the eye screen. */
    static Uri savePhoto(FirstActivity first, String name, int color, float shift) throws Exception {
        // The picked picture is filled with one colour, so a page can later be told apart by any
        // pixel.
        Uri picked = Phone.pickFromGallery(first, name, color);
        Phone.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        first.firstNext.performClick();
        EyeView eye = first.leftEyeView;
        // The drag starts on the eye centre, converted from image to screen coordinates: with
        // image left 40, cX 100 and sf 0.5 it starts at x = 40 + 50 = 90. It then moves shift
        // pixels to the right.
        Phone.drag(first.leftEyeLinear, eye.getImageLeft() + eye.cX * eye.sf, eye.getImageTop() + eye.cY * eye.sf, shift, 0);
        first.secondNext.performClick();
        // Lets the result screen finish building, which saves the photo.
        ShadowLooper.idleMainLooper();
        return picked;
    }

    /** The colour that a page shows once its picture has loaded (the spinner stopped), else null. */
    static Integer page(MyPhotos photos, int position) {
        ImageView image = (ImageView) photos.adapter.getItem(position).getView().findViewById(R.id.current_image);
        // A page counts as loaded only when its spinner animation is gone and it holds a bitmap.
        // Otherwise null is returned.
        boolean loaded = image.getAnimation() == null && image.getDrawable() instanceof BitmapDrawable;
        // Pixel (50, 50) lies inside the one-colour picture.
        return loaded ? ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(50, 50) : null;
    }

    @Test
    public void withNoPhotoSavedMyPhotosSaysSoAndStays() {
        FirstActivity first = Phone.firstActivity();
        first.resultFragment.newPhoto.performClick();
        Phone.latestDialog().findViewById(R.id.my_photo).performClick();
        assertEquals("Photos are not Saved", ShadowToast.getTextOfLatestToast());
        // The picker dialog stays open and no activity starts.
        assertTrue(first.resultFragment.photoPickerDialog.isShowing());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void theSecondSavedPhotoComesBackWithItsOwnEyes() throws Exception {
        FirstActivity first = Phone.firstActivity();
        savePhoto(first, "one.png", Color.BLUE, 0);
        Uri second = savePhoto(first, "two.png", Color.GREEN, 12);
        // The second photo's left eye centre, after its 12-pixel shift, to compare once it is
        // reopened.
        float leftX = first.resultFragment.leftCenterX, leftY = first.resultFragment.leftCenterY;

        // the app opened again later, on the sample
        first = Phone.firstActivity();
        first.resultFragment.newPhoto.performClick();
        Phone.latestDialog().findViewById(R.id.my_photo).performClick();
        ShadowActivity.IntentForResult request = shadowOf(first).getNextStartedActivityForResult();
        MyPhotos photos = Robolectric.buildActivity(MyPhotos.class, request.intent).setup().get();
        assertEquals(2, photos.adapter.getCount());
        // Pictures load off the main looper, so it sleeps and drains the looper until both pages
        // load, for at most 500 × 20 ms = 10 seconds.
        for (int i = 0; i < 500 && (page(photos, 0) == null || page(photos, 1) == null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Phone.assertColor(Color.BLUE, (int) page(photos, 0));
        Phone.assertColor(Color.GREEN, (int) page(photos, 1));

        ((ViewPager) photos.findViewById(R.id.pager)).setCurrentItem(1);
        photos.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        Intent chosen = shadowOf(photos).getResultIntent();
        // The result carries the chosen page index, 1 here.
        assertEquals(1, chosen.getIntExtra("confirm_image", -1));

        // Hands the pager's result back to FirstActivity as if MyPhotos had returned.
        shadowOf(first).receiveResult(request.intent, Activity.RESULT_OK, chosen);
        ShadowLooper.idleMainLooper();

        ResultScreenFragment fragment = first.resultFragment;
        assertEquals(second, fragment.imageUri);
        assertEquals(leftX, fragment.leftCenterX, 0.01);
        assertEquals(leftY, fragment.leftCenterY, 0.01);
        // The fragments frame shows and face detection stays hidden, so the photo came back
        // without reshaping.
        assertEquals(View.VISIBLE, first.fragmentsFrame.getVisibility());
        assertEquals(View.GONE, first.faceDetectionFrame.getVisibility());
        ResultView view = fragment.resultView;
        Phone.draw(view);
        // The corner pixel shows the green photo.
        Phone.assertColor(Color.GREEN, view.fetchedImage.getPixel(10, 10));
        // The lens drawn at the restored centre has the eye_1 colour.
        assertLensAt(view, (int) leftX, (int) leftY, colorOf(view, R.drawable.eye_1));
    }

    /** A saved photo deleted since, or one whose eyes were never shaped, is told of; the result stays. */
    @Test
    public void aSavedPhotoThatCantComeBackIsToldOf() throws Exception {
        FirstActivity first = Phone.firstActivity();
        Uri deleted = savePhoto(first, "gone.png", Color.BLUE, 0);
        // Removes the file behind the first saved entry.
        new File(deleted.getPath()).delete();
        Phone.pickFromGallery(first, "unshaped.png", Color.GREEN);
        Phone.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        first.onBackPressed();
        // The second photo is left before its eyes are shaped, and back returns to the shown
        // result.
        Phone.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        ResultScreenFragment shown = first.resultFragment;

        // Tries both entries, the deleted one and the unshaped one. Each must give the toast and
        // keep the same fragment.
        for (int position = 0; position < 2; position++) {
            first.resultFragment.newPhoto.performClick();
            Phone.latestDialog().findViewById(R.id.my_photo).performClick();
            // Delivers the My Photos result with that index directly.
            Phone.answer(first, Activity.RESULT_OK, new Intent().putExtra("confirm_image", position));
            assertEquals("Image not Received,try again", ShadowToast.getTextOfLatestToast());
            assertSame(shown, first.resultFragment);
        }
    }

    @Test
    public void helpShowsBothPages() {
        FirstActivity first = Phone.firstActivity();
        // Both help buttons open a two-page help screen.
        for (int button : new int[]{R.id.help_button1, R.id.help_button2}) {
            first.findViewById(button).performClick();
            Intent help = shadowOf(first).getNextStartedActivity();
            HelpScreen screen = Robolectric.buildActivity(HelpScreen.class, help).setup().get();
            ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
            assertEquals(2, pager.getAdapter().getCount());
            // The page is recognised by the resource id its background was created from.
            assertEquals(R.drawable.help1, shadowOf(pageImage(screen, pager).getBackground()).getCreatedFromResId());
            pager.setCurrentItem(1);
            ShadowLooper.idleMainLooper();
            assertEquals(R.drawable.help2, shadowOf(pageImage(screen, pager).getBackground()).getCreatedFromResId());
        }
    }

    /**
     * The image view of the pager's current page.
     */
    static ImageView pageImage(HelpScreen screen, ViewPager pager) {
        return (ImageView) ((PagerFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.current_image);
    }
}
