/*
 * Provides competitions and league tables from a LeagueTableRepository that this class creates
 * itself; callers can replace it through the public var.
 */
package com.rendarex.data.interactor.leagueTable

import com.rendarex.data.client.model.v2.response.Competition
import com.rendarex.data.client.model.v2.response.LeagueTableResponse
import com.rendarex.data.repository.leagueTable.LeagueTableRepository
import io.reactivex.Flowable
import io.reactivex.Single

class LeagueTableInteractorImpl : LeagueTableInteractor {

    var leagueTableRepository: LeagueTableRepository = LeagueTableRepository()

    /**
     * mergeWith subscribes to the cache and network sources together, so a competition can be
     * emitted once from each. Each response's items are flattened into separate Competition
     * emissions, and an error from either source ends the stream.
     */
    override fun getAllCompetitions(): Flowable<Competition> =
        leagueTableRepository.getCacheAllCompetitions().mergeWith(leagueTableRepository.getNetworkAllCompetitions()).flatMap { Flowable.fromIterable(it.items) }

    override fun getLeagueTableByCompetition(competitionId: Int): Single<LeagueTableResponse> =
        leagueTableRepository.getLeagueTableByCompetition(competitionId)

}
