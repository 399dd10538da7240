/*
 * Builds a VivoPayInfo from the parameters of the callback that is constructed with command code
 * 50203, and hands it to SdkManager.notifyPayInfo. doExec calls buildPayInfo. buildPayInfo reads
 * each field through getParam under a key from decrypt_string.decrypt, logs the first value, and
 * fills a VivoPayInfo.Builder. When that first value doesn't equal a fixed value, buildPayInfo
 * returns null, and doExec passes the null on unchanged.
 */
package com.vivo.sdkplugin.command;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.auth.SdkManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

public class PayCallback extends Callback {

    public PayCallback() {
        // Passes command code 50203 to Callback; ResultCallback in the same package passes 50202.
        super(50203);
    }

    private VivoPayInfo buildPayInfo() {
        String uid = getParam(decrypt_string.decrypt(new int[]{7404, 158, 137, 159, 153, 128, 152, 175, 131, 136, 137}));
        String payInfoStr = decrypt_string.decrypt(new int[]{19099, 248, 233, 254, 250, 239, 254, 205, 242, 237, 244, 203, 250, 226, 210, 245, 253, 244, 187, 233, 254, 239, 216, 244, 255, 254, 187, 166, 187}) + uid;
        LOG.d(decrypt_string.decrypt(new int[]{7263, 62, 42, 43, 55, 58, 49, 43, 54, 60, 113, 10, 49, 54, 48, 49, 13, 58, 50, 48, 43, 58, 15, 62, 38, 24, 62, 50, 58, 16, 45, 59, 58, 45, 22, 49, 57, 48, 28, 62, 51, 51, 61, 62, 60, 52}), payInfoStr);
        // TextUtils.equals treats null as unequal to any non-null string, so a missing parameter
        // also ends here and returns null instead of throwing.
        if (!TextUtils.equals(uid, decrypt_string.decrypt(new int[]{48099, 211}))){
            return null;
        }
        // Each setter below receives the raw getParam string, with no check in this method.
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(getParam(decrypt_string.decrypt(new int[]{64016, 113, 96, 96, 89, 116})));
        builder.setCpOrderNo(getParam(decrypt_string.decrypt(new int[]{31154, 209, 194, 253, 192, 214, 215, 192, 252, 199, 223, 208, 215, 192})));
        builder.setProductName(getParam(decrypt_string.decrypt(new int[]{33633, 17, 19, 14, 5, 20, 2, 21, 47, 0, 12, 4})));
        builder.setProductDesc(getParam(decrypt_string.decrypt(new int[]{32097, 17, 19, 14, 5, 20, 2, 21, 37, 4, 18, 2})));
        builder.setOrderAmount(getParam(decrypt_string.decrypt(new int[]{15644, 115, 110, 120, 121, 110, 93, 113, 115, 105, 114, 104})));
        builder.setVivoSignature(getParam(decrypt_string.decrypt(new int[]{48935, 81, 78, 81, 72, 116, 78, 64, 73, 70, 83, 82, 85, 66})));
        builder.setExtUid(getParam(decrypt_string.decrypt(new int[]{42982, 131, 158, 146, 147, 143, 130})));
        builder.setNotifyUrl(getParam(decrypt_string.decrypt(new int[]{6741, 59, 58, 33, 60, 51, 44, 0, 39, 57})));
        builder.setExpireTime(getParam(decrypt_string.decrypt(new int[]{53105, 20, 9, 1, 24, 3, 20, 37, 24, 28, 20})));
        // Adds one fixed key/value pair to the extra parameters, whatever the incoming command
        // carries.
        builder.appendExtParams(decrypt_string.decrypt(new int[]{60759, 36, 34, 53, 7, 60, 48, 25, 54, 58, 50}), decrypt_string.decrypt(new int[]{30277, 38, 42, 40, 107, 51, 44, 51, 42, 107, 34, 36, 40, 32}));
        // One key serves both as the extra parameter name and as the getParam lookup, so this
        // value is passed through under its incoming name.
        String cp_order_extra_key = decrypt_string.decrypt(new int[]{65208, 200, 217, 193, 247, 200, 221, 202, 217, 204, 209, 215, 214, 236, 193, 200, 221});
        builder.appendExtParams(cp_order_extra_key, getParam(cp_order_extra_key));
        builder.setExtInfo(getParam(decrypt_string.decrypt(new int[]{39539, 22, 11, 7, 58, 29, 21, 28})));
        return builder.build();
    }

    @Override
    protected void doExec(Context context, boolean isSdkHandler) {
        VivoPayInfo payInfo = buildPayInfo();
        // payInfo is null here whenever the first check in buildPayInfo fails.
        SdkManager.getInstance().notifyPayInfo(payInfo);
    }

}
