/*
 * Builds a UGeno template view for an ad and turns widget events and text-input changes into click
 * reports for the host. loadTemplate first registers the render parameters with the engine through
 * buildRenderArgs, then inflates the root widget from the config and dynamic JSON. After inflation
 * it looks up an input widget and a skip widget by name. Later, dispatchEvent routes widget events
 * through reportEvent, and onInputChanged updates those two widgets. Both paths rely on
 * rootWidget, inputView and skipView being set by a successful loadTemplate.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.event.EventConfig;
import com.bytedance.adsdk.ugeno.model.DataSource;
import com.bytedance.adsdk.ugeno.model.InputListener;
import com.bytedance.adsdk.ugeno.model.DataContext;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.sdk.component.adexpress.render.RenderCallback;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.CacheInfo;
import com.bytedance.sdk.openadsdk.core.config.ClickEventData;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.ViewExposureHelper;
import com.bytedance.sdk.openadsdk.core.interaction.ExposureCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.component.u.CompoundTextWidget;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the engine's DataSource and InputListener. The two widget fields stay null until
 * loadTemplate finds them, and every input callback checks for that.
 */
public class TemplateRender extends UgenoViewController implements InputListener {
    private BaseWidget inputView;
    private BaseWidget skipView;
    
    public TemplateRender(Context context, AdData adModel, RenderDataProvider controller, ViewGroup container) {
        super(context, adModel, controller, container);
    }
    
    @Override
    protected JSONObject getConfigJson() {
        // The config is a nested object inside the same render data that getDynamicData returns.
        // optJSONObject yields null when the key is missing or not an object.
        JSONObject dynamicData = dataProvider.getRenderData();
        return dynamicData.optJSONObject(decrypt_string.decrypt(new int[]{19502, 86, 122, 75, 67, 94, 66, 79, 90, 75}));
    }
    
    @Override
    protected void loadTemplate(RenderCallback callback) {
        // The template and its parameters must be registered before createViewFromJson runs, so
        // this call comes first.
        buildRenderArgs();
        
        rendererEngine.setCallback((DataSource) this);
        rendererEngine.setInputListener((InputListener) this);
        
        // Cache extras are handed to the engine only when the ad carries cache info; otherwise
        // null is passed explicitly.
        CacheInfo cacheInfo = adModel.getCacheInfo();
        try {
            if (null != cacheInfo) {
                JSONObject cacheInfoObject = cacheInfo.getExtras();
                rootWidget = rendererEngine.createViewFromJson(configJson, dynamicData, cacheInfoObject);
            } else {
                rootWidget = rendererEngine.createViewFromJson(configJson, dynamicData, null);
            }
            // The ad type chooses which pair of widget names is searched for. Either lookup can
            // return null, and the callbacks below tolerate that.
            String adType = DeviceStatusUtils.getAdTypeName(adModel);
            if (null != rootWidget) {
                if (TextUtils.equals(adType, decrypt_string.decrypt(new int[]{55322, 104, 127, 109, 123, 104, 126, 127, 126, 69, 108, 115, 126, 127, 117}))) {
                    inputView = rootWidget.findByName(decrypt_string.decrypt(new int[]{8250, 104, 108, 121, 85, 79, 84, 78, 94, 85, 77, 84}));
                    skipView = rootWidget.findByName(decrypt_string.decrypt(new int[]{18612, 230, 226, 231, 223, 221, 196}));
                    
                } else {
                    inputView = rootWidget.findByName(decrypt_string.decrypt(new int[]{51993, 95, 79, 90, 118, 108, 119, 109, 125, 118, 110, 119}));
                    skipView = rootWidget.findByName(decrypt_string.decrypt(new int[]{28055, 209, 193, 196, 252, 254, 231}));
                }
            }
            // The monitor is told that the view and layout are done even when rootWidget came back
            // null, as long as nothing was thrown.
            dataProvider.getRenderMonitor().onViewCreated();
            dataProvider.getRenderMonitor().onLayoutFinished();
        } catch (UnsatisfiedLinkError error) {
            if (null != callback) {
                callback.onRenderFail(139, decrypt_string.decrypt(new int[]{47797, 192, 210, 208, 219, 149, 204, 218, 210, 212, 149, 198, 218, 149, 217, 218, 212, 209, 149, 211, 212, 220, 217}));
            }
        }catch (NoClassDefFoundError error) {
            if (null != callback) {
                callback.onRenderFail(140, decrypt_string.decrypt(new int[]{8482, 87, 69, 71, 76, 2, 76, 77, 2, 65, 78, 67, 81, 81, 2, 70, 71, 68, 2, 68, 77, 87, 76, 70, 2, 71, 80, 80, 77, 80}));
            }
        } catch (Throwable e) {
            if (null != callback) {
                callback.onRenderFail(141, decrypt_string.decrypt(new int[]{29524, 33, 51, 49, 58, 116, 59, 32, 60, 49, 38, 116, 50, 53, 61, 56}));
            }
        }
    }
    
