/* Stand-in for the uCrop library's crop screen (see UCrop): writes the picture at the input Uri to the output Uri,
 * scaled down within the max size, and returns RESULT_OK with the output Uri. */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, Integer.MAX_VALUE);
        int maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, Integer.MAX_VALUE);
        try (InputStream in = getContentResolver().openInputStream(input);
             OutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            float scale = Math.min(1f, Math.min((float) maxWidth / picture.getWidth(), (float) maxHeight / picture.getHeight()));
            if (scale < 1f) {
                picture = Bitmap.createScaledBitmap(picture, Math.max(1, (int) (picture.getWidth() * scale)),
                        Math.max(1, (int) (picture.getHeight() * scale)), true);
            }
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            Log.e("UCrop", "can't crop " + input, e);
            // On failure this stub returns RESULT_CANCELED with no error attached, unlike uCrop,
            // which returns its own RESULT_ERROR code carrying the exception, so a caller sees a
            // plain cancel.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
