/*
 * Stand-in for the legacy Kaltura player SDK (com.kaltura.playersdk), which the registry does not
 * serve: only the members the app calls. No web player runs here; see PlayerViewController.
 */
package com.kaltura.playersdk.types;

public class KPError {
    private final int errorCode;
    private final String errorMsg;

    public KPError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
