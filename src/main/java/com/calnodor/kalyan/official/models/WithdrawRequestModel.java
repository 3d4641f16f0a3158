package com.calnodor.kalyan.official.models;

/**
 * Request body for requestWithdraw. Every payout field is sent, whatever the chosen mode;
 * paymentDetails carries the number of the chosen UPI mode.
 */
public class WithdrawRequestModel {
    private double amount;
    private String paymentMode;
    private String paytmNumber;
    private String gpayNumber;
    private String phonepeNumber;
    private String accountNumber;
    private String ifscCode;
    private String accountHolder;
    private String paymentDetails;

    public WithdrawRequestModel(double amount, String paymentMode, String paytmNumber, String gpayNumber,
                                String phonepeNumber, String accountNumber, String ifscCode,
                                String accountHolder, String paymentDetails) {
        this.amount = amount;
        this.paymentMode = paymentMode;
        this.paytmNumber = paytmNumber;
        this.gpayNumber = gpayNumber;
        this.phonepeNumber = phonepeNumber;
        this.accountNumber = accountNumber;
        this.ifscCode = ifscCode;
        this.accountHolder = accountHolder;
        this.paymentDetails = paymentDetails;
    }
}
