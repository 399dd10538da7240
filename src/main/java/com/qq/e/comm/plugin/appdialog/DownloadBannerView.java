/*
 * Builds the content of a download confirmation dialog as a vertical layout with three parts: an
 * app header (icon, title, subtitle, version), a block of clickable underlined text with two
 * detail rows, and a pill-shaped download button. When skipping is allowed, a countdown starts in
 * onPrepare and clicks the button itself when it ends. Leaving the app pauses the countdown and
 * returning resumes it; onLaunched and onClose pause and resume it the same way. When the product
 * is already downloading or paused, the view listens to ApkManagerClient progress: it updates the
 * button label and dismisses the dialog at 100. release stops the timer, removes the tracker task
 * and unregisters the listener.
 */
package com.qq.e.comm.plugin.appdialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.ApkManagerClient;
import com.qq.e.comm.plugin.apkmanager.state.ApkStatus;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdInfo;
import com.qq.e.comm.plugin.loading.LogoView;
import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.BitmapResUtil;
import com.qq.ads.comm.plugin.util.PausableCountDownTimer;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.DensityUtil;

import java.util.Locale;

public class DownloadBannerView extends DialogContentView implements ActionTextView.Listener, com.qq.e.comm.plugin.apkmanager.status.ApkDownloadListener {

    /**
     * True when productType is reported as downloading or paused. It gates both registerListener
     * in the constructor and unregisterListener in release, so the two calls stay paired.
     */
    private final boolean registered;
    /**
     * Log tag for every Logger call in this view.
     */
    private static final String TAG2 = "h";

    private final Context context;
    private final AdData adData;
    /**
     * Read once from the ad bundle; the title, URL, version name, video URL and description shown
     * in the dialog all come from it.
     */
    private final AdInfo appInfo;
    private final String packageName;
    private final boolean showSkip;
    /**
     * Length of the countdown in seconds and the first number shown on the button.
     */
    private final int countdownSeconds;

    /**
     * All pixel sizes are converted once in the constructor from dp values, so they follow the
     * density of the context passed in.
     */
    private final int dividerHeight;
    private final int smallPadding;
    private final int iconCorner;
    private final int padding;
    private final int innerPadding;
    private final int rowHeight;

    private final int buttonHeight;
    private final int skipTopMargin;
    private final int downloadAreaHeight;
    private final int iconSize;
    private final int iconStartMargin;
    private final int headerHeight;

    /**
     * Non-null only between startCountDown and release. onClose, onLaunched, release and the
     * tracker callbacks check for null, so they do nothing before the countdown starts or after it
     * is released.
     */
    private PausableCountDownTimer countDownTimer;
    private ActivityTracker.AppStateTask backListener;
    private View.OnClickListener clickListener;
    /**
     * Set by onLaunched and cleared by onClose. While set, returning to the foreground does not
     * resume the timer.
     */
    private boolean paused = false;

    /**
     * Created only when showSkip is true, which is why every use is guarded by showSkip.
     */
    private TextView skipView;
    /**
     * Holds the underlined text row built in setupPrivacyText, not the app title. setupAppInfo
     * declares a local variable with the same name.
     */
    private TextView titleView;

    public DownloadBannerView(Context context, ConfirmDialog model, AdData adData, boolean showSkip, int countdownSeconds, int productType) {
        super(context, model);
        this.context = context;
        this.adData = adData;
        appInfo = adData.getAdBundle().getInfo();
        packageName = adData.getPackageName();
        this.showSkip = showSkip;
        this.countdownSeconds = countdownSeconds;
        // Computed before initViews because release and the registration below both depend on it.
        this.registered = ApkStatus.isDownloading(productType) || ApkStatus.isPaused(productType);

        // Initialize dimension values
        dividerHeight = (int) DensityUtil.dpToPxFloat(context, 0.5f);
        smallPadding = DensityUtil.dpToPx(context, 4);
        iconCorner = DensityUtil.dpToPx(context, 12);
        padding = DensityUtil.dpToPx(context, 16);
        innerPadding = DensityUtil.dpToPx(context, 20);
        rowHeight = DensityUtil.dpToPx(context, 21);
        buttonHeight = DensityUtil.dpToPx(context, 48);
        skipTopMargin = DensityUtil.dpToPx(context, 64);
        downloadAreaHeight = DensityUtil.dpToPx(context, 85);
        iconSize = DensityUtil.dpToPx(context, 88);
        // 104dp equals iconSize 88 plus padding 16. This lines the version row up with the title,
        // which sits iconSize from the left plus its own 16dp margin.
        iconStartMargin = DensityUtil.dpToPx(context, 104);
        headerHeight = DensityUtil.dpToPx(context, 146);

        // Views must exist before setButtonListener runs, because it dereferences titleView.
        // Registration follows so that status callbacks only arrive once the button has been
        // built.
        initViews();

        if (registered) {
            ApkManagerClient.getInstance().registerListener(packageName, this);
        }
    }

