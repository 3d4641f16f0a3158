/*
 * Holds the display values for one market row, fixed at construction and only read afterwards.
 * MarketAdapter and DelhiMarketAdapter compare its status with RUNNING and HOLIDAY.
 */
package com.calnodor.kalyan.official.models;

public class MarketUIModel {

    private int marketId;
    private String name;
    private String result;
    private String openTime;
    private String closeTime;
    private String status;

    /**
     * Values are stored as given, nulls included; the adapters show a null close time as "N/A" or
     * as empty text.
     */
    public MarketUIModel(int marketId, String name, String result, String openTime, String closeTime, String status){
        this.marketId = marketId;
        this.name = name;
        this.result = result;
        this.openTime = openTime;
        this.closeTime = closeTime;
        this.status = status;
    }

    public int getMarketId(){
        return marketId;
    }

    public String getName(){
        return name;
    }

    public String getResult(){
        return result;
    }

    public String getOpenTime(){
        return openTime;
    }

    public String getCloseTime(){ return closeTime;}

    public String getStatus(){
        return status;
    }
}
