/*
 * Handles the three kinds of click on a GenerateContact screen, chosen by the branch value fixed
 * at construction. Branch 0 builds the text to encode and passes it to
 * GenerateContact.startGeneration. That text is either the first field as typed or a vCard built
 * from four fields. Branch 1 and any other value set saveRequested to false or true and then call
 * saveBitmap with the owner's current qrContent and qrBitmap.
 */
package app.qrgen.handlers;

import android.view.View;

import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateContact;

public final class ContactClickHandler implements View.OnClickListener {
    public final int branch;
    public final GenerateContact owner;

    public ContactClickHandler(GenerateContact owner, int branch) {
        this.branch = branch;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (branch) {
            case 0:
                GenerateContact generateContact = owner;
                // Generation runs only while selection is 1, which TextChangeWatcher sets when the
                // watched field holds text; otherwise the click does nothing.
                if (generateContact.selection == 1) {
                    encode.QrEncodeTask.color = -16777216;
                    String input = this.owner.editText1.getText().toString();
                    int mode = GenerateContact.source;
                    // Source 0 encodes the raw first field and 1 encodes a vCard; any other value
                    // generates nothing.
                    if (mode != 0) {
                        if (mode == 1) {
                            GenerateContact.startGeneration(generateContact, "BEGIN:VCARD\nVERSION:3.0\nN:" + this.owner.editText1.getText().toString() + "\nTEL:" + this.owner.editText2.getText().toString() + "\nEMAIL:" + this.owner.editText3.getText().toString() + "\nADR:" + this.owner.editText4.getText().toString() + "\nEND:VCARD");
                        }
                    } else {
                        GenerateContact.startGeneration(generateContact, input);
                    }
                }
                break;
            case 1:
                GenerateContact generateContact2 = owner;
                // The flag is stored before the call so that PermissionResultHandler, which reads
                // saveRequested when it calls saveBitmap after a permission result, uses the same
                // value.
                generateContact2.saveRequested = false;
                generateContact2.saveBitmap(generateContact2.saveRequested, generateContact2.qrContent, generateContact2.qrBitmap);
                break;
            default:
                GenerateContact generateContact3 = owner;
                generateContact3.saveRequested = true;
                generateContact3.saveBitmap(generateContact3.saveRequested, generateContact3.qrContent, generateContact3.qrBitmap);
                break;
        }
    }
}
