/*
 * Adapts bracket rows to list cells of two kinds: section headers and game rows. Game cells show
 * each team's name, seed, score and logo, plus one media image. An image already in ImageCache is
 * drawn straight away; otherwise its view is hidden and a download is requested, with the result
 * sent through the listener and handler given to setCacheListener. The view type is the row type's
 * ordinal, so a recycled view always has the layout for its row type. isEnabled makes headers, and
 * games that disable the box score, unclickable.
 */
package com.belravel.nba.mobile.bracket.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;

import java.util.ArrayList;

import uk.co.spurs.official.R;

public class BracketListAdapter extends ArrayListAdapter<BracketRow>
{
    /**
     * Receives finished image downloads, together with the target view; set through
     * setCacheListener.
     */
    private ImageCache.ImageCacheListener imageListener;

    /**
     * Passed with every image request so that the result is delivered on this handler's thread.
     */
    private Handler handler;

    public BracketListAdapter(Context context, ArrayList<BracketRow> items)
    {
        super(context, items);
    }

    public void setCacheListener(ImageCache.ImageCacheListener cacheListener, Handler handler)
    {
        this.imageListener = cacheListener;
        this.handler = handler;
    }


    @Override
    protected View getView(View view, BracketRow schedule, int position)
    {
        switch (schedule.type) 
        {
            case HEADER:
                return getHeaderView(view, schedule);

                
            case GAME:
                return getGameView(view, schedule);

            default:
                return null;
        }
    }

   
    private View getGameView(View view, BracketRow row)
    {
        // A recycled view is reused only for the same row type, because getItemViewType returns
        // the type's ordinal, so it already has the game layout.
        if (view == null) view = inflate.inflate(R.layout.bracket_game, null);

        // The row stored as the tag is what BracketActivity.onItemClick reads to find the game id.
        view.setTag(row);

        // For example, name "Game 1" and time "7:30 PM" give "Game 1 - 7:30 PM"; if the timestamp
        // did not parse, the label is "Game 1 - ".
        format.formatTextView(view, R.id.bracket_game_label, row.game.name + " - " + row.game.time_formatted);

        format.formatTextView(view, R.id.bracket_game_away_name, row.game.away.name);
        format.formatTextView(view, R.id.bracket_game_away_rank, row.game.away.seed);
        format.formatTextView(view, R.id.bracket_game_away_score, row.game.away.score);

        format.formatTextView(view, R.id.bracket_game_home_name, row.game.home.name);
        format.formatTextView(view, R.id.bracket_game_home_rank, row.game.home.seed);
        format.formatTextView(view, R.id.bracket_game_home_score, row.game.home.score);

        if (ImageCache.containsImageForUrl(row.game.home.logo_url))
        {
            format.formatImageView((ImageView) view.findViewById(R.id.bracket_game_home_logo), ImageCache.cachedImageForUrl(row.game.home.logo_url));
        }
        else
        {
            // The view is hidden while loading so that a recycled cell does not show the previous
            // game's logo. The listener draws into it once the download finishes.
            view.findViewById(R.id.bracket_game_home_logo).setVisibility(View.INVISIBLE);
            ImageCache.retreiveImage(this.handler, row.game.home.logo_url, this.imageListener, view.findViewById(R.id.bracket_game_home_logo));
        }

        if (ImageCache.containsImageForUrl(row.game.away.logo_url))
        {
            format.formatImageView((ImageView) view.findViewById(R.id.bracket_game_away_logo), ImageCache.cachedImageForUrl(row.game.away.logo_url));
        }
        else
        {
            view.findViewById(R.id.bracket_game_away_logo).setVisibility(View.INVISIBLE);
            ImageCache.retreiveImage(this.handler, row.game.away.logo_url, this.imageListener, view.findViewById(R.id.bracket_game_away_logo));
        }

        if (ImageCache.containsImageForUrl(row.game.image_url))
        {
            format.formatImageView((ImageView) view.findViewById(R.id.bracket_game_watch_image), ImageCache.cachedImageForUrl(row.game.image_url));
        }
        else
        {
            // The media image uses the same pattern as the logos: hide the view, then request the
            // image with this view as the target.
            view.findViewById(R.id.bracket_game_watch_image).setVisibility(View.INVISIBLE);
            ImageCache.retreiveImage(this.handler, row.game.image_url, this.imageListener, view.findViewById(R.id.bracket_game_watch_image));
        }

        return view;
    }

    private View getHeaderView(View view, BracketRow row)
    {
        if (view == null) view = inflate.inflate(R.layout.header_in_page, null);
        format.formatTextView(view, R.id.header_in_page_text, row.heading);
        return view;
    }

    @Override
    public boolean isEnabled(BracketRow row)
    {
        switch (row.type)
        {
            case HEADER:
                // Header rows are never clickable.
                return false;

            case GAME:
                // A game is clickable unless its DisableBoxscore attribute was true.
                return !row.game.disableBoxScore;
        }

        return false;
    }


    @Override
    public int getViewTypeCount()
    {
        // One view type per enum constant, so the list keeps a separate pool of recycled views for
        // each layout.
        return BracketRow.Type.values().length;
    }

    @Override
    public int getItemViewType(BracketRow row)
    {
        return row.type.ordinal();
    }
}
