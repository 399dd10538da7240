/*
 * Measures request bodies and captures response bodies into each URL's NetRecord. collectResponse
 * sets the response type, and for types containing either of two constants it has readBody drain
 * the whole stream into memory, gunzip it when needed, measure it and, if it is small enough and
 * allowed, store it as text. A stream replaying the drained bytes is handed back, while other
 * responses pass through untouched with size 0. The sizes map is written by NetCollector.
 */
package com.efs.sdk.net.record.interceptor;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.NetManager;
import com.efs.sdk.net.record.NetRecord;
import com.efs.sdk.net.record.RecordFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class ResponseBodyCollector {
    Map<String, Long> sizes = new HashMap<String, Long>();

    /**
     * Returns the request body's byte length, or 0 when body() is null or throws IOException or
     * OutOfMemoryError; those errors are printed, not rethrown.
     */
    static long getBodySize(NetInterceptor.RequestInfo requestInfo) {
        try {
            byte[] bytes = requestInfo.body();
            if (bytes != null) {
                return bytes.length;
            }
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A matching body is read into memory, so the caller must use the returned stream in place of
     * inputStream; any read error left on inputStream surfaces after the buffered bytes.
     */
    public static InputStream collectResponse(String url, String responseType, String contentEncoding, InputStream inputStream) {
        String TAG = decrypt_string.decrypt(new int[]{6471, 9, 34, 51, 19, 53, 38, 36, 34, 106, 14, 41, 51, 34, 53, 36, 34, 55, 51, 40, 53});
        Log.i(TAG, decrypt_string.decrypt(new int[]{53082, 41, 59, 44, 63, 122, 51, 52, 46, 63, 40, 42, 40, 63, 46, 122, 40, 63, 41, 42, 53, 52, 41, 63, 122, 41, 46, 40, 63, 59, 55}));
        NetRecord record = RecordFactory.getInstance().getRecord(url);
        record.responseType = responseType;
        // responseType is non-null and already stored on the record whenever readBody runs, which
        // its own contains checks rely on.
        if (responseType != null && (responseType.contains(decrypt_string.decrypt(new int[]{8404, 160, 177, 172, 160})) || responseType.contains(decrypt_string.decrypt(new int[]{42155, 193, 216, 196, 197})))) {
            ByteArrayOutputStream ba = readBody(inputStream, record, contentEncoding);

            ByteArrayInputStream bais = new ByteArrayInputStream(ba.toByteArray());
            try {
                // Closing a ByteArrayOutputStream has no effect, so this catch only satisfies the
                // declared IOException.
                ba.close();
            } catch (IOException e) {
                String err = String.valueOf(e);
                Log.e(TAG, decrypt_string.decrypt(new int[]{52642,209,195,212,199,130,203,204,214,199,208,210,208,199,214,130,208,199,209,210,205,204,209,199,130,209,214,208,199,195,207,142,130,199,130,203,209,130}) + err);
            }
            // After a full read the original stream is at its end, so readers see exactly the
            // buffered bytes.
            return new SequenceInputStream(bais, inputStream);
        }

        // Unmatched types report size 0 even though their body still passes through.
        record.responseSize = 0L;
        return inputStream;
    }



    private static ByteArrayOutputStream readBody(InputStream inputStream, NetRecord record, String contentEncoding) {
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int len;
        try {
            // Copies the raw stream 1024 bytes at a time until read returns -1; ba then holds the
            // undecoded bytes that the caller replays.
            while ((len = inputStream.read(b)) >= 0) {
                ba.write(b, 0, len);
            }
            ba.flush();

            ByteArrayInputStream forReadStream = new ByteArrayInputStream(ba.toByteArray());

            BufferedReader reader = null;
            // When the encoding equals this constant the copy is gunzipped before decoding; ba
            // itself stays compressed, so the caller still gets the original bytes.
            if (decrypt_string.decrypt(new int[]{7281, 22, 11, 24, 1}).equals(contentEncoding)) {
                GZIPInputStream gzipInputStream = new GZIPInputStream(forReadStream);
                reader = new BufferedReader(new InputStreamReader(gzipInputStream));
            } else {
                reader = new BufferedReader(new InputStreamReader(forReadStream));
            }
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine drops line breaks and each line gets '\n' back, so "a\r\nb" becomes
            // "a\nb\n" and any non-empty text ends in a newline. Decoding uses the platform
            // default charset.
            while ((line = reader.readLine()) != null) {
                builder.append(line + '\n');
            }
            String body = builder.toString();

            try {
                // The limit applies to the decoded text, 10240 bytes: 10239 is stored, 10240 is
                // not. The response type must also contain one of three constants.
                if (NetManager.getNetConfigManager().getNetResponseBodyCollectState() && body.getBytes().length < 10 * 1024) {
                    String firstCollectType = decrypt_string.decrypt(new int[]{38959, 78, 95, 95, 67, 70, 76, 78, 91, 70, 64, 65, 0, 69, 92, 64, 65});
                    String secondCollectType = decrypt_string.decrypt(new int[]{1708, 205, 220, 220, 192, 197, 207, 205, 216, 197, 195, 194, 131, 212, 129, 219, 219, 219, 129, 202, 195, 222, 193, 129, 217, 222, 192, 201, 194, 207, 195, 200, 201, 200});
                    String thirdCollectType = decrypt_string.decrypt(new int[]{32919, 227, 242, 239, 227, 184, 231, 251, 246, 254, 249});

                    if (record.responseType.contains(firstCollectType) || record.responseType.contains(secondCollectType) || record.responseType.contains(thirdCollectType)) {
                        record.responseBody = body;
                    }
                }
            } catch (Throwable ignored) {
                // a failed body capture still records the size below
            }

            // responseSize is the byte length of the decoded text, not of the wire bytes: a gzip
            // body of 300 bytes that inflates to 2000 bytes records 2000.
            record.responseSize = body.getBytes().length;
            return ba;
        } catch (IOException e) {
            String err = String.valueOf(e);
            String log = decrypt_string.decrypt(new int[]{8344,232,249,234,235,253,184,249,246,252,184,235,249,238,253,184,250,247,252,225,180,184,253,184,241,235,184}) + err;
            Log.e(decrypt_string.decrypt(new int[]{50558, 48, 27, 10, 42, 12, 31, 29, 27, 83, 55, 16, 10, 27, 12, 29, 27, 14, 10, 17, 12}), log);
        }
        return ba;
    }
}
