/*
 * Builds ad content loaders and the strings that feed them. createLoader joins a fixed prefix to a
 * URL that buildUrl reads from the plugin helper. The helper key that buildUrl reads depends on
 * whether the ad is an app ad. resolveKey picks a label for an ad, preferring its own extra text.
 */
package com.qq.e.comm.plugin.request;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.DensityUtil;

public class RequestBuilder {
   static final int typeCode;

   static {
      // Converts 35 dp to pixels when the class loads, so the app context must already be
      // available from PluginManager by then.
      typeCode = DensityUtil.dpToPx(PluginManager.getInstance().getAppContext(), 35);
   }

   public static ContentLoader createLoader(Context context, AdData adData) {
      // A null context or null ad data yields null instead of a loader.
      if (context != null && adData != null) {
         String prefix = decrypt_string.decrypt(new int[]{44507, 122210, 130080});
         String url = buildUrl(adData);
         return new ContentLoaderImpl(context, prefix + url);
      } else {
         return null;
      }
   }

   public static String resolveKey(AdData adData) {
      String key;
      // The ad's own extra text wins; otherwise one of three fixed strings is chosen, in order:
      // special type, then app ad, then the fallback.
      if (!TextUtils.isEmpty(adData.getExtraText())) {
         key = adData.getExtraText();
      } else if (adData.isSpecialType()) {
         key = decrypt_string.decrypt(new int[]{51430, 105309, 104264, 100103, 114669, 114669});
      } else if (adData.isAppAd()) {
         key = decrypt_string.decrypt(new int[]{14576, 84041, 92427, 95995, 112525, 88806, 111875, 112540, 82908, 95993, 89417, 91748, 85464});
      } else {
         key = decrypt_string.decrypt(new int[]{26972, 72165, 80039, 124079, 124464, 123578, 67993, 68426, 70256, 75605, 68837, 79816, 72820});
      }

      return key;
   }

   public static String buildUrl(AdData adData) {
      // Passes the ad's position id and a fixed fallback to the helper, under a key that depends
      // on whether the ad is an app ad.
      return adData.isAppAd() ? PluginManager.getInstance().getHelper().getString(decrypt_string.decrypt(new int[]{19511, 68, 69, 86, 67}), adData.getPosId(), decrypt_string.decrypt(new int[]{42859, 125280, 75798, 116093, 76440, 75783, 121927, 125282, 115410, 129535, 119363})) : PluginManager.getInstance().getHelper().getString(decrypt_string.decrypt(new int[]{49960, 91, 90, 68, 92}), adData.getPosId(), decrypt_string.decrypt(new int[]{53271, 89572, 89979, 89073, 110802, 111105, 109371, 106014, 112046, 102019, 107839}));
   }
}
