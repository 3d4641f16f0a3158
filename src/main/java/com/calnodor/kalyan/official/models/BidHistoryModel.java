/*
 * Maps one placed bid from JSON via Gson for the history lists. The session comes from the key
 * marketopenclose. There are no setters, so values come only from deserialization, and unset
 * numbers read 0 and strings null.
 */
package com.calnodor.kalyan.official.models;

import com.google.gson.annotations.SerializedName;

public class BidHistoryModel {
    private int id;
    private String marketName;
    private String gameType;
    private String number;
    private int amount;
    private String status;
    private String createdAt;
    @SerializedName("marketopenclose")
    private String marketOpenClose;

    // Getters
    public int getId() { return id; }
    public String getMarketName() { return marketName; }
    public String getGameType() { return gameType; }
    public String getNumber() { return number; }
    public int getAmount() { return amount; }
    public String getStatus() { return status; }
    public String getCreatedAt() { return createdAt; }
    public String getMarketOpenClose() { return marketOpenClose; }
}
