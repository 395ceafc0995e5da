/*
 * Configures one of six generator screens after it is created. run picks a branch by code, casts
 * the held activity to that screen's class, writes the class's static mode field, then sets hints
 * and visibility on its input rows. Because the mode fields are static, a value stays for every
 * later instance of that screen until another setup writes it. The code must match the activity's
 * real class, or the cast throws ClassCastException. For Contact and SMS the permission request
 * comes last, after the inputs are ready, and the answer arrives later through the activity.
 */
package A1;

import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateBarcode;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateContact;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateEmail;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateSMS;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateURL;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateWiFi;

/**
 * Sets up a generator screen once it is shown: its static mode, which its click handler reads,
 * and the input cards that mode needs. code names the screen: 2 Barcode, 3 Contact, 4 Email,
 * 5 SMS, 6 URL, any other value WiFi. Contact and SMS can be filled from a picked contact, so they
 * ask for READ_CONTACTS, whose grant opens the picker.
 */
public final class DelayedRunnable implements Runnable {
    /**
     * Chooses the branch in run; it is fixed at construction, so one instance always configures
     * the same screen.
     */
    public final int code;
    public final Activity activity;

    public DelayedRunnable(int code, Activity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (code) {
            case 2: {
                GenerateBarcode screen = (GenerateBarcode) activity;
                GenerateBarcode.source = 5;
                screen.editText.setHint("Barcode text");
                break;
            }
            case 3: {
                GenerateContact screen = (GenerateContact) activity;
                GenerateContact.source = 1;
                // All four inputs are used here, so rows two to four are made visible before their
                // hints are set.
                screen.layout2.setVisibility(View.VISIBLE);
                screen.layout3.setVisibility(View.VISIBLE);
                screen.layout4.setVisibility(View.VISIBLE);
                screen.editText1.setHint("Name");
                screen.editText2.setHint("Phone");
                screen.editText3.setHint("Email");
                screen.editText4.setHint("Address");
                askForContacts();
                break;
            }
            case 4: {
                GenerateEmail screen = (GenerateEmail) activity;
                GenerateEmail.source = 3;
                screen.layout2.setVisibility(View.VISIBLE);
                screen.layout3.setVisibility(View.VISIBLE);
                screen.editText1.setHint("To");
                screen.editText2.setHint("Subject");
                screen.editText3.setHint("Body");
                break;
            }
            case 5: {
                GenerateSMS screen = (GenerateSMS) activity;
                GenerateSMS.pickMode = 6;
                screen.relativeLayout1.setVisibility(View.VISIBLE);
                // Despite their names, nameField takes the phone number and phoneField the
                // message, as the hints show.
                screen.nameField.setHint("Phone number");
                screen.phoneField.setHint("Message");
                askForContacts();
                break;
            }
            case 6: {
                GenerateURL screen = (GenerateURL) activity;
                GenerateURL.pickMode = 2;
                screen.youtube_url.setHint("URL");
                break;
            }
            // Every code other than 2 to 6, zero and negatives included, lands here, so the
            // activity must then be a GenerateWiFi.
            default: {
                GenerateWiFi screen = (GenerateWiFi) activity;
                GenerateWiFi.pickMode = 4;
                screen.numberLayout.setVisibility(View.VISIBLE);
                screen.securityLayout.setVisibility(View.VISIBLE);
                screen.nameInput.setHint("Network name");
                screen.numberInput.setHint("Password");
                break;
            }
        }
    }

    private void askForContacts() {
        // 445 is the request code the activity gets back with the user's answer, so whatever reads
        // that answer must look for this same number.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 445);
    }
}
