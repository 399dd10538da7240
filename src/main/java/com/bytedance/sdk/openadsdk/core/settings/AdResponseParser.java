/*
 * Turns raw response strings into a ResponseData that carries either a JSON object or
 * gzip-compressed, encrypted bytes, and turns network responses back into JSON by decrypting them.
 * On the outgoing side, parseResponse goes through decodeResponseAuto and decodeEncryptedBytes,
 * and parseJsonResponse goes through decodeResponse, decodeOrFallback and buildEncryptedJson.
 * Whenever settings disable encryption, SecurityManager is unavailable or a step fails, both paths
 * fall back to the format-3 JSON result of parseJson. On the incoming side, parseNetworkResult
 * sends binary bodies to bytesToJson and bytesToString, and JSON bodies to decryptJsonBody and
 * decryptPayload. Failures are reported through EventReporter.reportLongValue with small numeric
 * codes, and the singleton instance is the only shared state.
 */
package com.bytedance.sdk.openadsdk.core.settings;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.lb.network.ResponseChecker;
import com.bytedance.sdk.component.panglearmor.SecurityManager;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.device.GzipUtils;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.model.ResponseData;
import com.common.decrypt_string;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应编解码：开启加密且加密模块可用时走加密通道，否则回退到 JSON 通道。
 */
public class AdResponseParser {

    /**
     * volatile is needed for double-checked locking, so other threads never see a partly
     * constructed instance.
     */
    private static volatile AdResponseParser instance;

    /**
     * The unsynchronized null check avoids taking the lock once the instance exists; the second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static AdResponseParser getInstance() {
        if (instance == null) {
            synchronized (AdResponseParser.class) {
                if (instance == null) {
                    instance = new AdResponseParser();
                }
            }
        }
        return instance;
    }

    /**
     * Every exception is swallowed, including the one from length() on a null response, so the
     * caller always gets a ResponseData holding only what was set before the failure.
     */
    public ResponseData parseResponse(String response) {
        ResponseData responseModel = new ResponseData();
        
        Map<String, String> encryptedHeaderData = new HashMap<>();
        
        try {
            int respLen = response.length();
            responseModel.setLength(respLen);
            
            // 解码响应数据
            Pair<Integer, ?> decodeResult = AdResponseParser.getInstance().decodeResponseAuto(response);
            Object jsonData = null;
            
            // 确定数据格式：3=JSON对象，4=加密字节数组
            int dataFormat = 3;
            if (decodeResult != null) {
                jsonData = decodeResult.second;
                if (decodeResult.first != null) {
                    dataFormat = decodeResult.first;
                }
            }
            // The same value goes into the header map in the encrypted branch and into the JSON
            // body in the plain branch.
            String originValue = decrypt_string.decrypt(new int[]{49496, 110, 118, 108, 118, 110, 118, 110});
            String originalData = originValue;
            
            // 根据格式处理头部和数据
            if (dataFormat == 4) {
                // 加密字节处理
                String sdkInfoKey = decrypt_string.decrypt(new int[]{61958, 126, 43, 103, 98, 43, 117, 98, 109, 43, 112, 99, 116, 117, 111, 105, 104});
                // In format 4 the headers carry the SDK info, the origin value, the format number
                // as text and one fixed extra pair; the bytes go to setBytes and no JSON is set.
                String originKey = decrypt_string.decrypt(new int[]{55649, 25, 76, 17, 13, 20, 6, 8, 15, 76, 23, 4, 19, 18, 8, 14, 15});
                String formatKey = decrypt_string.decrypt(new int[]{15384, 96, 53, 104, 127, 116, 123, 97, 104, 112, 125, 106});
                String extraHeaderKey = decrypt_string.decrypt(new int[]{15843, 160, 140, 141, 151, 134, 141, 151, 206, 183, 154, 147, 134});
                String extraHeaderValue = decrypt_string.decrypt(new int[]{40323, 226, 243, 243, 239, 234, 224, 226, 247, 234, 236, 237, 172, 236, 224, 247, 230, 247, 174, 240, 247, 241, 230, 226, 238});
                encryptedHeaderData.put(sdkInfoKey, SdkConfig.SDK_INFO);
                encryptedHeaderData.put(originKey, originalData);
                encryptedHeaderData.put(formatKey, String.valueOf(dataFormat));
                
                // The cast holds because the only format-4 result comes from decodeEncryptedBytes,
                // whose second element is the encrypted byte array.
                byte[] binaryData = (byte[]) jsonData;
                encryptedHeaderData.put(extraHeaderKey, extraHeaderValue);
                
                responseModel.setBytes(binaryData);
                responseModel.setHeaders(encryptedHeaderData);
            } else {
                // 普通格式处理
                String jsonSdkInfoKey = decrypt_string.decrypt(new int[]{45865, 72, 77, 118, 90, 77, 66, 118, 95, 76, 91, 90, 64, 70, 71});
                String jsonOriginKey = decrypt_string.decrypt(new int[]{16689, 65, 93, 68, 86, 88, 95, 110, 71, 84, 67, 66, 88, 94, 95});
                
                // If the decoded object is null, put throws, and the catch below leaves the model
                // with only its length set.
                JSONObject jsonObject = (JSONObject) jsonData;
                jsonObject.put(jsonSdkInfoKey, SdkConfig.SDK_INFO);
                jsonObject.put(jsonOriginKey, originalData);
                
                responseModel.setJson(jsonObject);
                // Only an empty header map is attached in the JSON branch.
                responseModel.setHeaders(encryptedHeaderData);
            }
        } catch (Throwable throwable) {
            // 静默处理异常，返回当前结果
        }
        
        return responseModel;
    }

