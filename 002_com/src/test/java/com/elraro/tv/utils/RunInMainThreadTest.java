/*
 * Tests that runInMainThreadSync called from a worker thread blocks until the main looper has run
 * the task, and that the task runs on the test's main thread.
 */
package com.elraro.tv.utils;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunInMainThreadTest {

    @Test
    public void syncCallFromWorkerReturnsAfterMainThreadRanIt() throws Exception {
        // Arrays let the lambda write results that the test thread reads after join.
        final Object[] ranOn = { null };
        final boolean[] ranBeforeReturn = { false };
        Thread worker = new Thread(() -> {
            RunInMainThread.getInstance().runInMainThreadSync(p -> ranOn[0] = Thread.currentThread(), null);
            ranBeforeReturn[0] = ranOn[0] != null;
        });
        worker.start();
        worker.join(200);
        // After 200 ms the worker is still waiting, because nothing has drained the main looper
        // yet.
        assertTrue(worker.isAlive());
        // The main looper is idled until the queued task has run and the worker returns.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(5);
        }
        assertSame(Thread.currentThread(), ranOn[0]);
        assertTrue(ranBeforeReturn[0]);
    }
}
