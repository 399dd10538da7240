/*
 * Holds one route request, built either from a ConfigItem (mode 1, URL from its path) or from a
 * literal URL (mode 2). execute parses the URL into a host and query parameters. It runs the hook
 * processors over the URL, the JSON parameters and the headers. It then either calls the
 * callback's onStart or hands the request to RequestDispatcher. The dispatcher's success or
 * failure fires the hook listeners. Two hook slots exist, and every notify method calls the
 * primary hook before the secondary, skipping a missing hook, listener or processor.
 */
package com.bytedance.sdk.component.router.request;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.adsdk.func.parse.ExpressionParser;
import com.bytedance.sdk.component.router.hook.HookListener;
import com.bytedance.sdk.component.router.hook.HookProcessor;
import com.bytedance.sdk.component.router.hook.RequestCallback;
import com.bytedance.sdk.component.router.hook.RequestHook;
import com.bytedance.sdk.component.router.hook.ResponseCallback;
import com.bytedance.sdk.component.router.util.QueryParser;
import com.bytedance.sdk.component.router.dispatch.RequestDispatcher;
import com.bytedance.sdk.component.router.config.ConfigItem;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RouteRequest {

    private Map<String, Object> headers;
    private String url;
    private String host;
    private JSONObject jsonParams;
    /**
     * 1 for requests built from a ConfigItem, 2 for requests built from a URL string.
     */
    private int mode = 1;
    /**
     * Stays null until parseQueryParams has parsed a query.
     */
    private Map<String, Object> params;
    private ConfigItem config;
    private String tag;

    private RequestHook primaryHook;
    private RequestHook secondaryHook;

    public RouteRequest(ConfigItem rule, JSONObject json, Map<String, Object> headers) {
        this.config = rule;
        this.jsonParams = json;
        this.headers = headers;
    }

    public RouteRequest(StringBuilder request, JSONObject json, Map<String, Object> headers) {
        this.mode = 2;
        this.url = request.toString();
        this.jsonParams = json;
        this.headers = headers;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public JSONObject getJsonParams() {
        return jsonParams;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public RequestHook getPrimaryHook() {
        return primaryHook;
    }

    /**
     * A RequestBuilder fills the primary slot and any other hook the secondary; setting the same
     * kind again replaces the earlier hook.
     */
    public void setHook(RequestHook hook) {
        if (hook instanceof RequestBuilder) {
            primaryHook = hook;
        } else {
            secondaryHook = hook;
        }
    }

    private void parseUrl() {
        // In mode 1 the URL is read from the config path; with no config, parsing stops here and
        // host and params stay null.
        if (mode != 2) {
            ConfigItem rule = this.config;
            if (rule == null) {
                return;
            }
            url = rule.getPath();
        }
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            host = uri.getHost();
        }
        if (!TextUtils.isEmpty(host)) {
            String separator = decrypt_string.decrypt(new int[]{37213,114});
            // The host is cut at its first separator and then at its first mark, keeping the text
            // before each; split treats the separator as a regex.
            host = host.split(separator)[0];
            int indexOfMark = host.indexOf(decrypt_string.decrypt(new int[]{33607,125}));
            int end = indexOfMark == -1 ? host.length() : indexOfMark;
            host = host.substring(0, end);
        }
        // Runs even when the URL is empty, so URL hooks still see it.
        parseQueryParams(url);
    }

    private void parseQueryParams(String url) {
        // URL hooks run before parsing, so processors see the unparsed URL.
        notifyUrlHooks(url);
        JSONObject tmpParams = QueryParser.parseQuery(url);
        if (tmpParams == null) {
            return;
        }
        notifyJsonHooks();
        Iterator<String> keys = tmpParams.keys();
        // Replaced on each parse; empty keys are dropped and string values may become evaluated
        // objects.
        params = new HashMap<>();
        while (keys.hasNext()) {
            String key = keys.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = tmpParams.opt(key);
            if (value instanceof String) {
                value = decodeValue((String) value, jsonParams);
            }
            params.put(key, value);
        }
    }

    private static Object decodeValue(String value, JSONObject template) {
        // Without a template there is nothing to evaluate against, so the text is kept.
        if (TextUtils.isEmpty(value) || template == null) {
            return value;
        }
        final String start = decrypt_string.decrypt(new int[]{14480,180,235});
        final String end = decrypt_string.decrypt(new int[]{59772,1});
        try {
            if (!value.startsWith(start)
                    || !value.endsWith(end)) {
                return value;
            }
            // Drops the two leading and one trailing delimiter characters and evaluates the rest
            // against the JSON parameters; the result may be any object, not only a string.
            return ExpressionParser.parse(value.substring(2, value.length() - 1)).evaluateJson(template);
        } catch (Throwable e) {
            // A failed evaluation keeps the original text as the parameter value.
            return value;
        }
    }

    private RequestCallback callback;

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    /**
     * Parsing must come first so host and params are set before headers are processed and the host
     * is passed to the dispatcher.
     */
    public void execute() {
        parseUrl();
        notifyHeaderHooks();
        // With a callback set, the request is not dispatched here; only onStart is called.
        if (callback != null) {
            callback.onStart();
        } else {
            RequestDispatcher.getInstance().dispatch(host, this, new ResponseCallback() {
                @Override
                public void onSuccess() {
                    notifySuccess();
                }

                @Override
                public void onFailure() {
                    notifyFailure();
                }
            });
        }
    }

    public ConfigItem getConfig() {
        return this.config;
    }

    /**
     * Called from outside to report the outgoing headers to both listeners.
     */
    public void notifyRequest(Map<String, Object> headers) {
        if (primaryHook != null) {
            HookListener listener = primaryHook.getListener();
            if (listener != null) {
                listener.onRequest(this, headers);
            }
        }
        if (secondaryHook != null) {
            HookListener listener = secondaryHook.getListener();
            if (listener != null) {
                listener.onRequest(this, headers);
            }
        }
    }

    /**
     * Called from outside to report response data to both listeners.
     */
    public void notifyResponse(Map<String, Object> data) {
        if (primaryHook != null) {
            HookListener listener = primaryHook.getListener();
            if (listener != null) {
                listener.onResponse(this, data);
            }
        }
        if (secondaryHook != null) {
            HookListener listener = secondaryHook.getListener();
            if (listener != null) {
                listener.onResponse(this, data);
            }
        }
    }

    private void notifySuccess() {
        if (primaryHook != null) {
            HookListener listener = primaryHook.getListener();
            if (listener != null) {
                listener.onSuccess(this);
            }
        }
        if (secondaryHook != null) {
            HookListener listener = secondaryHook.getListener();
            if (listener != null) {
                listener.onSuccess(this);
            }
        }
    }

    private void notifyFailure() {
        // The same fixed message goes to both listeners.
        String message = decrypt_string.decrypt(new int[]{33215,123884,122559
                ,119328,121583,118580,118601,120974,68762});
        if (primaryHook != null) {
            HookListener listener = primaryHook.getListener();
            if (listener != null) {
                listener.onFailure(this, message);
            }
        }
        if (secondaryHook != null) {
            HookListener listener = secondaryHook.getListener();
            if (listener != null) {
                listener.onFailure(this, message);
            }
        }
    }

    /**
     * The overloaded process calls in this and the next two methods pass the URL string, the JSON
     * parameters and the header map in turn.
     */
    private void notifyUrlHooks(String data) {
        if (primaryHook != null) {
            HookProcessor processor = primaryHook.getProcessor();
            if (processor != null) {
                processor.process(data, this);
            }
        }
        if (secondaryHook != null) {
            HookProcessor processor = secondaryHook.getProcessor();
            if (processor != null) {
                processor.process(data, this);
            }
        }
    }

    private void notifyJsonHooks() {
        if (primaryHook != null) {
            HookProcessor processor = primaryHook.getProcessor();
            if (processor != null) {
                processor.process(jsonParams, this);
            }
        }
        if (secondaryHook != null) {
            HookProcessor processor = secondaryHook.getProcessor();
            if (processor != null) {
                processor.process(jsonParams, this);
            }
        }
    }

    private void notifyHeaderHooks() {
        if (primaryHook != null) {
            HookProcessor processor = primaryHook.getProcessor();
            if (processor != null) {
                processor.process(headers, this);
            }
        }
        if (secondaryHook != null) {
            HookProcessor processor = secondaryHook.getProcessor();
            if (processor != null) {
                processor.process(headers, this);
            }
        }
    }
}
