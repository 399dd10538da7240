package com.qq.e.comm.plugin.bridge;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdRequest;
import com.qq.e.comm.plugin.dynamic.DynamicViewController;
import com.qq.e.comm.plugin.dysi.IGDTBiz;
import com.qq.e.dl.layout.render.DynamicRenderer;

import org.json.JSONObject;

/**
 * The link between a dynamic ad page and the business plugin behind it: data and animation calls go
 * to the plugin's delegate, timer ticks and named calls to the plugin, and {@link #getBiz()} hands
 * out its business object.
 */
public abstract class PluginDelegate {

    /** What the plugin is told about the page's data and animations. */
    public interface Delegate {
        void onBindData(JSONObject data);

        void onStartAnimation(String name);
    }

    /**
     * No business plugin ships with this build, so a page gets no delegate (null); the controller
     * then binds no data to a plugin and has no business object.
     */
    public static PluginDelegate create(DynamicViewController controller, DynamicRenderer renderer, AdData adData, AdRequest request) {
        return null;
    }

    public abstract Delegate getDelegate();

    public abstract Object invoke(String callPoint, String eventName, Object... params);

    public abstract void onTimerTick(long current);

    public abstract IGDTBiz getBiz();

    public abstract void destroy();
}
