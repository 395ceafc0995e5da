/*
 * Builds a URL QR code from the shared generator layout: the name and phone fields become the two
 * URL inputs. onCreate attaches click handlers tagged 0 to 2, plus a spinner listener and text
 * watcher tagged 5, and schedules a delayed runnable 100 ms later. saveCode starts an encoding
 * task reported to EncodeCallback tag 11. saveWithPermission checks the storage or media
 * permission for the running Android version, then asks for it or starts a background save
 * reported to SaveCallback tag 6. A result for request code 445 resumes that save from the stored
 * fields or opens the contact picker, which fills the URL fields according to pickMode.
 */
package qrcode.scanner.barcode.reader.generator.activitygenerete;

import A1.EncodeCallback;

import A1.DelayedRunnable;

import saving.SaveCallback;

import app.qrgen.handlers.PermissionResultHandler;
import app.qrgen.handlers.TextChangeWatcher;
import app.qrgen.handlers.UrlClickHandler;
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

public class GenerateURL extends AppCompatActivity {
    public Spinner typeSpinner;

    public int selection = 0;
    public Context appContext;
    public EditText subjectField;
    public EditText messageField;
    public ImageView imageView;
    public ImageView imageViewB;
    public ImageView imageViewC;
    public EditText youtube_url;
    public EditText youtube_url2;
    /**
     * Self-reference set in onCreate and handed to every handler and callback; it is null before
     * then.
     */
    public GenerateURL activity;
    public RelativeLayout relativeLayout1;
    public RelativeLayout relativeLayout2;
    public RelativeLayout relativeLayout3;
    public RelativeLayout relativeLayout4;
    public TextView textView;
    /**
     * qrContent and qrBitmap are read back to resume a save once write storage is granted, so they
     * must be set before that save starts.
     */
    public String qrContent;
    public String qrTitle;
    public Bitmap qrBitmap;

    /**
     * Reused as showToast when the save resumes after the grant.
     */
    public boolean saveRequested = false;
    
    // Decides how a picked contact fills the fields and which encoding the task uses.
    public static int pickMode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generators_layout);
        // Must precede the handler construction below, which passes this reference along.
        this.activity = this;

        appContext = getApplicationContext();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("URL QR Generator");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The layout's name and phone fields double as the first and second URL fields.
        youtube_url = (EditText) findViewById(R.id.nameField);
        youtube_url2 = (EditText) findViewById(R.id.phoneField);
        messageField = (EditText) findViewById(R.id.messageField);
        subjectField = (EditText) findViewById(R.id.subjectField);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.cardLayout1);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.cardLayout2);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.cardLayout3);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.cardLayout4);
        relativeLayout4 = (RelativeLayout) findViewById(R.id.cardLayout5);
        imageView = (ImageView) findViewById(R.id.icon);
        imageViewB = (ImageView) findViewById(R.id.icon2);
        imageViewC = (ImageView) findViewById(R.id.icon3);

        textView = (TextView) findViewById(R.id.action_massage);

        typeSpinner = (Spinner) findViewById(R.id.qr_type_spinner);
        // The icons are hidden at first but keep their click handlers, tagged 1 and 2, so they
        // respond once shown.
        imageViewB.setVisibility(View.GONE);
        imageViewC.setVisibility(View.GONE);

        textView.setOnClickListener(new UrlClickHandler(activity,0));

        typeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(5));

        youtube_url.addTextChangedListener(new TextChangeWatcher(activity,5));
        imageViewB.setOnClickListener(new UrlClickHandler(activity,1));

        imageViewC.setOnClickListener(new UrlClickHandler(activity,2));

        Handler handler = new Handler();
        // A Handler with no looper posts on the UI thread that runs onCreate, so DelayedRunnable
        // tag 6 runs 100 ms after this method returns.
        handler.postDelayed(new DelayedRunnable(6, activity), 100);

    }







    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes the screen; other items fall through to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One permission wrapped in an array, as the multiple-permissions contract expects.
     */
    public static final String[] MEDIA_PERMISSIONS = { "android.permission.READ_MEDIA_IMAGES" };

    /**
     * Created in a field initializer so registration happens before the activity starts. Results
     * go to PermissionResultHandler tag 5.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultHandler(5,this));


    // Asks for the missing storage or media permission, otherwise saves the bitmap in the background.
    public final void saveWithPermission(boolean showToast, String qrCodeContent, Bitmap qrCodeBitmap) {
        try {
            // A result of 0 is PERMISSION_GRANTED. On Android 13 or later, a missing media
            // permission uses the launcher; on older versions, write storage is requested with
            // code 445, and the save waits for the result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES") != 0) {
                this.permissionLauncher.launch(MEDIA_PERMISSIONS);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 445);
            } else {
                // The flag gates the start message and is also passed to SaveCallback tag 6.
                if (showToast) {
                    ResultUtils.showMessage(appContext, getString(R.string.save_img_msg));
                }
                QrSaveTask qrEncodeTask = new QrSaveTask(qrCodeContent, qrCodeBitmap);
                qrEncodeTask.callback = new SaveCallback(this,showToast,6);
                // The save runs in the background with no parameters. Any exception thrown while
                // checking or starting it becomes the save_error toast.
                qrEncodeTask.execute(new Void[0]);
            }
        } catch (Exception e) {
            Toast.makeText(appContext, appContext.getResources().getString(R.string.save_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Only code 445 is handled, walking the parallel name and result arrays by index.
        if (i == 445) {
            for (int i2 = 0; i2 < strArr.length; i2++) {
                String str = strArr[i2];
                int i3 = iArr[i2];
                if (str.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (i3 == 0) {
                        // Resumes the interrupted save with the stored content and bitmap.
                        saveWithPermission(saveRequested, qrContent, qrBitmap);
                    } else {
                        ResultUtils.showMessage(appContext, getString(R.string.permission_required));
                    }
                } else if (str.equals("android.permission.READ_CONTACTS")) {
                    if (i3 == 0) {

                        Intent pickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // Request code 1 ties this picker to the branch in onActivityResult.
                        startActivityForResult(pickContact, 1);
                    } else {
                        ResultUtils.showMessage(appContext, getString(R.string.permission_required));
                    }
                }
            }
        }
    }

    public static void saveCode(GenerateURL activity, String qrContent) {
        QrEncodeTask QrCodeGenerator = new QrEncodeTask();
        // pickMode 5 sends the content as text input; any other value, such as 0 or 1, sends it as
        // raw input.
        if (pickMode == 5) {
            QrCodeGenerator.setTextInput(qrContent);
        } else {
            QrCodeGenerator.setRawInput(qrContent);
        }
        QrCodeGenerator.callback = new EncodeCallback(activity,qrContent,11);
        QrCodeGenerator.execute();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is read, and its data is expected to hold the contact
        // URI.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri contactUri = data.getData();
            Cursor cursor = activity.getContentResolver().query(contactUri, null, null, null, null);
            // An empty cursor skips the field updates, but the cursor is still closed at the end.
            if (cursor.moveToFirst()) {
                String contactId = cursor.getString(cursor
                        .getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String hasPhone = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // Phone rows are queried only when HAS_PHONE_NUMBER is the string 1; only the
                // first row's number is used.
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
                    // With pickMode 1, the contact name goes to the first field and the number to
                    // the second. With 6, the number alone goes to the first field. Other values
                    // change neither field.
                    if (pickMode==1) {

                        youtube_url.setText(cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));

                        youtube_url2.setText(phoneNumber);
                    }else if (pickMode==6){
                        youtube_url.setText(phoneNumber);
                    }





                }
            }
            cursor.close();
        }
    }


}
