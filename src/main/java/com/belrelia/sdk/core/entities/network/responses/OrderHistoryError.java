/*
 * Lists the numeric codes of the services that failed.
 */
package com.belrelia.sdk.core.entities.network.responses;

import java.util.ArrayList;
import java.util.List;

/**
 * The services that failed while the order history loaded.
 */
public class OrderHistoryError {
    /**
     * Empty means no service failed.
     */
    public List<Integer> failedServices = new ArrayList<>();
}
