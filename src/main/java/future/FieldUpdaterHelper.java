/*
 * Implements the AtomicHelper operations on FutureState and Waiter fields through five reflective
 * field updaters that the caller supplies. The three cas methods change a FutureState field only
 * if it still holds the expected reference, compared by identity, and report whether they did.
 * casListeners always installs Listener.TOMBSTONE instead of taking a new value. putNext and
 * putThread write Waiter fields with lazySet, an ordered store that need not be visible to other
 * threads at once.
 */
package future;

import atomic.AtomicHelper;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class FieldUpdaterHelper extends AtomicHelper {

    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    /**
     * The arguments are bound by position in the order thread, next, waiters, listeners, value;
     * passing them in another order would make each method act on the wrong field.
     */
    public FieldUpdaterHelper(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater4, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater5) {
        this.threadUpdater = atomicReferenceFieldUpdater;
        this.nextUpdater = atomicReferenceFieldUpdater2;
        this.waitersUpdater = atomicReferenceFieldUpdater3;
        this.listenersUpdater = atomicReferenceFieldUpdater4;
        this.valueUpdater = atomicReferenceFieldUpdater5;
    }

    // Each CAS retries only while the field still holds the expected value.
    @Override
    public final boolean casListeners(FutureState futureState, Listener expect) {
        // No update value is taken: a successful swap always replaces the expected listener with
        // the shared TOMBSTONE.
        Listener tombstone = Listener.TOMBSTONE;
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = this.listenersUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(futureState, expect, tombstone)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(futureState) == expect);
        return false;
    }

    @Override
    public final boolean casValue(FutureState futureState, Object obj, Object obj2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = this.valueUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(futureState, obj, obj2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(futureState) == obj);
        return false;
    }

    @Override
    public final boolean casWaiters(FutureState futureState, Waiter expect, Waiter update) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = this.waitersUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(futureState, expect, update)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(futureState) == expect);
        return false;
    }

    @Override
    public final void putNext(Waiter waiter, Waiter next) {
        // lazySet orders this write after earlier writes but does not force it to be seen by other
        // threads immediately.
        this.nextUpdater.lazySet(waiter, next);
    }

    @Override
    public final void putThread(Waiter waiter, Thread thread) {
        this.threadUpdater.lazySet(waiter, thread);
    }
}
