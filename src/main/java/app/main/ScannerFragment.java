/*
 * Runs the live camera scanner and a gallery-image decoder, and records decoded results in the
 * scan history. onCreate loads the saved flash and camera settings, checks the camera permission
 * and builds a ZXingScannerView limited to the chosen formats. onCreateView wires the overlay
 * buttons and the view's result handler. onResume attaches the view and starts the camera, and
 * onPause stops it. Picked images come back through onActivityResult, are tried at up to eight
 * rotations, and saveScanResult appends each hit to the three history lists.
 */
package app.main;

import prefs.AppPreferences;

import com.google.zxing.common.HybridBinarizer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;

import J.ScanResult;

import S.ResultUtils;

import tracking.UsageTracker;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import com.google.zxing.BinaryBitmap;

import callback.FragmentCallback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;

public class ScannerFragment extends Fragment {
    public ZXingScannerView scannerView;
    public ImageView flashButton;
    public ImageView galleryButton;
    public Context appContext;
    public ViewGroup previewContainer;
    /**
     * This is the camera passed to startCamera in onResume. It is loaded from the cam_id
     * preference and replaced whenever chooseCameraId runs.
     */
    public int cameraId;
    public int defaultCameraId;
    /**
     * Persisted under the key flash. Hiding the fragment turns the light off without clearing this
     * flag, so the light comes back when the page is shown again.
     */
    public boolean flashOn = false;
    public Button permissionButton;
    public FragmentActivity host;
    public String scanResult;
    public String barcodeFormat;
    public ArrayList formats;
    public boolean scanning = true;

    /**
     * Decodes the encoded image, rotates it when rotation is non-zero, and wraps its pixels for
     * ZXing. For angles that are not multiples of 90, createBitmap enlarges the bounds to hold the
     * tilted image, so a 100x100 input at 45 degrees comes out about 141x141. The pixel array
     * holds width times height ints; for example, 100 by 50 gives 5000.
     */
    public static BinaryBitmap toBinaryBitmap(int rotation, byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        int width = bitmap.getWidth();
        int[] pixels = new int[width * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(),
                0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
    }

    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The view exists only after onCreate, so visibility changes that arrive earlier are
        // ignored.
        if (scannerView != null) {
            if (visible) {
                // Autofocus is reread each time the page is shown, so a change made on the
                // settings screen applies without recreating the fragment. It defaults to on.
                boolean autoFocus = AppPreferences.getInstance(appContext).getBoolean("autofocus", true);
                scannerView.setAutoFocus(autoFocus);
                scannerView.setFlash(flashOn);
                scanning = true;
            } else {
                scannerView.setFlash(false);
                scanning = false;
            }
        }
    }

