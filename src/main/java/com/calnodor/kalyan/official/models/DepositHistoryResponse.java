/*
 * Wraps the deposit list of a history reply; getDeposits returns it as stored, so null until
 * filled.
 */
package com.calnodor.kalyan.official.models;

import java.util.List;

public class DepositHistoryResponse {
    private List<DepositHistoryModel> deposits;

    public List<DepositHistoryModel> getDeposits() {
        return deposits;
    }
}
