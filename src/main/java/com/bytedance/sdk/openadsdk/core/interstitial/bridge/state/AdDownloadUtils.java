/*
 * Builds the objects an ad download library needs to start and report an app download: a download
 * model builder, a controller builder and an event config builder. It also has helpers for the
 * download folder, a click-listener slot and opening a deep link. The two public model factories
 * take the URL, app name and package name from different sources, then share one private filler.
 * That filler adds plugin extras, download settings read from a global settings JSON, notification
 * flags, a multi-process flag, an optional file path under the app's external Downloads folder,
 * and a deep-link model. Event configs come from createEventConfigBuilder and can be copied with
 * extra data by copyEventConfigWithExtra.
 */
package com.bytedance.sdk.openadsdk.core.interstitial.bridge.state;


import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessConfig;
import com.bytedance.sdk.openadsdk.core.interstitial.MainThreadExecutor;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.bytedance.sdk.openadsdk.core.config.ConfigSettings;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.util.SdkInitUtils;
import com.bytedance.sdk.openadsdk.model.config.data.AdConfigData;
import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdDownloadUtils 提供广告下载相关的工具方法。
 * 包括下载模型构建、事件配置构建、下载目录获取等功能。
 */
public final class AdDownloadUtils {

    /**
     * 创建广告下载模型构建器。
     * 根据下载URL和广告数据创建下载模型构建器。
     *
     * @param downloadUrl 下载URL
     * @param eventTag 事件标签
     * @param adData 广告数据
     * @param extra 额外参数
     * @return 下载模型构建器
     */
    public static AdDownloadModel.Builder createDownloadModelBuilder(String downloadUrl, String eventTag, AdData adData, JSONObject extra) {
        // A null ad gives a bare builder with no URL, settings or deep link, so the caller always
        // gets a non-null builder but must cope with an empty one.
        if (adData == null) {
            return new AdDownloadModel.Builder();
        }

        /* 1、传递下载地址 */
        if (TextUtils.isEmpty(downloadUrl)) {
            // An empty or null URL also gives a bare builder, so none of the filler's settings are
            // applied in that case.
            return new AdDownloadModel.Builder();
        }

        /* 2、传递 download model 所需参数 */
        String downloadPackageName = adData.getPackageName();
        // When the ad names no package, the package of its app info is used, if there is one.
        if (TextUtils.isEmpty(downloadPackageName)) {
            if (adData.getAdInfo() != null) {
                downloadPackageName = adData.getAdInfo().getPackageName();
            }
        }

        // The app name is a fixed constant string. If no package was found, the filler skips
        // setPackageName because it ignores empty values.
        return fillDownloadModelBuilder(eventTag, adData, extra, downloadUrl,
                decrypt_string.decrypt(new int[]{10755}), downloadPackageName);
    }

    /**
     * 基于广告数据创建下载模型构建器。
     * 根据广告数据中的信息创建下载模型构建器。
     *
     * @param eventTag 事件标签
     * @param adData 广告数据
     * @param extra 额外参数
     * @return 下载模型构建器
     */
    public static AdDownloadModel.Builder createDownloadModelBuilderFromAd(String eventTag, AdData adData, JSONObject extra) {
        if (adData == null) {
            return new AdDownloadModel.Builder();
        }

        // All three values start as the same constant. When report info exists, they are replaced
        // so that the download URL comes from getEventName, the app name from getAdId and the
        // package from getToken.
        String mAppName = decrypt_string.decrypt(new int[]{15210});
        String mPackageName = mAppName;
        String mDownLoadUrl = mAppName;
        ReportInfo reportInfo = adData.getReportInfo();
        if (reportInfo != null) {
            mDownLoadUrl = reportInfo.getEventName();
            mAppName = reportInfo.getAdId();
            mPackageName = reportInfo.getToken();
        }

        // The filler skips any of these that are empty, so report info with an empty event name
        // leaves the builder without a download URL.
        return fillDownloadModelBuilder(eventTag, adData, extra, mDownLoadUrl, mAppName, mPackageName);
    }

