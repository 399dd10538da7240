/*
 * Sends win or loss notice requests for one bid result. createNoticeUrlProvider builds a provider
 * class name from the item's package-name string and instantiates it by reflection. sendNotices
 * asks that provider for the assembled win or loss URL and requests it. When isRuntime is false,
 * it also requests a loss URL for each name in adExtra. It does nothing when adExtra is null or no
 * provider can be created.
 */
package com.qq.e.comm.plugin.bidding.report;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config.AdExtra;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.ads.comm.plugin.util.HttpHelper;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.mediation.interfaces.INoticeUrlProvider;

import java.util.List;

public class NoticeUrlReporter {

    private static INoticeUrlProvider createNoticeUrlProvider(AdItem adItem) {
        if (adItem == null) {
            return null;
        }
        try {
            final String implClassName = adItem.getPackageName();
            // The provider class name is built from the prefix of the adapter class name.
            String[] parts = implClassName.split(decrypt_string.decrypt(new int[]{10539,3,119,92,0,119,5,2,80,25,86}));
            // String.split takes a regex, and index 0 is the text before the first match of the
            // last segment. Any exception from here on, including a bad class name, is caught
            // below and gives null.
            String providerClassName = implClassName.split(parts[parts.length - 1])[0];

            providerClassName += decrypt_string.decrypt(new int[]{26427,78,79,82,87,21,117,84,79,82,88,94,110,73,87,107,73,84,77,82,95,94,73,114,86,75,87});
            Class<? extends INoticeUrlProvider> implClass = Class.forName(providerClassName)
                    .asSubclass(INoticeUrlProvider.class);
            // newInstance needs an accessible no-argument constructor. If there is none, the
            // failure is logged and null is returned.
            return implClass.newInstance();
        }catch(Exception ex){
            Logger.logWarning(decrypt_string.decrypt(new int[]{58397,122,120,105,83,114,105,116,126,120,72,111,113,77,111,114,107,116,121,120,111}), ex.toString());
            return null;
        }
    }

    public static void sendNotices(AdExtra adExtra, AdItem adItem, boolean isWinner, boolean isRuntime, String auctionPrice) {
        if (adExtra == null) {
            return;
        }
        INoticeUrlProvider p = createNoticeUrlProvider(adItem);
        if (p == null) {
            return;
        }
        final String nurl;
        // Winners build the URL from adExtra.getText() and losers from adExtra.getUrl(). Both pass
        // the same price and isRuntime flag.
        if (isWinner) {
            nurl = p.getAssembledWinNoticeUrl(adExtra.getText(), auctionPrice, isRuntime);
        } else {
            nurl = p.getAssembledLossNoticeUrl(adExtra.getUrl(), auctionPrice, isRuntime);
        }
        HttpHelper.request(nurl);
        // Outside runtime, each entry of adExtra.getNames() gets its own loss notice, built
        // without the isRuntime flag.
        if (!isRuntime) {
            List<String> urls = adExtra.getNames();
            for (int i = 0; i < urls.size(); i++) {
                String url = p.getOtherAssembledLossNoticeUrl(urls.get(i), auctionPrice);
                HttpHelper.request(url);
            }
        }
    }
}
