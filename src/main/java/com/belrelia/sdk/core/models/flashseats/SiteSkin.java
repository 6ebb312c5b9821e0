/*
 * Gson maps the SiteSkinId and Name keys onto one marketplace location entry.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

/** A flash seats site skin: one location of the marketplace. */
public class SiteSkin {
    @SerializedName("SiteSkinId")
    public int siteSkinId;
    @SerializedName("Name")
    public String name;
}
