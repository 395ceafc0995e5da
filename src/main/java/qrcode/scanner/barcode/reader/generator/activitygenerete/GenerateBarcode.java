/*
 * Runs a barcode-generator screen. onCreate binds the layout's inputs, images and spinner, hands
 * click, selection and text events to handler objects, and schedules a DelayedRunnable 100 ms
 * later. startGeneration runs a QrEncodeTask whose EncodeCallback reports back to this activity.
 * saveBitmap checks media or storage permission before running a QrSaveTask, and after a legacy
 * storage grant onRequestPermissionsResult replays the save from saveRequested, qrContent and
 * qrBitmap. A granted contacts permission opens the contact picker, and onActivityResult copies
 * the chosen name and number into the text fields according to the static source value.
 */
package qrcode.scanner.barcode.reader.generator.activitygenerete;

import A1.EncodeCallback;
import A1.DelayedRunnable;

import saving.SaveCallback;

import app.qrgen.handlers.GenerateClickHandler;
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
import android.view.View;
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
 * Fields are public, and the activity passes itself to its click handlers, text watcher, delayed
 * runnable, encode and save callbacks and permission handler; the spinner listener is the one
 * object built here without it.
 */
public class GenerateBarcode extends AppCompatActivity {

    /**
     * Set to this in onCreate; used as the Context for content-resolver queries and permission
     * checks.
     */
    public GenerateBarcode activity;
    public Bitmap qrBitmap;
    public EditText editText, editText3, editText4, editText2;
    public RelativeLayout layout2, layout3, layout4, layout5;
    public Context mContext;
    public ImageView imageView, imageView3, imageView4;
    public TextView textView;
    /**
     * Handed to requestLauncher by saveBitmap when API 33+ lacks media-image access.
     */
    public static final String[] permission = new String[]{"android.permission.READ_MEDIA_IMAGES"};

    /**
     * Static, so one value is shared by every instance of this class and outlives a recreated
     * activity in the same process; startGeneration treats 5 as text input, and onActivityResult
     * uses 1 and 6 to choose which fields a picked contact fills.
     */
    public static int source = 0;
    public Spinner spinner;
    public int selection = 0;

