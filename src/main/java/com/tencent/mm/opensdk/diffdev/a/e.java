/*
 * Downloads the full body of an HTTP GET response into a byte array. One static method opens the
 * connection and treats any status of 300 or above as failure. Otherwise it copies the stream in 1
 * KB chunks. A finally block releases the connection and streams on every path, including
 * exceptions, and the method returns either the collected bytes or null.
 */
package com.tencent.mm.opensdk.diffdev.a;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class e
{
    // Fetches the body of a GET request; returns null on any failure.
    public static byte[] a(String url)
    {
        byte[] resonseData = null;
        // A null or empty URL is rejected before any parsing or network work; the method logs and
        // returns null.
        if ((url == null) || (url.length() == 0)) {
            Log.e(decrypt_string.decrypt(new int[] { 56854, 91, 127, 117, 100, 121, 91, 101, 113, 56, 69, 82, 93, 56, 88, 115, 98, 67, 98, 127, 122 }), decrypt_string.decrypt(new int[] { 23273, 129, 157, 157, 153, 174, 140, 157, 197, 201, 156, 155, 133, 201, 128, 154, 201, 135, 156, 133, 133 }));
            return null;
        }
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        HttpURLConnection httpConn = null;
        try
        {
            URL link = new URL(url);
            httpConn = (HttpURLConnection)link.openConnection();
            // If openConnection yields null, the method only logs; resonseData stays null and the
            // finally block still runs.
            if (httpConn == null)
            {
                Log.e(decrypt_string.decrypt(new int[] { 56854, 91, 127, 117, 100, 121, 91, 101, 113, 56, 69, 82, 93, 56, 88, 115, 98, 67, 98, 127, 122 }), decrypt_string.decrypt(new int[] { 632, 23, 8, 29, 22, 88, 27, 23, 22, 22, 29, 27, 12, 17, 23, 22, 88, 30, 25, 17, 20, 29, 28, 86 }));
            }
            else
            {
                httpConn.setRequestMethod("GET");
                // Connect and read timeouts are both 60000 ms, so one call can block its thread
                // for about a minute per phase; f calls it from doInBackground for that reason.
                httpConn.setConnectTimeout(60000);
                httpConn.setReadTimeout(60000);
                int rspCode = httpConn.getResponseCode();
                // Any status from 300 up, such as a 302 redirect or a 404, yields null; only codes
                // below 300 reach the body read.
                if (rspCode >= 300)
                {
                    Log.e(decrypt_string.decrypt(new int[] { 56854, 91, 127, 117, 100, 121, 91, 101, 113, 56, 69, 82, 93, 56, 88, 115, 98, 67, 98, 127, 122 }), decrypt_string.decrypt(new int[] { 23064, 112, 108, 108, 104, 77, 74, 84, 91, 119, 118, 118, 125, 123, 108, 113, 119, 118, 95, 125, 108, 56, 43, 40, 40 }));
                }
                else
                {
                    is = httpConn.getInputStream();
                    baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // read returns -1 at end of stream, and each write copies only len bytes, so a
                    // short final read (say 300 of 1024) adds no stale buffer bytes.
                    while ((len = is.read(buffer)) != -1)
                    {
                        baos.write(buffer, 0, len);
                    }
                    resonseData = baos.toByteArray();
                    Log.d(decrypt_string.decrypt(new int[] { 56854, 91, 127, 117, 100, 121, 91, 101, 113, 56, 69, 82, 93, 56, 88, 115, 98, 67, 98, 127, 122 }), decrypt_string.decrypt(new int[] { 4983, 31, 3, 3, 7, 48, 18, 3, 87, 18, 25, 19 }));
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, such as a malformed URL or an IO error, is logged with its message
            // and leaves resonseData null.
            Log.e(decrypt_string.decrypt(new int[] { 56854, 91, 127, 117, 100, 121, 91, 101, 113, 56, 69, 82, 93, 56, 88, 115, 98, 67, 98, 127, 122 }), decrypt_string.decrypt(new int[] { 30301, 53, 41, 41, 45, 26, 56, 41, 125, 56, 37, 103 }) + e.getMessage());
        }
        finally
        {
            // Each cleanup step has its own try, so a failure in one does not skip the others or
            // replace the value being returned.
            if (httpConn != null)
            {
                try
                {
                    httpConn.disconnect();
                }
                catch (Throwable e) {}
            }
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (Throwable e) {}
            }
            if (baos != null)
            {
                try
                {
                    baos.close();
                }
                catch (Throwable e) {}
            }
        }
        return resonseData;
    }
}
