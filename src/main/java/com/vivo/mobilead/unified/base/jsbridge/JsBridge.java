/*
 * Exposes Java methods to a WebView's JavaScript and forwards each call to one registered
 * JsCallback. Every bridge method takes a JSON string, parses it into a JSONObject, wraps that in
 * a JsMessage and calls the matching "on" method of the listener. Parse failures are caught and
 * logged, and the callback is skipped. If no listener has been set, calls do nothing. A listener
 * must therefore be set with setListener before the page calls the bridge for those calls to be
 * delivered.
 */
package com.vivo.mobilead.unified.base.jsbridge;

import android.webkit.JavascriptInterface;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {


    /**
     * Stays null until setListener is called. While it is null, every bridge method returns
     * without parsing its payload or logging anything.
     */
    private JsCallback listener;

    /**
     * Replaces any earlier listener. Passing null turns all forwarding off again.
     */
    public void setListener(JsCallback mListener) {
        this.listener = mListener;
    }

    /**
     * Same pattern as the other bridge methods: JavaScript passes a JSON text, and only a
     * well-formed JSON object reaches the listener.
     */
    @JavascriptInterface
    public void sendTrack(String jsonStr) {
        try {
            // The field is read once into a local, so the null check and the call below use the
            // same listener even if setListener runs between them.
            JsCallback callback = listener;
            if (callback != null) {
                // Parsing happens only when a listener exists. For example, jsonStr "{" makes the
                // JSONObject constructor throw JSONException, onSendTrack is not called, and the
                // warning below is logged.
                callback.onSendTrack(new JsMessage(new JSONObject(jsonStr)));
            }
        } catch (JSONException e) {
            // Logs a warning through VADLog that includes the exception. Only JSONException is
            // caught, so an unchecked exception thrown by onSendTrack leaves this method.
            VADLog.w(decrypt_string.decrypt(new int[]{59274,192,217,195,228,254,239,248,236,235,233,239}), decrypt_string.decrypt(new int[]{16314,201,223,212,222,238,200,219,217,209,128,154}),e);
        }

    }

    /**
     * Forwards to onCloseWebview. Its JSON handling and logging match sendTrack.
     */
    @JavascriptInterface
    public void closeWebview(String jsonStr) {
        try {
            JsCallback callback = listener;
            if (callback != null) {
                callback.onCloseWebview(new JsMessage(new JSONObject(jsonStr)));
            }
        } catch (JSONException e) {
            VADLog.w(decrypt_string.decrypt(new int[]{44425,195,218,192,231,253,236,251,239,232,234,236}), decrypt_string.decrypt(new int[]{51085,238,225,226,254,232,218,232,239,251,228,232,250,183,173}),e);
        }
    }

    /**
     * Forwards to onAdsConvert. Its JSON handling and logging match sendTrack.
     */
    @JavascriptInterface
    public void adsConvert(String jsonStr) {
        try {
            JsCallback callback = listener;
            if (callback != null) {
                callback.onAdsConvert(new JsMessage(new JSONObject(jsonStr)));
            }
        } catch (JSONException e) {
            VADLog.w(decrypt_string.decrypt(new int[]{10224,186,163,185,158,132,149,130,150,145,147,149}), decrypt_string.decrypt(new int[]{20728,153,156,139,187,151,150,142,157,138,140,194,216}), e);
        }
    }

    @JavascriptInterface
    public void getAdsData(String jsonStr) {
        try {
            JsCallback callback = listener;
            if (callback != null) {
                // The catch below is for Exception, not just JSONException. An unchecked exception
                // thrown inside onGetAdsData is therefore logged as a warning here instead of
                // leaving the method.
                callback.onGetAdsData(new JsMessage(new JSONObject(jsonStr)));
            }
        } catch (Exception e) {
            VADLog.w(decrypt_string.decrypt(new int[]{52351,53,44,54,17,11,26,13,25,30,28,26}), decrypt_string.decrypt(new int[]{14855,96,98,115,70,99,116,67,102,115,102,61,39}), e);
        }
    }

    /**
     * Forwards to onSetVideoState. Only JSONException is caught.
     */
    @JavascriptInterface
    public void setVideoState(String jsonStr) {
        try {
            JsCallback callback = listener;
            if (callback != null) {
                callback.onSetVideoState(new JsMessage(new JSONObject(jsonStr)));
            }
        } catch (JSONException e) {
            VADLog.w(decrypt_string.decrypt(new int[]{50509,7,30,4,35,57,40,63,43,44,46,40}), decrypt_string.decrypt(new int[]{33100,63,41,56,26,37,40,41,35,31,56,45,56,41,118,108}),e);
        }
    }

    @JavascriptInterface
    public void reduceTime(String jsonStr) {
    }

    /**
     * Forwards to onRegisterVideoStateChange. Only JSONException is caught.
     */
    @JavascriptInterface
    public void registerVideoStateChange(String jsonStr) {
        try {
            JsCallback callback = listener;
            if (callback != null) {
                callback.onRegisterVideoStateChange(new JsMessage(new JSONObject(jsonStr)));
            }
        } catch (JSONException e) {
            VADLog.w(decrypt_string.decrypt(new int[]{26415,101,124,102,65,91,74,93,73,78,76,74}), decrypt_string.decrypt(new int[]{22841,75,92,94,80,74,77,92,75,111,80,93,92,86,106,77,88,77,92,122,81,88,87,94,92,3,25}),e);
        }
    }

    /**
     * Forwards to onRegisterVisibilityStateChange. Only JSONException is caught.
     */
    @JavascriptInterface
    public void registerVisibilityStateChange(String jsonStr) {
        try {
            JsCallback callback = listener;
            if (callback != null) {
                callback.onRegisterVisibilityStateChange(new JsMessage(new JSONObject(jsonStr)));
            }
        } catch (JSONException e) {
            VADLog.w(decrypt_string.decrypt(new int[]{44697,211,202,208,247,237,252,235,255,248,250,252}), decrypt_string.decrypt(new int[]{63537,67,84,86,88,66,69,84,67,103,88,66,88,83,88,93,88,69,72,98,69,80,69,84,114,89,80,95,86,84,11,17,}), e);
        }
    }

    /**
     * This method and the two wobble-observer methods below catch any Exception. They log it at
     * error level through VOpenLog instead of VADLog.
     */
    @JavascriptInterface
    public void reducePlayTime(String jsonStr) {
        try {
            JsCallback callback = listener;
            if (callback != null) {
                callback.onReducePlayTime(new JsMessage(new JSONObject(jsonStr)));
            }
        } catch (Exception e) {
            // The exception is appended by string concatenation, so only its toString text goes
            // into the message. No Throwable is handed to the logger.
            String errorMsg = decrypt_string.decrypt(new int[]{49120,146,133,132,149,131,133,176,140,129,153,180,137,141,133,218,192}) + e;
            VOpenLog.e(decrypt_string.decrypt(new int[]{34634,0,25,3,36,62,47,56,44,43,41,47}), errorMsg);
        }
    }

    /**
     * Forwards to onStartWobbleObserver. Parse errors and exceptions from the callback are both
     * caught and logged at error level.
     */
    @JavascriptInterface
    public void startWobbleObserver(String jsonStr) {
        try {
            JsCallback callback = listener;
            if (callback != null) {
                callback.onStartWobbleObserver(new JsMessage(new JSONObject(jsonStr)));
            }
        } catch (Exception e) {
            String errorMsg = decrypt_string.decrypt(new int[]{51526,53,50,39,52,50,17,41,36,36,42,35,9,36,53,35,52,48,35,52,124,102}) + e;
            VOpenLog.e(decrypt_string.decrypt(new int[]{54412,198,223,197,226,248,233,254,234,237,239,233}), errorMsg);
        }
    }

    /**
     * Forwards to onCloseWobbleObserver. It handles errors the same way as startWobbleObserver.
     */
    @JavascriptInterface
    public void closeWobbleObserver(String jsonStr) {
        try {
            JsCallback callback = listener;
            if (callback != null) {
                callback.onCloseWobbleObserver(new JsMessage(new JSONObject(jsonStr)));
            }
        } catch (Exception e) {
            String errorMsg = decrypt_string.decrypt(new int[]{20990,157,146,145,141,155,169,145,156,156,146,155,177,156,141,155,140,136,155,140,196,222}) + e;
            VOpenLog.e(decrypt_string.decrypt(new int[]{44143,37,60,38,1,27,10,29,9,14,12,10}), errorMsg);
        }
    }

    /**
     * Forwards to onRequestVideoCallback. Only JSONException is caught and logged as a warning.
     */
    @JavascriptInterface
    public void requestVideoCallback(String jsonStr) {
        try {
            JsCallback callback = listener;
            if (callback != null) {
                callback.onRequestVideoCallback(new JsMessage(new JSONObject(jsonStr)));
            }
        } catch (JSONException e) {
            VADLog.w(decrypt_string.decrypt(new int[]{29704,66,91,65,102,124,109,122,110,105,107,109}), decrypt_string.decrypt(new int[]{33729,179,164,176,180,164,178,181,151,168,165,164,174,130,160,173,173,163,160,162,170,251,225}),e);
        }
    }

    /**
     * Each method receives the already parsed payload from the bridge method of the same name
     * without the leading "on".
     */
    public interface JsCallback {
        void onSendTrack(JsMessage jsMessage);
        void onCloseWebview(JsMessage jsMessage);
        void onAdsConvert(JsMessage jsMessage);
        void onSetVideoState(JsMessage jsMessage);
        void onGetAdsData(JsMessage jsMessage);
        void onRegisterVideoStateChange(JsMessage jsMessage);
        void onRegisterVisibilityStateChange(JsMessage jsMessage);
        void onReducePlayTime(JsMessage jsMessage);
        void onStartWobbleObserver(JsMessage jsMessage);
        void onCloseWobbleObserver(JsMessage jsMessage);
        void onRequestVideoCallback(JsMessage jsMessage);
    }
}
