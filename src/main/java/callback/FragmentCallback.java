/*
 * Wraps an owner object behind the camera's result-handler interface. Only code 14 acts on
 * results, turning each camera decode into a stored scan on ScannerFragment; other codes just
 * carry their owner.
 */
package callback;

import app.main.ScannerFragment;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Holds a fragment for another part. Code 12: the history's model, owned by HistoryFragment.
 * Code 14: the camera's result handler for ScannerFragment.
 */
public final class FragmentCallback implements ZXingScannerView.ResultHandler {
    public final int code;
    public final Object owner;

    public FragmentCallback(int code, Object owner) {
        this.code = code;
        this.owner = owner;
    }

    /**
     * A camera result is kept as a gallery result is, unless the page is hidden or the same code
     * was the last one saved. The preview then goes on looking.
     */
    @Override
    public final void handleResult(Result result) {
        switch (code) {
            case 14: {
                ScannerFragment scanner = (ScannerFragment) owner;
                if (scanner.scanning) {
                    String format = result.getBarcodeFormat().toString();
                    String text = result.getText();
                    // Every format except the four two-dimensional ones is tagged, so parseContent
                    // later reads it as type 6. For example, an EAN_13 read of 123 is stored as
                    // barcode:123.
                    if (!format.contains("AZTEC") && !format.contains("PDF_417") && !format.contains("DATA_MATRIX") && !format.contains("QR_CODE")) {
                        text = "barcode:" + text;
                    }
                    // The comparison uses the tagged text against the last saved one, so holding
                    // the camera on one code saves it once, not on every frame.
                    if (!text.equals(scanner.scanResult)) {
                        scanner.barcodeFormat = format;
                        scanner.scanResult = text;
                        scanner.saveScanResult(text);
                    }
                }
                // Called even when nothing was saved, because the view delivers one result and
                // then waits for this call before it reports another.
                scanner.scannerView.resumeCameraPreview(this);
                break;
            }
            default:
                break;
        }
    }
}
