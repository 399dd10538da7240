/*
 * Downloads an image with an HTTP GET and decodes it into a Bitmap. It returns null on an empty
 * URL, a non-200 response, an undecodable body or any exception. The call blocks the calling
 * thread for the network round trip, bounded by the timeouts.
 */
package com.vivo.unionsdk.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoader {
    public Bitmap loadBitmap(String in) {
        String closeError = decrypt_string.decrypt(new int[]{36547,160,175,172,176,166,227,166,187,160,166,179,183,170,172,173});
        String tag = decrypt_string.decrypt(new int[]{61343,214,242,254,248,250,219,240,232,241,243,240,254,251,203,254,236,244});
        if (TextUtils.isEmpty(in)) {
            return null;
        }
        long start = System.currentTimeMillis();
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(in).openConnection();
            urlConnection.setRequestMethod("GET");
            // The connect and read timeouts both use the same limit, so a stalled body read ends.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.connect();
            // Any other status, including other 2xx codes, returns null, and the finally block
            // still disconnects.
            if (urlConnection.getResponseCode() != 200) {
                return null;
            }
            inputStream = urlConnection.getInputStream();
            // BitmapFactory returns null when the bytes are not a decodable image, and that null
            // is returned as is.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            LOG.d(tag, decrypt_string.decrypt(new int[]{61266,53,55,38,27,63,51,53,55,114,49,61,33,38,114,38,59,63,55,114}) + (System.currentTimeMillis() - start));
            return bitmap;
        } catch (Exception e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{25013,210,208,193,252,216,212,210,208,149,208,205,214,208,197,193,220,218,219}), e);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LOG.e(tag, closeError, e);
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
