/*
 * Shows an array of rows, each either a game or an ad, and picks the holder by whether the row is
 * an AdItem. Game rows fill two team blocks and a state line, and a tap opens the game stats
 * screen. Ad rows load their image, start a one-second impression timer and handle taps on the ad.
 * All timers go into one CompositeSubscription shared by every ad holder. A holder's own timer is
 * cancelled when it is recycled or rebound, and removeSubscriptions cancels all of them.
 */
package com.belravel.nba.mobile.home.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import uk.co.spurs.official.R;

/**
 * The home screen's scores list: one row per game (both teams with logo and score, the game's
 * state and clock; a tap opens the game's stats) with inline ads between them. An ad row that
 * stays on screen for a second reports its impression; removeSubscriptions drops the pending ones.
 */
public class ScoresRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A row of the list: a game (ScoresGame) or an inline ad (AdItem). */
    public interface Item {
    }

    /**
     * Wraps one ad so it can sit in the same array as the games.
     */
    public static class AdItem implements Item {
        public final AdsData.Ad ad;

        public AdItem(AdsData.Ad ad) {
            this.ad = ad;
        }
    }

    private static final int TYPE_GAME = 0;
    private static final int TYPE_AD = 1;

    /**
     * context starts the stats and web activities. When activity is non-null, it is used instead
     * of context to resolve non-http clickthrough urls.
     */
    private final Context context;
    private final Activity activity;
    /**
     * major goes with every analytics event. leagueOverride is added to the stats intent only when
     * it is non-null.
     */
    private final String major;
    private final String leagueOverride;
    /**
     * Never null, because setGames turns null into an empty array; getItemCount then returns 0
     * rather than failing.
     */
    private Item[] games = new Item[0];
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public ScoresRecyclerViewAdapter(Context context, Activity activity, String major, String leagueOverride) {
        this.context = context;
        this.activity = activity;
        this.major = major;
        this.leagueOverride = leagueOverride;
    }

    public void setGames(Item[] games) {
        // The caller's array is kept as given, not copied, so later writes to it change which rows
        // bind.
        this.games = games != null ? games : new Item[0];
    }

    public void removeSubscriptions() {
        // clear unsubscribes every pending impression timer but leaves the composite usable, so
        // later binds can still add timers.
        subscriptions.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item that is not an AdItem is treated as a game and later cast to ScoresGame, so
        // each one must be a ScoresGame.
        return games[position] instanceof AdItem ? TYPE_AD : TYPE_GAME;
    }

    @Override
    public int getItemCount() {
        return games.length;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_AD) {
            return new AdHolder(inflater.inflate(R.layout.scores_ad_row, parent, false));
        }
        return new GameHolder(inflater.inflate(R.layout.scores_game_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdHolder) {
            ((AdHolder) holder).bind(((AdItem) games[position]).ad);
        } else {
            ((GameHolder) holder).bind((ScoresGame) games[position]);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // An ad recycled before its second is up reports no impression.
        if (holder instanceof AdHolder) {
            ((AdHolder) holder).cancelImpression();
        }
    }

    /**
     * An inner rather than static class, so the click handler can reach the adapter's context and
     * leagueOverride.
     */
    class GameHolder extends RecyclerView.ViewHolder {
        final TextView homeName;
        final TextView awayName;
        final TextView homeScore;
        final TextView awayScore;
        final ImageView homeLogo;
        final ImageView awayLogo;
        final TextView state;

        GameHolder(View v) {
            super(v);
            homeName = v.findViewById(R.id.scores_home_team_name);
            awayName = v.findViewById(R.id.scores_away_team_name);
            homeScore = v.findViewById(R.id.scores_home_team_score);
            awayScore = v.findViewById(R.id.scores_away_team_score);
            homeLogo = v.findViewById(R.id.scores_home_team_logo);
            awayLogo = v.findViewById(R.id.scores_away_team_logo);
            state = v.findViewById(R.id.scores_game_state);
        }

        void bind(final ScoresGame game) {
            bindTeam(game.home_team, homeName, homeScore, homeLogo);
            bindTeam(game.away_team, awayName, awayScore, awayLogo);
            // Example: state "Q3" with clock "5:12" shows "Q3 5:12". A null state with clock
            // "5:12" builds " 5:12", which is trimmed to "5:12". With neither set, the line is
            // empty.
            String stateText = game.state != null ? game.state : "";
            if (!TextUtils.isEmpty(game.clock)) {
                stateText = stateText + " " + game.clock;
            }
            state.setText(stateText.trim());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GameStatsTabActivity.class);
                    intent.putExtra("Game stats tab activity extra game id", game.id);
                    if (leagueOverride != null) {
                        intent.putExtra("yinz actvity extra league param", leagueOverride);
                    }
                    context.startActivity(intent);
                }
            });
        }

        private void bindTeam(Team team, TextView name, TextView score, ImageView logo) {
            // A null team skips binding, so that side's views are left as they were.
            if (team == null) {
                return;
            }
            name.setText(team.name);
            score.setText(team.score);
            // The logo id is used when present, otherwise the tri-code, to build a logo url on a
            // light background.
            String url = LogoFactory.logoUrl(TextUtils.isEmpty(team.logoId) ? team.triCode : team.logoId, LogoFactory.BackgroundType.LIGHT);
            // A blank url leaves the logo view unchanged; a non-blank url is trimmed before
            // loading.
            if (!TextUtils.isEmpty(url)) {
                Picasso.get().load(url.trim()).placeholder(R.drawable.icon_teamlogo_default).into(logo);
            }
        }
    }

    class AdHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        /**
         * The pending timer for this holder's current bind. It is also held in the shared
         * composite, so either can cancel it.
         */
        private rx.Subscription impression;

        AdHolder(View v) {
            super(v);
            image = v.findViewById(R.id.scores_ad_image);
        }

        void bind(final AdsData.Ad ad) {
            if (!TextUtils.isEmpty(ad.image_url)) {
                Picasso.get().load(ad.image_url).into(image);
            }
            // A rebind cancels the previous ad's timer first, so only the ad now shown can report
            // an impression.
            cancelImpression();
            // The timer ticks on RxJava's computation scheduler, and observeOn moves the analytics
            // call onto the main thread.
            impression = Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long ignored) {
                            AnalyticsManager.registerAction("INLINE_AD_IMPRESSION", ad.id, major, null);
                        }
                    });
            // Added so removeSubscriptions can cancel it. The holder's own reference lets
            // cancelImpression remove just this one.
            subscriptions.add(impression);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap is recorded before the url is checked, so taps on an ad with no
                    // clickthrough url are still logged.
                    AnalyticsManager.registerInlineClickEvent(major, null, ad.id, Config.APP_ID);
                    if (TextUtils.isEmpty(ad.clickthrough_url)) {
                        return;
                    }
                    // Urls starting with "http", which includes "https", open in the web activity
                    // under the ad's title. Anything else goes to the url resolver.
                    if (ad.clickthrough_url.startsWith("http")) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("Web activity extra url", ad.clickthrough_url);
                        intent.putExtra("Web activity extra title", ad.title);
                        context.startActivity(intent);
                    } else {
                        YCUrlResolver.get().resolveUrl(ad.clickthrough_url, activity != null ? activity : context);
                    }
                }
            });
        }

        void cancelImpression() {
            if (impression != null) {
                // In RxJava 1, remove both unsubscribes the timer and drops it from the composite.
                // Setting the field to null makes a second call do nothing.
                subscriptions.remove(impression);
                impression = null;
            }
        }
    }
}