    /**
     * fillDownloadModelBuilder 填充下载模型构建器。
     * 配置下载模型构建器的各项参数。
     *
     * @param eventTag 事件标签
     * @param adData 广告数据
     * @param extra 额外参数
     * @param downloadUrl 下载URL
     * @param appName 应用名称
     * @param packageName 包名
     * @return 下载模型构建器
     */
    private static AdDownloadModel.Builder fillDownloadModelBuilder(String eventTag, AdData adData, JSONObject extra, String downloadUrl, String appName, String packageName) {
        // Each of these two keys is used twice: once to read a value from the settings JSON and
        // once to write into the download settings under the same name.
        final String splashDownloadKey = decrypt_string.decrypt(new int[]{4855, 147, 152, 128, 153, 155, 152, 150, 147, 168, 132, 131, 150, 133, 131, 168, 131, 152, 150, 132, 131, 168, 131, 146, 143, 131});
        final String splashLoadedCountStyleOptimizeKey = decrypt_string.decrypt(new int[]{10863, 1, 0, 27, 6, 9, 6, 12, 14, 27, 6, 0, 1, 48, 0, 31, 27, 48, 93});

        JSONObject extraObject = new JSONObject();
        // Any failure while building the plugin data is swallowed. The empty extraObject is still
        // attached to the builder below.
        try {
            DownloadPlugin downloadPlugin = DownloadPlugin.getInstance().getPlugin(eventTag).setExtras(extra).build(adData);
            extraObject.put(decrypt_string.decrypt(new int[]{49152, 111, 112, 101, 110, 95, 97, 100, 95, 115, 100, 107, 95, 100, 111, 119, 110, 108, 111, 97, 100, 95, 101, 120, 116, 114, 97}), downloadPlugin.getData());
        } catch (Exception ignored) {
        }

        // The ad id goes through Double.valueOf and then longValue, so a fractional value such as
        // 123.9 becomes 123. Notification display and silent auto-install are always set to
        // opposite values of the same manager flag.
        AdDownloadModel.Builder builder = new AdDownloadModel.Builder()
                .setAdId(Double.valueOf(adData.getAdId()).longValue())
                .setAppIcon(adData.getAppIcon())
                .setIsShowNotification(AdSdkManager.getManager().isShowNotify())
                .setAutoInstallWithoutNotification(!AdSdkManager.getManager().isShowNotify())
                .setLogExtra(adData.getWebTitle())
                .setExtra(extraObject)
                .setDistinctDir(true)
                .setIsAd(true)
                .setFileUriProvider(new IDownloadFileUriProvider() {
                    @Override
                    public Uri getUriForFile(String path, String fileName) {
                        // Content URIs for downloaded files are produced by SdkInitUtils.buildUri
                        // from the file's path and name.
                        return SdkInitUtils.buildUri(path, fileName);
                    }
                });

        try {
            JSONObject configSettings = MainThreadExecutor.getSettings();

            JSONObject downloadSettings = new JSONObject();

            // This is true only when the setting is exactly 1. A missing key reads as 0, which
            // gives false.
            boolean isSplashDownloadStyleOptimize = Integer.valueOf(1).equals(configSettings.optInt(splashLoadedCountStyleOptimizeKey, 0));
            int delayTime = ConfigSettings.getDelayTime(adData);

            // These four entries are written only when SdkConfig is disabled, and all four carry
            // the same delayTime.
            if (!SdkConfig.isEnabled()) {
                downloadSettings.put(decrypt_string.decrypt(new int[]{38144, 99, 97, 110, 99, 101, 108, 95, 112, 97, 117, 115, 101, 95, 111, 112, 116, 105, 109, 105, 115, 101, 95, 115, 119, 105, 116, 99, 104}), delayTime);
                downloadSettings.put(decrypt_string.decrypt(new int[]{32478, 189, 191, 176, 189, 187, 178, 129, 174, 191, 171, 173, 187, 129, 177, 174, 170, 183, 179, 183, 173, 187, 129, 169, 183, 184, 183, 129, 172, 187, 170, 191, 183, 176, 129, 173, 169, 183, 170, 189, 182}), delayTime);
                downloadSettings.put(decrypt_string.decrypt(new int[]{4346, 153, 155, 148, 153, 159, 150, 165, 138, 155, 143, 137, 159, 165, 149, 138, 142, 147, 151, 147, 137, 159, 165, 155, 138, 145, 165, 136, 159, 142, 155, 147, 148, 165, 137, 141, 147, 142, 153, 146}), delayTime);
                downloadSettings.put(decrypt_string.decrypt(new int[]{46814, 189, 191, 176, 189, 187, 178, 129, 174, 191, 171, 173, 187, 129, 177, 174, 170, 183, 179, 183, 173, 187, 129, 186, 177, 169, 176, 178, 177, 191, 186, 129, 174, 187, 172, 189, 187, 176, 170, 129, 172, 187, 170, 191, 183, 176, 129, 173, 169, 183, 170, 189, 182}), delayTime);
            }
            // This entry is written for every ad, whatever the SdkConfig state.
            downloadSettings.put(decrypt_string.decrypt(new int[]{28958, 109, 118, 113, 105, 65, 110, 127, 107, 109, 123, 65, 125, 113, 112, 106, 119, 112, 107, 123, 65, 106, 113, 127, 109, 106}), delayTime);
            // A delayTime of 1 turns on the toast and stores a text taken from the settings,
            // falling back to a fixed string when the key is absent.
            if (delayTime == 1) {
                builder.setIsShowToast(true);
                downloadSettings.put(splashDownloadKey, configSettings.optString(splashDownloadKey, decrypt_string.decrypt(new int[]{12310, 93668, 93974, 92637, 97821, 114539, 118554, 90523, 88887, 82095, 90605, 91129, 87700, 90186, 86528, 91072, 89502, 113651, 97821, 114539, 98029, 90807, 65556})));
            }
            downloadSettings.put(splashLoadedCountStyleOptimizeKey, isSplashDownloadStyleOptimize ? 1 : 0);
            downloadSettings.put(decrypt_string.decrypt(new int[]{47630, 103, 125, 81, 123, 125, 107, 81, 97, 108, 99, 81, 109, 97, 96, 120, 107, 124, 122}), ConfigSettings.getLoadedCount(adData));
            // Download settings are attached only after every put succeeds. A JSONException thrown
            // earlier in this block drops the whole settings object.
            builder.setDownloadSettings(downloadSettings);
        } catch (JSONException ignored) {
        }

        // This runs before the URL, name and package are applied, so any non-empty value passed in
        // here overrides what it sets for those fields.
        prepareBuilder(builder);

        // Empty values are skipped rather than set, so the builder keeps its own defaults for
        // them.
        if (!TextUtils.isEmpty(downloadUrl)) {
            builder.setDownloadUrl(downloadUrl);
        }
        if (!TextUtils.isEmpty(appName)) {
            builder.setAppName(appName);
        }
        if (!TextUtils.isEmpty(packageName)) {
            builder.setPackageName(packageName);
        }

        // In multi-process mode the download is asked to run in its own process.
        if (MultiProcessConfig.isMultiProcess()) {
            builder.setNeedIndependentProcess(true);
        }

        /* 按配置指定下载文件目录 */
        AdConfigData config = AdSdkManager.getManager().getAdConfig();
        // A custom folder is used only when a config exists and reports disabled. A null config
        // leaves the library's default path. Any error while resolving the folder is ignored, and
        // a null directory is passed through unchanged.
        if (config != null && !config.isEnabled()) {
            try {
                String mFileDir = getDownloadDirectory();
                builder.setFilePath(mFileDir);
            } catch (Throwable ignored) {
            }
        }

        /* 启动关联 */
        DeepLink deeplinkModel = new DeepLink();
        // The id, open URL and title are set only when a splash config exists. Otherwise only the
        // web URL, taken from the landing URL, is filled.
        if (adData.getSplashConfig() != null) {
            deeplinkModel.setId(Long.valueOf(adData.getAdId()));
            deeplinkModel.setOpenUrl(adData.getSplashConfig().getUrl());
            deeplinkModel.setWebTitle(adData.getWebTitle());
            // The web URL choice works like this: version 2 with links disabled gives null;
            // version 1 uses getAppId; any other case, including version 2 with links enabled,
            // uses the landing URL.
            if (adData.getSplashConfig().getSdkVersion() == 2 && !AdData.isLinkEnabled(adData)) {
                deeplinkModel.setWebUrl(null);
            } else if (adData.getSplashConfig().getSdkVersion() == 1) {
                deeplinkModel.setWebUrl(adData.getSplashConfig().getAppId());
            } else {
                deeplinkModel.setWebUrl(adData.getLandingUrl());
            }
        } else {
            deeplinkModel.setWebUrl(adData.getLandingUrl());
        }
        builder.setDeepLink(deeplinkModel);

        return builder;
    }

