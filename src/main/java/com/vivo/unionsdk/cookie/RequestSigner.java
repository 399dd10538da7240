/*
 * Turns a map of cookie values into one signature string; keys are ignored. signRequest collects
 * the values, URL-decoding each, and signSortedValues sorts them so the result does not depend on
 * HashMap order. encodeWithWaveSign then joins the values with a fixed separator, strips four-byte
 * sequences and hashes the text with Wave.waveStringNet. It returns a fixed prefix plus that
 * number, URL-encoded. The failure paths return a fixed fallback string instead of throwing.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestSigner {

    public static String signRequest(Context context, HashMap<String, String> params) {
        if (params == null) {
            // A null map is logged with a fresh Throwable so the log carries the caller's stack,
            // and a fallback is returned instead of a signature.
            LOG.e(decrypt_string.decrypt(new int[]{34621, 106, 92, 75, 88, 123, 82, 79, 126, 82, 82, 86, 84, 88, 78}), decrypt_string.decrypt(new int[]{57333, 150, 154, 154, 158, 156, 144, 134, 165, 148, 135, 148, 152, 134, 213, 156, 134, 213, 155, 128, 153, 153}), new Throwable());
            return decrypt_string.decrypt(new int[]{63409});
        }
        return signSortedValues(context, collectValues(params, true));
    }

    /**
     * Null values become a fixed placeholder, so each entry adds one string. A null or empty map
     * yields an empty list, which signSortedValues turns into its fallback.
     */
    private static ArrayList<String> collectValues(HashMap<String, String> params, boolean decode) {
        ArrayList<String> values = new ArrayList<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    value = decrypt_string.decrypt(new int[]{4867});
                }
                if (decode) {
                    try {
                        // Callers pass encoded values, so decoding here means the plain values are
                        // signed. If the charset is unsupported or the value is not valid
                        // encoding, the encoded value is kept.
                        value = URLDecoder.decode(value, decrypt_string.decrypt(new int[]{20723, 166, 167, 181, 222, 203}));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                values.add(value);
            }
        }
        return values;
    }


    private static String signSortedValues(final Context context, final ArrayList<String> list) {
        String s;
        if (list != null && list.size() > 0) {
            // Natural String order makes the signature independent of map iteration; values b and
            // a are always joined as a then b.
            Collections.sort(list);
            final String[] values = new String[list.size()];
            for (int i = 0; i < list.size(); ++i) {
                values[i] = list.get(i);
            }
            s = encodeWithWaveSign(context, values);
        }
        else {
            s = decrypt_string.decrypt(new int[] { 36168 });
        }
        return s;
    }

    private static String encodeWithWaveSign(Context context, Object... valueString) {
        String encoded = decrypt_string.decrypt(new int[]{64566});
        // A null context gives the fallback even though the context is not otherwise read here.
        if (context == null || valueString == null) {
            LOG.e(decrypt_string.decrypt(new int[]{38696, 127, 73, 94, 77, 110, 71, 90, 107, 71, 71, 67, 65, 77, 91}), decrypt_string.decrypt(new int[]{24409, 62, 60, 45, 10, 48, 62, 55, 121, 121, 41, 56, 43, 56, 52, 42, 121, 58, 54, 55, 45, 56, 48, 55, 42, 121, 55, 44, 53, 53, 120}));
            return encoded;
        }
        StringBuffer stringBuffer = null;
        try {
            stringBuffer = new StringBuffer();
            if (valueString != null) {
                int length = valueString.length;
                for (int i = 0; i < length; i++) {
                    Object value = valueString[i];
                    if (value == null) {
                        value = encoded;
                    }
                    // The separator precedes every value, the first included, so values a and b
                    // become separator, a, separator, b.
                    stringBuffer.append(decrypt_string.decrypt(new int[]{55713, 155})).append(value.toString());
                }
            }
            long waveCode = Wave.waveStringNet(removeFourByteChars(stringBuffer.toString()));
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{62608, 162, 236}));
            sb.append(waveCode);
            return URLEncoder.encode(sb.toString(), decrypt_string.decrypt(new int[]{7074, 215, 214, 196, 143, 154}));
        } catch (Throwable th) {
            th.printStackTrace();
            return encoded;
        }
    }

    /**
     * Drops each byte whose top five bits are 11110 (0xF0 to 0xF7), together with the three bytes
     * after it. A lead byte with fewer than four bytes left, itself included, is kept. For
     * example, in 10 bytes a lead at index 5 removes indices 5 to 8, while a lead at index 7
     * stays. Any exception is logged and a fixed fallback is returned.
     */
    private static String removeFourByteChars(String input) {
        String charsetName = decrypt_string.decrypt(new int[]{51450, 143, 142, 156, 215, 194});
        try {
            List<Byte> charBytes = new ArrayList<>();
            byte[] allBytes = input.getBytes(charsetName);
            int length = allBytes.length;
            for (int i = 0; i < length; i++) {
                byte currentByte = allBytes[i];
                if ((currentByte & 248) != 240 || length - i < 4) {
                    charBytes.add(Byte.valueOf(currentByte));
                } else {
                    i += 3;
                }
            }
            byte[] result = new byte[charBytes.size()];
            for (int index = 0; index < result.length; index++) {
                result[index] = charBytes.get(index).byteValue();
            }
            return new String(result, charsetName);
        } catch (Exception e) {
            String exceptionMessage = e.getMessage();
            String tag = decrypt_string.decrypt(new int[]{64108, 59, 13, 26, 9, 42, 3, 30, 47, 3, 3, 7, 5, 9, 31});
            LOG.e(tag, exceptionMessage, e);
            return decrypt_string.decrypt(new int[]{8117});
        }
    }
}
