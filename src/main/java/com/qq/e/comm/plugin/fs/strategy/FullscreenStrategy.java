/*
 * Strategy for full-screen interstitial ads. Most answers read an int from per-position config
 * through ConfigStore with the ad's own config, and 1 means true. The experiment result is
 * resolved once in the constructor and passed with the show and click events.
 */
package com.qq.e.comm.plugin.fs.strategy;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalculator;
import com.qq.e.comm.plugin.interstitial.util.InterstitialHelper;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.request.ExperimentManager;

class FullscreenStrategy extends AdStrategy {
    /**
     * Fetched once per strategy; its value goes with each show or click event.
     */
    private final ExperimentManager.Result config;

    public FullscreenStrategy(AdData adItem) {
        super(adItem);
        config = ExperimentManager.getResult(ExperimentManager.Type.FULLSCREEN, adItem);
    }

    @Override
    public void launch(Context context) {

    }

    @Override
    public boolean isAvailable() {
        // Available only when the config value is exactly 1; the default 0 means unavailable.
        return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{41828, 16, 1, 59, 13, 2, 23, 22, 10, 23, 1, 7, 19, 18, 2}), adItem.getPosId(), 0, adItem.getAdConfig()) == 1;
    }

    @Override
    public int getRenderType() {
        return InterstitialHelper.getRenderType(this.adItem);
    }

    @Override
    public int getRequestType() {
        return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{47825, 184, 191, 162, 165, 161, 189}), adItem.getPosId(), 0, adItem.getAdConfig());
    }

    @Override
    public String getTypeName() {
        return decrypt_string.decrypt(new int[]{41670, 143, 168, 178, 163, 180, 181, 178, 175, 178, 175, 167, 170});
    }

    @Override
    public int getPriority() {
        // -1 marks the config as unset. A configured value wins, then a non-negative video
        // duration, then 5. Example: with no config and a duration of 0, the result is 0; with a
        // duration of -1, the result is 5. An explicit config value of -1 cannot be told apart
        // from an unset one.
        int priority = ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{24670, 56, 45, 55, 51, 55, 58, 42}), adItem.getPosId(), -1, adItem.getAdConfig());
        if (priority != -1) {
            return priority;
        }
        if (adItem.getVideoState() != null) {
            priority = adItem.getVideoState().getDuration();
            if (priority >= 0) {
                return priority;
            }
        }
        return 5;
    }

    @Override
    public long getTimeout() {
        // Defaults to 5000 when the position has no value; the int is widened to long.
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{1751, 190, 177, 164, 161, 186, 167, 163}), adItem.getPosId(), 5000);
    }

    @Override
    public int getDisplayMode() {
        return 4;
    }

    @Override
    public boolean isInteractive() {
        // Interactive exactly when the ad is a web page.
        return this.adItem.isWebPage();
    }



    @Override
    public boolean isNetworkAllowed() {
        // Allowed only when the remaining play time is exactly 0 and the config value is non-zero;
        // the default 0 forbids it.
        return PlayTimeCalculator.getRemainingMillis() == 0 && ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{7785, 15, 26, 0, 10, 0, 13, 26}), adItem.getPosId(), 0, adItem.getAdConfig()) != 0;
    }



    @Override
    public boolean isPlayableMode() {
        return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{21175, 195, 210, 232, 222, 209, 196, 197, 217, 196, 211, 213, 197}), adItem.getPosId(), 0, adItem.getAdConfig()) == 1;
    }

    @Override
    public boolean isSkippable() {
        return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{57599, 139, 154, 160, 150, 153, 140, 145, 141, 145, 140, 154, 156}), adItem.getPosId(), 0, adItem.getAdConfig()) == 1;
    }

    @Override
    public boolean isRewardEligible() {
        return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{51467, 127, 110, 84, 98, 109, 120, 121, 101, 120, 111, 106, 110, 104, 106, 121}), adItem.getPosId(), 0, adItem.getAdConfig()) == 1;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void reportShow() {
        // Only the UNIFIED_INTERSTITIAL_FULLSCREEN source sends the show event; other sources send
        // nothing.
        if (adItem.getAdSource() == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            StatReporter.reportEvent(9120025, ReportContext.create(adItem), config.value);
        }
    }

    @Override
    public void reportClick() {
        // The click event uses its own id but the same source check and experiment value as the
        // show event.
        if (adItem.getAdSource() == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            StatReporter.reportEvent(9120024, ReportContext.create(adItem), config.value);
        }
    }

    @Override
    public boolean isVideoMuted() {
        // Muted exactly when the ad has a download URL.
        return this.adItem.hasDownloadUrl();
    }
}
