/*
 * Static helpers for the HTTP layer: flattening response headers, Base64 and URL encoding, parsing
 * query strings, copying streams, setting up TLS, signing requests and filling placeholder macros
 * in ad text. The helpers keep no shared state. A GET URL is signed by parsing its query with
 * parseQueryParams, passing the decoded map to RequestSigner.sign, and attaching the result with
 * appendQueryParam, which URL-encodes it through urlEncode. POST parameters are signed in place by
 * postForm. replaceMacros applies urlEncode and base64Encode to many of the values it inserts.
 */
package com.vivo.mobilead.http;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.vivo.ad.model.AdShowInfo;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class HttpHelper extends AbstractRequestTask {
    /**
     * Keeps only the first value for each header name, so {"Set-Cookie": ["a", "b"]} becomes
     * {"Set-Cookie": "a"}. Entries with a null name are skipped. An entry whose value list is
     * empty would make get(0) throw. Null or empty input gives a new empty map.
     */
    public static Map<String, String> toSingleValueMap(Map<String, List<String>> responseHeaders) {
        if (responseHeaders == null || responseHeaders.size() == 0) {
            return new HashMap<>();
        }

        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            if (entry.getKey() != null) {
                String name = entry.getKey();
                List<String> values = entry.getValue();
                headers.put(name, values.get(0));
            }
        }
        return headers;
    }

    public static String base64Encode(String str) {
        try {
            // NO_WRAP keeps the output on one line, so it can be embedded in a URL or query value.
            // The input bytes come from the platform default charset.
            byte[] encodedBytes = Base64.encode(str.getBytes(), Base64.NO_WRAP);
            return new String(encodedBytes, decrypt_string.decrypt(new int[]{52752, 101, 100, 118, 61, 40}));
        } catch (Exception e) {
            VADLog.e(decrypt_string.decrypt(new int[]{40835, 203, 247, 247, 243, 214, 247, 234, 239, 240}), decrypt_string.decrypt(new int[]{24015, 141, 174, 188, 170, 249, 251, 239, 170, 161, 172, 160, 171, 170, 239, 170, 189, 189, 160, 189, 239, 167, 174, 191, 191, 170, 161, 188}), e);
        }
        return decrypt_string.decrypt(new int[]{41722});
    }

    public static String urlEncode(String str) {
        try {
            // Form-style encoding, so a space becomes '+' and reserved characters become %XX
            // escapes. If encoding fails, for example because str is null, the error is logged and
            // the fallback below is returned.
            return URLEncoder.encode(str, decrypt_string.decrypt(new int[]{48960, 53, 52, 38, 109, 120}));
        } catch (Exception e) {
            VADLog.e(decrypt_string.decrypt(new int[]{20888, 208, 236, 236, 232, 205, 236, 241, 244, 235}), decrypt_string.decrypt(new int[]{12332, 89, 94, 64, 12, 73, 66, 79, 67, 72, 73, 12, 73, 94, 94, 67, 94, 12, 68, 77, 92, 92, 73, 66, 95}), e);
        }
        return decrypt_string.decrypt(new int[]{47923});
    }

    public static String resolveGetUrl(String url) {
        // Values are URL-decoded before signing, so the signer sees the same parameters the server
        // will decode.
        HashMap map = parseQueryParams(url, true);
        String sign = "";
        try {
            sign = RequestSigner.sign("GET", url, map);
            VADLog.d(decrypt_string.decrypt(new int[]{50410, 162, 158, 158, 154, 191, 158, 131, 134, 153}), decrypt_string.decrypt(new int[]{32464, 163, 185, 183, 190, 234}) + sign);
            // The signature is appended under a name built at runtime. If signing throws, the
            // caller gets the URL back unsigned rather than an error.
            url = appendQueryParam(url, decrypt_string.decrypt(new int[]{64967, 180}), sign);
            return url;
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    // Looks through the header's directives after the first one for a matching key=value pair.
    public static String getParamFromHeader(Map<String, String> headers, String key) {
        // A plain HashMap lookup, so the header name must match exactly, including case.
        String signHeader = headers.get(decrypt_string.decrypt(new int[]{38283, 200, 228, 229, 255, 238, 229, 255, 166, 223, 242, 251, 238}));
        if (signHeader != null) {
            String[] directives = signHeader.split(decrypt_string.decrypt(new int[]{20609, 186}));
            // Starts at index 1, so the first directive is never examined.
            for (int i = 1; i < directives.length; i++) {
                String[] keyValue = directives[i].trim().split(decrypt_string.decrypt(new int[]{15878, 59}));
                // The name compared here is fixed, not the key argument. The key is only returned
                // as the default when the header is absent or no directive matches. A directive
                // whose split gives other than two pieces is ignored.
                if (keyValue.length == 2 && keyValue[0].equals(decrypt_string.decrypt(new int[]{13408, 3, 8, 1, 18, 19, 5, 20}))) {
                    return keyValue[1];
                }
            }
        }
        return key;
    }

    /**
     * Reads until end of stream in 8 KB chunks. The input stream is not closed here, so the caller
     * keeps ownership of it. A read error propagates to the caller.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, 8192);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } finally {
            byteArrayOutputStream.flush();
        }
        return byteArrayOutputStream.toByteArray() != null ? byteArrayOutputStream.toByteArray() : new byte[0];
    }

    public static void enableTls(HttpsURLConnection httpsURLConnection) {
        try {
            SSLContext instance = SSLContext.getInstance(decrypt_string.decrypt(new int[]{63610, 46, 54, 41, 12, 75, 84, 72}));
            // Passing nulls makes the context use the default key managers, trust managers and
            // random source.
            instance.init(null, null, null);
            // Only sockets created after this call use the new factory, so it must run before the
            // connection is opened. On any failure the exception is printed or ignored and the
            // connection keeps its existing factory.
            httpsURLConnection.setSSLSocketFactory(instance.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Whether it returns normally or throws, the
     * finally block flushes and then closes the output stream when it is non-null, so the caller
     * must not reuse it. The input stream is left open.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, 1024);
                if (read == -1) {
                    return;
                }
                outputStream.write(buffer, 0, read);
            }
        } finally {
            if (outputStream != null) {
                try {
                    // Flush errors are swallowed so that the close below still runs.
                    outputStream.flush();
                } catch (Exception ignored) {
                }
                IoUtils.closeQuietly(outputStream);
            }
        }
    }

    public static void postForm(String url, Map<String, String> params) {
        try {
            // Signs the parameters before the signature is added, so the signature does not cover
            // itself. No request is sent here. The only effect is the put below, so params must be
            // a mutable map.
            String sign = RequestSigner.sign("POST", url, params);
            VADLog.d(decrypt_string.decrypt(new int[]{29334, 222, 226, 226, 230, 195, 226, 255, 250, 229}), decrypt_string.decrypt(new int[]{13591, 100, 126, 112, 121, 45}) + sign);
            params.put(decrypt_string.decrypt(new int[]{39556, 247}), sign);
        } catch (Exception e) {
            // If sign throws, params are left without a signature.
            e.printStackTrace();
        }
    }

    public static String appendQueryParam(String baseUrl, String key, String value) {
        // The separator is chosen by whether the URL already holds a marker string. Only the value
        // is URL-encoded; the key is appended as given.
        return baseUrl.contains(decrypt_string.decrypt(new int[]{53353, 86})) ? baseUrl + decrypt_string.decrypt(new int[]{20239, 41}) + key + decrypt_string.decrypt(new int[]{5338, 231}) + urlEncode(value) : baseUrl + decrypt_string.decrypt(new int[]{53353, 86}) + key + decrypt_string.decrypt(new int[]{5338, 231}) + urlEncode(value);
    }

    /**
     * Returns a raw HashMap of query parameters. A duplicate key keeps its last value. Null or
     * empty url gives an empty map.
     */
    public static HashMap parseQueryParams(String url, boolean urlDecode) {
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty(url)) {
            return hashMap;
        }
        String emptyValue = decrypt_string.decrypt(new int[]{59485});
        String query = url;
        if (url.contains(decrypt_string.decrypt(new int[]{7493, 122}))) {
            try {
                // The split argument is a regex. If the URL has nothing after the marker, index 1
                // is out of bounds, so the query falls back to emptyValue.
                query = url.split(decrypt_string.decrypt(new int[]{62906, 230, 133}))[1];
            } catch (Exception e) {
                e.printStackTrace();
                query = emptyValue;
            }
        }
        // Parsing needs at least one separator in the query. A query without one is logged and
        // yields an empty map.
        if (!TextUtils.isEmpty(query) && query.contains(decrypt_string.decrypt(new int[]{40623, 146}))) {
            String[] paramPairs = query.split(decrypt_string.decrypt(new int[]{26749, 91}));
            for (String pair : paramPairs) {
                // String.split drops trailing empty pieces, so a pair that ends in the separator
                // yields one piece and takes the single-piece branch. Any pieces after the second
                // are discarded.
                String[] keyValue = pair.split(decrypt_string.decrypt(new int[]{40623, 146}));
                if (keyValue.length > 1) {
                    String value = keyValue[1];
                    // The value is empty when the separator is doubled, because split then puts an
                    // empty string at index 1.
                    if (TextUtils.isEmpty(value)) {
                        value = emptyValue;
                    }
                    if (urlDecode) {
                        try {
                            // If decoding fails, the stack trace is printed and the raw value is
                            // kept.
                            value = URLDecoder.decode(value, decrypt_string.decrypt(new int[]{49968, 101, 100, 118, 29, 8}));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    hashMap.put(keyValue[0], value);
                } else if (keyValue.length == 1) {
                    hashMap.put(keyValue[0], emptyValue);
                }
            }
        } else {
            VADLog.e(decrypt_string.decrypt(new int[]{60650, 162, 158, 158, 154, 191, 158, 131, 134, 153}), decrypt_string.decrypt(new int[]{9515, 64, 78, 82, 126, 89, 71, 11, 66, 88, 11, 78, 70, 91, 95, 82}));
        }
        return hashMap;
    }

    // Replaces the placeholder macros in the given text with the click and display values.
    public static String replaceMacros(String adData, long clickStartTime, int threeClick, float startX, float startY,
                                       float endX, float endY, float deltaX, float deltaY, float pressure, float size,
                                       AdShowInfo showInfo, int touchType, String buttonText, String buttonColor,
                                       String buttonBorderColor, String buttonTextColor, String buttonBgColorStart,
                                       String buttonBgColorEnd, String buttonBaseBgColor, String extraInfo,
                                       Map<String, Object> JUProtocolINfo) {
        String touchTypeMacro = decrypt_string.decrypt(new int[]{60092, 227, 227, 232, 238, 251, 227, 232, 229, 236, 249, 227, 227});
        String buttonTextMacro = decrypt_string.decrypt(new int[]{30123, 244, 244, 251, 231, 234, 242, 244, 255, 226, 230, 238, 244, 244});
        String buttonColorMacro = decrypt_string.decrypt(new int[]{44089, 102, 102, 123, 124, 126, 112, 119, 102, 109, 106, 102, 102});
        String buttonBorderColorMacro = decrypt_string.decrypt(new int[]{28407, 168, 168, 178, 185, 179, 168, 163, 164, 168, 168});
        String buttonTextColorMacro = decrypt_string.decrypt(new int[]{60424, 87, 87, 77, 70, 76, 87, 92, 81, 88, 77, 87, 87});
        // The touch-type and button styling macros are replaced only when touchType is 2. For any
        // other value those macros stay in the text.
        if (touchType == 2) {
            if (adData.contains(touchTypeMacro)) {
                adData = adData.replace(touchTypeMacro, urlEncode(String.valueOf(touchType)));
            }

            if (adData.contains(buttonTextMacro)) {
                adData = adData.replace(buttonTextMacro, urlEncode(buttonText));
            }

            if (adData.contains(buttonColorMacro)) {
                adData = adData.replace(buttonColorMacro, urlEncode(buttonColor));
            }

            if (adData.contains(buttonBorderColorMacro)) {
                adData = adData.replace(buttonBorderColorMacro, urlEncode(buttonBorderColor));
            }

            if (adData.contains(buttonTextColorMacro)) {
                adData = adData.replace(buttonTextColorMacro, urlEncode(buttonTextColor));
            }
        }

        // Each replacement works on the result of the one before. A value inserted without URL
        // encoding that itself contains a later macro would be replaced again. The two background
        // colors are inserted raw, and a null color makes String.replace throw.
        String bgColorStartMacro = decrypt_string.decrypt(new int[]{30121, 246, 246, 229, 232, 235, 236, 229, 246, 246});
        if (adData.contains(bgColorStartMacro)) {
            adData = adData.replace(bgColorStartMacro, buttonBgColorStart);
        }

        String bgColorEndMacro = decrypt_string.decrypt(new int[]{37311, 224, 224, 239, 254, 237, 254, 242, 236, 224, 224});
        if (adData.contains(bgColorEndMacro)) {
            adData = adData.replace(bgColorEndMacro, buttonBgColorEnd);
        }

        String clickTimeMacro = decrypt_string.decrypt(new int[]{52143, 240, 240, 251, 252, 240, 240});
        if (adData.contains(clickTimeMacro)) {
            // The time and click count are URL-encoded strings of the numbers.
            adData = adData.replace(clickTimeMacro, urlEncode(String.valueOf(clickStartTime)));
        }

        String threeClickMacro = decrypt_string.decrypt(new int[]{33850, 101, 101, 121, 118, 115, 121, 113, 123, 104, 127, 123, 101, 101});
        if (adData.contains(threeClickMacro)) {
            adData = adData.replace(threeClickMacro, urlEncode(String.valueOf(threeClick)));
        }

        String endXMacro = decrypt_string.decrypt(new int[]{2934, 41, 41, 46, 41, 41});
        if (adData.contains(endXMacro)) {
            // Coordinates and touch measures are inserted with String.valueOf, so 12.5f becomes
            // "12.5" and 3f becomes "3.0".
            adData = adData.replace(endXMacro, String.valueOf(endX));
        }

        String endYMacro = decrypt_string.decrypt(new int[]{15051, 148, 148, 146, 148, 148});
        if (adData.contains(endYMacro)) {
            adData = adData.replace(endYMacro, String.valueOf(endY));
        }

        String startXMacro = decrypt_string.decrypt(new int[]{46729, 214, 214, 219, 204, 200, 197, 214, 209, 214, 214});
        if (adData.contains(startXMacro)) {
            adData = adData.replace(startXMacro, String.valueOf(startX));
        }

        String startYMacro = decrypt_string.decrypt(new int[]{53116, 35, 35, 46, 57, 61, 48, 35, 37, 35, 35});
        if (adData.contains(startYMacro)) {
            adData = adData.replace(startYMacro, String.valueOf(startY));
        }

        String deltaXMacro = decrypt_string.decrypt(new int[]{10912, 255, 255, 225, 228, 255, 236, 244, 255, 248, 255, 255});
        if (adData.contains(deltaXMacro)) {
            adData = adData.replace(deltaXMacro, String.valueOf(deltaX));
        }

        String deltaYMacro = decrypt_string.decrypt(new int[]{58439, 24, 24, 6, 3, 24, 11, 19, 24, 30, 24, 24});
        if (adData.contains(deltaYMacro)) {
            adData = adData.replace(deltaYMacro, String.valueOf(deltaY));
        }

        String pressureMacro = decrypt_string.decrypt(new int[]{38410, 85, 85, 75, 78, 85, 88, 72, 85, 82, 85, 85});
        if (adData.contains(pressureMacro)) {
            adData = adData.replace(pressureMacro, String.valueOf(pressure));
        }

        String sizeMacro = decrypt_string.decrypt(new int[]{25719, 40, 40, 54, 51, 40, 37, 53, 40, 46, 40, 40});
        if (adData.contains(sizeMacro)) {
            adData = adData.replace(sizeMacro, String.valueOf(size));
        }

        String showFlagMacro = decrypt_string.decrypt(new int[]{64150, 201, 201, 197, 222, 215, 221, 211, 201, 208, 218, 215, 209, 201, 201});
        // Without showInfo, only the display flag macro is filled, with "false". The ratio,
        // description, height and width macros remain untouched.
        if (showInfo != null) {
            if (adData.contains(showFlagMacro)) {
                adData = adData.replace(showFlagMacro, Boolean.toString(showInfo.isEnabled()));
            }

            String ratioMacro = decrypt_string.decrypt(new int[]{54048, 127, 127, 99, 102, 103, 127, 97, 99, 99, 127, 127});
            if (adData.contains(ratioMacro)) {
                adData = adData.replace(ratioMacro, String.valueOf(showInfo.getRatio()));
            }

            String descMacro = decrypt_string.decrypt(new int[]{54786, 93, 93, 65, 68, 69, 93, 70, 71, 69, 80, 71, 71, 93, 93});
            if (adData.contains(descMacro)) {
                adData = adData.replace(descMacro, String.valueOf(showInfo.getDesc()));
            }

            String heightMacro = decrypt_string.decrypt(new int[]{8446, 161, 161, 173, 187, 176, 173, 177, 172, 161, 191, 189, 189, 161, 161});
            if (adData.contains(heightMacro)) {
                String height = String.valueOf(showInfo.getHeight());
                adData = adData.replace(decrypt_string.decrypt(new int[]{53398, 201, 201, 197, 211, 216, 197, 217, 196, 201, 215, 213, 213, 201, 201}), height);
            }

            String widthMacro = decrypt_string.decrypt(new int[]{45883, 100, 100, 104, 126, 117, 104, 116, 105, 100, 127, 126, 124, 105, 126, 126, 100, 100});
            if (adData.contains(widthMacro)) {
                String width = String.valueOf(showInfo.getWidth());
                adData = adData.replace(decrypt_string.decrypt(new int[]{4295, 152, 152, 148, 130, 137, 148, 136, 149, 152, 131, 130, 128, 149, 130, 130, 152, 152}), width);
            }
        } else {
            if (adData.contains(showFlagMacro)) {
                adData = adData.replace(showFlagMacro, Boolean.toString(false));
            }
        }

        String baseBgColorMacro = decrypt_string.decrypt(new int[]{46477, 210, 210, 222, 193, 201, 210, 210});
        // The base color and extra info macros are filled only when their values are non-empty;
        // otherwise the macro stays. Extra info is URL-encoded and the base color is inserted raw.
        if (adData.contains(baseBgColorMacro) && !TextUtils.isEmpty(buttonBaseBgColor)) {
            adData = adData.replace(baseBgColorMacro, buttonBaseBgColor);
        }

        String extraInfoMacro = decrypt_string.decrypt(new int[]{6415, 80, 80, 92, 74, 76, 80, 95, 78, 93, 78, 66, 80, 80});
        if (adData.contains(extraInfoMacro) && !TextUtils.isEmpty(extraInfo)) {
            adData = adData.replace(extraInfoMacro, urlEncode(extraInfo));
        }

        // The map becomes JSON, then Base64, then URL-encoded text, because Base64 output may
        // contain '+', '/' and '='. For {"a":1}, the JSON {"a":1} becomes eyJhIjoxfQ== and then
        // eyJhIjoxfQ%3D%3D.
        if (JUProtocolINfo != null && !JUProtocolINfo.isEmpty()) {
            String protocolInfoMacro = decrypt_string.decrypt(new int[]{5134, 81, 81, 79, 74, 64, 81, 94, 79, 92, 79, 67, 81, 81});
            if (adData.contains(protocolInfoMacro)) {
                JSONObject jsonObject = new JSONObject(JUProtocolINfo);
                String protocolJson = jsonObject.toString();
                if (!TextUtils.isEmpty(protocolJson)) {
                    String encodedJson = base64Encode(protocolJson);
                    encodedJson = urlEncode(encodedJson);
                    adData = adData.replace(decrypt_string.decrypt(new int[]{26650, 69, 69, 91, 94, 84, 69, 74, 91, 72, 91, 87, 69, 69}), encodedJson);
                }
            }
        }

        return adData;
    }

    /**
     * Builds a JSON object from the entries whose key and value are both non-empty, so
     * {"a":"1","b":""} gives {"a":"1"}. Key order follows HashMap iteration. A null or empty map
     * gives the fixed fallback string.
     */
    public static String mapToJsonString(HashMap<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        String fallback = decrypt_string.decrypt(new int[]{60009});
        if (map != null && map.size() != 0) {
            try {
                Set<Map.Entry<String, String>> entries = map.entrySet();

                for (Map.Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        try {
                            jsonObject.put(key, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failing put discards the entries already added and returns the
                            // fallback instead of partial JSON.
                            return fallback;
                        }
                    }
                }
            } catch (Exception e) {
                return jsonObject.toString();
            }
            return jsonObject.toString();
        } else {
            return fallback;
        }
    }

    /**
     * Returns its argument unchanged.
     */
    static String passThrough(String value) {
        return value;
    }
}
