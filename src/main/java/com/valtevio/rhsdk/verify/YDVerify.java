/*
 * Requests a login token from the SDK's auth endpoint in four variants: user or tourist, each for
 * the default channel or an overseas channel id. Every variant builds a parameter map, signs it
 * with a lowercase MD5 of fixed fragments, a millisecond timestamp and the app key from YDSDK,
 * posts it through YDHttpUtils.loginV2OKHttpPost to getAuthURL(), and passes the reply text to
 * parseAuthResult. No failure is thrown to the caller. Instead a UToken carrying an error message
 * comes back, or null when the HTTP call returns null without throwing. The shown methods read and
 * write no static state, so calls are independent of each other.
 */
package com.valtevio.rhsdk.verify;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.EncryptUtils;
import com.valtevio.rhsdk.utils.YDHttpUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YDVerify{

    private static int failCount = 1;

    /**
     * User login for the default channel, delegating to auths(String), which signs the URL-encoded
     * buid together with the timestamp.
     */
    public static UToken auth(String buid) {
        return auths(buid);
    }

    /**
     * User login for an overseas channel; channelId is resolved to an int by YDSDK.getCurrChannel
     * before it is sent.
     */
    public static UToken overseasAuth(String buid, String channelId) {
        return overseasAuths(buid, channelId);
    }

    /**
     * Tourist login: writes a debug log line, then runs auths(), which sends a constant value
     * where the user flows send buid.
     */
    public static UToken touristAuth() {
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{35363, 122078, 121766, 123931, 119169, 130136, 120182}));
        return auths();
    }

    /**
     * Overseas tourist login, delegating to overseasAuths(String).
     */
    public static UToken overseasTouristAuth(String channelId) {
        return overseasAuths(channelId);
    }

    /**
     * Tourist flow for the default channel, with three layers of failure handling. A throw from
     * the post yields a token holding the exception text. A reply that parseAuthResult rejects
     * yields a fixed message. A throw anywhere else, such as the SDK lookup or hashing, yields
     * another fixed message from the outer catch.
     */
    private static UToken auths() {
        Map<String, String> params = new HashMap<>();
        UToken token = null;
        try {
            String channel = YDSDK.getInstance().getChannel();
            // The first parameter gets a constant here, whereas auths(String) puts the encoded
            // buid under the same kind of entry.
            params.put(decrypt_string.decrypt(new int[]{41684, 160, 189, 183, 191, 177, 160}), decrypt_string.decrypt(new int[]{51803, 32, 38}));
            // One clock reading feeds both the signed string and the time parameter, so the two
            // always agree; reading the clock twice could make them differ.
            long time = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder();
            // Signed input is fixed fragment, fixed fragment, timestamp, separator fragment, app
            // key, in that order; with time 12345 and app key k the input ends with 12345, the
            // separator, then k.
            sb.append(decrypt_string.decrypt(new int[]{55787, 159, 130, 136, 128, 142, 159, 214, 144, 150})).append(decrypt_string.decrypt(new int[]{1952, 134, 212, 201, 205, 197, 211, 212, 193, 205, 208, 157})).append(time).append(decrypt_string.decrypt(new int[]{28554, 172})).append(YDSDK.getInstance().getAppKey());
            // The hex digest is lowercased so the sign value does not depend on the case
            // EncryptUtils.md5 returns.
            String sign = EncryptUtils.md5(sb.toString()).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{52351, 12, 22, 24, 17, 95, 69, 95}) + sign);
            params.put(decrypt_string.decrypt(new int[]{7911, 148, 142, 128, 137}), sign);
            params.put(decrypt_string.decrypt(new int[]{50751, 75, 87, 86, 77, 91, 124, 87, 94, 81, 81, 90, 83, 118, 91}), channel);
            params.put(decrypt_string.decrypt(new int[]{40515, 55, 42, 46, 38, 48, 55, 34, 46, 51}), String.valueOf(time));
            // Stays null if the post throws, which the check below relies on.
            String msg = null;
            try {
                msg = YDHttpUtils.loginV2OKHttpPost(YDSDK.getInstance().getAuthURL(), params);
            } catch (Exception e) {
                token = new UToken();
                token.setErrorMsg(e.getMessage());
            }
            // Two cases reach this return: the post threw, so token holds the exception text, or
            // the post returned null without throwing, so token is still null and null is
            // returned.
            if (msg == null) {
                return token;
            }
            try {
                // parseAuthResult throws on malformed JSON or a missing code or data field; those
                // cases fall to the catch below rather than the outer one.
                token = parseAuthResult(msg);
                return token;
            } catch (Exception e) {
                token = new UToken();
                token.setErrorMsg(decrypt_string.decrypt(new int[]{61488, 64, 81, 66, 67, 85, 16, 88, 68, 68, 64, 16, 66, 85, 67, 64, 95, 94, 67, 85, 16, 16, 90, 67, 95, 94, 16, 85, 66, 66, 95, 66, 16}));
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{23269, 200, 200, 200, 114793, 119076, 66516, 120768, 200, 200, 200, 215, 177, 141, 128, 197, 136, 128, 150, 150, 132, 130, 128, 197, 128, 157, 134, 128, 149, 145, 140, 138, 139, 223, 197}) + e.getMessage());
            }
        } catch (Exception e) {
            // Catches failures outside the post and parse steps, for example from YDSDK, the
            // digest or the logger.
            token = new UToken();
            token.setErrorMsg(decrypt_string.decrypt(new int[]{55767, 247, 191, 163, 163, 167, 247, 165, 178, 166, 162, 178, 164, 163, 247, 167, 182, 165, 182, 186, 164, 247, 178, 165, 165, 184, 165, 247}));
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{28656, 221, 221, 221, 128380, 123953, 79553, 123605, 221, 221, 221, 193, 164, 152, 149, 208, 157, 149, 131, 131, 145, 151, 149, 208, 149, 136, 147, 149, 128, 132, 153, 159, 158, 202, 208}) + e.getMessage());
        }
        return token;
    }

    /**
     * Overseas tourist flow; same steps and failure layers as auths(), but with its own fixed
     * fragments and an int channel.
     */
    private static UToken overseasAuths(String channelId) {
        Map<String, String> params = new HashMap<>();
        UToken token = null;
        try {
            // getCurrChannel maps channelId to an int that String.valueOf later turns into the
            // parameter text, for example 7 becomes "7".
            int channel = YDSDK.getInstance().getCurrChannel(channelId);
            params.put(decrypt_string.decrypt(new int[]{1419, 255, 226, 232, 224, 238, 255}), decrypt_string.decrypt(new int[]{64909, 249, 232, 254, 249, 188, 186, 189, 190}));
            long time = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{49427, 103, 122, 112, 120, 118, 103, 46, 103, 118, 96, 103, 34, 36, 35, 32})).append(decrypt_string.decrypt(new int[]{7884, 234, 184, 165, 161, 169, 191, 184, 173, 161, 188, 241})).append(time).append(decrypt_string.decrypt(new int[]{63361, 167})).append(YDSDK.getInstance().getAppKey());
            String sign = EncryptUtils.md5(sb.toString()).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{29003, 56, 34, 44, 37, 107, 113, 107}) + sign);
            params.put(decrypt_string.decrypt(new int[]{1223, 180, 174, 160, 169}), sign);
            params.put(decrypt_string.decrypt(new int[]{15746, 246, 234, 235, 240, 230, 193, 234, 227, 236, 236, 231, 238, 203, 230}), String.valueOf(channel));
            params.put(decrypt_string.decrypt(new int[]{20981, 129, 156, 152, 144, 134, 129, 148, 152, 133}), String.valueOf(time));
            String msg = null;
            try {
                msg = YDHttpUtils.loginV2OKHttpPost(YDSDK.getInstance().getAuthURL(), params);
            } catch (Exception e) {
                token = new UToken();
                token.setErrorMsg(e.getMessage());
            }
            // As in auths(), null here means either the post threw or it returned null; in the
            // second case the method returns null.
            if (msg == null) {
                return token;
            }
            try {
                token = parseAuthResult(msg);
                return token;
            } catch (Exception e) {
                token = new UToken();
                token.setErrorMsg(decrypt_string.decrypt(new int[]{62155, 187, 170, 185, 184, 174, 235, 163, 191, 191, 187, 235, 185, 174, 184, 187, 164, 165, 184, 174, 235, 235, 161, 184, 164, 165, 235, 174, 185, 185, 164, 185, 235}));
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{26413, 0, 0, 0, 130465, 126188, 81436, 125448, 0, 0, 0, 31, 121, 69, 72, 13, 64, 72, 94, 94, 76, 74, 72, 13, 72, 85, 78, 72, 93, 89, 68, 66, 67, 23, 13}) + e.getMessage());
            }
        } catch (Exception e) {
            token = new UToken();
            token.setErrorMsg(decrypt_string.decrypt(new int[]{27782, 166, 238, 242, 242, 246, 166, 244, 227, 247, 243, 227, 245, 242, 166, 246, 231, 244, 231, 235, 245, 166, 227, 244, 244, 233, 244, 166}));
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{50238, 19, 19, 19, 89778, 86015, 105743, 84251, 19, 19, 19, 15, 106, 86, 91, 30, 83, 91, 77, 77, 95, 89, 91, 30, 91, 70, 93, 91, 78, 74, 87, 81, 80, 4, 30}) + e.getMessage());
        }
        return token;
    }

    /**
     * User flow for the default channel; the URL-encoded buid is both sent and signed, so
     * parameter and signature use the same text.
     */
    protected static UToken auths(String buid) {
        Map<String, String> params = new HashMap<>();
        UToken token = null;
        try {
            String channel = YDSDK.getInstance().getChannel();
            // The one-argument URLEncoder.encode uses the platform default charset; a null buid
            // makes it throw, and the outer catch turns that into its fixed message.
            params.put(decrypt_string.decrypt(new int[]{62515, 71, 90, 80, 88, 86, 71}), URLEncoder.encode(buid));
            long time = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder();


            // The encoded buid, not the raw one, goes into the signed string, matching the value
            // stored in params above.
            sb.append(decrypt_string.decrypt(new int[]{51321, 13, 16, 26, 18, 28, 13, 68})).append(URLEncoder.encode(buid)).append(decrypt_string.decrypt(new int[]{54161, 183, 229, 248, 252, 244, 226, 229, 240, 252, 225, 172})).append(time).append(decrypt_string.decrypt(new int[]{2735, 137})).append(YDSDK.getInstance().getAppKey());
            String sign = EncryptUtils.md5(sb.toString()).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{64023, 100, 126, 112, 121, 55, 45, 55}) + sign);
            params.put(decrypt_string.decrypt(new int[]{53122, 246, 235, 239, 231, 241, 246, 227, 239, 242}), String.valueOf(time));
            params.put(decrypt_string.decrypt(new int[]{60565, 225, 253, 252, 231, 241, 214, 253, 244, 251, 251, 240, 249, 220, 241}), channel);
            params.put(decrypt_string.decrypt(new int[]{9282, 49, 43, 37, 44}), sign);
            String msg = null;
            try {
                msg = YDHttpUtils.loginV2OKHttpPost(YDSDK.getInstance().getAuthURL(), params);
            } catch (Exception e) {
                token = new UToken();
                String errorStr = e.getMessage();
                // The exception text is swapped for a fixed message only when it is non-empty and
                // contains one of two specific substrings; any other text, including null, is
                // stored unchanged.
                if (!TextUtils.isEmpty(errorStr)
                        && (errorStr.contains(decrypt_string.decrypt(new int[]{26649, 90, 118, 119, 119, 124, 122, 109, 112, 118, 119, 57, 107, 124, 106, 124, 109}))
                        || errorStr.contains(decrypt_string.decrypt(new int[]{7247, 1, 32, 111, 46, 43, 43, 61, 42, 60, 60, 111, 46, 60, 60, 32, 44, 38, 46, 59, 42, 43, 111, 56, 38, 59, 39, 111, 39, 32, 60, 59, 33, 46, 34, 42})))) {
                    errorStr = decrypt_string.decrypt(new int[]{54465, 101266, 99980, 109456, 109085, 105164, 110322, 102235, 76749, 89910, 100038, 112547, 109456, 109085, 112343, 83137, 99643, 113401, 112334, 98511, 99660, 114656, 100572, 89876});
                }
                token.setErrorMsg(errorStr);
            }
            if (msg == null) {
                return token;
            }
            try {
                token = parseAuthResult(msg);
                return token;
            } catch (Exception e) {
                token = new UToken();
                token.setErrorMsg(decrypt_string.decrypt(new int[]{39198, 110, 127, 108, 109, 123, 62, 118, 106, 106, 110, 62, 108, 123, 109, 110, 113, 112, 109, 123, 62, 116, 109, 113, 112, 62, 123, 108, 108, 113, 108}));
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{30268, 17, 17, 17, 126128, 130557, 77581, 129817, 17, 17, 17, 14, 104, 84, 89, 28, 81, 89, 79, 79, 93, 91, 89, 28, 89, 68, 95, 89, 76, 72, 85, 83, 82, 6, 28}) + e.getMessage());
            }
        } catch (Exception e) {
            token = new UToken();
            token.setErrorMsg(decrypt_string.decrypt(new int[]{45936, 80, 24, 4, 4, 0, 80, 2, 21, 1, 5, 21, 3, 4, 80, 0, 17, 2, 17, 29, 3, 80, 21, 2, 2, 31, 2, 80}));
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{31959, 250, 250, 250, 124507, 128790, 75238, 127474, 250, 250, 250, 230, 131, 191, 178, 247, 186, 178, 164, 164, 182, 176, 178, 247, 178, 175, 180, 178, 167, 163, 190, 184, 185, 237, 247}) + e.getMessage());
        }
        return token;
    }

    /**
     * Overseas user flow; same steps and failure layers as auths(String), with the channel taken
     * from getCurrChannel.
     */
    protected static UToken overseasAuths(String buid, String channelId) {
        Map<String, String> params = new HashMap<>();
        UToken token = null;
        try {
            int channel = YDSDK.getInstance().getCurrChannel(channelId);
            params.put(decrypt_string.decrypt(new int[]{59426, 86, 75, 65, 73, 71, 86}), URLEncoder.encode(buid));
            long time = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder();
            // Here buid enters the signed string as given while the parameter holds its
            // URL-encoded form; the two texts are identical for ids made only of letters, digits,
            // '.', '-', '*' and '_'.
            sb.append(decrypt_string.decrypt(new int[]{64414, 234, 247, 253, 245, 251, 234, 163})).append(buid).append(decrypt_string.decrypt(new int[]{22697, 143, 221, 192, 196, 204, 218, 221, 200, 196, 217, 148})).append(time).append(decrypt_string.decrypt(new int[]{26307, 229})).append(YDSDK.getInstance().getAppKey());
            String sign = EncryptUtils.md5(sb.toString()).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{3179, 24, 2, 12, 5, 75, 81, 75}) + sign);
            params.put(decrypt_string.decrypt(new int[]{4969, 29, 0, 4, 12, 26, 29, 8, 4, 25}), String.valueOf(time));
            params.put(decrypt_string.decrypt(new int[]{65025, 117, 105, 104, 115, 101, 66, 105, 96, 111, 111, 100, 109, 72, 101}), String.valueOf(channel));
            params.put(decrypt_string.decrypt(new int[]{32601, 42, 48, 62, 55}), sign);
            String msg = null;
            try {
                msg = YDHttpUtils.loginV2OKHttpPost(YDSDK.getInstance().getAuthURL(), params);
            } catch (Exception e) {
                token = new UToken();
                token.setErrorMsg(e.getMessage());
            }
            if (msg == null) {
                return token;
            }
            try {

                // Any JSON error thrown here is reported with this flow's fixed message and logged
                // with the exception text.
                token = parseAuthResult(msg);
                return token;
            } catch (Exception e) {
                token = new UToken();
                token.setErrorMsg(decrypt_string.decrypt(new int[]{26726, 22, 7, 20, 21, 3, 70, 14, 18, 18, 22, 70, 20, 3, 21, 22, 9, 8, 21, 3, 70, 12, 21, 9, 8, 70, 3, 20, 20, 9, 20}));
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{29773, 96, 96, 96, 126657, 130956, 77180, 129384, 96, 96, 96, 127, 25, 37, 40, 109, 32, 40, 62, 62, 44, 42, 40, 109, 40, 53, 46, 40, 61, 57, 36, 34, 35, 119, 109}) + e.getMessage());
            }
        } catch (Exception e) {
            token = new UToken();
            token.setErrorMsg(decrypt_string.decrypt(new int[]{49756, 124, 52, 40, 40, 44, 124, 46, 57, 45, 41, 57, 47, 40, 124, 44, 61, 46, 61, 49, 47, 124, 57, 46, 46, 51, 46, 124}));
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{56311, 218, 218, 218, 82299, 86070, 99014, 87762, 218, 218, 218, 198, 163, 159, 146, 215, 154, 146, 132, 132, 150, 144, 146, 215, 146, 143, 148, 146, 135, 131, 158, 152, 153, 205, 215}) + e.getMessage());
        }
        return token;
    }

    /**
     * Turns the reply text into a UToken. Only JSON errors escape to the caller, and every other
     * outcome, success or not, comes back as a token.
     */
    private static UToken parseAuthResult(String result) throws Exception {
        UToken token;
        // An empty or null reply is rejected before JSON parsing, with an error token rather than
        // an exception.
        if (result == null || TextUtils.isEmpty(result)) {
            return new UToken().setErrorMsg(decrypt_string.decrypt(new int[]{7688, 96, 124, 124, 120, 40, 122, 109, 123, 120, 103, 102, 123, 109, 40, 97, 123, 40, 102, 125, 100, 100, 40}));
        }
        String errorMsg = null;
        JSONObject jsonObject = new JSONObject(result);
        // getInt throws when the code field is missing or not numeric, and the calling flow
        // converts that into its parse-failure message.
        int code = jsonObject.getInt(decrypt_string.decrypt(new int[]{33736, 188, 169, 186, 187, 151, 186, 173, 188}));
        switch (code) {
            // Code 1014 is checked before the generic branch so it gets its own message, logged at
            // info level and returned at once.
            case 1014:
                errorMsg = decrypt_string.decrypt(new int[]{5366, 90765, 84899, 102010, 106295, 85447, 104915, 125946, 106241, 95326, 97334, 94995, 106312, 85489, 94464, 98562, 106312, 93080, 94937, 82128, 98197, 93336, 74996});
                YDLogger.getInstance().i(errorMsg);
                return new UToken().setErrorMsg(errorMsg);
            default:
                break;
        }

        // 0 means success; any other code is reported as an error
        if (code == 0) {
            // getJSONObject throws if the nested object is missing, while the fields below use opt
            // methods, so missing ones become "" or 0 instead of failing.
            jsonObject = jsonObject.getJSONObject(decrypt_string.decrypt(new int[]{6885, 129, 132, 145, 132}));
            // The final argument is the nested object's JSON text, not the full reply.
            token = new UToken(jsonObject.optString(decrypt_string.decrypt(new int[]{47279, 218, 220, 202, 221, 230, 203}))
                    , jsonObject.optString(decrypt_string.decrypt(new int[]{3322, 143, 148, 147, 156, 147, 159, 158, 174, 149, 145, 159, 148}))
                    , jsonObject.optInt(decrypt_string.decrypt(new int[]{7490, 43, 38, 39, 44, 54, 43, 54, 59, 17, 54, 35, 54, 55, 49}))
                    , jsonObject.optInt(decrypt_string.decrypt(new int[]{14768, 194, 213, 209, 220, 241, 197, 196, 216, 213, 222, 196, 217, 211, 209, 196, 217, 223, 222, 228, 201, 192, 213}))
                    , jsonObject.optInt(decrypt_string.decrypt(new int[]{6214, 39, 33, 35}))
                    , jsonObject.optString(decrypt_string.decrypt(new int[]{13406, 59, 38, 42, 59, 48, 45, 55, 49, 48}))
                    , jsonObject.optString(decrypt_string.decrypt(new int[]{51866, 238, 242, 243, 232, 254, 207, 233, 255, 232, 211, 254}))
                    , jsonObject.optString(decrypt_string.decrypt(new int[]{25630, 106, 118, 119, 108, 122, 75, 109, 123, 108, 80, 127, 115, 123}))
                    , jsonObject.optString(decrypt_string.decrypt(new int[]{1639, 5, 18, 20, 14, 34, 31, 19}))
                    , jsonObject.toString());
        } else {
            // Any other non-zero code yields fixed text followed by the code, so code 2 gives a
            // message ending in "2", which is also logged at info level.
            errorMsg = decrypt_string.decrypt(new int[]{43079, 43, 40, 32, 46, 41, 103, 38, 50, 51, 47, 103, 33, 38, 46, 43, 34, 35, 105, 103, 51, 47, 34, 103, 52, 51, 38, 51, 34, 103, 46, 52, 103}) + code;
            YDLogger.getInstance().i(errorMsg);
            token = new UToken().setErrorMsg(errorMsg);
        }
        return token;
    }


}
