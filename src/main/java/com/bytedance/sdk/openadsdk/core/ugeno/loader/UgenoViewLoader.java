/*
 * Builds a widget tree from template JSON on the main thread. It binds the ad model, the data of
 * up to three list items and a new AdSession as builder parameters, then routes list, adapter and
 * click events to the registered callbacks. Callers set the container, factory, tag and listeners
 * before render, because buildView reads them when it runs. As the builder's DataSource, load
 * receives nodes: depth 1 nodes go to the private dispatchEvent, which shows or hides a tagged
 * widget or forwards a click, may submit a report and then chains to the next node; depth 10 nodes
 * notify the show listener. rootWidget, nativeView and currentWidget are set by buildView and read
 * by these event paths.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.loader;

import com.bytedance.sdk.openadsdk.res.layout.ViewFactory;


import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.adsdk.ugeno.u.list.AdapterHook;
import com.bytedance.adsdk.ugeno.u.list.ListComponent;
import com.bytedance.adsdk.ugeno.u.list.ListItem;
import com.bytedance.adsdk.ugeno.event.EventConfig;
import com.bytedance.adsdk.ugeno.model.DataContext;
import com.bytedance.adsdk.ugeno.model.DataSource;
import com.bytedance.adsdk.ugeno.model.ViewBuilder;
import com.bytedance.adsdk.ugeno.model.ClickListener;
import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressContainer;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.report.BaseReportData;
import com.bytedance.sdk.openadsdk.core.report.JsonConvertible;
import com.bytedance.sdk.openadsdk.core.callback.AdErrorCallback;
import com.bytedance.sdk.openadsdk.stats.report.ReportCallable;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the ViewBuilder through setCallback(this), so node loads from the template
 * arrive at load below.
 */
public class UgenoViewLoader implements DataSource {

    private Context context;
    private AdErrorCallback loadCallback;
    private AdData dataModel;
    private ExpressContainer container;
    private ViewFactory factory;
    /**
     * Root of the last built tree. dispatchEvent looks up tags in it, so events are expected only
     * after buildView has set it.
     */
    private BaseWidget<View> rootWidget;
    /**
     * Created anew on each build. load sends the show event through it and skips that step while
     * it is null.
     */
    private AdSession nativeView;
    /**
     * Widget found by the list tag, or null when the tree has none. getCurrentWidget returns it
     * and the list callbacks pass it on.
     */
    private BaseWidget currentWidget;
    private String pageTag;
    private int slotCount;

    //回调
    private UgenoTouchListener clickListener;
    private WidgetShowListener listener;
    private UgenoCallback callback;

    public UgenoViewLoader(Context context, AdErrorCallback errorCallback, AdData dataModel,
                           String pageTag, int slotCount) {
        this.context = context;
        this.loadCallback = errorCallback;
        this.dataModel = dataModel;
        this.pageTag = pageTag;
        this.slotCount = slotCount;
    }

    public void setCallback(UgenoCallback callback) {
        this.callback = callback;
    }

    public void setListener(WidgetShowListener listener) {
        this.listener = listener;
    }

