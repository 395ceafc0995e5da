/*
 * A linked node pairing a thread with the next node. The no-argument constructor records the
 * calling thread through FutureState.helper.
 */
package future;

public final class Waiter {
    public static final Waiter SENTINEL = new Waiter(0);

    public volatile Thread thread;
    public volatile Waiter next;

    /**
     * Leaves thread unset; SENTINEL is built this way.
     */
    public Waiter(int i5) {
    }

    public Waiter() {
        FutureState.helper.putThread(this, Thread.currentThread());
    }
}
