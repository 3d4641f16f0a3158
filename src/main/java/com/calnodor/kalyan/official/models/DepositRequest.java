/*
 * Request body describing a deposit: amount, payment method, transaction id, raw UPI response text
 * and status, all set only through the constructor.
 */
package com.calnodor.kalyan.official.models;

public class DepositRequest {
    private double amount;
    private String paymentMethod;
    private String transactionId;
    private String upiResponse;
    private String status;

    public DepositRequest(double amount, String paymentMethod, String transactionId, String upiResponse, String status) {
        this.amount = amount;
        this.paymentMethod = paymentMethod;
        this.transactionId = transactionId;
        this.upiResponse = upiResponse;
        this.status = status;
    }
}
