/*
 * Serves two bridge names with one class, and the type string given at registration picks the
 * branch in handle. One branch answers with the estimated interaction area from the host's
 * InteractionComponent. The other branch takes a measured rectangle from the request and stores it
 * on the component. It then compares that rectangle with the component's estimate and either
 * applies their union with a ratio or resets the area. Finally it sends one of two events to the
 * host.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.InteractionArea;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionComponent;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class InteractionAreaHandler extends SyncHandler<JSONObject, JSONObject> {

    /**
     * Set at construction and compared against decrypted names in handle to choose the behaviour.
     */
    private String type;
    private AdData adInfo;
    private AdSession host;

    /**
     * Two instances are registered, and each is given the name it is registered under, so handle
     * can tell which name invoked it.
     */
    public static void register(RequestManager requestManager, AdData dataInfo, AdSession host) {
        String typeActually = decrypt_string.decrypt(new int[]{1565, 122, 120, 105, 88, 110, 105, 116, 112, 124, 105, 120, 121, 84, 115, 105, 120, 111, 124, 126, 105, 116, 114, 115, 92, 111, 120, 124, 84, 115, 123, 114});
        requestManager.register(typeActually, new InteractionAreaHandler(dataInfo, host, typeActually));

        String typeEstimated = decrypt_string.decrypt(new int[]{6218, 35, 36, 62, 47, 56, 43, 41, 62, 35, 37, 36, 11, 56, 47, 43, 3, 36, 44, 37});
        requestManager.register(typeEstimated, new InteractionAreaHandler(dataInfo, host, typeEstimated));
    }

    public InteractionAreaHandler(AdData info, AdSession host, String type) {
        this.adInfo = info;
        this.host = host;
        this.type = type;
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext context) throws Exception {
        // impl can be null. Code past the estimatedRect check can still use it, because
        // estimatedRect is only set when impl is non-null.
        InteractionComponent impl = this.host.getInteractionComponent();
        if (type.equals(decrypt_string.decrypt(new int[]{11555, 74, 77, 87, 70, 81, 66, 64, 87, 74, 76, 77, 98, 81, 70, 66, 106, 77, 69, 76}))) {
            JSONArray positionInfos = params.optJSONArray(decrypt_string.decrypt(new int[]{52115, 242, 225, 246, 242, 224}));
            InteractionArea effectiveRect = null;
            InteractionArea estimatedRect = null;
            // Only the first element of the array is used; an absent or empty array leaves both
            // rectangles null.
            if (positionInfos != null && positionInfos.length() >= 1) {
                JSONObject effectiveRectJson = positionInfos.getJSONObject(0);
                if (effectiveRectJson != null) {
                    effectiveRect = InteractionArea.fromJson(effectiveRectJson);
                    if (impl != null) {
                        impl.setEasyPlayInteractionAreaInfo(effectiveRect);
                        estimatedRect = InteractionArea.fromJson(impl.getEstimatedInteractionAreaInfo());
                    }
                }
            }
            String finalAreaType = decrypt_string.decrypt(new int[]{3289, 186, 184, 183, 148, 184, 178, 188, 143, 176, 170, 176, 184, 187, 181, 188});
            // With no estimate, the measured rectangle alone (a union with null) is applied at
            // ratio 1.0 and the first event is sent. With no component, nothing is sent; either
            // way the result is null.
            if (estimatedRect == null) {
                if (impl != null) {
                    impl.updateInteractionArea(InteractionArea.union(null, effectiveRect), 1.0);
                    this.host.sendEvent(finalAreaType, null);
                }
                return null;
            }
            String topLineArea = decrypt_string.decrypt(new int[]{20288, 37, 56, 48, 50, 37, 51, 51, 23, 37, 34, 54, 41, 37, 55, 18, 37, 35, 57, 35, 44, 37});
            // With an estimate but no measured rectangle, the area is cleared with ratio -1.0,
            // reset, and the second event is sent.
            if (effectiveRect == null) {
                impl.updateInteractionArea(null, -1.0);
                impl.resetInteractionArea();
                this.host.sendEvent(topLineArea, null);
                return null;
            }

            double intersectionArea = InteractionArea.intersectionArea(estimatedRect, effectiveRect);
            double effectiveArea = effectiveRect.width * effectiveRect.height;
            double estimatedArea = estimatedRect.width * estimatedRect.height;
            // A zero estimated area would make the ratio passed below divide by zero, so the union
            // is applied with ratio 1.0 instead.
            if (estimatedArea == 0.0) {
                impl.updateInteractionArea(InteractionArea.union(estimatedRect, effectiveRect), 1.0);
                this.host.sendEvent(finalAreaType, null);
                return null;
            }
            // A zero measured area would make intersectionRate divide by zero, so the area is
            // reset instead.
            if (effectiveArea == 0.0) {
                impl.updateInteractionArea(null, -1.0);
                impl.resetInteractionArea();
                this.host.sendEvent(topLineArea, null);
                return null;
            }
            // 交集面积占有效区域的比例大于0.8时才采用预估区域
            double intersectionRate = intersectionArea / effectiveArea;
            // Example: a 100x100 measured rectangle (10000) with an intersection of 8500 gives
            // 0.85, so the estimate is used. An intersection of 8000 gives exactly 0.8, which
            // fails the strict test and resets.
            boolean canUseEstimatedArea = intersectionRate > 0.8;

            Logger.info(decrypt_string.decrypt(new int[]{21157, 221, 192, 196, 214, 220}), decrypt_string.decrypt(new int[]{17445, 100, 31}) + estimatedArea + decrypt_string.decrypt(new int[]{49328, 144, 242, 138}) + effectiveArea + decrypt_string.decrypt(new int[]{32257, 33, 110, 59}) + intersectionArea + decrypt_string.decrypt(new int[]{26293, 149, 231, 143}) + intersectionRate);
            if (canUseEstimatedArea) {
                // The ratio is (intersection − estimated) / estimated. For example, an estimated
                // area of 10000 with an intersection of 8500 gives -0.15.
                impl.updateInteractionArea(InteractionArea.union(estimatedRect, effectiveRect), (intersectionArea - estimatedArea) / estimatedArea);
                this.host.sendEvent(finalAreaType, null);
            } else {
                impl.updateInteractionArea(null, -1.0);
                impl.resetInteractionArea();
                this.host.sendEvent(topLineArea, null);
            }
        } else if (type.equals(decrypt_string.decrypt(new int[]{47284, 211, 209, 192, 241, 199, 192, 221, 217, 213, 192, 209, 208, 253, 218, 192, 209, 198, 213, 215, 192, 221, 219, 218, 245, 198, 209, 213, 253, 218, 210, 219}))) {
            if (impl != null) {
                // Returns the component's estimate directly.
                return impl.getEstimatedInteractionAreaInfo();
            }
        }
        // The measuring branch always ends with null, and an unmatched type or a missing component
        // also gets null.
        return null;
    }
}
