/*
 * Routes a request to the handler registered under its key after a URL policy check, and turns the
 * handler's output into a DispatchResult. dispatch looks the key up in the synchronous handler map
 * first, then in the callback-task factories. Each path calls checkPolicy, which allows everything
 * when policy is disabled and otherwise asks UrlPolicy; a null answer aborts with
 * DispatchException. Synchronous handlers return their JSON result at once, while tasks and stream
 * handlers return an unsuccessful empty result and report later through the ResultSink or the
 * ResponseStream. Tasks in flight are tracked in activeTasks so clear() can cancel them.
 */
package com.bytedance.sdk.component.core;

import com.bytedance.sdk.component.core.CallbackTask.ResultCallback;
import com.bytedance.sdk.component.core.EventHub.EventListener;
import com.bytedance.sdk.component.core.ResponseStream.ResponseStreamListener;
import com.common.decrypt_string;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

class RequestDispatcher implements EventListener {
    private final JsonConverter serializer;

    /**
     * Handlers keyed by request key, filled by register(String, SyncHandler), which also sets each
     * handler's name to its key.
     */
    private final Map<String, BaseHandler> handlers = new HashMap<>();

    /**
     * Task factories keyed by request key; dispatch creates a fresh task from one for every
     * request.
     */
    private final Map<String, CallbackTask.Factory> factories = new HashMap<>();

    private final ResultSink callback;

    private final RequestMonitor monitor;

    /**
     * policyDisabled wins over this flag: when it is set, checkPolicy allows every request without
     * UrlPolicy. Otherwise this flag chooses whether UrlPolicy also applies the RuleStore rules.
     */
    private final boolean policyEnabled;

    private final boolean policyDisabled;

    /**
     * Requests that failed because the rule store had not parsed its rules yet; dispatch only
     * appends to this list.
     */
    private final List<RequestInfo> failures = new ArrayList<>();

    /**
     * Tasks started by invokeAsync and not yet finished; entries leave when the task reports a
     * result or error through the sink, or all at once in clear().
     */
    private final Set<CallbackTask> activeTasks = new HashSet<>();

    private final UrlPolicy policy;

    RequestDispatcher(ComponentConfig config, ResultSink callback, RuleStore store) {
        this.callback = callback;
        this.serializer = config.serializer;
        this.policy = new UrlPolicy(store, config.trustedHosts, config.blockedKeys);
        // Registers the dispatcher with the shared event hub through the policy; clear() removes
        // it again.
        this.policy.addListener(this);
        this.policy.setGuard(config.guard);
        this.monitor = config.monitor;
        this.policyEnabled = config.policyEnabled;
        this.policyDisabled = config.policyDisabled;
    }

