/*
 * Runs SearchManager's artist and venue searches against a LocalServer that answers from files in
 * a folder, and checks both the parsed answer and the request the SDK sent. Each test starts its
 * own server and passes an Answer listener to a search call. It then polls with waitUntil until
 * the listener has recorded a result, because the result arrives through the callback. setUp
 * initialises AXSSDK before any SDK call, and tearDown stops whichever server the test started.
 */
package com.belrelia.sdk.core

import com.belrelia.sdk.core.location.models.Location
import com.belrelia.sdk.core.performers.models.Artist
import com.belrelia.sdk.core.search.SearchListener
import com.belrelia.sdk.core.search.SearchManager
import com.belrelia.sdk.core.venues.models.Venue
import com.belrelia.sdk.ui.waitUntil
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.file.Files

/** The SDK's search by term in one category (SearchManager), against the web service's stand-in. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Set inside each test, so tearDown stops only a server that was started; it stays null if a
     * test fails before starting one.
     */
    private var server: LocalServer? = null

    /** What the listener was told: items, top match and total. */
    private class Answer<T> : SearchListener<T> {
        /**
         * Stays null until onSuccess runs, and the tests poll on exactly this to know the search
         * has finished.
         */
        var result: Triple<List<T>?, List<T>?, Int>? = null
        override fun onSuccess(items: List<T>?, topMatch: List<T>?, total: Int) {
            result = Triple(items, topMatch, total)
        }
        /**
         * Throws instead of recording anything, so on a failed search result stays null and
         * nothing is asserted about it.
         */
        override fun onFailure(e: Throwable?) = throw AssertionError("search failed", e)
    }

    @Before
    fun setUp() {
        AXSSDK.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    @Test
    fun artistSearchSendsTermCategoryAndPlaceAndReadsArtistsWithTopMatch() {
        server = LocalServer.start(File("src/test/resources/server"))
        val here = Location().apply { latitude = 51.6; longitude = -0.07 }
        val answer = Answer<Artist>()

        SearchManager().searchArtistsByTerm("lily", 1, 10, here, answer)
        waitUntil { answer.result != null }

        val (items, topMatch, total) = answer.result!!
        assertEquals(listOf("The Lilywhites", "Lily and the Whites"), items!!.map { it.name })
        assertEquals(listOf(5L), topMatch!!.map { it.id })
        assertEquals(12, total)
        val query = server!!.requests().single { it.path == "/belrelia/web/search" }.query
        // Splits the query on & and compares whole pairs, so a value such as lat=51.6 cannot pass
        // by being only part of another parameter.
        for (param in listOf("q=lily", "category=1", "page=1", "rows=10", "v=v2", "lat=51.6", "long=-0.07")) {
            assertTrue(query, query.split('&').contains(param))
        }
        // Checked as a substring of the whole query, so no parameter name or value may contain
        // locale anywhere.
        assertFalse(query, query.contains("locale"))
    }

    @Test
    fun venueSearchWithAnEmptyTopMatchGivesNoTopMatch() {
        val folder = Files.createTempDirectory("belrelia-search").toFile()
        // The answer file is named search@GET under belrelia/web, which matches the
        // /belrelia/web/search path checked in the first test; its topMatch is an empty array.
        File(folder, "belrelia/web").apply { mkdirs() }.resolve("search@GET").writeText(
            """{"meta":{"total":1},"topMatchCategory":"venue","topMatch":[],"venues":[{"venueId":9}]}"""
        )
        server = LocalServer.start(folder)
        val answer = Answer<Venue>()

        // A null location is accepted here, and this test does not inspect the query at all.
        SearchManager().searchVenuesByTerm("stadium", 1, 10, null, answer)
        waitUntil { answer.result != null }

        val (items, topMatch, total) = answer.result!!
        assertEquals(listOf(9L), items!!.map { it.id })
        // An empty topMatch array must come back as null, not as an empty list.
        assertNull(topMatch)
        assertEquals(1, total)
    }
}
