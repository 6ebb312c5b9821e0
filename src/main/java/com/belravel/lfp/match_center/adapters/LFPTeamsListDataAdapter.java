/*
 * Shows one team's squad as a single flat list in which each section title is followed by that
 * section's players. updateData rebuilds the rows list, and getItemViewType and onBindViewHolder
 * both index that list by adapter position, so whether a row is a String decides its view type,
 * its holder and how it is bound. Player rows load their photo with Picasso. When the player has
 * an id, the row also gets a tap handler that posts a navigation tracking event (if tracking is
 * initialised and the match data and team are present) and then opens LFPPlayerActivity with that
 * id.
 */
package com.belravel.lfp.match_center.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.data.LFPPlayerData;
import com.belravel.lfp.data.LFPTeamData;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppNavigationEvent;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.spurs.official.R;

/**
 * Recycler view adapter for one team's squad in the match centre: each section title followed by
 * its players. A tap on a player with an id opens the player screen.
 */
public class LFPTeamsListDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder; they only need
     * to differ from each other.
     */
    private final int SECTION_HEADING_TYPE = 1;
    private final int PLAYER_DETAILS = 2;

    /**
     * Keys looked up in boxScoreRequiredData when building the tracking event for a player tap.
     */
    private static final String COMPETITION_NAME = "COMPETITION_NAME";
    private static final String ROUND_NAME = "ROUND_NAME";
    private static final String HOME_TEAM_TRI_CODE = "HOME_TEAM_TRI_CODE";
    private static final String AWAY_TEAM_TRI_CODE = "AWAY_TEAM_TRI_CODE";

    /**
     * Kept so the tap handler can read the team name at click time; it is null after
     * updateData(null), which suppresses the tracking event but not the navigation.
     */
    private LFPTeamData teamData;
    private Context context;
    private HashMap<String, String> boxScoreRequiredData;
    private boolean isAwayTeam;
    /**
     * Headers are the section titles (String), players the LFPPlayerData, in one index space.
     */
    private ArrayList<Object> rows = new ArrayList<>();

    /**
     * Builds the rows at once, so the adapter has its items before the first layout; context
     * serves fonts, resources and starting the player activity.
     */
    public LFPTeamsListDataAdapter(LFPTeamData teamData, Context context, HashMap<String, String> boxScoreRequiredData, boolean isAwayTeam) {
        this.context = context;
        this.boxScoreRequiredData = boxScoreRequiredData;
        this.isAwayTeam = isAwayTeam;
        updateData(teamData);
    }

    /**
     * Flattens the sections into headers and players. Passing null clears the list. Callers must
     * notify the adapter afterwards.
     */
    public void updateData(LFPTeamData teamData) {
        this.teamData = teamData;
        // Cleared first so repeated calls replace the rows instead of appending; e.g. two sections
        // of 3 and 2 players give 7 rows: title, 3 players, title, 2 players.
        rows.clear();
        if (teamData != null) {
            for (LFPTeamData.Section section : teamData.sections) {
                rows.add(section.title);
                // Each Section is itself a collection of its players, so addAll appends them right
                // after its title, in order.
                rows.addAll(section);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any String row is a header; this holds because titles and players are the only kinds of
        // row updateData adds.
        return rows.get(position) instanceof String ? SECTION_HEADING_TYPE : PLAYER_DETAILS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADING_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lfp_teams_list_section_title, parent, false);
            return new SectionHeadingViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lfp_teams_list_player_row, parent, false);
        return new PlayerRowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, not the view type, picks the binding path; both derive from the same
        // row, so they agree.
        if (holder instanceof SectionHeadingViewHolder) {
            SectionHeadingViewHolder header = (SectionHeadingViewHolder) holder;
            header.sectionTitle.setText((String) rows.get(position));
            // The font named by the custom_branding_font string resource is applied on every bind
            // of a header.
            FontService.applyTypeface(context, context.getResources().getString(R.string.custom_branding_font), header.sectionTitle, Typeface.NORMAL);
            return;
        }
        final LFPPlayerData player = (LFPPlayerData) rows.get(position);
        PlayerRowViewHolder playerRow = (PlayerRowViewHolder) holder;
        playerRow.playerNumber.setText(player.number);
        playerRow.playerName.setText(player.name);
        // An empty URL skips the network load and shows the default photo directly; with a URL,
        // the same drawable is the placeholder until the download completes.
        if (player.imageUrl.length() > 0) {
            Picasso.get().load(player.imageUrl).placeholder(R.drawable.playerphoto_default_lfp).into(playerRow.playerImage);
        } else {
            Picasso.get().load(R.drawable.playerphoto_default_lfp).into(playerRow.playerImage);
        }

        // Only players with a non-empty id can be opened, since the id is the one extra the player
        // screen receives.
        if (player.id.length() > 0) {
            playerRow.playerClickThru.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tracking is skipped when the tracker is not initialised or match data or
                    // team are missing; the navigation below still runs.
                    if (HockeyAppTrackingManager.isIsInitialized() && boxScoreRequiredData != null && teamData != null) {
                        RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppNavigationEvent("Button",
                                "From_Match-Center_PreMatch_Squad_" + teamData.name,
                                "GoTo_PlayerProfile",
                                boxScoreRequiredData.get(COMPETITION_NAME),
                                boxScoreRequiredData.get(ROUND_NAME),
                                null,
                                boxScoreRequiredData.get(HOME_TEAM_TRI_CODE) + "-" + boxScoreRequiredData.get(AWAY_TEAM_TRI_CODE),
                                teamData.name,
                                player.name));
                    }
                    // The player is captured from this bind, so the tap opens the player whose row
                    // was bound.
                    Intent intent = new Intent(context, LFPPlayerActivity.class);
                    intent.putExtra(LFPPlayerActivity.EXTRA_PLAYER_ID, player.id);
                    context.startActivity(intent);
                }
            });
        } else {
            // Recycled rows must not keep the previous player's listener.
            playerRow.playerClickThru.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Holds one player row's views; playerClickThru is the tappable container that receives the
     * click listener.
     */
    class PlayerRowViewHolder extends RecyclerView.ViewHolder {
        TextView playerNumber;
        ImageView playerImage;
        TextView playerName;
        LinearLayout playerClickThru;

        PlayerRowViewHolder(View itemView) {
            super(itemView);
            playerClickThru = itemView.findViewById(R.id.lfp_teams_list_player_clickthrough);
            playerImage = itemView.findViewById(R.id.lfp_teams_list_player_icon);
            playerNumber = itemView.findViewById(R.id.lfp_teams_list_player_number);
            playerName = itemView.findViewById(R.id.lfp_teams_list_player_name);
        }
    }

    class SectionHeadingViewHolder extends RecyclerView.ViewHolder {
        TextView sectionTitle;

        SectionHeadingViewHolder(View itemView) {
            super(itemView);
            sectionTitle = itemView.findViewById(R.id.lfp_teams_list_section_title);
        }
    }
}
