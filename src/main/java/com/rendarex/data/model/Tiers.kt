/*
 * One node in a Gson-parsed tree of tiers, with children nested in childTierList and an optional
 * input regex plus hint text.
 */
package com.rendarex.data.model

import com.google.gson.annotations.SerializedName
import com.rendarex.data.util.Strings

data class Tiers(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("regex") var regex: String? = null,
    @SerializedName("placeholder_text") var tierHint: String? = null,
    @SerializedName("venue_id") var venueId: Int = 0,
    @SerializedName("parent_tier_id") var parentId: Int = 0,
    @SerializedName("tiers") var childTierList: List<Tiers>? = null

) {

    fun hasChild(): Boolean {
        // Null and an empty list both count as having no children.
        return childTierList != null && !childTierList!!.isEmpty()
    }

    fun hasRegex(): Boolean {
        return !Strings.isNullOrEmpty(regex)
    }
}
