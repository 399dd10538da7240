package com.bytedance.sdk.component.io;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A timeout watched on a background thread: when an operation runs longer than the timeout,
 * timedOut is called on that thread (to close the socket the operation waits on), and the
 * operation's error becomes newTimeoutException.
 */
public class AsyncTimeout extends Timeout {
    private static final ScheduledExecutorService WATCHDOG = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    });

    private ScheduledFuture<?> pending;
    private volatile boolean fired;

    final void enter() {
        long timeoutNanos = timeoutNanos();
        if (timeoutNanos == 0) return;
        fired = false;
        pending = WATCHDOG.schedule(() -> {
            fired = true;
            timedOut();
        }, timeoutNanos, TimeUnit.NANOSECONDS);
    }

    /** True when the timeout fired while the operation ran. */
    final boolean exit() {
        if (pending == null) return false;
        pending.cancel(false);
        pending = null;
        return fired;
    }

    final IOException exit(IOException cause) {
        if (!exit()) return cause;
        return newTimeoutException(cause);
    }

    protected IOException newTimeoutException(IOException cause) {
        InterruptedIOException e = new InterruptedIOException();
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    protected void timedOut() {
    }

    private interface Operation<T> {
        T run() throws IOException;
    }

    /** Runs the operation under this timeout; an operation that outran it fails with newTimeoutException. */
    private <T> T timed(Operation<T> operation) throws IOException {
        enter();
        T result;
        try {
            result = operation.run();
        } catch (IOException e) {
            throw exit(e);
        }
        if (exit()) throw newTimeoutException(null);
        return result;
    }

    /** A sink whose writes, flushes and close run under this timeout. */
    public final Sink sink(final Sink sink) {
        return new Sink() {
            @Override
            public void write(Buffer2 source, long byteCount) throws IOException {
                timed(() -> {
                    sink.write(source, byteCount);
                    return null;
                });
            }

            @Override
            public void flush() throws IOException {
                timed(() -> {
                    sink.flush();
                    return null;
                });
            }

            @Override
            public Timeout timeout() {
                return AsyncTimeout.this;
            }

            @Override
            public void close() throws IOException {
                timed(() -> {
                    sink.close();
                    return null;
                });
            }
        };
    }

    /** A source whose reads and close run under this timeout. */
    public final Source2 source(final Source2 source) {
        return new Source2() {
            @Override
            public long read(Buffer2 sink, long byteCount) throws IOException {
                return timed(() -> source.read(sink, byteCount));
            }

            @Override
            public Timeout timeout() {
                return AsyncTimeout.this;
            }

            @Override
            public void close() throws IOException {
                timed(() -> {
                    source.close();
                    return null;
                });
            }
        };
    }
}
