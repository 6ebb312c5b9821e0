/*
 * Registers the SDK's content provider under a fixed authority and exercises its offer table
 * through bulk insert, query and delete. Three offers are inserted, two of them with the same
 * offer id. The query shows that the later row replaced the earlier one and gives the rows in the
 * table's default order. Deleting by offer id then reports one row, and zero the second time.
 */
package com.belrelia.sdk.core

import android.content.ContentValues
import com.belrelia.sdk.core.database.FlashSeatsOfferDB
import com.belrelia.sdk.core.database.provider.AXSContentProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The flash seats database behind the SDK's content provider. */
@RunWith(RobolectricTestRunner::class)
class FlashSeatsDatabaseTest {
    @Test
    fun bulkInsertReplacesRowsWithTheSameKeyAndQuerySortsByDefault() {
        // The authority is set before Robolectric creates the provider and registers it under the
        // same string.
        AXSContentProvider.setProviderAuthority(AUTHORITY)
        val provider = Robolectric.setupContentProvider(AXSContentProvider::class.java, AUTHORITY)
        // Builds one row's values: only the offer id and event id are set.
        fun offer(id: String, event: Int) = ContentValues().apply {
            put(FlashSeatsOfferDB.KEY_OFFER_ID, id)
            put(FlashSeatsOfferDB.KEY_EVENT_ID, event)
        }

        // Rows one and three share offer id a, with events 1 and 3.
        val inserted = provider.bulkInsert(AXSContentProvider.FLASHSEATS_OFFER_URI, arrayOf(offer("a", 1), offer("b", 2), offer("a", 3)))

        // bulkInsert counts all three value sets, even though only two rows remain afterwards.
        assertEquals(3, inserted)
        provider.query(AXSContentProvider.FLASHSEATS_OFFER_URI, null, null, null, null)!!.use { cursor ->
            val rows = generateSequence { if (cursor.moveToNext()) cursor.getString(0) to cursor.getInt(2) else null }.toList()
            // Row a carries event 3, so the later insert replaced the first, and b comes before a.
            assertEquals(listOf("b" to 2, "a" to 3), rows)
        }
        // The provider answers the number of rows deleted.
        assertEquals(1, provider.delete(AXSContentProvider.FLASHSEATS_OFFER_URI, "${FlashSeatsOfferDB.KEY_OFFER_ID} = ?", arrayOf("a")))
        // The second delete finds nothing left to remove.
        assertEquals(0, provider.delete(AXSContentProvider.FLASHSEATS_OFFER_URI, "${FlashSeatsOfferDB.KEY_OFFER_ID} = ?", arrayOf("a")))
    }

    companion object {
        private const val AUTHORITY = "uk.co.spurs.official.axs.provider"
    }
}
