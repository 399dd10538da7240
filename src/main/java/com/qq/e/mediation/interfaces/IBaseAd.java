package com.qq.e.mediation.interfaces;

import java.util.Map;

/**
 * A mediated network's ad as the SDK's bidding sees it: its extra info, its price, and the win
 * and loss notices it is sent.
 */
public interface IBaseAd {
    Map<String, Object> getExtraInfo();

    void setBidECPM(int price);

    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason, String winnerId);
}
