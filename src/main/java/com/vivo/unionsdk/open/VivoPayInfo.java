package com.vivo.unionsdk.open;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * A payment the game asks for: its order (cp order number, amount in fen, product), the signature
 * the game's server made for it, and the vivo order number (transNo) once there is one.
 */
public class VivoPayInfo {

    private String appId;
    private String cpOrderNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String transNo;
    private String uid;
    private String token;
    private String accessOpenid;
    private String cpAgreementNo;
    private boolean withHoldPay;
    private String extInfo;
    private final Map<String, String> extParams = new HashMap<>();

    private VivoPayInfo() {
    }

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        // The tree names no key for the flag and nothing reads it, so it is not kept.
    }

    public Map<String, String> getExtraMap() {
        return extParams;
    }

    /**
     * Whether the order already has its vivo order number (the second number besides the cp one).
     */
    public boolean hasSecondNum() {
        return !TextUtils.isEmpty(transNo);
    }

    /**
     * The key a pay callback waits under: the vivo order number, else the cp order number.
     */
    public String getCallbackKey() {
        return hasSecondNum() ? transNo : cpOrderNo;
    }

    /**
     * Turns the amount from fen into yuan (two decimals), as older pay clients read it.
     */
    public void unitConvert() {
        try {
            long fen = Long.parseLong(orderAmount);
            orderAmount = String.format(java.util.Locale.US, "%d.%02d", fen / 100, fen % 100);
        } catch (Exception ignored) {
            // an amount that is not a whole number of fen stays as it is
        }
    }

    /**
     * The pay request's parameters; the fields the first commit's PayCallback reads a pay info
     * from go under its keys, the token and the access open id under the keys
     * PayManager.addMerchantParams sends an account's token and open id with. The tree names no key
     * for the order number, the uid, the agreement number or the withhold flag, and nothing here
     * reads the map back, so they are not sent.
     */
    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>(extParams);
        put(map, decrypt_string.decrypt(new int[]{64016, 113, 96, 96, 89, 116}), appId);
        put(map, decrypt_string.decrypt(new int[]{31154, 209, 194, 253, 192, 214, 215, 192, 252, 199, 223, 208, 215, 192}), cpOrderNo);
        put(map, decrypt_string.decrypt(new int[]{33633, 17, 19, 14, 5, 20, 2, 21, 47, 0, 12, 4}), productName);
        put(map, decrypt_string.decrypt(new int[]{32097, 17, 19, 14, 5, 20, 2, 21, 37, 4, 18, 2}), productDesc);
        put(map, decrypt_string.decrypt(new int[]{15644, 115, 110, 120, 121, 110, 93, 113, 115, 105, 114, 104}), orderAmount);
        put(map, decrypt_string.decrypt(new int[]{48935, 81, 78, 81, 72, 116, 78, 64, 73, 70, 83, 82, 85, 66}), vivoSignature);
        put(map, decrypt_string.decrypt(new int[]{42982, 131, 158, 146, 147, 143, 130}), extUid);
        put(map, decrypt_string.decrypt(new int[]{6741, 59, 58, 33, 60, 51, 44, 0, 39, 57}), notifyUrl);
        put(map, decrypt_string.decrypt(new int[]{53105, 20, 9, 1, 24, 3, 20, 37, 24, 28, 20}), expireTime);
        put(map, decrypt_string.decrypt(new int[]{50948, 112, 107, 111, 97, 106}), token);
        put(map, decrypt_string.decrypt(new int[]{41912, 215, 200, 221, 214, 209, 220}), accessOpenid);
        put(map, decrypt_string.decrypt(new int[]{39539, 22, 11, 7, 58, 29, 21, 28}), extInfo);
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        return "VivoPayInfo" + toMapParams();
    }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setTransNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public Builder setAccessOpenid(String accessOpenid) {
            info.accessOpenid = accessOpenid;
            return this;
        }

        public Builder setCpAgreementNo(String cpAgreementNo) {
            info.cpAgreementNo = cpAgreementNo;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            info.extParams.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
