/*
 * Robolectric tests that open each generator screen through openGenerator with its index on the
 * Generate page, fill its fields, click its generate view, call idle(), then read the rendered
 * image back with decode and compare the text and format. Later tests cover the empty-field and
 * unencodable-text cases, the save and share icons with the READ_MEDIA_IMAGES permission flow, and
 * filling the contact and SMS screens from a picked contact served by the nested Contacts
 * provider. freshApp() runs before every test through setUp.
 */
package qrcode.scanner.barcode.reader.generator.activitygenerete;

import static app.TestSupport.answerPermissions;
import static app.TestSupport.decode;
import static app.TestSupport.freshApp;
import static app.TestSupport.idle;
import static app.TestSupport.openGenerator;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import qrcode.scanner.barcode.reader.generator.R;

/**
 * Each generator screen, opened from the Generate page, makes the code its fields describe.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneratorTest {
    /**
     * The permission the save and share tests grant up front or expect to be asked for.
     */
    private static final String MEDIA = "android.permission.READ_MEDIA_IMAGES";

    @Before
    public void setUp() {
        freshApp();
    }

    @Test
    public void textScreenEncodesTheTypedText() {
        // Index 0 is the text screen; the other tests use 1 contact, 2 URL, 3 Wi-Fi, 4 email, 5
        // barcode and 6 SMS.
        GenerateText screen = openGenerator(0);
        screen.textField.setText("Hello QR");
        screen.textView.performClick();
        // The image is only checked after idle(), so the assertion does not depend on when the
        // click's work runs.
        idle();
        assertEquals("Hello QR", decode(screen.imageView).getText());
    }

    @Test
    public void contactScreenEncodesAVCard() {
        GenerateContact screen = openGenerator(1);
        screen.editText1.setText("Ann");
        screen.editText2.setText("123");
        screen.editText3.setText("ann@example.org");
        screen.editText4.setText("Main St 1");
        screen.generateButton.performClick();
        idle();
        // The vCard puts N, TEL, EMAIL and ADR in the order of editText1 to editText4, one per
        // line, between BEGIN and END.
        assertEquals("BEGIN:VCARD\nVERSION:3.0\nN:Ann\nTEL:123\nEMAIL:ann@example.org\nADR:Main St 1\nEND:VCARD", decode(screen.imageView).getText());
    }

    @Test
    public void urlScreenAddsASchemeOnlyWhereThereIsNone() {
        GenerateURL screen = openGenerator(2);
        screen.youtube_url.setText("example.com");
        screen.textView.performClick();
        idle();
        assertEquals("http://example.com", decode(screen.imageView).getText());
        screen.youtube_url.setText("https://example.com/a");
        screen.textView.performClick();
        idle();
        // A value that already has a scheme is encoded unchanged, and the second click on the same
        // screen replaces the first image.
        assertEquals("https://example.com/a", decode(screen.imageView).getText());
    }

    @Test
    public void wifiScreenEncodesTheNetworkWithItsSecurity() {
        GenerateWiFi screen = openGenerator(3);
        screen.nameInput.setText("Home");
        screen.numberInput.setText("pw");
        screen.contactButton.performClick();
        idle();
        // With the spinner left at its default, the payload carries T:WPA between the name and the
        // password.
        assertEquals("WIFI:S:Home;T:WPA;P:pw;;", decode(screen.qrImageView).getText());
        screen.securitySpinner.setSelection(2);
        screen.contactButton.performClick();
        idle();
        // Selection 2 leaves out the T: field entirely rather than writing an empty one.
        assertEquals("WIFI:S:Home;P:pw;;", decode(screen.qrImageView).getText());
    }

    @Test
    public void emailScreenEncodesAMatmsg() {
        GenerateEmail screen = openGenerator(4);
        screen.editText1.setText("ann@example.org");
        screen.editText2.setText("Hi");
        screen.editText3.setText("See you");
        screen.generateButton.performClick();
        idle();
        assertEquals("MATMSG:TO:ann@example.org;SUB:Hi;BODY:See you;;", decode(screen.imageView).getText());
    }

    @Test
    public void barcodeScreenEncodesACode128() {
        GenerateBarcode screen = openGenerator(5);
        screen.editText.setText("ABC-123");
        screen.textView.performClick();
        idle();
        Result result = decode(screen.imageView);
        assertEquals(BarcodeFormat.CODE_128, result.getBarcodeFormat());
        assertEquals("ABC-123", result.getText());
    }

    @Test
    public void smsScreenEncodesAnSmsto() {
        GenerateSMS screen = openGenerator(6);
        screen.nameField.setText("555");
        // On this screen nameField takes the number and phoneField the message, as the expected
        // "SMSTO:555:hi" shows.
        screen.phoneField.setText("hi");
        screen.textView.performClick();
        idle();
        assertEquals("SMSTO:555:hi", decode(screen.imageView).getText());
    }

    @Test
    public void anEmptyFieldGatesTheGenerateText() {
        GenerateText screen = openGenerator(0);
        screen.textField.setText("x");
        // The generate view's background comes from one drawable resource while the field has text
        // and from the other once it is empty.
        assertEquals(2131230978, Shadows.shadowOf(screen.textView.getBackground()).getCreatedFromResId());
        screen.textField.setText("");
        assertEquals(2131230977, Shadows.shadowOf(screen.textView.getBackground()).getCreatedFromResId());
        screen.textView.performClick();
        idle();
        // Clicking with the field empty draws nothing: the image view still has no drawable.
        assertNull(screen.imageView.getDrawable());
    }

    @Test
    public void aTextThatCode128CannotHoldGivesNoImage() {
        GenerateBarcode screen = openGenerator(5);
        // The "é" is the character the test expects Code 128 not to hold, so both the image and
        // qrBitmap must stay null.
        screen.editText.setText("café");
        screen.textView.performClick();
        idle();
        assertNull(screen.imageView.getDrawable());
        assertNull(screen.qrBitmap);
    }

    @Test
    public void saveIconWritesThePngAndShareIconSharesIt() {
        // Granting the permission first lets the save icon write at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        GenerateBarcode screen = openGenerator(5);
        screen.editText.setText("ABC");
        screen.textView.performClick();
        idle();
        screen.imageView4.performClick();
        idle();
        // With the name "ABC" the file is QR_ABC.png in the public Pictures folder; it is decoded
        // again to show the saved PNG holds the same code.
        File file = picture("ABC");
        assertEquals("ABC", decode(BitmapFactory.decodeFile(file.getPath())).getText());
        assertEquals("Saved to " + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // Deleting the saved file lets assertTrue(file.exists()) below show that sharing writes
        // the PNG again.
        file.delete();
        // Robolectric keeps its public folders outside its external storage; a phone does not.
        ShadowEnvironment.setExternalStorageDirectory(file.getParentFile().getParentFile().toPath());
        screen.imageView3.performClick();
        idle();
        assertTrue(file.exists());
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The shared image goes out as a content URI inside an ACTION_SEND chooser, not as a file
        // path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void saveAsksForTheMediaPermissionAndSavesOnlyOnceGranted() {
        GenerateText screen = openGenerator(0);
        screen.textField.setText("Hi");
        screen.textView.performClick();
        idle();
        File file = picture("Hi");
        screen.imageViewC.performClick();
        idle();
        // No permission was granted in this test, so the save icon only asks for READ_MEDIA_IMAGES
        // and writes nothing yet.
        assertArrayEquals(new String[]{MEDIA}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertFalse(file.exists());

        answerPermissions(screen, false);
        // Refusing shows the toast and still writes no file.
        assertEquals("Permission to store the QR code is requested.", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());

        screen.imageViewC.performClick();
        answerPermissions(screen, true);
        // After a second click, granting writes the file with no further click, so the save
        // follows from the permission answer.
        assertTrue(file.exists());
    }

    @Test
    public void aPickedContactFillsTheContactAndSmsScreens() {
        // Registering the provider under the contacts authority makes the screens' contact queries
        // land in Contacts below.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        GenerateContact contact = openGenerator(1);
        pickContact(contact);
        assertEquals("Ann", contact.editText1.getText().toString());
        assertEquals("555", contact.editText2.getText().toString());

        GenerateSMS sms = openGenerator(6);
        pickContact(sms);
        // On the SMS screen only the number is filled, into nameField.
        assertEquals("555", sms.nameField.getText().toString());
    }

    // Grants READ_CONTACTS, which the screen asked for, cancels the picker once, then picks Ann.
    private static void pickContact(Activity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The contacts permission uses request code 445 and the picker uses request code 1.
        assertEquals(445, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_CONTACTS"}, request.requestedPermissions);
        answerPermissions(screen, true);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        EditText first = screen.findViewById(screen instanceof GenerateSMS ? R.id.nameField : R.id.editText);
        // The cancelled pick must leave the first field empty; it is editText on the contact
        // screen and nameField on the SMS screen.
        assertEquals("", first.getText().toString());
        // The picked URI ends in 7, the id the provider answers with Ann and 555.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
    }

    private static File picture(String name) {
        // The name goes between "QR_" and ".png" in the public Pictures folder, e.g. "Hi" gives
        // QR_Hi.png.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "QR_" + name + ".png");
    }

    /**
     * The phone's contacts: Ann, id 7, whose number is 555.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A path beginning "/data/phones" is a phone lookup; it returns the one column data1.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
                // Only contact id "7" in the first selection argument has a number, 555; any other
                // id gives an empty cursor.
                if ("7".equals(selectionArgs[0])) {
                    phones.addRow(new Object[]{"555"});
                }
                return phones;
            }
            // Every other URI is answered as a contact lookup: the id echoes the URI's last
            // segment, so ".../contacts/7" gives id "7", a phone flag of "1" and the name Ann.
            MatrixCursor contacts = new MatrixCursor(new String[]{"_id", "has_phone_number", "display_name"});
            contacts.addRow(new Object[]{uri.getLastPathSegment(), "1", "Ann"});
            return contacts;
        }

        /**
         * The remaining overrides return fixed values (true, null or 0), so inserts, deletes and
         * updates change nothing.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