    public void setTouchListener(UgenoTouchListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * On the main looper the build runs inline. Otherwise it is posted to the main handler, so
     * render returns before the build has finished, and all callbacks fire on the UI thread.
     */
    public void render(JSONObject json, List<ListItem> items, RenderCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            buildView(json, items, callback);
        } else {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    buildView(json, items, callback);
                }
            });
        }
    }

    public void setContainer(ExpressContainer container) {
        this.container = container;
    }

    public void setFactory(ViewFactory factory) {
        this.factory = factory;
    }

    public BaseWidget getCurrentWidget() {
        return currentWidget;
    }

    /**
     * items must not be null, because the loop below calls size before any check. The template
     * parameters are a map from decrypted keys to the ad model, the item data list and the new
     * session.
     */
    private void buildView(JSONObject json, List<ListItem> items, RenderCallback callback) {
        ViewBuilder viewBuilder = new ViewBuilder(context);
        DataContext dataContext = new DataContext();
        //绑定context
        dataContext.setContext(context);
        //绑定数据
        Map<String, Object> params = new HashMap<>();
        String modelKey = decrypt_string.decrypt(new int[]{15998, 21, 27, 7, 33, 19, 31, 10, 27, 12, 23, 31, 18});
        params.put(modelKey, dataModel);
        List adList = new ArrayList<>();
        // Copies the data of at most three items, indexes 0 to 2. With five items, only the first
        // three are added here; all five still reach the list component through setItems.
        for (int i = 0; i < items.size() && i <= 2; i++) {
            adList.add(items.get(i).getData());
        }
        // Replaces any earlier session. It takes whatever container, factory, tag and count were
        // set before this call.
        nativeView = new AdSession(context);
        nativeView.setContainer(container);
        nativeView.setFactory(factory);
        nativeView.setPageTag(pageTag);
        nativeView.setSlotCount(slotCount);
        String listKey = decrypt_string.decrypt(new int[]{13841, 122, 116, 104, 78, 117, 112, 101, 112, 78, 125, 120, 98, 101});
        params.put(listKey, adList);
        String sessionKey = decrypt_string.decrypt(new int[]{49129, 130, 140, 144, 182, 131, 154, 182, 134, 139, 131, 140, 138, 157});
        params.put(sessionKey, nativeView);
        dataContext.setParams(params);

        String templateKey = decrypt_string.decrypt(new int[]{50750, 95, 89, 89, 110, 95, 89, 91});
        viewBuilder.setTemplate(templateKey, dataContext);

        // The tree is created only after the parameters are attached, so template bindings can
        // resolve them. A null root or an empty item list leads to the error branch.
        rootWidget = viewBuilder.createViewFromData(json);
        if (rootWidget != null && items != null && items.size() > 0) {
            String listTag = decrypt_string.decrypt(new int[]{2329, 107, 124, 122, 96, 122, 117, 124, 107, 70, 117, 120, 96, 118, 108, 109});
            // Listeners are wired only when the tagged widget is a ListComponent. Any other widget
            // found under the tag is still stored, but without list hooks.
            currentWidget = rootWidget.findByTag(listTag);
            if (currentWidget instanceof ListComponent) {
                ((ListComponent) currentWidget).setItems(items);
                //设置事件监听
                ((ListComponent) currentWidget).setListener(new ListComponent.ListEvents() {
                    @Override
                    public void onReachedEnd() {
                        if (UgenoViewLoader.this.callback != null) {
                            UgenoViewLoader.this.callback.onRender(currentWidget);
                        }
                    }

                    @Override
                    public void onPageChanged(int position, int percent) {
                        if (UgenoViewLoader.this.callback != null) {
                            UgenoViewLoader.this.callback.onItemCountChanged(position, percent);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dy) {
                        if (UgenoViewLoader.this.callback != null) {
                            UgenoViewLoader.this.callback.onScrollStateChanged(recyclerView, dy);
                        }
                    }

                    @Override
                    public void onItemVisible(int index, View itemView, ListItem item) {
                        if (UgenoViewLoader.this.callback != null) {
                            UgenoViewLoader.this.callback.onItemShown(UgenoViewLoader.this.currentWidget,
                                    index, itemView, item);
                        }
                    }
                });
                //设置列表adapter事件监听
                ((ListComponent) currentWidget).setAdapterListener(new AdapterHook() {
                    @Override
                    public void onAttached(BaseWidget<View> widget) {
                        if (UgenoViewLoader.this.callback != null) {
                            UgenoViewLoader.this.callback.onItemSelected(widget);
                        }
                    }

                    @Override
                    public void onDetached(BaseWidget<View> widget) {
                        if (UgenoViewLoader.this.callback != null) {
                            UgenoViewLoader.this.callback.onItemDeselected(widget);
                        }
                    }
                });
            }

            // Builder-level clicks are forwarded to the touch listener when one is set at click
            // time.
            viewBuilder.setEventListener(new ClickListener() {
                @Override
                public void onClick(BaseWidget data) {
                    if (clickListener != null) {
                        clickListener.onItemClick(data);
                    }
                }
            });
            viewBuilder.setCallback(this);
            //处理数据
            JSONObject templateData = dataModel.getJsonSnapshot();
            if (items != null && items.size() > 0) {
                ListItem item = items.get(0);
                String firstItemKey = decrypt_string.decrypt(new int[]{7584, 213, 199, 197, 206, 255, 211, 213, 194, 255, 205, 197, 212, 193});
                try {
                    templateData.put(firstItemKey, item.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            viewBuilder.updateTemplateData(templateData);

            // The load time is reset to zero before the RenderCallback receives the root widget as
            // success.
            loadCallback.setLoadTime(0L);
            if (callback != null) {
                callback.onSuccess(rootWidget);
            }
        } else {
            // Failure path: the error callback and the RenderCallback each get code -1 with their
            // own message, and each is checked for null on its own.
            if (loadCallback != null) {
                String errorMessage = decrypt_string.decrypt(new int[]{19130, 207, 221, 223, 212, 213, 154, 200, 223, 212, 222, 223, 200, 154, 220, 219, 211, 214});
                loadCallback.onError(-1, errorMessage);
            }
            if (callback != null) {
                String callbackError = decrypt_string.decrypt(new int[]{51412});
                callback.onError(-1, callbackError);
            }
        }
    }

    /**
     * Actions are ignored here, and template events are handled in load instead.
     */
    @Override
    public void dispatchEvent(BaseWidget widget, String action, EventConfig.EventAction eventAction) {
    }

    /**
     * Chooses by node depth. Depth 1 runs the private event handler with the same result and
     * callback, and depth 10 marks the node's view as shown. Other depths and a null node are
     * ignored.
     */
    @Override
    public void load(ViewNode node, LoadResult result, LoadCallback callback) {
        if (node == null) {
            return;
        }
        if (node.getDepth() == 1) {
            dispatchEvent(node, result, callback);
        } else if (node.getDepth() == 10) {
            // The session event is sent only when a show listener is registered, so without a
            // listener the session never hears of the show either.
            if (listener != null) {
                listener.onWidgetShow(node.getView());
                if (nativeView != null) {
                    String eventName = decrypt_string.decrypt(new int[]{61516, 59, 41, 46, 58, 37, 41, 59, 26, 37, 63, 37, 46, 32, 41});
                    nativeView.sendEvent(eventName, null);
                }
            }
        }
    }

    /**
     * A node without a view is dropped first. optString returns an empty string for missing
     * fields, and an empty type matches neither visibility value, so it falls through to the click
     * branch.
     */
    private void dispatchEvent(ViewNode node, LoadResult result, LoadCallback callback) {
        if (node == null) {
            return;
        }
        if (node.getView() == null) {
            return;
        }
        JSONObject eventData = node.getData();
        String typeKey = decrypt_string.decrypt(new int[]{61303, 3, 14, 7, 18});
        String eventType = eventData.optString(typeKey);
        String widgetKey = decrypt_string.decrypt(new int[]{57246, 240, 241, 250, 251, 215, 250});
        String widgetTag = eventData.optString(widgetKey);
        String goneType = decrypt_string.decrypt(new int[]{31168, 175, 174, 132, 169, 179, 173, 169, 179, 179});
        String visibleType = decrypt_string.decrypt(new int[]{62311, 8, 9, 52, 15, 8, 16});
        // A type equal to one of the two visibility values hides or shows the widget with the
        // given tag, if that widget exists. Any other type counts as a click on the node's view.
        if (eventType.equals(goneType)) {
            BaseWidget<View> widget = rootWidget.findByTag(widgetTag);
            if (widget != null) {
                widget.setVisibility(View.GONE);
            }
        } else if (eventType.equals(visibleType)) {
            BaseWidget<View> widget = rootWidget.findByTag(widgetTag);
            if (widget != null) {
                widget.setVisibility(View.VISIBLE);
            }
        } else {
            if (clickListener != null) {
                clickListener.onItemClick(node.getView());
            }
        }

        String payloadKey = decrypt_string.decrypt(new int[]{23317, 103, 112, 101, 122, 103, 97, 65, 108, 101, 112});
        String payload = eventData.optString(payloadKey);
        // A non-empty payload is reported asynchronously. The callable wraps it in a JSON object
        // under a decrypted key and passes that string as the session id of a typed report.
        if (!TextUtils.isEmpty(payload)) {
            // 处理上报
            EventReporter.getInstance().submitNamed(new ReportCallable() {
                @Override
                public JsonConvertible call() throws Exception {
                    JSONObject json = new JSONObject();
                    String valueKey = decrypt_string.decrypt(new int[]{57888, 84, 89, 80, 69});
                    json.putOpt(valueKey, payload);
                    String typeValue = decrypt_string.decrypt(new int[]{20755, 114, 116, 116, 76, 112, 127, 122, 112, 120});
                    return BaseReportData.create().setType(typeValue).setSessionId(json.toString());
                }
            }, decrypt_string.decrypt(new int[]{13037, 140, 138, 138, 178, 142, 129, 132, 142, 134}));
        }
        // The next node is handed to the load result only after this node's effects, so chained
        // events run in order.
        if (result != null && node.getNext() != null) {
            result.onDataEvent(node.getNext());
        }
    }
}
