/*
 * Gson-filled delivery option. Both costs are BigDecimal, so sums of money stay exact.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A way an offer can be delivered, with its cost for one item and for each further item.
 */
public class Delivery implements Serializable {
    @SerializedName("code")
    private String code;

    @SerializedName("title")
    private String title;

    @SerializedName("cost")
    private BigDecimal cost;

    /**
     * If the JSON omits multi_cost or cost, Gson leaves that field null, so callers must check
     * before doing arithmetic.
     */
    @SerializedName("multi_cost")
    private BigDecimal multiCost;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public BigDecimal getMultiCost() {
        return multiCost;
    }
}
