/*
 * Loads the profile form's country and state lists as XML and maps them into small holder classes.
 * Both public calls go through fetch, which runs the request on the IO dispatcher within the
 * helper's scope context and parses the body into a node. Each Country or State element is then
 * read from its attributes. A fetch that yields no node makes the public call return null rather
 * than an empty list.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.content.Context
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.config.BaseConfig
import com.belravel.common.android.xml.Node
import com.belravel.common.android.xml.NodeFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the profile form's country and state lists (the feeds sso/countries and
 * sso/states?country=<id> under the app's base url) off the main thread; null when a list cannot
 * be read.
 */
class CardSSOFormH16NetworkHelper(private val coroutineScope: CoroutineScope) {

    /**
     * Missing Id or Name attributes become empty strings rather than null; the same holds for
     * State below.
     */
    class Country(node: Node) {
        val countryID: String = node.getAttributeWithName("Id") ?: ""
        val countryName: String = node.getAttributeWithName("Name") ?: ""
    }

    class CountryItem(val country: Country?)

    class CountryListData(val countries: List<CountryItem?>)

    class State(node: Node) {
        val stateAbbreviation: String = node.getAttributeWithName("Abbreviation") ?: ""
        val stateName: String = node.getAttributeWithName("Name") ?: ""
    }

    class StateListData(val states: List<State?>)

    suspend fun getCountryList(context: Context): CountryListData? =
        fetch("sso/countries")?.let { node -> CountryListData(node.getChildrenWithName("Country").map { CountryItem(Country(it)) }) }

    suspend fun getStateList(countryId: String, context: Context): StateListData? =
        fetch("sso/states?country=$countryId")?.let { node -> StateListData(node.getChildrenWithName("State").map { State(it) }) }

    /**
     * The scope's context supplies the coroutine elements, and Dispatchers.IO moves the blocking
     * connection and parsing off the caller's thread.
     */
    private suspend fun fetch(path: String): Node? = withContext(coroutineScope.coroutineContext + Dispatchers.IO) {
        val connection = ConnectionFactory.getConnectionNoParameters(BaseConfig.getBaseUrl() + path)
        // Both a successful status and a body are needed; anything else gives null, which the
        // public calls pass on unchanged.
        if (connection.successfulResponse() && connection.data != null) NodeFactory.nodeFromBytes(connection.data) else null
    }
}
