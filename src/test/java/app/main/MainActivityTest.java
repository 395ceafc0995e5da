/*
 * Launches MainActivity through the launch intent resolved for its package and checks that the
 * pager holds the four page fragments in a fixed order, each already with a view. It then walks
 * the window's view tree depth-first and prints the text of every non-empty TextView that lies on
 * screen.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: MainActivity launched through the manifest's launcher. It prints the texts its first
 * screen shows, which is what the README's start command shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithItsFourPages() {
        // Resolving the intent through the package manager ties the test to the manifest's
        // launcher entry rather than to the class alone.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("qrcode.scanner.barcode.reader.generator");
        Activity started = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        MainActivity activity = (MainActivity) started;
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        assertEquals(4, activity.pager.getAdapter().getCount());
        Class[] kinds = {ScannerFragment.class, GeneratorMenuFragment.class, HistoryFragment.class, SettingsFragment.class};
        for (int i = 0; i < 4; i++) {
            Fragment page = activity.pages[i];
            assertEquals(kinds[i], page.getClass());
            // Every page has a view after setup, including pages that are not current.
            assertNotNull(page.getView());
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("First screen of MainActivity:\n" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Only what lies on the screen: the pages beside the current one are laid out off it.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty TextViews are skipped, so only real labels are printed, each on its own indented
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order before returning, so the texts come out in
            // layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
