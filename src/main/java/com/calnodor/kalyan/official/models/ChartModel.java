package com.calnodor.kalyan.official.models;

/**
 * Holds one chart row with the three result parts kept separately.
 */
public class ChartModel {
    private String date;
    private String open;
    private String jodi;
    private String close;

    public ChartModel(String date, String open, String jodi, String close) {
        this.date = date;
        this.open = open;
        this.jodi = jodi;
        this.close = close;
    }

    public String getDate() { return date; }
    public String getOpen() { return open; }
    public String getJodi() { return jodi; }
    public String getClose() { return close; }

    // Ye method result ko join karke dega (Example: 235-14-460)
    public String getFullResult() {
        // A part not yet declared (null) is joined as empty text, and the result always contains
        // two dashes.
        return (open != null ? open : "") + "-" + (jodi != null ? jodi : "") + "-" + (close != null ? close : "");
    }
}
