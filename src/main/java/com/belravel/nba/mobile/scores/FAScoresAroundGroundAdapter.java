/*
 * A RecyclerView adapter over its own copy of a game list. setGameListData replaces the copy and
 * redraws every row, and each bind fills the four views of a row from one Game. The score line and
 * the state line depend on the game's state.
 */
package com.belravel.nba.mobile.scores;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.scores.data.Game;

import java.util.ArrayList;
import java.util.List;

import uk.co.spurs.official.R;

/**
 * The scores around the ground: one row a game, "home  score  away" over its state (the clock
 * while live, the kickoff time before it starts).
 */
public class FAScoresAroundGroundAdapter extends RecyclerView.Adapter<FAScoresAroundGroundAdapter.GameViewHolder> {

    /**
     * Held as the adapter's own list, so later changes to the caller's list do not reach it until
     * setGameListData is called again.
     */
    private final List<Game> games = new ArrayList<>();

    public void setGameListData(List<Game> gameList) {
        games.clear();
        games.addAll(gameList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fa_scores_game_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GameViewHolder holder, int position) {
        Game game = games.get(position);
        holder.homeName.setText(game.home_team.name);
        holder.awayName.setText(game.away_team.name);
        // Before kickoff, the score line shows "TBC" when isTBA is set and the kickoff time
        // otherwise, and the state line shows the date without the year. After kickoff, scores 2
        // and 1 give "2 - 1", and the state line shows the clock while CURRENT and the feed's
        // gameState text otherwise.
        if (game.state == Game.GameState.PREVIEW) {
            holder.score.setText(game.isTBA ? "TBC" : game.time_formatted);
            holder.state.setText(game.date_formatted_no_year);
        } else {
            holder.score.setText(game.home_team.score + " - " + game.away_team.score);
            holder.state.setText(game.state == Game.GameState.CURRENT ? game.clock : game.gameState);
        }
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    static class GameViewHolder extends RecyclerView.ViewHolder {
        final TextView homeName;
        final TextView score;
        final TextView awayName;
        final TextView state;

        GameViewHolder(View view) {
            super(view);
            homeName = view.findViewById(R.id.fa_scores_game_home_name);
            score = view.findViewById(R.id.fa_scores_game_score);
            awayName = view.findViewById(R.id.fa_scores_game_away_name);
            state = view.findViewById(R.id.fa_scores_game_state);
        }
    }
}
