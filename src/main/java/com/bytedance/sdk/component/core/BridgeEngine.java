package com.bytedance.sdk.component.core;

/**
 * The engine under a RequestManager: it owns the dispatcher, hands it the page's calls and sends
 * the answers back to the page.
 */
abstract class BridgeEngine implements ResultSink {
    RequestDispatcher dispatcher;
    ComponentConfig config;

    final void init(ComponentConfig config, RuleStore store) {
        this.config = config;
        dispatcher = new RequestDispatcher(config, this, store);
        onInit(config);
    }

    /** Sends a value to the page under a name. */
    <T> void put(String key, T value) {
        sendEvent(key, config.serializer.toJson(value));
    }

    /**
     * Runs one call of the page. A method that answers at once is answered here; an asynchronous
     * one answers later through deliver; a refused or unknown call gets no answer.
     */
    final void invoke(RequestInfo info, RequestContext ctx) {
        try {
            RequestDispatcher.DispatchResult result = dispatcher.dispatch(info, ctx);
            if (result != null && result.success) {
                deliver(result.message, info);
            }
        } catch (DispatchException e) {
            // The dispatcher has logged and reported the refusal; the page gets no answer.
        } catch (Exception e) {
            deliver(CallResult.error(e), info);
        }
    }

    void release() {
        dispatcher.clear();
    }

    abstract void onInit(ComponentConfig config);

    abstract void sendEvent(String key, String json);
}
