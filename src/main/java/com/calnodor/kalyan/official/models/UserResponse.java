package com.calnodor.kalyan.official.models;

/**
 * The signed-in account from getUser. Only the wallet balance is read; a missing key gives 0.0.
 */
public class UserResponse {
    private double walletBalance;

    public double getWalletBalance() {
        return walletBalance;
    }
}
