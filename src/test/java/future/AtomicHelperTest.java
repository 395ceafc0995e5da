/*
 * Runs the same compare-and-set checks against FutureState's chosen helper, which must be a
 * FieldUpdaterHelper, and against a SynchronizedHelper. Both must give identical results for the
 * value, the waiter stack and the listeners, and for plain writes to a Waiter's next and thread
 * fields.
 */
package future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import atomic.AtomicHelper;

import org.junit.Test;

/**
 * Both helpers keep the same compare-and-set contract over a FutureState and its Waiters.
 */
public class AtomicHelperTest {

    @Test
    public void bothHelpersSwapOnlyFromTheExpectedValue() {
        assertTrue(FutureState.helper instanceof FieldUpdaterHelper);
        for (AtomicHelper helper : new AtomicHelper[]{FutureState.helper, new SynchronizedHelper()}) {
            FutureState state = new FutureState();
            assertTrue(helper.casValue(state, null, "a"));
            // The swap succeeds only when the current value equals the expected one; here the
            // stored value is "a", not "b", so the field keeps "a".
            assertFalse(helper.casValue(state, "b", "c"));
            assertEquals("a", state.value);

            Waiter waiter = new Waiter(0);
            assertTrue(helper.casWaiters(state, null, waiter));
            assertFalse(helper.casWaiters(state, null, new Waiter(0)));
            assertSame(waiter, state.waiters);

            Listener listener = new Listener();
            state.listener = listener;
            // casListeners swaps only the expected listener, replacing it with TOMBSTONE; a
            // different listener leaves the field unchanged.
            assertFalse(helper.casListeners(state, new Listener()));
            assertSame(listener, state.listener);
            assertTrue(helper.casListeners(state, listener));
            assertSame(Listener.TOMBSTONE, state.listener);

            Waiter next = new Waiter(0);
            helper.putNext(waiter, next);
            assertSame(next, waiter.next);
            Thread thread = new Thread();
            helper.putThread(waiter, thread);
            assertSame(thread, waiter.thread);
        }
        // A Waiter built without an argument records the thread that created it, while SENTINEL
        // carries no thread.
        assertSame(Thread.currentThread(), new Waiter().thread);
        assertNull(Waiter.SENTINEL.thread);
    }
}
