/*
 * Serves two roles, chosen by code. With the default code 0 it only carries a parsed value and its
 * type, and run does nothing. With code 1, run deletes one history entry: it edits the fragment's
 * three parallel lists at the same index, rewrites each list to storage, then refreshes the
 * fragment.
 */
package J;

import app.main.HistoryFragment;

import callback.FragmentCallback;

import prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A parsed scan: value is what is shown and type its kind (see ResultUtils.parseContent). Built
 * with code 1 it is instead the history's delete action: value is the history's model and type the
 * position of the entry to remove.
 */
public final class ScanResult implements Runnable {
    public final Object value;
    public final int type;
    public final int code;

    public ScanResult(Object value, int type) {
        this(value, type, 0);
    }

    public ScanResult(Object value, int type, int code) {
        this.value = value;
        this.type = type;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 1: {
                // value must be the FragmentCallback whose owner is the HistoryFragment, or these
                // casts throw.
                HistoryFragment fragment = (HistoryFragment) ((FragmentCallback) value).owner;
                String[] keys = {"result_list_of_scanned", "date_list_of_scanned", "color_list_of_scanned"};
                ArrayList[] lists = {fragment.resultList, fragment.dateList, fragment.colorList};
                // The fragment shows the lists newest first; they are stored oldest first.
                for (int i = 0; i < keys.length; i++) {
                    // type is an int, so this removes by index, not by object. Every list loses
                    // the same position, which keeps results, dates and colours aligned. A
                    // position past the end throws IndexOutOfBoundsException.
                    lists[i].remove(type);
                    // The copy is reversed, not the shown list, so the fragment keeps its own
                    // order while storage gets the reverse.
                    ArrayList stored = new ArrayList(lists[i]);
                    Collections.reverse(stored);
                    AppPreferences.getInstance(fragment.appContext).putList(keys[i], stored);
                }
                fragment.updateVisibility();
                break;
            }
            default:
                break;
        }
    }
}
