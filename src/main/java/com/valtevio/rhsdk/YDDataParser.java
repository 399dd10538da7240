package com.valtevio.rhsdk;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.rhsdk.plugin.IYDEventResponse;
import com.valtevio.rhsdk.verify.URealNameInfo;

import org.json.JSONObject;

/**
 * Parses the channel server's answers. An answer is a JSON object with a result code (0 is
 * success) and, on success, its data: the keys are those YDSDK's login answer (parseAuthResult)
 * is read with.
 */
public class YDDataParser {

    /** The code reported when the real-name answer cannot be used. */
    private static final int CODE_REAL_NAME_FAILED = 28;

    /**
     * The real-name authentication answer: its data carries the real-name status (2 or 3 once
     * verified), the age and the user id.
     */
    public static void parseAuthRealNameResponse(String response, IYDEventResponse<URealNameInfo> callback) {
        if (TextUtils.isEmpty(response)) {
            callback.onFailed(CODE_REAL_NAME_FAILED, "empty response");
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            int code = object.optInt(decrypt_string.decrypt(new int[]{37701, 49, 36, 55, 54, 26, 55, 32, 49}), -1);
            if (code != 0) {
                callback.onFailed(CODE_REAL_NAME_FAILED, "result " + code);
                return;
            }
            JSONObject data = object.getJSONObject(decrypt_string.decrypt(new int[]{3648, 36, 33, 52, 33}));
            int status = data.optInt(decrypt_string.decrypt(new int[]{6154, 99, 110, 111, 100, 126, 99, 126, 115, 89, 126, 107, 126, 127, 121}));
            URealNameInfo info = new URealNameInfo(status == 2 || status == 3, status,
                    data.optInt(decrypt_string.decrypt(new int[]{25021, 220, 218, 216})));
            info.setUserId(data.optString(decrypt_string.decrypt(new int[]{34458, 239, 233, 255, 232, 211, 254})));
            callback.onSucceed(info);
        } catch (Exception e) {
            callback.onFailed(CODE_REAL_NAME_FAILED, "bad response: " + e.getMessage());
        }
    }
}
