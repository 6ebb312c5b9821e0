/*
 * Gson fills each price part from the capitalised keys of the fee answer. Any part missing from
 * the JSON reads as 0.0, and errors arrive through the inherited fields.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

/** What buying tickets of one listing costs: the fees, the taxes and the total. */
public class BuyerFeeResponse extends BaseResonseModel {
    @SerializedName("ConnectionFee")
    public double connectionFee;
    @SerializedName("SalesTaxOnFee")
    public double salesTaxOnFee;
    @SerializedName("SalesTaxOnTickets")
    public double salesTaxOnTickets;
    @SerializedName("TotalPrice")
    public double totalPrice;
}
