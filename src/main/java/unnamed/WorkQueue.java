/*
 * One single-thread executor shared by the whole process; posted tasks run strictly in order and
 * never overlap.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs posted work in the order it was posted, on one worker thread.
 */
public final class WorkQueue {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "WorkQueue");
        // A daemon thread does not keep the JVM alive when other threads finish.
        thread.setDaemon(true);
        return thread;
    });

    public static void post(Runnable work) {
        worker.execute(work);
    }
}
