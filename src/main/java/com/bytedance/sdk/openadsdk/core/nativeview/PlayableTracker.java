/*
 * Links a playable ad to a NativeAdEventListener and a PlayableFeedWebView, passing state, results
 * and close events to the listener and logging outcome events for the ad. The tracker holds
 * mutable state set by its callers: the listener, the web view, and lastResult. fetchResult stores
 * the listener's result in lastResult, and notifyResult later copies that value into the logged
 * event, so fetchResult should run first or the event carries a null result. fetchResult,
 * notifyResult and close do nothing when AdStyleConfig.isSupportedVersion() is false; reportState
 * does not check it.
 */
package com.bytedance.sdk.openadsdk.core.nativeview;

import android.content.Context;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.bridge.ad.feed.playable.NativeAdEventListener;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdStyleConfig;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.PlayableFeedWebView;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayableTracker {

    /**
     * Taken from AppContext when the tracker is built, not from any caller.
     */
    private final Context context= AppContext.getContext();

    private AdData ad;
    private NativeAdEventListener listener;
    private PlayableFeedWebView webView;
    /**
     * Written only by fetchResult and read by notifyResult; it is null until fetchResult has
     * reached the listener.
     */
    private JSONObject lastResult;

    public PlayableTracker( AdData ad) {
        this.ad = ad;
    }
    public void setListener( NativeAdEventListener listener) {
        this.listener=listener;
    }

    public void setWebView(PlayableFeedWebView webView) {
        this.webView = webView;
    }

    public AdData getAd(){
        return ad;
    }

    public Context getContext(){
        return context;
    }

    /**
     * Uses the ad passed in, not the field, so the reported type may belong to a different ad than
     * the one this tracker holds.
     */
    public void reportState(AdData ad){
        if(listener!=null){
            JSONObject jsonObject=new JSONObject();
            String ad_type_key=decrypt_string.decrypt(new int[]{46604, 127, 120, 117, 96, 105, 83, 111, 109, 120, 105,
                    107, 99, 126, 117});
            // If put fails, the exception is only printed and the listener still gets the object,
            // possibly without the type field.
            try {
                jsonObject.put(ad_type_key, String.valueOf(AdStyleConfig.getType(ad)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.onStateChanged(jsonObject);
        }
    }

    /**
     * Returns a fresh empty object when the version is unsupported, when no listener is set, or
     * when getResult throws. If the listener returns null, null is both stored and returned.
     */
    public JSONObject fetchResult() {
        JSONObject result = new JSONObject();
        if(!AdStyleConfig.isSupportedVersion()){
            return  result;
        }
        try{
            if(listener!=null){
               return lastResult =listener.getResult();
            }
        }catch (Exception e){
            String msg=e.getMessage();
            Logger.error(decrypt_string.decrypt(new int[]{5878, 142, 147, 151, 133, 143}),msg);
        }
        return result;
    }

    /**
     * The result argument goes only to onWin or onLose; the logged event uses lastResult instead.
     */
    public void notifyResult(boolean win, JSONObject result){
        if(!AdStyleConfig.isSupportedVersion()){
            return ;
        }

        Logger.debug(decrypt_string.decrypt(new int[]{4577, 153, 132, 128, 146, 152}),
                decrypt_string.decrypt(new int[]{4756, 241, 230, 174}) + win);

        if(listener!=null){

            // Logging is wrapped separately so that any failure here still lets the listener hear
            // the outcome. For example, when setWebView was never called, webView.getMaxRectJson()
            // throws, the exception is logged at debug level, and onWin or onLose still runs.
            try {
                JSONObject data = new JSONObject();

                // The outcome is stored as an integer: win true gives 1, false gives 0.
                data.put(decrypt_string.decrypt(new int[]{10543, 92, 90, 76, 76, 74, 92, 92}), win?1:0);

                data.put(decrypt_string.decrypt(new int[]{22464, 165, 179, 180, 169, 173, 161, 180, 165, 164, 129,
                        178, 165, 161}), lastResult);

                data.put(decrypt_string.decrypt(new int[]{18932, 134, 145, 149, 152, 181, 134, 145, 149}),
                        webView.getMaxRectJson());

                data.put(decrypt_string.decrypt(new int[]{33052, 121, 100, 127, 121, 121, 120, 93, 110, 121, 125, 78,
                        125, 104, 121}), webView.getExceedAreaRate());

                data.put(decrypt_string.decrypt(new int[]{47234, 245, 235, 230, 229, 231, 246, 195, 240, 231, 227}),
                        webView.getActualRectJson());

                AdEventLogger.logEvent(ad, decrypt_string.decrypt(new int[]{35794, 183, 179, 161, 171, 141, 162, 190,
                        179, 171, 141, 161, 186, 189, 165}), data);
            } catch (Exception e) {
                Logger.debug(decrypt_string.decrypt(new int[]{4577, 153, 132, 128, 146, 152}),
                        decrypt_string.decrypt(new int[]{9394, 212, 211, 219, 222, 136}) + e.getMessage());
            }

            if(win){
                listener.onWin( result);
            }else{
                listener.onLose( result);
            }

        }
    }

    /**
     * Only forwards onClose to the listener and logs; no tracker state is reset, so a later
     * notifyResult still sees the old lastResult.
     */
    public void close(){
        if(!AdStyleConfig.isSupportedVersion()){
            return ;
        }

        Logger.debug(decrypt_string.decrypt(new int[]{59581, 197, 216, 220, 206, 196}),
                decrypt_string.decrypt(new int[]{21268, 123, 119}));
        if (listener != null) {
            listener.onClose();
        }
    }
}
