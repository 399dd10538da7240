package com.vivo.unionsdk.open;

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
        map.put("appId", appId);
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("orderAmount", orderAmount);
        map.put("vivoSignature", vivoSignature);
        if (uid != null) {
            map.put("uid", uid);
        }
        return map;
    }
}
