/*
 * offers starts as an empty list, so a missing EventConfigs key gives an empty list rather than
 * null.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The marketplace's offers of a site skin: one per event with tickets for sale. */
public class EventConfigs extends BaseResonseModel {
    @SerializedName("EventConfigs")
    public List<Offer> offers = new ArrayList<>();
}
