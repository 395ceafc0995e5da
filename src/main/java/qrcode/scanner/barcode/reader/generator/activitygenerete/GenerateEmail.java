/*
 * Runs the email QR generator screen. onCreate binds the inputs, images and spinner, attaches
 * EmailClickHandler, the spinner listener and a text watcher, and posts a DelayedRunnable 100 ms
 * later. startGeneration encodes input with a QrEncodeTask that reports through EncodeCallback.
 * saveBitmap checks media or storage permission and then runs a QrSaveTask; after a legacy storage
 * grant, onRequestPermissionsResult replays the save from saveRequested, qrContent and qrBitmap. A
 * granted contacts permission opens the picker, and onActivityResult writes the picked name and
 * number into fields based on the static source.
 */
package qrcode.scanner.barcode.reader.generator.activitygenerete;

import A1.EncodeCallback;
import A1.DelayedRunnable;

import saving.SaveCallback;

import app.qrgen.handlers.EmailClickHandler;
import app.qrgen.handlers.PermissionResultHandler;
import app.qrgen.handlers.SpinnerSelectionListener;
import app.qrgen.handlers.TextChangeWatcher;

import S.ResultUtils;

import encode.QrEncodeTask;
import tasks.QrSaveTask;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

import qrcode.scanner.barcode.reader.generator.R;

/**
 * Public fields; the activity hands itself to its click handlers, text watcher, delayed runnable,
 * callbacks and permission handler, though not to the spinner listener.
 */