    /**
     * The handler map is checked first. A key whose handler is neither SyncHandler nor StreamHandler
     * falls through to the factories. Returns null when the key is registered in neither. A policy
     * refusal throws DispatchException(-1).
     */
    DispatchResult dispatch(RequestInfo info, RequestContext ctx) throws Exception {
        BaseHandler handler = handlers.get(info.key);

        // Log prefix for a policy refusal, shared by the handler path and the task path.
        final String prefix = decrypt_string.decrypt(new int[]{38830, 254, 203, 220, 195, 199, 221, 221, 199, 193, 192, 142, 202, 203, 192, 199, 203, 202, 130, 142, 205
                , 207, 194, 194, 148, 142});
        // 同步流程
        try {
            if (handler != null) {
                ReflectionHelper hc = checkPolicy(ctx.url, handler);
                // The decision is stored on the context before the null check, so a refused
                // request leaves ctx.policy null.
                ctx.policy = hc;

                if (hc == null) {
                    if (this.monitor != null) {
                        // Code 1 is reported for a policy refusal on the handler path; code 2
                        // below is reported for a key with neither handler nor factory.
                        this.monitor.report(ctx.url, info.key, 1);
                    }
                    BridgeLogger.info(prefix + info);
                    throw new DispatchException(-1);
                }

                if (handler instanceof SyncHandler) {
                    BridgeLogger.info(decrypt_string.decrypt(new int[]{42457, 137, 171, 182, 186, 188, 170, 170, 176, 183, 190, 249, 170, 173, 184, 173, 188, 181, 188, 170, 170,
                    249, 186, 184, 181, 181, 227, 249})+ info);
                    return invokeSync(info, (SyncHandler) handler, ctx);
                } else if (handler instanceof StreamHandler) {
                    BridgeLogger.info(decrypt_string.decrypt(new int[]{18305, 209, 243, 238, 226, 228, 242, 242, 232, 239, 230, 161, 243, 224, 246, 161, 226, 224, 237, 237
                    , 187, 161})+ info);
                    return invokeStream(info, (StreamHandler) handler, hc);
                }
            }
            // 异步流程
            CallbackTask.Factory factory = factories.get(info.key);
            if (factory != null) {
                // Each request gets a new task instance, named with the key before checkPolicy,
                // because blocked keys and rule method lists are matched against that name.
                CallbackTask task = factory.create();
                task.setName(info.key);

                final ReflectionHelper hc = checkPolicy(ctx.url, task);
                ctx.policy = hc;

                if (hc == null) {
                    BridgeLogger.info(prefix + info);
                    // The refused task is reset before throwing; unlike the handler path, no
                    // monitor report is made here.
                    task.reset();
                    throw new DispatchException(-1);
                }

                BridgeLogger.info(decrypt_string.decrypt(new int[]{45789, 141, 175, 178, 190, 184, 174, 174, 180, 179, 186, 253, 174, 169, 188, 169, 184, 187, 168, 177, 253, 190
                , 188, 177, 177, 231, 253})+ info);
                return invokeAsync(info, task, ctx);

            } else {
                if (this.monitor != null) {
                    this.monitor.report(ctx.url, info.key, 2);
                }
                BridgeLogger.warn(decrypt_string.decrypt(new int[]{38194, 96, 87, 81, 87, 91, 68, 87, 86, 18, 81, 83, 94, 94, 8, 18})+ info
                        +decrypt_string.decrypt(new int[]{47433, 101, 105, 43, 60, 61, 105, 39, 38, 61, 105, 59, 44, 46, 32, 58, 61, 44, 59, 44, 45, 103}));
                // An unknown key is not an error: the caller gets null rather than an exception.
                return null;
            }
        } catch (RuleStore.RuleNotReadyException e) {
            // Rules not parsed yet: the request is recorded in failures and answered with an
            // unsuccessful empty result. DispatchException from a refusal is not caught here and
            // reaches the caller.
            BridgeLogger.warn(decrypt_string.decrypt(new int[]{28942, 64, 97, 46, 124, 107, 99, 97, 122, 107, 46, 126, 107, 124, 99, 103, 125, 125, 103, 97, 96
                    , 46, 109, 97, 96, 104, 103, 105, 46, 104, 107, 122, 109, 102, 107, 106, 34
                    , 46, 109, 111, 98, 98, 46, 126, 107, 96, 106, 103, 96, 105, 52, 46})+ info, e);
            failures.add(info);
            return new DispatchResult(false, CallResult.empty());
        }
    }

    void register(String key, SyncHandler<?, ?> handler) {
        // Naming the handler with its key lets UrlPolicy compare blockedKeys and the rule include
        // and exclude lists against that key.
        handler.setName(key);
        // A second registration under the same key replaces the first.
        handlers.put(key, handler);
        BridgeLogger.info(decrypt_string.decrypt(new int[]{6107, 145, 168, 153, 169, 178, 191, 188, 190, 251, 168, 175, 186, 175, 190, 183, 190, 168, 168, 251, 182
                , 190, 175, 179, 180, 191, 251, 169, 190, 188, 178, 168, 175, 190, 169, 190
                , 191, 225, 251})+ key);
    }

    void register(String key, CallbackTask.Factory task) {
        factories.put(key, task);
        BridgeLogger.info(decrypt_string.decrypt(new int[]{8221, 87, 110, 95, 111, 116, 121, 122, 120, 61, 110, 105, 124, 105, 120, 123, 104, 113, 61, 112, 120
                , 105, 117, 114, 121, 61, 111, 120, 122, 116, 110, 105, 120, 111, 120, 121
                , 39, 61})+ key);
    }

