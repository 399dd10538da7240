/*
 * Gathers one record per request URL, each holding the URL's stage query parameter and an error
 * code. flush sends them all together as a JSON POST to a base URL. That base URL is the part
 * before '?' of the first request URL that contains one, and it is never changed afterwards. flush
 * hands the request to TaskExecutor and then starts a new, empty record list.
 */
package com.qq.e.comm.plugin.request;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.e.comm.plugin.network.TaskExecutor;
import com.qq.e.comm.plugin.http.BaseRequest;
import com.qq.e.comm.plugin.http.BodyRequest;
import com.qq.e.comm.plugin.http.Method;
import com.qq.ads.comm.plugin.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportSender {
    /**
     * Replaced with a new array by each flush that has a URL and at least one record.
     */
    private JSONArray records;
    /**
     * Null until addRecord receives a URL containing '?'.
     */
    private String url;

    public ReportSender() {
        records = new JSONArray();
    }

    public void flush() {
        // Returns before clearing, so records gathered before any base URL is known stay buffered
        // for a later flush.
        if (TextUtils.isEmpty(url) || records.length() <= 0) return;
        try {
            JSONObject resultJson = new JSONObject();
            resultJson.put(decrypt_string.decrypt(new int[]{45379, 39, 34, 55, 34}), records);
            String body = resultJson.toString();
            Logger.logArgs(decrypt_string.decrypt(new int[]{4639, 94, 123, 89, 118, 115, 107, 122, 109, 77, 122, 111, 112, 109, 107, 122, 109, 63, 106, 109, 115, 37}) + url + decrypt_string.decrypt(new int[]{59283, 179, 247, 242, 231, 242, 169}) + body);
            // The JSON body is encoded with DefaultCharset.a.
            BaseRequest request = new BodyRequest(url, Method.POST, body.getBytes(DefaultCharset.a));
            request.addHeader(decrypt_string.decrypt(new int[]{7582, 221, 241, 240, 234, 251, 240, 234, 179, 202, 231, 238, 251}), decrypt_string.decrypt(new int[]{17347, 162, 179, 179, 175, 170, 160, 162, 183, 170, 172, 173, 236, 169, 176, 172, 173}));
            TaskExecutor.getInstance().submit(request);
        } catch (JSONException e) {
            Logger.logException(decrypt_string.decrypt(new int[]{46786, 131, 166, 132, 171, 174, 182, 167, 176, 144, 167, 178, 173, 176, 182, 167, 176, 226, 176, 167, 178, 173, 176, 182, 226, 167, 176, 176, 173, 176}), e);
        }
        // Runs after a JSONException as well, so records from a failed send are dropped rather
        // than kept for a retry.
        records = new JSONArray();
    }

    public void addRecord(String requestUrl, int errorCode) {
        if (TextUtils.isEmpty(requestUrl)) return;

        // Only the first usable URL sets the base; later URLs are not compared against it.
        // Example: "a/b?stage=2" gives the base "a/b".
        if (TextUtils.isEmpty(url)) {
            int questionIndex = requestUrl.indexOf('?');
            if (questionIndex == -1) {
                Logger.logArgs(decrypt_string.decrypt(new int[]{18846, 223, 250, 216, 247, 242, 234, 251, 236, 204, 251, 238, 241, 236, 234, 251, 236, 190, 248, 242, 190, 247, 237, 190, 240, 241, 234, 190, 232, 255, 242, 247, 250, 164}) + requestUrl);
                // While no base URL is known, a URL without '?' is dropped completely and adds no
                // record.
                return;
            }
            url = requestUrl.substring(0, questionIndex);
        }

        Uri uri = Uri.parse(requestUrl);
        String stage = uri.getQueryParameter(decrypt_string.decrypt(new int[]{61923, 149, 138, 134, 148, 138, 135}));
        // A URL without the stage parameter, or with an empty one, adds no record, though it may
        // still have set the base URL above.
        if (!TextUtils.isEmpty(stage)) {
            JSONObject record = new JSONObject();
            try {
                record.put(decrypt_string.decrypt(new int[]{36202, 28, 3, 15, 29, 53, 3, 14}), stage);
                record.put(decrypt_string.decrypt(new int[]{16971, 45, 34, 39, 63, 46, 57, 20, 40, 36, 47, 46}), errorCode);
                records.put(record);
            } catch (JSONException e) {
                Logger.logException(decrypt_string.decrypt(new int[]{54681, 216, 253, 223, 240, 245, 237, 252, 235, 203, 252, 233, 246, 235, 237, 252, 235, 185, 248, 253, 253, 221, 248, 237, 248, 185, 252, 235, 235, 246, 235}), e);
            }
        }
    }
}
