/*
 * Carries one bet's market, game type, number, amount and session to be serialized by Gson, where
 * the session travels under the JSON key marketopenclose. Three constructors fill the same five
 * fields and differ only in argument order and in whether a session is given.
 */
package com.calnodor.kalyan.official.models;

import com.google.gson.annotations.SerializedName;

public class BetRequest {
    private int marketId;
    private String gameType;
    private String number;
    private int amount;
    
    @SerializedName("marketopenclose")
    private String marketOpenClose;

    /**
     * With no session argument the bet is tagged with the open session.
     */
    public BetRequest(int marketId, String gameType, int amount, String number) {
        this.marketId = marketId;
        this.gameType = gameType;
        this.number = number;
        this.amount = amount;
        this.marketOpenClose = "openresult"; // Default
    }

    /**
     * Argument order here is number then amount; the overload below takes amount then number, so
     * Java picks one by where the int sits. Both store the session as given, including null.
     */
    public BetRequest(int marketId, String gameType, String number, int amount, String session) {
        this.marketId = marketId;
        this.gameType = gameType;
        this.number = number;
        this.amount = amount;
        this.marketOpenClose = session;
    }

    public BetRequest(int marketId, String gameType, int amount, String number, String session) {
        this.marketId = marketId;
        this.gameType = gameType;
        this.number = number;
        this.amount = amount;
        this.marketOpenClose = session;
    }
}
