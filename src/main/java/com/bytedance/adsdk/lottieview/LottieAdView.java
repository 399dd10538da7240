/*
 * Turns the animation view built by LottieWidget into an event source: text shown in the animation
 * is evaluated against the widget's JSON data, and clicks and animation callbacks are forwarded as
 * events. applyTransforms takes the superclass's view and installs a text delegate, a click
 * listener and an animation listener. createView returns that view, which is why setupHandlers can
 * cast contentView back to LottieAnimationView. Each listener logs, builds a ViewNode with a fixed
 * depth and this widget as its view, attaches a JSONObject payload and passes it to
 * eventDispatcher.load with this widget in both remaining arguments.
 */
package com.bytedance.adsdk.lottieview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.adsdk.lottie.LottieAnimationView;
import com.bytedance.adsdk.lottie.uy;
import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;
import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LottieAdView extends LottieWidget {
    public LottieAdView(Context context) {
        super(context);
    }

    @Override
    public LottieAnimationView applyTransforms() {
        LottieAnimationView lottieAnimationView = super.applyTransforms();
        // The delegate runs every incoming text through ExpressionEvaluator with dataJson. The
        // field is read on each call, not captured here, so data assigned later still affects text
        // rendered afterwards.
        lottieAnimationView.setTextDelegate(new uy(lottieAnimationView) {
            @Override
            public String u(String text) {
                return ExpressionEvaluator.evaluate(text, LottieAdView.this.dataJson);
            }
        });
        lottieAnimationView.setLottieClicklistener(new LottieAnimationView.f() {
            @Override
            public void u(String clickName) {
                // Both this value and firstClickName are decoded on every click. They are compared
                // against clickName to choose the result sent below.
                String secondClickName = decrypt_string.decrypt(new int[]{26020, 199, 200, 205, 199, 207, 225, 210, 193, 202, 208});
                String message = decrypt_string.decrypt(new int[]{39284, 24, 27, 0, 0, 29, 17, 84, 24, 21, 13, 17, 6, 84, 23, 24, 29, 23, 31, 17, 16, 88, 84, 17, 24, 58, 21, 25, 17, 78, 84}) + clickName;
                Log.d(decrypt_string.decrypt(new int[]{27141, 81, 72, 96, 40, 40, 40, 40, 40, 40, 40}), message);
                // With no event dispatcher the click is only logged and no ViewNode is sent.
                if (LottieAdView.this.eventDispatcher != null) {
                    ViewNode viewNode = new ViewNode();
                    // Clicks use depth 1 and the two animation callbacks use 19 and 20, so each of
                    // the three event sources carries a distinct depth.
                    viewNode.setDepth(1);
                    viewNode.setView(LottieAdView.this);
                    try {
                        JSONObject eventData = new JSONObject();
                        eventData.put(decrypt_string.decrypt(new int[]{39908, 136, 139, 144, 144, 141, 129, 161, 146, 129, 138, 144}), true);
                        String firstClickName = decrypt_string.decrypt(new int[]{36667, 120, 104, 113, 120, 119, 116, 104, 126});
                        String resultKey = decrypt_string.decrypt(new int[]{598, 34, 47, 38, 51});
                        // TextUtils.equals also accepts a null clickName. If clickName matches
                        // firstClickName, the result is a separate fixed decoded value. If it
                        // matches secondClickName, the result is the click name itself. Any other
                        // name leaves the result key out, so the payload holds only the boolean
                        // flag.
                        if (TextUtils.equals(firstClickName, clickName)) {
                            eventData.put(resultKey, decrypt_string.decrypt(new int[]{50415, 140, 131, 128, 156, 138}));
                        } else if (TextUtils.equals(secondClickName, clickName)) {
                            eventData.put(resultKey, secondClickName);
                        }
                        viewNode.setData(eventData);
                        LottieAdView.this.eventDispatcher.load(viewNode, LottieAdView.this, LottieAdView.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The two callbacks share one body and differ only in their log text and node depth (19
        // versus 20).
        lottieAnimationView.setLottieAnimListener(new LottieAnimationView.u() {
            @Override
            public void u(Map<String, Object> map) {
                StringBuilder sb = new StringBuilder();
                sb.append(decrypt_string.decrypt(new int[]{62614, 250, 249, 226, 226, 255, 243, 182, 230, 250, 247, 239, 182, 229, 226, 247, 228, 226, 186, 182, 251, 247, 230, 172, 182}));
                sb.append(map);
                Log.d(decrypt_string.decrypt(new int[]{28152, 172, 181, 157, 213, 213, 213, 213, 213, 213, 213}), sb.toString());
                ViewNode viewNode = new ViewNode();
                viewNode.setDepth(19);
                viewNode.setView(LottieAdView.this);
                // buildParams returns null unless the map carries the nested data entry. In that
                // case nothing is dispatched, even though the node was already prepared.
                JSONObject params = LottieAdView.this.buildParams(map);
                if (params == null || LottieAdView.this.eventDispatcher == null) {
                    return;
                }
                JSONObject eventData = new JSONObject();
                try {
                    eventData.put(decrypt_string.decrypt(new int[]{5294, 194, 193, 218, 218, 199, 203, 235, 216, 203, 192, 218}), true);
                    // The params object is nested under its own key. The payload becomes {flag:
                    // true, key: {dataKey: {valueKey: v}}}.
                    eventData.put(decrypt_string.decrypt(new int[]{3478, 247, 248, 255, 251, 211, 224, 243, 248, 226}), params);
                    viewNode.setData(eventData);
                    LottieAdView.this.eventDispatcher.load(viewNode, LottieAdView.this, LottieAdView.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void f(Map<String, Object> map) {
                StringBuilder sb = new StringBuilder();
                sb.append(decrypt_string.decrypt(new int[]{25136, 92, 95, 68, 68, 89, 85, 16, 64, 92, 81, 73, 16, 85, 94, 84, 28, 16, 93, 81, 64, 10, 16}));
                sb.append(map);
                Log.d(decrypt_string.decrypt(new int[]{2261, 129, 152, 176, 248, 248, 248, 248, 248, 248, 248}), sb.toString());
                ViewNode viewNode = new ViewNode();
                viewNode.setDepth(20);
                viewNode.setView(LottieAdView.this);
                JSONObject params = LottieAdView.this.buildParams(map);
                if (params == null || LottieAdView.this.eventDispatcher == null) {
                    return;
                }
                JSONObject eventData = new JSONObject();
                try {
                    eventData.put(decrypt_string.decrypt(new int[]{15765, 249, 250, 225, 225, 252, 240, 208, 227, 240, 251, 225}), true);
                    eventData.put(decrypt_string.decrypt(new int[]{3702, 23, 24, 31, 27, 51, 0, 19, 24, 2}), params);
                    viewNode.setData(eventData);
                    LottieAdView.this.eventDispatcher.load(viewNode, LottieAdView.this, LottieAdView.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return lottieAnimationView;
    }

    // Copies one value of the nested map into a new nested JSON object, or returns null.
    private JSONObject buildParams(Map<String, Object> map) {
        Map innerMap;
        String valueKey = decrypt_string.decrypt(new int[]{28215, 95, 83});
        String dataKey = decrypt_string.decrypt(new int[]{33453, 193, 194, 217, 217, 196, 200, 242, 207, 204, 206, 198});
        try {
            // Worked example: {dataKey: {valueKey: 5, other: 1}} yields {dataKey: {valueKey: 5}}.
            // If the inner map lacks valueKey, put receives null and org.json drops the entry,
            // yielding {dataKey: {}}. The value under dataKey must be a Map, because the cast is
            // not covered by the JSONException handler.
            if (map != null && map.get(dataKey) != null && (innerMap = (Map) map.get(dataKey)) != null) {
                JSONObject values = new JSONObject();
                values.put(valueKey, innerMap.get(valueKey));
                JSONObject result = new JSONObject();
                result.put(dataKey, values);
                return result;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every view created here has the delegate and both listeners installed by applyTransforms.
     */
    @Override
    public View createView() {
        return applyTransforms();
    }

    // Starts the animation when the content view is visible.
    @Override
    protected void setupHandlers() {
        // The cast relies on contentView having been created by createView.
        if (this.contentView != null && ((LottieAnimationView) this.contentView).getVisibility() == View.VISIBLE) {
            ((LottieAnimationView) this.contentView).u();
        }
    }
}
