/*
 * Turns a list of Card models into rows of a home-feed RecyclerView. getItemViewType picks a view
 * type for each card. Types in the newer range are created by CardsViewHolderFactory and bound
 * through BaseViewHolder. All other types are inflated here and filled by onBindViewHolder through
 * HomeRecyclerViewHolder and the setUp* helpers. Several helpers fetch XML on an RxJava io thread
 * and fill the holder on the main thread; others register holder-owned listeners with shared
 * Config caches that call back later. Per-position maps are lent to factory holders through
 * ViewHolderCacheProvider, and onViewRecycled detaches listeners and cancels pending
 * subscriptions.
 */
package com.belravel.nba.mobile.home.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.RxAsyncNetworkTask;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.common.adapters.LaLigaMediaAdapter;
import com.belravel.lfp.fixtures.LFPFixturesDataAdapter;
import com.belravel.lfp.home.LFPLocalHeadlineCardViewholder;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.nba.mobile.analytics.MParticleAttributes;
import com.belravel.nba.mobile.analytics.MParticleManager;
import com.belravel.nba.mobile.calendar.events.CalendarTeam;
import com.belravel.nba.mobile.calendar.events.EventDetailActivity;
import com.belravel.nba.mobile.calendar.events.GameEventCombinedData;
import com.belravel.nba.mobile.data.WeatherData;
import com.belravel.nba.mobile.draft.results.data.DraftDataCache;
import com.belravel.nba.mobile.draft.results.data.HomeDraftData;
import com.belravel.nba.mobile.draft.results.data.Pick;
import com.belravel.nba.mobile.filterschedule.schedule.FilterScheduleAdapter;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.leaders.Leader;
import com.belravel.nba.mobile.gamestats.leaders.TeamLeadersData;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.cards.CardCreator;
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader;
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup;
import com.belravel.nba.mobile.home.cards.ShadowCard;
import com.belravel.nba.mobile.home.cards.Style;
import com.belravel.nba.mobile.home.cards.carousel.ReactiveHorizontalScrollView;
import com.belravel.nba.mobile.home.cards.pager.CustomViewPagerAdapter;
import com.belravel.nba.mobile.home.cards.pager.PageControl;
import com.belravel.nba.mobile.home.cards.pager.RatioViewPager;
import com.belravel.nba.mobile.home.cards.pager.ViewPagerAdapter;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingSubCardView;
import com.belravel.nba.mobile.home.cards.view_extension.RenderThirdPartyCard;
import com.belravel.nba.mobile.home.recycler.standingsviewholders.StandingsViewHolder;
import com.belravel.nba.mobile.home.view.CurrentGamesView;
import com.belravel.nba.mobile.home.view.MediaItemGridView;
import com.belravel.nba.mobile.home.view.MediaItemListView;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.playoffs.PlayoffsData;
import com.belravel.nba.mobile.playoffs.PlayoffsDataCache;
import com.belravel.nba.mobile.schedule.data.GameSection;
import com.belravel.nba.mobile.schedule.data.ScheduleData;
import com.belravel.nba.mobile.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.statistics.player.TabletPlayerActivity;
import com.belravel.nba.mobile.statistics.player.data.LFPPlayerCardStat;
import com.belravel.nba.mobile.statistics.player.data.PlayerData;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.statistics.team.data.TeamDataCache;
import com.belravel.nba.mobile.ui.SimpleViewPagerAdapter;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;
import com.belravel.nba.mobile.widget.DateWidget;
import com.belravel.nba.mobileapp.databinding.LfpFavoritePlayerBinding;
import com.belravel.nba.mobileapp.databinding.MediaCarouselCardBinding;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import uk.co.spurs.official.R;

/**
 * Implements ViewHolderCacheProvider because onCreateViewHolder passes this adapter to
 * CardsViewHolderFactory. Factory-built holders can then keep per-card state, such as pager
 * positions, web views and selections, in the maps below instead of in the recycled holder. Each
 * getter at the end of the class returns the live map, not a copy.
 */
public class CardsRecyclerViewAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ViewHolderCacheProvider {

    /**
     * Synthetic view types for cards that are not identified by a card-type ordinal. Every one of
     * these values lies outside the 2000 to 3094 range tested by isNewCardViewType. That keeps
     * them on the legacy branch of onCreateViewHolder, which matches them one by one to a layout
     * and a holder class.
     */
    private static final int TYPE_INLINE_AD = 1234;
    private static final int TYPE_EVENT = 4321;
    private static final int TYPE_SIMULATED_HEADER = 5000;
    private static final int TYPE_WEB = 5001;
    private static final int TYPE_CUSTOM_PHOTO = 6381;
    private static final int TYPE_STANDINGS_CARD = 5002;


    /**
     * Log tag shared by the binding diagnostics, including the out-of-sync message logged when a
     * bind position is past the end of the card list.
     */
    private static final String TAG = CardsRecyclerViewAdapter.class.getSimpleName();

    /**
     * context is used for inflation, resources and starting activities. activity is used for
     * runOnUiThread, for pager adapters and for starting the player screen with a transition
     * bundle.
     */
    private Context context;
    private Activity activity;
    /**
     * Analytics major passed to holders, sub-card views and click events, so every event from this
     * feed is grouped under the same value.
     */
    private String resourceMajor;
    /**
     * When non-null, added as the league intent extra when an event, a playoff game or a player
     * screen is opened from a card. When null, that extra is simply not added.
     */
    private String leagueOverride;

    /**
     * Only the eight-argument constructor sets these four collaborators; the shorter constructors
     * leave them null. setUpMediaCards checks loader for null before using it.
     */
    private RecyclerViewDataLoader loader;
    private RedesignCardsListPopup editPopup;
    private MiscDataProvider dataProvider;
    private CardsActionProvider actionProvider;

    /**
     * Holds the first TeamData that the team data cache delivers while this field is still null.
     * Standings sub-cards read it on every bind, so the first bind may build them before it is
     * set.
     */
    private TeamData teamData;

    /**
     * Per-card state lent to factory-built holders through the ViewHolderCacheProvider getters.
     * clearCaches empties all of these maps except statsSelectionCache and selectionCache whenever
     * setCards receives a different list.
     */
    private Map<Integer, Integer> viewPagerCurrentItemMap = new HashMap<Integer, Integer>();
    private Map<Integer, CustomViewPagerAdapter> viewPagerAdapterMap = new HashMap<Integer, CustomViewPagerAdapter>();
    private Map<Integer, Integer> teamSelectionCache = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> secondTeamSelectionCache = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> statsSelectionCache = new HashMap<Integer, Integer>();
    private Map<Integer, WebView> webViewMap = new HashMap<Integer, WebView>();
    private Map<Integer, Bitmap> profileImageCache = new HashMap<Integer, Bitmap>();
    private Map<Integer, Map<String, String>> ssoFormCache = new HashMap<Integer, Map<String, String>>();
    private Map<Integer, Boolean> selectionCache = new HashMap<Integer, Boolean>();
    /**
     * Starts as an immutable empty list, so getItemCount returns 0 and the equals test in setCards
     * works before any cards are set. Both setCards overloads replace the whole reference instead
     * of mutating it.
     */
    private List<Card> cards = Collections.emptyList();

    /**
     * Read only by a debug log in setUpViewsCards; nothing in this class assigns it.
     */
    private boolean isIconSizeCards = false;

    /**
     * Returns the adapter's own map, so holders that write to it change shared state directly.
     * setCards does not clear this map when the card list changes.
     */
    @Override
    public Map<Integer, Boolean> getF28SelectionCache() {
        return selectionCache;
    }

    /**
     * Leaves loader, editPopup, dataProvider and actionProvider null. This form suits feeds whose
     * cards all bind through the legacy holder path.
     */
    public CardsRecyclerViewAdapter(Context c, Activity a, String resourceMajor, String leagueOverride) {
        context = c;
        activity = a;
        this.resourceMajor = resourceMajor;
        this.leagueOverride = leagueOverride;
    }

    // Passes null so the league from the base config is not overridden
    public CardsRecyclerViewAdapter(Context c, Activity a, String resourceMajor) {
        this(c, a, resourceMajor, null);
    }

    /**
     * Full form used when cards may resolve to factory-built holders, which receive all four
     * collaborators from onCreateViewHolder.
     */
    public CardsRecyclerViewAdapter(Context context,
                                    Activity activity,
                                    String resourceMajor,
                                    String leagueOverride,
                                    @NonNull RecyclerViewDataLoader loader,
                                    RedesignCardsListPopup editPopup,
                                    MiscDataProvider dataProvider,
                                    CardsActionProvider actionProvider) {
        this.context = context;
        this.activity = activity;
        this.resourceMajor = resourceMajor;
        this.leagueOverride = leagueOverride;

        // The @NonNull annotation is not enforced at runtime, so a null loader is rejected here
        // explicitly instead of failing later when a holder first asks for data.
        if (loader == null) {
            throw new IllegalArgumentException("RecyclerViewDataLoader cannot be null");
        }
        this.loader = loader;
        this.editPopup = editPopup;
        this.dataProvider = dataProvider;
        this.actionProvider = actionProvider;
    }

    /**
     * Null input is ignored and keeps the current cards. Arrays.asList gives a fixed-size list
     * backed by the caller's array, so later writes to that array show through; the List overload
     * copies instead. Neither overload calls notifyDataSetChanged, so callers must do it.
     */
    @Deprecated
    public void setCards(Card[] requestedCards) {
        if (requestedCards != null) {
            List<Card> newCards = Arrays.asList(requestedCards);
            // List equality compares element by element using Card.equals. Passing an equal list
            // therefore keeps the per-card pager positions, adapters and web views; any difference
            // wipes them before the new list takes effect.
            if (!cards.equals(newCards)) {
                Log.d(TAG, "Cards changed! Clearing viewholder caches");
                clearCaches();
            }
            cards = newCards;
        }
    }

    /**
     * Null input is ignored. The list is copied, so later changes to the caller's list cannot
     * change positions behind the adapter's back. The caller still has to notify the RecyclerView
     * after this call.
     */
    public void setCards(List<Card> newCards) {
        if (newCards != null) {
            if (!cards.equals(newCards)) {
                Log.d(TAG, "Cards changed! Clearing viewholder caches");
                clearCaches();
            }

            cards = new ArrayList<>(newCards);
        }
    }

    /**
     * Factory types go to CardsViewHolderFactory. Header, web and standings types get dedicated
     * holder classes. Every other type inflates one of five layouts into a HomeRecyclerViewHolder,
     * which then looks up its child views according to the same viewType.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes this adapter as the cache provider, together with the loader, popup, data
        // provider and action provider. These are null if the adapter was built with a short
        // constructor.
        if(isNewCardViewType(viewType)){
           return CardsViewHolderFactory.INSTANCE.getCardViewHolder(parent, viewType, resourceMajor, loader, editPopup, this, dataProvider, actionProvider);
        } else {
            View v;
            if(viewType == TYPE_SIMULATED_HEADER) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_header, parent, false);
                return new SimulatedHeaderViewHolder(v);
            } else if(viewType == TYPE_WEB){
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_web, parent, false);
                return new WebCardViewHolder(v, this, dataProvider);
            } else if(viewType == TYPE_STANDINGS_CARD) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_standings_redesign, parent, false);
                return new StandingsViewHolder(v, loader);
            }
            // The remaining layouts are chosen by type: carousel, event, custom photo and menu
            // section. Anything else, for example Pager, Single, Table, Grid, GameOverview,
            // GameTable or Top3Media ordinals, shares the card_view_pager layout and is told apart
            // only during binding.
            if(viewType == Card.CardType.Carousel.ordinal()){
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_carousel, parent, false);
            } else if (viewType == TYPE_EVENT) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_item_view_large, parent, false);
            } else if (viewType == TYPE_CUSTOM_PHOTO) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_custom_photo, parent, false);
            } else if (viewType == Card.CardType.MenuSection.ordinal()) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_section_card, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_pager, parent, false);
            }
            return new HomeRecyclerViewHolder(v, viewType, resourceMajor);
        }
    }

    /**
     * Half-open range: 2000 is included and 3095 is not. Every value returned by the static
     * get*ItemViewType helpers (2000 to 2060) and the 2033 and 2082 values from getItemViewType
     * fall inside it. Card-type ordinals below 2000 fall outside it.
     */
    public boolean isNewCardViewType(int viewType){
        return viewType >= 2000 && viewType < 3095;
    }

