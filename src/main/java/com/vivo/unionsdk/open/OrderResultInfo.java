package com.vivo.unionsdk.open;

/**
 * The outcome of a payment: the game's and vivo's order numbers, the price and the result code
 * (0 paid; any other code is not paid).
 */
public class OrderResultInfo {

    private String cpOrderNumber;
    private String transNo;
    private String productPrice;
    private int resultCode;

    private OrderResultInfo() {
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * The result of the given payment, not paid yet (code -1); with no payment, one without
     * order numbers (SdkManager.pay3 and payWithMode fail a null info through it).
     */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        if (payInfo == null) {
            return new Builder().resultCode(-1).build();
        }
        return new Builder().cpOrderNumber(payInfo.getCpOrderNo()).transNo(payInfo.getTransNo())
                .productPrice(payInfo.getOrderAmount()).resultCode(-1).build();
    }

    @Override
    public String toString() {
        return "OrderResultInfo{cpOrderNumber=" + cpOrderNumber + ", transNo=" + transNo + ", productPrice="
                + productPrice + ", resultCode=" + resultCode + "}";
    }

    public static class Builder {
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder cpOrderNumber(String cpOrderNumber) {
            info.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder transNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public Builder productPrice(String productPrice) {
            info.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            info.resultCode = resultCode;
            return this;
        }

        public OrderResultInfo build() {
            return info;
        }
    }
}
