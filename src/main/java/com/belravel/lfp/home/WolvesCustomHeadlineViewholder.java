/*
 * Fills a headline card with one match's box score: team logos, names, scores, clock, date, a
 * competition logo and a row of tappable buttons. The constructor binds the annotated view fields
 * through ButterKnife, and bind can then be called again with fresh data. bind works in a fixed
 * order. It writes every text first, then applies the text colors and background for the state.
 * Next it sets visibility by box_state, and last it rebuilds the button row. A button tap goes
 * either to the caller's WatchListenClickHandler or to YCUrlResolver.
 */
package com.belravel.lfp.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.home.WatchListenClickHandler;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.ui.CountdownClock;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import uk.co.spurs.official.R;

/**
 * A view holder object for a custom home screen headline.
 */
public class WolvesCustomHeadlineViewholder {
    @BindView(R.id.fa_wol_headline_score_container)
    LinearLayout scoreOnlyContainer;
    @BindView(R.id.fa_wol_root_headline_background_view)
    LinearLayout rootBackGroundView;
    @BindView(R.id.fa_wol_game_widget_container)
    LinearLayout gameWidgetContainer;
    @BindView(R.id.wolves_headline_buttons_container)
    LinearLayout wolvesHeadlineButtonContainer;
    @BindView(R.id.fa_wol_home_team_logo)
    ImageView homeTeamLogo;
    @BindView(R.id.fa_wol_headline_competition_logo)
    ImageView compLogo;
    /**
     * Holds data.game_state as text; bind shows it for CURRENT and hides it for PREVIEW and FINAL.
     */
    @BindView(R.id.fa_wol_live_graphic)
    TextView live_bug;
    @BindView(R.id.fa_wol_away_team_logo)
    ImageView awayTeamLogo;
    @BindView(R.id.fa_wol_home_team_name)
    TextView homeTeamName;
    @BindView(R.id.fa_wol_away_team_name)
    TextView awayTeamName;
    @BindView(R.id.fa_wol_headline_home_score)
    TextView homeTeamScore;
    @BindView(R.id.fa_wol_headline_away_score)
    TextView awayTeamScore;
    @BindView(R.id.fa_wol_headline_versus_text)
    TextView versusText;
    /**
     * Normally shows data.clock, but for FINAL bind replaces that text with data.game_state.
     */
    @BindView(R.id.fa_wol_headline_clock)
    TextView clock;
    @BindView(R.id.fa_wol_headline_timestamp)
    TextView timestamp;
    /**
     * bind hides this for PREVIEW, CURRENT and FINAL. It shows it again only in PREVIEW when
     * data.showPregameCountdown is true.
     */
    @BindView(R.id.fa_wol_countdown_clock)
    CountdownClock countdownClock;

    /**
     * Kept after binding as the source of the Context used to inflate buttons, resolve colors and
     * launch links.
     */
    View rootView;

    /**
     * containerView must hold every bound id. ButterKnife.bind uses the generated
     * WolvesCustomHeadlineViewholder_ViewBinding to fill the fields and fails if a view is missing
     * or of the wrong type.
     */
    public WolvesCustomHeadlineViewholder(View containerView) {
        rootView = containerView;
        ButterKnife.bind(this, rootView);
    }

