/*
 * Looks up the card's views once in the constructor and fills them from a BoxScoreData on each
 * bind. Every text is set on every bind, and then the box state decides which of the score, clock
 * and kick-off views are shown.
 */
package com.belravel.lfp.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.util.LogoFactory;

import uk.co.spurs.official.R;

/**
 * View holder for the game overview card of the home screen: both teams with their logos, the
 * score once the game has started, the kick-off details before it, over the card's background
 * image.
 */
public class LFPLocalHeadlineCardViewholder {

    ImageView background;
    ImageView homeTeamLogo;
    ImageView awayTeamLogo;
    TextView homeTeamName;
    TextView awayTeamName;
    TextView homeTeamScore;
    TextView awayTeamScore;
    TextView gameState;
    TextView clock;
    TextView competition;
    TextView kickOff;

    View rootView;

    /**
     * The container must hold every view id below, since findViewById gives null for a missing
     * one.
     */
    public LFPLocalHeadlineCardViewholder(View containerView) {
        rootView = containerView;
        background = rootView.findViewById(R.id.lfp_local_headline_background);
        homeTeamLogo = rootView.findViewById(R.id.lfp_local_headline_home_team_logo);
        awayTeamLogo = rootView.findViewById(R.id.lfp_local_headline_away_team_logo);
        homeTeamName = rootView.findViewById(R.id.lfp_local_headline_home_team_name);
        awayTeamName = rootView.findViewById(R.id.lfp_local_headline_away_team_name);
        homeTeamScore = rootView.findViewById(R.id.lfp_local_headline_home_team_score);
        awayTeamScore = rootView.findViewById(R.id.lfp_local_headline_away_team_score);
        gameState = rootView.findViewById(R.id.lfp_local_headline_gamestate);
        clock = rootView.findViewById(R.id.lfp_local_headline_clock);
        competition = rootView.findViewById(R.id.lfp_local_headline_competition);
        kickOff = rootView.findViewById(R.id.lfp_local_headline_kick_off);
    }

    public void bind(final BoxScoreData data, String backgroundImageUrl) {
        // Without a background url the layout's plain background stays.
        if (!TextUtils.isEmpty(backgroundImageUrl)) {
            Picasso.get().load(backgroundImageUrl).into(background);
        }
        // data and both of its teams must be non-null, as they are read without checks; logos load
        // for a light background, with the default team logo shown while loading.
        Picasso.get().load(LogoFactory.logoUrl(data.homeTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                .placeholder(R.drawable.icon_teamlogo_default).into(homeTeamLogo);
        Picasso.get().load(LogoFactory.logoUrl(data.awayTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                .placeholder(R.drawable.icon_teamlogo_default).into(awayTeamLogo);

        homeTeamName.setText(data.homeTeam.name);
        awayTeamName.setText(data.awayTeam.name);
        homeTeamScore.setText(data.homeTeam.score);
        awayTeamScore.setText(data.awayTeam.score);
        gameState.setText(data.game_state);
        clock.setText(data.clock);
        competition.setText(data.competitionName);
        // Date and time are joined with one space even when one of them is empty.
        kickOff.setText(data.date_formatted + " " + data.time_formatted);

        // Scores show once the game has started; before it, the kick-off date and time.
        boolean started = data.box_state != BoxScoreData.BoxState.PREVIEW;
        homeTeamScore.setVisibility(started ? View.VISIBLE : View.GONE);
        awayTeamScore.setVisibility(started ? View.VISIBLE : View.GONE);
        // The clock shows only in CURRENT; a preview shows the kick-off alone, and any other
        // non-preview state shows the scores without the clock.
        clock.setVisibility(data.box_state == BoxScoreData.BoxState.CURRENT ? View.VISIBLE : View.GONE);
        // Every view gets an explicit visibility, so binding the same card again for another state
        // leaves nothing from the previous one.
        kickOff.setVisibility(started ? View.GONE : View.VISIBLE);
    }
}
