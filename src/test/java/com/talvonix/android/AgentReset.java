package com.talvonix.android;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The agent keeps process-wide singletons while Robolectric makes a new application for each
 * test: a test that started the app drops them, so that the next test's app starts its own.
 */
public final class AgentReset {

    public static void reset() throws Exception {
        TransactionService service = (TransactionService) field(TransactionService.class, "instance").get(null);
        if (service != null) {
            service.markReferrerReceived();
            Looper looper = (Looper) field(TransactionService.class, "looper").get(service);
            looper.quit();
            // Waits until the looper thread has finished its last message, so nothing of it runs
            // against the old application after the reset.
            looper.getThread().join();
        }
        // The agent's other threads (the referrer fallback's sleep, uploads and registrations under
        // way) would build the singletons again for the old application: wake the sleepers, wait for all.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String frames = Arrays.toString(thread.getStackTrace());
            // The current thread is skipped because a thread joining itself would never return.
            if (thread != Thread.currentThread() && frames.contains("com.talvonix.android.")) {
                if (frames.contains("TransactionService")) thread.interrupt();
                // Waits at most 20 seconds per thread, so a stuck thread delays the teardown but
                // cannot hang it.
                thread.join(20000);
            }
        }
        // Cleared only after the threads have stopped, since a thread still running could set them
        // again.
        field(TransactionService.class, "instance").set(null, null);
        field(AgentDatabase.class, "instance").set(null, null);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
