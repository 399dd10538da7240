package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.bytedance.adsdk.lottieview.LottieWidget;
import com.bytedance.adsdk.ugeno.model.WidgetRegistry;
import com.bytedance.adsdk.ugeno.u.list.ListComponent;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.adsdk.ugeno.widget.drawabletext.DrawableTextView;
import com.bytedance.adsdk.ugeno.widget.image.ImageWidget;
import com.bytedance.adsdk.ugeno.widget.text.TextWidget;
import com.bytedance.adsdk.ugeno.widget.tintedimage.TintedRoundImage;
import com.bytedance.adsdk.ugeno.yoga.view.YogaImageComponent;
import com.bytedance.sdk.component.adexpress.template.TemplateIndexEntry;
import com.bytedance.sdk.component.adexpress.template.TemplateInfo;
import com.bytedance.sdk.component.adexpress.template.manager.AdCacheManager;
import com.bytedance.sdk.component.net.ComponentManager;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.openadsdk.cache.VideoPreloadManager;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.config.UrlInterceptor;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;
import com.bytedance.sdk.openadsdk.core.net.SdkInfoProvider;
import com.bytedance.sdk.openadsdk.core.settings.AdCacheStore;
import com.bytedance.sdk.openadsdk.core.settings.AdSettings;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;
import com.bytedance.sdk.openadsdk.core.settings.SettingsStore;
import com.bytedance.sdk.openadsdk.core.settings.cache.SettingsLoader;
import com.bytedance.sdk.openadsdk.core.ugeno.component.u.CompoundTextWidget;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateCache;
import com.bytedance.sdk.openadsdk.token.TokenManager;
import com.bytedance.sdk.openadsdk.util.SdkInitUtils;

import org.json.JSONObject;

/**
 * The SDK's public entry: its version and its start.
 */
public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public String getSDKVersion() {
            return SdkConfig.SDK_VERSION;
        }
    };

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /**
     * The start: the SDK's start steps in the order their code implies, with the joins the SDK
     * makes with its parts (the download bridge into the download library, the express render's
     * host and its template index, the ugeno widgets). The cache version and the video preload list
     * read the settings the loader has cached (none when it has no copy). The host hands in only its
     * context: the rest of what the network component asks (app id, hosts, channel)
     * core.net.SdkInfoProvider reads itself. Its app id is a hidden number, so the network
     * component's start stops there; that is logged and ends the start.
     */
    public static void init(Context context) {
        AppContext.setContext(context);
        AdSdkManager.getInstance().init(context, null);
        AdSdkManager.getInstance().setDownloadBridge(new DownloadBridge(context));
        AdCacheManager.getInstance().setProvider(EXPRESS_HOST);
        AdCacheManager.getInstance().setIndexStore(TEMPLATE_INDEX);
        registerWidgets();
        SdkSettings settings = AppContext.getSettings();
        SettingsLoader.loadSettings(settings.getCacheKey(), settings.getSiteUrl());
        AdSettings.getInstance().scheduleDelayedInit();
        JSONObject cached = SettingsLoader.readCachedConfig(settings.getCacheKey(), settings.getSiteUrl());
        JSONObject json = cached != null ? cached : new JSONObject();
        SettingsStore.getInstance().loadCacheVersion(json);
        TemplateCache.getInstance().initAsync();
        VideoPreloadManager.getInstance().schedulePreload(json);
        UrlInterceptor.loadFromStore(CacheFactory.getStore(null));
        SdkInitUtils.initCrashReporting(context);
        TokenManager.init(AdSdkManager.getInstance().getAppId(), null);
        ComponentManager net = NetClientHolder.getInstance().getNetClient();
        try {
            net.start(context, SdkConfig.isDebugEnabled(), new SdkInfoProvider(context));
            net.warmUp(context, false);
        } catch (RuntimeException e) {
            Log.w("TTAdSdk", "network component not started", e);
        }
    }

    /**
     * The ugeno widgets by template node type. The tree names no type for them, so the names are
     * plain guesses after what each widget draws.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void registerWidgets() {
        WidgetRegistry.register("Text", c -> (BaseWidget) new TextWidget(c));
        WidgetRegistry.register("Image", c -> (BaseWidget) new ImageWidget(c));
        WidgetRegistry.register("DrawableText", c -> (BaseWidget) new DrawableTextView(c));
        WidgetRegistry.register("TintedImage", c -> (BaseWidget) new TintedRoundImage(c));
        WidgetRegistry.register("FlexLayout", c -> (BaseWidget) new YogaImageComponent(c));
        WidgetRegistry.register("List", c -> (BaseWidget) new ListComponent(c));
        WidgetRegistry.register("Lottie", c -> (BaseWidget<View>) new LottieWidget(c));
        WidgetRegistry.register("Video", c -> (BaseWidget) new VideoComponent(c));
        WidgetRegistry.register("CompoundText", c -> (BaseWidget) new CompoundTextWidget(c));
    }

    /**
     * The express render's template index: the SDK's own, AdCacheStore's second file, which
     * core.nativeexpress.cache.TemplateCache keeps its template entries in by template id.
     */
    private static final AdCacheManager.IndexStore TEMPLATE_INDEX = new AdCacheManager.IndexStore() {
        @Override
        public void update(String group, TemplateIndexEntry entry) {
            AdCacheStore.getInstance().update(group, entry, true);
        }

        @Override
        public void delete(String group, String key) {
            AdCacheStore.getInstance().delete(group, key, true);
        }
    };

    /** The express render's host: the SDK itself; its settings name no layout, render or template. */
    private static final AdCacheManager.Provider EXPRESS_HOST = new AdCacheManager.Provider() {
        @Override
        public Context getContext() {
            return AppContext.getContext();
        }

        @Override
        public Handler getHandler() {
            return MainHandler.getHandler();
        }

        @Override
        public boolean isEnabled() {
            return AppContext.getSettings().isEnabled();
        }

        @Override
        public int getLayoutMode() {
            return 0;
        }

        @Override
        public boolean isNewRenderEnabled() {
            return false;
        }

        @Override
        public TemplateInfo getLatestTemplate() {
            return null;
        }

        @Override
        public void onTemplatesReady() {
        }

        @Override
        public boolean isInternational() {
            return false;
        }
    };
}
