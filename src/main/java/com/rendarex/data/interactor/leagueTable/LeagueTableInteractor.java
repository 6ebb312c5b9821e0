package com.rendarex.data.interactor.leagueTable;

import com.rendarex.data.client.model.v2.response.Competition;
import com.rendarex.data.client.model.v2.response.LeagueTableResponse;

import io.reactivex.g;
import io.reactivex.x;

/**
 * Competitions are emitted as a g stream, while a league table is a single result for one
 * competition id.
 */
public interface LeagueTableInteractor {

    g<Competition> getAllCompetitions();
    x<LeagueTableResponse> getLeagueTableByCompetition(final int competitionId);
}
