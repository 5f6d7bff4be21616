/*
 * Measures an FGImageView inside a ThemeBaseActivity whose layout fields are set by hand. It
 * checks that the view keeps its aspect ratio under an exact width and under a capped height, and
 * that measuring also moves the theme buttons.
 */
package com.fs.appsode.themelib;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FGImageViewTest {

    /** Measured 1080 wide at ratio 1.5 it is 720 high, and the buttons sit half their height above its bottom. */
    @Test
    public void keepsItsRatioAndPlacesTheThemesButtonsBelowTheImage() {
        ThemeBaseActivity theme = Robolectric.buildActivity(ThemeBaseActivity.class).create().get();
        theme.top_layout = new LinearLayout(theme);
        // The top layout is 200 high, and the button positions below are offset by it.
        theme.top_layout.layout(0, 0, 1080, 200);
        theme.rateButton = new ImageButton(theme);
        theme.moreButton = new ImageButton(theme);
        // The more button is 96 high, so half its height is 48.
        theme.moreButton.layout(0, 0, 96, 96);
        theme.applyButton = new Button(theme);

        FGImageView image = new FGImageView(theme);
        image.setAspectRatio(1.5f);
        image.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(1080, image.getMeasuredWidth());
        assertEquals(720, image.getMeasuredHeight());
        // 200 from the top layout, plus the 720 image, minus 48 gives 872.
        assertEquals(872, theme.moreButton.getY(), 0.01);
        assertEquals(872, theme.rateButton.getY(), 0.01);
        assertEquals(972, theme.applyButton.getY(), 0.01);

        // a lower parent caps the height, and the width follows the ratio
        image.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        // The height is capped at 600, so the width follows the ratio: 600 × 1.5 = 900.
        assertEquals(900, image.getMeasuredWidth());
        assertEquals(600, image.getMeasuredHeight());
        // 200 + 600 - 48 = 752.
        assertEquals(752, theme.moreButton.getY(), 0.01);
    }
}
