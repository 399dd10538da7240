/*
 * Maps an integer action type from a bridge call onto an InteractionWidgetListener, calling its
 * click, slide, cancel, shake or twist callback. The request only selects the callback, and each
 * callback that takes an argument is passed null. The reply is an empty JSON object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.openadsdk.core.widget.InteractionWidget.InteractionWidgetListener;
import com.common.decrypt_string;

import org.json.JSONObject;

public class WidgetActionHandler extends SyncHandler<JSONObject, JSONObject> {

    private InteractionWidgetListener widgetListener;

    public static void register(RequestManager requestManager, InteractionWidgetListener widgetListener) {
        WidgetActionHandler handler = new WidgetActionHandler(widgetListener);
        requestManager.register(decrypt_string.decrypt(new int[]{42244, 81, 99, 97, 106, 64, 107, 115, 106, 104, 107, 101, 96, 64, 109, 101, 104, 107, 99, 77, 106, 112, 97, 118, 101, 103, 112, 109, 107, 106}), handler);
    }

    public WidgetActionHandler(InteractionWidgetListener widgetListener) {
        this.widgetListener = widgetListener;
    }

    @Override
    public JSONObject handle(JSONObject data, RequestContext context) throws Exception {
        dispatchAction(data);
        return createResponse();
    }

    // 根据交互类型调用对应的回调
    private void dispatchAction(JSONObject data) {
        // A null data or a null listener dispatches nothing, but the empty reply is still
        // returned.
        if (data == null) {
            return;
        }
        if (widgetListener == null) {
            return;
        }
        // optInt gives 0 when the key is missing; 0 and any value outside 1 to 5 match no case and
        // call nothing.
        int type = data.optInt(decrypt_string.decrypt(new int[]{54105, 16, 55, 45, 60, 43, 56, 58, 45, 48, 54, 55, 13, 32, 41, 60}));
        switch (type) {
            case 1:
                widgetListener.onInteractionClick(null);
                break;
            case 2:
                widgetListener.onInteractionSlide(null);
                break;
            case 3:
                widgetListener.onInteractionCancel();
                break;
            // The cases are not in numeric order: 5 is twist and 4 is shake.
            case 5:
                widgetListener.onInteractionTwist(null);
                break;
            case 4:
                widgetListener.onInteractionShake(null);
                break;
        }
    }

    /**
     * A new empty object is built for each call.
     */
    public JSONObject createResponse() {
        return new JSONObject();
    }

}
