package com.vivo.unionsdk.open;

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
        map.put("appId", appId);
        map.put("cpOrderNo", cpOrderNo);
        map.put("orderAmount", orderAmount);
        map.put("vivoSignature", vivoSignature);
        map.put("extUid", extUid);
        if (transNo != null) {
            map.put("transNo", transNo);
        }
        return map;
    }
}
