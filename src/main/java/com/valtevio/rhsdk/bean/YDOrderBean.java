package com.valtevio.rhsdk.bean;

/**
 * An order the channel server made for a payment: its number, the pay content (the pay page URL)
 * and the pay way.
 */
public class YDOrderBean {
    private String order;
    private String content;
    private String payWay;

    public YDOrderBean(String order, String content, String payWay) {
        this.order = order;
        this.content = content;
        this.payWay = payWay;
    }

    public String getOrder() {
        return order;
    }

    public String getContent() {
        return content;
    }
}
