/*
 * Shows both teams' line-ups for one match from an XML Node that the RxLoadingFragment base class
 * loads, using the path and id this class supplies through its two loading observables.
 * onDataAvailable parses the Node into LFPFormationData and copies its parts into fields. It then
 * draws three sections in turn: the pitch formations, the substitute lists and the coaches.
 * Tapping a player opens a dialog with their stats, and tapping inside that dialog opens
 * LFPPlayerActivity. Screen-view and interaction events go to named RxBus instances, labelled
 * post-match or live from the box score state. mContext, set in onAttach, must exist before any
 * drawing or dialog building, and homeTeam, awayTeam and data must be filled before a player tap.
 */
package com.belravel.lfp.match_center.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.ImageTransforms;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPFormationData;
import com.belravel.lfp.data.LFPFormationRow;
import com.belravel.lfp.data.LFPPlayerData;
import com.belravel.lfp.data.LFPStatData;
import com.belravel.lfp.data.LFPTeamData;
import com.belravel.lfp.data.LFPTeamFormation;
import com.belravel.lfp.data.LFPTeamSubstitutesList;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppInteractionEvent;
import com.belravel.lfp.hockeyApp.events.HockeyAppNavigationEvent;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.util.concurrent.Callable;

import rx.Observable;
import uk.co.spurs.official.R;

/**
 * The type argument Node is the parsed result the base class passes to onDataAvailable, and it
 * matches the class returned by getClazz.
 */
public class LFPLineUpFragment extends RxLoadingFragment<Node> {

    /**
     * Key for the game id in the arguments Bundle; getLoadingIdObservable reads it back when the
     * base class subscribes.
     */
    private static final String ARG_ID = "ARG_GAME_ID";
    /**
     * Key for the BoxScoreData in the arguments; onCreate reads it back, and it may be absent,
     * which leaves boxScoreData null.
     */
    private static final String BOX_SCORE_DATA = "BOX_SCORE_DATA";
    /**
     * The view fields are bound once in onCreateView, and the draw methods write into them, so
     * onCreateView must have run before onDataAvailable.
     */
    LinearLayout awaySubsContainer;
    LinearLayout vertical_away_layout;
    LinearLayout vertical_home_layout;
    LinearLayout homeSubsContainer;
    ImageView homeTeamIcon;
    ImageView awayTeamIcon;
    TextView subsHeaderText;
    LinearLayout homeTeamCoachLayout;
    LinearLayout awayTeamCoachLayout;
    TextView coachSectionHeader;
    LinearLayout coachesContainer;
    LinearLayout homeBanner;
    LinearLayout awayBanner;
    TextView homeTeamFormationName;
    TextView awayTeamFormationName;
    TextView homeTeamName;
    TextView awayTeamName;
    TextView homeFormationBar;
    TextView awayFormationBar;
    /**
     * Set in onAttach, then used for inflaters, colour lookups, new ImageViews, dialog building
     * and starting LFPPlayerActivity.
     */
    Context mContext;
    /**
     * The formation and substitute fields are copied from the parsed data in onDataAvailable;
     * drawVerticalFormation and drawSubstitutesList test these fields, not the parameter passed to
     * them.
     */
    LFPTeamFormation homeFormation;
    LFPTeamFormation awayFormation;
    LFPTeamSubstitutesList awaySubs;
    LFPTeamSubstitutesList homeSubs;
    /**
     * The team fields are handed to setPopupScreenForPlayer, where they supply the dialog's colour
     * (from team.id) and the team name sent with tracking events.
     */
    LFPTeamData homeTeam;
    LFPTeamData awayTeam;
    TextView awayLineupUnavailable;
    TextView homeLineupUnavailable;
    /**
     * A null value turns off the title bar refresh and every tracking post that needs match
     * details; profile navigation still works.
     */
    BoxScoreData boxScoreData;
    /**
     * Holds the latest parsed result; the player dialog reads playerClickThru and playerStatsTitle
     * from it at tap time, not at draw time.
     */
    LFPFormationData data;

    public final String LINEUP_TAG = "LFPLineUp";

    /**
     * Starts empty and is filled when the loading-id observable runs, so analytics calls made
     * before that receive an empty id.
     */
    String gameLoadingId = "";

