/*
 * Turns a JSON map of attributes into a configured Android view. bindData evaluates each
 * configured expression against the bound data and passes the result to setAttribute, which stores
 * it in fields; the container's layout attributes may also take it. render then copies those
 * fields onto contentView: background, padding, visibility, transforms, click, gesture and timer
 * handlers, touch routing and content description. Event entries parsed into dataMap under integer
 * type keys drive clicks, timers and touches, each sent through eventDispatcher.load with this
 * widget as both result and callback. Lifecycle, measure, layout and draw callbacks go to the
 * animators and an optional LifecycleListener.
 */
package com.bytedance.adsdk.ugeno.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.ImageCallback;
import com.bytedance.adsdk.ugeno.EngineHolder;
import com.bytedance.adsdk.ugeno.WidgetLifecycle;
import com.bytedance.adsdk.ugeno.animation.AnimationInfo;
import com.bytedance.adsdk.ugeno.animation.AnimationParser;
import com.bytedance.adsdk.ugeno.animation.RippleShineView;
import com.bytedance.adsdk.ugeno.animation.ViewAnimator;
import com.bytedance.adsdk.ugeno.event.TouchDispatcher;
import com.bytedance.adsdk.ugeno.ln.event.EventBase;
import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;
import com.bytedance.adsdk.ugeno.model.ClickListener;
import com.bytedance.adsdk.ugeno.model.DataSource;
import com.bytedance.adsdk.ugeno.model.DslTemplate;
import com.bytedance.adsdk.ugeno.model.LifecycleListener;
import com.bytedance.adsdk.ugeno.model.NodeData;
import com.bytedance.adsdk.ugeno.model.TemplateInfo;
import com.bytedance.adsdk.ugeno.model.NodeType;
import com.bytedance.adsdk.ugeno.model.RippleAnimator;
import com.bytedance.adsdk.ugeno.model.TouchCallback;
import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.bytedance.adsdk.ugeno.model.delegate.DelegateDataSource;
import com.bytedance.adsdk.ugeno.model.events.ClickHandler;
import com.bytedance.adsdk.ugeno.model.events.CountdownFactory;
import com.bytedance.adsdk.ugeno.events.DelayedTask;
import com.bytedance.adsdk.ugeno.events.RepeatTimer;
import com.bytedance.adsdk.ugeno.events.TouchGesture;
import com.bytedance.adsdk.ugeno.utils.DimensionParser;
import com.bytedance.adsdk.ugeno.utils.GradientParser;
import com.bytedance.adsdk.ugeno.utils.JsonUtils;
import com.bytedance.adsdk.ugeno.utils.NumberParser;
import com.bytedance.adsdk.ugeno.utils.ResourceUtil;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the concrete view type that a subclass builds in createView. The three interfaces let the
 * widget receive touch events, event-load results and view lifecycle callbacks.
 */