    /**
     * JSON 通道的响应解析方法
     */
    public ResponseData parseJsonResponse(String response) {
        // Used in the JSON body, and for format 4 also in the headers.
        String originValue = decrypt_string.decrypt(new int[]{52706, 212, 204, 214, 204, 212, 204, 212});
        // Starts as an empty object, and setHeaders and setJson run after the try, so a failed
        // decode still yields a model with JSON and a header map.
        JSONObject data = new JSONObject();
        ResponseData responseModel = new ResponseData();
        Map<String, String> encryptedHeaderData = new HashMap<>();
        try {
            int respLen = response.length();
            responseModel.setLength(respLen);
            // Passing false means decodeOrFallback never sends its failure event for calls from
            // here.
            Pair<Integer, JSONObject> decodeResult = AdResponseParser.getInstance().decodeResponse(response, false);
            // Ends as 3 or 4; format 4 means data is the payload-and-type object built by
            // buildEncryptedJson.
            int dataSource = 3;
            if (decodeResult != null) {
                data = decodeResult.second;
                if (decodeResult.first != null) {
                    dataSource = decodeResult.first;
                } else {
                    dataSource = 3;
                }
            } else {
                dataSource = 3;
            }
            String sdkInfoKey = decrypt_string.decrypt(new int[]{61432, 153, 156, 167, 139, 156, 147, 167, 142, 157, 138, 139, 145, 151, 150});
            data.put(sdkInfoKey, SdkConfig.SDK_INFO);
            String originalData = decrypt_string.decrypt(new int[]{62247, 87, 75, 82, 64, 78, 73, 120, 81, 66, 85, 84, 78, 72, 73});
            data.put(originalData, originValue);
            // 格式为 3 时不写入头部数据
            if (dataSource != 3) {
                // Only reached for format 4, because decodeResponse returns nothing but 3 or 4.
                String headerSdkInfoKey = decrypt_string.decrypt(new int[]{24633, 65, 20, 88, 93, 20, 74, 93, 82, 20, 79, 92, 75, 74, 80, 86, 87});
                encryptedHeaderData.put(headerSdkInfoKey, SdkConfig.SDK_INFO);
                String headerOriginKey = decrypt_string.decrypt(new int[]{33220, 188, 233, 180, 168, 177, 163, 173, 170, 233, 178, 161, 182, 183, 173, 171, 170});
                encryptedHeaderData.put(headerOriginKey, originValue);
                String headerFormatKey = decrypt_string.decrypt(new int[]{38000, 8, 93, 0, 23, 28, 19, 9, 0, 24, 21, 2});
                encryptedHeaderData.put(headerFormatKey, String.valueOf(dataSource));
            }
        } catch (Throwable t) {
            // 静默处理异常，返回当前结果
        }
        responseModel.setHeaders(encryptedHeaderData);
        responseModel.setJson(data);
        return responseModel;
    }