    /**
     * qrContent and saveRequested are what onRequestPermissionsResult passes back into saveBitmap
     * after a storage grant, together with qrBitmap.
     */
    public String qrContent;
    public String qrTitle;
    public boolean saveRequested = false;
    /**
     * Registered as a field initializer, which runs during construction and so before the activity
     * reaches STARTED, as the Activity Result API requires; the RequestMultiplePermissions result
     * goes to PermissionResultHandler(0, this).
     */
    public final ActivityResultLauncher requestLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultHandler(0, this));
    /**
     * Receives the contact picker started with request code 1; -1 is RESULT_OK, so a cancelled
     * pick or any other request code returns before the intent is read.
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
        // The first query reads the picked contact's own row, which supplies _id, has_phone_number
        // and display_name.
        Cursor phoneCursorQuery = activity.getContentResolver().query(data, null, null, null, null);
        if (phoneCursorQuery.moveToFirst()) {
            String strString = phoneCursorQuery.getString(phoneCursorQuery.getColumnIndexOrThrow("_id"));
            // has_phone_number is compared as a string; any value but "1" closes the cursor and
            // leaves the fields unchanged.
            if (phoneCursorQuery.getString(phoneCursorQuery.getColumnIndex("has_phone_number")).equalsIgnoreCase("1")) {
                // The second query selects the phone rows whose contact_id equals the picked _id;
                // moveToFirst puts the cursor on the first of them, so a contact with several
                // numbers gives only the first.
                cursorQuery = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{strString}, null);
                cursorQuery.moveToFirst();
            } else {
                phoneCursorQuery.close();
                return;
            }
        } else {
            phoneCursorQuery.close();
            return;
        }
        // data1 is the phone-number column of a Phone row.
        String strString2 = cursorQuery.getString(cursorQuery.getColumnIndex("data1"));
        String strString3 = phoneCursorQuery.getString(phoneCursorQuery.getColumnIndex("display_name"));
        // Example: with source 1, a picked contact named Ann with number 555 fills editText with
        // Ann and editText2 with 555; with source 6 editText gets 555; any other source writes
        // nothing, but both cursors are still closed.
        if (source == 1) {
            editText.setText(phoneCursorQuery.getString(phoneCursorQuery.getColumnIndex("display_name")));
            editText2.setText(strString2);
        } else if (source != 6) {
        } else {
            editText.setText(strString2);
        }
        // The early returns above close only the first cursor, because the phone query runs only
        // after has_phone_number is "1".
        cursorQuery.close();
        phoneCursorQuery.close();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492917);
        // activity and mContext are assigned before any handler is created, so both are already
        // set when this activity is passed to the handlers and the delayed runnable below.
        this.activity = this;
        // The application context is used for messages and toasts.
        this.mContext = getApplicationContext();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Barcode Generator");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.editText = (EditText) findViewById(R.id.editText);
        this.editText2 = (EditText) findViewById(R.id.editText2);
        this.editText3 = (EditText) findViewById(R.id.editText3);
        this.editText4 = (EditText) findViewById(R.id.editText4);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout1);
        this.layout2 = (RelativeLayout) findViewById(R.id.layout2);
        this.layout3 = (RelativeLayout) findViewById(R.id.layout3);
        this.layout4 = (RelativeLayout) findViewById(R.id.layout4);
        this.layout5 = (RelativeLayout) findViewById(R.id.layout5);
        this.imageView = (ImageView) findViewById(R.id.qrImage);
        this.imageView3 = (ImageView) findViewById(R.id.imageView3);
        this.imageView4 = (ImageView) findViewById(R.id.imageView4);
        this.textView = (TextView) findViewById(R.id.txtViewSetAsCall);
        this.spinner = (Spinner) findViewById(R.id.spinner);
        // Both image views start hidden, yet still get click handlers below, so they respond once
        // shown.
        this.imageView3.setVisibility(View.GONE);
        this.imageView4.setVisibility(View.GONE);
        // One GenerateClickHandler class serves three views, with index 0 for the generate text
        // and 1 and 2 for the two images.
        this.textView.setOnClickListener(new GenerateClickHandler(this, 0));
        this.spinner.setOnItemSelectedListener(new SpinnerSelectionListener(0));
        this.editText.addTextChangedListener(new TextChangeWatcher(this, 0));
       this.imageView3.setOnClickListener(new GenerateClickHandler(this, 1));
       this.imageView4.setOnClickListener(new GenerateClickHandler(this, 2));
        // A Handler built here binds to the main thread's looper, so DelayedRunnable(2, this) runs
        // on the UI thread about 100 ms after onCreate has returned.
        new Handler().postDelayed(new DelayedRunnable(2, this), 100L);
    }

    /**
     * The Up arrow enabled in onCreate closes the screen; every other item goes to the superclass.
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
        // 445 is the request code saveBitmap uses for the storage request; other codes do nothing
        // after the super call.
        if (requestCode == 445) {
            // permissions and grantResults are parallel arrays, so each entry is matched with its
            // own result.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        // The retry uses the stored saveRequested, qrContent and qrBitmap
                        // fields, not the arguments of the save that was interrupted.
                        saveBitmap(saveRequested, qrContent, qrBitmap);
                    } else {
                        // A denied storage permission shows a message and drops the save.
                        ResultUtils.showMessage(mContext, getString(2131886274));
                    }
                } else if (permission.equals("android.permission.READ_CONTACTS")) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        // The picker uses request code 1, the one onActivityResult accepts.
                        startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 1);
                    } else {
                        ResultUtils.showMessage(mContext, getString(2131886274));
                    }
                }
            }
        }
    }

    /**
     * Has three outcomes. Example: on API 33 without READ_MEDIA_IMAGES the launcher asks and
     * nothing is saved in this call; on API 30 without write permission the system dialog opens
     * under 445; otherwise the save task starts.
     */
    public final void saveBitmap(boolean showToast, String fileName, Bitmap originalBitmap) {
        try {
            // API 33+ asks for media access through the launcher; older versions need storage write permission
            if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_MEDIA_IMAGES") != 0) {
                requestLauncher.launch(permission);
            } else if (Build.VERSION.SDK_INT >= 33 || ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                // showToast gives a message before the save starts and is also handed to
                // SaveCallback.
                if (showToast) {
                    ResultUtils.showMessage(this.mContext, getString(2131886275));
                }

                QrSaveTask task = new QrSaveTask(fileName, originalBitmap);
                // SaveCallback(this, showToast, 1) gets the task's completion.
                task.callback = new SaveCallback(this, showToast, 1);
                task.execute();

            } else {
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 445);
            }
        } catch (Exception exception) {
            Toast.makeText(this.mContext, this.mContext.getResources().getString(2131886152), 0).show();
        }
    }

    /**
     * Static, so the activity is passed in; it reads the static source, so source 5 makes input
     * "hello" go through setTextInput and any other value through setRawInput.
     */
    public static void startGeneration(GenerateBarcode activity, String input) {

        QrEncodeTask task = new QrEncodeTask();

        if (source == 5) {
            task.setTextInput(input);
        } else {
            task.setRawInput(input);
        }

        // EncodeCallback gets the activity, the unchanged input and 6.
        task.callback = new EncodeCallback(activity, input, 6);

        task.execute();
    }

}
