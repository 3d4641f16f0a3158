/*
 * Result of createMerchantOrder, giving the gateway order id, amounts, a UPI link and QR image
 * data for paying, and the checkout token that checkOrderStatus needs.
 */
package com.calnodor.kalyan.official.models;

import com.google.gson.annotations.SerializedName;

public class MerchantOrderResponse {
    /**
     * Gson fills id, and likewise checkoutToken, from any listed alternate key; if several appear,
     * the last one read wins.
     */
    @SerializedName(value = "id", alternate = {"orderId", "_id", "gatewayOrderId"})
    private String id;
    private double amount;
    private double baseAmount;
    private String merchantOrderId;
    private String upiUri;
    private String qrCodeDataUrl;
    @SerializedName(value = "checkoutToken", alternate = {"token", "checkout_token"})
    private String checkoutToken;
    private String status;

    public String getId() { return id; }
    public double getAmount() { return amount; }
    public double getBaseAmount() { return baseAmount; }
    public String getMerchantOrderId() { return merchantOrderId; }
    public String getUpiUri() { return upiUri; }
    public String getQrCodeDataUrl() { return qrCodeDataUrl; }
    public String getCheckoutToken() { return checkoutToken; }
    public String getStatus() { return status; }
}
