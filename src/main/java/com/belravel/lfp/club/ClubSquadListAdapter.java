/*
 * Shows a club squad as one scrolling list in which each section heading is followed by its
 * players. updateData flattens the sections of a SortRosterData into the players list and puts one
 * heading entry before each section's players. getItemViewType then reads isHeader on each entry
 * to pick a row kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it from the same list position. The list starts empty, so nothing shows until updateData has
 * run. The adapter and its holders share one context, used for fonts and for opening the player
 * screen.
 */
package com.belravel.lfp.club;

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
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppNavigationEvent;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.nba.mobile.roster.data.SortRosterData;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

import uk.co.spurs.official.R;

/**
 * Recycler view adapter to display list of player (squad level) and its sections.
 */
public class ClubSquadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Row kind codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the two values must stay distinct.
     */
    private final int SECTION_HEADING_TYPE = 1;
    private final int PLAYER_DETAILS = 2;

    private SortRosterData squadData;
    /**
     * Flat list behind every position, holding heading entries and player entries in section
     * order, so index i in the RecyclerView is index i here.
     */
    private ArrayList<StatisticsPlayer> players;
    private Context context;

    public ClubSquadListAdapter (SortRosterData data, Context context){
        this.squadData = data;
        this.context = context;
        this.players = new ArrayList<StatisticsPlayer>();
    }

    /**
     * Returns the suitable view holder class based on viewType passed.
     *
     * @param parent   ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return Returns a new ViewHolder of viewType passed.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any code other than the heading code, including an unknown one, gets a player row.
        if (viewType == SECTION_HEADING_TYPE){
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lfp_teams_list_section_title, parent, false);
            // The default layout is inflated first and replaced when Config.isFAApp() is true; the
            // holder still looks its views up by the lfp_teams_list ids, so the alternate layouts
            // need those ids too.
            if(Config.isFAApp()) {
                inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wolves_teamlist_section_header, parent, false);
            }
            return new SectionHeadingViewHolder(inflatedView);
        }
        else{
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lfp_teams_list_player_row, parent, false);
            if(Config.isFAApp()) {
                inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wolves_teamlist_player_row, parent, false);
            }
            return new PlayerRowViewHolder(inflatedView);
        }
    }

    /**
     * Binds an item in the list to a RecyclerView.ViewHolder
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position Position of item in the data set
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound while squadData is null, and the row keeps whatever it showed before.
        if (squadData!= null){
            StatisticsPlayer currentPlayer = players.get(position);
            // The holder's own view type picks the branch, and the instanceof checks keep a holder
            // of the other class out of the wrong branch.
            switch (holder.getItemViewType()){
                case SECTION_HEADING_TYPE:
                    if (holder instanceof SectionHeadingViewHolder){
                        SectionHeadingViewHolder header = (SectionHeadingViewHolder) holder;
                        header.sectionTitle.setText(currentPlayer.heading);

                        // Headings get the branding font whichever layout was inflated.
                        FontService.applyTypeface(context,context.getResources().getString(R.string.custom_branding_font),header.sectionTitle, Typeface.NORMAL);
                    }
                    break;

                case PLAYER_DETAILS:
                    if (holder instanceof PlayerRowViewHolder){
                        final PlayerRowViewHolder playerRow = (PlayerRowViewHolder) holder;
                        playerRow.playerNumber.setText(currentPlayer.number);
                        playerRow.playerName.setText(currentPlayer.name);

                        // An empty image URL loads the default photo directly; otherwise that
                        // photo is the placeholder until the remote image arrives, so a recycled
                        // row shows it rather than the previous player's picture while loading.
                        if (currentPlayer.imageUrl.length() > 0) {
                            Picasso.get().load(currentPlayer.imageUrl)
                                    .placeholder(R.drawable.playerphoto_default)
                                    .into(playerRow.playerImage);
                        } else {
                            Picasso.get().load(R.drawable.playerphoto_default).into(playerRow.playerImage);
                        }

                        // Only the alternate layouts get explicit fonts for name and number; the
                        // default layout keeps its own styling.
                        if(Config.isFAApp()) {
                            FontService.applyTypeface(context, context.getResources().getString(R.string.match_center_font_regular), playerRow.playerName, Typeface.NORMAL);
                            FontService.applyTypeface(context, context.getResources().getString(R.string.custom_branding_font), playerRow.playerNumber, Typeface.NORMAL);
                        }

                        // A player with an empty id gets no tap action, since the profile screen
                        // is opened by id.
                        if (currentPlayer.id.length() > 0){
                            playerRow.playerClickThru.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The tracking event is posted only once the tracking manager
                                    // reports it is initialized; the profile screen opens either
                                    // way.
                                    if (HockeyAppTrackingManager.isIsInitialized()) {
                                        RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppNavigationEvent("Button", "From_Club_Team-Roaster", "GoTo_PlayerProfile", currentPlayer.name));
                                    }
                                    Intent playerProfileIntent = new Intent(context, LFPPlayerActivity.class);
                                    // The id travels under the key "extra player id", so the
                                    // receiving activity has to read that same key.
                                    playerProfileIntent.putExtra("extra player id",currentPlayer.id);
                                    context.startActivity(playerProfileIntent);
                                }
                            });
                        } else {
                            // Recycled rows must not keep the previous player's listener
                            playerRow.playerClickThru.setOnClickListener(null);
                        }
                    }

                    break;

            }
        }

    }

    @Override
    public int getItemCount() {
        // The constructor always creates the list, so the count is zero until updateData adds
        // entries.
        return players != null ? players.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: section A with two players and section B with one flatten to A, p1, p2, B, p3,
        // so positions 0 and 3 return the heading code and the rest the player code.
        StatisticsPlayer item = players.get(position);
        if (item.isHeader){
            return SECTION_HEADING_TYPE;
        }
        else{
            return PLAYER_DETAILS;
        }
    }

    /**
     * Clearing first means repeated calls replace the entries instead of piling them up, and a
     * null argument leaves the list empty. Only the data changes here; the caller has to tell the
     * RecyclerView to redraw.
     */
    public void updateData(SortRosterData data){
        this.squadData = data;
        players.clear();
        if (this.squadData != null) {
            for (StatisticsSection sectionItem : this.squadData.sections) {
                // Each section adds an entry built from its heading before that section's players;
                // getItemViewType relies on its isHeader flag to draw it as a heading.
                players.add(new StatisticsPlayer(sectionItem.heading, 0));

                for (StatisticsPlayer player : sectionItem.players) {
                    players.add(player);
                }
            }
        }
    }

    /**
     * Holds the four views of a player row, looked up once per inflated row so each bind reuses
     * them.
     */
    class PlayerRowViewHolder extends RecyclerView.ViewHolder{
        TextView playerNumber;
        ImageView playerImage;
        TextView playerName;
        LinearLayout playerClickThru;

        PlayerRowViewHolder(View itemView) {
            super(itemView);
            // The tap target is this enclosing LinearLayout, which gets the click listener rather
            // than the row's root view.
            playerClickThru = (LinearLayout) itemView.findViewById(R.id.lfp_teams_list_player_clickthrough);
            playerImage = (ImageView) itemView.findViewById(R.id.lfp_teams_list_player_icon);
            playerNumber = (TextView) itemView.findViewById(R.id.lfp_teams_list_player_number);
            playerName = (TextView) itemView.findViewById(R.id.lfp_teams_list_player_name);
        }
    }

    /**
     * Holds the single title view of a heading row.
     */
    class SectionHeadingViewHolder extends RecyclerView.ViewHolder{
        TextView sectionTitle;

        SectionHeadingViewHolder(View itemView) {
            super(itemView);

            sectionTitle = (TextView) itemView.findViewById(R.id.lfp_teams_list_section_title);
        }
    }
}
