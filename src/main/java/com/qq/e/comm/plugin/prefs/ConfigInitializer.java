/*
 * Seeds per-position configuration for one AdData before its request goes out. initialize
 * registers the ad data, then fills a single ConfigStore.ConfigWriter with int entries, one extra
 * entry for four full-screen style ad types, and the string entries from applyAllDefaults, and
 * commits them with one apply call. Only after that commit does it report the request and start a
 * remote fetch. Last, it reads one int setting whose callback and result set the static fields of
 * DlFlags.
 */
package com.qq.e.comm.plugin.prefs;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.JsonWrapper;
import com.qq.e.comm.plugin.constants.ConfigDefaults;
import com.qq.e.comm.plugin.dynamic.DlFlags;
import com.qq.e.comm.plugin.edgeanalytics.ExpireChecker;
import com.qq.e.comm.plugin.netstate.NetworkMonitor;
import com.qq.e.comm.plugin.remoteconfig.RemoteConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.AdRegistry;

import java.util.Map;

public class ConfigInitializer {
    /**
     * Stages four string entries under typeName through applyEntry, the first two with their
     * expire-key companion, then one expire-key entry per ExpireChecker count-map entry, and
     * returns the same writer for chaining.
     */
    private static ConfigStore.ConfigWriter applyAllDefaults(ConfigStore.ConfigWriter writer, AdData adData, String typeName) {
        applyEntry(writer, adData, typeName, decrypt_string.decrypt(new int[]{18212, 65, 69, 84, 69, 87, 71}),
                decrypt_string.decrypt(new int[]{29017}), true);
        applyEntry(writer, adData, typeName, decrypt_string.decrypt(new int[]{49111, 178, 182, 167, 182, 163, 180}),
                decrypt_string.decrypt(new int[]{61415}), true);
        applyEntry(writer, adData, typeName, decrypt_string.decrypt(new int[]{63189, 176, 180, 165, 182, 179, 178}),
                decrypt_string.decrypt(new int[]{18981}), false);
        applyEntry(writer, adData, typeName, decrypt_string.decrypt(new int[]{22669, 232, 236, 253, 238, 235, 234, 191}),
                decrypt_string.decrypt(new int[]{9145}), false);
        for (Map.Entry<String, Integer> entry : ExpireChecker.getCountMap().entrySet()) {
            String ns;
            // The count value picks the namespace: 1 uses a fixed namespace, 2 uses typeName, and
            // any other value skips the entry, so a map entry with value 3 writes nothing.
            switch (entry.getValue()) {
                case 1:
                    ns = decrypt_string.decrypt(new int[]{18296, 57, 40, 40});
                    break;
                case 2:
                    ns = typeName;
                    break;
                default:
                    continue;
            }
            writer.putStringDefault(adData, ns, ExpireChecker.getExpireKey(entry.getKey()),
                    decrypt_string.decrypt(new int[]{19518}));
        }
        return writer;
    }

    /**
     * putStringDefault stages an edit only when the helper's value for the key is a number of at
     * least 10000; withExpire repeats this for the expire key derived from key, with the same
     * namespace and default.
     */
    private static ConfigStore.ConfigWriter applyEntry(ConfigStore.ConfigWriter writer, AdData adData, String typeName,
                                                       String key, String defaultValue, boolean withExpire) {
        writer.putStringDefault(adData, typeName, key, defaultValue);
        if (withExpire) {
            writer.putStringDefault(adData, typeName, ExpireChecker.getExpireKey(key), defaultValue);
        }
        return writer;
    }

