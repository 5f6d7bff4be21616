/*
 * Checks the theme screen: with the target package installed, it sends the theme there at once and
 * finishes. Without it, it stays open, and both its download button and the apply-theme dialog's
 * download button open the same store page.
 */
package com.fs.eye.color.changer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.fs.appsode.themelib.ThemeBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveSwapTest {

    /**
     * The exact store URI, referrer included, that both download buttons must open.
     */
    static final Uri STORE = Uri.parse("market://details?id=com.appsode.face.swap&referrer=utm_source%3Dmegatheme%26utm_medium%3Dappredirect"
            + "%26utm_term%3Dcom.fs.eye.color.changer%26utm_content%3Dmega%26utm_campaign%3Dlaunchernotfound");

    @Test
    public void withTheFaceSwapAppInstalledTheThemeGoesToIt() {
        PackageInfo faceSwap = new PackageInfo();
        faceSwap.packageName = "com.appsode.face.swap";
        faceSwap.applicationInfo = new ApplicationInfo();
        faceSwap.applicationInfo.packageName = faceSwap.packageName;
        // Registers the package with the shadow package manager, so the activity finds it
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(faceSwap);

        // Only create is run, because the activity hands off and finishes there.
        Activity opened = Robolectric.buildActivity(LiveSwapActivity.class).create().get();
        Intent apply = shadowOf(opened).getNextStartedActivity();
        assertEquals(new ComponentName("com.appsode.face.swap", "com.appsode.face.swap.store.ApplyThemeActivity"), apply.getComponent());
        assertEquals("com.appsode.face.swap.ACTION_SET_THEME", apply.getAction());
        // The extra carries this app's own package name so the receiver knows whose theme it is.
        assertEquals("com.fs.eye.color.changer", apply.getStringExtra("com.appsode.faceswap.PACKAGE_NAME"));
        assertTrue(apply.getBooleanExtra("IS_PUPIL", false));
        assertTrue(opened.isFinishing());
    }

    @Test
    public void withoutItDownloadOpensTheStoreFromTheScreenAndTheDialog() {
        // The full lifecycle is run, since without the package the screen stays open.
        ThemeBaseActivity theme = Robolectric.buildActivity(LiveSwapActivity.class).setup().get();
        assertFalse(theme.isFinishing());
        theme.findViewById(com.fs.appsode.themelib.R.id.download).performClick();
        Intent store = shadowOf(theme).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getData());

        theme.showApplyThemeDialog();
        // The dialog has its own download button with the same id as the screen's.
        Phone.latestDialog().findViewById(com.fs.appsode.themelib.R.id.download).performClick();
        assertEquals(STORE, shadowOf(theme).getNextStartedActivity().getData());
    }
}
