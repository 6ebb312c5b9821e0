/*
 * Renders a player profile screen from an LFPPlayerBioStatsData object. It shows name, number,
 * headshot, bio rows, an HTML biography, social icons, a media grid, recent-game stats tables and
 * two rows of four highlighted stats. The data comes in through the fragment arguments and is read
 * in onCreate. onActivityCreated then draws it through onDataAvailable, after onAttach has stored
 * the context and onCreateView has bound the views. The tab type argument decides which blocks are
 * visible, so one fragment serves both a bio tab ("PLAYER") and a stats tab ("PLAYER_STATS"), and
 * the tracking methods key their screen-view events on the same value.
 */
package com.belravel.lfp.match_center.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPPlayerBioStatsData;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;
import com.belravel.lfp.match_center.adapters.LFPPlayerMediaAdapter;
import com.belravel.nba.mobile.statistics.StatsTable;
import com.belravel.nba.mobile.statistics.player.data.PlayerCard;
import com.belravel.nba.mobile.statistics.player.data.PlayerData;
import com.belravel.nba.mobile.statistics.player.data.RecentGameStats;
import com.belravel.nba.mobile.statistics.team.StandingsStatsTable;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.List;

import uk.co.spurs.official.R;

public class LFPPlayerBioFragment extends YinzSupportFragment {

    /**
     * Both default to the empty string in onCreate when their argument key is absent, so the
     * equals checks on tabType can run without a null check in that case.
     */
    String id, tabType;
    /**
     * Set in onCreate, either from the serialized argument or as an object built from an empty
     * Node; onActivityCreated renders it.
     */
    LFPPlayerBioStatsData data;
    /**
     * Bundle keys shared by the two newInstance factories and onCreate.
     */
    public static String PLAYER_ID_KEY = "player id key", PLAYER_DATA = "player data", TAB_TYPE = "selected tab";
    private Unbinder unbinder;
    /**
     * Stored in onAttach; the font, colour, URL-resolving and stats-table calls all use it, so
     * rendering has to happen after attachment.
     */
    Context mContext;
    StandingsStatsTable mPlayerStatsTable;
    @BindView(R.id.lfp_player_biography_container)
    LinearLayout biographyContainer;
    @BindView(R.id.lfp_player_biography_header)
    TextView biographyHeader;
    @BindView(R.id.lfp_player_biography_text)
    TextView biographyText;
    @BindView(R.id.lfp_player_details_separator)
    TextView separator;
    @BindView(R.id.lfp_player_details_shortname)
    TextView shortName;
    @BindView(R.id.lfp_player_details_full_name)
    TextView fullName;
    @BindView(R.id.lfp_player_details_number)
    TextView number;
    @BindView(R.id.lfp_player_details_headshot)
    ImageView headShot;
    @BindView(R.id.lfp_player_bio_media_list)
    RecyclerView mediaRecyclerView;
    @BindView(R.id.lfp_player_details_other_info_container)
    LinearLayout otherInfoContainer;
    @BindView(R.id.lfp_player_details_social_icon_container)
    LinearLayout socialIconsContainer;
    @BindView(R.id.lfp_player_media_list_header)
    TextView mediaListHeaderText;
    @BindView(R.id.lfp_player_stats_table)
    ViewGroup playerStatsTableViewGroup;
    @BindView(R.id.lfp_player_labels_container)
    LinearLayout playerLabelContainer;
    @BindView(R.id.lfp_player_label_header_name)
    TextView playerLabelName;
    @BindView(R.id.lfp_player_label_header_number)
    TextView playerLabelNumber;
    @BindView(R.id.lfp_player_label_header_table_name)
    TextView playerLabelTableName;
    @BindView(R.id.lfp_player_details_rootcard)
    CardView rootCard;

    LFPPlayerMediaAdapter adapter;
    /**
     * Reset to a fresh empty list on each onDataAvailable call and replaced by data.mediaItems
     * only when that list has entries.
     */
    List<MediaItem> mediaItemList;

