/*
 * Reacts to a finished save. A null file shows the save-error string; with showToast set, the
 * file's path is shown; otherwise the file is sent to another app through the share sheet.
 */
package saving;

import S.ResultUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import qrcode.scanner.barcode.reader.generator.R;

/**
 * Told when a generator screen's image is saved. With showToast (the save icon) it says where the
 * file is; without (the share icon) it shares the file. code names the screen: 1 Barcode,
 * 2 Contact, 3 Email, 4 SMS, 5 Text, 6 URL, 7 WiFi.
 */
public final class SaveCallback {
    public final Activity activity;
    public final boolean showToast;
    public final int code;

    public SaveCallback(Activity activity, boolean showToast, int code) {
        this.activity = activity;
        this.showToast = showToast;
        this.code = code;
    }

    public void onSaved(File file) {
        if (file == null) {
            ResultUtils.showMessage(activity, activity.getString(R.string.save_error));
        } else if (showToast) {
            ResultUtils.showMessage(activity, "Saved to " + file.getAbsolutePath());
        } else {
            // FileProvider throws IllegalArgumentException unless a provider with this authority
            // covers the file's folder.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI without any storage permission of its
            // own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, "Share"));
        }
    }
}