    /**
     * Collects nine named parameters from the data provider into one map. Boxed Integers and
     * objects may be null, which HashMap accepts. It then binds the map, context, config and
     * dynamic data into a DataContext registered under a single template key.
     */
    private void buildRenderArgs() {
        DataContext arg = new DataContext();
        Map<String, Object> args = new HashMap<>();
        Integer width = dataProvider.getRenderWidth();
        args.put(decrypt_string.decrypt(new int[]{7447, 100, 127, 118, 124, 114, 72, 97, 118, 123, 98, 114}), width);
        Integer height = dataProvider.getRenderHeight();
        args.put(decrypt_string.decrypt(new int[]{32636, 31, 29, 16, 31, 9, 16, 29, 8, 21, 19, 18, 35, 17, 25, 8, 20, 19, 24}), height);
        Integer dpi = dataProvider.getDpi();
        args.put(decrypt_string.decrypt(new int[]{3410, 32, 61, 38, 51, 38, 59, 61, 60, 13, 51, 60, 53, 62, 55}), dpi);
        Integer platform = dataProvider.getPlatform();
        args.put(decrypt_string.decrypt(new int[]{28386, 129, 131, 142, 129, 151, 142, 131, 150, 139, 141, 140, 189, 143, 135, 150, 138, 141, 134, 189, 150, 149, 139, 145, 150}), platform);
        JSONObject data = dataProvider.getData();
        args.put(decrypt_string.decrypt(new int[]{55012, 144, 147, 141, 151, 144, 187, 135, 139, 138, 130, 141, 131}), data);
        Map<String, String> environment = dataProvider.getEnvironment();
        args.put(decrypt_string.decrypt(new int[]{50365, 212, 208, 220, 218, 216, 226, 212, 211, 219, 210}), environment);
        String downAPPWhiteIcon = dataProvider.getDownAppWhiteIcon();
        args.put(decrypt_string.decrypt(new int[]{48446, 93, 95, 93, 86, 91, 97, 90, 87, 76}), downAPPWhiteIcon);
        JSONObject videoInfo = dataProvider.getVideoInfo();
        args.put(decrypt_string.decrypt(new int[]{57182, 45, 54, 63, 53, 59, 1, 55, 48, 42, 59, 44, 63, 61, 42, 1, 61, 49, 48, 56}), videoInfo);
        JSONObject appInfo = dataProvider.getAppInfo();
        args.put(decrypt_string.decrypt(new int[]{21932, 216, 219, 197, 223, 216, 243, 197, 194, 216, 201, 222, 205, 207, 216, 243, 207, 195, 194, 202}), appInfo);
        arg.setParams(args);
        arg.setContext(context);
        arg.setTemplate(configJson);
        arg.setData(dynamicData);
        rendererEngine.setTemplate(decrypt_string.decrypt(new int[]{4855, 150, 147}), arg);
    }
    
    @Override
    protected BaseWidget findVideoWidget() {
        // Returns null before a template has been inflated, or when no widget carries the searched
        // name.
        if (null == rootWidget) {
            return null;
        }
        
        return rootWidget.findByName(decrypt_string.decrypt(new int[]{45629, 107, 84, 89, 88, 82, 107, 14}));
    }
    
