package com.qq.e.comm.plugin.config;

/**
 * One ad's answer to a bidding load, filled by the mediation loader (mediationloader.BaseAdLoader): the ad
 * object it belongs to, its type (3: loaded, 1: failed), its bid price (-1 when failed), its token,
 * the time it took, its event code and extra. The chains read the type as status, the price as
 * priority, the time as the bid price and the event code as the price.
 */
public class AdRequest<T> {
    private T ad;
    private int type;
    private int price;
    private String token;
    private Integer elapsed;
    private Integer code;
    private String extra;

    public void setAd(T ad) {
        this.ad = ad;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setElapsed(Integer elapsed) {
        this.elapsed = elapsed;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public T getAd() {
        return ad;
    }

    public int getStatus() {
        return type;
    }

    public int getPriority() {
        return price;
    }

    public Integer getBidPrice() {
        return elapsed;
    }

    public Integer getPrice() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getExtra() {
        return extra;
    }

    /** No loader sets a message, so there is none. */
    public String getMessage() {
        return null;
    }
}
