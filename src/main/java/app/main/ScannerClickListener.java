package app.main;

import prefs.AppPreferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * Click listener for the scanner overlay (flash, gallery, permission button).
 */
public final class ScannerClickListener implements View.OnClickListener {
    /**
     * 0 toggles the flash, 1 opens the gallery picker, and any other value runs the camera
     * permission check again.
     */
    public final int index;
    public final ScannerFragment scanner;

    public ScannerClickListener(ScannerFragment scanner, int index) {
        this.index = index;
        this.scanner = scanner;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                if (scanner.flashOn) {
                    scanner.flashOn = false;
                    scanner.flashButton.setImageResource(2131230874);
                } else {
                    scanner.flashOn = true;
                    scanner.flashButton.setImageResource(2131230873);
                }
                // Saved under "flash", which ScannerFragment.onCreate reads back with a default of off.
                // commit writes synchronously.
                SharedPreferences.Editor editor = (SharedPreferences.Editor) AppPreferences.getInstance(scanner.appContext).editor;
                editor.putBoolean("flash", scanner.flashOn);
                editor.commit();
                // The icon, the flashOn flag and the camera are updated together so they never
                // disagree.
                scanner.scannerView.setFlash(scanner.flashOn);
                break;
            case 1:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                Intent chooser = Intent.createChooser(intent, "Select Picture");
                // start the image picker for a result with request code 1
                // The 1 here must match the requestCode that ScannerFragment.onActivityResult
                // checks before it handles the picked image.
                scanner.startActivityForResult(chooser, 1);
                break;
            default:
                scanner.checkCameraPermission();
                break;
        }
    }
}
