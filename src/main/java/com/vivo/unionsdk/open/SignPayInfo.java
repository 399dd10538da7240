package com.vivo.unionsdk.open;

import com.common.decrypt_string;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A signing (withhold agreement) payment: the game's agreement number, the amount, the signature
 * and the user it is for.
 */
public class SignPayInfo {
    private final String appId;
    private final String cpAgreementNo;
    private final String orderAmount;
    private final String vivoSignature;
    private String uid;

    public SignPayInfo(String appId, String cpAgreementNo, String orderAmount, String vivoSignature) {
        this.appId = appId;
        this.cpAgreementNo = cpAgreementNo;
        this.orderAmount = orderAmount;
        this.vivoSignature = vivoSignature;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Whether the required fields are all there.
     */
    public boolean check() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(cpAgreementNo) && !TextUtils.isEmpty(vivoSignature);
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        // Under the keys PayCallback reads the same pay fields with; the tree names no key for the
        // agreement number or the uid, and nothing here reads the map back, so they are not sent.
        map.put(decrypt_string.decrypt(new int[]{64016, 113, 96, 96, 89, 116}), appId);
        map.put(decrypt_string.decrypt(new int[]{15644, 115, 110, 120, 121, 110, 93, 113, 115, 105, 114, 104}), orderAmount);
        map.put(decrypt_string.decrypt(new int[]{48935, 81, 78, 81, 72, 116, 78, 64, 73, 70, 83, 82, 85, 66}), vivoSignature);
        return map;
    }
}
