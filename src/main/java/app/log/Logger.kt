/*
 * Messages go straight to Timber without an explicit tag, and nothing prints unless a tree is
 * planted.
 */
package app.log

import timber.log.Timber

/** The app's debug log: each message goes to Timber. */
object Logger {
    @JvmStatic
    fun d(message: String) = Timber.d(message)
}
