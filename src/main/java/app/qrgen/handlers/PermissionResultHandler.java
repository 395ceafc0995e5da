/*
 * Receives the result of a multiple-permission request for one of seven generator screens. When
 * every permission was granted, it repeats that screen's save call with the flags and image the
 * screen currently holds. The branch value picks the screen and the cast applied to owner; the
 * first denied entry shows a long toast and stops the save. commitContent is a separate path: it
 * forwards content that an input method commits to a view through
 * ViewCompat.performReceiveContent. To do so it wraps the input method's content info into a
 * ClipData and an extras bundle.
 */
package app.qrgen.handlers;

import androidx.core.view.ViewCompat;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.ContentInfoCompat;
import java.util.Iterator;
import java.util.Map;

import androidx.core.view.inputmethod.InputContentInfoCompat;

import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateBarcode;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateContact;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateEmail;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateSMS;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateText;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateURL;
import qrcode.scanner.barcode.reader.generator.activitygenerete.GenerateWiFi;

public final class PermissionResultHandler implements ActivityResultCallback {
    /**
     * Fixed at construction, it selects both the cast applied to owner and the save method that
     * gets called.
     */
    public final int branch;
    /**
     * Kept as Object so that one class can serve every screen, and a view in commitContent; the
     * concrete type is checked only by the casts when a callback runs.
     */
    public final Object owner;

