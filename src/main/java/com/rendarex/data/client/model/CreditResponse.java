/*
 * Carries a credit balance, a list of credit history entries and a success flag, read from JSON
 * under snake_case keys or filled through the setters.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.model.CreditTransaction;

import java.math.BigDecimal;
import java.util.List;

public class CreditResponse {
    @SerializedName("balance")
    private BigDecimal balance;

    @SerializedName("user_credit_history")
    private List<CreditTransaction> creditHistoryList;

    @SerializedName("success")
    private boolean success;

    public BigDecimal getBalance() {
        return balance;
    }

    public List<CreditTransaction> getCreditHistoryList() {
        // The list is returned as is, so changes made by a caller are seen by this object.
        return creditHistoryList;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setCreditHistoryList(List<CreditTransaction> creditHistoryList) {
        this.creditHistoryList = creditHistoryList;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
