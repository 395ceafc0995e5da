/*
 * Checks that the Settings switches start from the stored defaults and write each change straight
 * to preferences, where the scanner reads it, and that a new activity shows them again. It also
 * checks that the rate and share rows send the store link out through intents. The camera
 * permission is granted in setUp, so starting the app makes no permission request.
 */
package app.main;

import static app.TestSupport.freshApp;
import static app.TestSupport.page;
import static app.TestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import prefs.AppPreferences;

/**
 * The Settings page of MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String STORE = "http://play.google.com/store/apps/details?id=qrcode.scanner.barcode.reader.generator";

    @Before
    public void setUp() {
        freshApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
    }

    @Test
    public void switchesShowTheStoredSettingsAndStoreWhatTheScannerReads() {
        MainActivity main = startApp();
        SettingsFragment settings = page(main, 3);
        // With nothing stored, vibrate and autofocus start on and opening URLs starts off.
        assertTrue(settings.vibrateSwitch.isChecked());
        assertTrue(settings.autofocusSwitch.isChecked());
        assertFalse(settings.openUrlSwitch.isChecked());

        // setChecked alone stores each change; nothing else has to run before the preferences are
        // read back.
        settings.vibrateSwitch.setChecked(false);
        settings.autofocusSwitch.setChecked(false);
        settings.openUrlSwitch.setChecked(true);
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(preferences.getBoolean("vibrate", true));
        assertTrue(preferences.getBoolean("open_url", false));
        // Showing the scanner page again applies the stored autofocus setting to the camera view.
        ScannerFragment scanner = page(main, 0);
        assertFalse(ReflectionHelpers.<Boolean>getField(scanner.scannerView, "mAutofocusState"));

        SettingsFragment again = (SettingsFragment) startApp().pages[3];
        assertFalse(again.vibrateSwitch.isChecked());
        assertFalse(again.autofocusSwitch.isChecked());
        assertTrue(again.openUrlSwitch.isChecked());
    }

    @Test
    public void rateRowOpensTheStorePageOnRelease() {
        MainActivity main = startApp();
        SettingsFragment settings = (SettingsFragment) main.pages[3];
        // The rate row acts on release, not on press: nothing starts after ACTION_DOWN, and the
        // store page opens only after ACTION_UP.
        settings.rateLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNull(shadowOf(main).getNextStartedActivity());
        settings.rateLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(STORE), rate.getData());
    }

    @Test
    public void shareRowSharesTheStoreLink() {
        MainActivity main = startApp();
        ((SettingsFragment) main.pages[3]).shareLayout.performClick();
        // Share wraps a plain-text send of the same store link in a chooser.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
