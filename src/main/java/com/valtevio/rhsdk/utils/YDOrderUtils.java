/*
 * Creates a payment order on the SDK server and turns the server's reply into a YDOrderBean.
 * getOrder gathers the order fields from YDPayParams and the current UToken into a sorted map,
 * takes an MD5 digest over part of that map, and posts the map and digest to ORDER_URL.
 * parseOrderResult then reads the result code and the data object from the JSON reply. A null
 * return means there was no token, some step threw, or the server gave a nonzero code.
 * generateSign builds a separate RSA signature from a fixed-order key=value string.
 */
package com.valtevio.rhsdk.utils;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.YDOrderBean;
import com.valtevio.rhsdk.plugin.YDPay;
import com.valtevio.rhsdk.verify.UToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

import org.json.JSONObject;

public class YDOrderUtils {
    public static final String ORDER_PRIKEY = "";

    /**
     * Worked out once, when the class is initialised, from the host URL that YDSDK holds at that
     * moment. The host must be set before this class is first used, and changing the host later
     * does not change this value.
     */
    private static final String ORDER_URL = YDSDK.getInstance().getHostURL() + decrypt_string.decrypt(new int[]{17424, 63, 104, 104, 104, 63, 127, 98, 116, 117, 98, 63, 104, 104, 104});

