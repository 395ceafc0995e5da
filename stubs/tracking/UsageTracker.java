package tracking;

import android.app.Activity;

/**
 * Stand-in for the usage and ad counter that the app reports each scan to; it is not a part of
 * this app. It only counts the calls: nothing is shown and nothing is sent.
 */
public final class UsageTracker {
    public static UsageTracker instance;
    public static int recorded;
    public final int limit;

    public UsageTracker(int limit) {
        this.limit = limit;
    }

    public static void record(Activity activity, int event, int value) {
        recorded++;
    }
}
