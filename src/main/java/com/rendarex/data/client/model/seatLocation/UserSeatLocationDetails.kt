/*
 * Holds a seat location's name and detail, plus a mutable translation list that fulfils the
 * HasTranslation contract.
 */
package com.rendarex.data.client.model.seatLocation

import com.rendarex.data.client.model.HasTranslation
import com.rendarex.data.client.model.v2.dynamicForms.FieldTranslation

data class UserSeatLocationDetails(
    val name: String,
    override val translations: MutableList<FieldTranslation>,
    val detail: String
) : HasTranslation<FieldTranslation>
