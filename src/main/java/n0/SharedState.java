/*
 * Holds one LinearInterpolator for any animation; it keeps no state, so one instance serves all.
 */
package n0;

import android.view.animation.LinearInterpolator;

public final class SharedState {
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
}