    /**
     * Binds the boxscore data to the view.
     * @param data boxscore data to be bound.
     */
    public void bind(final BoxScoreData data, HomeData homeData, final WatchListenClickHandler watchListenClickHandler){
        // Both logos request the LIGHT background variant. The default team icon shows until
        // Picasso's asynchronous load completes.
        Picasso.get().load(LogoFactory.logoUrl(data.homeTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                .placeholder(R.drawable.icon_teamlogo_default).into(homeTeamLogo);
        Picasso.get().load(LogoFactory.logoUrl(data.awayTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                .placeholder(R.drawable.icon_teamlogo_default).into(awayTeamLogo);

        // A finished match uses the dark competition logo and any other state uses the standard
        // one. TextUtils.isEmpty treats null like an empty string, so a missing URL skips the load
        // and compLogo keeps its current image.
        if(data.box_state == BoxScoreData.BoxState.FINAL){
            if(!TextUtils.isEmpty(data.competitionDarkUrl)){
                Picasso.get().load(data.competitionDarkUrl).into(compLogo);
            }
        } else if(!TextUtils.isEmpty(data.competitionUrl)) {
            Picasso.get().load(data.competitionUrl).into(compLogo);
        }

        // All texts are set before visibility is decided, so hidden views still carry this bind's
        // data; a null value shows as empty text.
        homeTeamName.setText(data.homeTeam.name);
        awayTeamName.setText(data.awayTeam.name);
        homeTeamScore.setText(data.homeTeam.score);
        awayTeamScore.setText(data.awayTeam.score);
        clock.setText(data.clock);
        timestamp.setText(data.date_formatted);
        live_bug.setText(data.game_state);

        // Colors depend only on whether the state is FINAL, and they are set before the switch
        // below.
        setUpTextViewColors(data.box_state);

        // Returns nothing; it only swaps the card background to match box_state.
        getRootBackgroundForMatchState(data, homeData);
        // Switching on a null box_state throws NullPointerException. A state with no case below
        // leaves every visibility as the previous bind set it.
        switch(data.box_state){
            case PREVIEW:
                // Live elements are hidden first, and the countdown is shown again only on
                // request. As a result, a holder reused from a live match loses its clock, widget
                // and live bug.
                countdownClock.setVisibility(View.GONE);
                timestamp.setVisibility(View.VISIBLE);
                clock.setVisibility(View.GONE);
                gameWidgetContainer.setVisibility(View.GONE);
                live_bug.setVisibility(View.GONE);
                if (data.showPregameCountdown) {
                    if (countdownClock != null) {
                        countdownClock.setVisibility(View.VISIBLE);
                        countdownClock.startCountdown(data.mGameDateTime);
                    }
                }
                break;
            case CURRENT:
                countdownClock.setVisibility(View.GONE);
                timestamp.setVisibility(View.VISIBLE);
                clock.setVisibility(View.VISIBLE);
                gameWidgetContainer.setVisibility(View.VISIBLE);
                scoreOnlyContainer.setVisibility(View.VISIBLE);
                live_bug.setVisibility(View.VISIBLE);
                break;
            case FINAL:
                countdownClock.setVisibility(View.GONE);
                timestamp.setVisibility(View.VISIBLE);
                live_bug.setVisibility(View.GONE);
                clock.setVisibility(View.VISIBLE);
                // Overwrites the data.clock text set above. For example, a finished match shows
                // its game_state text in the clock slot while the live bug is hidden.
                clock.setText(data.game_state);
                gameWidgetContainer.setVisibility(View.VISIBLE);
                scoreOnlyContainer.setVisibility(View.VISIBLE);
                break;
        }

        //Leave this to set the buttons
        if (data.hasXmlButtonSupport && data.headlineButtons != null && data.headlineButtons.size() > 0) {
            // The container is cleared before buttons are appended, so calling bind twice on one
            // holder shows each button once.
            wolvesHeadlineButtonContainer.removeAllViews();
            // Buttons are added in list order, and each iteration inflates a new row view.
            for (int i = 0; i < data.headlineButtons.size(); i++) {
                final BoxScoreData.HeadlineButton button = data.headlineButtons.get(i);


                // The inflater comes from the root view's Context, so rows are inflated with that
                // Context's theme.
                LayoutInflater inflater = (LayoutInflater) rootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false: the container only supplies layout params. The row is
                // attached by addView at the end of the iteration, after it is fully set up.
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.lfp_instadium_headline_button_view, wolvesHeadlineButtonContainer, false);
                TextView buttonText = linearLayout.findViewById(R.id.lfp_instadium_headline_button_text);
                ImageView buttonIcon = linearLayout.findViewById(R.id.lfp_instadium_headline_button_icon);
                View buttonDivider = linearLayout.findViewById(R.id.lfp_instadium_headline_button_divider);
                buttonText.setText(button.title);
                // ImageURL must be non-null or this throws NullPointerException. An empty one
                // leaves the icon with no image loaded.
                if (button.ImageURL.length() > 0) {
                    Picasso.get().load(button.ImageURL).into(buttonIcon);
                }

                // Only the last row hides its divider: with three buttons, indices 0 and 1 show it
                // and index 2 hides it.
                if (i == data.headlineButtons.size() - 1)
                    buttonDivider.setVisibility(View.GONE);
                else
                    buttonDivider.setVisibility(View.VISIBLE);
                // The listener captures this iteration's final button and the bind's data, so each
                // row acts on its own link after the loop has moved on.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The watch/listen feature is checked first and handed to the caller's
                        // handler; other BelraVel links go to the resolver, and any other link does
                        // nothing.
                        if (button.ycUrl.isBelraVelFeature("WATCH_LISTEN")) {
                            // The handler gets both the link and the whole box score for this
                            // match.
                            watchListenClickHandler.onWatchListenClick(button.ycUrl, data);
                        } else if (button.ycUrl.isYCLink()) {
                            // Every link resolved from this card is launched with PUSH_TOP.
                            YCUrlResolver.get().resolveUrl(button.ycUrl, rootView.getContext(), URLResolver.LaunchType.PUSH_TOP);
                        }
                    }
                });

                // Text, icon tint and divider use one color whatever the state. The team texts, by
                // contrast, switch to white for FINAL.
                buttonText.setTextColor(ContextCompat.getColor(rootView.getContext(), com.example.testapp.R.color.text_black));
                buttonIcon.setColorFilter(ContextCompat.getColor(rootView.getContext(), com.example.testapp.R.color.text_black));
                buttonDivider.setBackgroundColor(ContextCompat.getColor(rootView.getContext(), com.example.testapp.R.color.text_black));

                wolvesHeadlineButtonContainer.addView(linearLayout);
            }

        }
    }

