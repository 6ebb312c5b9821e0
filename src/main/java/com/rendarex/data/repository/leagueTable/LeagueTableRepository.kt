/*
 * Reads competitions from the cache or the network, and league tables for each competition,
 * through the v3 service. The data component fills the fields while the constructor runs, so they
 * are ready once construction returns.
 */
package com.rendarex.data.repository.leagueTable

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.response.CompetitionResponse
import com.rendarex.data.client.model.v2.response.LeagueTableResponse
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Competitions and their league tables.
 */
class LeagueTableRepository {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    @Inject
    lateinit var preferences: Preferences

    init {
        // Fills the lateinit fields; every method reads rendaRexApiServiceV3, which throws
        // UninitializedPropertyAccessException if it was never set.
        RendaRexData.component.inject(this)
    }

    /**
     * A cache failure ends this stream empty instead of with an error; the network variant below
     * passes its errors on.
     */
    fun getCacheAllCompetitions(): Flowable<CompetitionResponse> =
        rendaRexApiServiceV3.getAllCompetitions(CacheMode.CACHE_ONLY).toFlowable().onErrorResumeNext(Flowable.empty())

    fun getNetworkAllCompetitions(): Flowable<CompetitionResponse> =
        rendaRexApiServiceV3.getAllCompetitions(CacheMode.FORCE_NETWORK).toFlowable()

    /**
     * Asks for up to PAGE_SIZE, 50, rows of the table in one request.
     */
    fun getLeagueTableByCompetition(competitionId: Int): Single<LeagueTableResponse> =
        rendaRexApiServiceV3.getLeagueTableByCompetition(competitionId, PAGE_SIZE)

    companion object {
        private const val PAGE_SIZE = 50
    }
}
