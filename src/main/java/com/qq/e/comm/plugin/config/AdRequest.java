package com.qq.e.comm.plugin.config;

/**
 * One ad's answer to a bidding load: the ad object it belongs to, its status (3: loaded), its
 * priority and the bid fields it brought back.
 */
public class AdRequest<T> {
    private final T ad;
    private final int status;
    private final int priority;
    private final Integer bidPrice;
    private final Integer price;
    private final String token;
    private final String extra;
    private final String message;

    public AdRequest(T ad, int status, int priority, Integer bidPrice, Integer price, String token,
            String extra, String message) {
        this.ad = ad;
        this.status = status;
        this.priority = priority;
        this.bidPrice = bidPrice;
        this.price = price;
        this.token = token;
        this.extra = extra;
        this.message = message;
    }

    public T getAd() {
        return ad;
    }

    public T getSource() {
        return ad;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return status;
    }

    public int getPriority() {
        return priority;
    }

    public Integer getBidPrice() {
        return bidPrice;
    }

    public Integer getPrice() {
        return price;
    }

    public String getToken() {
        return token;
    }

    public String getExtra() {
        return extra;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return message;
    }
}
