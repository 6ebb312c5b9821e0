/*
 * Shows a sectioned roster list in which the user ticks favourite players, with a cap on how many
 * can be picked. updateData flattens the roster's sections into one players list, seeds
 * selectedPlayers and currentSelections from the stored favourite ids, and allocates
 * checkedPlayers with one slot per row. onBindViewHolder reads checkedPlayers and favPlayerList to
 * choose bold text and box state. Each box's click handler then updates checkedPlayers,
 * selectedPlayers, favPlayerList and the count together. Until updateData runs, players is empty,
 * so nothing is bound and getSelectedPlayers returns an empty list.
 */
package com.belravel.lfp.onboarding.personalizations;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.roster.data.SortRosterData;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;

import java.util.ArrayList;
import java.util.List;

import uk.co.spurs.official.R;

public class OnboardingFavoritePlayerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Roster whose sections feed players; while it is null, onBindViewHolder leaves rows unbound.
     */
    private SortRosterData teamData;
    /**
     * Flattened rows, in adapter order: for each section, a heading row followed by that section's
     * players.
     */
    private ArrayList<StatisticsPlayer> players;
    /**
     * Players currently picked, seeded from favPlayerList in updateData and edited by the box
     * click handler alongside currentSelections.
     */
    private ArrayList<StatisticsPlayer> selectedPlayers;
    /**
     * Per-position checked flags, sized to players in updateData; binding and clicks treat them as
     * the authority for a row's state, and the array is null until updateData first runs.
     */
    private boolean[] checkedPlayers;
    /**
     * Count of picks, tested against the cap each time a box is ticked.
     */
    private int currentSelections = 0;
    private final int SECTION_HEADING_TYPE = 1;
    private final int PLAYER_DETAILS = 2;
    /**
     * Stored favourite player ids, compared with StatisticsPlayer.id; the list passed in is edited
     * in place when a player is unticked.
     */
    private List<String> favPlayerList;

    public OnboardingFavoritePlayerListAdapter(SortRosterData teamData, Context c, List<String> favPlayerList) {
        this.teamData = teamData;
        this.context = c;
        this.players = new ArrayList<>();
        this.selectedPlayers = new ArrayList<>();
        this.favPlayerList = favPlayerList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view;
        switch (viewType) {
            case SECTION_HEADING_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lfp_teams_list_section_title,parent,false);
                vh = new FavPlayerListSectionHeadingViewHolder(view);
                break;

            case PLAYER_DETAILS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lfp_fav_player_row,parent,false);
                vh = new FavPlayerListRowViewHolder(view);
                break;
        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        StatisticsPlayer settingsRow = players.get(position);
        // Rows are told apart by isHeader, giving the two view types that onCreateViewHolder
        // inflates.
        int type = settingsRow.isHeader ? SECTION_HEADING_TYPE : PLAYER_DETAILS;
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (teamData != null) {
            StatisticsPlayer player = players.get(pos);
            switch (holder.getItemViewType()) {
                case SECTION_HEADING_TYPE:
                    if(holder instanceof  FavPlayerListSectionHeadingViewHolder){
                        ((FavPlayerListSectionHeadingViewHolder) holder).sectionTitle.setText(player.heading);
                    }
                    break;

                case PLAYER_DETAILS:
                    if(holder instanceof FavPlayerListRowViewHolder){
                        final FavPlayerListRowViewHolder favPlayerListRowViewHolder = (FavPlayerListRowViewHolder) holder;
                        // Captured for the click listener below; the listener is replaced on every
                        // bind, so a recycled holder always acts on the row it currently shows.
                        final int position = pos;
                        favPlayerListRowViewHolder.playerNumber.setText(player.number);
                        favPlayerListRowViewHolder.playerName.setText(player.name);

                        // A stored favourite id forces the row's flag on; ids absent from the list
                        // do not clear the flag, so a row ticked during this session stays ticked.
                        if(favPlayerList != null && favPlayerList.size() != 0) {
                            if(favPlayerList.contains(player.id)) {
                                player.setSelected(true);
                                checkedPlayers[position] = true;
                            }else {
                                player.setSelected(false);
                            }
                        }

                        // The flag, not the player's earlier selected state, decides bold text
                        // and, through setSelected, the box state applied at the end.
                        if (checkedPlayers[position]) {
                            player.setSelected(true);
                            favPlayerListRowViewHolder.playerNumber.setTypeface(null, Typeface.BOLD);
                            favPlayerListRowViewHolder.playerName.setTypeface(null, Typeface.BOLD);
                        } else {
                            player.setSelected(false);
                            favPlayerListRowViewHolder.playerNumber.setTypeface(null,Typeface.NORMAL);
                            favPlayerListRowViewHolder.playerName.setTypeface(null,Typeface.NORMAL);
                        }

                        favPlayerListRowViewHolder.mSelectBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Branches on the stored flag rather than on the box, which has
                                // already toggled by the time a click listener runs.
                                if (checkedPlayers[position]) {
                                    player.setSelected(false);
                                    favPlayerListRowViewHolder.playerNumber.setTypeface(null, Typeface.NORMAL);
                                    favPlayerListRowViewHolder.playerName.setTypeface(null, Typeface.NORMAL);


                                    currentSelections--;
                                    // Removes the first entry with the same id and stops after
                                    // that one match.
                                    for(int i = 0; i < selectedPlayers.size(); i++) {
                                        StatisticsPlayer selectedPlayer = selectedPlayers.get(i);
                                        if(player.id.equals(selectedPlayer.id)) {
                                            selectedPlayers.remove(i);
                                            break;
                                        }
                                    }

                                    // Dropping the id here stops the next bind from ticking this
                                    // row again through the favourite check above.
                                    if(favPlayerList != null) {
                                        if(favPlayerList.contains(player.id)) {
                                            favPlayerList.remove(player.id);
                                        }
                                    }
                                    checkedPlayers[position] = false;


                                } else {
                                    player.setSelected(true);
                                    favPlayerListRowViewHolder.playerNumber.setTypeface(null, Typeface.BOLD);
                                    favPlayerListRowViewHolder.playerName.setTypeface(null, Typeface.BOLD);


                                    currentSelections++;
                                    // The count is raised first and the tick is rejected if one
                                    // more would pass 6: with 5 picks the count becomes 6, 6 + 1 >
                                    // 6, so the tick is undone and the count returns to 5, leaving
                                    // at most five picks.
                                    if (currentSelections + 1 > 6) {
                                        Toast.makeText(context, context.getResources().getString(R.string.fav_player_max_selection_text), Toast.LENGTH_SHORT).show();
                                        // The rejected row's flag stays false, so a later bind
                                        // also shows it unticked.
                                        favPlayerListRowViewHolder.mSelectBox.setChecked(false);
                                        favPlayerListRowViewHolder.playerNumber.setTypeface(null,Typeface.NORMAL);
                                        favPlayerListRowViewHolder.playerName.setTypeface(null,Typeface.NORMAL);
                                        player.setSelected(false);
                                        currentSelections--;
                                    } else {
                                        selectedPlayers.add(player);
                                        checkedPlayers[position] = true;
                                    }

                                }
                            }
                        });
                        // Applied after the listener is set; setChecked does not fire an
                        // OnClickListener, so this does not re-enter the handler.
                        if(player.isSelected()) {
                            favPlayerListRowViewHolder.mSelectBox.setChecked(true);
                            favPlayerListRowViewHolder.mSelectBox.setTag(players.get(position));
                        }else {
                            favPlayerListRowViewHolder.mSelectBox.setChecked(false);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Equals players.size(); zero until updateData adds rows.
        return players.size() == 0 ? 0 : players.size();
    }

    /**
     * Rebuilds the rows and the selection state from a new roster; nothing here calls
     * notifyDataSetChanged.
     */
    public void updateData(SortRosterData data) {

        this.teamData = data;
        this.players.clear();
        this.selectedPlayers.clear();
        // Selections are recounted from favPlayerList below, so in-session picks that are not in
        // that list are dropped.
        this.currentSelections = 0;
        if (this.teamData != null){
            for (StatisticsSection statisticsSection : teamData.sections) {
                // Each section contributes one row built from its heading, placed ahead of its
                // players.
                players.add(new StatisticsPlayer(statisticsSection.heading, 0));
                for (StatisticsPlayer player : statisticsSection.players) {
                    players.add(player);
                }
            }
        }

        // a lone "null" or empty entry means there are no stored favourites
        if (favPlayerList != null && (favPlayerList.size() <= 0 || (!favPlayerList.get(0).equals("null") && !favPlayerList.get(0).isEmpty()) || favPlayerList.size() >= 2)) {

            // Seeds the picks and the count from stored ids; for example, ids "a" and "b" matching
            // two rows give currentSelections 2.
            for(int i = 0; i < players.size(); i++) {
                StatisticsPlayer player = players.get(i);
                if(favPlayerList.contains(player.id)) {
                    selectedPlayers.add(player);
                    currentSelections++;
                }
            }

        }

        // A fresh all-false array sized to the new rows; the flags for stored favourites are set
        // again as rows bind.
        checkedPlayers = new boolean[players.size()];

    }

    /**
     * Returns the adapter's own list, not a copy, so later clicks change what the caller holds.
     */
    public List<StatisticsPlayer> getSelectedPlayers() {
        return selectedPlayers != null ? selectedPlayers : null;
    }

    /**
     * Holds the title view of a section heading row.
     */
    class FavPlayerListSectionHeadingViewHolder extends RecyclerView.ViewHolder{
        TextView sectionTitle;
        public FavPlayerListSectionHeadingViewHolder(View itemView) {
            super(itemView);
            this.sectionTitle = (TextView) itemView.findViewById(R.id.lfp_teams_list_section_title);
        }
    }

    /**
     * Holds the number, name and select box views of a player row, looked up once per inflated
     * view.
     */
    class FavPlayerListRowViewHolder extends RecyclerView.ViewHolder {
        private TextView playerNumber;
        private TextView playerName;
        private AppCompatCheckBox mSelectBox;

        private LinearLayout playerRowLayout;
        public FavPlayerListRowViewHolder(View itemView) {
            super(itemView);
            this.playerNumber = (TextView) itemView.findViewById(R.id.lfp_teams_list_player_number);
            this.playerName = (TextView) itemView.findViewById(R.id.lfp_teams_list_player_name);
            this.mSelectBox = (AppCompatCheckBox) itemView.findViewById(R.id.lfp_select_item);
            this.playerRowLayout = (LinearLayout) itemView.findViewById(R.id.lfp_player_row_layout);
        }
    }
}
