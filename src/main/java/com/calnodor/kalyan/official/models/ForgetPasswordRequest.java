package com.calnodor.kalyan.official.models;

/**
 * Request body for resetPassword: the account's mobile and the new password.
 */
public class ForgetPasswordRequest {
    private String mobile;
    private String newPassword;

    public ForgetPasswordRequest(String mobile, String newPassword) {
        this.mobile = mobile;
        this.newPassword = newPassword;
    }
}
