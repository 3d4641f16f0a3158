/*
 * Maps a chart reply through Gson: the market it belongs to and a list of per-day results. Each
 * result comes from the keys date, open, jodi and close. Getters return the lists and strings as
 * deserialized, so missing keys read null.
 */
package com.calnodor.kalyan.official.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChartResponse {
    @SerializedName("market")
    private MarketModel market;

    @SerializedName("chartData")
    private List<ChartDataItem> chartData;

    public MarketModel getMarket() {
        return market;
    }

    public List<ChartDataItem> getChartData() {
        return chartData;
    }

    public static class ChartDataItem {
        @SerializedName("date")
        private String date;

        @SerializedName("open")
        private String open;

        @SerializedName("jodi")
        private String jodi;

        @SerializedName("close")
        private String close;

        public String getDate() { return date; }
        public String getOpen() { return open; }
        public String getJodi() { return jodi; }
        public String getClose() { return close; }

        // Helper method to get full result string
        public String getFullResult() {
            // Plain concatenation turns a null part into the text "null": open "123" with jodi and
            // close null gives "123-null-null".
            return open + "-" + jodi + "-" + close;
        }
    }
}
