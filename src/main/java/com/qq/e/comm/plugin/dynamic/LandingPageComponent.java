/*
 * Builds a dynamic-layout component that stacks a video header, a thin progress bar and a web
 * landing page, and lets the user drag the web page upward over the header. Attributes from the
 * render engine fill a ViewConfig and bind page data to LandingPageLayout. The layout sizes its
 * children once from the parent's size. It then turns touch drags into translation animations that
 * either snap back, leave a strip of header visible, or collapse the video into a floating
 * SwipePopup. Video start and progress callbacks drive an optional countdown that expands the page
 * automatically, and each expansion reports a close-style SwipeEvent to the event listener.
 * createView must run before applyAttribute or onBind, since both use the header and footer
 * components it creates.
 */
package com.qq.e.comm.plugin.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adview.video.VideoCallback;
import com.qq.e.comm.plugin.instance.Destroyable;
import com.qq.e.comm.plugin.instance.InstanceCache;
import com.qq.e.comm.plugin.callback.biz.LPCallback;
import com.qq.e.comm.plugin.instance.Subscriber;
import com.qq.e.comm.plugin.instance.ListenerGroup;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.Interstitial;
import com.qq.e.comm.plugin.fs.util.PlayTimeUtil;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.webview.AdWebViewBuilder;
import com.qq.e.comm.plugin.webview.WebViewClientAdapter;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.event.EventListener;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.expr.LiteralPart;
import com.qq.e.dl.expr.ValueParser;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.DynamicView;
import com.qq.e.dl.layout.draw.CanvasDecorator;
import com.qq.e.dl.layout.swipe.SwipeEvent;
import com.qq.e.dl.ui.ScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Render-engine side of the landing page: owns the header video component and the footer progress
 * component, and routes attributes and actions either to them or to its LandingPageLayout.
 */
public class LandingPageComponent extends AnimatableView<LandingPageComponent.LandingPageLayout> {

    /**
     * Created in createView; applyAttribute forwards progress values to it, so it must exist
     * before attributes arrive.
     */
    private ProgressComponent footerComponent;
    private VideoPlayerComponent headerComponent;

    private LandingPageComponent(RenderContext _context) {
        super(_context);
    }

    /**
     * The layout fires its SwipeEvents through this listener when the page is expanded, closed or
     * tapped.
     */
    @Override
    public void setEventListener(EventListener onActionListener) {
        view.eventListener = onActionListener;
    }

    /**
     * Literal values parsed from the JSON config attribute; LandingPageLayout reads them during
     * sizing, scrolling and countdown setup.
     */
    private static class ViewConfig {
        public LiteralPart heightValue;
        public LiteralPart widthValue;
        public LiteralPart visibilityValue;
        public LiteralPart ratioValue;
        public LiteralPart thresholdValue;
        public LiteralPart modeValue;
        public LiteralPart marginValue;
        public LiteralPart offsetValue;
        public LiteralPart paddingValue;
        public LiteralPart heightLimitValue;
        public LiteralPart durationValue;

        /**
         * Visible state is the integer 1; it decides whether an expanded page fully covers the
         * header and whether the web page keeps the full parent height.
         */
        public boolean isVisibleState() {
            return visibilityValue.asInt() == 1;
        }
    }