    @Override
    protected JSONObject getDynamicData() {
        // The same object that getConfigJson reads its nested config from.
        return dataProvider.getRenderData();
    }
    
    @Override
    public void dispatchEvent(final BaseWidget widget, final String eventName, final EventConfig.EventAction eventAction) {
        // Events without an action are ignored, so reportEvent can always call getTarget on a
        // non-null action.
        if (null == eventAction) {
            return;
        }
        
        if (TextUtils.equals(eventName, decrypt_string.decrypt(new int[]{23909, 22, 13, 4, 14, 0}))
                || TextUtils.equals(eventName, decrypt_string.decrypt(new int[]{63434, 190, 189, 163, 185, 190}))) {
            // For these two event names, reporting waits until the container is exposed. Without a
            // live container the event is dropped.
            if (null == containerRef || null == containerRef.get()) {
                return;
            }
            ViewExposureHelper.trackGroup(containerRef, new ExposureCallback() {
                @Override
                public void onExposure() {
                    // The container is checked again inside the callback because it may be gone by
                    // the time exposure fires, and the report happens only if it is marked as
                    // exposed.
                    if (null != containerRef && null != containerRef.get()) {
                        if (ViewExposureHelper.isMarked(containerRef.get())) {
                            reportEvent(widget, eventName, eventAction);
                        }
                    }
                }
            });
        } else {
            reportEvent(widget, eventName, eventAction);
        }
    }
    
    /**
     * Converts the action target into a numeric click type. Two targets share type 4, and an
     * unmatched target leaves 0. It then packs touch coordinates, timing and tag into a
     * ClickEventData and passes it to eventListener.onClick.
     */
    private void reportEvent(BaseWidget widget, String eventName, EventConfig.EventAction eventAction) {
        int clickActionType = 0;
        String eventType = eventAction.getTarget();
        if (eventType.equals(decrypt_string.decrypt(new int[]{8692, 155, 132, 145, 154, 181, 132, 132, 164, 145, 134, 153, 157, 135, 135, 157, 155, 154}))) {
            clickActionType = 10;
        } else if (eventType.equals(decrypt_string.decrypt(new int[]{33735, 168, 183, 162, 169, 151, 181, 174, 177, 166, 164, 190}))) {
            clickActionType = 7;
        } else if (eventType.equals(decrypt_string.decrypt(new int[]{14555, 173, 178, 191, 190, 180, 152, 180, 181, 175, 169, 180, 183}))
                || eventType.equals(decrypt_string.decrypt(new int[]{18522, 42, 59, 47, 41, 63, 12, 51, 62, 63, 53}))) {
            clickActionType = 4;
        } else if (eventType.equals(decrypt_string.decrypt(new int[]{22198, 197, 221, 223, 198}))) {
            clickActionType = 6;
        } else if (eventType.equals(decrypt_string.decrypt(new int[]{46003, 208, 223, 220, 192, 214}))) {
            clickActionType = 8;
        } else if (eventType.equals(decrypt_string.decrypt(new int[]{6912, 111, 112, 101, 110, 65, 112, 112, 70, 117, 110, 99, 116, 105, 111, 110}))) {
            clickActionType = 12;
        } else if (eventType.equals(decrypt_string.decrypt(new int[]{59181, 78, 66, 67, 91, 72, 95, 89}))) {
            clickActionType = 2;
        } else if (eventType.equals(decrypt_string.decrypt(new int[]{8355, 206, 214, 215, 198, 245, 202, 199, 198, 204}))) {
            clickActionType = 5;
        } else if (eventType.equals(decrypt_string.decrypt(new int[]{29590, 249, 230, 243, 248, 215, 230, 230, 198, 249, 250, 255, 245, 239}))) {
            clickActionType = 9;
        } else if (eventType.equals(decrypt_string.decrypt(new int[]{9172, 176, 189, 167, 184, 189, 191, 177}))) {
            clickActionType = 3;
        }
        
        // Touch data comes from touchTracker, so it reflects the last gesture that the tracker
        // recorded.
        ClickEventData.Builder eventDataBuilder = new ClickEventData.Builder()
                .setDownX(touchTracker.getDownX())
                .setDownY(touchTracker.getDownY())
                .setUpX(touchTracker.getUpX())
                .setUpY(touchTracker.getUpY())
                .setTag(widget.getTag())
                .setDownTime(touchTracker.getDownTime())
                .setTouchPoints(touchTracker.getTouchPoints());
        
        JSONObject eventTrackData = new JSONObject();
        // For these two event names a numeric flag of 1 is added to the extra JSON. A put failure
        // is ignored and the flag is simply absent.
        if (TextUtils.equals(eventName, decrypt_string.decrypt(new int[]{41517, 94, 69, 76, 70, 72}))
                || TextUtils.equals(eventName, decrypt_string.decrypt(new int[]{39901, 169, 170, 180, 174, 169}))) {
            try {
                eventTrackData.put(decrypt_string.decrypt(new int[]{22880, 3, 15, 14, 22, 5, 18, 20, 33, 3, 20, 9, 15, 14, 52, 25, 16, 5}), 1);
            } catch (Throwable ignore) {
            }
        }
        
        // When the clicked widget's view is a TextView whose text contains the given substring, a
        // boolean flag is added. A JSONException only skips that flag.
        View view = widget.getContentView();
        try {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                CharSequence text = textView.getText();
                if (text != null) {
                    String textStr = text.toString();
                    if (textStr.contains(decrypt_string.decrypt(new int[]{26134, 75805, 125291}))) {
                        eventTrackData.put(decrypt_string.decrypt(new int[]{26869, 156, 134, 170, 150, 154, 152, 133, 153, 156, 148, 155, 129, 170, 145, 154, 130, 155, 153, 154, 148, 145}), true);
                    }
                }
            }
        } catch (JSONException e) {
            
        }
        // The extra is always attached, possibly as an empty JSON object when neither flag
        // applied.
        eventDataBuilder.setExtra(eventTrackData);
        ClickEventData clickEventData = eventDataBuilder.build();
        