    /**
     * createControllerBuilder 创建控制器构建器。
     * 根据广告数据创建下载控制器构建器。
     *
     * @param adData 广告数据
     * @return 下载控制器构建器
     */
    public static AdDownloadController.Builder createControllerBuilder(AdData adData) {
        // Both modes come from ConfigSettings for this ad before any override is applied.
        int linkMode = ConfigSettings.getPreloadType(adData);
        int downLoadMode = ConfigSettings.getMode(adData);

        if (adData != null && !TextUtils.isEmpty(adData.getTemplateUrl())) {
            // A non-empty template URL forces download mode 2, whatever ConfigSettings returned.
            downLoadMode = 2;
        }
        // The back dialog is always enabled, and the download is never added to the download
        // manager.
        AdDownloadController.Builder builder = new AdDownloadController.Builder()
                .setLinkMode(linkMode)
                .setDownloadMode(downLoadMode)
                .setIsEnableBackDialog(true)
                .setIsAddToDownloadManage(false);

        if (adData != null && adData.getFormatConfig() != null) {
            // The AH and AM flags are copied only when the ad has a format config. Otherwise the
            // builder keeps its defaults.
            builder.setEnableAH(adData.getFormatConfig().isEnableAH());
            builder.setEnableAM(adData.getFormatConfig().isEnableAM());
        }
        return builder;
    }