    /**
     * Sets the background of the headline for the given boxscore.
     * @param data box score to be used to get the state of the match.
     * @param homeData unused.
     */
    private void getRootBackgroundForMatchState(BoxScoreData data, HomeData homeData){
        // Each handled state maps to its own background drawable; a state with no case leaves the
        // previous background in place.
        switch (data.box_state){
            case PREVIEW:
                rootBackGroundView.setBackgroundResource(R.drawable.headline_photo_background_mob_prematch);
                break;
            case CURRENT:
                rootBackGroundView.setBackgroundResource(R.drawable.headline_photo_background_mob_gameday);
                break;
            case FINAL:
                rootBackGroundView.setBackgroundResource(R.drawable.headline_photo_background_mob_postmatch);
                break;
        }
    }

    /**
     * Sets the color for the text in the custom view.
     * @param pState state to be used.
     */
    private void setUpTextViewColors(BoxScoreData.BoxState pState){
        // Each of these lines picks text_black for any state except FINAL and white for FINAL; for
        // example, CURRENT gives black names and scores while FINAL gives white ones.
        // ContextCompat.getColor resolves each color through the root view's Context, and live_bug
        // is not recolored here.
        homeTeamName.setTextColor(pState != BoxScoreData.BoxState.FINAL ? ContextCompat.getColor(rootView.getContext(), com.example.testapp.R.color.text_black) : ContextCompat.getColor(rootView.getContext(), R.color.white));
        awayTeamName.setTextColor(pState != BoxScoreData.BoxState.FINAL ? ContextCompat.getColor(rootView.getContext(), com.example.testapp.R.color.text_black) : ContextCompat.getColor(rootView.getContext(), R.color.white));
        homeTeamScore.setTextColor(pState != BoxScoreData.BoxState.FINAL ? ContextCompat.getColor(rootView.getContext(), com.example.testapp.R.color.text_black) : ContextCompat.getColor(rootView.getContext(), R.color.white));
        awayTeamScore.setTextColor(pState != BoxScoreData.BoxState.FINAL ? ContextCompat.getColor(rootView.getContext(), com.example.testapp.R.color.text_black) : ContextCompat.getColor(rootView.getContext(), R.color.white));
        versusText.setTextColor(pState != BoxScoreData.BoxState.FINAL ? ContextCompat.getColor(rootView.getContext(), com.example.testapp.R.color.text_black) : ContextCompat.getColor(rootView.getContext(), R.color.white));
        clock.setTextColor(pState != BoxScoreData.BoxState.FINAL ? ContextCompat.getColor(rootView.getContext(), com.example.testapp.R.color.text_black) : ContextCompat.getColor(rootView.getContext(), R.color.white));
        timestamp.setTextColor(pState != BoxScoreData.BoxState.FINAL ? ContextCompat.getColor(rootView.getContext(), com.example.testapp.R.color.text_black) : ContextCompat.getColor(rootView.getContext(), R.color.white));

    }

}