    @Override
    protected boolean applyAttribute(String property, ExpressionPart value) {
        if (property.equals(decrypt_string.decrypt(new int[]{56215, 242, 239, 227, 229, 246, 199, 246, 229, 246,
                250, 228}))) {
            // Every field is read with optString, so a missing key yields an empty string rather
            // than an exception; only a malformed JSON value reaches the catch.
            ViewConfig viewConfig = new ViewConfig();
            try {
                JSONObject json = new JSONObject(value.toString());
                viewConfig.ratioValue = ExpressionParser.asLiteral(json.optString(decrypt_string.decrypt(
                        new int[]{32587, 61, 34, 47, 46, 36, 24, 35, 36, 60, 6, 34, 37, 24, 59, 42, 40, 46})));
                viewConfig.thresholdValue = ExpressionParser
                        .asLiteral(json.optString(decrypt_string.decrypt(
                                new int[]{12840, 94, 65, 76, 77, 71, 105, 74, 91, 71, 90, 74, 122, 73, 92, 65, 71})));
                viewConfig.heightValue = ExpressionParser
                        .asLiteral(json.optString(decrypt_string.decrypt(
                                new int[]{15453, 43, 56, 47, 41, 52, 62, 60, 49, 11, 52, 57, 56, 50, 21, 56, 52, 58,
                                        53, 41})));
                viewConfig.modeValue = ExpressionParser
                        .asLiteral(json.optString(decrypt_string.decrypt(
                                new int[]{53641, 255, 224, 237, 236, 230, 196, 230, 255, 236, 221, 240, 249, 236})));
                viewConfig.visibilityValue = ExpressionParser
                        .asLiteral(json.optString(decrypt_string.decrypt(
                                new int[]{3006, 200, 215, 218, 219, 209, 233, 215, 208, 218, 209, 201, 251, 208, 223,
                                        220, 210, 219})));
                viewConfig.widthValue = ExpressionParser
                        .asLiteral(json.optString(decrypt_string.decrypt(
                                new int[]{34904, 46, 49, 60, 61, 55, 15, 49, 54, 60, 55, 47, 15, 49, 60, 44, 48})));
                viewConfig.marginValue = ExpressionParser
                        .asLiteral(json.optString(decrypt_string.decrypt(
                                new int[]{56974, 248, 231, 234, 235, 225, 217, 231, 224, 234, 225, 249, 194, 235, 232,
                                        250})));
                viewConfig.offsetValue = ExpressionParser
                        .asLiteral(json.optString(decrypt_string.decrypt(
                                new int[]{2141, 43, 52, 57, 56, 50, 10, 52, 51, 57, 50, 42, 9, 50, 45})));
                viewConfig.paddingValue = ExpressionParser
                        .asLiteral(json.optString(decrypt_string.decrypt(
                                new int[]{57597, 139, 148, 153, 152, 146, 170, 148, 147, 153, 146, 138, 175, 148, 154,
                                        149, 137})));
                viewConfig.heightLimitValue = ExpressionParser
                        .asLiteral(json.optString(decrypt_string.decrypt(
                                new int[]{19253, 67, 92, 81, 80, 90, 98, 92, 91, 81, 90, 66, 119, 90, 65, 65, 90,
                                        88})));
                // setConfig reads the threshold immediately, while durationValue is filled in
                // afterwards on the same object; it is read later in finishOpening, so the late
                // assignment is still seen there.
                view.setConfig(viewConfig);
                viewConfig.durationValue = ExpressionParser
                        .asLiteral(json.optString(decrypt_string.decrypt(
                                new int[]{5382, 103, 115, 114, 105, 64, 85, 82, 111, 107, 99})));
            } catch (JSONException exception) {
                // A malformed value is still reported as handled, but no config is stored, so
                // adjustLayoutSize returns early and finishOpening cancels the countdown.
                return true;
            }
            return true;
        }
        if (property.equals(decrypt_string.decrypt(new int[]{41339, 11, 9, 20, 28, 9, 30, 8, 8}))) {
            // setInnerHeight forwards this integer to the progress bar as its progress.
            view.setInnerHeight(value.asInt());
            return true;
        }
        if (property.equals(decrypt_string.decrypt(new int[]{19433, 139, 136, 155, 171, 142, 170, 134, 133, 134,
                155}))) {
            // The color is parsed asynchronously and applied to the progress bar, not to this
            // layout itself.
            view.setBackground(value);
            return true;
        }
        if (property.equals(decrypt_string.decrypt(new int[]{15523, 193, 194, 209, 224, 204, 207, 204, 209}))) {
            footerComponent.applyProgress(value);
            return true;
        }
        // Binding page data does not return, so the same property still falls through to the
        // header component and the base class.
        if (decrypt_string.decrypt(new int[]{7356, 221, 216, 241, 211, 216, 217, 208}).equals(property)) {
            view.bindPage((AdData) value.asObject());
        }
        if (headerComponent.applyAttribute(property, value)) {
            return true;
        }
        return super.applyAttribute(property, value);
    }

    @Override
    public void dispatchAction(String eventType, JSONObject args) {
        super.dispatchAction(eventType, args);
        if (eventType.equals(decrypt_string.decrypt(new int[]{12788, 151, 152, 155, 135, 145, 162, 157, 144, 145,
                155, 181, 129, 128, 155}))) {
            view.close(true);
        } else if (eventType.equals(decrypt_string.decrypt(new int[]{58148, 71, 72, 75, 87, 65, 114, 77, 64, 65,
                75}))) {
            view.close(false);
        }
    }

