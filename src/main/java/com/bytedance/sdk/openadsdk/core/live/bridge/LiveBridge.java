/*
 * Answers calls arriving through the Bridge interface and picks the work by an integer index.
 * Index 0 reads a string key and routes it to an ad-info lookup, a fixed numeric reply, a status
 * report or an open request. Index 1 builds and sends a report event. Indexes 2 and 3 update state
 * on the LiveAdManager, and index 3 can also trigger a click. Only the ad-info and fixed-number
 * paths return a value; every other path returns null, and values() always returns null.
 */
package com.bytedance.sdk.openadsdk.core.live.bridge;

import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.ln.enrich.JsonCallback;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.AdJsonCodec;
import com.bytedance.sdk.openadsdk.core.live.AdAbHelper;
import com.bytedance.sdk.openadsdk.core.live.action.LiveAdManager;
import com.bytedance.sdk.openadsdk.core.report.request.RequestBuilder;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveBridge implements Bridge {
    /**
     * All state changes and actions from this bridge go to this manager.
     */
    final LiveAdManager adManager;

    public LiveBridge(LiveAdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public <T> T call(int index, ValueSet valueSet, Class<T> returnType) {
        // A null ValueSet returns null for every index; an index outside 0 to 3 falls through the
        // switch and also returns null.
        if (valueSet == null) return null;
        switch (index) {
            case 0:
                // The cast is unchecked, so the caller's returnType has to fit what comes back: an
                // ad-info object, the Integer 6466 or null.
                return (T) dispatchByKey(valueSet);
            case 1:
                boolean isVideo = valueSet.booleanValue(0);
                String event = valueSet.stringValue(1);
                String monitorUrl = valueSet.stringValue(2);
                // Despite the name, reportEvent copies these entries into the event JSON.
                Map<String, String> deleteKeys = valueSet.objectValue(3, Map.class);
                reportEvent(isVideo, event, monitorUrl, deleteKeys);
                break;
            case 2:
                int btnState = valueSet.intValue(0);
                String currAdId = valueSet.stringValue(1);
                // The flag comes from a map in slot 2, not a plain boolean; readBoolean returns
                // false when it is absent.
                boolean flag = readBoolean(valueSet, 2);
                adManager.updateStatus(btnState, currAdId, flag);
                break;
            case 3:
                int jumpEnum = valueSet.intValue(0);
                // For index 3 the flag map is read from slot 4.
                boolean direct = readBoolean(valueSet, 4);
                // Jump value 1000 sets state 1 and clicks unless direct is true; 1001 sets state
                // -2 with the id from slot 1; any other value does nothing.
                if (1000 == jumpEnum) {
                    adManager.updateStatus(1, null, direct);
                    if (!direct) {
                        adManager.performClick();
                    }
                } else if (1001 == jumpEnum) {
                    adManager.updateStatus(-2, valueSet.stringValue(1), direct);
                }
                break;
        }
        return null;
    }

    private Object dispatchByKey(ValueSet valueSet) {
        String key = valueSet.stringValue(0);
        // A null or empty key returns null before any comparison is made.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (key.equals(decrypt_string.decrypt(new int[]{61718, 113, 115, 98, 84, 127, 114, 114, 127, 120, 113, 66, 121, 125, 115, 120}))) {
            return getAdInfo(valueSet);
        } else if (key.equals(decrypt_string.decrypt(new int[]{52148, 211, 209, 192, 228, 213, 218, 211, 216, 209, 228, 216, 193, 211, 221, 218, 226, 209, 198, 199, 221, 219, 218}))) {
            return 6466;
        } else if (key.equals(decrypt_string.decrypt(new int[]{1008, 159, 158, 177, 133, 132, 152, 179, 145, 156, 156, 146, 145, 147, 155}))) {
            handleLiveStatus(valueSet);
        } else if (key.equals(decrypt_string.decrypt(new int[]{51523, 49, 38, 51, 44, 49, 55, 19, 34, 45, 36, 47, 38, 6, 53, 38, 45, 55}))) {
            Map<String, String> extraMap = valueSet.objectValue(1, Map.class);
            // Without a map in slot 1, handleOpen is not called.
            if (extraMap == null) return null;
            adManager.handleOpen(extraMap);
        }
        return null;
    }

    private Object getAdInfo(ValueSet valueSet) {
        try {
            Integer id = findTypeId(valueSet);
            // A null id means no usable id was found, so nothing is decoded.
            if (id == null) return null;
            return AppContext.getAdProvider().obtainAdInfo(AdJsonCodec.decode(id));
        } catch (Throwable t) {
            // Any failure, including a bad cast or a bad number in findTypeId, is logged with its
            // message and the method returns null.
            String message = decrypt_string.decrypt(new int[]{54345, 32, 39, 63, 38, 34, 44, 14, 44, 61, 11, 32, 45, 45, 32, 39, 46, 29, 38, 34, 44, 39, 105, 47, 40, 32, 37, 44, 45, 115}) + t.getMessage();
            Logger.logMessage(decrypt_string.decrypt(new int[]{26530, 246, 246, 238, 203, 212, 199, 241, 230, 201, 224, 208, 203, 198, 197, 199}), message);
        }
        return null;
    }

    // 更新状态
    private void handleLiveStatus(ValueSet valueSet) {
        try {
            Map<String, String> extraMap = valueSet.objectValue(1, Map.class);
            String flagKey = decrypt_string.decrypt(new int[]{24209, 248, 226, 206, 240, 228, 229, 249});
            // The flag entry must hold integer text: "0" gives false and "2" gives true. A null
            // map, a missing entry or non-numeric text throws, is caught and logged, and
            // reportResult is then not called.
            adManager.reportResult(Integer.valueOf(extraMap.get(flagKey)) != 0, extraMap.get(decrypt_string.decrypt(new int[]{4686, 33, 62, 43, 32, 17, 59, 39, 42})));
        } catch (Exception e) {
            Object[] argsObj = new Object[]{e};
            Logger.logArgs(decrypt_string.decrypt(new int[]{16746, 38, 3, 28, 15, 57, 15, 24, 28, 3, 9, 15, 40, 24, 3, 14, 13, 15}), argsObj);
        }
    }

    private Integer findTypeId(ValueSet valueSet) {
        // A null config value returns null, so getAdInfo finds no id.
        String abConfig = AdAbHelper.getInstance().getConfigValue();
        if (abConfig == null) return null;
        // replaceAll treats its first argument as a regular expression. Configs that match the
        // prefix after the replacement read the id from an Object array, and all others read it
        // from a map.
        if (abConfig.replaceAll(decrypt_string.decrypt(new int[]{54627, 77}), decrypt_string.decrypt(new int[]{30446})).startsWith(decrypt_string.decrypt(new int[]{453, 247, 244, 244, 247}))) {
            Object[] args = valueSet.arrayValue(1, Object[].class);
            if (args == null || args.length == 0) return null;
            // Throws ClassCastException if the first element is not an Integer; getAdInfo catches
            // it.
            return (Integer) args[0];
        } else {
            Map<String, String> keysObject = valueSet.objectValue(1, Map.class);
            if (keysObject == null || keysObject.size() == 0) return null;
            String idStr = keysObject.get(decrypt_string.decrypt(new int[]{18776, 57, 60, 12, 33, 40, 61}));
            // Integer.valueOf throws NumberFormatException on a missing or non-numeric entry;
            // getAdInfo catches it as well.
            return Integer.valueOf(idStr);
        }
    }

    public void reportEvent(boolean isVideo, String event, String monitorUrl, Map<String, String> deleteKeys) {
        final JSONObject json = new JSONObject();
        try {
            if (deleteKeys != null && !deleteKeys.isEmpty()) {
                for (Map.Entry<String, String> entry : deleteKeys.entrySet()) {
                    if (!json.has(entry.getKey())) {
                        // putOpt does nothing when the key or the value is null, so null entries
                        // never reach the JSON.
                        json.putOpt(entry.getKey(), entry.getValue());
                    }
                }
            }

            RequestBuilder request = new RequestBuilder()
                    .setEvent(event)
                    .setMonitorUrl(monitorUrl);
            // Value and extra come from two entries of the copied JSON; optString gives an empty
            // string when an entry is absent.
            request.setCategory(decrypt_string.decrypt(new int[]{11470, 187, 163, 171, 160, 169}))
                    .setValue(json.optString(decrypt_string.decrypt(new int[]{1537, 119, 96, 109, 116, 100})))
                    .setExtra(json.optString(decrypt_string.decrypt(new int[]{50921, 133, 134, 142, 182, 140, 145, 157, 155, 136})))
                    .send(new JsonCallback() {
                        @Override
                        public void fill(JSONObject obj) throws JSONException {
                            String optionalKey = decrypt_string.decrypt(new int[]{17230, 47, 42, 17, 43, 54, 58, 60, 47, 17, 42, 47, 58, 47});
                            if (!TextUtils.isEmpty(json.optString(optionalKey))) {
                                obj.put(optionalKey, json.optString(optionalKey));
                            }
                            String secondOptionalKey = decrypt_string.decrypt(new int[]{39278, 7, 29, 49, 1, 26, 6, 11, 28, 49, 13, 6, 15, 0, 0, 11, 2});
                            if (!TextUtils.isEmpty(json.optString(secondOptionalKey))) {
                                obj.put(secondOptionalKey, json.optString(secondOptionalKey));
                            }
                            String fallbackKey = decrypt_string.decrypt(new int[]{36032, 169, 179, 159, 161, 164, 159, 165, 182, 165, 174, 180});
                            if (!obj.has(fallbackKey)) {
                                String fallbackValue = decrypt_string.decrypt(new int[]{15517, 172});
                                obj.putOpt(fallbackKey, fallbackValue);
                            }
                        }
                    });
        } catch (Exception e) {
            // Any failure while building or sending is printed and swallowed, so callers get no
            // sign that it failed.
            e.printStackTrace();
        }
    }

    private boolean readBoolean(ValueSet valueSet, int index) {
        // Looks up a fixed key in the map at the given slot. The value passes through
        // String.valueOf and parseBoolean, so both Boolean.TRUE and "True" give true, "1" gives
        // false, and a missing map or any error also gives false.
        String key = decrypt_string.decrypt(new int[]{62154, 165, 164, 166, 179, 159, 186, 174, 171, 190, 175, 153, 190, 171, 190, 175});
        boolean result = false;
        try {
            Map<?, ?> data = valueSet.objectValue(index, Map.class);
            if (data != null && data.containsKey(key))
                if (Boolean.parseBoolean(String.valueOf(data.get(key)))) result = true;
        } catch (Throwable t) {
        }
        return result;
    }

    @Override
    public ValueSet values() {
        // This bridge has no values to expose.
        return null;
    }

}