    /**
     * Returns true only when CAMERA is already granted, and in that case also picks the camera id.
     * Otherwise it requests the permission with code 445, which onRequestPermissionsResult
     * answers, and returns false.
     */
    public boolean checkCameraPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(host, "android.permission.CAMERA");
        if (cameraPermission != 0) {
            String[] permissions = {"android.permission.CAMERA"};
            requestPermissions(permissions, 445);
            return false;
        }
        chooseCameraId();
        return true;
    }

    /**
     * Checks every camera and keeps the index of the last one facing back. For example, cameras 0
     * back, 1 front and 2 back give 2. If no camera faces back, defaultCameraId keeps its previous
     * value. The result is saved as cam_id and also becomes cameraId immediately.
     */
    public final void chooseCameraId() {
        // remember the last back-facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            int facing = cameraInfo.facing;
            if (facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    defaultCameraId = i;
                }
            }
        }
        SharedPreferences.Editor editor = (SharedPreferences.Editor) AppPreferences.getInstance(appContext).editor;
        editor.putInt("cam_id", defaultCameraId);
        cameraId = defaultCameraId;
        editor.commit();
    }

    /**
     * In onActivityResult this runs after this.scanResult holds the decoded text, and the history
     * entry is built from that field. It vibrates for 100 ms unless vibrate is off, and records a
     * usage event. For a parsed result of type 1, it opens the value when open_url is on (default
     * off).
     */
    public final void saveScanResult(String scanResult) {
        boolean vibrateEnabled = AppPreferences.getInstance(appContext).getBoolean("vibrate", true);
        boolean openUrlEnabled = AppPreferences.getInstance(appContext).getBoolean("open_url", false);

        Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrateEnabled) {
            vibrator.vibrate(100L);
        }

        // Each list is read, appended to and written back in turn. After each call the three lists
        // stay the same length, and index i in every list describes the same scan.
        ArrayList resultList = AppPreferences.getInstance(appContext).getList("result_list_of_scanned");
        resultList.add(this.scanResult);
        AppPreferences.getInstance(appContext).putList("result_list_of_scanned", resultList);

        // The pattern gives a two-digit day, a short month name in the default locale, a two-digit
        // year and a 24-hour time.
        String currentDate = new SimpleDateFormat("dd-MMM-yy HH:mm").format(Calendar.getInstance().getTime());

        ArrayList dateList = AppPreferences.getInstance(appContext).getList("date_list_of_scanned");
        dateList.add(currentDate);
        AppPreferences.getInstance(appContext).putList("date_list_of_scanned", dateList);

        ArrayList colorList = AppPreferences.getInstance(appContext).getList("color_list_of_scanned");
        // Every entry gets the same fixed color value, stored as a decimal string like the other
        // lists.
        colorList.add(Integer.toString(-16777216));
        AppPreferences.getInstance(appContext).putList("color_list_of_scanned", colorList);

        if (UsageTracker.instance == null) {
            UsageTracker.instance = new UsageTracker(10);
        }
        UsageTracker.instance.getClass();
        UsageTracker.record(host, 1, 0);

        ScanResult parsedResult = ResultUtils.parseContent(scanResult);
        // open links directly when the setting is on
        if (parsedResult.type == 1 && openUrlEnabled) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse((String) parsedResult.value));
            startActivity(intent);
        }
    }

    /**
     * Handles only the gallery pick made with request code 1 and RESULT_OK (-1). The image is
     * opened twice because the first decode consumes its stream just to learn the width. The
     * second decode uses inSampleSize = width / 1000, so 2500 pixels gives 2 and halves each side,
     * while widths under 2000 give 0 or 1, which means no scaling.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == -1) {
            Uri selectedImageUri = data.getData();
            InputStream imageStream = null;
            InputStream imageStream2 = null;
            try {
                imageStream = host.getContentResolver().openInputStream(selectedImageUri);
                imageStream2 = host.getContentResolver().openInputStream(selectedImageUri);
            } catch (FileNotFoundException e) {
                Toast.makeText(appContext, getString(2131886146), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = bitmap.getWidth() / 1000;
            Result result = null;
            try {
                Bitmap bitmap2 = BitmapFactory.decodeStream(imageStream2, null, options);
                imageStream.close();
                imageStream2.close();
                // The bitmap is re-encoded as PNG bytes because toBinaryBitmap takes encoded data
                // and decodes it again for each rotation.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap2.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] imageData = baos.toByteArray();
                MultiFormatReader multiFormatReader = new MultiFormatReader();
                EnumMap hints = new EnumMap(DecodeHintType.class);
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                // try the image in 45 degree steps until a code is found
                for (int i = 0; i < 8; i++) {
                    BinaryBitmap binaryBitmap = toBinaryBitmap(45 * i, imageData);
                    try {
                        // decode throws NotFoundException when this rotation holds no code. The
                        // loop breaks on the first success, so result is set whenever the loop
                        // ends without returning.
                        result = multiFormatReader.decode(binaryBitmap, hints);
                        break;
                    } catch (NotFoundException e) {
                        // nothing found at this rotation
                    }
                    // Reached only when the eighth attempt, at 315 degrees, also fails, so the
                    // failure message appears once and nothing is saved.
                    if (i == 7) {
                        Toast.makeText(appContext, getString(2131886150), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                this.barcodeFormat = result.getBarcodeFormat().toString();
                boolean isAztec = this.barcodeFormat.contains("AZTEC");
                this.scanResult = result.getText();
                // The four two-dimensional formats keep their text as is. Any other format gets
                // the barcode: prefix, so the text 12345 is stored as barcode:12345.
                if (!isAztec && !this.barcodeFormat.contains("PDF_417") && !this.barcodeFormat.contains("DATA_MATRIX") && !this.barcodeFormat.contains("QR_CODE")) {
                    this.scanResult = "barcode:" + this.scanResult;
                }
                saveScanResult(this.scanResult);
            } catch (Exception e) {
                Toast.makeText(appContext, getString(2131886150), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters here. The saved camera id is loaded first, then checkCameraPermission may
     * replace it through chooseCameraId if permission is already granted. The scanner view is
     * created last, which onCreateView needs in order to register its result handler.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = getActivity();
        appContext = host.getApplicationContext();
        flashOn = AppPreferences.getInstance(appContext).getBoolean("flash", false);
        AppPreferences.getInstance(appContext).getBoolean("autofocus", true);
        cameraId = ((SharedPreferences) AppPreferences.getInstance(appContext).preferences).getInt("cam_id", -1);
        // -1 means no cam_id has been saved yet.
        if (this.cameraId == -1) {
            cameraId = defaultCameraId;
        }
        checkCameraPermission();
        scannerView = new ZXingScannerView(host);
        scannerView.setSquareViewFinder(true);
        ArrayList formatList = new ArrayList();
        // Null or empty means every entry of ZXingScannerView.ALL_FORMATS. Otherwise formats holds
        // Integer indices into that list.
        if (formats == null || formats.isEmpty()) {
            formats = new ArrayList();
            for (int i = 0; i < ZXingScannerView.ALL_FORMATS.size(); i++) {
                formats.add(i);
            }
        }
        // Each index is unboxed and looked up in ALL_FORMATS; for example, formats [0, 3] keeps
        // only the first and fourth formats.
        for (Object formatIndexObj : formats) {
            int formatIndex = (Integer) formatIndexObj;
            formatList.add((BarcodeFormat) ZXingScannerView.ALL_FORMATS.get(formatIndex));
        }
        if (this.scannerView != null) {
            scannerView.setFormats(formatList);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131492915, container, false);
        previewContainer = rootView.findViewById(2131296396);
        flashButton = rootView.findViewById(2131296471);
        galleryButton = rootView.findViewById(2131296478);
        permissionButton = rootView.findViewById(2131296341);

        // The icon follows the loaded flash state, using the same two drawables that
        // ScannerClickListener swaps between.
        if (flashOn) {
            flashButton.setImageResource(2131230873);
        } else {
            flashButton.setImageResource(2131230874);
        }

        flashButton.setOnClickListener(new ScannerClickListener(this, 0));
        galleryButton.setOnClickListener(new ScannerClickListener(this, 1));
        // scannerView is created in onCreate, so onCreate has to run before this.
        scannerView.setResultHandler(new FragmentCallback(14, this));
        permissionButton.setOnClickListener(new ScannerClickListener(this, 2));
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            if (scannerView != null) {
                scannerView.stopCamera();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 445) {
            return;
        }
        // permissions and grantResults are parallel arrays, so index i pairs a permission with its
        // outcome. Only the CAMERA entry is acted on.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            if (permission.equals("android.permission.CAMERA")) {
                if (grantResult == 0) {
                    // 8 is View.GONE. Once permission is granted, the retry button is hidden and
                    // the back camera is chosen and saved.
                    permissionButton.setVisibility(8);
                    chooseCameraId();
                } else {
                    ResultUtils.showMessage(appContext, getString(2131886274));
                    // The button stays visible. Tapping it reaches checkCameraPermission through
                    // ScannerClickListener index 2 and asks again.
                    permissionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (scannerView != null) {
                // A View can have only one parent, so the scanner view is detached from any
                // earlier container before it is added to previewContainer. Otherwise addView
                // would throw.
                if (scannerView.getParent() != null) {
                    ((ViewGroup) scannerView.getParent()).removeView(scannerView);
                }
                previewContainer.addView(scannerView);
                if (scannerView.isActivated()) {
                    scannerView.stopCamera();
                }
                // If starting the camera throws, a short message is shown instead. The outer catch
                // only logs errors from detaching or attaching the view.
                try {
                    // open the camera on the preview's handler thread
                    scannerView.startCamera(cameraId);
                } catch (Exception e) {
                    Toast.makeText(appContext, getString(2131886151), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
