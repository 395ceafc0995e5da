/*
 * A Handler.Callback with no behaviour of its own.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

/**
 * The Handler.Callback that AppConstants registers on the main looper. Nothing sends it a message,
 * so it handles none.
 */
public final class MainCallback implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message message) {
        // Returning false lets the Handler fall back to its own handleMessage for any message.
        return false;
    }
}