    // ---- 加密优先的 JSON 编码入口 ----
    public Pair<Integer, JSONObject> decodeResponse(String rawResponse, boolean isEncrypted) {
        // Errors while reading settings or encrypting are logged, and the method falls back to
        // parseJson, so format 4 appears only when decodeOrFallback succeeds.
        try {
            if (AppContext.getSettings().isEncryptEnabled()) {
                return decodeOrFallback(rawResponse, isEncrypted);
            }
        } catch (Throwable t) {
            Logger.log(t.getMessage());
            return parseJson(rawResponse);
        }
        return parseJson(rawResponse);
    }

    /**
     * 开启加密时返回压缩并加密后的字节，否则（或出错时）回退到 JSON 通道。
     */
    public Pair<Integer, ?> decodeResponseAuto(String rawResponse) {
        try {
            // A null or empty input skips encryption and goes straight to parseJson.
            if (!TextUtils.isEmpty(rawResponse) && AppContext.getSettings().isEncryptEnabled()) {
                // This scene tag is used only as the label of the failure event in
                // decodeEncryptedBytes.
                String scene = decrypt_string.decrypt(new int[]{18662, 129, 131, 146, 185, 135, 130});
                return decodeEncryptedBytes(rawResponse, scene);
            }
        } catch (Throwable t) {
            Logger.log(t.getMessage());
        }
        return parseJson(rawResponse);
    }

    /**
     * Shared fallback, so both encryption paths yield the same format-3 result as parseJson.
     */
    private Pair<Integer, JSONObject> fallbackParse(String rawResponse) {
        return parseJson(rawResponse);
    }

    /**
     * 直接 JSON 通道（格式 3）
     */
    public Pair<Integer, JSONObject> parseJson(String rawResponse) {
        // The format is always 3, whatever encodeToJson returns.
        JSONObject jsonObject = StringCodec.encodeToJson(rawResponse);
        return new Pair<>(3, jsonObject);
    }

    /**
     * 组装加密 JSON，失败时回退到 JSON 通道并按需上报
     */
    private Pair<Integer, JSONObject> decodeOrFallback(String rawResponse, boolean isEncrypted) {
        JSONObject encodedJson = null;
        // The availability check is repeated inside buildEncryptedJson, which also returns null
        // when the module is unavailable.
        if (!TextUtils.isEmpty(rawResponse) && SecurityManager.isAvailable()) {
            encodedJson = buildEncryptedJson(rawResponse);
        }

        // Returns format 4 only when encryption produced JSON whose payload field is non-empty;
        // anything else falls through to the plain path.
        if (encodedJson != null && !TextUtils.isEmpty(
                encodedJson.optString(decrypt_string.decrypt(new int[]{35468, 225, 233, 255, 255, 237, 235, 233})))) {
            return new Pair<>(4, encodedJson);
        }

        // 回退到 JSON 通道，按需上报
        if (SecurityManager.isAvailable() && isEncrypted) {
            EventReporter.getInstance().reportLongValue(3, -1L, null);
        }
        return fallbackParse(rawResponse);
    }

