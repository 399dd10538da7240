/*
 * Static helpers for the ad dialog screens: choosing and showing a confirmation dialog, starting
 * the ad activity, building pill-shaped labels and composing a description string. showDialog and
 * launchDownload both require an AdData with a bundle and info, and otherwise return without doing
 * anything. launchDownload stores the AdData in ModelRegistry under the client session id, puts
 * the same id into the intent, and only then starts the activity. createLabel takes its text from
 * ConfigManager, using a built-in default when no value is set, and hands the drawing to
 * createLabelLayout.
 */
package com.qq.e.comm.plugin.appdialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.install.ApkConfigFlags;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdDetail;
import com.qq.e.comm.plugin.addata.AdInfo;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.core.store.AdModel;
import com.qq.e.comm.plugin.core.store.ModelRegistry;
import com.qq.e.comm.plugin.intent.dialog.ConfirmCallback;
import com.qq.ads.comm.plugin.util.AdComponentNames;
import com.qq.ads.comm.plugin.util.BitmapResUtil;
import com.qq.ads.comm.plugin.util.DensityUtil;
import com.qq.ads.comm.plugin.util.Logger;

import java.lang.ref.WeakReference;

public class AdViewHelper {

    /**
     * Picks the dialog by the level cached for this ad. A level of exactly 4 shows AdDialog, and
     * any other value shows ConfirmDialog, which is the only dialog that receives inflaterId. This
     * method reports onShowResult only on failure; a success result, if any, comes from the
     * dialogs themselves.
     */
    public static void showDialog(Context context, final AdData adData, final ConfirmCallback confirmCallback, int inflaterId) {
        if (adData == null || adData.getAdBundle() == null || adData.getAdBundle().getInfo() == null) {
            return;
        }
        int level = ApkConfigFlags.getCachedLevel(adData);
        // Any Throwable from building or showing either dialog is caught here. Such an error is
        // logged and never reaches the caller.
        try {
            if (level == 4) {
                new AdDialog(context, adData, confirmCallback).show();
            } else {
                new ConfirmDialog(context, adData, confirmCallback, inflaterId).show();
            }

        } catch (Throwable t) {
            Logger.logError(decrypt_string.decrypt(new int[]{44886, 37, 62, 57, 33, 27, 63, 63, 34, 18, 63, 55, 58, 57, 49}),
                    decrypt_string.decrypt(new int[]{50478, 93, 70, 65, 89, 99, 71, 71, 90, 106, 71, 79, 66, 65, 73, 14, 75, 92,
                            92, 65, 92}), t);
            // confirmCallback is optional, so a failed show is silent when no callback was given.
            if (confirmCallback != null) {
                confirmCallback.onShowResult(false);
            }
        }
    }

    // Starts the ad activity for this ad and notifies the listener, which is kept weakly by report signature.
    public static void launchDownload(AdData adData, ActionTextView.Listener listener) {
        // Without a bundle and info, no activity starts and the listener is neither stored nor
        // notified.
        if (adData == null || adData.getAdBundle() == null || adData.getAdBundle().getInfo() == null) {
            return;
        }
        // Uses the plugin's application context rather than a caller's Activity. That is why
        // FLAG_ACTIVITY_NEW_TASK is added below: Android rejects startActivity from a non-Activity
        // context without it.
        Context appContext = PluginManager.getInstance().getAppContext();
        Intent startDownloadIntent = new Intent();

        // Targets an explicit component whose class name comes from AdComponentNames, so the
        // intent resolves only to that activity.
        startDownloadIntent.setClassName(
                appContext,
                AdComponentNames.getAdActivityName());
        // Three extras are attached: a fixed key and value pair, the plugin loader's id, and the
        // ad's client session id.
        startDownloadIntent.putExtra(decrypt_string.decrypt(new int[]{57199, 8, 11, 27, 48, 14, 12, 27, 6, 25, 6, 27, 22, 48, 11, 10, 3, 10, 8, 14, 27, 10, 48, 1, 14, 2, 10}), decrypt_string.decrypt(new int[]{50527, 50, 54, 54, 43, 22, 49, 57, 48, 27, 54, 44, 47, 51, 62, 38}));
        startDownloadIntent.putExtra(decrypt_string.decrypt(new int[]{5875, 146, 131, 131, 154, 151}), PluginManager.getInstance().getLoader().getId());
        startDownloadIntent.putExtra(decrypt_string.decrypt(new int[]{40559, 0, 13, 5, 10, 12, 27, 38, 11}), adData.getClientSessionId());

        // The AdData is registered under the same client session id that the intent carries. It is
        // registered before startActivity, which returns before the new activity runs, so the
        // model is already in place when the activity starts.
        ModelRegistry.getInstance(adData.getClientSessionId(), AdModel.class).setAdData(adData);
        startDownloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(startDownloadIntent);

        // A later launch with the same report signature replaces the earlier entry. The
        // WeakReference does not keep the listener alive, and this method never removes entries.
        if (listener != null) {
            ActionTextView.Listener.listenerMap.put(adData.getReportSignature(), new WeakReference<>(listener));
            // Called right after startActivity returns, on the caller's thread, not when the
            // activity is actually shown.
            listener.onLaunched();
        }
    }

