package com.calnodor.kalyan.official.models;

import com.google.gson.annotations.SerializedName;

/**
 * Login result. Some responses put the text in error instead of message.
 */
public class LoginResponse {

    private boolean success;
    private String token;
    private String message;
    private String error; // kuch APIs me error ata hai

    @SerializedName("user")
    private UserData user;

    // getters
    public boolean isSuccess() {
        // Agar success: false hai par token hai, toh use login manana padega
        if (success) return true;
        // A non-empty token counts as a successful login even when success is false.
        if (token != null && !token.isEmpty()) return true;
        return false;
    }

    public String getMessage() {
        // Pehle message, phir error, warna default
        if (message != null && !message.isEmpty()) return message;
        // Priority is message, then error, then "Operation failed". Empty strings are skipped like
        // nulls.
        if (error != null && !error.isEmpty()) return error;
        return "Operation failed"; // Default fallback
    }

    public String getToken() { return token; }
    public String getError() { return error; }
    public UserData getUser() { return user; }

    // User Data Class
    public static class UserData {
        /**
         * Gson maps the isBlocked field to the JSON key "isBlocked", including the prefix.
         */
        private int id;
        private String name;
        private String phone;
        private double walletBalance;
        private boolean isBlocked;
        private String createdAt;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getPhone() { return phone; }
        public double getWalletBalance() { return walletBalance; }
        public boolean isBlocked() { return isBlocked; }
        public String getCreatedAt() { return createdAt; }
    }
}
