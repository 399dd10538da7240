package com.ss.android.socialbase.downloader.constants;

/** How a task joins the queue of tasks that wait for a free slot. */
public enum EnqueueType {
    ENQUEUE_NONE,
    ENQUEUE_HEAD,
    ENQUEUE_TAIL
}
