/*
 * Shared base for the WebView bridge routers. It owns the host web view and two registries, one
 * mapping a host name to a processor and one mapping an action name to a handler, which subclasses
 * consult when a request arrives. parseRequest turns a bridge URI into an ActionRequest, while
 * evaluateScript, evaluateOnMain and reportEvent send script back to the page. Each of those three
 * builds and runs its script inside a Runnable posted to the main looper, so it reaches the web
 * view on the UI thread, and failures there are only logged. Both registries are plain HashMaps
 * with no locking.
 */
package com.qq.e.comm.plugin.router.action;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.download.action.ActionHandler;
import com.qq.e.comm.plugin.download.action.ActionProcessor;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRouter implements JsBridge {

    protected final AdWebView        host;
    protected final ProcessorRegistry processors;
    protected final HandlerRegistry handlers;

    public BaseRouter(AdWebView host) {
        this.host = host;
        this.processors = new ProcessorRegistry();
        this.handlers = new HandlerRegistry();
    }

    /**
     * Compiled once. parseRequest needs the whole path to match and reads groups 1, 2 and 3 as
     * action, host and target, in that order.
     */
    private static final Pattern pathPattern = Pattern.compile(decrypt_string.decrypt(new int[]{43633, 94, 91, 89, 45, 6, 90, 88, 94, 91, 89, 45, 6, 90, 88, 94, 91, 89, 45, 6, 90, 88, 94, 91}));

    /**
     * Returns null for a null uri, a non-matching path, or data that is not valid JSON, so callers
     * must accept null.
     */
    protected ActionRequest parseRequest(Uri uri) {
        if (uri != null) {
            String path = uri.getPath();
            Matcher m = pathPattern.matcher(path);

            if (m.matches()) {
                String action = m.group(1);
                String host = m.group(2);
                String target = m.group(3);
                String data = uri.getQueryParameter(decrypt_string.decrypt(new int[]{24657, 32}));

                // If the timestamp parameter is missing or is not a valid long, for example "abc",
                // the current time is kept and the request still goes through.
                String timestamp = uri.getQueryParameter(decrypt_string.decrypt(new int[]{39528, 28, 89}));
                long timestampL = System.currentTimeMillis();
                if (!TextUtils.isEmpty(timestamp)) {
                    try {
                        timestampL = Long.parseLong(timestamp);
                    } catch (NumberFormatException ignored) {
                    }
                }

                // For this one fixed action name, data is passed on raw as payload and params
                // stays null. Every other action gets data parsed into params.
                if (decrypt_string.decrypt(new int[]{5322, 167, 191, 166, 190, 163, 139, 169, 190, 163, 165, 164}).equals(action)) {
                    // 此动作不解析 data，原样作为 payload 传递
                    return new ActionRequest(host, action, target, null, data, timestampL);
                } else {
                    try {
                        // Starting from an empty object means a missing or empty data parameter
                        // yields params of {} rather than null.
                        JSONObject params = new JSONObject();
                        if (!TextUtils.isEmpty(data)) {
                            params = new JSONObject(data);
                        }
                        return new ActionRequest(host, action, target, params, timestampL);
                    } catch (JSONException e) {
                        // A parse failure is logged and falls through to the final return null, so
                        // the request is dropped.
                        Logger.logException(decrypt_string.decrypt(new int[]{43070, 123, 70, 93, 91, 78, 74, 87, 81, 80, 30, 73, 86, 87, 82, 91, 30, 84, 77, 81, 80, 19, 78, 95, 76, 77, 91, 30, 116, 109, 30, 108, 91, 79, 75, 91, 77, 74, 30, 110, 95, 76, 95, 83, 91, 76, 74, 30, 111}), e);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public JsBridge registerHandler(ActionHandler handler) {
        // Null handlers are skipped. The handler is stored under its own key; an empty key is
        // ignored by the registry, and a repeated key replaces the earlier handler. Returning this
        // allows chained registration.
        if (handler != null) {
            handlers.register(handler.getKey(), handler);
        }
        return this;
    }

    @Override
    public JsBridge registerProcessor(String scheme, ActionProcessor handler) {
        // Empty schemes and null processors are silently dropped by the registry.
        processors.register(scheme, handler);
        return this;
    }

    @Override
    public void evaluateScript(JsCallScript script) {
        if (script != null) {
            // The script text is built on the main thread as well, so an error in toScript is
            // caught and logged there instead of reaching the caller.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String evaluatingScript = script.toScript();
                        host.runScript(evaluatingScript);
                    } catch (Throwable e) {
                        Logger.logDebug(decrypt_string.decrypt(new int[]{23078, 99, 94, 69, 67, 86, 82, 79, 73, 72, 6, 81, 78, 79, 74, 67, 6, 64, 79, 84, 67, 6, 108, 117, 99, 80, 67, 72, 82}));
                    }
                }
            });
        }
    }

    /**
     * Same main-thread posting as evaluateScript, but for a plain function call; JsonRouter and
     * LegacyRouter reach it through callScript.
     */
    public void evaluateOnMain(JsFunctionCall call) {
        if (call != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String evaluatingScript = call.toScript();
                        host.runScript(evaluatingScript);
                    } catch (Throwable t) {
                        Logger.logDebug(decrypt_string.decrypt(new int[]{48962, 7, 58, 33, 39, 50, 54, 43, 45, 44, 98, 53, 42, 43, 46, 39, 98, 49, 39, 44, 38, 43, 44, 37, 98, 8, 17, 16, 39, 49, 50, 45, 44, 49, 39}));
                    }
                }
            });
        }
    }

    @Override
    public void reportEvent(ActionEvent event) {
        if (event != null) {
            // Events go to the page the same way; unlike the other two paths, a failure here is
            // logged together with the exception.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String evaluatingScript = event.toScript();
                        host.runScript(evaluatingScript);
                    } catch (Throwable e) {
                        Logger.logException(decrypt_string.decrypt(new int[]{61541, 32, 29, 6, 0, 21, 17, 12, 10, 11, 69, 18, 13, 12, 9, 0, 69, 22, 0, 11, 1, 12, 11, 2, 69, 47, 54, 55, 0, 22, 21, 10, 11, 22, 0}), e);
                    }
                }
            });
        }
    }

    /**
     * Calls one fixed page function with the strings spliced in verbatim, since JsFunctionCall
     * does not quote them. Each arg must therefore already be valid script text. With no args the
     * call is empty.
     */
    public void callScript(String... args) {
        evaluateOnMain(new JsFunctionCall(decrypt_string.decrypt(new int[]{33183, 253, 237, 246, 251, 248, 250, 177, 240, 241, 205, 250, 252, 250, 246, 233, 250, 251}), args));
    }

    /**
     * Maps a host name to its processor; registering the same name again replaces the earlier
     * processor.
     */
    public static class ProcessorRegistry {
        private Map<String, ActionProcessor> processors = new HashMap<String, ActionProcessor>();

        void register(String scheme, ActionProcessor processor) {
            if (!TextUtils.isEmpty(scheme) && processor != null) {
                processors.put(scheme, processor);
            }
        }

        /**
         * A null or empty name returns null without a lookup, and unknown names also return null.
         */
        public ActionProcessor find(String name) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }

            return processors.get(name);
        }

    }

    /**
     * Same shape as ProcessorRegistry, keyed by action name instead of host.
     */
    public static class HandlerRegistry {
        private Map<String, ActionHandler> handlers = new HashMap<String, ActionHandler>();

        void register(String action, ActionHandler handler) {
            if (!TextUtils.isEmpty(action) && handler != null) {
                handlers.put(action, handler);
            }
        }

        public ActionHandler find(String action) {
            if (TextUtils.isEmpty(action)) {
                return null;
            }
            return handlers.get(action);
        }
    }
}
