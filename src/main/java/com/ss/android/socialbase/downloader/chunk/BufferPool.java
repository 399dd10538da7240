/*
 * Hands fixed-size chunks between a producer and a consumer: takeIdle gives out empty chunks,
 * creating new ones up to a cap, and addIdle returns them, while addCached queues filled chunks
 * for takeCached. Each queue has its own lock and wait/notify monitor, so a thread blocked on one
 * queue never holds the other's lock. takeCached detaches the whole pending list into cacheHead
 * and then hands out its entries without taking any lock. shutdown sets the closed flag and wakes
 * every waiter, and a waiter that finds nothing to take then throws ChunkRetryException.
 */
package com.ss.android.socialbase.downloader.chunk;

import com.common.decrypt_string;

// Keeps two linked queues of chunks: idle buffers to be filled and filled buffers waiting to be consumed.
class BufferPool implements ChunkProvider, ChunkSink {
    private final int bufferSize;
    /**
     * Number of chunks created so far; takeIdle creates a new one only while this is below
     * maxCount.
     */
    private int allocated;
    private final int maxCount;
    /**
     * Head of the filled list that addCached builds; its tail is cacheTail, not tail.
     */
    private Chunk pendingHead;
    private Chunk head;
    private final Object pendingLock = new Object();
    private final Object headLock = new Object();
    /**
     * Tail of the idle list that starts at head; it is null only when that list is empty.
     */
    private Chunk tail;
    /**
     * Filled chunks already detached from the pending list; takeCached reads and advances this
     * without a lock.
     */
    private Chunk cacheHead;
    private Chunk cacheTail;
    private volatile boolean closed;

    BufferPool(int maxCount, int bufferSize) {
        // Both arguments are raised to floors, so (10, 4096) gives a pool of up to 64 chunks of
        // 8192 bytes.
        if (bufferSize < 8192) {
            bufferSize = 8192;
        }
        this.maxCount = maxCount < 64 ? 64 : maxCount;
        this.bufferSize = bufferSize;
    }

    @Override
    public Chunk takeCached() throws ChunkRetryException, InterruptedException {
        // The detached list is served first; the lock and the wait are reached only when it is
        // empty.
        Chunk chunk = this.cacheHead;
        if (chunk != null) {
            this.cacheHead = chunk.next;
            chunk.next = null;
            return chunk;
        }
        synchronized (this.pendingLock) {
            Chunk pending = this.pendingHead;
            // The loop re-checks after every wakeup. After close, a non-empty pending list is
            // still returned, and only an empty one throws.
            while (pending == null) {
                if (!this.closed) {
                    this.pendingLock.wait();
                    pending = this.pendingHead;
                } else {
                    throw new ChunkRetryException(decrypt_string.decrypt(new int[] {26683, 73, 94, 90, 95}));
                }
            }
            // Take the whole pending list and consume it without locking
            this.cacheHead = pending.next;
            // Clearing cacheTail makes the next addCached start a new pending list and notify the
            // waiter.
            this.cacheTail = null;
            this.pendingHead = null;
            pending.next = null;
            return pending;
        }
    }

    @Override
    public void addIdle(Chunk chunk) {
        synchronized (this.headLock) {
            if (this.tail == null) {
                Chunk first = chunk;
                this.tail = first;
                this.head = first;
            } else {
                this.tail.next = chunk;
                this.tail = chunk;
            }
            // Wakes one thread blocked in takeIdle.
            this.headLock.notify();
        }
    }

    @Override
    public Chunk takeIdle() throws ChunkRetryException, InterruptedException {
        synchronized (this.headLock) {
            Chunk chunk = this.head;
            // The closed check comes before allocation, so no chunk is created after shutdown.
            if (this.closed) {
                throw new ChunkRetryException(decrypt_string.decrypt(new int[] {3387, 84, 89, 79, 90, 82, 85}));
            }
            // A new chunk is made only if none is idle and the cap is not reached; otherwise the
            // caller waits for addIdle.
            if (chunk == null && this.allocated < this.maxCount) {
                this.allocated++;
                return new Chunk(this.bufferSize);
            }
            while (true) {
                if (chunk != null) {
                    break;
                }
                this.headLock.wait();
                if (this.closed) {
                    throw new ChunkRetryException(decrypt_string.decrypt(new int[] {30577, 30, 19, 5, 16, 24, 31}));
                }
                chunk = this.head;
            }
            this.head = chunk.next;
            // Clearing tail when the last node leaves keeps addIdle from linking onto a chunk that
            // has been handed out.
            if (chunk == this.tail) {
                this.tail = null;
            }
            chunk.next = null;
            return chunk;
        }
    }

    @Override
    public void addCached(Chunk chunk) {
        synchronized (this.pendingLock) {
            // notify fires only on the empty-to-non-empty change, because takeCached waits only
            // while pendingHead is null.
            if (this.cacheTail == null) {
                Chunk chunk2 = chunk;
                this.cacheTail = chunk2;
                this.pendingHead = chunk2;
                this.pendingLock.notify();
            } else {
                this.cacheTail.next = chunk;
                this.cacheTail = chunk;
            }
        }
    }

    public void shutdown() {
        // The flag is set before the notifyAll calls, so every woken waiter sees it.
        this.closed = true;
        synchronized (this.headLock) {
            this.headLock.notifyAll();
        }
        synchronized (this.pendingLock) {
            this.pendingLock.notifyAll();
        }
    }
}