    /**
     * Returns null in three cases: when there is no token, when the server code is nonzero, and
     * when any step throws. Callers must check for null before using the result.
     */
    public static YDOrderBean getOrder(YDPayParams payParams) {
        try {
            UToken uToken = YDSDK.getInstance().getUToken();
            // Without a token there is no user id to send, so the method stops before any request
            // is built.
            if (uToken == null) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{37160, 124, 64, 77, 8, 93, 91, 77, 90, 8, 70, 71, 95, 8, 70, 71, 92, 8, 68, 71, 79, 65, 70, 77, 76, 6, 8, 92, 64, 77, 8, 92, 71, 67, 77, 70, 8, 65, 91, 8, 70, 93, 68, 68}));
                return null;
            }
            // A TreeMap keeps its keys in sorted order. This makes the digested string the same no
            // matter what order the put calls run in.
            TreeMap<String, String> params = new TreeMap<>();
            long time = System.currentTimeMillis();
            String channel;
            // The channel depends on the support flag and then on the platform. If the flag is
            // false, the default channel is used. Platforms 1 and 3 use the same getCurrChannel
            // key, and platform 2 uses a different key. Platform 3 also replaces pway. Any other
            // platform value copies the current pway into channel.
            boolean isSuppport = YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{33824, 79, 87, 78, 80, 65, 89}));
            String pway = decrypt_string.decrypt(new int[]{17916});
            if (!isSuppport) {
                channel = String.valueOf(YDSDK.getInstance().getChannel());
            } else if (payParams.getPayPlatform() == 1) {
                channel = String.valueOf(YDSDK.getInstance().getCurrChannel(decrypt_string.decrypt(new int[]{6410, 93, 79, 67, 82, 67, 68, 85, 90, 75, 83})));
            } else if (payParams.getPayPlatform() == 2) {
                channel = String.valueOf(YDSDK.getInstance().getCurrChannel(decrypt_string.decrypt(new int[]{15461, 36, 41, 44, 58, 53, 36, 60})));
            } else if (payParams.getPayPlatform() == 3) {
                channel = String.valueOf(YDSDK.getInstance().getCurrChannel(decrypt_string.decrypt(new int[]{6410, 93, 79, 67, 82, 67, 68, 85, 90, 75, 83})));
                pway = decrypt_string.decrypt(new int[]{9363, 228, 235, 204, 251, 166, 204, 240, 251});
            } else {
                channel = pway;
            }
            // The pay method is derived from the channel only when the pway chosen above is empty.
            if (TextUtils.isEmpty(pway)) {
                pway = YDUtils.getPayMethod(channel);
            }
            params.put(decrypt_string.decrypt(new int[]{46641, 80, 82, 82, 94, 68, 95, 69, 127, 68, 92}), uToken.getUserId());
            params.put(decrypt_string.decrypt(new int[]{22885, 6, 21, 42, 23, 1, 0, 23, 44, 1}), payParams.getOrderID());
            params.put(decrypt_string.decrypt(new int[]{9827, 19, 2, 26, 46, 6, 23, 11, 12, 7}), pway);
            // The price is scaled by 100 and then turned into text by concatenating it with an
            // empty string.
            params.put(decrypt_string.decrypt(new int[]{15722, 11, 7, 5, 31, 4, 30}), payParams.getPrice() * 100 + "");
            params.put(decrypt_string.decrypt(new int[]{50060, 239, 249, 254, 254, 233, 226, 239, 245}), decrypt_string.decrypt(new int[]{2741, 246, 251, 236}));
            params.put(decrypt_string.decrypt(new int[]{35588, 116, 118, 107, 96, 113, 103, 112, 71, 107, 96, 97}), payParams.getProductId());
            params.put(decrypt_string.decrypt(new int[]{56466, 226, 224, 253, 246, 231, 241, 230, 220, 243, 255, 247}), payParams.getProductName());
            params.put(decrypt_string.decrypt(new int[]{23588, 84, 86, 75, 64, 81, 71, 80, 103, 75, 81, 74, 80}), decrypt_string.decrypt(new int[]{53027, 18}));
            params.put(decrypt_string.decrypt(new int[]{22281, 121, 104, 112, 76, 113, 121}), pway);
            params.put(decrypt_string.decrypt(new int[]{9070, 15, 26, 26, 15, 13, 6}), payParams.getExtension());
            params.put(decrypt_string.decrypt(new int[]{36866, 109, 112, 102, 103, 112, 70, 103, 113, 97}), payParams.getProductDesc());
            // The YDPay plugin builds the prepare-order value from the same params.
            params.put(decrypt_string.decrypt(new int[]{31610, 31, 2, 14, 31, 20, 9, 19, 21, 20}), YDPay.getInstance().getPrepareOrder(payParams));
            params.put(decrypt_string.decrypt(new int[]{47097, 141, 144, 148, 156, 138, 141, 152, 148, 137}), time + "");
            params.put(decrypt_string.decrypt(new int[]{54521, 154, 137, 172, 138, 156, 139, 176, 157}), payParams.getRoleId());
            // The signature covers only the parameters added so far
            String md5str = EncryptUtils.md5(YDUtils.payParamsSortFormat(params, decrypt_string.decrypt(new int[]{20707, 182, 183, 165, 206, 219}))).toLowerCase();
            // These two entries are sent but are left out of md5str. Moving them above the digest
            // line would change the digest.
            params.put(decrypt_string.decrypt(new int[]{14473, 253, 225, 224, 251, 237, 202, 225, 232, 231, 231, 236, 229, 192, 237}), channel);
            params.put(decrypt_string.decrypt(new int[]{55906, 1, 13, 15, 18, 13, 12, 7, 12, 22, 43, 6}), decrypt_string.decrypt(new int[]{21486, 223, 216}));
            // The digest travels next to the map, not inside it. The raw response text goes to
            // parseOrderResult, and any network or parse exception falls through to the catch
            // below.
            String json = YDHttpUtils.OwnChannelHttpPost(ORDER_URL, params, md5str);
            return parseOrderResult(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins labelled fields in a fixed order rather than sorted order. The extension is followed
     * directly by the app key with no separator. The string is logged, URL-encoded, RSA-signed
     * with the given key argument, and the signature's text is URL-encoded again.
     */
    private static String generateSign(UToken uToken, YDPayParams ydPayParams) throws UnsupportedEncodingException {
        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append(decrypt_string.decrypt(new int[]{13710, 251, 253, 235, 252, 199, 234, 179})).append(uToken.getUserId()).append(decrypt_string.decrypt(new int[]{51027, 117}));
        signBuilder.append(decrypt_string.decrypt(new int[]{28428, 124, 126, 99, 104, 121, 111, 120, 66, 109, 97, 105, 49})).append(ydPayParams.getProductName()).append(decrypt_string.decrypt(new int[]{51027, 117}));
        signBuilder.append(decrypt_string.decrypt(new int[]{62133, 197, 199, 218, 209, 192, 214, 193, 241, 208, 198, 214, 136})).append(ydPayParams.getProductDesc()).append(decrypt_string.decrypt(new int[]{51027, 117}));
        // getPriceDf gives 0 for any text that is not a plain integer. In that case the amount in
        // the signed text becomes 0 times 100, which is 0.
        signBuilder.append(decrypt_string.decrypt(new int[]{43788, 97, 99, 98, 105, 117, 49})).append(getPriceDf(ydPayParams.getPrice() + decrypt_string.decrypt(new int[]{28835})) * 100).append(decrypt_string.decrypt(new int[]{51027, 117}));
        signBuilder.append(decrypt_string.decrypt(new int[]{51656, 186, 167, 164, 173, 129, 140, 245})).append(ydPayParams.getRoleId()).append(decrypt_string.decrypt(new int[]{51027, 117}));
        signBuilder.append(decrypt_string.decrypt(new int[]{9956, 150, 139, 136, 129, 170, 133, 137, 129, 217})).append(ydPayParams.getRoleName()).append(decrypt_string.decrypt(new int[]{51027, 117}));
        signBuilder.append(decrypt_string.decrypt(new int[]{50989, 94, 72, 95, 91, 72, 95, 100, 105, 16})).append(ydPayParams.getServerId()).append(decrypt_string.decrypt(new int[]{51027, 117}));
        signBuilder.append(decrypt_string.decrypt(new int[]{38946, 81, 71, 80, 84, 71, 80, 108, 67, 79, 71, 31})).append(ydPayParams.getServerName()).append(decrypt_string.decrypt(new int[]{51027, 117}));
        signBuilder.append(decrypt_string.decrypt(new int[]{42817, 36, 57, 53, 36, 47, 50, 40, 46, 47, 124})).append(ydPayParams.getExtension()).append(YDSDK.getInstance().getAppKey());
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{36111, 91, 103, 106, 47, 106, 97, 108, 96, 107, 106, 107, 47, 104, 106, 123, 64, 125, 107, 106, 125, 70, 75, 47, 124, 102, 104, 97, 47, 102, 124, 47}) + signBuilder.toString());
        // The string is URL-encoded before signing, so the signature covers the encoded form and
        // not the raw text.
        String signStr = URLEncoder.encode(signBuilder.toString(), decrypt_string.decrypt(new int[]{5493, 32, 33, 51, 88, 77}));
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{27902, 170, 150, 155, 222, 155, 144, 157, 145, 154, 155, 154, 222, 153, 155, 138, 177, 140, 154, 155, 140, 183, 186, 222, 141, 151, 153, 144, 222, 155, 144, 157, 145, 154, 155, 222, 151, 141, 222}) + signStr);
        // The signature object is turned into text and URL-encoded a second time so it can be
        // carried as a parameter.
        String retSign = URLEncoder.encode(RSAUtils.sign(signStr, decrypt_string.decrypt(new int[]{28835}), decrypt_string.decrypt(new int[]{5493, 32, 33, 51, 88, 77})).toString(), decrypt_string.decrypt(new int[]{5493, 32, 33, 51, 88, 77}));
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{61578, 222, 226, 239, 170, 237, 239, 254, 197, 248, 238, 239, 248, 195, 206, 170, 249, 227, 237, 228, 170, 227, 249, 170}) + retSign);
        return retSign;
    }

    /**
     * Parses an integer and gives 0 when parsing fails, including for null. For example, "12"
     * gives 12, while "12.5" or "abc" gives 0.
     */
    private static int getPriceDf(String price) {
        int ret = 0;
        try {
            ret = Integer.parseInt(price);
        } catch (NumberFormatException e) {
        }
        return ret;
    }


    /**
     * Returns a bean only when the code field is 0 and all three data fields are present.
     * Malformed text, a missing key or a wrong type throws, and the catch turns that into null.
     */
    private static YDOrderBean parseOrderResult(String ret) {
        YDOrderBean ydOrderBean = null;
        try {
            JSONObject json = new JSONObject(ret);
            int code = json.getInt(decrypt_string.decrypt(new int[]{42293, 65, 84, 71, 70, 106, 71, 80, 65}));
            // When the code is nonzero, the code is both logged and shown to the user as a tip
            // with the code appended. The bean stays null.
            if (code != 0) {
                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{51510, 27, 27, 129341, 81, 83, 66, 22, 89, 68, 82, 83, 68, 22, 80, 87, 95, 90, 83, 82, 24, 22, 66, 94, 83, 22, 69, 66, 87, 66, 83, 22, 95, 69, 22, 12}) + code);
                ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{44730, 130209, 127040, 75032, 130543, 128907, 74655, 86454, 75085, 119991, 129716, 81783, 75119, 86432}) + code);
            } else {
                String dataStr = decrypt_string.decrypt(new int[]{43302, 66, 71, 82, 71});
                JSONObject data = json.getJSONObject(dataStr);
                // getString throws when a key is missing, so the order number, pay URL and pay way
                // are all required.
                String orderNo = data.getString(decrypt_string.decrypt(new int[]{32164, 201, 193, 214, 195, 193, 235, 214, 192, 193, 214, 237, 192}));
                String payUrl = data.getString(decrypt_string.decrypt(new int[]{15164, 95, 76, 115, 78, 88, 89, 78, 117, 88}));
                String payWay = data.getString(decrypt_string.decrypt(new int[]{43443, 208, 220, 221, 199, 214, 221, 199}));
                ydOrderBean = new YDOrderBean(orderNo, payUrl, payWay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ydOrderBean;
    }
}
