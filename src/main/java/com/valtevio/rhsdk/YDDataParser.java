package com.valtevio.rhsdk;

import android.text.TextUtils;

import com.valtevio.rhsdk.plugin.IYDEventResponse;
import com.valtevio.rhsdk.verify.URealNameInfo;

import org.json.JSONObject;

/**
 * Parses the channel server's answers. An answer is a JSON object with "code" (0 is success),
 * "msg" and, on success, "data".
 */
public class YDDataParser {

    /** The code reported when the real-name answer cannot be used. */
    private static final int CODE_REAL_NAME_FAILED = 28;

    /**
     * The real-name authentication answer: data carries realNameAuthStatus (2 or 3 once verified),
     * age, userId and birthday.
     */
    public static void parseAuthRealNameResponse(String response, IYDEventResponse<URealNameInfo> callback) {
        if (TextUtils.isEmpty(response)) {
            callback.onFailed(CODE_REAL_NAME_FAILED, "empty response");
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            int code = object.optInt("code", -1);
            if (code != 0) {
                callback.onFailed(CODE_REAL_NAME_FAILED, object.optString("msg") + " (" + code + ")");
                return;
            }
            JSONObject data = object.getJSONObject("data");
            int status = data.optInt("realNameAuthStatus");
            URealNameInfo info = new URealNameInfo(status == 2 || status == 3, status, data.optInt("age"));
            info.setUserId(data.optString("userId"));
            info.setBirthday(data.optString("birthday"));
            callback.onSucceed(info);
        } catch (Exception e) {
            callback.onFailed(CODE_REAL_NAME_FAILED, "bad response: " + e.getMessage());
        }
    }
}
