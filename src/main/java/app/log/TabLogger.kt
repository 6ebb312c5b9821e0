/*
 * Tagging each call keeps tab bar messages apart from those sent through Logger.
 */
package app.log

import timber.log.Timber

/** The debug log of the main tab bar, under its own tag. */
object TabLogger {
    @JvmStatic
    fun d(message: String) = Timber.tag("TabBar").d(message)
}