    /**
     * createEventConfigBuilder 创建事件配置构建器。
     * 根据事件标签创建事件配置构建器。
     *
     * @param tag 事件标签
     * @return 事件配置构建器
     */
    public static AdDownloadEventConfig.Builder createEventConfigBuilder(String tag) {
        // The same tag is used for both button and item clicks. The labels are fixed strings,
        // click events are enabled and V3 events are disabled. The builder is returned unbuilt so
        // callers can add more before building.
        return new AdDownloadEventConfig.Builder().setClickButtonTag(tag)
                .setClickItemTag(tag)
                .setClickStartLabel(decrypt_string.decrypt(new int[]{12457, 202, 197, 192, 202, 194, 246, 218, 221, 200, 219, 221}))
                .setClickContinueLabel(decrypt_string.decrypt(new int[]{2262, 181, 186, 191, 181, 189, 137, 181, 185, 184, 162, 191, 184, 163, 179}))
                .setClickPauseLabel(decrypt_string.decrypt(new int[]{13569, 98, 109, 104, 98, 106, 94, 113, 96, 116, 114, 100}))
                .setStorageDenyLabel(decrypt_string.decrypt(new int[]{25608, 108, 103, 127, 102, 100, 103, 105, 108, 87, 110, 105, 97, 100, 109, 108}))
                .setClickInstallLabel(decrypt_string.decrypt(new int[]{53065, 42, 37, 32, 42, 34, 22, 32, 39, 58, 61, 40, 37, 37}))
                .setIsEnableClickEvent(true)
                .setIsEnableV3Event(false);
    }

