/*
 * Persists one shopping-basket line both as an ORMLite row in table basketItem and as a
 * Gson-mapped JSON object, carrying the offer, quantity limits, variant choices, delivery and
 * collection options, venue, tier and seat. ORMLite and Gson fill instances through the
 * no-argument constructor and field reflection, while app code uses the full constructor or the
 * setters. Ten fields flagged uniqueCombo together form one composite unique constraint, so two
 * rows may share an offer only if they differ in at least one of those variant, delivery,
 * collection, venue, tier or seat values.
 */
package com.rendarex.data.database.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * The table name is fixed here, so renaming the class does not move stored data; the explicit
 * column names below likewise stay put when a Java field is renamed.
 */
@DatabaseTable(tableName = "basketItem")
public class BasketItem {
    /**
     * Primary key generated by the database on insert; the full constructor never sets it, so a
     * freshly built item reads 0 until ORMLite creates the row or setId is called.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /**
     * First member of the composite unique key; the JSON key is offer_id while the column is
     * offerId.
     */
    @SerializedName("offer_id")
    @DatabaseField(columnName = "offerId", uniqueCombo = true)
    private int offerId;

    @DatabaseField(columnName = "offerName", defaultValue = "")
    private String offerName;

    /**
     * JSON price maps to this field; it starts at ZERO so a no-argument construction leaves it
     * zero instead of null, though the full constructor passes through whatever value it is given.
     */
    @SerializedName("price")
    @DatabaseField(columnName = "offerPrice")
    private BigDecimal offerPrice = BigDecimal.ZERO;

    @DatabaseField(columnName = "offerImageUrl", defaultValue = "")
    private String offerImageUrl;

    /**
     * Neither the constructor nor setQuantity checks this against quantityMin or quantityMax, so
     * any range rule has to be kept by the caller.
     */
    @SerializedName("quantity")
    @DatabaseField(columnName = "quantity")
    private int quantity;

    /**
     * The quantity bounds have no JSON name override here and are stored as plain integer columns.
     */
    @DatabaseField(columnName = "quantityMax")
    private int quantityMax;

    @DatabaseField(columnName = "quantityMin")
    private int quantityMin;

    /**
     * Color, size and style belong to the unique combo. Example: two items with offerId 5 that
     * differ only in size, M and L, are separate rows, while a second insert with every key value
     * identical breaks the unique constraint.
     */
    @SerializedName("color")
    @DatabaseField(columnName = "color", defaultValue = "", uniqueCombo = true)
    private String color;

    @SerializedName("size")
    @DatabaseField(columnName = "size", defaultValue = "", uniqueCombo = true)
    private String size;

    @SerializedName("style")
    @DatabaseField(columnName = "style", defaultValue = "", uniqueCombo = true)
    private String style;

    /**
     * The delivery choice joins the unique key through deliveryCode, read from JSON delivery;
     * deliveryName is a display label outside the key.
     */
    @SerializedName("delivery")
    @DatabaseField(columnName = "deliveryCode", defaultValue = "", uniqueCombo = true)
    private String deliveryCode;

    @DatabaseField(columnName = "deliveryName", defaultValue = "")
    private String deliveryName;

    /**
     * Single and multi delivery prices are stored separately, both starting at ZERO; nothing in
     * this class chooses between them.
     */
    @SerializedName("shipping_price_single")
    @DatabaseField(columnName = "deliveryCostSingle")
    private BigDecimal deliveryCostSingle = BigDecimal.ZERO;

    @SerializedName("shipping_price_multi")
    @DatabaseField(columnName = "deliveryCostMulti")
    private BigDecimal deliveryCostMulti = BigDecimal.ZERO;

    /**
     * Collection period and date both join the unique key, so the same offer collected on two
     * dates is stored as two rows.
     */
    @SerializedName("collect_period_id")
    @DatabaseField(columnName = "collectPeriodCode", defaultValue = "", uniqueCombo = true)
    private String collectPeriodCode;

    /**
     * The column is named in snake_case unlike its neighbours, so raw queries must use
     * collect_period_name exactly.
     */
    @DatabaseField(columnName = "collect_period_name", defaultValue = "")
    private String collectPeriodName;

    /**
     * Field, column and JSON names all differ here: collectionDate, collectDate and collect_date;
     * the date is kept as an unparsed string.
     */
    @SerializedName("collect_date")
    @DatabaseField(columnName = "collectDate", defaultValue = "", uniqueCombo = true)
    private String collectionDate;

    @SerializedName("message")
    @DatabaseField(columnName = "message", defaultValue = "")
    private String message;

    @SerializedName("image_url")
    @DatabaseField(columnName = "imageUrl", defaultValue = "")
    private String imageUrl;

    @SerializedName("status")
    @DatabaseField(columnName = "status", defaultValue = "")
    private String status;

    /**
     * venueId, tierId and seatDescription complete the unique key; tierName is display text
     * outside it.
     */
    @SerializedName("venue_id")
    @DatabaseField(columnName = "venueId", uniqueCombo = true)
    private int venueId;

