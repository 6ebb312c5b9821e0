/*
 * Keeps order item references in the local database through DatabaseHelper, opening a fresh helper
 * for each operation and closing it afterwards. Reads, the redeemed-flag update and batch saves
 * all go through withHelper. withHelper turns an SQLException into a log line and a null result.
 */
package com.rendarex.data.repository.orderItem

import android.content.Context
import com.rendarex.data.database.DatabaseHelper
import com.rendarex.data.database.model.OrderItemDbReference
import io.reactivex.Single
import timber.log.Timber
import java.sql.SQLException

/**
 * The order items kept in the local database with the pin and time of their redemption, so a
 * redemption made offline is sent later.
 */
class OrderItemRepository(private val context: Context) {

    /** Every stored reference, or null when the database cannot be read. */
    val orderItemDbReferenceInDb: List<OrderItemDbReference>?
        get() = withHelper { it.orderItemDao.queryForAll() }

    /**
     * Deferred until subscription. A failed read becomes an empty list, so callers cannot tell it
     * apart from having no items.
     */
    val orderItemDbReferenceInDbSingle: Single<List<OrderItemDbReference>>
        get() = Single.fromCallable { orderItemDbReferenceInDb ?: emptyList() }

    fun markOrderItemReferenceRedeemed(orderItem: OrderItemDbReference) {
        // Set on the caller's object before the write, so it stays true in memory even if the
        // update fails.
        orderItem.isRedeemed = true
        withHelper { it.orderItemDao.update(orderItem) }
    }

    /** Stores one reference per item id, replacing any stored before for the same item. */
    fun saveItemToDB(userId: String, orderItemIdList: List<Int?>, pin: String, redeemed: Boolean, redeemTime: String) {
        // Null ids are dropped and the rest are written with the one helper; for example, [3,
        // null, 5] stores 3 and 5 with the same pin and time.
        withHelper { helper ->
            orderItemIdList.filterNotNull().forEach { id ->
                helper.orderItemDao.createOrUpdate(OrderItemDbReference(id, userId, pin, redeemed, redeemTime))
            }
        }
    }

    /**
     * The helper is closed in finally on success and failure alike; exceptions other than
     * SQLException still propagate.
     */
    private fun <T> withHelper(block: (DatabaseHelper) -> T): T? {
        val helper = DatabaseHelper(context)
        return try {
            block(helper)
        } catch (e: SQLException) {
            Timber.e(e, "Order item database")
            null
        } finally {
            helper.close()
        }
    }
}