    /**
     * Cancels every in-flight task, drops all registrations and detaches from the event hub; after
     * this, dispatch returns null for every key.
     */
    void clear() {
        for (CallbackTask callbackTask : activeTasks) {
            callbackTask.cancel();
        }
        activeTasks.clear();
        handlers.clear();
        factories.clear();
        policy.removeListener(this);
    }

    /**
     * Decodes info.secret into the handler's declared request type, runs the handler on the
     * calling thread and serializes its return value. This is the only path that returns success
     * true.
     */
    private DispatchResult invokeSync(RequestInfo info, SyncHandler handler, RequestContext ctx) throws Exception {
        Object result = handler.handle(decode(info.secret, handler), ctx);
        return new DispatchResult(true, CallResult.of(serializer.toJson(result)));
    }

    private DispatchResult invokeAsync(final RequestInfo info, final CallbackTask task, RequestContext ctx) throws Exception {

        // Added before start, so a task that finishes inside start is still removed, and so
        // clear() can cancel it.
        activeTasks.add(task);

        task.start(decode(info.secret, task), ctx, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                // Without a sink the result is dropped and the task stays in activeTasks until
                // clear().
                if (callback == null) {
                    return;
                }
                callback.deliver(CallResult.of(serializer.toJson(o)), info);
                activeTasks.remove(task);
            }

            @Override
            public void onError(Throwable e) {
                if (callback == null) {
                    return;
                }
                callback.deliver(CallResult.error(e), info);
                activeTasks.remove(task);
            }
        });

        // The real result arrives later through callback.deliver; the immediate answer is
        // unsuccessful and empty.
        return new DispatchResult(false, CallResult.empty());
    }

    private DispatchResult invokeStream(RequestInfo info, StreamHandler handler, ReflectionHelper hc) throws Exception {
        // The stream gets the policy decision and a listener whose callbacks do nothing.
        ResponseStream responseStream = new ResponseStream(info.key, hc, new ResponseStreamListener() {
            @Override
            public void onFlow(long flow) {
            }

            @Override
            public void onStart(String key) {
            }

            @Override
            public void onFinish(String key) {
            }
        });
        // The stream handler receives the raw RequestInfo; its secret is not decoded here.
        handler.handle(info, responseStream);
        return new DispatchResult(false, CallResult.empty());
    }

    private Object decode(String json, BaseHandler handler) throws JSONException {
        // Uses the first type argument of the handler's generic superclass as the target type, so
        // a subclass of SyncHandler<Req, Resp> gets a Req.
        return serializer.fromJson(json, typeArguments(handler)[0]);
    }

    private ReflectionHelper checkPolicy(String url, BaseHandler handler) {
        // With policy disabled every URL and handler is allowed and RuleStore is never consulted,
        // so RuleNotReadyException cannot arise on this branch.
        if (policyDisabled) {
            return ReflectionHelper.ALLOW;
        }

        // May throw RuleNotReadyException when rules are enabled but not yet parsed; dispatch
        // catches it.
        return policy.resolveWithRules(policyEnabled, url, handler);
    }

    /**
     * The direct superclass must be parameterized, e.g. class X extends SyncHandler<Req, Resp> gives
     * Req at index 0. A plain superclass fails the cast with ClassCastException.
     */
    private static Type[] typeArguments(Object instance) {
        Type superclass = instance.getClass().getGenericSuperclass();
        if (superclass == null) {
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{27861, 152, 176, 161, 189, 186, 177, 245, 188, 166, 245, 187, 186, 161, 245, 165, 180, 167
            , 180, 184, 176, 161, 176, 167, 188, 175, 176, 177, 234, 244}));
        }
        return ((ParameterizedType) superclass).getActualTypeArguments();
    }

    /**
     * Outcome of dispatch: success is true only for synchronous handlers, and message holds the
     * string from CallResult.
     */
    final static class DispatchResult {
        boolean success;
        String message;

        private DispatchResult(boolean success, String result) {
            this.success = success;
            this.message = result;
        }
    }
}