    /**
     * Both values go into the arguments Bundle rather than fields, because the framework keeps
     * fragment arguments when it re-creates the fragment.
     */
    public static Fragment newInstance(String gameId, BoxScoreData boxScoreData) {

        Bundle args = new Bundle();
        args.putSerializable(ARG_ID, gameId);
        args.putSerializable(BOX_SCORE_DATA, boxScoreData);

        LFPLineUpFragment fragment = new LFPLineUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Serializable is cast back to BoxScoreData, and a missing key yields null, which the
        // null checks elsewhere allow for.
        this.boxScoreData = (BoxScoreData) getArguments().get(BOX_SCORE_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_lfp_lineup, container, false);

        vertical_home_layout = rootView.findViewById(R.id.vertical_home_lineup);
        vertical_away_layout = rootView.findViewById(R.id.vertical_away_lineup);
        homeSubsContainer = rootView.findViewById(R.id.lfp_team_home_subs_container);
        awaySubsContainer = rootView.findViewById(R.id.lfp_team_away_subs_container);

        subsHeaderText = rootView.findViewById(R.id.lfp_subs_header);
        homeTeamIcon = rootView.findViewById(R.id.lfp_home_team_icon);
        awayTeamIcon = rootView.findViewById(R.id.lfp_away_team_icon);
        homeTeamCoachLayout = rootView.findViewById(R.id.lfp_team_coach_home);
        awayTeamCoachLayout = rootView.findViewById(R.id.lfp_team_coach_away);
        coachSectionHeader = rootView.findViewById(R.id.lfp_lineup_coach_section_header);
        coachesContainer = rootView.findViewById(R.id.lfp_team_coaches_container);

        homeBanner = rootView.findViewById(R.id.lfp_lineup_home_team_banner);
        awayBanner = rootView.findViewById(R.id.lfp_lineup_away_team_banner);

        homeTeamFormationName = rootView.findViewById(R.id.lfp_home_lineup_formation_name);
        awayTeamFormationName = rootView.findViewById(R.id.lfp_away_lineup_formation_name);

        homeTeamName = rootView.findViewById(R.id.lfp_home_team_name);
        awayTeamName = rootView.findViewById(R.id.lfp_away_team_name);

        homeFormationBar = rootView.findViewById(R.id.lfp_home_lineup_bar);
        awayFormationBar = rootView.findViewById(R.id.lfp_away_lineup_bar);

        // These labels are shown with data.unavailable_text when a team's formation is missing or
        // empty, and hidden otherwise.
        homeLineupUnavailable = rootView.findViewById(R.id.home_lineup_unavailable);
        awayLineupUnavailable = rootView.findViewById(R.id.away_lineup_unavailable);

        return rootView;
    }

