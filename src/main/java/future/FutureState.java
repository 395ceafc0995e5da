/*
 * Holds a future's value, listener chain and waiter stack. One AtomicHelper, chosen once when the
 * class loads, serves every instance.
 */
package future;

import atomic.AtomicHelper;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A future's state, changed only through helper.
 */
public final class FutureState {
    public static final AtomicHelper helper;

    /**
     * The updaters find these fields by name and require them to be volatile. Renaming one,
     * removing volatile, or doing either to the Waiter fields named below makes newUpdater throw,
     * and the class then quietly falls back to locking.
     */
    public volatile Object value;
    public volatile Listener listener;
    public volatile Waiter waiters;

    static {
        AtomicHelper atomicHelper;
        try {
            atomicHelper = new FieldUpdaterHelper(
                    AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "thread"),
                    AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Waiter.class, "next"),
                    AtomicReferenceFieldUpdater.newUpdater(FutureState.class, Waiter.class, "waiters"),
                    AtomicReferenceFieldUpdater.newUpdater(FutureState.class, Listener.class, "listener"),
                    AtomicReferenceFieldUpdater.newUpdater(FutureState.class, Object.class, "value"));
        } catch (Throwable t) {
            // Where the updaters can't be made, locking does the same work.
            atomicHelper = new SynchronizedHelper();
        }
        helper = atomicHelper;
    }
}
