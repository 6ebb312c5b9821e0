/*
 * Stores orders as one Gson JSON list under a single key in the default shared preferences. Every
 * write goes through addAllItems, which replaces the whole stored list. addItem and removeItem
 * read the list with loadOrders, change it and write all of it back. Reads are returned wrapped in
 * RxJava Maybe or Single.
 */
package com.rendarex.data.database.order.data

import android.content.Context
import android.preference.PreferenceManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.database.order.domain.OrderV3Entity
import com.rendarex.data.database.root.SharedPreferencesManager

import io.reactivex.Maybe
import io.reactivex.Single

class OrdersSharedPreferencesManager constructor(private val context: Context) :
    OrdersLocalStorageManager,
    SharedPreferencesManager<OrderV3Entity, OrderV3> {

    companion object {
        private const val ORDER_LIST_STORAGE_KEY = "OrderList"
    }

    private fun loadOrders(): List<OrderV3Entity> {
        // Builds the runtime type List<OrderV3Entity> so that Gson creates entity objects for the
        // elements.
        val type = TypeToken.getParameterized(List::class.java, OrderV3Entity::class.java).type
        // If the key is absent, the result is an empty list.
        return PreferenceManager.getDefaultSharedPreferences(context)
            ?.getString(ORDER_LIST_STORAGE_KEY, null)
            ?.let {
                Gson().fromJson<Any>(it, type) as List<OrderV3Entity>
            } ?: listOf()
    }

    override fun addAllItems(items: List<OrderV3Entity>) {
        // This overwrites rather than appends. apply() updates the in-memory preferences at once,
        // so an immediate loadOrders sees the new list.
        PreferenceManager.getDefaultSharedPreferences(context).edit().apply {
            val stringData = Gson().toJson(items)
            putString(ORDER_LIST_STORAGE_KEY, stringData)
            apply()
        }
    }

    override fun addItem(item: OrderV3Entity) {
        // orderId is not checked, so adding an existing id stores a duplicate, and removeItem then
        // drops only the first match.
        addAllItems(loadOrders() + item)
    }

    override fun removeItem(id: Int): OrderV3Entity? {
        return loadOrders().toMutableList().let {
            val removedItem = it.firstOrNull { orderV3Entity ->
                orderV3Entity.orderId == id
            }
            removedItem?.let {
                orderV3Entity -> it.remove(orderV3Entity)
            }

            // The list is written back even when nothing matched; removedItem is then null.
            addAllItems(it)
            return removedItem
        }
    }

    override fun getItem(id: Int): Maybe<OrderV3Entity> {
        return Maybe.create { emitter ->
            loadOrders().firstOrNull { orderV3Entity ->
                orderV3Entity.orderId == id
            }?.let { orderV3Entity ->
                emitter.onSuccess(orderV3Entity)
            }

            // When no entity matches, only completion fires, so the Maybe ends empty.
            emitter.onComplete()
        }
    }

    override fun getAllItems(): Single<List<OrderV3Entity>> {
        // loadOrders runs when this method is called, not when the Single is subscribed, so the
        // Single carries that snapshot.
        return Single.just(loadOrders())
    }

}
