package com.fs.eye.color.changer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the user's and the other apps' parts for the tests: taps, drags, pictures, results.
 */
class Phone {

    static FirstActivity firstActivity() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return first;
    }

    /** Draws the view as the screen would and returns what it shows. */
    static Bitmap draw(View view) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }

    static void touch(View view, int action, float x, float y) {
        ShadowLooper.idleMainLooper();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Two fingers on a horizontal line around (x, y), moved from span apart to wider apart. */
    static void pinch(View view, float x, float y, float span, float wider) {
        // the first move starts the gesture, the second scales
        float[] steps = {span, span, (span + wider) / 2, wider};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < actions.length; i++)
            fingers(view, actions[i], i == 0 ? 1 : 2, x - steps[i] / 2, x + steps[i] / 2, y);
    }

    /** After a pinch to wider apart, the left finger lifts and the right one drags on by dx. */
    static void liftOneAndDrag(View view, float x, float y, float wider, float dx) {
        fingers(view, MotionEvent.ACTION_POINTER_UP, 2, x - wider / 2, x + wider / 2, y);
        fingers(view, MotionEvent.ACTION_MOVE, -1, 0, x + wider / 2 + dx, y);
        fingers(view, MotionEvent.ACTION_UP, -1, 0, x + wider / 2 + dx, y);
    }

    /** One event of fingers 0 and 1 at (left, y) and (right, y): count 1 is finger 0 alone, -1 finger 1. */
    static void fingers(View view, int action, int count, float left, float right, float y) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            ids[i].id = i;
            at[i].x = i == 0 ? left : right;
            at[i].y = y;
        }
        if (count != 2) {
            ids = new MotionEvent.PointerProperties[]{ids[count < 0 ? 1 : 0]};
            at = new MotionEvent.PointerCoords[]{at[count < 0 ? 1 : 0]};
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static Dialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks a button of the latest dialog, support or platform AlertDialog. */
    static void clickDialogButton(int which) {
        Dialog dialog = latestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog)
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        else
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Colours as close as a JPEG keeps them. */
    static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8)
            org.junit.Assert.assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 4);
    }

    /** A picture of one colour, as a gallery or camera would leave it. */
    static File picture(File file, int color) throws IOException {
        Bitmap picture = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the request that the activity started last, as the app it went to would. */
    static Intent answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        ShadowLooper.idleMainLooper();
        return request.intent;
    }

    /** Runs the crop screen that the activity started, hands its result back and returns the cropped picture. */
    static Uri crop(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request.intent).create().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ShadowLooper.idleMainLooper();
        return UCrop.getOutput(shadowOf(crop).getResultIntent());
    }

    /** New photo, Gallery, a picture picked and cropped: the marker screen opens on the cropped picture, returned. */
    static Uri pickFromGallery(FirstActivity first, String name, int color) throws IOException {
        first.resultFragment.newPhoto.performClick();
        latestDialog().findViewById(R.id.gallery).performClick();
        Uri picked = Uri.fromFile(picture(new File(Environment.getExternalStorageDirectory(), name), color));
        answer(first, Activity.RESULT_OK, new Intent().setData(picked));
        return crop(first);
    }
}
