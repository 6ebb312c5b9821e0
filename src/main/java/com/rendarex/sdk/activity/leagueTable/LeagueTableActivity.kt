/*
 * Loads the competitions, takes the first one emitted, and requests its league table, all off the
 * main thread. The table fills the header with the competition's name and season and adds one row
 * per team. The interactor is built directly rather than taken from the component, and any failure
 * shows the backend error text as the empty state.
 */
package com.rendarex.sdk.activity.leagueTable

import android.os.Bundle
import android.widget.TextView
import com.rendarex.common.base.BaseActivity
import com.rendarex.data.client.model.v2.response.LeagueTableResponse
import com.rendarex.data.error.getBackendErrorMessage
import com.rendarex.data.interactor.leagueTable.LeagueTableInteractorImpl
import com.rendarex.sdk.R
import com.rendarex.sdk.util.ListRows
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The league table of the first competition: each team's place, name and points. */
class LeagueTableActivity : BaseActivity() {

    private val disposables = CompositeDisposable()
    private val interactor = LeagueTableInteractorImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rendarex_list)
        setTitle(R.string.league_table_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val root = window.decorView
        disposables.add(interactor.getAllCompetitions()
            .firstOrError()
            .flatMap { interactor.getLeagueTableByCompetition(it.id) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, { ListRows.showEmpty(root, it.getBackendErrorMessage()) }))
    }

    private fun show(table: LeagueTableResponse) {
        findViewById<TextView>(R.id.header_title).text = table.competition?.name
        findViewById<TextView>(R.id.header_subtitle).text = table.competition?.season
        table.items.forEach {
            // Each row's text is the string resource with position and team filled in; the points
            // go in the detail column.
            ListRows.add(window.decorView, getString(R.string.league_table_team, it.position, it.team), it.points.toString())
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
