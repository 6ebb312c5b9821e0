/*
 * Site skin list answer; siteSkins stays null when the JSON has no SiteSkins key.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SiteSkinsResponse extends BaseResonseModel {
    @SerializedName("SiteSkins")
    public List<SiteSkin> siteSkins;
}
