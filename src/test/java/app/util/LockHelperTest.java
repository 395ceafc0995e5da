/*
 * Checks that synchronizeOnLock returns at once when nothing contends for its lock, and that it
 * blocks a second thread for exactly as long as the test thread holds the shared lock object.
 */
package app.util;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class LockHelperTest {

    @Test
    public void synchronizeOnLockWaitsOnlyWhileAnotherThreadHoldsTheLock() throws Exception {
        new LockHelper().synchronizeOnLock();

        Object lock = new Object();
        LockHelper shared = new LockHelper(lock);
        CountDownLatch passed = new CountDownLatch(1);
        synchronized (lock) {
            new Thread(() -> {
                shared.synchronizeOnLock();
                passed.countDown();
            }).start();
            // The latch must stay closed for 200 ms while the lock is held; once the block ends,
            // the thread must get through within five seconds.
            assertFalse(passed.await(200, MILLISECONDS));
        }
        assertTrue(passed.await(5, SECONDS));
    }
}
