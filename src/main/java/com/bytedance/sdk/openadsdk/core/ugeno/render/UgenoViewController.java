/*
 * Builds a widget tree from the provider's JSON template and dynamic data through a ViewBuilder,
 * puts it in a FrameLayout sized from the template dimensions, and reports success or a numeric
 * failure code to a RenderCallback. The builder calls back into this object while its widgets run:
 * load routes each ViewNode by its depth to rotation tracking, exposure-deferred clicks,
 * visibility changes or click dispatch. onTouch stores touch coordinates and times in
 * touchTracker, and dispatchClickEvent copies them into each ClickEventData it builds. The cover,
 * countdown, sound and video methods find widgets under rootWidget or use videoWidget, and start
 * sets both. Pausing before start reaches its end turns a finished render into failure 137.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.adsdk.ugeno.widget.ContainerWidget;
import com.bytedance.adsdk.ugeno.event.EventConfig;
import com.bytedance.adsdk.ugeno.model.TouchCallback;
import com.bytedance.adsdk.ugeno.model.DataSource;
import com.bytedance.adsdk.ugeno.model.ViewBuilder;
import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.bytedance.adsdk.ugeno.widget.image.ImageWidget;
import com.bytedance.adsdk.ugeno.widget.text.TextWidget;
import com.bytedance.sdk.component.adexpress.dynamic.DynamicViewListener;
import com.bytedance.sdk.component.adexpress.render.ClickCallback;
import com.bytedance.sdk.component.adexpress.render.ExpressSize;
import com.bytedance.sdk.component.adexpress.render.RenderCallback;
import com.bytedance.sdk.component.adexpress.render.RenderEventListener;
import com.bytedance.sdk.component.router.config.ParserUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.RotationSensor;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ClickEventData;
import com.bytedance.sdk.openadsdk.core.config.EventExtras;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.device.ViewExposureHelper;
import com.bytedance.sdk.openadsdk.core.interaction.ExposureCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.component.z.VideoFrameWidget;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractCallback;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class UgenoViewController implements DataSource, TouchCallback, DynamicViewListener, RenderEventListener<View> {
    /**
     * Set true only in the constructor, when the ad model is dynamic-interact and the config holds
     * the interact object; dispatchClickEvent reads it to decide whether to add the event name to
     * the click extras.
     */
    private boolean interactEnabled = false;
    protected RenderDataProvider dataProvider;
    protected AdData adModel;
    protected FrameLayout container;
    /**
     * Held weakly so this controller does not keep the outer ViewGroup alive; handleDeferredClick
     * does nothing once the reference is cleared.
     */
    protected WeakReference<ViewGroup> containerRef;
    protected JSONObject dynamicData;
    protected ClickCallback eventListener;
    protected InteractCallback interactListener;
    /**
     * Written by onTouch on each down and up event and read by dispatchClickEvent, so a click
     * reports the most recent touch seen before it.
     */
    protected EventExtras touchTracker = new EventExtras();
    protected BaseWidget<View> rootWidget;
    /**
     * Null until start runs; then holds every widget in the tree whose hasDataType(4) is true,
     * with parents ahead of their descendants.
     */
    private List<BaseWidget<View>> allWidgets;
    /**
     * Both image sources are stored by a mute click event in dispatchClickEvent and used later by
     * setSoundMute; each such event replaces them.
     */
    private String unmuteImage;
    private String muteImage;
    protected JSONObject configJson;
    protected BaseWidget videoWidget;
    protected ExpressSize sizeParams;
    /**
     * Read once, at the end of start, to choose between success and failure 137; setPaused writes
     * it.
     */
    protected AtomicBoolean paused;
    protected Context context;
    protected ViewBuilder rendererEngine;

    public UgenoViewController(Context context, AdData adModel, RenderDataProvider dataProvider, ViewGroup containerRef) {
        this.context = context;
        this.rendererEngine = new ViewBuilder(context);
        this.adModel = adModel;
        this.dataProvider = dataProvider;
        this.container = new FrameLayout(context);
        this.containerRef = new WeakReference<>(containerRef);
        this.paused = new AtomicBoolean(false);
        // Read here so the interact data can be registered at construction; start reads the
        // provider again, so a render uses the provider's current config.
        this.configJson = getConfigJson();

        if (adModel != null && adModel.isDynamicInteract()) {
            if (configJson != null) {
                // The interact object is looked up under a key produced by decrypt_string;
                // ParserUtils registers it only when present, and interactEnabled follows the same
                // condition.
                JSONObject interactData = configJson.optJSONObject(decrypt_string.decrypt(new int[] {63726, 139, 152, 139, 128, 154, 177, 154, 139, 131, 158, 130, 143, 154, 139}));
                if (interactData != null) {
                    interactEnabled = true;
                    ParserUtils.ParserRegistry.register(interactData);
                }
            }
        }
    }

    public void setEventListener(ClickCallback listener) {
        this.eventListener = listener;
    }

    public void setInteractListener(InteractCallback listener) {
        this.interactListener = listener;
    }

    /**
     * Does nothing before start has filled allWidgets or when no widget matched; otherwise calls
     * stopGesture on each collected widget.
     */
    public void pauseWidgets() {
        if (allWidgets != null && allWidgets.size() != 0) {
            for(BaseWidget<View> widget : allWidgets) {
                widget.stopGesture();
            }
        }
    }

    /**
     * Depth-first walk: a container is tested with hasDataType(4) before its children are visited,
     * so res lists parents ahead of descendants. A null widget fails the instanceof test and the
     * null check, so nothing is added.
     */
    private void collectWidgets(BaseWidget<View> widget, List<BaseWidget<View>> res) {
        List childWidgets;
        if (widget instanceof ContainerWidget) {
            if (widget.hasDataType(4)) {
                res.add(widget);
            }
            childWidgets = ((ContainerWidget) widget).getChildren();
            if (childWidgets != null && childWidgets.size() != 0) {
                for(BaseWidget child : (List<BaseWidget>) childWidgets) {
                    collectWidgets(child, res);
                }
            }
        } else if (widget != null && widget.hasDataType(4)) {
            res.add(widget);
        }
    }

    @Override
    public void start(RenderCallback callback) {
        // The start event goes to the render monitor before any check, so failure 133 still
        // follows a recorded start.
        this.dataProvider.getRenderMonitor().onRenderStart();

        this.configJson = getConfigJson();
        this.dynamicData = getDynamicData();

        // Without either the template or the data no tree is built, and the render fails with code
        // 133.
        if (configJson == null || dynamicData == null) {
            callback.onRenderFail(133, null);
            return;
        }

        // Sets rootWidget; a null root leads to failure 138 further down.
        loadTemplate(callback);

        if (this.rootWidget != null) {
            // SizeParams is the ExpressSize subtype that can also carry the video container, which
            // is why it is cast back to SizeParams two lines below.
            this.sizeParams = new SizeParams();
            this.sizeParams.setRendered(true);
            this.sizeParams.setRenderType(getRenderType());
            this.videoWidget = findVideoWidget();
            // The video container is passed on only for a VideoFrameWidget, whose content view is
            // cast to FrameLayout.
            if ((videoWidget != null && videoWidget instanceof VideoFrameWidget)) {
                ((SizeParams) this.sizeParams).setVideoContainer((FrameLayout) videoWidget.getContentView());
            }

            // The root widget's own size becomes the layout size of its view inside the container;
            // the container's own size comes from the template dimensions below.
            int width = rootWidget.getWidth();
            int height = rootWidget.getHeight();

            allWidgets = new ArrayList<>();
            collectWidgets(rootWidget, allWidgets);

            Logger.log(decrypt_string.decrypt(new int[] {13720, 205, 223, 253, 246, 202, 253, 246, 252, 253, 234}), decrypt_string.decrypt(new int[] {25177, 43, 60, 55, 61, 60, 43, 99, 121, 46, 48, 61, 45, 49, 100}) + width + decrypt_string.decrypt(new int[] {49437, 38, 61, 117, 120, 116, 122, 117, 105, 32}) + height);

            View contentView = rootWidget.getContentView();
            // A view that still has a parent cannot be added to another ViewGroup (Android throws
            // IllegalStateException), so it is detached first.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) parent.removeView(contentView);
            container.addView(rootWidget.getContentView(), new FrameLayout.LayoutParams(width, height));

            float templateWidth = dataProvider.getTemplateWidth();
            float templateHeight = dataProvider.getTemplateHeight();
            Logger.log(decrypt_string.decrypt(new int[] {13720, 205, 223, 253, 246, 202, 253, 246, 252, 253, 234}), decrypt_string.decrypt(new int[] {50718, 108, 123, 112, 122, 123, 108, 36, 62, 127, 122, 73, 119, 122, 106, 118, 62, 35, 62}) + templateWidth + decrypt_string.decrypt(new int[] {35248, 139, 144, 209, 212, 248, 213, 217, 215, 216, 196, 144, 141, 144}) + templateHeight);

            // Template sizes are in dp. Example: 400 dp on a density-3 screen gives 1200 px; on a
            // 1080 px wide screen the next lines clamp the width to 1080.
            float templateWidthPx = ScreenUtils.dpToPx(context, templateWidth);
            float templateHeightPx = ScreenUtils.dpToPx(context, templateHeight);
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // The height limit adds the status bar to the real screen height, so the template may
            // be taller than the usable area by that much.
            int screenHeight = (int) (ScreenUtils.getRealScreenHeight(context) + ScreenUtils.getStatusBarHeight(context));
            if (templateWidthPx > (float)screenWidth) {templateWidthPx = (float)screenWidth;}
            if (templateHeightPx > (float) screenHeight) {templateHeightPx = (float) screenHeight;}
            // A missing or non-positive template height makes the container wrap its content; the
            // width is still taken from the template.
            if (templateHeight <= 0) {
                container.setLayoutParams(new FrameLayout.LayoutParams((int) templateWidthPx, FrameLayout.LayoutParams.WRAP_CONTENT));
            } else {
                container.setLayoutParams(new FrameLayout.LayoutParams((int) templateWidthPx, (int) templateHeightPx));
            }

            // If either dimension is missing, both reported values come from the measurement.
            // Example: template 360 x 0 dp reports the measured width, not 360.
            if (templateHeight <= 0 || templateWidth <= 0) {
                // no template size given: measure the content and report its size in dp
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                container.measure(widthSpec, heightSpec);
                templateWidth = ScreenUtils.pxToDp(context, container.getMeasuredWidth());
                templateHeight = ScreenUtils.pxToDp(context, container.getMeasuredHeight());
                this.sizeParams.setWidth((double) templateWidth);
                this.sizeParams.setHeight((double) templateHeight);
            } else {
                // With both dimensions positive, the reported size is the template size in dp,
                // even when the pixel layout was clamped to the screen.
                this.sizeParams.setWidth((double) templateWidth);
                this.sizeParams.setHeight((double) templateHeight);
            }

            // The pause flag is checked only after the view is built and sized, so a pause during
            // rendering still ends with failure 137, not success.
            if (paused.get()) {
                callback.onRenderFail(137, null);
            } else {
                callback.onRenderSuccess(container, sizeParams);
            }
        } else {
            // Code 138 means the builder returned no root widget.
            callback.onRenderFail(138, null);
        }
    }

    /**
     * Returns null before loadTemplate has set rootWidget; start stores the result in videoWidget.
     */
    protected BaseWidget findVideoWidget() {
        if (this.rootWidget == null) return null;
        return this.rootWidget.findByTag(decrypt_string.decrypt(new int[] {10937, 239, 208, 221, 220, 214, 233, 213, 216, 218, 220, 209, 214, 213, 221, 220, 203}));
    }

    /**
     * Registers this controller with the builder before building, so the widgets created next can
     * call back into it; the monitor records template creation, then the start of data binding,
     * before the dynamic data is applied.
     */
    protected void loadTemplate(RenderCallback callback) {
        this.rendererEngine.setCallback(this);
        this.rendererEngine.setActionHandler(this);
        this.rootWidget = this.rendererEngine.createViewFromData(this.configJson);
        this.dataProvider.getRenderMonitor().onTemplateCreated();
        this.dataProvider.getRenderMonitor().onDataBindStart();
        this.rendererEngine.updateTemplateData(this.dynamicData);
    }

    /**
     * Returns the internal list itself, not a copy, and null before start.
     */
    public List<BaseWidget<View>> getWidgets() {
        return allWidgets;
    }

    public boolean isInteractEnabled() {
        return interactEnabled;
    }

    protected JSONObject getConfigJson() {
        return this.dataProvider.getConfigJson();
    }

    protected JSONObject getDynamicData() {
        return this.dataProvider.getDynamicData();
    }

    public void setPaused(boolean paused) {
        this.paused.set(paused);
    }

    @Override
    public View getView() {
        return this.container;
    }

    @Override
    public int getRenderType() {
        // Reads the value from the ad model, so adModel must not be null when start runs.
        return this.adModel.getLastShowTime();
    }

    /**
     * Routes a node by depth, first match wins: 18 starts rotation tracking, 3 waits for exposure,
     * 9 and 10 change visibility from the node data, 19 and 20 show or hide a named widget, depth
     * 1 with the skip flag goes to handleActionEvent, and every other node is dispatched as a
     * direct click with comeFrom 0.
     */
    @Override
    public void load(ViewNode command, final DataSource.LoadResult result, final DataSource.LoadCallback executor) {
        // A null node is ignored, so no click and no chained next node.
        if (command == null) return;

        if (command.getDepth() == 18) {
            startRotateAnimation(command, result, executor);
        } else if (command.getDepth() == 3) {
            handleDeferredClick(command, result, executor);
        } else if (command.getDepth() == 9) {
            applyHideShowJson(command.getData());
        } else if (command.getDepth() == 10) {
            applyShowHideJson(command.getData());
        } else if (command.getDepth() == 19) {
            Logger.log(decrypt_string.decrypt(new int[] {33107, 63, 53, 41, 126, 39, 54, 32, 39}), decrypt_string.decrypt(new int[] {57445, 41, 42, 49, 49, 44, 32, 58, 36, 43, 44, 40, 58, 54, 49, 36, 55, 49, 69, 95}) + command.getData());
            setWidgetVisibility(true, command);
        } else if (command.getDepth() == 20) {
            Logger.log(decrypt_string.decrypt(new int[] {33107, 63, 53, 41, 126, 39, 54, 32, 39}), decrypt_string.decrypt(new int[] {23229, 241, 242, 233, 233, 244, 248, 226, 252, 243, 244, 240, 226, 248, 243, 249, 157, 135}) + command.getData());
            setWidgetVisibility(false, command);
        } else if (isSkipEvent(command)) {
            Logger.log(decrypt_string.decrypt(new int[] {33107, 63, 53, 41, 126, 39, 54, 32, 39}), decrypt_string.decrypt(new int[] {21961, 141, 166, 190, 167, 233, 243}) + command.getData());
            handleActionEvent(command, result, executor);
        } else {
            dispatchClickEvent(command, result, executor, 0);
        }
    }

    /**
     * Follows data → child object → object under a fixed tag name → integer field, whose default
     * is -1. A widget is shown only when visible is true and the value is 0, and hidden only when
     * visible is false and the value is 1. Example: visible true with value 1 changes nothing.
     */
    private void setWidgetVisibility(boolean visible, ViewNode command) {
        JSONObject data = command.getData();
        if (data == null) return;

        JSONObject childJson = data.optJSONObject(decrypt_string.decrypt(new int[] {30846, 31, 16, 23, 19, 59, 8, 27, 16, 10}));
        if (childJson == null) return;

        // The same string is the JSON key and the widget tag searched for.
        String tagName = decrypt_string.decrypt(new int[] {13083, 119, 116, 111, 111, 114, 126, 68, 121, 122, 120, 112});
        JSONObject subChildJson = childJson.optJSONObject(tagName);
        if (subChildJson == null) return;

        // A missing field gives -1, which matches neither branch, so visibility stays as it is.
        int actionValue = subChildJson.optInt(decrypt_string.decrypt(new int[] {45134, 38, 42}), -1);

        if (visible) {
            if (actionValue == 0) {
                BaseWidget targetWidget = findWidgetByName(command.getView(), tagName);
                if (targetWidget != null) {
                    targetWidget.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (actionValue == 1) {
                BaseWidget targetWidget = findWidgetByName(command.getView(), tagName);
                if (targetWidget != null) {
                    targetWidget.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Climbs getContainer links to the topmost widget, then searches the whole tree by tag, so the
     * match can lie outside the node's own subtree. Returns null for a null start widget.
     */
    private BaseWidget findWidgetByName(BaseWidget view, String name) {
        if (view == null) return null;
        BaseWidget top = view;
        // search from the topmost container
        while (top.getContainer() != null) {
            top = top.getContainer();
        }
        return top.findByTag(name);
    }

    /**
     * True only for a depth-1 node whose data has the flag set to true; a missing flag or missing
     * data gives false.
     */
    private boolean isSkipEvent(ViewNode command) {
        boolean isSkip = false;
        if (command != null && command.getDepth() == 1) {
            JSONObject data = command.getData();
            if (data != null) {
                isSkip = data.optBoolean(decrypt_string.decrypt(new int[] {56510, 210, 209, 202, 202, 215, 219, 251, 200, 219, 208, 202}), false);
            }
        }

        return isSkip;
    }

    private void handleActionEvent(ViewNode command, DataSource.LoadResult result, DataSource.LoadCallback executor) {
        // getData() is not null here because isSkipEvent returned true only after finding data. A
        // missing or empty action ends the call.
        String action = command.getData().optString(decrypt_string.decrypt(new int[] {61276, 40, 37, 44, 57}), null);
        if (TextUtils.isEmpty(action))
            return;

        // One action value dispatches a click with comeFrom 0, another calls the interact listener
        // if one is set, and any other value does nothing.
        if (action.equals(decrypt_string.decrypt(new int[] {22715, 216, 215, 210, 216, 208, 254, 205, 222, 213, 207}))) {
            dispatchClickEvent(command, result, executor, 0);
        } else if (action.equals(decrypt_string.decrypt(new int[] {32635, 24, 23, 20, 8, 30}))) {
            if (interactListener != null) {
                interactListener.onInteract();
            }
        }
    }

    /**
     * Configures a RotationSensor from the ad model and the provider's sensor config. When its
     * state listener reports state 2 it dispatches a click with comeFrom 2; meanwhile the angle
     * listener animates the result widget's view to follow the device movement.
     */
    private void startRotateAnimation(ViewNode command, DataSource.LoadResult result, DataSource.LoadCallback executor) {
        RotationSensor rotationSensor = new RotationSensor(AppContext.getContext(), 2, dataProvider.getSensorConfig());
        rotationSensor.setStartAngle((float)adModel.getRotateStartAngle());
        rotationSensor.setAxis(adModel.getRotateAxis());
        rotationSensor.setTriggerAngle((float)adModel.getRotateAngle());
        rotationSensor.setDuration(adModel.getRotateDuration());
        rotationSensor.setMode(adModel.getShowTimes());
        rotationSensor.setMaxDuration(adModel.getMaxDuration());
        rotationSensor.setCount(adModel.getRotateCount());
        // Shared by both listeners: firstFrame makes the next reading a new baseline, and
        // lastAngle holds the last animated value. The one-element array lets the anonymous
        // classes update a captured local.
        AtomicBoolean firstFrame = new AtomicBoolean(true);
        float[] lastAngle = new float[]{0};
        rotationSensor.setStateListener(new RotationSensor.StateListener() {
            @Override
            public void onStateChanged(int state) {
                // Only state 2 acts. The sensor stops, the angle resets, and after that window
                // focus starts or stops the sensor.
                if (state == 2) {
                    rotationSensor.stop();
                    lastAngle[0] = 0;
                    View targetView = ((BaseWidget) result).getContentView();
                    if (targetView != null) {
                        targetView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                            @Override
                            public void onWindowFocusChanged(boolean hasFocus) {
                                if (hasFocus) {
                                    rotationSensor.start();
                                } else {
                                    // Losing focus also resets lastAngle, so the next animation
                                    // starts from 0.
                                    rotationSensor.stop();
                                    lastAngle[0] = 0;
                                }
                            }
                        });
                    }
                    // Forces the next reading to be taken as a new baseline rather than compared
                    // with readings from before the trigger.
                    if (firstFrame != null) {firstFrame.set(true);}
                    // comeFrom 2 is written into the click extras, which separates triggered
                    // clicks from direct taps (0) and exposure clicks (1).
                    dispatchClickEvent(command, result, executor, 2);
                }
            }
        });

        rotationSensor.setAngleListener(new RotationSensor.AngleListener() {
            // Baseline readings: raw values keep their sign for direction, absolute values are
            // used to size the change.
            float lastRawX = 0;
            float lastRawY = 0;
            float lastRawZ = 0;
            float lastAbsX = 0;
            float lastAbsY = 0;
            float lastAbsZ = 0;

            long lastTime = System.currentTimeMillis();
            @Override
            public void onAngleChanged(float x, float y, float z) {
                // handle at most one update every 100 ms
                long now = System.currentTimeMillis();
                if (now - lastTime < 100) return;
                lastTime = now;
                if (command == null) return;
                JSONObject data = command.getData();
                if (data == null) return;
                // The divisor comes from the node data; without it (default -1) the listener
                // returns and nothing is animated.
                double angleDegree = data.optDouble(decrypt_string.decrypt(new int[] {54644, 6, 27, 0, 21, 0, 17, 46}), -1);
                if (angleDegree == -1) return;
                if (!(result instanceof BaseWidget)) return;

                View view = ((BaseWidget) result).getContentView();
                if (view == null) return;
                // Readings are ignored while the view is not shown on screen.
                if (!view.isShown()) return;

                float absX = Math.abs(x), absY = Math.abs(y), absZ = Math.abs(z);

                // The first reading after a reset is stored as the baseline and nothing is
                // animated. firstFrame clears only once all three axes are non-zero, so readings
                // with a zero axis keep replacing the baseline.
                if (firstFrame != null && firstFrame.get()) {
                    if (x != 0 && y != 0 && z != 0) {
                        firstFrame.set(false);
                    }
                    lastAbsX = absX;
                    lastAbsY = absY;
                    lastAbsZ = absZ;
                    lastRawX = x;
                    lastRawY = y;
                    lastRawZ = z;
                    return;
                }

                // Largest change of the absolute readings on any axis. Example: changes of 0.2,
                // 0.5 and 0.1 give 0.5.
                float deltaX = Math.abs(absX - lastAbsX);
                float deltaY = Math.abs(absY - lastAbsY);
                float deltaZ = Math.abs(absZ - lastAbsZ);
                float deltaAngle = Math.max(deltaX, Math.max(deltaY, deltaZ));
                // A non-positive configured angle falls back to 50 for the threshold check below.
                int y_threshold = adModel.getRotateAngle();
                if(y_threshold<=0) y_threshold=50;

                float angle = 0;
                boolean isTurnAround =false;
                // Axes are tested X, then Y, then Z, and each later match overwrites angle, so on
                // a tie Z wins, then Y. The sign follows the raw direction. A match on X or Y sets
                // isTurnAround; a match on Z alone does not.
                if (Math.abs(absX - lastAbsX) == deltaAngle) {
                    angle = x >= lastRawX ? deltaAngle : -deltaAngle;
                    isTurnAround=true;
                }
                if (Math.abs(absY - lastAbsY) == deltaAngle) {
                    angle = y >= lastRawY ? deltaAngle : -deltaAngle;
                    isTurnAround=true;
                }
                if (Math.abs(absZ - lastAbsZ) == deltaAngle) {
                    angle = z >= lastRawZ ? deltaAngle : -deltaAngle;
                }
                // Mode 0 scales the change by 180/angleDegree and rounds up. Example: change 0.5
                // with angleDegree 30 gives ceil(90/30) = 3.
                if (adModel.getShowTimes() == 0) {
                    angle = (float) Math.ceil((angle * 180) / angleDegree);
                } else {
                    // Other modes convert to degrees first; the variable named radian holds
                    // degrees. Example: 1.0 gives 57.3, and with angleDegree 30 ceil(1.91) = 2.
                    double radian = Math.toDegrees(angle);
                    angle = (float) Math.ceil(radian / angleDegree);
                    if(isTurnAround){
                        double nDegree = Math.abs(radian);
                        // An X or Y change smaller than threshold minus 8 degrees is dropped.
                        // Example: threshold 50 drops anything under 42, so 57.3 goes on.
                        if(nDegree<y_threshold-8){
                            return;
                        }
                    }

                    if (isTurnAround) {
                        // X or Y changes always animate toward the negative side, whatever the
                        // sign computed above; a Z change keeps its sign.
                        angle = -Math.abs(angle);
                    }
                }
                // Changes under 1.3 from the last animated value are skipped. Example: last 2, new
                // 3 gives 1, so no animation.
                if (Math.abs(angle - lastAngle[0]) < 1.3) return;

                float[] angles = new float[]{lastAngle[0], angle};
                // Animates the view property whose name decrypt_string yields, from the last value
                // to the new one, linearly over 100 ms.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[] {55564, 126, 99, 120, 109, 120, 101, 99, 98}), angles);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setDuration(100);
                objectAnimator.start();
                // Updated when the animation starts, not when it ends, so the next comparison uses
                // the target value.
                lastAngle[0] = angle;
            }
        });

        rotationSensor.start();
    }

    /**
     * Used for depth-10 nodes. An empty key or missing root changes nothing; the widget with that
     * tag is shown or hidden when the action matches one of two strings, and any other action
     * leaves it as it is.
     */
    private void applyShowHideJson(JSONObject data) {
        if (data == null) return;

        String action = data.optString(decrypt_string.decrypt(new int[] {32115, 7, 10, 3, 22}));
        String key = data.optString(decrypt_string.decrypt(new int[] {2552, 150, 151, 156, 157, 177, 156}));
        if (!TextUtils.isEmpty(key)) {
            if (this.rootWidget == null) return;
            BaseWidget<View> widget = this.rootWidget.findByTag(key);
            if (widget != null) {
                if (TextUtils.equals(action, decrypt_string.decrypt(new int[] {49911, 152, 153, 164, 159, 152, 128}))) {
                    widget.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(action, decrypt_string.decrypt(new int[] {32259, 108, 109, 71, 106, 112, 110, 106, 112, 112}))) {
                    widget.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Used for depth-9 nodes; it works like applyShowHideJson but compares the action with its own
     * pair of strings.
     */
    private void applyHideShowJson(JSONObject data) {
        if (data == null) return;

        String action = data.optString(decrypt_string.decrypt(new int[] {43016, 124, 113, 120, 109}));
        String key = data.optString(decrypt_string.decrypt(new int[] {18109, 211, 210, 217, 216, 244, 217}));
        if (!TextUtils.isEmpty(key)) {
            if (this.rootWidget == null) return;
            BaseWidget<View> widget = this.rootWidget.findByTag(key);
            if (widget != null) {
                if (TextUtils.equals(action, decrypt_string.decrypt(new int[] {8040, 7, 6, 44, 1, 27, 5, 1, 27, 27}))) {
                    widget.setVisibility(View.GONE);
                } else if (TextUtils.equals(action, decrypt_string.decrypt(new int[] {38478, 33, 32, 29, 38, 33, 57}))) {
                    widget.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Does not click now. It registers exposure tracking on the outer container and dispatches a
     * click with comeFrom 1 only when onExposure fires, the container is still referenced and
     * ViewExposureHelper marks it.
     */
    private void handleDeferredClick(final ViewNode command, final DataSource.LoadResult result, final DataSource.LoadCallback executor) {
        if (this.containerRef == null || this.containerRef.get() == null) return;

        ViewExposureHelper.trackGroup(this.containerRef, new ExposureCallback() {
            @Override
            public void onExposure() {
                // Checked again because the weak reference may be cleared between registration and
                // the callback.
                if (containerRef == null || containerRef.get() == null) return;
                if (ViewExposureHelper.isMarked(containerRef.get())) {
                    dispatchClickEvent(command, result, executor, 1);
                }
            }
        });
    }

    /**
     * Maps the node's event name to a click type, builds ClickEventData from the stored touch and
     * the node's extras, reports it to eventListener, then passes the next node in the chain back
     * to result.
     */
    private void dispatchClickEvent(final ViewNode command, final DataSource.LoadResult result, final DataSource.LoadCallback executor, int comeFrom) {
        if (command == null) return;

        final BaseWidget targetWidget = command.getView();
        if (targetWidget == null) return;

        JSONObject data = command.getData();
        String eventName = data.optString(decrypt_string.decrypt(new int[] {42762, 126, 115, 122, 111}));

        // Every branch below assigns clickType, and an unmatched name gives 0, so the starting
        // value 1 never reaches the listener.
        int clickType = 1;
        // The deep link and web scene keep these defaults unless the event maps to click type 2.
        String deepLink = decrypt_string.decrypt(new int[] {24861});
        int webScene = -1;

        if (TextUtils.equals(eventName, decrypt_string.decrypt(new int[] {15506, 241, 254, 251, 241, 249, 215, 228, 247, 252, 230}))) {
            clickType = 2;
            deepLink = data.optString(decrypt_string.decrypt(new int[] {53035, 88, 94, 73, 104, 68, 69, 93, 78, 89, 95, 103, 66, 69, 64, 127, 74, 76}));
            webScene = data.optInt(decrypt_string.decrypt(new int[] {11562, 78, 90, 75, 122, 69, 89, 67, 94, 67, 69, 68}), -1);
        } else if (TextUtils.equals(eventName, decrypt_string.decrypt(new int[] {44128, 13, 21, 20, 5, 54, 9, 4, 5, 15}))) {
            // A type-5 event also stores the mute and unmute image sources that setSoundMute
            // applies later.
            clickType = 5;
            muteImage = data.optString(decrypt_string.decrypt(new int[] {6195, 94, 70, 71, 86, 96, 65, 80}));
            unmuteImage = data.optString(decrypt_string.decrypt(new int[] {64972, 185, 162, 161, 185, 184, 169, 159, 190, 175}));
        } else if (TextUtils.equals(eventName, decrypt_string.decrypt(new int[] {29988, 64, 77, 87, 72, 77, 79, 65}))) {
            clickType = 3;
        } else if (TextUtils.equals(eventName, decrypt_string.decrypt(new int[] {50877, 206, 214, 212, 205}))) {
            clickType = 6;
        } else if (TextUtils.equals(eventName, decrypt_string.decrypt(new int[] {57869, 98, 125, 104, 99, 93, 98, 97, 100, 110, 116}))) {
            clickType = 7;
        } else if (TextUtils.equals(eventName, decrypt_string.decrypt(new int[] {11862, 57, 38, 51, 56, 23, 38, 38, 6, 57, 58, 63, 53, 47}))) {
            clickType = 9;
        } else if (TextUtils.equals(eventName, decrypt_string.decrypt(new int[] {1051, 116, 107, 126, 117, 90, 107, 107, 75, 126, 105, 118, 114, 104, 104, 114, 116, 117}))) {
            clickType = 10;
        } else if (TextUtils.equals(eventName, decrypt_string.decrypt(new int[] {15244, 239, 224, 227, 255, 233}))) {
            clickType = 8;
        } else if (TextUtils.equals(eventName, decrypt_string.decrypt(new int[] {491, 132, 155, 142, 133, 170, 155, 155, 173, 158, 133, 136, 159, 130, 132, 133, 175, 142, 152, 136}))) {
            clickType = 12;
        } else if (TextUtils.equals(eventName, decrypt_string.decrypt(new int[] {39009, 23, 8, 5, 4, 14, 34, 14, 15, 21, 19, 14, 13})) || TextUtils.equals(eventName, decrypt_string.decrypt(new int[] {24273, 161, 176, 164, 162, 180, 135, 184, 181, 180, 190}))) {
            clickType = 4;
        } else {
            clickType = 0;
        }

        // The touch fields come from the latest down and up events that onTouch recorded; the
        // widget's tag identifies the click source.
        ClickEventData.Builder buildItem = new ClickEventData.Builder().setDownRawX(touchTracker.getDownRawX())
                .setDownRawY(touchTracker.getDownRawY())
                .setUpRawX(touchTracker.getUpRawX())
                .setUpRawY(touchTracker.getUpRawY())
                .setTag(targetWidget.getTag())
                .setDownTime(touchTracker.getDownTime())
                .setUpTime(touchTracker.getUpTime())
                .setDeepLink(deepLink).setWebScene(webScene);

        JSONObject buildExtra = new JSONObject();
        // Direct clicks (comeFrom 0) add no origin entry; exposure (1) and rotation (2) clicks do.
        if (comeFrom > 0) {
            String key = decrypt_string.decrypt(new int[] {38742, 53, 57, 56, 32, 51, 36, 34, 23, 53, 34, 63, 57, 56, 2, 47, 38, 51});
            try {
                buildExtra.put(key, comeFrom);
            } catch (Throwable ignored) {
            }
        }

        View contentView = targetWidget.getContentView();
        try {
            // A flag is added only when the clicked view is a TextView whose text contains a given
            // substring; any other view adds nothing.
            if (contentView instanceof TextView) {
                CharSequence textContent = ((TextView) contentView).getText();
                if (textContent != null && textContent.toString().contains(decrypt_string.decrypt(new int[] {29862, 80557, 130011}))) {
                    String parentKey = decrypt_string.decrypt(new int[] {49007, 6, 28, 48, 12, 0, 2, 31, 3, 6, 14, 1, 27, 48, 11, 0, 24, 1, 3, 0, 14, 11});
                    buildExtra.put(parentKey, true);
                }
            }
        } catch (JSONException e) {
        }

        // The event name goes into the extras only when the ad is dynamic-interact, interact data
        // was registered in the constructor, and the node data sets the flag.
        if (adModel != null && adModel.isDynamicInteract() && interactEnabled) {
            if (data.optBoolean(decrypt_string.decrypt(new int[] {64273, 100, 114, 121, 112, 120, 127}), false)) {
                String key = decrypt_string.decrypt(new int[] {5019, 238, 248, 243, 250, 242, 245, 196, 254, 237, 254, 245, 239, 196, 245, 250, 246, 254});
                try {
                    buildExtra.put(key, eventName);
                } catch (JSONException e) {
                }
            }
        }

        buildItem.setExtra(buildExtra);
        ClickEventData clickEventData = buildItem.build();

        // With no listener set the click is not reported, but the chain below still continues.
        if (eventListener != null) {
            eventListener.onClick(contentView, clickType, clickEventData);
        }

        // Hands the next node back to the builder, so chained actions run after this click has
        // been reported.
        if (result != null) {
            if (command.getNext() != null) {
                result.onDataEvent(command.getNext());
            }
        }
    }

    /**
     * showCover and hideCover each look up a tagged widget under rootWidget and set its content
     * view's visibility; both do nothing before start or when the tag is missing.
     */
    public void showCover() {
        if (this.rootWidget == null) return;
        BaseWidget widget = this.rootWidget.findByTag(decrypt_string.decrypt(new int[] {30162, 177, 189, 160, 164, 183, 160, 141, 177, 189, 188, 166, 179, 187, 188, 183, 160}));
        if (widget != null && widget.getContentView() != null) {
            widget.getContentView().setVisibility(View.VISIBLE);
        }
    }

    public void hideCover() {
        if (this.rootWidget == null) return;
        BaseWidget widget = this.rootWidget.findByTag(decrypt_string.decrypt(new int[] {16809, 202, 198, 219, 223, 204, 219, 246, 202, 198, 199, 221, 200, 192, 199, 204, 219}));
        if (widget != null && widget.getContentView() != null) {
            widget.getContentView().setVisibility(View.GONE);
        }
    }

    /**
     * Each video call does nothing unless the video widget is a VideoFrameWidget.
     */
    public void pauseVideo() {
        if (videoWidget instanceof VideoFrameWidget) {
            ((VideoFrameWidget) videoWidget).nj();
        }
    }

    public void updateProgress(long elapsed, long remaining) {
        if (videoWidget instanceof VideoFrameWidget) {
            ((VideoFrameWidget) videoWidget).u(elapsed, remaining);
        }
    }

    public void playVideo() {
        if (videoWidget instanceof VideoFrameWidget) {
            ((VideoFrameWidget) videoWidget).oj();
        }
    }

    public void stopVideo() {
        if (videoWidget instanceof VideoFrameWidget) {
            ((VideoFrameWidget) videoWidget).so();
        }
    }

    public void releaseVideo() {
        if (videoWidget instanceof VideoFrameWidget) {
            ((VideoFrameWidget) videoWidget).xs();
        }
    }

    /**
     * First makes one tagged widget visible, then needs both the countdown and tips widgets to be
     * TextWidgets or returns. With showCountDown 0, text other than a fixed value while not
     * handled sets the countdown text with a suffix and shows the tips; otherwise the countdown is
     * hidden and the tips text is replaced. Any other showCountDown updates only the countdown
     * text.
     */
    @Override
    public void updateCountdown(CharSequence text, int endScene, int showCountDown, boolean isHandleCountdown) {
        if (this.rootWidget == null) return;

        BaseWidget widget = this.rootWidget.findByTag(decrypt_string.decrypt(new int[] {49816, 251, 247, 237, 246, 236, 199, 252, 247, 239, 246, 199, 235, 243, 241, 232, 199, 251, 247, 246, 236, 249, 241, 246, 253, 234}));
        if (widget != null && widget.getContentView() != null) {
            widget.getContentView().setVisibility(View.VISIBLE);
        }

        BaseWidget countdown = this.rootWidget.findByTag(decrypt_string.decrypt(new int[] {41919, 220, 208, 202, 209, 203, 224, 219, 208, 200, 209}));
        BaseWidget tips = this.rootWidget.findByTag(decrypt_string.decrypt(new int[] {6175, 108, 116, 118, 111}));
        if (!(countdown instanceof TextWidget) || !(tips instanceof TextWidget)) return;
        String ds = decrypt_string.decrypt(new int[] {59308, 223, 140});
        if (showCountDown == 0) {
            if (!TextUtils.equals(text, decrypt_string.decrypt(new int[] {43897, 73})) && !isHandleCountdown) {
                ((TextWidget) countdown).setText(text + ds);
                ((TextWidget) tips).setText(decrypt_string.decrypt(new int[] {60302, 242, 174, 91773, 91209}));
                ((TextWidget) tips).getContentView().setVisibility(View.VISIBLE);
            } else {
                ((TextWidget) countdown).getContentView().setVisibility(View.GONE);
                ((TextWidget) tips).setText(decrypt_string.decrypt(new int[] {37091, 72976, 73508}));
            }
        } else {
            ((TextWidget) countdown).setText(text + ds);
        }
    }

    /**
     * Picks the stored mute or unmute image by the flag. An empty stored value keeps the current
     * source, yet render() runs either way. The tagged widget is cast to ImageWidget.
     */
    @Override
    public void setSoundMute(boolean mute) {
        if (this.rootWidget == null) return;
        BaseWidget soundWidget = this.rootWidget.findByTag(decrypt_string.decrypt(new int[] {38510, 3, 27, 26, 11, 49, 7, 3, 15, 9, 11}));
        if (soundWidget != null) {
            if (mute) {
                if (!TextUtils.isEmpty(muteImage)) {
                    ((ImageWidget) soundWidget).setSrc(muteImage);
                }
            } else {
                if (!TextUtils.isEmpty(unmuteImage)) {
                    ((ImageWidget) soundWidget).setSrc(unmuteImage);
                }
            }
            soundWidget.render();
        }
    }

    /**
     * Only down and up events are recorded; move and cancel are ignored. Each new gesture
     * overwrites the previous values.
     */
    @Override
    public void onTouch(BaseWidget target, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is kept both as whole pixels and as raw floats; only the float
                // values reach ClickEventData.
                touchTracker.setDownX((int) event.getRawX());
                touchTracker.setDownY((int) event.getRawY());
                touchTracker.setDownRawX(event.getRawX());
                touchTracker.setDownRawY(event.getRawY());
                touchTracker.setDownTime(System.currentTimeMillis());
                touchTracker.setToolType(event.getToolType(0));
                touchTracker.setDeviceId(event.getDeviceId());
                touchTracker.setSource(event.getSource());
                break;
            case MotionEvent.ACTION_UP:
                touchTracker.setUpRawX(event.getRawX());
                touchTracker.setUpRawY(event.getRawY());
                touchTracker.setUpTime(System.currentTimeMillis());
                break;
        }
    }

    @Override
    public void dispatchEvent(BaseWidget target, String event, EventConfig.EventAction action) {
        // ignore
    }
}
