/*
 * Builds an SMS QR code from the form fields of the shared generator layout, and saves the
 * resulting bitmap. onCreate binds the fields, spinner and click targets to shared handler
 * classes, which take an integer tag. It also schedules a delayed runnable 100 ms later. saveCode
 * starts an encoding task whose callback receives this activity and the content.
 * saveWithPermission checks the storage or media permission for the running Android version, then
 * either asks for it or starts a background save. A result for request code 445 either resumes the
 * save from qrContent, qrBitmap and saveRequested, so those must be set first, or opens the
 * contact picker, whose result fills fields according to pickMode.
 */
package qrcode.scanner.barcode.reader.generator.activitygenerete;

import A1.EncodeCallback;

import A1.DelayedRunnable;

import saving.SaveCallback;

import app.qrgen.handlers.PermissionResultHandler;
import app.qrgen.handlers.TextChangeWatcher;

import app.qrgen.handlers.SmsClickHandler;
import app.qrgen.handlers.SpinnerSelectionListener;

import S.ResultUtils;

import encode.QrEncodeTask;

import tasks.QrSaveTask;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

public class GenerateSMS extends AppCompatActivity {
    public Spinner typeSpinner;

    public int selection = 0;
    public Context appContext;
    public EditText subjectField;
    public EditText messageField;
    public ImageView imageView;
    public ImageView imageViewB;
    public ImageView imageViewC;
    public EditText nameField;
    public EditText phoneField;
    /**
     * Self-reference set in onCreate and passed to every handler and callback; it is null until
     * onCreate runs.
     */
    public GenerateSMS activity;
    public RelativeLayout relativeLayout;
    public RelativeLayout relativeLayout1;
    public RelativeLayout relativeLayout2;
    public RelativeLayout relativeLayout3;
    public RelativeLayout relativeLayout4;
    public TextView textView;
    /**
     * qrContent and qrBitmap are read back when the write-storage permission is granted, so the
     * save can resume with the same content and image.
     */
    public String qrContent;
    public String qrTitle;
    public Bitmap qrBitmap;

    /**
     * Passed as showToast when a save resumes after the permission grant, so the resumed save
     * shows or hides the message the same way.
     */
    public boolean saveRequested = false;
    
