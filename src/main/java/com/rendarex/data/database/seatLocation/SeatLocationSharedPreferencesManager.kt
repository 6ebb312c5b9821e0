/*
 * Keeps one UserSeatLocationEntity per form id in the default SharedPreferences as Gson JSON,
 * under SEAT_LOCATION plus the id. addItem and getItem build the same key, so storing a form again
 * replaces its earlier entry.
 */
package com.rendarex.data.database.seatLocation

import android.content.Context
import android.preference.PreferenceManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rendarex.data.client.model.seatLocation.UserSeatLocation
import com.rendarex.data.database.root.SharedPreferencesManager
import com.rendarex.data.database.seatLocation.model.UserSeatLocationEntity

import io.reactivex.Maybe
import io.reactivex.Single

class SeatLocationSharedPreferencesManager(private val context: Context) : SharedPreferencesManager<UserSeatLocationEntity, UserSeatLocation>, SeatLocationLocalStorage {

    override fun addAllItems(items: List<UserSeatLocationEntity>) {
        TODO("Not yet implemented")
    }

    override fun addItem(item: UserSeatLocationEntity) {
        // The entity is wrapped in a one-element list, matching the list type that getItem parses
        // before it takes the first element.
        val items = listOf(item)

        val key = SP_USER_INPUTS + item.formId
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        val json = Gson().toJson(items)

        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.putString(key, json).apply()
    }

    override fun getAllItems(): Single<List<UserSeatLocationEntity>> {
        TODO()
    }

    override fun getItem(formId: Int): Maybe<UserSeatLocationEntity> {
        return Maybe.create<UserSeatLocationEntity> {
            val key = SP_USER_INPUTS + formId
            val sp = PreferenceManager.getDefaultSharedPreferences(context)

            // Gson needs the parameterized List type because the element type is erased at
            // runtime.
            val type = TypeToken.getParameterized(List::class.java, UserSeatLocationEntity::class.java).type
            val items = sp?.getString(key, null)
                    ?.let { json -> Gson().fromJson<Any>(json, type) as List<UserSeatLocationEntity> }

            // For example, formId 7 reads key SEAT_LOCATION7; if nothing is stored there, the
            // Maybe signals an error instead of a value.
            val item = items?.first()
            if (item != null) {
                it.onSuccess(item)
            } else {
                it.onError(Error())
            }
        }
    }

    override fun removeItem(key: Int): UserSeatLocationEntity {
        TODO("Not yet implemented")
    }

    companion object {
        private const val SP_USER_INPUTS = "SEAT_LOCATION"
    }
}
