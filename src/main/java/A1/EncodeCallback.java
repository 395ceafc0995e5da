/*
 * Delivers a finished encode to the generator screen that asked for it. QrEncodeTask's
 * post-execute step calls onEncoded on the main thread, which stores the bitmap and the encoded
 * text on the screen and reveals the image with its two icons. These code numbers differ from
 * DelayedRunnable's for the same screens, so setup and results use separate numberings. Each
 * branch casts the activity, so code and activity class must agree.
 */
package A1;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateBarcode;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateContact;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateEmail;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateSMS;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateText;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateURL;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateWiFi;

/**
 * Receives a generator screen's encoded image. code names the screen: 6 Barcode, 7 Contact,
 * 8 Email, 9 SMS, 10 Text, 11 URL, any other value WiFi. The image and its text become the
 * screen's pending save, and the share and save icons appear.
 */
public final class EncodeCallback {
    public final Activity activity;
    public final String input;
    /**
     * Picks the branch in onEncoded; input is the text that was encoded, kept beside its bitmap.
     */
    public final int code;

    public EncodeCallback(Activity activity, String input, int code) {
        this.activity = activity;
        this.input = input;
        this.code = code;
    }

    // A null bitmap, a text the encoder refused, changes nothing.
    public void onEncoded(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        switch (code) {
            case 6: {
                GenerateBarcode screen = (GenerateBarcode) activity;
                screen.qrBitmap = bitmap;
                // Bitmap and text are set together, so the pending save pairs the image on screen
                // with the text that made it.
                screen.qrContent = input;
                show(bitmap, screen.imageView, screen.imageView3, screen.imageView4);
                break;
            }
            case 7: {
                GenerateContact screen = (GenerateContact) activity;
                screen.qrBitmap = bitmap;
                screen.qrContent = input;
                show(bitmap, screen.imageView, screen.firstImage, screen.secondImage);
                break;
            }
            case 8: {
                GenerateEmail screen = (GenerateEmail) activity;
                screen.qrBitmap = bitmap;
                screen.qrContent = input;
                show(bitmap, screen.imageView, screen.firstImage, screen.secondImage);
                break;
            }
            case 9: {
                GenerateSMS screen = (GenerateSMS) activity;
                screen.qrBitmap = bitmap;
                screen.qrContent = input;
                show(bitmap, screen.imageView, screen.imageViewB, screen.imageViewC);
                break;
            }
            case 10: {
                GenerateText screen = (GenerateText) activity;
                screen.qrBitmap = bitmap;
                screen.qrContent = input;
                show(bitmap, screen.imageView, screen.imageViewB, screen.imageViewC);
                break;
            }
            case 11: {
                GenerateURL screen = (GenerateURL) activity;
                screen.qrBitmap = bitmap;
                screen.qrContent = input;
                show(bitmap, screen.imageView, screen.imageViewB, screen.imageViewC);
                break;
            }
            default: {
                GenerateWiFi screen = (GenerateWiFi) activity;
                // The WiFi screen keeps the pair in fields named bitmap and savedPath; savedPath
                // receives the encoded text, not a file path.
                screen.bitmap = bitmap;
                screen.savedPath = input;
                // Here the two clear buttons are the views that show makes visible next to the
                // image.
                show(bitmap, screen.qrImageView, screen.clearNameButton, screen.clearNumberButton);
                break;
            }
        }
    }

    /**
     * Shared by every branch: the image is set first and then both views are made visible, so they
     * only appear once there is an image to share or save.
     */
    private static void show(Bitmap bitmap, ImageView image, View shareIcon, View saveIcon) {
        image.setImageBitmap(bitmap);
        shareIcon.setVisibility(View.VISIBLE);
        saveIcon.setVisibility(View.VISIBLE);
    }
}