    public static void initialize(AdData adData) {
        AdRegistry.getInstance().register(adData);
        String typeName = adData.getAdSource().getTypeName();
        // The first ten entries use a fixed subKey and the next two use typeName, which
        // buildPrefKey puts in place of the position id; the last two go through putIntByKey and
        // send no callback.
        ConfigStore.ConfigWriter writer = ConfigStore.newWriter()
                .putIntByKeyNotified(adData, decrypt_string.decrypt(new int[]{50049, 192, 209, 209}),
                        decrypt_string.decrypt(new int[]{54343, 43, 38, 53, 32, 34, 34}), 0, null)
                .putIntByKeyNotified(adData, decrypt_string.decrypt(new int[]{53131, 202, 219, 219}),
                        decrypt_string.decrypt(new int[]{7706, 106, 111, 115, 110}), 1, null)
                .putIntByKeyNotified(adData, decrypt_string.decrypt(new int[]{12794, 187, 170, 170}),
                        decrypt_string.decrypt(new int[]{13985, 192, 205, 192, 192, 200}), 1, null)
                .putIntByKeyNotified(adData, decrypt_string.decrypt(new int[]{24799, 158, 143, 143}),
                        decrypt_string.decrypt(new int[]{42463, 176, 190, 185, 187}), 0, null)
                .putIntByKeyNotified(adData, decrypt_string.decrypt(new int[]{31155, 242, 227, 227}),
                        decrypt_string.decrypt(new int[]{61550, 1, 15, 12, 10}), 0, null)
                .putIntByKeyNotified(adData, decrypt_string.decrypt(new int[]{9602, 195, 210, 210}),
                        decrypt_string.decrypt(new int[]{58609, 158, 144, 147, 151, 149}), 0, null)
                .putIntByKeyNotified(adData, decrypt_string.decrypt(new int[]{62620, 221, 204, 204}),
                        decrypt_string.decrypt(new int[]{22570, 90, 88, 66, 89}), 0, null)
                .putIntByKeyNotified(adData, decrypt_string.decrypt(new int[]{30074, 59, 42, 42}),
                        decrypt_string.decrypt(new int[]{57843, 134, 135, 135, 144}), 0, null)
                .putIntByKeyNotified(adData, decrypt_string.decrypt(new int[]{42483, 178, 163, 163}),
                        decrypt_string.decrypt(new int[]{63642, 242, 238, 234, 242}), 0, null)
                .putIntByKeyNotified(adData, decrypt_string.decrypt(new int[]{30625, 224, 241, 241}),
                        decrypt_string.decrypt(new int[]{28277, 20, 7, 20, 25, 22, 16, 27}),
                        ConfigDefaults.DEFAULT_MODE, null)
                .putIntByKeyNotified(adData, typeName,
                        decrypt_string.decrypt(new int[]{40605, 244, 233, 239, 252, 233, 254, 241}), 0, null)
                .putIntByKeyNotified(adData, typeName,
                        decrypt_string.decrypt(new int[]{6713, 73, 81, 90, 80, 75, 88, 92}), 0, null)
                .putIntByKey(adData, decrypt_string.decrypt(new int[]{563, 114, 99, 99}),
                        decrypt_string.decrypt(new int[]{50004, 39, 58, 39, 36, 55, 55}), ConfigDefaults.DEFAULT_COUNT)
                .putIntByKey(adData, decrypt_string.decrypt(new int[]{563, 114, 99, 99}),
                        decrypt_string.decrypt(new int[]{11446, 197, 216, 197, 194, 197}), ConfigDefaults.DEFAULT_LIMIT);
        AdType adType = adData.getAdSource();
        // Only these four ad types stage the extra entry; every other type leaves any stored value
        // for that key untouched.
        if (adType == AdType.FULLSCREEN_VIDEO || adType == AdType.REWARDVIDEOAD
                || adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN || adType == AdType.REWARD_INTERSTITIAL) {
            writer.putIntByKeyNotified(adData, decrypt_string.decrypt(new int[]{42745, 184, 169, 169}),
                    decrypt_string.decrypt(new int[]{30745, 127, 109, 105}), 0, null);
        }
        // ConfigWriter opens its editor lazily, so apply here does nothing when no key crossed the
        // 10000 threshold; SharedPreferences.apply updates the in-memory values at once, so later
        // local reads see the staged entries.
        applyAllDefaults(writer, adData, typeName).apply();
        NetworkMonitor.getInstance().reportRequest(adData);
        RemoteConfig.getInstance().fetch();
        String posId = adData.getPosId();
        JsonWrapper adConfig = adData.getAdConfig();
        // hasValue is true only on the lookup path, where rawValue is at least 10000; for example
        // rawValue 10002 with finalValue 5 gives sLoadCount 100025. The below-threshold path
        // passes hasValue false and a null finalValue, so sLoadCount keeps its value.
        ConfigStore.ResultCallback<Integer> flowCallback = new ConfigStore.ResultCallback<Integer>() {
            @Override
            public void onResult(boolean remote, Integer rawValue, boolean hasValue, Integer finalValue) {
                if (hasValue && finalValue != null) {
                    DlFlags.sLoadCount = rawValue * 10 + finalValue;
                }
            }
        };
        // sEnabled is true when the lookup returns 0, which includes the case where the helper's
        // value is at least 10000 but the ad config holds no override and the default 0 comes
        // back.
        DlFlags.sEnabled = ConfigStore.getIntConfigWithCallback(
                decrypt_string.decrypt(new int[]{160, 196, 204, 204, 205}), posId, 0, adConfig, flowCallback) == 0;
    }
}
