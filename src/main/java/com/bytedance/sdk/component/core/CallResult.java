package com.bytedance.sdk.component.core;

/**
 * The text sent back to the page for a call. The keys of the answer's envelope (code, data,
 * message ...) are not given anywhere in the tree, so a result goes back as its own JSON and an
 * empty answer as an empty object.
 */
final class CallResult {
    private static volatile Handler handler;

    private CallResult() {
    }

    /** Set from each built bridge; null leaves errors as empty answers. */
    static void configure(Handler resultHandler) {
        handler = resultHandler;
    }

    static String empty() {
        return "{}";
    }

    static String of(String json) {
        return json;
    }

    static String error(Throwable error) {
        Handler h = handler;
        return h == null ? empty() : h.onError(error);
    }

    /** Turns a failed call's error into the text the page receives. */
    interface Handler {
        String onError(Throwable error);
    }
}
