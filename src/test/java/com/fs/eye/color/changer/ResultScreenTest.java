/*
 * Exercises the result screen that FirstActivity shows at start: lens categories and strips, the
 * opacity bar, the eye-mode dialog, compare and clear, pan and zoom, recreation, the exit prompt
 * and the options menu. Every test builds a fresh activity and keeps its ResultScreenFragment and
 * ResultView in fields. Lenses are judged at two fixed screen points, (237, 275) and (371, 273),
 * using the blend helpers in StartTest.
 */
package com.fs.eye.color.changer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static com.fs.eye.color.changer.StartTest.assertFaceAt;
import static com.fs.eye.color.changer.StartTest.assertLensAt;
import static com.fs.eye.color.changer.StartTest.colorOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    FirstActivity first;
    ResultScreenFragment fragment;
    ResultView view;

    @Before
    public void open() {
        first = Phone.firstActivity();
        // fragment and view are replaced for every test; the recreation test also reassigns view
        // while it loops.
        fragment = first.resultFragment;
        view = fragment.resultView;
    }

    /** Shows the chosen lens on the eyes, as drawn. */
    void assertLens(int drawable) {
        // The drawing runs first because the pixel checks read view.image.
        Phone.draw(view);
        assertLensAt(view, 237, 275, colorOf(view, drawable));
        assertLensAt(view, 371, 273, colorOf(view, drawable));
    }

    /**
     * Both indices are zero-based child positions, first in the category strip and then in that
     * category's lens strip.
     */
    void chooseLens(int category, int lens) {
        fragment.eyeLencOption.getChildAt(category).performClick();
        fragment.eyeLenc.getChildAt(lens).performClick();
    }

    @Test
    public void aLensTappedInACategoryGoesOnTheEyes() {
        assertEquals(25, fragment.eyeLencOption.getChildCount());
        // Tapping a category swaps the category strip for that category's lens strip.
        fragment.eyeLencOption.getChildAt(6).performClick();
        assertEquals(View.VISIBLE, fragment.relEyeLense.getVisibility());
        assertEquals(View.GONE, fragment.horieyeLencOption.getVisibility());
        assertEquals(18, fragment.eyeLenc.getChildCount());

        // Index 17 is the last of 18, so it shows flag_18.
        fragment.eyeLenc.getChildAt(17).performClick();
        assertLens(R.drawable.flag_18);

        // another category replaces the lens strip
        fragment.getView().findViewById(R.id.back).performClick();
        // Category 20 holds 3 lenses, and index 2 is lizard_3.
        chooseLens(20, 2);
        assertEquals(3, fragment.eyeLenc.getChildCount());
        assertLens(R.drawable.lizard_3);
    }

    @Test
    public void theStripsBackButtonAndTheBackKeyCloseTheLensStrip() {
        fragment.eyeLencOption.getChildAt(0).performClick();
        fragment.getView().findViewById(R.id.back).performClick();
        assertEquals(View.GONE, fragment.relEyeLense.getVisibility());
        assertEquals(View.VISIBLE, fragment.horieyeLencOption.getVisibility());

        fragment.eyeLencOption.getChildAt(0).performClick();
        // The back key closes an open lens strip instead of asking to exit, and the activity keeps
        // running.
        first.onBackPressed();
        assertEquals(View.GONE, fragment.relEyeLense.getVisibility());
        assertEquals(View.VISIBLE, fragment.horieyeLencOption.getVisibility());
        assertFalse(first.isFinishing());
    }

    /** The bar stands upright: its top is full opacity, its bottom none. */
    @Test
    public void theOpacityBarSetsTheLensesOpacity() {
        VerticalSeekBar bar = fragment.opacityBar;
        // The maximum of 255 matches an alpha byte, which view.opacity takes directly.
        assertEquals(255, bar.getMax());
        assertTrue(bar.getHeight() > bar.getWidth());

        Phone.touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 0);
        assertEquals(255, view.opacity);
        assertLens(R.drawable.eye_1);

        // Three quarters down gives 255 × (1 − 0.75) = 63.75, so 64 within 1.
        Phone.touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, bar.getHeight() * 0.75f);
        assertEquals(64, view.opacity, 1);
        assertLens(R.drawable.eye_1);

        Phone.touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight());
        assertEquals(0, view.opacity);
        // At opacity 0, assertLensAt would fail its alpha check, so the bare face is checked
        // instead.
        Phone.draw(view);
        assertFaceAt(view, 237, 275);
    }

    @Test
    public void modeChoosesWhichEyesCarryTheLens() {
        int lens = colorOf(view, R.drawable.eye_1);
        String[] modes = {"Left Eye", "Right Eye", "Both Eyes"};
        // Item which of the mode dialog is tapped on each pass; Right Eye (1) leaves (237, 275)
        // bare and Left Eye (0) leaves (371, 273) bare.
        for (int which = 0; which < 3; which++) {
            fragment.mode.performClick();
            AlertDialog dialog = (AlertDialog) Phone.latestDialog();
            assertEquals(modes[which], dialog.getListView().getAdapter().getItem(which));
            shadowOf(dialog).clickOnItem(which);
            Phone.draw(view);
            if (which == 1) assertFaceAt(view, 237, 275); else assertLensAt(view, 237, 275, lens);
            if (which == 0) assertFaceAt(view, 371, 273); else assertLensAt(view, 371, 273, lens);
        }
    }

    @Test
    public void compareAndClearShowThePhotoWithoutLensesUntilANewLens() {
        // Setting the state directly is enough to hide the lenses; unchecking it shows them again.
        fragment.compare.setChecked(true);
        Phone.draw(view);
        assertFaceAt(view, 237, 275);
        fragment.compare.setChecked(false);
        assertLens(R.drawable.eye_1);

        // Tapping the surrounding layout toggles the compare box too.
        fragment.compareLinear.performClick();
        assertTrue(fragment.compare.isChecked());
        Phone.draw(view);
        assertFaceAt(view, 371, 273);
        // a new lens unchecks compare and shows again
        chooseLens(1, 0);
        assertFalse(fragment.compare.isChecked());
        assertLens(R.drawable.cat_1);

        // Clear removes the lenses until a new one is chosen, as the next two lines show.
        fragment.clear.performClick();
        Phone.draw(view);
        assertFaceAt(view, 237, 275);
        chooseLens(1, 1);
        assertLens(R.drawable.cat_2);
    }

    @Test
    public void oneFingerDragsThePictureAndTwoPinchZoomIt() {
        // touches reach the view through its parent, at (0, 0) in it
        View screen = (View) view.getParent();
        // centerX and centerY are the picture's centre in the view, and the parent's origin is the
        // view's, so they serve as touch points.
        float x = view.centerX, y = view.centerY, scale = view.scaleFactor;
        // the picture, fitted below half size, follows the finger
        assertTrue(scale < 0.5f);
        Phone.drag(screen, x, y, 20, 10);
        assertEquals(x + 20, view.centerX, 0.01);
        assertEquals(y + 10, view.centerY, 0.01);

        // a touch off the picture is not a drag
        Phone.drag(screen, 1, 1, 20, 10);
        assertEquals(x + 20, view.centerX, 0.01);

        // a small pinch, a step of 1.15, zooms too
        Phone.pinch(screen, view.centerX, view.centerY, 200, 270);
        assertTrue(view.scaleFactor > scale);
        // the finger that stays drags on from where it is
        x = view.centerX;
        // The span of 270 matches the pinch just before, so only the right finger moves, by 10.
        Phone.liftOneAndDrag(screen, x, view.centerY, 270, 10);
        assertEquals(x + 10, view.centerX, 0.01);
    }

    /** Turned, the activity is built again: the fragment the system restores shows the eyes too. */
    @Test
    public void theResultScreenSurvivesTurningThePhone() {
        // A separate activity is built here, because recreate destroys it and builds a new
        // instance.
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = controller.get().getSupportFragmentManager().getFragments();
        // Two fragments are listed after the rebuild, and each is cast to ResultScreenFragment and
        // checked in turn.
        assertEquals(2, fragments.size());
        for (Fragment shown : fragments) {
            // assertLens reads the view field, so it is pointed at each fragment's view in turn.
            view = ((ResultScreenFragment) shown).resultView;
            assertEquals(25, ((ResultScreenFragment) shown).eyeLencOption.getChildCount());
            assertLens(R.drawable.eye_1);
        }
    }

    @Test
    public void backOnThePlainResultScreenAsksBeforeExit() {
        first.onBackPressed();
        // With no lens strip open, Back asks before leaving: No keeps the activity, Yes finishes
        // it.
        assertEquals("Do You really want to exit?", Phone.dialogMessage());
        Phone.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(first.isFinishing());

        first.onBackPressed();
        Phone.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(first.isFinishing());
    }

    @Test
    public void theOptionsMenuHoldsSettings() {
        // The PopupMenu only supplies an empty Menu to inflate into.
        Menu menu = new PopupMenu(first, view).getMenu();
        assertTrue(first.onCreateOptionsMenu(menu));
        assertTrue(first.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
        // Idling runs any work that choosing Settings posted.
        ShadowLooper.idleMainLooper();
    }
}
