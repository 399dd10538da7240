package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.ActivityUtils;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The full-screen formats (interstitial, reward video): a loaded ad is shown in a full-screen
 * dialog over the media's activity, as its video when it has one, else as its picture. The close
 * button ends it. A video ad's events go to the media listener.
 */
public abstract class FullScreenAdController extends BaseUnifiedAd {

    /** The ad has no video to play. */
    public static final int ERROR_NO_VIDEO = 402131;
    /** The player could not play the video. */
    public static final int ERROR_PLAYER = 402132;

    protected MediaListener mediaListener;
    private Dialog dialog;

    protected FullScreenAdController(Context context, AdParams adParams, int adType) {
        super(context, adParams, adType);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * The video address of the loaded ad, or null. No key the tree reads holds it: the ad's video
     * object is parsed under hidden keys nothing reads, and AdDetail.getVideoUrl is a text the
     * first commit shows as the app's developer line (privacy sheet, reward card, action bar). So
     * a video ad stops here and shows its picture.
     */
    protected static String videoUrl(AdConfig ad) {
        return null;
    }

    /**
     * Shows the loaded ad over the activity; video asks for the ad's video. Returns false, after
     * telling onShowFailed, when there is no ad or no live activity.
     */
    protected boolean show(Activity activity, boolean video) {
        final AdConfig ad = adConfig;
        if (ad == null || destroyed) {
            onShowFailed(new VivoAdError(ERROR_NOT_READY, "ad not ready"));
            return false;
        }
        if (!ActivityUtils.isValid(activity)) {
            onShowFailed(new VivoAdError(ERROR_NOT_READY, "activity not alive"));
            return false;
        }
        dismiss();
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        String url = videoUrl(ad);
        if (video && !TextUtils.isEmpty(url)) {
            root.addView(videoView(activity, ad, url), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        } else {
            if (video && mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(ERROR_NO_VIDEO, "ad has no video"));
            }
            root.addView(new AdCreativeView(activity, ad, false, new AdCreativeView.Callback() {
                @Override
                public void onShow() {
                    onPictureShown(ad);
                }

                @Override
                public void onClick() {
                    onAdClicked();
                }

                @Override
                public void onClose() {
                }
            }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView close = new TextView(activity);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(0x80000000);
        int side = DensityUtils.dip2px(activity, 32);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(side, side, Gravity.TOP | Gravity.END);
        lp.topMargin = side / 2;
        lp.rightMargin = side / 2;
        root.addView(close, lp);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onAdClosed();
            }
        });

        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.show();
        onAdShown();
        return true;
    }

    private View videoView(Activity activity, final AdConfig ad, String url) {
        final VideoView videoView = new VideoView(activity);
        videoView.setVideoURI(Uri.parse(url));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
                videoView.start();
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
                onVideoFinished(ad);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mediaListener != null) {
                    mediaListener.onVideoError(new VivoAdError(ERROR_PLAYER, "player error " + what + "/" + extra));
                }
                return true;
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdCreativeView.open(v.getContext(), ad);
                onAdClicked();
            }
        });
        return videoView;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    protected void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
            dialog = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        dismiss();
    }

    /** The picture of an ad without video is on screen. */
    protected void onPictureShown(AdConfig ad) {
    }

    /** The ad's video played to its end. */
    protected void onVideoFinished(AdConfig ad) {
    }

    protected abstract void onShowFailed(VivoAdError error);

    protected abstract void onAdShown();

    protected abstract void onAdClicked();

    protected abstract void onAdClosed();
}
