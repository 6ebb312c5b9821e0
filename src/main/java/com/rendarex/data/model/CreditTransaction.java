/*
 * Read-only credit history entry filled by Gson. The amount is a BigDecimal, so decimal values
 * stay exact.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One entry of the user's credit history: credit added or spent.
 */
public class CreditTransaction {
    @SerializedName("id")
    private int id;

    @SerializedName("amount")
    private BigDecimal amount;

    @SerializedName("description")
    private String description;

    /**
     * Gson parses created_at with its configured date format, and a string in any other format
     * makes deserialization fail.
     */
    @SerializedName("created_at")
    private Date createdAt;

    public int getId() {
        return id;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
