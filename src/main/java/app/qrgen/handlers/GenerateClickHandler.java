/*
 * Handles clicks on a GenerateBarcode screen. Branch 0 builds a payload from the fields according
 * to the static source mode, keeps the text in qrTitle and passes a payload to
 * GenerateBarcode.startGeneration. Branch 1 and any other branch store false or true in
 * saveRequested and call saveBitmap with the current qrContent and qrBitmap. Branch 0 does nothing
 * until TextChangeWatcher has set selection to 1.
 */
package app.qrgen.handlers;

import android.view.View;

import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateBarcode;

public final class GenerateClickHandler implements View.OnClickListener {
    public final int branch;
    public final GenerateBarcode owner;

    public GenerateClickHandler(GenerateBarcode owner, int branch) {
        this.branch = branch;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (branch) {
            case 0:
                GenerateBarcode generateBarcode = owner;
                if (generateBarcode.selection == 1) {
                    encode.QrEncodeTask.color = -16777216;
                    String input = this.owner.editText.getText().toString();
                    // qrTitle holds the raw first field until one of the modes below replaces it.
                    generateBarcode.qrTitle = input;
                    int mode = GenerateBarcode.source;
                    // Modes: 0 is raw text, 1 a vCard, 4 Wi-Fi, and 5 raw text with a barcode:
                    // title. Any other value generates nothing.
                    if (mode != 0) {
                        if (mode != 1) {
                            if (mode != 4) {
                                if (mode == 5) {
                                    // In mode 5, generation receives the raw input, and qrTitle
                                    // gains its prefix only after startGeneration returns;
                                    // example: 12345 is passed as 12345 and qrTitle then becomes
                                    // barcode:12345.
                                    GenerateBarcode.startGeneration(generateBarcode, input);
                                    generateBarcode.qrTitle = "barcode:" + this.owner.qrTitle;
                                }
                            } else {
                                // Spinner position 0 maps to WPA, position 1 to WEP, and any other
                                // position to an empty type, which drops the T: part below.
                                String security = this.owner.spinner.getSelectedItemPosition() == 0 ? "WPA" : this.owner.spinner.getSelectedItemPosition() == 1 ? "WEP" : "";
                                if (security.equals("")) {
                                    // Example: network Home with password pw and no type gives
                                    // WIFI:S:Home;P:pw;;
                                    generateBarcode.qrTitle = "WIFI:S:" + this.owner.editText.getText().toString() + ";P:" + this.owner.editText2.getText().toString() + ";;";
                                    GenerateBarcode.startGeneration(generateBarcode, generateBarcode.qrTitle);
                                } else {
                                    // Example: Home, WPA and pw give WIFI:S:Home;T:WPA;P:pw;; with
                                    // the field text inserted as typed.
                                    generateBarcode.qrTitle = "WIFI:S:" + this.owner.editText.getText().toString() + ";T:" + security + ";P:" + this.owner.editText2.getText().toString() + ";;";
                                    GenerateBarcode.startGeneration(generateBarcode, generateBarcode.qrTitle);
                                }
                            }
                        } else {
                            // Four-line vCard built from the four fields, in the same layout as on
                            // the contact screen.
                            generateBarcode.qrTitle = "BEGIN:VCARD\nVERSION:3.0\nN:" + this.owner.editText.getText().toString() + "\nTEL:" + this.owner.editText2.getText().toString() + "\nEMAIL:" + this.owner.editText3.getText().toString() + "\nADR:" + this.owner.editText4.getText().toString() + "\nEND:VCARD";
                            GenerateBarcode.startGeneration(generateBarcode, generateBarcode.qrTitle);
                        }
                    } else {
                        GenerateBarcode.startGeneration(generateBarcode, input);
                    }
                }
                break;
            case 1:
                GenerateBarcode generateBarcode2 = owner;
                // saveRequested is stored before the call so that PermissionResultHandler can pass
                // the same flag to saveBitmap after a permission result.
                generateBarcode2.saveRequested = false;
                generateBarcode2.saveBitmap(generateBarcode2.saveRequested, generateBarcode2.qrContent, generateBarcode2.qrBitmap);
                break;
            default:
                GenerateBarcode generateBarcode3 = owner;
                generateBarcode3.saveRequested = true;
                generateBarcode3.saveBitmap(generateBarcode3.saveRequested, generateBarcode3.qrContent, generateBarcode3.qrBitmap);
                break;
        }
    }
}
