/*
 * Static helpers: a short toast, a confirm dialog that runs its action only from the positive
 * button, and parseContent, which classifies stored scan text by prefix or pattern and extracts
 * the part worth showing.
 */
package S;

import J.ScanResult;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the scanner, the history and the generator screens.
 */
public final class ResultUtils {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sorts a stored scan into its type and the value shown for it: 1 web URL, 2 YouTube URL,
     * 3 phone, 4 email, 5 text, 6 barcode, 7 WiFi, 8 SMS, 9 contact, 10 geolocation.
     */
    public static ScanResult parseContent(String stored) {
        // Checks run in order and the first match wins, so the barcode marker, which
        // FragmentCallback adds for linear formats, is tested before anything that could match the
        // rest.
        if (stored.startsWith("barcode:")) {
            return new ScanResult(stored.substring(8), 6);
        }
        if (stored.matches("(?is)https?://([^/?#]*\\.)?(youtube\\.com|youtu\\.be)([:/?#].*)?")) {
            return new ScanResult(stored, 2);
        }
        if (stored.matches("(?is)https?://.+")) {
            return new ScanResult(stored, 1);
        }
        // Prefix tests are case-sensitive, except for the two SMSTO spellings, so TEL:123 falls
        // through to plain text.
        if (stored.startsWith("tel:")) {
            return new ScanResult(stored.substring(4), 3);
        }
        if (stored.startsWith("mailto:")) {
            return new ScanResult(stored.substring(7), 4);
        }
        if (stored.startsWith("MATMSG:")) {
            return new ScanResult(field(stored, "(?:MATMSG:|;)TO:([^;]*)"), 4);
        }
        if (stored.startsWith("WIFI:")) {
            return new ScanResult(field(stored, "(?:WIFI:|;)S:([^;]*)"), 7);
        }
        if (stored.startsWith("SMSTO:") || stored.startsWith("smsto:")) {
            // Everything after the prefix is kept, so SMSTO:123:hi shows 123:hi.
            return new ScanResult(stored.substring(6), 8);
        }
        if (stored.startsWith("sms:")) {
            return new ScanResult(stored.substring(4), 8);
        }
        if (stored.startsWith("BEGIN:VCARD")) {
            // Multiline ^ anchors N: at a line start, so FN: lines are skipped and the value of
            // the first N: line is shown.
            return new ScanResult(field(stored, "(?m)^N:(.*)$"), 9);
        }
        if (stored.startsWith("geo:")) {
            return new ScanResult(stored.substring(4), 10);
        }
        return new ScanResult(stored, 5);
    }

    // The first group of the first match, or "" when the text has no such field.
    private static String field(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }

    public static void showConfirmDialog(Context context, String title, String message, String positiveLabel, Runnable action) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveLabel, (dialog, which) -> action.run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
