/*
 * Drives the app under Robolectric for tests. freshApp resets state and startApp builds
 * MainActivity through its lifecycle. page, openGenerator and answerPermissions imitate taps and
 * dialog answers, each idling the main looper so posted work has run before the test reads
 * results. decode reads a shown image back with zxing, so a test can check what an encoded code
 * holds.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.main.MainActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import prefs.AppPreferences;

import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app as a person would and reads what it shows.
 */
public final class TestSupport {

    /**
     * A new run of the app: nothing stored yet, and tasks run on the main thread in order, so a
     * test can idle the looper and see their results.
     */
    public static void freshApp() {
        // Clears the singleton so a test doesn't reuse one built from an earlier test's context.
        AppPreferences.instance = null;
        // Runs doInBackground inline on the caller; onPostExecute is still posted to the main
        // looper, so idle delivers it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static <T extends Fragment> T page(MainActivity activity, int index) {
        activity.pager.setCurrentItem(index);
        idle();
        // Unchecked cast: the caller's T must match the fragment at index.
        return (T) activity.pages[index];
    }

    /**
     * Taps a row of the Generate page and starts the screen it asks for, then lets the screen's
     * posted setup run.
     */
    public static <T extends Activity> T openGenerator(int row) {
        MainActivity main = startApp();
        Fragment menu = page(main, 1);
        ((android.view.ViewGroup) menu.getView()).getChildAt(row).performClick();
        // This is the intent the tap asked to start. Robolectric records it rather than launching
        // it, so the screen is built by hand next, with the same intent and extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Class<T> screen;
        try {
            screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Advances the clock by 100 ms, so setup posted with a delay up to that length also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Answers the system's permission screen that the activity opened last, as the person would:
     * granting or denying all it asks for.
     */
    public static void answerPermissions(Activity activity, boolean granted) {
        // requestPermissions starts the system permission screen for a result; this picks up that
        // recorded request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // 0 and -1 are PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED.
        Arrays.fill(results, granted ? 0 : -1);
        if (granted) {
            // Granting the permissions app-wide makes later permission checks agree with the
            // answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // Delivering the result back to the activity routes it to its permission callback, as the
        // real screen would.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Result decode(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return decode(bitmap);
    }

    public static Result decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // Any read failure becomes an AssertionError, so a test fails when the image holds no
            // readable code.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
