package com.vivo.unionsdk.open;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * A recharge (top-up) the game asks for: its cp order, amount (fen), signature and, once made, the
 * vivo order number.
 */
public class VivoRechargeInfo {
    private final String appId;
    private final String cpOrderNo;
    private final String orderAmount;
    private final String vivoSignature;
    private final String extUid;
    private String transNo;

    public VivoRechargeInfo(String appId, String cpOrderNo, String orderAmount, String vivoSignature, String extUid) {
        this.appId = appId;
        this.cpOrderNo = cpOrderNo;
        this.orderAmount = orderAmount;
        this.vivoSignature = vivoSignature;
        this.extUid = extUid;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        // Under the keys PayCallback reads the same pay fields with; the tree names no key for the
        // order number, and nothing here reads the map back, so it is not sent.
        map.put(decrypt_string.decrypt(new int[]{64016, 113, 96, 96, 89, 116}), appId);
        map.put(decrypt_string.decrypt(new int[]{31154, 209, 194, 253, 192, 214, 215, 192, 252, 199, 223, 208, 215, 192}), cpOrderNo);
        map.put(decrypt_string.decrypt(new int[]{15644, 115, 110, 120, 121, 110, 93, 113, 115, 105, 114, 104}), orderAmount);
        map.put(decrypt_string.decrypt(new int[]{48935, 81, 78, 81, 72, 116, 78, 64, 73, 70, 83, 82, 85, 66}), vivoSignature);
        map.put(decrypt_string.decrypt(new int[]{42982, 131, 158, 146, 147, 143, 130}), extUid);
        return map;
    }
}
