/*
 * With no SerializedName marks, Gson matches the lower-camel field names. connectionFee arrives as
 * text, unlike the float amounts.
 */
package com.belrelia.sdk.core.models.flashseats;

/** What listing tickets at a price costs the seller. */
public class SellerFeesResponse extends BaseResonseModel {
    public float admissionTax;
    public String connectionFee;
    public boolean isFeeWaived;
    public float purchasePrice;
    public float salesTaxOnFee;
    public float totalPrice;
}
