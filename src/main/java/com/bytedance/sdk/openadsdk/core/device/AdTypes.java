/*
 * Sorts an AdData into one of four numbered kinds, or 0 when none applies, and answers questions
 * about the ad by looking up the settings class that matches that kind. getType probes the checks
 * in a fixed order: URL settings give kind 2, then AdSettings gives 1, then AdConfig2 gives 3,
 * then ToggleConfig gives 4. An ad that passes several checks takes the first match. Each public
 * query except isBrandWebView and isVideoCheckEnabled first handles a null ad by returning false,
 * 0, -1 or a decoded default string. The rest then switch on the kind, or read AdSettings
 * directly.
 */
package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdSettings;
import com.bytedance.sdk.openadsdk.core.config.ShowSettings;
import com.bytedance.sdk.openadsdk.core.config.ToggleConfig;
import com.bytedance.sdk.openadsdk.core.config.UrlSettings;
import com.common.decrypt_string;

public class AdTypes {
    public static String getTypeName(AdData adResponse) {
        // This decoded default is returned for a null ad and for kind 0. Kinds 1 to 4 each return
        // their own settings value.
        String defaultValue = decrypt_string.decrypt(new int[]{27431});
        if (adResponse == null) {
            return defaultValue;
        }
        switch (getType(adResponse)) {
            case 1:
                return AdSettings.getAppName(adResponse);
            case 2:
                return UrlSettings.getUrl(adResponse);
            case 3:
                return AdConfig2.getUrl(adResponse);
            case 4:
                return ToggleConfig.getId(adResponse);
            default:
                return defaultValue;
        }
    }

    public static String getTypeLabel(AdData adResponse) {
        // Only kinds 1 and 2 have a label of their own. Kinds 3 and 4 get the decoded default,
        // just as kind 0 does.
        String defaultValue = decrypt_string.decrypt(new int[]{52733});
        if (adResponse == null) {
            return defaultValue;
        }
        switch (getType(adResponse)) {
            case 1:
                return AdSettings.getAppName(adResponse);
            case 2:
                return UrlSettings.getUrl(adResponse);
            default:
                return defaultValue;
        }
    }

    public static boolean hasType(AdData adResponse) {
        return adResponse != null && getType(adResponse) != 0;
    }

    public static boolean isSupportedType(AdData adResponse) {
        if (adResponse == null) {
            return false;
        }
        int type = getType(adResponse);
        // Supported means kind 1, 2 or 4. Kind 0 has no settings, and kind 3 is excluded.
        return (type == 0 || type == 3) ? false : true;
    }

    /**
     * The order of these checks sets the priority. For example, an ad with a URL and also valid
     * AdSettings gets 2, never 1.
     */
    private static int getType(AdData adResponse) {
        if (UrlSettings.hasUrl(adResponse)) {
            return 2;
        }
        if (AdSettings.isAdValid(adResponse)) {
            return 1;
        }
        if (AdConfig2.isValid(adResponse)) {
            return 3;
        }
        if (ToggleConfig.canShow(adResponse)) {
            return 4;
        }
        return 0;
    }

    public static boolean isAppAd(AdData adResponse) {
        if (adResponse == null) {
            return false;
        }
        // An enabled template overrides the kind, so such an ad is never reported as an app ad.
        if (ShowSettings.isTemplateEnabled(adResponse)) {
            return false;
        }
        switch (getType(adResponse)) {
            case 1:
                return AdSettings.isTypeOne(adResponse);
            case 2:
                return UrlSettings.isModeOne(adResponse);
            case 3:
                // This repeats the check that made getType return 3, so it is true here unless the
                // data changed between the two calls.
                return AdConfig2.isValid(adResponse);
            default:
                return false;
        }
    }

    public static boolean isVideoType(AdData adResponse) {
        if (adResponse == null) {
            return false;
        }
        switch (getType(adResponse)) {
            case 1:
                return AdSettings.isTypeDefault(adResponse);
            case 2:
                return UrlSettings.isModeZero(adResponse);
            // Kind 3 falls into default and reports false. Kind 4 is always a video type.
            case 3:
            default:
                return false;
            case 4:
                return true;
        }
    }

    public static int getVideoWidth(AdData adResponse) {
        if (adResponse == null) {
            return 0;
        }
        // Kind 3 reads its value from AdConfig2. Every other kind, including 0, reads it from
        // AdSettings.
        if (!isTypeThree(adResponse)) {
            return AdSettings.getDelayTime(adResponse);
        }
        return AdConfig2.getDelay(adResponse);
    }

    public static int getVideoDuration(AdData adResponse) {
        if (adResponse == null) {
            // A null ad gives -1 here, where getVideoWidth and getVideoCount give 0.
            return -1;
        }
        if (!isTypeThree(adResponse)) {
            return AdSettings.getLoadTimeout(adResponse);
        }
        return AdConfig2.getInterval(adResponse);
    }

    public static boolean isTypeThree(AdData adResponse) {
        // There is no null guard here. The callers in this class check for null before calling.
        return getType(adResponse) == 3;
    }

    public static int getVideoCount(AdData adResponse) {
        if (adResponse == null) {
            return 0;
        }
        // This reads AdSettings whatever the ad's kind is.
        return AdSettings.getInterval(adResponse);
    }

    /** An interactive ad: the interaction type the settings or the ad give is 1. */
    public static boolean isInteractive(AdData adResponse) {
        return adResponse != null && DeviceStatusUtils.getAdInteractionType(adResponse) == 1;
    }

    /** Whether the ad's landing style is the brand web view; the key is not in the tree, so no. */
    public static boolean isBrandWebView(AdData adResponse) {
        return false;
    }

    /** An ad with a playable part (RewardLoader preloads the playable before it counts as loaded). */
    public static boolean isPlayable(AdData adResponse) {
        return adResponse != null && adResponse.getPlayableInfo() != null;
    }

    /**
     * Whether the reward screen checks its video for completion (VideoPlayController's
     * isVideoAvailable); nothing in the tree turns the check on, so no.
     */
    public static boolean isVideoCheckEnabled(AdData adResponse) {
        return false;
    }
}
