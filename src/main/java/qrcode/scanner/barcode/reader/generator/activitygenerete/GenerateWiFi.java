/*
 * An Android screen that collects contact and WiFi fields, turns a string into a QR image and
 * saves a bitmap. generateCode runs an asynchronous encode task whose result goes to an
 * EncodeCallback. saveBitmap checks the storage permission for the running SDK level and either
 * requests it or starts an asynchronous save. When the legacy request (code 445) is granted,
 * onRequestPermissionsResult repeats the save from the stored saving, savedPath and bitmap fields.
 * A READ_CONTACTS grant opens the contact picker, whose result onActivityResult writes into the
 * inputs. The static pickMode, shared by every instance, chooses the encode input setter and how a
 * picked contact fills the fields.
 */
package qrcode.scanner.barcode.reader.generator.activitygenerete;

import A1.EncodeCallback;
import A1.DelayedRunnable;

import saving.SaveCallback;

import app.qrgen.handlers.PermissionResultHandler;
import app.qrgen.handlers.SpinnerSelectionListener;
import app.qrgen.handlers.TextChangeWatcher;
import app.qrgen.handlers.WifiClickHandler;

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

public class GenerateWiFi extends AppCompatActivity {
    public Spinner securitySpinner;
    public RelativeLayout nameLayout, numberLayout, securityLayout, passwordLayout, ssidLayout;
    public TextView contactButton;
    public EditText nameInput, numberInput, passwordInput, ssidInput;
    public ImageView qrImageView, clearNameButton, clearNumberButton;
    public Context appContext;
    /**
     * Value 5 makes generateCode use setTextInput. Values 1 and 6 choose how a picked contact
     * fills the inputs, and any other value leaves them untouched.
     */
    public static int pickMode = 0;
    public GenerateWiFi activity;
    public int retryCount = 0;
    public static final String[] MEDIA_PERMISSIONS =
            {"android.permission.READ_MEDIA_IMAGES"};

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. Grant results go to PermissionResultHandler with code 6, not
     * to onRequestPermissionsResult.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultHandler(6, this));

    /**
     * onRequestPermissionsResult reads savedPath, bitmap and saving to repeat a save once
     * WRITE_EXTERNAL_STORAGE is granted.
     */
    public String savedPath;
    public Bitmap bitmap;
    public boolean saving = false;

    /**
     * Encoding runs asynchronously. The result goes to the EncodeCallback built with code
     * 12, not back to the caller.
     */
    public static void generateCode(GenerateWiFi generateWiFi, String codeValue) {
        QrEncodeTask generateBarcodeTask = new QrEncodeTask();
        // Mode 5 feeds the value as text. Every other mode, including the default 0, uses
        // setRawInput.
        if (pickMode == 5) {
            generateBarcodeTask.setTextInput(codeValue);
        } else {
            generateBarcodeTask.setRawInput(codeValue);
        }
        generateBarcodeTask.callback = new EncodeCallback(generateWiFi, codeValue, 12);
        generateBarcodeTask.execute(new Void[0]);
    }

    @Override
    public final void onActivityResult(int i5, int i6, Intent intent) {
        super.onActivityResult(i5, i6, intent);
        // Request code 1 is the contact picker started in onRequestPermissionsResult. -1 is
        // RESULT_OK, so a cancelled pick changes nothing.
        if (i5 == 1) {
            if (i6 == -1) {
                Uri data = intent.getData();
                Cursor query = activity.getContentResolver().query(data, null, null, null, null);
                // An empty cursor fills nothing, but the cursor is still closed below.
                if (query.moveToFirst()) {
                    String string = query.getString(query.getColumnIndexOrThrow("_id"));
                    String string2 = query.getString(query.getColumnIndex("has_phone_number"));
                    // Contacts report has_phone_number as "1" when they have a number; contacts
                    // without a number leave the inputs unchanged.
                    if (string2.equalsIgnoreCase("1")) {
                        // The selection is built by appending the picked contact's _id to
                        // "contact_id = ".
                        Cursor query2 = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + string, null, null);
                        // Only the first phone row is read, so a contact with several numbers
                        // yields just that one. "data1" is the phone number column.
                        query2.moveToFirst();
                        String string3 = query2.getString(query2.getColumnIndex("data1"));
                        query.getString(query.getColumnIndex("display_name"));
                        query2.close();
                        // Mode 1 fills the name and the number. Mode 6 puts the phone number into
                        // nameInput.
                        if (pickMode == 1) {
                            nameInput.setText(query.getString(query.getColumnIndex("display_name")));
                            numberInput.setText(string3);
                        } else if (pickMode == 6) {
                            nameInput.setText(string3);
                        }
                    }
                }
                query.close();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_genertor_wifi);
        activity = this;
        appContext = getApplicationContext();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("WiFi QR Generator");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        
        nameInput = findViewById(R.id.etName1);
        numberInput = findViewById(R.id.etNumber1);
        ssidInput = findViewById(R.id.etSSID);
        passwordInput = findViewById(R.id.etPassword);
        
        nameLayout = findViewById(R.id.name1);
        numberLayout = findViewById(R.id.number1);
        ssidLayout = findViewById(R.id.ssidLayout);
        passwordLayout = findViewById(R.id.passwordLayout);
        securityLayout = findViewById(R.id.securityLayout);
        
        qrImageView = findViewById(R.id.imgQR);
        clearNameButton = findViewById(R.id.ivClearName);
        clearNumberButton = findViewById(R.id.ivClearNumber);
        contactButton = findViewById(R.id.contactButton);
        securitySpinner = findViewById(R.id.spinnerSecurity);
        
        // 8 is View.GONE, so both clear buttons start hidden.
        clearNameButton.setVisibility(8);
        clearNumberButton.setVisibility(8);
        // The contact button and the two clear buttons share WifiClickHandler and are told apart
        // by codes 0, 1 and 2.
        contactButton.setOnClickListener(new WifiClickHandler(this, 0));

        securitySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(6));

        nameInput.addTextChangedListener(new TextChangeWatcher(this, 6));

        clearNameButton.setOnClickListener(new WifiClickHandler(this, 1));
        clearNumberButton.setOnClickListener(new WifiClickHandler(this, 2));
        // Runs DelayedRunnable code 7 100 ms after onCreate, once all views above are bound.
        new Handler().postDelayed(new DelayedRunnable(7, this), 100L);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar Up arrow is handled here; it closes the activity. Other items go to the
        // superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int i5, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i5, strArr, iArr);
        // 445 is the request code used for storage and contacts permission requests
        if (i5 == 445) {
            // permissions and grant results are parallel arrays, and each entry is handled on its
            // own, so a combined request could both save and open the picker. 0 is
            // PERMISSION_GRANTED.
            for (int i6 = 0; i6 < strArr.length; i6++) {
                String str = strArr[i6];
                int i7 = iArr[i6];
                if (str.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (i7 == 0) {
                        // For example, on SDK 30 without storage permission, saveBitmap asks with
                        // code 445 and saves nothing. On grant, this line calls it again with the
                        // stored arguments, and the check now passes.
                        saveBitmap(saving, savedPath, bitmap);
                    } else {
                        ResultUtils.showMessage(appContext, getString(R.string.permission_denied));
                    }
                } else if (str.equals("android.permission.READ_CONTACTS")) {
                    if (i7 == 0) {
                        // Uses request code 1 so the pick result reaches the matching branch in
                        // onActivityResult.
                        startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 1);
                    } else {
                        ResultUtils.showMessage(appContext, getString(R.string.permission_denied));
                    }
                }
            }
        }
    }

    public final void saveBitmap(boolean isSaveClicked, String path, Bitmap bitmap) {
        try {
            // From SDK 33, READ_MEDIA_IMAGES is checked and requested through the launcher. Below
            // 33, WRITE_EXTERNAL_STORAGE is requested with code 445. A nonzero check result means
            // not granted, and in both request branches this call saves nothing.
            if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES") != 0) {
                String[] strArr = MEDIA_PERMISSIONS;
                permissionLauncher.launch(strArr);
            } else if (Build.VERSION.SDK_INT < 33 && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                String[] strArr2 = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                ActivityCompat.requestPermissions(activity, strArr2, 445);
            } else {
                // The wait message is shown only when isSaveClicked is true.
                if (isSaveClicked) {
                    ResultUtils.showMessage(appContext, getString(R.string.wait_loadering));
                }
                QrSaveTask saveImageTask = new QrSaveTask(path, bitmap);
                // The save result is delivered to SaveCallback with code 7.
                saveImageTask.callback = new SaveCallback(this, isSaveClicked, 7);
                saveImageTask.execute(new Void[0]);
            }
        } catch (Exception unused) {
            Toast.makeText(appContext, appContext.getResources().getString(R.string.error_something_went_wrong), 0).show();
        }
    }
}
