package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.bridge.api.listener.AppDownloadListener;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.CardConfig;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.network.ImageInfo;

/**
 * Written from its caller (the splash view): the card a splash leaves on screen after it closes.
 * It holds the card's ad, its slot, its card (NativeSplashController for mode 1,
 * SplashLoadStrategy for mode 2) and the app's download listener, and the container the splash
 * view puts in its own place. What the card draws in it and what a click on it does are not in
 * the tree: it draws nothing, and a click does nothing. Its countdown is the ad's card config's.
 */
public class SplashCardPresenter {
    private Context context;
    private AdData ad;
    private FrameLayout contentView;
    private String codeId;
    private int displayType;
    private Object card;
    private AppDownloadListener downloadListener;
    private int mode;

    /** What the splash view does for the card: its activity, its countdown and its close. */
    public interface Callback {
        Context getActivity();

        /** Below 0: keep counting; 0: close now; above 0: close after that many seconds. */
        void onCountdown(long time);

        void onCountdownStop();

        void onClose();
    }

    public void init(Context context, AdData ad) {
        this.context = context;
        this.ad = ad;
        this.contentView = context == null ? null : new FrameLayout(context);
    }

    public void setup(String codeId, int displayType, Object card, AppDownloadListener listener) {
        this.codeId = codeId;
        this.displayType = displayType;
        this.card = card;
        this.downloadListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    public void show(ImageInfo clickArea, NativeVideoController player, Callback callback) {
        if (callback != null) {
            callback.onCountdown(CardConfig.getCountDown(ad));
        }
    }

    public void handleClick() {
        // What a click on the card does is not in the tree: nothing.
    }
}