    /**
     * 加密原始字符串，并将 Base64 结果与格式 4 写入 JSON；失败时返回 null。
     */
    public JSONObject buildEncryptedJson(String data) {
        // Unlike decodeEncryptedBytes, nothing is compressed here; any exception, a null
        // ciphertext or an empty Base64 string gives null.
        String payloadKey = decrypt_string.decrypt(new int[]{9135, 194, 202, 220, 220, 206, 200, 202});
        String typeKey = decrypt_string.decrypt(new int[]{46906, 89, 67, 74, 82, 95, 72});
        try {
            if (TextUtils.isEmpty(data) || !SecurityManager.isAvailable()) {
                return null;
            }
            byte[] enc = SecurityManager.getInstance().encrypt(data.getBytes(StandardCharsets.UTF_8));
            if (enc == null) {
                return null;
            }
            // Base64.DEFAULT wraps the output with line breaks, so long payloads contain newlines
            // inside the stored string.
            String encodeString = Base64.encodeToString(enc, Base64.DEFAULT);
            if (!TextUtils.isEmpty(encodeString)) {
                JSONObject json = new JSONObject();
                json.put(payloadKey, encodeString);
                json.put(typeKey, 4);
                return json;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 压缩并加密原始字符串。
     * 返回值第 1 段：4=加密字节；3=回退到 JSON 通道。
     */
    public Pair<Integer, ?> decodeEncryptedBytes(String encodeString, String scene) {
        // Empty input falls back without any event.
        if (TextUtils.isEmpty(encodeString)) {
            return fallbackParse(encodeString);
        }

        byte[] decoded = null;
        if (SecurityManager.isAvailable()) {
            // 先压缩再加密
            byte[] toBeEncoded = encodeString.getBytes(StandardCharsets.UTF_8);
            byte[] encodedBytes = GzipUtils.compress(toBeEncoded);
            decoded = SecurityManager.getInstance().encrypt(encodedBytes);
        }

        // A null ciphertext and an empty one both count as failure; the code-3 event carries the
        // scene and is sent only when the module is available.
        if (decoded == null || decoded.length == 0) {
            // 上报加密失败的场景
            if (SecurityManager.isAvailable()) {
                EventReporter.getInstance().reportLongValue(3, -1L, scene);
            }
            return fallbackParse(encodeString);
        }
        // The array is returned uncopied as the second element, and parseResponse casts it back to
        // byte[].
        return new Pair<>(4, decoded);
    }

    /**
     * 解析网络响应：二进制响应按加密字节解析；字符串响应带加密特征（或为 null）时按加密 JSON 解析。
     * first=true 表示按加密 JSON 处理。
     */
    public static Pair<Boolean, JSONObject> parseNetworkResult(NetResponse resp, String scene, boolean keepOldData) {
        // Bodies flagged in the headers by ResponseChecker are decrypted as binary, and the first
        // element is false.
        if (ResponseChecker.hasFlag(resp.getHeaders())) {
            JSONObject decrypted = bytesToJson(resp.getBodyBytes(), scene);
            return new Pair<>(false, decrypted);
        }
        String rawPayload = resp.getBodyString();
        // A string body that matches none of the four markers is also decoded as binary; a null
        // body string skips this test.
        if (rawPayload != null) {
            String prefixMarker = decrypt_string.decrypt(new int[]{55840, 91});
            String suffixMarker = decrypt_string.decrypt(new int[]{11063, 74});
            String firstKeyMarker = decrypt_string.decrypt(new int[]{8204, 97, 105, 127, 127, 109, 107, 105});
            String secondKeyMarker = decrypt_string.decrypt(new int[]{45593, 122, 96, 105, 113, 124, 107});
            boolean maybeEncrypted = rawPayload.startsWith(prefixMarker) || rawPayload.endsWith(suffixMarker) || rawPayload.contains(firstKeyMarker) || rawPayload.contains(secondKeyMarker);
            if (!maybeEncrypted) {
                return new Pair<>(false, bytesToJson(resp.getBodyBytes(), scene));
            }
        }
        JSONObject json = null;
        // A null body or one that is not valid JSON leaves json null, so the result is (true,
        // null), because decryptJsonBody returns null for null input.
        if (rawPayload != null) {
            try {
                json = new JSONObject(rawPayload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new Pair<>(true, decryptJsonBody(json, true, keepOldData));
    }

    /**
     * 解密 JSON 中的负载并以结果替换原 JSON，可选保留原有字段值。
     */
    public static JSONObject decryptJsonBody(JSONObject json, boolean reportEventOnError, boolean keepOldData) {
        // When keepOldData is set, the value under this key is copied from the original JSON into
        // the decrypted object.
        String oldDataKey = decrypt_string.decrypt(new int[]{22300, 125, 105, 127, 104, 117, 115, 114, 67, 108, 110, 117, 127, 121});
        if (json == null) {
            return null;
        }
        String decrypted = decryptPayload(json, reportEventOnError);
        String fallback = decrypt_string.decrypt(new int[]{13846});
        // If the key is missing, the decrypted fallback string is used as the value to keep.
        String oldData = json.optString(oldDataKey, fallback);
        JSONObject data;
        try {
            // An empty decode result, or decoded text that is not JSON, returns the original
            // object unchanged, so the return value alone does not show whether decryption
            // happened.
            if (TextUtils.isEmpty(decrypted)) {
                return json;
            }
            data = new JSONObject(decrypted);
        } catch (Throwable ignored) {
            return json;
        }
        if (keepOldData) {
            try {
                // A failed put is ignored and the decrypted object is still returned.
                data.put(oldDataKey, oldData);
            } catch (Throwable ignored) {
            }
        }
        return data;
    }

    /**
     * 按 JSON 中的类型解码负载：3=字符串编解码，4=解密，其他类型原样返回。
     */
    public static String decryptPayload(JSONObject json, boolean reportEventOnError) {
        if (json == null) {
            return null;
        }
        String payload;
        int code;
        String typeKey = decrypt_string.decrypt(new int[]{37496, 27, 1, 8, 16, 29, 10});
        String payloadKey = decrypt_string.decrypt(new int[]{11488, 141, 133, 147, 147, 129, 135, 133});
        try {
            // A missing type gives -1, which matches neither branch, so the payload string is
            // returned as stored.
            code = json.optInt(typeKey, -1);
            payload = json.optString(payloadKey);
            if (code == 3) {
                return StringCodec.decode(payload);
            } else if (code == 4) {
                String decodedPayload = SecurityManager.getInstance().decryptString(payload);
                // Code 1 is reported for an empty decryption only when reportEventOnError is true;
                // the empty result is still returned, and decryptJsonBody then keeps the original
                // JSON.
                if (TextUtils.isEmpty(decodedPayload) && reportEventOnError) {
                    EventReporter.getInstance().reportLongValue(1, -1L, null);
                }
                return decodedPayload;
            }
            return payload;
        } catch (Exception ignored) {
        }
        // Reached when any call in the try throws, such as one from SecurityManager or
        // StringCodec.
        return null;
    }

    /**
     * Returns null for empty bytes, a failed decrypt or decompress, or text that is not JSON;
     * parse errors only print a stack trace.
     */
    public static JSONObject bytesToJson(byte[] bytes, String scene) {
        try {
            String decryptedJson = bytesToString(bytes, scene);
            if (!TextUtils.isEmpty(decryptedJson)) {
                return new JSONObject(decryptedJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null or empty input returns null with no event. Empty decompressed text reports code 1 when
     * decryption gave nothing and code 2 when it gave bytes: for example, a 100-byte body that
     * decrypts to 80 bytes which decompress to empty text reports 2 with the scene.
     */
    private static String bytesToString(byte[] encodeBytes, String scene) {
        try {
            if (encodeBytes != null && encodeBytes.length != 0) {
                byte[] decrypted = SecurityManager.getInstance().decrypt(encodeBytes); // 解密
                String originStr = GzipUtils.decompress(decrypted); // 解压缩
                if (TextUtils.isEmpty(originStr)) {
                    int errCode = 1;
                    if (decrypted != null && decrypted.length != 0) {
                        errCode = 2;
                    }
                    EventReporter.getInstance().reportLongValue(errCode, -1L, scene);
                    return null;
                } else {
                    return originStr;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