public abstract class BaseWidget<T extends View> implements View.OnTouchListener,
        DataSource.LoadResult, DataSource.LoadCallback, WidgetLifecycle {
    /**
     * Set from attributes; findByName and findByTag match against name and tag, and both values
     * are written into the content description.
     */
    protected String name;
    protected String tag;
    /**
     * Built in setupHandlers when a type-4 entry exists. In onTouch it is consulted only if the
     * secondary click path did not return first.
     */
    @Deprecated
    private TouchGesture gestureHandler;
    /**
     * Replaced whenever its attribute is parsed. render calls its onCancel, onPress and onRelease
     * on each pass, and onTouch falls back to it when no other handler claims the event.
     */
    private TouchDispatcher gestureDetector;
    /**
     * Null for a top-level widget; getRootNode climbs this chain to find the root.
     */
    protected ContainerWidget<ViewGroup> container;
    /**
     * Assigned only in onDataEvent, from getRootNode, so it is null until such an event arrives.
     */
    protected ContainerWidget<ViewGroup> rootContainer;
    protected Context context;
    /**
     * Passed to the engine's image loader when a background image is fetched asynchronously.
     */
    protected TemplateInfo dataSource;
    /**
     * Every event entry is loaded through this dispatcher. Handlers that need it check for null at
     * the time they run or are built, so a dispatcher set after render does not create the
     * handlers that render skipped.
     */
    protected DataSource eventDispatcher;
    // 基本尺寸（如果原配置为 match_parent 或 wrap_content 则为负数）
    protected float width = -1 - 1;
    protected float height = -1 - 1;
    protected float minHeight;
    // 外边距
    protected float margin;
    /**
     * Recorded with hasExtraSpacing; like margin, it is converted through DimensionParser before
     * it is stored.
     */
    protected float extraSpacing;
    // 背景和边框样式
    protected int strokeColor;
    /**
     * Used for each side whose own padding flag is false; see applyPadding.
     */
    protected float basePadding;
    protected float paddingTop;
    protected float paddingBottom;
    protected float paddingLeft;
    protected float paddingRight;
    // 圆角设置（如果未设置，则使用默认圆角）
    protected float topLeftRadius;
    protected float topRightRadius;
    protected float bottomLeftRadius;
    protected float bottomRightRadius;
    protected float defaultRadius;
    /**
     * visibility is pushed to the view in render. visible is a separate flag that only isVisible
     * reports.
     */
    protected int visibility = View.VISIBLE;
    protected boolean visible = true;
    protected int backgroundColor;
    /**
     * When this is non-empty, applyBackground loads an image in place of the color or gradient.
     */
    protected String imageSource;
    protected ImageView.ScaleType scaleType;
    @Deprecated
    private ClickHandler clickHandler;
    /**
     * Stored by setClickable and read by isClickable. The click listeners built in setupHandlers
     * check clickEnabled, a different flag.
     */
    protected boolean clickable;
    /**
     * These four flags make onMeasure, onLayout, onAttached and onDetached notify the
     * LifecycleListener at most once per widget instance.
     */
    private boolean measureNotified;
    private boolean layoutNotified;
    private boolean attachNotified;
    private boolean detachNotified;
    /**
     * Set at the start of bindData. dispatchInitEvent and the type-3 branch of parseDataEntry
     * evaluate expressions against it, and bindData stores nestedJson into it.
     */
    protected JSONObject dataJson;
    // 点击处理
    protected TouchCallback touchCallback;
    protected ClickListener clickListener;
    // 标记各个属性是否已设置
    protected boolean hasSpacing;
    protected boolean hasExtraSpacing;
    protected boolean hasMinHeight;
    protected boolean hasPaddingLeft;
    protected boolean hasPaddingRight;
    protected boolean hasPaddingTop;
    protected boolean hasPaddingBottom;
    protected boolean hasTopLeftRadius;
    protected boolean hasTopRightRadius;
    protected boolean hasBottomLeftRadius;
    protected boolean hasBottomRightRadius;
    private boolean hasTranslationX;
    private boolean hasTranslationY;
    private boolean hasRotation;
    private boolean hasRotationX;
    private boolean hasRotationY;
    private boolean hasAlpha;
    private boolean hasScaleX;
    private boolean hasScaleY;
    protected boolean hasScaleType;
    protected boolean hasZIndex;
    protected float alpha = 1f;
    /**
     * The last color or gradient attribute parsed wins: a gradient sets useGradientBackground
     * true, a plain color sets it false.
     */
    protected GradientParser.GradientInfo gradientInfo;
    protected boolean useGradientBackground;
    protected float rotation = 0;
    protected float rotationY = 0;
    protected float rotationX = 0;
    /**
     * No has flag guards this field. Any nonzero value is applied after rotation in
     * applyTransforms, and again in setupHandlers, so it replaces rotation on the view.
     */
    protected float extraRotation = 0;
    protected float strokeWidth;
    protected float translationX = 0f;
    protected float translationY = 0f;
    protected float scale = 1.0f;
    protected float scaleY = 1.0f;
    protected float scaleX = 1.0f;
    protected float zIndex;
    // 宽高显示比例
    protected float aspectRatio;
    /**
     * Set when a width or height attribute is parsed. onMeasure gives width precedence when both
     * are set.
     */
    private boolean hasWidthAspect = false;
    private boolean hasHeightAspect = false;

    private String qualifier;

    public JSONObject getDataJson() {
        return dataJson;
    }

    // 基础视图
    protected T contentView;
    /**
     * Rebuilt from renderInfo on every onStart and cancelled in onStop; draw and size callbacks
     * are sent to it.
     */
    private RippleAnimator canvasRenderer;
    // 保存多个数据节点，key为数据类型
    protected Map<Integer, ViewNode> dataMap;
    /**
     * One instance is reused for both the gradient and the solid background, so each apply call
     * changes the same drawable.
     */
    private GradientDrawable backgroundDrawable;
    protected float pivotX = 0f;
    /**
     * Parsed from an attribute by NodeData.parse; onStart needs it to create canvasRenderer.
     */
    private NodeData renderInfo;
    private LifecycleListener lifecycleListener;
    // 动画信息
    protected ViewAnimator animationHelper;
    protected JSONObject configJson;
    /**
     * Parsed from an attribute and placed into dataJson under a fixed key once bindData has
     * applied every attribute.
     */
    private JSONObject nestedJson;
    private Map<String, EventBase> variantMap;
    @Deprecated
    private CountdownFactory.Countdown tipHandler;
    @Deprecated
    private RepeatTimer swipeHandler;
    @Deprecated
    private DelayedTask shakeHandler;
    protected float gap;
    /**
     * Defaults to true, so render calls setClipChildren(false) on the parent unless the attribute
     * parses to false.
     */
    private boolean noClip = true;
    /**
     * Checked when a click happens rather than when the listener is built, so a later change to
     * the attribute takes effect without another render.
     */
    private boolean clickEnabled = true;
    /**
     * Decides how type-1 clicks are handled. When false, a plain OnClickListener loads the entry.
     * When true, a ClickHandler built in setupHandlers handles it from onTouch.
     */
    private boolean secondaryClick;
    /**
     * Set true in setupHandlers only when type-4 and type-1 entries are both present, and passed
     * to TouchGesture.
     */
    private boolean hasSecondaryAction;
    private String extraText;
    /**
     * Duration given to the type-3 countdown. parseDataEntry reads it from the entry and restores
     * 12 when the evaluated text is not a number.
     */
    private float sensitivity = 12f;
    protected ViewGroup.LayoutParams layoutParams;
    /**
     * A non-null action with an empty template name sends view clicks to clickListener instead of
     * eventDispatcher.
     */
    protected DslTemplate.TemplateNode clickAction;
    private boolean autoSize;
    /**
     * blurRadius is parsed as a float and truncated to int before blurring. roundedCorners becomes
     * true once a positive radius is parsed; setAttribute has no branch that sets it back to
     * false.
     */
    protected float blurRadius;
    protected boolean roundedCorners;

    /**
     * createView runs inside this constructor, before any subclass field initializers have run, so
     * a subclass createView cannot depend on its own fields. dataMap and backgroundDrawable
     * already exist at that point; variantMap does not yet.
     */
    public BaseWidget(Context context, ContainerWidget<ViewGroup> container) {
        this.context = context;
        this.container = container;
        dataMap = new HashMap<>();
        backgroundDrawable = new GradientDrawable();
        contentView = createView();
        variantMap = new HashMap<>();
    }

    /**
     * A widget built this way has no container, so getRootNode stops at it.
     */
    public BaseWidget(Context context) {
        this(context, null);
    }

    /**
     * Returns null here. render and most of the apply methods call contentView directly, so a
     * widget that renders needs a subclass that returns a real view.
     */
    public T createView() {
        return null;
    }

    public T getContentView() {
        return contentView;
    }

    /**
     * dataJson is assigned before the loop, so any parseDataEntry call triggered by setAttribute
     * evaluates expressions against the new data. With no configJson, the method only stores the
     * data.
     */
    public void bindData(JSONObject jsonObject) {
        dataJson = jsonObject;
        if (configJson == null) {
            return;
        }
        Iterator<String> keys = configJson.keys();
        ContainerWidget.LayoutAttributes layoutParams = null;
        // instanceof is also false for a null container, so a widget with no container never gets
        // layout attributes or layout params from this method.
        if (container instanceof ContainerWidget) {
            layoutParams = ((ContainerWidget<?>) container).createLayoutAttributes();
        }
        while (keys.hasNext()) {
            String next = keys.next();
            // Each raw config value is treated as an expression and evaluated against the new
            // data. The same evaluated string goes both to this widget and to the container's
            // layout parser.
            String expression = configJson.optString(next);
            expression = ExpressionEvaluator.evaluate(expression, jsonObject);
            setAttribute(next, expression);
            if (layoutParams != null) {
                layoutParams.parseAttribute(context, next, expression);
            }
        }

        // Layout params are replaced only when a container exists, and only once all keys have
        // been parsed.
        if (layoutParams != null) {
            setLayoutParams(layoutParams.toLayoutParams());
        }
        // This runs after the attribute loop, so expressions evaluated during this bind do not see
        // the nested object. put overwrites any existing value under that key. A JSONException is
        // only printed.
        if (nestedJson != null && dataJson != null) {
            String tagNode = decrypt_string.decrypt(new int[]{31923, 218, 130, 139, 221});
            try {
                dataJson.put(tagNode, nestedJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters: the background, padding and transforms read fields that bindData filled, and
     * the handlers must exist before onTouch and the click listeners use them. The animator is
     * created last, and onStart starts it.
     */
    public void render() {
        applyBackground();
        applyPadding();
        contentView.setVisibility(visibility);
        applyTransforms();
        setupHandlers();
        // These three callbacks run on every render, one after another, whenever a detector was
        // parsed.
        if (gestureDetector != null) {
            gestureDetector.onCancel();
            gestureDetector.onPress();
            gestureDetector.onRelease();
        }
        // All touch events on the view go to onTouch, which routes them to the press hooks, the
        // callback and the event handlers.
        contentView.setOnTouchListener(this);
        updateContentDescription();
        // The parent is null before the view is attached, in which case clipping is left as it is.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.setClipChildren(!noClip);
        }

        if (animationHelper != null) {
            animationHelper.createAnimator();
        }
    }

    /**
     * Each side uses its own value if set, otherwise basePadding, then truncates to int. For
     * example, basePadding 8 with only paddingLeft 4.7 gives left 4 and top, right and bottom 8.
     */
    protected void applyPadding() {
        float left = hasPaddingLeft ? paddingLeft : basePadding;
        float right = hasPaddingRight ? paddingRight : basePadding;
        float top = hasPaddingTop ? paddingTop : basePadding;
        float bottom = hasPaddingBottom ? paddingBottom : basePadding;
        contentView.setPadding((int) left, (int) top, (int) right, (int) bottom);
    }


    /**
     * Only transforms whose has flag is set are applied, so the view keeps its existing values for
     * the rest. extraRotation is applied last: with rotation 30 and extraRotation 45, the view
     * ends at 45.
     */
    private void applyTransforms() {
        // 应用基本变换
        if (hasTranslationX) {
            contentView.setTranslationX(translationX);
        }
        if (hasTranslationY) {
            contentView.setTranslationY(translationY);
        }
        if (hasScaleX) {
            contentView.setScaleX(scaleX);
        }
        if (hasScaleY) {
            contentView.setScaleY(scaleY);
        }
        if (hasRotation) {
            contentView.setRotation(rotation);
        }
        if (hasRotationX) {
            contentView.setRotationX(rotationX);
        }
        if (hasRotationY) {
            contentView.setRotationY(rotationY);
        }
        if (hasAlpha) {
            contentView.setAlpha(alpha);
        }
        // 处理额外旋转
        if (extraRotation != 0) {
            contentView.setRotation(extraRotation);
        }
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getRotationX() {
        return rotationX;
    }

    public float getRotationY() {
        return rotationY;
    }

    public float getExtraRotation() {
        return extraRotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getDefaultRadius() {
        return defaultRadius;
    }

    /**
     * Runs on each render, so every handler is rebuilt and every listener replaced. The click path
     * is chosen in this order: a clickAction with an empty template name, then a type-1 entry
     * without secondaryClick. With secondaryClick set, clicks are handled by ClickHandler in
     * onTouch instead.
     */
    @Deprecated
    private void setupHandlers() {
        contentView.setVisibility(visibility);
        if (extraRotation != 0) {
            contentView.setRotation(extraRotation);
        }
        // TextUtils.isEmpty is true for both null and "", so a template node with no name also
        // takes this branch.
        if (clickAction != null && TextUtils.isEmpty(clickAction.getTemplateName())) {
            // 无模板名时交给点击监听处理
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null && clickEnabled) {
                        clickListener.onClick(BaseWidget.this);
                    }
                }
            });
        } else if (hasDataType(1) && !secondaryClick) {
            // 设置基础点击
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventDispatcher != null && clickEnabled) {
                        // The widget is passed both as the load result and as the callback, so
                        // onDataEvent and the other DataSource interfaces receive the outcome.
                        eventDispatcher.load(dataMap.get(1), BaseWidget.this, BaseWidget.this);
                    }
                }
            });
        }

        // When a type-1 entry also exists, TouchGesture gets both the type-4 and type-1 nodes and
        // hasSecondaryAction becomes true.
        if (eventDispatcher != null && hasDataType(4)) {
            if (hasDataType(1)) {
                hasSecondaryAction = true;
                gestureHandler = new TouchGesture(context, dataMap.get(4), dataMap.get(1), hasSecondaryAction);
            } else {
                gestureHandler = new TouchGesture(context, dataMap.get(4), hasSecondaryAction);
            }
        }
        if (eventDispatcher != null && hasDataType(1) && secondaryClick) {
            clickHandler = new ClickHandler(context, dataMap.get(1));
        }
        // The type-18 entry is dispatched during every render, not only the first.
        dispatchInitEvent();
        if (eventDispatcher != null && hasDataType(3)) {
            // If the engine has no timer factory, no countdown is created and the type-3 entry is
            // never loaded from here.
            CountdownFactory countdownFactory = EngineHolder.getInstance().getTimerFactory();
            if (countdownFactory != null) {
                tipHandler = countdownFactory.create(context);
                tipHandler.setDuration(sensitivity);
                tipHandler.start();
                tipHandler.setListener(new CountdownFactory.Listener() {
                    @Override
                    public void onResult(int result) {
                        // The countdown is cancelled on any result. The entry loads only when the
                        // result is 1, the view is still shown and a dispatcher is present.
                        tipHandler.cancel();
                        if (!contentView.isShown()) {
                            return;
                        }
                        if (eventDispatcher == null) {
                            return;
                        }
                        if (result == 1) {
                            eventDispatcher.load(dataMap.get(3), BaseWidget.this, BaseWidget.this);
                        }
                    }
                });
            }
        }
        // Created here and started in onStart, which checks again that a type-9 entry exists.
        if (eventDispatcher != null && hasDataType(9)) {
            swipeHandler = new RepeatTimer(context, dataMap.get(9), this);
            swipeHandler.setListener(eventDispatcher);
        }
        // Unlike the other handlers, this one is built even without eventDispatcher, so the
        // listener it receives can be null. onStart schedules it.
        if (hasDataType(10)) {
            shakeHandler = new DelayedTask(context, dataMap.get(10), this);
            shakeHandler.setListener(eventDispatcher);
        }
    }

    /**
     * Evaluates one string field of the type-18 entry against dataJson and writes the result back
     * into that entry's JSON. Later renders therefore evaluate the stored result, not the original
     * expression. A JSONException from put is ignored and the load still happens.
     */
    private void dispatchInitEvent() {
        if (eventDispatcher == null) {
            return;
        }
        if (!hasDataType(18)) {
            return;
        }
        ViewNode node = dataMap.get(18);
        if (node == null) {
            return;
        }
        JSONObject data = node.getData();
        if (data != null) {
            String tagNode = decrypt_string.decrypt(new int[]{22902, 4, 25, 2, 23, 2, 19, 44});
            String src_value = data.optString(tagNode);
            try {
                String value = ExpressionEvaluator.evaluate(src_value, dataJson);
                data.put(tagNode, value);
            } catch (JSONException e) {
            }
        }
        eventDispatcher.load(node, this, this);
    }

    /**
     * Builds tag, separator, name and separator, then either a marker, a separator and the type-1
     * entry's event string, or a different marker when no type-1 entry exists.
     * StringBuilder.append writes the text "null" for a null tag or name.
     */
    private void updateContentDescription() {
        StringBuilder des = new StringBuilder();
        String tag_node = decrypt_string.decrypt(new int[]{48999, 93});
        des.append(tag).append(tag_node).append(name).append(tag_node);
        if (hasDataType(1)) {
            des.append(decrypt_string.decrypt(new int[]{2871, 6})).append(tag_node);
            ViewNode data = dataMap.get(1);
            if (data != null) {
                if (data.getData() != null) {
                    String tagEvent = decrypt_string.decrypt(new int[]{29195, 127, 114, 123, 110});
                    String eventType = data.getData().optString(tagEvent);
                    des.append(eventType);
                }
            }
        } else {
            des.append(decrypt_string.decrypt(new int[]{58942, 14}));
        }
        contentView.setContentDescription(des);
    }

    public void setLifecycleListener(LifecycleListener listener) {
        this.lifecycleListener = listener;
    }

    /**
     * A new RippleAnimator is created on every start, replacing any earlier one. The type-10 and
     * type-9 handlers start only if they were built in setupHandlers and their entry is still in
     * dataMap.
     */
    @Override
    public void onStart() {
        if (renderInfo != null) {
            canvasRenderer = new RippleAnimator(contentView, renderInfo);
            canvasRenderer.startAnimations();
        }

        if (animationHelper != null) {
            animationHelper.start();
        }

        if (lifecycleListener != null) {
            lifecycleListener.onStart();
        }
        if (shakeHandler != null && hasDataType(10)) {
            shakeHandler.schedule();
        }
        if (swipeHandler != null && hasDataType(9)) {
            swipeHandler.start();
        }
    }

    /**
     * Besides notifying the listener, only the ripple renderer and the animator are cancelled
     * here.
     */
    @Override
    public void onStop() {
        if (canvasRenderer != null) {
            canvasRenderer.cancelAnimations();
        }
        if (animationHelper != null) {
            animationHelper.cancel();
        }
        if (lifecycleListener != null) {
            lifecycleListener.onStop();
        }
    }

    @Override
    public void onVisibilityChanged(boolean b) {
        if (lifecycleListener != null) {
            lifecycleListener.onVisibilityChanged(b);
        }
    }

    public DataSource getEventDispatcher() {
        return eventDispatcher;
    }

    public void setSecondaryClick(boolean secondaryClick) {
        this.secondaryClick = secondaryClick;
    }

    /**
     * The int argument is autoboxed to an Integer key. A null map reports false for every type.
     */
    public boolean hasDataType(int dataType) {
        if (this.dataMap == null) {
            return false;
        }
        return this.dataMap.containsKey(dataType);
    }

    /**
     * This changes only the view and not the stored visibility field, so the next render sets the
     * attribute's value again.
     */
    public void setVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    public void setTouchCallback(TouchCallback callback) {
        this.touchCallback = callback;
    }

    public void setEventDispatcher(DataSource eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public void setConfigJson(JSONObject configJson) {
        this.configJson = configJson;
    }

    public JSONObject getConfigJson() {
        return configJson;
    }

    /**
     * There are three outcomes. An empty source gives a solid color or gradient. A source with the
     * first fixed prefix is decoded from a raw resource. A source with either of two other
     * prefixes is loaded asynchronously. A source matching none of these leaves the current
     * background untouched.
     */
    protected void applyBackground() {
        if (TextUtils.isEmpty(imageSource)) {
            if (useGradientBackground) {
                applyGradient(gradientInfo);
            } else {
                backgroundDrawable.setColor(backgroundColor);
                applySolidColor(backgroundColor);
            }
        } else {
            String tryError = decrypt_string.decrypt(new int[]{8991, 115, 112, 124, 126, 115, 37, 48, 48});
            // Every occurrence of the prefix is replaced with a fixed string, and
            // ResourceUtil.getResId resolves the resulting resource name.
            if (imageSource.startsWith(tryError)) {
                String error = decrypt_string.decrypt(new int[]{19868});
                String imagePath = imageSource.replace(tryError, error);
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // ARGB_4444 keeps an alpha channel for the blurred bitmap; RGB_565 has no
                    // alpha and uses fewer bytes per pixel.
                    options.inPreferredConfig = roundedCorners ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    Bitmap decodeStream = BitmapFactory.decodeStream(context.getResources().openRawResource(ResourceUtil.getResId(context, imagePath)), null, options);
                    Drawable drawable;
                    if (roundedCorners) {
                        // If blurring returns null, the unblurred bitmap is used instead.
                        Bitmap bitmap = DimensionParser.blurBitmap(context, decodeStream, (int) blurRadius);
                        if (bitmap != null) {
                            drawable = new BitmapDrawable(context.getResources(), bitmap);
                        }else {
                            drawable = new BitmapDrawable(context.getResources(), decodeStream);
                        }
                    } else {
                        drawable = new BitmapDrawable(context.getResources(), decodeStream);
                    }
                    setBackground(drawable);
                } catch (Throwable ignored) {

                }
            } else if (imageSource.startsWith(decrypt_string.decrypt(new int[]{61995, 67, 95, 95, 91, 17, 4, 4}))
                    || imageSource.startsWith(decrypt_string.decrypt(new int[]{31055, 39, 59, 59, 63, 60, 117, 96, 96}))) {
                loadImageAsync();
            }
        }
    }

    /**
     * A null bitmap is ignored. The drawable is always applied through DimensionParser.runOnMain.
     * In blur mode, a null blur result means no background is set at all, unlike the raw resource
     * path, which falls back to the unblurred image.
     */
    protected void loadImageAsync() {
        EngineHolder.getInstance().getImageLoader().loadImage(dataSource, imageSource, new ImageCallback.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    if (roundedCorners) {
                        Bitmap rounded = DimensionParser.blurBitmap(context, bitmap, (int) blurRadius);
                        if (rounded != null) {
                            DimensionParser.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    setBackground(new BitmapDrawable(rounded));
                                }
                            });
                        }
                    } else {
                        DimensionParser.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                setBackground(new BitmapDrawable(bitmap));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * When gradientInfo is null the method returns before touching the view, so the existing
     * background stays. Colour stop positions are passed only on Android Q and later, because the
     * two-argument setColors was added there; older versions spread the colors evenly.
     */
    protected void applyGradient(GradientParser.GradientInfo gradientInfo) {
        if (gradientInfo == null) {
            return;
        }
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        if (gradientInfo != null) {
            backgroundDrawable.setOrientation(gradientInfo.orientation);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                backgroundDrawable.setColors(gradientInfo.colors, gradientInfo.positions);
            } else {
                backgroundDrawable.setColors(gradientInfo.colors);
            }
        }
        applyCornerRadii();
        backgroundDrawable.setStroke((int) strokeWidth, strokeColor);
        contentView.setBackground(backgroundDrawable);
    }

    /**
     * Reuses the shared drawable, then applies corner radii and stroke before setting it, so the
     * most recent attribute values take effect on each render.
     */
    protected void applySolidColor(int color) {
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setColor(color);
        // 应用圆角
        applyCornerRadii();
        // 应用边框
        backgroundDrawable.setStroke((int) strokeWidth, strokeColor);
        contentView.setBackground(backgroundDrawable);
    }

    /**
     * GradientDrawable expects x and y radius pairs in the order top-left, top-right,
     * bottom-right, bottom-left. For example, defaultRadius 8 with only topLeftRadius 16 gives
     * {16,16,8,8,8,8,8,8}.
     */
    private void applyCornerRadii() {
        float tl = hasTopLeftRadius ? topLeftRadius : defaultRadius;
        float tr = hasTopRightRadius ? topRightRadius : defaultRadius;
        float bl = hasBottomLeftRadius ? bottomLeftRadius : defaultRadius;
        float br = hasBottomRightRadius ? bottomRightRadius : defaultRadius;

        float[] radii = new float[]{tl, tl, tr, tr, br, br, bl, bl};
        backgroundDrawable.setCornerRadii(radii);
    }

    /**
     * Both image paths use this hook, so a subclass can redirect where a loaded image is shown.
     */
    protected void setBackground(Drawable drawable) {
        contentView.setBackground(drawable);
    }

    /**
     * The params are stored even when there is no view yet, so getLayoutParams still returns them.
     */
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (contentView != null) {
            contentView.setLayoutParams(layoutParams);
        }
        this.layoutParams = layoutParams;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setClickAction(DslTemplate.TemplateNode clickAction) {
        this.clickAction = clickAction;
    }

    public DslTemplate.TemplateNode getClickAction() {
        return clickAction;
    }

    /**
     * In this class the search covers only the widget itself; matchTag is the protected step that
     * the search calls.
     */
    public BaseWidget<T> findByTag(String tag) {
        return matchTag(tag);
    }

    protected BaseWidget<T> matchTag(String tag) {
        // An empty own tag never matches, even when the query is also empty or null.
        if (!TextUtils.isEmpty(this.tag) && TextUtils.equals(this.tag, tag)) {
            return this;
        }
        return null;
    }

    public BaseWidget<T> findByName(String name) {
        return matchName(name);
    }

    /**
     * Same rule as matchTag: this widget is returned only when its name is non-empty and equal to
     * the query.
     */
    protected BaseWidget<T> matchName(String name) {
        if (!TextUtils.isEmpty(this.name) && TextUtils.equals(this.name, name)) {
            return this;
        }
        return null;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public ContainerWidget getContainer() {
        return container;
    }

    public void setContainer(ContainerWidget container) {
        this.container = container;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns -1 or -2 for the match-parent and wrap-content cases, and otherwise a truncated
     * pixel size.
     */
    public int getWidth() {
        return (int) width;
    }

    public int getHeight() {
        return (int) height;
    }

    public TemplateInfo getDataSource() {
        return dataSource;
    }

    public void setDataSource(TemplateInfo dataSource) {
        this.dataSource = dataSource;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The switch on hashCode narrows the key to one candidate, and equals confirms it, so a
     * different key with a colliding hash falls through. Unknown keys are ignored. Several
     * branches hand both key and value to parseDataEntry, which turns the key into an event type.
     */
    public void setAttribute(String key, String value) {
        if (TextUtils.isEmpty(key)) return;
        // 先按哈希值分流，再与解码后的属性名比较
        switch (key.hashCode()) {
            case -1964681502:
                if (key.equals(decrypt_string.decrypt(new int[]{52096, 227, 236, 233, 227, 235, 225, 226, 236, 229}))) {
                    // true is passed as the fallback, matching the field's own default.
                    clickEnabled = NumberParser.parseBoolean(value, true);
                }
                break;
            case -1721943862:
                if (key.equals(decrypt_string.decrypt(new int[]{11101, 41, 47, 60, 51, 46, 49, 60, 41, 56, 5}))) {
                    hasTranslationX = true;
                    // The value is parsed as a float first, then converted by DimensionParser; the
                    // value-pair branch further down sets both axes the same way.
                    translationX = DimensionParser.parseDimension(context, NumberParser.parseFloat(value, 0f));
                }
                break;
            case -1721943861:
                if (key.equals(decrypt_string.decrypt(new int[]{60936, 124, 122, 105, 102, 123, 100, 105, 124, 109, 81}))) {
                    hasTranslationY = true;
                    translationY = DimensionParser.parseDimension(context, NumberParser.parseFloat(value, 0f));
                }
                break;
            case -1501175880:
                if (key.equals(decrypt_string.decrypt(new int[]{13534, 174, 191, 186, 186, 183, 176, 185, 146, 187, 184,
                        170}))) {
                    paddingLeft = DimensionParser.parseDimension(context, value);
                    hasPaddingLeft = true;
                }
                break;
            case -1351184668:
                if (key.equals(decrypt_string.decrypt(new int[]{18712, 119, 118, 92, 125, 116, 121, 97}))) {
                    parseDataEntry(key, value);
                }
                break;
            case -1337252761:
                if (key.equals(decrypt_string.decrypt(new int[]{25748, 251, 250, 199, 252, 245, 255, 241}))) {
                    parseDataEntry(key, value);
                }
                break;
            case -1337126126:
                if (key.equals(decrypt_string.decrypt(new int[]{63132, 243, 242, 207, 240, 245, 248, 249}))) {
                    parseDataEntry(key, value);
                }
                break;
            case -1336288090:
                if (key.equals(decrypt_string.decrypt(new int[]{58293, 218, 219, 225, 220, 216, 208, 199}))) {
                    parseDataEntry(key, value);
                }
                break;
            case -1335874424:
                if (key.equals(decrypt_string.decrypt(new int[]{31981, 130, 131, 185, 154, 132, 158, 153}))) {
                    parseDataEntry(key, value);
                }
                break;
            case -1332194002:
                if (key.equals(decrypt_string.decrypt(new int[]{8068, 230, 229, 231, 239, 227, 246, 235, 241, 234, 224}))) {
                    // When GradientParser.hasPrefix accepts the value, it becomes a gradient.
                    // Otherwise it is one color, with 0 (fully transparent) as the fallback. The
                    // same logic is repeated for a second key below.
                    if (GradientParser.hasPrefix(value)) {
                        useGradientBackground = true;
                        gradientInfo = GradientParser.parseGradient(value);
                    } else {
                        // A gradient value replaces gradientInfo and leaves backgroundColor
                        // unchanged. A plain color parses to 0, fully transparent, when
                        // unreadable.
                        backgroundColor = GradientParser.parseColorOrDefault(value, 0);
                        useGradientBackground = false;
                    }
                }
                break;
            case -1291329255:
                if (key.equals(decrypt_string.decrypt(new int[]{12460, 201, 218, 201, 194, 216, 223}))) {
                    // Each parse replaces the previous detector. The detector is given this
                    // widget.
                    gestureDetector = TouchDispatcher.fromJson(this, value);
                }
                break;
            case -1267206133:
                if (key.equals(decrypt_string.decrypt(new int[]{53528, 119, 104, 121, 123, 113, 108, 97}))) {
                    hasAlpha = true;
                    // 1f is passed as the fallback here, while the rotation and scale branches
                    // pass 0f.
                    alpha = NumberParser.parseFloat(value, 1f);
                }
                break;
            case -1228066334:
                if (key.equals(decrypt_string.decrypt(new int[]{43792, 114, 127, 98, 116, 117, 98, 68, 127, 96, 92, 117,
                        118, 100, 66, 113, 116, 121, 101, 99}))) {
                    topLeftRadius = DimensionParser.parseDimension(context, value);
                    hasTopLeftRadius = true;
                }
                break;
            case -1221029593:
                if (key.equals(decrypt_string.decrypt(new int[]{51282, 58, 55, 59, 53, 58, 38}))) {
                    // Two fixed strings map to MATCH_PARENT (-1) and WRAP_CONTENT (-2); anything
                    // else is parsed as a dimension. hasHeightAspect is set in all three cases.
                    if (TextUtils.equals(value, decrypt_string.decrypt(new int[]{53996, 129, 141, 152, 143, 132, 179, 156, 141, 158, 137, 130, 152}))) {
                        height = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else if (TextUtils.equals(value, decrypt_string.decrypt(new int[]{33173, 226, 231, 244, 229, 202, 246, 250, 251, 225, 240, 251, 225}))) {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        height = DimensionParser.parseDimension(context, value);
                    }
                    hasHeightAspect = true;
                }
                break;
            case -1081309778:
                if (key.equals(decrypt_string.decrypt(new int[]{28346, 215, 219, 200, 221, 211, 212}))) {
                    // Only stored in this class; like the other dimensions, it is converted by
                    // DimensionParser before it is stored.
                    this.gap = DimensionParser.parseDimension(context, value);
                }
                break;
            case -1044792121:
                if (key.equals(decrypt_string.decrypt(new int[]{56123, 86, 90, 73, 92, 82, 85, 111, 84, 75}))) {
                    margin = DimensionParser.parseDimension(context, value);
                    hasSpacing = true;
                }
                break;
            case -1013407967:
                if (key.equals(decrypt_string.decrypt(new int[]{2818, 109, 108, 70, 109, 117, 108}))) {
                    parseDataEntry(key, value);
                }
                break;
            case -933876756:
                if (key.equals(decrypt_string.decrypt(new int[]{25249, 195, 192, 194, 202, 198, 211, 206, 212, 207, 197,
                        229, 211, 192, 214, 192, 195, 205, 196}))) {
                    // Both image keys write the same field, so whichever is parsed last wins.
                    imageSource = value;
                }
                break;
            case -925180581:
                if (key.equals(decrypt_string.decrypt(new int[]{64356, 22, 11, 16, 5, 16, 1}))) {
                    hasRotation = true;
                    rotation = NumberParser.parseFloat(value, 0f);
                }
                break;
            case -908189618:
                if (key.equals(decrypt_string.decrypt(new int[]{4297, 186, 170, 168, 165, 172, 145}))) {
                    hasScaleX = true;
                    scaleX = NumberParser.parseFloat(value, 0f);
                }
                break;
            case -908189617:
                if (key.equals(decrypt_string.decrypt(new int[]{17810, 225, 241, 243, 254, 247, 203}))) {
                    hasScaleY = true;
                    scaleY = NumberParser.parseFloat(value, 0f);
                }
                break;
            case -806339567:
                if (key.equals(decrypt_string.decrypt(new int[]{15533, 221, 204, 201, 201, 196, 195, 202}))) {
                    // Shared padding that applyPadding uses for any side without its own value.
                    basePadding = DimensionParser.parseDimension(context, value);
                }
                break;
            case -681357156:
                if (key.equals(decrypt_string.decrypt(new int[]{42730, 158, 152, 131, 141, 141, 143, 152, 172, 159, 132,
                        137}))) {
                    qualifier = value;
                }
                break;
            case -289173127:
                if (key.equals(decrypt_string.decrypt(new int[]{46772, 217, 213, 198, 211, 221, 218, 246, 219, 192, 192,
                        219, 217}))) {
                    minHeight = DimensionParser.parseDimension(context, value);
                    hasMinHeight = true;
                }
                break;
            case 3355:
                if (key.equals(decrypt_string.decrypt(new int[]{13832, 97, 108}))) {
                    tag = value;
                }
                break;
            case 3176990:
                if (key.equals(decrypt_string.decrypt(new int[]{19884, 197, 157, 148, 194}))) {
                    // null is passed as the fallback, so an unparsable value clears nestedJson and
                    // bindData then skips the put.
                    nestedJson = JsonUtils.parseJson(value, (JSONObject) null);
                }
                break;
            case 3373707:
                if (key.equals(decrypt_string.decrypt(new int[]{851, 61, 50, 62, 54}))) {
                    name = value;
                }
                break;
            case 87811796:
                if (key.equals(decrypt_string.decrypt(new int[]{63439, 173, 174, 172, 164, 168, 189, 160, 186, 161, 171,
                        134, 162, 174, 168, 170, 141, 163, 186, 189}))) {
                    blurRadius = NumberParser.parseFloat(value, 0f);
                    // Only a positive radius switches on blur mode; zero or a negative value
                    // leaves roundedCorners as it was.
                    if (blurRadius > 0f) {
                        roundedCorners = true;
                    }
                }
                break;
            case 90130308:
                if (key.equals(decrypt_string.decrypt(new int[]{22757, 149, 132, 129, 129, 140, 139, 130, 177, 138, 149}))) {
                    paddingTop = DimensionParser.parseDimension(context, value);
                    hasPaddingTop = true;
                }
                break;
            case 94750088:
                if (key.equals(decrypt_string.decrypt(new int[]{31364, 231, 232, 237, 231, 239}))) {
                    extraText = value;
                }
                break;
            case 105871684:
                if (key.equals(decrypt_string.decrypt(new int[]{31762, 125, 124, 70, 115, 98}))) {
                    parseDataEntry(key, value);
                }
                break;
            case 108285963:
                if (key.equals(decrypt_string.decrypt(new int[]{44849, 67, 80, 69, 88, 94}))) {
                    aspectRatio = NumberParser.parseFloat(value, 0f);
                }
                break;
            case 109250890:
                if (key.equals(decrypt_string.decrypt(new int[]{15271, 212, 196, 198, 203, 194}))) {
                    hasScaleX = true;
                    hasScaleY = true;
                    // Both axes are set from one value: parsePoint's first element becomes scaleX
                    // and its second scaleY.
                    float[] scale = AnimationParser.parsePoint(value);
                    scaleX = scale[0];
                    scaleY = scale[1];
                }
                break;
            case 113126854:
                if (key.equals(decrypt_string.decrypt(new int[]{60025, 14, 16, 29, 13, 17}))) {
                    if (TextUtils.equals(value, decrypt_string.decrypt(new int[]{53996, 129, 141, 152, 143, 132, 179, 156, 141, 158, 137, 130, 152}))) {
                        width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else if (TextUtils.equals(value, decrypt_string.decrypt(new int[]{33173, 226, 231, 244, 229, 202, 246, 250, 251, 225, 240, 251, 225}))) {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        // Same three-way mapping as height; hasWidthAspect makes onMeasure derive
                        // the height from the width.
                        width = DimensionParser.parseDimension(context, value);
                    }
                    hasWidthAspect = true;
                }
                break;
            case 202355100:
                if (key.equals(decrypt_string.decrypt(new int[]{53227, 155, 138, 143, 143, 130, 133, 140, 169, 132, 159,
                        159, 132, 134}))) {
                    paddingBottom = DimensionParser.parseDimension(context, value);
                    hasPaddingBottom = true;
                }
                break;
            case 320386138:
                if (key.equals(decrypt_string.decrypt(new int[]{28898, 141, 140, 174, 141, 131, 134, 175, 141, 144, 135}))) {
                    parseDataEntry(key, value);
                }
                break;
            case 333432965:
                if (key.equals(decrypt_string.decrypt(new int[]{37778, 240, 253, 224, 246, 247, 224, 198, 253, 226, 192,
                        251, 245, 250, 230, 192, 243, 246, 251, 231, 225}))) {
                    topRightRadius = DimensionParser.parseDimension(context, value);
                    hasTopRightRadius = true;
                }
                break;
            case 529642498:
                if (key.equals(decrypt_string.decrypt(new int[]{31562, 37, 60, 47, 56, 44, 38, 37, 61}))) {
                    // isNoClip returns true unless the value is exactly one fixed string.
                    noClip = isNoClip(value);
                }
                break;
            case 581268560:
                if (key.equals(decrypt_string.decrypt(new int[]{35505, 211, 222, 195, 213, 212, 195, 243, 222, 197, 197,
                        222, 220, 253, 212, 215, 197, 227, 208, 213, 216, 196, 194}))) {
                    bottomLeftRadius = DimensionParser.parseDimension(context, value);
                    hasBottomLeftRadius = true;
                }
                break;
            case 588239831:
                if (key.equals(decrypt_string.decrypt(new int[]{56356, 70, 75, 86, 64, 65, 86, 102, 75, 80, 80, 75, 73,
                        118, 77, 67, 76, 80, 118, 69, 64, 77, 81, 87}))) {
                    bottomRightRadius = DimensionParser.parseDimension(context, value);
                    hasBottomRightRadius = true;
                }
                break;
            case 713848971:
                if (key.equals(decrypt_string.decrypt(new int[]{34976, 208, 193, 196, 196, 201, 206, 199, 242, 201, 199,
                        200, 212}))) {
                    paddingRight = DimensionParser.parseDimension(context, value);
                    hasPaddingRight = true;
                }
                break;
            case 722830999:
                if (key.equals(decrypt_string.decrypt(new int[]{44784, 146, 159, 130, 148, 149, 130, 179, 159, 156, 159,
                        130}))) {
                    strokeColor = GradientParser.parseColor(value);
                }
                break;
            case 741115130:
                if (key.equals(decrypt_string.decrypt(new int[]{30127, 205, 192, 221, 203, 202, 221, 248, 198, 203, 219,
                        199}))) {
                    strokeWidth = DimensionParser.parseDimension(context, value);
                }
                break;
            case 843948038:
                if (key.equals(decrypt_string.decrypt(new int[]{60511, 48, 49, 26, 39, 47, 48, 44, 42, 45, 58}))) {
                    parseDataEntry(key, value);
                }
                break;
            case 975087886:
                if (key.equals(decrypt_string.decrypt(new int[]{38348, 161, 173, 190, 171, 165, 162, 158, 165, 171, 164,
                        184}))) {
                    // zIndex goes through DimensionParser like a size and is flagged with
                    // hasZIndex.
                    zIndex = DimensionParser.parseDimension(context, value);
                    hasZIndex = true;
                }
                break;
            case 1052832078:
                if (key.equals(decrypt_string.decrypt(new int[]{55859, 71, 65, 82, 93, 64, 95, 82, 71, 86}))) {
                    hasTranslationX = true;
                    hasTranslationY = true;
                    float[] point = AnimationParser.parsePoint(value);
                    // The pair from parsePoint is converted per axis, and both translation flags
                    // are set even if only one value is nonzero.
                    translationX = DimensionParser.parseDimension(context, point[0]);
                    translationY = DimensionParser.parseDimension(context, point[1]);
                }
                break;
            case 1087723621:
                if (key.equals(decrypt_string.decrypt(new int[]{33241, 182, 183, 152, 183, 176, 180, 184, 173, 176, 182,
                        183}))) {
                    parseDataEntry(key, value);
                }
                break;
            case 1118509956:
                if (key.equals(decrypt_string.decrypt(new int[]{9977, 152, 151, 144, 148, 152, 141, 144, 150, 151}))) {
                    // Invalid JSON is printed and leaves any earlier animationHelper in place.
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        AnimationInfo animationInfo = AnimationParser.parseAnimation(jsonObject);
                        animationHelper = new ViewAnimator(context, this, animationInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1151851515:
                if (key.equals(decrypt_string.decrypt(new int[]{29457, 112, 127, 120, 124, 112, 101, 126, 99, 66, 116,
                        101}))) {
                    // The parsed data is kept until onStart builds a RippleAnimator from it.
                    renderInfo = NodeData.parse(value, this);
                }
                break;
            case 1158381436:
                if (key.equals(decrypt_string.decrypt(new int[]{49042, 253, 252, 194, 231, 254, 254, 198, 253, 192, 247,
                        244, 224, 247, 225, 250}))) {
                    parseDataEntry(key, value);
                }
                break;
            case 1287124693:
                if (key.equals(decrypt_string.decrypt(new int[]{5522, 240, 243, 241, 249, 245, 224, 253, 231, 252, 246,
                        209, 253, 254, 253, 224}))) {
                    if (GradientParser.hasPrefix(value)) {
                        useGradientBackground = true;
                        gradientInfo = GradientParser.parseGradient(value);
                    } else {
                        backgroundColor = GradientParser.parseColorOrDefault(value, 0);
                        useGradientBackground = false;
                    }
                }
                break;
            case 1292595405:
                if (key.equals(decrypt_string.decrypt(new int[]{42654, 252, 255, 253, 245, 249, 236, 241, 235, 240, 250,
                        215, 243, 255, 249, 251}))) {
                    imageSource = value;
                }
                break;
            case 1301532860:
                if (key.equals(decrypt_string.decrypt(new int[]{54468, 166, 165, 167, 175, 163, 182, 171, 177, 170, 160,
                        151, 167, 165, 168, 161}))) {
                    hasScaleType = true;
                    // parseScaleType also assigns the field itself; the assignment here stores the
                    // same value again.
                    scaleType = parseScaleType(value);
                }
                break;
            case 1349188574:
                if (key.equals(decrypt_string.decrypt(new int[]{50717, 127, 114, 111, 121, 120, 111, 79, 124, 121, 116,
                        104, 110}))) {
                    defaultRadius = DimensionParser.parseDimension(context, value);
                }
                break;
            case 1384173149:
                if (key.equals(decrypt_string.decrypt(new int[]{8241, 67, 94, 69, 80, 69, 84, 105}))) {
                    hasRotationX = true;
                    rotationX = NumberParser.parseFloat(value, 0f);
                }
                break;
            case 1384173150:
                if (key.equals(decrypt_string.decrypt(new int[]{20815, 61, 32, 59, 46, 59, 42, 22}))) {
                    hasRotationY = true;
                    rotationY = NumberParser.parseFloat(value, 0f);
                }
                break;
            case 1384173151:
                if (key.equals(decrypt_string.decrypt(new int[]{26484, 6, 27, 0, 21, 0, 17, 46}))) {
                    extraRotation = NumberParser.parseFloat(value, 0f);
                }
                break;
            case 1490730380:
                if (key.equals(decrypt_string.decrypt(new int[]{55611, 84, 85, 104, 88, 73, 84, 87, 87}))) {
                    parseDataEntry(key, value);
                }
                break;
            case 1671308008:
                if (key.equals(decrypt_string.decrypt(new int[]{21336, 60, 49, 43, 57, 58, 52, 61}))) {
                    autoSize = NumberParser.parseBoolean(value, false);
                }
                break;
            case 1685004456:
                if (key.equals(decrypt_string.decrypt(new int[]{54501, 138, 139, 169, 138, 139, 130, 177, 132, 149}))) {
                    parseDataEntry(key, value);
                }
                break;
            case 1941332754:
                if (key.equals(decrypt_string.decrypt(new int[]{15383, 97, 126, 100, 126, 117, 126, 123, 126, 99, 110}))) {
                    // Three fixed strings set visibility, and two different strings both give
                    // GONE. Any other value leaves the previous visibility unchanged.
                    if (TextUtils.equals(decrypt_string.decrypt(new int[]{42179, 181, 170, 176, 170, 161, 175, 166}), value)) {
                        visibility = View.VISIBLE;
                    } else if (TextUtils.equals(decrypt_string.decrypt(new int[]{28450, 75, 76, 84, 75, 81, 75, 64, 78, 71}), value)) {
                        visibility = View.INVISIBLE;
                    } else if (TextUtils.equals(decrypt_string.decrypt(new int[]{8771, 36, 44, 45, 38}), value) || TextUtils.equals(decrypt_string.decrypt(new int[]{37031, 207, 206, 195, 195, 194, 201}), value)) {
                        visibility = View.GONE;
                    }
                }
                break;
            case 1970934485:
                if (key.equals(decrypt_string.decrypt(new int[]{47389, 112, 124, 111, 122, 116, 115, 81, 120, 123, 105}))) {
                    extraSpacing = DimensionParser.parseDimension(context, value);
                    hasExtraSpacing = true;
                }
                break;
            case 1997542747:
                if (key.equals(decrypt_string.decrypt(new int[]{55744, 161, 182, 161, 169, 172, 161, 162, 169, 172, 169,
                        180, 185}))) {
                    // visible becomes false only for one exact string; any other value, including
                    // null, makes it true.
                    visible = !TextUtils.equals(value, decrypt_string.decrypt(new int[]{12683, 254, 229, 234, 253, 234, 226, 231, 234, 233, 231, 238}));
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty or null value counts as no clipping. Only one exact string turns clipping on.
     */
    private boolean isNoClip(String value) {
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        return !TextUtils.equals(value, decrypt_string.decrypt(new int[]{35393, 41, 40, 37, 37, 36, 47}));
    }


    /**
     * The value is dereferenced, so it must not be null. One fixed string gives FIT_CENTER,
     * another gives CENTER_CROP, and anything else gives FIT_XY.
     */
    private ImageView.ScaleType parseScaleType(String value) {
        if (value.equals(decrypt_string.decrypt(new int[]{34192, 246, 249, 228}))) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        } else if (value.equals(decrypt_string.decrypt(new int[]{33244, 191, 174, 179, 172}))) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        } else {
            scaleType = ImageView.ScaleType.FIT_XY;
        }
        return scaleType;
    }

    /**
     * Empty values and values that are not valid JSON are dropped without error. If the dispatcher
     * is an enabled DelegateDataSource, the JSON is stored directly. Otherwise bindDataEntry also
     * links the optional next and parent nodes.
     */
    protected void parseDataEntry(String key, String value) {
        if (TextUtils.isEmpty(value) || dataMap == null) {
            return;
        }
        try {
            int type = NodeType.parse(key).getType();
            ViewNode head = new ViewNode();
            // The type number is stored as the node's depth and is also the dataMap key.
            head.setDepth(type);
            head.setView(this);
            JSONObject json = new JSONObject(value);
            // For type 3, one field is evaluated against dataJson to set the countdown duration.
            // For example, a field that evaluates to "5" gives sensitivity 5, and non-numeric text
            // gives 12.
            if (type == 3) {
                String tip_node = decrypt_string.decrypt(new int[]{25977, 10, 17, 24, 18, 28, 56, 20, 9, 21, 16, 13, 12, 29, 28});
                String optString = json.optString(tip_node);
                try {
                    String expression = ExpressionEvaluator.evaluate(optString, dataJson);
                    sensitivity = Float.parseFloat(expression);
                } catch (NumberFormatException e) {
                    sensitivity = 12f;
                }
            }
            if (eventDispatcher instanceof DelegateDataSource) {
                if (!((DelegateDataSource) eventDispatcher).isEnabled()) {
                    bindDataEntry(type, json, head);
                } else {
                    head.setData(json);
                    dataMap.put(type, head);
                }
            } else {
                bindDataEntry(type, json, head);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Two optional sub-objects, looked up under fixed keys, each become a ViewNode owned by this
     * widget. One is linked as head's next node and the other as its parent; a missing sub-object
     * leaves that link unset.
     */
    @Deprecated
    protected void bindDataEntry(int type, JSONObject json, ViewNode head) {
        JSONObject jsonObject = json.optJSONObject(decrypt_string.decrypt(new int[]{41958, 149, 147, 133, 133, 131, 149, 149}));
        if (jsonObject != null) {
            ViewNode next = new ViewNode();
            next.setData(jsonObject);
            next.setView(this);
            head.setNext(next);
        }
        JSONObject parent = json.optJSONObject(decrypt_string.decrypt(new int[]{4513, 199, 192, 200, 205}));
        if (parent != null) {
            ViewNode p = new ViewNode();
            p.setData(parent);
            p.setView(this);
            head.setParent(p);
        }
        head.setData(json);
        dataMap.put(type, head);
    }

    /**
     * Notifies only once per instance. A listener set after the first attach never receives this
     * call.
     */
    @Override
    public void onAttached() {
        if (lifecycleListener != null && !attachNotified) {
            attachNotified = true;
            lifecycleListener.onAttach();
        }
    }

    @Override
    public void onDetached() {
        if (lifecycleListener != null && !detachNotified) {
            detachNotified = true;
            lifecycleListener.onDetach();
        }
    }

    /**
     * Example: ratio 2 with a width set and a width size of 300 gives an EXACTLY height of 150.
     * With only a height of 100 set, the width becomes exactly 200. The caller receives the
     * possibly rewritten specs in width, height order.
     */
    @Override
    public int[] onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.aspectRatio > 0) {
            if (hasWidthAspect) {
                int width = View.MeasureSpec.getSize(widthMeasureSpec);
                if (aspectRatio != 0) {
                    int i = View.MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), View.MeasureSpec.EXACTLY);
                    heightMeasureSpec = i;
                }
            } else if (hasHeightAspect) {
                int height = View.MeasureSpec.getSize(heightMeasureSpec);
                if (aspectRatio != 0) {
                    int i = View.MeasureSpec.makeMeasureSpec((int) (height * aspectRatio), View.MeasureSpec.EXACTLY);
                    widthMeasureSpec = i;
                }
            }
        }
        if (lifecycleListener != null && !measureNotified) {
            measureNotified = true;
            lifecycleListener.onMeasure();
        }
        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }

    /**
     * The bounds are ignored; only the first layout is reported to the listener.
     */
    @Override
    public void onLayout(int left, int top, int right, int bottom) {
        if (lifecycleListener != null && !layoutNotified) {
            layoutNotified = true;
            lifecycleListener.onLayout();
        }
    }

    /**
     * Unlike measure and layout, this notifies the listener on every draw.
     */
    @Override
    public void onDrawEnd(Canvas canvas) {
        if (lifecycleListener != null) {
            lifecycleListener.onDraw();
        }
    }

    @Override
    public void onDrawRipple(Canvas canvas, RippleShineView rippleShader) {
        if (canvasRenderer != null) {
            canvasRenderer.drawRipple(canvas, rippleShader);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (animationHelper != null) {
            animationHelper.draw(canvas);
        }
    }

    /**
     * Both drawers receive the new size so they can rescale; the old size is not used.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (canvasRenderer != null) {
            canvasRenderer.onSizeChanged(w, h);
        }
        if (animationHelper != null) {
            animationHelper.onSizeChanged(w, h);
        }
    }

    /**
     * Null results or data are ignored. Any result cancels the pending countdown. For one fixed
     * action value, this widget is hidden, and any widget under the root whose tag equals the
     * target string is hidden too.
     */
    @Override
    public void onDataEvent(ViewNode result) {
        if (result == null) return;
        if (result.getData() == null) return;
        if (tipHandler != null) {
            tipHandler.cancel();
        }
        String tag_target = decrypt_string.decrypt(new int[]{48889, 141, 128, 137, 156});
        String action = result.getData().optString(tag_target);
        if (TextUtils.equals(action, decrypt_string.decrypt(new int[]{54112, 15, 14, 36, 9, 19, 13, 9, 19, 19}))) {
            String target = result.getData().optString(decrypt_string.decrypt(new int[]{1799, 105, 104, 99, 98, 78, 99}));
            setVisibility(View.GONE);
            // getRootNode returns null when the top widget is not a ContainerWidget; the null
            // check below covers that case.
            rootContainer = (ContainerWidget<ViewGroup>) getRootNode(this);
            if (!TextUtils.isEmpty(target)) {
                if (rootContainer != null) {
                    BaseWidget<?> baseWidget = rootContainer.findByTag(target);
                    if (baseWidget != null) {
                        baseWidget.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * This walks up the container chain until it reaches a ContainerWidget with no container of
     * its own. The result is null when the top widget is not a ContainerWidget.
     */
    public BaseWidget getRootNode(BaseWidget<?> widget) {
        if (widget.getContainer() == null) {
            return widget instanceof ContainerWidget ? widget : null;
        }
        return getRootNode(widget.getContainer());
    }

    /**
     * Only the TouchGesture handler is reset; other handlers are left as they are.
     */
    public void stopGesture() {
        if (gestureHandler != null) {
            gestureHandler.reset();
        }
    }

    /**
     * Empty hooks that onTouch calls on press and on release or cancel; subclasses override them
     * for visual feedback.
     */
    protected void onPress() {
    }

    protected void onRelease() {
    }

    /**
     * Returns 0 unless contentView is a RippleShineView.
     */
    public float getRippleRadius() {
        if (contentView instanceof RippleShineView) {
            return ((RippleShineView) contentView).getRipple();
        }
        return 0f;
    }

    public float getShineRadius() {
        if (contentView instanceof RippleShineView) {
            return ((RippleShineView) contentView).getShine();
        }
        return 0;
    }

    /**
     * The press hooks and touchCallback see every event, and a type-17 entry is loaded on each
     * press. Only one handler decides the return value: ClickHandler, then TouchGesture, then the
     * detector. Returning true stops the view's own touch handling, so the OnClickListener from
     * setupHandlers fires only when this method returns false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onPress();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                break;
        }
        if (touchCallback != null) {
            touchCallback.onTouch(this, event);
        }
        if (hasDataType(17) && event.getAction() == MotionEvent.ACTION_DOWN && eventDispatcher != null) {
            eventDispatcher.load(dataMap.get(17), this, this);
        }
        if (hasDataType(1) && secondaryClick && eventDispatcher != null && clickHandler != null) {
            return clickHandler.onTouch(eventDispatcher, this, event);
        }
        if (eventDispatcher != null && gestureHandler != null) {
            return gestureHandler.onTouch(eventDispatcher, this, event);
        }
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        return false;
    }
}
