/*
 * Fetches a scores feed and lists its games as text rows in a vertical LinearLayout. loadGames
 * cancels any earlier request, then reads and parses the feed on an IO thread and hands the
 * flattened game list to showGames on the main thread. showGames redraws the rows and tells the
 * listener only when emptiness changes, which it tracks in wasEmpty. Detaching from the window
 * cancels a pending load, so a late result does not reach a detached view.
 */
package com.belravel.nba.mobile.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.config.BaseConfig
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.scores.data.Game
import com.belravel.nba.mobile.scores.data.ScoresData
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Today's games of a schedule table card: the games of the scores feed at its path, a row each
 * (away @ home, the score and the game's state), each opening its game. Its listener hears when
 * the list becomes empty (the card hides) or has games again.
 */
class CurrentGamesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnGamesListEmptyListener {
        fun onGamesListIsEmpty(view: CurrentGamesView)
        fun onGamesListBecameNonEmpty(view: CurrentGamesView)
    }

    private var listener: OnGamesListEmptyListener? = null
    private var subscription: Subscription? = null
    /**
     * Null until the first result, so the first showGames always notifies, whether the list is
     * empty or not.
     */
    private var wasEmpty: Boolean? = null

    init {
        orientation = VERTICAL
    }

    fun setOnGamesListEmptyListener(listener: OnGamesListEmptyListener?) {
        this.listener = listener
    }

    fun loadGames(path: String?) {
        // Cancelling first means only the latest path's result is shown; an empty path keeps the
        // current rows, since nothing new is loaded.
        subscription?.unsubscribe()
        if (path.isNullOrEmpty()) return
        // A network or parse error goes to the error handler, which shows an empty list, so the
        // listener hears of emptiness in that case too.
        subscription = Observable.fromCallable {
            // A leading slash is removed before joining with the base url, so "/scores" and
            // "scores" give the same url.
            val connection = ConnectionFactory.getConnection(
                BaseConfig.getBaseUrl() + path.removePrefix("/"), ConnectionFactory.RequestMethod.GET,
                null, null, null, true, true, ConnectionFactory.USE_OS_PARAM
            )
            val games = ArrayList<Game>()
            if (connection.successfulResponse() && connection.data != null) {
                // The feed is read as days of games, flattened into one list in feed order; a
                // failed response leaves the list empty.
                ScoresData(NodeFactory.nodeFromBytes(connection.data)).forEach { day -> games.addAll(day) }
            }
            games
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showGames(it) }, { showGames(emptyList()) })
    }

    private fun showGames(games: List<Game>) {
        removeAllViews()
        for (game in games) {
            addView(TextView(context).apply {
                // Missing codes or scores become empty strings; a full row reads, for example,
                // "BOS 102 @ NYK 99  FINAL".
                text = "${game.away_team?.triCode ?: ""} ${game.away_team?.score ?: ""} @ " +
                        "${game.home_team?.triCode ?: ""} ${game.home_team?.score ?: ""}  ${game.gameState ?: ""}"
                // Padding values are in pixels, not density-independent units.
                setPadding(16, 12, 16, 12)
                setOnClickListener {
                    // Rows with no clickthrough url, or an empty one, do nothing on click.
                    game.cardData?.clickthroughURL?.takeIf { it.isNotEmpty() }?.let {
                        YCUrlResolver.get()?.resolveUrl(it, context)
                    }
                }
            })
        }
        val empty = games.isEmpty()
        // The listener hears only of changes: two empty loads in a row give one onGamesListIsEmpty
        // call.
        if (wasEmpty != empty) {
            if (empty) listener?.onGamesListIsEmpty(this) else listener?.onGamesListBecameNonEmpty(this)
        }
        wasEmpty = empty
    }

    override fun onDetachedFromWindow() {
        subscription?.unsubscribe()
        super.onDetachedFromWindow()
    }
}
