/*
 * Renders an ad template into the container passed to the constructor and turns the template's
 * widget events into ad actions. load takes the layout JSON from TemplateHelper's cache by
 * template URL or fetches it through NetRequests, and render then builds the widget tree on the
 * main thread, binds the ad's JSON snapshot to it and reports to the LoadListener. Every failure
 * path reports code -1. Widget callbacks come back through two interfaces: onTouch records gesture
 * data into a shared EventExtras, and load(ViewNode, ...) reads an action from depth-1 nodes. That
 * action either binds a click handler using the touch record or reports and opens the ad.
 * templateJson is assigned only inside render, so setDownloadListener and release pass null until
 * render has run.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render;



import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.event.EventConfig;
import com.bytedance.adsdk.ugeno.model.DataSource;
import com.bytedance.adsdk.ugeno.model.DataContext;
import com.bytedance.adsdk.ugeno.model.TouchCallback;
import com.bytedance.adsdk.ugeno.model.ViewBuilder;
import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.EventExtras;
import com.bytedance.sdk.openadsdk.core.device.AdActionLauncher;
import com.bytedance.sdk.openadsdk.core.device.DeviceReport;
import com.bytedance.sdk.openadsdk.core.interaction.InteractionAdView;
import com.bytedance.sdk.openadsdk.core.net.NetRequests;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateHelper;
import com.bytedance.sdk.openadsdk.core.ugeno.listener.LoadListener;
import com.bytedance.sdk.openadsdk.core.ugeno.template.RequestInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.webview.PageWebView;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DynamicRenderer implements DataSource, TouchCallback {

    /**
     * Receives onLoadFail(-1) or onLoadSuccess with the rendered content view; every use is
     * null-checked, so it is optional.
     */
    private LoadListener renderListener;
    /**
     * When null, the click-binding action in handleAction does nothing.
     */
    private InteractionAdView interactionListener;
    private RequestInfo adInfo;
    private AdData dataSource;
    /**
     * One instance for the renderer's lifetime: each onTouch overwrites its fields, and the same
     * object is handed to bindClickHandler.
     */
    private EventExtras touchInfo = new EventExtras();
    private Context context;
    private ViewGroup container;
    private BaseWidget renderView;
    /**
     * Despite the name, holds the ad data snapshot taken in render, not the layout JSON that
     * render receives.
     */
    private JSONObject templateJson;
    /**
     * Stays null until setExtraData is called; render reads it when it builds the template params,
     * so it must be set before render.
     */
    private Map<String, Object> extraData;

    /**
     * dataSource must be non-null by the time render runs, because render calls getJsonSnapshot on
     * it without a check; a null info is handled by load.
     */
    public DynamicRenderer(Context context, ViewGroup container, RequestInfo info, AdData dataSource) {
        this.context=context;
        this.container = container;
        this.adInfo = info;
        this.dataSource = dataSource;
    }

    public void setRenderListener(LoadListener listener) {
        this.renderListener = listener;
    }

    public void setDownloadListener(DownloadListener listener) {
        PageWebView.setDownloadListener(templateJson, listener);
    }

    /**
     * 开始渲染模板
     */
    public void load() {
        // Fails fast with -1 and makes no cache lookup or network request.
        if (adInfo == null) {
            if (renderListener != null) {
                renderListener.onLoadFail(-1);
            }
            return;
        }

        String templateId = adInfo.getTemplateId();
        String link = adInfo.getTemplateUrl();
        String slotId = adInfo.getSlotId();
        // A null result counts as a cache miss and triggers a network fetch for the same request.
        JSONObject cacheJson = TemplateHelper.getTemplate(link);

        if (cacheJson == null) {
            NetRequests.sendAction(adInfo, new NetRequests.JsonCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    // Whatever thread this callback runs on, render posts the view work to the
                    // main handler.
                    render(result);
                }

                @Override
                public void onFailure() {
                    if (renderListener != null) {
                        renderListener.onLoadFail(-1);
                    }
                }
            });
        } else {
            render(cacheJson);
        }
    }

    /**
     * json is the layout used to build the widgets; the ad snapshot is bound to them afterwards as
     * template data.
     */
    public void render(JSONObject json) {
        ViewBuilder builder = new ViewBuilder(context);
        // The chained assignment also stores the snapshot in templateJson for the later
        // download-listener and release calls.
        JSONObject adJson = templateJson = dataSource.getJsonSnapshot();
        DataContext template = new DataContext();
        template.setContext(context);
        Map<String, Object> data = new HashMap<>();
        // extraData goes into the params under a fixed key even when it is null.
        data.put(decrypt_string.decrypt(new int[]{56227,200,198,218,252,209,198,212,194,209,199,252,211,194,196,198
                }), extraData);
        template.setParams(data);
        builder.setTemplate(decrypt_string.decrypt(new int[]{58383,125,106,120,110,125,107,80,127,110,104,106
                }), template);
        // Registering this renderer as the data source is what routes widget events to
        // load.
        builder.setCallback((DataSource) this);
        // View creation and addView happen on the main thread, where Android allows view changes.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                renderView = builder.createViewFromData(json);
                // If no widget tree is built, the listener gets -1 and nothing is added to the
                // container.
                if (renderView == null) {
                    if (renderListener != null) {
                        renderListener.onLoadFail(-1);
                    }
                    return;
                }
                // Data is bound before the view is attached and before success is reported.
                builder.updateTemplateData(adJson);
                // The widget's own width and height become FrameLayout layout params, so the
                // container's size does not affect them.
                container.addView(renderView.getContentView(),
                        new FrameLayout.LayoutParams(renderView.getWidth(), renderView.getHeight()));
                if (renderListener != null) {
                    renderListener.onLoadSuccess(renderView.getContentView());
                }
            }
        });
    }

    @Override
    public void load(ViewNode node, LoadResult result, LoadCallback callback) {
        // Only depth-1 nodes trigger actions; the result and callback arguments are not used.
        if (node == null) {
            return;
        }
        if (node.getDepth() == 1) {
            handleAction(node, node.getData());
        }
    }

    /**
     * Reads an action string from the node data and compares it with two constants. The first
     * binds a click handler on the node's content view; the second reports the ad and opens it. A
     * null object, an empty action or any other value does nothing.
     */
    private void handleAction(ViewNode node, JSONObject object) {
        if (object == null) {
            return;
        }
        String action = object.optString(decrypt_string.decrypt(new int[] { 12023,131, 142, 135, 146 }));
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals(decrypt_string.decrypt(new int[] { 6866,177, 190, 187,177, 185, 151, 164, 183, 188, 166 }))) {
            if (interactionListener != null) {
                interactionListener.bindClickHandler(node.getView().getContentView(), touchInfo);
            }
        } else if (action.equals(decrypt_string.decrypt(new int[] { 
                20107,228, 251, 238,229, 219, 228, 231, 226, 232, 242 }))) {
            AdActionLauncher.reportAndOpen(context, dataSource);
        }
    }

    public void setInteractionListener(InteractionAdView listener) {
        this.interactionListener = listener;
    }

    /**
     * Device id, tool type and source are refreshed on every event. For example, a down at raw
     * (120.7, 300.2) stores downScreenX 120 and downScreenY 300 (the int cast truncates) and downX
     * 120.7. Cancel and other actions change nothing beyond those three fields.
     */
    @Override
    public void onTouch(BaseWidget widget, MotionEvent event) {
        touchInfo.setDeviceId(event.getDeviceId());
        touchInfo.setToolType(event.getToolType(0));
        touchInfo.setSource(event.getSource());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.setDownScreenX((int)event.getRawX());
                touchInfo.setDownScreenY((int)event.getRawY());
                touchInfo.setDownX(event.getRawX());
                touchInfo.setDownY(event.getRawY());
                touchInfo.setDownTime(System.currentTimeMillis());
                touchInfo.setToolType(event.getToolType(0));
                touchInfo.setDeviceId(event.getDeviceId());
                touchInfo.setSource(event.getSource());
                touchInfo.setTouched(true);
                DeviceReport.reportTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                touchInfo.setLastX(event.getRawX());
                touchInfo.setLastY(event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setLastX(event.getRawX());
                touchInfo.setLastY(event.getRawY());
                touchInfo.setUpTime(System.currentTimeMillis());
                break;
            default:
                break;
        }
    }

    /**
     * Events sent here are ignored; actions reach this class through load instead.
     */
    @Override
    public void dispatchEvent(BaseWidget widget, String eventType, EventConfig.EventAction eventAction) {

    }

    public void setExtraData(Map<String, Object> data) {
        this.extraData = data;
    }

    /**
     * Acts on the snapshot stored by render.
     */
    public void release() {
        PageWebView.release(templateJson);
    }

}
