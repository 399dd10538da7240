/*
 * Base class for live-stream ad actions. It checks whether an ad qualifies (a positive numeric id
 * and an interaction type from 2 to 8), derives a numeric ad id, merges per-entry extras into a
 * JSON string, reports actions and picks a status code for opening an ad's link. The bridge,
 * extras and url fields are state left to subclasses. Subclasses supply isEnabled, which is passed
 * along with every action report. tryOpenApp checks in a fixed order: first the live switch, then
 * the live-url check, then the device and link checks in tryStartTargetActivity.
 */
package com.bytedance.sdk.openadsdk.core.live.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.FeatureConfigMap;
import com.bytedance.sdk.openadsdk.core.config.ReportParams;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.util.UrlUtils;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.live.AdAbHelper;
import com.bytedance.sdk.openadsdk.core.live.util.LiveLinkChecker;
import com.bytedance.sdk.openadsdk.bridge.BridgeWrapper;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public abstract class LiveActionHandler implements LiveAction {
   /**
    * Stays null until setBridge receives a non-null bridge.
    */
   protected Bridge bridge = null;
   protected JSONObject extras;
   protected String url;

   @Override
   public void setBridge(Bridge bridge) {
      // A null argument is ignored, so any wrapper set by an earlier call is kept rather than
      // cleared.
      if (bridge == null) {
         return;
      }

      this.bridge = new BridgeWrapper(bridge);
   }

   protected boolean isValid(AdData ad) {
      // A null ad is never supported; otherwise the ad's id and interaction type are checked by
      // isSupportedType.
      return ad == null ? false : this.isSupportedType(ad.getAdId(), ad.getInteractionType());
   }

   @Override
   public boolean isSupportedType(String adId, int interactionType) {
      boolean supported = false;

      // Only positive ids with interaction types 2 to 8 are supported; unparsable ids are not.
      try {
         // For example, "123" with type 4 gives true, "123" with type 9 gives false, and "0" or
         // "-5" return false before the type is looked at.
         if (Long.parseLong(adId) <= 0L) {
            return false;
         }

         switch (interactionType) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
               supported = true;
               break;
            default:
               break;
         }
      } catch (Exception e) {
      }

      return supported;
   }

   @Override
   public void onDestroy() {
   }

   @Override
   public void onEvent(String event, AdData ad, long time) {
   }

   public void onStateChanged(String state) {
   }

   /**
    * Returns 0 for a null ad and whenever no id can be parsed.
    */
   protected long getAdId(AdData ad) {
      long defaultId = 0L;
      if (ad == null) {
         return 0L;
      } else {
         String id = ad.getAdId();
         // An empty ad id falls back to a query value taken from the splash config URL. If that
         // lookup yields null or a non-number, parseLong throws and the result stays 0.
         id = TextUtils.isEmpty(id) ? this.getDeeplinkUrl(ad.getSplashConfig()) : id;
         long result = defaultId;

         try {
            result = Long.parseLong(id);
         } catch (Exception e) {
            result = defaultId;
         }

         return result;
      }
   }

   /**
    * Returns a single query value from the config URL, but only when the URL starts with one of
    * two fixed prefixes. It returns null for a null config, an empty or unmatched URL, or a parse
    * with no parameters.
    */
   protected String getDeeplinkUrl(ReportParams params) {
      if (params != null) {
         String link = params.getUrl();
         if (!TextUtils.isEmpty(link)
            && (link.startsWith(decrypt_string.decrypt(new int[]{28796, 15, 18, 15, 15, 24, 23, 78, 79, 78, 69}))
               || link.startsWith(
                  decrypt_string.decrypt(new int[]{34795, 152, 133, 152, 152, 143, 128, 218, 218, 217, 211})
               ))) {
            Map<String, String> query = UrlUtils.parse(link).params;
            if (query != null) {
               return query.get(decrypt_string.decrypt(new int[]{20512, 82, 79, 79, 77, 127, 73, 68}));
            }
         }
      }

      return null;
   }

   protected boolean isDirectDownload(AdData ad, int code) {
      // The ad must be non-null. The result is true if the interaction type is 7 or the code is
      // 103, whichever holds.
      return ad.getInteractionType() == 7 || code == 103;
   }

   protected abstract boolean isEnabled();

   /**
    * Copies every top-level key of the entry's extra JSON onto the given JSON, so values in the
    * extra win on matching keys. For example, {"a":1} merged with {"a":2,"b":3} gives
    * {"a":2,"b":3}. The input is returned unchanged when params is null, when the entry or extra
    * is empty, or when anything throws.
    */
   protected String mergeExtras(AdData ad, String json, Map params) {
      if (params == null) {
         return json;
      } else {
         try {
            // If the value is not a String, the cast throws. That exception is caught below, and
            // the original json is returned.
            String entry = (String)params.get(decrypt_string.decrypt(new int[]{54399, 27, 15, 30, 32, 11, 30, 24}));
            if (TextUtils.isEmpty(entry)) {
               return json;
            }

            String extra = FeatureConfigMap.getEntryExtra(ad, entry);
            if (TextUtils.isEmpty(extra)) {
               return json;
            }

            JSONObject target = new JSONObject(json);
            JSONObject source = new JSONObject(extra);
            Iterator keys = source.keys();

            while (keys.hasNext()) {
               // The extra variable is reused here as the key name.
               extra = (String)keys.next();
               target.putOpt(extra, source.opt(extra));
            }

            // json is reassigned only after every key has been copied, so a failure partway
            // through returns the original string.
            json = target.toString();
         } catch (Exception e) {
            Logger.debug(decrypt_string.decrypt(new int[]{5967, 27, 27, 3, 38, 57, 42, 28, 11, 36, 13, 61, 38, 43, 40, 42}), e);
            EventReporter.getInstance()
               .reportError(
                  decrypt_string.decrypt(
                     new int[]{62187, 140, 142, 159, 174, 136, 132, 134, 167, 130, 157, 142, 187, 138, 153, 138, 134, 152}
                  ),
                  e
               );
         }

         return json;
      }
   }

   protected void reportAction(AdData ad, String event, int value, int subValue, int extraValue) {
      // The subclass's isEnabled result goes along with every report.
      AdEventLogger.logAction(ad, event, value, subValue, extraValue, this.isEnabled());
   }

   protected int tryOpenApp(AdData ad) {
      // Returns 2 when the live switch is not 1 and 3 when the ad has no live URL. Otherwise the
      // code comes from tryStartTargetActivity.
      if (1 != AdAbHelper.getInstance().getLiveSwitch()) {
         return 2;
      } else {
         return !LiveLinkChecker.hasLiveUrl(ad) ? 3 : this.tryStartTargetActivity(ad);
      }
   }

   /**
    * Returns 4 only when a valid link reaches the resolution check and no activity can handle it.
    * A null ad, disallowed storage, a missing config, an empty URL or a resolvable intent all give
    * 0.
    */
   private int tryStartTargetActivity(AdData ad) {
      int result = 2;
      if (ad == null) {
         result = 0;
      } else {
         Context context = AppContext.getContext();
         if (!DeviceStatusUtils.isStorageAllowed(context)) {
            result = 0;
         } else {
            ReportParams params = ad.getSplashConfig();
            if (params == null) {
               result = 0;
            } else {
               String link = params.getUrl();
               if (TextUtils.isEmpty(link)) {
                  result = 0;
               } else {
                  Uri uri = Uri.parse(link);
                  Intent intent = new Intent(
                     decrypt_string.decrypt(
                        new int[]{7213, 76, 67, 73, 95, 66, 68, 73, 3, 68, 67, 89, 72, 67, 89, 3, 76, 78, 89, 68, 66, 67, 3, 123, 100, 104, 122}
                     )
                  );
                  intent.setData(uri);
                  // This only asks whether something can handle the intent, through a cached
                  // lookup. Nothing is started.
                  boolean canHandle = DeviceStatusUtils.canHandleIntentCached(context, intent, true);
                  if (canHandle) {
                     result = 0;
                  } else {
                     result = 4;
                  }
               }
            }
         }
      }

      return result;
   }
}
