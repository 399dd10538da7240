package com.qq.e.mediation.interfaces;

/**
 * A mediated network's builder of win and loss notice URLs.
 */
public interface INoticeUrlProvider {
    String getAssembledWinNoticeUrl(String url, String price, boolean encrypted);

    String getAssembledLossNoticeUrl(String url, String price, boolean encrypted);

    String getOtherAssembledLossNoticeUrl(String url, String price);
}
