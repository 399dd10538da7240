package com.bytedance.sdk.openadsdk.core.ugeno;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.lb.network.UrlRequest;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.utils.Md5Utils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the ugeno templates an ad names on disk ahead of the render: each template url is
 * fetched once per version into the app's cache dir (file named after the url's md5, the
 * version kept beside it).
 */
public class TemplateHelper {

    /** The template set of an ad: its engine template, at the set's version. */
    public static void preload(AdData.TemplateAssets assets) {
        if (assets == null) {
            return;
        }
        preload(assets.getEngine(), assets.getVersion());
    }

    /**
     * Fetches the template at url unless the same version is already on disk. An empty url or a
     * missing context does nothing; a failed fetch leaves the old file as it is.
     */
    public static void preload(final String url, final String version) {
        Context context = AppContext.getContext();
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        final File file = getTemplateFile(context, url);
        final File versionFile = new File(file.getPath() + ".version");
        if (file.exists() && TextUtils.equals(readText(versionFile), version == null ? "" : version)) {
            return;
        }
        UrlRequest request = NetClientHolder.getInstance().getNetClient().getRequestApi();
        request.setUrl(url);
        request.enqueue(new com.bytedance.sdk.component.net.callback.NetCallback() {
            @Override
            public void onResponse(BaseRequest baseRequest, NetResponse response) {
                if (response == null || !response.isSuccessful() || TextUtils.isEmpty(response.getBody())) {
                    return;
                }
                if (writeText(file, response.getBody())) {
                    writeText(versionFile, version == null ? "" : version);
                }
            }

            @Override
            public void onFailure(BaseRequest baseRequest, IOException e) {
            }
        });
    }

    /**
     * A material item's template (RewardVideoLoader, with no view to render into): fetched from
     * its url like any template; the id names the same file, so it is not needed.
     */
    public static void preload(String id, String url, com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressView view) {
        preload(url, null);
    }

    /**
     * The settings' two template urls (the template and its media template), read each time the
     * settings are: both are fetched unless already on disk; no version comes with them.
     */
    public static void update(String url, String mediaUrl) {
        preload(url, null);
        preload(mediaUrl, null);
    }

    /**
     * Whether the ad's ugeno load event was already sent. Nothing in the tree records that event
     * per ad, so it never was (the ad loader sends it on its first load).
     */
    public static boolean isLoadEventSent(AdData ad) {
        return false;
    }

    /**
     * The compliance prompt's template: the settings' template url for the ad (the one update()
     * fetches). Enabled when the settings name one, ready when it is on disk.
     */
    public static boolean isTemplateEnabled(AdData ad) {
        return !TextUtils.isEmpty(com.bytedance.sdk.openadsdk.core.config.ConfigSettings.getUrl(ad));
    }

    public static boolean isTemplateReady(Context context, AdData ad, String title) {
        String url = com.bytedance.sdk.openadsdk.core.config.ConfigSettings.getUrl(ad);
        return context != null && !TextUtils.isEmpty(url) && getTemplateFile(context, url).exists();
    }

    /** The state reported for an enabled template: 0 on disk, 1 not fetched (a guess: no codes are in the tree). */
    public static int getTemplateStatus(Context context, AdData ad, String title) {
        return isTemplateReady(context, ad, title) ? 0 : 1;
    }

    /** Where the prompt page loads the template from: the fetched file (null while it is not on disk). */
    public static String buildTemplateUrl(Context context, String desc, AdData ad, String image) {
        if (!isTemplateReady(context, ad, null)) {
            return null;
        }
        return android.net.Uri.fromFile(getTemplateFile(context, com.bytedance.sdk.openadsdk.core.config.ConfigSettings.getUrl(ad))).toString();
    }

    /** An ad rendered from a template set (RewardLoader preloads the set before the ad shows). */
    public static boolean isTemplateAd(AdData ad) {
        return ad != null && ad.isTemplate();
    }

    /** Whether the ad's template set (its engine template, at the set's version) is on disk. */
    public static boolean isTemplateLoaded(AdData ad) {
        AdData.TemplateAssets assets = ad != null ? ad.getTemplateAssets() : null;
        Context context = AppContext.getContext();
        if (assets == null || TextUtils.isEmpty(assets.getEngine()) || context == null) {
            return false;
        }
        File file = getTemplateFile(context, assets.getEngine());
        String version = assets.getVersion();
        return file.exists() && TextUtils.equals(readText(new File(file.getPath() + ".version")), version == null ? "" : version);
    }

    /**
     * The template fetched from url, as kept on disk (DynamicRenderer's template cache; the file
     * is named after the url, so the template id is not needed): null when it is not there or is
     * not JSON.
     */
    public static org.json.JSONObject getTemplate(String url) {
        Context context = AppContext.getContext();
        if (TextUtils.isEmpty(url) || context == null) {
            return null;
        }
        String text = readText(getTemplateFile(context, url));
        try {
            return text == null ? null : new org.json.JSONObject(text);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /** Where the template of url is kept. */
    private static File getTemplateFile(Context context, String url) {
        File dir = new File(context.getCacheDir(), "ugeno_template");
        dir.mkdirs();
        return new File(dir, Md5Utils.getMd5(url));
    }

    private static String readText(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean writeText(File file, String text) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Whether the ad's landing page is the native (template) page. Nothing in the tree reads a
     * native landing page for an ad, so none is (PageOpener then picks the web pages).
     */
    public static boolean isNativePage(AdData ad) {
        return false;
    }

    /**
     * The ugeno video template's batch size, extra info and scroll-hint switch (UgenoVideoTemplate).
     * No key for them is read for an ad in the tree: no batch size (0, as the video slot's loader
     * leaves it), no extra info, no hint.
     */
    public static int getMaxCount(AdData ad) {
        return 0;
    }

    public static org.json.JSONObject getExtraInfo() {
        return null;
    }

    public static boolean isScrollHintEnabled(AdData ad) {
        return false;
    }
}
