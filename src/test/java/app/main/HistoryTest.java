/*
 * Exercises the History page by writing three parallel preference lists (results, dates, colours)
 * directly, starting MainActivity on its History page, and then reading back both the rows drawn
 * on screen and the lists left in storage. store writes the entries oldest first, while the page
 * shows them newest first, so adapter position 0 always maps to the last entry stored. row
 * measures and lays out the RecyclerView before every lookup, because holders exist only after
 * layout. Each test begins from freshApp, and deletion and clearing are checked on screen and in
 * all three lists.
 */
package app.main;

import static app.TestSupport.freshApp;
import static app.TestSupport.idle;
import static app.TestSupport.page;
import static app.TestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.history.HistoryViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import prefs.AppPreferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The History page of MainActivity, with entries stored as the scanner stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void setUp() {
        freshApp();
    }

    // Stores the entries oldest first, as saveScanResult does.
    private static void store(String... results) {
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        List<String> dates = new ArrayList<>();
        List<String> colors = new ArrayList<>();
        // The three lists are written to the same length and stay aligned by index; the delete
        // test checks that removing one row removes the same position from each list.
        for (int i = 0; i < results.length; i++) {
            // For index i both the day and the minute end in the digit i, so any date shown or
            // left in storage reveals which stored position it came from; with four entries the
            // newest, index 3, heads the list.
            dates.add("1" + i + "-Dec-26 10:1" + i);
            // Every entry gets the same colour value; the tests here check only how many colours
            // remain, never which.
            colors.add("-16777216");
        }
        preferences.putList("result_list_of_scanned", Arrays.asList(results));
        preferences.putList("date_list_of_scanned", dates);
        preferences.putList("color_list_of_scanned", colors);
    }

    private static List stored(String key) {
        // Reads one stored list back, so a test can check what the page wrote to preferences and
        // not only what it draws.
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getList(key);
    }

    private static HistoryFragment history() {
        // page switches MainActivity's pager to index 2 and returns that page's fragment; pages[2]
        // is the HistoryFragment, as the test below also casts it.
        return page(startApp(), 2);
    }

    private static HistoryViewHolder row(HistoryFragment history, int position) {
        // A RecyclerView makes holders only during layout, and a view that was never measured has
        // no size, so it is measured and laid out at a fixed 480 by 800 before each lookup. That
        // area must be tall enough for the position asked for, or findViewHolderForAdapterPosition
        // returns null.
        history.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        history.recyclerView.layout(0, 0, 480, 800);
        return (HistoryViewHolder) history.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void entriesShowNewestFirstWithTypeIconShortTitleAndDate() {
        // Stored oldest first, so the plain text ends up at the bottom and the barcode entry at
        // position 0.
        store("plain words", "https://example.com/a-rather-long-path", "abcdefghijklmnopqrstuvwxyz", "barcode:123");
        HistoryFragment history = history();
        assertEquals(View.VISIBLE, history.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, history.clearButton.getVisibility());
        assertEquals(View.GONE, history.emptyView.getVisibility());

        // The type label and icon come from the entry's parsed type, and the stored barcode prefix
        // is dropped from the title, leaving only the number.
        HistoryViewHolder barcode = row(history, 0);
        assertEquals("Barcode", barcode.typeView.getText().toString());
        // Icons are compared by the resource id that Robolectric records for the drawable, not by
        // their pixels.
        assertEquals(2131230858, shadowOf(barcode.iconView.getDrawable()).getCreatedFromResId());
        assertEquals("123", barcode.titleView.getText().toString());
        assertEquals("13-Dec-26\n10:13", barcode.dateView.getText().toString());
        // A 26-character title is kept whole, while the longer URL keeps its first 25 characters
        // and gains three dots, so the cut-off lies between those two lengths.
        assertEquals("abcdefghijklmnopqrstuvwxyz", row(history, 1).titleView.getText().toString());
        HistoryViewHolder url = row(history, 2);
        assertEquals("Web URL", url.typeView.getText().toString());
        assertEquals(2131230899, shadowOf(url.iconView.getDrawable()).getCreatedFromResId());
        assertEquals("https://example.com/a-rat...", url.titleView.getText().toString());
        assertEquals("Text", row(history, 3).typeView.getText().toString());
    }

    @Test
    public void noEntriesShowTheEmptyView() {
        HistoryFragment history = history();
        // With nothing stored, the list and the clear button are both hidden and only the empty
        // view is shown.
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());
        assertEquals(View.GONE, history.recyclerView.getVisibility());
        assertEquals(View.GONE, history.clearButton.getVisibility());
    }

    @Test
    public void anEntrySavedWhileHiddenAppearsWhenShown() {
        MainActivity main = startApp();
        HistoryFragment history = (HistoryFragment) main.pages[2];
        // The History fragment already exists, but its page is not current, so storing an entry
        // now leaves its adapter empty; it reloads from preferences only when page(main, 2) makes
        // it current.
        store("tel:555");
        assertEquals(0, history.adapter.getItemCount());
        page(main, 2);
        assertEquals(1, history.adapter.getItemCount());
        assertEquals("Phone", row(history, 0).typeView.getText().toString());
    }

    @Test
    public void aPageMarkedShownBeforeItHasAViewStillShowsItsEntries() {
        store("first");
        // The pager tells its current page that it is shown before that page's view is made.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Slot 0 is the page that is current at start, so this History instance gets the shown
        // call during setup; the count of 1 proves the entries are still loaded once its views
        // exist.
        HistoryFragment history = new HistoryFragment();
        controller.get().pages[0] = history;
        controller.setup();
        assertEquals(1, history.adapter.getItemCount());
        assertEquals(View.VISIBLE, history.recyclerView.getVisibility());
    }

    @Test
    public void holdingARowAsksBeforeDeletingExactlyThatEntry() {
        store("first", "second", "third");
        HistoryFragment history = history();
        View second = row(history, 1).itemView;
        long now = SystemClock.uptimeMillis();
        // A real long press: ACTION_DOWN, then the main looper runs past the long-press timeout
        // plus a margin so the view's pending long-press callback fires, then ACTION_UP at the
        // same point so the gesture is not read as a drag.
        second.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        second.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        // The long press is consumed: no row click opens a second dialog over the question.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The question's title, message and confirm label are compared with the fragment's own
        // string resources, so the check follows the strings file rather than fixed text.
        assertEquals(history.getString(2131886143), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(history.getString(2131886330), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(history.getString(2131886266), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // Cancelling the question leaves all three stored entries in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, stored("result_list_of_scanned").size());

        // performLongClick reaches the same listener directly, without replaying the touch
        // sequence.
        row(history, 1).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Position 1 in newest-first order is "second", stored at index 1 of three. The screen
        // keeps third then first, while storage keeps first then third, and only the dates whose
        // digits are 0 and 2 survive.
        assertEquals(Arrays.asList("third", "first"), history.resultList);
        assertEquals(Arrays.asList("first", "third"), stored("result_list_of_scanned"));
        assertEquals(Arrays.asList("10-Dec-26 10:10", "12-Dec-26 10:12"), stored("date_list_of_scanned"));
        assertEquals(2, stored("color_list_of_scanned").size());
        assertEquals(2, history.adapter.getItemCount());
    }

    @Test
    public void tappingARowShowsItsWholeValue() {
        store("line one is long enough to be cut short\nline two");
        HistoryFragment history = history();
        // Unlike the shortened row title, the dialog shows the entry's full value, second line
        // included, under its type as the title.
        row(history, 0).itemView.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Text", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("line one is long enough to be cut short\nline two", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void clearRemovesEveryEntry() {
        store("first", "second");
        HistoryFragment history = history();
        // Clearing asks no question: all three stored lists are empty right after the click,
        // without idling the looper, and the empty view replaces the list.
        history.clearButton.performClick();
        assertTrue(stored("result_list_of_scanned").isEmpty());
        assertTrue(stored("date_list_of_scanned").isEmpty());
        assertTrue(stored("color_list_of_scanned").isEmpty());
        assertEquals(0, history.adapter.getItemCount());
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());
        assertEquals(View.GONE, history.clearButton.getVisibility());
    }
}