    /**
     * Applies layout span and global styling, then hands the card to whichever holder kind was
     * created. Legacy holders are filled here on every bind, so each visibility or listener change
     * for one card type must be undone or overwritten for the others, because RecyclerView reuses
     * holders across positions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A position past the end of the list only logs an error, leaving the holder with whatever
        // it showed from its last bind.
        if (position < cards.size()) {
            final Card card = cards.get(position);

            // Full-span is set either way, only under a StaggeredGridLayoutManager. A holder
            // recycled from a full-width card would otherwise keep spanning every column.
            if(holder.itemView.getLayoutParams() instanceof  StaggeredGridLayoutManager.LayoutParams){
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
                if(cards.get(position).isFullWidth) layoutParams.setFullSpan(true);
                else layoutParams.setFullSpan(false);
            }

            // Margins, corner radius, elevation and background image come from the card's Style,
            // so a card without a style keeps whatever those values were from the holder's
            // previous bind.
            if(card.getStyle() != null) {
                applyGlobalStyling(holder,card);
            }

            // BaseViewHolder gets its analytics attributes before bind, so anything logged during
            // binding already carries the card's analyticsId.
            if(holder instanceof BaseViewHolder){
                ((BaseViewHolder)holder).setAnalyticsAttributes(resourceMajor, null, card.analyticsId);
                ((BaseViewHolder)holder).bind(card);
            } else if(holder instanceof SimulatedHeaderViewHolder){
                ((SimulatedHeaderViewHolder)holder).bind(card.header, card.getStyle());
            } else if(holder instanceof StandingsViewHolder){
                ((StandingsViewHolder)holder).setAnalyticsMajor(resourceMajor);
                ((StandingsViewHolder)holder).bind(card);
            } else {
                // Everything not matched above is treated as a legacy HomeRecyclerViewHolder. The
                // field resets that follow undo state left by a previous card in the same holder.
                final HomeRecyclerViewHolder hholder = (HomeRecyclerViewHolder) holder;

                // Only the weather path below makes this view visible again, so any other card
                // bound into a holder that last showed weather starts with it hidden.
                if(hholder.cardWeatherView != null) hholder.cardWeatherView.setVisibility(View.GONE);

                // One app configuration renders legacy cards slightly translucent at 0.88 alpha.
                if (Config.isAllBlacksApp()) {
                    hholder.cardView.setAlpha(0.88f);
                }

                // Cleared on every bind so a recycled holder's team leaders listener ignores
                // results meant for its previous card. Only the GameStats and Players paths set a
                // new key.
                hholder.statsRefreshKey = "";

                // In that configuration a custom photo card only shows a fixed drawable. The early
                // return skips styling, buttons and the allocation-based width applied at the end.
                if (Config.isAllBlacksApp() && card.cardType == Card.CardType.CustomPhoto) {
                    hholder.adImage.setImageResource(R.drawable.home_logo);
                    return;
                }

                // Event cards are filled only when the inflated layout really contains a
                // DateWidget under date_widget; otherwise the holder is left unchanged.
                if (card.isEvent) {
                    if (hholder.eventView != null) {
                        final View mv = hholder.eventView;

                        if (mv.findViewById(R.id.date_widget) instanceof DateWidget) {
                            DateWidget dw = mv.findViewById(R.id.date_widget);
                            dw.setDate(card.event.date);

                            TextView ti = mv.findViewById(R.id.event_item_title);
                            ti.setText(card.event.title);

                            TextView tv = mv.findViewById(R.id.event_item_date);
                            tv.setText(card.event.dow_time);

                            // The comparison is against the empty string, so only an empty
                            // sub-venue hides the venue row; null passes into setText.
                            if (!"".equals(card.event.subVenue)) {
                                TextView td = mv.findViewById(R.id.event_item_venue);
                                td.setText(card.event.subVenue);
                            } else {
                                mv.findViewById(R.id.event_item_venue).setVisibility(View.GONE);
                            }

                            // The click opens event details by event id, records a card-select
                            // analytics event first, and adds the league extra only when an
                            // override exists.
                            hholder.cardView.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View view) {

                                    Intent intent = EventDetailActivity.createIntent(context, card.event.id);

                                    trackMParticleCardSelect(card);

                                    if (leagueOverride != null) {
                                        intent.putExtra("yinz actvity extra league param", leagueOverride);
                                    }

                                    context.startActivity(intent);
                                }
                            });

                            // Accessibility text from the style wins over the card's internal
                            // name. The description is set on every bind so a recycled event row
                            // never keeps another card's text.
                            if(card.getStyle() != null && !TextUtils.isEmpty(card.getStyle().getAccessibilityText())){
                                hholder.eventView.setContentDescription(card.getStyle().getAccessibilityText());
                            } else {
                                hholder.eventView.setContentDescription(card.internalName);
                            }

                            Glide.with(context).load(card.event.image_url).into((ImageView) mv.findViewById(R.id.event_item_image));

                            // The ticket target prefers tickets_url, falls back to the general
                            // event url, and attaches no new listener when both are empty. For
                            // example, tickets_url empty and url set means the button opens url.
                            View ticketButton = mv.findViewById(R.id.event_item_ticket_button);
                            if (ticketButton != null) {
                                String url = null;
                                if (TextUtils.isEmpty(card.event.tickets_url)) {
                                    if (!TextUtils.isEmpty(card.event.url))
                                        url = card.event.url;
                                } else url = card.event.tickets_url;

                                if (url != null) {
                                    // Do this to pass into onClick
                                    final String ticketsUrl = url;
                                    ticketButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Links that YCUrl.isYCLink accepts are resolved by
                                            // YCUrlResolver in-app. Any other URL opens
                                            // WebActivity with the fixed title "Buy Tickets".
                                            YCUrl url = new YCUrl(ticketsUrl);
                                            if (url.isYCLink()) {
                                                YCUrlResolver.get().resolveUrl(url, ticketButton.getContext());
                                            } else {
                                                Intent intent = new Intent(context, WebActivity.class);
                                                intent.putExtra("Web activity extra url", ticketsUrl);
                                                intent.putExtra("Web activity extra title", "Buy Tickets");
                                                context.startActivity(intent);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                } else if (card.cardType == Card.CardType.MenuSection) {
                    setUpMenuCards(hholder, card);
                } else {
                    // Shadowed cards with a background get a white background, except in three app
                    // configurations that keep their layout's colour. Before Lollipop this is done
                    // with a MULTIPLY colour filter on the existing background drawable; from
                    // Lollipop on the background colour is set directly.
                    if(card.backgroundType != Card.BackgroundType.None && card.getStyle().getShadowVisible()) {
                        if (hholder.cardView instanceof CardView) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                if(!Config.isCowboysApp() && !Config.isLFPApp() && !Config.isFAApp()) {
                                    hholder.cardView.getBackground().setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);
                                }
                            } else {
                                if(!Config.isCowboysApp() && !Config.isLFPApp() && !Config.isFAApp()) {
                                    hholder.cardView.setBackgroundColor(0xffffffff);
                                }
                            }

                            // Copies the card's analyticsId onto the card view so its own
                            // impression reporting can name the card.
                            if(hholder.cardView instanceof AnalyticsReportingCardView) {
                                ((AnalyticsReportingCardView)hholder.cardView).typeMinor = card.analyticsId;
                            }
                        }
                    } else {
                        // delete drawable from view
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                            hholder.cardView.getBackground().setColorFilter(0x00000000, PorterDuff.Mode.MULTIPLY);
                        else if(hholder.cardView instanceof CardView) {
                                ((CardView) hholder.cardView).setCardBackgroundColor(0x00000000);
                                // Elevation is zeroed as well as the background being made
                                // transparent, because a CardView on Lollipop and later casts its
                                // shadow from elevation, not from the background colour.
                                hholder.cardView.setElevation(0);
                        }
                    }

                    // Buttons from the holder's previous card are always removed. Table and Grid
                    // cards get none here; Table and Grid build their own content below.
                    hholder.buttonFrame.removeAllViews();
                    if (card.cardType != Card.CardType.Table &&
                            card.cardType != Card.CardType.Grid &&
                            card.buttons != null &&
                            hholder.buttonFrame != null) {
                        View divider = null;

                        // Buttons are inflated with no parent and appended in array order. Each
                        // click logs a button analytics event and resolves the button URL through
                        // YCUrlResolver.
                        for (final Card.Button b : card.buttons) {
                            View bv = LayoutInflater.from(this.context).inflate(R.layout.card_button, null);
                            final FontTextView ft = bv.findViewById(R.id.card_button_text);
                            ft.setText(b.title);
                            ft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AnalyticsManager.registerCardButtonClickEvent(resourceMajor, null, b.analyticsId, Config.APP_ID);
                                    YCUrlResolver.get().resolveUrl(new YCUrl(b.URL), context);
                                }
                            });
                            FontService.applyTypeface(context, context.getResources().getString(R.string.custom_branding_font), ft, Typeface.NORMAL);
                            hholder.buttonFrame.addView(bv);
                            // Keeps a reference to the last button's divider only. Hiding it after
                            // the loop leaves separators between buttons but none after the final
                            // one; for example three buttons show two dividers.
                            divider = bv.findViewById(R.id.card_button_divider);
                        }
                        if(divider != null) {
                            divider.setVisibility(View.GONE);
                        }
                    }

                    // Both pagers are hidden and, when the second exists, emptied of adapter and
                    // pages before any branch below decides which pager, if any, to show for this
                    // card.
                    if (card.cardType == Card.CardType.Pager || card.cardType == Card.CardType.Single) {
                        hholder.viewPager.setVisibility(View.GONE);
                        if(hholder.viewPager255 != null){
                            hholder.viewPager255.setVisibility(View.GONE);
                            hholder.viewPager.setAdapter(null);
                            hholder.viewPager255.setAdapter(null);
                            hholder.viewPager.removeAllViews();
                            hholder.viewPager255.removeAllViews();
                        }

                        // A card whose first view is of weather type replaces the pager area with
                        // the weather layout, drops its background and margins, and loads its data
                        // asynchronously.
                        if (card.contentType == Card.ContentType.Views && card.views.length > 0 &&
                                card.views[0].type == com.belravel.nba.mobile.home.cards.View.ViewType.Weather) {
                            hholder.viewPager.setVisibility(View.GONE);
                            hholder.cardView.findViewById(R.id.card_view_pager_holder_255).setVisibility(View.GONE);
                            hholder.cardWeatherView.setVisibility(View.VISIBLE);
                            hholder.cardView.setBackgroundColor(0x00000000);

                            //Remove margin from the card
                            int cardPadding = UiUtils.dpToPixels(0);
                            // Replaces the card's layout params with match-parent width and
                            // wrap-content height; the 0 dp value gives zero margins on all four
                            // sides.
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(cardPadding, cardPadding, cardPadding, cardPadding);
                            hholder.cardView.setLayoutParams(layoutParams);

                            if (hholder.page_control != null) {
                                hholder.page_control.setVisibility(View.GONE);
                            }

                            setUpWeatherCard(hholder, card);

                        }
                        else if (card.contentType == Card.ContentType.Views) {
                            // A card styled with background type "None" or no shadow becomes
                            // transparent and, on Lollipop and later, flat.
                            if("None".equals(card.getStyle().getBackgroundType()) || !card.getStyle().getShadowVisible()) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                                    hholder.cardView.getBackground().setColorFilter(0x00000000, PorterDuff.Mode.MULTIPLY);
                                else if(hholder.cardView instanceof CardView) {
                                    ((CardView) hholder.cardView).setCardBackgroundColor(0x00000000);
                                    hholder.cardView.setElevation(0);
                                }
                            }
                            if (card.views != null &&
                                    card.views.length > 0) {

                                ViewPager vp;
                                // Cards holding stats use the second pager. All other cards use
                                // the main pager, which is cast to RatioViewPager and given the
                                // first view's width and height when that size is defined.
                                if (card.containsStats) {
                                    vp = hholder.viewPager255;
                                } else {
                                    // Set the aspect ratio of the page if it's defined
                                    vp = hholder.viewPager;
                                    if(card.views[0] != null && card.views[0].getLayout() != null && card.views[0].getLayout().getSize() != null) {
                                        ((RatioViewPager) vp).setWidthHeight(card.views[0].getLayout().getSize().getWidth(), card.views[0].getLayout().getSize().getHeight());
                                    }
                                }
                                // Both branches build the same adapter. Its selection callback
                                // moves the page-control dot to match the page the user lands on.
                                final ViewPagerAdapter adapter;

                                if (!TextUtils.isEmpty(card.getParameters().getPath()))
                                    adapter = new ViewPagerAdapter(card.views, activity, new ViewPagerAdapter.SelectedItemListener() {
                                        @Override
                                        public void onItemSelected(int index) {
                                            hholder.page_control.setSelected(index);
                                        }
                                    }, resourceMajor, card);
                                else
                                    adapter = new ViewPagerAdapter(card.views, activity, new ViewPagerAdapter.SelectedItemListener() {
                                        @Override
                                        public void onItemSelected(int index) {
                                            hholder.page_control.setSelected(index);
                                        }
                                    }, resourceMajor, card);

                                // The listener is built around the same pager that receives the
                                // adapter, so the adapter's child-height reports go to the pager
                                // that displays them.
                                adapter.setChildHeightListener(new ResizeToChildHeightListener(vp));
                                vp.setAdapter(adapter);
                                vp.setVisibility(View.VISIBLE);
                                // Dots are shown only with more than one view and when the style
                                // allows them; for example a single-view card hides them. The dot
                                // count and the reset to the first dot still happen, so a later
                                // page change starts from zero.
                                if(card.views.length > 1 && card.getStyle().getShowPageControl()){
                                    hholder.page_control.setVisibility(View.VISIBLE);
                                } else {
                                    hholder.page_control.setVisibility(View.GONE);
                                }

                                hholder.page_control.setNumberOfDots(card.views.length);
                                hholder.page_control.setSelected(0);
                            }
                            else hholder.page_control.setVisibility(View.GONE);
                        } else if (card.contentType == Card.ContentType.GameStats && !"".equals(card.id)) {
                            // The refresh key joins the parameter path and the card id, so the
                            // team leaders listener can tell this card's results from those of a
                            // card this holder showed earlier.
                            hholder.statsRefreshKey = card.getParameters().getPath()+card.id;
                            Config.gameStatsCache.registerForGameStatsCallback(card.id, new GameStatsCache.GameStatsListener() {
                                @Override
                                public void onGameStatsLoaded(String gameID, final GameStatsCardData items) {
                                    // A Thread subclass is passed only as a Runnable;
                                    // runOnUiThread calls its run method on the main thread and no
                                    // new thread is started.
                                    activity.runOnUiThread(new Thread() {
                                        @Override
                                        public void run() {

                                            // Stats pages are built from the cached items the
                                            // cache returns for this game id. The dot count comes
                                            // from the adapter, so it always equals the number of
                                            // pages.
                                            final ViewPagerAdapter adapter = new ViewPagerAdapter(items, activity, new ViewPagerAdapter.SelectedItemListener() {
                                                @Override
                                                public void onItemSelected(int index) {
                                                    hholder.page_control.setSelected(index);
                                                }
                                            }, resourceMajor);

                                            adapter.setChildHeightListener(new ResizeToChildHeightListener(hholder.viewPager255));
                                            hholder.viewPager255.setAdapter(adapter);
                                            hholder.viewPager255.setVisibility(View.VISIBLE);

                                            hholder.page_control.setNumberOfDots(adapter.getCount());
                                        }
                                    });
                                }
                            });

                            if(card.getStyle().getShowPageControl()){
                                hholder.page_control.setVisibility(View.VISIBLE);
                                hholder.page_control.setSelected(0);
                            } else {
                                hholder.page_control.setVisibility(View.GONE);
                            }

                        }

                        // Checked after all content setup, so a card whose background type style
                        // is "None" ends transparent whatever the branches above did to the
                        // background.
                        if ("None".equals(card.backgroundTypeStyle)) {
                            hholder.cardView.setBackgroundColor(0x00000000);
                        }
                    } else if (card.cardType == Card.CardType.Carousel) {
                        if (hholder.carouselFrame == null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }
                        // Carousel children are rebuilt on every bind. Dots start hidden and are
                        // shown by a content helper or by the style check that follows the switch.
                        hholder.carouselFrame.removeAllViews();
                        hholder.page_control.setVisibility(View.GONE);

                        // Each content type fills the carousel through its own helper. Views,
                        // Players, Draft, Playoffs and Events hide the pager; Media and
                        // FavoritePlayers show it; Games leaves its visibility as it was.
                        switch (card.contentType) {
                            case Views:
                                setUpViewsCards(hholder, card);
                                hholder.viewPager.setVisibility(View.GONE);
                                break;
                            case Media:
                                setUpMediaCards(hholder, card);
                                hholder.viewPager.setVisibility(View.VISIBLE);

                                if(Config.isCowboysApp() || Config.isLFPApp() || Config.isFAApp()) {
                                    hholder.page_control.setVisibility(View.GONE);
                                }
                                else {
                                    hholder.page_control.setVisibility(View.VISIBLE);
                                }
                                // The Media helper may only have asked the loader for data,
                                // leaving the pager without an adapter, so the dot count is set
                                // only once an adapter exists.
                                if (hholder.viewPager.getAdapter() != null) {
                                    hholder.page_control.setNumberOfDots(hholder.viewPager.getAdapter().getCount());
                                }

                                break;
                            case Games:
                                setUpGamesCards(hholder, card);
                                break;

                            case Players:
                                hholder.statsRefreshKey = card.getParameters().getPath()+card.id;
                                setUpPlayerCards(hholder, card);
                                hholder.viewPager.setVisibility(View.GONE);
                                break;
                            case FavoritePlayers:
                                setUpFavoritePlayerCards(hholder, card);
                                hholder.viewPager.setVisibility(View.VISIBLE);
                                break;
                            case Draft:
                                setUpDraftCards(hholder, card);
                                hholder.viewPager.setVisibility(View.GONE);
                                break;
                            case Playoffs:
                                setUpPlayoffsCards(hholder, card);
                                hholder.viewPager.setVisibility(View.GONE);
                                break;
                            case Events:
                                setUpEventsCards(hholder, card);
                                hholder.viewPager.setVisibility(View.GONE);
                                break;
                        }

                        // Dot colours follow the card's primary tint and secondary text colour
                        // from its style.
                        hholder.page_control.updateStyling(card.getStyle().getCardPrimaryTintColor(context), card.getStyle().getCardSecondaryTextColor(context));

                        // The carousel frame's parent must be a ReactiveHorizontalScrollView.
                        // Every scroll asks getVisibleView which child is in view and moves the
                        // dot to it; a result of -1 leaves the dot unchanged.
                        ReactiveHorizontalScrollView scrollView = (ReactiveHorizontalScrollView) (hholder.carouselFrame.getParent());
                        scrollView.setOnScrollListener(new ReactiveHorizontalScrollView.OnScrollListener() {

                            @Override
                            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                                int currentView = getVisibleView(hholder.carouselFrame);
                                if (currentView >= 0) {
                                    hholder.page_control.setSelected(currentView);
                                }
                            }

                        });

                        // Decided after the switch, so the style overrides what the helpers set
                        // during bind. Helpers that finish later on the main thread, such as the
                        // draft, playoffs and player data setters, can still change it afterwards.
                        if(card.getStyle().getShowPageControl()){
                            hholder.page_control.setVisibility(View.VISIBLE);
                        } else {
                            hholder.page_control.setVisibility(View.GONE);
                        }


                    } else if (card.cardType == Card.CardType.Table) {
                        switch (card.contentType) {
                            case Views:
                                // Table cards with Views show a vertical list of styled link
                                // buttons.
                                setupStyledButtons(hholder, card);
                                hholder.viewPager.setVisibility(View.GONE);
                                break;
                            case Media:
                                hholder.mMediaItemListView.setVisibility(View.VISIBLE);
                                hholder.mMediaItemListView.loadMediaItems(card.getParameters().getPath());
                                // The "more" link is the first button's URL, replaced by
                                // mediaListMoreLink when that is non-empty. For example, with both
                                // set the media list link wins.
                                if(card.buttons != null && card.buttons.length > 0)
                                    hholder.mMediaItemListView.setYCURL(card.buttons[0].URL);
                                if(!TextUtils.isEmpty(card.mediaListMoreLink)){
                                    hholder.mMediaItemListView.setYCURL(card.mediaListMoreLink);
                                }
                                hholder.viewPager.setVisibility(View.GONE);
                                (hholder.cardView.findViewById(R.id.card_view_pager_holder_255)).setVisibility(View.GONE);
                                break;
                            case Schedule:
                                hholder.currentGamesView.setVisibility(View.VISIBLE);
                                hholder.currentGamesView.loadGames(card.getParameters().getPath());
                                hholder.viewPager.setVisibility(View.GONE);
                                (hholder.cardView.findViewById(R.id.card_view_pager_holder_255)).setVisibility(View.GONE);
                                // An empty games list collapses the card to zero height, and the
                                // card returns to wrap-content when games appear, so the table
                                // never shows as an empty card.
                                hholder.currentGamesView.setOnGamesListEmptyListener(new CurrentGamesView.OnGamesListEmptyListener() {
                                    @Override
                                    public void onGamesListIsEmpty(CurrentGamesView view) {
                                        ViewGroup.LayoutParams layoutParams = hholder.cardView.getLayoutParams();
                                        layoutParams.height = 0;
                                        hholder.cardView.setLayoutParams(layoutParams);
                                    }

                                    @Override
                                    public void onGamesListBecameNonEmpty(CurrentGamesView view) {
                                        ViewGroup.LayoutParams layoutParams = hholder.cardView.getLayoutParams();
                                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        hholder.cardView.setLayoutParams(layoutParams);
                                    }
                                });
                                break;
                        }
                    } else if (card.cardType == Card.CardType.Grid) {
                        switch (card.contentType) {
                            case Media:
                                // Grid media uses the same more-link order as the Table list: the
                                // first button's URL, then mediaListMoreLink if set.
                                hholder.mMediaItemGridView.setVisibility(View.VISIBLE);
                                hholder.mMediaItemGridView.loadMediaItems(card.getParameters().getPath());
                                if(card.buttons != null && card.buttons.length > 0)
                                    hholder.mMediaItemGridView.setYCURL(card.buttons[0].URL);
                                if(!TextUtils.isEmpty(card.mediaListMoreLink)){
                                    hholder.mMediaItemGridView.setYCURL(card.mediaListMoreLink);
                                }
                                hholder.viewPager.setVisibility(View.GONE);
                                (hholder.cardView.findViewById(R.id.card_view_pager_holder_255)).setVisibility(View.GONE);
                                break;
                        }
                    } else if(card.cardType == Card.CardType.GameOverview){
                        // The container is emptied before the asynchronous headline view is added,
                        // so rebinding does not stack one headline on another.
                        hholder.viewPager.setVisibility(View.GONE);
                        (hholder.cardView.findViewById(R.id.card_view_pager_holder_255)).setVisibility(View.GONE);
                        hholder.defaultLinearLayoutParent.setVisibility(View.VISIBLE);

                        hholder.defaultLinearLayoutParent.removeAllViews();

                        int cardPadding = UiUtils.dpToPixels(0);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(cardPadding, cardPadding, cardPadding, cardPadding);
                        hholder.cardView.setLayoutParams(layoutParams);

                        if (hholder.page_control != null) {
                            hholder.page_control.setVisibility(View.GONE);
                        }
                        setUpGameOverviewCards(hholder, card);
                    } else if(card.cardType == Card.CardType.GameTable){
                        // Fixtures are drawn by a nested RecyclerView filled asynchronously by
                        // setUpGameTableCards.
                        hholder.viewPager.setVisibility(View.GONE);
                        (hholder.cardView.findViewById(R.id.card_view_pager_holder_255)).setVisibility(View.GONE);
                        hholder.gameTableRecyclerView.setVisibility(View.VISIBLE);

                        int cardPadding = UiUtils.dpToPixels(0);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(cardPadding, cardPadding, cardPadding, cardPadding);
                        hholder.cardView.setLayoutParams(layoutParams);

                        if (hholder.page_control != null) {
                            hholder.page_control.setVisibility(View.GONE);
                        }
                        setUpGameTableCards(hholder, card);
                    } else if(card.cardType == Card.CardType.Top3Media){
                        // Both the card and its nested list are transparent, so only the three
                        // media tiles show.
                        hholder.viewPager.setVisibility(View.GONE);
                        (hholder.cardView.findViewById(R.id.card_view_pager_holder_255)).setVisibility(View.GONE);
                        hholder.top3mediaRecyclerView.setVisibility(View.VISIBLE);
                        hholder.cardView.setBackgroundColor(0x00000000);
                        hholder.top3mediaRecyclerView.setBackgroundColor(0x00000000);

                        int cardPadding = UiUtils.dpToPixels(0);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(cardPadding, cardPadding, cardPadding, cardPadding);
                        hholder.cardView.setLayoutParams(layoutParams);

                        if (hholder.page_control != null) {
                            hholder.page_control.setVisibility(View.GONE);
                        }
                        setUpTop3MediaCards(hholder, card);
                    }

                    // Runs after every type-specific branch and replaces their layout params.
                    // Width is the display width times the allocation, with 5 dp margins; for
                    // example a 1080 px display with allocation 0.5 gives a 540 px wide card.
                    if(cards.get(position).getLayout()!=null && cards.get(position).getLayout().getAllocation()<1) {
                        int cardPadding = UiUtils.dpToPixels(5);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(UiUtils.getDisplaySize(context).x * cards.get(position).getLayout().getAllocation()), FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(cardPadding, cardPadding, cardPadding, cardPadding);
                        hholder.cardView.setLayoutParams(layoutParams);
                    }
                }
            }
        } else Log.e(TAG, "Recyclerview Data structures out of sync!");
    }

    /**
     * Requests base_url plus the card path with OkHttp through RxAsyncNetworkTask and parses the
     * body as an XML node tree. Only Event children whose item type is EVENT reach the horizontal
     * list, which is hidden when none survive.
     */
    private void setUpEventsCards(final HomeRecyclerViewHolder hholder, final Card card) {

        Request req = new Request.Builder()
                .url(context.getString(R.string.base_url) + card.getParameters().getPath())
                .build();

        new RxAsyncNetworkTask(req).execute(new RxAsyncNetworkTask.Callback() {
            @Override
            public void onResponse(Response response) {
                // An unreadable body is only logged. root stays null, so the list gets no events,
                // the team stays null, and the recycler is hidden below.
                Node root = null;
                try {
                    root = NodeFactory.nodeFromBytes(response.body().bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ArrayList<GameEventCombinedData> gameEventCombinedData = new ArrayList<>();
                CalendarTeam team = null;

                if (root != null) {
                    // An Event node that fails to parse is logged and skipped; the other events
                    // still appear.
                    for (Node eventNode : root.getChildrenWithName("Event")) {
                        try {
                            GameEventCombinedData event = new GameEventCombinedData(eventNode);
                            if (event.itemType == GameEventCombinedData.ItemType.EVENT)
                                gameEventCombinedData.add(event);
                        } catch (ParseException pe) {
                            DLog.v("FilterSchedule", "Cannot parse Event Data" + pe.getMessage());
                        }
                    }

                    team = new CalendarTeam(root.getChildWithName("Team"));
                }

                FilterScheduleAdapter adapter = new FilterScheduleAdapter(gameEventCombinedData, team, context, true);
                RecyclerView recyclerView = (RecyclerView) hholder.cardView.findViewById(R.id.recycler_view);
                recyclerView.setVisibility(View.VISIBLE);

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                // The adapter is still set before the empty check, so the nested list always holds
                // the latest result, even an empty one.
                if (gameEventCombinedData.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(IOException e) {
                Log.d(TAG, "onFailure() called with: e = [" + e + "]");
            }
        });


    }

    /**
     * Called by setCards when the list changes. It leaves statsSelectionCache and selectionCache
     * untouched, so those survive card list replacements.
     */
    private void clearCaches(){
        viewPagerAdapterMap.clear();
        viewPagerCurrentItemMap.clear();
        teamSelectionCache.clear();
        secondTeamSelectionCache.clear();
        webViewMap.clear();
        profileImageCache.clear();
        ssoFormCache.clear();
    }

    /**
     * Stores the data on the Card itself and rebinds only that row. A position at or past the end
     * of the list is ignored.
     */
    public void updateDataForCardAtIndex(final Object cardData, final int position){
        if(position < cards.size()) {
            Card cardToUpdate = cards.get(position);
            cardToUpdate.setData(cardData);
            notifyItemChanged(position);
        }
    }

    /**
     * Styling shared by all holder kinds. It sets margins from the style, corner radius and
     * elevation on a CardView item, and a background image on legacy holders.
     */
    private void applyGlobalStyling(final RecyclerView.ViewHolder holder, final Card card) {

        // Spacing & Corner Radius
        if(holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams();
            marginLayoutParams.topMargin = UiUtils.dpToPixels(card.getStyle().getCardVerticalMargin().getMarginInDp());
            // The bottom margin is always zero, so the space between two cards comes only from
            // each card's top margin.
            marginLayoutParams.bottomMargin = 0;
            //Check if its a carousel card make its to take full width of screen
            if(card.cardType == Card.CardType.Carousel){
                marginLayoutParams.rightMargin = 0;
                marginLayoutParams.leftMargin = 0;
            } else {
                marginLayoutParams.rightMargin = UiUtils.dpToPixels(card.getStyle().getCardHorizontalMargin().getMarginInDp());
                marginLayoutParams.leftMargin = UiUtils.dpToPixels(card.getStyle().getCardHorizontalMargin().getMarginInDp());
            }

            // Split-equally layouts override both the carousel zero and the style's horizontal
            // margin with a fixed 10 dp on each side.
            if(card.getLayout()!=null && card.getLayout().isSplitEqually()) {
                marginLayoutParams.rightMargin = UiUtils.dpToPixels(10);
                marginLayoutParams.leftMargin = UiUtils.dpToPixels(10);
            }
            holder.itemView.setLayoutParams(marginLayoutParams);
        }

        // The style radius is applied first. Carousel, Grid and Pager cards then become flat with
        // the NONE radius, and other cards get 3 dp of elevation only when the style shows a
        // shadow.
        if(holder.itemView instanceof CardView) {
            ((CardView) holder.itemView).setRadius(UiUtils.dpToPixels(card.getStyle().getCardCornerRadius().getRadiusInDp()));
            //Make child cards (carousel) flat and set the corner radius of parent card instead
            if(card.cardType == Card.CardType.Carousel || card.cardType == Card.CardType.Grid || card.cardType == Card.CardType.Pager){
                ((CardView) holder.itemView).setElevation(UiUtils.dpToPixels(0));
                ((CardView) holder.itemView).setRadius(UiUtils.dpToPixels(Style.CardCornerRadius.NONE.getRadiusInDp()));
            } else {
                if(card.getStyle().getShadowVisible()) ((CardView) holder.itemView).setElevation(UiUtils.dpToPixels(3));
                else ((CardView) holder.itemView).setElevation(UiUtils.dpToPixels(0));
            }
            //Set accessibility text
            if(!TextUtils.isEmpty(card.getStyle().getAccessibilityText())) ((CardView) holder.itemView).setContentDescription(card.getStyle().getAccessibilityText());
        }

        // Background
        if(holder instanceof HomeRecyclerViewHolder){
            HomeRecyclerViewHolder hHolder = (HomeRecyclerViewHolder)holder;
            // Picasso loads the style's background image when a URL is set. Otherwise the image
            // view is hidden, so a recycled holder never shows a previous card's background.
            if(null != hHolder.cardBGImage){
                if(!TextUtils.isEmpty(card.getStyle().getCardBackgroundImageUrl())){
                    Picasso.get().load(card.getStyle().getCardBackgroundImageUrl()).into(hHolder.cardBGImage);
                    hHolder.cardBGImage.setVisibility(View.VISIBLE);
                } else {
                    hHolder.cardBGImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * getResolvedPreset must be non-null, since both the equals call and a switch on a String
     * throw NullPointerException for null. A carousel with preset A14 is checked first because the
     * switch maps A14 to 2005; an unknown preset gets the same value as A15.
     */
    public static int getMediaItemViewType(ShadowCard shadowCard){

        if (shadowCard.getCardType() == Card.CardType.Carousel && shadowCard.getResolvedPreset().equals("A14")){
            return 2002;
        }
        switch (shadowCard.getResolvedPreset()){
            case "A1": return 2000;
            case "A4": return 2002;
            case "A13": return 2004;
            case "A14": return 2005;
            case "A15": return 2006;
            case "A16": return 2007;
            case "B1": return 2009;
            case "B6": return 2012;
            case "B7": return 2013;
            case "B8": return 2014;
            case "B9": return 2015;
            case "B10": return 2022;
            case "B12": return 2023;
            case "C4": return 2019;
            case "C5": return 2020;
            case "D12": return 2060;
            default: return 2006;
        }
    }

    /**
     * D1 and any unknown preset both give 2034; only D2 differs.
     */
    public static int getScheduleItemViewType(ShadowCard shadowCard){
        switch (shadowCard.getResolvedPreset()) {
            case "D1":
                return 2034;
            case "D2":
                return 2035;
            default:
                return 2034;
        }
    }

    /**
     * Unknown presets fall back to the G28 value.
     */
    public static int getGameBoxItemViewType(ShadowCard shadowCard){
        switch (shadowCard.getResolvedPreset()) {
            case "G28":
                return 2043;
            case "G32":
                return 2044;
            case "E1":
                return 2047;
            case "E2":
                return 2046;
            case "F25":
                return 2053;
            default:
                return 2043;
        }
    }

    /**
     * Every preset, F22 or not, returns 2048.
     */
    public static int getGameStatsItemViewType(ShadowCard shadowCard){
        switch (shadowCard.getResolvedPreset()) {
            case "F22":
            default:
                return 2048;
        }
    }

    /**
     * synchronized covers only building the Observable. The Callable body runs later on whichever
     * scheduler subscribes, outside the lock. The base URL uses the activity's override league
     * when the activity is a YinzActivity.
     */
    private synchronized Observable<ArrayList<MediaItem>> getMediaItemObservable(final String url)
    {

        return Observable.fromCallable(new Callable<ArrayList<MediaItem>>() {
            @Override
            public ArrayList<MediaItem> call() throws Exception {

                String path;

                if (activity instanceof YinzActivity)
                    path = Config.getBaseUrl(((YinzActivity) activity).getOverrideLeagueString());
                else
                    path = Config.getBaseUrl();

                Connection c = ConnectionFactory.getConnection(path+url,
                        ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);

                ArrayList<MediaItem> list = new ArrayList<>();

                // A failed or empty response yields an empty list rather than an error. Items from
                // all groups are flattened in group order.
                if (c.data != null && c.successfulResponse()) {
                    Node mediaNode = NodeFactory.nodeFromBytes(c.data);
                    MediaData media = new MediaData(mediaNode);
                    for (MediaGroup group : media) {
                        for (MediaItem i : group) {
                            list.add(i);
                        }
                    }
                }
                return list;
            }
        });
    }

    /**
     * Returns the raw parsed root, or null when the request fails. RxJava 1 allows a null
     * emission, so subscribers must check it. Unlike the other observables it always uses the
     * base_url resource, ignoring any league override.
     */
    private synchronized Observable<Node> getBoxScoreItemObservable(final String url)
    {

        return Observable.fromCallable(new Callable<Node>() {
            @Override
            public Node call() throws Exception {

                Node root = null;
                Connection c = ConnectionFactory.getConnection(context.getString(R.string.base_url)+url,
                        ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);
                if (c.data != null && c.successfulResponse()) {
                    root = NodeFactory.nodeFromBytes(c.data);
                }

                return root;
            }
        });
    }

    /**
     * Emits one BoxScoreData per Boxscore child of the response. A failed or empty response yields
     * an empty list.
     */
    private synchronized Observable<ArrayList<BoxScoreData>> getGameItemObservable(final String url)
    {

        return Observable.fromCallable(new Callable<ArrayList<BoxScoreData>>() {
            @Override
            public ArrayList<BoxScoreData> call() throws Exception {

                String path;


                    if (activity instanceof YinzActivity)
                        path = Config.getBaseUrl(((YinzActivity) activity).getOverrideLeagueString());
                    else
                        path = Config.getBaseUrl();

                    Connection c = ConnectionFactory.getConnection(path+url,
                            ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);

                    ArrayList<BoxScoreData> list = new ArrayList<>();

                    if (c.data != null && c.successfulResponse()) {
                        Node gameResponse = NodeFactory.nodeFromBytes(c.data);
                        for(Node n:gameResponse.getChildrenWithName("Boxscore")){
                            BoxScoreData game = new BoxScoreData(n);
                            list.add(game);
                        }
                    }


                return list;
            }
        });
    }

    /**
     * Builds a vertical list of buttons, one per card view, topped by a 4 px black divider.
     * Clicking a button resolves its URL.
     */
    private void setupStyledButtons(final HomeRecyclerViewHolder holder,final Card card) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Reserves 45 dp at the top only when the card has a header title. Without one the divider
        // starts at the card's top edge.
        if (!TextUtils.isEmpty(card.header.getTitle()))
            linearLayout.setPadding(0, UiUtils.dpToPixels(45), 0, 0);
        View divider = new View(context);
        divider.setBackgroundColor(0xff000000);
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4));
        linearLayout.addView(divider);
        // The container carries a tag so the next bind can find and remove it. Without that, each
        // rebind would stack another copy inside the card view.
        View previousButtons = holder.cardView.findViewWithTag("styled_buttons");
        if (previousButtons != null) holder.cardView.removeView(previousButtons);
        linearLayout.setTag("styled_buttons");
        holder.cardView.addView(linearLayout);
        for (final com.belravel.nba.mobile.home.cards.View view : card.views) {
            View styledButtonView = inflater.inflate(R.layout.item_styled_button, linearLayout, false);
            TextView titleTextView = styledButtonView.findViewById(R.id.title_text_view);
            titleTextView.setText(view.title);
            styledButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YCUrlResolver.get().resolveUrl(view.URL, context);
                }
            });

            linearLayout.addView(styledButtonView);
        }
    }

    /**
     * Media cards get their items from the Card. When none are stored yet, the loader is asked for
     * them with the holder's current adapter position.
     */
    private void setUpMediaCards(final HomeRecyclerViewHolder holder,final Card card) {

        List<MediaItem> mediaItems = Card.getMediaItems(card);

        // null means not loaded yet. An empty list takes the else branch and builds a slider with
        // zero pages.
        if(mediaItems == null){
            // Get data from server
            if(loader != null) loader.loadDataFor(card, holder.getAdapterPosition());
        } else {
            Log.i("card debug", "holder: " + holder + " card path:" + card.getParameters().getPath());
            // Builds the slider on every bind, so a recycled holder shows this card's media.
            if(context != null) {

                SimpleViewPagerAdapter sliderAdapter = new SimpleViewPagerAdapter() {
                    @Override
                    public float getPageWidth(int position) {
                        // Each page takes 1/span count of the pager width; for example a span
                        // count of 2 shows two pages side by side.
                        return 1f/ context.getResources().getInteger(R.integer.home_screen_span_count);
                    }
                };

                // Page margin from the carousel offset dimension. clipToPadding is turned off so
                // neighbouring pages can draw into the pager's padding.
                float offset = context.getResources().getDimension(R.dimen.media_carousel_offset);
                holder.viewPager.setPageMargin((int) offset);
                holder.viewPager.setClipToPadding(false);

                holder.viewPager.setAdapter(sliderAdapter);

                // The slider is capped at the card's carousel maximum; for example a maximum of 5
                // with 8 items shows the first 5.
                int size = Math.min(card.getParameters().getCarouselMaxLength(), mediaItems.size());

                for (int i = 0; i < size; i++) {
                    sliderAdapter.addView(mediaViewFromItem(mediaItems.get(i), holder.viewPager));
                }

                holder.page_control.setNumberOfDots(sliderAdapter.getCount());
                // Keeps the dot row in step with the page the user swipes to.
                holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        holder.page_control.setSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });


                holder.page_control.setVisibility(View.VISIBLE);
                sliderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds one game tile for a carousel frame. Logos load through Picasso, and the state label,
     * colours and score slots are set by the game's box state. A click opens game stats on its
     * first tab.
     */
    private View gameViewFromItem(final BoxScoreData game, LinearLayout frame) {
        View v = LayoutInflater.from(context).inflate(R.layout.game_carousel_card, frame, false);
        TextView stateView = (TextView) v.findViewById(R.id.game_carousel_card_game_state);
        TextView homeTricodeView = (TextView) v.findViewById(R.id.game_carousel_card_home_team_tri);
        TextView awayTricodeView = (TextView) v.findViewById(R.id.game_carousel_card_away_team_tri);
        ImageView homeLogoView = (ImageView) v.findViewById(R.id.game_carousel_card_home_team_logo);
        ImageView awayLogoView = (ImageView) v.findViewById(R.id.game_carousel_card_away_team_logo);
        TextView homeScoreView = (TextView) v.findViewById(R.id.game_carousel_card_home_team_score);
        TextView awayScoreView = (TextView) v.findViewById(R.id.game_carousel_card_away_team_score);

        homeTricodeView.setText(game.homeTeam.triCode);
        awayTricodeView.setText(game.awayTeam.triCode);

        // Prefer the logo id, fall back to the tricode
        String homeLogoId = (TextUtils.isEmpty(game.homeTeam.logoId))?game.homeTeam.triCode: game.homeTeam.logoId;
        String awayLogoId = (TextUtils.isEmpty(game.awayTeam.logoId))?game.awayTeam.triCode:game.awayTeam.logoId;
        Picasso.get().load(LogoFactory.logoUrl(awayLogoId, LogoFactory.BackgroundType.LIGHT)).into(awayLogoView);
        Picasso.get().load(LogoFactory.logoUrl(homeLogoId, LogoFactory.BackgroundType.LIGHT)).into(homeLogoView);

        // PREVIEW puts team records in the score slots and shows the weekday date, or the time
        // when that is empty. CURRENT uses the live indicator background with white text. FINAL
        // shows the fixed label "FINAL". Any other state leaves the label as inflated.
        switch (game.box_state) {
            case PREVIEW:
                if (!TextUtils.isEmpty(game.date_time_formatted_dow)) {
                    stateView.setText(game.date_time_formatted_dow);
                }
                else stateView.setText(game.time_formatted);
                stateView.setBackgroundColor(context.getResources().getColor(R.color.white));
                stateView.setTextColor(context.getResources().getColor(R.color.text_black));
                homeScoreView.setText(game.homeTeam.record);
                awayScoreView.setText(game.awayTeam.record);
                break;
            case CURRENT:
                stateView.setBackgroundResource(R.drawable.live_indicator_bg);
                stateView.setTextColor(context.getResources().getColor(R.color.text_white));
                stateView.setText(game.game_state);
                homeScoreView.setText(game.homeTeam.score);
                awayScoreView.setText(game.awayTeam.score);
                break;
            case FINAL:
                stateView.setBackgroundColor(context.getResources().getColor(R.color.white));
                stateView.setTextColor(context.getResources().getColor(R.color.text_black));
                stateView.setText("FINAL");
                homeScoreView.setText(game.homeTeam.score);
                awayScoreView.setText(game.awayTeam.score);
                break;
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GameStatsTabActivity.class);
                intent.putExtra("Game stats tab activity extra game id", game.gameId);
                intent.putExtra("Game stats tab activity extra selected type", 0);
                context.startActivity(intent);
            }
        });
        return v;
    }

