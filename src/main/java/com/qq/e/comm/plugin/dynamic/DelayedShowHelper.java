/*
 * Drives a delayed-show state for a dynamic view from an ad's AdRequest video state and config.
 * scheduleShow returns early when isSupported is false. Otherwise it pushes ParamsBuilder data
 * marked submitted, also marked failure when the delay is not positive, then starts one named
 * animation. For a positive delay it then posts a second update marked failure after that many
 * seconds. getDelaySeconds reads a config value chosen by ad type and falls back to the video
 * state's getType. The other helpers read single fields of that state, and resetState pushes
 * default params.
 */
package com.qq.e.comm.plugin.dynamic;

import com.common.decrypt_string;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdRequest;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.ThreadUtil;

public class DelayedShowHelper {

    static void scheduleShow(final DynamicViewController controller, AdData ad) {
        if (!isSupported(ad)) {
            return;
        }
        ParamsBuilder paramsBuilder = new ParamsBuilder().markSubmitted();
        final int delaySeconds = getDelaySeconds(ad);
        // With no positive delay, the first update carries both marks and no timer is posted.
        if (delaySeconds <= 0) {
            paramsBuilder.markFailure();
        }
        controller.updateData(paramsBuilder.getJson());
        controller.startAnimation(decrypt_string.decrypt(new int[]{18948, 119, 108, 107, 115, 65, 106, 96, 71, 101,
                118, 96}));
        if (delaySeconds <= 0) {
            return;
        }
        // The delay uses long arithmetic; for example, 5 seconds posts after 5000 ms.
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                controller.updateData(new ParamsBuilder().markFailure().getJson());
            }
        }, delaySeconds * 1000L);
    }


    public static int getDelaySeconds(AdData ad) {
        if (ad == null) {
            return 0;
        }
        String key;
        AdType type = ad.getAdSource();
        // Feed is tested before banner and native, so a type matching several takes the first. A
        // null or unmatched type uses the fallback key.
        if (type != null) {
            if (type.isFeed()) {
                key = decrypt_string.decrypt(new int[]{54504, 140, 132, 141, 134, 140, 139, 132, 155, 156, 129,
                        128});
            } else if (type.isBanner()) {
                key = decrypt_string.decrypt(new int[]{35970, 230, 238, 231, 236, 230, 225, 238, 241, 246, 235,
                        228});
            } else if (type.isNative()) {
                key = decrypt_string.decrypt(new int[]{8131, 167, 175, 166, 173, 167, 160, 175, 176, 183, 177,
                        181});
            } else {
                key = decrypt_string.decrypt(new int[]{15114});
            }
        } else {
            key = decrypt_string.decrypt(new int[]{15114});
        }
        // -1 is the default for an unset value. Any value of 0 or more is returned as is, 0
        // included.
        int value = ConfigStore.getIntConfigWithParams(key,
                ad.getPosId(),
                -1,
                ad.getAdConfig());
        if(value >= 0) {
            return value;
        } else if (ad.getVideoState() != null) {
            value = ad.getVideoState().getType();
            if(value >= 0) {
                return value;
            }
        }
        return 0;
    }

    /**
     * Returns -1 for a null ad or state, otherwise the state's getWidth.
     */
    static int getIntervalValue(AdData ad) {
        if (ad == null) {
            return -1;
        }
        AdRequest state = ad.getVideoState();
        if (state == null) {
            return -1;
        }
        return state.getWidth();
    }



    /**
     * True only when isSupported holds and getHeight is exactly 1.
     */
    static boolean isEnabledByConfig(AdData ad) {
        if (!isSupported(ad)) {
            return false;
        }
        AdRequest state = ad.getVideoState();
        if (state == null) {
            return false;
        }
        return state.getHeight() == 1;
    }


    /**
     * A null ad or null video state gives false.
     */
    public static boolean isSupported(AdData ad) {
        if (ad == null) {
            return false;
        }
        AdRequest state = ad.getVideoState();
        if (state == null) {
            return false;
        }
        return state.isEnabled();
    }

    static void resetState(DynamicViewController controller) {
        // Pushes default-marked params, replacing whatever scheduleShow last wrote.
        controller.updateData(new ParamsBuilder().markDefaults().getJson());
    }
}
