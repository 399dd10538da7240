/*
 * Holds what one stream call needs to answer: its key, the access level the URL policy granted,
 * and a listener that takes start, finish and flow notices.
 */
package com.bytedance.sdk.component.core;

/** The channel a stream method answers through, for one call. */
class ResponseStream {
    final String key;
    final ReflectionHelper policy;
    final ResponseStreamListener listener;

    ResponseStream(String key, ReflectionHelper policy, ResponseStreamListener listener) {
        this.key = key;
        this.policy = policy;
        this.listener = listener;
    }

    interface ResponseStreamListener {
        void onFlow(long flow);

        void onStart(String key);

        void onFinish(String key);
    }
}
