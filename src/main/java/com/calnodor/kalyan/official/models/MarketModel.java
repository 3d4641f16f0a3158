/*
 * Maps one market from JSON for chart replies: id, name, open and close times, an active flag, the
 * three results and a holiday day. The holiday day is read by Gson from either HolidayDay or
 * holidayDay. All fields are read-only through getters.
 */
package com.calnodor.kalyan.official.models;

import com.google.gson.annotations.SerializedName;

public class MarketModel {

    int id;
    String name;

    String openTime;
    String closeTime;

    boolean isActive;

    String openResult;
    String closeResult;
    String jodiResult;

    /**
     * Gson accepts either spelling of the key, so the server may send either.
     */
    @SerializedName(value = "HolidayDay", alternate = "holidayDay")
    String holidayDay;

    // getters

    public int getId(){ return id; }

    public String getName(){ return name; }

    public String getOpenTime(){ return openTime; }

    public String getCloseTime(){ return closeTime; }

    public boolean isActive(){ return isActive; }

    public String getOpenResult(){ return openResult; }

    public String getCloseResult(){ return closeResult; }

    public String getJodiResult(){ return jodiResult; }

    public String getHolidayDay(){ return holidayDay; }
}
