package com.calnodor.kalyan.official.models;

import java.util.List;

/**
 * Reply of getWithdrawHistory. withdrawals stays null when the key is missing.
 */
public class WithdrawHistoryResponse {
    private List<WithdrawalModel> withdrawals;

    public List<WithdrawalModel> getWithdrawals() {
        return withdrawals;
    }

    /**
     * One withdrawal, with the keys WithdrawRequestModel sends, plus status and createdAt.
     */
    public static class WithdrawalModel {
        private double amount;
        private String paymentMode;
        private String status;
        private String createdAt;

        public double getAmount() { return amount; }
        public String getPaymentMode() { return paymentMode; }
        public String getStatus() { return status; }
        public String getCreatedAt() { return createdAt; }
    }
}
