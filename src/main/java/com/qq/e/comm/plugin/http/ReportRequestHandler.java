package com.qq.e.comm.plugin.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.AdLoadUtil;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * For ad requests with stored codes, this replaces the request with a JSON POST built from
 * preference values and request parameters. Other requests pass through unchanged.
 */
public class ReportRequestHandler implements Fetcher {

    private SharedPreferences preferences;

    @Override
    public HttpResponse execute(FetchCall call) throws Exception {
        Context context = PluginManager.getInstance().getAppContext();
        HttpRequest request = call.request();
        preferences = context.getSharedPreferences(decrypt_string.decrypt(new int[]{45497, 222, 221, 205, 230, 212, 214, 218, 210}), 0);
        // Missing keys read as -1, except the third, which reads as 0.
        int firstCode = preferences.getInt(decrypt_string.decrypt(new int[]{61731, 64, 80}), -1);
        int secondCode = preferences.getInt(decrypt_string.decrypt(new int[]{13273, 169, 173}), -1);
        int thirdCode = preferences.getInt(decrypt_string.decrypt(new int[]{18421, 156, 147, 134}), 0);
        int fourthCode = preferences.getInt(decrypt_string.decrypt(new int[]{65300, 103, 119, 113, 122, 113, 103}), -1);

        String url = request.getUrl();
        boolean hasAdRequestParams = AdLoadUtil.isSameHost(url);
        if (hasAdRequestParams) {
            // Replacement happens only when both the first and second codes have been stored.
            // Otherwise the original request proceeds.
            if (firstCode != -1 && secondCode != -1) {
                JSONObject param = new JSONObject();
                param.put(decrypt_string.decrypt(new int[]{13273, 169, 173}), secondCode);
                param.put(decrypt_string.decrypt(new int[]{61731, 64, 80}), firstCode);
                param.put(decrypt_string.decrypt(new int[]{65300, 103, 119, 113, 122, 113, 103}), fourthCode);
                param.put(decrypt_string.decrypt(new int[]{18421, 156, 147, 134}), thirdCode);
                param.put(decrypt_string.decrypt(new int[]{49342, 221, 225, 209, 205}), decrypt_string.decrypt(new int[]{61138, 179, 188, 182, 160, 189, 187, 182}));
                String packageName = context.getPackageName();
                param.put(decrypt_string.decrypt(new int[]{34023, 132, 184, 151, 140, 128, 137, 134, 138, 130}), packageName);
                String pluginVersion = PluginManager.getInstance().getLoader().getVersion();
                param.put(decrypt_string.decrypt(new int[]{40142, 175, 190, 190, 167, 170}), pluginVersion);

                // A null result removes the key from the JSON object instead of storing null,
                // since JSONObject.put drops null values.
                String queryValue = extractStringParam(request, request.getUrl());
                param.put(decrypt_string.decrypt(new int[]{20845, 29, 2, 30, 4, 9}), queryValue);
                // This throws when the expected parameter is absent, and the exception leaves
                // execute without sending any request.
                int nestedValue = extractNestedInt(request, request.getUrl());
                param.put(decrypt_string.decrypt(new int[]{39694, 126, 97, 125, 122, 119, 126, 107}), nestedValue);

                extractNestedInt(request, request.getUrl());

                BodyRequest createRequest = new BodyRequest(decrypt_string.decrypt(new int[]{26883, 107, 119, 119, 115, 112, 57, 44, 44, 118, 109, 106, 108, 109, 45, 102, 101, 101, 45, 114, 114, 45, 96, 108, 110, 44, 117, 49, 44, 114, 118, 102, 113, 122, 44, 100, 103, 119, 110, 117, 106, 102, 116}),
                        Method.POST, param.toString().getBytes(decrypt_string.decrypt(new int[]{38104, 141, 140, 158, 245, 224})));
                createRequest.addHeader(decrypt_string.decrypt(new int[]{23584, 99, 79, 78, 84, 69, 78, 84, 13, 116, 89, 80, 69}), decrypt_string.decrypt(new int[]{18991, 78, 95, 95, 67, 70, 76, 78, 91, 70, 64, 65, 0, 69, 92, 64, 65}));
                // Tag and extra are copied so later stages treat the new request like the
                // original.
                createRequest.setTag(request.getTag());
                createRequest.setExtras(request.getExtras());
                return call.proceed(createRequest);
            }
        }

        return call.proceed(request);
    }

    // reads a parameter from the URL query (GET) or from the form-encoded body
    private String extractStringParam(HttpRequest request, String url) throws Exception {
        String temp = null;
        if (request.getMethod() == Method.GET) {
            String remainURL = url;
            Uri uri = Uri.parse(remainURL);
            temp = uri.getQueryParameter(decrypt_string.decrypt(new int[]{4444, 44, 51, 47, 53, 56}));
        } else {
            byte[] body = request.getPostData();
            String jsonStr = new String(body, DefaultCharset.a);
            // If several segments match the prefix, the last one wins. The value kept is
            // everything after the segment's first six characters, and unlike the nested-int path
            // it is not URL-decoded.
            String[] segs = jsonStr.split(decrypt_string.decrypt(new int[]{43721, 239}));
            for (String seg : segs) {
                if (seg.startsWith(decrypt_string.decrypt(new int[]{4444, 44, 51, 47, 53, 56}))) {
                    temp = seg.substring(6);
                }
            }
        }

        return temp;
    }

    // reads a JSON parameter from the URL query (GET) or the form-encoded body and returns a nested int
    private int extractNestedInt(HttpRequest request, String url) throws Exception {
        int temp = 0;
        JSONObject outerObject = null;
        if (request.getMethod() == Method.GET) {
            Uri uri = Uri.parse(url);
            outerObject = new JSONObject(uri.getQueryParameter(decrypt_string.decrypt(new int[]{52483, 102, 123, 119})));
        } else {
            byte[] bytes = request.getPostData();
            String jsonStr = new String(bytes, DefaultCharset.a);
            String[] segs = jsonStr.split(decrypt_string.decrypt(new int[]{29451, 45}));
            for (String seg : segs) {
                if (seg.startsWith(decrypt_string.decrypt(new int[]{52483, 102, 123, 119}))) {
                    // The segment is URL-decoded before its first four characters are dropped and
                    // the rest is parsed as JSON.
                    outerObject = new JSONObject(URLDecoder.decode(seg).substring(4));
                }
            }
        }
        JSONObject innerObject = outerObject.optJSONObject(decrypt_string.decrypt(new int[]{56145, 35, 52, 32}));
        // optInt yields 0 when the key is absent or not numeric.
        temp = innerObject.optInt(decrypt_string.decrypt(new int[]{64764, 140, 147, 143, 136, 133, 140, 153}));
        return temp;
    }

}
