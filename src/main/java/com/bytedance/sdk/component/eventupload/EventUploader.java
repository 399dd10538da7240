/*
 * Uploads batches of cached event items and single JSON events over HTTP through a RequestBuilder
 * taken from the cache manager's metadata, and returns an UploadResult carrying success, a code, a
 * message, a retry flag and a tag. For a batch, upload passes every item through wrapEvents and
 * asks the builder for a payload and an encoded body. When encoding yields null, it falls back to
 * a plain JSON body, and either way it hands the bytes to sendRequest. sendRequest executes
 * synchronously, reads a status and a signed server time from the response through isSuccess,
 * checkServerTime and verifySignature, then mirrors the same body to a secondary URL through
 * sendAsync. The CacheConfig is looked up lazily and shared by all methods via getConfig, while
 * sendEvent follows its own single-event path with different result rules.
 */
package com.bytedance.sdk.component.eventupload;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.cache.api.CacheMetadata;
import com.bytedance.sdk.component.eventlog.api.RequestBuilder;
import com.bytedance.sdk.component.eventlog.api.net.TemplateCallback;
import com.bytedance.sdk.component.eventlog.api.net.TemplateDatabase;
import com.bytedance.sdk.component.eventlog.api.net.TemplateResult;
import com.bytedance.sdk.component.eventlog.api.net.Uploadable;
import com.bytedance.sdk.component.cache.ManagerRegistry;
import com.bytedance.sdk.component.x.cache.CacheEntry;
import com.bytedance.sdk.component.cache.log.CacheLog;
import com.bytedance.sdk.component.cache.log.ReportUtils;
import com.bytedance.sdk.component.eventlog.cache.messaging.result.UploadResult;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class EventUploader implements Uploadable<CacheItem> {
    /**
     * Null until the first getConfig call and then kept for the life of the instance; upload reads
     * the field directly only after getConfig has already filled it.
     */
    private CacheConfig config;
    private final String uploadPath;
    /**
     * Computed once in the constructor by isRooted and passed into every payload that upload
     * builds, so it never changes for this instance.
     */
    private final boolean deviceRooted;
    /**
     * Locale.US keeps digits and month names the same whatever the device locale is; one formatter
     * is shared by every wrapped event.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            decrypt_string.decrypt(new int[]{61693, 132, 132, 132, 132, 208, 176, 176, 208, 153, 153, 221, 181, 181, 199, 144, 144, 199, 142, 142}),
            Locale.US);

    public EventUploader() {
        uploadPath = decrypt_string.decrypt(new int[]{9575, 31, 74, 23, 0, 11, 4, 30, 23, 15, 2, 21});
        deviceRooted = isRooted();
    }

    /**
     * Looks up a manager by a fixed name only on the first call and caches its config, so later
     * calls return the same object.
     */
    private CacheConfig getConfig() {
        if (config == null) {
            config = ManagerRegistry.getManager(decrypt_string.decrypt(new int[]{62459, 152, 136, 145})).getConfig();
        }
        return config;
    }

    /**
     * A null object yields an empty array rather than null, so callers can read the length without
     * a null check.
     */
    public static byte[] toBytes(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new byte[0];
        }
        return jsonObject.toString().getBytes(StandardCharsets.UTF_8);
    }

    // True when either of the two checked files exists.
    private static boolean isRooted() {
        // Any exception thrown by the file checks, such as a SecurityException, is treated as
        // false.
        try {
            if (new File(decrypt_string.decrypt(new int[]{28407, 216, 132, 142, 132, 131, 146, 154, 216, 149, 158, 153, 216, 132, 130})).exists()) {
                return true;
            }
            if (new File(decrypt_string.decrypt(new int[]{47237, 170, 246, 252, 246, 241, 224, 232, 170, 253, 231, 236, 235, 170, 246, 240})).exists()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public UploadResult upload(List<CacheItem> list) {
        // Returns null rather than a failed result when metadata is missing, uploading is
        // disabled, the builder is missing, or the list is null or empty, so callers must handle
        // null.
        CacheMetadata metadata = getConfig().getMetadata();
        if (metadata == null) {
            return null;
        }
        String innerString;
        String firstDetail;
        String lastDetail;
        // Set once any item's event id equals the fixed id. It decides which detail slot the next
        // match fills and whether a report is built after sending.
        boolean matched = false;
        byte[] body;
        UploadResult result;
        try {
            if (!metadata.isEnabled()) {
                return null;
            }
            RequestBuilder requestBuilder = metadata.getRequestBuilder();
            if (requestBuilder == null || list == null || list.isEmpty()) {
                return null;
            }
            List<CacheItem> events = new ArrayList<>();
            // Defaults that the report keeps when they are not overwritten; with exactly one
            // match, lastDetail stays at this default.
            innerString = decrypt_string.decrypt(new int[]{50795});
            firstDetail = decrypt_string.decrypt(new int[]{64279, 38, 100, 99, 101, 114, 102, 126, 115});
            lastDetail = decrypt_string.decrypt(new int[]{17080, 138, 214, 220, 202, 221, 201, 209, 220});
            for (CacheItem item : list) {
                String eventId = ReportUtils.getEventId(item, getConfig());
                String reportedId = decrypt_string.decrypt(new int[]{36903, 84, 79, 72, 80});
                if (TextUtils.equals(reportedId, eventId)) {
                    // Overwritten on every match, so the report carries the inner string of the
                    // last matching item.
                    innerString = ReportUtils.getInnerString(item.getJson(), config);
                    // The first matching item sets firstDetail; each later match sets lastDetail,
                    // so after two or more matches they hold the first and the latest value.
                    if (!matched) {
                        firstDetail = ReportUtils.getDetail(item, config);
                    } else {
                        lastDetail = ReportUtils.getDetail(item, config);
                    }
                    matched = true;
                }
                // Every item is queued whether or not it matched, so matching only affects the
                // report and not what is sent.
                events.add(item);
            }
            int version = requestBuilder.getVersion();
            if (events.isEmpty()) {
                return null;
            }
            // wrapEvents may drop items whose JSON fails to wrap, so the payload is built only
            // from the items that wrapped, together with the deviceRooted flag.
            JSONObject payload = requestBuilder.buildPayload(wrapEvents(events), deviceRooted);
            // A non-null encoded body takes the versioned path, with headers from buildHeaders and
            // a content type from describeVersion; null falls back to a plain JSON body.
            body = requestBuilder.encode(payload, version);
            if (body != null) {
                result = sendRequest(body, buildHeaders(version), describeVersion(version));
            } else {
                // On the fallback path, the builder's body is serialized as UTF-8 and sent with
                // buildParams headers, which add the encoding header only when that body has
                // entries.
                JSONObject plainPayload = requestBuilder.buildBody(payload);
                body = toBytes(plainPayload);
                Map<String, String> params = buildParams(plainPayload);
                result = sendRequest(body, params, decrypt_string.decrypt(new int[]{20025, 88, 73, 73, 85, 80, 90, 88, 77, 80, 86, 87, 22, 83, 74, 86, 87, 2, 25, 90, 81, 88, 75, 74, 92, 77, 4, 76, 77, 95, 20, 1}));
            }
            // When no item matched, the result is returned at once and no report is built.
            if (!matched) {
                return result;
            }
        } catch (Throwable th) {
            String tag = decrypt_string.decrypt(new int[]{38197, 123, 80, 65, 116, 69, 92, 124, 88, 69, 89});
            CacheLog.error(tag, decrypt_string.decrypt(new int[]{22584, 77, 72, 84, 87, 89, 92, 125, 78, 93, 86, 76, 24, 93, 74, 74, 87, 74}) + th.getMessage(), getConfig());
            String message = th.getMessage();
            // Any throwable raised while building or encoding becomes a failed, non-retry result
            // with code 509 and the exception's message, and no report is built.
            return new UploadResult(false, 509, message, false, decrypt_string.decrypt(new int[]{33679, 234, 253, 253, 224, 253}));
        }
        // The report records the size of whichever body was sent, encoded or plain; for example, a
        // 1024-byte encoded body reports 1024.
        int length = body != null ? body.length : 0;
        if (result != null) {
            // firstDetail and lastDetail are joined with a short fixed separator into one detail
            // string for the report.
            ReportUtils.buildReport(result.success, result.code, result.message, firstDetail + decrypt_string.decrypt(new int[]{1084, 64}) + lastDetail, length, innerString);
        }
        return result;
    }

    /**
     * Builds one new CacheEntry per item with a fixed JSON shape: an event name, a millisecond
     * timestamp, a formatted date and a params object. Items that throw while being wrapped are
     * logged and left out, so the output can be shorter than the input.
     */
    public List<CacheItem> wrapEvents(List<CacheItem> list) {
        String labelKey = decrypt_string.decrypt(new int[]{31744, 108, 97, 98, 101, 108});
        String paramsKey = decrypt_string.decrypt(new int[]{2886, 54, 39, 52, 39, 43, 53});
        List<CacheItem> wrapped = new ArrayList<>();
        for (CacheItem item : list) {
            try {
                JSONObject wrapper = new JSONObject();
                JSONObject source = item.getJson();
                String label = source.optString(labelKey);
                String eventKey = decrypt_string.decrypt(new int[]{11374, 11, 24, 11, 0, 26});
                // When the label key is missing or empty, the event-name field of the source is
                // used instead. optString returns an empty string for absent keys, so the wrapper
                // can carry an empty name.
                if (TextUtils.isEmpty(label)) {
                    label = source.optString(eventKey);
                }
                wrapper.putOpt(eventKey, label);
                // A missing or non-numeric timestamp falls back to the current time, so every
                // wrapped event gets one. For example, a source value of 5000 is written as 5000
                // and formatted as 5 seconds after the epoch.
                long timestamp = source.optLong(decrypt_string.decrypt(new int[]{20570, 63, 44, 63, 52, 46, 5, 46, 41}), System.currentTimeMillis());
                wrapper.putOpt(decrypt_string.decrypt(new int[]{17412, 104, 107, 103, 101, 104, 91, 112, 109, 105, 97, 91, 105, 119}), Long.valueOf(timestamp));
                wrapper.putOpt(decrypt_string.decrypt(new int[]{64347, 63, 58, 47, 62, 47, 50, 54, 62}), DATE_FORMAT.format(new Date(timestamp)));
                JSONObject params = new JSONObject();
                // If the source has both a params field and an event-name field, that params value
                // is reused; if it is not a JSON object, optJSONObject gives null and putOpt then
                // leaves params out. Otherwise every top-level field except the label is copied
                // into a new params object.
                if (!source.has(paramsKey) || !source.has(eventKey)) {
                    Iterator<String> keys = source.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (!TextUtils.equals(key, labelKey)) {
                            params.putOpt(key, source.opt(key));
                        }
                    }
                } else {
                    params = source.optJSONObject(paramsKey);
                }
                wrapper.putOpt(paramsKey, params);
                // Key, state and label are copied from the source item, so only the JSON body
                // differs from the original.
                CacheItem cacheEntry = new CacheEntry(item.getKey(), wrapper);
                cacheEntry.setState(item.getState());
                cacheEntry.setLabel(item.getLabel());
                wrapped.add(cacheEntry);
            } catch (Exception e) {
                CacheLog.error(e.getMessage(), getConfig());
            }
        }
        return wrapped;
    }

    /**
     * Versions 4 and above add an encoding header and a header carrying the version number. Every
     * version gets a content-type header from describeVersion, so version 3 yields just that one
     * entry.
     */
    private Map<String, String> buildHeaders(int version) {
        Map<String, String> headers = new HashMap<>();
        if (version >= 4) {
            headers.put(decrypt_string.decrypt(new int[]{25632, 99, 79, 78, 84, 69, 78, 84, 13, 101, 78, 67, 79, 68, 73, 78, 71}), decrypt_string.decrypt(new int[]{45950, 11, 16, 23, 17, 16, 33, 13, 26, 21, 33, 27, 16, 29, 17, 26, 27}));
            headers.put(decrypt_string.decrypt(new int[]{48518, 254, 171, 246, 225, 234, 229, 255, 246, 238, 227, 244}), String.valueOf(version));
        }
        headers.put(decrypt_string.decrypt(new int[]{50514, 17, 61, 60, 38, 55, 60, 38, 127, 6, 43, 34, 55}), describeVersion(version));
        return headers;
    }

    /**
     * Builds headers for the plain JSON fallback: a fixed content type always, plus an encoding
     * header only when the body JSON has at least one key.
     */
    private Map<String, String> buildParams(JSONObject jsonObject) {
        Map<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{46922, 9, 37, 36, 62, 47, 36, 62, 103, 30, 51, 58, 47}), decrypt_string.decrypt(new int[]{45202, 243, 226, 226, 254, 251, 241, 243, 230, 251, 253, 252, 189, 248, 225, 253, 252, 169, 178, 241, 250, 243, 224, 225, 247, 230, 175, 231, 230, 244, 191, 170}));
        if (hasContent(jsonObject)) {
            params.put(decrypt_string.decrypt(new int[]{60806, 197, 233, 232, 242, 227, 232, 242, 171, 195, 232, 229, 233, 226, 239, 232, 225}), decrypt_string.decrypt(new int[]{46130, 71, 92, 91, 93, 92, 109, 65, 86, 89, 109, 87, 92, 81, 93, 86, 87}));
        }
        return params;
    }

    /**
     * Sends one synchronous request to the builder's upload URL and maps the response to an
     * UploadResult. The code is 510 when execute returns null and 511 for any throwable. A nonzero
     * checkServerTime code replaces it when the signed time fails; otherwise the HTTP code is
     * returned with the parsed success flag.
     */
    private UploadResult sendRequest(byte[] body, Map<String, String> headers, String contentType) {
        // Default tag for the result. It is replaced by a response header value whenever the
        // response has headers, and that lookup can give null if the header is absent.
        String responseTag = decrypt_string.decrypt(new int[]{25361, 116, 99, 99, 126, 99});
        try {
            CacheMetadata metadata = getConfig().getMetadata();
            RequestBuilder requestBuilder = metadata.getRequestBuilder();
            TemplateDatabase request = requestBuilder.newRequest();
            request.setUrl(requestBuilder.getUploadUrl());
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    request.addHeader(entry.getKey(), entry.getValue());
                }
            }
            // The body is set after the caller's headers and before the client-info header, which
            // is always added last.
            request.setBody(contentType, body);
            request.addHeader(decrypt_string.decrypt(new int[]{26726, 51, 21, 3, 20, 75, 39, 1, 3, 8, 18}), metadata.getClientInfo());
            TemplateResult response = request.execute();
            if (response == null) {
                String message = decrypt_string.decrypt(new int[]{40765, 111, 110, 109, 29, 116, 110, 29, 115, 104, 113, 113});
                String tag = decrypt_string.decrypt(new int[]{10066, 55, 32, 32, 61, 32});
                return new UploadResult(false, 510, message, false, tag);
            }
            boolean success = false;
            boolean serverSuccess;
            int timeCheck;
            // Only a successful response with a non-empty body is parsed; anything else counts as
            // a server failure with no time check. Invalid JSON throws into the catch and yields
            // code 511.
            if (response.isSuccessful() && !TextUtils.isEmpty(response.getBody())) {
                JSONObject jsonObject = new JSONObject(response.getBody());
                serverSuccess = isSuccess(jsonObject);
                timeCheck = checkServerTime(jsonObject);
            } else {
                timeCheck = 0;
                serverSuccess = false;
            }
            int code = response.getCode();
            if (response.getHeaders() != null) {
                Map<String, String> responseHeaders = response.getHeaders();
                responseTag = responseHeaders.get(decrypt_string.decrypt(new int[]{32803, 91, 14, 87, 87, 14, 79, 76, 68, 74, 71}));
            }
            // A retry is requested when HTTP reports 200 but the body's status is not success; for
            // example, 200 with a failed status gives needRetry true and success false.
            boolean needRetry = !serverSuccess && code == 200;
            String message = response.getMessage();
            if (message == null || TextUtils.isEmpty(message)) {
                message = decrypt_string.decrypt(new int[]{12784, 180, 181, 182, 177, 165, 188, 164, 208, 191, 187});
            }
            int resultCode;
            if (timeCheck != 0) {
                // a failed server time check overrides the response status
                message = decrypt_string.decrypt(new int[]{62896, 226, 227, 224, 144, 246, 241, 249, 252});
                needRetry = true;
                // success stays false on this branch, and the code is 512 or 513 from
                // checkServerTime, even when the server reported success.
                resultCode = timeCheck;
            } else {
                success = serverSuccess;
                resultCode = code;
            }
            // Mirrors the same body, headers and content type to the secondary URL after every
            // parsed primary response, successful or not; it is not reached when execute returned
            // null or threw.
            sendAsync(body, headers, contentType);
            return new UploadResult(success, resultCode, message, needRetry, responseTag);
        } catch (Throwable th) {
            String errorMessage = decrypt_string.decrypt(new int[]{35833, 140, 137, 149, 150, 152, 157, 188, 143, 156, 151, 141, 217, 156, 139, 139, 150, 139}) + th.getMessage();
            CacheConfig currentConfig = getConfig();
            CacheLog.error(decrypt_string.decrypt(new int[]{60060, 210, 249, 232, 221, 236, 245, 213, 241, 236, 240}), errorMessage, currentConfig);
            String message = th.getMessage();
            return new UploadResult(false, 511, message, false, responseTag);
        }
    }

    /**
     * Sends only a non-empty body, and only when config, metadata and builder all exist and the
     * builder enables the secondary endpoint; any missing piece silently skips the call. The
     * callbacks only log, so the secondary outcome never changes the returned UploadResult.
     */
    private void sendAsync(byte[] body, Map<String, String> headers, String contentType) {
        if (body != null && body.length != 0) {
            CacheConfig currentConfig = getConfig();
            if (currentConfig != null) {
                CacheMetadata metadata = currentConfig.getMetadata();
                if (metadata != null) {
                    RequestBuilder requestBuilder = metadata.getRequestBuilder();
                    if (requestBuilder != null && requestBuilder.isSecondaryEnabled()) {
                        TemplateDatabase request = requestBuilder.newRequest();
                        request.setUrl(requestBuilder.getSecondaryUrl());
                        if (headers != null) {
                            for (Map.Entry<String, String> entry : headers.entrySet()) {
                                request.addHeader(entry.getKey(), entry.getValue());
                            }
                        }
                        request.setBody(contentType, body);
                        String clientInfo = metadata.getClientInfo();
                        request.addHeader(decrypt_string.decrypt(new int[]{65211, 238, 200, 222, 201, 150, 250, 220, 222, 213, 207}), clientInfo);
                        request.enqueue(new TemplateCallback() {
                            @Override
                            public void onSuccess(TemplateDatabase templateRequest, TemplateResult templateResult) {
                                String tag = decrypt_string.decrypt(new int[]{26342, 168, 131, 146, 167, 150, 143, 175, 139, 150, 138});
                                // A null or unsuccessful result is logged as a failure and its
                                // body is not read.
                                if (templateResult == null || !templateResult.isSuccessful()) {
                                    CacheConfig config = EventUploader.this.getConfig();
                                    CacheLog.debug(tag, decrypt_string.decrypt(new int[]{42420, 219, 218, 230, 209, 199, 196, 219, 218, 199, 209, 142, 148, 250, 209, 192, 230, 209, 199, 196, 219, 218, 199, 209, 148, 221, 199, 148, 218, 193, 216, 216}), config);
                                    return;
                                }
                                CacheLog.debug(tag, decrypt_string.decrypt(new int[]{12563, 124, 125, 65, 118, 96, 99, 124, 125, 96, 118, 41, 51}) + templateResult.getBody(), EventUploader.this.getConfig());
                            }

                            @Override
                            public void onFailure(TemplateDatabase templateRequest, IOException exception) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(decrypt_string.decrypt(new int[]{42402, 205, 204, 228, 195, 203, 206, 215, 208, 199, 152, 130}));
                                sb.append(exception.getMessage());
                                String message = sb.toString();
                                CacheConfig config = EventUploader.this.getConfig();
                                CacheLog.debug(decrypt_string.decrypt(new int[]{47680, 14, 37, 52, 1, 48, 41, 9, 45, 48, 44}), message, config);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * True only when the status field equals a fixed value, ignoring case. A missing key gives an
     * empty string and so false, and a null object also gives false.
     */
    public boolean isSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                return jsonObject.optString(decrypt_string.decrypt(new int[]{32150, 251, 243, 229, 229, 247, 241, 243})).equalsIgnoreCase(decrypt_string.decrypt(new int[]{2313, 122, 124, 106, 106, 108, 122, 122}));
            } catch (Throwable unused) {
            }
        }
        return false;
    }

    /**
     * Decodes a built-in Base64 X.509 key with flag 2, which is Base64.NO_WRAP, and builds a
     * public key with the named KeyFactory algorithm; any decoding or key error is thrown to the
     * caller.
     */
    private static PublicKey loadPublicKey() throws Exception {
        KeyFactory instance = KeyFactory.getInstance(decrypt_string.decrypt(new int[]{4264, 250, 251, 233}));
        Charset charset = Charset.forName(decrypt_string.decrypt(new int[]{46445, 56, 57, 43, 64, 85}));
        byte[] decoded = Base64.decode(decrypt_string.decrypt(new int[]{34771, 158, 149, 164, 164, 151, 130, 138, 153, 152,
                188, 137, 154, 187, 165, 176, 157, 146, 130, 150, 145, 145, 130, 146, 151, 128, 164, 146, 164, 128, 146,
                153, 145, 146, 152, 167, 185, 155, 145, 228, 131, 151, 184, 181, 191, 149, 191, 230, 177, 139, 231, 171,
                252, 225, 230, 190, 150, 234, 171, 225, 252, 144, 229, 184, 183, 217, 235, 164, 133, 180, 169, 139, 149,
                186, 144, 229, 228, 153, 171, 248, 190, 182, 163, 167, 166, 226, 187, 159, 230, 231, 139, 180, 189, 131,
                189, 154, 248, 146, 165, 171, 139, 187, 150, 180, 157, 252, 248, 151, 137, 134, 190, 161, 129, 131, 183,
                165, 145, 248, 134, 137, 150, 144, 146, 164, 150, 146, 146, 130, 238, 238}).getBytes(charset), 2);
        return instance.generatePublic(new X509EncodedKeySpec(decoded));
    }

    /**
     * Rebuilds the key from its encoded form, initializes a Signature with the named algorithm and
     * checks the NO_WRAP Base64 signature against the content's bytes. The content uses the
     * platform default charset, while the signature string is read in a named charset. Any failure
     * throws to the caller.
     */
    private boolean verifySignature(String content, String signature) throws Exception {
        byte[] encoded = loadPublicKey().getEncoded();
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encoded);
        String algorithm = decrypt_string.decrypt(new int[]{60671, 173, 172, 190});
        PublicKey publicKey = KeyFactory.getInstance(algorithm).generatePublic(keySpec);
        Signature instance = Signature.getInstance(decrypt_string.decrypt(new int[]{64627, 32, 27, 18, 66, 4, 26, 7, 27, 33, 32, 50}));
        instance.initVerify(publicKey);
        instance.update(content.getBytes());
        return instance.verify(Base64.decode(signature.getBytes(Charset.forName(decrypt_string.decrypt(new int[]{59332, 145, 144, 130, 233, 252}))), 2));
    }

    // 0 when the signed server time is valid, 513 when it is more than 300 seconds off, 512 otherwise.
    private int checkServerTime(JSONObject jsonObject) {
        String separator = decrypt_string.decrypt(new int[]{42968, 135});
        if (jsonObject == null) {
            // A null response object counts as passing, so sendRequest keeps the HTTP result.
            return 0;
        }
        int result = 512;
        String timestamp;
        String signature;
        JSONObject extraConfig;
        try {
            String value = jsonObject.optString(decrypt_string.decrypt(new int[]{29648, 163, 143, 163, 185, 183, 143, 164, 163}));
            if (value == null) {
                return 512;
            }
            // The separator must sit at index 5 or later; for example, a separator at index 10
            // gives a 10-character timestamp and the rest as the signature.
            int index = value.indexOf(separator);
            if (index < 5) {
                return 512;
            }
            timestamp = value.substring(0, index);
            signature = value.substring(index + 1);
            // If any link in this chain returns null, the resulting NullPointerException is caught
            // and 512 is returned.
            extraConfig = getConfig().getMetadata().getRequestBuilder().getExtraConfig();
        } catch (Throwable th) {
            return result;
        }
        // Default prefix, replaced by the value in the builder's extra config when that config
        // exists; optString gives an empty string if the key is missing.
        String signPrefix = decrypt_string.decrypt(new int[]{24422});
        if (extraConfig != null) {
            try {
                signPrefix = extraConfig.optString(decrypt_string.decrypt(new int[]{29863, 195, 194, 209, 206, 196, 194, 248, 206, 195}));
            } catch (Throwable th) {
                return result;
            }
        }
        try {
            // The signed message is prefix, separator and timestamp, with the timestamp read in
            // seconds. With a timestamp of 1000 and a device clock of 1301 seconds, the skew is
            // 301, which is over 300, so the result is 513; at 1300 it is 0. A non-numeric
            // timestamp makes Long.valueOf throw, which keeps 512.
            if (verifySignature(signPrefix + separator + timestamp, signature)) {
                result = Math.abs(System.currentTimeMillis() / 1000L - Long.valueOf(timestamp).longValue()) > 300L ? 513 : 0;
            }
        } catch (Throwable th) {
            // verification errors keep the failure code
        }
        return result;
    }

    @Override
    public UploadResult sendEvent(JSONObject jsonObject) {
        CacheMetadata metadata = getConfig().getMetadata();
        if (metadata == null || !metadata.isEnabled()) {
            return null;
        }
        if (jsonObject == null || jsonObject.length() <= 0) {
            return null;
        }
        RequestBuilder requestBuilder = metadata.getRequestBuilder();
        if (requestBuilder == null) {
            return null;
        }
        TemplateDatabase request = requestBuilder.newRequest();
        request.setUrl(requestBuilder.getEventUrl());
        int version = requestBuilder.getVersion();
        // A non-null encoded body is sent with the versioned content type and a version header;
        // null falls back to the builder's JSON body sent as a string.
        byte[] encoded = requestBuilder.encodeEvent(jsonObject, version);
        if (encoded == null) {
            request.setJsonBody(requestBuilder.buildBody(jsonObject).toString());
        } else {
            request.setBody(describeVersion(version), encoded);
            request.addHeader(decrypt_string.decrypt(new int[]{1564, 100, 49, 108, 123, 112, 127, 101, 108, 116, 121, 110}), String.valueOf(version));
        }
        request.addHeader(decrypt_string.decrypt(new int[]{34779, 142, 168, 190, 169, 246, 154, 188, 190, 181, 175}), metadata.getClientInfo());
        boolean success = false;
        int code = 0;
        String message = decrypt_string.decrypt(new int[]{65169, 244, 227, 227, 254, 227, 177, 228, 255, 250, 255, 254, 230, 255});
        boolean needRetry = false;
        // For example, an exception thrown by execute leaves success false, code 0 and the default
        // message.
        try {
            TemplateResult response = request.execute();
            if (response == null) {
                // A null response gives a failed, non-retry result with code 0 and the default
                // message.
                return new UploadResult(false, 0, message, false, decrypt_string.decrypt(new int[]{34671, 6, 8, 1, 0, 29, 10}));
            }
            if (response.isSuccessful() && !TextUtils.isEmpty(response.getBody())) {
                JSONObject responseJson = new JSONObject(response.getBody());
                // Only a body code of 20000 counts as success, and only 60005 asks for a retry; a
                // missing code reads as -1, so it does neither.
                int resultCode = responseJson.optInt(decrypt_string.decrypt(new int[]{60322, 193, 205, 198, 199}), -1);
                message = responseJson.optString(decrypt_string.decrypt(new int[]{22051, 71, 66, 87, 66}), decrypt_string.decrypt(new int[]{38547}));
                success = resultCode == 20000;
                if (resultCode == 60005) {
                    needRetry = true;
                }
            }
            // The returned code is the HTTP status rather than the body code, and for an
            // unsuccessful response the message becomes the HTTP message.
            code = response.getCode();
            if (!response.isSuccessful()) {
                message = response.getMessage();
            }
        } catch (Throwable th) {
            // failures are reported through the values collected so far
        }
        return new UploadResult(success, code, message, needRetry, decrypt_string.decrypt(new int[]{2528, 137, 135, 142, 143, 146, 133}));
    }

    /**
     * Null and empty objects both count as having no content.
     */
    private boolean hasContent(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Picks one of two content types: one for version 4 and above, the other for every lower
     * version, including zero and negative values.
     */
    private String describeVersion(int version) {
        if (version >= 4) {
            return decrypt_string.decrypt(new int[]{35775, 222, 207, 207, 211, 214, 220, 222, 203, 214, 208, 209, 144, 208, 220, 203, 218, 203, 146, 204, 203, 205, 218, 222, 210});
        }
        return decrypt_string.decrypt(new int[]{52104, 233, 248, 248, 228, 225, 235, 233, 252, 225, 231, 230, 167, 231, 235, 252, 237, 252, 165, 251, 252, 250, 237, 233, 229, 179, 252, 252, 165, 236, 233, 252, 233, 181, 233});
    }
}
