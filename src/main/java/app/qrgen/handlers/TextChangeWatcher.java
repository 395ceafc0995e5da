/*
 * Keeps each generator screen's ready flag in step with whether a watched field holds text, and
 * updates that screen's button background to match. On every change it casts owner according to
 * branch. It then either marks the screen ready (flag 1, one background) or not ready (flag 0,
 * another background, two views hidden). The click handlers read the same flag: their branch 0
 * builds and encodes a payload only while it is 1, so this watcher gates generation. Only the
 * length of the new text matters, so typing and deleting need no separate handling.
 */
package app.qrgen.handlers;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;


import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateBarcode;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateContact;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateEmail;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateSMS;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateText;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateURL;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateWiFi;

/**
 * Tracks whether an input field is empty. Branches 0 to 5 expect owner to be GenerateBarcode,
 * GenerateContact, GenerateEmail, GenerateSMS, GenerateText or GenerateURL. Branch 6 expects
 * GenerateWiFi, and any other value does nothing.
 */
public final class TextChangeWatcher implements TextWatcher {
    public final int branch;
    /**
     * Cast to the concrete screen inside onTextChanged; pairing it with the wrong branch fails
     * there with a ClassCastException.
     */
    public final KeyEvent.Callback owner;

    public TextChangeWatcher(KeyEvent.Callback owner, int branch) {
        this.branch = branch;
        this.owner = owner;
    }

    /**
     * All the work is done in onTextChanged, so the other two callbacks are left empty.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        CharSequence input = charSequence;
        switch (this.branch) {
            case 0: {
                // Zero length, including after the last character is deleted, resets the screen,
                // and any other length marks it ready; the flag therefore reflects only this one
                // field.
                int length = input.length();
                GenerateBarcode generateBarcode = (GenerateBarcode) this.owner;
                if (length != 0) {
                    // The same pair of resource ids is used on every screen: 2131230978 for
                    // non-empty text and 2131230977 for empty text.
                    generateBarcode.textView.setBackgroundResource(2131230978);
                    generateBarcode.selection = 1;
                    break;
                } else {
                    generateBarcode.textView.setBackgroundResource(2131230977);
                    generateBarcode.selection = 0;
                    // 8 is View.GONE, so both views leave the layout when the field is cleared;
                    // non-empty text does not show them again here.
                    generateBarcode.imageView3.setVisibility(8);
                    generateBarcode.imageView4.setVisibility(8);
                    break;
                }
            }
            case 1: {
                int length = input.length();
                GenerateContact generateContact = (GenerateContact) this.owner;
                if (length != 0) {
                    // The contact and email screens style generateButton where the other screens
                    // use textView, with the same two resources.
                    generateContact.generateButton.setBackgroundResource(2131230978);
                    generateContact.selection = 1;
                    break;
                } else {
                    generateContact.generateButton.setBackgroundResource(2131230977);
                    generateContact.selection = 0;
                    generateContact.firstImage.setVisibility(8);
                    generateContact.secondImage.setVisibility(8);
                    break;
                }
            }
            case 2: {
                int length = input.length();
                GenerateEmail generateEmail = (GenerateEmail) this.owner;
                if (length != 0) {
                    generateEmail.generateButton.setBackgroundResource(2131230978);
                    generateEmail.selection = 1;
                    break;
                } else {
                    generateEmail.generateButton.setBackgroundResource(2131230977);
                    generateEmail.selection = 0;
                    generateEmail.firstImage.setVisibility(8);
                    generateEmail.secondImage.setVisibility(8);
                    break;
                }
            }
            case 3: {
                int length = input.length();
                GenerateSMS generateSms = (GenerateSMS) this.owner;
                if (length != 0) {
                    generateSms.textView.setBackgroundResource(2131230978);
                    generateSms.selection = 1;
                    break;
                } else {
                    generateSms.textView.setBackgroundResource(2131230977);
                    generateSms.selection = 0;
                    // On the SMS, text and URL screens, imageViewB and imageViewC are the two
                    // views hidden when the field empties.
                    generateSms.imageViewB.setVisibility(8);
                    generateSms.imageViewC.setVisibility(8);
                    break;
                }
            }
            case 4: {
                int length = input.length();
                GenerateText generateText = (GenerateText) this.owner;
                if (length != 0) {
                    generateText.textView.setBackgroundResource(2131230978);
                    generateText.selection = 1;
                    break;
                } else {
                    generateText.textView.setBackgroundResource(2131230977);
                    generateText.selection = 0;
                    generateText.imageViewB.setVisibility(8);
                    generateText.imageViewC.setVisibility(8);
                    break;
                }
            }
            case 5: {
                int length = input.length();
                GenerateURL generateUrl = (GenerateURL) this.owner;
                if (length != 0) {
                    generateUrl.textView.setBackgroundResource(2131230978);
                    generateUrl.selection = 1;
                    break;
                } else {
                    generateUrl.textView.setBackgroundResource(2131230977);
                    generateUrl.selection = 0;
                    generateUrl.imageViewB.setVisibility(8);
                    generateUrl.imageViewC.setVisibility(8);
                    break;
                }
            }
            case 6: {
                int length = input.length();
                GenerateWiFi generateWiFi = (GenerateWiFi) this.owner;
                if (length != 0) {
                    generateWiFi.contactButton.setBackgroundResource(2131230978);
                    // The Wi-Fi screen keeps its flag in retryCount, and WifiClickHandler
                    // generates only while it is 1.
                    generateWiFi.retryCount = 1;
                    break;
                } else {
                    generateWiFi.contactButton.setBackgroundResource(2131230977);
                    generateWiFi.retryCount = 0;
                    // Clearing the field hides clearNameButton and clearNumberButton, with 8 again
                    // being View.GONE.
                    generateWiFi.clearNameButton.setVisibility(8);
                    generateWiFi.clearNumberButton.setVisibility(8);
                    break;
                }
            }
            // A branch outside 0 to 6 ignores all text changes.
            default: {
                break;
            }
        }
    }
}
