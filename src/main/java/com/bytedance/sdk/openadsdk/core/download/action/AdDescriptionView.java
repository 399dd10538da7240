/*
 * Static helpers that read an ad's data to pick an interaction type and a display name, check
 * whether its app-info fields are complete, show a toast, and render the app-info text into a
 * container. renderAppInfo pushes its text entries onto a Stack and pops them one at a time. It
 * places each entry into horizontal LinearLayout rows, wrapping by estimated width and adding
 * dividers. When the fixed action entry is popped, addActionButtons lays it and the two remaining
 * entries out as clickable views, and the loop stops. A posted check then compares the container's
 * height to the banner height: it shows the result, retries once with smaller text, or gives up.
 * Every outcome is reported through reportAppInfoEvent.
 */
package com.bytedance.sdk.openadsdk.core.download.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.openadsdk.core.config.AdInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdSettings;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.bytedance.sdk.openadsdk.core.device.AdActionLauncher;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 信息披露区域描述
 */

public class AdDescriptionView {

    /** Told whether the app-info rows were rendered (renderAppInfo). */
    public interface RenderCallback {
        void onRenderSuccess();

        void onRenderFailed();
    }


    /**
     * Returns 0 when the data is null or its render type is not 1. For render type 1, the record
     * time decides: 0 gives 1; 1 gives 0 when the app info is complete and 1 when it is not; 2
     * gives 2; any other value gives 1.
     */
    public static int getInteractionType(AdData adResponse) {
        if (adResponse != null && adResponse.getRenderType() == 1) {
            if (adResponse.getRecordTime() == 0) {
                return 1;
            } else if (adResponse.getRecordTime() == 1) {
                boolean isInfoComplete = isAppInfoValid(adResponse);
                return !isInfoComplete ? 1 //信息披露不完整
                        : 0;
            } else if (adResponse.getRecordTime() == 2) {
                return 2;
            }
            return 1;
        }
        return 0;
    }


    /**
     * 按优先级取展示名称
     */
    public static String getDisplayName(AdData adResponse) {
        // This default is returned when adResponse is null or every candidate is empty. Otherwise
        // the first non-empty value wins, in this order: the report info's ad id, then the page
        // source, then the source name, then the title.
        String result = decrypt_string.decrypt(new int[]{13046});
        if (adResponse == null) {
            return result;
        }
        ReportInfo bannerInfo = adResponse.getReportInfo();
        if (bannerInfo != null && !TextUtils.isEmpty(bannerInfo.getAdId())) {
            result = bannerInfo.getAdId();
        } else if (!TextUtils.isEmpty(adResponse.getPageSource())) {
            result = adResponse.getPageSource();
        } else if (!TextUtils.isEmpty(adResponse.getSourceName())) {
            result = adResponse.getSourceName();
        } else if (!TextUtils.isEmpty(adResponse.getTitle())) {
            result = adResponse.getTitle();
        }
        return result;
    }

    /**
     * This null guard matters because hasAllAppInfo dereferences adResponse without checking it.
     */
    public static boolean isAppInfoValid(AdData adResponse) {
        if (adResponse == null) {
            return false;
        }
        return hasAllAppInfo(adResponse);
    }

    /**
     * 是否获得信息披露所有信息
     */
    public static boolean hasAllAppInfo(AdData adResponse) {
        // Returns true only when the AdInfo exists, five of its strings are non-empty, and the
        // permission list is non-null with at least one element. The first missing field returns
        // false.
        AdInfo outerConfig = adResponse.getAdInfo();
        if (outerConfig == null) {
            return false;
        }

        if (TextUtils.isEmpty(outerConfig.getDeveloperName())) {
            return false;
        }
        if (TextUtils.isEmpty(outerConfig.getAppVersion())) {
            return false;
        }
        if (TextUtils.isEmpty(outerConfig.getPermissionUrl())) {
            return false;
        }
        if (outerConfig.getPermissionList() == null) {
            return false;
        }
        if (outerConfig.getPermissionList().size() <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(outerConfig.getPrivacyUrl())) {
            return false;
        }
        if (TextUtils.isEmpty(outerConfig.getFunctionUrl())) {
            return false;
        }
        return true;
    }

