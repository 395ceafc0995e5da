package qrcode.scanner.barcode.reader.generator.activitygenerete;

import static app.TestSupport.decode;
import static app.TestSupport.freshApp;
import static app.TestSupport.idle;
import static app.TestSupport.openGenerator;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Each generator screen, opened from the Generate page, makes the code its fields describe.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneratorTest {

    @Before
    public void setUp() {
        freshApp();
    }

    @Test
    public void textScreenEncodesTheTypedText() {
        GenerateText screen = openGenerator(0);
        screen.textField.setText("Hello QR");
        screen.textView.performClick();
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
        assertEquals("https://example.com/a", decode(screen.imageView).getText());
    }

    @Test
    public void wifiScreenEncodesTheNetworkWithItsSecurity() {
        GenerateWiFi screen = openGenerator(3);
        screen.nameInput.setText("Home");
        screen.numberInput.setText("pw");
        screen.contactButton.performClick();
        idle();
        assertEquals("WIFI:S:Home;T:WPA;P:pw;;", decode(screen.qrImageView).getText());
        screen.securitySpinner.setSelection(2);
        screen.contactButton.performClick();
        idle();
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
        screen.phoneField.setText("hi");
        screen.textView.performClick();
        idle();
        assertEquals("SMSTO:555:hi", decode(screen.imageView).getText());
    }

    @Test
    public void anEmptyFieldGatesTheGenerateText() {
        GenerateText screen = openGenerator(0);
        screen.textField.setText("x");
        assertEquals(2131230978, Shadows.shadowOf(screen.textView.getBackground()).getCreatedFromResId());
        screen.textField.setText("");
        assertEquals(2131230977, Shadows.shadowOf(screen.textView.getBackground()).getCreatedFromResId());
        screen.textView.performClick();
        idle();
        assertNull(screen.imageView.getDrawable());
    }

    @Test
    public void aTextThatCode128CannotHoldGivesNoImage() {
        GenerateBarcode screen = openGenerator(5);
        screen.editText.setText("café");
        screen.textView.performClick();
        idle();
        assertNull(screen.imageView.getDrawable());
        assertNull(screen.qrBitmap);
    }
}
