/*
 * Lists the display types, each carrying a lowercase name from getActualName, for example
 * OrderConfirmation gives "orderconfirmation".
 */
package com.rendarex.data.interactor.display;

public enum DisplayType {
    Event("event"),
    OrderConfirmation("orderconfirmation");
    
    private final String actualName;

    private DisplayType(String actualName) {
        this.actualName = actualName;
    }

    public final String getActualName() {
        return actualName;
    }
}
