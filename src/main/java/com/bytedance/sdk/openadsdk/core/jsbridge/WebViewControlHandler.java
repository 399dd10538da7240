/*
 * Lets page script resize, reposition, probe, hide and show the ad's web view. register builds one
 * handler per bridge name; each holds strong references to the same web view and session plus its
 * own name, and handle maps that name to one of five branches. Size and bounds requests forward
 * numbers from two-element arrays to the session. The visibility probe reports whether the view
 * counts as exposed. Hide and show change the view's visibility on the main thread, toggle the
 * session's interaction component and report a boolean result.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.view.View;

import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.ViewExposureUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionComponent;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewControlHandler extends SyncHandler<JSONObject, JSONObject> {

    public static void register(RequestManager requestManager, SSWebView webView, AdSession core) {
        String firstName = decrypt_string.decrypt(new int[]{6491, 56, 55, 52, 40, 62, 12, 62, 57, 45, 50, 62, 44});
        WebViewControlHandler firstHandler = new WebViewControlHandler(webView, firstName, core);
        requestManager.register(firstName, firstHandler);

        String secondName = decrypt_string.decrypt(new int[]{428, 193, 205, 199, 201, 250, 197, 223, 197, 206, 192, 201});
        WebViewControlHandler secondHandler = new WebViewControlHandler(webView, secondName, core);
        requestManager.register(secondName, secondHandler);

        String thirdName = decrypt_string.decrypt(new int[]{47772, 251, 249, 232, 223, 233, 238, 238, 249, 242, 232, 202, 245, 239, 245, 254, 240, 249, 207, 232, 253, 232, 249});
        WebViewControlHandler thirdHandler = new WebViewControlHandler(webView, thirdName, core);
        requestManager.register(thirdName, thirdHandler);

        String fourthName = decrypt_string.decrypt(new int[]{14168, 59, 48, 57, 54, 63, 61, 11, 49, 34, 61});
        WebViewControlHandler fourthHandler = new WebViewControlHandler(webView, fourthName, core);
        requestManager.register(fourthName, fourthHandler);

        String fifthName = decrypt_string.decrypt(new int[]{51795, 48, 59, 50, 61, 52, 54, 21, 33, 50, 62, 54});
        WebViewControlHandler fifthHandler = new WebViewControlHandler(webView, fifthName, core);
        requestManager.register(fifthName, fifthHandler);
    }

    /**
     * Unlike the handlers that wrap the session in a WeakReference, these fields keep the web view
     * and session reachable for as long as the handler is registered.
     */
    private SSWebView webView;
    private String action;
    private AdSession core;

    public WebViewControlHandler(SSWebView webView, String action, AdSession core) {
        this.webView = webView;
        this.action = action;
        this.core = core;
    }

    @Override
    public JSONObject handle(JSONObject jsonObject, RequestContext requestContext) throws Exception {
        JSONObject notify = new JSONObject();
        String action = this.action;
        // map the registered bridge name to a branch
        int index = -1;
        // Same hashCode-then-equals dispatch as a compiled string switch; an unmatched name leaves
        // index at -1 and yields an empty object.
        switch (action.hashCode()) {
            case -2131947567:
                if (action.equals(decrypt_string.decrypt(new int[]{40448, 99, 104, 97, 110, 103, 101, 83, 105, 122, 101}))) {
                    index = 0;
                }
                break;
            case -1677626467:
                if (action.equals(decrypt_string.decrypt(new int[]{20562, 49, 58, 51, 60, 53, 55, 20, 32, 51, 63, 55}))) {
                    index = 1;
                }
                break;
            case -1516905438:
                if (action.equals(decrypt_string.decrypt(new int[]{44319, 120, 122, 107, 92, 106, 109, 109, 122, 113, 107, 73, 118, 108, 118, 125, 115, 122, 76, 107, 126, 107, 122}))) {
                    index = 2;
                }
                break;
            case -120664351:
                if (action.equals(decrypt_string.decrypt(new int[]{10233, 154, 149, 150, 138, 156, 174, 156, 155, 143, 144, 156, 142}))) {
                    index = 3;
                }
                break;
            case 1756338852:
                if (action.equals(decrypt_string.decrypt(new int[]{38721, 44, 32, 42, 36, 23, 40, 50, 40, 35, 45, 36}))) {
                    index = 4;
                }
                break;
            default:
                break;
        }
        String size = decrypt_string.decrypt(new int[]{62547, 32, 58, 41, 54});
        String resultKey = decrypt_string.decrypt(new int[]{52337, 2, 4, 18, 18, 20, 2, 2});
        switch (index) {
            case 0:
                JSONArray changeSize = jsonObject.optJSONArray(size);
                // Only an array of exactly two entries is used, read as width then height. For
                // example, [320, 50] calls setSize(320, 50), while a one- or three-element array
                // changes nothing. Non-numeric entries read as 0 through optInt.
                if (changeSize != null && changeSize.length() == 2) {
                    int Width = changeSize.optInt(0);
                    int Height = changeSize.optInt(1);
                    if(core != null) core.setSize(Width, Height);
                }
                break;
            case 1:
                // Integer.MAX_VALUE marks a value the request did not supply, and each pair falls
                // back to it on its own. A request with offsets but no sizes therefore passes real
                // x and y with two MAX_VALUE dimensions. setBounds is called in every case, even
                // when both arrays are missing.
                int offsetX = Integer.MAX_VALUE;
                int offsetY = Integer.MAX_VALUE;
                int WidthPosition = Integer.MAX_VALUE;
                int HeightPosition = Integer.MAX_VALUE;
                JSONArray offsets = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{5533, 237, 242, 244, 243, 233}));
                JSONArray sizes = jsonObject.optJSONArray(size);
                if (offsets != null && offsets.length() == 2) {
                    offsetX = offsets.optInt(0);
                    offsetY = offsets.optInt(1);
                }
                if (sizes != null && sizes.length() == 2) {
                    WidthPosition = sizes.optInt(0);
                    HeightPosition = sizes.optInt(1);
                }
                if(core != null) core.setBounds(offsetX, offsetY, WidthPosition, HeightPosition);
                break;
            case 2:
                // The value is inverted: 1 is reported when isExposed returns false, and 0 when it
                // returns true.
                int visibility = !ViewExposureUtils.isExposed(webView, 50, 5) ? 1 : 0;
                notify.put(decrypt_string.decrypt(new int[]{49400, 142, 145, 139, 145, 154, 148, 157, 171, 140, 153, 140, 157}),
                        visibility);
                break;
            case 3:
                // The visibility change is posted to the main thread, so it may happen after the
                // response below is built. The result reflects only whether an interaction
                // component existed to hide.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.setVisibility(View.GONE);
                    }
                });
                InteractionComponent interaction = core.getInteractionComponent();
                if (interaction != null) {
                    interaction.hide();
                    notify.put(resultKey, true);
                }else{
                    notify.put(resultKey, false);
                }
                break;
            case 4:
                // The result is true as soon as a web view exists, before the posted task has made
                // it visible. The task re-checks the field and then shows the interaction
                // component if there is one.
                if(webView != null){
                    notify.put(resultKey, true);
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.setVisibility(View.VISIBLE);
                            }
                            InteractionComponent interaction = core.getInteractionComponent();
                            if (interaction != null) {
                                interaction.show();
                            }
                        }
                    });
                }else{
                    notify.put(resultKey, false);
                }
                break;
            default:
                break;
        }
        return notify;
    }
}
