/*
 * Carries the trimmed mobile and the typed password, which Gson sends as JSON keys mobile and
 * password.
 */
package com.calnodor.kalyan.official.models;

/**
 * Request body for loginUser.
 */
public class LoginRequest {
    private String mobile;
    private String password;

    public LoginRequest(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }
}
