/*
 * Helpers for the cache's HTTP access: URL encoding and decoding with a fixed charset, bounds
 * checks for read buffers, and opening a connection that follows redirects itself. Each call
 * stands alone and shares no state.
 */
package com.qq.e.comm.plugin.net;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

class UrlUtil {
    
    static String decodeUrl(String url) {
        String charset = decrypt_string.decrypt(new int[] { 63726, 187, 186, 168, 195, 214 });
        try {
            return URLDecoder.decode(url, charset);
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset becomes an unchecked exception, so callers need no catch.
            throw new RuntimeException(decrypt_string.decrypt(new int[] { 86, 19, 36, 36, 57, 36, 118, 50, 51, 53, 57, 50, 63, 56, 49, 118, 35, 36, 58 }), e);
        }
    }
    
    // Follows up to 5 redirects (301/302/303) manually.
    static HttpURLConnection openConnection(String url, int timeout) throws IOException, CacheException {
		int redNum = 0;
		HttpURLConnection localHttpURLConnection;
		boolean isRed;
		do
		{
		    Logger.logArgs(decrypt_string.decrypt(new int[] { 34382, 1, 62, 43, 32, 110, 45, 33, 32, 32, 43, 45, 58, 39, 33, 32, 110, 110, 58, 33, 110 }) + url);
			// A new connection per hop, each given the same timeouts.
			localHttpURLConnection = (HttpURLConnection) new URL(url).openConnection();
			// A timeout of 0 or less keeps the connection's defaults.
			if (timeout > 0) {
				localHttpURLConnection.setConnectTimeout(timeout);
				localHttpURLConnection.setReadTimeout(timeout);
			}
			// getResponseCode sends the request, so connection errors surface here as IOException.
			final int status = localHttpURLConnection.getResponseCode();
			// Any other code, including 307 and 308, ends the loop and that connection is
			// returned.
			isRed = (status == 301 || status == 302 || status == 303);
			if (isRed) {
				redNum++;
				// A missing header yields null, and the next new URL call then fails with
				// MalformedURLException.
				url = localHttpURLConnection.getHeaderField(decrypt_string.decrypt(new int[] { 21562, 118, 85, 89, 91, 78, 83, 85, 84 }));
				localHttpURLConnection.disconnect();
			}
			// Five redirects are followed; the sixth makes redNum 6 and throws before a seventh
			// connection opens.
			if (redNum > 5) {
			    throw new CacheException(decrypt_string.decrypt(new int[] { 44735, 235, 208, 208, 159, 210, 222, 209, 198, 159, 205, 218, 219, 214, 205, 218, 220, 203, 204, 133, 159 }) + redNum);
			}
		} while (isRed);

		// Returned connected; the caller owns it and must disconnect it.
		return localHttpURLConnection;
	}
    
    static void checkRange(byte[] buffer, long position, int length) throws CacheException {
        // Null is checked first because the length check reads buffer.length.
        Checks.requireNonNullWithMessage(buffer, decrypt_string.decrypt(new int[] { 32135, 197, 242, 225, 225, 226, 245, 167, 234, 242, 244, 243, 167, 229, 226, 167, 233, 232, 243, 167, 233, 242, 235, 235, 166 }));
        Checks.checkArgument(position >= 0, decrypt_string.decrypt(new int[] { 49980, 120, 93, 72, 93, 28, 83, 90, 90, 79, 89, 72, 28, 81, 73, 79, 72, 28, 94, 89, 28, 76, 83, 79, 85, 72, 85, 74, 89, 29 }));
        // Length is checked against the whole buffer: with 8192 bytes, 8192 passes and 8193 fails.
        // position is a source offset and has no upper bound here.
        Checks.checkArgument(length >= 0 && length <= buffer.length, decrypt_string.decrypt(new int[] { 53599, 19, 58, 49, 56, 43, 55, 127, 50, 42, 44, 43, 127, 61, 58, 127, 54, 49, 127, 45, 62, 49, 56, 58, 127, 4, 111, 113, 113, 61, 42, 57, 57, 58, 45, 113, 51, 58, 49, 56, 43, 55, 2 }));
    }
    
    static String encodeUrl(String url) {
        String charset = decrypt_string.decrypt(new int[] { 37772, 217, 216, 202, 161, 180 });
        try {
            return URLEncoder.encode(url, charset);
        } catch (UnsupportedEncodingException e) {
            // Same conversion to an unchecked exception as in decodeUrl.
            throw new RuntimeException(decrypt_string.decrypt(new int[] { 57267, 246, 193, 193, 220, 193, 147, 214, 221, 208, 220, 215, 218, 221, 212, 147, 198, 193, 223 }), e);
        }
    }
    
}
