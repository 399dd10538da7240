/*
 * Chooses the end page for an ad: a bare web page when the ad qualifies, otherwise the full end
 * page view built with the listener string, type and strategy. isWebPageAd makes the choice by
 * checking, in order, the ad type, a remote integer setting, the page URL, a forced flag, and then
 * product type, deep link, app flag, match result and direct launch. It returns at the first check
 * that decides.
 */
package com.qq.e.comm.plugin.fs.card;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.Interstitial;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.ads.comm.plugin.util.AdLoadUtil;
import com.qq.ads.comm.plugin.util.Logger;

public class FullscreenViewFactory {

    public static EndPage create(Context context, AdData adData, String listener, int type, AdStrategy strategy) {
        EndPage endPage;
        String str = decrypt_string.decrypt(new int[]{30743, 82, 121, 115, 84, 118, 101, 115, 81, 118, 116, 99, 120, 101, 110});
        boolean isWebPageAd = isWebPageAd(adData);
        // Both branches log under the same tag. The web page variant takes only the context and
        // ad, so listener, type and strategy are dropped on that path.
        if (isWebPageAd) {
            Logger.logMessage(str, decrypt_string.decrypt(new int[]{274, 113, 96, 119, 115, 102, 119, 50, 94, 115, 124, 118, 123, 124, 117, 66, 115, 117, 119, 68, 123, 119, 101}));
            endPage = new WebPageView(context, adData);
        } else {
            Logger.logMessage(str, decrypt_string.decrypt(new int[]{50407, 132, 149, 130, 134, 147, 130, 199, 162, 137, 131, 164, 134, 149, 131, 177, 142, 130, 144}));
            endPage = new EndPageView(context, adData, listener, type, strategy);
        }
        return endPage;
    }

    /**
     * Returns true only for an Interstitial that passes every check below; any other ad type goes
     * to the full end page.
     */
    private static boolean isWebPageAd(AdData adData) {
        if (!(adData instanceof Interstitial)) {
            return false;
        }
        Interstitial interstitial = (Interstitial) adData;
        // A setting value of 0 turns the web page path off; when the setting is absent, the
        // default 1 leaves it on.
        if (PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{37789, 239, 248, 234, 252, 239, 249, 216, 243, 249, 222, 252, 239, 249, 209, 252, 243, 249, 244, 243, 250, 205, 252, 250, 248}), 1) == 0) {
            Logger.logMessage(decrypt_string.decrypt(new int[]{57890, 103, 76, 70, 97, 67, 80, 70, 100, 67, 65, 86, 77, 80, 91}), decrypt_string.decrypt(new int[]{23224, 202, 221, 207, 217, 202, 220, 253, 214, 220, 251, 217, 202, 220, 244, 217, 214, 220, 209, 214, 223, 232, 217, 223, 221, 152, 222, 221, 217, 204, 205, 202, 221, 148, 152, 203, 207, 209, 204, 219, 208, 152, 215, 222, 222, 150}));
            return false;
        }
        String pageUrl = interstitial.getPageUrl();
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        // The forced flag overrides the product type and deep link tests, but only once a
        // non-empty page URL is known.
        if (interstitial.isWebPageForced()) {
            return true;
        }
        String deepLink = interstitial.getDeepLink();
        int productType = interstitial.getProductType();
        boolean appAd = interstitial.isAppAd();
        boolean isAnyMatch = AdLoadUtil.isAnyMatch(interstitial.getAdData());
        // getAdData may return null, and then direct launch counts as false.
        boolean directLaunch = interstitial.getAdData() != null && interstitial.getAdData().isDirectLaunch();
        Logger.logMessage(decrypt_string.decrypt(new int[]{57890, 103, 76, 70, 97, 67, 80, 70, 100, 67, 65, 86, 77, 80, 91}), decrypt_string.decrypt(new int[]{59178, 89, 66, 69, 93, 102, 75, 68, 78, 67, 68, 77, 122, 75, 77, 79, 10, 21, 10, 70, 75, 68, 78, 67, 68, 77, 122, 75, 77, 79, 10, 16, 10}) + pageUrl + decrypt_string.decrypt(new int[]{23309, 45, 33, 125, 127, 98, 105, 120, 110, 121, 89, 116, 125, 104, 45, 55, 45}) + productType + decrypt_string.decrypt(new int[]{8525, 109, 97, 41, 33, 24, 63, 33, 109, 119, 109}) + deepLink + decrypt_string.decrypt(new int[]{57784, 152, 148, 220, 221, 213, 215, 255, 217, 213, 221, 152, 130, 152}) + appAd + decrypt_string.decrypt(new int[]{52028, 28, 16, 107, 100, 113, 85, 82, 85, 108, 78, 83, 91, 78, 93, 81, 28, 6, 28}) + isAnyMatch);
        // Only product types 12, 1000 and 38 qualify, and only with an empty deep link, not an app
        // ad, no match and no direct launch. For example, type 12 with an empty deep link and
        // those three flags false gives true, while the same ad with a deep link set gives false.
        return (productType == 12 || productType == 1000 || productType == 38) && TextUtils.isEmpty(deepLink) && !appAd && !isAnyMatch && !directLaunch;
    }
}