    @Override
    protected void onDataAvailable(Node node) {
        // The fields must be copied before the draw calls below: drawVerticalFormation reads
        // this.data and the formation fields, and drawSubstitutesList reads homeSubs and awaySubs.
        data = new LFPFormationData(node);
        homeFormation = data.homeFormation;
        awayFormation = data.awayFormation;
        awaySubs = data.awaySubstitutesList;
        homeSubs = data.homeSubstitutesList;
        homeTeam = data.homeTeam;
        awayTeam = data.awayTeam;

        // Order here is formation, then substitutes, then coaches; each works on its own views,
        // and all must finish before any player tap uses the fields.
        drawVerticalFormation(data);
        drawSubstitutesList(data);
        addCoaches(data);

        // The title bar refresh happens only when the host is a GameStatsTabActivity and a box
        // score came in the arguments; other hosts are left untouched.
        if (getActivity() != null && getActivity() instanceof GameStatsTabActivity && boxScoreData != null) {
            ((GameStatsTabActivity) getActivity()).refreshTitleBar(boxScoreData);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for later use, since drawing and click handlers run after attachment
        // and need it for inflation and Intents.
        this.mContext = context;
    }

    /**
     * The header text is replaced only when the parsed header is non-empty, so an empty value
     * keeps the layout's own text. Each logo is loaded only when its team is present, and a null
     * or empty substitute list skips the rebuild, leaving that container as it was.
     */
    private void drawSubstitutesList(final LFPFormationData data) {

        if (data.subs_header.length() > 0) {
            subsHeaderText.setText(data.subs_header);
        }
        if (data.awayTeam != null) {
            // The logo URL comes from the team's logoId in the LIGHT background variant, and the
            // default team logo shows while it loads or if it fails.
            Picasso.get()
                    .load(LogoFactory.logoUrl(data.awayTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(awayTeamIcon);
        }
        if (data.homeTeam != null) {
            Picasso.get()
                    .load(LogoFactory.logoUrl(data.homeTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(homeTeamIcon);
        }
        if (homeSubs != null && homeSubs.size() > 0) {
            setUpHomeSubs(homeSubs);
        }
        if (awaySubs != null && awaySubs.size() > 0) {
            setUpAwaySubs(awaySubs);
        }
    }

    /**
     * Same rule as the substitutes header: an empty coachTitle leaves the layout text. Each coach
     * layout is an included block holding lfp_coach_icon and lfp_coach_name. Coaches get square
     * headshots (isRound false) and are clickable only when their id is non-empty.
     */
    private void addCoaches(final LFPFormationData data) {

        if (data.coachTitle.length() > 0) {
            coachSectionHeader.setText(data.coachTitle);
        }

        if (data.homeCoach != null) {
            ImageView headShot = homeTeamCoachLayout.findViewById(R.id.lfp_coach_icon);
            TextView nameText = homeTeamCoachLayout.findViewById(R.id.lfp_coach_name);
            setUpNormalFonts(nameText);
            nameText.setText(data.homeCoach.name);
            setplayerHeadShot(data.homeCoach, headShot, false);
            if (data.homeCoach.id.length() > 0) {
                homeTeamCoachLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Coaches open the same LFPPlayerActivity under the same "extra player id"
                        // key that players use.
                        Intent intent = new Intent(mContext, LFPPlayerActivity.class);
                        intent.putExtra("extra player id", data.homeCoach.id);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
        if (data.awayCoach != null) {
            ImageView headShot = awayTeamCoachLayout.findViewById(R.id.lfp_coach_icon);
            TextView nameText = awayTeamCoachLayout.findViewById(R.id.lfp_coach_name);
            setUpNormalFonts(nameText);
            nameText.setText(data.awayCoach.name);
            setplayerHeadShot(data.awayCoach, headShot, false);

            if (data.awayCoach.id.length() > 0) {
                awayTeamCoachLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(mContext, LFPPlayerActivity.class);
                        intent.putExtra("extra player id", data.awayCoach.id);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Reads team names and ids from this.data, which onDataAvailable set to the same object as the
     * parameter, and expects both teams to be present. Banner colours are first taken from each
     * team's primary colour by id; the FA branch below may then override them.
     */
    private void drawVerticalFormation(LFPFormationData data) {

        homeTeamName.setText(LFPLineUpFragment.this.data.homeTeam.fullName);
        awayTeamName.setText(LFPLineUpFragment.this.data.awayTeam.fullName);
        homeBanner.setBackgroundColor(com.belravel.nba.mobile.util.LogoFactory.primaryColorIntForLogoId(LFPLineUpFragment.this.data.homeTeam.id));
        awayBanner.setBackgroundColor(com.belravel.nba.mobile.util.LogoFactory.primaryColorIntForLogoId(LFPLineUpFragment.this.data.awayTeam.id));

        // A team with a formation of at least one row hides its unavailable label and builds the
        // pitch; otherwise the label shows data.unavailable_text and the pitch container is not
        // touched.
        if(homeFormation != null && homeFormation.size() > 0) {

            homeLineupUnavailable.setVisibility(View.GONE);
            setUpVerticalHomeFormationView(homeFormation);
        }
        else{
            homeLineupUnavailable.setVisibility(View.VISIBLE);
            homeLineupUnavailable.setText(data.unavailable_text);
        }
        if(awayFormation != null && awayFormation.size() > 0) {

            awayLineupUnavailable.setVisibility(View.GONE);
            setUpVerticalAwayFormationView(awayFormation);
        }
        else{
            awayLineupUnavailable.setVisibility(View.VISIBLE);
            awayLineupUnavailable.setText(data.unavailable_text);
        }

        // In the FA app the club side, chosen by isClientHome, gets the team_secondary banner with
        // secondary_text, and the opponent gets team_primary with primary_text. Both banners are
        // recoloured, so the LogoFactory colours set above are replaced.
        if (Config.isFAApp()) {

            if (data.isClientHome) {
                homeBanner.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_secondary));
                homeTeamName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
                homeTeamFormationName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
                homeFormationBar.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));

                awayBanner.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_primary));
                awayTeamName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
                awayTeamFormationName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
                awayFormationBar.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));

            } else {
                awayBanner.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_secondary));
                awayTeamName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
                awayTeamFormationName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
                awayFormationBar.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));

                homeBanner.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_primary));
                homeTeamName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
                homeTeamFormationName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
                homeFormationBar.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
            }
        }
    }

    /**
     * Clears the container first, so a reload replaces the rows instead of adding more. Each
     * substitute gets a freshly inflated row with attachToRoot false, is filled, and is then added
     * by hand in list order.
     */
    private void setUpAwaySubs(LFPTeamSubstitutesList awaySubs) {
        awaySubsContainer.removeAllViews();

        LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (final LFPPlayerData subAwayPlayer : awaySubs) {

            LinearLayout subsAwayPlayerView = (LinearLayout) inflator.inflate(R.layout.lfp_away_sub_player, awaySubsContainer, false);

            LinearLayout sub_icons_container = subsAwayPlayerView.findViewById(R.id.lfp_away_sub_icons_container);
            ImageView headShot = subsAwayPlayerView.findViewById(R.id.lfp_away_sub_headshot);
            TextView number = subsAwayPlayerView.findViewById(R.id.lfp_away_sub_number);
            TextView name = subsAwayPlayerView.findViewById(R.id.lfp_away_sub_name);
            ImageView subbed_in_icon = subsAwayPlayerView.findViewById(R.id.lfp_away_sub_subbedin_icon);

            // The icon row is only built when the substitute has cards or goals; a substitute
            // whose only stat is assists gets no icons, because assists are not part of this test.
            if (subAwayPlayer.yellowCards > 0 || subAwayPlayer.redCards > 0 || subAwayPlayer.goals > 0) {
                addStatDrawablestoSubstitute(subAwayPlayer, sub_icons_container);
            }

            // Only the subbed-on case sets an image; otherwise the icon keeps whatever the row
            // layout defines.
            if (subAwayPlayer.subbedOn) {

                subbed_in_icon.setImageResource(R.drawable.icon_subbed_on);
            }

            // An empty imageUrl loads the default player photo directly; unlike setplayerHeadShot,
            // no placeholder is set here.
            if (subAwayPlayer.imageUrl.length() > 0) {

                Picasso.get()
                        .load(subAwayPlayer.imageUrl)
                        .into(headShot);
            } else {

                Picasso.get()
                        .load(R.drawable.playerphoto_default_lfp)
                        .into(headShot);
            }
            number.setText(subAwayPlayer.number);
            name.setText(subAwayPlayer.name);
            setUpNormalFonts(name);
            // Tapping anywhere on the row opens the player dialog with away-team colours and the
            // away team's name in tracking.
            setPopupScreenForPlayer(subsAwayPlayerView, subAwayPlayer, awayTeam);
            awaySubsContainer.addView(subsAwayPlayerView);
        }
    }

    /**
     * Mirrors setUpAwaySubs with the home row layout and ids; tapping a row opens the dialog with
     * the home team.
     */
    private void setUpHomeSubs(LFPTeamSubstitutesList homeSubs) {
        homeSubsContainer.removeAllViews();

        LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (final LFPPlayerData subHomePlayer : homeSubs) {

            LinearLayout subsHomePlayerView = (LinearLayout) inflator.inflate(R.layout.lfp_home_sub_player, homeSubsContainer, false);

            LinearLayout sub_icons_container = subsHomePlayerView.findViewById(R.id.lfp_home_sub_icons_container);
            ImageView headShot = subsHomePlayerView.findViewById(R.id.lfp_home_sub_headshot);
            TextView number = subsHomePlayerView.findViewById(R.id.lfp_home_sub_number);
            TextView name = subsHomePlayerView.findViewById(R.id.lfp_home_sub_name);
            ImageView subbed_in_icon = subsHomePlayerView.findViewById(R.id.lfp_home_sub_subbedin_icon);

            if (subHomePlayer.yellowCards > 0 || subHomePlayer.redCards > 0 || subHomePlayer.goals > 0) {
                addStatDrawablestoSubstitute(subHomePlayer, sub_icons_container);
            }

            if (subHomePlayer.subbedOn) {

                subbed_in_icon.setImageResource(R.drawable.icon_subbed_on);
            }

            if (subHomePlayer.imageUrl.length() > 0) {

                Picasso.get()
                        .load(subHomePlayer.imageUrl)
                        .into(headShot);
            } else {

                Picasso.get()
                        .load(R.drawable.playerphoto_default_lfp)
                        .into(headShot);
            }
            number.setText(subHomePlayer.number);
            name.setText(subHomePlayer.name);
            // The home team is passed so the dialog uses its colour and name.
            setPopupScreenForPlayer(subsHomePlayerView, subHomePlayer, homeTeam);
            setUpNormalFonts(name);
            homeSubsContainer.addView(subsHomePlayerView);
        }
    }
    /**
     * Applies the regular match-center typeface, named by a string resource, through FontService;
     * the final 0 is passed through unchanged.
     */
    private void setUpNormalFonts(View view) {
        FontService.applyTypeface(this.getContext(), getString(R.string.match_center_font_regular), view, 0);
    }

    /**
     * Appends new ImageViews to the row's icon container in a fixed order: goal, assist, one
     * yellow, then either the second-yellow or the red icon. The container is made visible when
     * the first icon is added. For example, yellowCards 1 and redCards 1 gives yellow then red,
     * while yellowCards 2 and redCards 1 gives only the second-yellow icon, because the red check
     * is the else branch.
     */
    private void addStatDrawablestoSubstitute(LFPPlayerData player, LinearLayout icons_container) {

        ImageView stat;
        if (player.goals > 0) {
            icons_container.setVisibility(View.VISIBLE);
            stat = new ImageView(mContext);
            stat.setImageResource(R.drawable.icon_goal);
            icons_container.addView(stat);
        }
        if (player.assists > 0) {
            icons_container.setVisibility(View.VISIBLE);
            stat = new ImageView(mContext);
            stat.setImageResource(R.drawable.icon_assists);
            icons_container.addView(stat);
        }
        if (player.yellowCards == 1) {
            icons_container.setVisibility(View.VISIBLE);
            stat = new ImageView(mContext);
            stat.setImageResource(R.drawable.icon_yellowcard);
            icons_container.addView(stat);
        }
        if (player.yellowCards == 2) {
            icons_container.setVisibility(View.VISIBLE);
            stat = new ImageView(mContext);
            stat.setImageResource(R.drawable.icon_secondyellow);
            icons_container.addView(stat);
        } else if (player.redCards > 0) {

            icons_container.setVisibility(View.VISIBLE);
            stat = new ImageView(mContext);
            stat.setImageResource(R.drawable.icon_redcard);
            icons_container.addView(stat);
        }
    }

    /**
     * Builds the home pitch top to bottom in the formation's row order, with players left to right
     * in each row's order. The container is cleared first so a reload does not stack rows. The
     * inflater is fetched again for each row.
     */
    private void setUpVerticalHomeFormationView(LFPTeamFormation formation) {

        homeTeamFormationName.setText(formation.formationName);
        vertical_home_layout.removeAllViews();
        for (LFPFormationRow row : formation) {

            LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            LinearLayout lineUpRowView = (LinearLayout) inflator.inflate(R.layout.lfp_vertical_formation_row, vertical_home_layout, false);

            for (final LFPPlayerData eachPlayer : row) {

                RelativeLayout lineUpPlayerView = (RelativeLayout) inflator.inflate(R.layout.lfp_vertical_player_in_formation, lineUpRowView, false);

                ImageView cardStatusIndicator = lineUpPlayerView.findViewById(R.id.lfp_player_card_indicator);
                ImageView subStatusIndicator = lineUpPlayerView.findViewById(R.id.lfp_player_sub_indicator);
                ImageView goalIndicator = lineUpPlayerView.findViewById(R.id.lfp_player_goal_indicator);
                ImageView assistIndicator = lineUpPlayerView.findViewById(R.id.lfp_player_assist_indicator);
                LinearLayout bottom_container = lineUpPlayerView.findViewById(R.id.lfp_vertical_player_bottom_container);
                FrameLayout thumb_container = lineUpPlayerView.findViewById(R.id.lfp_player_thumb_container);

                TextView number = lineUpPlayerView.findViewById(R.id.playerNumberLFP);
                // The view with id playerNumberLFP is given the player's name.
                number.setText(eachPlayer.name);
                ImageView thumb = lineUpPlayerView.findViewById(R.id.playerThumbLFP);
                // The goal and assist indicators are only set when the player has a goal or an
                // assist; otherwise they keep the visibility set in the layout.
                if (eachPlayer.goals > 0 || eachPlayer.assists > 0) {

                    addGoalAssistDrawables(eachPlayer, bottom_container, goalIndicator, assistIndicator);
                }
                // Card and substitution indicators are always set, so each shows or hides from
                // this player's data alone.
                addYellowRedCardDrawables(eachPlayer, cardStatusIndicator);

                addSubonOffDrawable(eachPlayer, subStatusIndicator);

                // Pitch headshots are drawn round with CircleTransform.
                setplayerHeadShot(eachPlayer, thumb, true);
                // Only the thumbnail frame opens the dialog, not the whole player cell.
                setPopupScreenForPlayer(thumb_container, eachPlayer, homeTeam);
                lineUpRowView.addView(lineUpPlayerView);
            }

            vertical_home_layout.addView(lineUpRowView);
        }
    }


    /**
     * Each tap builds a new dialog rather than reusing one. Text and stats come from the tapped
     * player, colours come from the given team, and the two labels come from the current data
     * field. After filling the dialog, it registers analytics, shows the dialog, and on dismiss
     * posts the line-up screen view again.
     */
    private void setPopupScreenForPlayer(View view, final LFPPlayerData player, final LFPTeamData team) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A FrameLayout that fills its parent is the dialog's content; the popup layout is
                // inflated into it below.
                FrameLayout container = new FrameLayout(mContext);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.setLayoutParams(params);

                AlertDialog dialog = new AlertDialog.Builder(container.getContext())
                        .setView(container)
                        .create();

                dialog.setCanceledOnTouchOutside(true);
                // Passing container as the root attaches the popup layout and returns container
                // itself, so rootView, and its click listener, cover the whole dialog body.
                View rootView = dialog.getLayoutInflater().inflate(R.layout.lfp_match_center_player_pop_up, container);

                ImageView thumb = rootView.findViewById(R.id.lfp_player_dialog_thumb);
                TextView name = rootView.findViewById(R.id.lfp_player_dialog_name);
                TextView number = rootView.findViewById(R.id.lfp_player_dialog_number);
                TextView player_pr_page = rootView.findViewById(R.id.lfp_player_dialog_profile_page_text);
                TextView stats_text = rootView.findViewById(R.id.lfp_player_dialog_stats_text);
                LinearLayout stat_container = rootView.findViewById(R.id.lfp_player_dialog_stat_container);
                LinearLayout bio_container = rootView.findViewById(R.id.lfp_player_dialog_bio_container);
                LinearLayout player_page_container = rootView.findViewById(R.id.lfp_player_dialog_profile_clicklayout);


                // Dialog headshots are round only in the FA app and square otherwise.
                setplayerHeadShot(player, thumb, Config.isFAApp());
                name.setText(player.name);
                number.setText(player.number);
                number.setTextColor(Color.WHITE);
                name.setTextColor(Color.WHITE);
                player_pr_page.setText(data.playerClickThru);
                stats_text.setText(data.playerStatsTitle);

                // By default the bio and profile-link areas take the team's primary colour by id;
                // in the FA app they are replaced with white and team_secondary, and the name and
                // number text with team_primary.
                bio_container.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(team.id));
                player_pr_page.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(team.id));
                player_page_container.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(team.id));

                if (Config.isFAApp()) {

                    bio_container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    player_pr_page.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_secondary));
                    player_page_container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_secondary));

                    name.setTextColor(ContextCompat.getColor(mContext, R.color.team_primary));
                    number.setTextColor(ContextCompat.getColor(mContext, R.color.team_primary));

                }
                // A tap on the dialog body goes to the profile only when the player has a
                // non-empty id. Tracking is posted first, and only when HockeyApp is initialised
                // and a box score exists. FINAL and CURRENT states pick the post-match or live
                // label; any other state posts nothing but still navigates.
                if (player.id.length() > 0) {
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if(HockeyAppTrackingManager.isIsInitialized() && LFPLineUpFragment.this.boxScoreData != null){

                                if (LFPLineUpFragment.this.boxScoreData.box_state == BoxScoreData.BoxState.FINAL){

                                    RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(
                                            new HockeyAppNavigationEvent("Button", "From_Match-Center_PostMatch_LineUp", "GoTo_PlayerProfile",
                                                    LFPLineUpFragment.this.boxScoreData.competitionName, LFPLineUpFragment.this.boxScoreData.roundName, null, LFPLineUpFragment.this.boxScoreData.homeTeam.triCode+"-"+LFPLineUpFragment.this.boxScoreData.awayTeam.triCode, team.name, player.name));
                                }else if (LFPLineUpFragment.this.boxScoreData.box_state == BoxScoreData.BoxState.CURRENT){

                                    RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(
                                            new HockeyAppNavigationEvent("Button", "From_Match-Center_LiveMatch_LineUp", "GoTo_PlayerProfile",
                                                    LFPLineUpFragment.this.boxScoreData.competitionName, LFPLineUpFragment.this.boxScoreData.roundName, null, LFPLineUpFragment.this.boxScoreData.homeTeam.triCode+"-"+LFPLineUpFragment.this.boxScoreData.awayTeam.triCode, team.name, player.name));
                                }
                            }

                            Intent intent = new Intent(mContext, LFPPlayerActivity.class);
                            intent.putExtra("extra player id", player.id);
                            mContext.startActivity(intent);
                        }
                    });
                }
                // LFPPlayerData is iterated as a sequence of LFPStatData, and each stat becomes
                // one name/value row in the dialog, in iteration order.
                for (LFPStatData stat : player) {
                    LinearLayout stat_item = (LinearLayout) dialog.getLayoutInflater().inflate(R.layout.lfp_player_pop_up_stats_item, stat_container, false);

                    TextView stat_name = stat_item.findViewById(R.id.lfp_player_dialog_stat_name);
                    TextView stat_value = stat_item.findViewById(R.id.lfp_player_dialog_stat_value);

                    stat_name.setText(stat.statName);
                    stat_value.setText(stat.statValue);
                    stat_container.addView(stat_item);
                }
                // Records a player-card view under the major-stats resource with the game id and
                // player id; the game id is empty if the id observable has not run.
                AnalyticsManager.registerPlayerCardView(getString(R.string.analytics_res_major_stats), gameLoadingId, player.id);

                // Each tracker is posted to only after its manager reports it is initialised; the
                // helpers also skip work when boxScoreData is null.
                if(HockeyAppTrackingManager.isIsInitialized()) {

                    trackPlayerDetailScreenViewForHockeyApp(team, player);
                }

                if(FirebaseTrackingManager.isIsInitialized()) {

                    trackPlayerDetailScreenViewForFirebase(team, player);
                }
                dialog.show();

                // On dismiss the line-up screen view is posted again to both trackers, so the
                // analytics screen returns from player detail to the line-up.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        trackScreenViewForHockeyApp(boxScoreData);
                        trackScreenViewForFirebase(boxScoreData);
                    }
                });
            }
        });
    }

    /**
     * A player who stays on gets INVISIBLE, not GONE, so the indicator keeps its space and the
     * cell layout stays the same for every player.
     */
    private void addSubonOffDrawable(LFPPlayerData player, ImageView subStatusIndicator) {

        if (player.subbedOff) {
            subStatusIndicator.setVisibility(View.VISIBLE);
            subStatusIndicator.setImageResource(R.drawable.icon_subbed_off);
        } else {
            subStatusIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets each indicator from its own count and uses INVISIBLE to keep space; bottom_container is
     * passed in but not changed here.
     */
    private void addGoalAssistDrawables(LFPPlayerData playerData, LinearLayout bottom_container, ImageView goalIndicator, ImageView assistIndicator) {
        if (playerData.goals > 0) {
            goalIndicator.setVisibility(View.VISIBLE);
        } else {
            goalIndicator.setVisibility(View.INVISIBLE);
        }
        if (playerData.assists > 0) {
            assistIndicator.setVisibility(View.VISIBLE);
        } else {
            assistIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The yellowCards count picks the icon: 1 is yellow, 2 is second yellow, and any other count
     * hides it. A red card then replaces the icon only when there are fewer than two yellows. For
     * example, yellow 0 and red 1 shows red, yellow 2 and red 1 keeps second yellow, and red 2
     * with no yellows stays hidden because the test needs redCards == 1.
     */
    private void addYellowRedCardDrawables(LFPPlayerData player, ImageView cardStatusIndicator) {


        switch (player.yellowCards) {

            case 1:

                cardStatusIndicator.setVisibility(View.VISIBLE);
                cardStatusIndicator.setImageResource(R.drawable.icon_yellowcard);
                break;

            case 2:

                cardStatusIndicator.setVisibility(View.VISIBLE);
                cardStatusIndicator.setImageResource(R.drawable.icon_secondyellow);

                break;

            default:
                cardStatusIndicator.setVisibility(View.INVISIBLE);
                break;
        }

        if (player.redCards == 1 && player.yellowCards < 2) {

            cardStatusIndicator.setVisibility(View.VISIBLE);
            cardStatusIndicator.setImageResource(R.drawable.icon_redcard);
        }
    }


    /**
     * Clears the away pitch, then walks the formation by index from the end, which needs the
     * list-style size and get on both the formation and each row.
     */
    private void setUpVerticalAwayFormationView(LFPTeamFormation awayFormation) {
        awayTeamFormationName.setText(awayFormation.formationName);
        vertical_away_layout.removeAllViews();
        // Away rows and players are drawn in reverse order
        for (int j = awayFormation.size() - 1; j >= 0; j--) {
            // For three rows [A, B, C] the loop adds C, then B, then A, and within each row the
            // highest index is added first.
            LFPFormationRow row = awayFormation.get(j);

            LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            LinearLayout lineUpRowView = (LinearLayout) inflator.inflate(R.layout.lfp_vertical_formation_row, vertical_away_layout, false);

            for (int k = row.size() - 1; k >= 0; k--) {

                LFPPlayerData eachPlayer = row.get(k);

                RelativeLayout lineUpPlayerView = (RelativeLayout) inflator.inflate(R.layout.lfp_vertical_player_in_formation, lineUpRowView, false);

                ImageView cardStatusIndicator = lineUpPlayerView.findViewById(R.id.lfp_player_card_indicator);
                ImageView subStatusIndicator = lineUpPlayerView.findViewById(R.id.lfp_player_sub_indicator);
                ImageView goalIndicator = lineUpPlayerView.findViewById(R.id.lfp_player_goal_indicator);
                ImageView assistIndicator = lineUpPlayerView.findViewById(R.id.lfp_player_assist_indicator);
                LinearLayout bottom_container = lineUpPlayerView.findViewById(R.id.lfp_vertical_player_bottom_container);
                FrameLayout thumb_container = lineUpPlayerView.findViewById(R.id.lfp_player_thumb_container);
                TextView number = lineUpPlayerView.findViewById(R.id.playerNumberLFP);
                number.setText(eachPlayer.name);
                ImageView thumb = lineUpPlayerView.findViewById(R.id.playerThumbLFP);
                if (eachPlayer.goals > 0 || eachPlayer.assists > 0) {

                    addGoalAssistDrawables(eachPlayer, bottom_container, goalIndicator, assistIndicator);
                }
                addYellowRedCardDrawables(eachPlayer, cardStatusIndicator);

                addSubonOffDrawable(eachPlayer, subStatusIndicator);
                setplayerHeadShot(eachPlayer, thumb, true);
                // Uses the away team so the dialog colours and tracking name match the away side.
                setPopupScreenForPlayer(thumb_container, eachPlayer, awayTeam);
                lineUpRowView.addView(lineUpPlayerView);
            }
            vertical_away_layout.addView(lineUpRowView);
        }
    }

    /**
     * isRound picks CircleTransform for pitch thumbnails, or plain loading for coaches and subs.
     * An empty imageUrl loads the bundled default photo, also circled when round. The default
     * photo is the placeholder in every branch, so it shows while a remote image loads or after it
     * fails.
     */
    private void setplayerHeadShot(LFPPlayerData player, ImageView thumb, boolean isRound) {
        if (isRound) {

            if (player.imageUrl.length() > 0) {

                Picasso.get()
                        .load(player.imageUrl)
                        .transform(new ImageTransforms.CircleTransform())
                        .placeholder(R.drawable.playerphoto_default_lfp)
                        .into(thumb);
            } else {

                Picasso.get()
                        .load(R.drawable.playerphoto_default_lfp)
                        .transform(new ImageTransforms.CircleTransform())
                        .placeholder(R.drawable.playerphoto_default_lfp)
                        .into(thumb);
            }
        } else if (!isRound) {

            if (player.imageUrl.length() > 0) {

                Picasso.get()
                        .load(player.imageUrl)
                        .placeholder(R.drawable.playerphoto_default_lfp)
                        .into(thumb);
            } else {

                Picasso.get()
                        .load(R.drawable.playerphoto_default_lfp)
                        .placeholder(R.drawable.playerphoto_default_lfp)
                        .into(thumb);
            }
        }
    }

    @Override
    protected Class getClazz() {
        // Tells the base class the loaded data is a Node, matching the class's type argument.
        return Node.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        // fromCallable defers getString until subscription, so the resource lookup happens while
        // the base class is loading, not when the observable is built.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_LALIGA_LINEUP_FORMATION);
            }});
    }

    @Override
    protected Observable<String> getLoadingIdObservable() {
        // The id is read from the arguments at subscription and cached in gameLoadingId for later
        // analytics and player-card registration.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Bundle bundle = getArguments();
                gameLoadingId = bundle.getString(ARG_ID);
                return gameLoadingId;
            }});
    }

    @Override
    public String getAnalyticsMinorString() {
        // Returns the game id as the analytics minor string; it stays empty until the loading-id
        // observable has run.
        return gameLoadingId;
    }

    @Override
    public void trackScreenViewForHockeyApp(Object boxScoreObject) {

        // The argument is cast to BoxScoreData and may be null. FINAL posts the post-match label
        // and CURRENT the live label, and other states post nothing. The match value joins the
        // tri-codes home first, so home "AAA" and away "BBB" give "AAA-BBB".
        BoxScoreData boxScore = (BoxScoreData) boxScoreObject;
        if(HockeyAppTrackingManager.isIsInitialized() && boxScore != null){
            if (boxScore.box_state == BoxScoreData.BoxState.FINAL){
                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(
                        new HockeyAppScreenViewEvent("Match-Center_PostMatch_LineUp", boxScore.roundName, null, boxScore.competitionName, boxScore.homeTeam.triCode+"-"+boxScore.awayTeam.triCode));
            }else if (boxScore.box_state == BoxScoreData.BoxState.CURRENT){

                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(
                        new HockeyAppScreenViewEvent("Match-Center_LiveMatch_LineUp", boxScore.roundName, null, boxScore.competitionName, boxScore.homeTeam.triCode+"-"+boxScore.awayTeam.triCode));
            }
        }
    }

    @Override
    public void trackScreenViewForFirebase(Object object) {

        // Same state rules as the HockeyApp version, but the event goes to the Firebase bus and
        // adds "Match-Center" as a final argument.
        BoxScoreData boxScore = (BoxScoreData) object;
        if(FirebaseTrackingManager.isIsInitialized() && boxScore != null){
            if (boxScore.box_state == BoxScoreData.BoxState.FINAL){
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(
                        new FirebaseScreenViewEvent("Match-Center_PostMatch_LineUp", boxScore.roundName, null, boxScore.competitionName, boxScore.homeTeam.triCode+"-"+boxScore.awayTeam.triCode, "Match-Center"));
            }else if (boxScore.box_state == BoxScoreData.BoxState.CURRENT){

                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(
                        new FirebaseScreenViewEvent("Match-Center_LiveMatch_LineUp", boxScore.roundName, null, boxScore.competitionName, boxScore.homeTeam.triCode+"-"+boxScore.awayTeam.triCode, "Match-Center"));
            }
        }
    }

    /**
     * Posts two HockeyApp events per tap, an interaction followed by a player-detail screen view,
     * labelled by FINAL or CURRENT. This method does not check whether HockeyApp is initialised;
     * the dialog code does that before calling it. Nothing is sent if the box score, team or
     * player is null.
     */
    public void trackPlayerDetailScreenViewForHockeyApp(LFPTeamData teamData, LFPPlayerData playerData){

        if(boxScoreData != null && teamData != null && playerData != null){

            if (boxScoreData.box_state == BoxScoreData.BoxState.FINAL){

                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(
                        new HockeyAppInteractionEvent("ViewPlayerDetail", "Match-Center_PostMatch_LineUp",this.boxScoreData.competitionName, this.boxScoreData.roundName, null, boxScoreData.homeTeam.triCode+"-"+boxScoreData.awayTeam.triCode));
                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(
                        new HockeyAppScreenViewEvent("Match-Center_PostMatch_LineUp_Player-Detail", boxScoreData.roundName, boxScoreData.competitionName, boxScoreData.homeTeam.triCode+"-"+boxScoreData.awayTeam.triCode, teamData.name, playerData.name, null));
            }
            else if (boxScoreData.box_state == BoxScoreData.BoxState.CURRENT){

                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(
                        new HockeyAppInteractionEvent("ViewPlayerDetail", "Match-Center_LiveMatch_LineUp",this.boxScoreData.competitionName, this.boxScoreData.roundName, null, boxScoreData.homeTeam.triCode+"-"+boxScoreData.awayTeam.triCode));
                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(
                        new HockeyAppScreenViewEvent("Match-Center_LiveMatch_LineUp_Player-Detail", boxScoreData.roundName, boxScoreData.competitionName, boxScoreData.homeTeam.triCode+"-"+boxScoreData.awayTeam.triCode, teamData.name, playerData.name, null));
            }
        }
    }

    /**
     * Firebase counterpart that posts a single player-detail screen view with the team and player
     * names; its caller checks Firebase initialisation first.
     */
    public void trackPlayerDetailScreenViewForFirebase(LFPTeamData teamData, LFPPlayerData playerData){

        if(boxScoreData != null && teamData != null && playerData != null){

            if (boxScoreData.box_state == BoxScoreData.BoxState.FINAL){

                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(
                        new FirebaseScreenViewEvent("Match-Center_PostMatch_LineUp_Player-Detail", boxScoreData.roundName,null, boxScoreData.competitionName, boxScoreData.homeTeam.triCode+"-"+boxScoreData.awayTeam.triCode, teamData.name, playerData.name, "Match-Center"));
            }else if (boxScoreData.box_state == BoxScoreData.BoxState.CURRENT){

                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(
                        new FirebaseScreenViewEvent("Match-Center_LiveMatch_LineUp_Player-Detail", boxScoreData.roundName, null, boxScoreData.competitionName, boxScoreData.homeTeam.triCode+"-"+boxScoreData.awayTeam.triCode, teamData.name, playerData.name, "Match-Center"));
            }
        }
    }

    @Override
    public int getAnalyticsMajorResource() {
        // Major analytics resource for this screen; the dialog instead registers its card view
        // under the major-stats resource.
        return R.string.analytics_res_major_lineup;
    }

    @Override
    protected int getLayoutId() {
        // Same layout resource that onCreateView inflates directly.
        return R.layout.fragment_lfp_lineup;
    }

    @Override
    public boolean shouldAutoUpdate() {
        // Opts into the base class's auto-update. The formation and substitute builders clear
        // their containers before adding rows, so drawing again from a new onDataAvailable
        // replaces rows rather than adding duplicates.
        return true;
    }
}
