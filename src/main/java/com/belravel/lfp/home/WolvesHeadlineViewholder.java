/*
 * Fills a simpler headline card for one match: logos, names, scores, clock, competition name,
 * date, kick-off time and separate live and full-time labels, plus a row of link buttons. The
 * constructor binds the view fields through ButterKnife, and bind can then be called again with
 * new data. bind writes every text first, then shows or hides views by box_state. It then clears
 * and rebuilds the button row, whose taps go to YCUrlResolver.
 */
package com.belravel.lfp.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import uk.co.spurs.official.R;

/**
 * Viewholder object to display the data for the Headline field.
 */
public class WolvesHeadlineViewholder {

    @BindView(R.id.fa_home_team_logo)
    ImageView homeTeamLogo;

    @BindView(R.id.fa_away_team_logo)
    ImageView awayTeamLogo;

    @BindView(R.id.fa_home_team_name)
    TextView homeTeamName;

    @BindView(R.id.fa_away_team_name)
    TextView awayTeamName;

    /**
     * liveGameState and ftGameState both receive data.game_state, and box_state decides which one
     * is seen. The live label shows for CURRENT, the full-time label for FINAL, and neither for
     * PREVIEW.
     */
    @BindView(R.id.fa_live_indicator)
    TextView liveGameState;

    @BindView(R.id.fa_fulltime_indicator)
    TextView ftGameState;

    @BindView(R.id.fa_home_team_score)
    TextView homeTeamScore;

    @BindView(R.id.fa_away_team_score)
    TextView awayTeamScore;

    @BindView(R.id.fa_headline_clock)
    TextView clock;

    @BindView(R.id.fa_headline_competition)
    TextView competition;

    @BindView(R.id.fa_headline_kick_off_time)
    TextView kickOff;

    @BindView(R.id.fa_headline_timestamp)
    TextView timeStamp;

    @BindView(R.id.wolves_headline_buttons_container)
    LinearLayout wolvesHeadlineButtonContainer;

    /**
     * Kept as the source of the Context used to inflate buttons and launch links.
     */
    View rootView;

    /**
     * containerView must hold every bound id, or binding fails through
     * WolvesHeadlineViewholder_ViewBinding.
     */
    public WolvesHeadlineViewholder(View containerView){
        rootView = containerView;
        ButterKnife.bind(this, rootView);
    }

    /**
     * Takes only the box score, so button taps have a single route, YCUrlResolver.
     */
    public void bind(final BoxScoreData data){
        // Logos use the LIGHT variant, with the default team icon shown until Picasso's
        // asynchronous load ends.
        Picasso.get().load(LogoFactory.logoUrl(data.homeTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                .placeholder(R.drawable.icon_teamlogo_default).into(homeTeamLogo);
        Picasso.get().load(LogoFactory.logoUrl(data.awayTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                .placeholder(R.drawable.icon_teamlogo_default).into(awayTeamLogo);

        homeTeamName.setText(data.homeTeam.name);
        awayTeamName.setText(data.awayTeam.name);
        homeTeamScore.setText(data.homeTeam.score);
        awayTeamScore.setText(data.awayTeam.score);
        liveGameState.setText(data.game_state);
        ftGameState.setText(data.game_state);
        clock.setText(data.clock);
        competition.setText(data.competitionName);
        timeStamp.setText(data.date_formatted);
        // kickOff gets time_formatted while timeStamp gets date_formatted; bind shows both only
        // for PREVIEW.
        kickOff.setText(data.time_formatted);

        // Each handled state sets all eight state-dependent views, so rebinding a reused holder
        // fully replaces the previous state's layout. A null box_state throws NullPointerException
        // here.
        switch(data.box_state){
            // Before the match, the scores and both state labels are hidden, and the competition,
            // date and kick-off time show instead.
            case PREVIEW:
                clock.setVisibility(View.GONE);
                competition.setVisibility(View.VISIBLE);
                timeStamp.setVisibility(View.VISIBLE);
                kickOff.setVisibility(View.VISIBLE);
                homeTeamScore.setVisibility(View.GONE);
                awayTeamScore.setVisibility(View.GONE);
                liveGameState.setVisibility(View.GONE);
                ftGameState.setVisibility(View.GONE);
                break;
            case CURRENT:
                clock.setVisibility(View.VISIBLE);
                competition.setVisibility(View.GONE);
                timeStamp.setVisibility(View.GONE);
                kickOff.setVisibility(View.GONE);
                homeTeamScore.setVisibility(View.VISIBLE);
                awayTeamScore.setVisibility(View.VISIBLE);
                liveGameState.setVisibility(View.VISIBLE);
                ftGameState.setVisibility(View.GONE);
                break;
            // A finished match keeps the scores but hides the clock and shows the full-time label.
            case FINAL:
                clock.setVisibility(View.GONE);
                competition.setVisibility(View.GONE);
                timeStamp.setVisibility(View.GONE);
                kickOff.setVisibility(View.GONE);
                homeTeamScore.setVisibility(View.VISIBLE);
                awayTeamScore.setVisibility(View.VISIBLE);
                liveGameState.setVisibility(View.GONE);
                ftGameState.setVisibility(View.VISIBLE);
                break;
        }

        //Leave this to set the buttons
        wolvesHeadlineButtonContainer.removeAllViews();
        if (data.hasXmlButtonSupport && data.headlineButtons!=null && data.headlineButtons.size()>0){
            // The container is cleared before buttons are added, so a second bind on the same
            // holder shows each button once.
            for (int i=0;i<data.headlineButtons.size();i++){
                final BoxScoreData.HeadlineButton button = data.headlineButtons.get(i);


                LayoutInflater inflater = (LayoutInflater) rootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE );
                // attachToRoot is false: the container only supplies layout params, and addView
                // attaches the row once it is filled.
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.lfp_instadium_headline_button_view,wolvesHeadlineButtonContainer, false);
                TextView buttonText =  linearLayout.findViewById(R.id.lfp_instadium_headline_button_text);
                ImageView buttonIcon = linearLayout.findViewById(R.id.lfp_instadium_headline_button_icon);
                View buttonDivider = linearLayout.findViewById(R.id.lfp_instadium_headline_button_divider);
                buttonText.setText(button.title);
                // ImageURL must be non-null or this throws NullPointerException. An empty one
                // leaves the icon unloaded.
                if (button.ImageURL.length()>0){
                    Picasso.get().load(button.ImageURL).into(buttonIcon);
                }

                // Only the last row hides its divider; with two buttons, index 0 shows it and
                // index 1 hides it.
                if (i == data.headlineButtons.size()-1)
                    buttonDivider.setVisibility(View.GONE);
                else
                    buttonDivider.setVisibility(View.VISIBLE);
                // Each listener captures its own final button, so a tap resolves that row's link.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only BelraVel links react to a tap; any other link is ignored.
                        if (button.ycUrl.isYCLink()) {
                            YCUrlResolver.get().resolveUrl(button.ycUrl, rootView.getContext(), URLResolver.LaunchType.PUSH_TOP);
                        }
                    }
                });

                wolvesHeadlineButtonContainer.addView(linearLayout);
            }
        }
    }
}
