/*
 * Holds a bet reply's success flag and message; neither field has a setter.
 */
package com.calnodor.kalyan.official.models;

public class BetResponse {
    boolean success;
    String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
