/*
 * Carries a code and an owner for the handler it is registered on; handleMessage reads neither.
 */
package A1;

import android.os.Handler;
import android.os.Message;

/**
 * The Handler.Callback that LockHelper registers on the main looper. Nothing sends it a message,
 * so it handles none.
 */
public final class MessageCallback implements Handler.Callback {
    public final int code;
    public final Object owner;

    public MessageCallback(int code, Object owner) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Returning false tells the Handler to go on to its own handleMessage.
        return false;
    }
}
