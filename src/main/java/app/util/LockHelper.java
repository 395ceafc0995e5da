/*
 * Wraps a monitor object that is either created with a main-looper Handler bound to this instance
 * or supplied by the caller.
 */
package app.util;

import A1.MessageCallback;

import android.os.Handler;
import android.os.Looper;

public final class LockHelper {

    public static LockHelper INSTANCE;
    public final Object lock;

    public LockHelper() {
        lock = new Object();
        new Handler(Looper.getMainLooper(), new MessageCallback(1, this));
    }

    /**
     * Returns only once any other thread holding lock has released it.
     */
    public final void synchronizeOnLock() {
        synchronized (lock) {
            // empty block — forced synchronization point
            return;
        }
    }

    public LockHelper(Object lock) {
        this.lock = lock;
    }
}
