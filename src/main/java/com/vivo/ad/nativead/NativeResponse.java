package com.vivo.ad.nativead;

/**
 * One loaded native (self-render) ad: its material for the media's own layout and its bid
 * results.
 */
public interface NativeResponse {

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    int getPrice();

    String getPriceLevel();

    void sendWinNotification(int price);

    void sendLossNotification(int winnerPrice, int lossReason, int adnId, String cur);
}
