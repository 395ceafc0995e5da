/*
 * Turns text into a code image in the background. A setter picks the text and format, execute
 * encodes it with zxing and paints the matrix into a bitmap, and the main-thread post-execute step
 * passes the result to callback, which must be set before execute.
 */
package encode;

import A1.EncodeCallback;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

/**
 * Encodes a text off the main thread as a QR code (setRawInput) or a CODE_128 barcode
 * (setTextInput), and hands the image, or null where zxing refuses the text, to callback.
 */
public final class QrEncodeTask extends AsyncTask<Void, Void, Bitmap> {
    // The colour of the set bits; the others are white.
    public static int color = Color.BLACK;
    public EncodeCallback callback;
    public String content;
    /**
     * QR unless setTextInput is called; whichever setter runs last decides.
     */
    public BarcodeFormat format = BarcodeFormat.QR_CODE;

    public void setTextInput(String text) {
        content = text;
        format = BarcodeFormat.CODE_128;
    }

    public void setRawInput(String text) {
        content = text;
        format = BarcodeFormat.QR_CODE;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        try {
            // QR asks for 500 by 500 and CODE_128 for 500 by 200; the matrix's actual size is read
            // back below rather than assumed. Any encoder exception, for example on empty text,
            // makes this return null.
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, 500, format == BarcodeFormat.QR_CODE ? 500 : 200);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are laid out row by row, matching the stride of width passed to
                    // setPixels. color is read here, so changing the static value affects every
                    // later encode.
                    pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        callback.onEncoded(bitmap);
    }
}
