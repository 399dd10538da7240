/*
 * Sends HTTP POST requests to SDK endpoints and returns their raw response text. Each POST helper
 * takes a few named entries out of the caller's parameter map, sends them as request headers, and
 * wraps the remaining entries under one key of a JSON body. The caller's map is changed, because
 * those entries are removed from it. loginV2OKHttpPost makes a blocking OkHttp call and throws
 * IOException when the call fails. The two HttpURLConnection helpers never throw; they return
 * either the body or a status or error message. checkSign signs two ids and a timestamp with MD5
 * and hands a JSON body to OkHttpUtil.asyncPost with the caller's callback.
 */
package com.valtevio.rhsdk.utils;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.phone.PhoneInfoUtil;
import com.valtevio.ydtxcore.net.MiniNetResponse;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;
import com.valtevio.ydtxcore.net.okhttp.OkHttpUtil;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpJsonRequestBody;
import com.valtevio.rhsdk.utils.EncryptUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class YDHttpUtils {

    /**
     * Blocks the calling thread until the server answers, so it must not run where blocking is
     * forbidden. It returns the body only for a status that OkHttp counts as successful (200 to
     * 299); any other status, or any failure while sending, ends in an exception thrown to the
     * caller. bodyMap is changed in place, because the header entries and any app id entry are
     * removed before the body is built.
     */
    public static String loginV2OKHttpPost(String urlStr, Map<String,String> bodyMap) throws IOException {
        // Both log messages are built before the try block so that the finally block can log them
        // however the call ends.
        String closeMsg = decrypt_string.decrypt(new int[]{28535,20,27,24,4,18,89});
        String doneMsg = decrypt_string.decrypt(new int[]{18279,1,14,9,6,11,11,30,73});
        Map<String, Object> json = new HashMap<>();

        // values moved from the body into request headers
        String leadHeaderValue = bodyMap.get(decrypt_string.decrypt(new int[]{20342,5,31,17,24}));
        // Values are read before the removals below; a key that is absent yields null here, and
        // that null is then passed to addHeader.
        String firstForwarded = bodyMap.get(decrypt_string.decrypt(new int[]{47506,230,250,251,224,246,209,250,243,252,252,247,254,219,246}));
        String secondForwarded = bodyMap.get(decrypt_string.decrypt(new int[]{2004,160,189,185,177,167,160,181,185,164}));

        // Removing these entries keeps their values out of the JSON body, so each of them travels
        // only as a header.
        bodyMap.remove(decrypt_string.decrypt(new int[]{20342,5,31,17,24}));
        bodyMap.remove(decrypt_string.decrypt(new int[]{47506,230,250,251,224,246,209,250,243,252,252,247,254,219,246}));
        bodyMap.remove(decrypt_string.decrypt(new int[]{2004,160,189,185,177,167,160,181,185,164}));

        String appId;
        String appIdKey = decrypt_string.decrypt(new int[]{6628,144,129,138,129,137,129,138,144,173,128});
        // A caller-supplied app id takes precedence and is also taken out of the body; without
        // one, the SDK's own app id is used with a fixed suffix appended.
        if (bodyMap.containsKey(appIdKey)) {
            appId = bodyMap.get(appIdKey);
            bodyMap.remove(appIdKey);
        } else {
            appId = YDSDK.getInstance().getAppID() + decrypt_string.decrypt(new int[]{17421});
        }

        // Only the remaining map entries are nested under a single top-level key, so the body has
        // exactly one top-level member and the server reads all parameters from that member.
        json.put(decrypt_string.decrypt(new int[]{774,116,99,119}), bodyMap);
        JSONObject jsonObject = new JSONObject(json);
        String body = jsonObject.toString();
        YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{16036,209,214,200,132,158,132}) + urlStr);
        YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{22582,90,89,81,95,88,96,4,121,125,126,66,66,70,102,89,69,66,22,12,22,82,87,66,87,22,11,60}) + body);

        // The shared client from OkHttpService is used, so its timeouts and interceptors apply to
        // this call; none are set here.
        OkHttpClient client = OkHttpService.service().singleClient();
        OkHttpJsonRequestBody requestBody = OkHttpService.service().newJsonRequestBody().setJsonStr(body);

        // The headers mix values taken from bodyMap, device and app details from PhoneInfoUtil and
        // YDSDK, and fixed strings. The MAC value is passed through YDUtils.getEncodeValue before
        // it is sent.
        Request request = new Request.Builder()
                .url(urlStr)
                .post(requestBody)
                .addHeader(decrypt_string.decrypt(new int[]{23947,202,254,255,227,228,249,226,241,234,255,226,228,229}), leadHeaderValue)
                .addHeader(decrypt_string.decrypt(new int[]{42086,15,11,3,15}), PhoneInfoUtil.getOaid())
                .addHeader(decrypt_string.decrypt(new int[]{45966,227,225,234,235,226}), PhoneInfoUtil.getPhoneModel())
                .addHeader(decrypt_string.decrypt(new int[]{1520,133,148,153,148}), PhoneInfoUtil.getDeviceId(YDSDK.getInstance().getApplication()))
                .addHeader(decrypt_string.decrypt(new int[]{46882,79,67,65}), YDUtils.getEncodeValue(PhoneInfoUtil.getMAC(YDSDK.getInstance().getApplication())))
                .addHeader(decrypt_string.decrypt(new int[]{57416,62,45,58,59,33,39,38,6,41,37,45}), PhoneInfoUtil.getVersionName(YDSDK.getInstance().getApplication()))
                .addHeader(decrypt_string.decrypt(new int[]{45568,112,108,97,116,102,111,114,109}), decrypt_string.decrypt(new int[]{48016,241,254,244,226,255,249,244}))
                .addHeader(decrypt_string.decrypt(new int[]{21959,170,145,162,181,180,174,168,169}), decrypt_string.decrypt(new int[]{29253,116,117,117}))
                .addHeader(decrypt_string.decrypt(new int[]{47506,230,250,251,224,246,209,250,243,252,252,247,254,219,246}), firstForwarded)
                .addHeader(appIdKey, appId)
                .addHeader(decrypt_string.decrypt(new int[]{2004,160,189,185,177,167,160,181,185,164}), secondForwarded)
                .addHeader(decrypt_string.decrypt(new int[]{36392,90,77,92,90,81,119,75,68,71,91,77}), decrypt_string.decrypt(new int[]{40294,5,10,9,21,3}))
                .addHeader(decrypt_string.decrypt(new int[]{26592,131,136,133,131,139,172,133,142,135,148,136,165,146,146,143,146}), decrypt_string.decrypt(new int[]{21127,232,247,226,233}))
                .addHeader(decrypt_string.decrypt(new int[]{60221,95,72,78,84,120,69,73}), YDSDK.getInstance().getExtensionParams())
                .addHeader(decrypt_string.decrypt(new int[]{999,134,151,142,174,131}), PhoneInfoUtil.getYDApiId())
                .build();
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{35872,82,69,81,85,69,83,84,67543,122978,120084,26}) + request.headers());
        // This stays null if execute throws, and the finally block checks for that before closing.
        Response response = null;
        try {
            response = client.newCall(request).execute();
            // The body is read once, inside the try block, because a response body can be consumed
            // only once and the response is closed in finally.
            if (response.isSuccessful()) {
                String value = response.body().string();
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{56381,81,82,90,84,83,114,118,117,73,73,77,109,82,78,73,29,16,16,3,29,79,88,78,77,82,83,78,88,111,88,78,72,81,73,29,7,29,55}) + value);
                return value;
            } else {
                int code = response.code();
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{40279,37,50,36,39,56,57,36,50,119,62,36,119,49,54,62,59,121,50,37,37,56,37,20,56,51,50,119,109,119}) + code);
                String errorMsg;
                // A 401 status gets a fixed message, while every other failing status gets a
                // message with the number appended, so a 503 produces an IOException whose message
                // ends in 503.
                if(code == 401){
                    errorMsg = decrypt_string.decrypt(new int[]{20256,65818,65958,69936,72919,70825,73288,110636,115927,75744,75973,78811,78335,76502,121556,65789,76833,65838,72759,65932,76502,121556,65824,118484});
                }else{
                    errorMsg = decrypt_string.decrypt(new int[]{3358,108,123,109,110,113,112,109,123,62,119,109,62,120,127,119,114,48,123,108,108,113,108,93,113,122,123,36}) + code;
                }
                throw new IOException(errorMsg);
            }
        } catch (Exception e) {
            // The caught exception is logged and rethrown unchanged, including the IOException
            // built just above. Because the caught variable is never reassigned, Java still lets
            // the method declare only IOException.
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{3173,32,29,6,0,21,17,12,10,11,75}) + e.getMessage());
            throw e;
        }finally {
            // This runs on every path, whether the method returns or throws, and the response is
            // closed only when execute returned one.
            YDLogger.getInstance().e(doneMsg);
            if (response != null){
                YDLogger.getInstance().e(closeMsg);
                response.close();
            }
        }
    }


    /**
     * Unlike the login call, this method never throws to its caller, and every outcome comes back
     * as a string. The caller must tell them apart by content: the response body on 200, a fixed
     * message on 401, a message with the status code for any other status, or a message with the
     * exception text. params is changed in place in the same way as in loginV2OKHttpPost.
     */
    public static String authRealNameV2OKHttpPost(String urlStr, TreeMap<String, String> params) {
        Map<String, Object> json = new HashMap<>();
        String leadHeaderValue = params.get(decrypt_string.decrypt(new int[]{28227,48,42,36,45}));
        String forwardedValue = params.get(decrypt_string.decrypt(new int[]{37751,3,30,26,18,4,3,22,26,7}));
        String appId;
        // The header values are read first and then removed, so they are sent only as headers and
        // not again in the JSON body.
        params.remove(decrypt_string.decrypt(new int[]{28227,48,42,36,45}));
        params.remove(decrypt_string.decrypt(new int[]{37751,3,30,26,18,4,3,22,26,7}));
        String appIdKey = decrypt_string.decrypt(new int[]{1590,66,83,88,83,91,83,88,66,127,82});
        if (params.containsKey(appIdKey)) {
            appId = params.get(appIdKey);
            params.remove(appIdKey);
        } else {
            // Without an app id in params, the SDK app id is used with a one-character suffix
            // appended.
            appId = YDSDK.getInstance().getAppID() + decrypt_string.decrypt(new int[]{42163});
        }
        HttpURLConnection connection = null;
        InputStreamReader inReader = null;
        try {
            // The JSON is built inside the try block, so any failure while building it is also
            // turned into the returned error string.
            json.put(decrypt_string.decrypt(new int[]{46557,175,184,172}), params);
            JSONObject jsonObject = new JSONObject(json);
            String paramStr = jsonObject.toString();
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{44280,141,138,148,216,194,216}) + urlStr);
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{23779,130,150,151,139,177,134,130,143,173,130,142,134,181,209,172,168,171,151,151,147,179,140,144,151,195,217,195,135,130,151,130,195,222,233}) + paramStr);

            URL srcUrl = new URL(urlStr);
            connection = (HttpURLConnection) srcUrl.openConnection();// 打开url连接
            connection.setDoInput(true);// 设置是否从connection输入，默认true
            connection.setDoOutput(true);// 设置是否向connection输出，post请求参数要放在http主体里，默认false
            connection.setRequestMethod("POST");// 设置请求方法，默认GET
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{20847,44,0,1,27,10,1,27,66,59,22,31,10}), decrypt_string.decrypt(new int[]{14009,216,201,201,213,208,218,216,205,208,214,215,150,211,202,214,215}));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{19882,233,194,203,216,217,207,222}), decrypt_string.decrypt(new int[]{59486,43,42,56,115,102}));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{55564,79,99,98,98,105,111,120,101,99,98}), decrypt_string.decrypt(new int[]{32510,157,146,145,141,155}));
            connection.setUseCaches(false);
            // 20 * 1000 milliseconds gives 20 seconds each for connecting and for reading; a
            // timeout ends up in the catch block below.
            connection.setConnectTimeout(20 * 1000);// 设置连接超时时间
            connection.setReadTimeout(20 * 1000);// 设置读取超时时间
            // Header values come from params, and a key that was absent there gives null.
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{22198,247,195,194,222,217,196,223,204,215,194,223,217,216}), leadHeaderValue);
            connection.setRequestProperty(appIdKey, appId);
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{37751,3,30,26,18,4,3,22,26,7}), forwardedValue);
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{42548,89,98,81,70,71,93,91,90}), decrypt_string.decrypt(new int[]{38950,23,22,22}));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{57303,181,162,164,190,146,175,163}), YDSDK.getInstance().getExtensionParams());

            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{50380,132,169,173,168,169,190,236,246,236}) + connection.getRequestProperties().toString());

            // getResponseCode below sends the written body and waits for the status line; its
            // later calls in this method use the status already received.
            connection.getOutputStream().write(paramStr.getBytes());
            YDLogger.getInstance().i(urlStr + decrypt_string.decrypt(new int[]{22691,131,192,204,205,205,198,192,215,202,204,205,158,157}) + connection.getResponseCode());
            String result;
            // Only exactly 200 counts as success here, so a 201 or 204 falls through to the branch
            // that appends the code.
            if (connection.getResponseCode() == 200) {
                inReader = new InputStreamReader(connection.getInputStream());
                // 用于接收服务器返回信息的
                BufferedReader bufferedReader = new BufferedReader(inReader);
                StringBuffer response = new StringBuffer();
                String line;
                // readLine strips line terminators, so a body of several lines comes back joined
                // into one string with no newline between lines.
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                }
                result = response.toString();
            } else if (connection.getResponseCode() == 401) {
                // A 401 is returned as a fixed message, not as a response body.
                result = decrypt_string.decrypt(new int[]{23223,70797,70705,66727,67904,65854,68575,107963,119104,78455,81234,75340,74856,81729,118595,71018,80310,70841,68000,70683,81729,118595,70839,121667});
            }else{
                // For example, a 500 status returns the fixed prefix followed by 500.
                result = decrypt_string.decrypt(new int[]{59536,245,226,226,255,226,194,245,227,224,255,254,227,245,211,255,244,245,170}) + connection.getResponseCode();
            }
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{12176,201,212,248,228,228,224,192,255,227,228,176,224,255,227,228,107623,82898,226,245,227,229,252,228,118922}) + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{42998,185,129,152,181,158,151,152,152,147,154,190,130,130,134,166,153,133,130,214,76801,117684,88300,147,132,132,153,132,214,159,152,144,153,204}) + e.getMessage());
            // When the exception has no message, the concatenation appends the text "null" to the
            // prefix.
            return decrypt_string.decrypt(new int[]{42512,117,104,115,117,96,100,121,127,126,88330}) + e.getMessage();
        } finally {
            // The connection is disconnected before the reader is closed, and the reader exists
            // only if the 200 branch ran. A failure while closing the reader is printed and not
            // passed on.
            if (connection != null) {
                connection.disconnect();// 断开连接
            }
            if (inReader != null) {
                try {
                    inReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Sends the same kind of JSON body as authRealNameV2OKHttpPost, with a larger set of device,
     * app and channel headers, and returns its result in the same way: body, 401 message, message
     * with status code, or message with exception text. leadHeaderValue comes from the caller and
     * is not read from params. The three optional entries are removed from params only when they
     * are present.
     */
    public static String OwnChannelHttpPost(String urlStr, TreeMap<String, String> params, String leadHeaderValue) {
        Map<String, Object> json = new HashMap<>();
        // Each optional header value starts as the same string that is appended to the app id
        // below, and is replaced only when params contains the key.
        String firstForwarded = decrypt_string.decrypt(new int[]{54089});
        if (params.containsKey(decrypt_string.decrypt(new int[]{32013,121,101,100,127,105,78,101,108,99,99,104,97,68,105}))) {
            firstForwarded = params.get(decrypt_string.decrypt(new int[]{32013,121,101,100,127,105,78,101,108,99,99,104,97,68,105}));
            params.remove(decrypt_string.decrypt(new int[]{32013,121,101,100,127,105,78,101,108,99,99,104,97,68,105}));
        }
        String secondForwarded = decrypt_string.decrypt(new int[]{54089});
        if (params.containsKey(decrypt_string.decrypt(new int[]{59802,238,243,247,255,233,238,251,247,234}))) {
            secondForwarded = params.get(decrypt_string.decrypt(new int[]{59802,238,243,247,255,233,238,251,247,234}));
            params.remove(decrypt_string.decrypt(new int[]{59802,238,243,247,255,233,238,251,247,234}));
        }
        // This value is sent only when it is non-empty, unlike the other two optional values,
        // which are always sent.
        String optionalForwarded = decrypt_string.decrypt(new int[]{54089});
        if (params.containsKey(decrypt_string.decrypt(new int[]{54738,177,189,191,162,189,188,183,188,166,155,182}))) {
            optionalForwarded = params.get(decrypt_string.decrypt(new int[]{54738,177,189,191,162,189,188,183,188,166,155,182}));
            params.remove(decrypt_string.decrypt(new int[]{54738,177,189,191,162,189,188,183,188,166,155,182}));
        }

        HttpURLConnection connection = null;
        InputStreamReader inReader = null;
        try {
            // The JSON body contains whatever is left in params after the optional entries are
            // removed.
            json.put(decrypt_string.decrypt(new int[]{48818,192,215,195}), params);
            JSONObject jsonObject = new JSONObject(json);
            String paramStr = jsonObject.toString();

            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{22852,11,51,42,7,44,37,42,42,33,40,12,48,48,52,20,43,55,48,100,52,43,55,48,119475,79110,126,100,32,37,48,37,100,121,100}) + paramStr);
            URL srcUrl = new URL(urlStr);
            connection = (HttpURLConnection) srcUrl.openConnection();// 打开url连接
            connection.setDoInput(true);// 设置是否从connection输入，默认true
            connection.setDoOutput(true);// 设置是否向connection输出，post请求参数要放在http主体里，默认false
            connection.setRequestMethod("POST");// 设置请求方法，默认GET
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{40209,82,126,127,101,116,127,101,60,69,104,97,116}), decrypt_string.decrypt(new int[]{15868,157,140,140,144,149,159,157,136,149,147,146,211,150,143,147,146}));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{30381,238,197,204,223,222,200,217}), decrypt_string.decrypt(new int[]{12869,48,49,35,104,125}));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{14697,42,6,7,7,12,10,29,0,6,7}), decrypt_string.decrypt(new int[]{36395,72,71,68,88,78}));
            connection.setUseCaches(false);
            connection.setConnectTimeout(20 * 1000);// 设置连接超时时间
            connection.setReadTimeout(20 * 1000);// 设置读取超时时间
            // The lead header value comes straight from the caller's argument.
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{56319,190,138,139,151,144,141,150,133,158,139,150,144,145}), leadHeaderValue);
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{5625,144,148,156,144}), PhoneInfoUtil.getOaid());
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{22319,66,64,75,74,67}), PhoneInfoUtil.getPhoneModel());
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{5790,235,250,247,250}), PhoneInfoUtil.getDeviceId(YDSDK.getInstance().getApplication()));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{37172,89,85,87}), YDUtils.getEncodeValue(PhoneInfoUtil.getMAC(YDSDK.getInstance().getApplication())));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{40919,161,178,165,164,190,184,185,153,182,186,178}), PhoneInfoUtil.getVersionName(YDSDK.getInstance().getApplication()));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{1773,128,187,136,159,158,132,130,131}), decrypt_string.decrypt(new int[]{37107,194,195,195}));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{55228,204,208,221,200,218,211,206,209}), decrypt_string.decrypt(new int[]{31682,163,172,166,176,173,171,166}));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{32013,121,101,100,127,105,78,101,108,99,99,104,97,68,105}), firstForwarded);
            // The app id header is always the SDK app id plus the suffix, because this method does
            // not read an app id from params.
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{29554,6,23,28,23,31,23,28,6,59,22}), YDSDK.getInstance().getAppID() + decrypt_string.decrypt(new int[]{54089}));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{59802,238,243,247,255,233,238,251,247,234}), secondForwarded);
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{61233,83,68,66,88,116,73,69}), YDSDK.getInstance().getExtensionParams());
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{34380,45,60,37,5,40}), PhoneInfoUtil.getYDApiId());
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{38295,244,251,227,193,242,229,228,254,248,249}), PhoneInfoUtil.getVersionCode(YDSDK.getInstance().getContext()));
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{39113,185,162,174,138,161,168,167,167,172,165,128,173}), YDSDK.getInstance().getChannel());//渠道号
            // TextUtils.isEmpty is true for null or zero length, so in either case the header is
            // left out.
            if(!TextUtils.isEmpty(optionalForwarded)){
                connection.setRequestProperty(decrypt_string.decrypt(new int[]{54738,177,189,191,162,189,188,183,188,166,155,182}), optionalForwarded);
            }
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{53541,109,64,68,65,64,87,5,31,5}) + connection.getRequestProperties().toString());

            // Writing the body and then asking for the status code sends the request, in the same
            // order as authRealNameV2OKHttpPost.
            connection.getOutputStream().write(paramStr.getBytes());
            YDLogger.getInstance().i(urlStr + decrypt_string.decrypt(new int[]{52434,242,177,189,188,188,183,177,166,187,189,188,239,236}) + connection.getResponseCode());
            String result;
            // Only status 200 reads the body; the reader is created only here, so the finally
            // block checks it for null.
            if (connection.getResponseCode() == 200) {
                inReader = new InputStreamReader(connection.getInputStream());
                // 用于接收服务器返回信息的
                BufferedReader bufferedReader = new BufferedReader(inReader);
                StringBuffer response = new StringBuffer();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                }
                result = response.toString();
            } else if (connection.getResponseCode() == 401) {
                // A 401 status is returned as a fixed message.
                result = decrypt_string.decrypt(new int[]{9188,93662,93538,97780,94227,96365,94860,122088,108563,84772,82945,89887,89403,83474,112144,93241,82149,93674,94451,93512,83474,112144,93668,107024});
            }else{
                // Every other status, such as 404, returns the fixed prefix with the code
                // appended.
                result = decrypt_string.decrypt(new int[]{51168,133,146,146,143,146,178,133,147,144,143,142,147,133,163,143,132,133,218}) + connection.getResponseCode();
            }
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{37495,46,51,31,3,3,7,39,24,4,3,87,7,24,4,3,72064,130613,5,18,4,2,27,3,93549}) + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{32526,65,121,96,77,102,111,96,96,107,98,70,122,122,126,94,97,125,122,46,128249,70476,98324,107,124,124,97,124,46,103,96,104,97,52}) + e.getMessage());
            // Any exception thrown while sending, including a timeout or a bad URL, becomes a
            // returned string made of the prefix and the exception message.
            return decrypt_string.decrypt(new int[]{15838,187,166,189,187,174,170,183,177,176,115396}) + e.getMessage();
        } finally {
            // The connection is always disconnected, and the reader is closed only if the 200
            // branch opened it.
            if (connection != null) {
                connection.disconnect();// 断开连接
            }
            if (inReader != null) {
                try {
                    inReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns right away; the outcome is not returned by this method but is passed through the
     * MiniNetResponse given to OkHttpUtil.asyncPost. The signature and the body are built from the
     * same ids and the same timestamp.
     */
    public static void checkSign(String url, int firstId, int secondId, String signKey, MiniNetResponse response) {
        // The timestamp is read once and used in both the signature and the body; reading the
        // clock twice could make the signed value differ from the one that is sent.
        long timestamp = System.currentTimeMillis();

        // The signed text joins a fixed prefix, firstId, secondId, the timestamp and signKey, with
        // a fixed separator before each value after the first. With ids 1 and 2, the MD5 is taken
        // over prefix, 1, separator, 2, separator, the milliseconds, separator and the key.
        // signKey itself is never sent.
        String sign = EncryptUtils.md5(decrypt_string.decrypt(new int[]{10861,14,2,0,29,2,3,8,3,25,36,9,80}) + firstId + decrypt_string.decrypt(new int[]{6374,192,146,131,136,131,139,131,136,146,175,130,219}) + secondId + decrypt_string.decrypt(new int[]{61234,20,70,91,95,87,65,70,83,95,66,15}) + timestamp + decrypt_string.decrypt(new int[]{24812,202}) + signKey);

        // The put calls use fixed non-null names with int and long values, so their catch blocks
        // only print a stack trace; on failure the body is sent without that field.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put(decrypt_string.decrypt(new int[]{40086,245,249,251,230,249,248,243,248,226,223,242}), firstId);
            paramsJson.put(decrypt_string.decrypt(new int[]{30428,168,185,178,185,177,185,178,168,149,184}), secondId);
            paramsJson.put(decrypt_string.decrypt(new int[]{19197,137,148,144,152,142,137,156,144,141}), timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As in the other helpers, the parameters are nested under one top-level key of the
        // request body.
        JSONObject request = new JSONObject();
        try {
            request.put(decrypt_string.decrypt(new int[]{13079,101,114,102}), paramsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signature goes only in a header, so the body carries the ids and the timestamp in
        // readable form while the header carries the MD5 made from them.
        Map<String, String> header = new HashMap<>();
        header.put(decrypt_string.decrypt(new int[]{52048,17,37,36,56,63,34,57,42,49,36,57,63,62}), sign);
        // The body is passed as a JSON string together with the header map and the caller's
        // callback.
        OkHttpUtil.asyncPost(url, request.toString(), header, response);

    }
}
