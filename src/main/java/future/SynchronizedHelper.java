/*
 * Provides the same AtomicHelper operations as plain field reads and writes, making each
 * compare-and-set atomic by holding the lock of the FutureState instance. Reference identity
 * decides a match, and casListeners always stores Listener.TOMBSTONE.
 */
package future;

import atomic.AtomicHelper;

public final class SynchronizedHelper extends AtomicHelper {
    @Override
    public final boolean casListeners(FutureState futureState, Listener expect) {
        Listener tombstone = Listener.TOMBSTONE;
        synchronized (futureState) {
            // Only writers that lock the same FutureState are excluded while this check and write
            // run.
            if (futureState.listener != expect) {
                return false;
            }
            futureState.listener = tombstone;
            return true;
        }
    }

    @Override
    public final boolean casValue(FutureState futureState, Object obj, Object obj2) {
        synchronized (futureState) {
            if (futureState.value != obj) {
                return false;
            }
            futureState.value = obj2;
            return true;
        }
    }

    @Override
    public final boolean casWaiters(FutureState futureState, Waiter expect, Waiter update) {
        synchronized (futureState) {
            if (futureState.waiters != expect) {
                return false;
            }
            futureState.waiters = update;
            return true;
        }
    }

    @Override
    public final void putNext(Waiter waiter, Waiter next) {
        // putNext and putThread take no lock and rely on Waiter's volatile fields for visibility.
        waiter.next = next;
    }

    @Override
    public final void putThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }
}
