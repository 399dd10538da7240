/*
 * Builds the query parameters for an ad list request once, when the task is constructed, and sends
 * them when call runs. The constructor fills a HashMap from its arguments, settings, device and
 * screen data. It picks the type-specific entries by adType and wraps the map in a ParamRequest
 * whose AdListResponseParser is given adType and tempType. call hands that request to an
 * HttpRequestTask, passes the parsed list or the RequestException's code and message to
 * AdListCallback, and returns the list or null.
 */
package com.vivo.mobilead.http;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.entity.DisplaySize;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ScreenManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Urls;
import com.vivo.mobilead.parser.AdListResponseParser;
import com.vivo.mobilead.util.AdParamProvider;
import com.vivo.mobilead.util.ClientInfo;
import com.vivo.mobilead.util.SystemInfo;
import com.vivo.mobilead.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdListTask implements Callable<List<AdConfig>>
{

    /**
     * Built once in the constructor and reused by every call, so repeated calls send the same
     * parameters, including the same time and session values.
     */
    private ParamRequest request;
    private AdListCallback callback;

    public AdListTask(String appId,
                      String adId,
                      int adType,
                      int adCount,
                      int proportion,
                      int countDown,
                      int sessionIndex,
                      String requestId,
                      Map<String, String> adSize,
                      HashMap<String, String> extparames,
                      AdListCallback callback,
                      int tempType,
                      int noAdRetry,
                      String adsid,
                      String token,
                      int firstLoadVideoFlag,
                      int time_retry)
    {

        this.callback = callback;

        // Runs as a side effect of construction, before any parameter is set, even if call is
        // never invoked.
        SystemInfo.recordAdType(adType);

        HashMap<String, String> params = new HashMap<String, String>();
        String appIdKey = decrypt_string.decrypt(new int[]{11470, 190, 161, 189, 167, 186, 167, 161, 160, 135, 170});
        params.put(appIdKey, appId);

        // Copied first, so any later put with the same key replaces the adSize value.
        if (adSize != null) {
            params.putAll(adSize);
        }
        // -1 means leave this key out; any other value, 0 included, is sent.
        if (noAdRetry != -1) {
            String noAdRetryKey = decrypt_string.decrypt(new int[]{24948, 22, 29, 16, 50, 24, 27, 27, 6});
            params.put(noAdRetryKey, String.valueOf(noAdRetry));
        }
        // Null and empty tokens are both skipped, since TextUtils.isEmpty treats them the same.
        if (!TextUtils.isEmpty(token)) {
            String tokenKey = decrypt_string.decrypt(new int[]{36704, 13, 9, 14, 9, 48, 18, 15, 7, 18, 1, 13, 33, 16, 16, 41, 4});
            params.put(tokenKey, token);
        }
        if (firstLoadVideoFlag != 0) {
            String firstLoadVideoFlagKey = decrypt_string.decrypt(new int[]{19234, 64, 80, 77, 85, 81, 71, 80, 116, 71, 80, 81, 75, 77, 76});
            params.put(firstLoadVideoFlagKey, String.valueOf(firstLoadVideoFlag));
        }
        String timeRetryKey = decrypt_string.decrypt(new int[]{3209, 224, 250, 218, 252, 249, 249, 230, 251, 253, 196, 224, 231, 224, 217, 251, 230, 238, 251, 232, 228});
        params.put(timeRetryKey, String.valueOf(time_retry));

        // A null or empty adId is replaced by a fixed decrypted value rather than left out.
        String domainString = TextUtils.isEmpty(adId) ? decrypt_string.decrypt(new int[]{2031}) : adId;
        String adTypeParamKey = decrypt_string.decrypt(new int[]{57305, 182, 171, 176, 188, 183, 173, 184, 173, 176, 182, 183, 138, 169, 181, 184, 170, 177});
        // Type 2 and every type other than 4 or 5 set the key in adTypeParamKey. Types 4 and 5
        // leave it unset and add adCount or tempType instead, so adType 4 with adCount 3 sends "3"
        // under its own key and no adTypeParamKey entry.
        switch (adType) {
            case 2:
                // 1 is passed to getInt as the fallback value.
                int downloadType = com.vivo.mobilead.manager.SettingsManager.getInstance().getInt(decrypt_string.decrypt(new int[]{39420, 143, 140, 144, 157, 143, 148, 163, 147, 142, 149, 153, 146, 136, 157, 136, 149, 147, 146, 163, 151, 153, 133}), 1);
                params.put(adTypeParamKey, String.valueOf(downloadType));
                params.put(decrypt_string.decrypt(new int[]{49349, 169, 164, 176, 171, 166, 173, 145, 188, 181, 160}), decrypt_string.decrypt(new int[]{28386, 210}));
                break;
            case 4:
                params.put(decrypt_string.decrypt(new int[]{65394, 31, 19, 6, 23, 0, 27, 19, 30, 32, 23, 3, 7, 27, 0, 23, 38, 11, 2, 23}), String.valueOf(adCount));
                break;
            case 5:
                params.put(decrypt_string.decrypt(new int[]{14355, 97, 118, 125, 119, 118, 97, 64, 103, 106, 127, 118}), String.valueOf(tempType));
                break;
            default:
                params.put(adTypeParamKey, String.valueOf(SystemInfo.getState()));
                break;
        }
        // SystemInfo.getState is sent under this key for every adType, so in the default branch
        // the same value appears under two keys.
        params.put(decrypt_string.decrypt(new int[]{58957, 34, 63, 36, 40, 35, 57, 44, 57, 36, 34, 35}), String.valueOf(SystemInfo.getState()));
        params.put(decrypt_string.decrypt(new int[]{13200, 226, 245, 254, 244, 245, 226, 196, 233, 224, 245}), String.valueOf(proportion));
        params.put(decrypt_string.decrypt(new int[]{25933, 62, 34, 56, 63, 46, 40, 12, 61, 61, 40, 35, 41}), domainString);

        // The map is turned into JSON and then Base64-encoded; when the JSON string is null or
        // empty the key is left out.
        String extparamesJSON = HttpHelper.mapToJsonString(extparames);
        if (!TextUtils.isEmpty(extparamesJSON)) {
            String extparamesEncode = HttpHelper.base64Encode(extparamesJSON);
            String extParamsKey = decrypt_string.decrypt(new int[]{12545, 100, 121, 117, 81, 96, 115, 96, 108});
            params.put(extParamsKey, extparamesEncode);
        }
        String clientInfo = ClientInfo.getInstance().getClientInfo();
        String clientInfoKey = decrypt_string.decrypt(new int[]{29979, 110, 122});
        params.put(clientInfoKey, clientInfo);

        // Added only when both checks pass; the value depends on adType.
        if (SystemUtils.isVivoPhone() && ClientInfo.getInstance().isExtraParamEnabled()) {
            String extraParamKey = decrypt_string.decrypt(new int[]{60834, 195, 210, 210, 241, 214, 205, 208, 199, 238, 203, 209, 214});
            params.put(extraParamKey, AdParamProvider.getInstance().getParam(adType));
        }
        // Screen size and ROM info need a Context, and without one both are skipped; a null
        // DisplaySize skips only the width and height.
        Context context = VivoAdHelper.from().getContext();
        if (context != null) {
            DisplaySize size = ScreenManager.getInstance().getDisplaySize(context);
            if (size != null) {
                int width = size.getWidth();
                int height = size.getHeight();
                String widthKey = decrypt_string.decrypt(new int[]{42486, 132, 134, 157, 166, 157, 145, 160, 147, 132, 181, 153, 146, 147});
                String heightKey = decrypt_string.decrypt(new int[]{27909, 119, 117, 110, 85, 83, 96, 119, 70, 106, 97, 96});
                params.put(widthKey, String.valueOf(width));
                params.put(heightKey, String.valueOf(height));
            }

            if (SystemUtils.isVivoPhone()) {
                String rom_32 = com.vivo.ad.cache.RomUtils.getRomInfo(context);
                String romInfoKey = decrypt_string.decrypt(new int[]{49773, 12, 29, 29, 30, 25, 2, 31, 8, 62, 8, 14, 24, 31, 4, 25, 20, 46, 2, 9, 8});
                params.put(romInfoKey, rom_32);
            }

        }

        // countDown is sent only for this one pairing, proportion 2 with adType 5.
        if (2 == proportion && 5 == adType) {
            params.put(decrypt_string.decrypt(new int[]{60521, 8, 13, 42, 6, 28, 7, 29}), String.valueOf(countDown));
        }

        String sessionIdKey = decrypt_string.decrypt(new int[]{55993, 205, 203, 216, 218, 220, 237, 208, 212, 220, 202});
        String mySessionID = VivoAdHelper.from().createMySessionId();
        params.put(sessionIdKey, mySessionID);
        String sessionIndexKey = decrypt_string.decrypt(new int[]{36967, 14, 9, 19, 2, 21, 1, 6, 4, 2, 49, 2, 21, 20, 14, 8, 9});
        params.put(sessionIndexKey, String.valueOf(sessionIndex));
        // Captured when the task is built, not when call sends the request.
        String time = TimeUtils.getCurrentTime();
        String timeKey = decrypt_string.decrypt(new int[]{2525, 171, 187, 170, 139, 184, 175, 174, 180, 178, 179});
        params.put(timeKey, time);

        String requestIdKey = decrypt_string.decrypt(new int[]{25638, 84, 67, 87, 111, 66});
        // String.valueOf turns a null requestId into the text "null" instead of leaving the key
        // out.
        params.put(requestIdKey, String.valueOf(requestId));
        String versionKey = decrypt_string.decrypt(new int[]{443, 216, 211, 218, 213, 213, 222, 215, 242, 213, 221, 212});
        params.put(versionKey, String.valueOf(com.vivo.mobilead.manager.SettingsManager.getInstance().getVersion()));
        request = new ParamRequest(2, Urls.adListUrl(), params, null,
                new AdListResponseParser(adType,tempType));

    }

    /**
     * Each call builds a new HttpRequestTask around the same request. A RequestException is
     * reported to the callback and turned into a null return; any other exception leaves call
     * without reaching the callback.
     */
    @Override
    public List<AdConfig> call() throws Exception
    {
        HttpRequestTask httpRequestTask = new HttpRequestTask(request);
        try {
            List<AdConfig> obj = (List<AdConfig>) httpRequestTask.execute();
            if (null != callback) {
                callback.onSuccess(obj);
            }
            return obj;
        } catch (RequestException e) {
            if (null != callback) {
                callback.onFailed(e.getErrorCode(), e.getErrorMsg());
            }
        }
        return null;
    }

}