    /**
     * primary chooses between two config keys, each with its own default text. hw becomes the pill
     * height used for the corner radius. The label never has an icon.
     */
    public static LinearLayout createLabel(Context context, int hw, int textSizeSP, boolean primary) {
        ConfigManager helper = PluginManager.getInstance().getHelper();
        String text = primary
                ? helper.getStringOr(decrypt_string.decrypt(new int[]{47765, 247, 237, 242, 224, 252, 227, 247, 225, 244, 229, 229}), decrypt_string.decrypt(new int[]{6610, 92523, 84009, 88025, 104111, 97220, 103457, 104126, 90878, 88027, 97387, 83782, 93434}))
                : helper.getStringOr(decrypt_string.decrypt(new int[]{57604, 102, 124, 99, 113, 109, 114, 102, 112, 106, 107, 106, 101, 116, 116}), decrypt_string.decrypt(new int[]{1583, 95894, 88020, 101340, 101833, 91882, 106074, 91193, 97539, 84006, 91030, 88251, 94983}));
        return createLabelLayout(
                context,
                text,
                hw,
                textSizeSP,
                false);
    }

    /**
     * Builds a horizontal, centred pill. A black fill at alpha 0x7f sits under a white ring at
     * alpha 0x4c, with bold white text and an optional trailing icon.
     */
    public static LinearLayout createLabelLayout(
            Context context,
            String text,
            int circleWithHeight,
            int textSize,
            boolean showIcon) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        GradientDrawable subBg = new GradientDrawable();
        subBg.setColor(Color.BLACK);
        subBg.setAlpha(0x7f);
        // Halving with a shift gives fully round ends when the view height equals
        // circleWithHeight, e.g. 40 gives 20. Odd values round down, e.g. 41 also gives 20.
        subBg.setCornerRadius(circleWithHeight >> 1);
        // 1.5dp converted to pixels and truncated, e.g. 3px at density 2 but only 1px at density
        // 1. The result serves both as the ring width and as the fill inset.
        int taskbarPadding = (int) DensityUtil.dpToPxFloat(context, 1.5f);
        Drawable topBg;
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(circleWithHeight >> 1);
        bgDrawable.setColor(Color.TRANSPARENT);
        bgDrawable.setStroke(taskbarPadding, Color.WHITE);
        // Alpha 0x4c is 76 of 255, about 30% opacity, so the white ring stays fainter than the
        // fill.
        bgDrawable.setAlpha(0x4c);
        topBg = bgDrawable;
        // Layer order matters: the fill is drawn first and the ring on top of it.
        LayerDrawable multiLayerBg = new LayerDrawable(new Drawable[]{subBg, topBg});
        // Insetting the fill by the stroke width keeps its black from showing outside the ring's
        // outer edge.
        multiLayerBg.setLayerInset(0, taskbarPadding, taskbarPadding, taskbarPadding, taskbarPadding);
        linearLayout.setBackgroundDrawable(multiLayerBg);
        TextView txt = new TextView(context);
        txt.setGravity(Gravity.CENTER);
        txt.setIncludeFontPadding(false);
        txt.setTextColor(Color.WHITE);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        txt.setText(text);
        // The text wraps its content and sits first, so any icon appears to its right.
        linearLayout.addView(txt, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Only callers of createLabelLayout can ask for the icon, because createLabel always
        // passes false.
        if (showIcon) {
            ImageView icon = new ImageView(context);
            icon.setImageBitmap(BitmapResUtil.decodeBase64Bitmap(decrypt_string.decrypt(new int[]{57034, 163, 156, 136, 133, 152, 189, 250, 129, 141, 173, 165, 139, 139, 139, 139, 132, 153, 159, 162, 143, 159, 173, 139, 139, 139, 137, 135, 139, 139, 139, 139, 162, 137, 139, 147, 139, 139, 139, 136, 158, 143, 152, 128, 153, 139, 139, 139, 139, 136, 141, 174, 136, 158, 159, 143, 139, 139, 134, 141, 154, 137, 229, 178, 162, 136, 155, 139, 139, 139, 137, 136, 160, 153, 140, 128, 132, 139, 139, 136, 252, 128, 173, 139, 139, 173, 131, 155, 139, 139, 154, 165, 139, 139, 139, 137, 139, 252, 139, 139, 139, 174, 158, 139, 139, 139, 133, 186, 173, 139, 139, 139, 252, 167, 139, 139, 139, 140, 249, 137, 169, 191, 166, 143, 242, 139, 139, 139, 139, 159, 141, 156, 147, 153, 157, 144, 132, 158, 155, 139, 187, 139, 139, 139, 139, 137, 139, 139, 137, 139, 152, 131, 139, 139, 189, 139, 139, 139, 139, 143, 139, 139, 155, 139, 139, 162, 248, 161, 139, 136, 139, 139, 139, 139, 139, 143, 139, 139, 139, 139, 167, 139, 139, 139, 139, 139, 139, 139, 142, 165, 139, 143, 139, 139, 189, 139, 139, 139, 139, 143, 139, 139, 155, 139, 139, 165, 139, 131, 139, 136, 139, 139, 139, 139, 139, 143, 139, 139, 139, 139, 160, 165, 139, 135, 139, 136, 139, 139, 139, 139, 139, 143, 139, 139, 139, 139, 162, 139, 139, 139, 139, 139, 132, 137, 162, 154, 190, 161, 139, 139, 139, 131, 189, 171, 156, 152, 147, 174, 140, 162, 132, 158, 142, 186, 160, 168, 248, 250, 191, 147, 157, 152, 188, 147, 167, 159, 191, 175, 141, 251, 189, 139, 139, 139, 139, 139, 139, 139, 242, 175, 142, 186, 254, 168, 146, 136, 190, 144, 146, 152, 162, 131, 130, 162, 190, 168, 141, 255, 176, 133, 164, 173, 243, 131, 167, 140, 161, 168, 248, 128, 166, 133, 167, 255, 176, 133, 167, 251, 166, 174, 141, 143, 188, 131, 163, 136, 254, 133, 164, 162, 190, 169, 130, 152, 184, 154, 153, 128, 147, 158, 156, 139, 173, 155, 248, 243, 179, 144, 153, 139, 248, 134, 160, 139, 191, 135, 137, 131, 225, 137, 163, 139, 173, 131, 142, 178, 179, 144, 141, 147, 252, 159, 161, 152, 141, 131, 130, 162, 190, 168, 141, 255, 176, 133, 164, 128, 161, 144, 160, 250, 163, 171, 130, 152, 250, 169, 142, 165, 188, 134, 249, 174, 249, 174, 179, 255, 249, 135, 179, 255, 188, 169, 167, 169, 188, 135, 158, 161, 255, 133, 153, 242, 189, 135, 163, 242, 179, 135, 163, 251, 179, 144, 141, 147, 190, 169, 249, 166, 191, 174, 141, 140, 254, 134, 157, 255, 176, 131, 179, 131, 225, 137, 163, 139, 173, 131, 137, 139, 173, 131, 142, 178, 179, 144, 141, 147, 252, 152, 141, 156, 176, 147, 249, 128, 186, 169, 130, 152, 186, 168, 248, 254, 173, 169, 167, 152, 167, 133, 167, 140, 163, 168, 249, 156, 250, 154, 153, 131, 163, 137, 163, 139, 173, 131, 137, 139, 173, 131, 137, 139, 173, 131, 137, 139, 173, 131, 130, 162, 190, 168, 141, 255, 176, 133, 167, 156, 254, 171, 157, 147, 243, 131, 167, 162, 250, 174, 130, 139, 252, 134, 179, 243, 191, 169, 179, 255, 162, 144, 141, 243, 163, 144, 153, 255, 160, 168, 248, 250, 188, 144, 146, 162, 186, 144, 163, 242, 178, 134, 160, 139, 188, 131, 173, 165, 173, 131, 137, 139, 173, 131, 137, 139, 173, 131, 137, 139, 173, 131, 137, 136, 254, 168, 157, 178, 191, 169, 176, 186, 250, 171, 157, 144, 167, 154, 153, 128, 165, 174, 130, 152, 189, 133, 163, 242, 188, 168, 164, 135, 191, 147, 157, 152, 188, 147, 167, 159, 191, 147, 248, 243, 190, 134, 249, 152, 186, 144, 167, 147, 188, 135, 153, 254, 189, 134, 179, 131, 225, 137, 163, 139, 173, 131, 137, 139, 173, 131, 137, 139, 173, 131, 142, 178, 166, 175, 141, 166, 167, 133, 166, 136, 186, 175, 141, 156, 185, 157, 159, 152, 186, 168, 157, 156, 191, 169, 248, 166, 188, 168, 160, 254, 176, 132, 158, 189, 188, 144, 146, 162, 186, 144, 160, 186, 155, 171, 146, 162, 166, 168, 140, 166, 143, 171, 157, 251, 166, 168, 164, 132, 186, 168, 248, 254, 225, 137, 163, 139, 173, 131, 137, 139, 173, 131, 137, 139, 173, 131, 142, 178, 166, 175, 141, 166, 167, 133, 166, 136, 186, 175, 141, 156, 185, 157, 143, 152, 186, 168, 157, 156, 191, 169, 248, 166, 188, 168, 160, 254, 176, 135, 176, 189, 188, 144, 146, 162, 186, 144, 160, 186, 155, 171, 146, 162, 166, 168, 140, 162, 143, 171, 157, 251, 166, 168, 164, 132, 186, 168, 248, 254, 225, 137, 163, 139, 173, 131, 137, 139, 173, 131, 137, 139, 173, 131, 142, 178, 166, 175, 141, 166, 167, 133, 161, 132, 188, 168, 141, 243, 179, 159, 249, 136, 162, 147, 248, 159, 225, 135, 158, 189, 188, 144, 146, 162, 186, 144, 160, 186, 142, 168, 248, 178, 188, 169, 166, 132, 189, 147, 157, 132, 166, 154, 173, 165, 173, 131, 137, 139, 173, 131, 137, 139, 173, 131, 137, 139, 242, 174, 141, 166, 167, 144, 160, 186, 154, 169, 167, 166, 166, 168, 164, 152, 162, 174, 141, 166, 188, 168, 160, 254, 178, 154, 137, 243, 250, 171, 157, 144, 167, 133, 161, 243, 179, 171, 157, 156, 191, 174, 141, 140, 250, 171, 157, 243, 191, 154, 173, 165, 173, 131, 137, 139, 173, 131, 137, 139, 242, 134, 249, 128, 161, 144, 160, 186, 143, 144, 146, 132, 160, 169, 167, 166, 189, 174, 141, 166, 188, 168, 160, 254, 129, 131, 137, 139, 173, 154, 137, 243, 179, 144, 141, 147, 252, 159, 161, 152, 141, 154, 173, 165, 242, 134, 249, 173, 252, 175, 141, 251, 189, 168, 157, 156, 250, 147, 158, 254, 129, 132, 251, 137, 146, 142, 173, 139, 139, 139, 155, 144, 128, 152, 143, 140, 159, 157, 139, 164, 190, 166, 158, 143, 133, 189, 160, 139, 135, 152, 156, 135, 157, 147, 143, 153, 185, 176, 132, 179, 139, 160, 144, 157, 136, 163, 147, 167, 174, 163, 229, 155, 185, 142, 141, 189, 135, 131, 136, 173, 255, 136, 155, 132, 164, 147, 133, 135, 137, 131, 140, 152, 175, 128, 129, 186, 143, 156, 187, 163, 187, 186, 165, 250, 147, 168, 133, 167, 184, 160, 191, 159, 252, 188, 252, 243, 156, 147, 250, 178, 143, 140, 143, 159, 178, 152, 128, 133, 131, 143, 175, 249, 169, 163, 165, 161, 144, 175, 163, 139, 168, 152, 176, 152, 165, 144, 249, 129, 142, 129, 157, 179, 225, 190, 179, 252, 242, 191, 128, 136, 130, 141, 175, 165, 251, 242, 140, 130, 175, 169, 163, 225, 158, 253, 249, 146, 136, 243, 152, 178, 184, 153, 135, 179, 185, 190, 248, 158, 158, 143, 168, 165, 163, 141, 174, 141, 143, 252, 160, 161, 155, 146, 168, 173, 147, 131, 176, 159, 161, 191, 134, 163, 166, 143, 164, 131, 185, 189, 186, 161, 153, 137, 164, 132, 178, 156, 153, 146, 161, 157, 131, 155, 176, 128, 152, 158, 167, 254, 187, 165, 156, 162, 130, 134, 146, 144, 159, 176, 135, 155, 175, 164, 154, 187, 169, 179, 176, 134, 130, 188, 155, 185, 139, 250, 250, 158, 155, 133, 251, 168, 161, 191, 155, 248, 171, 139, 249, 242, 191, 154, 128, 147, 190, 253, 190, 176, 167, 131, 252, 141, 229, 254, 179, 185, 162, 129, 190, 249, 153, 253, 156, 163, 133, 153, 184, 152, 128, 153, 131, 128, 137, 142, 146, 225, 165, 249, 242, 135, 255, 143, 166, 184, 179, 172, 250, 163, 250, 229, 253, 144, 253, 157, 143, 135, 130, 128, 139, 172, 190, 163, 176, 128, 185, 186, 131, 176, 129, 166, 243, 242, 251, 253, 168, 163, 249, 176, 132, 252, 146, 176, 179, 171, 191, 166, 153, 129, 154, 152, 152, 160, 164, 147, 165, 253, 175, 167, 168, 254, 160, 143, 229, 140, 175, 160, 255, 185, 167, 175, 134, 165, 189, 165, 139, 139, 139, 139, 139, 153, 159, 156, 133, 152, 129, 255, 137, 147, 131, 131, 247})));
            // The icon is a square whose side is textSize in dp, e.g. 12 gives 12dp, so it roughly
            // matches the text height. A 6dp left margin separates it from the text.
            int iconSize = DensityUtil.dpToPx(context, textSize);
            FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            iconLayoutParams.leftMargin = DensityUtil.dpToPx(context, 6);
            linearLayout.addView(icon, iconLayoutParams);
        }

        return linearLayout;
    }

