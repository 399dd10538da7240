/*
 * Builds and sends a server bid request, then reports the parsed result. upload passes the items
 * to S2SBidding.sendBidRequest. Its callback assembles one JSON body from a device node, an app
 * node, a flags node taken from global settings, the trace id and the per-bidder array. The body
 * is POSTed asynchronously through TaskExecutor to a URL that has the poll device id filled in.
 * The listener gets a parsed AdExtra only on HTTP 200 with status 0 and a positive index, and gets
 * null otherwise. Every call passes the item map along.
 */
package com.qq.e.comm.plugin.bidding.report;

import com.qq.e.comm.plugin.http.Method;
import android.os.Build;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.config.AdExtra;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.network.HttpCallback;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.network.TaskExecutor;
import com.qq.e.comm.plugin.http.BodyRequest;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse;
import com.qq.e.comm.plugin.poll.PollManager;
import com.qq.e.comm.plugin.deviceid.DeviceIdProvider;
import com.qq.ads.comm.plugin.util.DeviceScreenUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.PermissionUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportUploader {
    /**
     * Returns at once. The body is built on S2SBidding's serial executor, and the listener is
     * called later from the HTTP callback.
     */
    public static void upload(List<AdItem> bidArray, String traceId, final ResponseListener listener) {
        S2SBidding.sendBidRequest(bidArray, new S2SBidding.BidCallback() {
            @Override
            public void onResult(JSONArray succJsonArray, Map<Integer, AdItem> adItemMap) {
                JsonWrapper parentNode = new JsonWrapper();
                // The pair's first and second values fill the two screen-size keys of the device
                // node below.
                Pair<Integer, Integer> screenSize = PermissionUtil.getScreenSize();
                // The device node holds the hashed id from the app context, a constant 2, SDK_INT
                // as a string, model, network status, language, screen size, country, 2 for
                // tablets or 1 otherwise, and brand.
                JsonWrapper dev = new JsonWrapper().put(decrypt_string.decrypt(new int[]{37795,202,197,194}), DeviceIdProvider.getInstance().getHashedId(PluginManager.getInstance().getAppContext()))
                        .put(decrypt_string.decrypt(new int[]{5475,12,16}), 2).put(decrypt_string.decrypt(new int[]{12291,108,112,117}), String.valueOf(Build.VERSION.SDK_INT))
                        .put(decrypt_string.decrypt(new int[]{53503,146,144,155,154,147}), Build.MODEL)
                        .put(decrypt_string.decrypt(new int[]{18482,81,93,92,92,87,81,70,91,93,92,109,70,75,66,87}),
                                 PluginManager.getInstance().getStore().getNetworkType().getStatus())
                        .put(decrypt_string.decrypt(new int[]{15946,38,43,36,45,63,43,45,47}), Locale.getDefault().getLanguage())
                        .put(decrypt_string.decrypt(new int[]{33786,146}), screenSize.first)
                        .put(decrypt_string.decrypt(new int[]{38335,200}), screenSize.second)
                        .put(decrypt_string.decrypt(new int[]{49388,143,131,153,130,152,158,149}), Locale.getDefault().getCountry())
                        .put(decrypt_string.decrypt(new int[]{61234,86,87,68,91,81,87,109,70,75,66,87}), DeviceScreenUtil.isTablet()? 2 : 1)
                        .put(decrypt_string.decrypt(new int[]{30688,141,129,139,133}), Build.BRAND);
                // The app node holds the loader id, the host package name and the loader version.
                JsonWrapper app = new JsonWrapper().put(decrypt_string.decrypt(new int[]{22278,103,118,118,89,111,98}), PluginManager.getInstance().getLoader().getId())
                        .put(decrypt_string.decrypt(new int[]{16943,77,90,65,75,67,74}), PluginManager.getInstance().getAppContext().getPackageName())
                        .put(decrypt_string.decrypt(new int[]{44797,139,152,143}), PluginManager.getInstance().getLoader().getVersion());
                JsonWrapper flags = new JsonWrapper();
                // optJSONObject returns null when the sub-object is missing or is not an object,
                // which selects the all-zero branch.
                JSONObject settings = GlobalSetting.getSettings().optJSONObject(decrypt_string.decrypt(new int[]{16393,102,127,108,123,122,108,104,86,121,123,96,127,104,106,112,86,96,103,111,102}));
                String thirdFlagKey = decrypt_string.decrypt(new int[]{43134,29,17,14,14,31});
                String secondFlagKey = decrypt_string.decrypt(new int[]{29909,182,182,165,180});
                String firstFlagKey = decrypt_string.decrypt(new int[]{8715,108,111,123,121});
                if (settings != null) {
                    // A flag is 1 only when optBoolean reads true, and absent keys default to
                    // false. For example, settings holding only the first key as true give flags
                    // 1, 0, 0.
                    flags.put(firstFlagKey, !settings.optBoolean(firstFlagKey, false) ? 0 : 1)
                            .put(secondFlagKey, !settings.optBoolean(secondFlagKey, false) ? 0 : 1)
                            .put(thirdFlagKey, !settings.optBoolean(thirdFlagKey, false) ? 0 : 1);
                } else {
                    // Without settings all three keys are still written, so the flags node always
                    // has the same shape.
                    flags.put(firstFlagKey, 0).put(secondFlagKey, 0).put(thirdFlagKey, 0);
                }
                // The succJsonArray from S2SBidding is an empty array, never null, when there were
                // no items.
                parentNode.put(decrypt_string.decrypt(new int[]{24607,108,123,116,64,105,122,109,108,118,112,113}), DeviceUtil.getId())
                        .put(decrypt_string.decrypt(new int[]{63611,31,30,13,18,24,30}), dev.getJson())
                        .put(decrypt_string.decrypt(new int[]{11007,146,154,155,150,158,139,150,144,145,160,150,155}), traceId)
                        .put(decrypt_string.decrypt(new int[]{14563,130,147,147}), app.getJson())
                        .put(decrypt_string.decrypt(new int[]{7993,88,93,87,74}), succJsonArray)
                        .put(decrypt_string.decrypt(new int[]{53037,72,85,89}), flags.getJson());


                HttpCallback httpCallback = new HttpCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, HttpResponse response) {
                        // The status is reported under 1144002 before any check, so non-200
                        // responses are counted too.
                        int statusCode = response.getStatusCode();
                        StatReporter.report(1144002, null, Integer.valueOf(statusCode));
                        if (statusCode == 200) {
                            try {
                                // A body that cannot be read or parsed throws. The empty catch
                                // then falls through to the null completion below.
                                AdExtra adExtra = new AdExtra(new JSONObject(response.readString()));
                                int status = adExtra.getStatus();
                                StatReporter.report(1144003, null, Integer.valueOf(status));
                                // Both conditions must hold. For example, status 0 with index 0
                                // still completes with null.
                                if (status == 0 && adExtra.getIndex() > 0) {
                                    listener.onComplete(adExtra, adItemMap);
                                    return;
                                }
                            }catch (Exception e){

                            }
                            listener.onComplete(null, adItemMap);
                            return;
                        }
                        // Any status other than 200 completes with null and skips parsing.
                        listener.onComplete(null, adItemMap);
                    }

                    @Override
                    public void handleError(HttpRequest request, Exception exception) {
                        // On transport errors the listener is told first, and then 1144004 is
                        // reported.
                        listener.onComplete(null, adItemMap);
                        StatReporter.report(1144004, null);
                    }
                };
                String test = decrypt_string.decrypt(new int[]{5491,8,23,28,30,18,26,29,14,92,18,6,16,7,26,28,29});
                String deviceid = PollManager.getInstance().getDeviceId();
                // String.replace substitutes every occurrence of the placeholder in the URL
                // template with the poll device id.
                test = test.replace(decrypt_string.decrypt(new int[]{46370,89,70,77,79,67,75,76,95}), deviceid);

                // The body is the serialized parent node encoded with DefaultCharset.a.
                BodyRequest request = new BodyRequest(test, Method.POST,
                        parentNode.toString().getBytes(DefaultCharset.a));

                // 1144001 counts each request just before it is queued.
                StatReporter.report(1144001,null);
                // The request runs asynchronously at NORMAL priority. Its outcome reaches the
                // listener only through httpCallback.
                TaskExecutor.getInstance().execute(request, RequestExecutor.RequestPriority.NORMAL, httpCallback);
            }
        });
    }
}
