package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.component.splash.countdown.CountdownListener;
import com.bytedance.sdk.openadsdk.core.component.splash.countdown.CountdownView;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.interaction.InteractionAdView;
import com.bytedance.sdk.openadsdk.network.ImageLoader;

/**
 * Written from its caller (the splash view): the splash ad's view. It holds the ad's image, the
 * countdown (which is also the skip button: it shows the seconds left), the ad logo, the voice
 * button of a video ad and the dislike view, and passes clicks on the ad to the ad's click
 * handler. Where each part sits is not in the tree: plain corners.
 */
public class TsView extends FrameLayout {
    /** Told about the view's window attachment; its caller implements no call of it. */
    public interface AttachedToWindowListener {
    }

    private final String codeId;
    private final ImageView imageView;
    private final ImageView adLogoView;
    private final ImageView voiceView;
    private final View dislikeView;
    private final Countdown countdown;
    private AttachedToWindowListener attachedListener;
    private boolean showSuccess;

    public TsView(Context context, String codeId, AdData ad) {
        super(context);
        this.codeId = codeId;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adLogoView = new ImageView(context);
        addView(adLogoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        voiceView = new ImageView(context);
        voiceView.setVisibility(GONE);
        addView(voiceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        dislikeView = new View(context);
        addView(dislikeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        countdown = new Countdown(new TextView(context));
        addView(countdown.textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setAttachedToWindowListener(AttachedToWindowListener listener) {
        this.attachedListener = listener;
    }

    public void setCountDownViewPosition(AdData ad) {
        // Where the ad places its countdown is not in the tree: it stays in its corner.
    }

    public void setAdlogoViewVisibility(int visibility) {
        adLogoView.setVisibility(visibility);
    }

    public void setCountDownTime(int seconds) {
        countdown.seconds = seconds;
        countdown.textView.setText(String.valueOf(seconds));
    }

    /** Shows the ad's first image (its extra info's URL), as the SDK's image loader loads it. */
    public void setMaterial(AdData ad) {
        if (ad.getExtraInfoList() != null && !ad.getExtraInfoList().isEmpty()) {
            ImageLoader.from(ad.getExtraInfoList().get(0)).into(imageView);
        }
    }

    public void setVideoViewVisibility(int visibility) {
        voiceView.setVisibility(visibility);
    }

    public void setVoiceViewListener(OnClickListener listener) {
        voiceView.setOnClickListener(listener);
    }

    public void setVoiceViewImageDrawable(Drawable drawable) {
        voiceView.setImageDrawable(drawable);
    }

    public View getDislikeView() {
        return dislikeView;
    }

    public void setSkipListener(OnClickListener listener) {
        countdown.textView.setOnClickListener(listener);
    }

    public void setSkipIconVisibility(int visibility) {
        countdown.textView.setVisibility(visibility);
    }

    /**
     * Clicks on the ad go to its click handler. Which part takes the click for each dz type is not
     * in the tree: the whole view takes it for every type.
     */
    public void bindClickHandler(int dzType, InteractionAdView handler) {
        setOnClickListener(handler);
    }

    public void setSlideUpTouchListener(OnTouchListener listener) {
        setOnTouchListener(listener);
    }

    public CountdownView getCountDownView() {
        return countdown;
    }

    public void setIsShowSuccess(boolean showSuccess) {
        this.showSuccess = showSuccess;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        countdown.cancel();
    }

    /** Counts the seconds down once a second on the main thread, showing the seconds left. */
    private static class Countdown implements CountdownView, Runnable {
        private final TextView textView;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private CountdownListener listener;
        private int seconds;
        private boolean running;

        Countdown(TextView textView) {
            this.textView = textView;
        }

        @Override
        public View getView() {
            return textView;
        }

        @Override
        public void setCountdownListener(CountdownListener listener) {
            this.listener = listener;
        }

        @Override
        public void start() {
            handler.removeCallbacks(this);
            running = true;
            textView.setText(String.valueOf(seconds));
            if (listener != null) {
                listener.onStart();
            }
            handler.postDelayed(this, 1000L);
        }

        @Override
        public void run() {
            seconds--;
            if (seconds > 0) {
                textView.setText(String.valueOf(seconds));
                handler.postDelayed(this, 1000L);
                return;
            }
            running = false;
            if (listener != null) {
                listener.onFinish();
            }
        }

        void cancel() {
            handler.removeCallbacks(this);
            if (running) {
                running = false;
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }
    }
}