    /**
     * Shared grey 14dp style for the rows in the middle block.
     */
    private TextView createTextView(CharSequence text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFF999999);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        return textView;
    }

    /**
     * The FrameLayout does not stack its children, so each divider and row is placed by a top
     * margin given in dp, converted and truncated to pixels.
     */
    private void addDivider(FrameLayout parent, float topMargin) {
        View divider = new View(context);
        divider.setBackgroundColor(0xFFE6E6E7);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        params.gravity = Gravity.TOP;
        params.setMargins(0, (int) DensityUtil.dpToPxFloat(context, topMargin), 0, 0);
        parent.addView(divider, params);
    }

    /**
     * Each row is rowHeight (21dp) tall; a row at 20dp therefore spans 20 to 41dp.
     */
    private void addRow(FrameLayout parent, TextView view, float topMargin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, rowHeight);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.setMargins(0, (int) DensityUtil.dpToPxFloat(context, topMargin), 0, 0);
        parent.addView(view, params);
    }

    /**
     * Assigns the inherited button field used by setButtonText and by the countdown auto-click.
     */
    private void setupDownloadButton() {
        FrameLayout container = new FrameLayout(context);

        // Download button
        button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        button.setAllCaps(false);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        button.setTextColor(0xFFFFFFFF);
        button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        button.setPadding(0, 0, 0, 0);
        button.setGravity(Gravity.CENTER);

        GradientDrawable buttonDrawable = new GradientDrawable();
        // A radius of half the height gives fully round ends: 48dp gives a 24dp radius.
        buttonDrawable.setCornerRadius(buttonHeight / 2F);
        buttonDrawable.setColor(0xFF3185FC);
        button.setBackgroundDrawable(buttonDrawable);

        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, buttonHeight);
        buttonParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        container.addView(button, buttonParams);

        // Skip text
        if (showSkip) {
            skipView = new TextView(context);
            skipView.setText(decrypt_string.decrypt(new int[]{37386, 115164, 130946, 70624, 114850, 121857, 73079}));
            skipView.setTextColor(0xFF999999);
            skipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

            FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, rowHeight);
            skipParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            skipParams.setMargins(0, skipTopMargin, 0, 0);
            container.addView(skipView, skipParams);
        }

        // 85dp when the skip row is shown, otherwise only the 48dp button. Weight 0 keeps the area
        // at that fixed height.
        int areaHeight = showSkip ? downloadAreaHeight : buttonHeight;
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, areaHeight);
        containerParams.weight = 0;

        addView(container, containerParams);
    }

    private void setupAppInfo() {
        FrameLayout container = new FrameLayout(context);

        LogoView logoView = new LogoView(context);
        logoView.setRadius(iconCorner);
        container.addView(logoView, new FrameLayout.LayoutParams(iconSize, iconSize));
        // Loads the icon into logoView, using adData.getStyleName() as the source.
        ImageLoader.getInstance().load(adData.getStyleName(), logoView);

        // App info
        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);

        // App title
        TextView titleView = new TextView(context);
        titleView.setText(appInfo.getTitle());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(0xFF333333);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(padding, 0, padding, 0);
        titleParams.gravity = Gravity.TOP | Gravity.LEFT;
        infoLayout.addView(titleView, titleParams);

        // App subtitle
        TextView descView = new TextView(context);
        descView.setText(appInfo.getUrl());
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        descView.setMaxLines(1);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setTextColor(0xFF999999);

        // Height is the 16dp padding value; the text is limited to one line and ellipsized at the
        // end.
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding);
        descParams.setMargins(padding, smallPadding, padding, 0);
        descParams.gravity = Gravity.TOP | Gravity.LEFT;
        infoLayout.addView(descView, descParams);

        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A left margin of iconSize moves the text block to the right of the 88dp icon.
        infoParams.setMargins(iconSize, 0, padding, 0);
        infoParams.gravity = Gravity.TOP | Gravity.LEFT;
        container.addView(infoLayout, infoParams);

        // Version
        TextView versionView = new TextView(context);
        versionView.setText(String.format(Locale.getDefault(),
                decrypt_string.decrypt(new int[]{17959, 78959, 73995, 71120, 7, 7, 2, 84}),
                appInfo.getVersionName()));
        versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        versionView.setTextColor(0xFF999999);

        FrameLayout.LayoutParams versionParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, padding);
        versionParams.setMargins(iconStartMargin, 0, padding, 0);
        versionParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        container.addView(versionView, versionParams);

        // Assigns the inherited imageView: a 16x16dp bitmap at the top right, decoded from base64
        // text returned by decrypt_string.decrypt.
        imageView = new ImageView(context);
        imageView.setImageBitmap(BitmapResUtil.decodeBase64Bitmap(decrypt_string.decrypt(new int[]{
                22815,118,73,93,80,77,104,47,84,88,120,112,
                94,94,94,94,81,76,74,119,90,74,120,94,
                94,94,92,94,94,94,94,94,120,92,94,70,
                94,94,94,93,101,122,113,109,47,94,94,94,
                94,94,71,81,76,77,47,86,94,109,108,
                43,124,41,78,94,94,94,72,73,85,77,
                90,89,74,72,90,121,81,46,38,89,107,
                120,101,94,78,93,114,94,121,92,40,74,
                76,114,80,123,45,120,45,101,76,69,120,
                85,120,120,114,76,75,110,119,80,47,101,
                38,119,86,114,124,119,71,90,75,116,86,
                87,93,105,121,45,69,70,112,117,101,117,
                102,48,45,89,102,79,120,79,118,43,94,
                108,80,101,119,121,48,92,101,92,80,43,
                45,107,73,73,77,47,94,44,80,110,41,
                87,116,110,106,117,107,125,41,78,104,119,
                103,82,108,126,124,45,40,126,38,79,122,
                125,122,109,86,91,72,52,116,124,86,39,
                75,70,79,94,116,93,121,92,117,89,81,
                74,43,122,86,48,75,104,105,86,113,42,
                83,84,74,38,122,120,89,83,110,90,104,
                94,106,102,45,94,93,103,91,109,124,94,
                120,70,111,42,77,46,101,121,46,93,44,
                114,69,73,76,79,78,93,47,85,77,92,
                103,124,92,38,120,105,115,116,92,78,78,
                116,79,94,113,86,77,46,79,93,123,78,
                92,110,92,90,103,43,89,124,93,87,124,
                124,93,84,94,118,116,120,85,85,104,81,
                118,118,81,77,104,89,118,92,90,108,83,
                72,38,46,91,74,118,125,106,112,39,107,
                111,106,102,122,43,89,125,112,106,108,94,
                125,117,119,40,93,77,42,119,79,116,77,
                84,122,91,83,94,121,122,124,42,105,70,
                79,38,92,113,101,119,80,123,108,45,92,
                52,91,40,107,38,106,113,75,52,43,123,
                69,82,93,122,110,122,71,47,91,119,84,
                94,74,106,122,111,118,92,118,94,90,119,
                41,110,91,108,110,119,69,119,121,94,92,
                74,38,89,93,94,90,111,43,76,116,86,
                83,102,94,113,113,86,107,43,94,111,78,
                86,42,102,94,45,120,85,83,119,86,78,
                78,118,113,110,72,74,46,45,71,101,72,
                117,124,75,109,121,71,71,121,87,126,44,
                87,70,40,73,46,121,126,41,113,115,80,
                118,105,47,44,75,105,87,108,93,38,108,
                79,116,70,108,48,106,118,101,83,72,74,
                118,113,117,89,105,89,118,117,93,114,92,
                87,102,126,74,118,74,109,48,85,109,112,
                77,115,78,42,47,42,101,108,124,39,94,
                123,81,110,113,74,104,116,124,108,42,91,
                78,94,94,94,94,93,85,77,74,42,90,
                109,116,85,120,120,120,34,34
        })));
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(padding, padding);
        logoParams.gravity = Gravity.TOP | Gravity.RIGHT;
        container.addView(imageView, logoParams);

        // The row is exactly as tall as the icon, with innerPadding below it.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iconSize);
        containerParams.bottomMargin = innerPadding;
        containerParams.weight = 0;

        addView(container, containerParams);
    }

    private void setupPrivacyText() {
        FrameLayout container = new FrameLayout(context);

        // Create clickable link text
        SpannableStringBuilder linkText = new SpannableStringBuilder();

        int sdkVersion = Build.VERSION.SDK_INT;
        String str1 = decrypt_string.decrypt(new int[]{7187,85644,105710,86744,90846});
        String str2 = decrypt_string.decrypt(new int[]{4237,96206,100061,105323,94280});
        String str3 = decrypt_string.decrypt(new int[]{59492,98036,102821,113451,91082});
        // On API 21 and above, the three strings are appended in the order str3, str2, str1, each
        // under its own UnderlineSpan and joined by the same separator. Below 21 they are merged
        // through a format pattern into plain text with no spans.
        if (sdkVersion >= 21) { // Lollipop
            linkText.append(str3, new UnderlineSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String separator = decrypt_string.decrypt(new int[]{50303,95,95,95,95});
            linkText.append(separator);
            linkText.append(str2, new UnderlineSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            linkText.append(separator);
            linkText.append(str1, new UnderlineSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Older Android versions handling
            String parts = String.format(decrypt_string.decrypt(new int[]{
                            41992,45,123,40,54,40,40,40,
                            45,123,40,54,40,40,40,
                            45,123,40,54
                    }),
                    str3,
                    str2,
                    str1);
            linkText.append(parts);
        }

        // Add the link text to layout
        titleView = createTextView(linkText);
        addRow(container, titleView, 20);

        // Add divider
        addDivider(container, 65);

        String firstDetail = appInfo.getVideoUrl();
        // TextUtils.isEmpty covers both null and empty, so either case falls back to the decoded
        // default text.
        if (TextUtils.isEmpty(firstDetail)) {
            firstDetail = decrypt_string.decrypt(new int[]{52157, 109719, 103098, 107509});
        }
        TextView firstDetailView = createTextView(String.format(
                decrypt_string.decrypt(new int[]{
                        61903,108744,104839,107064,69333,234,188
                }),
                firstDetail));
        addRow(container, firstDetailView, 75);

        TextView secondDetailView = createTextView(String.format(
                decrypt_string.decrypt(new int[]{
                        65516,94190,101060,106904,90216,65782,201,159
                }),
                appInfo.getDescription()));
        addRow(container, secondDetailView, 100);

        // 146dp is tall enough for the last row, which ends at 100 + 21 = 121dp. Weight 1 lets
        // this block take any extra vertical space, while the other two sections keep weight 0.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
        containerParams.bottomMargin = innerPadding;
        containerParams.weight = 1;

        addView(container, containerParams);
    }

    /**
     * Sets the starting label, registers the foreground/background task and starts the timer. It
     * is called only from onPrepare and only when showSkip is true.
     */
    private void startCountDown() {
        setButtonText(String.format(Locale.getDefault(), decrypt_string.decrypt(new int[]{44511,120596,130732,123860,74402,86743,250,187,172,255,129489,76853,130935,123860,74402,86742}), countdownSeconds));

        // Returning false from both callbacks keeps the task registered, so it keeps firing until
        // release removes it. Resuming honours paused, so a launch in progress keeps the timer
        // stopped.
        backListener = new ActivityTracker.AppStateTask() {
            @Override
            public boolean shouldRemoveOnForeground() {
                if (countDownTimer != null && !paused) {
                    countDownTimer.resume();
                }
                return false;
            }

            @Override
            public boolean shouldRemoveOnBackground() {
                if (countDownTimer != null) {
                    countDownTimer.pause();
                }
                return false;
            }
        };
        ActivityTracker.getInstance().addTask(backListener);

        // countdownSeconds * 1000L is computed as a long, so large second counts cannot overflow
        // int. The timer ticks once per second.
        countDownTimer = new PausableCountDownTimer(countdownSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ceil rounds partial seconds up: 2400 ms gives 2.4, which becomes 3, and 400 ms
                // still shows 1.
                int seconds = (int) Math.ceil(millisUntilFinished / 1000F);
                Logger.logMessage(TAG2, String.format(decrypt_string.decrypt(new int[]{16881,69477,116848,81105,73416,80742,70115,
                        117328,74759,209,212,130,130,221,209,
                        212,130,156,130
                }), seconds, millisUntilFinished));

                setButtonText(String.format(Locale.getDefault(),
                        decrypt_string.decrypt(new int[]{
                                24123,74992,68936,69680,119110,106803,30,95,
                                72,27,68149,122833,68755,69680,119110,106802
                        }),
                        seconds));
            }

            @Override
            public void onFinish() {
                Logger.logMessage(TAG2, decrypt_string.decrypt(new int[]{22767,71291,119150,75215,67542,74360,67837,119630,
                        81177,75324,81840,108515,67567,65828,120628,67978,71396,120722
                }));
                // Reports event 1100927 for this ad. If the dialog is still showing, it then calls
                // the stored click listener with the button, acting as a user tap.
                StatReporter.report(1100927, ReportContext.from(adData));

                if (listener != null && listener.isShowing()) {
                    clickListener.onClick(button);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Stores the listener for the countdown auto-click and attaches it to the text row and, when
     * present, the skip row. titleView must already be built, which the constructor ensures.
     */
    @Override
    void setButtonListener(View.OnClickListener listener) {
        super.setButtonListener(listener);
        clickListener = listener;
        titleView.setOnClickListener(listener);
        if (showSkip) {
            skipView.setOnClickListener(listener);
        }
    }

    @Override
    void handleClick(View v) {
        // A tap on the text row starts the download flow, passing this view along with adData.
        if (v == titleView) {
            Logger.logMessage(TAG2, decrypt_string.decrypt(new int[]{18175,67691,118654,80863,72134,81000,72362,81861,67691,
                    118654,80863,118041,75322,122506
            }));
            AdViewHelper.launchDownload(adData, this);

        } else if (v == skipView) {
            Logger.logMessage(TAG2, decrypt_string.decrypt(new int[]{4957,89545,105180,93821,85092,92618,82059,98005,103095,
                    82421,89430,105504
            }));
            // Cancelling first stops any later tick from overwriting the new label. It also
            // removes the tracker task and the download listener.
            release();
            skipView.setVisibility(View.GONE);
            setButtonText(decrypt_string.decrypt(new int[]{34055,131020,120436,117516,68218}));
            StatReporter.report(1100928, ReportContext.from(adData));
        }
    }

    /**
     * At progress 100 the dialog is dismissed if it is showing, and any exception thrown by the
     * dismiss is swallowed. Otherwise a paused status shows a fixed label, and any other status
     * shows the progress number formatted into a pattern.
     */
    @Override
    public void onStatusChanged(String taskId, int status, int progress, long totalProgress) {
        if (progress == 100) {
            // Failures while dismissing the dialog are ignored
            try {
                if (listener.isShowing()) {
                    listener.dismiss();
                }
            } catch (Exception ignored) {
            }
        } else {
            setButtonText(ApkStatus.isPaused(status) ? decrypt_string.decrypt(new int[]{43404,120683,120673,124807,75505})
                    : String.format(decrypt_string.decrypt(new int[]{18720,67371,116317,67341,8,5,68,5,5,9}), progress));
        }
    }

    /**
     * Counterpart of onLaunched: it clears paused, then resumes the timer if one exists.
     */
    @Override
    public void onClose() {
        if (countDownTimer != null) {
            paused = false;
            countDownTimer.resume();
        }
    }

    @Override
    void onPrepare() {
        // Without the skip row no timer is created, so the pause and resume hooks do nothing.
        if (showSkip) {
            startCountDown();
        }
    }

    /**
     * Setting paused stops the foreground callback from resuming the timer when the user comes
     * back; only onClose resumes it.
     */
    @Override
    public void onLaunched() {
        if (countDownTimer != null) {
            paused = true;
            countDownTimer.pause();
        }
    }

    /**
     * The timer and tracker task are set to null, so a repeated call skips them. The unregister
     * call still repeats on each call when registered is true.
     */
    @Override
    void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (backListener != null) {
            ActivityTracker.getInstance().removeTask(backListener);
            backListener = null;
        }

        if (registered) {
            ApkManagerClient.getInstance().unregisterListener(packageName, this);
        }
    }

    /**
     * Padding is 20dp on the top and sides and 16dp at the bottom. Sections are appended top to
     * bottom, so the order of the three setup calls sets their visual order.
     */
    void initViews() {
        setPadding(innerPadding, innerPadding, innerPadding, padding);
        setOrientation(LinearLayout.VERTICAL);

        setupAppInfo();
        setupPrivacyText();
        setupDownloadButton();
    }
}
