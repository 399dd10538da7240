/*
 * Builds a 76dp bottom bar over the video screen, with a blurred background image, a countdown
 * label and an end button, and slides it into view while the main view moves up by the same
 * height. attach must run first: it stores the container and main view and adds the background
 * layer, which showBottomBar and the image callback later use. showBottomBar creates the bar,
 * starts loading a blurred image from the ad's cached video path and starts both slide animations.
 * The blurred result reaches the views through a main-thread post. hide runs from the end button
 * and from fadeOut; it cancels running slides, hides both layers, restores the main view's offset
 * and resumes the video.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.utils.DimensionParser;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.EventExtras;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.interaction.InteractionAdView;
import com.bytedance.sdk.openadsdk.core.video.controller.VideoController;
import com.bytedance.sdk.openadsdk.network.ImageLoader;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

/**
 * 视频界面底部栏
 */
public class RewardBottomBar {
    /**
     * The activity supplies the context for views, resources and dp conversion. The ad data gives
     * the cache path for the blur source. The controller resumes the video on hide and is notified
     * after fadeOut.
     */
    private final TTBaseVideoActivity activity;
    private final AdData adInfo;
    private final VideoController videoController;

    /**
     * Set by attach. showBottomBar adds the bar to it outside its try block, so calling
     * showBottomBar before attach throws a NullPointerException.
     */
    private ViewGroup container;
    private ImageView backgroundImage; //背景图片层
    private LinearLayout bottomLayout;
    private TextView countdownText;

    /**
     * Both slide animators are kept so hide can cancel a slide that is still in progress.
     */
    private ObjectAnimator slideAnimator;
    private ObjectAnimator slideUpAnimator;
    private View mainView;

