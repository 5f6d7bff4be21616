/*
 * Drives FirstActivity's new-photo flow under Robolectric, from the New photo button and its
 * gallery or camera choice, through the crop, the marker screen with its Save Photo prompt and the
 * eye screen, to the result screen. Every test starts from a fresh activity and uses the Phone
 * helpers to tap, drag, answer started activities and run the real crop activity. It then checks
 * which frames are visible, what went into shared preferences and which files were written.
 * Pending requests for a result must be answered in the order they were started, because
 * Phone.answer and Phone.crop each consume the next one.
 */
package com.fs.eye.color.changer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import static com.fs.eye.color.changer.StartTest.assertLensAt;
import static com.fs.eye.color.changer.StartTest.colorOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewPhotoTest {

    /**
     * An opaque colour used to fill the picked picture; Phone.assertColor compares only the low 24
     * bits, so the alpha byte is never checked.
     */
    static final int PHOTO = 0xff3366cc;
    FirstActivity first;

    @Before
    public void open() {
        // Phone.firstActivity runs create, start and resume and then idles the main looper, so
        // work the activity posts at start has finished before any test touches it.
        first = Phone.firstActivity();
    }

    String savedPaths() {
        // The empty default makes "nothing saved yet" compare equal to "", and the first test
        // shows each saved entry is the picture's URI followed by "!".
        return first.sharedRead.getString(FirstActivity.URI_PATH, "");
    }

    /**
     * The marker screen hides the fragments frame with INVISIBLE, not GONE, and the check expects
     * exactly that.
     */
    void assertMarkerScreenShows(int color) {
        assertEquals(View.VISIBLE, first.faceDetectionFrame.getVisibility());
        assertEquals(View.INVISIBLE, first.fragmentsFrame.getVisibility());
        Bitmap picture = first.view.image.getOriginalBitmap();
        // fitted to the 320 px screen width
        assertEquals(320, picture.getHeight());
        // The 400×600 picture from Phone.picture is scaled by 320/600 to a height of 320, which
        // gives a width of 213.3, kept as 213.
        assertEquals(213, picture.getWidth());
        // Point (100, 100) lies inside the 213×320 bitmap, and each channel may differ by up to 4.
        Phone.assertColor(color, picture.getPixel(100, 100));
    }

    /** Each result is handled once: the gallery's goes to the crop, the crop's to the markers. */
    @Test
    public void aGalleryPictureIsCroppedThenMarkedAndSavedOnYes() throws Exception {
        // New photo opens a chooser dialog whose gallery button starts an ACTION_PICK request.
        first.resultFragment.newPhoto.performClick();
        Phone.latestDialog().findViewById(R.id.gallery).performClick();
        Uri picked = Uri.fromFile(Phone.picture(new File(first.getCacheDir(), "picked.png"), PHOTO));
        // Phone.answer returns the request it consumed, so the action the activity asked for can
        // be checked.
        Intent pick = Phone.answer(first, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // While the crop is still pending, the marker frame must stay hidden.
        assertEquals(View.GONE, first.faceDetectionFrame.getVisibility());
        // The request is peeked, not taken, so it stays queued for Phone.crop on the next line.
        assertEquals(UCropActivity.class.getName(), shadowOf(first).peekNextStartedActivityForResult().intent.getComponent().getClassName());

        // The real crop activity runs on the request, and its result is fed back to FirstActivity.
        Uri cropped = Phone.crop(first);
        assertMarkerScreenShows(PHOTO);
        assertTrue(first.helpDialog.isShowing());
        assertEquals(R.drawable.help1, shadowOf(first.imageView.getBackground()).getCreatedFromResId());
        // The Save Photo prompt is a support AlertDialog, so its title is found through the
        // appcompat alertTitle id.
        assertEquals("Save Photo", ((TextView) Phone.latestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        Phone.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // what is saved is the cropped picture that the eyes are marked on
        assertEquals(cropped + "!", savedPaths());
        // Besides the list, the cropped URI string is also stored as its own key with the value
        // true.
        assertTrue(first.sharedRead.getBoolean(cropped.toString(), false));
        // A null here means the crop result started nothing further.
        assertEquals(null, shadowOf(first).getNextStartedActivityForResult());
    }

    @Test
    public void noKeepsThePictureOutOfTheSavedListAndACancelledPickIsToldOf() throws Exception {
        // pickFromGallery writes the picked file under external storage, not the cache directory.
        Phone.pickFromGallery(first, "picked.png", PHOTO);
        Phone.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", savedPaths());

        first.resultFragment.newPhoto.performClick();
        Phone.latestDialog().findViewById(R.id.gallery).performClick();
        // A cancelled pick comes back with no data, and the activity answers it with a toast.
        Phone.answer(first, Activity.RESULT_CANCELED, null);
        assertEquals("Image not Received,try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCameraPictureTakesTheSamePath() throws Exception {
        first.resultFragment.newPhoto.performClick();
        Phone.latestDialog().findViewById(R.id.camera).performClick();
        // The camera request carries an EXTRA_OUTPUT URI, and the test writes the picture there,
        // as a camera app would, before answering with no data.
        Intent capture = shadowOf(first).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Phone.picture(new File(output.getPath()), Color.MAGENTA);
        Phone.answer(first, Activity.RESULT_OK, null);
        Phone.crop(first);
        assertMarkerScreenShows(Color.MAGENTA);
    }

    @Test
    public void markersDragWithAPreviewAndThePicturePansAndZooms() throws Exception {
        Phone.pickFromGallery(first, "picked.png", PHOTO);
        FaceDetectorView view = first.view;
        View screen = first.faceDetectionRelative;
        Image image = view.image;
        EyeMarker eye = view.faceDetection.eye1;
        // Marker centres are in image coordinates; adding the image's left and top gives the
        // screen point the finger must land on.
        float cx = eye.cx, x = image.getLeft() + cx, y = image.getTop() + eye.cy;

        // A touch at the marker's centre picks it up, and a move of (10, 6) shifts cx by exactly
        // 10.
        Phone.touch(screen, MotionEvent.ACTION_DOWN, x, y);
        Phone.touch(screen, MotionEvent.ACTION_MOVE, x + 10, y + 6);
        assertEquals(cx + 10, eye.cx, 0.01);
        // cMarker holds the marker under the finger while it is down and is cleared on ACTION_UP.
        assertEquals(eye, view.faceDetection.cMarker);
        // the magnified preview stands above the finger, in its white frame
        assertEquals(Color.WHITE, Phone.draw(view).getPixel((int) x + 10, (int) y + 6 - 117));
        Phone.touch(screen, MotionEvent.ACTION_UP, x + 10, y + 6);
        assertEquals(null, view.faceDetection.cMarker);

        // The fingers spread from 180 to 280 px, a ratio of about 1.56, so the scale must rise
        // above 1.
        Phone.pinch(screen, image.getcX(), image.getcY(), 180, 280);
        assertTrue(image.getScaleFactor() > 1);
        // zoomed, the picture follows the finger on both axes
        float imageX = image.getcX(), imageY = image.getcY();
        Phone.drag(screen, imageX, imageY, 30, 30);
        assertEquals(imageX + 30, image.getcX(), 0.01);
        assertEquals(imageY + 30, image.getcY(), 0.01);
        // after a pinch the finger that stays pans on from where it is
        Phone.pinch(screen, image.getcX(), image.getcY(), 180, 200);
        imageX = image.getcX();
        // The span of 200 matches the pinch just before, so the fingers start where that pinch
        // left them, and the centre moves by the same 10 px with no jump.
        Phone.liftOneAndDrag(screen, imageX, image.getcY(), 200, 10);
        assertEquals(imageX + 10, image.getcX(), 0.01);

        // Back on the marker screen asks for confirmation, and Yes returns to the result
        // fragments.
        first.onBackPressed();
        assertEquals("Adjust Markers and press Next", Phone.dialogMessage());
        Phone.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, first.fragmentsFrame.getVisibility());
        assertEquals(View.GONE, first.faceDetectionFrame.getVisibility());
    }

    @Test
    public void theEyeScreenCutsBothEyesOutAndItsHandlesDrag() throws Exception {
        Phone.pickFromGallery(first, "picked.png", PHOTO);
        // Next leads to the eye screen, which has its own help picture.
        first.firstNext.performClick();
        assertEquals(View.VISIBLE, first.eyesFrame.getVisibility());
        assertEquals(R.drawable.help2, shadowOf(first.imageView.getBackground()).getCreatedFromResId());
        assertEquals(first.leftEyeView, first.leftEyeLinear.getChildAt(0));
        assertEquals(first.rightEyeView, first.rightEyeLinear.getChildAt(0));
        // The left eye's centre in the image lies left of the right eye's.
        assertTrue(first.leftEyeView.imageCx < first.rightEyeView.imageCx);

        EyeView eye = first.leftEyeView;
        View screen = first.leftEyeLinear;
        // sf maps eye-image units to screen pixels, so a screen point is image left plus cX·sf.
        float sf = eye.sf, cx = eye.cX, radius = eye.eyeRadius;
        float x = eye.getImageLeft() + cx * sf, y = eye.getImageTop() + eye.cY * sf;
        Phone.drag(screen, x, y, 8, 0);
        // An 8 px drag moves the centre by 8/sf in image units; with sf of 2 that is 4.
        assertEquals(cx + 8 / sf, eye.cX, 0.01);

        // x is moved to the new centre, so the next touch at x + radius·sf lands on the circle's
        // edge and grows the radius by 10/sf.
        x += 8;
        Phone.drag(screen, x + radius * sf, y, 10, 0);
        assertEquals(radius + 10 / sf, eye.eyeRadius, 0.01);

        // point1 is touched at its own coordinates and moves by exactly 5, so it is kept in touch
        // units, unscaled.
        float lid = eye.point1.y;
        Phone.drag(screen, eye.point1.x, lid, 0, 5);
        assertEquals(lid + 5, eye.point1.y, 0.01);
        // the upper lid stops at the centre line
        Phone.drag(screen, eye.point1.x, eye.point1.y, 0, 500);
        // The long drag leaves the lid where it was, not part way down.
        assertEquals(lid + 5, eye.point1.y, 0.01);

        // Back goes to the marker screen that came before
        first.onBackPressed();
        assertEquals(View.VISIBLE, first.faceDetectionFrame.getVisibility());
    }

    @Test
    public void nextPutsTheLensesInTheShapedEyesAndWritesASavedPhotosEyes() throws Exception {
        Uri picked = Phone.pickFromGallery(first, "picked.png", PHOTO);
        // Yes puts the picture on the saved list before the eyes are set.
        Phone.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        first.firstNext.performClick();
        EyeView left = first.leftEyeView, right = first.rightEyeView;
        first.secondNext.performClick();
        // latestDialog idles the main looper so the work Next posted has run; the dialog itself is
        // not used.
        Phone.latestDialog();

        ResultScreenFragment fragment = first.resultFragment;
        assertEquals(fragment, first.getSupportFragmentManager().findFragmentByTag(FirstActivity.RESULT_SCREEN_FRAGMENT_TAG));
        assertEquals(View.VISIBLE, first.fragmentsFrame.getVisibility());
        // Result centres are the eye view's offset in the image plus its own centre, imageCx + cX
        // and imageCy + cY.
        assertEquals(left.imageCx + left.cX, fragment.leftCenterX, 0.01);
        assertEquals(right.imageCy + right.cY, fragment.rightCenterY, 0.01);
        ResultView view = fragment.resultView;
        Phone.draw(view);
        // eye_1 is the lens shown unless another is chosen.
        int lens = colorOf(view, R.drawable.eye_1);
        assertLensAt(view, (int) fragment.leftCenterX, (int) fragment.leftCenterY, lens);
        assertLensAt(view, (int) fragment.rightCenterX, (int) fragment.rightCenterY, lens);

        String name = picked.toString().replace("/", "");
        // Each file holds one Java-serialized SavedImageInfo, read back and cast.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(first.getFilesDir(), name + "left.txt")))) {
            SavedImageInfo saved = (SavedImageInfo) in.readObject();
            assertEquals(left.imageCx, saved.imageCx, 0.01);
            assertEquals(left.eyeRadius, saved.radius, 0.01);
        }
        assertTrue(new File(first.getFilesDir(), name + "right.txt").exists());

        // Adjust eyes opens the eye screen, and Back returns to the result
        fragment.adjustEyes.performClick();
        assertEquals(View.VISIBLE, first.eyesFrame.getVisibility());
        assertEquals(View.GONE, first.fragmentsFrame.getVisibility());
        first.onBackPressed();
        assertEquals(View.VISIBLE, first.fragmentsFrame.getVisibility());
        // Not VISIBLE accepts either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, first.eyesFrame.getVisibility());
        // Back from the eye screen returns to the result and does not close the activity.
        assertFalse(first.isFinishing());
    }
}
