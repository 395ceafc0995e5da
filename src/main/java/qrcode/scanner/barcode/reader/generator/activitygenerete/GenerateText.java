/*
 * Builds a plain-text QR code: the layout's nameField serves as the text input, given a text hint.
 * onCreate attaches click, spinner and text-change handlers, with click tags 0 to 2 and tag 4 for
 * the listener and watcher. saveWithPermission checks the storage or media permission for the
 * running Android version, then either asks for it or starts a background save reported to
 * SaveCallback tag 5. A result for request code 445 either resumes that save from qrContent,
 * qrBitmap and saveRequested, or opens the contact picker, whose result onActivityResult queries.
 */
package qrcode.scanner.barcode.reader.generator.activitygenerete;

import app.qrgen.handlers.PermissionResultHandler;
import app.qrgen.handlers.TextChangeWatcher;
import app.qrgen.handlers.TextClickHandler;

import S.ResultUtils;

import saving.SaveCallback;

import tasks.QrSaveTask;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import qrcode.scanner.barcode.reader.generator.R;

public class GenerateText extends AppCompatActivity {
    public Spinner typeSpinner;
    public EditText textField;
    public int selection = 0;
    public Context appContext;
    public ImageView imageView;
    public ImageView imageViewB;
    public ImageView imageViewC;
    /**
     * Self-reference set in onCreate and passed to every handler; it is null until then.
     */
    public GenerateText activity;
    public TextView textView;
    /**
     * qrContent and qrBitmap are the values a save resumes with once write storage is granted, so
     * they must be set before such a save.
     */
    public String qrContent;

    public Bitmap qrBitmap;

    /**
     * Passed as showToast when the save resumes, keeping the resumed save's message behaviour the
     * same as the first attempt's.
     */
    public boolean saveRequested = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generators_layout);
        // Assigned before the handlers are built, because each one receives this reference.
        this.activity = this;

        appContext = getApplicationContext();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Text QR Generator");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // This screen uses the shared layout's name field as its only text input.
        textField = (EditText) findViewById(R.id.nameField);
        EditText phoneField = (EditText) findViewById(R.id.phoneField);
        EditText messageField = (EditText) findViewById(R.id.messageField);
        EditText subjectField = (EditText) findViewById(R.id.subjectField);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.cardLayout1);
        RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(R.id.cardLayout2);
        RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.cardLayout3);
        RelativeLayout relativeLayout3 = (RelativeLayout) findViewById(R.id.cardLayout4);
        RelativeLayout relativeLayout4 = (RelativeLayout) findViewById(R.id.cardLayout5);
        imageView = (ImageView) findViewById(R.id.icon);
        imageViewB = (ImageView) findViewById(R.id.icon2);
        imageViewC = (ImageView) findViewById(R.id.icon3);

        textView = (TextView) findViewById(R.id.action_massage);

        typeSpinner = (Spinner) findViewById(R.id.qr_type_spinner);
        // The extra icons start hidden yet still get click handlers, tagged 1 and 2, so they
        // respond once shown.
        imageViewB.setVisibility(View.GONE);
        imageViewC.setVisibility(View.GONE);
        textField.setHint(R.string.enter_your_text);

        textView.setOnClickListener(new TextClickHandler(activity,0));

        // Tag 4 identifies this screen to the shared spinner listener and text watcher.
        typeSpinner.setOnItemSelectedListener(new app.qrgen.handlers.SpinnerSelectionListener(4));

        textField.addTextChangedListener(new TextChangeWatcher(activity,4));
        imageViewB.setOnClickListener(new TextClickHandler(activity,1));

        imageViewC.setOnClickListener(new TextClickHandler(activity,2));

    }



    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen; other items go to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A one-element array for a launcher whose contract requests several permissions.
     */
    public static final String[] MEDIA_PERMISSIONS = { "android.permission.READ_MEDIA_IMAGES" };

    /**
     * Registered as a field initializer, so it is ready before the activity starts. Its results go
     * to PermissionResultHandler tag 4, not to onRequestPermissionsResult.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultHandler(4,this));


    // Asks for the missing storage or media permission, otherwise saves the bitmap in the background.
    public final void saveWithPermission(boolean showToast, String qrCodeContent, Bitmap qrCodeBitmap) {
        try {
            // A result of 0 means granted. On Android 13 or later, a missing media permission goes
            // through the launcher; on older versions, write storage is requested with code 445.
            // No save happens in this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES") != 0) {
                this.permissionLauncher.launch(MEDIA_PERMISSIONS);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 445);
            } else {
                // The flag gates the start message and is also handed to SaveCallback tag 5.
                if (showToast) {
                    ResultUtils.showMessage(appContext, getString(R.string.save_img_msg));
                }
                QrSaveTask qrEncodeTask = new QrSaveTask(qrCodeContent, qrCodeBitmap);
                qrEncodeTask.callback = new SaveCallback(this,showToast,5);
                // The task runs with no parameters in the background. Any exception thrown while
                // checking or starting it produces the save_error toast.
                qrEncodeTask.execute(new Void[0]);
            }
        } catch (Exception e) {
            Toast.makeText(appContext, appContext.getResources().getString(R.string.save_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Only code 445 is handled. The name and result arrays are parallel and are walked
        // together by index.
        if (i == 445) {
            for (int i2 = 0; i2 < strArr.length; i2++) {
                String str = strArr[i2];
                int i3 = iArr[i2];
                if (str.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (i3 == 0) {
                        // Resumes the interrupted save from the stored fields instead of the form.
                        saveWithPermission(saveRequested, qrContent, qrBitmap);
                    } else {
                        ResultUtils.showMessage(appContext, getString(R.string.permission_required));
                    }
                } else if (str.equals("android.permission.READ_CONTACTS")) {
                    if (i3 == 0) {

                        Intent pickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // Request code 1 is the one onActivityResult checks for.
                        startActivityForResult(pickContact, 1);
                    } else {
                        ResultUtils.showMessage(appContext, getString(R.string.permission_required));
                    }
                }
            }
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is read, and its data is expected to hold the contact
        // URI.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri contactUri = data.getData();
            Cursor cursor = activity.getContentResolver().query(contactUri, null, null, null, null);
            // With an empty cursor the lookups are skipped, but the cursor is still closed below.
            if (cursor.moveToFirst()) {
                String contactId = cursor.getString(cursor
                        .getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String hasPhone = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // The phone table is queried only when HAS_PHONE_NUMBER holds the string 1. Its
                // first row gives the number.
                if (hasPhone.equalsIgnoreCase("1")) {
                    Cursor phones = activity.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);
                    phones.moveToFirst();
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String currentSelectName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    phones.close();
                   }
            }
            cursor.close();
        }
    }


}
