/*
 * Records per-item redemption state in the OrderItemDbReference table: which user an item belongs
 * to, its pin, whether it has been redeemed and when. itemId is the primary key and is supplied by
 * the caller, so the table holds at most one row per item.
 */
package com.rendarex.data.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "OrderItemDbReference")
public class OrderItemDbReference {
    /**
     * Not generated by the database: it must be set before persisting, and a second row with the
     * same itemId violates the key.
     */
    @DatabaseField(id = true, columnName = "itemId")
    private int itemId;

    @DatabaseField(columnName = "userId")
    private String userId;

    @DatabaseField(columnName = "pin")
    private String pin;

    @DatabaseField(columnName = "redeemed")
    private boolean redeemed;

    /**
     * Kept as free text; nothing in this class ties its presence to redeemed being true.
     */
    @DatabaseField(columnName = "redeemTime")
    private String redeemTime;

    public OrderItemDbReference() {
    }

    public OrderItemDbReference(int itemId, String userId, String pin, boolean redeemed, String redeemTime) {
        this.itemId = itemId;
        this.userId = userId;
        this.pin = pin;
        this.redeemed = redeemed;
        this.redeemTime = redeemTime;
    }

    public int getItemId() {
        return this.itemId;
    }

    public String getPin() {
        return this.pin;
    }

    public String getRedeemTime() {
        return this.redeemTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isRedeemed() {
        return this.redeemed;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setRedeemTime(String redeemTime) {
        this.redeemTime = redeemTime;
    }

    public void setRedeemed(boolean redeemed) {
        this.redeemed = redeemed;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