    /**
     * Fetches the card's media feed and shows its first three items in a two-column grid. Position
     * 0 spans both columns and positions 1 and 2 share the next row.
     */
    private void setUpTop3MediaCards(final HomeRecyclerViewHolder holder,final Card card) {

        holder.top3mediaSubscription = getMediaItemObservable(card.getParameters().getPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<MediaItem>>() {
                    @Override
                    public void call(ArrayList<MediaItem> mediaItems) {
                        Log.i("card debug", "holder: " + holder + " card path:" + card.getParameters().getPath());
                        if(context != null && holder.top3mediaRecyclerView != null) {

                            ArrayList<MediaItem> mlist = new ArrayList<MediaItem>();
                            // Stops after three items; for example five items give a grid of
                            // three.
                            for (MediaItem item : mediaItems) {
                                if(mlist.size() < 3)
                                    mlist.add(item);
                                else
                                    break;
                            }

                            LaLigaMediaAdapter mAdapter = new LaLigaMediaAdapter();
                            GridLayoutManager mGridLayoutManager = new GridLayoutManager(context,2);
                            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    // Any position other than 1 or 2 spans the full width, but the
                                    // list never holds more than three items.
                                    if (position == 1 || position == 2)
                                        return 1;
                                    else
                                        return 2;
                                }
                            });

                            holder.top3mediaRecyclerView.setLayoutManager(mGridLayoutManager);
                            mAdapter.setItems(mlist.toArray(new MediaItem[mlist.size()]));
                            holder.top3mediaRecyclerView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            // The subscription is released on success and on error alike. Neither
                            // path touches a grid whose context or recycler is missing.
                            holder.top3mediaSubscription.unsubscribe();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        holder.top3mediaSubscription.unsubscribe();
                    }
                });
    }

    /**
     * Reuses the box score observable only to fetch and parse the XML, then reads it as
     * WeatherData. It fills the background image, title, subtitle and one forecast row per entry.
     */
    private void setUpWeatherCard(final HomeRecyclerViewHolder holder,final Card card) {
        holder.weatherDataSubscription = getBoxScoreItemObservable(card.getParameters().getPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Node>() {
                    @Override
                    public void call(Node weatherNode) {
                        Log.i("card debug", "holder: " + holder + " card path:" + card.getParameters().getPath());
                        if(context != null && weatherNode != null) {

                            WeatherData weatherData = new WeatherData(weatherNode);
                            // The background image is loaded only when its URL is non-empty;
                            // otherwise the layout's own image stays.
                            if(card.backgroundImageUrl.length()>0){
                                ImageView bgImage = holder.cardWeatherView.findViewById(R.id.card_weather_bg_image);
                                Picasso.get().load(card.backgroundImageUrl).into(bgImage);
                            }
                            TextView cardTitle = holder.cardWeatherView.findViewById(R.id.card_weather_title);
                            ((TextView)holder.cardWeatherView.findViewById(R.id.card_weather_title)).setText(weatherData.title);
                            ((TextView)holder.cardWeatherView.findViewById(R.id.card_weather_subtitle)).setText(weatherData.subtitle);

                            FontService.applyTypeface(context, context.getResources().getString(R.string.custom_branding_font), cardTitle, Typeface.NORMAL);

                            LinearLayout forecastLayout = (LinearLayout) holder.cardWeatherView.findViewById(R.id.card_weather_forecasts_container);
                            // Forecast rows are removed first so a rebind replaces them rather
                            // than appending. A row's icon is hidden when its image URL is empty.
                            forecastLayout.removeAllViews();
                            for(int index=0 ;index < weatherData.size(); index++) {
                                //Add Icons
                                View v = LayoutInflater.from(context).inflate(R.layout.card_weather_icon_layouts, forecastLayout, false);
                                ((TextView)v.findViewById(R.id.weather_forecast_text)).setText(weatherData.get(index).text);
                                ImageView weatherIconImage = v.findViewById(R.id.weather_forecast_icon);

                                if(weatherData.get(index).imageUrl.length()>0) {
                                    weatherIconImage.setVisibility(View.VISIBLE);
                                    Picasso.get().load(weatherData.get(index).imageUrl).into(weatherIconImage);
                                }
                                else {
                                    weatherIconImage.setVisibility(View.GONE);
                                }

                                forecastLayout.addView(v);
                            }

                            holder.weatherDataSubscription.unsubscribe();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        holder.weatherDataSubscription.unsubscribe();
                    }
                });
    }

    /**
     * Parses the response as one box score and shows it through a headline card holder. The card's
     * background image URL is passed along. The container was cleared during bind.
     */
    private void setUpGameOverviewCards(final HomeRecyclerViewHolder holder,final Card card) {
        holder.gameOverviewCardSubscription = getBoxScoreItemObservable(card.getParameters().getPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Node>() {
                    @Override
                    public void call(Node gameResponse) {
                        Log.i("card debug", "holder: " + holder + " card path:" + card.getParameters().getPath());
                        if(context != null && gameResponse != null) {
                            BoxScoreData game = new BoxScoreData(gameResponse);

                                View v = LayoutInflater.from(context).inflate(R.layout.lfp_local_prototype_headline_card, holder.defaultLinearLayoutParent,false);

                                LFPLocalHeadlineCardViewholder headlineCardViewholder = new LFPLocalHeadlineCardViewholder(v);
                                headlineCardViewholder.bind(game, card.backgroundImageUrl);
                                holder.defaultLinearLayoutParent.addView(v);

                            holder.gameOverviewCardSubscription.unsubscribe();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        holder.gameOverviewCardSubscription.unsubscribe();
                    }
                });
    }

    /**
     * Flattens the schedule's sections into one list for a vertical fixtures adapter. A non-empty
     * page title becomes a title row at the top; for example a title plus sections of 2 and 3
     * games gives 6 rows.
     */
    private void setUpGameTableCards(final HomeRecyclerViewHolder holder,final Card card) {

        holder.gameTableCardSubscription = getBoxScoreItemObservable(card.getParameters().getPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Node>() {
                    @Override
                    public void call(Node gameResponse) {
                        Log.i("card debug", "holder: " + holder + " card path:" + card.getParameters().getPath());
                        if(context != null && gameResponse != null) {
                            ScheduleData mScheduleData = new ScheduleData(gameResponse);
                            ArrayList<ScheduleGame> games = new ArrayList<>();
                            if (mScheduleData.pageTitle.length() > 0)
                                games.add(new ScheduleGame(mScheduleData.pageTitle));
                            for (GameSection section : mScheduleData){
                                games.addAll(section);
                            }

                            LFPFixturesDataAdapter adapter = new LFPFixturesDataAdapter(games, context,mScheduleData.team);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            holder.gameTableRecyclerView.setLayoutManager(layoutManager);
                            holder.gameTableRecyclerView.setAdapter(adapter);

                            holder.gameTableCardSubscription.unsubscribe();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        holder.gameTableCardSubscription.unsubscribe();
                    }
                });
    }

    /**
     * Wraps one media item in an analytics sub-card, binds it through data binding, and appends it
     * to the frame. A click plays the item with the "RELATED_MEDIA" source.
     */
    private void addSquareMediaItems(final MediaItem item, LayoutInflater inflater, ViewGroup frame) {
        AnalyticsReportingSubCardView view;
        view = (AnalyticsReportingSubCardView)inflater.inflate(R.layout.card_view_media_carousel_card, frame, false);
        view.major = resourceMajor;
        view.minor = null;

        View v = inflater.inflate(R.layout.media_carousel_card, view, false);
        ImageView iv = (ImageView) v.findViewById(R.id.media_item_carousel_thumbnail);
        if (!TextUtils.isEmpty(item.featureImageUrl)) {
            Picasso.get().load(item.featureImageUrl).placeholder(R.drawable.cardthumb_default).into(iv);
        } else {
            Picasso.get().load(R.drawable.cardthumb_default).into(iv);
        }

        MediaCarouselCardBinding mediaCarouselCardBinding = MediaCarouselCardBinding.bind(v);
        mediaCarouselCardBinding.setItem(item);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaActivity.playMediaItem(context, item, "RELATED_MEDIA");
            }
        });

        view.addView(v);

        frame.addView(view);
    }

    /**
     * Builds one slider page for a media item. An empty feature image URL shows the default
     * thumbnail; otherwise that thumbnail is the placeholder while the image loads. A click plays
     * the item with the "RELATED_MEDIA" source.
     */
    private View mediaViewFromItem(final MediaItem item, ViewPager parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.media_carousel_card, parent, false);
        ImageView iv = (ImageView) v.findViewById(R.id.media_item_carousel_thumbnail);
        if (!TextUtils.isEmpty(item.featureImageUrl)) {
            Picasso.get().load(item.featureImageUrl).placeholder(R.drawable.cardthumb_default).into(iv);
        } else {
            Picasso.get().load(R.drawable.cardthumb_default).into(iv);
        }
        // In one app configuration a play overlay is shown only for video items, if the layout has
        // one.
        if(Config.isFAApp()) {
            ImageView mediaCarouselPlayOverlay = v.findViewById(R.id.media_item_carousel_play_overlay);
            if(mediaCarouselPlayOverlay != null) {
                if (item.type == MediaItem.Type.VIDEO) {
                    mediaCarouselPlayOverlay.setVisibility(View.VISIBLE);
                } else {
                    mediaCarouselPlayOverlay.setVisibility(View.GONE);
                }
            }
        }

        MediaCarouselCardBinding mediaCarouselCardBinding = MediaCarouselCardBinding.bind(v);
        mediaCarouselCardBinding.setItem(item);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaActivity.playMediaItem(context, item, "RELATED_MEDIA");
            }
        });

        return v;
    }


    /**
     * Scales by the physical horizontal dots per inch over the 160 dpi baseline and rounds. For
     * example xdpi 320 gives a factor of 2, so 10 dp becomes 20 px.
     */
    private int dpToPx(int dp)
    {
        return Math.round(dp*(context.getResources().getDisplayMetrics().xdpi/ DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Adds one carousel child per card view. Player, thumbnail and third-party views become
     * tappable image sub-cards sized from the layout; Standings views become a standings card
     * built from the cached team data. Nothing is added when there are no views.
     */
    private void setUpViewsCards(final HomeRecyclerViewHolder holder, final Card card) {

        if (card.views == null)
            return;
        if (card.views.length == 0)
            return;

        for (final com.belravel.nba.mobile.home.cards.View v : card.views) {
            LayoutInflater inflater = LayoutInflater.from(context);

            switch (v.type) {
                case Player:
                case Thumbnail:
                case Uber: {
                    AnalyticsReportingSubCardView view;

                    // Precedence makes this "background type None, or no shadow". Either one picks
                    // the flat layout variant.
                    if( (!TextUtils.isEmpty(v.backgroundTypeStyle)) && (v.backgroundTypeStyle.equalsIgnoreCase("None")) || (!v.shadowVisible)) {
                        view = (AnalyticsReportingSubCardView) inflater.inflate(R.layout.card_view_thumb_carousel_card_style_none, holder.carouselFrame, false);
                    }
                    else {
                        view = (AnalyticsReportingSubCardView) inflater.inflate(R.layout.card_view_thumb_carousel_card, holder.carouselFrame, false);
                    }

                    view.major = resourceMajor;
                    view.minor = null;
                    view.typeMinor = v.analyticsId;

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

                    // Split-equally width is (screen width - 10 dp - 3 dp x n) / n. For example,
                    // if those come to 30 px and 27 px for n = 3 on a 1080 px screen, each view
                    // gets (1080 - 57) / 3 = 341 px.
                    if(card.getLayout()!=null && card.getLayout().isSplitEqually()) {
                        int offset = UiUtils.dpToPixels(10) + UiUtils.dpToPixels(card.views.length*3);
                        int width = card.views.length > 0?(displayMetrics.widthPixels - offset) / card.views.length : FrameLayout.LayoutParams.WRAP_CONTENT;
                        view.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
                    }  else if(v.getLayout().getAllocation() < 1){
                        int displayWidth = displayMetrics.widthPixels;
                        int offset = UiUtils.dpToPixels(10) + UiUtils.dpToPixels(card.views.length*3);
                        view.setLayoutParams(new FrameLayout.LayoutParams((int)((displayWidth-offset) * v.getLayout().getAllocation()), FrameLayout.LayoutParams.WRAP_CONTENT));
                    }

                    // Because a non-null root is passed, the page is attached to the sub-card and
                    // inflate returns the sub-card. carouselItem below is therefore the sub-card
                    // itself, and its layout params may be replaced next.
                    View carouselItem = inflater.inflate(R.layout.card_view_image_page, view);

                    if(card.getLayout() != null && !card.getLayout().isSplitEqually()) {

                        Log.d("Inside carousel frame", "icons_size" +  isIconSizeCards);
                        LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // The size from the layout is converted from dips, quartered, and padded
                        // by 30 px. For example, if 400 dips convert to 1200 px, the height
                        // becomes 330 px.
                        imgparams.height = UiUtils.pixelsFromDips(v.getLayout().getSize().getHeight(), context)/4+30;
                        imgparams.width = UiUtils.pixelsFromDips(v.getLayout().getSize().getWidth(), context)/4+30;
                        Log.d("icons_size:" , imgparams.height + " " + imgparams.width );
                        carouselItem.setLayoutParams(imgparams);
                    }

                    ImageView thumb = (ImageView) carouselItem.findViewById(R.id.card_view_image_thumb);
                    Glide.with(context).load(v.imageUrl).into(thumb);



                        // Views with no background or no shadow lose their elevation so they draw
                        // flat.
                        if ( v.backgroundTypeStyle != null && v.backgroundTypeStyle.equalsIgnoreCase("None") || (!v.shadowVisible)) {
                            carouselItem.setElevation(0);
                        }

                    // The text block is hidden only when both title and description are empty
                    // strings. Otherwise each field is hidden on its own when empty.
                    if (
                                    ("".equals(v.title)) &&
                                    ("".equals(v.description))
                            ) {
                        carouselItem.findViewById(R.id.text_fields).setVisibility(View.GONE);
                    } else {
                        if (!"".equals(v.title)) {
                            TextView title = carouselItem.findViewById(R.id.title);
                            title.setText(v.title);
                        } else carouselItem.findViewById(R.id.title).setVisibility(View.GONE);

                        if (!"".equals(v.description)) {
                            TextView description = carouselItem.findViewById(R.id.description);
                            description.setText(v.description);
                        } else carouselItem.findViewById(R.id.description).setVisibility(View.GONE);
                    }

                    // Every click records a card-select event and a view click. Only links
                    // accepted by isYCLink are then resolved, pushed on top; other URLs do
                    // nothing.
                    carouselItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            YCUrl url = new YCUrl(v.URL);
                            trackMParticleCardSelect(card, v);
                            AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, v.analyticsId, Config.APP_ID);
                            if (url.isYCLink()) {
                                    YCUrlResolver.get().resolveUrl(url, context, URLResolver.LaunchType.PUSH_TOP);
                            }
                        }
                    });

                    // Third-party views are handed to the application object when it implements
                    // RenderThirdPartyCard, so it can draw into the sub-card.
                    if (v.type.equals(com.belravel.nba.mobile.home.cards.View.ViewType.Uber)){
                        if (context.getApplicationContext() instanceof RenderThirdPartyCard) {
                            RenderThirdPartyCard renderThirdPartyCard = (RenderThirdPartyCard) context.getApplicationContext();
                            renderThirdPartyCard.drawCard(v, view);
                        }
                    }

                    holder.carouselFrame.addView(carouselItem);
                    break;
                }
                case Standings: {
                    // Registers on every bind. Only the first delivery while teamData is null
                    // stores the data and posts a full refresh to the main looper, so the
                    // standings card is rebuilt with real data.
                    Config.teamDataCache.registerForTeamDataCallback(new TeamDataCache.TeamDataListener() {
                        @Override public void onTeamDataReceived(TeamData data) {
                            if (teamData == null) {
                                teamData = data;

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }, activity, card);

                    // Built with the current teamData, which is null until the cache first calls
                    // back.
                    ViewGroup cardItemView = CardCreator.getLaLigaStandingsCard(holder.carouselFrame, teamData, activity, resourceMajor, v.analyticsId, card);
                    holder.carouselFrame.addView(cardItemView);
                    break;
                }
            }

            // Dots appear only for more than one view, and stay hidden in three app
            // configurations.
            if (card.views.length > 1){
                holder.page_control.setNumberOfDots(card.views.length);
                if(!Config.isCowboysApp() && !Config.isLFPApp() && !Config.isFAApp()) {
                    holder.page_control.setVisibility(View.VISIBLE);
                } else {
                    holder.page_control.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Posts the add to the UI thread, because the cache listeners that call it may run on another
     * thread.
     */
    private void addViewToFrame(final View v, final LinearLayout frame) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                frame.addView(v);
            }
        });
    }

    /**
     * Listener fields are detached by reference from the shared caches. Any live subscription is
     * cancelled, so results arriving after recycling are not written into a holder bound to
     * another card.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof HomeRecyclerViewHolder) {
            HomeRecyclerViewHolder hholder = (HomeRecyclerViewHolder)holder;
            Config.gameStatsCache.unregisterGameStatsListener(hholder.mGameFlowListener);
            Config.gameStatsCache.unregisterTeamLeadersListener(hholder.mTeamLeadersListener);
            Config.draftDataCache.unregisterForHomeDraftDataCallback(hholder.mHomeDraftDataListener);

            if(hholder.mediaSubscription != null && !hholder.mediaSubscription.isUnsubscribed()){
                hholder.mediaSubscription.unsubscribe();
            }

            if(hholder.gameOverviewCardSubscription != null && !hholder.gameOverviewCardSubscription.isUnsubscribed()){
                hholder.gameOverviewCardSubscription.unsubscribe();
            }

            if(hholder.gameTableCardSubscription != null && !hholder.gameTableCardSubscription.isUnsubscribed()){
                hholder.gameTableCardSubscription.unsubscribe();
            }

            if(hholder.top3mediaSubscription != null && !hholder.top3mediaSubscription.isUnsubscribed()){
                hholder.top3mediaSubscription.unsubscribe();
            }

            if(hholder.weatherDataSubscription != null && !hholder.weatherDataSubscription.isUnsubscribed()){
                hholder.weatherDataSubscription.unsubscribe();
            }

            if(hholder.favoritePlayerSubscription != null && !hholder.favoritePlayerSubscription.isUnsubscribed()){
                hholder.favoritePlayerSubscription.unsubscribe();
            }

            if(hholder.gameSubscription != null && !hholder.gameSubscription.isUnsubscribed()){
                hholder.gameSubscription.unsubscribe();
            }
        }
    }



    /**
     * Fetches box scores and adds one tile per non-null game to the carousel frame, after removing
     * old tiles. An empty slider adapter is set on the pager with the same page width and margin
     * as the media slider.
     */
    private void setUpGamesCards(final HomeRecyclerViewHolder holder,final Card card)
    {

        holder.gameSubscription = getGameItemObservable(card.getParameters().getPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<BoxScoreData>>() {
                    @Override
                    public void call(ArrayList<BoxScoreData> gameResponse) {
                        Log.i("card debug", "holder: " + holder + " card path:" + card.getParameters().getPath());
                        if(context != null && gameResponse != null) {

                            SimpleViewPagerAdapter sliderAdapter = new SimpleViewPagerAdapter() {
                                @Override
                                public float getPageWidth(int position) {
                                    return 1f/ context.getResources().getInteger(R.integer.home_screen_span_count);
                                }
                            };

                            float offset = context.getResources().getDimension(R.dimen.media_carousel_offset);
                            holder.viewPager.setPageMargin((int) offset);
                            holder.viewPager.setClipToPadding(false);
                            holder.viewPager.setAdapter(sliderAdapter);

                            if (holder.carouselFrame.getChildCount() > 0) {
                                holder.carouselFrame.removeAllViews();
                            }
                            for(final BoxScoreData game:gameResponse){
                                if (game != null) {
                                    holder.carouselFrame.addView(gameViewFromItem(game, holder.carouselFrame));
                                }
                            }

                            holder.gameSubscription.unsubscribe();
                            sliderAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        holder.gameSubscription.unsubscribe();
                    }
                });
    }

    /**
     * Reads a comma-separated id list from the private "favorite_players" preferences file; mode 0
     * is MODE_PRIVATE. The split pattern trims spaces around commas, so "12, 34 ,56" gives 12, 34
     * and 56. A missing value returns an empty list, never null.
     */
    public List<String> getFavoritePlayersFromPrefs() {
        final String favoritePlayersPrefs = "favorite_players";
        final String favoritePlayersKey = "favorite_players";
        List<String> favoritePlayersList = null;

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                favoritePlayersPrefs, 0);
        String favoritePlayers = sharedPreferences.getString(favoritePlayersKey, null);
        if (favoritePlayers != null) {
            favoritePlayersList = new ArrayList<>(Arrays.asList(favoritePlayers.split("\\s*,\\s*")));
            DLog.v("LFPFavoritePlayer", "Reading prefs for favorite player: " + favoritePlayers);
        } else {
            favoritePlayersList = new ArrayList<>();
        }
        return favoritePlayersList;
    }

    /**
     * Fetches the player feed, keeps players whose ids are in the saved favourites, and adds one
     * player view each to the carousel frame. An empty slider adapter is set on the pager.
     */
    private void setUpFavoritePlayerCards(final HomeRecyclerViewHolder holder,final Card card)
    {
        holder.favoritePlayerSubscription = getBoxScoreItemObservable(card.getParameters().getPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Node>() {
                    @Override
                    public void call(Node gameResponse) {
                        List<String> favoritePlayers = getFavoritePlayersFromPrefs();
                        // Hide the header when no favorite player is set
                        if (favoritePlayers != null && (favoritePlayers.isEmpty() || (  (favoritePlayers.get(0).equals("null") || favoritePlayers.get(0).isEmpty()) && favoritePlayers.size()<2))) {
                            holder.header.setVisibility(View.GONE);
                        }

                        LayoutInflater inflater = LayoutInflater.from(context);

                        List<PlayerData> playersList = new ArrayList<PlayerData>();

                        for(Node n : gameResponse.getChildWithName("Players").getChildrenWithName("Player")){
                            PlayerData data = new PlayerData(n);
                            if (favoritePlayers.contains(data.id)) {
                                playersList.add(new PlayerData(n));
                            }
                        }

                        Log.i("card debug", "holder: " + holder + " card path:" + card.getParameters().getPath());
                        if(context != null) {

                            SimpleViewPagerAdapter sliderAdapter = new SimpleViewPagerAdapter() {
                                @Override
                                public float getPageWidth(int position) {
                                    return 1f /context.getResources().getInteger(R.integer.home_screen_span_count);
                                }
                            };

                            float offset = context.getResources().getDimension(R.dimen.media_carousel_offset);
                            holder.viewPager.setPageMargin((int) offset);
                            holder.viewPager.setClipToPadding(false);

                            holder.viewPager.setAdapter(sliderAdapter);
                            
                            for(final PlayerData player:playersList){

                                int maxPlayers = 1;
                                int playersSize = playersList.size();

                                // A single favourite is stretched to the scroll view's measured
                                // width so it fills the row; with two or more each keeps its
                                // layout width.
                                if (playersSize == maxPlayers) {
                                    View v = playerViewFromData(player, holder.carouselFrame);
                                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                                    layoutParams.width = holder.scrollView.getMeasuredWidth();
                                    v.setLayoutParams(layoutParams);

                                    holder.carouselFrame.addView(v);

                                } else {
                                    holder.carouselFrame.addView(playerViewFromData(player, holder.carouselFrame));
                                }

                            }
                            holder.favoritePlayerSubscription.unsubscribe();
                            sliderAdapter.notifyDataSetChanged();
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        holder.favoritePlayerSubscription.unsubscribe();
                    }
                });
    }

    /**
     * Binds the player through data binding, appends one name/value row per card stat, and opens
     * the player screen by id on click.
     */
    private View playerViewFromData(final PlayerData player, LinearLayout frame) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.lfp_favorite_player, frame, false);
        LfpFavoritePlayerBinding binding = LfpFavoritePlayerBinding.bind(v);

        binding.setPlayerData(player);

        LinearLayout statsFrame = v.findViewById(R.id.stats_container);

        for(LFPPlayerCardStat ps:player.cardStats){
            View view = inflater.inflate(R.layout.lfp_favorite_player_stat, statsFrame, false);
            TextView statTitle = view.findViewById(R.id.stat_name);
            TextView statValue = view.findViewById(R.id.stat_value);

            statTitle.setText(ps.name);
            statValue.setText(ps.value);
            statsFrame.addView(view);
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, LFPPlayerActivity.class);
                i.putExtra("extra player id", player.id);
                context.startActivity(i);
            }
        });
        return v;
    }

    /**
     * Same player binding as playerViewFromData, wrapped in an analytics sub-card with no click
     * handling.
     */
    private void addFavoritePlayerItems(PlayerData player,LayoutInflater inflater, ViewGroup frame){
        AnalyticsReportingSubCardView subcard = (AnalyticsReportingSubCardView) inflater.inflate(R.layout.card_view_favorite_player_carousel_card, frame, false);
        subcard.major = resourceMajor;
        subcard.minor = null;

        View v = inflater.inflate(R.layout.lfp_favorite_player, subcard, false);
        LfpFavoritePlayerBinding lfpFavoritePlayerBinding = LfpFavoritePlayerBinding.bind(v);
        lfpFavoritePlayerBinding.setPlayerData(player);

        subcard.addView(v);
        frame.addView(subcard);
    }

    /**
     * Results arrive through the holder's team leaders listener. That listener only acts when the
     * reported id equals statsRefreshKey, which onBindViewHolder sets before calling this.
     */
    private void setUpPlayerCards(final HomeRecyclerViewHolder holder,final Card card)
    {
        Config.gameStatsCache.registerForTeamLeadersCallback(card.id, card.getParameters().getPath(), holder.mTeamLeadersListener);
    }

    private void setUpDraftCards(final HomeRecyclerViewHolder holder, final Card card)
    {
        // The holder's own listener is registered, so onViewRecycled can unregister the same
        // instance.
        Config.draftDataCache.registerForHomeDraftDataCallback(holder.mHomeDraftDataListener);
    }

    /**
     * Runs on the UI thread because the draft cache calls back asynchronously. Empty data hides
     * the dots and leaves earlier cards in place; otherwise the frame is rebuilt with one card per
     * non-null pick.
     */
    private void setDraftData(final HomeDraftData data, final HomeRecyclerViewHolder holder)
    {
        final LinearLayout carouselFrame = holder.carouselFrame;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LayoutInflater inflater = LayoutInflater.from(context);

                if (data.isEmpty()) {
                    holder.page_control.setVisibility(View.GONE);
                    return;
                }
                if (carouselFrame.getChildCount() > 0) {
                    carouselFrame.removeAllViews();
                }

                for (Pick pick : data) {
                    if (pick != null) {
                        AnalyticsReportingSubCardView cardView = (AnalyticsReportingSubCardView) inflater.inflate(R.layout.card_view_draft_page, carouselFrame, false);
                        cardView.major = resourceMajor;
                        // Each draft card reports its pick id as the analytics minor, so
                        // impressions are told apart per pick.
                        cardView.minor = pick.id;
                        TextView playerName = cardView.findViewById(R.id.draft_player_name);
                        playerName.setText(pick.title);

                        TextView playerUniversity = cardView.findViewById(R.id.draft_player_university);
                        playerUniversity.setText(pick.college);

                        TextView playerPosition = cardView.findViewById(R.id.draft_player_position);
                        playerPosition.setText(pick.position);

                        TextView draftRound = cardView.findViewById(R.id.draft_player_round);
                        draftRound.setText("Round " + pick.round);

                        TextView draftPick = cardView.findViewById(R.id.draft_player_pick);
                        draftPick.setText("Pick " + pick.pick_in_round);

                        ImageView player_image = cardView.findViewById(R.id.draft_player_image);
                        if (player_image != null && !TextUtils.isEmpty(pick.imageURL)) {
                            Glide.with(context).load(pick.imageURL).into(player_image);
                        }
                        carouselFrame.addView(cardView);
                    }
                }

                // The dot count is data.size(), taken from the whole list.
                holder.page_control.setNumberOfDots(data.size());
                holder.page_control.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Rebuilds the menu on each bind: an optional header row, then one tappable row per view. A
     * card with no views shows just the header.
     */
    private void setUpMenuCards(final HomeRecyclerViewHolder holder, final Card card) {

        LayoutInflater inflater = LayoutInflater.from(context);

        holder.menuFrame.removeAllViews();

        if (!TextUtils.isEmpty(card.header.getTitle())) {
            View headerRow = inflater.inflate(R.layout.table_header_row, holder.menuFrame, false);
            ((TextView) headerRow.findViewById(R.id.table_header_row_text)).setText(card.header.getTitle());
            holder.menuFrame.addView(headerRow);
        }

        if (card.views == null || card.views.length <= 0) {
            return;
        }

        for (final com.belravel.nba.mobile.home.cards.View v : card.views) {
            View menuItemRow = inflater.inflate(R.layout.table_item_row, holder.menuFrame, false);
            // The icon loads only when a URL exists. Its accessibility text prefers the card
            // style's text over the view's internal name.
            if(!TextUtils.isEmpty(v.imageUrl)) {
                ImageView menuItemImage = menuItemRow.findViewById(R.id.table_item_icon);
                Picasso.get().load(v.imageUrl).into(menuItemImage);
                if(card.getStyle() != null &&  !TextUtils.isEmpty(card.getStyle().getAccessibilityText())){
                    menuItemImage.setContentDescription(card.getStyle().getAccessibilityText());
                } else {
                    menuItemImage.setContentDescription(v.internalName);
                }
            }

            TextView menuItemTitle = menuItemRow.findViewById(R.id.table_item_title);
            menuItemTitle.setText(v.title);

            // An empty description hides its line, so a row with only a title stays compact.
            if (TextUtils.isEmpty(v.description)) {
                menuItemRow.findViewById(R.id.table_item_description).setVisibility(View.GONE);
            } else {
                ((TextView) menuItemRow.findViewById(R.id.table_item_description)).setText(v.description);
            }

            // Records the card-select event before resolving the view URL with the clicked row's
            // context.
            menuItemRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackMParticleCardSelect(card, v);
                    YCUrlResolver.get().resolveUrl(v.URL, view.getContext());
                }
            });

            if(card.getStyle() != null &&  !TextUtils.isEmpty(card.getStyle().getAccessibilityText())){
                menuItemRow.setContentDescription(card.getStyle().getAccessibilityText());
            } else {
                menuItemRow.setContentDescription(v.internalName);
            }

            holder.menuFrame.addView(menuItemRow);
        }
    }

    private void setUpPlayoffsCards(final HomeRecyclerViewHolder holder,final Card card)
    {
        DLog.v("PLAYOFFS", "in setUpPlayoffsCards");
        // The holder's own listener is registered; setPlayoffsData does the rendering.
        Config.playoffsDataCache.registerForPlayoffsDataCallback(holder.mPlayoffsDataListener);
    }

    /**
     * Renders a series overview card, then one card per game. The overview shows a chip for each
     * game, coloured by the winner's primary colour when played and numbered 1-based when not. The
     * dot count adds one for the overview; for example a four-game series gives 5 dots.
     */
    private void setPlayoffsData(final PlayoffsData data, final HomeRecyclerViewHolder holder)
    {
        DLog.v("PLAYOFFS", "in setPlayoffsData");
        final LinearLayout carouselFrame = holder.carouselFrame;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = LayoutInflater.from(context);

                if (carouselFrame.getChildCount() > 0)
                    carouselFrame.removeAllViews();

                AnalyticsReportingSubCardView playoffsOverview = (AnalyticsReportingSubCardView) inflater.inflate(R.layout.playoffs_overview_card, carouselFrame,false);
                playoffsOverview.major = "PLAYOFF_SUMMARY";
                playoffsOverview.minor = null;

                TextView rightTeamName = playoffsOverview.findViewById(R.id.playoffs_overview_right_team);
                rightTeamName.setText(data.opponentName);

                TextView leftTeamName = playoffsOverview.findViewById(R.id.playoffs_overview_left_team);
                leftTeamName.setText(data.name);

                TextView rightTeamSeed = playoffsOverview.findViewById(R.id.playoffs_overview_right_seed);
                rightTeamSeed.setText(data.opponentSeed);

                TextView leftTeamSeed = playoffsOverview.findViewById(R.id.playoffs_overview_left_seed);
                leftTeamSeed.setText(data.seed);

                TextView vsAtText = playoffsOverview.findViewById(R.id.playoffs_overview_at_vs);
                vsAtText.setText(data.vsAt);

                String leftTeamLogoUrl = LogoFactory.logoUrl(data.triCode, LogoFactory.BackgroundType.LIGHT);
                String rightTeamLogoUrl = LogoFactory.logoUrl(data.opponentTriCode, LogoFactory.BackgroundType.LIGHT);

                if (!TextUtils.isEmpty(rightTeamLogoUrl))
                    Picasso.get().load(rightTeamLogoUrl).into((ImageView) playoffsOverview.findViewById(R.id.playoffs_overview_right_logo));
                if (!TextUtils.isEmpty(leftTeamLogoUrl))
                    Picasso.get().load(leftTeamLogoUrl).into((ImageView) playoffsOverview.findViewById(R.id.playoffs_overview_left_logo));

                LinearLayout chipsFrame = (LinearLayout) playoffsOverview.findViewById(R.id.playoffs_chips_frame);
                for (PlayoffsData.PlayoffsGame g : data.series) {
                    View v;
                    if (g.winnerTriCode != null) {
                        v = inflater.inflate(R.layout.playoffs_chip, chipsFrame, false);
                        ImageView iv = (ImageView) v.findViewById(R.id.playoffs_chip_circle);
                        GradientDrawable bullet = (GradientDrawable)iv.getDrawable();
                        // The tricode's primary colour must be a hex string without '#', since
                        // Color.parseColor throws IllegalArgumentException on anything it cannot
                        // read.
                        int fillColor = Color.parseColor("#" + LogoFactory.primaryColorForTriCode(g.winnerTriCode));
                        TextView tv = (TextView)v.findViewById(R.id.playoffs_chip_tricode);
                        tv.setText(g.winnerTriCode);
                        bullet.setColor(fillColor);
                    } else {
                        v = inflater.inflate(R.layout.layout_playoffs_unplayed_chip, chipsFrame, false);
                        TextView tv = (TextView)v.findViewById(R.id.playoffs_chip_number);
                        // indexOf gives the first matching entry, so the 1-based number is the
                        // game's place in the series.
                        tv.setText(String.valueOf(data.series.indexOf(g) + 1));
                    }
                    chipsFrame.addView(v);
                }

                carouselFrame.addView(playoffsOverview);

                for (PlayoffsData.PlayoffsGame g : data.series) {
                    final AnalyticsReportingSubCardView playoffsGame = (AnalyticsReportingSubCardView) inflater.inflate(R.layout.playoffs_game_card, carouselFrame, false);
                    playoffsGame.major = "PLAYOFF_GAME";
                    playoffsGame.minor = g.id;

                    TextView tv = playoffsGame.findViewById(R.id.playoffs_game_left_team);
                    tv.setText(g.awayName);

                    tv = playoffsGame.findViewById(R.id.playoffs_game_right_team);
                    tv.setText(g.homeName);

                    tv = playoffsGame.findViewById(R.id.playoffs_game_number);
                    tv.setText(g.label);

                    tv = playoffsGame.findViewById(R.id.playoffs_game_tv_text);
                    tv.setText(g.tv);

                    tv = playoffsGame.findViewById(R.id.playoffs_game_left_score);
                    tv.setText(g.awayScore);

                    tv = playoffsGame.findViewById(R.id.playoffs_game_right_score);
                    tv.setText(g.homeScore);

                    // An empty home score marks a game not yet played: scores are hidden, the TV
                    // text is shown, and date and time fill the two slots. Played games show
                    // scores, and the game state and numeric text take those slots instead.
                    if ("".equals(g.homeScore)) {
                        playoffsGame.findViewById(R.id.playoffs_game_left_score).setVisibility(View.GONE);
                        playoffsGame.findViewById(R.id.playoffs_game_right_score).setVisibility(View.GONE);
                        playoffsGame.findViewById(R.id.playoffs_game_tv_text).setVisibility(View.VISIBLE);

                        tv = playoffsGame.findViewById(R.id.playoffs_game_date);
                        tv.setText(g.date);

                        tv = playoffsGame.findViewById(R.id.playoffs_game_time);
                        tv.setText(g.time);
                    } else {
                        playoffsGame.findViewById(R.id.playoffs_game_left_score).setVisibility(View.VISIBLE);
                        playoffsGame.findViewById(R.id.playoffs_game_right_score).setVisibility(View.VISIBLE);
                        playoffsGame.findViewById(R.id.playoffs_game_tv_text).setVisibility(View.GONE);

                        tv = playoffsGame.findViewById(R.id.playoffs_game_date);
                        tv.setText(g.gameState);

                        tv = playoffsGame.findViewById(R.id.playoffs_game_time);
                        tv.setText(g.numeric);
                    }

                    String leftLogoUrl = LogoFactory.logoUrl(g.awayTriCode, LogoFactory.BackgroundType.LIGHT);
                    String rightLogoUrl = LogoFactory.logoUrl(g.homeTriCode, LogoFactory.BackgroundType.LIGHT);

                    Picasso.get().load(rightLogoUrl).into((ImageView) playoffsGame.findViewById(R.id.playoffs_game_right_logo));
                    Picasso.get().load(leftLogoUrl).into((ImageView) playoffsGame.findViewById(R.id.playoffs_game_left_logo));

                    // A click opens game stats for that game, with the league extra added only
                    // when an override exists.
                    playoffsGame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, GameStatsTabActivity.class);
                            intent.putExtra("Game stats tab activity extra game id", g.id);

                            if (leagueOverride != null) {
                                intent.putExtra("yinz actvity extra league param", leagueOverride);
                            }

                            context.startActivity(intent);
                        }
                    });

                    carouselFrame.addView(playoffsGame);
                }

                holder.page_control.setNumberOfDots(data.series.size() + 1);
                holder.page_control.setVisibility(View.VISIBLE);

            }
        });
   }

    /**
     * Shows one player card per team leader on the UI thread. Null or empty leaders hide the dots
     * and return early, leaving earlier cards.
     */
    private void setPlayerCardData(final TeamLeadersData data, final HomeRecyclerViewHolder holder)
    {
        final LinearLayout carouselFrame = holder.carouselFrame;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LayoutInflater inflater = LayoutInflater.from(context);

                if (data.leaders == null || data.leaders.isEmpty()) {
                    holder.page_control.setVisibility(View.GONE);
                    return;
                }
                if (carouselFrame.getChildCount() > 0)
                    carouselFrame.removeAllViews();

                for (Leader leader : data.leaders) {
                    AnalyticsReportingSubCardView playerCard = (AnalyticsReportingSubCardView)
                            inflater.inflate(R.layout.card_view_player_page, carouselFrame, false);
                    playerCard.major = resourceMajor;
                    playerCard.minor = null;

                    final String playerId = leader.id;
                    // Click analytics and impressions share the "PLAYER|" prefix plus the id, so
                    // both report the same minor for one player.
                    playerCard.typeMinor = "PLAYER|" + playerId;

                    TextView playerName = (TextView)playerCard.findViewById(R.id.player_name);
                    playerName.setText(leader.name);

                    TextView playerPosition = (TextView)playerCard.findViewById(R.id.player_position);
                    playerPosition.setText(leader.position);

                    TextView playerHeightWeight = (TextView)playerCard.findViewById(R.id.player_height_weight);
                    playerHeightWeight.setText(String.format("%s, %s", leader.height, leader.weight));

                    // Cases fall through on purpose: with 3 stats, case 3 fills slot 3 from index
                    // 2 and then slots 2 and 1. Five or more stats enter default, which fills slot
                    // 5 from index 4 and falls through to slot 1; stats past index 4 are not
                    // shown.
                    switch (leader.stats.size()) {
                        case 0:
                            break;
                        default:
                            TextView playerStat5Title = (TextView)playerCard.findViewById(R.id.player_stat_5_title);
                            playerStat5Title.setText(leader.stats.get(4).statAbbreviation);
                            TextView playerStat5Value = (TextView)playerCard.findViewById(R.id.player_stat_5_value);
                            playerStat5Value.setText(leader.stats.get(4).statValueShort);
                        case 4:
                            TextView playerStat4Title = (TextView)playerCard.findViewById(R.id.player_stat_4_title);
                            playerStat4Title.setText(leader.stats.get(3).statAbbreviation);
                            TextView playerStat4Value = (TextView)playerCard.findViewById(R.id.player_stat_4_value);
                            playerStat4Value.setText(leader.stats.get(3).statValueShort);
                        case 3:
                            TextView playerStat3Title = (TextView)playerCard.findViewById(R.id.player_stat_3_title);
                            playerStat3Title.setText(leader.stats.get(2).statAbbreviation);
                            TextView playerStat3Value = (TextView)playerCard.findViewById(R.id.player_stat_3_value);
                            playerStat3Value.setText(leader.stats.get(2).statValueShort);
                        case 2:
                            TextView playerStat2Title = (TextView)playerCard.findViewById(R.id.player_stat_2_title);
                            playerStat2Title.setText(leader.stats.get(1).statAbbreviation);
                            TextView playerStat2Value = (TextView)playerCard.findViewById(R.id.player_stat_2_value);
                            playerStat2Value.setText(leader.stats.get(1).statValueShort);
                        case 1:
                            TextView playerStat1Title = (TextView)playerCard.findViewById(R.id.player_stat_1_title);
                            playerStat1Title.setText(leader.stats.get(0).statAbbreviation);
                            TextView playerStat1Value = (TextView)playerCard.findViewById(R.id.player_stat_1_value);
                            playerStat1Value.setText(leader.stats.get(0).statValueShort);
                    }
                    ImageView player_headshot = (ImageView)playerCard.findViewById(R.id.player_image);
                    Glide.with(context).load(leader.imageUrl).into(player_headshot);

                    carouselFrame.addView(playerCard);

                    playerCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent playerActIntent = PlayerActivity.getIntent(context, playerId);
                            // The cast requires context to be an Activity. The player image is the
                            // shared element for the transition under the name "playerImage", and
                            // the image URL is passed so the next screen can reuse it.
                            ActivityOptionsCompat options =
                                    ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                                    playerCard.findViewById(R.id.player_image),
                                    "playerImage");
                            AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, "PLAYER|" + playerId, Config.APP_ID);
                            playerActIntent.putExtra(TabletPlayerActivity.IMAGE_URL, leader.imageUrl);

                            if (leagueOverride != null) {
                                playerActIntent.putExtra("yinz actvity extra league param", leagueOverride);
                            }

                            activity.startActivity(playerActIntent,
                                    options.toBundle());

                        }
                    });
                }

                holder.page_control.setNumberOfDots(data.leaders.size());
                holder.page_control.setVisibility(View.VISIBLE);
            }
        });

    }

    /* MPARTICLE TRACKING */

    private void trackMParticleCardSelect(Card card) {
        trackMParticleCardSelect(card, null);
    }

    /**
     * Position is 1-based; for example inlinePosition 0 is reported as "1". A tapped sub-view's
     * analytics id and internal name replace the card's own.
     */
    private void trackMParticleCardSelect(Card card, com.belravel.nba.mobile.home.cards.View cardItem) {
        MParticleAttributes attributes = new MParticleAttributes(resourceMajor, "");
        attributes.placementType = card.getCardTypeMParticleString();
        attributes.position = String.valueOf(card.inlinePosition + 1);
        if(cardItem != null) {
            attributes.analyticsId = cardItem.analyticsId;
            attributes.internalName = cardItem.internalName;
        } else {
            attributes.analyticsId = card.analyticsId;
            attributes.internalName = card.internalName;
        }

        MParticleManager.trackNavigationEvent(MParticleManager.EventName.cardSelect, attributes);
    }

    // returns the position of the visible view
    private int getVisibleView(ViewGroup viewGroup) {
        final Rect mRect = new Rect();
        final HorizontalScrollView parent = (HorizontalScrollView) viewGroup.getParent();
        parent.getDrawingRect(mRect);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final View v = viewGroup.getChildAt(i);
            final float left = v.getX();
            final float width = left + v.getWidth();
            if( ((width * 0.75f) <= mRect.right) && (mRect.left <= left)) {
                return i;
            }
        }
        return -1;
    }

    @Override public int getItemCount() {
        return cards.size();
    }

    /**
     * Order decides ties. Header, web, event and custom photo come first, then preset-based types.
     * A Single card with a preset never reaches the standings test. Anything left returns its
     * card-type ordinal, and an out-of-range position returns 0.
     */
    @Override
    public int getItemViewType(int position) {

        if(position < cards.size()) {

            Card c = cards.get(position);
            if (c.cardType == Card.CardType.SimulatedHeader) return TYPE_SIMULATED_HEADER;
            else if (c.contentType == Card.ContentType.Web) return TYPE_WEB;
            else if (c.isEvent) return TYPE_EVENT;
            else if (c.cardType == Card.CardType.CustomPhoto) return TYPE_CUSTOM_PHOTO;
            else if (c.cardType == Card.CardType.Single && !TextUtils.isEmpty(c.getResolvedPreset())) {
                return PresetItemViewResolver.INSTANCE.getResolvedItemViewType(c.contentType, c.getResolvedPreset(),false);
            }
            else if (c.isInlineAd) return PresetItemViewResolver.INSTANCE.getResolvedItemViewType(c.contentType, c.getStyle().getDefaultPreset(),false);
            else if (c.cardType == Card.CardType.Carousel && !TextUtils.isEmpty(c.getResolvedPreset()))
                    return 2033;
            else if (c.cardType == Card.CardType.Grid && !TextUtils.isEmpty(c.getResolvedPreset()))
                return 2082;
            else if (c.cardType == Card.CardType.Pager && !TextUtils.isEmpty(c.getResolvedPreset()))
                return 2033;
            else if (c.cardType == Card.CardType.Single && c.contentType == Card.ContentType.Views && c.views != null && c.views.length > 0 && c.views[0] != null && c.views[0].type == com.belravel.nba.mobile.home.cards.View.ViewType.Standings) return TYPE_STANDINGS_CARD;
            return c.cardType.ordinal();
        }
        else return 0;
    }

    /**
     * Only factory-built holders react to attach and detach; legacy holders ignore them.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if(holder instanceof BaseViewHolder){
            ((BaseViewHolder)holder).onAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if(holder instanceof BaseViewHolder){
            ((BaseViewHolder)holder).onDetachedFromWindow();
        }
    }

    //ViewHolder Cache provider
    @NonNull
    @Override
    public Map<Integer, Integer> getViewPagerScrollPositionMap() {
        return viewPagerCurrentItemMap;
    }

    @NonNull
    @Override
    public Map<Integer, CustomViewPagerAdapter> getViewPagerAdapterMap() {
        return viewPagerAdapterMap;
    }

    @NonNull
    @Override
    public Map<Integer, WebView> getWebViewMap() {
        return webViewMap;
    }

    @NonNull
    @Override
    public Map<Integer, Integer> getF22teamSelectionCache() {
        return teamSelectionCache;
    }

    @NonNull
    @Override
    public Map<Integer, Integer> getG50teamSelectionCache() {
        return secondTeamSelectionCache;
    }

    @NonNull
    @Override
    public Map<Integer, Integer> getF13StatsSelectionCache() {
        return statsSelectionCache;
    }

    @NonNull
    @Override
    public Map<Integer, Bitmap> getH15ProfileImageCache() {
        return profileImageCache;
    }

    @NonNull
    @Override
    public Map<Integer, Map<String, String>> getH16SSOFormCache() {
        return ssoFormCache;
    }

    /**
     * Legacy holder. Which fields are set depends on viewType: event, custom photo, inline ad and
     * menu types fill only their own view, and all others look up the full card layout. Fields
     * that a layout lacks stay null.
     */
    public class HomeRecyclerViewHolder extends RecyclerView.ViewHolder
    {
        public ViewGroup cardView;
        public View header;
        View eventView;
        AdView adView;
        ViewPager viewPager255;
        ViewPager viewPager;
        public PageControl page_control;
        CurrentGamesView currentGamesView;
        public LinearLayout defaultLinearLayoutParent;
        public LinearLayout cardWeatherView;
        public RecyclerView top3mediaRecyclerView;
        public RecyclerView gameTableRecyclerView;
        public TextView headerTitle;
        public ImageView clickThruImage;
        ImageView cardBGImage;

        public TextView headerDescription;
        public LinearLayout carouselFrame;
        public LinearLayout menuFrame;
        public LinearLayout buttonFrame;
        ReactiveHorizontalScrollView scrollView;
        public ImageView adImage;

        MediaItemListView mMediaItemListView;
        MediaItemGridView mMediaItemGridView;

        String statsRefreshKey;

        public Subscription weatherDataSubscription;
        public Subscription gameOverviewCardSubscription;
        public Subscription gameTableCardSubscription;
        public Subscription top3mediaSubscription;
        public Subscription favoritePlayerSubscription;
        public Subscription gameSubscription;
        Subscription mediaSubscription;

        HomeRecyclerViewHolder(View v, int viewType, String resourceMajor) {
            super(v);

            cardView = (ViewGroup) v;

            // adView has no initializer, so this check is always true and every holder creates an
            // AdView.
            if (adView == null) adView = new AdView(v.getContext());

            if (viewType == TYPE_INLINE_AD) {
                adImage = (ImageView) v.findViewById(R.id.ad_image);
            } else if (viewType == TYPE_EVENT) {
                eventView = v;
            } else if(viewType == TYPE_CUSTOM_PHOTO) {
                adImage = (ImageView) v.findViewById(R.id.custom_photo);
            } else if(viewType == Card.CardType.MenuSection.ordinal()) {
                menuFrame = (LinearLayout) v;
            } else {
                if (cardView instanceof AnalyticsReportingCardView){
                    ((AnalyticsReportingCardView)cardView).major = resourceMajor;
                    ((AnalyticsReportingCardView)cardView).minor = null;
                }

                header = v.findViewById(R.id.card_view_header);
                defaultLinearLayoutParent = (LinearLayout) v.findViewById(R.id.default_linear_layout_parent);
                cardWeatherView = v.findViewById(R.id.card_weather_view);
                top3mediaRecyclerView = (RecyclerView) v.findViewById(R.id.top3_media_item_recycler_view);
                gameTableRecyclerView = (RecyclerView) v.findViewById(R.id.game_table_recycler_view);
                headerTitle = (TextView) v.findViewById(R.id.card_view_header_title);
                clickThruImage = (ImageView) v.findViewById(R.id.card_view_click_through_icon);
                headerDescription = (TextView) v.findViewById(R.id.card_view_header_description);
                page_control = v.findViewById(R.id.detail_dots);
                viewPager = v.findViewById(R.id.card_view_pager_holder);
                buttonFrame = v.findViewById(R.id.card_view_button_frame);

                page_control = v.findViewById(R.id.detail_dots);
                viewPager = v.findViewById(R.id.card_view_pager_holder);

                // Pager and Single holders get the second pager but no carousel frame. Every other
                // full-layout type gets the carousel frame and no second pager.
                if (viewType == Card.CardType.Pager.ordinal() || viewType == Card.CardType.Single.ordinal()) {
                    viewPager255 = v.findViewById(R.id.card_view_pager_holder_255);
                } else  {
                    carouselFrame = (LinearLayout) v.findViewById(R.id.card_view_carousel_frame);
                }
                scrollView = (ReactiveHorizontalScrollView) v.findViewById(R.id.scroll_view);

                currentGamesView = (CurrentGamesView) v.findViewById(R.id.today_games_view);
                mMediaItemListView = (MediaItemListView)v.findViewById(R.id.media_item_list_view);
                mMediaItemGridView = (MediaItemGridView)v.findViewById(R.id.media_item_grid_view);

                cardBGImage = (ImageView) v.findViewById(R.id.card_view_carousel_bg_image);
            }
        }

        /**
         * The listeners are fields created once per holder, so the same instance can be registered
         * on bind and unregistered in onViewRecycled by reference. Game flow cards are appended to
         * the carousel frame through the UI thread.
         */
        GameStatsCache.GameStatsListener mGameFlowListener = new GameStatsCache.GameStatsListener() {
            @Override
            public void onGameStatsLoaded(String gameId, final GameStatsCardData items) {

                ViewGroup flowCardView = CardCreator.getGameFlowCard(cardView, items, activity, resourceMajor);
                    addViewToFrame(flowCardView, carouselFrame);
            }
        };

        GameStatsCache.TeamLeadersListener mTeamLeadersListener = new GameStatsCache.TeamLeadersListener() {
            @Override
            public void onTeamLeadersLoaded(String gameId, TeamLeadersData teamLeadersData) {
                // Results for any other key are dropped. For example, after rebinding to a card
                // whose path and id differ, a late result for the old card is ignored.
                if(gameId.equals(statsRefreshKey)) {
                    setPlayerCardData(teamLeadersData, HomeRecyclerViewHolder.this);
                }
            }
        };

        /**
         * Unlike the team leaders listener, this listener checks no key: any playoffs data it
         * receives is rendered into this holder.
         */
        PlayoffsDataCache.PlayoffsDataListener mPlayoffsDataListener = new PlayoffsDataCache.PlayoffsDataListener() {
            @Override
            public void onPlayoffsDataReceived(PlayoffsData data) {
                setPlayoffsData(data, HomeRecyclerViewHolder.this);
            }
        };

        /**
         * Draft data is rendered into this holder without any key check, replacing whatever cards
         * its carousel holds.
         */
        DraftDataCache.HomeDraftDataListener mHomeDraftDataListener = new DraftDataCache.HomeDraftDataListener() {
            @Override
            public void onDraftDataReceived(HomeDraftData data) {
                setDraftData(data, HomeRecyclerViewHolder.this);
            }
        };
    }

}
