/*
 * Static entry points for sending analytics reports and a payment-info report. Most methods are
 * thin layers ending in ReportManager.report, which adds shared device and app fields and posts
 * the map. They differ in the package, display name and sub-package values they pass, and in
 * whether the channel is included. reportEvent turns a report id and positional strings into a
 * key/value map. reportPayInfo posts its own map to SdkContext.url and then reports its outcome
 * through sendResult and reportEvent. init only creates the ReportManager singleton, which starts
 * its handler thread.
 */
package com.vivo.unionsdk.v;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.SdkContext;
import com.vivo.unionsdk.auth.SdkManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.net.BaseParser;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.Downloader2;
import com.vivo.unionsdk.net.ResponseInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class ReportClient {
    public static void init(Context context) {
        ReportManager.getInstance(context);
    }

    public static void reportCustom(Context context, String content) {
    }

    /**
     * Reports the outcome of reportPayInfo as one event with four positional values: the app's
     * version name, a success or failure marker, the message and the current connection type. Any
     * exception while gathering or sending them is swallowed, so a reporting error never escapes
     * into the network callback.
     */
    private static void sendResult(Context context, boolean success, String message) {
        String appReportType = decrypt_string.decrypt(new int[]{11088,105,96,100,99});
        try {
            String [] lists = new String[4];
            lists[0] = Helpers.getAppVersionName(context, context.getPackageName());
            lists[1] = success ? decrypt_string.decrypt(new int[]{15313,224}) : decrypt_string.decrypt(new int[]{53375,79});
            lists[2] = message;
            lists[3] = NetworkUnit.getConnectionType(context);
            ReportClient.reportEvent(context, appReportType, lists);
        } catch (Exception e) {
            // reporting failures are ignored
        }
    }

    public static void reportEvent(Context context, String reportId, String ... params) {
        // Does nothing for an empty report id or a null context. Empty params still send a map
        // holding only the id.
        if (TextUtils.isEmpty(reportId) || context == null) {
            return;
        }
        HashMap<String, String> values = new HashMap<String, String>();
        values.put(decrypt_string.decrypt(new int[]{4085,158,144,140}),reportId);
        // Keys are a fixed prefix plus the 1-based position, so params "a","b" become prefix1=a
        // and prefix2=b. Null values are kept, since HashMap allows them.
        for (int i = 1; i <= params.length; ++i) {
            values.put(decrypt_string.decrypt(new int[]{49018,25,15,9,14,21,23}) + i, params[i - 1]);
        }
        ReportClient.reportPackage(values, context);
    }

    /**
     * Display name and the sub-package slot come from the cached push message for this app's own
     * package, if there is one. Without one both stay null, and fillParams then falls back to the
     * cache's current id for the name.
     */
    public static void reportPackage(HashMap<String,String> params, Context context) {
        String pkg = context.getPackageName();
        String displayName = null;
        String version = null;
        PushMessage message = MessageCache.getInstance().getMessageByPackage(pkg);
        if (message != null) {
            displayName = message.getDisplayName();
            version = message.getAppName();
        }
        int appType = SdkManager.getAppType(context, pkg);
        // Always includes the channel.
        ReportClient.reportDetailed(params, context, appType, pkg, displayName, version, true);
    }

    /**
     * Passes no sub-package. If displayName is empty, fillParams may still fill that field from
     * the cached message.
     */
    public static void reportDefault(HashMap<String, String> params, Context context, int appType, String appPkg, String displayName) {
        ReportClient.reportNoSub(params, context, appType, appPkg, displayName, true);
    }

    public static void reportWithSub(HashMap<String, String> params, Context context, int appType, String appPkg, String displayName, String subPkg) {
        ReportClient.reportDetailed(params, context, appType, appPkg, displayName, subPkg, true);
    }

    public static void reportDetailed(HashMap<String, String> params, Context context, int appType, String appPkg, String displayName, String subPkg, boolean reportChannel) {
        ReportManager.report(params, context, appType, appPkg, displayName, subPkg, reportChannel);
    }

    public static void reportNoSub(HashMap<String, String> params, Context context, int appType, String appPkg, String displayName, boolean reportChannel) {
        ReportManager.report(params, context, appType, appPkg, displayName, null, reportChannel);
    }

    /**
     * Builds a payment report: device ids first, then product, app id, the transaction and order
     * numbers (each only when non-empty), the channel and two fixed fields. The map goes to
     * SdkContext.url, and its outcome is reported again through sendResult.
     */
    public static void reportPayInfo(final Context context, VivoPayInfo payInfo) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The map is still empty here, so the early-return checks in fillDeviceIds see no values
        // and fall through to the id lookup when the device supports it.
        ReportManager.fillDeviceIds(params, context);
        String financedev = Device.getProductName();
        params.put(decrypt_string.decrypt(new int[]{2880,45,47,36,37,44}),financedev);
        params.put(decrypt_string.decrypt(new int[]{40949,131,144,135,134,156,154,155}),decrypt_string.decrypt(new int[]{29059,178,173,179,173,179}));
        String appid = payInfo.getAppId();
        params.put(decrypt_string.decrypt(new int[]{16169,72,89,89,64,77}),appid);
        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            String identifier = payInfo.getTransNo();
            params.put(decrypt_string.decrypt(new int[]{36930,45,48,38,39,48,12,55,47,32,39,48}),identifier);
        }
        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            String subIdentifier = payInfo.getCpOrderNo();
            params.put(decrypt_string.decrypt(new int[]{23407,12,31,32,29,11,10,29,33,26,2,13,10,29}),subIdentifier);
        }
        String channel = ChannelInfoManager.getInstance().getChannel();
        params.put(decrypt_string.decrypt(new int[]{22317,78,69,76,67,67,72,65,100,67,75,66}),channel);
        params.put(decrypt_string.decrypt(new int[]{46170,41,62,49,44,63,40,41,51,53,52}),decrypt_string.decrypt(new int[]{47657,29,7,17,7,30,7,25}));
        Downloader2.postData(SdkContext.url, params, new DataLoadListener(){

            @Override
            public void onDataLoadFailed(ResponseInfo responseInfo) {
                // The failure message comes from the transport response.
                ReportClient.sendResult(context, false, responseInfo.getMessage());
            }

            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                // Success needs a parsed result with code 200. A null result, such as when no JSON
                // object came back, or any other code counts as failure.
                if (dataResult != null && dataResult.getCode() == 200) {
                    ReportClient.sendResult(context, true, ChannelInfoManager.getInstance().getChannel());
                } else {
                    ReportClient.sendResult(context, false, dataResult == null ? decrypt_string.decrypt(new int[]{56408}) : dataResult.getMessage());
                }
            }
        }, new BaseParser(){

            @Override
            protected DataResult parseData(JSONObject jsonObject) {
                // Copies two optional fields from the JSON: the first key becomes the message and
                // the second is read as an int into the code. Missing keys leave DataResult's
                // defaults, and a null object yields null, which the listener treats as failure.
                try {
                    if (jsonObject != null) {
                        DataResult dataResult = new DataResult();
                        String codeKey = decrypt_string.decrypt(new int[]{59227,41,62,40,43,22,40,60});
                        if (jsonObject.has(codeKey)) {
                            dataResult.setMessage(jsonObject.getString(codeKey));
                        }
                        codeKey = decrypt_string.decrypt(new int[]{20561,35,52,34,33,18,62,53,52});
                        if (jsonObject.has(codeKey)) {
                            dataResult.setCode(jsonObject.getInt(codeKey));
                        }
                        return dataResult;
                    }
                    return null;
                } catch (Throwable t) {
                    // A JSONException from getString or getInt is checked; sneakyThrow lets it
                    // leave parseData as is, without a throws clause or a wrapper.
                    throw sneakyThrow(t);
                }
            }

            // rethrows checked exceptions without declaring them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
                // The cast to T is unchecked and erased, so the original Throwable is thrown
                // unchanged. The RuntimeException return type only lets the caller write throw.
                throw (T) t;
            }
        });
    }
}