    /**
     * owner must match branch: 0 GenerateBarcode, 1 GenerateContact, 2 GenerateEmail, 3
     * GenerateSMS, 4 GenerateText, 5 GenerateURL, any other value GenerateWiFi. commitContent
     * needs an AppCompatEditText instead. A mismatch throws ClassCastException when the callback runs.
     */
    public PermissionResultHandler(int branch, Object owner) {
        this.branch = branch;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Object value) {
        Object receiver = owner;
        int branch = this.branch;
        // The value is cast to a map from permission name to granted flag; with an empty map the
        // loop finds no denial and the save runs at once.
        Map<String, Boolean> results = (Map<String, Boolean>) value;
        switch (branch) {
            case 0: {
                String[] permissions = GenerateBarcode.permission;
                GenerateBarcode generateBarcode = (GenerateBarcode) receiver;
                Iterator<String> it = results.keySet().iterator();
                while (it.hasNext()) {
                    // Stops at the first false entry, so one denied permission among several
                    // blocks the save; example: {A=true, B=false} shows the toast once and returns
                    // without saving.
                    if (!results.get(it.next()).booleanValue()) {
                        Toast.makeText(generateBarcode.getApplicationContext(), "Permission to store the QR code is requested.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // saveRequested, qrContent and qrBitmap are read when the callback runs, so they
                // carry whatever the screen's click handler stored last, such as the flag it set
                // just before its own saveBitmap call.
                generateBarcode.saveBitmap(generateBarcode.saveRequested, generateBarcode.qrContent, generateBarcode.qrBitmap);
                return;
            }
            case 1: {
                String[] permissions = GenerateContact.permission;
                GenerateContact generateContact = (GenerateContact) receiver;
                Iterator<String> it2 = results.keySet().iterator();
                while (it2.hasNext()) {
                    if (!results.get(it2.next()).booleanValue()) {
                        Toast.makeText(generateContact.getApplicationContext(), "Permission to store the QR code is requested.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                generateContact.saveBitmap(generateContact.saveRequested, generateContact.qrContent, generateContact.qrBitmap);
                return;
            }
            case 2: {
                String[] permissions = GenerateEmail.permission;
                GenerateEmail generateEmail = (GenerateEmail) receiver;
                Iterator<String> it3 = results.keySet().iterator();
                while (it3.hasNext()) {
                    if (!results.get(it3.next()).booleanValue()) {
                        Toast.makeText(generateEmail.getApplicationContext(), "Permission to store the QR code is requested.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                generateEmail.saveBitmap(generateEmail.saveRequested, generateEmail.qrContent, generateEmail.qrBitmap);
                return;
            }
            case 3: {
                // Screens 3 to 5 use MEDIA_PERMISSIONS and saveWithPermission instead of
                // permission and saveBitmap, but follow the same rule: any denial shows the toast,
                // otherwise the save runs.
                String[] permissions = GenerateSMS.MEDIA_PERMISSIONS;
                GenerateSMS generateSms = (GenerateSMS) receiver;
                Iterator<String> it4 = results.keySet().iterator();
                while (it4.hasNext()) {
                    if (!results.get(it4.next()).booleanValue()) {
                        Toast.makeText(generateSms.getApplicationContext(), "Permission to store the QR code is requested.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                generateSms.saveWithPermission(generateSms.saveRequested, generateSms.qrContent, generateSms.qrBitmap);
                return;
            }
            case 4: {
                String[] permissions = GenerateText.MEDIA_PERMISSIONS;
                GenerateText generateText = (GenerateText) receiver;
                Iterator<String> it5 = results.keySet().iterator();
                while (it5.hasNext()) {
                    if (!results.get(it5.next()).booleanValue()) {
                        Toast.makeText(generateText.getApplicationContext(), "Permission to store the QR code is requested.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                generateText.saveWithPermission(generateText.saveRequested, generateText.qrContent, generateText.qrBitmap);
                return;
            }
            case 5: {
                String[] permissions = GenerateURL.MEDIA_PERMISSIONS;
                GenerateURL generateUrl = (GenerateURL) receiver;
                Iterator<String> it6 = results.keySet().iterator();
                while (it6.hasNext()) {
                    if (!results.get(it6.next()).booleanValue()) {
                        Toast.makeText(generateUrl.getApplicationContext(), "Permission to store the QR code is requested.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                generateUrl.saveWithPermission(generateUrl.saveRequested, generateUrl.qrContent, generateUrl.qrBitmap);
                return;
            }
            default: {
                // The Wi-Fi screen keeps its state in saving, savedPath and bitmap, which
                // WifiClickHandler sets before its own save call.
                String[] permissions = GenerateWiFi.MEDIA_PERMISSIONS;
                GenerateWiFi generateWiFi = (GenerateWiFi) receiver;
                Iterator<String> it7 = results.keySet().iterator();
                while (it7.hasNext()) {
                    if (!results.get(it7.next()).booleanValue()) {
                        Toast.makeText(generateWiFi.getApplicationContext(), "Permission to store the QR code is requested.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                generateWiFi.saveBitmap(generateWiFi.saving, generateWiFi.savedPath, generateWiFi.bitmap);
                return;
            }
        }
    }

    /**
     * Passes content committed by an input method on to the AppCompatEditText held in owner. Returns
     * false if requestPermission throws. Otherwise it returns true only when the view
     * takes all of the content.
     */
    public boolean commitContent(InputContentInfoCompat contentInfo, int i, Bundle bundle) {
        // Only on API 25 or later, and only when bit 1 of the flags (the InputConnectionCompat
        // read-URI grant flag) is set, is read access to the content URI requested. If that
        // request throws, the commit ends with false.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                contentInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // The platform content info is put into the extras under the androidx key so that a
            // receiver can reach it. The caller's bundle is copied rather than changed, and a null
            // bundle is replaced by a new one.
            Parcelable parcelable = (Parcelable) contentInfo.unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        // The clip carries the description and one item holding the content URI; below API 25, or
        // without bit 1, the extras are passed on unchanged, possibly null.
        ClipData clipData = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        // The builder picks the API 31 or the older form itself. Both receive the same clip and the value 2.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, 2);
        // The link URI, which may be null, and the extras travel with the payload to the receiving
        // view.
        builder.setLinkUri(contentInfo.getLinkUri());
        builder.setExtras(bundle);
        return ViewCompat.performReceiveContent((View) owner, builder.build()) == null;
    }
}
