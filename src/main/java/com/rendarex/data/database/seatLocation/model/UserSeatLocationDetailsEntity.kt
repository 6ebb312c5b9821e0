package com.rendarex.data.database.seatLocation.model

import com.rendarex.data.client.model.v2.dynamicForms.FieldTranslation

/**
 * Stored form of one user input; Gson serializes it inside UserSeatLocationEntity's list.
 */
data class UserSeatLocationDetailsEntity (
    val name: String,
    val detail: String,
    val translations: List<FieldTranslation>
)
