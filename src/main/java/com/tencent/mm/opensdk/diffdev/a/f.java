/*
 * Runs a background polling loop against a status URL built from a caller-supplied id and reports
 * the outcome to an OAuthListener. doInBackground repeatedly fetches the URL through e.a and
 * parses each reply with a.b into an error code, a server status and an optional string. Field t
 * carries the last status into the next request. Some statuses keep the loop going, and one of
 * them also triggers onQrcodeScanned; an error, a terminal status or cancellation ends it. The
 * final result goes to onPostExecute, which hands its error code and string to onAuthFinish on the
 * UI thread.
 */
package com.tencent.mm.opensdk.diffdev.a;

import android.os.AsyncTask;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

/**
 * Each instance holds one id and one listener and can be executed once, as AsyncTask instances
 * cannot be run twice.
 */
final class f
    extends AsyncTask
{
    // status code of the last poll, sent back with the next request
    private int t;
    // value formatted into the polling URL
    private String n;
    /**
     * Receives onQrcodeScanned from the worker thread and onAuthFinish on the main thread.
     */
    private OAuthListener k;
    /**
     * Base polling URL built once in the constructor; each iteration appends a suffix to a local
     * copy, so this value never grows.
     */
    private String url;
    
    public f(String uuid, OAuthListener listener)
    {
        this.n = uuid;
        this.k = listener;
        // The id is the single format argument; an empty id still builds a URL here, but
        // doInBackground refuses to poll with it.
        this.url = String.format(decrypt_string.decrypt(new int[] { 28309, 253, 225, 225, 229, 230, 175, 186, 186, 249, 250, 251, 242, 187, 250, 229, 240, 251, 187, 226, 240, 252, 237, 252, 251, 187, 228, 228, 187, 246, 250, 248, 186, 246, 250, 251, 251, 240, 246, 225, 186, 249, 186, 228, 231, 246, 250, 251, 251, 240, 246, 225, 170, 243, 168, 255, 230, 250, 251, 179, 224, 224, 252, 241, 168, 176, 230 }), new Object[] { uuid });
    }
    
    @Override
    protected final Object doInBackground(Object[] params)
    {
        Thread.currentThread().setName(decrypt_string.decrypt(new int[] { 55864, 119, 72, 93, 86, 107, 92, 83, 118, 87, 87, 72, 81, 86, 95, 108, 89, 75, 83 }));
        String tags = decrypt_string.decrypt(new int[] { 8076, 193, 229, 239, 254, 227, 193, 255, 235, 162, 223, 200, 199, 162, 194, 227, 227, 252, 229, 226, 235, 216, 237, 255, 231 });
        a pollResult;
        // A null or empty id ends the task at once with NormalErr and makes no request.
        if ((this.n == null) || (this.n.length() == 0))
        {
            Log.e(tags, decrypt_string.decrypt(new int[] { 41118, 236, 235, 240, 190, 248, 255, 247, 242, 178, 190, 235, 235, 247, 250, 190, 247, 237, 190, 240, 235, 242, 242 }));
            pollResult = new a();
            pollResult.m = com.tencent.mm.opensdk.diffdev.OAuthErrCode.WechatAuth_Err_NormalErr;
        }
        else
        {
            String url = null;
            Log.i(tags, decrypt_string.decrypt(new int[] { 62891, 207, 196, 226, 197, 233, 202, 200, 192, 204, 217, 196, 222, 197, 207, 139, 216, 223, 202, 217, 223, 139 }) + isCancelled());
            while (!isCancelled()) {
                url = this.url;
                // t is 0 only before the first completed poll, since an int field starts at 0, so
                // the first request uses a different suffix from later ones, which send back the
                // last status.
                if (this.t == 0) {
                    url = url + decrypt_string.decrypt(new int[] { 54441 });
                } else {
                    url = url + decrypt_string.decrypt(new int[] { 14749, 187, 241, 252, 238, 233, 160 }) + this.t;
                }
                long before = System.currentTimeMillis();
                // e.a returns null on any HTTP failure; a.b turns that into NetworkErr, which the
                // check below returns as the final result.
                byte[] respByteArr = e.a(url);
                long after = System.currentTimeMillis();
                pollResult = a.b(respByteArr);
                Log.d(tags, String.format(decrypt_string.decrypt(new int[] { 32525, 99, 98, 98, 125, 100, 99, 106, 33, 45, 120, 127, 97, 45, 48, 45, 40, 126, 33, 45, 104, 127, 127, 78, 98, 105, 104, 45, 48, 45, 40, 126, 33, 45, 120, 120, 100, 105, 94, 121, 108, 121, 120, 126, 78, 98, 105, 104, 45, 48, 45, 40, 105, 33, 45, 121, 100, 96, 104, 45, 110, 98, 99, 126, 120, 96, 104, 105, 45, 48, 45, 40, 105, 37, 96, 126, 36 }), new Object[] { url, pollResult.m.toString(), Integer.valueOf(pollResult.v), Long.valueOf(after - before) }));
                // Any non-OK code ends polling immediately; for example status 402 becomes Timeout
                // and 403 becomes Cancel, and either is returned as is.
                if (pollResult.m != com.tencent.mm.opensdk.diffdev.OAuthErrCode.WechatAuth_Err_OK)
                {
                    Log.e(tags, String.format(decrypt_string.decrypt(new int[] { 60956, 114, 115, 115, 108, 117, 114, 123, 60, 122, 125, 117, 112, 48, 60, 121, 110, 110, 95, 115, 120, 121, 60, 33, 60, 57, 111, 48, 60, 105, 105, 117, 120, 79, 104, 125, 104, 105, 111, 95, 115, 120, 121, 60, 33, 60, 57, 120 }), new Object[] { pollResult.m.toString(), Integer.valueOf(pollResult.v) }));
                    return pollResult;
                }
                // Stored before the branch checks so the next request reports this status even
                // when the loop continues.
                this.t = pollResult.v;
                if (pollResult.v == g.y.getCode())
                {
                    // This runs on the background thread, so listener code must not assume the UI
                    // thread; polling then continues.
                    this.k.onQrcodeScanned();
                    continue;
                }
                // An OK status matching none of the three g codes also falls through to the next
                // iteration.
                if (pollResult.v == g.A.getCode()) {
                    continue;
                }
                // Terminal status: the result is returned, but an empty string downgrades it to
                // NormalErr, so onAuthFinish never gets OK without a value.
                if (pollResult.v == g.z.getCode()) {
                    if (pollResult.u == null || pollResult.u.length() == 0)
                    {
                        Log.e(tags, decrypt_string.decrypt(new int[] { 47877, 107, 106, 106, 117, 108, 107, 98, 37, 99, 100, 108, 105, 41, 37, 102, 106, 107, 99, 108, 119, 104, 37, 114, 108, 113, 109, 37, 100, 107, 37, 96, 104, 117, 113, 124, 37, 102, 106, 97, 96, 36, 36, 36 }));
                        pollResult.m = com.tencent.mm.opensdk.diffdev.OAuthErrCode.WechatAuth_Err_NormalErr;
                    }
                    return pollResult;
                }
            }
            // Reached only when isCancelled() turns true between polls; the result carries
            // Auth_Stopped.
            Log.i(tags, decrypt_string.decrypt(new int[] { 31054, 7, 10, 39, 40, 40, 10, 43, 56, 1, 15, 59, 58, 38, 96, 61, 58, 33, 62, 15, 59, 58, 38, 110, 97, 110, 42, 43, 58, 47, 45, 38, 110, 39, 32, 56, 33, 37, 43, 42 }));
            pollResult = new a();
            pollResult.m = com.tencent.mm.opensdk.diffdev.OAuthErrCode.WechatAuth_Err_Auth_Stopped;
        }
        return pollResult;
    }
    
    @Override
    protected final void onPostExecute(Object o)
    {
        a result = (a) o;
        // u is null unless status 405 was parsed, so a Timeout result arrives as
        // onAuthFinish(Timeout, null).
        this.k.onAuthFinish(result.m, result.u);
    }
    
    /**
     * Holder for one parsed poll, with public fields set directly by both b and doInBackground.
     */
    static final class a
    {
        // error code of the poll
        public OAuthErrCode m;
        // value read from the response once the poll has finished
        public String u;
        // status code reported by the server
        public int v;
        
        a() {}
        
        /**
         * Builds a result from raw response bytes by decoding them as text, parsing JSON and
         * mapping the status field to an error code. For example, a body with status 402 gives
         * Timeout, 405 gives OK plus the string field, and 999 gives NormalErr.
         */
        public static a b(byte[] data)
        {
            String tags = decrypt_string.decrypt(new int[] { 20858, 55, 19, 25, 8, 21, 55, 9, 29, 84, 41, 62, 49, 84, 52, 21, 21, 10, 19, 20, 29, 40, 31, 9, 15, 22, 14 });
            Log.d(tags, decrypt_string.decrypt(new int[] { 7811, 240, 247, 226, 241, 163, 243, 226, 241, 240, 230, 163, 205, 236, 236, 243, 234, 237, 228, 209, 230, 240, 246, 239, 247 }));
            a pollResult = new a();
            // Null or empty data, which e.a returns on any HTTP failure, is reported as NetworkErr
            // rather than as a parse error.
            if ((data == null) || (data.length == 0))
            {
                Log.e(tags, decrypt_string.decrypt(new int[] { 19281, 33, 48, 35, 34, 52, 113, 55, 48, 56, 61, 125, 113, 51, 36, 55, 113, 56, 34, 113, 63, 36, 61, 61 }));
                pollResult.m = com.tencent.mm.opensdk.diffdev.OAuthErrCode.WechatAuth_Err_NetworkErr;
            }
            else
            {
                try
                {
                    String content = new String(data, decrypt_string.decrypt(new int[] { 11708, 201, 200, 218, 145, 132 }));
                    try
                    {
                        JSONObject json = new JSONObject(content);
                        try
                        {
                            pollResult.v = json.getInt(decrypt_string.decrypt(new int[] { 31602, 5, 10, 45, 23, 0, 0, 17, 29, 22, 23 }));
                            Log.d(tags, String.format(decrypt_string.decrypt(new int[] { 30529, 47, 46, 46, 49, 40, 47, 38, 97, 52, 52, 40, 37, 18, 53, 32, 53, 52, 50, 2, 46, 37, 36, 97, 124, 97, 100, 37 }), new Object[] { Integer.valueOf(pollResult.v) }));
                            // Statuses 404, 405 and 408 count as OK; only 405 also reads the
                            // string field, so u stays null for the other two.
                            switch (pollResult.v)
                            {
                            case 404: 
                                pollResult.m = com.tencent.mm.opensdk.diffdev.OAuthErrCode.WechatAuth_Err_OK;
                                break;
                            case 402: 
                                pollResult.m = com.tencent.mm.opensdk.diffdev.OAuthErrCode.WechatAuth_Err_Timeout;
                                break;
                            case 403: 
                                pollResult.m = com.tencent.mm.opensdk.diffdev.OAuthErrCode.WechatAuth_Err_Cancel;
                                break;
                            case 405: 
                                pollResult.m = com.tencent.mm.opensdk.diffdev.OAuthErrCode.WechatAuth_Err_OK;
                                // getString throws if the key is missing; the catch below then
                                // sets NormalErr, while v keeps its parsed value of 405.
                                pollResult.u = json.getString(decrypt_string.decrypt(new int[] { 42745, 142, 129, 166, 154, 150, 157, 156 }));
                                break;
                            case 408: 
                                pollResult.m = com.tencent.mm.opensdk.diffdev.OAuthErrCode.WechatAuth_Err_OK;
                                break;
                            default: 
                                pollResult.m = com.tencent.mm.opensdk.diffdev.OAuthErrCode.WechatAuth_Err_NormalErr;
                            }
                        }
                        catch (Exception e)
                        {
                            Log.e(tags, String.format(decrypt_string.decrypt(new int[] { 22497, 145, 128, 147, 146, 132, 193, 139, 146, 142, 143, 193, 135, 128, 136, 141, 205, 193, 132, 153, 193, 220, 193, 196, 146 }), new Object[] { e.getMessage() }));
                            pollResult.m = com.tencent.mm.opensdk.diffdev.OAuthErrCode.WechatAuth_Err_NormalErr;
                        }
                        // Returning inside the try means the final return is reached only for
                        // empty data, invalid JSON or a failed text decode.
                        return pollResult;
                    }
                    catch (Exception e)
                    {
                        // Reached when the text is not valid JSON; v stays 0.
                        Log.e(tags, String.format(decrypt_string.decrypt(new int[] { 22497, 145, 128, 147, 146, 132, 193, 139, 146, 142, 143, 193, 135, 128, 136, 141, 205, 193, 132, 153, 193, 220, 193, 196, 146 }), new Object[] { e.getMessage() }));
                        pollResult.m = com.tencent.mm.opensdk.diffdev.OAuthErrCode.WechatAuth_Err_NormalErr;
                    }
                }
                catch (Exception e)
                {
                    // Reached when decoding the bytes with the named charset fails.
                    Log.e(tags, String.format(decrypt_string.decrypt(new int[] { 46244, 212, 197, 214, 215, 193, 132, 194, 197, 205, 200, 136, 132, 198, 209, 205, 200, 192, 132, 247, 208, 214, 205, 202, 195, 132, 194, 197, 205, 200, 136, 132, 193, 220, 132, 153, 132, 129, 215 }), new Object[] { e.getMessage() }));
                    pollResult.m = com.tencent.mm.opensdk.diffdev.OAuthErrCode.WechatAuth_Err_NormalErr;
                }
            }
            return pollResult;
        }
    }
}
