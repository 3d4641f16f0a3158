package com.calnodor.kalyan.official.models;

/**
 * Signup result. token stays null when the reply carries none.
 */
public class SignupResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
