/*
 * Carries only a boolean, so callers learn no failure reason.
 */
package com.belrelia.sdk.ui.listeners;

/** Told whether the order summary could be priced. */
public interface PurchaseOrderSummayListener {
    void onResult(boolean success);
}