        // Without an event listener the built data is discarded.
        if (null != eventListener) {
            eventListener.onClick(view, clickActionType, clickEventData);
        }
    }
    
    @Override
    public void onInputChanged(CharSequence charSequence, int start, int before, boolean comeFromEvent) {
        // 输入内容变化时更新输入组件的显示
        if (inputView == null) {
            return;
        }
        // before == 0 means no existing characters were replaced. When the text equals the given
        // value, or the change came from an event, the input widget is hidden and its view
        // detached. Otherwise a component.u.CompoundTextWidget shows the new text.
        if (before == 0) {
            if (TextUtils.equals(charSequence, decrypt_string.decrypt(new int[]{45847, 39})) || comeFromEvent) {
                if (null != inputView) {
                    inputView.setVisibility(View.GONE);
                    // The content view is detached from its parent. On a later call getParent
                    // returns null, which the check below handles.
                    ViewGroup group = (ViewGroup) inputView.getContentView().getParent();
                    if (null != group) {
                        group.removeView(inputView.getContentView());
                    }
                }
                
            } else {
                if (inputView instanceof CompoundTextWidget) {
                    inputView.setVisibility(View.VISIBLE);
                    ((CompoundTextWidget) inputView).setText(String.valueOf(charSequence));
                }
            }
            
            // The skip view is shown on either branch, but only when it is a component.f.SkipTextWidget.
            if (null != skipView && skipView instanceof com.bytedance.sdk.openadsdk.core.ugeno.component.f.SkipTextWidget) {
                skipView.setVisibility(View.VISIBLE);
            }
        } else {
            // A replacing edit, where before is not 0, always shows the new text. It never hides
            // the widget and leaves skipView as it is.
            if (inputView instanceof CompoundTextWidget) {
                ((CompoundTextWidget) inputView).setText(String.valueOf(charSequence));
                ((CompoundTextWidget) inputView).setVisibility(View.VISIBLE);
            }
        }
    }
}