    // Decides how a picked contact fills the fields and which encoding the task uses.
    public static int pickMode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generators_layout);
        // Must be assigned before the handlers below are built, because each of them receives this
        // reference.
        this.activity = this;

        appContext = getApplicationContext();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("SMS QR Generator");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        nameField = (EditText) findViewById(R.id.nameField);
        phoneField = (EditText) findViewById(R.id.phoneField);
        messageField = (EditText) findViewById(R.id.messageField);
        subjectField = (EditText) findViewById(R.id.subjectField);
        relativeLayout = (RelativeLayout) findViewById(R.id.cardLayout1);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.cardLayout2);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.cardLayout3);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.cardLayout4);
        relativeLayout4 = (RelativeLayout) findViewById(R.id.cardLayout5);
        imageView = (ImageView) findViewById(R.id.icon);
        imageViewB = (ImageView) findViewById(R.id.icon2);
        imageViewC = (ImageView) findViewById(R.id.icon3);

        textView = (TextView) findViewById(R.id.action_massage);

        typeSpinner = (Spinner) findViewById(R.id.qr_type_spinner);
        // The two extra icons start hidden but still get click handlers below, so they respond
        // once something makes them visible.
        imageViewB.setVisibility(View.GONE);
        imageViewC.setVisibility(View.GONE);

        // The shared click handler tells the three click targets apart by the second argument: 0
        // for this text, 1 for imageViewB, 2 for imageViewC.
        textView.setOnClickListener(new SmsClickHandler(activity,0));

        // The shared listener and text watcher take tag 3 on this screen; the save callback gets 4
        // and the encode callback gets 9.
        typeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(3));

        nameField.addTextChangedListener(new TextChangeWatcher(activity,3));
        imageViewB.setOnClickListener(new SmsClickHandler(activity,1));

        imageViewC.setOnClickListener(new SmsClickHandler(activity,2));

        Handler handler = new Handler();
        // A Handler built with no looper posts to the current thread, which is the UI thread here.
        // DelayedRunnable tag 5 therefore runs 100 ms later, after onCreate has returned.
        handler.postDelayed(new DelayedRunnable(5, activity), 100);

    }





    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen; any other item goes to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A one-element array, because the launcher's contract requests several permissions at once.
     */
    public static final String[] MEDIA_PERMISSIONS = { "android.permission.READ_MEDIA_IMAGES" };

    /**
     * Registered in a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. Results go to PermissionResultHandler with tag 3, not to
     * onRequestPermissionsResult.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultHandler(3,this));


    // Asks for the missing storage or media permission, otherwise saves the bitmap in the background.
    public final void saveWithPermission(boolean showToast, String qrCodeContent, Bitmap qrCodeBitmap) {
        try {
            // A result of 0 from checkSelfPermission is PERMISSION_GRANTED. On Android 13 or
            // later, a missing media permission goes through the launcher; on older versions,
            // write storage is requested with code 445. Either way nothing is saved in this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES") != 0) {
                this.permissionLauncher.launch(MEDIA_PERMISSIONS);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 445);
            } else {
                // The same flag is handed to SaveCallback, so a single value decides both the
                // start message and the callback's behaviour.
                if (showToast) {
                    ResultUtils.showMessage(appContext, getString(R.string.save_img_msg));
                }
                QrSaveTask qrEncodeTask = new QrSaveTask(qrCodeContent, qrCodeBitmap);
                qrEncodeTask.callback = new SaveCallback(this,showToast,4);
                // The task runs in the background with no parameters and reports through
                // SaveCallback tag 4. Any exception thrown while checking or starting it shows the
                // save_error toast instead.
                qrEncodeTask.execute(new Void[0]);
            }
        } catch (Exception e) {
            Toast.makeText(appContext, appContext.getResources().getString(R.string.save_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Only code 445 is handled here. permissions and grantResults are parallel arrays, so
        // index i2 pairs each name with its result.
        if (i == 445) {
            for (int i2 = 0; i2 < strArr.length; i2++) {
                String str = strArr[i2];
                int i3 = iArr[i2];
                if (str.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (i3 == 0) {
                        // Resumes the save that was interrupted by the permission prompt, reusing
                        // the stored fields rather than re-reading the form.
                        saveWithPermission(saveRequested, qrContent, qrBitmap);
                    } else {
                        ResultUtils.showMessage(appContext, getString(R.string.permission_required));
                    }
                } else if (str.equals("android.permission.READ_CONTACTS")) {
                    if (i3 == 0) {

                        // Request code 1 matches the check in onActivityResult, which reads the
                        // picked contact.
                        Intent pickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(pickContact, 1);
                    } else {
                        ResultUtils.showMessage(appContext, getString(R.string.permission_required));
                    }
                }
            }
        }
    }

    public static void saveCode(GenerateSMS activity, String qrContent) {
        QrEncodeTask QrCodeGenerator = new QrEncodeTask();
        // For example, pickMode 5 feeds the content as text input; 0, 1, 6 or any other value
        // feeds it as raw input. Either way, EncodeCallback tag 9 receives the result.
        if (pickMode == 5) {
            QrCodeGenerator.setTextInput(qrContent);
        } else {
            QrCodeGenerator.setRawInput(qrContent);
        }
        QrCodeGenerator.callback = new EncodeCallback(activity,qrContent,9);
        QrCodeGenerator.execute();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only a picker result with RESULT_OK gets here, and its data is expected to carry the
            // contact's URI.
            Uri contactUri = data.getData();
            Cursor cursor = activity.getContentResolver().query(contactUri, null, null, null, null);
            // An empty cursor skips all field updates, but the cursor is still closed below.
            if (cursor.moveToFirst()) {
                String contactId = cursor.getString(cursor
                        .getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String hasPhone = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // HAS_PHONE_NUMBER is stored as the string 1 when the contact has at least one
                // number; only then are the phone rows queried.
                if (hasPhone.equalsIgnoreCase("1")) {
                    Cursor phones = activity.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);
                    // Only the first phone row is used, so a contact with several numbers
                    // contributes just one.
                    phones.moveToFirst();
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String currentSelectName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    phones.close();
                    // With pickMode 1, the name goes to nameField and the number to phoneField.
                    // With 6, the number alone goes to nameField. Any other value leaves both
                    // fields unchanged.
                    if (pickMode==1) {

                        nameField.setText(cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));

                        phoneField.setText(phoneNumber);
                    }else if (pickMode==6){
                        nameField.setText(phoneNumber);
                    }





                }
            }
            cursor.close();
        }
    }


}
