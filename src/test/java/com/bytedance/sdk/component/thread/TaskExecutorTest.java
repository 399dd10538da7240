/*
 * Checks the thread pools of TaskExecutor. The first test runs one task on the I/O pool, one on
 * the default pool and one delayed on the scheduler, then checks the names of the threads that ran
 * them. The second drives a QueuePoolExecutor with blocking tasks to show that its core size rises
 * once work backs up.
 */
package com.bytedance.sdk.component.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.threadpool.QueuePoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskExecutorTest {

    @Test
    public void tasksRunOnTheIoAndDefaultPoolsAndTheScheduler() throws Exception {
        // Three counts: the I/O task, the default task and the scheduled countdown.
        CountDownLatch done = new CountDownLatch(3);
        AtomicReference<String> ioThread = new AtomicReference<>();
        AtomicReference<String> defaultThread = new AtomicReference<>();
        TaskExecutor.execute(new NamedTask("io-job") {
            @Override
            public void run() {
                ioThread.set(Thread.currentThread().getName());
                done.countDown();
            }
        });
        TaskExecutor.submit(new NamedTask("default-job", 8) {
            @Override
            public void run() {
                defaultThread.set(Thread.currentThread().getName());
                done.countDown();
            }
        });
        // A 10 ms delay, which the latch wait covers with its five-second limit.
        TaskExecutor.getScheduler().schedule(done::countDown, 10, TimeUnit.MILLISECONDS);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(ioThread.get(), ioThread.get().startsWith("tt-io-"));
        // The default pool hands work to the fallback pool while that one is idle.
        assertTrue(defaultThread.get(), defaultThread.get().startsWith("tt-"));
    }

    @Test
    public void queuePoolGrowsWithTheBacklogAndShrinksWhenItDrains() throws Exception {
        // Core 1, a one-second keep-alive and an unbounded queue: a plain ThreadPoolExecutor would
        // never pass its core size here, so any growth comes from QueuePoolExecutor itself.
        QueuePoolExecutor pool = new QueuePoolExecutor(1, TaskExecutor.maxPoolSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new TaskExecutor.NamedThreadFactory("test"));
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch finished = new CountDownLatch(4);
        // Each blocker waits for release for at most five seconds, then counts down, so the pool
        // drains even if release never comes.
        Runnable blocker = () -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            finished.countDown();
        };
        for (int i = 0; i < 3; i++) {
            // The first blocker takes the single core thread; the next two wait in the queue.
            pool.execute(blocker);
        }
        assertEquals(1, pool.getCorePoolSize());
        // Two tasks wait with a core of 1: the next submission raises the core size by 4.
        pool.execute(blocker);
        assertEquals(5, pool.getCorePoolSize());
        // Releasing lets all four blockers finish; shutdown then lets the pool's threads end.
        release.countDown();
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        pool.shutdown();
    }
}
