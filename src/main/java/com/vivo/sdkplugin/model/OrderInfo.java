package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.net.DataResult;

/**
 * The pending order the server knows for the account: its status, ids, pay status, extra text,
 * and the countdown (count, minutes) and retry time (time, minutes) before the game is stopped.
 */
public class OrderInfo extends DataResult {
    private int status;
    private String orderId;
    private int payStatus;
    private String transNo;
    private String extra;
    private int count;
    private int time;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /** The order's serial (vivo) number. */
    public String getSerial() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** Minutes of the countdown before the game stops. */
    public int getCountdownMinutes() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** Minutes until the order is checked again. */
    public int getRetryMinutes() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
