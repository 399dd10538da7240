/*
 * Drives a type-2 countdown timer for a template plugin and forwards the timer's type-2 triggers
 * to the plugin controller. execute registers this view as the lifecycle listener and copies up to
 * four template params into the timer: a value passed as a float, a count and two JSON rules.
 * Unlike the type-1 view, execute installs the trigger listener itself, once a data source exists.
 * The visibility and resume hooks then only resume or pause the timer.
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
 * 次级倒计时插件。根据模板参数配置类型为 2 的计时器，回调类型为 2 时通知插件控制器。
 */
public class SecondaryCountdownView extends EventBase implements LifecycleListener {

    /**
     * Created with type 2 in the constructor; execute rebuilds it only if it is null.
     */
    private CountdownTimer timer;

    public SecondaryCountdownView(Context context) {
        super(context);
        this.timer = new CountdownTimer(context, 2, AdSdkManager.getInstance().getSettings());
    }

    @Override
    public boolean execute(Object... objects) {
        context.setLifecycleListener(this);
        if (timer == null) {
            timer = new CountdownTimer(this.clickAction, 2, AdSdkManager.getInstance().getSettings());
        }
        // Without a data source no params are applied and no listener is installed, so the timer's
        // triggers never reach the controller.
        TemplateData data = context.getDataSource();
            if (data != null) {
                Map<String, Object> params = data.getParams();
                if (params != null) {
                    Object floatParam = params.get(decrypt_string.decrypt(new int[]{62082,240, 237, 246, 227, 246, 235, 237,
                                            236, 221, 227, 236, 229, 238,231  }));
                    // Only Integer values are accepted; for example 3 becomes 3.0f, while other
                    // types are skipped.
                    if (floatParam instanceof Integer) {
                        timer.setSecondaryValue(((Integer) floatParam).floatValue());
                    }
                    Object intParam = params.get(decrypt_string.decrypt(new int[]{55435, 232, 234, 231, 232, 254, 231, 
                            234,255, 226, 228, 229, 212, 230, 238, 255,
                            227, 228, 239, 212, 255, 252, 226, 248,255}));
                    if (intParam instanceof Integer) {
                        timer.setSecondaryCount((Integer) intParam);
                    }
                    // The first rule goes to setSecondaryRule and the second to
                    // setSecondaryExtraRule; each is applied only if it is a JSONObject.
                    Object firstRule = params.get(decrypt_string.decrypt(new int[]{36143, 91, 88, 70,
                            92, 91, 112, 76, 64, 65,
                            73, 70, 72}));
                    if (firstRule instanceof JSONObject) {
                        timer.setSecondaryRule((JSONObject) firstRule);
                    }
                    Object secondRule = params.get(decrypt_string.decrypt(new int[]{5430, 66, 65, 95, 69, 
                            66, 105, 95, 88, 66,
                            83, 68, 87, 85, 66, 105,
                            85, 89, 88, 80}));
                    if (secondRule instanceof JSONObject) {
                        timer.setSecondaryExtraRule((JSONObject) secondRule);
                    }
                }
                // Installed whenever the data source exists, even when params is null.
                timer.setListener(new CountdownTimer.Listener() {
                    @Override
                    public void onTrigger(int type) {
                        if (pluginController == null) {
                            return;
                        }
                        // Only type-2 triggers dispatch the config extra; a null controller drops
                        // every trigger.
                        if (type == 2) {
                            pluginController.dispatch(context, container, configJson.getExtra());
                        }
                    }
                });
            }
        return false;
    }

    /**
     * Leaves the listener set in execute unchanged and only resumes or pauses the timer.
     */
    @Override
    public void onVisibilityChanged(boolean resumed) {
        if (timer != null) {
            if (resumed) {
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
        // Resumes only while the content view is shown, so a resume while the view is hidden
        // leaves the timer paused.
        if (timer != null && context.getContentView().isShown()) {
            timer.resume();
        }
    }

    @Override
    public void onLifecycleEvent(LifecycleEvent lifecycleEvent) {

    }
}