    @Override
    public void onBind() {
        headerComponent.onBind();
        super.onBind();
        CanvasDecorator backgroundDrawable = background;
        // A background decorator that needs drawing requires setWillNotDraw(false), because a
        // ViewGroup skips onDraw by default.
        if (backgroundDrawable != null && backgroundDrawable.needsDraw()) {
            if (getView() != null) {
                getView().setWillNotDraw(false);
            }
        }
        // attachViews adds children with the shared layout param objects, which adjustLayoutSize
        // fills with real sizes during a later measure pass.
        view.attachViews();
    }

    @Override
    protected LandingPageLayout createView(RenderContext context) {
        headerComponent = (VideoPlayerComponent) new VideoPlayerComponent.VideoComponentFactory().create(context);
        headerComponent.initView();
        headerComponent.dispatchAction(decrypt_string.decrypt(new int[]{51214, 103, 96, 103, 122, 88, 103, 106, 107,
                97}), null);
        ProgressComponent.ProgressComponentFactory footerFactory = new ProgressComponent.ProgressComponentFactory();
        footerComponent = (ProgressComponent) footerFactory.create(context);
        footerComponent.initView();
        return new LandingPageLayout(context.getContext(),
                footerComponent.getView(),
                headerComponent.getView());
    }

    /**
     * FrameLayout holding the web view, a cover image above it and the header video container. The
     * web view's translationY is the single scroll position that every animation and touch
     * decision reads.
     */
    public static class LandingPageLayout extends FrameLayout implements DynamicView<LandingPageComponent>,
            Destroyable {

        /**
         * The header video view; its height (in web view mode) or its translation (in container
         * mode) follows the web page as it moves.
         */
        private final VideoPlayerComponent.VideoView landingContainer;
        /**
         * Shared by the web view and the cover image, so both get the same height and top margin.
         */
        private final FrameLayout.LayoutParams webLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        /**
         * Height is set from config in adjustLayoutSize and then animated by heightAnimator.
         */
        private final FrameLayout.LayoutParams containerLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        private final AdWebView webWrapper;
        private final WebView webView;
        private final ImageView coverImage;
        private LandingPageComponent component;
        private final ProgressComponent.ProgressView placeholder;
        private EventListener eventListener;
        private LPCallback landingCallback;
        private SwipePopup swipePopup;
        private AdData pageData;
        private ViewConfig config;
        private long autoCloseDelay;
        /**
         * Last touch Y; onTouchEvent updates it on every move so that each delta is incremental.
         */
        private float touchDownY = -1;
        /**
         * True while a timed animation runs; both touch handlers swallow events meanwhile.
         */
        private boolean animating = false;
        /**
         * Set by close; it blocks drag interception and popup restore.
         */
        private boolean closed = false;
        /**
         * Set when the page expands into the popup or is closed; smoothScroll ignores calls while
         * it is true, until onRestore clears it.
         */
        private boolean scrolling = false;
        private boolean sizeMeasured = false;
        // Set while the playback countdown to showing the landing page runs
        private boolean timerEnabled = false;
        /**
         * Fraction of scrollRange the page must be dragged past to settle away from rest; it is
         * 0.3 when the config threshold is zero.
         */
        private float ratio;
        /**
         * Example: heightValue 600 and ratioValue 0.3 give baseHeight 600, expandedOffset 180 and
         * scrollRange -420, so drags move the web view between translationY 0 and -420.
         */
        private int baseHeight;
        private int expandedOffset;
        private int scrollRange;
        private ValueAnimator heightAnimator;

        /**
         * Returned by getListenerGroup as part of the Destroyable contract, alongside the
         * destroyed flag.
         */
        private final ListenerGroup observers = new ListenerGroup();
        private boolean destroyed = false;
        /**
         * Guards sendCloseEvent so one event is sent per expansion; the showLandingPage subscriber
         * clears it before sending again.
         */
        private boolean eventSent = false;

        /**
         * Builds the web view and a cover image that sits above it until the page finishes loading
         * or five seconds pass after attachViews.
         */
        public LandingPageLayout(Context context, ProgressComponent.ProgressView progressView,
                VideoPlayerComponent.VideoView videoView) {
            super(context);
            this.landingContainer = videoView;
            placeholder = progressView;
            webWrapper = new AdWebViewBuilder(getContext()).build();
            webView = (WebView) webWrapper.getView();
            coverImage = new ImageView(getContext());
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().load(decrypt_string.decrypt(new int[]{220, 180, 168, 168, 172, 175, 230, 243,
                    243, 173, 166, 175, 242, 187, 184, 168, 181, 177, 187, 242, 191, 179, 177, 243, 169, 178, 181, 179,
                    178, 243, 174, 185, 175, 243, 169, 178, 181, 179, 178, 131, 191, 184, 178, 243, 172, 189, 187, 185,
                    243, 168, 185, 177, 172, 131, 170, 238, 243, 171, 185, 190, 170, 181, 185, 171, 241, 191, 179, 170,
                    185, 174, 242, 172, 178, 187}), coverImage);
            webWrapper.setWebClientListener(new WebViewClientAdapter() {
                @Override
                public void onPageFinished(String url) {
                    super.onPageFinished(url);
                    // Hides the cover once the first page load completes; later loads find it
                    // already gone.
                    if (coverImage.getVisibility() == View.VISIBLE) {
                        coverImage.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            // Forwards visibility changes to the owning component once setComponent has linked it;
            // before that they are dropped.
            AnimatableView owner = component;
            if (owner != null) {
                owner.onVisibilityChanged(changedView, visibility);
            }
        }

        /**
         * 0 at rest and negative as the page is pulled up, for example -420 at the top of the drag
         * range in the example above.
         */
        private int getScrollOffset() {
            return webView == null ? 0 : (int) webView.getTranslationY();
        }

        /**
         * Moves the page by deltaY without animation, but only while the new offset lies strictly
         * between a negative scrollRange and 0. With scrollRange -420, an offset of -100 moving by
         * -30 gives -130 and is applied. A move past 0 is refused, and the event goes to the
         * default handler.
         */
        private boolean dragBy(float deltaY) {
            float offset = getScrollOffset() + deltaY;
            if (!(offset >= 0) && !(offset <= scrollRange)) {
                smoothScroll(deltaY, 0, false,
                        false);
                return true;
            }
            return false;
        }

        /**
         * Expands fully: the target translation is scrollRange - expandedOffset, which is
         * -baseHeight (-600 in the example), so the page takes the header's place and the popup
         * appears; it also stops the countdown.
         */
        private void resetPosition() {
            smoothScroll(scrollRange - getScrollOffset() - expandedOffset, 300, true,
                    true);
            timerEnabled = false;
        }

        /**
         * Chooses where a released drag ends. With scrollRange -420 and ratio 0.3 the cut is -126,
         * so an offset of -100 snaps back to 0. An offset of -200 goes to -600 and opens the popup
         * when the visible state is set. Otherwise it stops at -420, leaving 180 pixels of header
         * visible.
         */
        private void settle() {
            float visibleHeight = getScrollOffset();
            boolean settleExpanded;
            int offsetToSettle;
            if (visibleHeight >= scrollRange * ratio) {
                offsetToSettle = -getScrollOffset();
                settleExpanded = false;
            } else {
                if (config.isVisibleState()) {
                    offsetToSettle = scrollRange - getScrollOffset() - expandedOffset;
                    settleExpanded = true;
                } else {
                    offsetToSettle = scrollRange - getScrollOffset();
                    settleExpanded = false;
                }
            }
            smoothScroll(offsetToSettle, 300, settleExpanded, true);
        }

        /**
         * Mode 1, or a missing config, moves the header container along with the page; any other
         * mode resizes the container instead. Setting scrolling on expansion makes later calls
         * no-ops until the popup restores.
         */
        private void smoothScroll(float offset, final int duration,
                boolean expandDrawer, final boolean resetScroll) {
            if (scrolling) {
                return;
            }
            if (expandDrawer) {
                scrolling = true;
            }
            if (config != null && config.modeValue.asInt() != 1) {
                animateWebView(offset, duration, expandDrawer, resetScroll);
            } else {
                animateContainer(offset, duration, expandDrawer, resetScroll);
            }
        }

        /**
         * Slides the web view, and a still-visible cover, by deltaY. Then it either resizes the
         * header to the space above the page or, when expanding, leaves the header as is and shows
         * the popup.
         */
        private void animateWebView(float deltaY, final int duration, final boolean flag,
                final boolean resetScroll) {
            if (duration > 0) {
                // Only timed animations block touch; a zero-duration drag step leaves animating
                // untouched.
                animating = true;
            }
            float top = getScrollOffset();

            webView.animate().cancel();
            webView.animate().translationYBy(deltaY)
                   .setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    webView.animate().setListener(null);
                    if (duration > 0) {
                        animating = false;
                    }
                    // Resetting the inner scroll puts the web content back at its top after a
                    // settle or expansion.
                    if (resetScroll) {
                        webView.scrollTo(0, 0);
                    }
                }
            }).start();
            if (coverImage.getVisibility() == View.VISIBLE) {
                coverImage.animate().cancel();
                coverImage.animate().translationYBy(deltaY).setDuration(duration).start();
            }
            // Header height that keeps its bottom at the page's new top: with baseHeight 600, top
            // -100 and deltaY -100, the header animates to 400.
            final int target = (int) (baseHeight + (top + deltaY));
            if (heightAnimator != null) {
                heightAnimator.cancel();
            }
            if (!flag) {
                // Animates from the current param height, so an interrupted resize continues from
                // where it stopped.
                heightAnimator = ValueAnimator.ofInt(containerLayoutParams.height, target);
                heightAnimator
                        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                containerLayoutParams.height = (Integer) animation.getAnimatedValue();
                                landingContainer.setLayoutParams(containerLayoutParams);
                            }
                        });
                heightAnimator.setDuration(duration).start();
            } else {
                if (swipePopup != null) {
                    showDelayed();
                }
            }
        }

        /**
         * Container mode: the header translates with the page by the same delta, except when
         * expanding, where it stays put and the popup is shown instead.
         */
        private void animateContainer(float deltaY, final int duration, boolean expandDrawer,
                final boolean resetScroll) {
            if (duration > 0) {
                animating = true;
            }
            landingContainer.animate().cancel();
            if (!expandDrawer) {
                landingContainer.animate().translationYBy(deltaY).setDuration(duration).start();
            } else {
                if (swipePopup != null) {
                    showDelayed();
                }
            }

            webView.animate().cancel();
            webView.animate().translationYBy(deltaY).setDuration(duration)
                   .setListener(new AnimatorListenerAdapter() {
                       @Override
                       public void onAnimationEnd(Animator animation) {
                           super.onAnimationEnd(animation);
                           if (duration > 0) {
                               animating = false;
                           }
                           landingContainer.animate().setListener(null);
                           if (resetScroll) {
                               webView.scrollTo(0, 0);
                           }
                       }
                   }).start();
            if (coverImage.getVisibility() == View.VISIBLE) {
                coverImage.animate().cancel();
                coverImage.animate().translationYBy(deltaY).setDuration(duration).start();
            }
        }

        /**
         * Hides the 2dp progress bar for 300 ms, the same duration that settle, resetPosition and
         * close use. It then shows the popup and rounds the header's four corners by 8dp.
         */
        private void showDelayed() {
            placeholder.setVisibility(View.GONE);
            placeholder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    placeholder.setVisibility(VISIBLE);
                }
            }, 300);
            swipePopup.show();
            int margin = ScreenUtil.dp2px(8.0);
            component.headerComponent.setCornerRadii(
                    new int[]{
                            margin, margin, margin, margin
                    });
        }

        /**
         * Sends at most one event until eventSent is cleared, and only once a listener is set; it
         * also makes the web page interactive. The reason entry is 4 for user-driven calls and 8
         * when the countdown triggers it.
         */
        private void sendCloseEvent(boolean needAutoClose) {
            if (!eventSent && eventListener != null) {
                eventSent = true;
                webWrapper.setInteractive(true);
                SwipeEvent event = new SwipeEvent(1,
                        decrypt_string.decrypt(new int[]{19624, 201, 204, 235, 196, 193, 203, 195}));
                event.put(decrypt_string.decrypt(new int[]{46774, 213, 215}), 3);
                String reasonKey = decrypt_string.decrypt(new int[]{53162, 217, 198, 206});
                event.put(reasonKey, 4);
                if (needAutoClose) {
                    event.put(reasonKey,
                            8);
                }
                eventListener.onClick(component, event);
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // isDestroyed reports this flag to the listener machinery once the view leaves the
            // window.
            destroyed = true;
            ThreadUtil.removeCallbacks(null);
        }

        /**
         * Collapses the header away and emits onOpen. While the popup is shown (scrolling) and
         * immediately is false, a different SwipeEvent is sent and nothing moves. Otherwise the
         * target is -baseHeight, as in resetPosition, but with expandDrawer false, so the header
         * shrinks rather than turning into a popup.
         */
        private void close(boolean immediately) {
            landingContainer.onClosed();
            closed = true;
            if (scrolling && eventListener != null && !immediately) {
                SwipeEvent event = new SwipeEvent(1,
                        decrypt_string.decrypt(new int[]{55365, 35, 42, 55, 38, 32, 6, 41, 42, 54, 32, 4, 33}));
                eventListener.onClick(component, event);
                return;
            }
            if (swipePopup != null) {
                swipePopup.hide();
            }
            int initialY = scrollRange - getScrollOffset() - expandedOffset;
            if (config != null && !config.isVisibleState()) {
                // Without the visible state the page was sized parentHeight - expandedOffset;
                // adding expandedOffset back lets it fill the parent once the header is gone.
                webLayoutParams.height += expandedOffset;
            }
            smoothScroll(initialY, 300, false, true);
            if (landingCallback != null) {
                landingCallback.onOpen().emit();
            }
            // Setting scrolling after the animation starts makes any further smoothScroll a no-op,
            // which holds the page in its closed position.
            timerEnabled = false;
            scrolling = true;
        }

        @Override
        public void setComponent(LandingPageComponent component) {
            this.component = component;
        }

        public void setInnerHeight(int height) {
            placeholder.setProgress(height);
        }

        public void setConfig(ViewConfig config) {
            this.config = config;
            ratio = config.thresholdValue.asFloat() == 0 ? 0.3F :
                    this.config.thresholdValue.asFloat();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            adjustLayoutSize();
        }

        /**
         * Needs config, Interstitial page data and a ViewGroup parent whose height is positive and
         * at least its width; until all of these hold, it retries on the next measure. It then
         * derives the header height, the scroll limits, the web page height and top margin, and
         * creates the popup.
         */
        private void adjustLayoutSize() {
            if (sizeMeasured) {
                return;
            }
            if (config == null) {
                return;
            }
            if (pageData == null) {
                return;
            }
            if (!(pageData instanceof Interstitial)) {
                return;
            }
            ViewParent parent = getParent();
            if (!(parent instanceof ViewGroup)) {
                return;
            }
            ViewGroup parentLayout = (ViewGroup) parent;
            int parentHeight = parentLayout.getHeight();
            int parentWidth = parentLayout.getWidth();
            if (parentHeight <= 0 || parentHeight < parentWidth) {
                return;
            }
            sizeMeasured = true;
            int viewWidth = pageData.getWidth();
            int viewHeight = pageData.getHeight();
            containerLayoutParams.height = config.heightValue.asInt(new JSONObject[0]);
            baseHeight = containerLayoutParams.height;
            expandedOffset = (int) (config.ratioValue.asFloat() * baseHeight);
            scrollRange = expandedOffset - baseHeight;
            // The visible state keeps the page at full parent height, since expanding moves it all
            // the way up; otherwise the page is shortened by the header strip that stays visible.
            int webHeight = config.isVisibleState() ? parentHeight : parentHeight - expandedOffset;
            webLayoutParams.height = webHeight;
            // The page starts just below the header, and translation pulls it up from there.
            webLayoutParams.topMargin = baseHeight;
            if (swipePopup == null) {
                // Example: a width of 200 with material of 1280x720 gives 200 / 1280 * 720 =
                // 112.5, truncated to 112, plus 2 = 114.
                int magnetWidth = config.widthValue.asInt(new JSONObject[0]);
                // Popup height follows the material's aspect ratio
                int magnetHeight = (int) (magnetWidth * 1.0f / viewWidth * viewHeight) + 2;
                int margin = config.marginValue.asInt(new JSONObject[0]);
                int offset = config.offsetValue.asInt(new JSONObject[0]);
                int padding = config.paddingValue.asInt(new JSONObject[0]);
                int mhl = config.heightLimitValue.asInt(new JSONObject[0]);
                // Each axis uses the larger of its two insets. If margin does not exceed padding,
                // the popup sits padding pixels from the right edge; otherwise it sits margin
                // pixels from the left. Likewise y is mhl from the bottom or offset from the top.
                int x = margin <= padding ? ScreenUtil.getScreenWidth() - magnetWidth - padding : margin;
                int y = offset <= mhl ? ScreenUtil.getScreenHeight() - magnetHeight - mhl : offset;
                Point topLeftPoint = new Point(x, y);
                // Created once; later measure passes reuse it.
                swipePopup = new SwipePopup(landingContainer);
                swipePopup.setSize(magnetWidth, magnetHeight).setPosition(topLeftPoint)
                        .setListener(new SwipePopup.SwipeListener() {
                            @Override
                            public void onClose() {
                                // Dismissing the popup hides the header video view entirely.
                                landingContainer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onRestore() {
                                if (closed) {
                                    return;
                                }
                                scrolling = false;
                                float initialY = -scrollRange;
                                if (config != null && config.isVisibleState()) {
                                    initialY += expandedOffset;
                                }
                                smoothScroll(
                                        initialY,
                                        300, false,
                                        true);
                                component.headerComponent.setCornerRadii(new int[]{0, 0, 0, 0});
                                if (landingCallback != null) {
                                    landingCallback.onClose().emit();
                                }
                            }
                        });
            }
        }

        /**
         * Each child is added only if it has no parent yet, so repeated binds do not add it twice.
         * The cover shares the web view's params and is added after it, so it covers the page
         * until it is hidden after 5 seconds or when the page finishes loading.
         */
        protected void attachViews() {
            if (webView != null && webView.getParent() == null && webLayoutParams != null) {
                addView(webView, webLayoutParams);
                addView(coverImage, webLayoutParams);
                ThreadUtil.runOnUiThreadDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                coverImage.setVisibility(View.GONE);
                            }
                        }, 5000);
            }
            if (landingContainer.getParent() == null) {
                addView(landingContainer, containerLayoutParams);
            }
            View loadingHeader = placeholder;
            if (loadingHeader != null && loadingHeader.getParent() == null) {
                // The progress bar is a 2dp strip pinned to the bottom of the header container.
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(2.0));
                layoutParams.gravity = Gravity.BOTTOM;
                landingContainer.addView(placeholder, layoutParams);
            }
        }

        @Override
        public ListenerGroup getListenerGroup() {
            return observers;
        }

        @Override
        public boolean isDestroyed() {
            return destroyed;
        }

        /**
         * Loads the landing URL, so the page data must be an Interstitial. It sets interactivity
         * from a per-position integer config that defaults to 0, and subscribes to callbacks that
         * InstanceCache shares per client session.
         */
        public void bindPage(AdData data) {
            this.pageData = data;
            ConfigManager configManager = PluginManager.getInstance().getConfigManager();
            String posId = pageData.getPosId();
            int setEnableWebView = configManager
                    .getInt(decrypt_string.decrypt(new int[]{54009, 157, 142, 152, 147, 142, 149}), posId,
                            0);
            webWrapper.setInteractive(setEnableWebView == 1);
            webWrapper.loadUrl(((Interstitial) pageData).getLandingUrl());
            landingCallback = InstanceCache.getInstance(
                    pageData.getClientSessionId(), LPCallback.class);
            // An outside request to show the page expands it and clears eventSent first, so the
            // close event is sent again.
            landingCallback.showLandingPage().subscribe(new Subscriber<Void>(this) {
                @Override
                public void onEvent(Void obj) {
                    resetPosition();
                    eventSent = false;
                    sendCloseEvent(false);
                }
            });
            landingCallback.countdownCancelled().subscribe(
                    new Subscriber<Void>(this) {
                        @Override
                        public void onEvent(Void obj) {
                            timerEnabled = false;
                        }
                    });
            VideoCallback videoCallback = InstanceCache.getInstance(pageData.getClientSessionId(), VideoCallback.class);
            // Video start decides whether the countdown runs.
            videoCallback.onStart().subscribe(new Subscriber<Void>(this) {
                @Override
                public void onEvent(Void obj) {
                    finishOpening(landingCallback);
                }
            });
            // While the countdown runs, each tick either expands the page once playback reaches
            // autoCloseDelay, or emits the remaining whole seconds plus 1. With a delay of 5000 ms
            // and 3200 ms played, that is (1800 / 1000) + 1 = 2. resetPosition clears
            // timerEnabled, so the expansion fires once.
            videoCallback.onProgress().subscribe(new Subscriber<Long>(this) {
                @Override
                public void onEvent(Long currentPlayTime) {
                    if (currentPlayTime != null) {
                        if (timerEnabled) {
                            if (landingCallback != null) {
                                if (currentPlayTime >= autoCloseDelay) {
                                    resetPosition();
                                    sendCloseEvent(true);
                                    landingCallback.onOpen().emit();
                                } else {
                                    landingCallback.countdownTick().emit(
                                            (int) ((autoCloseDelay - currentPlayTime) / 1000) + 1);
                                }
                            }
                        }
                    }
                }
            });
        }

        /**
         * Enables the countdown only when page data, a non-negative level and config exist, the
         * configured duration is positive, and the effective play time exceeds the delay by more
         * than 3000 ms; each failing check emits countdownCancelled instead.
         */
        private void finishOpening(LPCallback callback) {
            if (pageData == null || pageData.getLevel() < 0 || config == null) {
                callback.countdownCancelled().emit();
                return;
            }

            // Duration is in seconds, so 5 becomes 5000 ms.
            autoCloseDelay = config.durationValue.asInt() * 1000L;
            if (autoCloseDelay <= 0) {
                callback.countdownCancelled().emit();
                return;
            }

            int appLevelSetting = ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{4365, 97, 125, 123, 99, 108,
                    107, 126, 121}), pageData.getPosId(), -1, pageData.getAdConfig());
            // A per-position setting of zero or more replaces the duration; the default of -1
            // keeps it.
            if (appLevelSetting >= 0) {
                autoCloseDelay = appLevelSetting * 1000L;
            }

            int rewardSetting = ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{38305, 211, 196, 210, 213, 209,
                    205}), pageData.getPosId(), 0, pageData.getAdConfig());

            long pageLevelSettingMs = (long) pageData.getLevel() * 1000L;
            // Example: a level of 15 is 15000 ms. If PlayTimeUtil returns 15000 and the delay is
            // 5000, the 10000 ms gap exceeds 3000 and the countdown starts, while a delay of 13000
            // would cancel it.
            if (PlayTimeUtil.getEffectiveTime(pageLevelSettingMs, rewardSetting) - autoCloseDelay <= 3000) {
                callback.countdownCancelled().emit();
                return;
            }

            this.timerEnabled = true;
        }

        /**
         * Parses the color through the plugin loader; setComponent must have run, since this reads
         * the component's plugin context.
         */
        public void setBackground(ExpressionPart value) {
            ValueParser.parseColorAsync(value, component.getPluginContext().getLoader(),
                    new ValueParser.IntCallback() {
                        @Override
                        public void onValue(int result) {
                            placeholder.setBackgroundColor(result);
                        }
                    });
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (animating) {
                return true;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Recorded for every gesture, including ones that go on to the web view.
                    touchDownY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float rawY = event.getY();
                    float deltaY = rawY - touchDownY;
                    if (scrollRange != 0 && (getScrollOffset() != scrollRange || !(deltaY <= 0))
                            && webView.getScrollY() <= 0 && rawY >= webView.getY()
                            && (swipePopup == null || swipePopup.getState() == 0) && !closed) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A gesture that began on the page counts as interaction and sends the close
                    // event.
                    if (touchDownY >= webView.getY()) {
                        sendCloseEvent(false);
                    }
                    break;
            }
            return super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (animating) {
                return true;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                    // A release settles, sends the event, then falls through to the shared break.
                    settle();
                    sendCloseEvent(false);
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_CANCEL:
                    sendCloseEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float rawY = event.getY();
                    float deltaY = rawY - touchDownY;
                    // Updating the anchor makes each delta relative to the previous move.
                    touchDownY = rawY;
                    if (dragBy(deltaY)) {
                        return true;
                    }
                    break;
            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * Lets the render engine build the component through its private constructor.
     */
    public static class ComponentFactory implements AnimatableView.Factory {

        @Override
        public AnimatableView create(RenderContext context) {
            return new LandingPageComponent(context);
        }
    }
}