    /**
     * A null context falls back to the application context. Toasts are built directly on the main
     * looper; from any other thread the same work is posted to MainHandler. The context is copied
     * into a final local so the anonymous task can capture it.
     */
    public static void showToast(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast toast = Toast.makeText(context, decrypt_string.decrypt(new int[]{1825}), Toast.LENGTH_LONG);
            toast.setText(decrypt_string.decrypt(new int[]{57411, 114391, 103787, 110498, 98348, 106361, 113010, 73551, 100033, 99747, 101526, 111758, 114391, 110152, 94014}));
            toast.show();
        } else {
            final Context toastContext = context;
            MainHandler.getHandler().post(new NamedTask(decrypt_string.decrypt(new int[]{44041, 125, 125, 86, 109, 102, 126, 103, 101, 102, 104, 109, 86, 125, 102, 104, 122, 125})) {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(toastContext, decrypt_string.decrypt(new int[]{34562}), Toast.LENGTH_LONG);
                    toast.setText(decrypt_string.decrypt(new int[]{10997, 95329, 90077, 91412, 84634, 87503, 95172, 120313, 85111, 85781, 83488, 97848, 95329, 91390, 107912}));
                    toast.show();
                }
            });
        }
    }


    /**
     * It renders nothing and reports status 0 when AdSettings.isMute is false. It returns silently
     * for non-horizontal ads. It reports status -1 when the app info is incomplete. Otherwise it
     * lays out rows and, after layout, either shows them or handles overflow.
     */
    public static void renderAppInfo(final AdData adResponse, final ViewGroup container, Context context, String sceneType
            , final boolean isByUser, RenderCallback renderCallback, boolean isFullScreenVideo) {
        if (adResponse == null || container == null) {
            return;
        }
        boolean isMute = AdSettings.isMute(adResponse);
        if (!isMute) {
            reportAppInfoEvent(adResponse, sceneType, 0);
            return;
        }
        //非横版视频不展示信息披露
        boolean isHorizontal = AdSettings.isHorizontal(adResponse);
        if (!isHorizontal) {
            return;
        }

        boolean allAppInfo = hasAllAppInfo(adResponse);
        //信息披露不完整
        if (!allAppInfo) {
            reportAppInfoEvent(adResponse, sceneType, -1);
            return;
        }
        // Clears any listeners set earlier on the container, so only the views added below react
        // to clicks.
        container.setOnClickListener(null);
        container.setOnTouchListener(null);

        // context is still strongly held as a local here, so get() returns it unchanged. The
        // application context is used only when the caller passed null.
        final Context finalContext = (Context) (new WeakReference(context)).get();
        Context appContext = AppContext.getContext();
        final Context targetContext = finalContext == null ? appContext : finalContext;
        // The callback is read back right after the layout loop, and that strong reference is what
        // the posted check captures.
        final WeakReference renderCallbackRef = new WeakReference(renderCallback);
        final int defaultMargin = 16;
        // Usable width is the real screen width minus 16dp on each side. For example, a 1080px
        // screen at density 3 gives 1080 - 96 = 984px.
        final int width_px = ScreenUtils.getRealScreenWidth(appContext) - ScreenUtils.dpToPxInt(appContext, (float) (2 * defaultMargin));
        final int height_px = AdSettings.getBannerHeight(appContext, adResponse, isFullScreenVideo);

        final String downloadName = decrypt_string.decrypt(new int[]{31278, 73069, 126078});
        // INVISIBLE rather than GONE keeps the rows taking part in layout, so the posted check can
        // measure the container's height before it is shown.
        container.setVisibility(View.INVISIBLE);
        final AdInfo outerConfig = adResponse.getAdInfo();
        // Entries pop in reverse push order. The developer-name, permission, version and optional
        // detail lines come out first, then downloadName. addActionButtons then pops the last two
        // entries, which empties the stack.
        Stack<String> textList = new Stack<>();

        textList.push(decrypt_string.decrypt(new int[]{40082, 68098, 124243}));
        textList.push(decrypt_string.decrypt(new int[]{49811, 102412, 82542}));
        // Pushed after the two entries that addActionButtons lays out behind it.
        textList.push(downloadName);

        // The detail line is skipped when empty, so the stack holds six or seven entries.
        String appName = outerConfig.getDeveloperDetail();
        if (!TextUtils.isEmpty(appName)) {
            textList.push(String.format(decrypt_string.decrypt(new int[]{16332, 91851, 87940, 93243, 114902, 233, 191}), appName));
        }

        textList.push(String.format(decrypt_string.decrypt(new int[]{36630, 130398, 124986, 122081, 94220, 51, 101}), outerConfig.getAppVersion()));
        textList.push(String.format(decrypt_string.decrypt(new int[]{27099, 79579, 80394, 125406, 104129, 254, 168}), outerConfig.getPermissionUrl()));
        textList.push(String.format(decrypt_string.decrypt(new int[]{29669, 77169, 67277, 75752, 68117, 101631, 192, 150}), outerConfig.getDeveloperName()));


        // createRow attaches each row to the container at once, so any row created here stays in
        // the container even if nothing is added to it.
        LinearLayout parent = createRow(container, targetContext);
        float width_per_rune = 0;
        int description_width = width_px;

        // Each pass pops one entry. The loop ends when the stack is empty or when addActionButtons
        // has placed the action entry.
        do {
            if (textList.isEmpty()) {
                break;
            }
            String text = textList.pop();
            TextView textView = createTextView(targetContext, text, isByUser);
            Paint textPaint = textView.getPaint();
            // Widths are estimated as character count times the measured width of a fixed sample
            // string. That width depends on the text size chosen by isByUser.
            width_per_rune = textPaint.measureText(decrypt_string.decrypt(new int[]{39631, 68703}));

            boolean strictlyUpToStandards;
            strictlyUpToStandards = (parent.getChildCount() > 0);
            int dpToPx = ScreenUtils.dpToPxInt(appContext, 21.0F);
            // addParent is true when the remaining width still holds one character plus the 21dp
            // divider allowance. When it is false, a new row is started.
            boolean addParent = (width_per_rune + (float) dpToPx) < (float) description_width;
            // Estimated entry width plus 1px; for example, 10 characters at 20px each give 201.
            int name_width = (int) (width_per_rune * (float) text.length()) + 1;

            //下载按钮按固定宽度计算
            if (downloadName.equals(text)) {
                // The action entry is sized as 21dp plus eight characters, whatever its actual
                // length.
                name_width = (int) ((float) (dpToPx) + width_per_rune * 8.0F) + 1;
                addParent = name_width < description_width;
            }

            // A divider goes only between entries on the same row, and it uses up 21dp of the
            // remaining width.
            if (strictlyUpToStandards && addParent) {
                description_width = description_width - dpToPx;
                parent.addView(createDivider(targetContext));
            }

            // 尝试新增新行
            if (!addParent) {
                // A fresh row resets the remaining width to the full usable width.
                parent = createRow(container, targetContext);
                description_width = width_px;
            }
            // 能容下 key + value
            if (name_width < description_width) {
                if (addActionButtons(adResponse, targetContext, sceneType, textList, parent, text, isByUser)) {
                    break;
                }
                parent.addView(textView);
                description_width = description_width - name_width;
                continue;
            }

            //换新行，截断展示
            LinearLayout newRow = createRow(container, targetContext);
            if (addActionButtons(adResponse, targetContext, sceneType, textList, newRow, text, isByUser)) {
                break;
            }
            // Fills the rest of the current row with leading characters. For example, with 300px
            // remaining and 20px per character, 15 characters stay here.
            int fullShowLength = (int) ((float) description_width / width_per_rune);
            textView.setText(text.substring(0, fullShowLength));
            parent.addView(textView);
            text = text.substring(fullShowLength);
            fullShowLength = (int) ((float) width_px / width_per_rune);
            // Each full-width chunk goes on newRow, then a new row is created for the next chunk.
            while (text.length() > fullShowLength) {
                String line = text.substring(0, fullShowLength);
                text = text.substring(fullShowLength);
                TextView childTextView = createTextView(targetContext, line, isByUser);
                newRow.addView(childTextView);
                newRow = createRow(container, targetContext);
                description_width = width_px;
            }

            // A non-empty remainder lands on the last row, which becomes the current row with its
            // estimated width subtracted.
            if (!TextUtils.isEmpty(text)) {
                TextView childTextView = createTextView(targetContext, text, isByUser);
                newRow.addView(childTextView);
                description_width = (int) ((float) width_px - (float) text.length() * width_per_rune);
                parent = newRow;
            }
        } while (true);

        final RenderCallback listener = (RenderCallback) renderCallbackRef.get();

        // The check is posted so it runs after the new rows have been laid out and the container
        // height is measurable.
        container.post(new Runnable() {
            @Override
            public void run() {
                // On overflow, the first attempt at 10dip retries once with isByUser false, which
                // means 8dip text. The retry passes false, so a second overflow fails and reports
                // status 0 instead of recursing again.
                if (container.getHeight() > height_px) {

                    container.setVisibility(View.GONE);
                    container.removeAllViews();

                    if (isByUser) {
                        renderAppInfo(adResponse, container, targetContext, sceneType, false, listener, isFullScreenVideo);
                    } else {
                        RenderCallback callback = listener;
                        if (callback != null) {
                            callback.onRenderFailed();
                        }
                        reportAppInfoEvent(adResponse, sceneType, 0);
                    }
                } else {

                    // Success shows the container, notifies the callback, and reports status 2.
                    container.setVisibility(View.VISIBLE);
                    RenderCallback callback = listener;
                    if (callback != null) {
                        callback.onRenderSuccess();
                    }
                    reportAppInfoEvent(adResponse, sceneType, 2);
                }
            }
        });
    }

    /**
     * isSucceed is 0 for not muted or failed overflow, -1 for incomplete info, and 2 for shown. It
     * is sent with the mute flag and a fixed string parameter.
     */
    private static void reportAppInfoEvent(AdData adResponse, String sceneType, int isSucceed) {
        Map<String, Object> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{25743, 230, 252, 208, 255, 227, 208, 255, 253, 234, 208, 186, 234, 227, 234, 226, 234, 225, 251}), AdSettings.isMute(adResponse));
        params.put(decrypt_string.decrypt(new int[]{22135, 7, 27, 40, 7, 5, 18, 40, 66, 18, 27, 18, 26, 18, 25, 3, 40, 1, 18, 5, 4, 30, 24, 25}), isSucceed);
        params.put(decrypt_string.decrypt(new int[]{2578, 119, 100, 119, 124, 102}), decrypt_string.decrypt(new int[]{64748, 143, 159, 134, 179, 159, 136, 135, 179, 143, 131, 129, 156, 133, 128, 141, 130, 143, 137, 179, 159, 132, 131, 155}));
        AdEventLogger.reportEventWithParams(adResponse, sceneType, decrypt_string.decrypt(new int[]{23545, 137, 149, 152, 128, 152, 155, 149, 156, 166, 141, 139, 152, 154, 146}), params);
    }

    /**
     * Acts only when text equals the same fixed string renderAppInfo uses. It then places that
     * entry and pops two more, opening the download page, deep link and landing page respectively,
     * with dividers between them. At least two entries must remain, or Stack.pop throws. Returning
     * true stops the caller's loop.
     */
    private static boolean addActionButtons(AdData adResponse, Context context, String sceneType, Stack<String> textList, LinearLayout parent, String text, boolean isByUser) {
        final String downloadName = decrypt_string.decrypt(new int[]{45932, 123379, 78737});
        if (downloadName.equals(text)) {
            TextView downloadNameTextView = createTextView(context, text, isByUser);
            downloadNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adResponse == null) return;
                    AdActionLauncher.openDownloadPage(context, adResponse, sceneType);
                }
            });
            parent.addView(downloadNameTextView);
            parent.addView(createDivider(context));
            String desc = textList.pop();
            TextView descTextView = createTextView(context, desc, isByUser);
            descTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adResponse == null) return;
                    AdActionLauncher.openDeepLink(adResponse, context, sceneType);
                }
            });
            parent.addView(descTextView);
            parent.addView(createDivider(context));
            String name = textList.pop();
            TextView nameTextView = createTextView(context, name, isByUser);
            nameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adResponse == null) return;
                    AdActionLauncher.openLandingPage(adResponse, context, sceneType);
                }
            });
            parent.addView(nameTextView);
            return true;
        }
        return false;
    }

    /**
     * Builds a 1dp by 8dp divider with 6dp margins on both sides.
     */
    private static ImageView createDivider(Context context) {
        ImageView divide = new ImageView(context);
        LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(context, 1), ScreenUtils.dpToPxInt(context, 8));
        int marginPx = ScreenUtils.dpToPxInt(context, 6);
        divideParams.leftMargin = marginPx;
        divideParams.rightMargin = marginPx;
        divide.setLayoutParams(divideParams);
        divide.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{40364, 143, 148, 156, 234, 234, 234, 234, 234, 234})));
        return divide;
    }

    /**
     * The row is added before its params are read, because getLayoutParams returns null until
     * addView assigns defaults. Those params are then changed in place to match-parent width and
     * wrap-content height.
     */
    private static LinearLayout createRow(ViewGroup container, Context context) {
        LinearLayout row = new LinearLayout(context);
        container.addView(row);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setOrientation(LinearLayout.HORIZONTAL);

        ViewGroup.LayoutParams params = row.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        return row;
    }

    /**
     * Text is 10dip when isByUser is true and 8dip otherwise; the smaller size is what the
     * overflow retry uses.
     */
    private static TextView createTextView(Context context, String text, boolean isByUser) {
        TextView textView = new TextView(context);
        textView.setText(text);
        if (isByUser) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }
        textView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{4420, 103, 124, 116, 2, 2, 2, 2, 2, 2})));
        return textView;
    }
}
