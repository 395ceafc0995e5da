/*
 * Declares the atomic operations a future's state needs. FutureState chooses, when its class
 * loads, between an updater-based and a lock-based implementation, and callers don't need to know
 * which.
 */
package atomic;

import future.FutureState;
import future.Listener;
import future.Waiter;

/**
 * Compare-and-set access to a FutureState's fields and a Waiter's links.
 */
public abstract class AtomicHelper {
    /**
     * Unlike the other two compare-and-set methods, this one takes only the expected value.
     */
    public abstract boolean casListeners(FutureState futureState, Listener expect);

    public abstract boolean casValue(FutureState futureState, Object expect, Object update);

    public abstract boolean casWaiters(FutureState futureState, Waiter expect, Waiter update);

    public abstract void putNext(Waiter waiter, Waiter next);

    public abstract void putThread(Waiter waiter, Thread thread);
}
