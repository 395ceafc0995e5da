/*
 * Exercises the Scan page: the camera permission request and its retry button, results handed to
 * the scanner's handler and saved to the history lists, gallery pictures decoded the same way, the
 * flash toggle, and stopping and restarting the camera as the page is hidden and shown. setUp
 * registers a front camera at id 0 and a back camera at id 1, and the scanner stores the id it
 * picks under cam_id. see replays how the camera view delivers a result, and the last test checks
 * the content classification that History uses to label rows.
 */
package app.main;

import static app.TestSupport.answerPermissions;
import static app.TestSupport.freshApp;
import static app.TestSupport.idle;
import static app.TestSupport.page;
import static app.TestSupport.startApp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import prefs.AppPreferences;

import S.ResultUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Scan page of MainActivity: permission, camera and gallery scans, flash and visibility.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    private static final String CAMERA = "android.permission.CAMERA";

    @Before
    public void setUp() {
        freshApp();
        // The front camera is registered first, so a stored cam_id of 1 shows that the scanner
        // chose the back camera rather than simply the first one.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, back);
    }

    private static ScannerFragment scanner() {
        // The permission is granted before start, so the activity finds it already held and the
        // scanner starts without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        return (ScannerFragment) startApp().pages[0];
    }

    private static AppPreferences preferences() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    // What the camera hands over when it sees a code, as dm7's view does: it drops its handler first.
    private static void see(ScannerFragment scanner, String text, BarcodeFormat format) {
        // The view clears mResultHandler before calling it, so the handler must register itself
        // again to get the next result; the final assertSame proves it did, which lets several
        // calls to see in one test keep reaching the fragment.
        ZXingScannerView.ResultHandler handler = ReflectionHelpers.getField(scanner.scannerView, "mResultHandler");
        ReflectionHelpers.setField(scanner.scannerView, "mResultHandler", null);
        handler.handleResult(new Result(text, null, null, format));
        assertSame(handler, ReflectionHelpers.getField(scanner.scannerView, "mResultHandler"));
    }

    @Test
    public void cameraPermissionIsAskedForAndTheButtonAsksAgain() {
        MainActivity main = startApp();
        ScannerFragment scanner = (ScannerFragment) main.pages[0];
        // Without a grant, starting asks for the camera permission alone and keeps the retry
        // button hidden while the request is open.
        assertArrayEquals(new String[]{CAMERA}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertEquals(View.GONE, scanner.permissionButton.getVisibility());

        // A refusal shows a toast and reveals the retry button, and no camera id is stored, so
        // getInt returns its default of -1.
        answerPermissions(main, false);
        assertEquals(scanner.getString(2131886274), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, scanner.permissionButton.getVisibility());
        assertEquals(-1, preferences().preferences.getInt("cam_id", -1));

        // The button repeats the request; granting it then hides the button and stores the back
        // camera's id, 1.
        scanner.permissionButton.performClick();
        answerPermissions(main, true);
        assertEquals(View.GONE, scanner.permissionButton.getVisibility());
        assertEquals(1, preferences().preferences.getInt("cam_id", -1));

        // The grant lasts for a second activity, which therefore shows no button and requests
        // nothing.
        MainActivity again = startApp();
        assertEquals(View.GONE, ((ScannerFragment) again.pages[0]).permissionButton.getVisibility());
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void aCameraScanIsSavedOnceWhileThePageIsShown() {
        ScannerFragment scanner = scanner();
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        preferences().editor.putBoolean("vibrate", false).commit();
        see(scanner, "hello", BarcodeFormat.QR_CODE);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(Arrays.asList("hello"), preferences().getList("result_list_of_scanned"));
        // The stored date must be two digits, a dash, a three-letter month in the current locale
        // with an optional dot, a dash, two year digits, then hours and minutes; the letter class
        // keeps the check valid where month names are not ASCII.
        assertTrue(((String) preferences().getList("date_list_of_scanned").get(0)).matches("\\d\\d-\\p{L}{3}\\.?-\\d\\d \\d\\d:\\d\\d"));
        assertEquals(Arrays.asList("-16777216"), preferences().getList("color_list_of_scanned"));

        // Scanning the same text a second time still leaves only one stored entry.
        see(scanner, "hello", BarcodeFormat.QR_CODE);
        assertEquals(1, preferences().getList("result_list_of_scanned").size());

        preferences().editor.putBoolean("vibrate", true).commit();
        // A format other than QR is stored with the barcode: prefix, and with vibrate on, the
        // device vibrates for 100 ms.
        see(scanner, "5901234123457", BarcodeFormat.EAN_13);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertEquals(Arrays.asList("hello", "barcode:5901234123457"), preferences().getList("result_list_of_scanned"));
        assertEquals(2, preferences().getList("date_list_of_scanned").size());
        assertEquals(2, preferences().getList("color_list_of_scanned").size());

        // Once the page is marked not visible, the handler still runs but stores nothing.
        scanner.setUserVisibleHint(false);
        see(scanner, "unseen", BarcodeFormat.QR_CODE);
        assertEquals(2, preferences().getList("result_list_of_scanned").size());
    }

    @Test
    public void aScannedUrlOpensOnlyWhenTheSettingIsOn() {
        ScannerFragment scanner = scanner();
        // open_url is off by default, so the URL is saved but no activity starts.
        see(scanner, "https://example.com/a", BarcodeFormat.QR_CODE);
        assertNull(shadowOf(scanner.getActivity()).getNextStartedActivity());

        preferences().editor.putBoolean("open_url", true).commit();
        // With the setting on, the scanned link opens through an ACTION_VIEW intent that carries
        // exactly that URI.
        see(scanner, "https://example.com/b", BarcodeFormat.QR_CODE);
        Intent view = shadowOf(scanner.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/b"), view.getData());
    }

    @Test
    public void flashClickFlipsTheIconStoresItAndIsReadBack() {
        ScannerFragment scanner = scanner();
        // Each click swaps the drawable to the other resource id and back, while the stored flash
        // flag and the view's mFlashState follow it.
        assertEquals(2131230874, shadowOf(scanner.flashButton.getDrawable()).getCreatedFromResId());
        scanner.flashButton.performClick();
        assertEquals(2131230873, shadowOf(scanner.flashButton.getDrawable()).getCreatedFromResId());
        assertTrue(preferences().getBoolean("flash", false));
        assertTrue(ReflectionHelpers.<Boolean>getField(scanner.scannerView, "mFlashState"));

        // A new activity reads the stored flag back, so its scanner starts with flashOn set and
        // the same drawable as after the first click.
        ScannerFragment again = (ScannerFragment) startApp().pages[0];
        assertTrue(again.flashOn);
        assertEquals(2131230873, shadowOf(again.flashButton.getDrawable()).getCreatedFromResId());

        scanner.flashButton.performClick();
        assertEquals(2131230874, shadowOf(scanner.flashButton.getDrawable()).getCreatedFromResId());
        // The default of true passed to getBoolean makes this fail if the click removed the key
        // instead of storing false.
        assertFalse(preferences().getBoolean("flash", true));
    }

    @Test
    public void aGalleryPictureIsScannedLikeACameraFrame() throws Exception {
        ScannerFragment scanner = scanner();
        Activity main = scanner.getActivity();
        // The gallery button starts a chooser for a result, wrapping a GET_CONTENT request for any
        // image type.
        scanner.galleryButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        Intent chooser = pick.intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());

        Uri withCode = Uri.parse("content://pictures/code.png");
        // A 300 by 300 QR code is turned into PNG bytes and served by the shadow content resolver
        // at a content URI registered only for this test; receiveResult then hands that URI back
        // as the chosen picture.
        byte[] qr = png(new QRCodeWriter().encode("from the gallery", BarcodeFormat.QR_CODE, 300, 300));
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(withCode, () -> new ByteArrayInputStream(qr));
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(withCode));
        assertEquals(Arrays.asList("from the gallery"), preferences().getList("result_list_of_scanned"));

        Uri blank = Uri.parse("content://pictures/blank.png");
        // A matrix with no bits set gives an all-white picture with no code in it, so a toast
        // appears and the list keeps its single entry.
        byte[] white = png(new BitMatrix(300, 300));
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(blank, () -> new ByteArrayInputStream(white));
        scanner.galleryButton.performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(blank));
        assertEquals(scanner.getString(2131886150), ShadowToast.getTextOfLatestToast());
        assertEquals(1, preferences().getList("result_list_of_scanned").size());

        scanner.galleryButton.performClick();
        // A file URI with no file behind it cannot be opened, which shows a different toast and
        // again saves nothing.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/no/such/picture.png"))));
        assertEquals(scanner.getString(2131886146), ShadowToast.getTextOfLatestToast());
        assertEquals(1, preferences().getList("result_list_of_scanned").size());
    }

    private static byte[] png(BitMatrix matrix) {
        // Only the width is read, so the matrix must be square. Pixel i sits at column i % size
        // and row i / size; for size 300, i = 301 reads column 1 of row 1.
        int size = matrix.getWidth();
        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++) {
            // Set bits become opaque black and clear bits opaque white, the colours a QR reader
            // expects.
            pixels[i] = matrix.get(i % size, i / size) ? 0xff000000 : 0xffffffff;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and every pixel survives the
        // round trip.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void hidingThePageStopsFlashAndScanningAndShowingItRestoresThem() {
        ScannerFragment scanner = scanner();
        MainActivity main = (MainActivity) scanner.getActivity();
        // Flash is turned on first, so that leaving the page visibly turns it off and returning
        // shows it restored.
        scanner.flashButton.performClick();
        page(main, 1);
        assertFalse(scanner.scanning);
        assertFalse(ReflectionHelpers.<Boolean>getField(scanner.scannerView, "mFlashState"));

        // Autofocus is changed while the page is hidden, so the restart on return must read the
        // setting again for mAutofocusState to come back false.
        preferences().editor.putBoolean("autofocus", false).commit();
        page(main, 0);
        assertTrue(scanner.scanning);
        assertTrue(ReflectionHelpers.<Boolean>getField(scanner.scannerView, "mFlashState"));
        assertFalse(ReflectionHelpers.<Boolean>getField(scanner.scannerView, "mAutofocusState"));
    }

    @Test
    public void parseContentSortsEveryType() {
        // Each case is the input, its expected type number and its expected value. The cases show
        // that a link must point at a YouTube host, not merely mention it; that WIFI takes S in
        // either field order; that SMSTO is matched in any case; that a vCard takes its value from
        // N; and that a URL away from the start leaves text plain.
        String[][] cases = {
                {"barcode:123", "6", "123"},
                {"https://www.youtube.com/watch?v=x", "2", "https://www.youtube.com/watch?v=x"},
                {"http://youtu.be/x", "2", "http://youtu.be/x"},
                {"https://notyoutube.com/x", "1", "https://notyoutube.com/x"},
                {"http://example.com", "1", "http://example.com"},
                {"tel:555", "3", "555"},
                {"mailto:ann@example.org", "4", "ann@example.org"},
                {"MATMSG:TO:ann@example.org;SUB:Hi;BODY:x;;", "4", "ann@example.org"},
                {"WIFI:S:Home;T:WPA;P:pw;;", "7", "Home"},
                {"WIFI:T:WEP;S:Cafe;P:pw;;", "7", "Cafe"},
                {"SMSTO:555:hi", "8", "555:hi"},
                {"smsto:555:hi", "8", "555:hi"},
                {"sms:555", "8", "555"},
                {"BEGIN:VCARD\nVERSION:3.0\nN:Ann\nTEL:1\nEND:VCARD", "9", "Ann"},
                {"geo:1.5,2.5", "10", "1.5,2.5"},
                {"just words, http://inside", "5", "just words, http://inside"},
        };
        for (String[] c : cases) {
            // The input doubles as the assertion message, so a failure names the case that broke.
            assertEquals(c[0], Integer.parseInt(c[1]), ResultUtils.parseContent(c[0]).type);
            assertEquals(c[0], c[2], ResultUtils.parseContent(c[0]).value);
        }
    }
}
