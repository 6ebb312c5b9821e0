/*
 * Declares league-table reads: a Flowable stream of all competitions and, for one competition id,
 * its league table response as a Single.
 */
package com.rendarex.data.interactor.leagueTable;

import com.rendarex.data.client.model.v2.response.Competition;
import com.rendarex.data.client.model.v2.response.LeagueTableResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;
public interface LeagueTableInteractor {

    Flowable<Competition> getAllCompetitions();
    Single<LeagueTableResponse> getLeagueTableByCompetition(final int competitionId);
}
