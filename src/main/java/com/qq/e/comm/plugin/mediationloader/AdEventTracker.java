/*
 * Collects mediation ad-loading statistics and sends them through StatReporter. saveRequestInfo
 * builds a JSON snapshot of an AdItem and stores it, with the item's placement, in requestInfos
 * under the adapter's hashCode. reportLoad, reportDuration, reportAction and reportFailure look
 * that snapshot up by the same integer and send it under their own event codes, so saveRequestInfo
 * has to run first for that adapter. reportAdList sends one summary for a whole list of items, and
 * reportAdEvent maps ADEvent types to report codes. valueCodes and extraInfos are separate static
 * lookups, filled by putValueCode and putExtraInfo and read back by getValueCode and getExtraInfo.
 */
package com.qq.e.comm.plugin.mediationloader;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportEvent;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.util.GDTLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdEventTracker {

  /**
   * Keyed by adapter hashCode. Each value holds the params JSON built by saveRequestInfo and the
   * placement that later becomes the report context id. A later save with an equal hash replaces
   * the entry, and nothing in this class removes entries.
   */
  private static final Map<Integer, Pair<JSONObject, String>> requestInfos = new HashMap<Integer, Pair<JSONObject, String>>();
  /**
   * Keyed by the clz string given to putExtraInfo. Each value holds the item id and token, and
   * getExtraInfo reads them back.
   */
  private static final Map<String, Pair<String, String>> extraInfos = new HashMap<String, Pair<String, String>>();
  /**
   * Keyed by position id, filled by putValueCode. Unknown keys give null from getValueCode.
   */
  private static final Map<String, Integer> valueCodes = new HashMap<String, Integer>();

  public static Integer getValueCode(String key) {
    return valueCodes.get(key);
  }

  /**
   * Sends the snapshot saved for id under code 1230001. If no snapshot exists, it only logs and
   * sends nothing.
   */
  static void reportLoad(int id) {
    Pair<JSONObject, String>  info = requestInfos.get(id);
    if (info == null) {
      Logger.logArgs(decrypt_string.decrypt(new int[]{61030,43,53,34,45,70,52,3,22,9,20,18,51,18,15,10,70,20,3,22,9,20,18,37,10,15,5,13,70,3,20,20,9,20,70,22,7,15,20,70,91,91,70,8,19,10,10}));
    } else {
      ReportParams rp = new ReportParams(info.first);
      sendReport(1230001, rp, info.second);
    }
  }

  /**
   * Uses the same lookup as reportLoad, adds the duration to the params and sends the result under
   * code 1230000.
   */
  static void reportDuration(int id, long duration) {
    Pair<JSONObject, String> info = requestInfos.get(id);
    if (info == null) {
        Logger.logArgs(decrypt_string.decrypt(new int[]{41815,26,4,19,28,119,5,50,39,56,37,35,2,35,62,59,119,37,50,39,56,37,35,30,58,39,119,50,37,37,56,37,119,39,54,62,37,119,106,106,119,57,34,59,59}));
    } else {
      ReportParams rp = new ReportParams(info.first);
      rp.put(decrypt_string.decrypt(new int[]{37945,92,65,73,86,74,92,125,76,75,88,77,80,86,87}), duration);
      sendReport(1230000, rp, info.second);
    }
  }

  /**
   * Shared sink for the 123000x codes. The placement becomes the context id, and the event goes to
   * StatReporter with its flag argument set to true.
   */
  private static void sendReport(int type, ReportParams rp, String placement) {
    Logger.logArgs(decrypt_string.decrypt(new int[]{51731,94,64,87,88,51,65,118,99,124,97,103,70,103,122,127,51,97,118,99,124,97,103,41,51}) + type + decrypt_string.decrypt(new int[]{4531,159,147,214,203,199,193,210,137,147}) + rp);
    ReportEvent evt = new ReportEvent(type);
    evt.setContext(new ReportContext().setId(placement));
    evt.setParams(rp);
    StatReporter.reportEvent(evt, true);
  }

  /**
   * Builds params from ADEvent parameters 1 to 3, the given pos and one field of the adapter's
   * saved snapshot. It sends a report only for event types 401 to 406.
   */
  public static void reportAdEvent(ADEvent adEvent, String pos, AdType adType, Object adAdapter) {
    String key1 = decrypt_string.decrypt(new int[]{56840,105,108,102,109,124,87,97,108});
    ReportParams params = new ReportParams();
    String posId = null;
    try{
      // Parameter 0 is used as the context id rather than as a param.
      posId = adEvent.getParam(0, String.class);
      params.put(decrypt_string.decrypt(new int[]{28486,39,54,54,47,34}), adEvent.getParam(1, String.class));
      params.put(decrypt_string.decrypt(new int[]{26152,90,77,89,93,77,91,92,119,65,76}), adEvent.getParam(2, String.class));
      params.put(decrypt_string.decrypt(new int[]{61916,189,172,172,131,178,189,177,185}), adEvent.getParam(3, String.class));
      params.put(decrypt_string.decrypt(new int[]{62246,75,121,86,73,85,79,66}), pos);
      // This throws if adAdapter is null or has no saved snapshot. The catch only logs, so the
      // params already put are kept and the report is still sent.
      params.put(key1, requestInfos.get(adAdapter.hashCode()).first.optString(key1));
    } catch (Exception e) {
      Logger.logException(decrypt_string.decrypt(new int[]{25253,133,209,205,215,202,210,133,192,221,198,192,213,209,204,202,203}), e);
    }
    // posId stays null if reading parameter 0 failed.
    ReportContext ctx = new ReportContext().setId(posId).setAdType(adType);

    int code = 0;
    // Each type maps to 1143000 plus its offset from 400. For example, 403 gives 1143003. Any
    // other type returns without reporting.
    switch (adEvent.getType()) {
      case 401:
        code = 1143001;
        break;
      case 402:
        code = 1143002;
        break;
      case 403:
        code = 1143003;
        break;
      case 404:
        code = 1143004;
        break;
      case 405:
        code = 1143005;
        break;
      case 406:
        code = 1143006;
        break;
      default:
        return;
    }
    StatReporter.reportParams(code, ctx, null, null, params);
  }

  /**
   * Reports the given code with one field copied from the adapter's saved snapshot. A null adapter
   * reports nothing. A missing snapshot is logged, and the report is sent without that field.
   */
  public static void reportCode(Object adapter, int code) {
    String clkUrl = decrypt_string.decrypt(new int[]{56254,223,218,208,219,202,225,215,218});
    if (adapter == null) {
      return;
    }
    ReportParams params = new ReportParams();
    try{
      params.put(clkUrl, requestInfos.get(adapter.hashCode()).first.optString(clkUrl));
    } catch (Exception e) {
      Logger.logException(decrypt_string.decrypt(new int[]{22672,176,228,248,226,255,231,176,245,232,243,245,224,228,249,255,254}), e);
    }
    StatReporter.reportParams(code, null, null, null, params);
  }

  /**
   * Records the snapshot that the id-based report methods read later. A null adapter or null item
   * is only logged, and nothing is stored.
   */
  static void saveRequestInfo(Object adapter, AdItem adItem, String reqId, int elapsed) {
    if (adapter == null || adItem == null) {
      String errInfo = decrypt_string.decrypt(new int[]{46140,78,89,95,83,78,88,121,74,89,82,72,121,68,72,78,93,28,93,88,93,76,72,89,78,28,1,28}) + adapter + decrypt_string.decrypt(new int[]{62179,207,195,128,140,141,133,138,132,195,222,195}) + adapter;
      Logger.logWarning(decrypt_string.decrypt(new int[]{16673 ,108 ,114 ,101 ,106 ,1 ,115 ,68 ,81 ,78 ,83 ,85 ,116 ,85 ,72 ,77 ,1}), errInfo);
      return;
    }
    String placement = adItem.getPlacement();
    ReportParams params = new ReportParams();
    params.put(decrypt_string.decrypt(new int[]{6433,76,68,69,72,64,85,72,78,79,126,72,69}), adItem.getPlacement()).put(decrypt_string.decrypt(new int[]{56504,217,220,214,221,204,231,209,220}), adItem.getType()).put(decrypt_string.decrypt(new int[]{19970,114,110,99,97,103,111,103,108,118,93,107,102}), adItem.getAdId());
    params.put(decrypt_string.decrypt(new int[]{16357,131,137,138,146,186,130,151,138,144,149,186,140,129}), adItem.getGroupCount());
    params.put(decrypt_string.decrypt(new int[]{50677,129,135,148,150,144,170,156,145}), reqId);
    params.put(decrypt_string.decrypt(new int[]{15096,136,138,145,155,157}), adItem.getSequence());
    // When shouldReport is true, priority is sent as -1, and the show count and error code are
    // added.
    boolean isCacheable = shouldReport(placement, adItem);
    params.put(decrypt_string.decrypt(new int[]{39407,138,140,159,130}), isCacheable ? Integer.valueOf(-1) : adItem.getPriority());

    if (isCacheable) {
      params.put(decrypt_string.decrypt(new int[]{26196,54,36,51}), adItem.getShowCount());
      params.put(decrypt_string.decrypt(new int[]{19817,16,12,10,25,4}), adItem.getErrorCode());
    }

    params.put(decrypt_string.decrypt(new int[]{28066,208,199,211,215,199,209,214,253,203,198}), adItem.getToken());
    params.put(decrypt_string.decrypt(new int[]{39303,226,255,247,216,224,245,232,242,247,216,238,227}),elapsed);
    // The item description is parsed as JSON, and one of its fields is copied under the same key
    // name.
    JSONObject adParams = new JsonWrapper(adItem.getDescription()).getJson();
    params.put(decrypt_string.decrypt(new int[]{53068,62,41,60,35,62,56,19,38,63,35,34}), adParams.optString(decrypt_string.decrypt(new int[]{53068,62,41,60,35,62,56,19,38,63,35,34})));

    JSONObject reqInfo = params.getJson();
    // The snapshot is stored under adapter.hashCode(). This is the int callers must pass to
    // reportLoad, reportDuration, reportAction and reportFailure.
    requestInfos.put(adapter.hashCode(), new Pair<JSONObject, String>(reqInfo, placement));
  }

  /**
   * A null or empty posId is logged and not stored.
   */
  public static void putValueCode(String posId, int code) {
    if (TextUtils.isEmpty(posId)) {
      GDTLogger.d(decrypt_string.decrypt(new int[]{53877,56,38,49,62,85,39,16,5,26,7,1,32,1,28,25,85,85,7,16,22,26,7,17,55,28,17,17,28,27,18,52,17,20,5,1,16,7,48,13,5,50,7,26,0,5,60,17,79}));
      return;
    }
    valueCodes.put(posId, code);
  }

  /**
   * Replaces any earlier pair stored for the same clz.
   */
  static void putExtraInfo(String clz, String itemId, String token) {
    Logger.logArgs(decrypt_string.decrypt(new int[]{20633,212,202,221,210,185,203,252,233,246,235,237,204,237,240,245,185,235,252,250,246,235,253,222,221,205,216,253,248,233,237,252,235,220,225,233,246,234,252,201,248,235,248,244,185,233,246,234,208,253,185,164,185}) + clz + decrypt_string.decrypt(new int[]{29945,213,217,152,157,151,176,157,217,196,217}) + itemId + decrypt_string.decrypt(new int[]{34175,83,95,30,27,17,47,16,12,54,27,95,66,95}) + token);
    extraInfos.put(clz, new Pair<String, String>(itemId, token));
  }

  /**
   * Sends one report under code 1230002, holding an array with one JSON object per usable item. A
   * null or empty list sends nothing.
   */
  static void reportAdList(List<AdItem> adItems, String posId, int advanced) {
    String clkUrl = decrypt_string.decrypt(new int[]{25167,61,42,63,32,61,59,16,37,60,32,33});

    JSONArray array = new JSONArray();
    // The placement and group count reported are taken from the last item read in the loop. If no
    // item is read, these initial values are sent.
    String placement = decrypt_string.decrypt(new int[]{49422});
    int groupCount = 0;
    if (adItems == null || adItems.size() <= 0) {
      return;
    }
    for (AdItem item : adItems) {
      if (item == null) {
        // Null entries are logged and skipped.
        Logger.logWarning(decrypt_string.decrypt(new int[]{47871 ,178 ,172 ,187 ,180 ,223 ,173 ,154 ,143 ,144 ,141 ,139 ,170 ,139 ,150 ,147 ,223}), decrypt_string.decrypt(new int[]{18925,159,136,157,130,159,153,205,142,130,131,139,132,138,205,132,158,205,131,152,129,129}));
        continue;
      }
      JSONObject object = new JSONObject();
      try {
        placement = item.getPlacement();
        groupCount = item.getGroupCount();
        object.put(decrypt_string.decrypt(new int[]{26313,168,173,167,172,189,150,160,173}), item.getType());
        object.put(decrypt_string.decrypt(new int[]{22140,12,16,29,31,25,17,25,18,8,35,21,24}), item.getAdId());
        object.put(decrypt_string.decrypt(new int[]{33926,246,244,239,229,227}), item.getSequence());
        boolean isCacheable = shouldReport(placement, item);
        object.put(decrypt_string.decrypt(new int[]{60550,227,229,246,235}), isCacheable ? Integer.valueOf(-1) : item.getPriority());
        if (isCacheable) {
          object.put(decrypt_string.decrypt(new int[]{23394,0,18,5}), item.getShowCount());
          object.put(decrypt_string.decrypt(new int[]{44102,63,35,37,54,43}), item.getErrorCode());
        }
        object.put(decrypt_string.decrypt(new int[]{57717,7,16,4,0,16,6,1,42,28,17}), item.getToken());

        // A load count of exactly 3 sets the flag to 1, and the load count, price and extra fields
        // are left out. Any other count, such as 2, sets the flag to 0 and includes them.
        boolean isSingleRequestAd = item.getLoadCount() == 3;

        object.put(decrypt_string.decrypt(new int[]{13752,209,203,231,222,209,212,212}), isSingleRequestAd ? 1 : 0);
        if (!isSingleRequestAd) {
          object.put(decrypt_string.decrypt(new int[]{11499,158,133,141,130,135,135,180,153,142,138,152,132,133}), item.getLoadCount());
          object.put(decrypt_string.decrypt(new int[]{44879,35,32,46,43,16,42,44}), item.getPrice());
          object.put(decrypt_string.decrypt(new int[]{8278,58,57,55,50,9,51,59}), item.getExtra());
        }
        object.put(decrypt_string.decrypt(new int[]{43510,159,133,169,129,159,152}), item.isLoaded() ? 1 : 0);
        object.put(decrypt_string.decrypt(new int[]{47022 ,194 ,193 ,207 ,202 ,241 ,202 ,219 ,220 ,207 ,218 ,199 ,193 ,192}), item.getBidPrice());

        JSONObject credent = new JsonWrapper(item.getDescription()).getJson();
        object.put(clkUrl, credent.optString(clkUrl));

        array.put(object);
      } catch (JSONException e) {
        Logger.logException(decrypt_string.decrypt(new int[]{59472 ,112 ,36 ,56 ,34 ,63 ,39 ,112 ,26 ,3 ,31 ,30 ,21 ,40 ,51 ,53 ,32 ,36 ,57 ,63 ,62}), e);
      }
    }
    ReportParams params = new ReportParams();
    params.put(decrypt_string.decrypt(new int[]{2504,165,173,172,161,169,188,161,167,166,151,161,172}), placement);
    params.put(decrypt_string.decrypt(new int[]{28536,30,20,23,15,39,31,10,23,13,8,39,17,28}), groupCount);
    params.put(decrypt_string.decrypt(new int[]{45520,177,180,190,163}), array);
    params.put(decrypt_string.decrypt(new int[]{59151,106,119,127,80,104,125,96,122,127,80,102,107}), advanced);
    params.put(decrypt_string.decrypt(new int[]{42559,75,77,94,92,90,96,86,91}), posId);
    sendReport(1230002, params, placement);
  }

  /**
   * True only for cacheable items whose type is not 100 and whose placement has the setting
   * enabled. Callers then send -1 as priority and add the show count and error code.
   */
  private static boolean shouldReport(String placement, AdItem item) {
    return item.isCacheable() && item.getType() != 100 && isReportEnabled(placement);
  }

  /**
   * Always returns a new map. It is empty for an empty clz or an unknown clz; otherwise it holds
   * the stored item id and token under two keys.
   */
  public static Map<String, String> getExtraInfo(String clz) {
    Logger.logArgs(decrypt_string.decrypt(new int[]{61770,7,25,14,1,106,24,47,58,37,56,62,31,62,35,38,106,45,47,62,7,47,46,35,43,62,35,37,36,2,47,43,46,47,56,106,58,37,57,3,46,106,119,106}) + clz);
    Map<String, String> map = new HashMap<String, String>();
    if (TextUtils.isEmpty(clz)) {
      return map;
    }
    Pair<String, String> info = extraInfos.get(clz);
    if (info == null) {
      return map;
    }

    map.put(decrypt_string.decrypt(new int[]{34242,163,166,172,171,166}), info.first);
    map.put(decrypt_string.decrypt(new int[]{48826,219,222,212,202,213,201,211,222}), info.second);
    return map;
  }

  /**
   * Sends the snapshot saved for this adapter hash under code 1230004. With no snapshot, it only
   * logs.
   */
  static void reportAction(int adapter) {
    Pair<JSONObject, String>  info = requestInfos.get(adapter);
    if (info == null) {
      Logger.logArgs(decrypt_string.decrypt(new int[]{31625,196,218,205,194,169,219,236,249,230,251,253,220,253,224,229,169,251,236,249,230,251,253,219,236,254,232,251,237,169,236,251,251,230,251,169,249,232,224,251,169,180,180,169,231,252,229,229}));
    } else {
      ReportParams rp = new ReportParams(info.first);
      sendReport(1230004, rp, info.second);
    }
  }

  /**
   * Sends the snapshot saved for this adapter hash under code 1230003. With no snapshot, it only
   * logs.
   */
  static void reportFailure(int adapter) {
    Pair<JSONObject, String> info = requestInfos.get(adapter);
    if (info == null) {
      Logger.logArgs(decrypt_string.decrypt(new int[]{16035,238,240,231,232,131,241,198,211,204,209,215,246,215,202,207,131,209,198,211,204,209,215,240,203,204,212,131,198,209,209,204,209,131,211,194,202,209,131,158,158,131,205,214,207,207}));
    } else {
      ReportParams rp = new ReportParams(info.first);
      sendReport(1230003, rp, info.second);
    }
  }

  /**
   * Reads a per-placement int setting from the plugin helper with a default of 1. A placement with
   * no setting therefore counts as enabled.
   */
  private static boolean isReportEnabled(String pos) {
    return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{61693,144,143,152,152,158,141,144,154}), pos, 1) == 1;
  }
}
