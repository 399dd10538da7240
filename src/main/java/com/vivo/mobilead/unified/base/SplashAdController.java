/*
 * Runs a splash ad as a race on the main thread between a fetch timer and the load result:
 * whichever answers first sets answered, and the other is ignored. A successful load builds a
 * frame holding an AdCreativeView and a skip button and passes it to onSplashReady; once the card
 * is first shown, a one-second tick counts down, and skipping, reaching zero or destroy end it
 * through finish, which detaches the frame.
 */
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.util.DensityUtils;

import java.util.List;

/**
 * The splash format: the request must answer within the media's fetch timeout, then the splash
 * view counts down 5 seconds with a skip button. (AdConfig.getDuration is not a time: the first
 * commit's small card reads it as a style code, 54 being the shake style.)
 */
public abstract class SplashAdController extends BaseUnifiedAd {

    /** The ad did not arrive within the fetch timeout. */
    public static final int ERROR_TIMEOUT = 402130;

    private static final int DEFAULT_SECONDS = 5;

    private boolean answered;
    private FrameLayout splashView;
    private int secondsLeft;
    /**
     * Fires after the fetch timeout unless a result answered first; e.g. with timeout 3000 and an
     * ad arriving at 3500 ms, the timer wins and onAdsLoaded then returns without building a view.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (!answered && !destroyed) {
                answered = true;
                onSplashFailed(new VivoAdError(ERROR_TIMEOUT, "splash ad timed out"));
            }
        }
    };

    protected SplashAdController(Context context, AdParams adParams) {
        super(context, adParams, TYPE_SPLASH);
    }

    @Override
    public void loadAd() {
        answered = false;
        // Without params the 3000 ms default is used, and a negative timeout is clamped to 0, so
        // the timer is queued at once.
        int fetchTimeout = adParams == null ? 3000 : adParams.getFetchTimeout();
        mainHandler.postDelayed(timeout, Math.max(fetchTimeout, 0));
        super.loadAd();
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        if (answered) {
            return;
        }
        answered = true;
        mainHandler.removeCallbacks(timeout);
        onSplashFailed(error);
    }

    @Override
    protected void onAdsLoaded(List<AdConfig> ads) {
        if (answered) {
            return;
        }
        answered = true;
        // Stopping the timer keeps a late timeout from reporting failure for a splash already
        // delivered.
        mainHandler.removeCallbacks(timeout);
        final AdConfig ad = ads.get(0);
        splashView = new FrameLayout(context);
        AdCreativeView creative = new AdCreativeView(context, ad, false, new AdCreativeView.Callback() {
            @Override
            public void onShow() {
                // The countdown starts when the card is first on screen, not when the view is
                // ready, so any delay before the media attaches it does not eat into the 5
                // seconds.
                onSplashShow();
                startCountdown();
            }

            @Override
            public void onClick() {
                onSplashClick();
            }

            @Override
            public void onClose() {
            }
        });
        splashView.addView(creative, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView skip = new TextView(context);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x80000000);
        int pad = DensityUtils.dip2px(context, 8);
        skip.setPadding(pad, pad / 2, pad, pad / 2);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.topMargin = pad * 3;
        lp.rightMargin = pad * 2;
        splashView.addView(skip, lp);
        secondsLeft = DEFAULT_SECONDS;
        skip.setText("Skip " + secondsLeft);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                onSplashSkip();
            }
        });
        onSplashReady(splashView);
    }

    private void startCountdown() {
        // The skip button is child 1 because the creative was added first; the ticks relabel it
        // through this reference.
        final View skipView = splashView == null ? null : splashView.getChildAt(1);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed || splashView == null) {
                    return;
                }
                // Example: from 5, the ticks at 1 s to 4 s relabel the button 4 down to 1; the
                // tick at 5 s reaches 0, ends the splash and calls onSplashTimeOver.
                secondsLeft--;
                if (secondsLeft <= 0) {
                    finish();
                    onSplashTimeOver();
                    return;
                }
                if (skipView instanceof TextView) {
                    ((TextView) skipView).setText("Skip " + secondsLeft);
                }
                mainHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    private void finish() {
        // Clears every pending post on this ad's handler, including the fetch timer, the countdown
        // tick and any load result still queued by BaseUnifiedAd.
        mainHandler.removeCallbacksAndMessages(null);
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = null;
    }

    @Override
    public void destroy() {
        super.destroy();
        finish();
    }

    protected abstract void onSplashReady(View view);

    protected abstract void onSplashFailed(VivoAdError error);

    protected abstract void onSplashShow();

    protected abstract void onSplashClick();

    protected abstract void onSplashSkip();

    protected abstract void onSplashTimeOver();
}