    /**
     * The four horizontal slots show the first four bio values of the player card, in list order.
     */
    @BindView(R.id.wolves_horizontal_stat0)
    LinearLayout stat0;
    @BindView(R.id.wolves_horizontal_stat1)
    LinearLayout stat1;
    @BindView(R.id.wolves_horizontal_stat2)
    LinearLayout stat2;
    @BindView(R.id.wolves_horizontal_stat3)
    LinearLayout stat3;

    /**
     * The four vertical slots show the first four leader stats, in list order.
     */
    @BindView(R.id.wolves_vertical_stat0)
    LinearLayout v_stat0;
    @BindView(R.id.wolves_vertical_stat1)
    LinearLayout v_stat1;
    @BindView(R.id.wolves_vertical_stat2)
    LinearLayout v_stat2;
    @BindView(R.id.wolves_vertical_stat3)
    LinearLayout v_stat3;

    /**
     * Its background switches between two drawables depending on data.isClient.
     */
    @BindView(R.id.wolfhead_background_container)
    LinearLayout wolfheadBGCOntainer;
    /**
     * Stores only the player id, so onCreate builds data from an empty Node and leaves tabType as
     * "". setUpUIForTabType then changes no visibility.
     */
    public static Fragment newInstance(String playerId) {
        Bundle bundle = new Bundle();
        bundle.putString(PLAYER_ID_KEY, playerId);
        LFPPlayerBioFragment fragment = new LFPPlayerBioFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Serializes the data into the arguments along with the tab type that selects the layout. No
     * id is stored, so getAnalyticsMinorString returns "" for fragments built this way.
     */
    public static Fragment newInstance(LFPPlayerBioStatsData data, String tab) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PLAYER_DATA, data);
        bundle.putString(TAB_TYPE, tab);
        LFPPlayerBioFragment fragment = new LFPPlayerBioFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lfp_player_bio, container, false);
        // ButterKnife binds every @BindView field to this view; the returned unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Rendering waits until here so that the views are bound and mContext is set before
        // onDataAvailable touches them.
        if(data != null)
            onDataAvailable(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Relies on arguments having been set, as both factories do; each key falls back to a
        // default when missing.
        Bundle bundle = getArguments();
        id = (bundle.containsKey(PLAYER_ID_KEY) ? bundle.getString(PLAYER_ID_KEY) : "");
        data = (bundle.containsKey(PLAYER_DATA) ? (LFPPlayerBioStatsData) bundle.getSerializable(PLAYER_DATA) : new LFPPlayerBioStatsData(new Node()));
        tabType = (bundle.containsKey(TAB_TYPE) ? bundle.getString(TAB_TYPE) : "");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public String getAnalyticsMinorString() {
        // The player id, or "" when the fragment was created from serialized data.
        return id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_player_bio;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the ButterKnife bindings so the fields stop referring to the destroyed view
        // hierarchy.
        unbinder.unbind();
    }

    /**
     * Fills every section in one pass. Tab visibility comes first, then the player card blocks
     * when player_card is set, then the media grid, labels, stats tables and highlighted stats.
     * Bio rows and social icons are appended with addView without removing earlier children.
     */
    protected void onDataAvailable(LFPPlayerBioStatsData data) {
        mediaItemList = new ArrayList<>();
        setUpUIForTabType();
        if(data != null) {
            if(data.player_card != null) {
                PlayerCard playerCard = data.player_card;
                shortName.setText(playerCard.name);
                // shortName and number sit side by side with this separator between them, while
                // fullName repeats the same name on its own.
                separator.setText(" | ");
                number.setText(playerCard.number);
                // In the FA build the short name and number use the branding font; the biography
                // header further down gets it in every build.
                if(Config.isFAApp()) {
                    FontService.applyTypeface(mContext, mContext.getResources().getString(R.string.custom_branding_font), shortName, Typeface.NORMAL);
                    FontService.applyTypeface(mContext, mContext.getResources().getString(R.string.custom_branding_font), number, Typeface.NORMAL);
                }
                fullName.setText(playerCard.name);

                // Loaded only for a non-empty URL, otherwise the image view keeps its layout
                // default; Picasso shows the placeholder until the download lands.
                if (playerCard.image_url.length() > 0)
                    Picasso.get().load(playerCard.image_url).placeholder(R.drawable.playerphoto_default_lfp).into(headShot);

                if (data.isClient)
                    wolfheadBGCOntainer.setBackgroundResource(R.drawable.player_profile_wolfhead);
                else
                    wolfheadBGCOntainer.setBackgroundResource(R.drawable.player_profile_nonwolfhead);

                // One row per bio value, holding its name and value, added to otherInfoContainer
                // in list order. Rows are inflated with attachToRoot false, so addView does the
                // attaching.
                if (playerCard.bioValuesList.size() > 0) {
                    for (PlayerCard.BioValue bioValue : playerCard.bioValuesList) {
                        LinearLayout root_view = (LinearLayout) inflate.inflate(R.layout.lfp_player_card_bio_item, otherInfoContainer, false);
                        TextView name_tv = (TextView) root_view.findViewById(R.id.lfp_player_card_bio_name);
                        TextView value_tv = (TextView) root_view.findViewById(R.id.lfp_player_card_bio_value);

                        name_tv.setText(bioValue.name);
                        value_tv.setText(bioValue.value);

                        otherInfoContainer.addView(root_view);
                    }
                }

                // Shown only when HTML is present. API 24 (N) and later pass the compact mode
                // flag; older versions use the single-argument fromHtml.
                if(playerCard.htmlBio.length() > 0) {
                    biographyContainer.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        biographyText.setText(Html.fromHtml(playerCard.htmlBio, Html.FROM_HTML_MODE_COMPACT));
                    else
                        biographyText.setText(Html.fromHtml(playerCard.htmlBio));
                    FontService.applyTypeface(mContext, mContext.getResources().getString(R.string.custom_branding_font), biographyHeader, Typeface.NORMAL);
                }
                else
                    biographyContainer.setVisibility(View.GONE);


                if(data.socialButtonsList.size() > 0) {
                    // Each button gets an ImageView on a circle tinted team_secondary. When
                    // imageURL is empty nothing is loaded, so the view shows only the circle.
                    for(final LFPPlayerBioStatsData.Button b : data.socialButtonsList) {
                        ImageView imageView = (ImageView)inflate.inflate(R.layout.lfp_social_icon_image_view, socialIconsContainer, false);
                        GradientDrawable circle = (GradientDrawable) getResources().getDrawable(R.drawable.lfp_social_icon_color_circle);
                        circle.setColor(ContextCompat.getColor(mContext, R.color.team_secondary));
                        imageView.setBackground(circle);
                        if(b.imageURL.length() > 0)
                            Picasso.get().load(b.imageURL).placeholder(R.drawable.icon_web).into(imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap is routed through YCUrlResolver only when the
                                // click-through URL is an in-app YC link; any other URL is
                                // ignored.
                                YCUrl url = new YCUrl(b.clickThroughURL);
                                if(url.isYCLink())
                                    YCUrlResolver.get().resolveUrl(url, mContext);
                            }
                        });
                        socialIconsContainer.addView(imageView);
                    }
                }
            }

            // The header text is cleared on every render, whether or not media items follow.
            mediaListHeaderText.setText("");
            // The grid is configured only when there are items; otherwise the list keeps no layout
            // manager or adapter from this method.
            if(data.mediaItems.size() > 0){
                mediaItemList = data.mediaItems;
                // Example of the two-span grid with five items: row one holds item 0 across both
                // spans, row two holds items 1 and 2, and rows three and four hold items 3 and 4.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        //positions 1 and 2 share a row, every other item takes the full row
                        if(position == 1 || position == 2)
                            return 1;//occupy only 1
                        else
                            return 2;//occupy all 2
                    }
                });


                mediaRecyclerView.setLayoutManager(gridLayoutManager);
                mediaRecyclerView.setItemAnimator(new DefaultItemAnimator());
                adapter = new LFPPlayerMediaAdapter(mediaItemList);
                mediaRecyclerView.setAdapter(adapter);
            }

            // These three run after the card blocks and read data.player_card and
            // data.recent_game_stats directly.
            setUpLabels(data);
            setUpStatsTable(data);
            setUpNewWOlvesStatsUI(data);
        }
    }

    /**
     * Copies the card's bio values and the leader stats, then fills up to four slots from each by
     * list position. A slot keeps its layout content when its source entry is missing or its value
     * (statValueShort for vertical slots) is empty. For example, three bio values with the second
     * one blank fill stat0 and stat2 only.
     */
    private void setUpNewWOlvesStatsUI(LFPPlayerBioStatsData data) {
        List<PlayerCard.BioValue> horizontalStatList = new ArrayList(data.player_card.bioValuesList);
        if(horizontalStatList.size() > 0) {
            if(horizontalStatList.get(0).value.length() > 0) {
                ((TextView)stat0.findViewById(R.id.wolves_horizontal_stat_name)).setText(horizontalStatList.get(0).name);
                ((TextView)stat0.findViewById(R.id.wolves_horizontal_stat_value)).setText(horizontalStatList.get(0).value);
                setUpCustomFont(stat0.findViewById(R.id.wolves_horizontal_stat_name));
            }
            if(horizontalStatList.size() > 1 && horizontalStatList.get(1).value.length() > 0) {
                ((TextView) stat1.findViewById(R.id.wolves_horizontal_stat_name)).setText(horizontalStatList.get(1).name);
                ((TextView) stat1.findViewById(R.id.wolves_horizontal_stat_value)).setText(horizontalStatList.get(1).value);
                setUpCustomFont(stat1.findViewById(R.id.wolves_horizontal_stat_name));
            }
            if(horizontalStatList.size() > 2 && horizontalStatList.get(2).value.length() > 0) {
                ((TextView) stat2.findViewById(R.id.wolves_horizontal_stat_name)).setText(horizontalStatList.get(2).name);
                ((TextView) stat2.findViewById(R.id.wolves_horizontal_stat_value)).setText(horizontalStatList.get(2).value);
                setUpCustomFont(stat2.findViewById(R.id.wolves_horizontal_stat_name));
            }
            if(horizontalStatList.size() > 3 && horizontalStatList.get(3).value.length() > 0) {
                ((TextView) stat3.findViewById(R.id.wolves_horizontal_stat_name)).setText(horizontalStatList.get(3).name);
                ((TextView) stat3.findViewById(R.id.wolves_horizontal_stat_value)).setText(horizontalStatList.get(3).value);
                setUpCustomFont(stat3.findViewById(R.id.wolves_horizontal_stat_name));
            }
        }

        List<PlayerData.LeaderStat> vitcalStatList = new ArrayList(data.leaderStats);
        if(vitcalStatList.size() > 0) {
            // In the vertical slots the view with id wolves_vertical_stat_name receives
            // statValueShort and the one with id wolves_vertical_stat_value receives statName. The
            // branding font goes on the latter.
            if(vitcalStatList.get(0).statValueShort.length() > 0) {
                ((TextView)v_stat0.findViewById(R.id.wolves_vertical_stat_name)).setText(vitcalStatList.get(0).statValueShort);
                ((TextView)v_stat0.findViewById(R.id.wolves_vertical_stat_value)).setText(vitcalStatList.get(0).statName);
                setUpCustomFont(v_stat0.findViewById(R.id.wolves_vertical_stat_value));
            }
            if(vitcalStatList.size() > 1 && vitcalStatList.get(1).statValueShort.length() > 0) {
                ((TextView) v_stat1.findViewById(R.id.wolves_vertical_stat_name)).setText(vitcalStatList.get(1).statValueShort);
                ((TextView) v_stat1.findViewById(R.id.wolves_vertical_stat_value)).setText(vitcalStatList.get(1).statName);
                setUpCustomFont(v_stat1.findViewById(R.id.wolves_vertical_stat_value));
            }
            if(vitcalStatList.size() > 2 && vitcalStatList.get(2).statValueShort.length() > 0) {
                ((TextView) v_stat2.findViewById(R.id.wolves_vertical_stat_name)).setText(vitcalStatList.get(2).statValueShort);
                ((TextView) v_stat2.findViewById(R.id.wolves_vertical_stat_value)).setText(vitcalStatList.get(2).statName);
                setUpCustomFont(v_stat2.findViewById(R.id.wolves_vertical_stat_value));
            }
            if(vitcalStatList.size() > 3 && vitcalStatList.get(3).statValueShort.length() > 0) {
                ((TextView) v_stat3.findViewById(R.id.wolves_vertical_stat_name)).setText(vitcalStatList.get(3).statValueShort);
                ((TextView) v_stat3.findViewById(R.id.wolves_vertical_stat_value)).setText(vitcalStatList.get(3).statName);
                setUpCustomFont(v_stat3.findViewById(R.id.wolves_vertical_stat_value));
            }
        }

    }

    /**
     * Applies the branding font named by the custom_branding_font string resource, in normal
     * style.
     */
    private void setUpCustomFont(View view) {
        FontService.applyTypeface(mContext, mContext.getResources().getString(R.string.custom_branding_font), view, Typeface.NORMAL);
    }

    /**
     * Shows the card name and number in the label header. The table name comes from the first
     * recent-game stats heading and is left unchanged when there are none.
     */
    private void setUpLabels(LFPPlayerBioStatsData data) {
        playerLabelName.setText(data.player_card.name);

        playerLabelNumber.setText(data.player_card.number);

        if (data.recent_game_stats.size() > 0)
            playerLabelTableName.setText(data.recent_game_stats.get(0).heading);
    }

    /**
     * Builds one StatsTable inside playerStatsTableViewGroup for each recent-game stats entry that
     * has at least one item, passing its first item and its games; empty entries are skipped. The
     * header colour is team_primary in the FA build and team_secondary otherwise.
     */
    private void setUpStatsTable(LFPPlayerBioStatsData data) {
        for(RecentGameStats recentGameStats : data.recent_game_stats)
            if(recentGameStats.size() > 0) {
                StatsTable playerStatsTable = new StatsTable(mContext, playerStatsTableViewGroup);
                playerStatsTable.populateData(recentGameStats.get(0), recentGameStats.games);
                playerStatsTable.setColorsForTableHeader(ContextCompat.getColor(mContext, Config.isFAApp() ? R.color.team_primary : R.color.team_secondary));
            }
    }

    /**
     * Any tab type other than "PLAYER" or "PLAYER_STATS", including the "" from the id-only
     * factory, leaves every view at its layout default.
     */
    public void setUpUIForTabType(){
        // Bio tab: the card, media header and media list are shown and the label header is hidden.
        // The stats table appears only in the FA build.
        if(tabType.equals("PLAYER")) {
            if(Config.isFAApp()) {
                playerStatsTableViewGroup.setVisibility(View.VISIBLE);
            }
            else
                playerStatsTableViewGroup.setVisibility(View.GONE);

            playerLabelTableName.setVisibility(View.GONE);
            playerLabelNumber.setVisibility(View.GONE);
            playerLabelName.setVisibility(View.GONE);
            playerLabelContainer.setVisibility(View.GONE);

            rootCard.setVisibility(View.VISIBLE);
            mediaListHeaderText.setVisibility(View.VISIBLE);
            mediaRecyclerView.setVisibility(View.VISIBLE);
        }
        else if(tabType.equals("PLAYER_STATS")){
            // Stats tab: the card and media are hidden and the label header and stats table are
            // shown. In the FA build the label container stays hidden and the card is made visible
            // again at the end.
            rootCard.setVisibility(View.GONE);
            mediaListHeaderText.setVisibility(View.GONE);
            mediaRecyclerView.setVisibility(View.GONE);
            if(Config.isFAApp()) {
                playerLabelContainer.setVisibility(View.GONE);
            }
            else
                playerLabelContainer.setVisibility(View.VISIBLE);

            playerStatsTableViewGroup.setVisibility(View.VISIBLE);
            playerLabelTableName.setVisibility(View.VISIBLE);
            playerLabelNumber.setVisibility(View.VISIBLE);
            playerLabelName.setVisibility(View.VISIBLE);

            if(Config.isFAApp())
                rootCard.setVisibility(View.VISIBLE);

        }
    }

    /**
     * obj must be an LFPPlayerBioStatsData or null, or the cast throws. The screen name follows
     * the tabType field, an event is posted on the named bus only when the HockeyApp manager is
     * initialized, and other tab types post nothing.
     */
    @Override
    public void trackScreenViewForHockeyApp(Object obj) {
        LFPPlayerBioStatsData data = (LFPPlayerBioStatsData)obj;
        if(data != null) {
            if(tabType.equals("PLAYER")) {
                if(HockeyAppTrackingManager.isIsInitialized())
                    RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent("Player-Profile_Bio", data.player_card.team, data.player_card.name));
            }
            else if(tabType.equals("PLAYER_STATS")) {
                if(HockeyAppTrackingManager.isIsInitialized())
                    RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent("Player-Profile_Stats", data.player_card.team, data.player_card.name));
            }
        }
    }

    /**
     * Same selection as the HockeyApp variant, but on the Firebase bus, with "Player-Profile"
     * passed as an extra fourth value.
     */
    @Override
    public void trackScreenViewForFirebase(Object obj) {
        LFPPlayerBioStatsData data = (LFPPlayerBioStatsData)obj;
        if(data != null) {
            if(tabType.equals("PLAYER")) {
                if(FirebaseTrackingManager.isIsInitialized())
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Player-Profile_Bio", data.player_card.team, data.player_card.name, "Player-Profile"));
            }
            else if(tabType.equals("PLAYER_STATS")) {
                if(FirebaseTrackingManager.isIsInitialized())
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Player-Profile_Stats", data.player_card.team, data.player_card.name, "Player-Profile"));
            }
        }
    }

    /**
     * Works like the override but takes the tab type as a parameter instead of reading the field,
     * so a caller can track either tab; the tabType argument must be non-null.
     */
    public void trackScreenViewForHockeyApp(LFPPlayerBioStatsData data, String tabType) {
        if(data != null) {
            if(tabType.equals("PLAYER")) {
                if(HockeyAppTrackingManager.isIsInitialized())
                    RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent("Player-Profile_Bio", data.player_card.team, data.player_card.name));
            }
            else if(tabType.equals("PLAYER_STATS")) {
                if(HockeyAppTrackingManager.isIsInitialized())
                    RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent("Player-Profile_Stats", data.player_card.team, data.player_card.name));
            }
        }
    }

    /**
     * Firebase counterpart of the overload above, taking the tab type as a parameter.
     */
    public void trackScreenViewForFirebase(LFPPlayerBioStatsData data, String tabType) {
        if(data != null) {
            if(tabType.equals("PLAYER")) {
                if(FirebaseTrackingManager.isIsInitialized())
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Player-Profile_Bio", data.player_card.team, data.player_card.name, "Player-Profile"));
            }
            else if(tabType.equals("PLAYER_STATS")) {
                if(FirebaseTrackingManager.isIsInitialized())
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Player-Profile_Stats", data.player_card.team, data.player_card.name, "Player-Profile"));
            }
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        // Fixed for both tabs; the per-player part comes from getAnalyticsMinorString.
        return "PLAYER";
    }
}