    public RewardBottomBar(TTBaseVideoActivity activity, AdData adInfo, VideoController videoController) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.videoController = videoController;
    }

    /**
     * The background layer is added here, before the bar that showBottomBar adds later, so in the
     * container the bar is drawn above it.
     */
    public void attach(ViewGroup container, View mainView) {
        this.container = container;
        this.mainView = mainView;

        //创建背景Image层
        backgroundImage = new ImageView(activity);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPxInt(activity, 76));
        // The layer is pinned to the bottom with the same 76dp height as the bar. CENTER_CROP
        // fills it without distorting the image.
        imageParams.gravity = Gravity.BOTTOM;
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.container.addView(backgroundImage, imageParams);
    }

    /**
     * Each call builds a new bar and label, replacing the fields. updateCountdown, hide and the
     * image callback then act on the latest bar only.
     */
    public void showBottomBar() {
        // Name of the float property that both slide animators drive, on the bar and on the main
        // view.
        String propStr = decrypt_string.decrypt(new int[]{33492, 160, 166, 181, 186, 167, 184, 181, 160, 189, 187, 186, 141});

        //创建底部栏
        bottomLayout = new LinearLayout(activity);
        bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomLayout.setPadding(0, ScreenUtils.dpToPxInt(activity, 16), 0, 0);

        //设置底部栏高度76dp
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPxInt(activity, 76));

        //显示时间的文本
        countdownText = new TextView(activity);
        countdownText.setTextSize(12);
        countdownText.setTextColor(Color.WHITE);
        countdownText.setSingleLine();
        // The label has a single line, a 260dp width cap and start ellipsis, so overlong text
        // loses its beginning and keeps the number and trailing text.
        countdownText.setEllipsize(TextUtils.TruncateAt.START);
        countdownText.setGravity(Gravity.RIGHT);
        countdownText.setMaxWidth(ScreenUtils.dpToPxInt(activity, 260));

        bottomLayout.addView(countdownText);

        //关闭按钮
        TextView endButton = new TextView(activity);
        endButton.setTextSize(12);
        endButton.setTextColor(Color.WHITE);
        endButton.setTypeface(Typeface.DEFAULT_BOLD);
        endButton.setGravity(Gravity.CENTER);
        endButton.setSingleLine();
        endButton.setText(decrypt_string.decrypt(new int[]{39263, 117385, 128215}));
        // The end button only calls hide, which also resumes the video.
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        LinearLayout.LayoutParams endButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        endButtonParams.leftMargin = ScreenUtils.dpToPxInt(activity, 10);

        bottomLayout.addView(endButton, endButtonParams);

        //设置模糊背景
        {
            int radius = 25; //模糊半径
            // Loading is asynchronous, so the bar appears first and its background arrives later,
            // or never if the load fails.
            String videoUrl = VideoSourceInfo.getCachePath(adInfo);
            loadBlurredBackground(radius, videoUrl);
        }

        //底部栏高度76dp
        int slideDistance = ScreenUtils.dpToPxInt(activity, 76);

        // The slide distance equals the bar height, so the main view moves up by the space the bar
        // takes.
        container.addView(bottomLayout, params);

        try {
            int screen_size_height = DisplayUtils.getScreenHeight(activity); //屏幕高度

            int extraHeight; //底部栏终点位置的修正高度
            // The end position gets a device-dependent extra height. On special screens it is the
            // real height minus the reported height minus the bottom inset; otherwise it is the
            // top inset alone. Each inset is 0 when its resource is missing.
            if (ScreenUtils.isSpecialScreenDevice(activity)) {
                int rawHeight = DisplayUtils.getRealScreenHeight(activity);//真实屏幕高度
                extraHeight = rawHeight - screen_size_height - getBottomInsetHeight();
            } else {
                extraHeight = getTopInsetHeight();
            }

            // Example: a 2000px screen with a bar of 76dp at density 3 (228px) and an 80px top
            // inset gives moveY = 2000 - 228 + 80 = 1852, so the bar slides from 2000 to 1852 in
            // 300ms.
            int moveY = screen_size_height - slideDistance + extraHeight;
            slideUpAnimator = ObjectAnimator.ofFloat(bottomLayout, propStr, screen_size_height, moveY);
            slideUpAnimator.setDuration(300);
            slideUpAnimator.start();

            //主视图同步上移底部栏的高度
            int moveTop = -slideDistance;
            // The main view moves from 0 to minus the bar height over the same 300ms, in parallel
            // with the bar.
            slideAnimator = ObjectAnimator.ofFloat(mainView, propStr, 0, moveTop);
            slideAnimator.setDuration(300); //0.3秒
            slideAnimator.start();
        } catch (Throwable e) {
            String errMsg = decrypt_string.decrypt(new int[]{31999}) + e.getMessage();
            Logger.e(decrypt_string.decrypt(new int[]{26199, 59, 54, 46, 56, 34, 35}), errMsg);
        }
    }

    //读取系统尺寸资源，找不到时返回0
    private int getTopInsetHeight() {
        int resourceId = activity.getResources().getIdentifier(decrypt_string.decrypt(new int[]{51811, 13, 2, 21, 10, 4, 2, 23, 10, 12, 13, 60, 1, 2, 17, 60, 11, 6, 10, 4, 11, 23}), decrypt_string.decrypt(new int[]{61760, 36, 41, 45, 37, 46}), decrypt_string.decrypt(new int[]{29857, 192, 207, 197, 211, 206, 200, 197}));
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    //读取系统尺寸资源，找不到时返回0
    public int getBottomInsetHeight() {
        // Used only for special-screen devices, where this inset is subtracted from the gap
        // between the real and reported screen heights.
        int resourceId = activity.getResources().getIdentifier(decrypt_string.decrypt(new int[]{34889, 58, 61, 40, 61, 60, 58, 22, 43, 40, 59, 22, 33, 44, 32, 46, 33, 61}), decrypt_string.decrypt(new int[]{14375, 67, 78, 74, 66, 73}), decrypt_string.decrypt(new int[]{35172, 5, 10, 0, 22, 11, 13, 0}));
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 加载并设置模糊背景
     */
    public void loadBlurredBackground(int radius, String url) {
        // Loads the image as an ARGB_8888 bitmap with up to two retries. onFailed is empty, so a
        // failed load leaves both the background layer and the bar's colour unset.
        ImageLoader.load(url).setMaxRetry(2).setBitmapConfig(Bitmap.Config.ARGB_8888)
                .into(new ImageCallback<Bitmap>() {
                    @Override
                    @ATSMethod(1)
                    public void onSuccess(final ImageResponse<Bitmap> response) {
                        try {
                            Bitmap bitmap = response.getData();
                            if (bitmap == null) {
                                return;
                            }

                            //RGB_565的图片统一转为ARGB_8888
                            if (bitmap.getConfig() == Bitmap.Config.RGB_565) {
                                // The copy is mutable, and the blur then works on it rather than
                                // on the loader's bitmap.
                                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                            }

                            Bitmap blurredBitmap = DimensionParser.blurBitmap(activity, bitmap, radius);
                            // A null blur result leaves both views unchanged.
                            if (blurredBitmap == null) {
                                return;
                            }

                            final Drawable drawableBlur = new BitmapDrawable(activity.getResources(), blurredBitmap);

                            // Both view changes are posted to the main thread. The null checks
                            // cover a load that finishes before the bar or the image layer exists.
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bottomLayout != null) {
                                        bottomLayout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{12529, 210, 199, 199, 193, 193, 193, 193, 193, 193})));
                                    }
                                    if (backgroundImage != null) {
                                        backgroundImage.setImageDrawable(drawableBlur);
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            String errMsg = e.getMessage();
                            Logger.e(decrypt_string.decrypt(new int[]{31791, 67, 78, 86, 64, 90, 91}), errMsg);
                        }
                    }

                    @Override
                    @ATSMethod(2)
                    public void onFailed(int code, String message, Throwable throwable) {
                    }
                }, 4);
    }

    /**
     * Hides the bar at once, which resumes the video. It then animates a float property of the
     * main view from 1 to 0.3 over one second.
     */
    public void fadeOut() {
        hide();

        ObjectAnimator mainAnimator = ObjectAnimator.ofFloat(mainView, decrypt_string.decrypt(new int[]{56812, 141, 128, 156, 132, 141}), 1f, 0.3f);
        mainAnimator.setDuration(1000); //1秒
        mainAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end, the main view's alpha is set back to 1 and the controller is told
                // the bar is gone, one second after hide has already run.
                mainView.setAlpha(1f);
                videoController.onBottomBarHidden();
            }
        });
        mainAnimator.start();
    }

    /**
     * The same EventExtras, marked as a bottom-bar click, goes to both the listener and the click
     * handler. A null adView is ignored.
     */
    public void callbackOnShow(InteractionAdView adView) {
        EventExtras extraInfo = new EventExtras();
        extraInfo.markAsBottomBar(true); //标记，此点击是bottombar

        //点击回调
        if (adView != null) {
            adView.setInteractionListener(extraInfo);
            adView.bindClickHandler(null, extraInfo);
        }
    }

    public void hide() {
        // Only running animators are cancelled and cleared, which stops a slide from moving a bar
        // that is being hidden.
        if (slideUpAnimator != null && slideUpAnimator.isRunning()) {
            slideUpAnimator.cancel();
            slideUpAnimator = null;
        }

        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
            slideAnimator = null;
        }

        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }

        // Undoes the upward move applied by the slide.
        if (mainView != null) {
            mainView.setTranslationY(0);
        }

        //关闭时，把背景Image也关闭
        if (backgroundImage != null) {
            backgroundImage.setVisibility(View.GONE);
        }

        // Runs on every call, so each call to hide asks the controller to resume the video.
        videoController.resumeVideo();
    }

    public void updateCountdown(long countdown) {
        if (countdownText != null) {
            // The count is placed between two fixed text parts. Before showBottomBar has run the
            // label does not exist, and the call does nothing.
            countdownText.setText(decrypt_string.decrypt(new int[]{59596, 111934, 108278, 100452, 113260, 92081, 101944, 111062, 90922, 100361, 71616}) + countdown + decrypt_string.decrypt(new int[]{27593, 70171, 81863, 67840, 124606, 79772, 70387}));
        }
    }
}