    @SerializedName("tier_id")
    @DatabaseField(columnName = "tierId", uniqueCombo = true)
    private int tierId;

    @DatabaseField(columnName = "tierName", defaultValue = "")
    private String tierName;

    @SerializedName("seat")
    @DatabaseField(columnName = "seatDescription", defaultValue = "", uniqueCombo = true)
    private String seatDescription;

    /**
     * ORMLite builds rows by reflection through a no-argument constructor; field initialisers
     * still set the three BigDecimal values to ZERO.
     */
    public BasketItem() {
    }

    /**
     * Copies every argument except id as given, with no null or range checks, so the BigDecimal
     * fields can become null through this path.
     */
    public BasketItem(int offerId, String offerName, BigDecimal offerPrice, String offerImageUrl, int quantity, int quantityMax, int quantityMin, String color, String size, String style, String deliveryCode, String deliveryName, BigDecimal deliveryCostSingle, BigDecimal deliveryCostMulti, String collectPeriodCode, String collectPeriodName, String collectionDate, String message, String imageUrl, String status, int venueId, int tierId, String tierName, String seatDescription) {
        this.offerId = offerId;
        this.offerName = offerName;
        this.offerPrice = offerPrice;
        this.offerImageUrl = offerImageUrl;
        this.quantity = quantity;
        this.quantityMax = quantityMax;
        this.quantityMin = quantityMin;
        this.color = color;
        this.size = size;
        this.style = style;
        this.deliveryCode = deliveryCode;
        this.deliveryName = deliveryName;
        this.deliveryCostSingle = deliveryCostSingle;
        this.deliveryCostMulti = deliveryCostMulti;
        this.collectPeriodCode = collectPeriodCode;
        this.collectPeriodName = collectPeriodName;
        this.collectionDate = collectionDate;
        this.message = message;
        this.imageUrl = imageUrl;
        this.status = status;
        this.venueId = venueId;
        this.tierId = tierId;
        this.tierName = tierName;
        this.seatDescription = seatDescription;
    }

    public String getCollectPeriodCode() {
        return this.collectPeriodCode;
    }

    public String getCollectPeriodName() {
        return this.collectPeriodName;
    }

    public String getCollectionDate() {
        return this.collectionDate;
    }

    public String getColor() {
        return this.color;
    }

    public String getDeliveryCode() {
        return this.deliveryCode;
    }

    public BigDecimal getDeliveryCostMulti() {
        return this.deliveryCostMulti;
    }

    public BigDecimal getDeliveryCostSingle() {
        return this.deliveryCostSingle;
    }

    public String getDeliveryName() {
        return this.deliveryName;
    }

    public int getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getMessage() {
        return this.message;
    }

    public int getOfferId() {
        return this.offerId;
    }

    public String getOfferImageUrl() {
        return this.offerImageUrl;
    }

    public String getOfferName() {
        return this.offerName;
    }

    public BigDecimal getOfferPrice() {
        return this.offerPrice;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public int getQuantityMax() {
        return this.quantityMax;
    }

    public int getQuantityMin() {
        return this.quantityMin;
    }

    public String getSeatDescription() {
        return this.seatDescription;
    }

    public String getSize() {
        return this.size;
    }

    public String getStatus() {
        return this.status;
    }

    public String getStyle() {
        return this.style;
    }

    public int getTierId() {
        return this.tierId;
    }

    public String getTierName() {
        return this.tierName;
    }

    public int getVenueId() {
        return this.venueId;
    }

    public void setCollectPeriodCode(String collectPeriodCode) {
        this.collectPeriodCode = collectPeriodCode;
    }

    public void setCollectPeriodName(String collectPeriodName) {
        this.collectPeriodName = collectPeriodName;
    }

    public void setCollectionDate(String collectionDate) {
        this.collectionDate = collectionDate;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDeliveryCode(String deliveryCode) {
        this.deliveryCode = deliveryCode;
    }

    public void setDeliveryCostMulti(BigDecimal deliveryCostMulti) {
        this.deliveryCostMulti = deliveryCostMulti;
    }

    public void setDeliveryCostSingle(BigDecimal deliveryCostSingle) {
        this.deliveryCostSingle = deliveryCostSingle;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    /**
     * ORMLite picks the row to update or delete by this id, so changing it retargets those calls.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    public void setOfferImageUrl(String offerImageUrl) {
        this.offerImageUrl = offerImageUrl;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public void setOfferPrice(BigDecimal offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setQuantityMax(int quantityMax) {
        this.quantityMax = quantityMax;
    }

    public void setQuantityMin(int quantityMin) {
        this.quantityMin = quantityMin;
    }

    public void setSeatDescription(String seatDescription) {
        this.seatDescription = seatDescription;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTierId(int tierId) {
        this.tierId = tierId;
    }

    public void setTierName(String tierName) {
        this.tierName = tierName;
    }

    public void setVenueId(int venueId) {
        this.venueId = venueId;
    }
}
