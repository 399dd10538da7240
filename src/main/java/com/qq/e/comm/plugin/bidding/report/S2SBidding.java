/*
 * Collects per-bidder data for server-side bidding. sendBidRequest walks the items on a serial
 * executor and builds one JSON entry per item. It also records each item in a map keyed by its
 * type and then calls back with both. Each entry combines a bidder token and an SDK version, both
 * obtained from an adapter instantiated by reflection from the item's package name, with the
 * item's type, URL, ad id and one field copied from its description JSON. Adapter failures are
 * logged and never abort the loop.
 */
package com.qq.e.comm.plugin.bidding.report;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.e.mediation.interfaces.IS2SAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class S2SBidding {

    /**
     * The callback always runs on the serial executor thread. A null or empty list yields an empty
     * array and an empty map.
     */
    static void sendBidRequest(final List<AdItem> bidArray, final BidCallback callback) {
        ThreadPools.serialExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Map<Integer, AdItem> adItemMap = new HashMap<Integer, AdItem>();
                if(bidArray == null || bidArray.size() == 0){
                    callback.onResult(new JSONArray(), adItemMap);
                    return;
                }

                JSONArray array = new JSONArray();
                // Items sharing a type each add an array entry, but the map keeps only the last
                // one.
                for (AdItem item: bidArray){
                    item.reset();
                    item.setLoadCount(2);
                    array.put(buildReportJson(item));
                    adItemMap.put(item.getType(), item);
                }
                callback.onResult(array, adItemMap);
            }
        });
    }

    /**
     * A failing adapter is logged and a fixed fallback string is returned instead of an exception,
     * so the entry is still built.
     */
    private static String getSdkVersion(AdItem item){
        try {
            return createAdapter(item).getSDKVersion();
        } catch (Exception e) {
            Logger.logError(decrypt_string.decrypt(new int[]{52803, 1, 42, 39, 39, 38, 49, 23, 44, 40, 38, 45, 19, 49,
                    44, 53, 42, 39, 38, 49, 5, 34, 32, 55, 44, 49, 58}),
                    decrypt_string.decrypt(new int[]{14205, 26, 24, 9, 60, 25, 19, 46, 57, 54, 43, 24, 15, 14, 20, 18,
                    19, 93, 24, 15, 15, 18, 15}), e);
            return decrypt_string.decrypt(new int[]{64002});
        }
    }

    /**
     * The class must be an IS2SAdapter with a (Context, String, String, String) constructor. It
     * receives the URL, ad id and description in that order. A new adapter is made on every call,
     * so each item creates two.
     */
    private static IS2SAdapter createAdapter(AdItem item) throws ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException, InstantiationException {
        String implClassName = item.getPackageName();
        String url = item.getUrl();
        String params = item.getAdId();
        String onlineParams = item.getDescription();
        return Class.forName(implClassName)
                .asSubclass(IS2SAdapter.class)
                .getDeclaredConstructor(Context.class, String.class, String.class, String.class)
                .newInstance(PluginManager.getInstance().getAppContext(),
                        url, params, onlineParams);
    }

    private static JSONObject buildReportJson(AdItem item) {
        // The token object is the base, and the other keys are added onto it.
        JsonWrapper json = new JsonWrapper(buildBidderTokenJson(item));
        json.put(decrypt_string.decrypt(new int[]{14559,190,187,177,186,171,128,182,187}), item.getType());
        json.put(decrypt_string.decrypt(new int[]{7477,84,69,69,106,92,81}), item.getUrl());
        json.put(decrypt_string.decrypt(new int[]{10455,167,187,182,180,178,186,178,185,163,136,190,179}), item.getAdId());
        json.put(decrypt_string.decrypt(new int[]{913,240,245,255,226,245,250,206,231,244,227,226,248,254,255}), getSdkVersion(item));
        String clientInfo = item.getDescription();
        // The description is read as JSON, and the value under forwardedKey is copied under the
        // same key. optString returns a string even when the key is absent, so the key is always
        // written.
        JSONObject jsonObject = new JsonWrapper(clientInfo).getJson();
        String forwardedKey = decrypt_string.decrypt(new int[]{57898,75,95,73,94,67,69,68,117,64,89,69,68});
        json.put(forwardedKey, jsonObject.optString(forwardedKey));
        return json.getJson();
    }

    /**
     * On any adapter failure the returned object just lacks the token key. It is never null.
     */
    private static JSONObject buildBidderTokenJson(AdItem item){
        JSONObject json = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{25351,115,104,108,98,105});
        try {
            IS2SAdapter adapter = createAdapter(item);
            String fetchToken = adapter.getBidderToken(PluginManager.getInstance().getAppContext());
            json.put(key, fetchToken);
        } catch (Exception e) {
            Logger.logError(decrypt_string.decrypt(new int[]{23555, 65, 106, 103, 103, 102, 113, 87, 108, 104, 102, 109,
                    83, 113, 108, 117, 106, 103, 102, 113, 69, 98, 96, 119, 108, 113, 122}),
                    decrypt_string.decrypt(new int[]{6112, 135, 133, 148, 180, 143, 139, 133, 142, 192, 133, 146, 146,
                    143, 146}), e);
        }
        return json;
    }

    /**
     * Receives the per-item entries in list order and the items keyed by type.
     */
    public interface BidCallback {
        void onResult(JSONArray succJsonArray, Map<Integer, AdItem> adItemMap);
    }
}
