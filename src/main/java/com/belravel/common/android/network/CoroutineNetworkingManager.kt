/*
 * Wraps a blocking ConnectionFactory GET in a suspend call on the IO dispatcher. The Builder fixes
 * which shared parameter sets go with the request. fetchNode returns the parsed root Node, and
 * fetchDataFromUrl passes it to a public constructor of the requested class, found by reflection.
 */
package com.belravel.common.android.network

import com.belravel.common.android.util.DLog
import com.belravel.common.android.xml.Node
import com.belravel.common.android.xml.NodeFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches a feed on the io dispatcher and turns it into a data class that is built from the
 * feed's root Node.
 */
class CoroutineNetworkingManager private constructor(
    private val url: String,
    private val defaultParameters: Boolean,
    private val geoParameters: Boolean
) {

    class Builder(private val url: String) {
        private var defaultParameters = false
        private var geoParameters = false

        fun setDefaultParamaters(use: Boolean): Builder {
            defaultParameters = use
            return this
        }

        fun setGeoParamaters(use: Boolean): Builder {
            geoParameters = use
            return this
        }

        fun build(): CoroutineNetworkingManager = CoroutineNetworkingManager(url, defaultParameters, geoParameters)
    }

    suspend fun fetchNode(): Node? = withContext(Dispatchers.IO) {
        // The geo map is copied at call time. Default headers are always sent, and the os flag
        // follows the global setting.
        val params = if (geoParameters) HashMap(ConnectionFactory.getGeoParameters()) else HashMap<String, String>()
        val connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null,
            params, true, defaultParameters, ConnectionFactory.USE_OS_PARAM)
        // A non-2xx answer or a failed request gives null.
        if (connection.successfulResponse()) NodeFactory.nodeFromBytes(connection.data) else null
    }

    /** The feed as an instance of [type] (which has a constructor taking a Node), or null. */
    suspend fun <T> fetchDataFromUrl(type: Class<T>): T? {
        val node = fetchNode() ?: return null
        return try {
            // getConstructor finds only a public constructor with exactly one Node parameter; a
            // missing constructor, or one that throws, is logged and gives null.
            type.getConstructor(Node::class.java).newInstance(node)
        } catch (e: Exception) {
            DLog.e("Could not build ${type.simpleName} from $url", e)
            null
        }
    }
}