    /**
     * copyEventConfigWithExtra 复制事件配置并添加额外参数。
     * 基于现有事件配置创建新的配置并添加额外参数。
     *
     * @param source 源事件配置
     * @param extraData 额外数据
     * @return 新的事件配置
     */
    public static DownloadEventConfig copyEventConfigWithExtra(DownloadEventConfig source, JSONObject extraData) {
        if (source == null || extraData == null) {
            // A null source or null extra returns the source as is, which may itself be null.
            // Otherwise a new config is made and the source is left untouched.
            return source;
        }
        return new AdDownloadEventConfig.Builder()
                .setClickButtonTag(source.getClickButtonTag())
                .setClickItemTag(source.getClickItemTag())
                .setClickStartLabel(source.getClickStartLabel())
                .setClickContinueLabel(source.getClickContinueLabel())
                .setClickPauseLabel(source.getClickPauseLabel())
                .setStorageDenyLabel(source.getStorageDenyLabel())
                .setClickInstallLabel(source.getClickInstallLabel())
                .setIsEnableClickEvent(source.isEnableClickEvent())
                .setIsEnableV3Event(source.isEnableV3Event())
                .setExtraEventObject(extraData)
                .build();
    }

    /**
     * prepareBuilder 预处理构建器。
     * 当前为空实现，不修改构建器。
     *
     * @param builder 下载模型构建器
     */
    public static void prepareBuilder(AdDownloadModel.Builder builder) {
    }

    /**
     * getDownloadDirectory 获取下载目录。
     * 获取应用外部存储的下载目录路径。
     *
     * @return 下载目录路径
     */
    public static String getDownloadDirectory() {
        // This is the app-specific external Downloads directory. Android returns null here when
        // shared storage is unavailable.
        File file = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (file != null) {
            if (!file.exists()) {
                // The result of mkdirs is not checked. Existence is tested again instead, so a
                // failed creation falls through to null.
                file.mkdirs();
            }
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * putButtonClickListener 放置按钮点击监听器。
     * 将按钮点击监听器放入额外参数中。
     *
     * @param extraParams 额外参数
     * @param listener 按钮点击监听器
     */
    public static void putButtonClickListener(Map<String, Object> extraParams, IDownloadButtonClickListener listener) {
        // Builds below version code 4400, a null map or a null listener make this a no-op.
        if (SdkConfig.versionCode < 4400 || extraParams == null || listener == null) {
            return;
        }
        // An existing listener under this key is never replaced, so the first listener stored
        // wins.
        if (extraParams.get(decrypt_string.decrypt(new int[]{24023, 179, 184, 160, 185, 187, 184, 182, 179, 149, 162, 163, 163, 184, 185, 148, 187, 190, 180, 188, 155, 190, 164, 163, 178, 185, 178, 165})) != null) {
            return;
        }
        extraParams.put(decrypt_string.decrypt(new int[]{24023, 179, 184, 160, 185, 187, 184, 182, 179, 149, 162, 163, 163, 184, 185, 148, 187, 190, 180, 188, 155, 190, 164, 163, 178, 185, 178, 165}), listener);
    }

    /**
     * startDeepLinkActivity 启动深度链接活动。
     * 尝试启动指定的深度链接URL。
     *
     * @param context 上下文对象
     * @param deepLinkUrl 深度链接URL
     * @param adData 广告数据
     * @param tag 标签
     * @param checkPkg 打开前处理所用的开关
     * @return 是否启动成功
     */
    public static boolean startDeepLinkActivity(Context context, String deepLinkUrl, AdData adData, String tag, boolean checkPkg) {
        if (context == null) {
            return false;
        }
        try {
            // This is called with checkPkg and a false flag before the intent is built. An
            // exception here skips the launch and returns false.
            DeviceStatusUtils.tryOpenDeepLink(checkPkg, false, adData, tag);
            // A null URL makes Uri.parse throw, and the catch below turns that into false.
            Uri uri = Uri.parse(deepLinkUrl);
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{43346, 51, 60, 54, 32, 61, 59, 54, 124, 59, 60, 38, 55, 60, 38, 124, 51, 49, 38, 59, 61, 60, 124, 4, 27, 23, 5}));
            intent.setData(uri);
            // The new-task flag is needed when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The raw URL is also attached as an extra, alongside the intent data.
            intent.putExtra(decrypt_string.decrypt(new int[]{51138, 173, 178, 167, 172, 157, 183, 176, 174}), deepLinkUrl);
            // When no activity can handle the intent, the exception is caught and false is
            // returned. So true means only that startActivity did not throw.
            context.startActivity(intent);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
