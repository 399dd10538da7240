/*
 * Builds an ad view on the main thread from a JSON template, fills it with data and reports the
 * outcome to a load callback and a per-call render callback. render moves the work onto the main
 * looper when needed, and doRender creates the widget tree, registers this object on the builder
 * as its action handler and callback, then applies the data. load passes depth-1 nodes to the
 * listener, and onTouch relays touches to the touch listener; both listeners must be set
 * beforehand to receive anything.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render;



import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.adsdk.ugeno.model.DataSource;
import com.bytedance.adsdk.ugeno.model.TouchCallback;
import com.bytedance.adsdk.ugeno.model.ViewBuilder;
import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.bytedance.adsdk.ugeno.event.EventConfig;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.sdk.openadsdk.core.ugeno.loader.RenderCallback;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.openadsdk.core.callback.AdErrorCallback;
import com.common.decrypt_string;

import org.json.JSONObject;

public class TemplateRenderer implements DataSource, TouchCallback {

    interface Listener {
        void onResult(ViewNode node);
    }

    private Context context;

    private TemplateRenderer.Listener callback;
    //触摸事件回调
    private TouchCallback touchListener;

    private AdErrorCallback loadCallback;
    private String templateName;
    private int templateType;
    /**
     * Root widget from the most recent doRender; it is null after a failed creation.
     */
    private BaseWidget<View> view;

    public TemplateRenderer(Context context, AdErrorCallback loadCallback, String templateName, int templateType) {
        this.context = context;
        this.loadCallback = loadCallback;
        this.templateName = templateName;
        this.templateType = templateType;
    }

    public void setCallback(Listener callback) {
        this.callback = callback;
    }

    public void setTouchListener(TouchCallback touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * May be called from any thread: off the main thread the work is posted to the main handler,
     * so this returns before rendering and the callbacks fire later on the UI thread.
     */
    public void render(
            JSONObject template,
            JSONObject data,
            RenderCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doRender(template, data, callback);
        } else {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    doRender(template, data, callback);
                }
            });
        }
    }


    private void doRender(JSONObject template, JSONObject data, RenderCallback callback) {
        ViewBuilder builder = new ViewBuilder(context);
        view = builder.createViewFromData(template);
        // On failure both callbacks get code -1 with an error message, and neither onLoad nor
        // onSuccess runs.
        if (view == null) {
            if (loadCallback != null) {
                loadCallback.onError(-1, decrypt_string.decrypt(new int[]{14616, 109, 127, 125, 118, 119, 56, 106, 125, 118, 124, 125, 106, 56, 126, 121, 113, 116}));
            }
            if (callback != null) {
                callback.onError(-1, decrypt_string.decrypt(new int[]{57527}));
            }
            return;
        }

        // Handlers are registered before the data is applied, so callbacks raised while binding
        // data already reach this object.
        builder.setActionHandler(this);
        builder.setCallback(this);
        builder.updateTemplateData(data);

        // The load callback gets code 0 before the render callback receives the view.
        if (loadCallback != null) {
            loadCallback.onLoad(0);
        }

        if(callback != null){
            callback.onSuccess(view);
        }
    }

    @Override
    public void dispatchEvent(BaseWidget widget, String s, EventConfig.EventAction eventAction) {

    }

    @Override
    public void load(ViewNode widget, LoadResult result, LoadCallback callback) {
        if (widget == null) {
            return;
        }

        // Only depth-1 nodes reach the listener; deeper nodes are ignored, as is every node when
        // no listener is set.
        int depth = widget.getDepth();
        if (depth == 1) {
            if (this.callback != null) {
                this.callback.onResult(widget);
            }
        }
    }

    @Override
    public void onTouch(BaseWidget widget, MotionEvent motionEvent) {
        // Touches are dropped when no touch listener was set.
        if (touchListener != null) {
            touchListener.onTouch(widget, motionEvent);
        }
    }
}
