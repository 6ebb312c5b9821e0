/*
 * Holds the find-tickets wizard's choices in one process-wide instance that every page reads and
 * writes. Nothing here checks the values: keeping selectedPrice between minPrice and maxPrice, and
 * selectedQuantity at or below maxQuantity, is left to the callers. No method is synchronized.
 */
package com.belrelia.sdk.core.models.flashseats;

import java.util.ArrayList;
import java.util.List;

/**
 * What the find-tickets wizard has chosen for one event: the highest price per ticket within the
 * listings' range, the quantity, the sections, and the order's total once priced.
 */
public class FindTicketOptions {
    /**
     * Created when the class loads, so getInstance never returns null. Choices made for one event
     * stay until they are overwritten.
     */
    private static final FindTicketOptions INSTANCE = new FindTicketOptions();

    public static FindTicketOptions getInstance() {
        return INSTANCE;
    }

    private double minPrice;
    private double maxPrice;
    private double selectedPrice;
    /**
     * Both quantities start at one, so a fresh wizard offers a single ticket.
     */
    private int selectedQuantity = 1;
    private int maxQuantity = 1;
    private List<Section> sections = new ArrayList<>();
    private double totalPrice;

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public double getSelectedPrice() {
        return selectedPrice;
    }

    public void setSelectedPrice(double selectedPrice) {
        this.selectedPrice = selectedPrice;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public List<Section> getSections() {
        return sections;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show up here.
     */
    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