public class GenerateEmail extends AppCompatActivity {
    /**
     * Set to this in onCreate; the Context for content-resolver queries and permission checks.
     */
    public GenerateEmail activity2;
    public Context mContext2;
    public EditText editText1;
    public EditText editText2;
    public EditText editText3;
    public EditText editText4;
    public RelativeLayout layout1;
    public RelativeLayout layout2;
    public RelativeLayout layout3;
    public RelativeLayout layout4;
    public RelativeLayout layout5;
    public ImageView imageView;
    public ImageView firstImage;
    public ImageView secondImage;
    public TextView generateButton;
    public Bitmap qrBitmap;
    /**
     * Given to requestLauncher by saveBitmap when API 33+ has no media-image access.
     */
    public static final String[] permission = new String[]{"android.permission.READ_MEDIA_IMAGES"};
    /**
     * A field initializer registers before the activity starts, as registerForActivityResult
     * requires; results go to PermissionResultHandler(2, this).
     */
    public final ActivityResultLauncher requestLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultHandler(2, this));
    public Spinner typeSpinner;
    /**
     * Static and shared by all instances of this class; startGeneration treats 5 as text input,
     * and onActivityResult uses 1 and 6 to place contact data.
     */
    public static int source = 0;
    public int selection = 0;

    /**
     * activity2 and mContext2 are set before any handler is built, so they are ready when this
     * activity is passed on below.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492917);
        this.activity2 = this;
        this.mContext2 = getApplicationContext();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Email QR Generator");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.editText1 = findViewById(R.id.editText);
        this.editText2 = findViewById(R.id.editText2);
        this.editText3 = findViewById(R.id.editText3);
        this.editText4 = findViewById(R.id.editText4);
        this.layout1 = findViewById(R.id.layout1);
        this.layout2 = findViewById(R.id.layout2);
        this.layout3 = findViewById(R.id.layout3);
        this.layout4 = findViewById(R.id.layout4);
        this.layout5 = findViewById(R.id.layout5);
        this.imageView = findViewById(R.id.qrImage);
        this.firstImage = findViewById(R.id.imageView3);
        this.secondImage = findViewById(R.id.imageView4);
        this.generateButton = findViewById(R.id.txtViewSetAsCall);
        this.typeSpinner = findViewById(R.id.spinner);
        // EmailClickHandler serves the generate text with index 0 and the two images with 1 and 2.
        this.generateButton.setOnClickListener(new EmailClickHandler(this, 0));
        this.typeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(2));
        this.editText1.addTextChangedListener(new TextChangeWatcher(this, 2));
        this.firstImage.setOnClickListener(new EmailClickHandler(this, 1));
        this.secondImage.setOnClickListener(new EmailClickHandler(this, 2));
        // The Handler binds to the main looper, so DelayedRunnable(4, this) runs on the UI thread
        // about 100 ms after onCreate returns.
        new Handler().postDelayed(new DelayedRunnable(4, this), 100L);
    }

    /**
     * Static and takes the activity as a parameter; source 5 sends input through setTextInput, any
     * other value through setRawInput, and EncodeCallback receives the activity, the input and 8.
     */
    public static void startGeneration(GenerateEmail activity, String input) {

        QrEncodeTask task = new QrEncodeTask();

        if (source == 5) {
            task.setTextInput(input);
        } else {
            task.setRawInput(input);
        }

        task.callback = new EncodeCallback(activity, input, 8);

        task.execute();
    }


    /**
     * Handles only request code 1 with RESULT_OK (-1), matching the picker started on a contacts
     * grant; other results return at once.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        Cursor cursorQuery;
        super.onActivityResult(i, i2, intent);
        if (i != 1 || i2 != -1) {
            return;
        }
        // Picked contact: read its first phone number
        Uri data = intent.getData();
        Cursor phoneCursorQuery = activity2.getContentResolver().query(data, null, null, null, null);
        if (phoneCursorQuery.moveToFirst()) {
            String strString = phoneCursorQuery.getString(phoneCursorQuery.getColumnIndexOrThrow("_id"));
            // Any has_phone_number other than "1" closes the first cursor and returns with no
            // field changed.
            if (phoneCursorQuery.getString(phoneCursorQuery.getColumnIndex("has_phone_number")).equalsIgnoreCase("1")) {
                // Phone rows are matched on contact_id equal to the picked _id, and only the first
                // row after moveToFirst is read.
                cursorQuery = activity2.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{strString}, null);
                cursorQuery.moveToFirst();
            } else {
                phoneCursorQuery.close();
                return;
            }
        } else {
            phoneCursorQuery.close();
            return;
        }
        String strString2 = cursorQuery.getString(cursorQuery.getColumnIndex("data1"));
        String strString3 = phoneCursorQuery.getString(phoneCursorQuery.getColumnIndex("display_name"));
        // Example: with source 1, contact Cy with number 789 gives editText1 Cy and editText2 789;
        // with source 6 editText1 gets 789; with other values no field is written.
        if (source == 1) {
            editText1.setText(phoneCursorQuery.getString(phoneCursorQuery.getColumnIndex("display_name")));
            editText2.setText(strString2);
        } else if (source != 6) {
        } else {
            editText1.setText(strString2);
        }
        // Both cursors are closed here; the early returns opened only the first.
        cursorQuery.close();
        phoneCursorQuery.close();
    }

    /**
     * The Up item closes the screen; any other item is handled by super.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 445 is saveBitmap's storage request code; grants are read at the same index as their
        // permission.
        if (requestCode == 445) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        // The retry replays the save from the pending fields and qrBitmap, not from
                        // the interrupted call's arguments.
                        saveBitmap(saveRequested, qrContent, qrBitmap);
                    } else {
                        // A denied permission shows a message and the save is dropped.
                        ResultUtils.showMessage(mContext2, getString(2131886274));
                    }
                } else if (permission.equals("android.permission.READ_CONTACTS")) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        // The picker's request code 1 is the one onActivityResult accepts.
                        startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 1);
                    } else {
                        ResultUtils.showMessage(mContext2, getString(2131886274));
                    }
                }
            }
        }
    }
    /**
     * Pending save state that onRequestPermissionsResult feeds back into saveBitmap after a
     * storage grant.
     */
    public boolean saveRequested = false;
    public String qrContent;
    public String qrTitle;

    /**
     * Example: on API 33 without READ_MEDIA_IMAGES it starts the launcher and returns without
     * saving; below API 33 without write permission it opens the 445 dialog; otherwise it runs
     * QrSaveTask with SaveCallback(this, showToast, 3).
     */
    public final void saveBitmap(boolean showToast, String fileName, Bitmap originalBitmap) {
        try {
            // API 33+ asks for media access through the launcher; older versions need storage write permission
            if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this.activity2, "android.permission.READ_MEDIA_IMAGES") != 0) {
                requestLauncher.launch(permission);
            } else if (Build.VERSION.SDK_INT >= 33 || ContextCompat.checkSelfPermission(this.activity2, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                // showToast triggers a message before saving and is also handed to SaveCallback.
                if (showToast) {
                    ResultUtils.showMessage(this.mContext2, getString(2131886275));
                }

                QrSaveTask task = new QrSaveTask(fileName, originalBitmap);
                task.callback = new SaveCallback(this, showToast, 3);
                task.execute();

            } else {
                ActivityCompat.requestPermissions(this.activity2, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 445);
            }
        } catch (Exception exception) {
            Toast.makeText(this.mContext2, this.mContext2.getResources().getString(2131886152), 0).show();
        }
    }


}
