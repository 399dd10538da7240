/*
 * Drives an ad layout built from virtual views. It finds named child views in a cached view tree,
 * fills them from ad data, and switches them between visibility values as the ad moves from its
 * main display to its end card. Callers must run setupData before bindViews, because bindViews
 * reads the ad config, countdown flag and session that setupData stores. show() then builds the
 * slide interaction and starts a one-second ticker that animates the close view in and out. The
 * shared state is a CountdownController, an optional LightBannerView placed inside the bottom
 * view, and the timer executor; destroy() releases the banner and the timer.
 */
package com.vivo.mobilead.unified.base.lightcomponent;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.AdBaseInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdNativeData;
import com.vivo.ad.model.AdPositionConfig;
import com.vivo.ad.model.AdSdkParams;
import com.vivo.ad.model.AdSizeConfig;
import com.vivo.ad.model.AdGestureConfig;
import com.vivo.advv.TextUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.archive.ImageCache;
import com.vivo.mobilead.model.AdSession;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.bridge.AdEventListener;
import com.vivo.mobilead.unified.base.ui.listener.AdActionListener;
import com.vivo.mobilead.unified.base.view.interact.guide.AdInteractionHelper;
import com.vivo.mobilead.unified.base.countdown.view.CountdownController;
import com.vivo.mobilead.unified.base.interaction.SlideGestureDetector;
import com.vivo.mobilead.unified.base.dynamicimage.ComponentAnimator;
import com.vivo.mobilead.unified.base.rating.LightBannerView;
import com.vivo.mobilead.unified.base.rating.LightSlideView;
import com.vivo.mobilead.unified.base.rating.NativeTextView;
import com.vivo.mobilead.util.AdHelper;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LightComponentPresenter {
    /**
     * Read only by show(). When true, the ComponentAnimator and AdInteractionHelper get their
     * animations enabled as soon as they are wired.
     */
    private boolean autoStart;
    private Context context;
    private LightBannerView bannerView;
    private boolean fullScreen;
    protected AdEventListener eventListener;
    protected AdActionListener actionListener;
    /**
     * Set in setupData from AdHelper.isCountdownAd. bindViews builds bannerView only when this is
     * true.
     */
    private boolean isCountdown;
    /**
     * countdownSeconds and skipSeconds are stored by setupData and passed unchanged to
     * bannerView.setData in showBanner.
     */
    private int countdownSeconds;
    private int skipSeconds;
    private AdConfig adInfo;
    private BackUrlInfo backUrlInfo;
    private String adPosition;
    private ViewBase rootView;
    private ViewBase endView;
    private ViewBase interactView;
    private ViewBase interactTipView;
    private ViewBase ctaView;
    private ViewBase bottomView;
    private ViewBase endCard;
    private ViewBase titleView;
    private NativeText descText;
    private NativeImage thumbImage;
    private NativeImage backgroundImage;
    private AdSession adSession;
    /**
     * offsetY and offsetZ are the tick numbers, counted in seconds from startCountdown, at which
     * the close view slides in and then out.
     */
    private AdPositionConfig timing;
    private ViewBase closeView;
    private ComponentAnimator animator;
    private AdInteractionHelper styleHelper;
    /**
     * Created in show() only when the CTA view exists and componentType is 1. Otherwise it keeps
     * its previous value, null at first, and is still passed to the animator.
     */
    private SlideGestureDetector imageComponent = null;
    /**
     * Non-null while the ticker runs. startCountdown will not create a second executor while one
     * is held here.
     */
    private ScheduledExecutorService timerExecutor;
    /**
     * Seconds elapsed since the ticker started. The timer thread increments it at the end of every
     * tick, after any work has been posted.
     */
    private int tickCount;
    /**
     * Set on the UI thread once the slide-in animation starts. The slide-out branch only runs when
     * it is true.
     */
    private boolean animationStarted;
    /**
     * Assigned only when show() takes the slide-interaction branch. Otherwise it stays null, and
     * that null is handed to styleHelper.bindViews.
     */
    private LightSlideView slideWidget;
    protected CountdownController stateManager = new CountdownController();

    public LightComponentPresenter(Context context) {
        this.context = context;
    }

    /**
     * Called when the slide-out animation ends. shutdownNow cancels further ticks, and clearing
     * the field lets a later startCountdown create a fresh executor.
     */
    private void stopTimer() {
        if (timerExecutor != null) {
            timerExecutor.shutdownNow();
            tickCount = 0;
            animationStarted = false;
            timerExecutor = null;
        }
    }

    /**
     * Does nothing unless the ad carries a secondary ad and interactView is a LightSlideView. It
     * then gives both the CTA view and the slide view visibility 2, the reverse of
     * showInteractView.
     */
    public void hideInteractView() {
        if (interactView != null) {
            if (adInfo.getLogConfig() == null || adInfo.getLogConfig().getSecondaryAd() == null) {
                return;
            }

            if (interactView instanceof LightSlideView) {
                if (ctaView != null) {
                    ctaView.setVisibility(2);
                }
                interactView.setVisibility(2);
            }
        }
    }

    public void hideViews() {
        if (bannerView != null) {
            bannerView.setVisibility(2);
        }
        if (bottomView != null) {
            bottomView.setVisibility(2);
        }
    }

    /**
     * True only when a controller exists and it reports its skip view as visible.
     */
    public boolean isStateReady() {
        return stateManager != null && stateManager.isSkipVisible();
    }

    public void pauseBanner() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    /**
     * Binds up to ten text buttons. Their names are a fixed prefix from decrypt_string followed by
     * the loop index 1 to 10. Names that are missing or not NativeTextView are skipped.
     */
    public void setupButtons() {
        for (int i = 1; i < 11; i++) {
            String buttonId = decrypt_string.decrypt(new int[]{5952, 33, 36, 31, 34, 52, 46}) + i;
            if (rootView != null) {
                ViewBase actionButton = rootView.findViewBaseByName(buttonId);
                if (actionButton instanceof NativeTextView) {
                    NativeTextView textView = (NativeTextView) actionButton;
                    // Style 4 is used in full-screen mode and 3 otherwise; each button is then
                    // bound to the same ad config.
                    if (fullScreen) {
                        textView.setAdStyle(4);
                    } else {
                        textView.setAdStyle(3);
                    }
                    textView.bindAd(adInfo);
                }
            }
        }
    }

    public void showBanner() {
        if (bannerView != null) {
            bannerView.setActive(true);
            bannerView.setData(adInfo, adPosition, backUrlInfo, countdownSeconds, skipSeconds);
        }
    }

    public void resumeBanner() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    public void showViews() {
        if (rootView != null) {
            rootView.setVisibility(1);
        }
        if (endView != null) {
            endView.setVisibility(1);
        }
    }

    /**
     * pauseState and resetState both reset the controller to its skip state.
     */
    public void pauseState() {
        if (stateManager != null) {
            stateManager.resetToSkip();
        }
    }

    public void resetState() {
        if (stateManager != null) {
            stateManager.resetToSkip();
        }
    }

    /**
     * Shows the main content, hides the banner and shows the end card. Where a cached secondary ad
     * exists, it builds the slide interaction. It then starts the close-view ticker and hands the
     * tip view to the interaction helper.
     */
    public void show() {
        // Without ad data nothing changes, and the ticker is not started either.
        if (adInfo == null) {
            return;
        }
        if (rootView != null) {
            rootView.setVisibility(1);
        }
        if (endView != null) {
            endView.setVisibility(1);
        }
        if (bannerView != null) {
            bannerView.setVisibility(2);
        }
        if (endCard != null) {
            endCard.setVisibility(1);
        }

        if (interactView != null) {
            // The slide interaction is built only for a LightSlideView whose secondary ad's title
            // is already present in ImageCache.
            if (interactView instanceof LightSlideView &&
                    adInfo != null &&
                    adInfo.getLogConfig() != null &&
                    adInfo.getLogConfig().getSecondaryAd() != null &&
                    ImageCache.getInstance().containsSecondary(adInfo.getLogConfig().getSecondaryAd().getTitle())) {
                LightSlideView scrollView = (LightSlideView) interactView;
                this.slideWidget = scrollView;
                AdSession adSession = this.adSession;
                VafContext vafContext = adSession.getVafContext();
                ViewManager viewManager = vafContext.getViewManager();

                AdBaseInfo adConfig = null;
                float scaleRatio = adSession.getScale();

                if (ctaView != null) {
                    AdNativeData data = adInfo.getLogConfig();
                    if (data != null) {
                        adConfig = data.getSecondaryAd();
                    }

                    // componentType becomes 1 when the secondary ad is downloadable, or is a
                    // coupon with an aspect ratio and a main info. Example: a coupon with an
                    // aspect ratio but no main info, and not downloadable, gives 2.
                    int componentType = 2;
                    if (adConfig == null) {
                        componentType = 2;
                    } else {
                        AdSizeConfig image = adConfig.getMainInfo();
                        if ((adConfig.isCouponType() && adConfig.hasAspectRatio() && image != null) ||
                                adConfig.isDownloadable()) {
                            componentType = 1;
                        } else {
                            componentType = 2;
                        }
                    }

                    if (componentType == 1) {
                        // Type 1 wraps the CTA's native view in a gesture detector. The slide
                        // type, minimum distance and threshold come from the secondary ad, and
                        // slides report to actionListener.
                        imageComponent = new SlideGestureDetector(ctaView, ctaView.getNativeView());
                        imageComponent.setAd(adConfig);
                        if (adConfig != null) {
                            imageComponent.setSlideType(adConfig.getType());
                            AdGestureConfig adParam = adConfig.getConfig();
                            if (adParam != null) {
                                imageComponent.setMinSlideDistance(adParam.getScaledPadding());
                                imageComponent.setSlideThreshold(adParam.getMaxHeight());
                            }
                        }
                        imageComponent.setSlideListener(actionListener);
                        imageComponent.setVafContext(vafContext);
                        imageComponent.setScale(scaleRatio);
                    } else if (componentType == 2) {
                        ctaView.setVisibility(2);
                    }
                }

                // The animator links the slide view and CTA view with the listeners, context and
                // scale of this session. It is then attached to the slide view so the two work
                // together.
                animator = new ComponentAnimator(context, adInfo, scrollView, ctaView);
                animator.setGestureDetector(imageComponent);
                animator.setEventListener(eventListener);
                animator.setActionListener(actionListener);
                animator.setVafContext(vafContext);
                animator.setViewManager(viewManager);
                animator.setScale(scaleRatio, adConfig);
                scrollView.setAnimator(animator);

                interactView.setVisibility(1);
                if (ctaView != null) {
                    ctaView.setVisibility(1);
                }
                // Always returns the slide view to its first item whenever show() runs.
                scrollView.setCurrentItem(0, true);
                if (autoStart) {
                    animator.setAnimationEnabled(true);
                } else {
                    animator.setAnimationEnabled(false);
                }

                // After the visibility changes, attachViews is called on the container when it
                // implements IContainer. The animation updates in startCountdown do the same.
                View container = adSession.getContainerView();
                if (container instanceof IContainer) {
                    ((IContainer) container).attachViews();
                }
            }
        }
        // The ticker starts whether or not the slide interaction was built. It only needs a close
        // view that has a native view.
        startCountdown(adInfo, true);

        // The tip view gets visibility 2 before being passed to the helper along with the slide
        // widget, which may be null, and the CTA view.
        if (interactTipView != null && styleHelper != null) {
            interactTipView.setVisibility(2);
            styleHelper.bindViews(interactTipView, slideWidget, ctaView);
            if (autoStart) {
                styleHelper.setAnimationEnabled(true);
            }
        }
        if (autoStart && styleHelper != null) {
            styleHelper.setAutoStart(true);
        }
    }

    public void showInteractView() {
        if (interactView != null) {
            if (adInfo.getLogConfig() == null || adInfo.getLogConfig().getSecondaryAd() == null) {
                return;
            }

            if (interactView instanceof LightSlideView) {
                if (ctaView != null) {
                    ctaView.setVisibility(1);
                }
                interactView.setVisibility(1);
            }
        }
    }

    /**
     * Asks the controller to update its layout.
     */
    public void playState() {
        if (stateManager != null) {
            stateManager.updateLayout();
        }
    }

    /**
     * End-card state: the root view is shown and the end view gets visibility 2. The banner is
     * shown and restarted from progress 0, and the bottom view is shown.
     */
    public void showEndCard() {
        if (rootView != null) {
            rootView.setVisibility(1);
        }
        if (endView != null) {
            endView.setVisibility(2);
        }
        if (bannerView != null) {
            bannerView.setVisibility(1);
            bannerView.setProgress(0);
            bannerView.start();
        }
        if (bottomView != null) {
            bottomView.setVisibility(1);
        }
    }

    public void setAutoStart(boolean start) {
        this.autoStart = start;
    }

    public void setFullScreen(boolean full) {
        this.fullScreen = full;
    }

    public ViewBase getHeaderView() {
        return rootView;
    }

    public LightBannerView getBannerView() {
        return bannerView;
    }

    public CountdownController getStateManager() {
        return stateManager;
    }

    public void hideHeader() {
        if (rootView != null) {
            rootView.setVisibility(2);
        }
    }

    public void disableAnimations() {
        if (animator != null) {
            animator.setAnimationEnabled(false);
        }
        if (styleHelper != null) {
            styleHelper.setAnimationEnabled(false);
        }
    }

    /**
     * Destroys the banner and performs the same timer cleanup as stopTimer.
     */
    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (timerExecutor != null) {
            timerExecutor.shutdownNow();
            tickCount = 0;
            animationStarted = false;
            timerExecutor = null;
        }
    }

    public void setBannerMuted(boolean muted) {
        if (bannerView != null) {
            bannerView.setMuted(muted);
        }
    }

    /**
     * Looks up every named view this presenter drives in the cached tree and sets its starting
     * visibility. Both the root and the end view must exist, or the method returns with the other
     * fields untouched.
     */
    public void bindViews(AdSession adSession, ViewBase cache) {
        if (cache == null || adSession == null) {
            return;
        }
        rootView = cache.findViewBaseByName(decrypt_string.decrypt(new int[]{46152, 45, 38, 44, 4, 41, 49}));
        endView = cache.findViewBaseByName(decrypt_string.decrypt(new int[]{12254, 187, 176, 186, 157, 191, 172, 186}));

        if (rootView == null || endView == null) {
            return;
        }
        // Both get visibility 0 here. show() and showViews later raise them to 1.
        rootView.setVisibility(0);
        endView.setVisibility(0);

        ViewBase titleVw = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{59822, 218, 199, 222}));
        titleView = titleVw;
        if (titleView != null) {
            titleView.setVisibility(1);
            if (titleView instanceof NativeText) {
                NativeText textView = (NativeText) titleView;
                // The title defaults to a constant from decrypt_string and is replaced by the
                // landing URL when sdk params exist. An empty result hides the title. This reads
                // adInfo, so setupData must already have run.
                String title = decrypt_string.decrypt(new int[]{22455});
                AdSdkParams sdkParams = adInfo.getSdkParams();
                if (sdkParams != null) {
                    title = sdkParams.getLandingUrl();
                }
                if (!TextUtils.isEmpty(title)) {
                    textView.setText(title);
                } else {
                    titleView.setVisibility(2);
                }
            }
        }
        interactView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{37390, 111, 96, 103, 99}));
        interactTipView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{49946, 124, 118, 117, 123, 110, 86, 123, 99, 127, 104}));

        ctaView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{28895, 190, 177, 182, 178, 140, 179, 182, 187, 186}));
        // The interaction and CTA views start at visibility 2 until show() decides whether to
        // display them.
        if (interactView != null) {
            interactView.setVisibility(2);
        }
        if (interactTipView != null) {
            interactTipView.setVisibility(0);
        }
        if (ctaView != null) {
            ctaView.setVisibility(2);
        }

        bottomView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{27558, 209, 195, 196, 234, 199, 223}));
        if (bottomView != null) {
            bottomView.setVisibility(0);
        }

        // rootView is already known to be non-null here, so the controller always binds to the
        // cache at this point.
        if (rootView != null) {
            stateManager.bindMinimalViews(cache);
        }

        if (isCountdown && bottomView != null && adSession.getVafContext() != null) {
            // The builder is given this.adSession, the one stored by setupData, rather than the
            // adSession parameter.
            bannerView = (LightBannerView) new LightBannerView.LightBannerBuilder().setMode(0).setAutoPlay(false).build(this.adSession.getVafContext(), bottomView.getViewCache());

            bannerView.setActive(isCountdown);
            // The banner is added to the bottom layout only when the whole view-factory chain
            // exists and bottomView is a Layout. Its params set both width and height to -1.
            if (this.adSession != null && this.adSession.getVafContext() != null && this.adSession.getVafContext().getViewManager() != null && this.adSession.getVafContext().getViewManager().getViewFactory() != null && bottomView instanceof Layout) {
                Layout bottom = (Layout) bottomView;
                Layout.Params params = bottom.generateParams(this.adSession.getVafContext().getViewManager().getViewFactory());
                params.mLayoutWidth = -1;
                params.mLayoutHeight = -1;
                bannerView.setComLayoutParams(params);

                bottom.addView(bannerView);
            }
            // The banner stays at visibility 0 until showEndCard gives it 1.
            bannerView.setVisibility(0);
        }

        endCard = cache.findViewBaseByName(decrypt_string.decrypt(new int[]{51561, 13, 0, 26, 5, 0, 2, 12, 37, 8, 16, 91}));
        // The description text and thumbnail are kept for setThumb. The end card's inner close
        // view and the end card itself get visibility 2 until show() sets the end card to 1.
        if (endCard != null) {
            ViewBase desc = endCard.findViewBaseByName(decrypt_string.decrypt(new int[]{20747, 127, 106, 108, 95, 110, 115, 127}));
            if (desc instanceof NativeText) {
                descText = (NativeText) desc;
            }
            ViewBase thumb = endCard.findViewBaseByName(decrypt_string.decrypt(new int[]{43147, 255, 234, 236, 194, 230, 234, 236, 238}));
            if (thumb instanceof NativeImage) {
                thumbImage = (NativeImage) thumb;
            }
            ViewBase close = endCard.findViewBaseByName(decrypt_string.decrypt(new int[]{51187, 154, 157, 151, 154, 144, 146, 135, 156, 129}));
            if (close != null) {
                close.setVisibility(2);
            }
            endCard.setVisibility(2);
        }

        ViewBase choice = cache.findViewBaseByName(decrypt_string.decrypt(new int[]{7883, 168, 167, 164, 184, 174}));
        if (choice instanceof NativeText) {
            NativeText choiceText = (NativeText) choice;
        }
        // The close view starts at visibility 2, and the ticker in startCountdown later reveals
        // it.
        closeView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{56925, 41, 50, 45, 30, 60, 47, 57, 17, 60, 36}));
        if (closeView != null) {
            closeView.setVisibility(2);
        }
        // Kept for setBackground, and only when the found view is a NativeImage.
        ViewBase bg = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{60634, 190, 181, 173, 180, 182, 181, 187, 190, 147, 185, 181, 180}));
        if (bg instanceof NativeImage) {
            backgroundImage = (NativeImage) bg;
        }
    }

    public void setBannerEnabled(boolean enabled) {
        if (bannerView != null) {
            bannerView.enable(enabled);
        }
    }

    public void setBannerMode(int mode) {
        if (bannerView != null) {
            bannerView.setMode(mode);
        }
    }

    /**
     * Stores the ad, session, timing and listeners that bindViews and show() read. It must be
     * called before either of them, and adInfo must not be null.
     */
    public void setupData(AdConfig adInfo, String adPosition, BackUrlInfo backUrlInfo, int totalDuration, int skipPeriod, AdPositionConfig config, AdInteractionHelper styleHelper, AdSession session, AdActionListener actionListener, AdEventListener eventListener) {
        this.adInfo = adInfo;
        this.backUrlInfo = backUrlInfo;
        this.adPosition = adPosition;
        adInfo.getScene();

        this.countdownSeconds = totalDuration;
        this.skipSeconds = skipPeriod;
        this.isCountdown = AdHelper.isCountdownAd(adInfo);
        this.timing = config;
        this.styleHelper = styleHelper;
        this.adSession = session;
        this.actionListener = actionListener;
        this.eventListener = eventListener;
    }

    /**
     * A null bitmap gives the thumbnail visibility 2. An empty description leaves the existing
     * text in place.
     */
    public void setThumb(String desc, Bitmap image) {
        if (image != null && thumbImage != null) {
            thumbImage.setBitmap(image);
        } else if (image == null && thumbImage != null) {
            thumbImage.setVisibility(2);
        }

        if (descText != null && !android.text.TextUtils.isEmpty(desc)) {
            descText.setText(desc);
        }
    }

    /**
     * With no background info the background image gets visibility 2. Otherwise a drawable looked
     * up by name is applied, but only when the image has no source yet, so a source already set on
     * it is kept.
     */
    public void setBackground(Context context) {
        AdConfig info = adInfo;
        if (info == null) {
            return;
        }
        if (info.getBackgroundInfo() == null) {
            if (backgroundImage != null) {
                backgroundImage.setVisibility(2);
            }
            return;
        }
        if (backgroundImage != null && TextUtils.isEmpty(backgroundImage.getSrc())) {
            Drawable d = DrawableUtils.getDrawable(context, decrypt_string.decrypt(new int[]{53055, 73, 86, 73, 80, 96, 82, 80, 91, 74, 83, 90, 96, 93, 86,
                    69, 96, 74, 86, 96, 91, 80, 72, 81, 83, 80, 94, 91, 96, 88, 77, 94, 70, 17, 79, 81, 88}));
            backgroundImage.setImageDrawable(d, true);
        }
    }

    // Ticks once per second: slides the close view in at one tick and back out at a later one.
    private void startCountdown(final AdConfig info, boolean animate) {
        // The count is reset before the early return. A repeat call while the ticker runs
        // therefore restarts the count from 0 instead of starting a second timer.
        tickCount = 0;
        animationStarted = false;
        if (timerExecutor != null) {
            return;
        }
        // Without a close view that has a native view, no ticker is created.
        if (closeView == null || closeView.getNativeView() == null) {
            return;
        }
        timerExecutor = Executors.newScheduledThreadPool(1);
        // The first tick runs at once, then one every 1000 ms, so tick n fires about n seconds
        // after start.
        timerExecutor.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // While timing is null each tick returns before the increment, so the count stays
                // at 0.
                if (timing == null) {
                    return;
                }
                // At tick offsetY the work is posted to the close view's native view, so layout
                // and animation run on its UI thread rather than the timer thread.
                if (timerExecutor != null && tickCount == timing.offsetY) {
                    closeView.getNativeView().post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (closeView.getParent() == null) {
                                return;
                            }
                            // The close view starts above its place, at minus the parent's top
                            // padding, and the animator adds 0 up to that padding. Example:
                            // padding 40 moves the top margin from -40 to 0 over 1200 ms.
                            final float parentMargin = -closeView.getParent().getComPaddingTop();
                            Layout.Params layoutParams = closeView.getComLayoutParams();
                            if (layoutParams == null) {
                                return;
                            }
                            layoutParams.mLayoutMarginTop = (int) parentMargin;
                            closeView.setComLayoutParams(layoutParams);
                            closeView.setVisibility(1);
                            ValueAnimator fade = ValueAnimator.ofInt(0, (int) -parentMargin);
                            fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int value = 0;
                                    if (animation.getAnimatedValue() instanceof Integer) {
                                        value = (Integer) animation.getAnimatedValue();
                                    }
                                    Layout.Params animParams = closeView.getComLayoutParams();
                                    animParams.mLayoutMarginTop = (int) parentMargin + value;
                                    closeView.setComLayoutParams(animParams);
                                    View v = adSession.getContainerView();
                                    if (v instanceof IContainer) {
                                        ((IContainer) v).attachViews();
                                    }
                                }
                            });
                            fade.setDuration(1200L);
                            fade.start();
                            animationStarted = true;
                        }
                    });
                } else if (tickCount == timing.offsetZ) {
                    if (animationStarted && closeView != null) {
                        closeView.getNativeView().post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // Slides the view back up: the top margin goes from 0 to minus its
                                // measured height. Example: height 60 moves the margin from 0 to
                                // -60 over 1200 ms.
                                ValueAnimator slideUp = ValueAnimator.ofInt(0, (int) (float) closeView.getComMeasuredHeight());
                                slideUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int val = 0;
                                        if (animation.getAnimatedValue() instanceof Integer) {
                                            val = (Integer) animation.getAnimatedValue();
                                        }
                                        Layout.Params slideParams = closeView.getComLayoutParams();
                                        if (slideParams == null) {
                                            return;
                                        }
                                        slideParams.mLayoutMarginTop = -val;
                                        closeView.setComLayoutParams(slideParams);
                                        View v = adSession.getContainerView();
                                        if (v instanceof IContainer) {
                                            ((IContainer) v).attachViews();
                                        }
                                    }
                                });
                                slideUp.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (closeView != null) {
                                            closeView.setVisibility(2);
                                        }
                                        stopTimer();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                });
                                slideUp.setDuration(1200L);
                                slideUp.start();
                            }
                        });
                    }
                }
                tickCount++;
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void setStateText(String text) {
        if (stateManager != null) {
            stateManager.setCountdownText(text);
        }
    }

    /**
     * Has an effect only after show() has assigned slideWidget. It moves the slide view back to
     * item 0.
     */
    public void showSlideView() {
        if (slideWidget != null) {
            slideWidget.setCurrentItem(0, true);
        }
    }

    public void setBannerListener(LightBannerListener listener) {
        if (bannerView != null) {
            bannerView.setListener(listener);
        }
    }
}
