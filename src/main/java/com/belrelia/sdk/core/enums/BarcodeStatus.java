/*
 * Maps the numeric status codes to constants. The codes are sparse, with 5 to 11 unused.
 */
package com.belrelia.sdk.core.enums;

/**
 * The state of a ticket's barcode, numbered as the ticket statuses are.
 */
public enum BarcodeStatus {
    /**
     * Any code not listed here, such as 7, reads as UNKNOWN in fromCode.
     */
    UNKNOWN(-1), UNAVAILABLE(0), AVAILABLE(1), SHARED(2), SHARE_RECEIVED(3), REVOKED(4),
    FORWARDED(12), FORWARD_RECEIVED(13), REDEEMED(14), LISTED(15);

    private final int code;

    BarcodeStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans all constants in turn. For example, 12 gives FORWARDED and 99 gives UNKNOWN, never
     * null.
     */
    public static BarcodeStatus fromCode(int code) {
        for (BarcodeStatus status : values()) {
            if (status.code == code) return status;
        }
        return UNKNOWN;
    }
}
