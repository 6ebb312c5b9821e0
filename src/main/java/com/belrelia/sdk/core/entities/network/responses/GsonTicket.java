/*
 * A plain holder that the parser fills by field name. Section, row and seat stay strings exactly
 * as sent.
 */
package com.belrelia.sdk.core.entities.network.responses;

import com.belrelia.sdk.core.enums.BarcodeStatus;
import com.belrelia.sdk.core.models.BaseModel;

/**
 * A ticket as the older order services describe it.
 */
public class GsonTicket extends BaseModel {
    public String ticketId;
    public String barcode;
    public String name;
    public String section;
    public String row;
    public String seat;
    /**
     * Its values are the BarcodeStatus constants. The matching numeric codes are listed there.
     */
    public BarcodeStatus barcodeStatus;
    /**
     * Has no getter, so it is read as the public field.
     */
    public boolean isFlashSeat;

    public String getTicketId() { return ticketId; }
    public String getBarcode() { return barcode; }
    public String getName() { return name; }
    public String getSection() { return section; }
    public String getRow() { return row; }
    public String getSeat() { return seat; }
    public BarcodeStatus getBarcodeStatus() { return barcodeStatus; }
}
