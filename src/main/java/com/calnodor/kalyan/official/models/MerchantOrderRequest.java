/*
 * Body for createMerchantOrder, carrying the amount and the caller's own order id, matching the
 * merchantOrderId field of MerchantOrderResponse.
 */
package com.calnodor.kalyan.official.models;

public class MerchantOrderRequest {
    private double amount;
    private String merchantOrderId;

    public MerchantOrderRequest(double amount, String merchantOrderId) {
        this.amount = amount;
        this.merchantOrderId = merchantOrderId;
    }

    public double getAmount() { return amount; }
    public String getMerchantOrderId() { return merchantOrderId; }
}
