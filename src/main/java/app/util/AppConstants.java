/*
 * Sets DEFAULT_MODE to 0, and on first class load reads the shared linear interpolator and creates
 * a main-looper Handler with a MainCallback.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import n0.SharedState;

public abstract class AppConstants {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        LinearInterpolator interpolator = SharedState.LINEAR_INTERPOLATOR;
        new Handler(Looper.getMainLooper(), new MainCallback());
    }
}
