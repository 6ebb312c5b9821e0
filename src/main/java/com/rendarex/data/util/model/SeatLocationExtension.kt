/*
 * Converts seat-location data between the client models and their database entities, in both
 * directions. The outer converters copy the scalar fields and hand the nested detail list to the
 * list properties at the end, which map each element through the single-detail converters.
 */
package com.rendarex.data.util.model

import com.rendarex.data.client.model.seatLocation.UserSeatLocation
import com.rendarex.data.client.model.seatLocation.UserSeatLocationDetails
import com.rendarex.data.database.seatLocation.model.UserSeatLocationDetailsEntity
import com.rendarex.data.database.seatLocation.model.UserSeatLocationEntity

val UserSeatLocationDetails.asEntity: UserSeatLocationDetailsEntity
    get() = UserSeatLocationDetailsEntity(
        name = name,
        detail = detail,
        translations = translations
    )

val UserSeatLocation.asEntity: UserSeatLocationEntity
    get() = UserSeatLocationEntity(
        expirationDate = expirationDate,
        formId = formId,
        userLocationItemList = userLocationItemList.asSeatLocationEntityList
    )

val UserSeatLocationEntity.asModel: UserSeatLocation
    get() = UserSeatLocation(
        expirationDate = expirationDate,
        formId = formId,
        userLocationItemList = userLocationItemList.asModels
    )

/**
 * The translations are copied into a new mutable list, so the model does not share the entity's
 * list instance.
 */
val UserSeatLocationDetailsEntity.asModel: UserSeatLocationDetails
    get() = UserSeatLocationDetails(
        name = name,
        translations = translations.toMutableList(),
        detail = detail
    )
/**
 * An empty entity list gives an empty model list, and element order is kept.
 */
val List<UserSeatLocationDetailsEntity>.asModels: List<UserSeatLocationDetails>
    get() = map { it.asModel }

val List<UserSeatLocationDetails>.asSeatLocationEntityList: List<UserSeatLocationDetailsEntity>
    get() = map { it.asEntity }
