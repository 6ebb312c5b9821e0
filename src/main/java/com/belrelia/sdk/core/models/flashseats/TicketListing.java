/*
 * Holds one ticket listing and maps it to and from a database row: the Cursor constructor reads
 * each column into a field, toContentValues writes the same fields back under the same keys, and
 * getters and setters expose them in between. populateSellerFeeDetails overwrites only the fee and
 * price totals from a seller-fees response, leaving the id, ticket price, quantity, notes, formats
 * and dates as they were. Dates travel as epoch milliseconds, with 0 standing for no date, so a
 * listing whose dates are null survives a write and a read unchanged.
 */
package com.belrelia.sdk.core.models.flashseats;

import android.content.ContentValues;
import android.database.Cursor;

import com.belrelia.sdk.core.models.BaseModel;

import java.util.Date;

@Deprecated
public class TicketListing extends BaseModel {

    private long listingId;
    private float admissionTax;

    private String connectionFee;
    private Date expirationDate;
    private boolean isFeeWaived;
    private float pricePerTicket;
    private float quantity;
    private float salesTaxOnFee;
    private String sellerNotes;
    private int expirationFormat;
    private int splitFormat;
    private float purchasePrice;
    private float totalPrice;
    private Date createdDate;

    public TicketListing() {
    }

    /**
     * Reads the current row of an already positioned cursor; each name given to getColumnIndex
     * must match a key used in toContentValues, including fee_Wavied and split_foramt exactly as
     * written, or values stored there are not found here.
     */
    public TicketListing(Cursor cursor) {
        this.listingId = cursor.getLong(cursor.getColumnIndex("listing_id"));
        this.admissionTax = cursor.getFloat(cursor.getColumnIndex("admission_tax"));
        this.connectionFee = cursor.getString(cursor.getColumnIndex("connection_fee"));
        long expirationDateLong = cursor.getLong(cursor.getColumnIndex("expiration_date"));
        // Zero maps back to null, matching toContentValues, which stores 0 for a null expiration
        // date; any other value, negative included, becomes a Date.
        this.expirationDate = expirationDateLong != 0 ? new Date(expirationDateLong) : null;
        // The flag is written as a boolean in toContentValues and read back as an integer, so only
        // a stored 1 yields true and any other number yields false.
        this.isFeeWaived = cursor.getInt(cursor.getColumnIndex("fee_Wavied")) == 1;
        this.pricePerTicket = cursor.getFloat(cursor.getColumnIndex("price_per_ticket"));
        this.quantity = cursor.getFloat(cursor.getColumnIndex("quantity"));
        this.salesTaxOnFee = cursor.getFloat(cursor.getColumnIndex("sales_tax_on_fee"));
        this.sellerNotes = cursor.getString(cursor.getColumnIndex("seller_notes"));
        this.expirationFormat = cursor.getInt(cursor.getColumnIndex("expiration_format"));
        this.splitFormat = cursor.getInt(cursor.getColumnIndex("split_foramt"));
        this.purchasePrice = cursor.getFloat(cursor.getColumnIndex("purchase_price"));
        this.totalPrice = cursor.getFloat(cursor.getColumnIndex("total_price"));
        long createdDateLong = cursor.getLong(cursor.getColumnIndex("created_date"));
        // Unlike the expiration date, only positive values become a Date; 0 or a negative value
        // leaves createdDate null, so a creation time before the epoch, written as a negative
        // number, reads back as null.
        if (createdDateLong > 0) {
            this.createdDate = new Date(createdDateLong);
        }
    }

    public float getAdmissionTax() {
        return admissionTax;
    }

    public String getConnectionFee() {
        return connectionFee;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public int getExpirationFormat() {
        return expirationFormat;
    }

    public boolean getIsFeeWaived() {
        return isFeeWaived;
    }

    public long getListingId() {
        return listingId;
    }

    public float getPricePerTicket() {
        return pricePerTicket;
    }

    public float getPurchasePrice() {
        return purchasePrice;
    }

    public float getQuantity() {
        return quantity;
    }

    public float getSalesTaxOnFee() {
        return salesTaxOnFee;
    }

    public String getSellerNotes() {
        return sellerNotes;
    }

    public int getSplitFormat() {
        return splitFormat;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    /**
     * Copies six fee-related values directly from the response fields; a null response throws
     * NullPointerException on the first line before any field changes, and pricePerTicket and
     * quantity are not recomputed from the new totals.
     */
    public void populateSellerFeeDetails(SellerFeesResponse response) {
        this.admissionTax = response.admissionTax;
        this.connectionFee = response.connectionFee;
        this.isFeeWaived = response.isFeeWaived;
        this.salesTaxOnFee = response.salesTaxOnFee;
        this.totalPrice = response.totalPrice;
        this.purchasePrice = response.purchasePrice;
    }

    public void setAdmissionTax(float admissionTax) {
        this.admissionTax = admissionTax;
    }

    public void setConnectionFee(String connectionFee) {
        this.connectionFee = connectionFee;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setExpirationFormat(int expirationFormat) {
        this.expirationFormat = expirationFormat;
    }

    public void setIsFeeWaived(boolean isFeeWaived) {
        this.isFeeWaived = isFeeWaived;
    }

    public void setListingId(long listingId) {
        this.listingId = listingId;
    }

    public void setPricePerTicket(float pricePerTicket) {
        this.pricePerTicket = pricePerTicket;
    }

    public void setPurchasePrice(float purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public void setSalesTaxOnFee(float salesTaxOnFee) {
        this.salesTaxOnFee = salesTaxOnFee;
    }

    public void setSellerNotes(String sellerNotes) {
        this.sellerNotes = sellerNotes;
    }

    public void setSplitFormat(int splitFormat) {
        this.splitFormat = splitFormat;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Builds the row for this listing with keys matching the Cursor constructor; null dates are
     * written as 0 so the constructor turns them back into null, for example a null expirationDate
     * gives expiration_date 0, which reads back as null.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("listing_id", listingId);
        values.put("admission_tax", admissionTax);
        values.put("connection_fee", connectionFee);
        long expirationDateLong = expirationDate != null ? expirationDate.getTime() : 0;
        values.put("expiration_date", expirationDateLong);
        values.put("fee_Wavied", isFeeWaived);
        values.put("price_per_ticket", pricePerTicket);
        values.put("quantity", quantity);
        values.put("sales_tax_on_fee", salesTaxOnFee);
        values.put("seller_notes", sellerNotes);
        values.put("expiration_format", expirationFormat);
        values.put("split_foramt", splitFormat);
        values.put("purchase_price", purchasePrice);
        values.put("total_price", totalPrice);
        long createdDateLong = createdDate != null ? createdDate.getTime() : 0;
        values.put("created_date", createdDateLong);
        return values;
    }
}
