/*
 * Answers a synchronous bridge query for the stats of one download: it reads an id string from the
 * request and returns the JSON that AdParser.AdStatsRecorder.getStats gives for that id. When the
 * request is null or the id is empty, it instead returns a small error object from putResult, with
 * code, secondary code and success flag all set to 1 plus a message. The handler keeps no state,
 * so one instance is registered and shared by all calls.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.text.TextUtils;

import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.bridge.AdParser;
import com.common.decrypt_string;

import org.json.JSONObject;

public class DownloadStatusHandler extends SyncHandler<JSONObject, JSONObject> {

	public static void register(RequestManager requestManager) {
		DownloadStatusHandler handler = new DownloadStatusHandler();
		requestManager.register(decrypt_string.decrypt(new int[]{29892, 163, 161, 176, 128, 171, 179, 170, 168, 171, 165, 160, 151, 176, 165, 176, 177, 183}), handler);
	}

	@Override
	public JSONObject handle(JSONObject data, RequestContext context) throws Exception {
		return parseDownloadStatus(data);
	}

	/**
	 * Static, so the lookup can be used without a handler instance; it never returns null.
	 */
	public static JSONObject parseDownloadStatus(JSONObject data) {
		String tag = decrypt_string.decrypt(new int[]{10688, 135, 165, 180, 132, 175, 183, 174, 172, 175, 161, 164, 147, 180, 161, 180, 181, 179, 141, 165, 180, 168, 175, 164});
		JSONObject jsonObject = new JSONObject();
		if (data == null) {
			putResult(jsonObject, 1, decrypt_string.decrypt(new int[]{46152, 56, 41, 58, 41, 37, 59, 104, 33, 59, 104, 38, 61, 36, 36}), 1, 1);
			return jsonObject;
		}
		String downloadId = decrypt_string.decrypt(new int[]{40547, 2, 7, 60, 7, 12, 20, 13, 60, 15, 12, 2, 7, 60, 10, 7});
		try {
			String download = data.optString(downloadId);
			// optString yields an empty string for a missing key, so absent and empty ids both
			// lead to the error object.
			if (!TextUtils.isEmpty(download)) {
				Logger.debug(tag, decrypt_string.decrypt(new int[]{3072, 71, 101, 116, 68, 111, 119, 110, 108, 111, 97, 100, 83, 116, 97, 116, 117, 115, 77, 101, 116, 104, 111, 100, 32, 97, 110, 97, 108, 121, 115, 105, 115, 74, 115, 111, 110, 32, 100, 111, 119, 110, 108, 111, 97, 100, 73, 100, 32}) + download);
				// Any Throwable from here on, including one from logging the stats, is swallowed,
				// and the still-empty jsonObject is returned.
				JSONObject json = AdParser.AdStatsRecorder.getStats(download);
				Logger.debug(tag, decrypt_string.decrypt(new int[]{45660, 27, 57, 40, 24, 51, 43, 50, 48, 51, 61, 56, 15, 40, 61, 40, 41, 47, 17, 57, 40, 52, 51, 56, 124, 61, 50, 61, 48, 37, 47, 53, 47, 22, 47, 51, 50, 124, 56, 51, 43, 50, 48, 51, 61, 56, 22, 47, 51, 50, 124}) + json.toString());
				return json;
			}
			putResult(jsonObject, 1, decrypt_string.decrypt(new int[]{41183, 190, 187, 128, 187, 176, 168, 177, 128, 179, 176, 190, 187, 128, 182, 187, 255, 182, 172, 255, 177, 170, 179, 179}), 1, 1);
		} catch (Throwable e) {
			// 出错时返回当前结果
		}
		return jsonObject;
	}

	/**
	 * A null target is ignored; a failed put logs the message and keeps whatever fields were
	 * already written.
	 */
	private static void putResult(JSONObject jsonObject, int code, String msg, int codeEx, int success) {
		if (jsonObject == null) {
			return;
		}
		try {
			jsonObject.put(decrypt_string.decrypt(new int[]{56589, 110, 98, 105, 104}), code);
			jsonObject.put(decrypt_string.decrypt(new int[]{25518, 205, 193, 202, 203, 227, 221, 201}), msg);
			jsonObject.put(decrypt_string.decrypt(new int[]{16938, 78, 69, 93, 68, 70, 69, 75, 78, 121, 94, 75, 94, 95, 89}), codeEx);
			jsonObject.put(decrypt_string.decrypt(new int[]{47561, 173, 166, 190, 167, 165, 166, 168, 173, 153, 187, 166, 170, 172, 186, 186, 155, 168, 189, 172}), success);
		} catch (Exception e) {
			Logger.debug(decrypt_string.decrypt(new int[]{3035, 156, 190, 175, 159, 180, 172, 181, 183, 180, 186, 191, 136, 175, 186, 175, 174, 168, 150, 190, 175, 179, 180, 191}), msg);
		}
	}
}
