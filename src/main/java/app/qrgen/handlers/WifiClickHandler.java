/*
 * Handles clicks on a GenerateWiFi screen by branch. Branch 0 runs only while retryCount is 1,
 * which TextChangeWatcher sets for non-empty text. Depending on the static pickMode, it either
 * builds a Wi-Fi network payload or takes nameInput as typed, and passes the result to
 * GenerateWiFi.generateCode. Branch 1 and any other value store false or true in saving and call
 * saveBitmap with the current savedPath and bitmap.
 */
package app.qrgen.handlers;

import android.view.View;

import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateWiFi;

public final class WifiClickHandler implements View.OnClickListener {
    public final int branch;
    public final GenerateWiFi owner;

    public WifiClickHandler(GenerateWiFi owner, int branch) {
        this.branch = branch;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (branch) {
            case 0:
                GenerateWiFi generateWiFi = owner;
                if (generateWiFi.retryCount == 1) {
                    encode.QrEncodeTask.color = -16777216;
                    // Unlike on the other screens, the payload lives only in this local, and no
                    // title field is updated.
                    String input = this.owner.nameInput.getText().toString();
                    int mode = GenerateWiFi.pickMode;
                    // Mode 0 encodes the raw name and mode 4 a Wi-Fi payload; any other mode
                    // generates nothing.
                    if (mode != 0) {
                        if (mode == 4) {
                            // Spinner position 0 means WPA, position 1 WEP, and any other gives an
                            // empty type, which leaves out T:; example: Home, WEP and key abc give
                            // WIFI:S:Home;T:WEP;P:abc;; while Home with no type gives
                            // WIFI:S:Home;P:abc;;
                            String security = this.owner.securitySpinner.getSelectedItemPosition() == 0 ? "WPA" : this.owner.securitySpinner.getSelectedItemPosition() == 1 ? "WEP" : "";
                            if (security.equals("")) {
                                input = "WIFI:S:" + this.owner.nameInput.getText().toString() + ";P:" + this.owner.numberInput.getText().toString() + ";;";
                                GenerateWiFi.generateCode(generateWiFi, input);
                            } else {
                                input = "WIFI:S:" + this.owner.nameInput.getText().toString() + ";T:" + security + ";P:" + this.owner.numberInput.getText().toString() + ";;";
                                GenerateWiFi.generateCode(generateWiFi, input);
                            }
                        }
                    } else {
                        GenerateWiFi.generateCode(generateWiFi, input);
                    }
                }
                break;
            case 1:
                GenerateWiFi generateWiFi2 = owner;
                // saving is stored first so that the default branch of PermissionResultHandler
                // later passes the same value to saveBitmap.
                generateWiFi2.saving = false;
                generateWiFi2.saveBitmap(generateWiFi2.saving, generateWiFi2.savedPath, generateWiFi2.bitmap);
                break;
            default:
                GenerateWiFi generateWiFi3 = owner;
                generateWiFi3.saving = true;
                generateWiFi3.saveBitmap(generateWiFi3.saving, generateWiFi3.savedPath, generateWiFi3.bitmap);
                break;
        }
    }
}
