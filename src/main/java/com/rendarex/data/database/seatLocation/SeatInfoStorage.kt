/*
 * Builds a UserSeatLocation from a dynamic form and its user inputs and saves it through
 * SeatLocationLocalStorage, and reads one back by form id, converting with asEntity and asModel.
 */
package com.rendarex.data.database.seatLocation

import com.rendarex.data.client.model.seatLocation.UserSeatLocation
import com.rendarex.data.client.model.seatLocation.UserSeatLocationDetails
import com.rendarex.data.client.model.v2.dynamicForms.DynamicForm
import com.rendarex.data.client.model.v2.dynamicForms.DynamicFormUserInput
import com.rendarex.data.util.model.asEntity
import com.rendarex.data.util.model.asModel

import io.reactivex.Completable
import io.reactivex.Maybe

import java.util.Date

class SeatInfoStorage(private val seatLocationLocalStorage: SeatLocationLocalStorage) {

    fun getInputData(formId: Int): Maybe<UserSeatLocation> {
        return seatLocationLocalStorage.getItem(formId).map { it.asModel }
    }

    fun store(form: DynamicForm, formData: List<DynamicFormUserInput>, expireDate: Date): Completable {
        return Completable.create {
            // Each input keeps its order and takes its translations from the first form field with
            // a matching key, or none if there is no match; a null value becomes an empty string.
            val userInputDetails = formData.map { userInput ->
                val translations = form.fields?.firstOrNull { it.key == userInput.key }?.translations ?: listOf()
                UserSeatLocationDetails(userInput.key, translations.toMutableList(), userInput.value ?: "")
            }

            val userSeatLocation = UserSeatLocation(expireDate, form.id, userInputDetails)
            // This runs only on subscription, because Completable.create defers its block until
            // then.
            seatLocationLocalStorage.addItem(userSeatLocation.asEntity)

            it.onComplete()
        }
    }

}
