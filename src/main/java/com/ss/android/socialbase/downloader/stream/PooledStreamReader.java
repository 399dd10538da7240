/*
 * Reads an InputStream on a background executor thread into a bounded pool of reusable Chunk
 * buffers and hands them to a consumer through acquire and release. The reader thread takes a
 * buffer (allocateChunk), fills it with one read call, and appends it to the filled list. The
 * consumer takes filled chunks (takeFilledChunk) and gives them back to the free list
 * (recycleChunk). Each shared list has its own lock. Each side detaches a whole shared list at
 * once into a private list (allocHead for the reader, consumerHead for the consumer) and then pops
 * from it without locking. A chunk whose length is -1 marks end of stream. cancel stops the
 * reader.
 */
package com.ss.android.socialbase.downloader.stream;

import android.os.Process;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.chunk.Chunk;
import com.ss.android.socialbase.downloader.chunk.ChunkRetryException;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.messages.IoUtils;

import java.io.Closeable;
import java.io.InputStream;
import java.util.concurrent.Future;

public class PooledStreamReader implements ChunkSource {
    private final Object freeLock = new Object();
    private final Object filledLock = new Object();
    private final InputStream inputStream;
    private final int chunkSize;
    private final int maxChunks;
    private volatile Future readerFuture;
    private volatile boolean cancelled;
    // 消费者归还的空闲块
    private Chunk freeHead,freeTail;
    /**
     * Counts chunks created so far. It never exceeds maxChunks, after which the reader must wait
     * for recycled chunks.
     */
    private int allocatedCount;
    // 从空闲队列取出、尚未交给读取线程的块
    private Chunk allocHead;
    // 已读取、等待消费的块
    private Chunk filledHead,filledTail;
    // 出队到当前消费者
    private Chunk consumerHead;
    private volatile boolean eof;
    private volatile Throwable readError;
    private final Runnable readerRunnable = new Runnable() {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            try {
                int read;
                do {
                    Chunk ck = allocateChunk();
                    // A single read may fill only part of the buffer; length records how many
                    // bytes are valid. At end of stream it is -1, and that chunk is still enqueued
                    // so the consumer sees the end marker.
                    ck.length = inputStream.read(ck.buffer);
                    enqueueFilledChunk(ck);
                    read = ck.length;
                } while (read != -1);
            } catch (Throwable e) {
                // Any failure, including the ChunkRetryException thrown on cancel, is stored for
                // throwReadError. The chunk being filled at that moment is not enqueued.
                readError = e;
                e.printStackTrace();
            }finally{
                synchronized (filledLock){
                    // eof is set and notify is called under filledLock, so a consumer that has
                    // just found the filled list empty cannot miss the wake-up and block forever.
                    eof = true;
                    filledLock.notify();
                }
                IoUtils.safeClose(new Closeable[]{inputStream});
            }
        }
    };

    public PooledStreamReader(InputStream inputStream, int chunkSize, int numChunks) throws Throwable{
        this.inputStream = inputStream;
        this.chunkSize = chunkSize;
        // The pool size is clamped to 1..64; for example 0 becomes 1 and 100 becomes 64.
        if (numChunks < 1) {
            numChunks = 1;
        } else if (numChunks > 64) {
            numChunks = 64;
        }
        this.maxChunks = numChunks;
        // Reading starts in the constructor, so a failed executor submit surfaces as a constructor
        // exception.
        startReader();
    }
    @Override
    public Chunk acquire() throws BaseException, InterruptedException {
        return takeFilledChunk();
    }

    @Override
    public void release(Chunk chunk) {
        recycleChunk(chunk);
    }

    @Override
    public void cancel() {
        // The flag is set under freeLock with notify so a reader blocked in allocateChunk wakes
        // and throws. fut.cancel(true) also interrupts a blocked stream read.
        synchronized (freeLock) {
            cancelled = true;
            freeLock.notify();
        }
        Future fut = readerFuture;
        if (fut != null) {
            try {
                fut.cancel(true);
            } catch (Throwable ignore) {

            }
            readerFuture = null;
        }
    }
    private void startReader() throws Throwable{
        readerFuture = DownloadFacade.getReadExecutor().submit(readerRunnable);
    }
    // 取一个空闲块：优先本地链表，其次新建，达到上限后等待消费者归还
    private Chunk allocateChunk() throws ChunkRetryException, InterruptedException {
        // allocHead is touched only by the reader thread, so this fast path needs no lock, but it
        // still honors cancellation.
        Chunk head = allocHead;
        if (head != null) {
            if (cancelled) {
                throw new ChunkRetryException(decrypt_string.decrypt(new int[]{18632}));
            }
            allocHead = head.next;
            head.next = null;
            return head;
        }
        synchronized (freeLock) {
            if (cancelled) {
                throw new ChunkRetryException(decrypt_string.decrypt(new int[]{58229}));
            }
            head = freeHead;
            // A new chunk is created only when nothing has been recycled and the cap is not
            // reached. Recycled chunks are always reused first.
            if (head == null && allocatedCount < maxChunks) {
                allocatedCount++;
                return new Chunk(chunkSize);
            }
            while (head == null) {
                freeLock.wait();
                if (cancelled) {
                    throw new ChunkRetryException(decrypt_string.decrypt(new int[]{9617}));
                }
                head = freeHead;
            }
            // Takes the entire free list: the head is returned and the rest becomes the reader's
            // private allocHead.
            allocHead = head.next;
            freeHead = null;
            freeTail = null;
            head.next = null;
        }
        return head;
    }
    private void recycleChunk(Chunk chunk) {
        synchronized (freeLock) {
            if (freeTail == null) {
                freeHead = freeTail = chunk;
                // Notifies only when the list goes from empty to non-empty, because the reader
                // waits only while freeHead is null.
                freeLock.notify();
            } else {
                freeTail.next = chunk;
                freeTail = chunk;
            }
        }
    }
    private Chunk takeFilledChunk() throws BaseException, InterruptedException {
        // consumerHead is used without a lock, so this relies on acquire being called from one
        // thread at a time.
        Chunk head = consumerHead;
        if (head != null) {
            consumerHead = head.next;
            head.next = null;
            return head;
        }
        synchronized (filledLock) {
            head = filledHead;
            while (head == null) {
                // Buffered chunks are always delivered before any error. The error is raised only
                // when the filled list is empty and the reader has finished.
                if (eof) {
                    throwReadError();
                }
                filledLock.wait();
                head = filledHead;
            }
            consumerHead = head.next;
            filledHead = null;
            filledTail = null;
            head.next = null;
        }
        return head;
    }
    private void enqueueFilledChunk(Chunk chunk) {
        synchronized (filledLock) {
            if (filledTail == null) {
                filledHead = filledTail = chunk;
                filledLock.notify();
            } else {
                filledTail.next = chunk;
                filledTail = chunk;
            }
        }
    }
    private void throwReadError() throws BaseException {
        // A cancel-caused error becomes BaseException 1068. Any other error goes to
        // IoUtils.handleException. If that returns normally, or if there was no error at all (the
        // stream ended and was already drained), BaseException 1069 is thrown.
        Throwable error = readError;
        if (error != null) {
            if (error instanceof ChunkRetryException) {
                throw new BaseException(1068, decrypt_string.decrypt(new int[]{34836, 117, 103, 109, 122, 119, 52, 102, 113, 117, 112, 113, 102, 52, 119, 120, 123, 103, 113, 112, 53}));
            }
            IoUtils.handleException(error, decrypt_string.decrypt(new int[]{43613, 60, 46, 36, 51, 62, 2, 47, 56, 60, 57}));
        }
        throw new BaseException(1069, decrypt_string.decrypt(new int[]{16571, 218, 200, 194, 213, 216, 155, 201, 222, 218, 223, 222, 201, 155, 207, 222, 201, 214, 210, 213, 218, 207, 222, 223, 154}));
    }
}
