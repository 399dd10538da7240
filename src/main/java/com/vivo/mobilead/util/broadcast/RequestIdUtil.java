/*
 * Generates random ids and writes them into an AdConfig's desc when its SDK parameters match
 * certain values.
 */
package com.vivo.mobilead.util.broadcast;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdSdkParams;

import java.util.List;
import java.util.UUID;

public class RequestIdUtil {
    /**
     * A random UUID string with one fixed substring replaced by another.
     */
    public static String randomId() {
        return UUID.randomUUID().toString().replace(decrypt_string.decrypt(new int[]{33493, 248}), decrypt_string.decrypt(new int[]{16930}));
    }


    /**
     * 置入唯一标识
     */
    public static void ensureIds(AdConfig adConfig) {
        // Checked in order: a nonzero scroll distance or frame rate sets a fresh id even over an
        // existing desc; otherwise an empty desc gets one for ad code 3, 4 or 5, or for minimum
        // interval 1. Example: both zero, empty desc, code 2 and interval 1 give a new id.
        if (adConfig == null || adConfig.getSdkParams() ==  null) {
            return;
        }
        AdSdkParams sdkParams = adConfig.getSdkParams();
        int scrollDistance = sdkParams.getScrollDistance();
        int frameRate = sdkParams.getFrameRate();
        if (scrollDistance != 0 || frameRate != 0) {
            adConfig.setDesc(randomId());
        }
        if (TextUtils.isEmpty(adConfig.getDesc())) {
            int adCode = adConfig.getSdkAdCode();
            if (adCode == 3 ||
                    adCode == 4 ||
                    adCode == 5) {
                adConfig.setDesc(randomId());
            }
        }
        if (TextUtils.isEmpty(adConfig.getDesc())) {
            int minInterva = sdkParams.getMinInterval();
            if (minInterva == 1) {
                adConfig.setDesc(randomId());
            }
        }
    }

    /**
     * Null or empty lists do nothing; null elements are skipped by ensureIds.
     */
    public static void ensureIdsAll(List<AdConfig> adConfigs) {
        if (adConfigs != null && !adConfigs.isEmpty()) {
            for (AdConfig AdConfig : adConfigs) {
                ensureIds(AdConfig);
            }
        }
    }


}
