/*
 * Drives a type-1 countdown timer for a template plugin and forwards the timer's type-1 triggers
 * to the plugin controller. execute registers this view as the lifecycle listener, then copies up
 * to three template params into the timer: a value passed as a float, a count and a JSON rule. A
 * trigger listener is attached only on the resume paths, onVisibilityChanged(true) or onResume
 * while the content view is shown. Pauses come from onVisibilityChanged(false) and onPause, and
 * the other lifecycle hooks do nothing.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.timer;

import android.content.Context;

import com.bytedance.adsdk.ugeno.ln.event.EventBase;
import com.bytedance.adsdk.ugeno.model.LifecycleEvent;
import com.bytedance.adsdk.ugeno.model.LifecycleListener;
import com.bytedance.adsdk.ugeno.model.TemplateData;
import com.bytedance.sdk.component.utils.CountdownTimer;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

/**
 * 一级倒计时插件。根据模板参数配置类型为 1 的计时器，可见时开始计时，回调类型为 1 时通知插件控制器。
 */
public class PrimaryCountdownView extends EventBase implements LifecycleListener {

    /**
     * Created with type 1 in the constructor; execute rebuilds it only if it is null.
     */
    private CountdownTimer timer;

    public PrimaryCountdownView(Context context) {
        super(context);
        this.timer = new CountdownTimer(context, 1, AdSdkManager.getInstance().getSettings());
    }

    @Override
    public boolean execute(Object... objects) {
        context.setLifecycleListener(this);
        if (timer == null) {
            timer = new CountdownTimer(this.clickAction, 1, AdSdkManager.getInstance().getSettings());
        }
        // With no data source or no params, the timer keeps whatever values it was built with.
        TemplateData data = context.getDataSource();
            if (data != null) {
                Map<String, Object> params = data.getParams();
                if (params != null) {
                    Object floatParam = params.get(decrypt_string.decrypt(new int[]{63223,132, 159, 150,156, 146, 168, 129, 150, 155,
                                            130, 146}));
                    // Only Integer values are accepted; for example 5 becomes 5.0f, while a Double
                    // or String value is skipped.
                    if (floatParam instanceof Integer) {
                        timer.setPrimaryValue(((Integer) floatParam).floatValue());
                    }
                    Object intParam = params.get(decrypt_string.decrypt(new int[]{23240,171,169,164,171,189,
                                            164,169,188,161,167,166,151,165,173,188,
                                            160,167,172}));
                    if (intParam instanceof Integer) {
                        timer.setPrimaryCount((Integer) intParam);
                    }
                    Object rule = params.get(decrypt_string.decrypt(new int[]{13100,95, 68, 77, 
                                            71,
                                            73, 115, 69, 66, 88, 73, 94,
                                            77, 79, 88, 115, 79, 67, 66, 74}));
                    // The rule must already be a JSONObject; a JSON string under that key is
                    // ignored.
                    if (rule instanceof JSONObject) {
                        timer.setPrimaryRule((JSONObject) rule);
                    }
                }
            }
        // Always returns false. No listener is set here; it is attached in onResume or onVisibilityChanged.
        return false;
    }

    /**
     * Each resume installs a new listener in place of the previous one before the timer resumes.
     */
    @Override
    public void onVisibilityChanged(boolean resumed) {
        if (timer != null) {
            if (resumed) {
                timer.setListener(createTriggerListener());
                timer.resume();
            } else {
                timer.pause();
            }
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onPause() {
        if (timer != null) {
            timer.pause();
        }
    }

    @Override
    public void onResume() {
        // Resumes only while the content view is shown. The listener is installed on each such
        // resume or when the view becomes visible, so until then no trigger reaches the plugin
        // controller from this view.
        if (timer != null && context.getContentView().isShown()) {
            timer.resume();
            timer.setListener(createTriggerListener());
        }
    }

    /**
     * Dispatches the config extra to the plugin controller only for type 1; other types, or a null
     * controller, are dropped.
     */
    private CountdownTimer.Listener createTriggerListener() {
        return new CountdownTimer.Listener() {
            @Override
            public void onTrigger(int type) {
                if (pluginController == null) {
                    return;
                }
                if (type == 1) {
                    pluginController.dispatch(context, container, configJson.getExtra());
                }
            }
        };
    }

    @Override
    public void onLifecycleEvent(LifecycleEvent lifecycleEvent) {
        
    }
}
