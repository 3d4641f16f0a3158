package com.calnodor.kalyan.official.models;

/**
 * One deposit of the history, filled by Gson with the keys DepositRequest sends, plus createdAt.
 */
public class DepositHistoryModel {
    private double amount;
    private String paymentMethod;
    private String transactionId;
    private String status;
    private String createdAt;

    public double getAmount() { return amount; }
    public String getPaymentMethod() { return paymentMethod; }
    public String getTransactionId() { return transactionId; }
    public String getStatus() { return status; }
    public String getCreatedAt() { return createdAt; }
}
