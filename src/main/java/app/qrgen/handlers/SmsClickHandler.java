/*
 * Handles clicks on a GenerateSMS screen by branch. Branch 0, once selection is 1, builds a
 * payload from nameField and phoneField according to the static pickMode, stores it in qrTitle and
 * passes it to GenerateSMS.saveCode. Branch 1 and any other value store false or true in
 * saveRequested and call saveWithPermission with the current qrContent and qrBitmap.
 */
package app.qrgen.handlers;

import android.view.View;

import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateSMS;

public final class SmsClickHandler implements View.OnClickListener {
    public final int branch;
    public final GenerateSMS owner;

    public SmsClickHandler(GenerateSMS owner, int branch) {
        this.branch = branch;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (branch) {
            case 0:
                GenerateSMS generateSms = owner;
                if (generateSms.selection == 1) {
                    encode.QrEncodeTask.color = -16777216;
                    String input = this.owner.nameField.getText().toString();
                    // qrTitle starts as the raw nameField text, and the web-address path below
                    // tests that value and prefixes it.
                    generateSms.qrTitle = input;
                    int mode = GenerateSMS.pickMode;
                    // Modes: 0 is raw text, 2 a web address, 4 Wi-Fi and 6 SMS. Any other value
                    // keeps the raw text in qrTitle and encodes nothing.
                    if (mode != 0) {
                        if (mode != 2) {
                            if (mode != 4) {
                                if (mode == 6) {
                                    // Example: 555 in nameField and Hi in phoneField give
                                    // SMSTO:555:Hi.
                                    generateSms.qrTitle = "SMSTO:" + this.owner.nameField.getText().toString() + ":" + this.owner.phoneField.getText().toString();
                                    GenerateSMS.saveCode(generateSms, generateSms.qrTitle);
                                }
                            } else {
                                // Position 0 maps to WPA, position 1 to WEP, and any other to an
                                // empty type, which omits the T: part; example: network Cafe with
                                // no type and password x gives WIFI:S:Cafe;P:x;;
                                String security = this.owner.typeSpinner.getSelectedItemPosition() == 0 ? "WPA" : this.owner.typeSpinner.getSelectedItemPosition() == 1 ? "WEP" : "";
                                if (security.equals("")) {
                                    generateSms.qrTitle = "WIFI:S:" + this.owner.nameField.getText().toString() + ";P:" + this.owner.phoneField.getText().toString() + ";;";
                                    GenerateSMS.saveCode(generateSms, generateSms.qrTitle);
                                } else {
                                    generateSms.qrTitle = "WIFI:S:" + this.owner.nameField.getText().toString() + ";T:" + security + ";P:" + this.owner.phoneField.getText().toString() + ";;";
                                    GenerateSMS.saveCode(generateSms, generateSms.qrTitle);
                                }
                            }
                        } else if (this.owner.qrTitle.contains("https://") || this.owner.qrTitle.contains("http://")) {
                            GenerateSMS.saveCode(generateSms, generateSms.qrTitle);
                        } else {
                            generateSms.qrTitle = "http://" + this.owner.qrTitle;
                            GenerateSMS.saveCode(generateSms, generateSms.qrTitle);
                        }
                    } else {
                        GenerateSMS.saveCode(generateSms, input);
                    }
                }
                break;
            case 1:
                GenerateSMS generateSms2 = owner;
                // The flag is stored before the call so that PermissionResultHandler later passes
                // the same value to saveWithPermission.
                generateSms2.saveRequested = false;
                generateSms2.saveWithPermission(generateSms2.saveRequested, generateSms2.qrContent, generateSms2.qrBitmap);
                break;
            default:
                GenerateSMS generateSms3 = owner;
                generateSms3.saveRequested = true;
                generateSms3.saveWithPermission(generateSms3.saveRequested, generateSms3.qrContent, generateSms3.qrBitmap);
                break;
        }
    }
}
