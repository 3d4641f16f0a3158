/*
 * Polled state of a checkout order; paymentVerified stays false when the response omits it.
 */
package com.calnodor.kalyan.official.models;

public class CheckoutStatusResponse {
    private String id;
    private String status;
    private boolean paymentVerified;

    public String getId() { return id; }
    public String getStatus() { return status; }
    public boolean isPaymentVerified() { return paymentVerified; }
}
