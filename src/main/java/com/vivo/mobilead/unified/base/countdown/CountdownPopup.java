package com.vivo.mobilead.unified.base.countdown;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.privacy.RoundedImageView;
import com.vivo.ad.rating.BackgroundDrawables;
import com.vivo.mobilead.archive.ImageCache;
import com.vivo.mobilead.util.ActivityUtils;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.PopupUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.HandlerUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Bottom popup that counts down from remainingSeconds once per second. When the count reaches zero
 * it reports through ClickReporter and dismisses itself.
 */
public class CountdownPopup {

    private PopupWindow popupWindow;
    private CountdownView contentView;
    private Context context;
    /**
     * Used when the constructor gets countdownSeconds <= 0. It matches the "5" that CountdownView
     * shows in that case.
     */
    private int remainingSeconds = 5;
    private String posId;
    private boolean autoReport;
    private AdConfig adItem;
    private boolean actionDismissing;

    // Ticks once per second; when the countdown runs out it reports and closes the popup.
    private SafeRunnable countdownTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // The decrement comes before the check. With 5 seconds, the ticks show 4, 3, 2, 1, and
            // the fifth tick, about five seconds after the first post, reports and dismisses.
            remainingSeconds--;
            if (remainingSeconds <= 0) {
                // Clears any copy still queued, so no tick runs after the report.
                HandlerUtils.removeCallbacks(countdownTask);
                ClickReporter.reportClick(posId, adItem, autoReport);
                dismiss();
            } else {
                contentView.updateCountdown(remainingSeconds);
                HandlerUtils.postDelayed(countdownTask, 1000);
            }
        }
    };

    /**
     * context must be an Activity, because show() casts it. A countdownSeconds of zero or less
     * keeps the default of 5.
     */
    public CountdownPopup(Context context, String title, String content, String posId, int countdownSeconds, AdConfig adItem, boolean autoReport) {
        this.context = context;
        this.posId = posId;
        this.autoReport = autoReport;
        this.adItem = adItem;
        if (countdownSeconds > 0) {
            remainingSeconds = countdownSeconds;
        }
        popupWindow = new PopupWindow(context);

        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(bgDrawable);

        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Any orientation value other than 1 uses the
        // getScreenHeight value as the width.
        if (DensityUtils.getOrientation(context) == 1) {
            popupWindow.setWidth(-1);
        } else {
            popupWindow.setWidth(DensityUtils.getScreenHeight(context));
        }
        popupWindow.setHeight(-2);

        contentView = new CountdownView(context, title, content, countdownSeconds);
        popupWindow.setContentView(contentView);

        // CountdownView calls these when its visibility changes. onCancel stops the ticks but
        // keeps remainingSeconds, so a later show() resumes from the same count.
        contentView.setListener(new CountdownListener() {
            @Override
            public void onCancel() {
                HandlerUtils.removeCallbacks(countdownTask);
                if (!actionDismissing) {
                    ReportUtil.reportPromoteActivation(CountdownPopup.this.adItem, CountdownPopup.this.autoReport, 2);
                }
            }

            @Override
            public void show() {
                // Keeps a count that has already run out from being restarted when the view
                // becomes visible again.
                if (remainingSeconds > 0) {
                    HandlerUtils.removeCallbacks(countdownTask);
                    HandlerUtils.postDelayed(countdownTask, 1000);
                }
            }
        });

        // The action button stops the countdown, reports with the same code 2 as onCancel, and
        // then closes the popup.
        contentView.setOnActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HandlerUtils.removeCallbacks(countdownTask);
                ReportUtil.reportPromoteActivation(CountdownPopup.this.adItem, CountdownPopup.this.autoReport, 2);
                actionDismissing = true;
                CountdownPopup.this.dismiss();
                actionDismissing = false;
            }
        });
    }

    /**
     * Does nothing once the host activity is no longer alive.
     */
    public void dismiss() {
        if (popupWindow != null && ActivityUtils.isActivityAlive(context)) {
            popupWindow.dismiss();
        }
    }

    public interface CountdownListener {
        void onCancel();
        void show();
    }

    /**
     * Content of the popup: an image, two text lines and an action button. It reports its own
     * visible/hidden changes to the CountdownListener.
     */
    private static class CountdownView extends FrameLayout {

        public CountdownView(Context context) {
            this(context, null, 0);
        }

        /**
         * title holds the countdown seconds as text. image holds the caller's title argument,
         * which is used as the ImageCache key.
         */
        public CountdownView(Context context, String title, String content, int countdownSeconds) {
            this(context);
            if (TextUtils.isEmpty(content)) {
                this.content = decrypt_string.decrypt(new int[]{36333, 126277, 118815, 120420, 66856});
            } else {
                this.content = String.format(decrypt_string.decrypt(new int[]{12217, 85777, 94795, 95280, 108412, 155, 156, 202,
                        155}), content);
            }
            if (countdownSeconds > 0) {
                this.title = String.valueOf(countdownSeconds);
            } else {
                this.title = String.valueOf(5);
            }
            this.image = title;
            initViews(context);
            // Both flags become true only after the views exist. Only later changes away from this
            // state reach the listener.
            shown = true;
            windowVisible = true;
        }

        public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        private String title;
        private String content;
        private String image;
        private LinearLayout container;

        private TextView countdownText;
        private TextView actionButton;

        private boolean shown = false;
        private boolean windowVisible = false;
        private CountdownListener listener;

        /**
         * Runs before each frame. It picks up changes in isShown() that onWindowVisibilityChanged
         * does not report, such as an ancestor being hidden.
         */
        private final ViewTreeObserver.OnPreDrawListener observer = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (isVisibleNow() != isShown()) {
                    shown = isShown();
                    notifyListener();
                }
                // Returning true lets the frame draw.
                return true;
            }
        };

        private void initViews(Context context) {
            setBackgroundColor(Color.TRANSPARENT);
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER_VERTICAL);
            container.setBackground(BackgroundDrawables.createRoundedBackground(context, 16,
                    decrypt_string.decrypt(new int[]{18291, 80, 48, 48, 67, 67, 67, 67, 67, 67})));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtils.dip2px(context, 16);
            params.leftMargin = margin;
            params.rightMargin = margin;
            params.bottomMargin = margin;
            container.setLayoutParams(params);

            int padding = DensityUtils.dip2px(context, 15);
            container.setPadding(padding, padding, padding, padding);
            addView(container);

            ImageView imageView = new RoundedImageView(context, DensityUtils.dip2px(context, 12f));
            int size = DensityUtils.dip2px(context, 46);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(size, size);
            imageView.setLayoutParams(imageParams);

            // If the bitmap is not cached, a bundled drawable is shown and nothing is downloaded
            // here.
            Bitmap cachedImage = ImageCache.getInstance().decodeBitmap(image);
            if (cachedImage != null) {
                imageView.setImageBitmap(cachedImage);
            } else {
                imageView.setImageDrawable(DrawableUtils.loadDrawable(context,
                        decrypt_string.decrypt(new int[]{11658, 252, 227, 252, 229, 213, 231, 229, 238, 255, 230, 239,
                        213, 227, 233, 229, 228, 213, 238, 239, 236, 235, 255, 230, 254, 164, 250, 228, 237})));
            }
            container.addView(imageView);

            LinearLayout widgetContainer = new LinearLayout(context);
            LinearLayout.LayoutParams widgetParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            widgetParams.weight = 1;
            widgetParams.leftMargin = DensityUtils.dip2px(context, 11);
            widgetParams.rightMargin = widgetParams.leftMargin;
            widgetContainer.setOrientation(LinearLayout.VERTICAL);
            container.addView(widgetContainer, widgetParams);

            TextView titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{50932, 215, 183, 196, 183, 196, 183,
                    196})));
            titleView.setIncludeFontPadding(false);
            titleView.setText(content);
            titleView.setPadding(0, 0, 0, DensityUtils.dip2px(context, 4));
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            widgetContainer.addView(titleView);

            countdownText = new TextView(context);
            countdownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            countdownText.setIncludeFontPadding(false);
            String countdownStr = String.format(decrypt_string.decrypt(new int[]{18929, 212, 130, 130, 73215, 67531, 76121, 116763,
                    72537, 76706, 71409}), title);
            int totalLen = countdownStr.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(countdownStr);
            // The first colour covers the first title.length() + 1 characters of the formatted
            // text, and the second covers the rest. For example, "10" gives spans 0..3 and 3..end.
            // The format string and these offsets must change together.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{64610, 65, 36, 86,
                    86, 81, 80, 85}))), 0, title.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{27743, 124, 25,
                    26, 25, 25, 25, 25}))), title.length() + 1, totalLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            countdownText.setText(builder);
            widgetContainer.addView(countdownText);

            actionButton = new TextView(context);
            int verticalPadding = DensityUtils.dip2px(context, 6.5f);
            int horizontalPadding = DensityUtils.dip2px(context, 14);
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            actionButton.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{17087, 156, 249, 249, 249, 249, 249, 249})));
            actionButton.setIncludeFontPadding(false);
            actionButton.setText(decrypt_string.decrypt(new int[]{62912, 108054, 104520}));
            actionButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            actionButton.setBackground(BackgroundDrawables.createRoundedBackground(context, 13,
                    decrypt_string.decrypt(new int[]{13110, 21, 3, 117, 14, 7, 112, 112})));
            container.addView(actionButton);
        }

        public void setListener(CountdownListener listener) {
            this.listener = listener;
        }

        public void setOnActionClickListener(OnClickListener listener) {
            if (actionButton != null && listener != null) {
                actionButton.setOnClickListener(listener);
            }
        }

        /**
         * The pre-draw listener is only registered while attached, so detaching removes it and no
         * stale observer stays behind.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            getViewTreeObserver().addOnPreDrawListener(observer);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            getViewTreeObserver().removeOnPreDrawListener(observer);
        }

        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
            // 0 is View.VISIBLE. Every other visibility counts as hidden.
            boolean normalized = visibility == 0;
            if (normalized != windowVisible) {
                windowVisible = normalized;
                notifyListener();
            }
        }

        /**
         * Sends show() when both shown and windowVisible are true, and onCancel() otherwise.
         */
        private void notifyListener() {
            if (listener != null) {
                if (isVisibleNow()) {
                    listener.show();
                } else {
                    listener.onCancel();
                }
            }
        }

        public boolean isVisibleNow() {
            return shown && windowVisible;
        }

        /**
         * Rebuilds the countdown text with the same format and span rules as initViews. Both
         * places must stay in sync.
         */
        public void updateCountdown(int seconds) {
            if (countdownText != null) {
                String secondsStr = String.valueOf(seconds);
                String countdownStr = String.format(decrypt_string.decrypt(new int[]{58056, 237, 187, 187, 112326, 109810, 98912,
                        90914, 110688, 98459, 114120}), secondsStr);
                int totalLen = countdownStr.length();
                SpannableStringBuilder builder = new SpannableStringBuilder(countdownStr);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{8588, 175,
                        202, 184, 184, 191, 190, 187}))), 0, secondsStr.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{27330, 225,
                        132, 135, 132, 132, 132, 132}))), secondsStr.length() + 1, totalLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                countdownText.setText(builder);
            }
        }
    }

    /**
     * Does nothing if the popup is already showing, so repeated calls do not queue extra ticks
     * from here.
     */
    public void show() {
        if (popupWindow != null && !popupWindow.isShowing() && ActivityUtils.isActivityAlive(context)) {
            // 80 is the value of Gravity.BOTTOM.
            PopupUtils.showAtLocation((Activity) context, popupWindow, null, 80, 0, 0);
            // The first tick happens one second after the popup appears.
            HandlerUtils.removeCallbacks(countdownTask);
            HandlerUtils.postDelayed(countdownTask, 1000);
        }
    }
}
