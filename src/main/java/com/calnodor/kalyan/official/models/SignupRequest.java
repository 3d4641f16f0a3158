package com.calnodor.kalyan.official.models;

/**
 * Request body for signupUser, sent as typed.
 */
public class SignupRequest {
    private String name;
    private String mobile;
    private String password;

    public SignupRequest(String name, String mobile, String password) {
        this.name = name;
        this.mobile = mobile;
        this.password = password;
    }
}
