package com.calnodor.kalyan.official.models;

import java.util.List;

/**
 * Reply of getBidHistory and getBidHistory2. Gson fills bids from the "bids" key; it stays null if
 * that key is missing.
 */
public class BidHistoryResponse {
    private List<BidHistoryModel> bids;

    public List<BidHistoryModel> getBids() {
        return bids;
    }
}
