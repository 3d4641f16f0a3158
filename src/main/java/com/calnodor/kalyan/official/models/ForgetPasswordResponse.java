/*
 * Holds a password-reset reply's success flag and message, with no setters, defaulting to false
 * and null.
 */
package com.calnodor.kalyan.official.models;

public class ForgetPasswordResponse {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
