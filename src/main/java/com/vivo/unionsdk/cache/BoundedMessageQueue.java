/*
 * Keeps a concurrent FIFO queue at a fixed maximum size by evicting head elements before each
 * append, so the newest elements are kept and the oldest are lost.
 */
package com.vivo.unionsdk.cache;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 有界消息队列实现
 * 当队列达到容量上限时自动丢弃最旧消息
 *
 * @param <E> 元素类型
 */
public class BoundedMessageQueue<E> extends ConcurrentLinkedQueue<E> {
    private final int MAX_CAPACITY;

    public BoundedMessageQueue(int capacity) {
        this.MAX_CAPACITY = capacity;
    }

    @Override
    public boolean offer(E e) {
        try {
            if (this.size() < MAX_CAPACITY) {
                return super.offer(e);
            }
            // Drops the oldest element and retries; with a capacity of zero or less the retry
            // never finds room and ends in a stack overflow, which the catch reports as false.
            this.poll();
            return offer(e);
        } catch (Throwable exception) {
            LOG.d(decrypt_string.decrypt(new int[]{57253, 233, 204, 200, 204, 209, 230, 202, 203, 198, 208, 215, 215, 192, 203, 209, 233, 204, 203, 206, 192, 193}), decrypt_string.decrypt(new int[]{33607, 40, 33, 33, 34, 53}), exception);
            return false;
        }
    }
}