    /**
     * Returns null when adData, its bundle or its info is missing, because content starts as null
     * and is assigned only inside the info branch. Otherwise it returns a formatted block of five
     * ad fields followed by a second formatted block built from three fixed strings.
     */
    public static String buildDescription(AdData adData) {
        if (null != adData) {
            AdDetail adBundle = adData.getAdBundle();
            if (null != adBundle) {
                String text = "";
                String content = null;
                AdInfo adInfo = adBundle.getInfo();
                if (null != adInfo) {
                    String videoUrl = adInfo.getVideoUrl();
                    // An empty or null video URL is replaced by a fixed placeholder string; the
                    // other four fields are passed as returned.
                    content = String.format(
                            decrypt_string.decrypt(new int[]{56549, 98929, 109005, 100584, 107797, 74751, 192, 150, 197, 153, 197, 98929, 109005, 110253, 113609, 74751, 192, 150, 197, 153, 197, 99301, 102196, 89312, 74751, 192, 150, 197, 153, 197, 99810, 111789, 102162, 74751, 192, 150, 197, 153, 197, 85223, 109005, 98961, 82785, 74751, 192, 150, 197, 153, 197}),
                            adInfo.getTitle(),
                            adInfo.getVersionName(),
                            adInfo.getUrl(),
                            TextUtils.isEmpty(videoUrl) ? decrypt_string.decrypt(new int[]{45303, 120797, 125424, 121023}) : videoUrl,
                            adInfo.getDescription());
                    text = String.format(
                            decrypt_string.decrypt(new int[]{26675, 22, 64, 19, 13, 19, 79, 19, 22, 64, 19, 13, 19, 79, 19, 22, 64, 19, 13}),
                            decrypt_string.decrypt(new int[]{22944, 81635, 118768, 119366, 80229}),
                            decrypt_string.decrypt(new int[]{55736, 85800, 106617, 101111, 86550}),
                            decrypt_string.decrypt(new int[]{46864, 124303, 79853, 129499, 117213}));
                    // The second block is appended by string concatenation, so the result is never
                    // null once info exists.
                    content += text;
                }
                return content;
            }
        }
        return null;
    }
}
