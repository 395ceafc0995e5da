/*
 * Handles clicks on a GenerateEmail screen, with the action chosen by branch. Branch 0 turns the
 * input fields into a payload according to the static source mode, stores it in qrTitle and hands
 * it to GenerateEmail.startGeneration. Branch 1 and any other value set saveRequested to false or
 * true and call saveBitmap with the current qrContent and qrBitmap. qrTitle is shared state here:
 * the mode-2 path reads it back after it has been set from the first field.
 */
package app.qrgen.handlers;

import android.view.View;

import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateEmail;

public final class EmailClickHandler implements View.OnClickListener {
    public final int branch;
    public final GenerateEmail owner;

    public EmailClickHandler(GenerateEmail owner, int branch) {
        this.branch = branch;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (branch) {
            case 0:
                GenerateEmail generateEmail = owner;
                if (generateEmail.selection == 1) {
                    encode.QrEncodeTask.color = -16777216;
                    String input = this.owner.editText1.getText().toString();
                    // qrTitle starts as the raw first field so the web-address path below can test
                    // it and prefix it; mode 0 passes input directly, and qrTitle holds the same
                    // text.
                    generateEmail.qrTitle = input;
                    int mode = GenerateEmail.source;
                    // Modes: 0 is raw text, 1 a vCard, 2 a web address and 3 a MATMSG email. Any
                    // other value leaves qrTitle as the raw text and generates nothing.
                    if (mode != 0) {
                        if (mode != 1) {
                            if (mode != 2) {
                                if (mode == 3) {
                                    generateEmail.qrTitle = "MATMSG:TO:" + this.owner.editText1.getText().toString() + ";SUB:" + this.owner.editText2.getText().toString() + ";BODY:" + this.owner.editText3.getText().toString() + ";;";
                                    GenerateEmail.startGeneration(generateEmail, generateEmail.qrTitle);
                                }
                            } else if (this.owner.qrTitle.contains("https://") || this.owner.qrTitle.contains("http://")) {
                                GenerateEmail.startGeneration(generateEmail, generateEmail.qrTitle);
                            } else {
                                generateEmail.qrTitle = "http://" + this.owner.qrTitle;
                                GenerateEmail.startGeneration(generateEmail, generateEmail.qrTitle);
                            }
                        } else {
                            // Uses the same four-line vCard layout as the contact screen, built
                            // from the four fields as typed.
                            generateEmail.qrTitle = "BEGIN:VCARD\nVERSION:3.0\nN:" + this.owner.editText1.getText().toString() + "\nTEL:" + this.owner.editText2.getText().toString() + "\nEMAIL:" + this.owner.editText3.getText().toString() + "\nADR:" + this.owner.editText4.getText().toString() + "\nEND:VCARD";
                            GenerateEmail.startGeneration(generateEmail, generateEmail.qrTitle);
                        }
                    } else {
                        GenerateEmail.startGeneration(generateEmail, input);
                    }
                }
                break;
            case 1:
                GenerateEmail generateEmail2 = owner;
                // saveRequested is set first, so the value stored here is the one
                // PermissionResultHandler passes to saveBitmap after a permission result.
                generateEmail2.saveRequested = false;
                generateEmail2.saveBitmap(generateEmail2.saveRequested, generateEmail2.qrContent, generateEmail2.qrBitmap);
                break;
            default:
                GenerateEmail generateEmail3 = owner;
                generateEmail3.saveRequested = true;
                generateEmail3.saveBitmap(generateEmail3.saveRequested, generateEmail3.qrContent, generateEmail3.qrBitmap);
                break;
        }
    }
}
